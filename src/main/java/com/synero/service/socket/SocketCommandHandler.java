/*
 * Dispatches one framed PC request at a time. SocketClientHandler parses the 7-byte header and
 * calls handle, which must consume exactly the body's bytes, by skipping or reading them, so the
 * next header starts at the right offset. Most handlers build JSON from system providers or the
 * file system and answer at once through writeTextResponse. Received files are written to disk and
 * answered later by media-scanner callbacks, which is why handle can hand the socket away. The
 * cache handlers block the reading thread on latches while package-manager observers report.
 */
package com.synero.service.socket;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Telephony;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.synero.service.activity.ReceiverTxtActivity;
import com.synero.service.messages.data.MessageItemTmp;
import com.synero.service.model.AppInfo;
import com.synero.service.model.BatteryInfo;
import com.synero.service.model.Bell;
import com.synero.service.model.FileInfoBean;
import com.synero.service.model.FileInfoListBean;
import com.synero.service.model.ManageFileInfoBean;
import com.synero.service.model.ManageFileInfoListBean;
import com.synero.service.model.PhoneData;
import com.synero.service.model.SMSOperationCommandModel;
import com.synero.service.model.SMSResultModel;
import com.synero.service.util.ByteConverter;
import com.synero.service.util.FileCreateUtil;
import com.synero.service.util.MediaScanner;
import com.synero.store.cleaner.model.AppsListItem;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The PC commands: maps each request code to its handler and writes the replies in the request
 * framing (type 0x01, u16 code, u32 body length, body), with the request's code. Reply text is
 * GBK, like the handshake.
 */
public class SocketCommandHandler {
	/**
	 * Request codes; each reply frame echoes the code of the request it answers.
	 */
	public static final int PHONE_INFO = 1001;
	public static final int BATTERY = 1003;
	public static final int STORAGE = 1005;
	public static final int COUNTS = 1007;
	public static final int USER_APPS = 1011;
	public static final int SYSTEM_APPS = 1013;
	public static final int CONTACTS_COUNT = 1021;
	public static final int RINGTONES = 1031;
	public static final int MUSIC = 1033;
	public static final int IMAGES = 1041;
	public static final int RECEIVE_FILE = 1051;
	public static final int RECEIVE_BELL = 1053;
	public static final int RECEIVE_VIDEO = 1055;
	public static final int SET_BELL = 144;
	public static final int CACHE_SIZE = 1061;
	public static final int CLEAR_CACHE = 1063;
	public static final int BATCH_DELETE = 1071;
	public static final int FILE_LIST = 1081;
	public static final int FILE_MANAGE = 1083;
	public static final int SMS_LIST = 1091;
	public static final int SMS_OPERATION = 1093;
	public static final int TEXT = 1101;
	public static final int ADD_CONTACTS = 1183;
	public static final int MATCH_CONTACTS = 1185;
	public static final int ALL_CONTACTS = 1187;
	public static final int IMPORT_CONTACTS = 1189;
	public static final int HEAD_ICONS = 1191;

	/**
	 * Used both to decode text bodies and to encode every reply.
	 */
	static final String CHARSET = "GBK";

	/** Cache bytes of all apps, summed by CacheSizeObserver. */
	public static long cacheSize = 0;

	/** When set, DialogTimerTask skips the next "file received" dialog. */
	public static boolean cleanRequested = false;

