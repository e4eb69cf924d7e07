/*
 * Holds the single ActivityStack, created when this class is first loaded.
 */
package com.meltavex.photo.android.utils;

class ActivityStackHolder {
    final static ActivityStack instance = new ActivityStack();
}
