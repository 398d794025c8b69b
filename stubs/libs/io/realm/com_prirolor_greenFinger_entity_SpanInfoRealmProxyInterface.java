// Stand-in for the interface that Realm's annotation processor generates for
// com.prirolor.greenFinger.entity.SpanInfo: one realmGet$/realmSet$ pair per stored field, implemented by the model class.
package io.realm;

public interface com_prirolor_greenFinger_entity_SpanInfoRealmProxyInterface {

    int realmGet$type();

    String realmGet$string();

    String realmGet$originString();

    String realmGet$id();

    void realmSet$type(int type);

    void realmSet$string(String string);

    void realmSet$originString(String originString);

    void realmSet$id(String id);
}
