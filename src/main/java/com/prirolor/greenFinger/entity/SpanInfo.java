/*
 * Stores one text-span description in a Realm database as a type code, two strings and an id.
 * Public accessors route through realmGet$/realmSet$ so that a managed proxy can read and write
 * the stored row while an unmanaged instance uses its own fields.
 */
package com.prirolor.greenFinger.entity;

import io.realm.RealmObject;
import io.realm.com_prirolor_greenFinger_entity_SpanInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class SpanInfo extends RealmObject implements com_prirolor_greenFinger_entity_SpanInfoRealmProxyInterface
{

    /**
     * Primitive int, so an unmanaged instance whose type was never set reports 0.
     */
    private int type;

    private String string;

    private String originString;

    private String id;

    public SpanInfo()
    {
        // Managed proxies need their Realm context attached on creation
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getType()
    {
        return realmGet$type();
    }

    public void setType(int type)
    {
        realmSet$type(type);
    }

    public String getString()
    {
        return realmGet$string();
    }

    public void setString(String string)
    {
        realmSet$string(string);
    }

    public String getId()
    {
        return realmGet$id();
    }

    public void setId(String id)
    {
        realmSet$id(id);
    }

    public String getOriginString()
    {
        return realmGet$originString();
    }

    public void setOriginString(String originString)
    {
        realmSet$originString(originString);
    }

    @Override
    public String realmGet$id()
    {
        return id;
    }

    @Override
    public String realmGet$originString()
    {
        return originString;
    }

    @Override
    public String realmGet$string()
    {
        return string;
    }

    /**
     * Returns the int field on an unmanaged object; a managed subclass replaces this with a read
     * from the stored row.
     */
    @Override
    public int realmGet$type()
    {
        return type;
    }

    @Override
    public void realmSet$id(String id)
    {
        this.id = id;
    }

    @Override
    public void realmSet$originString(String originString)
    {
        this.originString = originString;
    }

    @Override
    public void realmSet$string(String string)
    {
        this.string = string;
    }

    @Override
    public void realmSet$type(int type)
    {
        this.type = type;
    }
}
