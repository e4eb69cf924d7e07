/*
 * Defines the items of the home screen grid, each with a title and an icon resource. Declaration
 * order sets grid position, so STAMP sits at index 1, where the adapter draws its badges.
 */
package com.meltavex.photo.android.ui.desktop;

import com.meltavex.pfiwth.photo.android.R;

public enum DesktopElement {
    PHOTO(R.string.desktop_element_photo, R.drawable.home_icon_gallery), STAMP(R.string.desktop_element_stamp, R.drawable.home_icon_shop);

    public int iconRes;
    public int titleRes;

    /**
     * Arguments come title first and icon second, the reverse of the field order.
     */
    private DesktopElement(int titleRes, int iconRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

}
