/*
 * Wraps access to the default Realm database for the app's entities. Each method opens the default
 * Realm instance. Writes run insertOrUpdate, a field change or a delete between beginTransaction
 * and commitTransaction, while reads return live RealmResults or managed objects from that
 * instance. Only deleteExistRealm closes its instance; the others leave it open, which keeps the
 * returned results usable on the calling thread. Notifications are read in next_time order, and
 * setDefaultLocation moves the is_default "1" mark to the chosen location.
 */
package com.prirolor.greenFinger.utils;

import com.prirolor.greenFinger.entity.BaseRealmNotifyInfoEntity;
import com.prirolor.greenFinger.entity.FlowerCustomIconEntity;
import com.prirolor.greenFinger.entity.FlowerEnvTypeEntity;
import com.prirolor.greenFinger.entity.FlowerPlantingTypeEntity;
import com.prirolor.greenFinger.entity.LocationRealmEntity;
import com.prirolor.greenFinger.entity.ReportTypeEntity;
import com.prirolor.greenFinger.entity.SpanInfo;
import com.prirolor.greenFinger.login.entity.response.LoginActionResponseEntity;
import com.prirolor.greenFinger.login.register.entity.response.RegisterActionResponseEntity;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;

public class DBUtils {

    private static DBUtils dbUtils;

    /**
     * The instance is created on the first call and reused afterwards; it holds no fields of its
     * own beyond this reference.
     */
    public static DBUtils newInstance() {
        if (dbUtils == null) {
            dbUtils = new DBUtils();
        }
        return dbUtils;
    }

    /**
     * deleteAll empties every class in the default Realm, including login info, notifications and
     * locations, in one transaction.
     */
    public void deleteExistRealm() {
        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        realm.close();
    }

