/*
 * Builds and shows a dialog from one inflated layout that holds a title, message, input field,
 * check box, item list, OK, Neutral and Cancel buttons, and a close icon. The constructor inflates
 * every view and wires the button clicks, and the view is only attached in onCreate, so setters
 * can run before show(). Each button click hides the keyboard, dismisses, then calls its plain
 * listener and then its DialogCallback. The DialogCallback calls share one DialogRef field. show()
 * and dismiss() do nothing unless the context is an Activity that is not finishing.
 */
package com.meltavex.photo.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.ui.view.SearchEditText;
import com.meltavex.photo.android.utils.CommonUtils;

import java.util.Hashtable;

public class ConceptDialog extends Dialog {
    private View rootView;
    private View contentView;
    private TextView titleView;
    private TextView messageView;
    SearchEditText editText;
    private View buttonsLayout;
    private View checkLayout;
    private CheckBox checkBox;
    private TextView checkMessageView;
    private Button neutralButton;
    private Button cancelButton;
    private Button okButton;
    private ListView listView;
    private ImageView closeButton;

    /**
     * Plain click listeners, called with the clicked view after the dialog has been dismissed and
     * before the matching DialogCallback.
     */
    View.OnClickListener cancelListener;
    View.OnClickListener okListener;
    View.OnClickListener neutralListener;
    View.OnClickListener closeListener;
    DialogCallback cancelCallback;
    DialogCallback okCallback;

    private DialogCallback neutralCallback;
    /**
     * Row index that DialogListAdapter paints with the pressed background. -1 means no row is
     * marked.
     */
    int selectedIndex = -1;
    /**
     * One holder shared by the OK, Neutral and Cancel callbacks. Each setXxxCallback overwrites
     * it, so the last one set wins. No callback fires while it is null.
     */
    DialogRef dialogHolder;

    private Context context;

    LayoutInflater inflater;

    /**
     * When true, tapping a list row dismisses the dialog before the item listener runs.
     */
    boolean dismissOnItemClick = true;

    /**
     * Kept only as a record: setButtonFlags applies the visibility at once.
     */
    private int buttonFlags = 0;

    public ConceptDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;

