/*
 * Holds one sticker's data in three groups: catalogue metadata from the server (ids, image URLs,
 * sizes, validity and VIP flags), its placement on a photo (offsets, rotation, scale, selection)
 * and text-watermark styling. Instances move between components as Parcelables, and the Parcel
 * constructor reads every field in exactly the order and type that writeToParcel writes it. A
 * field added to one side must therefore be added at the same position in the other. Identity
 * rests on id, name and the private createTime, which is set whenever an object is built or
 * copied, so each copy counts as a different sticker. Both constructors, and so the static preset
 * list, read a string resource through TCameraApplication.getInstance(), which must already be
 * available.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Stamp implements Parcelable, Cloneable {
    
    /**
     * 用这个id来标识贴纸的唯一性
     */
    public String id;
    
    /**
     * 更新时间 
     */
    public long updateTime;
    
    /**
     * 排序标志 
     */
    public int sortIndex;
    
    /**
     * 贴纸名称
     */
    public String name;
    
    /**
     * Both coordinates are set to 50 in each preset; in this class they are otherwise only carried
     * through the parcel.
     */
    public double latitude;
    
    public double longitude;
    
    /**
     * 小贴纸图片路径
     */
    public String tinyUrl;
    
    /**
     * 大贴纸图片路径 
     */
    public String thumbUrl;
    
    /**
     * 大图路径 
     */
    public String largeUrl;
    
    /**
     * 预览图路径 
     */
    public String previewUrl;
    
    /**
     * 本地缓存下的贴纸路径
     */
    public String localPath;
    
    /**
     * 贴纸图片宽
     */
    public int width;
    
    /**
     * 贴纸图片高 
     */
    public int height;
    
    /**
     * 贴纸缩小后图片宽 
     */
    public int thumbWidth;
    
    /**
     * 贴纸缩小后图片高 
     */
    public int thumbHeight;
    
    /**
     * 尺寸比例 
     */
    public double sizeRatio;
    
    /**
     * 小贴纸下载时间 
     */
    public long downloadTime;
    
    /**
     * vip权限 0：非vip 1：vip
     */
    public int vip;
    
    /**
     * 贴纸状态：1 可用; -1 不可用
     */
    public int status;
    
    /**
     * 开始时间： -1 一直有效
     */
    public long startTime;
    
    /**
     * 结束时间： -1 一直有效
     */
    public long endTime;
    
    /**
     * 过期时间 -1 不过期
     */
	public long expireTime;

	/**
     * 是否限时： 1 限时; 0 不限时
     */
    public int limitedTime;
    
	/**
     * 贴纸说明缩略图
     */
    public String tinyDescUrl;
    
    /**
     * 贴纸显示名称
     */
    public String showTitle; 
    
    /**
     * 贴纸说明文案
     */
    public String description;
    
    /**
     * 贴纸当前x坐标, 最小为-贴纸实际宽的一半, 最大为＋照片宽的一半
     */
    public float offsetX;
    
    /**
     * 贴纸当前y坐标, 最小为-贴纸实际高的一半, 最大为＋照片高的一半
     */
    public float offsetY;
    
    /**
     * 贴纸当前旋转角度
     */
    public float rotation;
    
	/**
	 * 当前的缩放比例
	 */
    public float scaleFlag;
		
	/**
	 * 是否处于缩放模式,这个值只在Editter中有效
	 */
    public boolean selected;
    
    /**
     * 提示文案，作用于贴纸群，贴纸内容等发生变化的时候
     */
    public String hintText;
    
    /**
     * 贴纸创建时间，作用于贴上照片的贴纸
     */
    private long createTime;
    
    /**
     * 水印大类，1-文字水印
     */
    public int watermarkType;
    
    /**
     * 水印子类
     */
    public int watermarkSubType;
    
    /**
     * 分享数限制（先）
     */
    public int shareLimitBefore;
    
    /**
     * 分享数限制（后）
     */
    public int shareLimitAfter;

    /**
     * 字体样式类型（非字体样式）
     */
    public int fontStyleType;
    
    /**
     * title test(文字水印)
     */
    public String extraText;
    
    /**
     * show text(文字水印贴在照片上后，默认显示的文字)
     */
    public String defaultText;
    
    /**
     * shadow index
     */
    public int shadowIndex;
    
    /**
     * stroke index
     */
    public int strokeIndex;
    
    /**
     * scale
     */
    public float scale;
    
    /**
     * 字体大小（文字水印）
     */
    public int fontSize;
    
    /**
     * Neither constructor gives this a default, so it is 0 unless set; it is carried through the
     * parcel like the other styling fields.
     */
    public int textOption;
    
    /**
     * is bold(文字水印)
     */
    public boolean bold;
    
    /**
     * 填充颜色（文字水印）
     */
    public int textColor;
    
    /**
     * 色系index（文字水印）
     */
    public int textColorIndex;
    
    /**
     * 字体类型index（文字水印）
     */
    public int fontIndex;
    
    
    public String groupName;
    
    public int orderIndex;
    
    /**
     * pointsX and pointsY are parceled as a pair under pointsX's length. Parcel.readFloatArray
     * throws when the stored length differs from the array it fills, so pointsY must be as long as
     * pointsX whenever a Stamp is written.
     */
    public float[] pointsX;
    public float[] pointsY;
    
    public int extraIndex;
    
    /**
     * extraFlag and extraTime are not written to the parcel, so a Stamp rebuilt from a Parcel has
     * false and 0 here, while copy() keeps their values.
     */
    public boolean extraFlag;
    public long extraTime;

    /** 是否是新贴纸 */
    public boolean isNewChart;
    /** 分类id */
    public long categoryId;
    /** 是否有使用次数限制：1 有; 0 没有 */
    public int withLimitCount;
    /** 是否带覆盖水印：1 带 */
    public int withWaterMark;
    /** 覆盖水印位置信息 */
    public int markType;
    /** 是否是随机水印：1 是 */
    public int withRandom;
    /** 是否可编辑文字（文字水印，服务器的 with_diy）：1 是，照片上画出 hintText */
    public int textMode;
    /** 1：贴纸图片先经 StampEditView.processBitmap 再画到照片上 */
    public int processMode;
    /** 文字的字体id，0 及以下用默认字体 */
    public int fontId;
    /** 是否需要登录才能使用 */
    public boolean withLogin;
    /** 运营位图片路径 */
    public String titleAlt;

    /** 预置的贴纸 */
    public static final List presetStamps = new ArrayList();

    static {
        // Runs once at class load, so the constructor's resource lookup happens then. Each preset
        // keeps the constructor defaults, including status 1 and a createTime from class load, and
        // sets only catalogue and display fields. The entries sit in the list in the order they
        // are added here.
        Stamp stamp = new Stamp();
        stamp.id = "2095";
        stamp.name = "\u7687\u51a0";
        stamp.longitude = 50;
        stamp.latitude = 50;
        stamp.tinyUrl = "http://cdn-a.example/fmn071/attachment/20150813/1400/a_NFYE_4c37000155211e80.png";
        stamp.thumbUrl = "http://cdn-b.example/fmn075/attachment/20150813/1400/a_vQoG_645c00016ad61e84.png";
        stamp.width = 150;
        stamp.height = 150;
        stamp.sizeRatio = 65;
        stamp.tinyDescUrl = "http://cdn-b.example/fmn077/attachment/20150813/1400/a_1ng4_4c21000155171e80.jpg";
        stamp.showTitle = "\u7687\u51a0";
        stamp.description = "\u7528Bling~bling~\u7684\u7687\u51a0\u8d34\u7eb8\uff0c\u7ed9\u4f60\u7684\u7167\u7247\u6dfb\u4e00\u5206\u7687\u5bb6\u98ce\u8303";
        presetStamps.add(stamp);

        stamp = new Stamp();
        stamp.id = "1865";
        stamp.name = "\u5fc3\u60c5\u6c14\u6ce1";
        stamp.longitude = 50;
        stamp.latitude = 50;
        stamp.tinyUrl = "http://cdn-c.example/fmn078/attachment/20150806/1705/a_z4Fv_060600005c2b1e83.png";
        stamp.thumbUrl = "http://cdn-b.example/fmn076/attachment/20150806/1705/a_npsO_4c2c00005c1b1e80.png";
        stamp.height = 150;
        stamp.width = 150;
        stamp.sizeRatio = 65;
        stamp.tinyDescUrl = "http://cdn-b.example/fmn075/attachment/20150806/1705/a_70ib_64ca00005c151e84.png";
        stamp.showTitle = "\u5fc3\u60c5\u6c14\u6ce1";
        stamp.description = "\u7528\u840c\u840c\u54d2\u5fc3\u60c5\u6c14\u6ce1\u8d34\u7eb8\uff0c\u79c0\u51fa\u4f60\u5185\u5fc3\u7684\u5c0f\u60c5\u7eea\u5427~";
        presetStamps.add(stamp);
        
        stamp = new Stamp();
        stamp.id = "1089";
        stamp.name = "\u521b\u610f\u7684\u624b";
        stamp.longitude = 50;
        stamp.latitude = 50;
        stamp.tinyUrl = "http://cdn-c.example/fmn079/attachment/20150717/2050/a_SSl7_f1c5000054061e80.png";
        stamp.thumbUrl = "http://cdn-b.example/fmn076/attachment/20150717/2050/a_Mog7_5dd0000054d81e7f.png";
        stamp.width = 150;
        stamp.height = 235;
        stamp.sizeRatio = 65;
        stamp.tinyDescUrl = "http://cdn-b.example/fmn070/attachment/20150717/2050/a_PM9H_9de60000540a1e83.png";
        stamp.showTitle = "\u521b\u610f\u7684\u624b";
        stamp.description = "\u62ff\u8fc7\u53bb\uff0c\u968f\u4fbf\u5237!";
        presetStamps.add(stamp);
    }


    /**
     * status 1 makes a new sticker available under the field's own rule. rotation and scaleFlag
     * start at -1 rather than 0, and textColor 0xFF000000 is opaque black in ARGB. Because
     * createTime is stamped here, two Stamps built with the same id and name are still unequal.
     */
    public Stamp() {
        status = 1;
        offsetX = 0;
        offsetY = 0;
        rotation = -1;
        scaleFlag = -1;
        hintText = TCameraApplication.getInstance().getResources().getString(R.string.diy_stamp_hint);
        textColorIndex = -1;
        fontIndex = -1;
        orderIndex = 0;
        fontStyleType = 0;
        defaultText = TCameraApplication.getInstance().getResources().getString(R.string.diy_stamp_hint);
        shadowIndex = 0;
        strokeIndex = 0;
        scale = 1.0f;
        fontSize = 12;
        textColor = 0xFF000000;
        createTime = System.currentTimeMillis();
    }

    /**
     * Assigns the same defaults as the no-argument constructor except createTime. Every one of
     * those defaults is then overwritten by a read below, so only the need for the application
     * instance remains.
     */
    public Stamp(Parcel src) {
        status = 1;
        offsetX = 0;
        offsetY = 0;
        rotation = -1;
        scaleFlag = -1;
        hintText = TCameraApplication.getInstance().getResources().getString(R.string.diy_stamp_hint);
        textColorIndex = -1;
        fontIndex = -1;
        orderIndex = 0;
        fontStyleType = 0;
        defaultText = TCameraApplication.getInstance().getResources().getString(R.string.diy_stamp_hint);
        shadowIndex = 0;
        strokeIndex = 0;
        scale = 1.0f;
        fontSize = 12;
        textColor = 0xFF000000;
        
        // Each read must match writeToParcel's order and type exactly; one mismatch shifts every
        // later field.
        id = src.readString();
        updateTime = src.readLong();
        sortIndex = src.readInt();
        name = src.readString();
        latitude = src.readDouble();
        longitude = src.readDouble();
        tinyUrl = src.readString();
        thumbUrl = src.readString();
        largeUrl = src.readString();
        previewUrl = src.readString();
        localPath = src.readString();
        width = src.readInt();
        height = src.readInt();
        thumbWidth = src.readInt();
        thumbHeight = src.readInt();
        sizeRatio = src.readDouble();
        downloadTime = src.readLong();
        vip = src.readInt();
        status = src.readInt();
        startTime = src.readLong();
        endTime = src.readLong();
        expireTime = src.readLong();
        limitedTime = src.readInt();
        tinyDescUrl = src.readString();
        showTitle = src.readString();
        description = src.readString();
        offsetX = src.readFloat();
        offsetY = src.readFloat();
        rotation = src.readFloat();
        scaleFlag = src.readFloat();
        // Booleans travel as an int where 1 means true; any other value reads as false.
        selected = src.readInt() == 1;
        hintText = src.readString();
        createTime = src.readLong();
        watermarkType = src.readInt();
        watermarkSubType = src.readInt();
        shareLimitBefore = src.readInt();
        shareLimitAfter = src.readInt();
        fontStyleType = src.readInt();
        defaultText = src.readString();
        shadowIndex = src.readInt();
        strokeIndex = src.readInt();
        scale = src.readFloat();
        fontSize = src.readInt();
        textOption = src.readInt();
        textColor = src.readInt();
        textColorIndex = src.readInt();
        fontIndex = src.readInt();
        groupName = src.readString();
        orderIndex = src.readInt();
        // A count of 0 means the point arrays were null or empty when written; they stay null here rather
        // than becoming empty arrays.
        int length = src.readInt();
        if(length > 0) {
            pointsX = new float[length];
            src.readFloatArray(pointsX);
            pointsY = new float[length];
            src.readFloatArray(pointsY);
        }
        extraIndex = src.readInt();
        isNewChart = src.readInt() == 1;
        categoryId = src.readLong();
        withLimitCount = src.readInt();
        withWaterMark = src.readInt();
        markType = src.readInt();
        withRandom = src.readInt();
        textMode = src.readInt();
        processMode = src.readInt();
        fontId = src.readInt();
        withLogin = src.readInt() == 1;
        titleAlt = src.readString();

    }

    /**
     * Object.clone copies fields shallowly, so the copy shares the pointsX and pointsY arrays with
     * its source, and changing their contents affects both. Only createTime is reset. That makes
     * the copy unequal to its source even though hashCode stays the same.
     */
    public Stamp copy() throws CloneNotSupportedException {
        Stamp stamp = (Stamp) super.clone();
        stamp.createTime = System.currentTimeMillis();
        return stamp;
    }

    /**
     * Builds the request body for this sticker, and id must parse as an int: Integer.valueOf
     * throws NumberFormatException for null or non-numeric text. The name falls back to name when
     * showTitle is null or empty. For id "2095" with an empty showTitle, the result holds
     * normal_id 2095, type 2 and that stamp's name. type is 2 in every case.
     */
    public JsonObject toParams() {
        JsonObject json = new JsonObject();
        json.put("normal_id", Integer.valueOf(id).intValue());
        String title = showTitle;
        if (TextUtils.isEmpty(showTitle)) {
            title = name;
        }
        json.put("type", 2);
        json.putString("name", title);
        return json;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (getClass() != o.getClass())
            return false;

        Stamp other = (Stamp) o;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;

        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;

        if (createTime != other.createTime)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Stamp ::: ")
                .append("id = ").append(id)
                .append(" name = ").append(name)
                .append(" showTitle = ").append(showTitle)
                .append(" status = ").append("" + status)
                .append(" vip = ").append("" + vip)
                .append(" isLimitedTime = ").append("" + limitedTime)
                .append(" localPath = ").append(localPath)
                .append(" tinyUrl = ").append(tinyUrl)
                .append(" largeUrl = ").append(largeUrl);
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(updateTime);
        dest.writeInt(sortIndex);
        dest.writeString(name);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(tinyUrl);
        dest.writeString(thumbUrl);
        dest.writeString(largeUrl);
        dest.writeString(previewUrl);
        dest.writeString(localPath);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(thumbWidth);
        dest.writeInt(thumbHeight);
        dest.writeDouble(sizeRatio);
        dest.writeLong(downloadTime);
        dest.writeInt(vip);
        dest.writeInt(status);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(expireTime);
        dest.writeInt(limitedTime);
        dest.writeString(tinyDescUrl);
        dest.writeString(showTitle);
        dest.writeString(description);
        dest.writeFloat(offsetX);
        dest.writeFloat(offsetY);
        dest.writeFloat(rotation);
        dest.writeFloat(scaleFlag);
        dest.writeInt(selected ? 1 : 0);
        dest.writeString(hintText);
        dest.writeLong(createTime);
        dest.writeInt(watermarkType);
        dest.writeInt(watermarkSubType);
        dest.writeInt(shareLimitBefore);
        dest.writeInt(shareLimitAfter);
        dest.writeInt(fontStyleType);
        dest.writeString(defaultText);
        dest.writeInt(shadowIndex);
        dest.writeInt(strokeIndex);
        dest.writeFloat(scale);
        dest.writeInt(fontSize);
        dest.writeInt(textOption);
        dest.writeInt(textColor);
        dest.writeInt(textColorIndex);
        dest.writeInt(fontIndex);
        dest.writeString(groupName);
        dest.writeInt(orderIndex);
        // A null or empty pointsX is written as count 0 and no arrays. A non-null pointsX with a null
        // pointsY writes a pointsY that the reader cannot rebuild as float data.
        if(pointsX == null || pointsX.length == 0){
            dest.writeInt(0);
        } else {
            dest.writeInt(pointsX.length);
            dest.writeFloatArray(pointsX);
            dest.writeFloatArray(pointsY);
        }
        dest.writeInt(extraIndex);
        dest.writeInt(isNewChart ? 1 : 0);
        dest.writeLong(categoryId);
        dest.writeInt(withLimitCount);
        dest.writeInt(withWaterMark);
        dest.writeInt(markType);
        dest.writeInt(withRandom);
        dest.writeInt(textMode);
        dest.writeInt(processMode);
        dest.writeInt(fontId);
        dest.writeInt(withLogin ? 1 : 0);
        dest.writeString(titleAlt);
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild Stamps, and newArray supplies
     * typed arrays for Parcel array reads.
     */
    public static final Creator CREATOR = new Creator() {

        @Override
        public Stamp createFromParcel(Parcel source) {
            return new Stamp(source);
        }

        @Override
        public Stamp[] newArray(int size) {
            return new Stamp[size];

        }

    };

}