    /**
     * For classes with a primary key, insertOrUpdate overwrites the stored object that has the
     * same key and adds the rest, so a refreshed list does not duplicate entries.
     */
    public void insertOrUpdateFlowerCustomIcon(RealmList<FlowerCustomIconEntity> flowerCustomIconList) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.insertOrUpdate(flowerCustomIconList);
        realm.commitTransaction();
    }

    public RealmResults<FlowerCustomIconEntity> getFlowerCustomIcon() {
        Realm realm = Realm.getDefaultInstance();
        // The RealmResults are live: later writes to the default Realm show up in this same list
        // without querying again.
        RealmResults<FlowerCustomIconEntity> flowerCustomIconEntities = realm.where(FlowerCustomIconEntity.class).findAll();
        return flowerCustomIconEntities;
    }

    public void insertOrUpdateLoginInfo(LoginActionResponseEntity loginActionResponseEntity) {
        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        realm.insertOrUpdate(loginActionResponseEntity);
        realm.commitTransaction();
    }

    public void insertOrUpdateRegisterInfo(RegisterActionResponseEntity registerActionResponseEntity) {
        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        realm.insertOrUpdate(registerActionResponseEntity);
        realm.commitTransaction();
    }

    public void insertOrUpdateReportType(RealmList<ReportTypeEntity> reportTypeEntityRealmList) {
        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        realm.insertOrUpdate(reportTypeEntityRealmList);
        realm.commitTransaction();
    }

    public RealmResults<ReportTypeEntity> getReportType() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<ReportTypeEntity> reportTypeEntities = realm.where(ReportTypeEntity.class).findAll();
        return reportTypeEntities;
    }

    public void insertOrUpdateFlowerEnv(RealmList<FlowerEnvTypeEntity> flowerEnvTypeEntityRealmList) {
        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        realm.insertOrUpdate(flowerEnvTypeEntityRealmList);
        realm.commitTransaction();
    }

    public RealmResults<FlowerEnvTypeEntity> getFlowerEnvType() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<FlowerEnvTypeEntity> flowerEnvTypeEntities = realm.where(FlowerEnvTypeEntity.class).findAll();
        return flowerEnvTypeEntities;
    }

    public void insertOrUpdateFlowerPlantingType(RealmList<FlowerPlantingTypeEntity> flowerPlantingTypeEntityRealmList) {
        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        realm.insertOrUpdate(flowerPlantingTypeEntityRealmList);
        realm.commitTransaction();
    }

    public RealmResults<FlowerPlantingTypeEntity> getFlowerPlantingType() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<FlowerPlantingTypeEntity> flowerPlantingTypeEntities = realm.where(FlowerPlantingTypeEntity.class).findAll();
        return flowerPlantingTypeEntities;
    }

    public void insertOrUpdateSpanLinkInfo(ArrayList<SpanInfo> spanInfoArrayList) {
        // An empty list returns before any Realm instance or transaction is opened.
        if (spanInfoArrayList.size() == 0) {
            return;
        }

        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        realm.insertOrUpdate(spanInfoArrayList);
        realm.commitTransaction();
    }

    public void insertOrUpdateSpanLinkInfo(SpanInfo spanInfo) {
        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        realm.insertOrUpdate(spanInfo);
        realm.commitTransaction();
    }

    public SpanInfo getSpanLinkInfo(String id) {
        Realm realm = Realm.getDefaultInstance();
        // Returns null when no SpanInfo has this id.
        SpanInfo spanInfo = realm.where(SpanInfo.class).equalTo("id", id).findFirst();
        return spanInfo;
    }

    public void insertOrUpdateNotify(BaseRealmNotifyInfoEntity baseRealmNotifyInfoEntity) {
        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        realm.insertOrUpdate(baseRealmNotifyInfoEntity);
        realm.commitTransaction();
    }

    public void insertOrUpdateNotify(String id, String unix_time) {
        Realm realm = Realm.getDefaultInstance();

        // The lookup runs before the transaction, and a setter on a managed object must run inside
        // one. The transaction therefore starts only once the entry is found, and an unknown id
        // changes nothing.
        BaseRealmNotifyInfoEntity baseRealmNotifyInfoEntity = realm.where(BaseRealmNotifyInfoEntity.class).equalTo("id", id).findFirst();

        if (baseRealmNotifyInfoEntity != null) {
            realm.beginTransaction();
            baseRealmNotifyInfoEntity.setNext_time(unix_time);
            realm.commitTransaction();
        }
    }

    public void deleteNotify(String id) {
        Realm realm = Realm.getDefaultInstance();

        // An unknown id deletes nothing and opens no transaction.
        BaseRealmNotifyInfoEntity baseRealmNotifyInfoEntity = realm.where(BaseRealmNotifyInfoEntity.class).equalTo("id", id).findFirst();

        if (baseRealmNotifyInfoEntity != null) {
            realm.beginTransaction();
            baseRealmNotifyInfoEntity.deleteFromRealm();
            realm.commitTransaction();
        }
    }

    public RealmResults<BaseRealmNotifyInfoEntity> getAllNotify() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<BaseRealmNotifyInfoEntity> notifyInfoEntities = realm.where(BaseRealmNotifyInfoEntity.class).findAll();
        return notifyInfoEntities;
    }

    public BaseRealmNotifyInfoEntity getFirstNotify() {

        BaseRealmNotifyInfoEntity baseRealmNotifyInfoEntity;

        try {
            Realm realm = Realm.getDefaultInstance();
            // Results are sorted ascending by next_time, so first() yields the entry due soonest.
            // On an empty table first() throws IndexOutOfBoundsException, which is turned into a
            // null result.
            RealmResults<BaseRealmNotifyInfoEntity> realmResults = realm.where(BaseRealmNotifyInfoEntity.class).sort("next_time").findAll();
            baseRealmNotifyInfoEntity = realmResults.first();
        } catch (IndexOutOfBoundsException e) {
            baseRealmNotifyInfoEntity = null;
        }

        return baseRealmNotifyInfoEntity;
    }

    /**
     * Uses the same ascending next_time order as getFirstNotify, but returns the full live list.
     */
    public RealmResults<BaseRealmNotifyInfoEntity> getNotifyListWithSorted() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<BaseRealmNotifyInfoEntity> notifyInfoEntities = realm.where(BaseRealmNotifyInfoEntity.class).sort("next_time").findAll();
        return notifyInfoEntities;
    }

    public LocationRealmEntity selectDefaultLocation(String id) {
        Realm realm = Realm.getDefaultInstance();

        // Returns the location with this id, or null when none matches.
        return realm.where(LocationRealmEntity.class).equalTo("id", id).findFirst();
    }

    public void setDefaultLocation(String id) {
        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        // Clearing the current default and marking the new one happen in one transaction, so
        // readers never see the change half made. A location with this id must exist, because the
        // second lookup's result is used without a null check.
        LocationRealmEntity locationRealmEntity = realm.where(LocationRealmEntity.class).equalTo("is_default", "1").findFirst();
        if (locationRealmEntity != null) {
            locationRealmEntity.setIs_default("0");
        }

        locationRealmEntity = realm.where(LocationRealmEntity.class).equalTo("id", id).findFirst();
        locationRealmEntity.setIs_default("1");
        realm.commitTransaction();
    }

    public void insertOrUpdateCity(RealmList<LocationRealmEntity> locationRealmEntities) {
        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        realm.insertOrUpdate(locationRealmEntities);
        realm.commitTransaction();
    }

    public void deleteCity(String id) {
        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        // The id must exist, because the found object is deleted without a null check.
        LocationRealmEntity locationRealmEntity = realm.where(LocationRealmEntity.class).equalTo("id", id).findFirst();
        locationRealmEntity.deleteFromRealm();
        realm.commitTransaction();
    }

    public RealmResults<LocationRealmEntity> getAllCity() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<LocationRealmEntity> locationRealmEntities = realm.where(LocationRealmEntity.class).findAll();
        return locationRealmEntities;
    }
}
