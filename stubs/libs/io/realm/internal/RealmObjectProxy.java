// Stand-in for Realm Java's io.realm.internal.RealmObjectProxy, the interface of the generated
// managed proxies. The in-memory Realm stand-in makes no proxies, so no model object implements it.
package io.realm.internal;

public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
