/*
 * Holds the one SettingsStore, which JVM class initialization creates on the first getInstance
 * call.
 */
package com.meltavex.photo.android.settings;

class SettingsHolder {

	static final SettingsStore instance = new SettingsStore();
}
