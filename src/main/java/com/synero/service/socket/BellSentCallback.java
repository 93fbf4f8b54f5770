/*
 * Runs after the media scanner has indexed a received audio file. It marks the media row as
 * ringtone, notification, alarm or music according to type, reads the row back into a Bell, and
 * replies to the peer over outputStream with that Bell. It then opens the receive dialog, records
 * the file in ReceiverFileStore with type 3, and closes both socket streams, so the reply must be
 * written before the close at the end.
 */
package com.synero.service.socket;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;
import com.synero.service.model.Bell;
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
import java.util.Locale;

/**
 * 保存接收的铃声到媒体库回调
 */
class BellSentCallback implements MediaScanner.ScanListener {
    /**
     * Chooses the media flags: 1 ringtone, 2 notification, 3 alarm; any other value leaves all
     * three false and marks the file as music.
     */
    private final int type;
    private final int sessionId;
    private final String messageId;
    private final BufferedOutputStream outputStream;
    private final BufferedInputStream inputStream;
    private final Context context;
    private final String fileName;
    private final int fileSize;
    private final int messageCode;

    BellSentCallback(int type, Context context, int sessionId,
                     String messageId, int messageCode, BufferedOutputStream outputStream, String fileName, int fileSize, BufferedInputStream inputStream) {
        super();
        this.type = type;
        this.context = context;
        this.sessionId = sessionId;
        this.messageId = messageId;
        this.messageCode = messageCode;
        this.outputStream = outputStream;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.inputStream = inputStream;
    }

    @Override
    public void onScanned(String path, Uri uri) {
        boolean isRingtone = false;
        boolean isNotification = false;
        boolean isAlarm = false;
        // For types 1 to 3 exactly one of the three flags ends up true; for any other type all
        // three stay false.
        switch (type) {
            case 1: // 铃声
                isRingtone = true;
                break;
            case 2: // 通知
                isNotification = true;
                break;
            case 3: // 闹钟
                isAlarm = true;
                break;
            default:
                break;
        }

        // 更新添加到媒体库的铃声类型
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.IS_RINGTONE, isRingtone);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, isNotification);
        values.put(MediaStore.Audio.Media.IS_ALARM, isAlarm);
        // Music and the three sound roles are exclusive here: a type of 2, for example, gives
        // IS_NOTIFICATION true and IS_MUSIC false.
        if (type == 1 || type == 2 || type == 3) {
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        } else {
            values.put(MediaStore.Audio.Media.IS_MUSIC, true);
        }
        // Updates only the row the scanner reported, since the uri names that row and no selection
        // is given.
        context.getContentResolver().update(uri, values, null, null);

        Cursor cursor = App
                .getInstance()
                .getContentResolver()
                .query(uri, null, null, null,
                        null);
        Bell bell = new Bell();

        // Only the first row is read; if the query returns no row, the Bell keeps its default
        // field values and is still sent.
        if (cursor.moveToFirst()) {
            int idColumn = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
            int titleColumn = cursor
                    .getColumnIndex(MediaStore.Audio.Media.TITLE);
            int dateAddedColumn = cursor
                    .getColumnIndex(MediaStore.Audio.Media.DATE_ADDED);
            int dataColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            int durationColumn = cursor
                    .getColumnIndex(MediaStore.Audio.Media.DURATION);
            int sizeColumn = cursor.getColumnIndex(MediaStore.Audio.Media.SIZE);
            int artistColumn = cursor
                    .getColumnIndex(MediaStore.Audio.Media.ARTIST);
            int albumColumn = cursor
                    .getColumnIndex(MediaStore.Audio.Media.ALBUM);

            bell.id = cursor.getInt(idColumn);
            bell.title = cursor.getString(titleColumn);
            SimpleDateFormat fm = new SimpleDateFormat("yyyy/MM/dd hh:mm", new Locale("English"));
            // DATE_ADDED is stored in seconds, so it is multiplied by 1000 to give the
            // milliseconds Date expects; a stored 1500 becomes 1,500,000 ms.
            bell.addTime = fm.format(new Date(cursor.getLong(dateAddedColumn)
                    * (long) 1000));
            bell.duration = cursor.getLong(durationColumn);
            bell.path = cursor.getString(dataColumn);
            bell.position = 1;
            bell.size = cursor.getLong(sizeColumn);
            bell.isUsing = 0;
            bell.type = type;
            bell.artist = cursor.getString(artistColumn);
            // An artist value containing the text unknown is replaced with the Chinese word for
            // unknown; album below gets the same treatment.
            if (bell.artist.contains("unknown")) {
                bell.artist = "未知";
            }
            bell.album = cursor.getString(albumColumn);
            if (bell.album.contains("unknown")) {
                bell.album = "未知";
            }
        }
        cursor.close();

        // The reply carries isSuc 1, the type, the session and message ids echoed from the
        // request, and the bell as JSON.
        JSONObject json = new JSONObject();
        json.put("isSuc", 1);
        json.put("type", type);
        json.put("sid", sessionId);
        json.put("mid", messageId);
        json.put("bell", bell.toJSONObject());
        try {
            // A failed write is only printed; the dialog, the store insert and the stream close
            // below still run.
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
        newFile.type = 3;
        // Type 3 tags this record in ReceiverFileStore; the file and video callbacks store 1 and
        // 5.
        ReceiverFileStore.getInstance().insert(newFile);

        // Closing ends this transfer's socket streams, so nothing can be written to the peer after
        // this point.
        try {
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
