/*
 * Wraps one ConceptDialog and is passed to each DialogCallback button call.
 */
package com.meltavex.photo.android.ui;

/**
 * @ClassName: DialogRef.java
 * @Description: Dialog引用
 */
public class DialogRef {
    private ConceptDialog dialog;

    public DialogRef(ConceptDialog dialog) {
        this.dialog = dialog;
    }
}
