/*
 * Stores a reduced notification record in a Realm database, keyed by id. Extending RealmObject
 * lets Realm manage instances through generated proxies. Changing these fields changes the stored
 * schema, which needs a migration for existing databases.
 */
package com.prirolor.greenFinger.entity;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BaseRealmNotifyInfoEntity extends RealmObject {

    /**
     * Realm allows one object per id: creating a second object with an existing id throws, while
     * copyToRealmOrUpdate replaces the stored one.
     */
    @PrimaryKey
    private String id;
    private String status;
    private String flowerName;
    private String title;
    private String intro;
    private String next_time;
    private String interval_type;
    private String interval_num;
    private String end_interval;
    private String end_day;

    public String getId() {
        return id;
    }

    /**
     * Set id before the object is added to Realm, which rejects changes to the primary key of a
     * managed object.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getFlowerName() {
        return flowerName;
    }

    /**
     * On a managed object, this and every other setter must run inside a write transaction, or
     * Realm throws IllegalStateException.
     */
    public void setFlowerName(String flowerName) {
        this.flowerName = flowerName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getNext_time() {
        return next_time;
    }

    public void setNext_time(String next_time) {
        this.next_time = next_time;
    }

    public String getInterval_type() {
        return interval_type;
    }

    public void setInterval_type(String interval_type) {
        this.interval_type = interval_type;
    }

    public String getInterval_num() {
        return interval_num;
    }

    public void setInterval_num(String interval_num) {
        this.interval_num = interval_num;
    }

    public String getEnd_interval() {
        return end_interval;
    }

    public void setEnd_interval(String end_interval) {
        this.end_interval = end_interval;
    }

    public String getEnd_day() {
        return end_day;
    }

    public void setEnd_day(String end_day) {
        this.end_day = end_day;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
