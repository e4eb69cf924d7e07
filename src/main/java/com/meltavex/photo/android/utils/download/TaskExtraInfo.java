/*
 * Holds the values ApkDownloadManager.buildTask parses out of an APK link: file name, app id,
 * source tag, title, icon URL, task id and the full original URL. addTask compares fileName to
 * spot duplicate tasks, and ApkDownloadTask downloads originUrl into savePath plus fileName.
 */
package com.meltavex.photo.android.utils.download;

/**
 * APK下载URL中附带的额外信息（下载地址以外的参数）
 */
public class TaskExtraInfo {

    /**
     * The last URL path segment cut at ".apk". It is also the local file name and the
     * duplicate-task key.
     */
    private String fileName;
    private String appId;
    /**
     * The whole link, query included. This, not the stripped path, is the URL that gets
     * downloaded.
     */
    private String originUrl;
    private String sourceTag;
    private String title;
    private String iconUrl;
    private String taskId;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    /**
     * @return title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title 要设置的 title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return iconUrl
     */
    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * @param iconUrl 要设置的 iconUrl
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * @return taskId
     */
    public String getTaskId() {
        return taskId;
    }

    /**
     * @param taskId 要设置的 taskId
     */
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

}
