/*
 * Wraps one SMS or MMS cursor row as a message item. The constructor reads the row through the
 * column indexes held in columns and fills different fields for each type, throwing MmsException
 * for any other type string. The status checks derive sending, failed and retry state from
 * messageType, boxType, priority and rawFlag. getBody keeps a body set through setBody only while
 * that retry state stays the same.
 */
package com.synero.service.messages.data;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.synero.service.messages.data.mms.MmsException;
import com.umeng.fb.example.proguard.il;
import com.umeng.fb.example.proguard.in;
import com.umeng.fb.example.proguard.ip;
import com.umeng.fb.example.proguard.iq;
import com.umeng.fb.example.proguard.ir;

import java.util.regex.Pattern;

public class MessageItem {

	private static final long ID_SEED = 932066028188697128L;
	private static String TAG = "MessageItem";
	public static int sUnset = -1;
	private MessageListener listener;
	CharSequence cachedBody;
	boolean lastSendable;
	int state;
	int extra;
	final Context context;
	final long messageId;
	Pattern pattern;
	final String messageType;
	Cursor cursor;
	il.a columns;
	boolean read;
	DeliveryStatus deliveryStatus;
	Uri uri;
	final int boxType;
	String address;
	String contact;
	String subject;
	String timestamp;
	boolean locked;
	int errorCode;
	int rawFlag;
	int priority;
	String subjectText;
	int mmsSubId;
	String messageBody;

	public MessageItem(Context context, String type, Cursor cursor, il.a columns,
			Pattern pattern) throws MmsException {
		this.context = context;
		// Read before the branch because both branches build the message uri from it.
		this.messageId = cursor.getLong(columns.n);
		this.pattern = pattern;
		this.messageType = type;
		this.cursor = cursor;
		this.columns = columns;
		if ("sms".equals(type)) {
			this.read = false;
			// Worked mapping: -1 gives NONE, 64 or more gives FAILED, 32 to 63 gives PENDING, and
			// any other value, such as 0 or -5, gives RECEIVED.
			long l = cursor.getLong(columns.w);
			if (l == -1L) {
				this.deliveryStatus = DeliveryStatus.NONE;
			} else if (l >= 64L) {
				this.deliveryStatus = DeliveryStatus.FAILED;
			} else if (l >= 32L) {
				this.deliveryStatus = DeliveryStatus.PENDING;
			} else {
				this.deliveryStatus = DeliveryStatus.RECEIVED;
			}
			this.uri = ContentUris.withAppendedId(TelephonyProvider.Sms.CONTENT_URI, this.messageId);
			// Must be assigned before the isSending call below, which reads it together with
			// messageType.
			this.boxType = cursor.getInt(columns.x);
			this.address = cursor.getString(columns.p);
			if (TelephonyProvider.Sms.isOutgoingFolder(this.boxType)) {
				this.contact = "SmsOutgoingFolder";
			} else {
				this.contact = ContactResolver.get(this.address, false).getName();
			}
			this.subject = cursor.getString(columns.q);
			// For SMS, box types 4, 5 and 6 count as sending; those items keep a null timestamp.
			if (!isSending()) {
				this.timestamp = ir.a(context, cursor.getLong(columns.r));
			}
			boolean bool = false;
			if (cursor.getInt(columns.u) != 0) {
				bool = true;
			}
			this.locked = bool;
			this.errorCode = cursor.getInt(columns.t);
		} else if ("mms".equals(type)) {
			this.uri = ContentUris.withAppendedId(TelephonyProvider.Mms.CONTENT_URI, this.messageId);
			this.boxType = cursor.getInt(columns.f);
			this.rawFlag = cursor.getInt(columns.g);
			this.priority = cursor.getInt(columns.d);
			String rawSubject = cursor.getString(columns.k);
			// An empty or null subject leaves subjectText null.
			if (!TextUtils.isEmpty(rawSubject)) {
				this.subjectText = ir.a(
						context,
						new in(cursor.getInt(columns.l), ip.a(rawSubject)).c());
			}
			this.locked = (cursor.getInt(columns.e) != 0);
			this.deliveryStatus = DeliveryStatus.NONE;
			this.read = false;
			this.subject = null;
			this.mmsSubId = 0;
			this.messageBody = null;
			// MMS items get an empty timestamp, whereas sending SMS items keep null.
			this.timestamp = "";
		} else {
			throw new MmsException("Unknown type of the message: " + type);
		}
	}

	private void resolveAddress(in encoded, Uri addressUri) {
		// Uses the encoded value when there is one; only when encoded is null is addressUri
		// consulted. An empty result clears the contact name instead of resolving it.
		if (encoded != null) {
			this.address = encoded.c();
		} else
			this.address = iq.a(context, addressUri);
		if (TextUtils.isEmpty(this.address))
			this.contact = "";
		else
			this.contact = ContactResolver.get(this.address, false).getName();
	}

	public boolean isMms() {
		return this.messageType.equals("mms");
	}

	public boolean isSms() {
		return this.messageType.equals("sms");
	}

	public boolean isNotNotificationInd() {
		return this.rawFlag != 130;
	}

	public boolean isOtherBox() {
		// The constructor accepts only sms or mms, so this is true exactly when boxType is neither
		// 0 nor 1.
		return (!((isMms()) && ((this.boxType == 1) || (this.boxType == 0))))
				&& (!((isSms()) && ((this.boxType == 1) || (this.boxType == 0))));
	}

	public boolean isSending() {
		if (((isMms()) && (this.boxType == 4)) || ((isSms()) && ((this.boxType == 5)
				|| (this.boxType == 4) || (this.boxType == 6)))) {
			return true;
		} else {
			return false;
		}
	}

	public boolean canRetry() {
		// An SMS in box 5 counts as both sending and failed, so it returns false. An SMS in box 4
		// or 6, or an MMS in box 4 with priority below 10, returns true.
		return !this.isFailed() && this.isSending();
	}

	public boolean isFailed() {
		return ((isMms()) && (this.priority >= 10)) || ((isSms()) && (this.boxType == 5));
	}

	public static enum DeliveryStatus {
		NONE, INFO, FAILED, PENDING, RECEIVED;
	}

	public interface MessageListener {
		public void onChanged(MessageItem item);
	}

	public void setBody(CharSequence cs) {
		this.cachedBody = cs;
	}

	public CharSequence getBody() {
		// lastSendable starts false. So on the first call for a retryable item, a body given to
		// setBody is dropped and null is returned.
		boolean bool = canRetry();
		// the cached body is dropped whenever the retry state changes
		if (bool != this.lastSendable) {
			this.lastSendable = bool;
			this.cachedBody = null;
		}
		return cachedBody;
	}

	public int getBoxType() {
		return this.boxType;
	}

	public long getMessageId() {
		return this.messageId;
	}

	@Override
	public String toString() {
		return "type: " + messageType + " box: " + boxType + " uri: " + uri + " address: " + address
				+ " contact: " + contact + " read: " + read + " delivery status: " + deliveryStatus;
	}

	public void setListener(MessageListener l) {
		this.listener = l;
	}
}
