/*
 * Builds a compact local timestamp from one Calendar shared by all calls, which currentTimestamp
 * resets to the current time each time it runs. The format strings are read from application
 * resources during class initialisation, so TCameraApplication's context must be available before
 * DateUtil is first used. The month helpers convert between zero-based Calendar months and
 * three-letter English abbreviations.
 */
package com.meltavex.photo.util;

import com.meltavex.app.photo.android.R;
import com.meltavex.photo.android.base.TCameraApplication;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

	private static String monthCache = null;

	private static String dayCache = null;

	private static final String dateFormat = TCameraApplication.getAppContext()
			.getString(R.string.DateFormat_java_3);

	private static final String timeFormat = TCameraApplication.getAppContext()
			.getString(R.string.DateFormat_java_4);

	private static final String dateTimeFormat = TCameraApplication.getAppContext()
			.getString(R.string.DateFormat_java_36);

	/**
	 * "Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday"
	 */
	private static final String[] weekdayNames;

	private static Calendar calendar = null;
	static{
		weekdayNames = new String[] { "星期日", "星期一", "星期二", "星期三", "星期四",
				"星期五", "星期六" };
		calendar = Calendar.getInstance(TimeZone.getDefault()); 
	}
	

	/**
	 * 根据date中的月的合法简写，查表
	 * "Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"，
	 * 从0起排序，以便date.setMonth直接使用.
	 * 
	 * @param month
	 *            "Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"
	 * @return id..
	 */
	private static int parseMonth(String month) {
		// Unknown or null input falls through and returns 0, the same as "Jan".
		int retMonth = 0;

		if ("Jan".equals(month)) {
			retMonth = 0;
		} else if ("Feb".equals(month)) {
			retMonth = 1;
		} else if ("Mar".equals(month)) {
			retMonth = 2;
		} else if ("Apr".equals(month)) {
			retMonth = 3;
		} else if ("May".equals(month)) {
			retMonth = 4;
		} else if ("Jun".equals(month)) {
			retMonth = 5;
		} else if ("Jul".equals(month)) {
			retMonth = 6;
		} else if ("Aug".equals(month)) {
			retMonth = 7;
		} else if ("Sep".equals(month)) {
			retMonth = 8;
		} else if ("Oct".equals(month)) {
			retMonth = 9;
		} else if ("Nov".equals(month)) {
			retMonth = 10;
		} else if ("Dec".equals(month)) {
			retMonth = 11;
		}

		return retMonth;
	}

	/**
	 * 获取当前时间的时间戳
	 * 
	 * @return "yyyyMMddHHmmss"
	 */
	public static String currentTimestamp() {
		
		// The shared calendar is overwritten here, so any earlier setting is lost.
		calendar.setTime(new Date());

		StringBuffer timeStamp = new StringBuffer("");
		// The year is appended unpadded, and the other fields go through twoDigits, giving
		// yyyyMMddHHmmss.
		timeStamp.append(calendar.get(Calendar.YEAR));
		// The month is turned into its abbreviation and back, which returns the same zero-based
		// value. Calendar month 2 gives "Mar", then 2, then 3 after adding one, written "03".
		timeStamp.append(twoDigits(parseMonth(monthAbbreviation(calendar.get(Calendar.MONTH)))+1));
		timeStamp.append(twoDigits(calendar.get(Calendar.DAY_OF_MONTH)));
		timeStamp.append(twoDigits(calendar.get(Calendar.HOUR_OF_DAY)));
		timeStamp.append(twoDigits(calendar.get(Calendar.MINUTE)));
		timeStamp.append(twoDigits(calendar.get(Calendar.SECOND)));

		return timeStamp.toString();
	}

	

	private static String monthAbbreviation(int m) {
		// Any value outside 0 to 11 keeps this default, so it maps to "Jan".
		String monthStr = "Jan";

		switch (m) {
		case 0:
			monthStr = "Jan";
			break;
		case 1:
			monthStr = "Feb";
			break;
		case 2:
			monthStr = "Mar";
			break;
		case 3:
			monthStr = "Apr";
			break;
		case 4:
			monthStr = "May";
			break;
		case 5:
			monthStr = "Jun";
			break;
		case 6:
			monthStr = "Jul";
			break;
		case 7:
			monthStr = "Aug";
			break;
		case 8:
			monthStr = "Sep";
			break;
		case 9:
			monthStr = "Oct";
			break;
		case 10:
			monthStr = "Nov";
			break;
		case 11:
			monthStr = "Dec";
			break;
		default:
			// keeps "Jan"
		}

		return monthStr;
	}

	private static String twoDigits(int num) {
		// Pads single digits with one zero: 7 gives "07", and 12 stays "12".
		return num < 10 ? ("0" + num) : ("" + num);
	}

	
}
