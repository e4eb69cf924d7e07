/*
 * Names the three animation pairs, which ActivityNavigator maps to enter and exit animation
 * resources.
 */
package com.meltavex.photo.android.base;

/**
 * The activity switch animations: PUBLISHER_SHOW slides up from the bottom, RENREN_DEFAULT slides
 * in from the side, RENREN_DEFAULT_BACK slides back the other way.
 */
public enum TransitionType {
    PUBLISHER_SHOW, RENREN_DEFAULT, RENREN_DEFAULT_BACK
}
