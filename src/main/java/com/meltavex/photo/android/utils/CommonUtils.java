/*
 * Static helpers that the photo app calls from many places: unit conversion, toasts, file logging,
 * crash reports, shared-preference lists, network checks, storage directories, downloads, weather
 * lookups and WebView cookies. Most helpers reach the platform through TCameraApplication's
 * context, and several read or write static session fields in DeviceInfo and PhotoApi. As a
 * result, putAccountExtras and syncCookies pass along whatever loadDefaultAccount or other code
 * last stored there. File logging goes through getCacheSubDir and append routines that delete and
 * recreate a log file once it passes a size cap. Most logging is switched by the shared
 * debugEnabled flag.
 */
package com.meltavex.photo.android.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.AppInfo;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.dao.AccountDao;
import com.meltavex.photo.android.dao.DaoFactory;
import com.meltavex.photo.android.dao.DaoType;
import com.meltavex.photo.android.dao.NotFoundDaoException;
import com.meltavex.photo.android.utils.download.ApkDownloadManager;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.net.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Every member is static, so no instance is ever needed; shared state lives in the public static
 * fields below and in DeviceInfo.
 */
public class CommonUtils
{

	private static char sentinelChar = 'c';
	/**
	 * When false, logInfo, logVerbose, logLongVerbose, logWithCaller, appendLogFile and the
	 * file-writing part of appendPublishLog do nothing; it starts as true.
	 */
	public static boolean debugEnabled = true;
	
    /**
     * Time in milliseconds of the last click that isRepeatedClick accepted; it starts at zero, so
     * the first check passes.
     */
    public static long lastClickTime;
	public static String lockTag = "lock";
	
	public static final AtomicBoolean enabledFlag = new AtomicBoolean(true);
	
	/**
	 * Matches text that starts with the literal 回复, then one or more non-colon characters, an
	 * ASCII or full-width colon, then one or more non-colon characters; the end is not anchored,
	 * so trailing text is allowed.
	 */
	static final Pattern replyPattern = Pattern
	        .compile("^回复[^:：]+[:：][^:：]+");
	
	/**
	 * Matches only a whole string of the form "[left--right]" with no square brackets inside
	 * either part; for example "[a--b]" matches, while "[a--b] x" does not.
	 */
	static final Pattern bracketTagPattern = Pattern
	        .compile("^\\[[^\\[\\]]+--[^\\[\\]]+\\]$");
	
	public static final String[] specialDeviceModels = new String[]{
		"MI-ONE Plus",
		"GT-I9100",
		"HTC Incredible S",
		"N7000",
		"GT-N7000",
		"HTC Desire S",
		"HUAWEI A199",
		"i579"
	};
	
	/**
	 * Converts dp to pixels, rounding to nearest by adding 0.5 before truncation; with density 1.5
	 * and dp 3 it computes 4.5 + 0.5 = 5.0 and returns 5.
	 */
	public static int dpToPx(int dp) {
		float density;
		// A density of zero means the cached value has not been set yet, so the display metrics
		// are read from the application context instead.
		if(DeviceInfo.pixelDensity != 0){
			density = DeviceInfo.pixelDensity;
		}else{
			DisplayMetrics metrics = TCameraApplication.getContext().getResources().getDisplayMetrics();
			density = metrics.density;
		}
		return (int) (dp * density + 0.5);
	}
	
	/**
	 *
	 * [获取外部缓存中保存崩溃日志的文件夹]<br/>
	 * 
	 * @return 文件夹，不可用时返回null
	 */
	public static File getCrashLogDir(Context context) {
		  // Ignores its context argument and uses the application context; the result is a crash
		  // folder under the external cache, created if needed, or null when there is no external
		  // cache or mkdirs fails.
		  File result = null;
		  File sub = null;
		  File parent = TCameraApplication.getContext().getExternalCacheDir();
          if (parent != null) {
              sub = new File(parent, "renren_log");
              if (null != sub) {
                  sub = new File(sub, "crash");
              }
              if (null != sub && (sub.exists() || sub.mkdirs())) {
                  result = sub;
              }
          }
          return result;
	}

	public static String createCrashFileName() {
		long time = System.currentTimeMillis();
		// The pattern has one-second resolution, so two calls in the same second give the same
		// name and writeFileLog appends the second report to that file.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss");
		return "crash-" + sdf.format(time) + ".txt";
	}
	

	  /**
     * 
     * 构建统计参数：显示时长、网络状态、网络类型
     * 
     * @param context
     * @param displayTime
     * @return String
     */
    public static String buildStatsParam(Context context, int displayTime) {
        // A zero displayTime is left out and only the commas remain; displayTime 5 with a network
        // up but not Wi-Fi gives "5,0,2", and zero with Wi-Fi gives ",0,1".
        StringBuilder sb = new StringBuilder();
        if (displayTime != 0) {
            sb.append(displayTime);
        }
        /* 0表示有网络，1表示无网络 */
        sb.append(",").append(isNetworkAvailable(context, false) ? "0" : "1");
        /* 1表示wifi，2表示非wifi */
        sb.append(",").append(isWifi(context) ? "1" : "2");
        return sb.toString();
    }
    

