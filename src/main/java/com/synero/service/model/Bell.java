/*
 * Holds an audio entry's id, type, title, path, position, timing, size, artist, album and use
 * flag, and converts it to a fastjson JSONObject whose keys match the field names.
 */
package com.synero.service.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class Bell implements Serializable {

    public int id;
    public int type;
    public String title;
    public String path;
    public int position;
    public long duration;
    public long size;
    public String addTime;
    public String artist;
    public String album;
    public int isUsing;

    public Bell() {
    }

    /**
     * Every field except artist and album is written even when it is null or 0. Artist and album
     * keys appear only when non-null, so readers must treat them as optional.
     */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("title", title);
        json.put("path", path);
        json.put("position", position);
        json.put("type", type);
        json.put("duration", duration);
        json.put("size", size);
        json.put("addTime", addTime);
        json.put("isUsing", isUsing);
        if (artist != null) {
            json.put("artist", artist);
        }
        if (album != null) {
            json.put("album", album);
        }
        return json;
    }
}
