/*
 * Builds, signs and sends requests to the photo service's HTTP API and prepares multipart
 * photo-upload bodies. Most request helpers start from createParams, which adds the API key, a
 * millisecond call id, the session key when one is set and an auth pair, then add their own fields
 * and wrap everything with buildRequest. In path mode (isGET false) the request goes straight to
 * HttpProviderWrapper and the helper returns null; in method mode it gets a "method" field and is
 * returned unsent so the caller can group it with batchRequest. Upload helpers put the field names
 * and values in two parallel arrays, and buildMultipartBody signs them with signStrings and
 * signKey. All state is static and shared: saveLoginSession replaces sessionKey and signKey after
 * a login, so requests built afterwards carry the new keys, and resetSignKey restores the resource
 * secret.
 */
package com.meltavex.photo.net;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.AppInfo;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.callback.SyncCallback;
import com.meltavex.photo.android.message.TokenFetchTask;
import com.meltavex.photo.android.dao.AccountDao;
import com.meltavex.photo.android.dao.DaoFactory;
import com.meltavex.photo.android.dao.DaoType;
import com.meltavex.photo.android.dao.NotFoundDaoException;
import com.meltavex.photo.android.publisher.PhotoUploadInfo;
import com.meltavex.photo.android.settings.SettingsStore;
import com.meltavex.photo.android.thirdPart.share.common.ShareCallback;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.DeviceInfo;
import com.meltavex.photo.android.utils.config.AppConfig;
import com.meltavex.photo.net.http.DefaultHttpRequest;
import com.meltavex.photo.http.wrapper.HttpProviderWrapper;
import com.meltavex.photo.util.DateUtil;
import com.meltavex.photo.util.StringHasher;
import com.meltavex.photo.json.JsonArray;
import com.meltavex.photo.json.JsonFactory;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.json.JsonValue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Vector;

/**
 * Static-only helper; every member reads or writes shared static state, so calls from different
 * threads see each other's login changes.
 */
public class PhotoApi {

    /**
     * Set from the server's "login_count" by saveLoginSession; a value of 0 marks a newly
     * registered account there.
     */
    public static int loginCount;

    /**
     * Rebuilt from scratch on every saveLoginSession and passed to AccountDao.saveAccount; it
     * stays null until the first successful login.
     */
    public static JsonObject sessionParams;

    public static String paymentUrl = "http://payment.photoapp.example";

    /**
     * Root for almost every endpoint: path-mode helpers append "/group/method", method-mode
     * helpers post to it bare with a "method" field, and onApiHost borrows its scheme and host.
     */
    public static String baseUrl = "http://photocam.example/api";

    public static String emotionUrl = "http://ios.mt.photoapp.example/emtion";

    public static String skinUrl = "http://ios.mt.photoapp.example/skin";
    public static String friendListUrl = "http://xma.m.photoapp.example/xma/friendlist";

    public static String icUrl = "http://ic.m.photoapp.example";

    private static String talkApiUrl = "http://talk.apis.example/talk";

    private static String talkSendApiUrl = "http://talk.apis.example/send";

    private static String testApiUrl = "http://mc3.test.photoapp.example/api";

    private static String talkUrl = "http://talk.m.photoapp.example/talk";

    private static String talkSendUrl = "http://talk.m.photoapp.example/send";

    public static String apiUrl = "http://api.m.photoapp.example/api";

    private static String devApiUrl = "http://10.4.22.142:8181/api";

    /**
     * Read from string resources while the class initialises, so TCameraApplication.getInstance()
     * must already return the application before PhotoApi is first touched.
     */
    public final static String apiKey = TCameraApplication.getInstance().getResources().getString(R.string.apikey);

    public final static String appId = TCameraApplication.getInstance().getResources().getString(R.string.appid);

    /**
     * Null until saveLoginSession stores the server's value; createSignedParams adds it only when
     * it is non-empty and the request is not in method mode.
     */
    public static String sessionKey;

    // The secretKey used to sign
    private static final String secretKey = TCameraApplication.getInstance().getResources().getString(R.string.secretkey);

    /**
     * Key used for every signature: buildRequest stamps it on requests as their tag, and
     * signParams and buildMultipartBody hash with it. It starts as the resource secret,
     * saveLoginSession swaps in the server's "secret_key", and resetSignKey swaps it back.
     */
    public static String signKey = secretKey;

    /**
     * Sent as the appid query value of the router lookup in startRouterThread; it stays empty
     * unless other code assigns it.
     */
    public static String routerAppId = "";

    /**
     * Only its path survives in startRouterThread, because onApiHost replaces its scheme and host
     * with baseUrl's.
     */
    public static String talkTestUrl = "http://talk.test.photoapp.example";

    /**
     * Follows the dual-mode pattern: with isGET true the request is returned unsent with method
     * "phoneclient.getUpdateInfo", otherwise it is posted to the path form and null is returned.
     * createParams(false) is used in both modes, so a logged-in session key is always included
     * here.
     */
    public static HttpRequest getUpdateInfo(int up, ResponseListener listener, String lastTag, boolean isGET) {
        JsonObject params = createParams(false);
        params.putString("v", "1.0");
        params.putString("version", AppInfo.getVersion());
        params.putLong("up", up);
        params.putLong("name", 11L);
        params.putLong("property", 5L);
        params.putLong("subproperty", 0L);
        params.putLong("channelId", AppInfo.getChannelId());
        params.putString("ua", Build.MODEL);
        params.putString("os", Build.VERSION.SDK_INT + "_" + Build.VERSION.RELEASE);
        params.putLong("pubdate", DeviceInfo.pubDate);
        // lastTag is optional; null and "" both leave the field out so the server treats the query
        // as having no previous tag.
        if (lastTag != null && !lastTag.equals("")) {
            params.putString("lastTag", lastTag);
        }

        CommonUtils.logVerbose(null, "updateinfo", "---> phoneclient.getUpdateInfo: " + params.toString());

        String url = null;
        if (isGET) {
            url = baseUrl;
            params.putString("method", "phoneclient.getUpdateInfo");
        } else {
            url = baseUrl + "/phoneclient/getUpdateInfo";
        }
        HttpRequest request = buildRequest(url, params, listener);

        // 是否异步请求
        if (!isGET) {
            // The request is already in flight, so callers must use the return value only in
            // method mode; in path mode it is always null.
            submitRequest(request);
            return null;
        } else {
            return request;
        }

    }

    // 异步删除照片
    public static HttpRequest deletePhoto(final long photoId, ResponseListener listener, boolean isGET) {
        // Session key is included in both modes because createParams is called with false
        // regardless of isGET; "gz" is requested only for the posted path form.
        JsonObject params = createParams(false);
        params.putString("v", "1.0");
        params.putLong("pid", photoId);
        String url = null;
        if (!isGET) {
            params.putString("gz", "compression");
            url = baseUrl + "/photos/delete";
        } else {
            params.putString("method", "photos.delete");
            url = baseUrl;
        }
        HttpRequest request = buildRequest(url, params, listener);
        if (!isGET) {
            submitRequest(request);
            return null;
        } else {
            return request;
        }
    }

    /**
     * Unlike most helpers, createParams gets isGet, so the returned method-mode request carries no
     * session key. The URL is the "/weather/get" path in both modes; only the extra field differs.
     */
    public static HttpRequest getWeather(ResponseListener listener, long lon, long lat, boolean isGet) {
        JsonObject params = PhotoApi.createParams(isGet);
        params.putString("v", "1.0");
        params.putLong("lon", lon);
        params.putLong("lat", lat);
        if (isGet) {
            params.putString("method", "weather.get");
        } else {
            params.putString("gz", "compression");
        }
        String url = baseUrl + "/weather/get";
        HttpRequest mHttpRequest = PhotoApi.buildRequest(url, params, listener);
        if (!isGet) {
            PhotoApi.submitRequest(mHttpRequest);
            return null;
        } else {
            return mHttpRequest;
        }
    }

