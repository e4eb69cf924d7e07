/*
 * Supplies the pieces of a title bar on demand. The two defaults chain createCenterView to
 * createTitleView, which returns null, so an implementer overrides only one of them; one that
 * overrides neither leaves the centre empty.
 */
package com.meltavex.photo.android.utils.title;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the views of a TitleBar: left, centre (the title) and right; a null view leaves that
 * place empty. The centre view is asked for as createCenterView, which some hosts name
 * createTitleView.
 */
public interface TitleBarListener {
    View createLeftView(Context context, ViewGroup root);

    View createRightView(Context context, ViewGroup root);

    void setTitle(String title);

    default View createCenterView(Context context, ViewGroup root) {
        return createTitleView(context, root);
    }

    default View createTitleView(Context context, ViewGroup root) {
        return null;
    }
}
