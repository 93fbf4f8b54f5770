package com.synero.store.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An installed app with a newer version in the store; isIgnore marks an update the user chose
 * not to be told about.
 */
@DatabaseTable(tableName = "RenewableApk")
public class RenewableApk extends Apk {
	private static final long serialVersionUID = 1L;

	@DatabaseField
	public Boolean isIgnore = false;

	public RenewableApk() {
	}

	public static RenewableApk ApkToRenewableApk(Apk apk) {
		RenewableApk renewableApk = new RenewableApk();
		copy(apk, renewableApk);
		if (apk instanceof RenewableApk) {
			renewableApk.isIgnore = ((RenewableApk) apk).isIgnore;
		}
		return renewableApk;
	}
}