    /**
     * Builds the full field set, signs it with signParams, then attaches a listener that stores
     * the login session on success. In method mode the request is returned for batching, otherwise
     * it is sent and null is returned.
     */
    public static HttpRequest createThirdPartyAccount(final SyncCallback callback, boolean isGet, String user,
            int third_type, String third_type_token, int visitor, int need_fill_info, String third_app_id,
            final Context context) {
        JsonObject params;
        String url;
        params = createParams(isGet);
        params.putString("api_key", apiKey);
        params.putLong("call_id", System.currentTimeMillis());
        params.putString("v", "1.0");
        // Put explicitly even though createParams may have put it already; with no session the
        // value is whatever sessionKey holds.
        params.putString("session_key", PhotoApi.sessionKey);
        params.putLong("platform", 2L);
        params.putString("uniq_id", DeviceInfo.deviceId);
        params.putString("user", user);
        params.putLong("third_type", third_type);
        params.putString("third_token", third_type_token);
        params.putLong("visitor", visitor);
        params.putLong("need_fill_info", need_fill_info);
        params.putString("third_app_id", third_app_id);
        if (isGet) {
            params.putString("method", "client.createThirdParty");
            url = baseUrl;
        } else {
            params.putString("gz", "compression");
            url = baseUrl + "/client/createThirdParty";
        }

        // The signature covers exactly the fields present at this point, so every field must be
        // added above this line; anything put after it is sent unsigned, and "sig" itself is never
        // part of the hash.
        final String sig = PhotoApi.signParams(params);
        params.putString("sig", sig);
        // Response handling: onStart always fires first. If checkResponseError accepts the JSON
        // object, saveLoginSession updates keys and account, then onFinish fires. Otherwise
        // error_code, error_msg and click_url go to onData. A response that is not a JSON object
        // only produces onStart.
        HttpRequest mHttpRequest = PhotoApi.buildRequest(url, params, new ResponseListener() {

            @Override
            public void onResponse(HttpRequest request, JsonValue response) {
                if (callback != null) {
                    callback.onStart();
                }
                // Java assert runs only when assertions are enabled; the instanceof test below is
                // what actually guards a null response.
                assert response != null;
                if (response instanceof JsonObject) {
                    JsonObject json = (JsonObject) response;
                    if (CommonUtils.checkResponseError(request, json)) {
                        saveLoginSession(json, context);
                        if (callback != null) {
                            callback.onFinish();
                        }
                    } else {
                        long errorCode = json.getLong("error_code");
                        String errorMsg = json.getString("error_msg");
                        String url = json.getString("click_url");
                        if (callback != null) {
                            callback.onData(errorCode, errorMsg, url);
                        }
                    }
                }

            }
        });

        // 是否异步请求
        if (!isGet) {
            submitRequest(mHttpRequest);
            return null;
        } else {
            return mHttpRequest;
        }
    }

    /**
     * Same flow as createThirdPartyAccount against "client.loginThirdParty2". The int
     * third_type_token is sent as "third_type" and the String sig as "third_token", exactly as the
     * parameter list stands.
     */
    public static HttpRequest loginThirdParty(final SyncCallback callback, boolean isGet, String user,
            int third_type_token, String sig, final Context context) {

        JsonObject params;
        String url;
        params = createParams(isGet);
        params.putString("api_key", apiKey);
        params.putLong("call_id", System.currentTimeMillis());
        params.putString("v", "1.0");
        params.putString("session_key", PhotoApi.sessionKey);
        params.putLong("platform", 2L);
        params.putString("uniq_id", DeviceInfo.deviceId);
        params.putString("user", user);
        params.putLong("third_type", third_type_token);
        params.putString("third_token", sig);
        if (isGet) {
            params.putString("method", "client.loginThirdParty2");
            url = baseUrl;
        } else {
            params.putString("gz", "compression");
            url = baseUrl + "/client/loginThirdParty2";
        }

        // Computed after the last field is put, for the same reason as in createThirdPartyAccount;
        // the local name keeps it apart from the sig parameter, which is already in the fields as
        // third_token.
        final String sig2 = PhotoApi.signParams(params);
        params.putString("sig", sig2);
        HttpRequest mHttpRequest = PhotoApi.buildRequest(url, params, new ResponseListener() {

            @Override
            public void onResponse(HttpRequest request, JsonValue response) {
                if (callback != null) {
                    callback.onStart();
                }
                assert response != null;
                if (response instanceof JsonObject) {
                    JsonObject json = (JsonObject) response;
                    // Passes false as the extra flag to checkResponseError, unlike the
                    // account-creation path, which uses the two-argument form.
                    if (CommonUtils.checkResponseError(request, json, false)) {
                        saveLoginSession(json, context);
                        if (callback != null) {
                            callback.onFinish();
                        }
                    } else {
                        long errorCode = json.getLong("error_code");
                        String errorMsg = json.getString("error_msg");
                        String url = json.getString("click_url");
                        if (callback != null) {
                            callback.onData(errorCode, errorMsg, url);
                        }
                    }
                }

            }
        });

        // 是否异步请求
        if (!isGet) {
            submitRequest(mHttpRequest);
            return null;
        } else {
            return mHttpRequest;
        }
    }

    /**
     * Only assembles the request and never sends it. The tag is the signKey at build time, so a
     * request built before saveLoginSession still carries the old key.
     */
    public static HttpRequest buildRequest(String url, JsonObject params, ResponseListener listener) {
        HttpRequest ret = new DefaultHttpRequest();
        ret.setUrl(url);
        ret.setResult(params);
        ret.setListener(listener);
        ret.setTag(signKey);
        return ret;
    }

    /**
     * Dual-mode category chart query; the return value is non-null only when isGET is true.
     */
    public static HttpRequest getChartListByCategory(boolean isGET, int page, int page_size, long category_id,
            int chart_limit, ResponseListener listener) {
        JsonObject params = createParams(isGET);
        params.putString("v", "1.0");
        params.putLong("page", page);
        params.putLong("page_size", page_size);
        params.putLong("category_id", category_id);
        params.putLong("chart_limit", chart_limit);
        String url = null;
        if (isGET) {
            url = baseUrl;
            params.putString("method", "photos.getChartListByCategoryXT");
        } else {
            url = baseUrl + "/photos/getChartListByCategoryXT";
        }

        HttpRequest request = buildRequest(url, params, listener);
        // 是否异步请求
        if (!isGET) {
            submitRequest(request);
            return null;
        } else {
            return request;
        }
    }

    /**
     * Paged chart list; page and page_size are passed through unchecked.
     */
    public static HttpRequest getChartList(boolean isGET, int page, int page_size, ResponseListener listener) {
        JsonObject params = createParams(isGET);
        params.putString("v", "1.0");
        params.putLong("page", page);
        params.putLong("page_size", page_size);
        String url = null;
        if (isGET) {
            url = baseUrl;
            params.putString("method", "photos.getChartListXT");
        } else {
            url = baseUrl + "/photos/getChartListXT";
        }

        HttpRequest request = buildRequest(url, params, listener);
        if (!isGET) {
            submitRequest(request);
            return null;
        } else {
            return request;
        }
    }

    /**
     * visitor_id is added only for a known user (userId > 0), so anonymous clients send just the
     * type.
     */
    public static HttpRequest getConfig(boolean isGET, int id, ResponseListener listener) {
        JsonObject params = createParams(isGET);
        params.putString("v", "1.0");
        params.putLong("type", id);
        if (DeviceInfo.userId > 0) {
            params.putLong("visitor_id", DeviceInfo.userId);
        }
        String url = null;
        if (isGET) {
            url = baseUrl;
            params.putString("method", "photos.getConfig");
        } else {
            url = baseUrl + "/photos/getConfig";
        }

        HttpRequest request = buildRequest(url, params, listener);
        // 是否异步请求
        if (!isGET) {
            submitRequest(request);
            return null;
        } else {
            return request;
        }
    }

