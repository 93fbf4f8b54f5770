package com.synero.service.messages.data;

import java.io.Serializable;

/**
 * One SMS as exchanged with the PC (rows of the SMS provider): type is the box (1 inbox, 2 sent,
 * ...), date in milliseconds, read 0 or 1.
 */
public class MessageItemTmp implements Serializable {
	private static final long serialVersionUID = 1L;
	public long id;
	public long threadId;
	public String address;
	public String body;
	public long date;
	public int type;
	public int read;

	public MessageItemTmp() {
	}
}