	/**
	 * Runs one command. The body (length bytes) is consumed here or by the handler. Returns false
	 * when a scan callback answers later and closes the streams itself.
	 */
	static boolean handle(int code, int length, BufferedInputStream in, BufferedOutputStream out,
			Context context, BatteryInfo batteryInfo) throws IOException {
		// Only RuntimeException is turned into an isSuc 0 reply; IOException passes up to
		// SocketClientHandler, whose loop then ends the connection.
		try {
			switch (code) {
			case CONTACTS_COUNT:
				// Bodies these commands ignore are still skipped so the stream stays aligned on
				// frame boundaries.
				skip(in, length);
				ContactsSocketHandler.sendContactsCount(code, in, out, context);
				break;
			case ALL_CONTACTS:
				skip(in, length);
				ContactsSocketHandler.sendAllContacts(code, in, out, context);
				break;
			case ADD_CONTACTS:
				// These contact commands receive the length and consume the body themselves.
				ContactsSocketHandler.addContacts(code, length, in, out, context);
				break;
			case MATCH_CONTACTS:
				ContactsSocketHandler.matchContacts(code, length, in, out, context);
				break;
			case IMPORT_CONTACTS:
				ContactsSocketHandler.importContactsGbk(code, length, in, out, context);
				break;
			case HEAD_ICONS:
				ContactsSocketHandler.sendHeadIcons(code, length, in, out, context);
				break;
			case PHONE_INFO:
				skip(in, length);
				writeTextResponse(JSON.toJSONString(PhoneData.getInstance(context)), code, out);
				break;
			case BATTERY:
				skip(in, length);
				writeTextResponse(JSON.toJSONString(batteryInfo), code, out);
				break;
			case STORAGE:
				skip(in, length);
				writeTextResponse(SystemInfoHelper.getStorageInfo().toJSONObject().toJSONString(), code, out);
				break;
			case COUNTS:
				skip(in, length);
				sendCounts(code, out, context);
				break;
			case USER_APPS:
			case SYSTEM_APPS:
				skip(in, length);
				JSONArray apps = new JSONArray();
				// The second argument is true only for SYSTEM_APPS.
				for (AppInfo app : SystemInfoHelper.getInstalledApps(context, code == SYSTEM_APPS, false)) {
					apps.add(app.toJSONObject());
				}
				writeTextResponse(new JSONObject().fluentPut("apps", apps).toJSONString(), code, out);
				break;
			case RINGTONES:
			case MUSIC:
				skip(in, length);
				JSONArray bells = new JSONArray();
				for (Bell bell : code == RINGTONES ? SystemInfoHelper.getRingtoneList(false) : SystemInfoHelper.getMusicList(false)) {
					bells.add(bell.toJSONObject());
				}
				writeTextResponse(new JSONObject().fluentPut("bells", bells).toJSONString(), code, out);
				break;
			case IMAGES:
				// A missing or empty body gives imageType 0 through readJson's empty object.
				SystemInfoHelper.writeImageList(code, out, context, readJson(in, length).getIntValue("imageType"), false);
				break;
			case RECEIVE_FILE:
			case RECEIVE_BELL:
			case RECEIVE_VIDEO:
			case SET_BELL:
				// receiveFile's result becomes handle's, so these four codes can end the read
				// loop.
				return receiveFile(code, length, in, out, context);
			case CACHE_SIZE:
			case CLEAR_CACHE:
				skip(in, length);
				// sendCacheSize branches on the code, so one skip serves both requests.
				sendCacheSize(code, out, context);
				break;
			case BATCH_DELETE:
				deleteMedia(code, readJson(in, length), out, context);
				break;
			case FILE_LIST:
				sendFileList(code, readJson(in, length).getString("path"), out);
				break;
			case FILE_MANAGE:
				// The body is raw GBK text that the handler parses itself.
				manageFiles(code, new String(readBytes(in, length), CHARSET), out);
				break;
			case SMS_LIST:
				skip(in, length);
				sendMessages(code, out, context);
				break;
			case SMS_OPERATION:
				operateMessages(code, new String(readBytes(in, length), CHARSET), out, context);
				break;
			case TEXT:
				Intent intent = new Intent(context, ReceiverTxtActivity.class);
				intent.putExtra("txt", new String(readBytes(in, length), CHARSET));
				// From a non-activity context such as the service passed here, startActivity
				// requires FLAG_ACTIVITY_NEW_TASK.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				// The reply is sent once the activity is started, not when the text has been read
				// on screen.
				writeTextResponse("{\"isSuc\":1}", code, out);
				break;
			default:
				// Unknown codes still have their body skipped, keeping the stream usable for the
				// next frame.
				skip(in, length);
				writeTextResponse("{\"isSuc\":0}", code, out);
				break;
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			writeTextResponse("{\"isSuc\":0}", code, out);
		}
		// Only receiveFile can return false; every other command, and any runtime failure, keeps
		// the loop reading.
		return true;
	}

	/**
	 * Frames several byte arrays as one message without joining them: the header's length is their
	 * total, e.g. parts of 10 and 20 bytes give a 7-byte header with length 30 followed by both
	 * parts.
	 */
	public static void writeChunkedResponse(byte[][] parts, int msgCode, BufferedOutputStream out) throws IOException {
		int length = 0;
		for (byte[] part : parts) {
			length += part.length;
		}
		byte[] header = new byte[7];
		header[0] = connectService.messageType;
		ByteConverter.writeShort(msgCode, header, 1);
		ByteConverter.writeInt(length, header, 3);
		// replies from scan callbacks may run beside the reading thread
		synchronized (out) {
			out.write(header);
			for (byte[] part : parts) {
				out.write(part);
			}
			out.flush();
		}
	}

	public static void writeTextResponse(String text, int msgCode, BufferedOutputStream out) throws IOException {
		writeChunkedResponse(new byte[][] { text.getBytes(CHARSET) }, msgCode, out);
	}

	/** The scan callbacks' reply: the same frame as writeTextResponse. */
	public static void response(String json, int msgCode, BufferedOutputStream out) throws IOException {
		writeTextResponse(json, msgCode, out);
	}

	/** False when the stream ends before the first byte; an end inside buf throws. */
	static boolean readFully(InputStream in, byte[] buf) throws IOException {
		int done = 0;
		while (done < buf.length) {
			// A read may return fewer bytes than asked, so the loop resumes at offset done.
			int n = in.read(buf, done, buf.length - done);
			if (n < 0) {
				if (done == 0) {
					return false;
				}
				throw new IOException("stream ended inside a frame");
			}
			done += n;
		}
		return true;
	}

	/**
	 * A zero size returns an empty array without touching the stream.
	 */
	private static byte[] readBytes(InputStream in, int size) throws IOException {
		byte[] buf = new byte[size];
		if (size > 0 && !readFully(in, buf)) {
			throw new IOException("stream ended inside a frame");
		}
		return buf;
	}

	private static JSONObject readJson(InputStream in, int size) throws IOException {
		// An empty body, or text that parses to null, yields an empty object, so getters on it
		// return their defaults such as 0 or null.
		JSONObject json = size > 0 ? JSON.parseObject(new String(readBytes(in, size), CHARSET)) : null;
		return json != null ? json : new JSONObject();
	}

	private static void skip(InputStream in, long size) throws IOException {
		while (size > 0) {
			// skip may return 0 without the stream having ended; reading one byte tells a stall
			// from the end and still makes progress.
			long n = in.skip(size);
			if (n <= 0) {
				if (in.read() < 0) {
					throw new IOException("stream ended inside a frame");
				}
				n = 1;
			}
			size -= n;
		}
	}

	private static void sendCounts(int code, BufferedOutputStream out, Context context) throws IOException {
		JSONObject json = new JSONObject();
		// The same helpers as the list commands, here called with true, and only the sizes of what
		// they return are kept.
		json.put("appCount", SystemInfoHelper.getInstalledApps(context, false, true).size());
		json.put("systemAppCount", SystemInfoHelper.getInstalledApps(context, true, true).size());
		json.put("ringtoneCount", SystemInfoHelper.getRingtoneList(true).size());
		json.put("musicCount", SystemInfoHelper.getMusicList(true).size());
		JSONArray images = new JSONArray();
		// imageCount holds three numbers in class order: index 0 camera photos, 1 wallpapers, 2
		// other images.
		for (int type = 0; type < 3; type++) {
			images.add(SystemInfoHelper.writeImageList(code, out, context, type, true).size());
		}
		json.put("imageCount", images);
		writeTextResponse(json.toJSONString(), code, out);
	}

	/**
	 * Body: u32 length of a JSON header {fileName, sid, mid | vid, type (bell 1 ring, 2
	 * notification, 3 alarm), imageType}, the header, then the file bytes. The file goes under its
	 * type's folder and the media scanner's callback answers.
	 */
	private static boolean receiveFile(int code, int length, BufferedInputStream in, BufferedOutputStream out,
			Context context) throws IOException {
		// The first 4 body bytes give the JSON header's length, decoded by ByteConverter.readInt
		// like the frame header.
		int metaSize = ByteConverter.readInt(readBytes(in, 4), 0);
		JSONObject meta = JSON.parseObject(new String(readBytes(in, metaSize), CHARSET));
		// getName drops any directory part the PC sent, so only the bare name is used inside the
		// chosen folder.
		String fileName = new File(meta.getString("fileName")).getName();
		// What follows the prefix and header is the file: a body of 1000 bytes with a 50-byte
		// header leaves 1000 - 4 - 50 = 946 file bytes.
		int fileSize = length - 4 - metaSize;
		int type = meta.getIntValue("type");
		int sid = meta.getIntValue("sid");
		File file = FileCreateUtil.getFile(folderOf(code, fileName, type, meta.getIntValue("imageType")), fileName);
		// With no target file the file bytes are still skipped, so the next frame header is read
		// from the right place.
		if (file == null) {
			skip(in, fileSize);
			writeTextResponse("{\"isSuc\":0}", code, out);
			return true;
		}
		FileOutputStream fos = new FileOutputStream(file);
		try {
			byte[] buf = new byte[8192];
			for (int left = fileSize; left > 0;) {
				// Never asks for more than the bytes left, so no byte of the next frame is
				// consumed.
				int n = in.read(buf, 0, Math.min(buf.length, left));
				if (n < 0) {
					throw new IOException("stream ended inside a file");
				}
				fos.write(buf, 0, n);
				left -= n;
			}
		} finally {
			// The file stream is closed even when the connection drops mid-file.
			fos.close();
		}
		// The listener is chosen by code: FileSentCallback for 1051, VideoSentCallback for 1055,
		// BellSetCallback for 144, and BellSentCallback for 1053; the last three are also given
		// the input stream.
		MediaScanner scanner = new MediaScanner(context);
		if (code == RECEIVE_FILE) {
			scanner.setListener(new FileSentCallback(sid, meta.getString("mid"), fileName, fileSize, code, out));
		} else if (code == RECEIVE_VIDEO) {
			scanner.setListener(new VideoSentCallback(sid, meta.getString("vid"), code, out, fileName, fileSize, in));
		} else if (code == SET_BELL) {
			scanner.setListener(new BellSetCallback(type, context, code, sid, meta.getIntValue("mid"), out, fileName, fileSize, in));
		} else {
			scanner.setListener(new BellSentCallback(type, context, sid, meta.getString("mid"), code, out, fileName, fileSize, in));
		}
		scanner.enqueueScan(file.getAbsolutePath());
		// the ringtone and video callbacks close the streams after answering
		return code == RECEIVE_FILE;
	}

	/**
	 * Picks the storage folder. A RECEIVE_BELL or SET_BELL with type 2 goes to RING, while type 0
	 * falls back to AUDIO; RECEIVE_VIDEO always goes to VIDEO.
	 */
	private static FileCreateUtil.FILE_TYPE folderOf(int code, String fileName, int bellType, int imageType) {
		if (code == RECEIVE_VIDEO) {
			return FileCreateUtil.FILE_TYPE.VIDEO;
		}
		if (code != RECEIVE_FILE) {
			return bellType >= 1 && bellType <= 3 ? FileCreateUtil.FILE_TYPE.RING : FileCreateUtil.FILE_TYPE.AUDIO;
		}
		String mime = MediaScanner.getMimeType(fileName);
		// The extension test runs before the MIME checks, so an .apk in any letter case lands in
		// APK.
		if (fileName.toLowerCase().endsWith(".apk")) {
			return FileCreateUtil.FILE_TYPE.APK;
		} else if (mime.startsWith("image/")) {
			// imageType follows the FileTypeChecker classes: 1 wallpaper, 2 other image, any other
			// value a photo.
			return imageType == 1 ? FileCreateUtil.FILE_TYPE.WALLPAPER
					: imageType == 2 ? FileCreateUtil.FILE_TYPE.OTHERIMAGE : FileCreateUtil.FILE_TYPE.PHOTO;
		} else if (mime.startsWith("audio/")) {
			return FileCreateUtil.FILE_TYPE.AUDIO;
		} else if (mime.startsWith("video/")) {
			return FileCreateUtil.FILE_TYPE.VIDEO;
		}
		// Any other MIME type falls through to RECEIVE_FILE.
		return FileCreateUtil.FILE_TYPE.RECEIVE_FILE;
	}

	/**
	 * CACHE_SIZE: {cacheSize, apps:[{packageName, appName, cacheSize}]}. CLEAR_CACHE clears them and
	 * answers what remains after the clear, with isSuc 1 only when no cache remains.
	 */
	private static void sendCacheSize(int code, BufferedOutputStream out, Context context) throws IOException {
		PackageManager pm = context.getPackageManager();
		// The first measurement also supplies the list of packages to clear.
		JSONObject json = measureCaches(pm, context);
		if (code == CLEAR_CACHE) {
			JSONArray apps = json.getJSONArray("apps");
			// The latch is sized to the number of apps in the measurement, and each
			// DataClearObserver is given it.
			CountDownLatch latch = new CountDownLatch(apps.size());
			for (int i = 0; i < apps.size(); i++) {
				pm.deleteApplicationCacheFiles(apps.getJSONObject(i).getString("packageName"), new DataClearObserver(latch));
			}
			await(latch);
			// Measuring again after the clears gives the remaining sizes that the reply reports.
			json = measureCaches(pm, context);
			// cacheSize here is the static total just recomputed by measureCaches.
			json.put("isSuc", cacheSize == 0 ? 1 : 0);
		}
		writeTextResponse(json.toJSONString(), code, out);
	}

	private static JSONObject measureCaches(PackageManager pm, Context context) {
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		List<AppsListItem> items = new ArrayList<AppsListItem>();
		// One count per installed package; each CacheSizeObserver receives the latch and the
		// shared list.
		CountDownLatch latch = new CountDownLatch(packages.size());
		// Reset before the observers start so the total covers only this measurement.
		cacheSize = 0;
		for (PackageInfo info : packages) {
			pm.getPackageSizeInfo(info.packageName, new CacheSizeObserver(items, context, latch));
		}
		await(latch);
		JSONObject json = new JSONObject();
		json.put("cacheSize", cacheSize);
		JSONArray apps = new JSONArray();
		// Locks the list handed to the observers, since their callbacks may still arrive after a
		// timed-out wait.
		synchronized (items) {
			for (AppsListItem item : items) {
				apps.add(new JSONObject().fluentPut("packageName", item.getPackageName())
						.fluentPut("appName", item.getApplicationName()).fluentPut("cacheSize", item.getCacheSize()));
			}
		}
		json.put("apps", apps);
		return json;
	}

	private static void await(CountDownLatch latch) {
		try {
			// The boolean result is ignored: after 30 seconds the caller goes on with whatever the
			// observers have reported.
			latch.await(30, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so code further up can still see the interruption.
			Thread.currentThread().interrupt();
		}
	}

	/** Body {type: "image" | "audio" | "video", files:[{id, path}]}: removes the rows and files. */
	private static void deleteMedia(int code, JSONObject request, BufferedOutputStream out, Context context) throws IOException {
		String type = request.getString("type");
		// Any type other than audio or video, including a missing one, targets the images table.
		Uri uri = "audio".equals(type) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
				: "video".equals(type) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		JSONArray files = request.getJSONArray("files");
		PendingDeleteBatch batch = new PendingDeleteBatch(context, uri);
		// A missing files array deletes nothing and reports count 0.
		for (int i = 0; files != null && i < files.size(); i++) {
			batch.add(files.getJSONObject(i).getLongValue("id"), files.getJSONObject(i).getString("path"));
		}
		// The batch is flushed before the reply, which reports how many entries the request
		// listed.
		batch.flush();
		writeTextResponse("{\"isSuc\":1,\"count\":" + (files == null ? 0 : files.size()) + "}", code, out);
	}

	/** Body {path}: the folder's entries as FileInfoListBean (the storage root when path is absent). */
	private static void sendFileList(int code, String path, BufferedOutputStream out) throws IOException {
		File dir = path == null ? Environment.getExternalStorageDirectory() : new File(path);
		ArrayList<FileInfoBean> list = new ArrayList<FileInfoBean>();
		// listFiles returns null for a missing or unreadable folder, which gives an empty list
		// with fileCount 0.
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			FileInfoBean bean = new FileInfoBean();
			bean.setFileName(files[i].getName());
			bean.setFilePath(files[i].getAbsolutePath());
			// Folders get the type "folder"; files take the MIME type MediaScanner derives from
			// the name.
			bean.setFileType(files[i].isDirectory() ? "folder" : MediaScanner.getMimeType(files[i].getName()));
			try {
				// A ParseException leaves modifyTime unset, and the entry is still listed.
				bean.setModifyTime(SystemInfoHelper.formatDateTime(new Date(files[i].lastModified())));
			} catch (java.text.ParseException e) {
				e.printStackTrace();
			}
			bean.setFileSize(files[i].length());
			list.add(bean);
		}
		FileInfoListBean result = new FileInfoListBean();
		result.setFileInfoList(list);
		result.setFileCount(list.size());
		writeTextResponse(JSON.toJSONString(result), code, out);
	}

	/**
	 * Body ManageFileInfoListBean: command "delete" | "mkdir" | "rename" on each fileName (a full
	 * path; rename takes the new name from param1). Replies with the entries done.
	 */
	private static void manageFiles(int code, String body, BufferedOutputStream out) throws IOException {
		ManageFileInfoListBean request = JSON.parseObject(body, ManageFileInfoListBean.class);
		ArrayList<ManageFileInfoBean> done = new ArrayList<ManageFileInfoBean>();
		for (int i = 0; request.getFileNameList() != null && i < request.getFileNameList().size(); i++) {
			ManageFileInfoBean bean = request.getFileNameList().get(i);
			File file = new File(bean.getFileName());
			boolean ok = false;
			if ("delete".equals(request.getCommand())) {
				// For delete the whole subtree goes, children first.
				ok = deleteTree(file);
			} else if ("mkdir".equals(request.getCommand())) {
				// mkdirs creates missing parents and returns false if the folder already exists.
				ok = file.mkdirs();
			} else if ("rename".equals(request.getCommand()) && bean.getParam1() != null) {
				// The new name stays in the same parent folder; entries without param1 are left
				// untouched.
				ok = file.renameTo(new File(file.getParentFile(), bean.getParam1()));
			}
			// Only entries whose operation returned true are echoed back and counted.
			if (ok) {
				done.add(bean);
			}
		}
		ManageFileInfoListBean result = new ManageFileInfoListBean();
		result.setCommand(request.getCommand());
		result.setFileNameList(done);
		result.setFileCount(done.size());
		writeTextResponse(JSON.toJSONString(result), code, out);
	}

	private static boolean deleteTree(File file) {
		// Non-directories give null here and go straight to delete.
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			deleteTree(children[i]);
		}
		// Child results are ignored; a folder with a child left behind fails its own delete, and
		// that is the result returned.
		return file.delete();
	}

