/*
 * Holds the singleton, created when getInstance first touches this class.
 */
package com.meltavex.photo.android.analytics;

final class OplogManagerHolder {
  static final OplogManager instance = new OplogManager();
}
