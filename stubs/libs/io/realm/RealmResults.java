// Stand-in for Realm Java's io.realm.RealmResults: the live result of a RealmQuery. size() and get()
// run the query again, so later writes show without a new query; iteration walks a snapshot taken
// when it starts, so objects may be deleted or changed inside a for-each loop.
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int location) {
        return query.evaluate().get(location);
    }

    @Override
    public int size() {
        return query.evaluate().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(query.evaluate()).iterator();
    }

    /**
     * The first object of the results.
     *
     * @throws IndexOutOfBoundsException when there are no results, as Realm does
     */
    public E first() {
        List<E> rows = query.evaluate();
        if (rows.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return rows.get(0);
    }
}
