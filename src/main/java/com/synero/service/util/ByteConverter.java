/*
 * Packs and unpacks little-endian integers in byte arrays, with the lowest byte at offset and each
 * higher byte at the next index. Reads mask every byte with 0xff so that the sign of Java's signed
 * bytes does not spread into the result.
 */
package com.synero.service.util;

public final class ByteConverter {
	
	public static void writeInt(int sint, byte buf[], int offset) {
		// For example, writeInt(0x12345678, buf, 0) stores 0x78, 0x56, 0x34, 0x12 in buf[0..3].
		buf[offset + 0] = (byte) (sint & 0xff);
		buf[offset + 1] = (byte) ((sint & 0xff00) >> 8);
		buf[offset + 2] = (byte) ((sint & 0xff0000) >> 16);
		buf[offset + 3] = (byte) ((sint & 0xff000000) >> 24);
	}
	
	public static int readInt(byte buf[], int offset) {
		return ((((int) buf[offset+0]) & 0xff) | ((((int) buf[offset+1]) & 0xff) << 8)
				| ((((int) buf[offset+2]) & 0xff) << 16) | ((((int) buf[offset+3]) & 0xff) << 24));
	}

	public static void writeShort(int sint, byte buf[], int offset) {
		buf[offset + 0] = (byte) (sint & 0xff);
		buf[offset + 1] = (byte) ((sint & 0xff00) >> 8);
	}
	
	public static int readShort(byte buf[], int offset) {
		// The result is unsigned, 0 to 65535; bytes 0xFF 0xFF give 65535, not -1.
		return ((((int) buf[offset+0]) & 0xff) | ((((int) buf[offset+1]) & 0xff) << 8));
	}
	
	public static long readLong(byte buf[], int offset) {
		// Each byte is cast to long before shifting because an int shift by 32 or more would wrap
		// the shift count.
		return (((((long)buf[offset+0]) & 0xff)) | 
				((((long)buf[offset+1]) & 0xff)<<8) |
				((((long)buf[offset+2]) & 0xff)<<16) |
				((((long)buf[offset+3]) & 0xff)<<24) |
				((((long)buf[offset+4]) & 0xff)<<32) | 
				((((long)buf[offset+5]) & 0xff)<<40) |
				((((long)buf[offset+6]) & 0xff)<<48) |
				((((long)buf[offset+7]) & 0xff)<<56));
	}
}
