/*
 * Lookup table from EditMode ordinal to a case number: SINGLE maps to 1 and MULTI maps to 2, while
 * other ordinals stay 0. Each NoSuchFieldError is swallowed, so one missing constant cannot stop
 * class loading.
 */
package com.meltavex.photo.android.publisher.photo;

class PhotoEditActivity$20 {
    static final int[] $SwitchMap$com$renren$photo$android$publisher$photo$EditMode = new int[EditMode.values().length];

    static {
        try {
            $SwitchMap$com$renren$photo$android$publisher$photo$EditMode[EditMode.SINGLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$renren$photo$android$publisher$photo$EditMode[EditMode.MULTI.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
