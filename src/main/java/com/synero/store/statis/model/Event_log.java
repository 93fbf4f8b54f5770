package com.synero.store.statis.model;

import java.io.Serializable;

/**
 * One counted user action; acttime is in seconds.
 */
public class Event_log implements Serializable {
	public long acttime;
	public String lable;
	public String name;
	public int num;
}
