/*
 * Serializable container that groups one DevInfo, one Act_log, a list of Event_log entries and one
 * Error_log. Each is a public field with a matching getter and setter.
 */
package com.synero.store.statis.model;

import java.io.Serializable;
import java.util.List;

public class JsonMsg implements Serializable {
	public DevInfo dev_info;
	public Act_log act_log;
	/**
	 * Stays null until it is set, and the setter keeps the caller's list itself.
	 */
	public List<Event_log> event_log;
	public Error_log error_log;

	public DevInfo getDev_info() {
		return dev_info;
	}

	public void setDev_info(DevInfo dev_info) {
		this.dev_info = dev_info;
	}

	public Act_log getAct_log() {
		return act_log;
	}

	public void setAct_log(Act_log act_log) {
		this.act_log = act_log;
	}

	public List<Event_log> getEvent_log() {
		return event_log;
	}

	public void setEvent_log(List<Event_log> event_log) {
		this.event_log = event_log;
	}

	public Error_log getError_log() {
		return error_log;
	}

	public void setError_log(Error_log error_log) {
		this.error_log = error_log;
	}

}