    /**
     * Group chart query using offset/limit paging instead of page numbers.
     */
    public static HttpRequest getChartListByGroup(boolean isGET, long group_id, int offset, int limit, ResponseListener listener) {
        JsonObject params = createParams(isGET);
        params.putString("v", "1.0");
        params.putLong("group_id", group_id);
        params.putLong("limit", limit);
        params.putLong("offset", offset);
        String url = null;
        if (isGET) {
            params.putString("method", "photos.getChartListByGroupXT");
            url = baseUrl;
        } else {
            url = baseUrl + "/photos/getChartListByGroupXT";
        }

        HttpRequest request = buildRequest(url, params, listener);
        if (!isGET) {
            submitRequest(request);
            return null;
        } else {
            return request;
        }
    }

    /**
     * Category list with no extra fields beyond "v"; the return value is non-null only in method
     * mode.
     */
    public static HttpRequest getCategoryList(boolean isGET, ResponseListener listener) {
        JsonObject params = createParams(isGET);
        params.putString("v", "1.0");
        String url = null;
        if (isGET) {
            url = baseUrl;
            params.putString("method", "photos.getCategoryListXT");
        } else {
            url = baseUrl + "/photos/getCategoryListXT";
        }

        HttpRequest request = buildRequest(url, params, listener);

        // 是否异步请求
        if (!isGET) {
            submitRequest(request);
            return null;
        } else {
            return request;
        }

    }

    /**
     * 批量请求接口
     */
    public static GuardedListener batchRequest(final HttpRequest[] requests) {
        return batchRequest(requests, false);
    }

    /**
     * Sends method-mode requests as one call to "/batch/run" and routes the answers back to each
     * request's own listener. Rules: a null array throws, an empty array sends nothing and returns
     * null, more than 15 entries throws, and null entries are skipped. The GuardedListener
     * wrapping the dispatcher is returned to the caller.
     */
    public static GuardedListener batchRequest(final HttpRequest[] requests, boolean is_local_request) {
        if (requests == null) {
            throw new NullPointerException();
        }
        if (requests.length == 0) {
            return null;
        }
        if (requests.length > 15) {
            throw new IllegalArgumentException("At most 15 requests!");
        }

        JsonArray methodFeed = new JsonArray();
        // Each request contributes its getCookie() value to method_feed; only requests built in
        // method mode carry a "method" field for the server to dispatch on.
        for (HttpRequest request : requests) {
            if (request != null) {
                methodFeed.add(request.getCookie());
            }
        }
        String jsonString = methodFeed.toJsonString();
        JsonObject params = createParams(false);
        params.putString("method_feed", jsonString);
        params.putString("v", "1.0");
        params.putString("format", "json");
        params.putString("gz", "compression");

        // Splits one batch response across the individual listeners; it runs wherever the provider
        // delivers the batch response.
        ResponseListener batchListener = new ResponseListener() {

            @Override
            public void onResponse(HttpRequest request, JsonValue response) {
                // A single object means the server answered the batch as a whole, so every
                // sub-listener receives that same object.
                if (response instanceof JsonObject) {
                    JsonObject json = (JsonObject) response;
                    assert !CommonUtils.checkResponseError(request, json);

                    for (HttpRequest req : requests) {
                        if (req != null) {
                            ResponseListener listener = req.getListener();
                            if (listener != null) {
                                listener.onResponse(req, json);
                            }
                        }
                    }
                } else if (response instanceof JsonArray) {
                    JsonArray array = (JsonArray) response;
                    int j = 0;
                    for (int i = 0; i < array.size(); i++) {
                        while (j < requests.length && requests[j] == null) {
                            j++;
                        }
                        if (j >= requests.length) {
                            break;
                        }
                        HttpRequest req = requests[j++];
                        String method = req.getMethod();
                        // Each item is keyed by the request's method name, so the listener gets
                        // only its own slice; each listener is called without a null check here.
                        JsonObject result = (JsonObject) array.itemAt(i);
                        JsonValue data = result.get(method);
                        ResponseListener listener = req.getListener();
                        listener.onResponse(req, data);
                    }
                }
            }
        };

        // The dispatcher is wrapped so the caller can hold a handle to it through the returned
        // GuardedListener.
        GuardedListener guaderedListener = new GuardedListener(batchListener);
        HttpRequest batchRequest = buildRequest(baseUrl + "/batch/run", params, guaderedListener);
        // is_local_request is passed only to the provider; it does not change how the fields are
        // built here.
        HttpProviderWrapper.getInstance().sendRequest(batchRequest, is_local_request);
        return guaderedListener;
    }

    /**
     * Only describes an upload for HttpProviderWrapper to perform, with upload type 2; the signKey
     * is captured when this is called.
     */
    public static PhotoUploadInfo createUploadRequest(long photoId) {
        PhotoUploadInfo requestOption = new PhotoUploadInfo();
        requestOption.setUploadId(photoId);
        requestOption.setUploadUrl(baseUrl + "/photos/uploadbin");
        requestOption.setSignKey(signKey);
        requestOption.setUploadType(2);
        Log.d("photodev", "upload photo request:" + requestOption.toString());
        return requestOption;
    }

    // 上传图片数据
    public static JsonObject buildUploadData(long qid, int photo_toal, int seqid, int need_photo_url, String file_name, byte[] data) {
        JsonObject params;
        params = new JsonObject();

        Vector<String> byteKey = new Vector<String>();
        Vector<String> params2 = new Vector<String>();

        byteKey.add("api_key");
        byteKey.add("call_id");
        byteKey.add("v");
        // loadDefaultAccount is asked once for the name list and once for the value list; both
        // answers must match, or every later value shifts one name over.
        if (CommonUtils.loadDefaultAccount(TCameraApplication.getInstance())) {
            byteKey.add("session_key");
        }
        byteKey.add("photo_total");
        byteKey.add("qid");
        byteKey.add("seqid");
        byteKey.add("need_photo_url");
        byteKey.add("file_name");
        byteKey.add("sig");

        // 对参数值做一下处理
        params2.add(apiKey);
        // call_id is the current time in milliseconds, so two bodies built a moment apart get
        // different signatures.
        params2.add("" + System.currentTimeMillis());
        params2.add("1.0");
        if (CommonUtils.loadDefaultAccount(TCameraApplication.getInstance())) {
            params2.add(sessionKey);
        }
        // A seqid of 1 is sent as "0"; any other value is sent as it is, e.g. 3 stays "3".
        params2.add("" + (seqid == 1 ? 0 : seqid));
        params2.add("" + qid);
        params2.add("" + photo_toal);
        params2.add("" + need_photo_url);
        params2.add(file_name);
        // Empty placeholder for the signature that buildMultipartBody fills in.
        params2.add("");

        String[] mkey = new String[byteKey.size()];
        byteKey.copyInto(mkey);

        String[] mparams = new String[params2.size()];
        params2.copyInto(mparams);

        byte[] postBody = buildMultipartBody(mkey, mparams, data);
        // The multipart bytes are the whole request body; no other JSON fields are sent alongside
        // them.
        params.putBytes("data", postBody);

        return params;
    }

    // 发送多人照片信息
    public static JsonObject buildGroupUploadData(long qid, long width, byte[] data, int seqid,
            int type) {

        JsonObject photoParams = new JsonObject();

        // Read once so the key and the value come from the same decision about whether a uniq key
        // exists.
        Pair<String, String> defaultPair = getDefaultAuthPair();
        String first = defaultPair.first;
        String second = defaultPair.second;

        byte[] data2 = buildMultipartBody(

                new String[]{"photo_total", "group_id", "qid", "seq_id", "api_key", "call_id", first, "format", "session_key",
                        "v", "sig"},

                new String[]{String.valueOf(seqid), String.valueOf(width), String.valueOf(qid), String.valueOf(type), PhotoApi.apiKey,
                        String.valueOf(System.currentTimeMillis()), second, "json", PhotoApi.sessionKey, "1.0",
                        ""},

                data);

        photoParams.putBytes("data", data2);

        return photoParams;
    }

