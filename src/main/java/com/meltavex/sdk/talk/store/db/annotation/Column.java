/*
 * Declares a stored field. notNull and unique add constraints only when tableOf first creates the
 * table.
 */
package com.meltavex.sdk.talk.store.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A field stored in a column of its entity's table. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	String name();

	boolean notNull() default false;

	boolean unique() default false;
}
