/*
 * Feedback screen where the user types text, sees a live count against an 800-character limit and
 * sends the text to the server. A text watcher keeps textLength, the trimmed length, up to date
 * and recolors the submit and count views. A tap on submit rechecks that length, then hides the
 * keyboard, posts the text through PhotoApi.addFeedback and closes the activity. onCreateView
 * finds every view before setListeners attaches handlers to them.
 */
package com.meltavex.photo.android.settings;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.BaseFragment;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.json.JsonValue;
import com.meltavex.photo.net.HttpRequest;
import com.meltavex.photo.net.PhotoApi;
import com.meltavex.photo.net.ResponseListener;

public class FeedbackFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout backLayout;
    TextView submitView;
    EditText inputText;
    TextView countView;
    /**
     * Upper bound shown in the counter. submitFeedback compares against the literal 800, so the
     * two must change together.
     */
    int maxLength = 800;
    /**
     * Trimmed input length. It starts at 0 and is refreshed after every edit, and both the counter
     * and the submit check read it.
     */
    int textLength;

    private void setListeners() {
        backLayout.setOnClickListener(this);
        submitView.setOnClickListener(this);
        inputText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Picks one of three states by trimmed length. Below 10, both views use muted colors;
            // above maxLength, the count turns red; from 10 through maxLength inclusive, the
            // submit view takes its active color. For example, 12 characters plus 3 trailing
            // spaces count as 12 and enable submit.
            @Override
            public void afterTextChanged(Editable s) {
                textLength = inputText.getText().toString().trim().length();
                countView.setText(textLength + "/" + maxLength);
                if (textLength < 10) { //字数太少
                    submitView.setTextColor(FeedbackFragment.this.getResources().getColor(R.color.common_edit_text_text_hint));
                    countView.setTextColor(FeedbackFragment.this.getResources().getColor(
                            R.color.stamp_category_content_divider_bg));
                } else if (textLength > maxLength) { //字数过多，计数红色
                    submitView.setTextColor(FeedbackFragment.this.getResources().getColor(R.color.common_edit_text_text_hint));
                    countView.setTextColor(FeedbackFragment.this.getResources().getColor(R.color.red));
                } else { //可以提交
                    submitView.setTextColor(FeedbackFragment.this.getResources().getColor(R.color.setting_feedback_submit_color));
                    countView.setTextColor(FeedbackFragment.this.getResources().getColor(
                            R.color.stamp_category_content_divider_bg));
                }
            }
        });
    }

    private void submitFeedback() {
        // Only lengths from 10 to 800 inclusive go through, matching the watcher's active state,
        // so a tap on the muted submit view sends nothing. The check uses the trimmed length,
        // while sendFeedback posts the untrimmed text.
        if (textLength == 0 || textLength < 10 || textLength > 800) {
            return;
        }
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                inputText.getWindowToken(), 0);
        sendFeedback();
        // The request is sent first, then the calling thread waits one second before the activity
        // is finished.
        try {
            Thread.sleep(1000);
            getActivity().finish();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    private void sendFeedback() {
        PhotoApi.addFeedback(inputText.getText().toString(), new ResponseListener() {
            @Override
            public void onResponse(HttpRequest request, JsonValue response) {
                // The thanks toast appears only when the reply is a JSON object, passes
                // CommonUtils.checkResponseError and carries result equal to 1; any other reply
                // shows nothing.
                if (response instanceof JsonObject) {
                    JsonObject jsonObject = (JsonObject)response;
                    if (CommonUtils.checkResponseError(request, jsonObject)) {
                        if (jsonObject.getLong("result") == 1) {
                            CommonUtils.showToast("感谢您的反馈，我们会尽快处理", false);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.feedback_back:
            getActivity().finish();
            break;

        case R.id.feedback_submit:
            submitFeedback();
            break;

        default:
            break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.setting_feed_back_layout, null);
        backLayout = (RelativeLayout) view.findViewById(R.id.feedback_back);
        submitView = (TextView) view.findViewById(R.id.feedback_submit);
        // The submit view starts muted because textLength is 0 until the first edit, and the
        // counter starts as 0/800.
        submitView.setTextColor(FeedbackFragment.this.getResources().getColor(R.color.common_edit_text_text_hint));
        inputText = (EditText) view.findViewById(R.id.feedback_text);
        countView = (TextView) view.findViewById(R.id.feedback_text_count);
        countView.setText(textLength + "/" + maxLength);
        setListeners();
        return view;
    }
}
