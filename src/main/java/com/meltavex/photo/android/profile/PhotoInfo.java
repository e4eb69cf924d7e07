/*
 * Plain data holder for one photo: url, numeric id, title, width and height.
 */
package com.meltavex.photo.android.profile;

/**
 * 照片相关信息类
 *
 */
public class PhotoInfo {
    
    public String   url;
    public long     id;
    public String   title;
    public int      width;
    public int      height;
}
