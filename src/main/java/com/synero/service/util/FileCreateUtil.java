/*
 * Picks a storage root and returns an unused path there for a file of a given kind, without
 * creating the file. getFile uses primary external storage when it is mounted, and otherwise uses
 * the sdcard mount point found in /etc/vold.fstab. getUniqueFile creates mobile_housekeeper and a
 * subfolder per FILE_TYPE under that root. It then finds a free name by numbering. When no root is
 * found, the result is null.
 */
package com.synero.service.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.Scanner;

public class FileCreateUtil {
	public enum FILE_TYPE {
		APK, PHOTO, WALLPAPER, OTHERIMAGE, RING, AUDIO, VIDEO, RECEIVE_FILE
	}
	private final static String APP_NAME = "mobile_housekeeper";
	/**
	 * The parameter file is reused: it is the root until appDir is built, then it is reset and set
	 * to the subfolder for the type. A null type leaves it null, so the method returns null. The
	 * results of mkdir are not checked, so a path can be returned even if its folder could not be
	 * made.
	 */
	private static File getUniqueFile(File file, FILE_TYPE file_type,
			String fileName) {
		File appDir = new File(file,APP_NAME);
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		File uniqueFile = null;
		file = null;
		if(file_type == FILE_TYPE.APK){
			file = new File(appDir,"apk");
			if(!file.exists()){
				file.mkdir();
			}
		}
		if(file_type == FILE_TYPE.PHOTO){
			file = new File(appDir,"photo");
			if(!file.exists()){
				file.mkdir();
			}
		}
		if(file_type == FILE_TYPE.WALLPAPER){
			file = new File(appDir,"wallpaper");
			if(!file.exists()){
				file.mkdir();
			}
		}
		if(file_type == FILE_TYPE.OTHERIMAGE){
			file = new File(appDir,"otherimage");
			if(!file.exists()){
				file.mkdir();
			}
		}
		if(file_type == FILE_TYPE.RING){
			file = new File(appDir,"ring");
			if(!file.exists()){
				file.mkdir();
			}
		}
		if(file_type == FILE_TYPE.AUDIO){
			file = new File(appDir,"music");
			if(!file.exists()){
				if(file.mkdir()){
					Log.i("mkdir", ""+file.mkdir());
				}
				Log.i("mkdir", ""+file.mkdir());
			}
		}
		if(file_type == FILE_TYPE.VIDEO){
			file = new File(appDir,"video");
			if(!file.exists()){
				file.mkdir();
			}
		}

		if(file_type == FILE_TYPE.RECEIVE_FILE){
			file = new File(appDir,"receive");
			if(!file.exists()){
				if(file.mkdir()){
					Log.i("mkdir", ""+file.mkdir());
				}
				Log.i("mkdir", ""+file.mkdir());
			}
		}
		if (file != null) {
			// Only the last path segment of the given name is kept, so any directories in it are
			// ignored.
			fileName = new File(fileName).getName();
			int lastDot = fileName.lastIndexOf(".");
			if (lastDot == -1) {
				// With no dot the extension is empty and numbers go at the end, so "readme"
				// becomes "readme_1".
				lastDot = fileName.length();
			}
			String leadingName = fileName.substring(0, lastDot);
			String extension = fileName.substring(lastDot);
			// Append _1, _2, ... before the extension until the name is free
			for (int i = 0;; i++) {
				uniqueFile = new File(file, fileName);
				if (!uniqueFile.exists()) {
					return uniqueFile;
				}
				// The name is rebuilt from leadingName each time, so suffixes do not stack. For
				// example, if "a.jpg" and "a_1.jpg" exist, the loop tries "a_1.jpg" and then
				// returns "a_2.jpg".
				fileName = leadingName + "_" + (i + 1) + extension;
			}
		}
		return uniqueFile;
	}

	// Looks up the sdcard mount point declared in vold.fstab
	private static File findExternalSdCard() {
		try {
			File externalSdCard = null;
			File file = new File("/etc/vold.fstab");
			if (file.exists()) {
				Scanner scanner = new Scanner(file);
				try {
				while (scanner.hasNext()) {
					String line = scanner.nextLine();
					if (line.startsWith("dev_mount")) {
						// Fields are split on single spaces; index 1 must be "sdcard" and index 2
						// is taken as the mount point.
						String[] lineElements = line.split(" ");
						if (lineElements.length > 3) {
							if (lineElements[1].equals("sdcard")) {
								externalSdCard = new File(lineElements[2]);
								File tempFiles[] = externalSdCard.listFiles();
								// listFiles returns null when the path is not a readable
								// directory, so the scan goes on to the next line.
								if(tempFiles != null){
									return externalSdCard;
								}
							}
						}
					}
				}
				} finally {
					scanner.close();
				}
			}
		} catch (Exception ex) {
			// Any read or parse error is printed and the method returns null.
			ex.printStackTrace();
		}
		return null;
	}

	public static File getFile(FILE_TYPE type, String fileName) {
		File file = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			file = getUniqueFile(Environment.getExternalStorageDirectory(),
					type, fileName);
		} else {
			File sdCard = findExternalSdCard();
			if (sdCard != null) {
				file = getUniqueFile(sdCard, type, fileName);
			}
		}
		return file;
	}
}
