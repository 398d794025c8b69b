// Stand-in for the interface that Realm's annotation processor generates for
// com.prirolor.greenFinger.login.entity.response.LoginActionResponseEntity: one realmGet$/realmSet$ pair per stored field, implemented by the model class.
package io.realm;

public interface com_prirolor_greenFinger_login_entity_response_LoginActionResponseEntityRealmProxyInterface {

    String realmGet$date_time();

    String realmGet$error_code();

    String realmGet$error_msg();

    String realmGet$exec_time();

    int realmGet$flower_name_max();

    int realmGet$intro_length_max();

    String realmGet$lang();

    String realmGet$time_zone();

    String realmGet$version();

    void realmSet$date_time(String date_time);

    void realmSet$error_code(String error_code);

    void realmSet$error_msg(String error_msg);

    void realmSet$exec_time(String exec_time);

    void realmSet$flower_name_max(int flower_name_max);

    void realmSet$intro_length_max(int intro_length_max);

    void realmSet$lang(String lang);

    void realmSet$time_zone(String time_zone);

    void realmSet$version(String version);
}