	public static String getWeekdayName(Date date){
		String[] weekArray = new String[] { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int week_index = cal.get(Calendar.DAY_OF_WEEK)-1; // 一周中的某一天，星期天是1所以需要减1
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so the index runs from 0 to 6; this guard only
		// clamps an out-of-range value to Sunday.
		if(week_index < 0){
			week_index = 0;
		}
		return weekArray[week_index];
	}	
    
	/**
	 * 
	 * [从SharedPreference取出arraylist]<br/>
	 * 
	 * @param key
	 * @return
	 */
	public static ArrayList getStringListPref(Context context, String key) {
		// Reads a list that putStringListPref stored as a JSON array string in the default
		// preferences; a missing key gives an empty list, never null.
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		String jsonStr = settings.getString(key, null);
		ArrayList list = new ArrayList();
		if (jsonStr != null) {
			try {
				// If the stored text is not a valid JSON array, the constructor throws before
				// anything is added, so the method returns an empty list.
				JSONArray arr = new JSONArray(jsonStr);
				for (int i = 0; i < arr.length(); i++) {
					// optString turns each element into its string form, so numbers or nested
					// values come back as strings.
					list.add(arr.optString(i));
				}
			} catch (final JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * 
	 * 用资源id显示toast
	 * 
	 * @param resId
	 * @param longShow
	 * @return void
	 */
	public static void showToastById(final int resId, boolean longShow) {
		// Does nothing before the application context exists; resId must name a string resource,
		// or getString throws Resources.NotFoundException.
		if (TCameraApplication.getContext() != null) {
			String content = TCameraApplication.getContext().getResources().getString(resId);
			showToast(content, longShow);
		}
	}
	
	/**
	 * 
	 * [用来将arraylist存入SharedPreference]<br/>
	 * 
	 * @param context
	 * @param key
	 * @param list
	 * @param clean
	 */
	public static void putStringListPref(Context context, String key,
			ArrayList list, boolean clean) {
		Log.d("mUnSelectAlbumIdList", "putStringArrayPref");

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);

		SharedPreferences.Editor editor = settings.edit();
		// The removal is queued in the same editor as the put below, and both are applied together
		// by the commit.
		if (clean && settings.getString(key, null) != null) {
			editor.remove(key);
		}
		JSONArray arr = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			arr.put(list.get(i));
		}
		// An empty list stores null, which SharedPreferences.Editor treats the same as removing
		// the key, so getStringListPref then returns an empty list.
		if (!list.isEmpty()) {
			editor.putString(key, arr.toString());
		} else {
			editor.putString(key, null);
		}
		// commit writes synchronously on the calling thread and returns a success flag, which is
		// not checked here.
		editor.commit();
	}
	
	/**
	 * [记录Crash到文件]<br/>
	 * 
	 * @param context
	 * @param throwable
	 * @param config
	 */
	public static void logCrashToFile(final Context context,
			final Throwable throwable, final CrashReporterConfig config) {
		// Builds one text report (stack traces, app version, open activities, an optional token,
		// the time, and all Build fields) and appends it to a time-named file. It tries the
		// external crash folder first and the internal cache second, and gives up if neither can
		// be created.
		File cacheDir = getCrashLogDir(context);
		// 获取不到SD卡目录，就使用系统默认为APP留的目录
		if (null == cacheDir) {
			cacheDir = getCrashLogFallbackDir(context);
		}
		// 还失败就只返回
		if (null == cacheDir) {
			Log.e("logCrashOnFile", "logCrashOnFile(), log cache dir create failed");
			return;
		}

		// The whole report is built in this StringWriter through printWriter, and it is turned
		// into one string only after every section has been appended.
		StringWriter sw = new StringWriter();
		PrintWriter printWriter = new PrintWriter(sw);
		throwable.printStackTrace(printWriter);
		Throwable cause = throwable.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		// 收集包信息
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				String versionName = packageInfo.versionName;
				printWriter.append("\r\n" + versionName);
				int versionCode = packageInfo.versionCode;
				printWriter.append("\r\nversionCode=" + versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("logCrashOnFile", "Error while collect package info", e);
		}
		// 获取 activity名称
		Stack<Activity> activityStack = ActivityStack.getInstance()
				.getActivities();
		// Activity names are joined in stack order, each followed by a separator, so two
		// activities give "A   ->   B   ->   " with a trailing arrow.
		if (activityStack != null) {
			String activityName = "";
			for (Activity activity : activityStack) {
				String className = activity.getClass().getSimpleName();
				activityName += className;
				activityName += "   ->   ";
			}
			printWriter.append("\r\nactivity:" + activityName);
		}
		// The token is added only when a config is given and its token is non-empty.
		if (config != null) {
			String token = config.getReportToken();
			if (!TextUtils.isEmpty(token)) {
				printWriter.append("\r\n" + token);
			}
		}
		// 统计信息
		long time = System.currentTimeMillis();
		// The crash time uses underscores throughout, which differs from the dash-separated
		// pattern that createCrashFileName uses for the file name.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		printWriter.append("\r\n" + "crashTime=" + sdf.format(time));
		// These two lines are fixed placeholder text, so every report carries the same values
		// here.
		printWriter.append("\r\n" + "buildTime=<unknown>");
		printWriter.append("\r\n" + "fromid=<unknown>");
		// 收集设备信息
		Field[] fields = Build.class.getDeclaredFields();
		// Each Build field is read with get(null), which works for static fields; a field that
		// throws is logged and skipped, and the loop moves on to the next one.
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				String text = field.getName() + ": " + field.get(null);
				printWriter.append("\r\n" + text);
			} catch (Exception e) {
				Log.e("logCrashOnFile",
						"Error while collect crash info", e);
			}
		}
		String error = sw.toString();
		printWriter.close();

		try {
			// The report URL is not a valid file name, so a time-stamped name is always
			// generated inside the log directory.
			String fileName = CommonUtils.createCrashFileName();
			// writeFileLog appends to an existing file with the same name, and it deletes and
			// recreates the file first if it is over 500000 bytes.
			CommonUtils.writeFileLog(error, cacheDir.getAbsolutePath(),
					fileName);
		} catch (Exception e) {
			Log.e("logCrashOnFile",
					"an error occured while writing report file...", e);
		}
	}
	
	
	/**
	 * Copies the current session, read from the static DeviceInfo and PhotoApi fields, into the
	 * intent under fixed keys; the receiving side must read the same key names.
	 */
	public static void putAccountExtras(Intent intent) {
		intent.putExtra("user_id", DeviceInfo.userId);
		intent.putExtra("account", DeviceInfo.account);
		intent.putExtra("password", DeviceInfo.password);
		intent.putExtra("ticket", DeviceInfo.ticket);
		intent.putExtra("web_ticket", DeviceInfo.webTicket);
		intent.putExtra("uniq_key", DeviceInfo.uniqKey);
		intent.putExtra("user_name", DeviceInfo.userName);
		intent.putExtra("session_key", com.meltavex.photo.net.PhotoApi.sessionKey);
		intent.putExtra("secret_key", com.meltavex.photo.net.PhotoApi.signKey);
	}
	/**
	 * 隐藏软键盘
	 * @param view
	 */
	public static void hideKeyboard(View view){
		// Uses the application context rather than the view's own context; a flags value of 0
		// hides the keyboard without any extra conditions.
		if(TCameraApplication.getContext() != null){			
			InputMethodManager imm = (InputMethodManager) TCameraApplication.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	/**
	 * A null stream is ignored, and any exception from close is swallowed, so this never throws.
	 */
	public static void closeQuietly(final InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (final Exception e) {
				// ignore
			}
		}
	}

	public static void closeQuietly(final OutputStream os) {
		if (os != null) {
			try {
				os.close();
			} catch (final Exception e) {
				// ignore
			}
		}
	}
	
	
	/**
	 * Null content is dropped here, so the toast-cancel branch in showToastOnUiThread is reached
	 * only by calling that method directly with null.
	 */
	public static void showToast(final CharSequence content,
			final boolean longShow) {
		if (null != content) {
			Log.d("LbsGroupScreen", content.toString());
			showToastOnUiThread(content, longShow, true);
		}
	}
	
	/**
	 * 
	 * 在UI线程中显示Toast，needDo为false时不显示
	 * @param content
	 * @param longShow
	 * @param needDo
	 * @return void
	 */
	public static void showToastOnUiThread(final CharSequence content,final boolean longShow,boolean needDo){
		// Posts the work to the application handler instead of showing the toast directly; when
		// needDo is false, nothing is posted at all.
		if (needDo) {
			TCameraApplication.getHandler().post(new Runnable() {
				public void run() {
					// A single Toast is created lazily and kept in DeviceInfo.toast, so each new
					// message replaces the text of the one on screen instead of queuing behind it.
					if (DeviceInfo.toast == null
							&& TCameraApplication.getContext() != null) {
						DeviceInfo.toast = Toast.makeText(TCameraApplication.getContext()
								.getApplicationContext(),
								"", Toast.LENGTH_LONG);
					}
					if (null != DeviceInfo.toast) {
						// Passing null content hides the shared toast instead of showing it.
						if (null == content) {
							// 取消 toast
							DeviceInfo.toast.cancel();
						} else {
							DeviceInfo.toast.setText(content);
							DeviceInfo.toast.setDuration(longShow ? Toast.LENGTH_LONG
									: Toast.LENGTH_SHORT);
							DeviceInfo.toast.show();
						}
					}
				}
			});
		}
	}
	/**
	 * A String target is used as the prefix as-is; any other object is replaced by its simple
	 * class name, and a null target logs only the content.
	 */
	public static void logInfo(Object target, String content) {
		if (debugEnabled) {
			if (null != target) {
				if (target instanceof String) {
					Log.i("photoapp", target + ":" + content);
				} else {
					Log.i("photoapp", target.getClass().getSimpleName() + ":"
							+ content);
				}
			} else {
				Log.i("photoapp", content);
			}
		}
	}
	/**
	 * Writes a line such as "=====:Foo----->text" for a String target "Foo"; for other targets the
	 * fully qualified class name is used instead.
	 */
	public static void logVerbose(Object target, String tag, String text) {
		if (debugEnabled) {
			StringBuilder builder = new StringBuilder("=====");
			builder.append(":");
			if (null != target) {
				if (target instanceof String) {
					builder.append(target);
				} else {
					builder.append(target.getClass().getName());
				}
			}
			builder.append("----->").append(text);
			Log.v(tag, builder.toString());
			try {
				// Only the raw text goes to the log file, without the decoration; any failure,
				// including an Error, is swallowed.
				appendLogFile(text);
			} catch (Throwable e) {
				// Ignore
			}
		}
	}
	/**
	 * Prefers a subfolder of the external cache and falls back to the internal cache; it returns
	 * null when neither can be read and written.
	 */
	public static String getCacheSubDir(String subDir) {
		 // 优先使用SD卡
        File parent = TCameraApplication.getContext().getExternalCacheDir();
        if (parent != null) {
            File privateFile = new File(parent, subDir);
            if (!privateFile.exists()) {
                privateFile.mkdirs();
            }
            // The result of mkdirs is not checked; these access checks decide whether the folder
            // counts as usable.
            if (privateFile.canRead() && privateFile.canWrite()) {
               return privateFile.getAbsolutePath();
            }
        }
        
        // 尝试使用系统为APP留的可读缓存空间
        parent = TCameraApplication.getContext().getCacheDir();
        if (parent != null) {
            File privateFile = new File(parent, subDir);
            if (!privateFile.exists()) {
            	privateFile.mkdirs();
            }
            if (privateFile.canRead() && privateFile.canWrite()) {
            	return privateFile.getAbsolutePath();
            }
        }

        return null; // 都找不到就直接返回空
	 }
	/**
	 * Appends text to log.txt in the cache log folder, starting a fresh file once it is over
	 * 100000 bytes.
	 */
	public static void appendLogFile(String text) {
		if (debugEnabled) {
			FileOutputStream fos = null;
			try {
				File privateFile;
				String cacheSubDir = CommonUtils.getCacheSubDir("renren_log");
				// If getCacheSubDir returned null, this File constructor throws
				// NullPointerException, and the catch below swallows it, so nothing is written.
				privateFile = new File(cacheSubDir);

				if (!privateFile.exists()) {
					privateFile.mkdirs();
				}
				File file = new File(privateFile , "log.txt");
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					long length = file.length();
					if (length > 100000) {// 100K
						try {
							file.delete();
							file.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// Each entry is written with a leading CRLF and encoded in the platform default
				// charset.
				text = "\r\n" + text;
				fos = new FileOutputStream(file, true);
				fos.write(text.getBytes());
				fos.close();
				fos = null;
			} catch (Exception e1) {
				e1.printStackTrace();
				return;
			}
		}
	}
	
	/**
	 * Delegates through startDownloadDefault to startDownloadWithBrowser with a null bundle.
	 */
	public static void startDownload(String url, Context context) {
		startDownloadDefault(url, context);
	}

	public static void startDownloadWithBrowser(final String url,final Context context,Bundle bundle) {
		try {
            if (null != url && !url.equals("") && (!TextUtils.isEmpty(url))) {
            	// Only the result codes 3 and 0 produce a centered toast; any other code returns
            	// silently.
            	int result=ApkDownloadManager.getInstance().startDownload(context,url);

                switch (result){
                	case 3:{
                		Toast toast=Toast.makeText(context, "已加入系统浏览器下载",Toast.LENGTH_LONG);
                		toast.setGravity(Gravity.CENTER,0,0);
                		toast.show();
                		break;
                	}
                	case 0:{
                		Toast toast=Toast.makeText(context, "已加入下载队列",Toast.LENGTH_LONG);
                		toast.setGravity(Gravity.CENTER,0,0);
                		toast.show();
                		break;
                	}
                	default:{
                		break;
                	}
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("photoapp", "Erro Methods.java startDownloadWithBrowser:: No Activity to handle the URI");
            // Any exception, including one thrown by the download manager, ends in a short error
            // toast posted through the handler.
            showToastOnUiThread(TCameraApplication.getContext().getResources().getString(R.string.error_open_url_failue),false,true);
        }
	}

	/**
	 * Splits long text into chunks of 4000 characters by recursion; a 9000-character text logs
	 * 4000, 4000 and then 1000 characters.
	 */
	public static void logLongVerbose(String tag, String text) {
		if (debugEnabled) {
			if (text.length() > 4000) {
				Log.v(tag, text.substring(0, 4000));
				// 递归做完整的打印
				CommonUtils.logLongVerbose(tag, text.substring(4000));
			} else {
				Log.v(tag, text);
			}
		}
	}

	/**
	 * Unlike the other file loggers, this one ignores debugEnabled; it also echoes the whole text
	 * to the error log before writing.
	 */
	public static void writeFileLog(String text, String fileLocation,
			String fileName) {
			FileOutputStream fos = null;
			try {
				Log.e("logOnFile", text);
				File privateFile = null;
				privateFile = new File(fileLocation);

				if (!privateFile.exists()) {
					privateFile.mkdirs();
				}
				File file = new File(privateFile, fileName);
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					// A file over 500000 bytes is deleted and recreated, so the new entry starts
					// an empty file.
					long length = file.length();
					// 日志文件超过500K时重建
					if (length > 500000) {
						try {
							file.delete();
							file.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				text = "\r\n" + text;
				fos = new FileOutputStream(file, true);
				fos.write(text.getBytes());
				fos.close();
				fos = null;
			} catch (Exception e1) {
				e1.printStackTrace();
				return;
			}
	}

	/**
	 * Copies in 1 KB chunks and returns true on success or when an existing target is kept; it
	 * returns false if the source is missing, unreadable, or copying throws.
	 */
	public static boolean copyFile(String oldPath, String newPath,
			boolean overWrite) {
		int byteread = 0;
		File fileReplace = new File(newPath);
		if (fileReplace.exists()) {
			// With overWrite false, an existing target counts as success even though nothing is
			// copied.
			if (!overWrite) {
				return true;
			}
			fileReplace.delete();
		}
		try {
			File oldfile = new File(oldPath);
			if (!oldfile.exists()) { // 文件不存在时
				return false;
			} else if (!oldfile.canRead()) {
				return false;
			}
			InputStream inStream = new FileInputStream(oldPath); // 读入原文件
			FileOutputStream fs = new FileOutputStream(newPath);
			byte[] buffer = new byte[1024];
			// The loop stops at the first read that returns zero or less; FileInputStream returns
			// -1 at end of file.
			while ((byteread = inStream.read(buffer)) > 0) {
				fs.write(buffer, 0, byteread);
			}
			inStream.close();
			fs.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Same as logThrowable.
	 */
	public static void logException(Throwable tr) {
		logThrowable(tr);
	}

	/**
	 * Prints the full stack trace to standard error and also hands it to appendLogFile, which
	 * writes it only while debugEnabled is true.
	 */
	public static void logThrowable(Throwable tr) {
		StringWriter sw;
		sw = new StringWriter();
		tr.printStackTrace(new PrintWriter(sw));
		System.err.println(sw);
		CommonUtils.appendLogFile(sw.toString());
	}
	
	 /**
     * 检查当前网络是否可用
     * 
     * @param context
     * @param showMsg
     * @return
     */

    public static boolean isNetworkAvailable(Context context, boolean showMsg) {
        // Counts as available when there is an active network that reports isAvailable; it does
        // not require the network to be connected, and showMsg has no effect here.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {
            return false;
        }
        return true;
    }
    /**
	 * 
	 * [判断手指在不在某一个View内，主要用来控制区域性的键盘显示和隐藏的判断]
	 * <br/>
	 * 
	 * @param view
	 * @param ev
	 * @return
	 */
	public static boolean isTouchInsideView(View view, MotionEvent ev) {
		// Both the view bounds and the touch point are in screen coordinates; Rect.contains treats
		// the right and bottom edges as outside.
		Rect rect = new Rect();
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		rect.left = location[0];
		rect.top = location[1];
		rect.right = location[0] + view.getWidth();
		rect.bottom = location[1] + view.getHeight();
		return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
	}

	 /**
     * 检查解析Error，有错误时自动弹出toast
     * 
     * @param hr
     * @param ret
     * @return
     */
    public static boolean checkResponseError(HttpRequest hr, JsonObject ret) {
        // Same as the three-argument form with inUi true, so errors always post a toast.
        return checkResponseError(hr, ret, true);
    }
	     
    public static boolean checkResponseError(HttpRequest hr, JsonObject ret,boolean inUi) {
        if (ret == null) {
            showToastOnUiThread(TCameraApplication.getContext().getResources().getString(R.string.methods_noerror_null_response),false,inUi);
            return false;
        }
        // Either key marks the response as failed; the toast shows error_msg, even when only
        // error_code is present.
        if (ret.hasKey("error_code") || ret.hasKey("error_msg")) {
            showToastOnUiThread(ret.getString("error_msg"),false,inUi);
            return false;
        } else {
            return true;
        }
    }

    /**
	 * 删除一个文件，或递归删除目录下的文件（目录本身不删除）
	 * 
	 * @param file
	 * @return boolean, 始终返回假
	 */
	public static boolean deleteRecursively(File file) {
		// Plain files are deleted, but every directory, the top one and all nested ones, is kept
		// and only emptied, so a tree of empty folders remains.
		try {
			if (null != file && file.exists()) {
				if (file.isFile()) {
					file.delete();
				} else if (file.isDirectory()) {
					File[] files = file.listFiles();
					if (null != files) {
						for (int i = 0; i < files.length; i++) {
							deleteRecursively(files[i]);
						}
					}
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Unlike dpToPx, there is no fallback here, so while DeviceInfo.pixelDensity is still 0 every
	 * input maps to 0.
	 */
	public static int scaleByDensity(int originVal) {
        int value = (int) (originVal * DeviceInfo.pixelDensity + 0.5);
        return value;
    }
	/**
	 *
	 * [获取外部缓存不可用时使用的保存日志的文件夹]<br/>
	 * 
	 * @param context
	 * @return
	 */
	
	public static File getCrashLogFallbackDir(Context context) {
		// Uses the passed context's internal cache, with the same folder layout that
		// getCrashLogDir uses on external storage.
		File dir = new File(context.getCacheDir(), "renren_log");
		if (null != dir) {
			dir = new File(dir, "crash");
		}
		// The empty branch keeps dir when it exists or was just created; otherwise the method
		// returns null.
		if (null != dir && (dir.exists() || dir.mkdirs())) {
		} else {
			dir = null;
		}
		return dir;
	}

	/**
	 * Produces names such as crash-<time>-<userId>-.txt, with underscores in the time and a dash
	 * before the extension.
	 */
	public static String createCrashFileNameWithUser() {
		long time = System.currentTimeMillis();
		StringBuilder buf = new StringBuilder();
		buf.append("crash-");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		buf.append(sdf.format(time));
		buf.append("-");
		buf.append(DeviceInfo.userId);
		buf.append("-.txt");
		return buf.toString();
	}
	/**
	 * Resolves the string through the application context and always asks for the toast to be
	 * shown.
	 */
	public static void showToastWithDefaultContext(int resourceId,
			boolean longShow) {
		showToastOnUiThread(TCameraApplication.getContext().getString(resourceId),
				longShow, true);
	}
	/**
	 * Always writes to logcat; only while debugEnabled is true does it also append to
	 * publish_log.txt, which is reset once it exceeds 2 MB (2097152 bytes).
	 */
	public static void appendPublishLog(String text) {
		Log.i("publish_trace", text);
		if (debugEnabled) {
			FileOutputStream fos = null;
			try {
				File privateFile = null;
				String cacheSubDir = CommonUtils.getCacheSubDir("renren_log");
				privateFile = new File(cacheSubDir);
				if (!privateFile.exists()) {
					privateFile.mkdirs();
				}
				File file = new File(privateFile , "publish_log.txt");
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					long length = file.length();
					if (length > 1024 * 1024 * 2) {// 2M
						try {
							file.delete();
							file.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				text = "\r\n" + text;
				fos = new FileOutputStream(file, true);
				fos.write(text.getBytes());
				fos.close();
				fos = null;
			} catch (Exception e1) {
				e1.printStackTrace();
				return;
			}
		}
	}
	 /**
	  * Passes a null bundle to startDownloadWithBrowser.
	  */
	 public static void startDownloadDefault(String url, Context context) {
		 startDownloadWithBrowser(url, context,null);
	    }
	/**
	 * MATCH_DEFAULT_ONLY limits the query to activities that accept CATEGORY_DEFAULT, the same set
	 * startActivity can launch for an implicit intent.
	 */
	public static boolean canResolveIntent(Intent intent) {
	        List<ResolveInfo> list = TCameraApplication.getContext().getPackageManager().queryIntentActivities(
	                intent, PackageManager.MATCH_DEFAULT_ONLY);
	        return list != null && list.size() > 0;
	    }
	public static boolean checkFileValid(File file) {
		return false;
	}

	/**
	 * Reads the whole stream into memory and returns null for a null stream, an I/O failure or
	 * OutOfMemoryError.
	 */
	public static byte[] readStreamToBytes(InputStream is) {
		byte[] data = null;
		// 避免读取大图像时，出现抛异常情况。
		if (null != is) {
			ByteArrayOutputStream baos = null;
			try {
				baos = new ByteArrayOutputStream();

				// A 100 KB buffer keeps the number of reads low for large images.
				byte[] buffer = new byte[102400];
				int count = 0;
				while (-1 != (count = is.read(buffer))) {
					baos.write(buffer, 0, count);
				}
				data = baos.toByteArray();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				// 捕获OOM异常
				e.printStackTrace();
			} finally {
				// The caller's stream is always closed here, whether or not reading succeeded.
				closeQuietly(is);
				closeQuietly(baos);
			}
		}
		return data;
	}
	/**
	 * Tags the log line with the caller's simple class name and prefixes the caller's method name
	 * and line number, read from a fresh stack trace.
	 */
	public static void logWithCaller(String content) {

		if (debugEnabled) {
			try {
				Throwable th = new Throwable().fillInStackTrace();
				StackTraceElement[] stackTrace = th.getStackTrace();
				// Index 0 is this method and index 1 is its direct caller; calling it through
				// another helper would report that helper instead.
				StackTraceElement stackTraceElement = stackTrace[1];
				if (stackTraceElement != null) {
					String tag = "";
					tag += stackTraceElement.getClassName();
					// Keeps only the text after the last dot, so "a.b.Foo" becomes the tag "Foo".
					tag = tag.substring(tag.lastIndexOf(".") + 1);

					String text = "";
					text += stackTraceElement.getMethodName() + "->"
							+ stackTraceElement.getLineNumber() + ": ";
					text += content;
					Log.d(tag, text);
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Compares thread identity with the thread that the application recorded as its main thread.
	 */
	public static boolean isMainThread() {
		if (TCameraApplication.getMainThread() == Thread.currentThread()) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Build.VERSION.SDK is a string, so it is parsed here; a parse failure is logged and treated
	 * as below the level.
	 */
	public static boolean isSdkAtLeast(int level) {
		try {
			int sdkLevel = Integer.parseInt(Build.VERSION.SDK);
			if (sdkLevel >= level) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Loads saved accounts through the account DAO and copies the first one marked isdefault "1"
	 * into the static session fields of DeviceInfo and PhotoApi. It returns false when there is no
	 * DAO, no accounts, or no default.
	 */
	public static boolean loadDefaultAccount(Context context) {
		AccountDao accountDao;
		try {
			accountDao = (AccountDao) DaoFactory.getInstance().getDao(DaoType.ACCOUNT);
		} catch (NotFoundDaoException e) {
			e.printStackTrace();
			accountDao = null;
		}
		if (accountDao != null) {
			JsonObject accounts = accountDao.loadAccounts(context);
			if (accounts != null) {
				String[] keys = accounts.getKeys();
				// An empty account map returns false before any session field is touched.
				if (keys == null || keys.length < 1) {
					return false;
				}
				JsonObject defaultAccount = null;
				for (int i = 0; i < keys.length; i++) {
					JsonObject account = accounts.getJsonObject(keys[i]);
					if (account != null) {
						// The loop returns at the first match, so when several accounts are marked
						// default, the first key returned by getKeys wins.
						if (account.getString("isdefault").equals("1")) {
							defaultAccount = account;
							DeviceInfo.userId = defaultAccount.getLong("uid");
							DeviceInfo.account = defaultAccount.getString("account");
							DeviceInfo.password = defaultAccount.getString("pwd");
							DeviceInfo.ticket = defaultAccount.getString("ticket");
							DeviceInfo.webTicket = defaultAccount.getString("web_ticket");
							DeviceInfo.uniqKey = defaultAccount.getString("uniq_key");
							DeviceInfo.userName = defaultAccount.getString("name");
							DeviceInfo.headUrl = defaultAccount.getString("head_url");
							com.meltavex.photo.net.PhotoApi.sessionKey = defaultAccount.getString("sessionkey");
							com.meltavex.photo.net.PhotoApi.signKey = defaultAccount.getString("srt_key");
							// A missing session key is stored as an empty string so later requests
							// never see null; the sign key gets no such substitution.
							if (com.meltavex.photo.net.PhotoApi.sessionKey == null)
								com.meltavex.photo.net.PhotoApi.sessionKey = ""; 
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	/**
	 * Groups numeric weather codes into seven drawables; codes not listed, such as 25 and 26, fall
	 * to the cloudy icon by default.
	 */
	public static int getWeatherIcon(int code) {
		int icon = R.drawable.weather_cloudy;
		switch (code) {
		case 13:
		case 14:
		case 15:
		case 16:
		case 41:
		case 43:
		case 46:
			// 雪图标
			icon = R.drawable.weather_snow;
			break;
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 17:
		case 18:
		case 35:
		case 37:
		case 38:
		case 39:
		case 40:
		case 42:
		case 45:
		case 47:
			// 雨图标
			icon = R.drawable.weather_rainy;
			break;
		case 19:
		case 20:
		case 21:
		case 22:
			// 雾图标
			icon = R.drawable.weather_fog;
			break;
		case 0:
		case 1:
		case 2:
		case 23:
		case 24:
			// 风图标
			icon = R.drawable.weather_windy;
			break;
		case 27:
		case 28:
		case 29:
		case 30:
		case 44:
			// 多云图标
			icon = R.drawable.weather_cloudy;
			break;
		case 32:
		case 31:
		case 36:
			// 晴图标
			icon = R.drawable.weather_clear;
			break;
		case 34:
		case 33:
			// 多云转晴图标
			icon = R.drawable.weather_cloudy_2_clear;
			break;
		default:
			icon = R.drawable.weather_cloudy;
		}
		return icon;
	}
	/**
     * 
     * @param context
     * @return 1=Wifi 2=非wifi（手机流量）或无网络
     */

    public static int getNetworkType(Context context) {
        // Only the active network's type is checked, so Ethernet or any other non-Wi-Fi type also
        // returns 2.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        if (networkInfo == null) {
            return 2;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return 2;

    }
    /**
     * 
     * 检查是否有已连接的网络，API 11 以下直接视为已连接
     * @return
     */
    public static boolean isNetworkConnected() {
        // Below API 11 the check is skipped and the device is assumed to be connected.
        if (!isSdkAtLeast(11)) {
            return true;
        }
        ConnectivityManager connectivity = (ConnectivityManager) TCameraApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connectivity.getActiveNetworkInfo();
        NetworkInfo[] allInfo = connectivity.getAllNetworkInfo();
        // Needs an active network that reports isAvailable, and then any network in the full list
        // in the CONNECTED state.
        if (activeInfo != null && activeInfo.isAvailable()) {
            for (NetworkInfo info : allInfo) {
                if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Alias for getWeatherName.
     */
    public static String getWeatherText(int code) {
        return getWeatherName(code);
    }

    /**
     * Uses the same code groups as getWeatherIcon, except that 25 and 26 are listed explicitly as
     * cloudy; unknown codes also give cloudy.
     */
    public static String getWeatherName(int code) {
        String name;
        switch (code) {
        case 0:
        case 1:
        case 2:
        case 23:
        case 24:
            name = "大风";
            break;
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 17:
        case 18:
        case 35:
        case 37:
        case 38:
        case 39:
        case 40:
        case 42:
        case 45:
        case 47:
            name = "雨";
            break;
        case 13:
        case 14:
        case 15:
        case 16:
        case 41:
        case 43:
        case 46:
            name = "雪";
            break;
        case 19:
        case 20:
        case 21:
        case 22:
            name = "雾";
            break;
        case 25:
        case 26:
        case 27:
        case 28:
        case 29:
        case 30:
        case 44:
            name = "多云";
            break;
        case 31:
        case 32:
        case 36:
            name = "晴";
            break;
        case 33:
        case 34:
            name = "多云转晴";
            break;
        default:
            name = "多云";
            break;
        }
        return name;
    }
    /**
     * Prefers external app files, then internal app files, and finally the cache folder from
     * getCacheSubDir, which may itself return null.
     */
    public static String getFilesSubDir(String subDir) {
		// 优先使用SD卡
		File parent = TCameraApplication.getContext().getExternalFilesDir(null);
		if (parent != null) {
			File privateFile = new File(parent, subDir);
			if (!privateFile.exists()) {
				privateFile.mkdirs();
			}
			if (privateFile.canRead() && privateFile.canWrite()) {
				return privateFile.getAbsolutePath();
			}
		}

		// 尝试使用系统为APP留的文件空间
		parent = TCameraApplication.getContext().getFilesDir();
		if (parent != null) {
			File privateFile = new File(parent, subDir);
			if (!privateFile.exists()) {
				privateFile.mkdirs();
			}
			if (privateFile.canRead() && privateFile.canWrite()) {
				return privateFile.getAbsolutePath();
			}
		}

		// 都不可用时退回缓存目录
		return getCacheSubDir(subDir);
	}
    /**
     * 
     * 判断1秒内是否有重复点击
     * @return
     */
    public static boolean isRepeatedClick() {
        // Only an accepted click updates lastClickTime; clicks at 0, 500 and 1200 ms give false,
        // true, false, because 1200 is measured from 0.
        if (System.currentTimeMillis() - lastClickTime < 1 * 1000) {
            return true;
        } else {
            lastClickTime = System.currentTimeMillis();
            return false;
        }
    }
    /***
     * 检测是否是wifi网络
     * 
     * @param context
     * @return
     */
    public static boolean isWifi(Context context) {

        // True only when the active network is Wi-Fi; no active network returns false.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }
    
    public static int getStatusBarHeight(){
    	Resources resources = TCameraApplication.getContext().getResources();
    	// getIdentifier returns 0 when the platform has no such dimension, and
    	// getDimensionPixelSize then throws Resources.NotFoundException.
    	int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
    	int height = resources.getDimensionPixelSize(resourceId);
    	return height;
    }
    /**
     * Uses a named folder under external storage when media is mounted, otherwise a private app
     * directory; it returns null if the folder could not be created.
     */
    public static String getStorageDir(String subDir) {
		File privateStorage = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			privateStorage = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "TCamera" + File.separator + subDir);
			if (!privateStorage.exists()) {
				privateStorage.mkdirs();
			}
		} else {
			// Context.getDir creates the directory if needed, so this branch normally exists by
			// the check below.
			privateStorage = TCameraApplication.getContext().getDir(subDir, Context.MODE_PRIVATE);
		}

		if (privateStorage.exists()) {
			return privateStorage.getAbsolutePath();
		}
		return null;
	}
    /**
     * Only mobile networks are checked; a listed UMTS, HSPA, EVDO or eHRPD subtype counts as 3G,
     * while Wi-Fi or no network returns false.
     */
    public static boolean is3GNetwork(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        int networkType = 0;
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            networkType = networkInfo.getSubtype();
            if (networkType == TelephonyManager.NETWORK_TYPE_UMTS
                    || networkType == TelephonyManager.NETWORK_TYPE_HSDPA || networkType == TelephonyManager.NETWORK_TYPE_HSUPA || networkType == TelephonyManager.NETWORK_TYPE_HSPA
                    || networkType == TelephonyManager.NETWORK_TYPE_EVDO_0
                   || networkType == TelephonyManager.NETWORK_TYPE_EVDO_A
                    || networkType == TelephonyManager.NETWORK_TYPE_EVDO_B
                    || networkType == TelephonyManager.NETWORK_TYPE_EHRPD
                    || networkType == TelephonyManager.NETWORK_TYPE_HSPAP) {
                return true;
            }
         }
       return false;
    }
    public static int getNavigationBarHeight(){
    	Resources resources = TCameraApplication.getContext().getResources();
    	// Same lookup as getStatusBarHeight, with the same exception when the dimension is
    	// missing.
    	int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
    	int height = resources.getDimensionPixelSize(resourceId);
    	return height;
    }
    
    /**
     * 获取公共图片目录下的 小贴 子目录（可带子目录tag）
     */
    public static String getPicturesDir(String tag) {
        // A tag of "a" gives the fixed folder plus "/a" under the public Pictures directory; it
        // returns null if the folder is not readable and writable.
        String subDirPicOfPhoto = "小贴";
        if (!TextUtils.isEmpty(tag)) {
            subDirPicOfPhoto = subDirPicOfPhoto + "/" + tag;
        }
        File parent = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (parent != null) {
            File privateFile = new File(parent, subDirPicOfPhoto);
            if (!privateFile.exists()) {
                privateFile.mkdirs();
            }
            if (privateFile.canRead() && privateFile.canWrite()) {
                return privateFile.getAbsolutePath();
            }
        }
        return null;
    }
    /**
     * Only an LTE subtype on a mobile network counts as 4G.
     */
    public static boolean is4GNetwork(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        int networkType = 0;
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            networkType = networkInfo.getSubtype();
            if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
                return true;
            }
         }
       return false;
    }
    public static int getContentHeight(){
    	// Subtracts both system bars from the long screen side; longSide 1920 with a 50 px status
    	// bar and a 96 px navigation bar gives 1774.
    	return DeviceInfo.longSide - getStatusBarHeight() - getNavigationBarHeight();
    }
    
    /**
     * Looks for one fixed process name among running processes and returns true only if its
     * importance is IMPORTANCE_FOREGROUND; other processes of this app are not checked.
     */
    public static boolean isAppInForeground(Context context){
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if(appProcesses != null){
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals("com.meltavex.mobile.android")) {
                    if(appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
	 * 判断包是否已经安装
	 * 
	 * @param packageName
	 */
	public static boolean isPackageInstalled(String packageName) {
		// An empty name returns false without a query; NameNotFoundException leaves pkginfo null,
		// which also gives false.
		boolean bl = false;
		if (!TextUtils.isEmpty(packageName)) {
			PackageInfo pkginfo = null;
			try {
				pkginfo = TCameraApplication.getContext().getPackageManager().getPackageInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
			}
			bl = (pkginfo != null);
		}
		return bl;
	}
	/**
	 * @param str
	 *            传入的值
	 * @return
	 */
	public static SpannableStringBuilder highlightText(String str) {
		// Removes every "$" and styles the text between the first and last "$" in yellow, bold and
		// 15 dip; it returns null for empty input.
		SpannableStringBuilder spb = null;
		if (TextUtils.isEmpty(str)) {
			return spb;
		}
		// For "a$bc$d", start is 1 and end is 4; the stripped text "abcd" is styled from 1 to 3,
		// which covers "bc".
		int start = str.indexOf("$");
		int end = str.lastIndexOf("$");
		String s = str.replaceAll("\\$", "");
		spb = new SpannableStringBuilder(s);
		if (end > start + 1) {// 两个$之间有内容
			spb.setSpan(new ForegroundColorSpan(Color.parseColor("#ffd012")),
					start, end - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spb.setSpan(new StyleSpan(Typeface.BOLD), start, end - 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The second argument true makes 15 a dip size instead of pixels.
			AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(15, true);

			spb.setSpan(sizeSpan, start, end - 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}

		return spb;
	}
	/**
     * 
     * 同步t,mt,deviceId,appVersion cookie
     * 
     * @param context
     * @return void
     */
    public static void syncCookies(Context context) {
        // Writes four session cookies (web ticket, ticket, device id, app version) for one fixed
        // domain so that WebView pages share the app session.
        String cookie = "";
        Log.v("webTest", "syncTicketCookies()");
        // The sync manager must exist before CookieManager is used and before getInstance is
        // called at the end.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        cookie = "t=" + DeviceInfo.webTicket;
        cookieManager.setCookie(".social.example", cookie);
        Log.v("webTest", "t cookie set");

        cookie = "mt=" + DeviceInfo.ticket;
        cookieManager.setCookie(".social.example", cookie);
        Log.v("webTest", "mt cookie set");

        cookie = "deviceId=" + DeviceInfo.deviceId;
        cookieManager.setCookie(".social.example", cookie);
        Log.v("webTest", "deviceId cookie:" + cookie);

        cookie = "appVersion=" + AppInfo.getAppVersion();
        cookieManager.setCookie(".social.example", cookie);
        Log.v("webTest", "appVersion cookie:" + cookie);

        // Flushes the cookies set above to persistent storage.
        CookieSyncManager.getInstance().sync();
	  }
}
