/*
 * Wraps Class.isAssignableFrom so the arguments read in source-then-target order.
 */
package com.meltavex.sdk.talk.store.orm.util;

public final class ReflectUtil {
	/** Whether a value of type may be assigned to target. */
	public static boolean isAssignable(Class type, Class target) {
		return target.isAssignableFrom(type);
	}
}
