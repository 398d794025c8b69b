/*
 * Tests DBUtils' Realm storage under Robolectric through one DBUtils instance per test.
 * deleteExistRealm runs before each test, so stored cities, reminders and span links do not carry
 * over. The helpers build cities and insert reminders with an id and a next time. ids joins
 * reminder ids in list order, so an ordering can be checked as a single string.
 */
package com.prirolor.greenFinger.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.entity.BaseRealmNotifyInfoEntity;
import com.prirolor.greenFinger.entity.LocationRealmEntity;
import com.prirolor.greenFinger.entity.SpanInfo;

import io.realm.RealmList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** DBUtils' rules over the Realm stand-in: cities by key and the default city, reminders by time, span links. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class DBUtilsTest {
    private final DBUtils db = DBUtils.newInstance();

    @Before
    public void clear() {
        db.deleteExistRealm();
    }

    /**
     * isDefault is a "1" or "0" string, the form the city entity stores.
     */
    private static LocationRealmEntity city(String id, String name, String isDefault) {
        LocationRealmEntity city = new LocationRealmEntity();
        city.setId(id);
        city.setCity(name);
        city.setIs_default(isDefault);
        return city;
    }

    /**
     * Inserts at once through insertOrUpdateNotify, so the same id replaces the earlier row.
     */
    private void reminder(String id, String nextTime) {
        BaseRealmNotifyInfoEntity notify = new BaseRealmNotifyInfoEntity();
        notify.setId(id);
        notify.setNext_time(nextTime);
        db.insertOrUpdateNotify(notify);
    }

    private static String ids(List<BaseRealmNotifyInfoEntity> list) {
        StringBuilder sb = new StringBuilder();
        for (BaseRealmNotifyInfoEntity notify : list) {
            sb.append(notify.getId());
        }
        return sb.toString();
    }

    @Test
    public void citiesAreKeptByIdAndOneIsDefault() {
        RealmList<LocationRealmEntity> cities = new RealmList<>();
        cities.add(city("1", "Berlin", "1"));
        cities.add(city("2", "Paris", "0"));
        db.insertOrUpdateCity(cities);
        RealmList<LocationRealmEntity> again = new RealmList<>();
        again.add(city("2", "Lyon", "0"));
        // Inserting id "2" again replaces that row rather than adding one: there are still two
        // cities, and looking up id "2" gives the new name.
        db.insertOrUpdateCity(again);
        assertEquals(2, db.getAllCity().size());
        assertEquals("Lyon", db.selectDefaultLocation("2").getCity());

        // Making "2" the default must clear the flag on "1", leaving one default at a time.
        db.setDefaultLocation("2");
        assertEquals("0", db.selectDefaultLocation("1").getIs_default());
        assertEquals("1", db.selectDefaultLocation("2").getIs_default());

        db.deleteCity("2");
        // After the delete, lookup by that id gives null and one city remains.
        assertNull(db.selectDefaultLocation("2"));
        assertEquals(1, db.getAllCity().size());
    }

    @Test
    public void remindersComeEarliestFirst() {
        // Next times end in 300, 100 and 200 over a common base, so the sorted order is 2, 3, 1
        // and the first reminder is "2".
        reminder("1", "1700000300");
        reminder("2", "1700000100");
        reminder("3", "1700000200");
        assertEquals("231", ids(db.getNotifyListWithSorted()));
        assertEquals("2", db.getFirstNotify().getId());

        // The server's new time moves a reminder; unknown ids change nothing.
        db.insertOrUpdateNotify("2", "1700000400");
        db.insertOrUpdateNotify("9", "1700000000");
        db.deleteNotify("9");
        // Reminder "2" moved to the time ending in 400 now comes last: 3 at 200, 1 at 300, 2 at
        // 400.
        assertEquals("312", ids(db.getNotifyListWithSorted()));

        db.deleteNotify("3");
        // Deleting "3" leaves 1 then 2, and the first reminder becomes "1".
        assertEquals("12", ids(db.getNotifyListWithSorted()));
        assertEquals("1", db.getFirstNotify().getId());
    }

    @Test
    public void spanLinksAreFoundByIdAndClearingEmptiesAll() {
        SpanInfo user = new SpanInfo();
        user.setId("u7");
        user.setType(0);
        SpanInfo topic = new SpanInfo();
        topic.setId("t5");
        topic.setType(1);
        topic.setString("#roses#");
        ArrayList<SpanInfo> spans = new ArrayList<>();
        spans.add(topic);
        db.insertOrUpdateSpanLinkInfo(spans);
        // Inserting an empty list must not remove links stored earlier.
        db.insertOrUpdateSpanLinkInfo(new ArrayList<>());
        db.insertOrUpdateSpanLinkInfo(user);
        assertEquals(0, db.getSpanLinkInfo("u7").getType());
        assertEquals("#roses#", db.getSpanLinkInfo("t5").getString());
        // An unknown id gives null.
        assertNull(db.getSpanLinkInfo("x"));

        reminder("1", "1700000100");
        // deleteExistRealm must clear both span links and reminders; the sorted list then comes
        // back empty rather than null.
        db.deleteExistRealm();
        assertNull(db.getSpanLinkInfo("t5"));
        assertNull(db.getFirstNotify());
        assertEquals(0, db.getNotifyListWithSorted().size());
    }
}