    // 照片信息
    public static JsonObject buildPhotoParams(Long pid, Long postId, int htf, byte[] data2, String statistic, int upload_version) {
        JsonObject photoParams;
        photoParams = new JsonObject();
        photoParams.putBytes("data", buildLogInfoBody("" + postId, "" + htf, statistic, data2, "" + upload_version));
        return photoParams;
    }

    /**
     * upload_version picks the body layout: -1 uses buildPhotoFormBody, which has no qid,
     * photo_total or seqid fields; any other value uses buildPhotoAltFormBody, with postId as qid
     * and upload_version as photo_total. The stats string goes in "misc" beside the body.
     */
    public static JsonObject buildPhotoParamsWithMisc(Long photoId, Long postId, int upload_version, byte[] data2,
            int uploadType, int htf, int from, String statistic, String iSource, String mCaption, String mPlaceData, int mTailID,
            int tailAppID, long targetPageId, String tagList, int controlValue, String chartList, String filterList) {
        JsonObject photoParams;
        photoParams = new JsonObject();
        if (upload_version == -1) {
            photoParams.putBytes("data", buildPhotoFormBody(iSource, String.valueOf(uploadType), "" + htf,
                    from, statistic, mCaption, mPlaceData, data2, tagList, controlValue, chartList, filterList));
        } else {
            // 1 and 0 are sent the same way, so 1 becomes "0", while 2 is sent as "2".
            if (upload_version == 1) {
                upload_version = 0;
            }
            photoParams.putBytes(
                    "data",
                    buildPhotoAltFormBody(String.valueOf(postId), "" + upload_version, iSource, String
                            .valueOf(uploadType), "" + htf, from, statistic, mCaption, mPlaceData, data2, "" + mTailID,
                            "" + tailAppID, "" + targetPageId, tagList, controlValue, chartList, filterList));
        }
        // Taken from CommonUtils.buildStatsParam; getMiscInfo interns the string before it is
        // stored.
        String miscInfo = getMiscInfo();
        photoParams.putString("misc", miscInfo);
        return photoParams;
    }

    /**
     * Same version switch as buildPhotoParamsWithMisc, but the non-(-1) branch uses the tail
     * layout, which also sends mPhotoUrl as file_name and, when a caption exists, the sync_pic and
     * sync_pic_aid values.
     */
    public static JsonObject buildPhotoTailParams(Long photoId, Long postId, int upload_version, byte[] data2,
            int uploadType, int htf, int from, String statistic, String iSource, String mPhotoUrl, String mCaption,
            String mPlaceData, int mTailID, int tailAppID, int sync_pic, int sync_pic_aid, long targetPageId,
            String tagList, int controlValue, String chartList, String filterList) {
        JsonObject photoParams;
        photoParams = new JsonObject();
        if (upload_version == -1) {
            photoParams.putBytes("data", buildPhotoFormBody(iSource, String.valueOf(uploadType), "" + htf,
                    from, statistic, mCaption, mPlaceData, data2, tagList, controlValue, chartList, filterList));
        } else {
            if (upload_version == 1) {
                upload_version = 0;
            }
            photoParams.putBytes("data", buildPhotoTailFormBody(String.valueOf(postId), "" + upload_version,
                    iSource, String.valueOf(uploadType), "" + htf, from, statistic, mPhotoUrl,
                    mCaption, mPlaceData, data2, "" + mTailID, "" + tailAppID, sync_pic, sync_pic_aid,
                    targetPageId, tagList, controlValue, chartList, filterList));
        }

        String miscInfo = getMiscInfo();
        photoParams.putString("misc", miscInfo);
        return photoParams;
    }

    /**
     * Standard field set with useUniq true, so uniq_key is preferred over client_info when a uniq
     * key is known.
     */
    public static JsonObject createParams(boolean isGET) {
        return createSignedParams(isGET, true);
    }

    /**
     * Shared start of every request body: api_key and a millisecond call_id, session_key only when
     * one is set and the request is in path mode, then one auth field. With useUniq false the auth
     * field is always the client_info JSON.
     */
    public static JsonObject createSignedParams(boolean isGET, boolean useUniq) {
        JsonObject params = new JsonObject();
        params.putString("api_key", apiKey);
        params.putLong("call_id", System.currentTimeMillis());

        // In method mode the session key stays out of the sub-request; batchRequest's outer
        // createParams(false) supplies it once for the whole batch.
        if (TextUtils.isEmpty(sessionKey) == false && isGET == false) {
            params.putString("session_key", PhotoApi.sessionKey);
            Log.d("zxc", "session set");
        }
        addAuthParams(params, useUniq);
        return params;
    }

