package com.meltavex.photo.android.ui;

import android.view.View;

/**
 * @ClassName: DialogCallback.java
 * @Description: Dialog回调接口
 */
public interface DialogCallback {

    /**
     * 当用户点击Dialog按钮时的回调方法。
     *
     * @param view 被点击的按钮
     * @param ref Dialog引用
     */
    void onDialogButtonClick(View view, DialogRef ref);
}
