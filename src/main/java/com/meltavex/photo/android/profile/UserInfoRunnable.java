/*
 * Reads loginDay_duration, grade, nextGrade_empiric_value and already_nextGrade_empiric_value from
 * the level-info response, writes them into the fragment's text views and progress bar, then
 * stores the same four as ints in static DeviceInfo fields. user_name and head_url overwrite what
 * is shown only when they are non-empty.
 */
package com.meltavex.photo.android.profile;

import android.text.TextUtils;

import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.DeviceInfo;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.net.HttpRequest;

/**
 * Fills in level, experience and login streak from the response on the UI thread, and copies them
 * into DeviceInfo.
 */
class UserInfoRunnable implements Runnable {
    /**
     * Used only to reach the fragment whose views are filled.
     */
    final UserInfoResponseListener responseListener;
    final JsonObject data;
    final HttpRequest request;

    UserInfoRunnable(UserInfoResponseListener responseListener, JsonObject jsonObject, HttpRequest httpRequest) {
        this.responseListener = responseListener;
        this.data = jsonObject;
        this.request = httpRequest;
    }

    @Override
    public void run() {
        // Nothing is updated when the response is null or fails the error check.
        if (this.data != null && CommonUtils.checkResponseError(this.request, this.data)) {
            this.responseListener.fragment.continuousLoginDayText.setText(this.data.getNumber("loginDay_duration") + "");
            this.responseListener.fragment.levelText.setText("Lv." + this.data.getNumber("grade"));
            // The total text shows the experience needed for the next grade; the current text
            // below shows how much of it is already gained.
            this.responseListener.fragment.totalExperienceText.setText(this.data.getNumber("nextGrade_empiric_value") + "");
            // The bar's max is the experience for the next grade and its progress is the amount
            // already gained; for example, 40 of 100 shows 40%.
            this.responseListener.fragment.experienceProgressBar.setMax((int) this.data.getNumber("nextGrade_empiric_value"));
            this.responseListener.fragment.currentExperienceText.setText(this.data.getNumber("already_nextGrade_empiric_value") + "");
            // setMax runs before setProgress, so the progress is measured against the new maximum
            // rather than the previous one.
            this.responseListener.fragment.experienceProgressBar.setProgress((int) this.data.getNumber("already_nextGrade_empiric_value"));
            // Keeps the current name and head image when the server sends them empty.
            if (!TextUtils.isEmpty(this.data.getString("user_name"))) {
                this.responseListener.fragment.nameText.setText(this.data.getString("user_name"));
            }
            if (!TextUtils.isEmpty(this.data.getString("head_url"))) {
                this.responseListener.fragment.headImage.loadImage(this.data.getString("head_url"));
            }
            // Caches the same values in DeviceInfo so other screens can read them.
            DeviceInfo.loginDayDuration = (int) this.data.getNumber("loginDay_duration");
            // None of these DeviceInfo writes happen after a null or failed response, so
            // DeviceInfo then keeps its earlier values.
            DeviceInfo.grade = (int) this.data.getNumber("grade");
            DeviceInfo.nextGradeExperience = (int) this.data.getNumber("nextGrade_empiric_value");
            DeviceInfo.currentExperience = (int) this.data.getNumber("already_nextGrade_empiric_value");
        }
    }
}
