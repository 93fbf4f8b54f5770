/*
 * Holds an application Context and hands out a contacts manager built for it.
 */
package com.synero.service.contacts;

import android.content.Context;

import java.io.Serializable;

/**
 * 这个上下文里保存信息
 */
public class ContactsContext implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 联系人管理器
	 */
	private ContactsManager2 contactsManager;

	/**
	 * 应用程序上下文
	 */
	private Context context;

	public ContactsContext(Context context) {
		this.context = context;
	}

	/**
	 * 获得ContactsManager
	 */
	public ContactsManager2 getContactsManger() {
		// Each call asks ContactsManager.getInstance with the stored context rather than reading
		// the contactsManager field.
		return com.synero.service.contacts.ContactsManager.getInstance(this.context);
	}

}
