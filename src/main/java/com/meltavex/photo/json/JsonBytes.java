package com.meltavex.photo.json;

import com.meltavex.photo.util.Base64Encoder;

/**
 * 代表一个JSON byte buffer值
 * 
 * 
 */


public class JsonBytes extends JsonValue {

	/** The byte array . */
	private byte[] bytes = null;

	/**
	 * 默认构造函数.
	 */
	public JsonBytes() {

	}

	/**
	 * 构造函数，指定value.
	 * 
	 * @param bytes
	 *            字节数组.
	 */
	public JsonBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	/** 取得字节数组
	 * @return the bytes
	 */
	public byte[] getBytes() {
		return bytes;
	}

	
	/**
	 * 编码是采用的是 base64 编码
	 * 
	 * @return 编码字符串
	 */
	public String encode() {
		// A null array encodes to null, not to the JSON literal.
		return bytes == null ? null : Base64Encoder.encode(bytes);
	}

	/**
	 * 转为字符串，不做格式校验.
	 * 
	 * @return 不校验格式的内容
	 */
	public String toString() {
		// This prints the array's identity, not its contents.
		return String.valueOf(bytes);
	}
}
