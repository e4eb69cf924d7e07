/*
 * Pairs a group id with its group name as two public, mutable fields.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

public class IdNamePair {
    public long groupId;
    public String groupName;

    public IdNamePair(long id, String name) {
        groupId = id;
        groupName = name;
    }
}