        // The inflater comes from the application context, not from the constructor's context.
        // DialogListAdapter reuses it for its rows.
        this.inflater = (LayoutInflater) TCameraApplication.getAppContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        initViews(this.inflater);

    }

    private void initViews(LayoutInflater inflater) {

        // Inflated with no parent. It is attached only in onCreate through setContentView, but the
        // view references below are usable at once.
        rootView = inflater.inflate(R.layout.vc_0_0_1_renren_dialog_layout, null);

        contentView = rootView.findViewById(R.id.renren_dialog_content_layout);
        titleView = (TextView) rootView.findViewById(R.id.renren_dialog_title_view);
        messageView = (TextView) rootView.findViewById(R.id.renren_dialog_message_view);
        editText = (SearchEditText) rootView.findViewById(R.id.renren_dialog_edit_text);

        checkLayout = rootView.findViewById(R.id.renren_dialog_check_layout);
        checkBox = (CheckBox) rootView.findViewById(R.id.renren_dialog_check_box);
        checkMessageView = (TextView) rootView.findViewById(R.id.renren_dialog_check_message_view);

        buttonsLayout = rootView.findViewById(R.id.buttons_layout);
        cancelButton = (Button) rootView.findViewById(R.id.renren_dialog_cancel_btn);
        okButton = (Button) rootView.findViewById(R.id.renren_dialog_ok_btn);
        neutralButton = (Button) rootView.findViewById(R.id.renren_dialog_neutral_btn);
        closeButton = (ImageView) rootView.findViewById(R.id.renren_dialog_content_delete);

        listView = (ListView) rootView.findViewById(R.id.renren_dialog_list_view);

        // Turns off the fading edge and the scrolling cache, and sets a transparent cache colour
        // hint, so rows draw over the dialog background as they are.
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setScrollingCacheEnabled(false);
        listView.setCacheColorHint(0);


        // The left icon stays hidden until setInputField gets a non-zero drawable id.
        editText.setIsShowLeftIcon(false);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: close the keyboard, dismiss, then notify the listener and then
                // the callback. The callback also needs dialogHolder to be set.
                CommonUtils.hideKeyboard(editText);
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                if (cancelCallback != null && dialogHolder != null) {
                    cancelCallback.onDialogButtonClick(v, dialogHolder);
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideKeyboard(editText);
                dismiss();
                if (okListener != null) {
                    okListener.onClick(v);
                }
                if (okCallback != null && dialogHolder != null) {
                    okCallback.onDialogButtonClick(v, dialogHolder);
                }
            }
        });

        neutralButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideKeyboard(editText);
                dismiss();
                if (neutralListener != null) {
                    neutralListener.onClick(v);
                }
                if (neutralCallback != null && dialogHolder != null) {
                    neutralCallback.onDialogButtonClick(v, dialogHolder);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An explicit close listener replaces the cancel handling. Without one, the close
                // icon acts exactly like the Cancel button.
                CommonUtils.hideKeyboard(editText);
                dismiss();
                if (closeListener != null) {
                    closeListener.onClick(v);
                } else {
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }

                    if (cancelCallback != null && dialogHolder != null) {
                        cancelCallback.onDialogButtonClick(v, dialogHolder);
                    }
                }


            }
        });

    }

    public void showCloseButton() {
        closeButton.setVisibility(View.VISIBLE);
    }

    /**
     * 设置按钮组合
     *
     * @param buttonFlags 每8位一组，从低位起依次为OK、Neutral、Cancel；组内取值0x11为可见，0x10为不可见但占位，其余为隐藏
     */
    public void setButtonFlags(int buttonFlags) {
        // Example: 0x110011 gives OK 0x11, so it is visible. Neutral (0x1100 & 0x11) is 0, so it
        // is gone. Cancel (0x11) is visible.
        this.buttonFlags = buttonFlags;

        //OK
        int okFlags = buttonFlags & 0x11;
        if (okFlags == 0x11) {
            okButton.setVisibility(View.VISIBLE);
        } else if (okFlags == 0x10) {
            okButton.setVisibility(View.INVISIBLE);
        } else {
            okButton.setVisibility(View.GONE);
        }

        //Neutral
        int neutralFlags = (buttonFlags >> 8) & 0x11;
        if (neutralFlags == 0x11) {
            neutralButton.setVisibility(View.VISIBLE);
        } else if (neutralFlags == 0x10) {
            neutralButton.setVisibility(View.INVISIBLE);
        } else {
            neutralButton.setVisibility(View.GONE);
        }

        //Cancel
        int cancelFlags = (buttonFlags >> 16) & 0x11;
        if (cancelFlags == 0x11) {
            cancelButton.setVisibility(View.VISIBLE);
        } else if (cancelFlags == 0x10) {
            cancelButton.setVisibility(View.INVISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
    }

    public void setMessageDrawables(Drawable leftDrawable, Drawable topDrawable, Drawable rightDrawable, Drawable bottomDrawable) {
        messageView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
    }

    public void setCloseListener(View.OnClickListener closeListener) {
        // Setting a close listener also reveals the close icon. Passing null shows the icon but
        // keeps the cancel fallback.
        closeButton.setVisibility(View.VISIBLE);
        this.closeListener = closeListener;
    }

    public void setCancelCallback(DialogCallback cancelCallback, DialogRef ref) {
        this.cancelCallback = cancelCallback;
        dialogHolder = ref;
    }

    public void setTitleText(String text) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(text);
    }

    public void setCancelButton(String text, View.OnClickListener cancelListener) {
        cancelButton.setVisibility(View.VISIBLE);
        // Empty or null text keeps the label from the layout and only replaces the listener.
        if (!TextUtils.isEmpty(text)) {
            cancelButton.setText(text);
        }
        this.cancelListener = cancelListener;
    }

    public void setInputField(String text, String hint, int drawableId) {
        editText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
        }
        // A drawableId of 0 means no icon. Hint and text are likewise kept as they are when empty.
        if (drawableId != 0) {
            editText.setIsShowLeftIcon(true);
            editText.setLeftIcon(drawableId);
        }
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public void setItems(final String[] items,
                         final AdapterView.OnItemClickListener listener,
                         final int[] checkedPositions,
                         final Hashtable properties) {
        // List mode hides the message area and the button row. From then on, only row taps or the
        // close icon (if shown) end the dialog.
        contentView.setVisibility(View.GONE);
        buttonsLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // The same inflater and selectedIndex are read back from this dialog by the adapter.
        listView.setAdapter(new DialogListAdapter(this, items, checkedPositions, properties));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                if (dismissOnItemClick) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
    }


    public void setMessageColor(int color) {
        messageView.setTextColor(color);
    }

    public void setOkCallback(DialogCallback okCallback, DialogRef ref) {
        okButton.setVisibility(View.VISIBLE);
        this.okCallback = okCallback;
        dialogHolder = ref;
    }

    public void setMessage(String text) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(text);
    }

    public void setOkButton(String text, View.OnClickListener okListener) {
        okButton.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(text)) {
            okButton.setText(text);
        }
        this.okListener = okListener;
    }

    public void setInputMaxLength(int length) {
        // Lengths of 0 or less are ignored. A positive length replaces all existing input filters
        // with a single length filter.
        if (length > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }
    }

    public void setNeutralCallback(DialogCallback neutralCallback, DialogRef ref) {
        neutralButton.setVisibility(View.VISIBLE);
        this.neutralCallback = neutralCallback;
        dialogHolder = ref;
    }

    public void setCheckMessage(String text) {
        checkLayout.setVisibility(View.VISIBLE);
        checkMessageView.setText(text);
    }

    public void setNeutralButton(String text, View.OnClickListener neutralListener) {
        neutralButton.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(text)) {
            neutralButton.setText(text);
        }
        this.neutralListener = neutralListener;
    }

    public void dismiss() {
        // Nothing happens if the context is not an Activity or is finishing. The dialog then stays
        // as it is, and the buttons keep their visibility.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }

        super.dismiss();
        // After a real dismiss, every button and the close icon become INVISIBLE and keep their
        // space. Showing them again needs the setters or setButtonFlags.
        cancelButton.setVisibility(View.INVISIBLE);
        okButton.setVisibility(View.INVISIBLE);
        neutralButton.setVisibility(View.INVISIBLE);
        closeButton.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout built in the constructor is attached here on first creation.
        setContentView(rootView);

    }

    @Override
    public void show() {

        // Same guard as dismiss(): showing is skipped for non-Activity contexts and for finishing
        // activities.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        super.show();

    }
}
