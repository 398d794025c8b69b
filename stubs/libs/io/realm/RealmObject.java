// Stand-in for Realm Java's io.realm.RealmObject, the base of the app's stored models. An object is
// "managed" while it is the stored copy held by the in-memory Realm stand-in (see Realm).
package io.realm;

public abstract class RealmObject {

    /**
     * True while this instance is the stored copy. Transient, so Gson and Java serialization skip it.
     */
    transient boolean managed;

    /**
     * Removes this stored object from the Realm. Must run inside a write transaction.
     */
    public final void deleteFromRealm() {
        Realm.delete(this);
    }
}
