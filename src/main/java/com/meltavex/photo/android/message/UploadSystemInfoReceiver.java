/*
 * Sends device information to a registration service whenever the broadcast arrives. Without a
 * saved session key it first registers, stores the returned user id and session key, and then
 * uploads; with a key it uploads directly. Each request runs on its own thread and sends the
 * device JSON, signed with an MD5 over selected fields, as URL-encoded query parameters of a POST
 * with a five-second connect timeout. Failures are only printed, so a failed registration leaves
 * the key empty and the next broadcast tries registration again.
 */
package com.meltavex.photo.android.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.meltavex.photo.android.base.AppInfo;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.settings.SettingsStore;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.DeviceInfo;
import com.meltavex.photo.android.utils.Md5Utils;
import com.meltavex.photo.json.JsonFactory;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.net.PhotoApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadSystemInfoReceiver extends BroadcastReceiver {

    /**
     * Builds the data parameter as a JSON object with a single city key, using an empty string
     * when no city is stored.
     */
    private String buildCityJson(Context context) {

        String cityName = SettingsStore.getInstance().getCity();
        JSONObject js = new JSONObject();
        try {
            if (cityName == null) {
                cityName = "";
            }
            js.put("city", cityName);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        CommonUtils.logInfo("Morgan", js.toString());
        return js.toString();
    }

    private void startRegister() {
        // Runs the request on a new thread so the network call does not block onReceive.
        new Thread() {

            @Override
            public void run() {

                try {

                    JsonObject dataInfo = buildSystemInfo();
                    // signature() builds its own device snapshot; its time field can differ from
                    // dataInfo's, but time is not part of the signature.
                    String sig = signature();
                    String content = "?clientInfo=" + URLEncoder.encode(dataInfo.toJsonString(), "UTF-8") + "&sig="
                            + URLEncoder.encode(sig, "UTF-8");
                    URL url = new URL(PhotoApi.onApiHost("http://reg.service.example/solo/machine/reg") + content);

                    Log.d("Morgan", "注册请求 = " + url);

                    HttpURLConnection connect = (HttpURLConnection) url.openConnection();
                    connect.setConnectTimeout(5 * 1000);
                    connect.setRequestMethod("POST");
                    connect.setUseCaches(false);

                    Log.d("Morgan", "responseCode = " + connect.getResponseCode());
                    // Only a 200 response is read; any other code ends the thread after the log.
                    if (connect.getResponseCode() == 200) {
                        InputStream is = connect.getInputStream();
                        parseRegisterResponse(is);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }.start();
    }

    /**
     * Reads the whole body into one string without line breaks and closes the stream even if
     * reading fails.
     */
    private void parseRegisterResponse(InputStream is) {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        try {
            for (String line = null; (line = br.readLine()) != null;) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        JsonObject jo = (JsonObject) JsonFactory.parse(sb.toString());
        // A missing code defaults to -1, so only an explicit code of 0 counts as success.
        if (jo != null && (int) jo.getNum("code", -1) == 0) {
            // Both userid and session_key must be present. Saving the key is what makes later
            // broadcasts skip registration, and the upload starts right after.
            if (jo.containsKey("userid") && jo.containsKey("session_key")) {
               int userId = (int)jo.getNum("userid");
               String key = jo.getString("session_key");
               SettingsStore.getInstance().setUseridRegisterByImei(userId);
               SettingsStore.getInstance().setImeiSessionKey(key);
               startUpload();
            }
        }

        Log.d("Morgan", "IMEI注册返回数据长度 = " + sb.length());
    }

    // 上传设备信息及城市数据
    private void startUpload() {

        new Thread() {

            @Override
            public void run() {

                JsonObject dataInfo = buildSystemInfo();

                try {
                    String sig = signature();
                    // The upload sends the same clientInfo and sig pair as registration, plus the
                    // saved session key and the city JSON.
                    String addr = "?clientInfo=" + URLEncoder.encode(dataInfo.toJsonString(), "UTF-8") + "&sig="
                            + URLEncoder.encode(sig, "UTF-8") + "&session_key="
                            + URLEncoder.encode(SettingsStore.getInstance().getImeiSessionKey(), "UTF-8") + "&data="
                            + URLEncoder.encode(buildCityJson(TCameraApplication.getInstance()), "UTF-8");

                    URL url = new URL(PhotoApi.onApiHost("http://reg.service.example/solo/machine/upload") + addr);

                    Log.d("Morgan", "上传请求 = " + url.getHost() + url.getPath());
                    HttpURLConnection connect = (HttpURLConnection) url.openConnection();
                    connect.setConnectTimeout(5 * 1000);
                    connect.setRequestMethod("POST");

                    Log.d("Morgan", "responseCode = " + connect.getResponseCode());
                    if (connect.getResponseCode() == 200) {

                        InputStream is = connect.getInputStream();

                        BufferedReader br = new BufferedReader(new InputStreamReader(is));

                        StringBuilder sb = new StringBuilder();

                        try {
                            for (String line = null; (line = br.readLine()) != null;) {
                                sb.append(line);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        JsonObject jo = (JsonObject) JsonFactory.parse(sb.toString());
                        // Success is only logged; the stored session key is kept either way.
                        if (jo != null && (int) jo.getNum("code", -1) == 0) {
                            Log.d("Morgan", "上传成功");
                        }

                        Log.d("Morgan", "返回数据 = " + sb.toString());

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }.start();

    }

    /**
     * Concatenates version, model, os, uniqid, mac and the from id, in that order, and returns the
     * MD5 of the result. Changing the order changes every signature, and the int cast drops any
     * fraction of the from value.
     */
    final String signature() {

        JsonObject json = buildSystemInfo();

        String sig = json.getString("version") + json.getString("model") + json.getString("os") + json.getString("uniqid") + json.getString("mac")
                + (int) json.getNum("from");


        sig = Md5Utils.md5(sig);

        return sig;
    }

    /**
     * Refreshes DeviceInfo before reading it, so each call picks up current values. os joins the
     * SDK and release with an underscore, uniqid repeats the imei, and time is the current clock
     * in milliseconds.
     */
    final JsonObject buildSystemInfo() {

        DeviceInfo.initDeviceInfo(TCameraApplication.getInstance());

        JsonObject jo = new JsonObject();

        jo.put("imei", DeviceInfo.imei);
        jo.put("os", android.os.Build.VERSION.SDK + "_" + android.os.Build.VERSION.RELEASE);
        jo.put("from", AppInfo.getFromId());
        jo.put("uniqid", DeviceInfo.imei);
        jo.put("version", AppInfo.getVersionName());
        jo.put("mac", DeviceInfo.macAddress);
        jo.put("model", android.os.Build.MODEL);
        jo.put("time", System.currentTimeMillis());

        return jo;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

       

        Log.d("Morgan", "UploadSystemInfoReceiver onReceive()");

        // An empty session key means registration has not yet succeeded.
        if (SettingsStore.getInstance().getImeiSessionKey().equals("")) {
            startRegister();
        } else {
            startUpload();
        }

    }
}