    /**
     * Returns null for null input; otherwise the bytes are decoded as UTF-8 and parsed with
     * JsonFactory. The request argument plays no part in parsing.
     */
    public static JsonValue parseResponse(byte[] responseData, HttpRequest request) {
        JsonValue jsonValue = null;
        if (responseData != null) {
            try {
                String utf8 = new String(responseData, "UTF-8");
                jsonValue = JsonFactory.parse(utf8);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return jsonValue;
    }

    /**
     * Signs whatever fields the object holds at call time. Each field becomes "key=value" with the
     * value's string form cut to its first 50 characters, e.g. a 60-character token adds only its
     * first 50. signStrings then sorts, joins and hashes the list with signKey.
     */
    private static String signParams(JsonObject json) {
        String[] keys = json.keys();
        StringBuilder sb = new StringBuilder();
        Vector<String> strings = new Vector<String>();
        for (String key : keys) {
            String value = json.get(key).toString();
            sb.append(key).append('=').append(URLEncoder.encode(value)).append('&');
            int len = value.length();
            if (len > 50) {
                value = value.substring(0, 50);
            }
            strings.add(key + "=" + value);
        }

        {
            String[] strings2 = new String[strings.size()];
            strings.copyInto(strings2);
            // signKey is read at call time, so a login that completes between building and signing
            // changes the signature.
            return signStrings(strings2, signKey);
        }
    }

    /**
     * Sorts arr in place, ascending by String.compareTo, joins the entries with no separator,
     * appends key and hashes the result. Example: ["v=1.0", "api_key=k"] sorts to "api_key=k" then
     * "v=1.0", so the hashed text is "api_key=kv=1.0" followed by key. The caller's array order is
     * changed.
     */
    public static String signStrings(String[] arr, String key) {
        int i, j;
        for (i = 0; i < arr.length; i++) {
            // Bubble pass: each outer step moves the smallest remaining entry down to index i;
            // quadratic, but field lists are a few dozen entries at most.
            for (j = arr.length - 1; j > i; j--) {
                if (arr[j].compareTo(arr[j - 1]) < 0) {
                    String swap = arr[j];
                    arr[j] = arr[j - 1];
                    arr[j - 1] = swap;
                }
            }
        }
        StringBuffer params = new StringBuffer();
        for (i = 0; i < arr.length; i++) {
            params.append(arr[i]);
        }
        // The key is only appended, never sent, so the server must hold the same key to check the
        // hash.
        params.append(key);
        return StringHasher.hash(params.toString());
    }

    /**
     * Drops any server-issued key and goes back to the resource secret, e.g. after logout;
     * requests built earlier keep the key they were tagged with.
     */
    public static void resetSignKey() {
        signKey = secretKey;
    }

    /**
     * Always sent at once in path mode; there is no method-mode form, so it cannot be batched.
     */
    public static void reportChartAction(int type, String chartIds, ResponseListener listener) {
        JsonObject params = createParams(false);
        params.putString("v", "1.0");
        params.putLong("type", type);
        params.putString("chart_ids", chartIds);
        HttpRequest request = buildRequest(baseUrl + "/xiaotie/haveAction ", params, listener);
        submitRequest(request);
    }

    // 提交到服务端。
    public static void sendMultiGroupPhoto(long groupId, int albumId, String caption, long qid, int needSync, ResponseListener listener) {
        JsonObject params = PhotoApi.createParams(false);
        params.putString("v", "1.0");
        params.putLong("groupId", groupId);

        if (albumId != 0) {
            params.putString("albumId", String.valueOf(albumId));
        }
        params.putString("caption", caption);
        params.putLong("qid", qid);
        params.putLong("need_sync", needSync);

        CommonUtils.logWithCaller(params.toJsonString());
        Log.d("group_album", params.toJsonString());

        HttpRequest request = PhotoApi.buildRequest(baseUrl + "/groupalbum/sendMultiGroupPhoto", params, listener);
        // Sent through the provider directly; this is the same call submitRequest makes.
        HttpProviderWrapper.getInstance().sendRequest(request);
    }

    // The push, IM-token, router and sign-in urls keep their path and query, on the API's host.
    public static String onApiHost(String url) {
        return baseUrl.replaceFirst("^(\\w+://[^/]*).*$", "$1") + url.replaceFirst("^\\w+://[^/]*", "");
    }

    /**
     * Single point where the path-mode helpers hand requests to HttpProviderWrapper.
     */
    public static void submitRequest(HttpRequest request) {
        HttpProviderWrapper.getInstance().sendRequest(request);
    }

    /**
     * Uses useUniq false, so the auth field is always the client_info JSON, even when a uniq key
     * is known.
     */
    public static void getDiscoveryList(ResponseListener listener) {
        JsonObject params = PhotoApi.createSignedParams(false, false);
        params.putString("v", "1.0");
        HttpRequest request = PhotoApi.buildRequest(baseUrl + "/photos/getDiscoveryListXT", params, listener);
        PhotoApi.submitRequest(request);
    }

    /**
     * uid is passed in, not read from DeviceInfo, so any user's photos can be paged.
     */
    public static void getXTPhotos(ResponseListener listener, int page, int pageSize, int uid) {
        JsonObject params = PhotoApi.createParams(false);
        params.putString("v", "1.0");
        params.putLong("uid", uid);
        params.putLong("page", page);
        params.putLong("page_size", pageSize);
        HttpRequest request = PhotoApi.buildRequest(baseUrl + "/photos/getXT ", params, listener);
        PhotoApi.submitRequest(request);
    }

    /**
     * The query is built from the token and openid stored in SettingsStore; only the bare endpoint
     * is logged, not the query. ThirdNetHttpTask runs the request and reports through callback.
     */
    public static void fetchWeixinUserInfo(ShareCallback callback) {
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.weixin.qq.com/sns/userinfo");
        sb.append("?access_token=");
        sb.append(SettingsStore.getInstance().getWxToken());
        sb.append("&openid=");
        sb.append(SettingsStore.getInstance().getWxOpenid());
        Log.e("token", "url:https://api.weixin.qq.com/sns/userinfo");
        ThirdNetHttpTask task = new ThirdNetHttpTask(callback);
        task.execute(sb.toString());
    }

    /**
     * A null params object is ignored; otherwise exactly one field is added, named by getAuthPair.
     */
    @SuppressWarnings("unchecked")
    public static void addAuthParams(JsonObject params, boolean useUniq) {
        if (params != null) {
            Pair<String, String> defaultPair = getAuthPair(useUniq);
            params.putString(defaultPair.first, defaultPair.second);
        }
    }

    public static void activateClient(String imeiNumber, int isFirst, ResponseListener listener) {
        // Without an IMEI nothing is sent and the listener is never called.
        if (TextUtils.isEmpty(imeiNumber)) {
            return;
        }
        JsonObject params = createParams(false);
        params.putString("v", "1.0");
        params.putString("format", "json");

        params.putString("uniq_id", imeiNumber);
        // 渠道号
        params.putLong("fromid", AppInfo.getChannelId());

        // data is sent as a JSON array string holding one object, e.g. isFirst=1 gives an array
        // whose one item has type 1 and num 1.
        JsonArray mdata = new JsonArray();
        JsonObject sub = new JsonObject();
        mdata.add(sub);
        sub.putLong("type", isFirst);
        sub.putLong("num", 1);
        params.putString("data", mdata.toJsonString());

        HttpRequest request = buildRequest(baseUrl + "/phoneclient/activeClient", params, listener);
        submitRequest(request);
    }

    /**
     * Builds the request by hand instead of through buildRequest, so a null listener is simply
     * left unset. target_page_id goes only when it names a page other than the current user's own.
     */
    public static void sendFeed(final String aid, long qid, int fromWhere, int domain, long targetPageId,
            ResponseListener listener) {
        JsonObject params = createParams(false);
        params.putLong("send_feed", 1L);
        if (aid != null) {
            params.putString("aid", aid);
        }
        params.putLong("qid", qid);
        params.putString("v", "1.0");
        params.putLong("share_to_campus_new", fromWhere);
        params.putLong("school_id", domain);
        if (targetPageId > 0 && targetPageId != DeviceInfo.userId) {
            params.putLong("target_page_id", targetPageId);
        }
        HttpRequest request = new DefaultHttpRequest();
        request.setUrl(baseUrl + "/photos/sendFeed");
        request.setResult(params);
        if (listener != null) {
            request.setListener(listener);
        }
        request.setTag(signKey);
        HttpProviderWrapper.getInstance().sendRequest(request);
    }

    /**
     * Reads the file, builds a multipart body by position (photoCount goes to qid, htf to
     * photo_total, isFirst to seqid, need_photo_url is 1) and sends it with two retries. If the
     * file cannot be read, a toast is shown and nothing is sent.
     */
    public static void uploadPhotoWithoutLogin(String path, long photoCount, int htf, String filePath, int isFirst,
            ResponseListener listener) {
        JsonObject params = PhotoApi.createParams(false);
        byte[] data;
        data = loadImageData(path);

        if (data != null) {
            JsonObject photoParams = PhotoApi.buildUploadData(photoCount, htf, isFirst, 1, filePath, data);
            params.putString("v", "1.0");
            HttpRequest request = PhotoApi.buildRequest(baseUrl + "/photos/uploadWithoutLogin ", params, listener);
            // Replaces the JSON fields that buildRequest set, so what is sent is the multipart
            // photoParams body.
            request.setResult(photoParams);
            request.setRetry(2);
            PhotoApi.submitRequest(request);
        } else {
            CommonUtils.logInfo("ServiceProvider", "数据库读取失败");
            CommonUtils.showToast("图片读取失败", false);
        }
    }

    /**
     * Same request as sendFeed plus privacy fields: sourceControl and privacy_flag appear only
     * when hasLable is true, and default_album_switch is always "5".
     */
    public static void sendFeedWithPrivacy(String aid, long qid, long targetPageId, boolean hasLable, int pid,
            ResponseListener listener) {
        JsonObject params = createParams(false);
        params.putLong("send_feed", 1L);
        if (aid != null) {
            params.putString("aid", aid);
        }
        params.putLong("qid", qid);

        if (targetPageId > 0 && targetPageId != DeviceInfo.userId) {
            params.putLong("target_page_id", targetPageId);
        }
        params.putString("v", "1.0");

        if (hasLable) {
            params.putLong("sourceControl", pid);
            params.putLong("privacy_flag", 1L);
        }
        params.putString("default_album_switch", "5");

        HttpRequest request = new DefaultHttpRequest();
        request.setUrl(baseUrl + "/photos/sendFeed");
        request.setResult(params);
        if (listener != null) {
            request.setListener(listener);
        }
        request.setTag(signKey);
        HttpProviderWrapper.getInstance().sendRequest(request);
    }

    /**
     * The client JSON goes under the key "clinet_info", as that key is spelled here.
     */
    public static void addFeedback(String busIdentStr, ResponseListener rl) {
        String clientStr = buildClientInfo();
        JsonObject params = createParams(false);
        params.putString("v", "1.0");
        params.putLong("type", 1);
        params.putString("clinet_info", clientStr);
        params.putString("content", busIdentStr);
        PhotoApi.submitRequest(buildRequest(baseUrl + "/xiaotie/addFeedback", params, rl));
    }

    public static void opLog(String s, String sign) {
        JsonObject params = createParams(false);
        params.putString("v", "1.0");
        params.putString("d", s);
        params.putString("s", sign);

        // 如果有session_key，则为登录用户。否则为未登录用户。
        String url = params.has("session_key") ? PhotoApi.baseUrl + "/phoneclient/opLog" : PhotoApi.baseUrl + "/phoneclient/opLog2";

        // No listener is attached, so the outcome of the log call is not reported anywhere.
        PhotoApi.submitRequest(PhotoApi.buildRequest(url, params, null));
    }

    /**
     * The identifiers are appended to the query as raw text, without URL encoding, and the full
     * URL is logged; TokenFetchTask performs the fetch.
     */
    public static void requestImToken(String imei, String serialNumber, String mid, String pusherId) {
        StringBuilder sb = new StringBuilder();
        sb.append("http://access.m.photoapp.example/im/tokengen");
        sb.append("?IMEI=");
        sb.append(imei);
        sb.append("&SerialNumber=");
        sb.append(serialNumber);
        sb.append("&AndroidID=");
        sb.append(mid);
        sb.append("&pusherID=");
        sb.append(pusherId);
        Log.e("token", "url:" + sb.toString());
        TokenFetchTask task = new TokenFetchTask();
        task.execute(sb.toString());
    }

    private static byte[] loadImageData(String path) {
        CommonUtils.logInfo("imagedev", "getImageData");
        byte[] data = null;
        path = "file://" + path;
        try {
            Uri uri = Uri.parse(path);
            ContentResolver cr = TCameraApplication.getInstance().getContentResolver();
            InputStream inputStream = cr.openInputStream(uri);
            data = CommonUtils.readStreamToBytes(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showToast("图片读取失败", false);
        }

        return data;
    }

    /**
     * Builds the upload body for upload_version -1. The two arrays are paired by index, so names
     * and values must be added or removed together. caption is included only when mCaption is
     * non-null, has_tag is "0" for an empty tagList and "1" otherwise, privacy_flag is always "1",
     * and sig comes last with an empty value.
     */
    private static byte[] buildPhotoFormBody(String iSource, String uploadType, String htf, int from,
            String statistic, String mCaption, String mPlaceData, byte[] data, String tagList, int controlValue,
            String chartList, String filterList) {
        if (mCaption != null) {
            Pair<String, String> defaultPair = getDefaultAuthPair();
            return buildMultipartBody(

                    new String[]{"aid", "api_key", "call_id", "caption", defaultPair.first, "statistic", "format", "htf",
                            "place_data", "session_key", "upload_type", "v", "from", "has_tag", "tag_list",
                            "sourceControl", "privacy_flag", "chart_list", "filter_list", "default_album_switch", "sig"},

                    new String[]{iSource, PhotoApi.apiKey, String.valueOf(System.currentTimeMillis()), mCaption,
                            defaultPair.second, statistic, "json", htf, mPlaceData, PhotoApi.sessionKey, uploadType,
                            "1.0", String.valueOf(from), TextUtils.isEmpty(tagList) ? "0" : "1", tagList,
                            String.valueOf(controlValue), "1", chartList, filterList, "5", ""},

                    data);
        } else {
            Pair<String, String> defaultPair = getDefaultAuthPair();
            return buildMultipartBody(

                    new String[]{"aid", "api_key", "call_id", defaultPair.first, "statistic", "format", "htf",
                            "place_data", "session_key", "upload_type", "v", "from", "has_tag", "tag_list",
                            "sourceControl", "privacy_flag", "chart_list", "filter_list", "default_album_switch", "sig"},

                    new String[]{iSource, PhotoApi.apiKey, String.valueOf(System.currentTimeMillis()), defaultPair.second,
                            statistic, "json", htf, mPlaceData, PhotoApi.sessionKey, uploadType, "1.0",
                            String.valueOf(from), TextUtils.isEmpty(tagList) ? "0" : "1", tagList,
                            String.valueOf(controlValue), "1", chartList, filterList, "5", ""},

                    data);
        }
    }

    /**
     * appID goes to tail_appid and mTailID to seqid; mPhotoUrl is sent as file_name. Only the
     * caption branch sends share_to_campus_new, school_id and target_page_id, taken from sync_pic,
     * sync_pic_aid and targetPageId.
     */
    private static byte[] buildPhotoTailFormBody(String mPostId, String mTotal, String iSource, String uploadType,
            String htf, int from, String statistic, String mPhotoUrl, String mCaption, String mPlaceData, byte[] data,
            String mTailID, String appID, int sync_pic, int sync_pic_aid, long targetPageId, String tagList,
            int controlValue, String chartList, String filterList) {
        Log.i("Tail", "TailID = " + appID);
        if (mCaption != null) {
            Pair<String, String> defaultPair = getDefaultAuthPair();
            return buildMultipartBody(

                    new String[]{"qid", "photo_total", "aid", "api_key", "call_id", "file_name", "caption", defaultPair.first,
                            "statistic", "format", "htf", "place_data", "session_key", "upload_type", "v", "from",
                            "seqid", "tail_appid", "share_to_campus_new", "school_id", "target_page_id", "has_tag",
                            "tag_list", "sourceControl", "privacy_flag", "chart_list", "filter_list",
                            "default_album_switch", "sig"},

                    new String[]{mPostId, mTotal, iSource, PhotoApi.apiKey, String.valueOf(System.currentTimeMillis()),
                            mPhotoUrl, mCaption, defaultPair.second, statistic, "json", htf, mPlaceData,
                            PhotoApi.sessionKey, uploadType, "1.0", String.valueOf(from), mTailID, appID, "" + sync_pic,
                            "" + sync_pic_aid, "" + targetPageId, TextUtils.isEmpty(tagList) ? "0" : "1", tagList,
                            String.valueOf(controlValue), "1", chartList, filterList, "5", ""},

                    data);
        } else {
            // Without a caption the sync and target page fields are left out, so the names and
            // values run four entries shorter than in the branch above.
            Pair<String, String> defaultPair = getDefaultAuthPair();
            return buildMultipartBody(

                    new String[]{"qid", "photo_total", "aid", "api_key", "call_id", "file_name", defaultPair.first, "statistic",
                            "format", "htf", "place_data", "session_key", "upload_type", "v", "from", "seqid",
                            "tail_appid", "has_tag", "tag_list", "sourceControl", "privacy_flag", "chart_list",
                            "filter_list", "default_album_switch", "sig"},

                    new String[]{mPostId, mTotal, iSource, PhotoApi.apiKey, String.valueOf(System.currentTimeMillis()),
                            mPhotoUrl, defaultPair.second, statistic, "json", htf, mPlaceData, PhotoApi.sessionKey,
                            uploadType, "1.0", String.valueOf(from), mTailID, appID, TextUtils.isEmpty(tagList) ? "0" : "1",
                            tagList, String.valueOf(controlValue), "1", chartList, filterList, "5", ""},

                    data);
        }
    }

    /**
     * Like the tail layout, but without file_name or the sync fields; target_page_id is sent in
     * both branches.
     */
    private static byte[] buildPhotoAltFormBody(String mPostId, String mTotal, String iSource, String uploadType,
            String htf, int from, String statistic, String mCaption, String mPlaceData, byte[] data, String mTailID,
            String appID, String targetPageId, String tagList, int controlValue, String chartList, String filterList) {
        Log.i("Tail", "TailID = " + appID);
        if (mCaption != null) {
            Pair<String, String> defaultPair = getDefaultAuthPair();
            return buildMultipartBody(

                    new String[]{"qid", "photo_total", "aid", "api_key", "call_id", "caption", defaultPair.first, "statistic",
                            "format", "htf", "place_data", "session_key", "upload_type", "v", "from", "seqid",
                            "tail_appid", "target_page_id", "has_tag", "tag_list", "sourceControl", "privacy_flag",
                            "chart_list", "filter_list", "default_album_switch", "sig"},

                    new String[]{mPostId, mTotal, iSource, PhotoApi.apiKey, String.valueOf(System.currentTimeMillis()),
                            mCaption, defaultPair.second, statistic, "json", htf, mPlaceData, PhotoApi.sessionKey,
                            uploadType, "1.0", String.valueOf(from), mTailID, appID, targetPageId,
                            TextUtils.isEmpty(tagList) ? "0" : "1", tagList, String.valueOf(controlValue), "1",
                            chartList, filterList, "5", ""},

                    data);
        } else {
            Pair<String, String> defaultPair = getDefaultAuthPair();
            return buildMultipartBody(

                    new String[]{"qid", "photo_total", "aid", "api_key", "call_id", defaultPair.first, "statistic", "format",
                            "htf", "place_data", "session_key", "upload_type", "v", "from", "seqid", "tail_appid",
                            "target_page_id", "has_tag", "tag_list", "sourceControl", "privacy_flag", "chart_list",
                            "filter_list", "default_album_switch", "sig"},

                    new String[]{mPostId, mTotal, iSource, PhotoApi.apiKey, String.valueOf(System.currentTimeMillis()),
                            defaultPair.second, statistic, "json", htf, mPlaceData, PhotoApi.sessionKey, uploadType,
                            "1.0", String.valueOf(from), mTailID, appID, targetPageId,
                            TextUtils.isEmpty(tagList) ? "0" : "1", tagList, String.valueOf(controlValue), "1",
                            chartList, filterList, "5", ""},

                    data);
        }
    }

    /**
     * Prepends a "log_info" field to a fixed field set. Example: the 10 names become 11, with
     * "log_info" at index 0 and the old entries moved one place right, and the matching value is
     * the string form of an empty JsonObject. "sig" stays last, as buildMultipartBody needs.
     */
    public static byte[] buildLogInfoBody(String uploadPostId, String photoTotal, String albumId, byte[] data, String isTail) {
        Pair<String, String> defaultPair = getDefaultAuthPair();

        String[] s1 = new String[]{"qid", "photo_total", "albumId", "seq_id", "api_key", "call_id", defaultPair.first,
                "session_key", "v", "sig"};

        String[] s2 = new String[]{uploadPostId, photoTotal, albumId, isTail, PhotoApi.apiKey,
                String.valueOf(System.currentTimeMillis()), defaultPair.second, PhotoApi.sessionKey, "1.0", ""};

        JsonObject json = new JsonObject();

        // 在最前面插入 log_info 字段
        String[] keys = new String[s1.length + 1];
        System.arraycopy(s1, 0, keys, 1, s1.length);
        keys[0] = "log_info";
        String[] values = new String[s2.length + 1];
        System.arraycopy(s2, 0, values, 1, s2.length);
        values[0] = json.toJsonString();

        return buildMultipartBody(keys, values, data);
    }

    /**
     * Preconditions: both arrays are the same length, and the last pair is "sig" with a
     * placeholder value. All pairs except the last are signed, the signature is written into s2's
     * last slot (changing the caller's array), and each pair is written as a form field followed
     * by data as a JPEG file part. On any exception, such as null data, the trace is printed and
     * null is returned.
     */
    private static byte[] buildMultipartBody(String[] s1, String[] s2, byte[] data) {
        byte[] body = null;
        try {

            // 最后一项是 sig，不参与签名
            String[] recoder2 = new String[s1.length - 1];
            for (int i = 0; i < recoder2.length; i++) {
                Log.d("HttpProviderWrapper", s1[i] + "=" + s2[i]);
                // Only the signature text is cut to 50 characters; the field sent in the body
                // keeps the full value. An 80-character caption signs with its first 50 characters
                // and sends all 80.
                if (s2[i] != null && s2[i].length() > 50) {
                    recoder2[i] = s1[i] + "=" + s2[i].substring(0, 50);
                } else {
                    // A null value becomes "name=null" here, and StringBuffer.append also writes
                    // "null" into the body below, so both sides agree.
                    recoder2[i] = s1[i] + "=" + s2[i];
                }
            }
            String sig = PhotoApi.signStrings(recoder2, signKey);

            s2[s2.length - 1] = sig;

            StringBuffer params = new StringBuffer();
            for (int loc = 0; loc < s1.length; loc++) {

                // Each field is a part opened by the boundary line, then a Content-Disposition
                // header naming the field, a blank line, the value and CRLF.
                params = params.append("--").append("FlPm4LpSXsE").append("\r\n")
                        .append("Content-Disposition: form-data; name=\"" + s1[loc] + "\"\r\n\r\n").append(s2[loc])
                        .append("\r\n");
            }

            // The file part header names the upload after the current timestamp with a .jpg
            // extension; the image bytes are written right after it.
            byte[] HeaderBytes = params.append("--").append("FlPm4LpSXsE").append("\r\n")
                    .append("Content-Disposition: form-data;name=\"data\";filename=\"" + DateUtil.currentTimestamp()
                            + ".jpg\"\r\n")
                    .append("Content-Type: image/jpg\r\n\r\n").toString().getBytes("UTF-8");

            // Leading CRLF ends the binary part before the closing boundary with its trailing
            // "--".
            byte[] EndBytes = new StringBuilder().append("\r\n--").append("FlPm4LpSXsE").append("--\r\n").toString().getBytes("UTF-8");
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bos.write(HeaderBytes);
            bos.write(data);
            bos.write(EndBytes);
            body = bos.toByteArray();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Prefers uniq_key; this is the pair used by all upload body builders.
     */
    public static Pair<String, String> getDefaultAuthPair() {
        return (getAuthPair(true));
    }

    /**
     * Returns ("uniq_key", DeviceInfo.uniqKey) when useUniq is true and a uniq key is set,
     * otherwise ("client_info", the buildClientInfo JSON).
     */
    public static Pair<String, String> getAuthPair(boolean useUniq) {
        String key;
        String val;
        if (useUniq && TextUtils.isEmpty(DeviceInfo.uniqKey) == false) {
            key = "uniq_key";
            val = DeviceInfo.uniqKey;
        } else {
            key = "client_info";
            val = buildClientInfo();
        }
        return new Pair<String, String>(key, val);
    }

    /**
     * Dual-mode activity query by type; non-null return only when isGet is true.
     */
    public static HttpRequest getActivity(boolean isGet, int type, ResponseListener listener) {
        JsonObject params = createParams(isGet);
        params.putString("v", "1.0");
        params.putLong("type", type);
        String url = null;
        if (isGet) {
            url = baseUrl;
            params.putString("method", "xiaotie.getActivity");
        } else {
            url = baseUrl + "/xiaotie/getActivity";
        }
        HttpRequest request = buildRequest(url, params, listener);
        // 是否异步请求
        if (!isGet) {
            submitRequest(request);
            return null;
        } else {
            return request;
        }
    }

    /**
     * Registers the stored push token. The request is built by hand with no tag, so buildRequest's
     * signKey stamp is absent, and session_key is put explicitly whatever its value. onApiHost
     * keeps only the path, so the request goes to baseUrl's host.
     */
    public static void addPushToken(ResponseListener responseListener) {
        JsonObject params = createParams(false);
        // 获取 push 服务的 token
        String token = SettingsStore.getInstance().getToken();
        params.putString("token", token);
        params.putString("push_id", "29");
        // Reread from resources into a local that shadows the static appId field; both come from
        // the same resource string.
        String appId = TCameraApplication.getInstance().getResources().getString(R.string.appid);
        params.putString("app_id", appId);
        params.putString("session_key", sessionKey);
        params.putString("version", "1.0.0");
        HttpRequest request = new DefaultHttpRequest();
        request.setUrl(onApiHost("http://10.4.35.40:9168" + "/push/token/add"));
        request.setResult(params);
        request.setListener(responseListener);
        HttpProviderWrapper.getInstance().sendRequest(request);
    }

    /**
     * Exchanges the authorisation code stored in SettingsStore for an access token; app id and
     * secret come from AppConfig, and only the bare endpoint is logged.
     */
    public static void fetchWeixinToken(ShareCallback callback) {
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.weixin.qq.com/sns/oauth2/access_token");
        sb.append("?");
        sb.append("appid=");
        sb.append(AppConfig.wxAppId);
        sb.append("&");
        sb.append("secret=");
        sb.append(AppConfig.wxAppSecret);
        sb.append("&");
        sb.append("code=");
        sb.append(SettingsStore.getInstance().getWxCode());
        sb.append("&");
        sb.append("grant_type=");
        sb.append("authorization_code");
        Log.e("token", "url:https://api.weixin.qq.com/sns/oauth2/access_token");
        ThirdNetHttpTask task = new ThirdNetHttpTask(callback);
        task.execute(sb.toString());
    }

    /**
     * Order matters: the session and signing keys are replaced first so later requests use them,
     * then DeviceInfo is filled from the response, then non-empty third-party avatar and nickname
     * from settings override the server's values before the snapshot is saved. A missing account
     * DAO is silently ignored.
     */
    static void saveLoginSession(JsonObject json, Context context) {
        // 保存Session以备重用。

        String obj = json.getString("session_key");

        // assert checks are skipped unless assertions are enabled, so the value is stored whether
        // or not it was present.
        assert obj != null;
        sessionKey = obj;

        obj = json.getString("secret_key");
        assert obj != null;

        signKey = obj;

        DeviceInfo.userId = json.getLong("uid");
        DeviceInfo.userName = json.getString("user_name");
        DeviceInfo.serverLoginCount = json.getLong("login_count");
        DeviceInfo.headUrl = json.getString("head_url");
        DeviceInfo.vipUrl = json.getString("vip_url");
        DeviceInfo.vipIconUrl = json.getString("vip_icon_url");
        DeviceInfo.ticket = json.getString("ticket");
        DeviceInfo.webTicket = json.getString("web_ticket");
        DeviceInfo.uniqKey = json.getString("uniq_key");

        CommonUtils.logInfo("TestNewsWeb", "ServiceProvider Variables.ticket = " + DeviceInfo.ticket);

        // 获取 SERVER 返回的 session 之后再替换
        String thirdHeadUrl = SettingsStore.getInstance().getThirdHeadUrl();
        String thirdName = SettingsStore.getInstance().getThirdNikeName();
        if (!TextUtils.isEmpty(thirdHeadUrl)) {
            DeviceInfo.headUrl = thirdHeadUrl;
        }
        if (!TextUtils.isEmpty(thirdName)) {
            DeviceInfo.userName = thirdName;
        }

        // Narrowed to int from the long in the response; the same value is also kept in
        // DeviceInfo.serverLoginCount.
        loginCount = (int) json.getLong("login_count");

        if (loginCount == 0) {
            // commit writes synchronously, so the new-account flag is on disk before the account
            // is saved.
            SharedPreferences sharedPre = PreferenceManager.getDefaultSharedPreferences(context);
            sharedPre.edit().putBoolean("is_new_register_account_login", true).commit();
        }

        // A fresh object per login, so readers holding the old sessionParams keep the previous
        // snapshot. The signing key is stored under "srt_key".
        sessionParams = new JsonObject();
        sessionParams.putLong("uid", DeviceInfo.userId);
        sessionParams.putString("account", DeviceInfo.account);
        sessionParams.putString("pwd", DeviceInfo.password);
        sessionParams.putString("sessionkey", sessionKey);
        sessionParams.putString("ticket", DeviceInfo.ticket);
        sessionParams.putString("web_ticket", DeviceInfo.webTicket);
        sessionParams.putString("uniq_key", DeviceInfo.uniqKey);
        sessionParams.putString("srt_key", signKey);
        sessionParams.putString("head_url", DeviceInfo.headUrl);
        sessionParams.putLong("user_state", DeviceInfo.userState);

        // name is left out rather than stored as null when no user name is known.
        if (DeviceInfo.userName != null) {
            sessionParams.putString("name", DeviceInfo.userName);
        }

        // Both DAO calls sit in one try block, so if the DAO lookup fails, neither the account
        // save nor the head-photo update happens.
        try {
            ((AccountDao) DaoFactory.getInstance().getDao(DaoType.ACCOUNT)).saveAccount(sessionParams, context);
            ((AccountDao) DaoFactory.getInstance().getDao(DaoType.ACCOUNT)).updateHeadPhoto(context, null);
        } catch (NotFoundDaoException e) {
        }

    }

    /**
     * Builds the device description JSON used as client_info and as feedback context; the device
     * id is sent as both imei and uniqid, and "other" is the SIM operator followed by a comma.
     */
    public static String buildClientInfo() {
        JsonObject clientJson = new JsonObject();
        clientJson.putString("imsi", DeviceInfo.imsi + "");
        clientJson.putString("imei", DeviceInfo.deviceId);
        clientJson.putString("os", Build.VERSION.SDK + "_" + Build.VERSION.RELEASE);
        clientJson.putString("screen", DeviceInfo.screenSizeText);
        clientJson.putLong("from", AppInfo.getChannelId());
        clientJson.putString("uniqid", DeviceInfo.deviceId);
        clientJson.putString("version", AppInfo.getVersion());
        clientJson.putString("mac", DeviceInfo.macAddress);
        clientJson.putString("other", DeviceInfo.simOperator + ",");
        clientJson.putString("imsi", DeviceInfo.imsi + "");
        clientJson.putLong("terminal_type", 2L);
        clientJson.putLong("os_type", 11);
        clientJson.putString("model", Build.MODEL);

        String jsonString = clientJson.toJsonString();
        return jsonString;
    }

    /**
     * Only catches failures while starting the thread; errors inside the lookup are handled within
     * startRouterThread.
     */
    public static void lookupRouterSafely(ResponseListener rl) {
        try {
            startRouterThread(rl);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stats string for index 0, used as the "misc" field of photo uploads.
     */
    private static String getMiscInfo() {
        return CommonUtils.buildStatsParam(TCameraApplication.getInstance(), 0).intern();
    }

    /**
     * Path-mode only; no method-mode form exists, so it cannot be batched.
     */
    public static void getIndividualInfo(ResponseListener rl) {
        JsonObject params = createParams(false);
        params.putString("v", "1.0");
        HttpRequest request = buildRequest(baseUrl + "/xiaotie/getIndividualInfo ", params, rl);
        submitRequest(request);
    }

    public static void getIndividualCardList(ResponseListener rl) {
        JsonObject params = createParams(false);
        params.putString("v", "1.0");
        HttpRequest request = buildRequest(baseUrl + "/xiaotie/getIndividualCardList ", params, rl);
        submitRequest(request);
    }

    /**
     * Uses the client_info auth field and sends the device id as the token.
     */
    public static void getPushList(ResponseListener rl) {
        JsonObject params = createSignedParams(false, false);
        params.putString("v", "1.0");
        params.putString("token", DeviceInfo.deviceId);
        HttpRequest request = buildRequest(baseUrl + "/xiaotie/getPush", params, rl);
        submitRequest(request);
    }

    /**
     * Runs the router lookup on a new background thread, so rl.onResponse is called on that thread
     * with a null request. The host comes from baseUrl through onApiHost, and only the first line
     * of the reply is parsed. IO failures are printed and rl is not called.
     */
    private static void startRouterThread(final ResponseListener rl) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                StringBuilder sb = new StringBuilder();
                sb.append(onApiHost(talkTestUrl));

                sb.append("/router/dns?appid=");
                sb.append(PhotoApi.routerAppId);

                sb.append("&appname=");
                sb.append(TCameraApplication.getInstance().getResources().getString(R.string.e_app_name));

                sb.append("&uid=");
                sb.append(DeviceInfo.userId);

                sb.append("&version=");
                sb.append(TCameraApplication.getInstance().getResources().getString(R.string.version));
                String url = sb.toString();
                Log.e("routerdev", url);
                try {

                    URL urL = new URL(url);
                    InputStream in = urL.openStream();

                    BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                    String input;

                    // Only the first line is read; a reply spread over several lines would be cut
                    // off before parsing.
                    input = br.readLine();
                    br.close();
                    JsonValue parse = parseResponse(input.getBytes(), null);
                    rl.onResponse(null, parse);

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

}
