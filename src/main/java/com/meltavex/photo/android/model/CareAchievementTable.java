/*
 * Singleton model for the care_achievement table, using BaseModel's generic operations, the
 * default drop-and-recreate upgrade and the base content URI authority. Rows are keyed by card_id,
 * so inserting an existing card_id replaces its row.
 */
package com.meltavex.photo.android.model;

public class CareAchievementTable extends BaseModel {
    
    private CareAchievementTable(String tableName) {
        this.tableName = tableName;
    }
    
    private static CareAchievementTable instance = null;

    /**
     * Uses double-checked lazy creation, and the lock is PictureStampTable.class, the same monitor
     * PictureStampTable.getInstance takes.
     */
    public static CareAchievementTable getInstance() {
        if (instance == null) {
            synchronized (PictureStampTable.class) {
                if (instance == null) {
                    instance = new CareAchievementTable("care_achievement");
                }
            }
            
            
        }
        return instance;
    }
    
    @Override
    public String getCreateSql() {
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (" 
            + "_id INTEGER PRIMARY KEY," 
            + "card_id INTEGER UNIQUE ON CONFLICT REPLACE," 
            + "card_name TEXT," 
            + "introduction TEXT," 
            + "light_url TEXT," 
            + "dark_url TEXT," 
            + "share_url TEXT," 
            + "type INTEGER,"
            + "light_condition TEXT," 
            + "begin_time INTEGER,"
            + "end_time INTEGER," 
            + "light_count INTEGER," 
            + "createTime INTEGER," 
            + "state INTEGER," 
            + "light_intro TEXT," 
            + "chart_group_id INTEGER," 
            + "photo_chart_list TEXT," 
            + "insert_time INTEGER,"
            + "stamp_tiny_url_1 TEXT," 
            + "stamp_tiny_url_2 TEXT," 
            + "large_light_url TEXT" 
            + ");";
    }

}
