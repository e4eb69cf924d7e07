/*
 * Installs itself as the default uncaught-exception handler in init, keeping the previous default
 * handler and a CrashReporterConfig. On an uncaught exception it prints the trace and writes it to
 * a file through CommonUtils.logCrashToFile with that config. It then waits one second and kills
 * its own process. handleException returns true in every path, so uncaughtException never hands
 * the exception to the previous handler.
 */
package com.meltavex.photo.android.utils;

import android.content.Context;

import com.meltavex.photo.android.base.TCameraApplication;

/**
 * UncaughtException处理类，当程序发生Uncaught异常的时候，由该类来接管程序,并记录错误日志
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /** 使用Android上下文 */
    private Context context;
    /** 使用Android默认的UncaughtException处理类 */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private CrashReporterConfig reporterConfig;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static CrashHandler instance;

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * 自定义错误处理,收集错误信息,完成后结束进程.
     * 
     * @return 始终返回true
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            // For a null throwable nothing is logged and the process is not killed here;
            // uncaughtException then reaches System.exit.
            return true;
        }
        ex.printStackTrace();

        // 记录错误
        CommonUtils.logCrashToFile(TCameraApplication.getAppContext(), ex, reporterConfig);

        try {
            Thread.sleep(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 退出程序
        android.os.Process.killProcess(android.os.Process.myPid());
        return true;
    }

    /**
     * 初始化,注册Context对象, 获取系统默认的UncaughtException处理器, 设置该CrashHandler为程序的默认处理器
     */
    public void init(Context ctx, CrashReporterConfig reporterConfig) {
        context = ctx;
        this.reporterConfig = reporterConfig;
        // The old default must be read before this handler replaces it; reversing the two lines
        // would store this handler as its own fallback.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Because handleException always returns true, the else branch is the one taken.
        if (!handleException(ex) && defaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            System.exit(16);
        }
    }
}
