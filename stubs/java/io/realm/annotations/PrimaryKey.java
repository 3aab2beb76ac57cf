/*
 * Stand-in for Realm Java (in-memory, for running the app on the JVM under Robolectric).
 * Marks a model's primary key field; the store finds it by reflection, so it is kept at run time.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
