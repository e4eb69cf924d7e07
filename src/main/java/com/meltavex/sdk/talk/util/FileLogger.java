/*
 * Logs formatted messages to the Android log and appends them to a text file under the external
 * storage directory. The static initializer creates the directory and file at class load, and
 * enables file output only if the file exists afterwards. Each public level method formats its
 * arguments, and writeLog prefixes the current thread id. appendToFile and writeStackTrace reopen
 * the file in append mode for each entry and stamp the time from the shared calendar.
 */
package com.meltavex.sdk.talk.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.TimeZone;

public final class FileLogger {

    static final Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
    static Boolean enabled;
    static File logFile;
    public static long lastWriteTime;

    static {
        String path = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.meet.right/cache/talk_log/";
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdirs();
        logFile = new File(path + "/talk_net_log.txt");
        if (!logFile.exists())
			try {
				logFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
        // If the file could not be created, enabled stays false and all file writes are skipped.
        enabled = logFile.exists();
        lastWriteTime = 0L;
    }

    static void writeLog(int level, String msg)
    {
        // E.g. msg "hi" on thread 12 becomes "12:hi".
        String finalLog = String.format("%d:%s", new Object[] {
            Long.valueOf(Thread.currentThread().getId()), msg
        });
        Log.println(level,"talk_log", finalLog);
        appendToFile(finalLog);
    }

    public static void appendToFile(String msg)
    {
        if(enabled)
        {
            FileOutputStream out = null;
            try
            {
                out = new FileOutputStream(logFile, true);
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Each entry is "time:" plus the date, followed by the message on a tab-indented
                // line. I/O failures are ignored.
                out.write(String.format("time:%s \n\t%s\n", new Object[] {
                    calendar.getTime().toString(), msg
                }).getBytes());
            }
            catch(FileNotFoundException notFoundException) { }
            catch(IOException ioException) { }
            finally
            {
                if(out != null)
                    try
                    {
                        out.close();
                    }
                    catch(IOException e) { }
            }
        }
    }

    public static void verbose(String s, Object... args)
    {
        // s is a format pattern, so a literal percent sign must be written as %%.
        writeLog(Log.VERBOSE, String.format(s, args));
    }

    public static void logException(Throwable e)
    {
        logThrowable(e);
    }

    public static void debug(String s, Object... args)
    {
        writeLog(Log.DEBUG, String.format(s, args));
    }

    static void logThrowable(Throwable e)
    {
        Log.w("talk_log", String.format("%d:%s", new Object[] {
            Long.valueOf(Thread.currentThread().getId()), e.getMessage()
        }));
        Log.w("talk_log", e);
        // The file gets the stack trace first and the time line after it, the reverse of
        // appendToFile's layout.
        writeStackTrace(e);
    }

    public static void warn(String s, Object... args)
    {
        writeLog(Log.WARN, String.format(s, args));
    }

    static void writeStackTrace(Throwable e)
    {
        if(enabled)
        {
            FileOutputStream out = null;
            try
            {
                out = new FileOutputStream(logFile, true);
                calendar.setTimeInMillis(System.currentTimeMillis());
                e.printStackTrace(new PrintStream(out));
                out.write(String.format("time:%s \n", new Object[] {
                    calendar.getTime().toString()
                }).getBytes());
            }
            catch(FileNotFoundException notFoundException) { }
            catch(IOException ioException) { }
            finally
            {
                if(out != null)
                    try
                    {
                        out.close();
                    }
                    catch(IOException e1) { }
            }
        }
    }

}
