package com.umeng.fb.model;

import java.util.Map;

/**
 * Stands in for the Umeng feedback SDK's UserInfo: the contact details sent with feedback.
 */
public class UserInfo {

    private Map<String, String> contact;

    public Map<String, String> getContact() {
        return contact;
    }

    public void setContact(Map<String, String> contact) {
        this.contact = contact;
    }
}
