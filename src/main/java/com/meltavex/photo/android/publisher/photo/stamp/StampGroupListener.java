/*
 * Callbacks for previewing, dismissing or selecting a stamp group.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

public interface StampGroupListener {

	void onGroupPreview(StampGroupInfo stampgroupinfo1);

	void onGroupDismiss(StampGroupInfo stampgroupinfo);

	void onGroupSelected(StampGroupInfo stampgroupinfo);
}
