package com.meltavex.photo.json;

import java.util.Enumeration;
import java.util.Vector;

/**
 * 代表一个JSON数组
 * 
 * 
 */
public final class JsonArray extends JsonValue {
	/** 数组元素. */
	private Vector items = new Vector();

	/**
	 * 字符串转换为JsonArray.
	 * 
	 * @param s
	 * @return JsonArray，s为null时返回null
	 */
	public static JsonArray parse(String s) {
		// Splits the text between the brackets at top-level commas, then parses each piece.
		JsonArray jsonArray = null;

		if (s == null) {
			jsonArray = null;
		} else {
			jsonArray = new JsonArray();

			if (!s.equals("")) {
				int length = s.length();
				int temp = -1;

				while (true) {
					// Skips leading characters below 33 (space and control characters) one at a
					// time.
					int start = temp + 1;

					// / trim the start of the item
					if (start < length && s.charAt(start) < 33) {
						temp = start;
						continue;
					}

					boolean quoted = false;
					int bracket = 0;
					int brace = 0;

					// find the comma that ends this item, skipping nested and quoted ones
					for (temp = start; temp < length; temp++) {
						char ch = s.charAt(temp);

						if (ch == '{' && !quoted) {
							brace++;
						} else if (ch == '}' && !quoted) {
							brace--;
						} else if (ch == '[' && !quoted) {
							bracket++;
						} else if (ch == ']' && !quoted) {
							bracket--;
						} else if (ch == '"') {
							quoted = !quoted;
						} else if (ch == '\\') {
							// Skips the escaped character so an escaped quote does not toggle
							// quoted.
							temp++;
						} else if (ch == ',' && !quoted && brace == 0 && bracket == 0) {
							break;
						}
					}

					// / no more items?
					if (temp > length) {
						return jsonArray;
					}

					// add the item
					String itemString = s.substring(start, temp);

					// Empty input returns an empty array, but a null input returns null.
					jsonArray.add(parseValue(itemString));
				}
			}
		}

		return jsonArray;
	}

	/**
	 * 取得数组成员个数.
	 * 
	 * @return 成员个数
	 */
	public int size() {
		return items.size();
	}
	/**
	 * 根据指定序号，取得数组成员.
	 * 
	 * @param index
	 * @return 成员
	 */
	public JsonValue itemAt(int index) {
		return (JsonValue) items.get(index);
	}

	public JsonValue get(int index) {
		return itemAt(index);
	}
    
	/**
	 * 加入数组成员.
	 * 
	 * @param item
	 */
	public void add(JsonValue item) {
		this.items.addElement(item);
	}
	
	/**
	 * 加入数组成员
	 * @param item
	 */
	public void addString(String item) {
		add(new JsonString(item));
	}

	public void add(String item) {
		addString(item);
	}

	/**
	 * 复制成员到JsonValue数组.
	 * 
	 * @param targetArray
	 */
	public void copyInto(JsonValue[] targetArray) {
		if (targetArray != null) {
			items.copyInto(targetArray);
		}
	}

	/**
	 * 编码.
	 * 
	 * @return 字符串
	 */
	public String encode() {
		StringBuffer result = new StringBuffer();

		// / begin the array
		result.append('[');
		if (items.size() > 0) {

			for (Enumeration enumeration = items.elements(); enumeration
					.hasMoreElements();) {

				result.append(((JsonValue) enumeration.nextElement()).encode())
						.append(',');
			}
			// Removes the trailing comma; an empty array stays "[]".
			result.deleteCharAt(result.length() - 1);
		}
		// / end the array
		result.append(']');
		return result.toString();
	}

	/**
	 * 转为字符串，不做格式校验.
	 * 
	 * @return 不校验格式的内容
	 */
	public String toString() {
		return String.valueOf(items);
	}
}
