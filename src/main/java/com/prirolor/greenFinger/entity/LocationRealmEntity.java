/*
 * Stores one location record for a user in a Realm database, keyed by id. Each public getter and
 * setter forwards to a realmGet$ or realmSet$ method; on an unmanaged instance these read and
 * write the plain fields, while a Realm-managed proxy subclass overrides them so that reads and
 * writes reach the stored object instead. Coordinates and the default marker are all strings.
 */
package com.prirolor.greenFinger.entity;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_prirolor_greenFinger_entity_LocationRealmEntityRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * The generated proxy interface declares a realmGet$/realmSet$ pair for every persisted field, so
 * adding a field adds methods this class must then implement, and its public accessors should
 * route through them like the others.
 */
public class LocationRealmEntity extends RealmObject
        implements com_prirolor_greenFinger_entity_LocationRealmEntityRealmProxyInterface
{

    /**
     * Realm treats id as the primary key, so two stored objects cannot share one value; saving a
     * second object with the same id either updates the existing row or fails, depending on the
     * insert call used.
     */
    @PrimaryKey
    private String id;

    private String user_id;

    private String country;

    private String city;

    private String lc_lat;

    private String lc_long;

    /**
     * A String rather than a boolean, so deciding which location is the default means comparing
     * text; nothing here enforces a single default per user.
     */
    private String is_default;

    public LocationRealmEntity()
    {
        // Managed proxies need their Realm context attached on creation
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads through realmGet$id rather than the field, so the same call works on both managed and
     * unmanaged objects.
     */
    public String getId()
    {
        return realmGet$id();
    }

    public void setId(String id)
    {
        realmSet$id(id);
    }

    public String getUser_id()
    {
        return realmGet$user_id();
    }

    public void setUser_id(String user_id)
    {
        realmSet$user_id(user_id);
    }

    public String getCountry()
    {
        return realmGet$country();
    }

    public void setCountry(String country)
    {
        realmSet$country(country);
    }

    public String getCity()
    {
        return realmGet$city();
    }

    public void setCity(String city)
    {
        realmSet$city(city);
    }

    public String getLc_lat()
    {
        return realmGet$lc_lat();
    }

    public void setLc_lat(String lc_lat)
    {
        realmSet$lc_lat(lc_lat);
    }

    public String getLc_long()
    {
        return realmGet$lc_long();
    }

    public void setLc_long(String lc_long)
    {
        realmSet$lc_long(lc_long);
    }

    public String getIs_default()
    {
        return realmGet$is_default();
    }

    public void setIs_default(String is_default)
    {
        realmSet$is_default(is_default);
    }

    /**
     * On an unmanaged object this returns the field directly; a managed subclass replaces it with
     * a read from the stored row.
     */
    @Override
    public String realmGet$city()
    {
        return city;
    }

    @Override
    public String realmGet$country()
    {
        return country;
    }

    @Override
    public String realmGet$id()
    {
        return id;
    }

    @Override
    public String realmGet$is_default()
    {
        return is_default;
    }

    @Override
    public String realmGet$lc_lat()
    {
        return lc_lat;
    }

    @Override
    public String realmGet$lc_long()
    {
        return lc_long;
    }

    @Override
    public String realmGet$user_id()
    {
        return user_id;
    }

    @Override
    public void realmSet$city(String city)
    {
        this.city = city;
    }

    @Override
    public void realmSet$country(String country)
    {
        this.country = country;
    }

    @Override
    public void realmSet$id(String id)
    {
        this.id = id;
    }

    @Override
    public void realmSet$is_default(String is_default)
    {
        this.is_default = is_default;
    }

    @Override
    public void realmSet$lc_lat(String lc_lat)
    {
        this.lc_lat = lc_lat;
    }

    @Override
    public void realmSet$lc_long(String lc_long)
    {
        this.lc_long = lc_long;
    }

    @Override
    public void realmSet$user_id(String user_id)
    {
        this.user_id = user_id;
    }
}
