/*
 * Frames a payload as the two MAGIC bytes, a two-byte little-endian length and then the payload,
 * with helpers that read and write such shorts.
 */
package com.meltavex.sdk.talk.util;

public class PacketCodec {

	public final static byte[] MAGIC = "IM".getBytes();

	public static short readShort(byte []buff, int offset) {
		if (buff.length < offset + 2) return 0;
		// The low byte sits at offset and the high byte at offset+1, so {0x34, 0x12} reads as
		// 0x1234. A buffer that is too short yields 0.
		short data = (short) (buff[offset+1] << 8);
		data |= (char)buff[offset] & 0xFF;
		return (short) data;
	}
	
	protected static void copyBytes(byte [] dest, byte [] src, int offset) {
		for (byte b: src) {
			dest[offset++] = b;
		}
	}
	
	public static boolean writeShort(byte [] buff, int offset, short value) {
		if (buff.length < offset + 2) return false;
		buff[offset+1] = (byte)((value >> 8) & 0xFF);
		buff[offset] = (byte)(value & 0xFF);
		return true;
	}
	
	public static byte[] wrapPacket(byte[] buff) {
		short realLen = (short)buff.length;
		// A 5-byte payload yields 9 bytes: MAGIC at 0-1, 0x05 and 0x00 at 2-3, and the payload
		// from 4.
		byte[] extendedBuff = new byte[realLen + 4];
		copyBytes(extendedBuff, PacketCodec.MAGIC, 0);
		writeShort(extendedBuff, 2, realLen);
		copyBytes(extendedBuff, buff, 4);
		
		return extendedBuff;
	}

}
