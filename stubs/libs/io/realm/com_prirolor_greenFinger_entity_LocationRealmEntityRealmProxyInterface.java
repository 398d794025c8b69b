// Stand-in for the interface that Realm's annotation processor generates for
// com.prirolor.greenFinger.entity.LocationRealmEntity: one realmGet$/realmSet$ pair per stored field, implemented by the model class.
package io.realm;

public interface com_prirolor_greenFinger_entity_LocationRealmEntityRealmProxyInterface {

    String realmGet$id();

    String realmGet$user_id();

    String realmGet$country();

    String realmGet$city();

    String realmGet$lc_lat();

    String realmGet$lc_long();

    String realmGet$is_default();

    void realmSet$id(String id);

    void realmSet$user_id(String user_id);

    void realmSet$country(String country);

    void realmSet$city(String city);

    void realmSet$lc_lat(String lc_lat);

    void realmSet$lc_long(String lc_long);

    void realmSet$is_default(String is_default);
}
