/*
 * Handles the scan result for a received general file. It builds a reply with the path, today's
 * date and the media id, schedules a delayed receive dialog, records the file in ReceiverFileStore
 * with type 1, and then sends the reply over outputStream.
 */
package com.synero.service.socket;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.synero.service.util.MediaScanner;
import com.synero.store.model.ReceiverFile;
import com.synero.store.util.CommonUtils;
import com.umeng.fb.example.proguard.ReceiverFileStore;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

/**
 * 保存接收的文件到媒体库回调
 */
class FileSentCallback implements MediaScanner.ScanListener {
    private final BufferedOutputStream outputStream;
    private final int sessionId;
    private final String messageId;
    private final String fileName;
    private final int fileSize;
    private final int messageCode;

    FileSentCallback(int sessionId, String messageId, String fileName, int fileSize, int messageCode, BufferedOutputStream outputStream) {
        super();
        this.sessionId = sessionId;
        this.messageId = messageId;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.messageCode = messageCode;
        this.outputStream = outputStream;
    }

    @Override
    public void onScanned(String path, Uri uri) {
        JSONObject json = new JSONObject();
        json.put("path", path);
        json.put("isSuc", 1);
        json.put("sid", sessionId);
        json.put("mid", messageId);
        // Formats today's date with year, month and day, each followed by its Chinese unit
        // character.
        SimpleDateFormat fm = new SimpleDateFormat("yyyy年MM月dd日", new Locale("English"));
        json.put("date", fm.format(new Date()));
        // The id is the last path segment of the media uri, so a uri ending in /42 gives 42; a
        // non-numeric segment throws NumberFormatException, which is not caught here.
        json.put("id", Integer.parseInt(uri.toString().substring(uri.toString().lastIndexOf("/") + 1)));

        //倒计时弹窗服务
        Timer timer = new Timer();
        // The task runs on the timer's own thread after 500 ms, leaving a window in which
        // cleanRequested can suppress the dialog; the 1 ms period never matters because the first
        // run cancels the timer.
        timer.schedule(new DialogTimerTask(FileSentCallback.this, fileName, timer), 500, 1);//延时500ms

        ReceiverFile newFile = new ReceiverFile();
        newFile.fileName = fileName;
        newFile.filePath = path;
        newFile.fileSize = CommonUtils.formatFileSize(fileSize);
        newFile.type = 1;
        ReceiverFileStore.getInstance().insert(newFile);
        try {
            SocketCommandHandler.response(json.toJSONString(), messageCode, outputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
