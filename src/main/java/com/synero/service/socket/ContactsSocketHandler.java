/*
 * Handles contact socket commands. Each handler reads a request body of the stated byte length
 * from the input stream and parses the JSON into contact models. It reads or writes device
 * contacts through ContactsContext. It replies through SocketCommandHandler with JSON text, or
 * with binary chunks for head icons, using the msgCode argument as the reply's command code. The
 * handlers are static and keep no state between calls.
 */
package com.synero.service.socket;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.synero.service.contacts.ContactsContext;
import com.synero.service.contacts.modle.ContactsAllForJson;
import com.synero.service.contacts.modle.HeadIcon;
import com.synero.service.contacts.modle.MyPeople;
import com.synero.service.util.ByteConverter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ContactsSocketHandler {

	/**
	 * Reads up to size bytes in 8 KB chunks and returns fewer if the stream ends early. For
	 * example, size 20000 reads 8192, 8192 and 3616 bytes. Size 0 gives an empty array, and a
	 * negative size throws.
	 */
	private static byte[] readRequestData(int size, InputStream in) throws IOException {
		if (size < 0) {
			throw new IOException("Invalid request data size: " + size);
		}
		// The capacity is capped at 8192, so a large declared size does not allocate its full
		// length up front.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(size, 8192));
		byte[] chunk = new byte[8192];
		int remaining = size;
		while (remaining > 0) {
			// Clamping to remaining keeps the read from consuming bytes that belong to the next
			// command.
			int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
			if (n < 0) {
				break;
			}
			buffer.write(chunk, 0, n);
			remaining -= n;
		}
		return buffer.toByteArray();
	}

	/**
	 * 处理添加联系人命令
	 * 
	 * @param msgCode1183 添加联系人消息码
	 * @param reqDataSize 请求数据长度
	 * @param in 输入流
	 * @param out 输出流
	 * @param context 上下文
	 * @throws IOException
	 */
	public static void addContacts(int msgCode1183, int reqDataSize,
			BufferedInputStream in, BufferedOutputStream out, Context context) throws IOException {
		// 1.读JSON字符串
		byte[] dataValue = readRequestData(reqDataSize, in);
		// This decodes with the platform default charset, while matchContacts and
		// importContactsGbk decode the body as GBK.
		ContactsAllForJson zs = JSON.parseObject(
				new String(dataValue), ContactsAllForJson.class);
		JSONObject sendJson = new JSONObject();
		JSONArray idJsonArray = new JSONArray();
		
		// 2.保存联系人
		if (zs != null && null != zs.contacts) {
			ContactsContext cc = new ContactsContext(context);
			for (MyPeople people : zs.contacts) { // 保存好之后返回保存之后的id
			// Each contact has its own try block, so a failed insert skips only that contact; ids
			// of -1 are also left out of the reply.
			try{
				int id = cc.getContactsManger().insertContact(people);
				if (-1 != id) {
					JSONObject idObj = new JSONObject();
					idObj.put("id", id);
					idJsonArray.add(idObj);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			}
		}

		// 3.返回保存结果
		if (idJsonArray.size() > 0) {
			// When nothing was saved, the reply is "{}" with no ids key.
			sendJson.put("ids", idJsonArray);
		}
		SocketCommandHandler.writeTextResponse(sendJson.toJSONString(), msgCode1183, out);
		idJsonArray.clear();
		sendJson.clear();
		System.gc();
	}
	
	/**
	 * 发送所有联系人，包括联系人信息和分组信息
	 * 
	 * @param msgCode1187
	 *            服务器发送命令发送所有联系人的msgCode
	 * @param in
	 *            获取输入流
	 * @param out
	 *            获取输出流
	 * @param context
	 *            上下文
	 * @throws IOException
	 *             过程中可能引发的网络异常
	 */
	public static void sendAllContacts(int msgCode1187,
			BufferedInputStream in, BufferedOutputStream out, Context context)
			throws IOException {
		ContactsContext cc = new ContactsContext(context);
		ContactsAllForJson zs = new ContactsAllForJson();
		// Contacts and groups travel together in one object, which JSON.toJSON turns into a
		// JSONObject keyed by field names.
		zs.contacts = cc.getContactsManger().getContacts();
		zs.groups = cc.getContactsManger().getGroups();
		JSONObject jo = (JSONObject) JSON.toJSON(zs);
		jo.toJSONString();
		SocketCommandHandler.writeTextResponse(jo.toJSONString(), msgCode1187, out);
		jo.clear();
		System.gc();
	}

	/**
	 * 发送联系人个数
	 * 
	 * @param msgCode1021
	 *            服务器发送命令发送联系人个数的msgCode
	 * @param context
	 *            上下文
	 * @throws IOException
	 */
	public static void sendContactsCount(int msgCode1021,
			BufferedInputStream in, BufferedOutputStream out, Context context)
			throws IOException {
		ContactsContext cc = new ContactsContext(context);
		// The count is spliced into a JSON literal and parsed, so the reply looks like
		// {"count":42}.
		JSONObject jo = JSON.parseObject("{\"count\":"
				+ cc.getContactsManger().getContactCount() + "}");
		SocketCommandHandler.writeTextResponse(jo.toJSONString(), msgCode1021,
				out);
		System.gc();
	}

	/**
	 * 获取某个联系人的头像
	 * 
	 * @param msgCode1191
	 *            命令号
	 * @param reqDataSize
	 *            请求数据长度，单位为字节
	 * @param in
	 *            输入流
	 * @param out
	 *            输出流
	 * @throws IOException
	 *             过程中出现异常
	 */
	public static void sendHeadIcons(int msgCode1191, int reqDataSize,
			BufferedInputStream in, BufferedOutputStream out, Context context)
			throws IOException {
		// 获取上位机请求数据
		byte[] headIconData = readRequestData(reqDataSize, in);
		// The body is expected to look like {"headIdList":[{"headId":5},...]}. Without headIdList
		// nothing is sent, and entries without headId are skipped.
		JSONObject jo = JSON.parseObject(new String(
				headIconData));
		if (jo.containsKey("headIdList")) {
			JSONArray headIdArray = jo.getJSONArray("headIdList");
			if (headIdArray.size() > 0) {
				for (int i = 0; i < headIdArray.size(); i++) {
					JSONObject headIdObject = headIdArray.getJSONObject(i);
					if (headIdObject.containsKey("headId")) {
						int headId = headIdObject.getIntValue("headId");
						byte[] headIdBytes = new byte[4];
						// 将id写相应
						ByteConverter.writeInt(headId, headIdBytes, 0);
						ContactsContext cc = new ContactsContext(context);
						HeadIcon headIconPic = cc.getContactsManger()
								.getHeadIcon(headId);
						InputStream headIconInputStream = headIconPic.headIconStream;
						// The size is cast to int, and the image buffer is allocated to exactly
						// that length.
						int headIconStreamSize = (int) headIconPic.headIconStreamSize;
						byte[] headIconStreamSizeBytes = new byte[4];
						//将头像长度写入
						ByteConverter.writeInt(headIconStreamSize,
								headIconStreamSizeBytes, 0);
						byte[] headIcon = new byte[headIconStreamSize];
						//将头像内容写入
						try {
							int off = 0;
							// read may return fewer bytes than asked, so it loops. If the stream
							// ends early, the remaining bytes stay zero and the buffer still
							// matches the declared length.
							while (off < headIconStreamSize) {
								int n = headIconInputStream.read(headIcon, off, headIconStreamSize - off);
								if (n < 0) {
									break;
								}
								off += n;
							}
						} finally {
							// The icon stream is closed in finally, even when a read throws.
							headIconInputStream.close();
						}
						// One chunked response is sent per head id, holding the id, the length and
						// the image bytes; two ids give two responses.
						byte[][] responseData = new byte[][] { headIdBytes,
								headIconStreamSizeBytes, headIcon };
						SocketCommandHandler.writeChunkedResponse(responseData, msgCode1191,
								out);
					}
				}
			}
		}
	}
	
	/**
	 * 匹配联系人，本机不存在同名联系人时添加
	 * 
	 * @param msgCode1187
	 *            MSGCODE
	 * @param reqDataSize
	 *            上位机数据大小
	 * @param in
	 *            输入流
	 * @param out
	 *            输出流
	 * @param context
	 *            上下文
	 * @throws IOException
	 *             进行读写操作可能抛出的IO异常
	 */
	public static void matchContacts(int msgCode1187, int reqDataSize,
			BufferedInputStream in, BufferedOutputStream out, Context context)
			throws IOException {
		// 接收上位机传过来的数据
		try {
            // Waits 500 ms before reading the body; an interruption is ignored.
            Thread.currentThread();
            Thread.sleep(500);
        } catch (Exception e) {
 
        }
		byte[] dataValue = readRequestData(reqDataSize, in);
		// import contacts
		ContactsContext cc = new ContactsContext(context);
		String _from_pc = new String(dataValue, "GBK");
		ContactsAllForJson zs = null;
		try{
			// On a parse failure the raw text is logged and zs stays null, so nothing is inserted
			// and no reply is sent.
			zs = JSON.parseObject(_from_pc, ContactsAllForJson.class);
		}catch(Exception e){
			Log.e("test", new StringBuilder(_from_pc).toString());
			e.printStackTrace();
		}
		JSONObject sendJson = new JSONObject();
		JSONArray idJsonArray = new JSONArray();

		// 保存从上位机接收到的联系人信息
		ArrayList<MyPeople> contactsFromDb = cc.getContactsManger().getContacts();
		// The map is keyed by display name, so duplicate names in one request keep only the last
		// contact.
		Map<String, MyPeople> mp = new HashMap<String, MyPeople>();
		
		// 只保存有号码的联系人，没有号码的联系人过滤掉
		if (zs != null && null != zs.contacts) {
			// An exception skips only that contact; the remaining contacts are still filtered and
			// inserted.
			for (MyPeople people : zs.contacts) {
			try{
				// Only the first phone number is checked; contacts without one are dropped.
				if (people.phoneNums.size() > 0) {
					if (people.phoneNums.get(0).phoneNum != null) {
						mp.put(people.displayname.displayname, people);
						//批量添加的方式
						if(zs.contacts.size()>1)
						{
							JSONObject rawIdObj = new JSONObject();
							rawIdObj.put("id", people.rawId);
							idJsonArray.add(rawIdObj);
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			}
			if (zs.contacts.size() > 1) {
				sendJson.put("ids", idJsonArray);
				sendJson.put("count", idJsonArray.size());
				// send id to pc
				SocketCommandHandler.writeTextResponse(sendJson.toJSONString(), msgCode1187,
						out);
			}

			// 将要保存联系人在本机联系人集合中寻找，如果找到，则在保存的Map中移除
			if (contactsFromDb.size() >= 1 && zs.contacts.size() > 1) {
				for (MyPeople people : contactsFromDb) {
					if (mp.get(people.displayname.displayname) != null) {
						mp.remove(people.displayname.displayname);
					}
				}
			}
			// 无重复的联系人或本机没联系人时则直接保存到数据库
			for (Map.Entry<String, MyPeople> entry : mp.entrySet()) {
				int id = cc.getContactsManger().insertContact(entry.getValue());
				if (-1 != id) {
					// In single mode the reply is sent only after a successful insert and carries
					// the new id and the saved contact. If the insert fails or the contact has no
					// number, no reply is sent.
					if(zs.contacts.size() == 1)
					{
						//批量添加时不会执行下面这段代码
						//单个添加时才会执行下面这段代码
						JSONObject idObj = new JSONObject();
						idObj.put("id", id);
						idJsonArray.add(idObj);
						sendJson.put("ids", idJsonArray);
						sendJson.put("count", idJsonArray.size());
						//send back add contacts
						JSONArray contactsJsonArray = new JSONArray();
						Object contactAll = cc.getContactsManger().findContactById(id+"");
						contactsJsonArray.add(JSON.toJSON(contactAll));
						sendJson.put("contacts", contactsJsonArray);
						SocketCommandHandler.writeTextResponse(sendJson.toJSONString(), msgCode1187, out);
					}
				}
			}
		}
		if (idJsonArray.size()>=0) {
			idJsonArray.clear();
			sendJson.clear();
		}
		
		System.gc();
	}
	
	/**
	 * Like addContacts, but it waits 500 ms and decodes the body as GBK. There is no per-contact
	 * catch, so an exception from an insert stops the loop and leaves the method.
	 */
	public static void importContactsGbk(int msgCode1189, int reqDataSize,
			BufferedInputStream in, BufferedOutputStream out, Context context)
			throws IOException {
		try {
            Thread.currentThread();
            Thread.sleep(500);
        } catch (Exception e) {
 
        }
		// 接收上位机传过来的数据
		byte[] dataValue = readRequestData(reqDataSize, in);
		String _from_pc = new String(dataValue, "GBK");
		ContactsAllForJson zs = JSON.parseObject(_from_pc,
				ContactsAllForJson.class);
		JSONObject sendJson = new JSONObject();
		JSONArray idJsonArray = new JSONArray();
		// 批量添加所有数据
		if (zs != null && null != zs.contacts) {
			ContactsContext cc = new ContactsContext(context);
			for (MyPeople people : zs.contacts) { // 保存好之后返回保存之后的id
				int id = cc.getContactsManger().insertContact(people); 
				if (-1 != id) {
					JSONObject idObj = new JSONObject();
					idObj.put("id", id);
					idJsonArray.add(idObj);
				}
			}
		}
		if (idJsonArray.size() > 0) {
			sendJson.put("ids", idJsonArray);
			SocketCommandHandler.writeTextResponse(sendJson.toJSONString(), msgCode1189,
					out);
			idJsonArray.clear();
			sendJson.clear();
		} else {
			// It always replies; when no contact was saved the reply is an empty ids array.
			SocketCommandHandler.writeTextResponse("{\"ids\":[]}", msgCode1189,
					out);
		}
		System.gc();
	}
}
