package com.prirolor.greenFinger.entity;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A report reason: id is the key and value the text of the sign-in reply's report_type map. Stored
 * in Realm, keyed by id, so a later sign-in overwrites the stored rows.
 */
public class ReportTypeEntity extends RealmObject {

    @PrimaryKey
    private String id;

    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
