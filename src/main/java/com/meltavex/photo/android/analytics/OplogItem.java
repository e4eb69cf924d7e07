/*
 * One log record: a key, three string params, its creation time and the user id; toLogString joins
 * the text fields with pipes for upload.
 */
package com.meltavex.photo.android.analytics;

public class OplogItem {
	OplogItem(String opkey) {
		this.opkey = opkey;
		this.timeStamp = System.currentTimeMillis();
		this.uid = com.meltavex.photo.android.utils.DeviceInfo.userId;
	}

	long timeStamp;
	long uid;
	String opkey;
	String lparam;
	String rparam;
	String extra;

	/**
	 * null becomes empty, and pipes and dots, the field and item separators, are rewritten, so
	 * "a.b" becomes "a-d_b".
	 */
	private String escape(String value) {
		if (value == null) {
			return "";
		} else {
			if (value.indexOf('|') > 0)
				value = value.replaceAll("\\|", "-v_");
			if (value.indexOf('.') > 0)
				value = value.replaceAll("\\.", "-d_");
			return value;
		}
	}

	/**
	 * Example: key "k", lparam null, rparam "x" and extra null give "k||x|"; timeStamp and uid are
	 * not part of the string.
	 */
	String toLogString() {
		StringBuilder builder = new StringBuilder(8);

		builder.append(escape(this.opkey)).append('|');
		builder.append(escape(this.lparam)).append('|');
		builder.append(escape(this.rparam)).append('|');
		builder.append(escape(this.extra));
		
		return builder.toString();
	}
}
