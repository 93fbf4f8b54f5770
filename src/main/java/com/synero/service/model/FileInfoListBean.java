/*
 * Pairs a list of FileInfoBean entries with a count. Both are set independently, so fileCount is
 * not derived from the list size and callers must keep the two consistent.
 */
package com.synero.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FileInfoListBean implements Serializable {

    private int fileCount;

    private ArrayList<FileInfoBean> fileInfoList;

    public int describeContents() {
        return 0;
    }

    public int getFileCount() {
        return fileCount;
    }

    public ArrayList<FileInfoBean> getFileInfoList() {
        return fileInfoList;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public void setFileInfoList(ArrayList<FileInfoBean> fileInfoList) {
        this.fileInfoList = fileInfoList;
    }

}
