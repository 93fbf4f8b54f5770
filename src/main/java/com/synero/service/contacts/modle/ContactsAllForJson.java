/*
 * Bundles accounts, contacts and groups into one serializable object. The field types match what
 * ContactsManager2.getAccounts, getContacts and getGroups return, so those results can be stored
 * directly.
 */
package com.synero.service.contacts.modle;

import com.synero.service.contacts.modle.MyPeople.MyAccount;
import com.synero.service.contacts.modle.MyPeople.MyGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class ContactsAllForJson implements Serializable {
	private static final long serialVersionUID = 4234286723149677583L;
	public Collection<MyAccount> accounts;
	public ArrayList<MyPeople> contacts;
	public Collection<MyGroup> groups;

	public Collection<MyAccount> getAccounts() {
		return accounts;
	}

	/**
	 * The setters keep the given collection references, so later changes to those collections show
	 * through this object.
	 */
	public void setAccounts(Collection<MyAccount> accounts) {
		this.accounts = accounts;
	}

	public ArrayList<MyPeople> getContacts() {
		return contacts;
	}

	public void setContacts(ArrayList<MyPeople> contacts) {
		this.contacts = contacts;
	}

	public Collection<MyGroup> getGroups() {
		return groups;
	}

	public void setGroups(Collection<MyGroup> groups) {
		this.groups = groups;
	}

}
