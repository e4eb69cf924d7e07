package com.meltavex.photo.android.publisher.photo.stamp;

/**
 * Events a StampEditView reports to its host while a stamp is selected, moved or edited.
 */
public interface StampEditCallback {
    /**
     * stamp被选择，作为active
     *
     * @param stamp
     */
    void onStampSelected(Stamp stamp);

    /**
     * stamp滑动切换
     *
     * @param stampEditView
     */
    void onStampIndexChanged(StampEditView stampEditView, int index);

    /**
     * 刷新view
     */
    void refresh();

    /**
     * stamp相关事件启动，从非active模式转变为可编辑状态
     */
    void onEditStart();

    /**
     * 编辑模式变更回相应的结束，切换为另一个view
     */
    void onEditEnd();

    /**
     * 切换操作
     *
     * @param stampEditView
     * @param isActive      true为活动，false为非活动
     */
    void setStampActive(StampEditView stampEditView, boolean isActive);

    /**
     * 重置stamp的位置和缩放
     */
    void onReset();

    /**
     * Called after every onScale step, so it fires many times during a single pinch.
     */
    public void onScaleChanged();

    /**
     * 贴纸被删除，它的view已从照片上移除
     */
    void onRemove(Stamp stamp);
}
