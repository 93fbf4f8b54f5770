/*
 * Models one contact as plain data. A MyPeople holds an account, a display name and a note, plus
 * lists of addresses, emails, groups, IMs, organizations and phone numbers, where each entry is a
 * nested type extending BaseData. The getters return the live lists and the setters replace them,
 * so callers edit a contact in place. The string key constants give fixed names for the id,
 * lookup, head, name, account, note, number, type and value fields.
 */
package com.synero.service.contacts.modle;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 此类为提供各种再调用联系人方法中使用到的所有数据类型
 * 
 * 和系统SDK无关
 */
public class MyPeople implements Serializable {
	private static final long serialVersionUID = 145L;
	public static final String IDKEY = "id";
	public static final String LOOKUPKEY = "lookup";
	public static final String HEADKEY = "headid";
	public static final String NAMEKEY = "name";
	public static final String ACCOUNTKEY = "account";
	public static final String NOTEKEY = "note";
	public static final String PHONENUMBERKEY = "number";
	public static final String TYPEKEY = "type";
	public static final String VALUEKEY = "value";
	public MyAccount account;
	public ArrayList<MyAddress> addresses;
	public MyDisplayname displayname;
	public ArrayList<MyEmail> emails;
	public ArrayList<MyGroup> groups;
	public String headId;
	public ArrayList<MyIm> ims;
	public String lookUp;
	public MyNote note;
	public ArrayList<MyOrganization> organizations;
	public ArrayList<MyPhone> phoneNums;
	public String rawId;

	/**
	 * Every list starts empty and displayname starts as an empty object, so callers can add
	 * entries without null checks. The account, note, headId, lookUp and rawId fields stay null
	 * until set.
	 */
	public MyPeople() {
		account = null;
		addresses = new ArrayList<MyPeople.MyAddress>();
		displayname = new MyPeople.MyDisplayname();
		emails = new ArrayList<MyPeople.MyEmail>();
		groups = new ArrayList<MyPeople.MyGroup>();
		ims = new ArrayList<MyPeople.MyIm>();
		organizations = new ArrayList<MyPeople.MyOrganization>();
		phoneNums = new ArrayList<MyPeople.MyPhone>();
	}

	public MyAccount getAccount() {
		return account;
	}

	public void setAccount(MyAccount account) {
		this.account = account;
	}

	public ArrayList<MyAddress> getAddresses() {
		return addresses;
	}

	public void setAddresses(ArrayList<MyAddress> addresses) {
		this.addresses = addresses;
	}

	public MyDisplayname getDisplayname() {
		return displayname;
	}

	public void setDisplayname(MyDisplayname displayname) {
		this.displayname = displayname;
	}

	public ArrayList<MyEmail> getEmails() {
		return emails;
	}

	public void setEmails(ArrayList<MyEmail> emails) {
		this.emails = emails;
	}

	public ArrayList<MyGroup> getGroups() {
		return groups;
	}

	public void setGroups(ArrayList<MyGroup> groups) {
		this.groups = groups;
	}

	public String getHeadId() {
		return headId;
	}

	public void setHeadId(String headId) {
		this.headId = headId;
	}

	public ArrayList<MyIm> getIms() {
		return ims;
	}

	public void setIms(ArrayList<MyIm> ims) {
		this.ims = ims;
	}

	public String getLookUp() {
		return lookUp;
	}

	public void setLookUp(String lookUp) {
		this.lookUp = lookUp;
	}

	public MyNote getNote() {
		return note;
	}

	public void setNote(MyNote note) {
		this.note = note;
	}

	public ArrayList<MyOrganization> getOrganizations() {
		return organizations;
	}

	public void setOrganizations(ArrayList<MyOrganization> organizations) {
		this.organizations = organizations;
	}

	public ArrayList<MyPhone> getPhoneNums() {
		return phoneNums;
	}

	public void setPhoneNums(ArrayList<MyPhone> phoneNums) {
		this.phoneNums = phoneNums;
	}

	public String getRawId() {
		return rawId;
	}

	public void setRawId(String rawId) {
		this.rawId = rawId;
	}

	/**
	 * Holds the fields that every nested entry type shares: dotype and the entry's rowId.
	 */
	public static class BaseData implements Serializable {
		public String dotype;
		public String rowId;
	}

	/**
	 * MyAccount adds only a name and a type. MyGroup keeps its own accountName and accountType
	 * instead of a MyAccount reference.
	 */
	public final static class MyAccount extends BaseData implements Serializable {
		public String name;
		public String type;
	}

	public final static class MyAddress extends BaseData implements Serializable {
		public String address;

		public String type;
		public String typeId;

	}

	public final static class MyDisplayname extends BaseData implements Serializable {
		public String displayname;

	}

	/**
	 * Only MyEmail carries a contactId; the other entry types rely on the owning MyPeople for that
	 * link.
	 */
	public final static class MyEmail extends BaseData implements Serializable {
		public String contactId;
		public String email;
		public String type;
		public String typeId;

	}

	public final static class MyGroup extends BaseData implements Serializable {
		/**
		 * MyGroup is the only nested type with an explicit serialVersionUID; the others get a
		 * computed one.
		 */
		private static final long serialVersionUID = 903371669374340108L;
		public String accountName;
		public String accountType;
		public String id;
		public String title;

		/**
		 * Copies all six fields, including the inherited rowId and dotype, into a new group. The
		 * strings are shared because they are immutable.
		 */
		public MyGroup copy() {
			MyGroup result = new MyGroup();
			result.rowId = rowId;
			result.title = title;
			result.accountName = accountName;
			result.accountType = accountType;
			result.id = id;
			result.dotype = dotype;
			return result;
		}
	}

	public final static class MyIm extends BaseData implements Serializable {
		public String imNum;

		public String type;
		public String typeId;

	}

	public final static class MyNote extends BaseData implements Serializable {
		public String info;

	}

	public final static class MyOrganization extends BaseData implements Serializable {
		public String company;

		public String title;
		public String type;
		public String typeId;

		/**
		 * Builds two lines with no separators between the fields. For example, typeId "1", type
		 * "work", title "dev" and company "X" give "当前的组织是：typeid:1" followed by
		 * "type:worktitle:devcompany:X".
		 */
		public String toInfo() {
			String info = null;
			info = "当前的组织是：typeid:" + typeId + "\n";
			info += "type:" + type + "title:" + title + "company:" + company;

			return info;
		}

	}

	public final static class MyPhone extends BaseData implements Serializable {
		public String phoneNum;

		public String type;
		public String typeId;

	}

}
