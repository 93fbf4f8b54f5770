/*
 * Describes one icon entry by id, APK name and APK path, package name, and two further paths. Each
 * value is exposed both as a public field and through a getter and setter.
 */
package com.synero.service.model;

import java.io.Serializable;

public class IconInfo implements Serializable {
    private static final long serialVersionUID = 11L;
    /**
     * id defaults to 0 until set, so 0 cannot be told apart from an unset id.
     */
    public int id;
    public String apkname;
    public String apkpath;
    public String packageName;
    public String path;// XML文件的路径
    public String mobilePath;// 内置存储路径

    /**
     * The getters and setters only copy the field; no name or path is checked or normalized.
     */
    public String getApkname() {
        return apkname;
    }

    public void setApkname(String apkname) {
        this.apkname = apkname;
    }

    public String getApkpath() {
        return apkpath;
    }

    public void setApkpath(String apkpath) {
        this.apkpath = apkpath;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMobilePath() {
        return mobilePath;
    }

    public void setMobilePath(String mobilePath) {
        this.mobilePath = mobilePath;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
