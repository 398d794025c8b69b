// Stand-in for Realm Java (io.realm.Realm), whose native core loads on Android devices only: a small
// working object store kept in memory for the life of the process. Written objects are copied into
// stored ("managed") instances, which queries return, so setters on them change the stored data.
// Objects of a class with a @PrimaryKey field replace the stored object with the same key; objects
// of a class without one are added. Writes need a write transaction (one thread at a time), as in
// Realm; they take effect at once, since nothing here rolls a transaction back.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {

    /**
     * Stored objects per model class, in the order they were first written.
     */
    private static final Map<Class<?>, List<RealmObject>> STORE = new HashMap<>();
    private static final ReentrantLock WRITE_LOCK = new ReentrantLock();

    private static Context applicationContext;
    private static Realm defaultInstance;

    private Realm() {
    }

    /**
     * Must be called once, usually from the Application, before getDefaultInstance.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Realm getDefaultInstance() {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        if (defaultInstance == null) {
            defaultInstance = new Realm();
        }
        return defaultInstance;
    }

    public void beginTransaction() {
        if (WRITE_LOCK.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        WRITE_LOCK.lock();
    }

    public void commitTransaction() {
        if (!WRITE_LOCK.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changes cannot be committed outside a write transaction.");
        }
        WRITE_LOCK.unlock();
    }

    /**
     * Releases this reference. The store lives for the process, so the default instance stays usable.
     */
    public void close() {
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /**
     * Copies the object into the Realm. The object passed in stays unmanaged.
     */
    public void insertOrUpdate(RealmObject object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null object cannot be inserted into Realm.");
        }
        store(object);
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        checkInTransaction();
        for (RealmObject object : objects) {
            if (object == null) {
                throw new IllegalArgumentException("Null object cannot be inserted into Realm.");
            }
            store(object);
        }
    }

    /**
     * Deletes every object of every model class.
     */
    public void deleteAll() {
        checkInTransaction();
        synchronized (STORE) {
            for (List<RealmObject> rows : STORE.values()) {
                for (RealmObject row : rows) {
                    row.managed = false;
                }
            }
            STORE.clear();
        }
    }

    static void delete(RealmObject object) {
        checkInTransaction();
        synchronized (STORE) {
            if (!object.managed) {
                throw new IllegalStateException("Object not managed by Realm, so it cannot be removed.");
            }
            // By identity: a model class may define equals.
            STORE.get(object.getClass()).removeIf(row -> row == object);
            object.managed = false;
        }
    }

    /**
     * A snapshot of the stored objects of one class.
     */
    static List<RealmObject> rows(Class<?> clazz) {
        synchronized (STORE) {
            List<RealmObject> rows = STORE.get(clazz);
            return rows == null ? new ArrayList<>() : new ArrayList<>(rows);
        }
    }

    /**
     * The stored field of a model class by its name, as Realm names columns after fields.
     */
    static Field field(Class<?> clazz, String fieldName) {
        for (Field field : storedFields(clazz)) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '"
                + clazz.getSimpleName() + "'.");
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void store(RealmObject object) {
        Class<? extends RealmObject> clazz = object.getClass();
        List<Field> fields = storedFields(clazz);
        synchronized (STORE) {
            List<RealmObject> rows = STORE.get(clazz);
            if (rows == null) {
                rows = new ArrayList<>();
                STORE.put(clazz, rows);
            }
            if (object.managed) {
                return;
            }

            RealmObject row = null;
            Field key = primaryKey(fields);
            if (key != null) {
                Object value = read(key, object);
                for (RealmObject stored : rows) {
                    if (Objects.equals(read(key, stored), value)) {
                        row = stored;
                        break;
                    }
                }
            }
            if (row == null) {
                row = newInstance(clazz);
                row.managed = true;
                rows.add(row);
            }
            try {
                for (Field field : fields) {
                    field.set(row, field.get(object));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Non-static, non-transient fields declared by the model class and its superclasses below
     * RealmObject.
     */
    private static List<Field> storedFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field primaryKey(List<Field> fields) {
        for (Field field : fields) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static RealmObject newInstance(Class<? extends RealmObject> clazz) {
        try {
            java.lang.reflect.Constructor<? extends RealmObject> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a constructor without arguments.", e);
        }
    }

    private static void checkInTransaction() {
        if (!WRITE_LOCK.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }
}
