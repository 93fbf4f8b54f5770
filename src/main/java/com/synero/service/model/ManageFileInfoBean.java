/*
 * Names a file and its type together with two extra strings, param1 and param2, whose meaning is
 * left to the caller. Nothing here reads or interprets them.
 */
package com.synero.service.model;

import java.io.Serializable;

public class ManageFileInfoBean implements Serializable {
    private static final long serialVersionUID = -585445574499324596L;
    /**
     * 文件的名称
     */
    private String fileName;
    private String param1;
    private String param2;
    /**
     * 文件的类型
     */
    private String fileType;

    /**
     * Always returns 0 and belongs to no interface this class implements.
     */
    public int describeContents() {
        return 0;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public String getParam1() {
        return param1;
    }

    public String getParam2() {
        return param2;
    }



    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }
}
