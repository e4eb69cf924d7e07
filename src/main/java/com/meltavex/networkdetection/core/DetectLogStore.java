/*
 * Keeps detection logs in detect_log/detectlog.tmp under the external cache directory when storage
 * is mounted, otherwise under the internal cache directory. Each JSON entry is appended followed
 * by '#'. readDetectLog splits the file on '#' and returns the entries that parse as a JSON array
 * string. appendAndReadLog returns the stored entries plus a new one without writing it.
 * clearDetectLog deletes the file.
 */
package com.meltavex.networkdetection.core;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetectLogStore {

    /** 每条log以#号间隔 **/
    public static String  readDetectLog(Context context) {
        // An empty string is returned when there is no directory or no file, or when no entry
        // parses.
        String ret = "";
        String logDirectory = getLogDir(context);
        if (logDirectory == null) {
            return ret;
        }

        String logPath = logDirectory + "detectlog.tmp";
        StringBuilder result = new StringBuilder();

        if(!hasDetectLog(context)) {
            return ret;
        }

        File tempFile = new File(logPath);

        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileInputStream = new FileInputStream(tempFile);
            inputStreamReader = new InputStreamReader(fileInputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            String line = null;
            // readLine drops line breaks, so an entry written across several lines is joined back
            // into one piece before splitting.
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
            }
            bufferedReader.close();
            inputStreamReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Example: "{a}#{b}#" splits into ["{a}","{b}"] because split drops the trailing empty
        // piece. A piece that is not a JSON object is skipped. An entry must therefore not contain
        // '#', or its parts are dropped.
        String logs[] = result.toString().split("#");
        if (logs.length >=1 ) {
            JSONArray array = new JSONArray();
            for (String loginfo : logs) {
                JSONObject logJsonObj;
                try {
                    logJsonObj = new JSONObject(loginfo);
                    array.put(logJsonObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (array != null && array.length() >= 1) {
                ret = array.toString();
            }
        }
        return ret;
    }

    public static void appendDetectLog(Context context,String detectLog) {
        // Each entry is terminated with '#' before writing, which is the separator readDetectLog
        // splits on.
        detectLog += "#";

        String logDirectory = getLogDir(context);
        if (logDirectory == null) {
            return ;
        }

        String logPath = logDirectory + "detectlog.tmp";

        if(!FileUtils.isDirectory(logDirectory)) { //判断文件夹是否存在，如果不存在则创建文件夹
            FileUtils.makeDirs(logDirectory);
        }

        File tempFile = new File(logPath);

        FileOutputStream fileOutputStream = null;

        try {
            // Append mode keeps earlier entries. The file is created on the first append.
            fileOutputStream = new FileOutputStream(tempFile,true);
            fileOutputStream.write(detectLog.getBytes());
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
    /**
     * Builds the combined array in memory only. If the file exists but holds no parseable entry,
     * the result is "" and the new entry is dropped too. If detectLog is not valid JSON, only the
     * stored entries are returned (or "" when there is no file).
     */
    public static String  appendAndReadLog(Context context, String detectLog) {
        String result = "";

        JSONArray jsonArray = null;

        if (hasDetectLog(context)) {
            String str = readDetectLog(context);

            if(!TextUtils.isEmpty(str)) {
                try {
                    jsonArray = new JSONArray(str);
                    jsonArray.put(new JSONObject(detectLog));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                jsonArray = null;
            }


        } else {
            try {
                jsonArray = new JSONArray();
                jsonArray.put(new JSONObject(detectLog));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsonArray != null && jsonArray.length() >= 1) {
            result = jsonArray.toString();
        }
        return result;
    }

    public static void clearDetectLog(Context context) {
        String logDirectory = getLogDir(context);
        if (logDirectory == null) {
            return ;
        }
        // logDirectory already ends with a separator, as FileUtils.deleteFile needs for its path
        // check.
        FileUtils.deleteFile(logDirectory, "detectlog.tmp");
    }

    private static boolean hasDetectLog(Context context) {
        String logDirectory = getLogDir(context);
        if (logDirectory == null) {
            return false;
        }
        String logPath = logDirectory + "detectlog.tmp";

        return FileUtils.isFile(logPath);
    }

    /**
     * Returns a path ending in a separator, for example "<cache>/detect_log/", so callers append
     * the file name directly. It is null only when both cache directories are null.
     */
    private static String getLogDir(Context context) {
        String ret = null;
        File file = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            file = context.getExternalCacheDir();
        }
        File caFile = context.getCacheDir();
        if (file == null) {
            file = caFile;
        }
        if (file==null) {
            return ret;
        }
        ret = file + File.separator +"detect_log"+ File.separator;
        return ret;
    }
}
