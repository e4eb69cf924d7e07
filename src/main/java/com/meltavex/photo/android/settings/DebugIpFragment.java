/*
 * Debug screen for switching the server address that the network layer uses. Tapping any preset
 * text view, or saving the custom input, takes that view's trimmed text and writes it into the
 * shared static PhotoApi.baseUrl, so later requests use it at once. The same handler stores the
 * text through SettingsStore and shows it in the current-address line. onCreateView must inflate
 * the layout into the inherited view field before initViews runs, since every lookup goes through
 * that field.
 */
package com.meltavex.photo.android.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.BaseFragment;
import com.meltavex.photo.android.utils.DeviceInfo;
import com.meltavex.photo.net.PhotoApi;

public class DebugIpFragment extends BaseFragment{

    TextView currentIpView;
    TextView presetView1;
    TextView presetView2;
    TextView presetView3;
    TextView testView;
    TextView presetView5;
    EditText customIpInput;
    private ImageView saveButton;
    private TextView uidView;

    /**
     * Each preset listener reads its own view's text at tap time, so whatever the layout shows on
     * that view is the address applied. Every preset repeats the same three steps as the first.
     */
    private void initViews() {

        currentIpView = (TextView)view.findViewById( R.id.current_ip_tv );
        // Shows the address in effect when the screen opens, before any tap.
        currentIpView.setText(PhotoApi.baseUrl);
        uidView = (TextView)view.findViewById(R.id.current_uid);
        uidView.setText("当前的uid是: " + DeviceInfo.userId);
        presetView1 = (TextView) view.findViewById(R.id.ipMC1);
        presetView1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String ip = presetView1.getText().toString().trim();
                // Assigning the static field changes the base URL for every later request in the
                // process, and setIp also records the value in SettingsStore.
                PhotoApi.baseUrl = ip;
                SettingsStore.getInstance().setIp(ip);
                currentIpView.setText(ip);
            }
        });
        presetView2 = (TextView) view.findViewById(R.id.ipMC2);
        presetView2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String ip = presetView2.getText().toString().trim();
                PhotoApi.baseUrl = ip;
                SettingsStore.getInstance().setIp(ip);
                currentIpView.setText(ip);
            }
        });
        presetView3 = (TextView) view.findViewById(R.id.ipMC3);
        presetView3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String ip = presetView3.getText().toString().trim();
                PhotoApi.baseUrl = ip;
                SettingsStore.getInstance().setIp(ip);
                currentIpView.setText(ip);
            }
        });
        testView = (TextView) view.findViewById(R.id.test_TV);
        testView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String ip = testView.getText().toString().trim();
                PhotoApi.baseUrl = ip;
                SettingsStore.getInstance().setIp(ip);
                currentIpView.setText(ip);
            }
        });
        presetView5 = (TextView) view.findViewById(R.id.xian_shang);
        presetView5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String ip = presetView5.getText().toString().trim();
                PhotoApi.baseUrl = ip;
                SettingsStore.getInstance().setIp(ip);
                currentIpView.setText(ip);
            }
        });
        customIpInput = (EditText) view.findViewById(R.id.zi_ding_yi);
        saveButton = (ImageView) view.findViewById(R.id.save_zidingyi);
        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom text is used as typed after trimming, with no format check here. The
                // keyboard opened for this field is closed once the address is applied.
                String ip = customIpInput.getText().toString().trim();
                PhotoApi.baseUrl = ip;
                SettingsStore.getInstance().setIp(ip);
                currentIpView.setText(ip);
                ( (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        customIpInput.getWindowToken(), 0);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, and the result is stored in the inherited view
        // field that initViews reads.
        view = inflater.inflate( R.layout.set_ip_fragment, null);
        initViews();
        return view;
    }

}
