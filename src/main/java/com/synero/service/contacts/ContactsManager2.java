/*
 * Declares the contacts operations the service relies on. These are listing accounts, groups and
 * contacts; looking up a single contact; reading a head icon; and deleting, updating or inserting
 * a MyPeople.
 */
package com.synero.service.contacts;

import com.synero.service.contacts.modle.HeadIcon;
import com.synero.service.contacts.modle.MyPeople;
import com.synero.service.contacts.modle.MyPeople.MyAccount;
import com.synero.service.contacts.modle.MyPeople.MyGroup;

import java.util.ArrayList;
import java.util.Collection;

public interface ContactsManager2 {
	public Collection<MyAccount> getAccounts();

	/**
	 * Takes a numeric contact id, while the lookups below take their ids as strings.
	 */
	public HeadIcon getHeadIcon(long contactsId);

	public int getContactCount();

	public ArrayList<MyPeople> getContacts();

	public Collection<MyGroup> getGroups();

	public String getLookUpKey(String id);

	public MyPeople findContact(String token, String what);

	public MyPeople findContactById(String id);

	public int deleteContact(MyPeople p);

	public int updateContact(MyPeople p);

	public int insertContact(MyPeople p);
}
