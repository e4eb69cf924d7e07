/*
 * Settings screen for the push time. It shows the stored hour, minute and second from
 * SettingsStore, and saves three typed numbers when the button is pressed. A successful save
 * refreshes the shown time, stops PushService, broadcasts "action_start_push_service" and shows a
 * toast. onCreateView must run before any click, because initViews binds the fields that onClick
 * reads.
 */
package com.meltavex.photo.android.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.BaseFragment;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.message.PushService;
import com.meltavex.photo.android.utils.CommonUtils;

public class PushConfigFragment extends BaseFragment implements
		View.OnClickListener {

	private EditText hourInput, minuteInput, secondInput;
	private TextView currentTimeText;
	private Button saveButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout parameters from the XML are not
		// applied; rootView is inherited from BaseFragment.
		rootView = inflater.inflate(R.layout.set_push_config_fragment, null);
		initViews();
		return rootView;
	}

	// 初始化Views
	private void initViews() {
		hourInput = (EditText) rootView.findViewById(R.id.push_configure_hour);
		minuteInput = (EditText) rootView.findViewById(R.id.push_configure_minute);
		secondInput = (EditText) rootView.findViewById(R.id.push_configure_second);
		currentTimeText = (TextView) rootView.findViewById(R.id.current_push_time);
		saveButton = (Button) rootView.findViewById(R.id.push_configure_configbtn);
		// Shows the stored values joined by ':' without zero padding, so 11:0:0 is shown when
		// nothing has been saved.
		refreshTimeText();
		saveButton.setOnClickListener(this);
	}

	private void refreshTimeText() {
		currentTimeText.setText(SettingsStore.getInstance().getHour() + ":"
				+ SettingsStore.getInstance().getMinute() + ":"
				+ SettingsStore.getInstance().getSecond());
	}

	@Override
	public void onClick(View v) {
		// All three fields are read before any is saved: an empty or non-numeric one saves nothing.
		int hour, minute, second;
		try {
			// Each field must parse as a decimal int, such as "7"; the value is stored as typed.
			hour = Integer.valueOf(hourInput.getText().toString());
			minute = Integer.valueOf(minuteInput.getText().toString());
			second = Integer.valueOf(secondInput.getText().toString());
		} catch (NumberFormatException e) {
			return;
		}
		// Each setter commits on its own, so the three values are written one after another rather
		// than together.
		SettingsStore.getInstance().setHour(hour);
		SettingsStore.getInstance().setMinute(minute);
		SettingsStore.getInstance().setSecond(second);
		refreshTimeText();
		Intent intent = new Intent(
				"action_start_push_service");
		Intent pushIntent = new Intent(TCameraApplication.getContext(),
				PushService.class);
		// The service is stopped first and the start action is broadcast after, so the stop is
		// issued before any receiver of that action runs.
		TCameraApplication.getContext().stopService(pushIntent);
		TCameraApplication.getContext().sendBroadcast(intent);
		CommonUtils.showToast("设置成功", false);
	}
}
