// Stand-in for Realm Java's io.realm.RealmQuery over the in-memory Realm stand-in: equality filters
// and an ascending sort on the model's fields (nulls first, as Realm sorts), read by reflection.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<Field> filterFields = new ArrayList<>();
    private final List<Object> filterValues = new ArrayList<>();
    private Field sortField;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        filterFields.add(Realm.field(clazz, fieldName));
        filterValues.add(value);
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        sortField = Realm.field(clazz, fieldName);
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    /**
     * The first matching object, or null when none matches.
     */
    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * The stored objects of this class that pass every filter, in stored order or sorted.
     */
    List<E> evaluate() {
        List<E> rows = new ArrayList<>();
        for (RealmObject row : Realm.rows(clazz)) {
            boolean match = true;
            for (int i = 0; i < filterFields.size() && match; i++) {
                match = Objects.equals(Realm.read(filterFields.get(i), row), filterValues.get(i));
            }
            if (match) {
                rows.add(clazz.cast(row));
            }
        }
        if (sortField != null) {
            Comparator<Object> order = Comparator.nullsFirst(RealmQuery::compare);
            rows.sort((a, b) -> order.compare(Realm.read(sortField, a), Realm.read(sortField, b)));
        }
        return rows;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        return ((Comparable) a).compareTo(b);
    }
}
