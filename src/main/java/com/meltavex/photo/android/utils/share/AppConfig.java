package com.meltavex.photo.android.utils.share;

/** The platform ids: see utils.config.AppConfig. */
public class AppConfig extends com.meltavex.photo.android.utils.config.AppConfig {
}
