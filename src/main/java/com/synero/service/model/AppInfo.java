/*
 * Holds one APK's name, package, version, size, storage location and path, and turns them into a
 * fastjson JSONObject. The keys in that object come from the public string constants, not from the
 * field names.
 */
package com.synero.service.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class AppInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * These key constants are public but not final, so reassigning one changes the key that
     * toJSONObject writes for every instance from then on.
     */
    public static String APP_NAME = "appName";
    public static String PACKAGE_NAME = "packageName";
    public static String VERSION_NAME = "versionName";
    public static String VERSION_CODE = "versionCode";
    public static String APP_SIZE = "appSize";
    public static String LOCATION = "location";
    public static String PATH = "path";

    public String appName;// apk应用的名字
    public String packageName;// apk包名字段
    public String versionName;// apk的版本名字段
    public int versionCode;// apk的版本号字段
    public long appSize;// apk应用的大小字段
    public int location;// 存在的位置 rom还是外部存储
    public String path;// 应用程序路径

    public AppInfo() {
    }

    /**
     * Builds a fresh object on each call with all seven entries; null strings are put as they are,
     * and the numeric fields are boxed.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put(PACKAGE_NAME, packageName);
        jsonObj.put(VERSION_NAME, versionName);
        jsonObj.put(VERSION_CODE, versionCode);
        jsonObj.put(APP_NAME, appName);
        jsonObj.put(APP_SIZE, appSize);
        jsonObj.put(LOCATION, location);
        jsonObj.put(PATH, path);
        return jsonObj;

    }

}
