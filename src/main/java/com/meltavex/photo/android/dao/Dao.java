package com.meltavex.photo.android.dao;

/**
 * Marker interface for the objects registered in {@link DaoFactory}.
 */
public interface Dao {
}
