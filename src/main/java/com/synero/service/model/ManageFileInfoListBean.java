/*
 * Carries a command string with a list of ManageFileInfoBean entries and a file count. The count
 * is stored separately rather than taken from the list's size.
 */
package com.synero.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ManageFileInfoListBean implements Serializable {

    private String command;
    private int fileCount; // 文件个数
    private ArrayList<ManageFileInfoBean> fileNameList;

    public int describeContents() {
        return 0;
    }

    public String getCommand() {
        return command;
    }

    public int getFileCount() {
        return fileCount;
    }

    public ArrayList<ManageFileInfoBean> getFileNameList() {
        return fileNameList;
    }

    /**
     * The setters store what they are given without checks, so passing null clears the value.
     */
    public void setCommand(String command){this.command=command;}
    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public void setFileNameList(ArrayList<ManageFileInfoBean> fileNameList) {
        this.fileNameList = fileNameList;
    }


}
