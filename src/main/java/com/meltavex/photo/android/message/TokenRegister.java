/*
 * Handles the reply to a token registration request. Once the reply passes the shared error check,
 * it starts the talk service and tags the client with the saved token. A cached ip, port and
 * expiry from SettingsStore are reused while the expiry, stored in seconds, is nonzero and not in
 * the past. Otherwise a router lookup supplies a fresh address, which is saved before the same
 * start-and-tag steps run. An empty stored token only produces an error log.
 */
package com.meltavex.photo.android.message;

import android.util.Log;

import app.service.TalkClient;

import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.settings.SettingsStore;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.json.JsonValue;
import com.meltavex.photo.net.HttpRequest;
import com.meltavex.photo.net.PhotoApi;
import com.meltavex.photo.net.ResponseListener;

public class TokenRegister implements ResponseListener {

    String tag = "TokenRefister";

    @Override
    public void onResponse(HttpRequest request, final JsonValue jsonValue) {
        Log.d("Morgan", "注册token返回的结果是： " + jsonValue.toJsonString());

        if (CommonUtils.checkResponseError(request, (JsonObject) jsonValue)) {
            // ip\port过期重新请求
            Long outTime = Long.valueOf(SettingsStore.getInstance().getTokenLimit()) * 1000;
            if (outTime >= System.currentTimeMillis() && outTime != 0) {

                if (!SettingsStore.getInstance().getToken().equals("")) {
                    TalkService.start(TCameraApplication.getInstance(), SettingsStore.getInstance().getTokenIp(),
                            Integer.valueOf(SettingsStore.getInstance().getTokenPort()));
                    TalkClient.getInstance().setTag(SettingsStore.getInstance().getToken(),
                            Integer.valueOf("29").intValue());
                } else {
                    Log.e(tag, "token为空，注册 talk服务失败");
                }

            } else {
                // The refreshed ip, port and expiry are saved before starting, so a later reply
                // can reuse them through the cached branch above.
                PhotoApi.lookupRouterSafely(new ResponseListener() {

                    @Override
                    public void onResponse(HttpRequest request, JsonValue value) {
                        JsonObject results = (JsonObject) value;
                        String expireTime = results.getString("expire");
                        // An empty expire value leaves the stored address untouched and skips
                        // starting the service.
                        if (!expireTime.equals("")) {
                            // Only the first entry of the ips array is used.
                            JsonObject ips = (JsonObject) results.getJsonArray("ips").get(0);
                            String ip = ips.getString("ip");
                            String port = ips.getString("port");

                            SettingsStore.getInstance().setTokenIp(ip);
                            SettingsStore.getInstance().setTokenPort(port);
                            SettingsStore.getInstance().setTokenLimit(expireTime);

                            if (!SettingsStore.getInstance().getToken().equals("")) {
                                TalkService.start(TCameraApplication.getInstance(), ip, Integer.valueOf(port));
                                TalkClient.getInstance().setTag(SettingsStore.getInstance().getToken(),
                                        Integer.valueOf("29").intValue());
                            } else {
                                Log.e(tag, "token为空，注册 talk服务失败");
                            }

                        }

                    }
                });
            }

        }

    }

}
