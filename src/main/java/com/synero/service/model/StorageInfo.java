/*
 * Holds free and total sizes for internal storage and for up to two SD cards, plus presence flags
 * and card paths. It converts them to a fastjson JSONObject.
 */
package com.synero.service.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class StorageInfo implements Serializable {
    private static final long serialVersionUID = 2L;
    public long romResidueSize;
    public long romTotalSize;
    public long sDCardResidueSize;
    public long sDCardTotalSize;
    public long sDCard2ResidueSize;
    public long sDCard2TotalSize;
    public int isHasSDCard;
    public int isHasSDCard2;
    public String sdCardPath;
    public String sdCard2Path;

    public StorageInfo() {
    }

    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        obj.put("romResidueSize", romResidueSize);
        obj.put("romTotalSize", romTotalSize);
        // The JSON keys start with "sdCard" while the fields start with "sDCard", so readers of
        // the output must use the key spelling written here.
        obj.put("sdCardResidueSize", sDCardResidueSize);
        obj.put("sdCardTotalSize", sDCardTotalSize);
        obj.put("sdCard2ResidueSize", sDCard2ResidueSize);
        obj.put("sdCard2TotalSize", sDCard2TotalSize);
        obj.put("isHasSDCard", isHasSDCard);
        obj.put("isHasSDCard2", isHasSDCard2);
        obj.put("sdCardPath", sdCardPath);
        obj.put("sdCard2Path", sdCard2Path);
        return obj;
    }

}
