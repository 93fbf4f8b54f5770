/*
 * Answers two kinds of lookup from static data alone. One is whether an extension belongs to one
 * of three fixed MIME tables, and which type it maps to. The other is which of three image classes
 * a folder name falls into.
 */
package com.synero.service.socket;

import java.util.HashMap;
import java.util.Map;

/**
 * File families by extension (lower case with the dot, e.g. ".mp3"): primary = audio, secondary =
 * video, tertiary = apps and documents; and the three photo classes of writeImageList by the first
 * folder under external storage (0 camera photos, 1 wallpapers, 2 other images).
 */
public class FileTypeChecker {
	/**
	 * Keys are compared with exact String equality, so ".MP3" finds nothing; a miss makes the
	 * is-methods false and the type methods return null.
	 */
	private static final Map<String, String> AUDIO = new HashMap<String, String>();
	private static final Map<String, String> VIDEO = new HashMap<String, String>();
	private static final Map<String, String> DOCUMENT = new HashMap<String, String>();

	static {
		AUDIO.put(".mp3", "audio/mpeg");
		AUDIO.put(".wav", "audio/x-wav");
		AUDIO.put(".amr", "audio/amr");
		AUDIO.put(".ogg", "audio/ogg");
		AUDIO.put(".aac", "audio/aac");
		AUDIO.put(".m4a", "audio/mp4");
		AUDIO.put(".flac", "audio/flac");
		AUDIO.put(".mid", "audio/midi");
		AUDIO.put(".wma", "audio/x-ms-wma");
		VIDEO.put(".mp4", "video/mp4");
		VIDEO.put(".3gp", "video/3gpp");
		VIDEO.put(".avi", "video/avi");
		VIDEO.put(".mkv", "video/x-matroska");
		VIDEO.put(".flv", "video/x-flv");
		VIDEO.put(".wmv", "video/x-ms-wmv");
		VIDEO.put(".mov", "video/quicktime");
		VIDEO.put(".rmvb", "application/vnd.rn-realmedia-vbr");
		DOCUMENT.put(".apk", "application/vnd.android.package-archive");
		DOCUMENT.put(".txt", "text/plain");
		DOCUMENT.put(".html", "text/html");
		DOCUMENT.put(".pdf", "application/pdf");
		DOCUMENT.put(".doc", "application/msword");
		DOCUMENT.put(".xls", "application/vnd.ms-excel");
		DOCUMENT.put(".ppt", "application/vnd.ms-powerpoint");
		DOCUMENT.put(".zip", "application/zip");
	}

	public static boolean isPrimaryExtension(String ext) {
		return AUDIO.containsKey(ext);
	}

	public static String primaryMimeType(String ext) {
		return AUDIO.get(ext);
	}

	public static boolean isSecondaryExtension(String ext) {
		return VIDEO.containsKey(ext);
	}

	public static String secondaryMimeType(String ext) {
		return VIDEO.get(ext);
	}

	public static boolean isTertiaryExtension(String ext) {
		return DOCUMENT.containsKey(ext);
	}

	public static String tertiaryMimeType(String ext) {
		return DOCUMENT.get(ext);
	}

	/**
	 * Whole-name match ignoring case: "dcim" is class 0, but "DCIM2" is not.
	 */
	public static boolean matchesFirstImageType(String folder) {
		return folder.equalsIgnoreCase("DCIM") || folder.equalsIgnoreCase("Camera") || folder.equalsIgnoreCase("Pictures");
	}

	/**
	 * Substring match: "Live_Wallpapers" lowercases to contain "wallpaper" and is class 1; the
	 * second literal is matched exactly as written.
	 */
	public static boolean matchesSecondImageType(String folder) {
		return folder.toLowerCase().contains("wallpaper") || folder.contains("壁纸");
	}

	/**
	 * The complement of the two tests above, so every folder falls in exactly one class:
	 * "Download" fails both and is class 2.
	 */
	public static boolean matchesThirdImageType(String folder) {
		return !matchesFirstImageType(folder) && !matchesSecondImageType(folder);
	}
}
