/*
 * Turns the server's stamp JSON into Stamp objects, category pairs, group maps and banner lists,
 * and builds the editor's stamp wall from StampStore. parseStamp maps one chart object key by key,
 * and parseStamps applies it to each item of an array. parseChartStamps unwraps a counted
 * photo_chart_list, parseGroups pairs each group's info with its stamps, and parseContents keeps
 * the single-stamp banner entries. Array items are cast to JsonObject without a check, so an item
 * that is not an object fails its cast.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.dao.StampStore;
import com.meltavex.photo.json.JsonArray;
import com.meltavex.photo.json.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class StampParser {
    /**
     * The editor's stamp wall after its "STAMP_LIB" entry: a "STAMP_OFTEN" entry for the recent
     * stamps when there are any, then the stored stamps, one entry a group.
     */
    public ArrayList getStampWall() {
        final StampStore store = new StampStore();
        final ArrayList wall = new ArrayList();
        // Only whether recent stamps exist matters here; the marker Stamp carries just its name
        // and no other data.
        if (store.listRecentStamps(TCameraApplication.getContext()).size() > 0) {
            final Stamp recent = new Stamp();
            recent.name = "STAMP_OFTEN";
            wall.add(recent);
        }
        wall.addAll(store.listStamps(TCameraApplication.getContext()));
        return wall;
    }

    private void parseTextContent(final Stamp stamp, final JsonObject elm) {
        final JsonArray textArray = elm.getArray("text_info_list");
        if (null != textArray && textArray.size() > 0) {
            // Only the first text entry is read, and its content becomes the stamp's groupName.
            final JsonObject textElm = (JsonObject) textArray.itemAt(0);
            stamp.groupName = textElm.getString("content");
        }
    }

    /**
     * This reads the same text_info_list as parseTextContent, but for the DIY text settings.
     */
    private void parseDiyInfo(final Stamp stamp, final JsonObject elm) {
        Log.d("kqp", "DIY object is" + elm.toJsonString());
        final JsonArray textArray = elm.getArray("text_info_list");
        if (null != textArray && textArray.size() > 0) {
            final JsonObject textElm = (JsonObject) textArray.itemAt(0);
            // The long values are narrowed to int, which keeps only their low 32 bits.
            stamp.shadowIndex = (int) textElm.getLong("word_horizontal");
            stamp.strokeIndex = (int) textElm.getLong("word_vertical");
            stamp.fontSize = (int) textElm.getLong("font_size");
            final String defaultText = textElm.getString("default_words");
            // An empty or missing default_words keeps whatever defaultText the stamp already had.
            if (!TextUtils.isEmpty(defaultText)) {
                stamp.defaultText = defaultText;
            }
            final String colorString = textElm.getString("word_color");
            // Only seven-character strings such as #FF8800 reach Color.parseColor. If it rejects
            // one, the exception is printed and textColor stays unchanged.
            if (!TextUtils.isEmpty(colorString) && colorString.length() == 7) {
                try {
                    stamp.textColor = Color.parseColor(colorString);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public List parseStamps(final JsonArray json) {
        final List stamps = new ArrayList();
        // A null or empty array yields an empty list, not null.
        if (null != json && json.size() > 0) {
            for (int i = 0; i < json.size(); i++) {
                final JsonObject obj = (JsonObject) json.itemAt(i);
                Log.d("Zhx_Publisher", "StampParser parseJson obj = "
                        + obj.toJsonString());
                final Stamp stamp = parseStamp(obj);
                // Only the first item gets sortIndex 1, and only when its group_id was positive;
                // later items are not touched here.
                if (stamp.updateTime > 0 && i == 0) {
                    stamp.sortIndex = 1;
                }
                stamps.add(stamp);
            }
        }
        return stamps;
    }

    public List parseChartStamps(final JsonObject json) {
        List stamps = new ArrayList();
        // Returns null rather than an empty list when count is not positive or the
        // photo_chart_list key is absent. parseGroups relies on that null to drop the group.
        if (null != json && json.getLong("count") > 0 && json.has("photo_chart_list")) {
            stamps = parseStamps(json.getArray("photo_chart_list"));
        } else {
            stamps = null;
        }
        return stamps;
    }

    public Stamp parseStamp(final JsonObject json) {
        final Stamp stamp = new Stamp();
        // Every key is optional, and a missing one leaves that field as a new Stamp has it.
        if (json.has("with_random")) {
            stamp.withRandom = json.getBoolean("with_random") ? 1 : 0; // 是否是随机水印
            if (stamp.withRandom == 1) {

                parseTextContent(stamp, json);
            }
        }
        if (json.has("id")) {
            // The numeric id is stored as its decimal string.
            stamp.id = String.valueOf(json.getLong("id"));
        }

        if (json.has("create_time")) {
            stamp.downloadTime = json.getLong("create_time");
        }

        if (json.has("chart_name")) {
            stamp.name = json.getString("chart_name");
        }
        if (json.has("horizontal")) {
            stamp.latitude = json.getLong("horizontal");
        }
        if (json.has("vertical")) {
            stamp.longitude = json.getLong("vertical");
        }
        if (json.has("tiny_url")) {
            stamp.tinyUrl = json.getString("tiny_url");// 略缩图url
        }
        if (json.has("main_url")) {
            stamp.thumbUrl = json.getString("main_url");// 主图url
        }
        if (json.has("large_url")) {
            stamp.largeUrl = json.getString("large_url");// 大图url
        }
        if (json.has("tiny_url_high")) {
            stamp.previewUrl = json.getString("tiny_url_high");
        }
        if (json.has("main_width")) {
            stamp.width = (int) json.getLong("main_width");// 主图宽
        }
        if (json.has("main_height")) {
            stamp.height = (int) json.getLong("main_height");// 主图高
        }
        if (json.has("large_width")) {
            stamp.thumbWidth = (int) json.getLong("large_width");// 大图宽
        }
        if (json.has("large_height")) {
            stamp.thumbHeight = (int) json.getLong("large_height");// 大图高
        }
        if (json.has("state")) {
            stamp.vip = (int) json.getLong("state");
        }
        if (json.has("scale")) {
            stamp.sizeRatio = (long) json.getLong("scale");
        }
        if (json.has("limited_time_begin")) {
            stamp.endTime = (long) json.getLong("limited_time_begin");
        }
        if (json.has("limited_time_end")) {
            stamp.expireTime = (long) json.getLong("limited_time_end");
        }
        if (json.has("is_limited_time")) {
            stamp.limitedTime = (int) json.getLong("is_limited_time");
        }
        if (json.has("show_url")) {
            stamp.tinyDescUrl = json.getString("show_url");
        }
        if (json.has("show_title")) {
            stamp.showTitle = json.getString("show_title");// 水印描述标题
        }
        if (json.has("show_sumary")) {
            stamp.description = json.getString("show_sumary");
        }
        if (json.has("group_id")) {
            // StampAdapter treats a positive value here as a group and opens the group page when
            // the stamp is tapped.
            stamp.updateTime = json.getLong("group_id");// 分组id
        }
        if (json.has("is_new_chart")) {
            stamp.isNewChart = json.getBoolean("is_new_chart");
        }
        if (json.has("with_limit_count")) {
            stamp.withLimitCount = json.getBoolean("with_limit_count") ? 1 : 0;// 是否有使用次数限制
        }

        if (json.has("with_water_mark")) {
            stamp.withWaterMark = json.getBoolean("with_water_mark") ? 1 : 0;// 是否带覆盖水印
        }
        if (json.has("mark_type")) {
            stamp.markType = (int) json.getLong("mark_type");// 覆盖水印位置信息
        }
        if (json.has("limit_count")) {
            stamp.textColorIndex = (int) json.getLong("limit_count");// 使用次数
        }
        if (json.has("photo_count")) {
            stamp.fontIndex = (int) json.getLong("photo_count");// 关联的图片张数
        }

        if (json.has("with_diy")) {
            stamp.textMode = json.getBoolean("with_diy") ? 1 : 0;
        }
        // The DIY settings are read only when with_diy was true; parseDiyInfo fills the text
        // fields from the first text entry.
        if (stamp.textMode == 1) {
            parseDiyInfo(stamp, json);
        }

        if (json.has("withLogin")) {
            stamp.withLogin = json.getBoolean("withLogin");
        }

        // startTime is set to the parse time in milliseconds, so two parses of the same JSON
        // differ in this field.
        stamp.startTime = System.currentTimeMillis();
        return stamp;
    }

    public List parseCategories(final JsonObject json) {
        final List categories = new ArrayList();
        // json must be non-null. Each category becomes an IdNamePair of its id and category_name,
        // in array order.
        if (json.getLong("count") > 0) {
            final JsonArray array = json.getArray("chart_categoryInfo_list");
            final JsonObject[] objects = new JsonObject[array.size()];
            // copyInto fills an array of JsonObject sized to the list, so every entry must be an
            // object.
            array.copyInto(objects);
            for (final JsonObject obj : objects) {
                categories.add(new IdNamePair(obj
                        .getLong("id"), obj
                        .getString("category_name")));
            }
        }
        return categories;
    }

    public LinkedHashMap parseGroups(final JsonObject json) {
        // A LinkedHashMap keeps the groups in server order, mapping each group's StampGroupInfo to
        // its stamp list.
        final LinkedHashMap groups = new LinkedHashMap();
        if (null != json) {
            final JsonArray groupArray = json
                    .getArray("chart_group_extInfo_list");
            if (null != groupArray && groupArray.size() > 0) {
                for (int i = 0; i < groupArray.size(); i++) {
                    final JsonObject groupObj = (JsonObject) groupArray
                            .itemAt(i);
                    final JsonObject groupInfo = groupObj
                            .getObject("group_info");
                    final StampGroupInfo stampGroup = new StampGroupInfo();
                    stampGroup.stampCount = (int) groupInfo
                            .getLong("chart_count");
                    if (stampGroup.stampCount == 0) { // chartCount 为零时直接忽略
                        continue;
                    }

                    stampGroup.groupId = groupInfo.getLong("id");
                    if (stampGroup.groupId == 197) { // 忽略 id 为 197 的分组
                        continue;
                    }

                    stampGroup.groupName = groupInfo.getString("group_name");

                    stampGroup.categoryId = groupInfo
                            .getLong("category_id");
                    stampGroup.stampCount = (int) groupInfo
                            .getLong("chart_count");

                    if (groupInfo.has("state")) {
                        stampGroup.groupType = (int) groupInfo.getLong("state"); // 水印分组的状态
                        if (stampGroup.groupType == 3) {
                            Log.e("liufang", stampGroup.toString());
                        }
                    }
                    // A group whose own count is not positive, or which lacks photo_chart_list,
                    // yields null here and is left out of the map even though its info was read.
                    final List stamps = parseChartStamps(groupObj);
                    if (null != stamps) {
                        groups.put(stampGroup, stamps);
                    }
                }
            }
        }
        return groups;
    }

    /**
     * Banner entries come only from a type 2 response; anything else yields an empty list.
     */
    public List parseContents(final JsonObject json) {
        final List contents = new ArrayList();
        if (null != json
                && json.getLong("type") == 2) {
            final JsonArray contentArray = json
                    .getArray("content_info_list");
            if (null != contentArray && contentArray.size() > 0) {
                for (int i = 0; i < contentArray.size(); i++) {
                    final JsonObject content = (JsonObject) contentArray
                            .itemAt(i);
                    final long contentType = content
                            .getLong("contentType");
                    // Only contentType 0 entries whose chart list parses to exactly one stamp are
                    // kept. That stamp's titleAlt is set from str, and StampAdapter loads its
                    // image from titleAlt.
                    if (contentType == 0) {
                        final List stamps = parseStamps(content
                                .getArray("photo_chart_list"));
                        if (null != stamps && stamps.size() == 1) {
                            ((Stamp) stamps.get(0)).titleAlt = content
                                    .getString("str");
                            contents.add(stamps.get(0));
                        }
                    }
                }
            }
        }
        return contents;
    }
}
