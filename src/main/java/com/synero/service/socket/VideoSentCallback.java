/*
 * Handles the scan result for a received video. It reads the indexed row back from the media store
 * and sends the peer a reply holding that video's path, id, title, size, duration and add time. It
 * then opens the receive dialog, records the file in ReceiverFileStore with type 5, and closes
 * both socket streams.
 */
package com.synero.service.socket;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;
import com.synero.service.util.MediaScanner;
import com.synero.store.app.App;
import com.synero.store.model.ReceiverFile;
import com.synero.store.util.CommonUtils;
import com.synero.store.wificonn.WifiReceiverDialogActivity;
import com.umeng.fb.example.proguard.ReceiverFileStore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 保存接收的视频到媒体库回调
 */
class VideoSentCallback implements MediaScanner.ScanListener {
    private final BufferedOutputStream outputStream;
    private final int sessionId;
    /**
     * Echoed back to the peer under the key vid in the reply.
     */
    private final String videoId;
    private final String fileName;
    private final int fileSize;
    private final int messageCode;
    private final BufferedInputStream inputStream;

    VideoSentCallback(int sessionId, String videoId, int messageCode, BufferedOutputStream outputStream, String fileName, int fileSize, BufferedInputStream inputStream) {
        super();
        this.sessionId = sessionId;
        this.videoId = videoId;
        this.messageCode = messageCode;
        this.outputStream = outputStream;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.inputStream = inputStream;
    }

    @Override
    public void onScanned(String path, Uri uri) {
        JSONObject video = new JSONObject();
        Cursor cursor = App
                .getInstance()
                .getContentResolver()
                .query(uri, null, null, null,
                        null);

        // With a null cursor or no row, video stays an empty JSON object and the reply is still
        // sent with it.
        if (cursor != null && cursor.moveToFirst()) {
            int titleColumn = cursor
                    .getColumnIndex(MediaStore.Video.Media.TITLE);// 标题
            int idColumn = cursor.getColumnIndex(MediaStore.Video.Media._ID);
            int sizeColumn = cursor.getColumnIndex(MediaStore.Video.Media.SIZE);
            int durationColumn = cursor
                    .getColumnIndex(MediaStore.Video.Media.DURATION);// 时长
            int dateAddedColumn = cursor
                    .getColumnIndex(MediaStore.Video.Media.DATE_ADDED);// 添加时间

            // The reply uses the path stored in the DATA column, while the store record below uses
            // the scanner's path argument.
            String pathTemp = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Video.Media.DATA));
            video.put("path", pathTemp);
            video.put("id", cursor.getInt(idColumn));
            video.put("title", cursor.getString(titleColumn));
            video.put("size", cursor.getLong(sizeColumn));
            // DURATION is in milliseconds, and integer division truncates to whole seconds:
            // 125,999 ms gives 125.
            video.put("duration", cursor.getInt(durationColumn) / 1000);

            Date date = new Date();
            // DATE_ADDED is in seconds; multiplied by 1000 as a long, it becomes the milliseconds
            // Date needs, which are then formatted on a 24-hour clock in the default locale.
            date.setTime(cursor.getLong(dateAddedColumn) * 1000L);
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            String temp = format.format(date);
            video.put("addTime", temp);
        }
        if (cursor != null) {
            cursor.close();
        }

        // The reply carries isSuc 1, the session id, the video id from the request, and the video
        // object built above.
        JSONObject json = new JSONObject();
        json.put("isSuc", 1);
        json.put("sid", sessionId);
        json.put("vid", videoId);
        json.put("video", video);

        try {
            // A failed write is only printed, so the dialog, the store insert and the stream close
            // still happen.
            SocketCommandHandler.response(json.toJSONString(), messageCode, outputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }

        //弹窗服务
        Intent intent = new Intent(App.getInstance(), WifiReceiverDialogActivity.class);
        intent.putExtra("fileName", fileName);
        intent.putExtra("connType", connectService.connType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getInstance().startActivity(intent);//从非Activity环境中启动Activity，必须要加上一个新建 activity 的flag

        //INSERT
        ReceiverFile newFile = new ReceiverFile();
        newFile.fileName = fileName;
        newFile.filePath = path;
        newFile.fileSize = CommonUtils.formatFileSize(fileSize);
        // Type 5 marks this record; the bell and file callbacks store 3 and 1.
        newFile.type = 5;
        ReceiverFileStore.getInstance().insert(newFile);

        // The streams are closed only after the reply is written, which ends this transfer's
        // connection streams.
        try {
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
