/*
 * Serializable holder for seven device and client strings: device name, OS name and type, ie_ver,
 * channel, ver and sim_id. JsonMsg holds one as dev_info.
 */
package com.synero.store.statis.model;

import java.io.Serializable;

public class DevInfo implements Serializable {
	/**
	 * The fields are public, so callers can set them directly without going through the setters.
	 */
	public String dev_name;
	public String os_name;
	public String os_type;
	public String ie_ver;
	public String channel;
	public String ver;
	public String sim_id;

	public String getDev_name() {
		return dev_name;
	}

	public void setDev_name(String dev_name) {
		this.dev_name = dev_name;
	}

	public String getOs_name() {
		return os_name;
	}

	public void setOs_name(String os_name) {
		this.os_name = os_name;
	}

	public String getOs_type() {
		return os_type;
	}

	public void setOs_type(String os_type) {
		this.os_type = os_type;
	}

	public String getIe_ver() {
		return ie_ver;
	}

	public void setIe_ver(String ie_ver) {
		this.ie_ver = ie_ver;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getSim_id() {
		return sim_id;
	}

	public void setSim_id(String sim_id) {
		this.sim_id = sim_id;
	}

	/**
	 * There is no no-argument constructor, so all seven strings must be passed in this order. They
	 * are stored as given, without checks.
	 */
	public DevInfo(String dev_name, String os_name, String os_type,
			String ie_ver, String channel, String ver, String sim_id) {
		super();
		this.dev_name = dev_name;
		this.os_name = os_name;
		this.os_type = os_type;
		this.ie_ver = ie_ver;
		this.channel = channel;
		this.ver = ver;
		this.sim_id = sim_id;
	}
}
