// Stand-in for Realm Java's io.realm.annotations.PrimaryKey: marks the field that keys a model
// class in the in-memory Realm stand-in (insertOrUpdate replaces the stored object with that key).
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
