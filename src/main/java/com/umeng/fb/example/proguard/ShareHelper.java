package com.umeng.fb.example.proguard;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a text and link through the system's share sheet (an ACTION_SEND chooser).
 */
public class ShareHelper {
    private final Activity activity;
    private String text;
    private String title;
    private String imageUrl;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The system chooser hands nothing back, so there is no result to handle.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void setShareText(String text, String title) {
        this.text = text;
        this.title = title;
    }

    public void setShareImage(String url) {
        imageUrl = url;
    }

    /**
     * The shared text carries the link (added when the text lacks it) and the image's address.
     */
    public void shareToAll(String url) {
        StringBuilder body = new StringBuilder(text == null ? "" : text);
        if (url != null && body.indexOf(url) < 0) {
            body.append(' ').append(url);
        }
        if (imageUrl != null && body.indexOf(imageUrl) < 0) {
            body.append(' ').append(imageUrl);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, body.toString().trim());
        activity.startActivity(Intent.createChooser(send, title));
    }
}
