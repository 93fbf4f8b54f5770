/*
 * Serializable bean describing one file by name, path, type, modification time and size, filled
 * through setters and read through getters.
 */
package com.synero.service.model;

import java.io.Serializable;

public class FileInfoBean implements Serializable {
    /**
     * A fixed serial version means that changing this number makes previously serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = 14L;
    /**
     * 文件的名称
     */
    private String fileName;
    /**
     * 文件的路径(UNIX风格格式的路径)
     */
    private String filePath;
    /**
     * 文件的类型
     */
    private String fileType;
    /**
     * 文件的修改时间
     */
    private String modifyTime;
    /**
     * 文件的大小
     */
    private long fileSize;

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Always returns 0. The class implements only Serializable, so this method belongs to no
     * interface it declares.
     */
    public int describeContents() {
        return 0;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }
}
