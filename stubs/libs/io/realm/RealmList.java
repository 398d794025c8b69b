// Stand-in for Realm Java's io.realm.RealmList in its unmanaged mode: a plain list of model objects
// that the app fills and hands to Realm.insertOrUpdate.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
        super();
    }
}