	/** All SMS rows, newest first, as SMSResultModel. */
	private static void sendMessages(int code, BufferedOutputStream out, Context context) throws IOException {
		SMSResultModel result = new SMSResultModel();
		result.smsList = new ArrayList<MessageItemTmp>();
		// Column order in the projection matches the indices 0 to 6 read below.
		Cursor cursor = context.getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[] { Telephony.Sms._ID,
				Telephony.Sms.THREAD_ID, Telephony.Sms.ADDRESS, Telephony.Sms.BODY, Telephony.Sms.DATE, Telephony.Sms.TYPE,
				Telephony.Sms.READ }, null, null, Telephony.Sms.DATE + " DESC");
		// A null cursor gives an empty list with allItemCount 0.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				MessageItemTmp item = new MessageItemTmp();
				item.id = cursor.getLong(0);
				item.threadId = cursor.getLong(1);
				item.address = cursor.getString(2);
				item.body = cursor.getString(3);
				item.date = cursor.getLong(4);
				item.type = cursor.getInt(5);
				item.read = cursor.getInt(6);
				result.smsList.add(item);
			}
			cursor.close();
		}
		result.allItemCount = result.smsList.size();
		writeTextResponse(JSON.toJSONString(result), code, out);
	}

	/** Body SMSOperationCommandModel: command "delete" removes its messages and threads, any other marks them read. */
	private static void operateMessages(int code, String body, BufferedOutputStream out, Context context) throws IOException {
		SMSOperationCommandModel request = JSON.parseObject(body, SMSOperationCommandModel.class);
		int count = 0;
		ContentValues read = new ContentValues();
		read.put(Telephony.Sms.READ, 1);
		for (int i = 0; request.smsList != null && i < request.smsList.size(); i++) {
			// Ids are passed as selection arguments rather than joined into the where clause.
			String[] id = { String.valueOf(request.smsList.get(i).id) };
			// count adds the rows each call affected, from deletes and read updates alike.
			count += "delete".equals(request.command)
					? context.getContentResolver().delete(Telephony.Sms.CONTENT_URI, Telephony.Sms._ID + "=?", id)
					: context.getContentResolver().update(Telephony.Sms.CONTENT_URI, read, Telephony.Sms._ID + "=?", id);
		}
		for (int i = 0; request.threadList != null && i < request.threadList.size(); i++) {
			// Thread ids come as strings and select every message of that thread.
			String[] thread = { request.threadList.get(i).threadID };
			count += "delete".equals(request.command)
					? context.getContentResolver().delete(Telephony.Sms.CONTENT_URI, Telephony.Sms.THREAD_ID + "=?", thread)
					: context.getContentResolver().update(Telephony.Sms.CONTENT_URI, read, Telephony.Sms.THREAD_ID + "=?", thread);
		}
		// isSuc is always 1 here; count carries how many rows changed.
		writeTextResponse(new JSONObject().fluentPut("command", request.command).fluentPut("isSuc", 1)
				.fluentPut("count", count).toJSONString(), code, out);
	}
}
