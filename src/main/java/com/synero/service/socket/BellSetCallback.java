/*
 * Runs once the media scanner has indexed a received audio file. It flags that media entry as
 * ringtone, notification, alarm or music according to the requested type, then reads the entry
 * back into a Bell. It writes a JSON success reply on the socket output stream, opens the
 * receive-confirmation screen and records the file in the received-file store. It closes both
 * socket streams at the end, so the caller must not use them after onScanned runs.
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
 * 媒体扫描完成后设置铃声类型并反馈结果的回调
 */
class BellSetCallback implements MediaScanner.ScanListener {
		private final Context context;
		/**
		 * 1 means ringtone, 2 notification and 3 alarm; any other value is stored as plain music.
		 */
		private final int bellType;
		private final int msgCode;
		private final int sid;
		private final int mid;
		/**
		 * Used for the reply, then closed at the end of onScanned.
		 */
		private final BufferedOutputStream outStream;
		private final String fileName;
		/**
		 * Raw byte count, used only as a formatted size in the received-file record.
		 */
		private final int sizeBytes;
		private final BufferedInputStream inStream;

		/**
		 * 构造函数
		 * @param type 铃声类型
		 * @param c 上下文
		 * @param msgCode 消息码
		 * @param sid 请求中的sid
		 * @param mid 请求中的mid
		 * @param out 输出流
		 * @param fn 文件名 
		 * @param size 文件大小
		 * @param in 输入流
		 */
		BellSetCallback(int type, Context c, int msgCode, int sid, int mid, BufferedOutputStream out, String fn,
				int size, BufferedInputStream in) {
			this.bellType = type;
			this.context = c;
			this.msgCode = msgCode;
			this.sid = sid;
			this.mid = mid;
			this.outStream = out;
			this.fileName = fn;
			this.sizeBytes = size;
			this.inStream = in;
		}

		/**
		 * 铃声扫描结束回调方法
		 */
		@Override
		public void onScanned(String path, Uri uri) {
			boolean isRingtone = false;
			boolean isNotification = false;
			boolean isAlarm = false;
			// At most one flag becomes true; for example bellType 2 gives is_notification true and
			// the other two false.
			switch (bellType) {
			case 1:
				isRingtone = true;
				break;
			case 2:
				isNotification = true;
				break;
			case 3:
				isAlarm = true;
				break;
			}
			
			// 更新数据库中对应记录的铃声类型
			ContentValues values = new ContentValues();
			values.put("is_ringtone", isRingtone);
			values.put("is_notification", isNotification);
			values.put("is_alarm", isAlarm);
			// For example type 0 or 4 leaves all three bell flags false and sets is_music true.
			if (bellType == 1
					|| bellType == 2
					|| bellType == 3) {
				values.put("is_music", false);
			} else {
				values.put("is_music", true);
			}
			// No selection is given, so only the row the scanner's uri points to is changed.
			context.getContentResolver().update(uri, values, null, null);
			
			// 发送执行结果
			Cursor c = App.getInstance().getContentResolver().query(uri, null, null, null, null);
			Bell bell = new Bell();
			if (c.moveToFirst()) {
				bell.id = c.getInt(c.getColumnIndex(MediaStore.Audio.Media._ID));
				bell.title = c.getString(c.getColumnIndex(MediaStore.Audio.Media.TITLE));
				// DATE_ADDED is in seconds, so it is multiplied by 1000 for Date; for example
				// 1000000000 becomes 1000000000000 ms.
				bell.addTime = new SimpleDateFormat("yyyy/MM/dd hh:mm", new Locale("English"))
						.format(new Date(c.getLong(c.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED)) * 1000L));
				bell.duration = c.getLong(c.getColumnIndex(MediaStore.Audio.Media.DURATION));
				bell.path = c.getString(c.getColumnIndex(MediaStore.Audio.Media.DATA));
				bell.position = 1;
				bell.size = c.getLong(c.getColumnIndex(MediaStore.Audio.Media.SIZE));
				bell.isUsing = 0;
				bell.type = bellType;
				bell.artist = c.getString(c.getColumnIndex(MediaStore.Audio.Media.ARTIST));
				// This is a substring match, so a value such as "<unknown>" is also replaced.
				if (bell.artist.contains("unknown")) {// unknown时显示为未知
					bell.artist = "未知";
				}
				bell.album = c.getString(c.getColumnIndex(MediaStore.Audio.Media.ALBUM));
				if (bell.album.contains("unknown")) {// unknown时显示为未知
					bell.album = "未知";
				}
			}
			c.close();
			JSONObject jo = new JSONObject();
			jo.put("isSuc", 1);
			jo.put("type", bellType);
			// sid and mid are echoed only for SET_BELL requests; isSuc is always 1 on this path.
			if (msgCode == SocketCommandHandler.SET_BELL) {
				jo.put("sid", sid);
				jo.put("mid", mid);
			}
			jo.put("bell", bell.toJSONObject());
			try {
				// A failed write is printed and swallowed, so the dialog, the record and the
				// stream closing still run.
				SocketCommandHandler.writeTextResponse(jo.toJSONString(), msgCode, outStream);// 反馈执行结果
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// 启动确认对话框
			Intent intent = new Intent(App.getInstance(), WifiReceiverDialogActivity.class);
			intent.putExtra("fileName", fileName);
			intent.putExtra("connType", connectService.connType);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			App.getInstance().startActivity(intent);
			ReceiverFile rf = new ReceiverFile();
			rf.fileName = fileName;
			rf.filePath = path;
			rf.fileSize = CommonUtils.formatFileSize(sizeBytes);
			rf.type = 3;
			ReceiverFileStore.getInstance().insert(rf);
			// 关闭输入输出流
			try {
				inStream.close();
				outStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
