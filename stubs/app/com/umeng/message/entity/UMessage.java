package com.umeng.message.entity;

import java.util.Map;

/**
 * Stands in for the Umeng push SDK's UMessage: a pushed message with its custom text and extras.
 */
public class UMessage {

    public String custom;
    public Map<String, String> extra;
}
