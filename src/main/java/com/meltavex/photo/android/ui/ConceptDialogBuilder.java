/*
 * Collects dialog settings in fields and turns them into a ConceptDialog in createDialog. Setters
 * return the builder so they can be chained. createDialog applies only the parts that were given,
 * in a fixed order: text and visuals, input, check message, items, buttons, then cancel behaviour,
 * check state and button flags. Because the button flags come last, they override the visibility
 * that the button setters gave.
 */
package com.meltavex.photo.android.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.meltavex.pfiwth.photo.android.R;

import java.util.Hashtable;

public class ConceptDialogBuilder {
    private Context context;

    /**
     * By default a tap outside cancels the dialog, the check box starts unchecked and no flags
     * override button visibility.
     */
    private boolean cancelOnTouchOutside = true;
    private boolean checked = false;
    private int buttonFlags = 0;
    private boolean showCloseButton = false;

    private String title;
    private String message;
    private int messageColor;
    private Drawable leftDrawable;
    private Drawable topDrawable;
    private Drawable rightDrawable;
    private Drawable bottomDrawable;
    private String checkMessage;

    private boolean hasInput = false;
    private String inputText;
    private String inputHint;
    private int inputMaxLength;
    private int inputLeftIcon;

    private String[] items;
    private int[] checkedItems;


    private String cancelText;
    private View.OnClickListener cancelButtonListener;
    private View.OnClickListener closeListener;
    private DialogCallback cancelCallback;

    private String okText;
    private View.OnClickListener okButtonListener;
    private DialogCallback okCallback;

    private String neutralText;
    private View.OnClickListener neutralButtonListener;
    private DialogCallback neutralCallback;

    /**
     * Passed to the dialog as the item-list properties. It stays empty unless filled elsewhere.
     */
    private Hashtable extras = new Hashtable();


    private AdapterView.OnItemClickListener itemClickListener;
    private DialogInterface.OnCancelListener cancelListener;

    public ConceptDialogBuilder(Context context) {
        this.context = context;
    }

    public ConceptDialogBuilder setTitleRes(int titleId) {
        // Resource variants resolve the string at once through the builder's context, not when the
        // dialog is built.
        title = context.getResources().getString(titleId);
        return this;
    }

    public ConceptDialogBuilder setCancelButtonRes(int cancelStrId, View.OnClickListener cancelButtonListener) {
        this.cancelText = context.getResources().getString(cancelStrId);
        this.cancelButtonListener = cancelButtonListener;
        return this;
    }

    public ConceptDialogBuilder setCloseButton(View.OnClickListener closeListener) {
        showCloseButton = true;
        this.closeListener = closeListener;
        return this;
    }

    public ConceptDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }


    public ConceptDialogBuilder setCancelButton(String cancelText, View.OnClickListener cancelButtonListener) {
        this.cancelText = cancelText;
        this.cancelButtonListener = cancelButtonListener;
        return this;
    }

    public ConceptDialogBuilder setItems(String[] items, AdapterView.OnItemClickListener itemClickListener) {
        this.items = items;
        this.itemClickListener = itemClickListener;
        return this;
    }

    public void showCloseButton() {
        showCloseButton = true;
    }

    public ConceptDialog create() {
        // Uses the RenrenConceptDialog style. createDialog accepts any theme id.
        return createDialog(com.meltavex.pfiwth.photo.android.R.style.RenrenConceptDialog);
    }

    public ConceptDialogBuilder setMessageColor(int messageColor) {
        this.messageColor = messageColor;
        return this;
    }

    public ConceptDialogBuilder setOkButtonRes(int okStrId, View.OnClickListener okButtonListener) {
        this.okText = context.getResources().getString(okStrId);
        this.okButtonListener = okButtonListener;
        return this;
    }

    public ConceptDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public ConceptDialogBuilder setOkButton(String okText, View.OnClickListener okButtonListener) {
        this.okText = okText;
        this.okButtonListener = okButtonListener;
        return this;
    }

    public ConceptDialogBuilder setLeftDrawableRes(int res) {
        this.leftDrawable = context.getResources().getDrawable(res);
        return this;
    }

    public ConceptDialogBuilder setNeutralButton(String neutralText, View.OnClickListener neutralButtonListener) {
        this.neutralText = neutralText;
        this.neutralButtonListener = neutralButtonListener;
        return this;
    }

    public ConceptDialogBuilder setTopDrawableRes(int res) {
        this.topDrawable = context.getResources().getDrawable(res);
        return this;
    }

    /**
     * 设置按钮组合
     *
     * @param buttonFlags 每8位一组，从低位起依次为OK、Neutral、Cancel；组内取值0x11为可见，0x10为不可见但占位，其余为隐藏
     */
    public ConceptDialogBuilder setButtonFlags(int buttonFlags) {
        this.buttonFlags = buttonFlags;
        return this;
    }


    public ConceptDialog createDialog(int theme) {
        ConceptDialog dialog = new ConceptDialog(context, theme);

        //title
        Log.d("RenrenConceptDialog", "create" + theme);
        // Empty or null title and message leave those views in their layout state.
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitleText(title);
        }

        //message
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }
        // Only positive values are applied. The default 0 keeps the layout's message colour.
        if (messageColor > 0) {
            dialog.setMessageColor(messageColor);
        }
        // Any one non-null drawable causes all four slots to be set, with null for the missing
        // ones.
        if (leftDrawable != null || topDrawable != null || rightDrawable != null || bottomDrawable != null) {
            dialog.setMessageDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
        }
        if (showCloseButton) {
            dialog.showCloseButton();
        }
        if (closeListener != null) {
            dialog.setCloseListener(closeListener);
        }
        // The input field appears only when hasInput is set. The max length applies only if it is
        // positive.
        if (hasInput) {
            dialog.setInputField(inputText, inputHint, inputLeftIcon);
            if (inputMaxLength > 0) {
                dialog.setInputMaxLength(inputMaxLength);
            }
        }

        //check message
        if (!TextUtils.isEmpty(checkMessage)) {
            dialog.setCheckMessage(checkMessage);
        }

        //items
        if (items != null && items.length > 0 && itemClickListener != null) {
            dialog.setItems(items, itemClickListener, checkedItems, extras);
        }

        //cancel button
        if (!TextUtils.isEmpty(cancelText)
                || cancelButtonListener != null
                || cancelCallback != null) {
            dialog.setCancelButton(cancelText, cancelButtonListener);
            if (cancelCallback != null) {
                // Each callback gets a new DialogRef around the same dialog. The dialog stores
                // only the last one set.
                dialog.setCancelCallback(cancelCallback, new DialogRef(dialog));
            }
        }

        //ok Button
        if (!TextUtils.isEmpty(okText)
                || okButtonListener != null
                || okCallback != null) {
            dialog.setOkButton(okText, okButtonListener);
            if (okCallback != null) {
                dialog.setOkCallback(okCallback, new DialogRef(dialog));
            }
        }

        //neutral button
        if (!TextUtils.isEmpty(neutralText)
                || neutralButtonListener != null
                || neutralCallback != null) {
            dialog.setNeutralButton(neutralText, neutralButtonListener);
            if (neutralCallback != null) {
                dialog.setNeutralCallback(neutralCallback, new DialogRef(dialog));
            }
        }

        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }

        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);

        dialog.setChecked(checked);

        // Applied last, so positive flags override every button visibility set above. With 0, the
        // buttons keep that earlier state.
        if (buttonFlags > 0) {
            dialog.setButtonFlags(buttonFlags);
        }

        return dialog;
    }
}
