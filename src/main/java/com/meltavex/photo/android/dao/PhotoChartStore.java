/*
 * Stores and reads one photo_chart_list string per business_type through the content provider at
 * StampJsonTable's URI: savePhotoChartList inserts a row pairing the type with the string, and
 * getPhotoChartList returns that column from the first matching row, or null when the query gives
 * no cursor or no rows.
 */
package com.meltavex.photo.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltavex.photo.android.model.StampJsonTable;

public class PhotoChartStore implements Dao {

  public String getPhotoChartList(Context context, String type) {
    final String[] projection = null;
    final String selection = "business_type = ?";
    final String[] selectionArgs = new String[] {type};
    final String sortOrder = null;
    Cursor cursor = context.getContentResolver().query(
        StampJsonTable.getInstance().getContentUri(),
        projection,
        selection,
        selectionArgs, 
        sortOrder
       );
    String chartListStr = null;
    if(cursor != null){
      try{
      // With a null sort order, several rows for the same type leave the choice of first row to
      // the provider.
      if(cursor.moveToFirst()){
        chartListStr = cursor.getString(cursor.getColumnIndex("photo_chart_list"));
      }
      }finally{
        cursor.close();
      }
    }
    return chartListStr;
  }
  
  public void savePhotoChartList(Context context, String type ,String photoChartList){
    ContentValues contentValues = new ContentValues();
    contentValues.put("business_type", type);
    contentValues.put("photo_chart_list", photoChartList);
    // This is an insert only; whether an existing row for the same type is replaced or kept
    // alongside depends on the provider.
    context.getContentResolver().insert(
            StampJsonTable.getInstance().getContentUri(),
            contentValues
            );
  }
}
