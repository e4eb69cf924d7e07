package com.meltavex.photo.android.publisher.photo.stamp;

/**
 * 贴纸的回调接口
 */
public interface StampListener {

    /** 贴纸被选中，编辑状态 */
    public abstract void onStampSelected(Stamp stamp);

    /** 贴纸被更新 */
    public abstract void onStampUpdated(Stamp stamp);

    /** 需要删除贴纸 */
    public abstract void onStampRemoved(Stamp stamp);

}
