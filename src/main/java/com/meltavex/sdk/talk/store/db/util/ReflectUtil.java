/*
 * A static wrapper around Class.isAssignableFrom with the argument order reversed.
 */
package com.meltavex.sdk.talk.store.db.util;

public final class ReflectUtil {
	/** Whether type is superType or extends it. */
	public static boolean isSubclassOf(Class type, Class superType) {
		return superType.isAssignableFrom(type);
	}
}
