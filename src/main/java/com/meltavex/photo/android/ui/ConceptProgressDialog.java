/*
 * Shows a simple waiting dialog with one tip text view in the RenrenConceptDialog style. The
 * layout is inflated in the constructor and attached in onCreate, so setTipText can be called
 * before show().
 */
package com.meltavex.photo.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.TCameraApplication;

/**
 * @ClassName: ConceptProgressDialog.java
 * @Description: 简单的等待框
 */
public class ConceptProgressDialog extends Dialog {
    private Context context;
    private View contentView;
    private TextView tipView;

    public ConceptProgressDialog(Context context) {
        super(context, com.meltavex.pfiwth.photo.android.R.style.RenrenConceptDialog);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) TCameraApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(com.meltavex.pfiwth.photo.android.R.layout.vc_0_0_1_progress_dialog_layout, null);
        // The tip view exists from construction on, so setting text before the dialog is created
        // is kept.
        tipView = (TextView)contentView.findViewById(R.id.progresstip);
    }

    public void setTipText(String text) {
        tipView.setText(text);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
    }
}
