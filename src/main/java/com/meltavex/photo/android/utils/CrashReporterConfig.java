/*
 * Supplies the report URL and token that CrashHandler passes to the crash-file writer.
 */
package com.meltavex.photo.android.utils;

public interface CrashReporterConfig {

    /** 获取异常上报url */
    public String getReportUrl();

    /** 获取异常上报需要处理的token */
    public String getReportToken();

}
