/*
 * Reads and writes the device's contacts through the Android contacts provider, turning Data table
 * rows into MyPeople objects and MyPeople objects back into provider operations. Reads rebuild the
 * group and account caches first, then walk Data rows ordered by MIME type, merge the rows by
 * lookup key and hand each row to fillPeopleFromRow, which switches on the row's MIME type. Writes
 * collect ContentProviderOperation lists and apply each list as one batch: insertPeople creates a
 * raw contact and points every data row at it by back-reference, while updatePeople compares the
 * incoming contact with the stored one and turns each item's dotype into an insert, update or
 * delete through buildOperation. One shared instance is handed out by getInstance, which stores
 * the Context on the first call that finds none set.
 */
package com.synero.service.contacts;

import static android.content.ContentProviderOperation.newDelete;
import static android.content.ContentProviderOperation.newInsert;
import static android.content.ContentProviderOperation.newUpdate;

import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.ContentProviderOperation.Builder;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.synero.service.contacts.modle.HeadIcon;
import com.synero.service.contacts.modle.MyPeople;
import com.synero.service.contacts.modle.MyPeople.BaseData;
import com.synero.service.contacts.modle.MyPeople.MyAccount;
import com.synero.service.contacts.modle.MyPeople.MyAddress;
import com.synero.service.contacts.modle.MyPeople.MyDisplayname;
import com.synero.service.contacts.modle.MyPeople.MyEmail;
import com.synero.service.contacts.modle.MyPeople.MyGroup;
import com.synero.service.contacts.modle.MyPeople.MyIm;
import com.synero.service.contacts.modle.MyPeople.MyNote;
import com.synero.service.contacts.modle.MyPeople.MyOrganization;
import com.synero.service.contacts.modle.MyPeople.MyPhone;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Keeps its caches in instance fields that each read method clears and refills, and the public
 * getters return those same live collections rather than snapshots.
 */
class ContactsManager implements ContactsManager2 {

	/**
	 * Set once by setContext through getInstance; isNotInitialized checks both fields, so neither
	 * is replaced after the first successful call.
	 */
	private Context context;
	private ContentResolver resolver;

	/**
	 * Raw contact's CONTACT_ID mapped to its account; when several raw contacts share a contact
	 * id, the last row read wins.
	 */
	private HashMap<String, MyAccount> accountsByContact = new HashMap<String, MyAccount>();
	/**
	 * Group cache keyed by the numeric _ID of each non-deleted group, used to resolve GROUP_ROW_ID
	 * values in membership rows.
	 */
	private HashMap<Integer, MyGroup> groupsById = new HashMap<Integer, MyGroup>();
	/**
	 * Number of non-deleted raw contacts from the last loadAccounts call; stays -1 until that
	 * method has run once.
	 */
	private int rawContactCount = -1;
	
	/**
	 * Holds only the first account read for each account type, so getAccounts yields one entry per
	 * type.
	 */
	private HashMap<String, MyAccount> accountsByType = new HashMap<String, MyAccount>();
	/**
	 * Rebuilt from peopleByLookup on every loadAllPeople call and returned directly by
	 * getContacts, so a later call also changes a list handed out earlier.
	 */
	private ArrayList<MyPeople> allPeople = new ArrayList<MyPeople>();
	/**
	 * Lookup key to merged contact; filled by loadAllPeople and also consulted by findContactById,
	 * so a contact loaded earlier is returned from here instead of being re-read.
	 */
	private HashMap<String, MyPeople> peopleByLookup = new HashMap<String, MyPeople>();
	/**
	 * 删除联系人
	 */
	private int deleteRawContact(MyPeople people, String rawId) {
		// Selects every Data row sharing the contact's lookup key, so the same raw contact id can
		// appear on many rows; the rawId argument takes no part in the query.
		Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
				new String[] { Data.RAW_CONTACT_ID, Data.CONTACT_ID }, "lookup=?",
				new String[] { people.lookUp }, null);

		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		int ret = -1;
		// Tries one raw contact at a time: on success it records that raw id and stops, on failure
		// it clears the batch and moves to the next row. The result is the deleted raw contact's
		// id, or -1 when no row exists or every attempt throws.
		while (cursor.moveToNext()) {
			long id = cursor.getLong(cursor.getColumnIndex(Data.RAW_CONTACT_ID));
			operations.add(ContentProviderOperation.newDelete(
					ContentUris.withAppendedId(RawContacts.CONTENT_URI, id))
					.build());
			try {
				context.getContentResolver().applyBatch(
						ContactsContract.AUTHORITY, operations);
				ret = (int) id;
				break;
			} catch (Exception e) {
				e.printStackTrace();
				operations.clear();
			}
		}
		cursor.close();
		return ret;
	}

    /**
     * Groups must be loaded before any row is parsed, because fillPeopleFromRow drops membership
     * rows whose group id is not in groupsById.
     */
    private void loadAllPeople() {
		allPeople.clear();
		peopleByLookup.clear();
		loadGroups();
		loadAccounts(true);

		String[] projection = new String[] { Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.DATA3, Data.DATA4, Data.DATA5, Data.DATA6, Data.DATA7, Data.DATA8, Data.DATA9, Data.DATA10, Data.DATA11, Data.DATA12, Data.DATA13, Data.DATA14, Data.DATA15, Data.LOOKUP_KEY, Data.RAW_CONTACT_ID, Data._ID };
		// Projection keeps MIMETYPE at index 0, which fillPeopleFromRow reads by position; sorting
		// by MIME type only orders the rows, while merging relies on the lookup key.
		final Cursor cursor = resolver.query(Data.CONTENT_URI,projection,null, null, Data.MIMETYPE);
		MyPeople people;
		String lookUp;
		while (cursor.moveToNext()) {
			lookUp = cursor.getString(cursor.getColumnIndex(Data.LOOKUP_KEY));
			// The first row seen for a lookup key creates the contact and fixes its rawId; later
			// rows for the same key, even from another raw contact, add to that object.
			if (!peopleByLookup.containsKey(lookUp)) {
				people = new MyPeople();
				people.lookUp = lookUp;
				people.rawId = cursor.getString(cursor.getColumnIndex(Data.RAW_CONTACT_ID));
				peopleByLookup.put(lookUp, people);
			} else {
				people = peopleByLookup.get(lookUp);
			}
			fillPeopleFromRow(cursor, people);
		}
		cursor.close();
		// The map gives no fixed order, so the resulting list order can vary between calls.
		Collection<MyPeople> persons = peopleByLookup.values();
		allPeople.addAll(persons);
	}

    /**
     * Initialization-on-demand holder: the instance is created when SingletonHolder is first
     * touched. A Context passed after the first successful call is ignored.
     */
    static ContactsManager2 getInstance(Context context){
    	if(SingletonHolder.instance.isNotInitialized()){
    		SingletonHolder.instance.setContext(context);
    	}
    	return SingletonHolder.instance;
    }
	private  static class SingletonHolder{
		private static ContactsManager instance = new ContactsManager();
	}

	/**
	 * Maps an item's dotype to a builder: "add" inserts a new Data row under the raw contact id in
	 * contactId, while "delete" and "update" target the existing row by rowId. A null item or any
	 * other dotype gives null, which every caller checks before use.
	 */
	private Builder buildOperation(BaseData baseData ,String contactId){
		Builder builder = null;
		if(baseData != null){
			if("add".equals(baseData.dotype)){
				builder = newInsert(Data.CONTENT_URI)
						.withValue(Data.RAW_CONTACT_ID, Long.parseLong(contactId));
			}else if("delete".equals(baseData.dotype)){
				builder = newDelete(Data.CONTENT_URI)
						.withSelection("_id=?", new String[] { baseData.rowId });
			}else if("update".equals(baseData.dotype)){
				builder = newUpdate(Data.CONTENT_URI)
						.withSelection("_id=?", new String[] { baseData.rowId });
			}
		}
		return builder;
	}

	private void loadAccounts(boolean read) {
		String[] mProjection = new String[] { RawContacts.ACCOUNT_TYPE,	RawContacts.ACCOUNT_NAME, RawContacts.CONTACT_ID };
		// Counts and reads only raw contacts with DELETED = 0; the count is refreshed even when
		// read is false, which is how getContactCount uses this method.
		Cursor mc = resolver.query(RawContacts.CONTENT_URI,mProjection, RawContacts.DELETED + "=?",new String[] {"0"}, null);
		rawContactCount = mc.getCount();
		if (read) {
			accountsByContact.clear();
			accountsByType.clear();
			MyAccount account;
			while (mc.moveToNext()) {
				account = new MyAccount();
				account.type = mc.getString(0);
				account.name = mc.getString(1);
				accountsByContact.put(mc.getString(2), account);
				// Keeps the first account per type; for example two accounts of the same type but
				// different names leave only the first one read in accountsByType.
				if (!accountsByType.containsKey(account.type)) {
					accountsByType.put(account.type, account);
				}
			}
		}
		mc.close();
	}

	private void loadGroups() {
		groupsById.clear();
		String[] mProjection = new String[] { Groups._ID, Groups.TITLE,	Groups.ACCOUNT_TYPE, Groups.ACCOUNT_NAME };
		String[] selectionArgs = { String.valueOf(0) };
		// Only groups with DELETED = 0 are cached; the map is cleared first, so groups removed
		// since the last call disappear.
		Cursor mc = resolver.query(Groups.CONTENT_URI, mProjection, Groups.DELETED + "=?",selectionArgs, null);
		MyGroup group;
		while (mc.moveToNext()) {
			group = new MyGroup();
			group.id = mc.getString(0);
			group.title = mc.getString(1);
			group.accountType = mc.getString(2);
			group.accountName = mc.getString(3);
			// Integer.parseInt on the _ID string; the integer key is what membership rows are
			// matched against.
			groupsById.put(Integer.parseInt(group.id), group);
		}
		mc.close();
	}

	private void setContext(Context context){
		this.context = context;
		resolver = this.context.getContentResolver();
	}
	/**
	 * Builds one batch whose first operation creates the raw contact; every later insert uses
	 * withValueBackReference(RAW_CONTACT_ID, 0) to take the id produced by that first operation,
	 * so its position at index 0 must not change. Returns the new raw contact id, or -1 if the
	 * batch throws.
	 */
	private int insertPeople(MyPeople people) {
		ContentResolver resolver = context.getContentResolver();
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// The first group's account, when it has a name, becomes the raw contact's account;
		// otherwise ACCOUNT_NAME is null and the provider treats the contact as local to the
		// device.
		if (people.groups.size() > 0 && people.groups.get(0).accountName != null) {
			ops.add(newInsert(RawContacts.CONTENT_URI)
					.withValue(RawContacts.ACCOUNT_NAME,people.groups.get(0).accountName)
					.withValue(RawContacts.ACCOUNT_TYPE,people.groups.get(0).accountType).build());
		} else {

			ops.add(newInsert(RawContacts.CONTENT_URI).withValue(RawContacts.ACCOUNT_NAME,	null).build());
		}

		// The display name row is always inserted, so displayname must not be null here.
		ops.add(newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0).withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.DISPLAY_NAME, people.displayname.displayname).build());

		ContentProviderOperation.Builder builder ;
		for (int i = 0; i < people.phoneNums.size(); i++) {
			builder = ContentProviderOperation.newInsert(Data.CONTENT_URI)
					.withValueBackReference(Data.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE,Phone.CONTENT_ITEM_TYPE)
					.withValue(Phone.NUMBER, people.phoneNums.get(i).phoneNum);
			// A numeric typeId inside Phone.TYPE_HOME..TYPE_MMS (1..20) is stored as the type; an
			// empty, missing or out-of-range id stores TYPE_CUSTOM with the item's type text as
			// label. For example typeId "2" stores type 2, and "25" stores a custom type labelled
			// with type. A non-numeric typeId makes parseInt throw.
			if (people.phoneNums.get(i).typeId != null&& !people.phoneNums.get(i).typeId.equals("")&& !isInvalidPhoneType(Integer.valueOf(Integer.parseInt(people.phoneNums.get(i).typeId)))) {
				builder.withValue(Phone.TYPE,people.phoneNums.get(i).typeId);
			} else {
				builder.withValue(Phone.TYPE,Phone.TYPE_CUSTOM);
				builder.withValue(Phone.LABEL, people.phoneNums.get(i).type);
			}

			// Phones without a number are skipped, even though a builder was already prepared for
			// them.
			if (people.phoneNums.get(i).phoneNum != null&& !people.phoneNums.get(i).phoneNum.equals("")) {
				builder.withValue(Phone.NUMBER, people.phoneNums.get(i).phoneNum);
				ops.add(builder.build());
			}
		}
		for (int i = 0; i < people.emails.size(); i++) {
			builder = ContentProviderOperation.newInsert(Data.CONTENT_URI)
					.withValueBackReference(Data.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE,Email.CONTENT_ITEM_TYPE)
					.withValue(Email.DATA, people.emails.get(i).email);
			// Same rule as phones with the email range TYPE_HOME..TYPE_MOBILE (1..4): typeId "5"
			// falls back to TYPE_CUSTOM with the type label.
			if (people.emails.get(i).typeId != null&& !people.emails.get(i).typeId.equals("")&& !isInvalidEmailType(Integer.valueOf(Integer.parseInt(people.emails.get(i).typeId)))) {
				builder.withValue(Email.TYPE,people.emails.get(i).typeId);
			} else {
				builder.withValue(Email.TYPE,Email.TYPE_CUSTOM);
				builder.withValue(Email.LABEL, people.emails.get(i).type);
			}
			if (people.emails.get(i).email != null&& !people.emails.get(i).email.equals("")) {
				builder.withValue(Email.DATA, people.emails.get(i).email);
				ops.add(builder.build());
			}
		}
		for (int i = 0; i < people.ims.size(); i++) {
			builder = ContentProviderOperation.newInsert(Data.CONTENT_URI)
					.withValueBackReference(Data.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE,Im.CONTENT_ITEM_TYPE).withValue(Im.DATA1, people.ims.get(i).imNum);
			// IM protocols accepted are PROTOCOL_AIM..PROTOCOL_NETMEETING (0..8); anything else is
			// written as PROTOCOL_CUSTOM with the type text as label.
			if (!TextUtils.isEmpty(people.ims.get(i).typeId)  && !isInvalidImType(Integer.valueOf(Integer.parseInt(people.ims.get(i).typeId)))) {
				builder.withValue(Im.PROTOCOL,people.ims.get(i).typeId);
			} else {
				builder.withValue(Im.PROTOCOL,Im.PROTOCOL_CUSTOM);
				builder.withValue(Im.LABEL, people.ims.get(i).type);
			}
			if (!TextUtils.isEmpty(people.ims.get(i).imNum)) {
				builder.withValue(Im.DATA, people.ims.get(i).imNum);
				ops.add(builder.build());
			}
		}
		// Each group is matched against the cache by its string id; a group not found is created
		// through insertGroup, and one that still cannot be created is left out of the batch.
		for (int i = 0; i < people.groups.size(); i++) {
			builder = ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0);
			if (!groupsById.containsKey(people.groups.get(i).id))
				loadGroups();
			MyGroup group = findGroup(people.groups.get(i));
			if (group == null)
				group = insertGroup(people.groups.get(i));
			if (group == null)
				continue;
			builder.withValue(Data.MIMETYPE,GroupMembership.CONTENT_ITEM_TYPE).withValue(GroupMembership.GROUP_ROW_ID, group.id);
			ops.add(builder.build());
		}
		for (int i = 0; i < people.addresses.size(); i++) {
			builder = ContentProviderOperation.newInsert(Data.CONTENT_URI)
					.withValueBackReference(Data.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE)
					.withValue(StructuredPostal.FORMATTED_ADDRESS, people.addresses.get(i).address);
			// Postal types accepted are TYPE_HOME..TYPE_OTHER (1..3); other values become
			// TYPE_CUSTOM with the type text as label.
			if (people.addresses.get(i).typeId != null&& !people.addresses.get(i).typeId.equals("")&& !isInvalidAddressType(Integer.valueOf(Integer.parseInt(people.addresses.get(i).typeId)))) {
				builder.withValue(StructuredPostal.TYPE,people.addresses.get(i).typeId);
			} else {
				builder.withValue(StructuredPostal.TYPE,StructuredPostal.TYPE_CUSTOM);
				builder.withValue(StructuredPostal.LABEL, people.addresses.get(i).type);
			}
			if (people.addresses.get(i).address != null&& !people.addresses.get(i).address.equals("")) {
				builder.withValue(StructuredPostal.FORMATTED_ADDRESS,people.addresses.get(i).address);
				ops.add(builder.build());
			}
		}
		for (int i = 0; i < people.organizations.size(); i++) {
			builder = ContentProviderOperation.newInsert(Data.CONTENT_URI)
					.withValueBackReference(Data.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE,Organization.CONTENT_ITEM_TYPE)
					.withValue(Organization.COMPANY, people.organizations.get(i).company)
					.withValue(Organization.TITLE, people.organizations.get(i).title);
			// Organizations accept only TYPE_WORK or TYPE_OTHER; any other id is written as
			// TYPE_CUSTOM with a label.
			if (people.organizations.get(i).typeId != null
					&& !people.organizations.get(i).typeId.equals("")
					&& !isInvalidOrganizationType(Integer.valueOf(Integer.parseInt(people.organizations.get(i).typeId)))) {
				builder.withValue(Organization.TYPE,people.organizations.get(i).typeId);
			} else {
				builder.withValue(Organization.TYPE,Organization.TYPE_CUSTOM);
				builder.withValue(Organization.LABEL, people.organizations.get(i).type);
			}
			// Only organizations with a company name are written; the title alone is not enough.
			if (people.organizations.get(i).company != null
					&& !people.organizations.get(i).company.equals("")) {
				builder.withValue(Organization.COMPANY,people.organizations.get(i).company);
				builder.withValue(Organization.TITLE,people.organizations.get(i).title);
				ops.add(builder.build());
			}
		}
		if (people.note != null && !people.note.equals("")) {
			ops.add(newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0).withValue(Data.MIMETYPE,Note.CONTENT_ITEM_TYPE).withValue(Note.NOTE, people.note.info).build());
		}

		int ret;
		try {
			// The batch runs as a whole; result[0] belongs to the raw contact insert, and its URI
			// ends with the new raw contact id.
			ContentProviderResult[] result = resolver.applyBatch(ContactsContract.AUTHORITY, ops);
			ret = (int) ContentUris.parseId(result[0].uri);
		} catch (Exception e) {
			e.printStackTrace();
			ret = -1;
		}

		return ret;
	}

	/**
	 * Inserts one group, with its account only when accountName is set, then stores the provider's
	 * new id in the passed object and in groupsById. Returns that same object, or null when the
	 * insert throws.
	 */
	private MyGroup insertGroup(MyGroup group) {
		MyGroup retGroup = null;
		try {
			ContentResolver resolver = this.context.getContentResolver();
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			if (group.accountName != null)
				ops.add(newInsert(Groups.CONTENT_URI)
						.withValue(Groups.TITLE, group.title)
						.withValue(Groups.ACCOUNT_TYPE, group.accountType)
						.withValue(Groups.ACCOUNT_NAME, group.accountName).build());
			else
				ops.add(newInsert(Groups.CONTENT_URI).withValue(Groups.TITLE,group.title).build());

			ContentProviderResult[] r = resolver.applyBatch(ContactsContract.AUTHORITY, ops);
			int ret = (int) ContentUris.parseId(r[0].uri);
			group.id = Integer.toString(ret);
			groupsById.put(ret, group);
			retGroup = group;
		} catch (Exception e) {
			e.printStackTrace();
			retGroup = null;
		}
		return retGroup;
	}

	/**
	 * True outside StructuredPostal.TYPE_HOME..TYPE_OTHER (1..3); a null argument throws on
	 * unboxing, as in the other range checks.
	 */
	private boolean isInvalidAddressType(Integer integer) {
		return integer > StructuredPostal.TYPE_OTHER || integer < StructuredPostal.TYPE_HOME;
	}

	/**
	 * True outside Email.TYPE_HOME..TYPE_MOBILE (1..4); for example 0 (custom) and 5 are both
	 * reported invalid.
	 */
	private boolean isInvalidEmailType(Integer integer) {
		return integer > Email.TYPE_MOBILE || integer < Email.TYPE_HOME;
	}

	/**
	 * True outside Im.PROTOCOL_AIM..PROTOCOL_NETMEETING (0..8), so PROTOCOL_CUSTOM (-1) counts as
	 * invalid.
	 */
	private boolean isInvalidImType(Integer integer) {
		return integer > Im.PROTOCOL_NETMEETING || integer < Im.PROTOCOL_AIM;
	}

	/**
	 * Accepts just two values, TYPE_WORK (1) and TYPE_OTHER (2); custom (0) and anything else are
	 * invalid.
	 */
	private boolean isInvalidOrganizationType(Integer integer) {
		return integer != Organization.TYPE_WORK && integer != Organization.TYPE_OTHER;
	}

	/**
	 * True outside Phone.TYPE_HOME..TYPE_MMS (1..20); for example TYPE_CUSTOM (0) is invalid and
	 * TYPE_MOBILE (2) is valid.
	 */
	private boolean isInvalidPhoneType(Integer integer) {
		return integer > Phone.TYPE_MMS || integer < Phone.TYPE_HOME;
	}

	/**
	 * Linear scan comparing string ids with the cached groups; returns the cached object itself,
	 * not the argument, or null when the cache is empty or holds no match.
	 */
	private MyGroup findGroup(MyGroup group) {
		if (group != null && groupsById != null && groupsById.size() > 0) {
			for (MyGroup g : groupsById.values()) {
				if (g.id.equals(group.id))
					return g;
			}
		}
		return null;
	}

	private boolean isNotInitialized(){
		return (context == null || resolver == null) ? true :false;
	}
	private boolean isNotEmpty(String str) {
		return str != null && !"".equals(str);
	}
	/**
	 * On API 14 and later the photo row's DATA14 (the display photo file id) is stored; on older
	 * versions the row's own _ID is used. getHeadIcon reads headId back with the same version
	 * split, so both sides must change together.
	 */
	private void readHeadId(Cursor cursor, MyPeople people){
		if(Build.VERSION.SDK_INT > 13){
			people.headId = cursor.getString(cursor.getColumnIndex(Data.DATA14));
		}else{
			people.headId = cursor.getString(cursor.getColumnIndex(Data._ID));
		}
	}
	@Override
	public int insertContact(MyPeople people) {
		return insertPeople(people);
	}

	@Override
	public int updateContact(MyPeople people) {
		return updatePeople(people, null);

	}

	@Override
	public Collection<MyAccount> getAccounts() {
		// The cache is filled only while it is empty, so accounts added later are not seen until
		// loadAllPeople reloads them.
		if (accountsByContact.size() == 0)
			loadAccounts(true);
		return accountsByType.values();
	}
	/**
	 * Re-reads the whole Data table on every call.
	 */
	@Override
	public ArrayList<MyPeople> getContacts() {
		loadAllPeople();
		return allPeople;
	}
	@Override
	public int getContactCount() {
		loadAccounts(false);
		return rawContactCount;
	}
	@Override
	public MyPeople findContact(String id, String idType) {
		return null;
	}
	@Override
	public Collection<MyGroup> getGroups() {
		if (groupsById.size() == 0)
			loadGroups();
		return groupsById.values();
	}

	/**
	 * Fills a HeadIcon with the photo stream and its byte size, or returns null when the photo
	 * cannot be opened or found.
	 */
	@SuppressLint("NewApi")
	@Override
	public  HeadIcon getHeadIcon(long head) {
		HeadIcon headIcon = new HeadIcon();
		// API 14 and later: head is a display photo file id, opened read-only; the stream belongs
		// to the caller.
		if (Build.VERSION.SDK_INT > 13) {
			Uri uri = ContentUris.withAppendedId(ContactsContract.DisplayPhoto.CONTENT_URI, head);
			AssetFileDescriptor afd;
			try {
				afd = context.getContentResolver().openAssetFileDescriptor(uri,"r");
				headIcon.headIconStreamSize = afd.getParcelFileDescriptor().getStatSize();
				headIcon.headIconStream = afd.createInputStream();

			} catch (IOException e) {
				return null;
			}
		} else {
			// Older versions: head is the Data row _ID of the photo, whose DATA15 holds the image
			// bytes, and the whole blob is loaded into memory.
			Cursor cursor = resolver.query(Data.CONTENT_URI, new String[]{ Data.DATA15 },Data._ID+ "=?",new String[] { Long.toString(head) }, Data.MIMETYPE);
			if ((cursor == null) || (!cursor.moveToNext())){
				if (cursor != null) {
					cursor.close();
				}
				return null;
			}else{
				headIcon.headIconStreamSize = cursor.getBlob(0).length;
				headIcon.headIconStream = new ByteArrayInputStream(cursor.getBlob(0));
				cursor.close();
			}
		}
		return headIcon;
	}

	/**
	 * Looks the number up through PhoneLookup and returns the display name of the first match, or
	 * null when nothing matches or the query returns no cursor.
	 */
	@Override
	public String getLookUpKey(String call) {
		String name = null;
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, call);
		Cursor cursor = resolver.query(uri,	new String[] { PhoneLookup.DISPLAY_NAME }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				name = cursor.getString(0);
			}
			cursor.close();
		}
		return name;

	}

	@Override
	public int deleteContact(MyPeople people) {
		return deleteRawContact(people, null);
	}

	/**
	 * Reads all Data rows of one raw contact. A contact already cached by loadAllPeople is
	 * returned from peopleByLookup instead of the freshly read rows; otherwise a new MyPeople is
	 * filled, which is empty when no row matches.
	 */
	@Override
	public MyPeople findContactById(String id) {
		String[] projection = new String[] { Data.MIMETYPE, Data.DATA1,
				Data.DATA2, Data.DATA3, Data.DATA4, Data.DATA5, Data.DATA6,
				Data.DATA7, Data.DATA8, Data.DATA9, Data.DATA10, Data.DATA11,
				Data.DATA12, Data.DATA13, Data.DATA14, Data.DATA15,
				Data.LOOKUP_KEY, Data.RAW_CONTACT_ID, Data._ID };
		Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI,projection, ContactsContract.Data.RAW_CONTACT_ID + "=?", new String[] { String.valueOf(id) },ContactsContract.Data.MIMETYPE);

		MyPeople people = new MyPeople();
		String lookUp;
		while (cursor.moveToNext()) {
			lookUp = cursor.getString(cursor.getColumnIndex(Data.LOOKUP_KEY));
			// Once the cached object has replaced people, later rows with a lookup key not in the
			// cache are written into that cached object.
			if (!peopleByLookup.containsKey(lookUp)) {
				people.lookUp = lookUp;
				people.rawId = cursor.getString(cursor.getColumnIndex(Data.RAW_CONTACT_ID));
				fillPeopleFromRow(cursor, people);
			} else {
				people = peopleByLookup.get(lookUp);
			}

		}
		cursor.close();
		return people;
	}

	/**
	 * Applies one batch of changes by comparing people with the stored contact for people.rawId;
	 * returns 1 when the batch succeeds and -1 when it throws. Items carry their decision in
	 * dotype, which this method overwrites for every kind except groups.
	 */
	private int updatePeople(MyPeople people, String person) {
		MyPeople  people2 = findContactById(people.rawId);
		if (people2 != null) {
			ContentResolver resolver = context.getContentResolver();
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			Builder builder ;
			// The name row is updated only when the text differs; it is addressed by the incoming
			// displayname.rowId.
			if(people.displayname != null && !people.displayname.displayname.equals(people2.displayname.displayname)){
				people.displayname.dotype = "update";
				builder = buildOperation(people.displayname,people.rawId);
				if(builder != null){
					builder.withValue(StructuredName.DISPLAY_NAME, people.displayname.displayname);
					ops.add(builder.build());
				}
			}
			if(people.phoneNums != null){
				for (int i = 0; i < people.phoneNums.size(); i++) {
					if (people.phoneNums.get(i).phoneNum != null && !people.phoneNums.get(i).phoneNum.equals("")) {
						MyPhone phone = people.phoneNums.get(i);
						// No stored phones means insert; otherwise update, and an item without its
						// own rowId overwrites the first stored phone row. For example stored rows
						// 10 and 11 with two new numbers lacking row ids would both update row 10.
						if(people2.phoneNums == null || people2.phoneNums.size() <= 0){
							phone.dotype = "add";
						}else{
							phone.dotype = "update";
							if(TextUtils.isEmpty(phone.rowId)){
								phone.rowId = people2.phoneNums.get(0).rowId ;
							}
						}

						builder = buildOperation(phone,people.rawId);
						if(builder != null){
							builder.withValue(Phone.NUMBER, phone.phoneNum)
                            .withValue(Data.MIMETYPE,Phone.CONTENT_ITEM_TYPE);
							// Same type rule as insertPeople: a valid id is stored as the type,
							// anything else becomes TYPE_CUSTOM with the type text as label.
							if ( isNotEmpty(phone.typeId)) {
								if(!isInvalidPhoneType(Integer.valueOf(Integer.parseInt(phone.typeId)))){
									builder.withValue(Phone.TYPE, phone.typeId);
								}else{
									builder.withValue(Phone.TYPE, Phone.TYPE_CUSTOM);
                                    builder.withValue(Phone.LABEL, phone.type);
								}
							}else{
								builder.withValue(Phone.TYPE, Phone.TYPE_CUSTOM);
                                builder.withValue(Phone.LABEL, phone.type);
							}
							ops.add(builder.build());
						}

					}
				}
			}

			if(people.emails != null){
				for (int i = 0; i < people.emails.size(); i++) {
					if (people.emails.get(i).email != null && !people.emails.get(i).email.equals("")) {
						MyEmail email = people.emails.get(i);
						if(people2.emails == null || people2.emails.size() <= 0){
							email.dotype = "add";
						}else{
							if(TextUtils.isEmpty(email.rowId)){
								email.rowId = people2.emails.get(0).rowId ;
							}
							email.dotype = "update";
						}

						builder = buildOperation(email,people.rawId);
						if(builder != null){
							builder.withValue(Data.MIMETYPE,Email.CONTENT_ITEM_TYPE)
                            .withValue(Email.DATA, email.email);
							// Unlike phones, the email type id is written as given, with no range
							// check or custom label.
							builder.withValue(Email.TYPE, email.typeId);
							ops.add(builder.build());
						}
					}
				}
			}
			if(people.groups != null){
				for (int i = 0; i < people.groups.size(); i++) {
					MyGroup group = people.groups.get(i);
					// Groups keep the dotype the caller set; a delete only needs the membership
					// row id, while add and update also set the MIME type and group id.
					builder = buildOperation(group,people.rawId);
					if(builder != null){
						if(!"delete".equals(group.dotype)){
							builder.withValue(Data.MIMETYPE,GroupMembership.CONTENT_ITEM_TYPE)
	                        .withValue(GroupMembership.GROUP_ROW_ID, group.id);
						}
						ops.add(builder.build());
					}
				}
			}
			if(people.addresses != null){
				for (int i = 0; i < people.addresses.size(); i++) {
					if (people.addresses.get(i).address != null && !people.addresses.get(i).address.equals("")) {
						MyAddress address = people.addresses.get(i);
						if(people2.addresses == null || people2.addresses.size() <= 0){
							address.dotype = "add";
						}else{
							address.dotype = "update";
							if(TextUtils.isEmpty(address.rowId)){
								address.rowId = people2.addresses.get(0).rowId ;
							}
						}
						builder = buildOperation(address,people.rawId);
						if(builder != null){
							builder.withValue(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE)
                            .withValue(StructuredPostal.FORMATTED_ADDRESS, address.address);
							// The postal type is written only when present, without the range
							// check used on insert.
							if(isNotEmpty(address.typeId)){
								builder.withValue(StructuredPostal.TYPE, address.typeId);
							}
							ops.add(builder.build());
						}
					}
				}
			}
			if(people.organizations != null){
				for (int i = 0; i < people.organizations.size(); i++) {
					if (people.organizations.get(i).company != null && !people.organizations.get(i).company.equals("")) {
						MyOrganization organization = people.organizations.get(i);
						if(people2.organizations == null || people2.organizations.size() <= 0){
							organization.dotype = "add";
						}else{
							organization.dotype = "update";
							if(TextUtils.isEmpty(organization.rowId)){
								organization.rowId = people2.organizations.get(0).rowId ;
							}
						}
						builder = buildOperation(organization,people.rawId);
						if(builder != null){
							builder.withValue(Data.MIMETYPE,Organization.CONTENT_ITEM_TYPE)
                            .withValue(Organization.COMPANY, organization.company)
                            .withValue(Organization.TITLE, organization.title)
                            .withValue(Organization.TYPE, organization.typeId);
							ops.add(builder.build());
						}
					}
				}
			}
			// A note is added when the stored contact has none or its note lacks a row id,
			// otherwise updated in place by its row id.
			if(people.note != null && !TextUtils.isEmpty(people.note.info)){
				if(people2.note == null || TextUtils.isEmpty(people2.note.rowId)){
					people.note.dotype = "add";
				}else{
					people.note.dotype = "update";
				}
				builder = buildOperation(people.note,people.rawId);
				if(builder != null){
					builder.withValue(Data.MIMETYPE,Note.CONTENT_ITEM_TYPE).withValue(Note.NOTE, people.note.info);
					ops.add(builder.build());
				}
			}
			if(people.ims != null){
				for (int i = 0; i < people.ims.size(); i++) {
					if (people.ims.get(i).imNum != null && !people.ims.get(i).imNum.equals("")) {
						MyIm im = people.ims.get(i);
						if(people2.ims == null || people2.ims.size() <= 0){
							im.dotype = "add";
						}else{
							im.dotype = "update";
							if(TextUtils.isEmpty(im.rowId)){
								im.rowId = people2.ims.get(0).rowId ;
							}
						}
						builder = buildOperation(im,people.rawId);
						if(builder != null){
							// IM protocol is written from typeId directly, with no range check.
							builder.withValue(Data.MIMETYPE,Im.CONTENT_ITEM_TYPE)
	                        .withValue(Im.DATA1, im.imNum)
                            .withValue(Im.PROTOCOL, im.typeId);
							ops.add(builder.build());
						}

					}
				}
			}


			// All collected operations run as one batch; an empty list still counts as success and
			// returns 1.
			try{
			resolver.applyBatch(ContactsContract.AUTHORITY, ops);
			return 1;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return -1;
	}
	/**
	 * Adds one Data row to people according to its MIME type; each kind reads its columns at fixed
	 * DATA positions, and entries with an empty value are dropped.
	 */
	private void fillPeopleFromRow(Cursor cursor, MyPeople people) {
		if (cursor == null || people == null) {
			throw new IllegalAccessError("cursor为Null或者MyPeople为Null");
		}

		// Reads the MIME type by position, so every caller's projection must keep MIMETYPE first.
		String mime = cursor.getString(0);
		if (Phone.CONTENT_ITEM_TYPE.equals(mime)) {
			MyPhone myPhone = new MyPhone();
			myPhone.rowId = cursor.getString(cursor.getColumnIndex(Data._ID));
			myPhone.phoneNum = cursor.getString(cursor.getColumnIndex(Data.DATA1));
			// DATA2 is the phone type and DATA3 the custom label; a recognised type gets the
			// system label string for that type instead of the stored label.
			int type = cursor.getInt(cursor.getColumnIndex(Data.DATA2));
			myPhone.typeId = Integer.toString(type);
			if (!isInvalidPhoneType(Integer.valueOf(type))) {
				myPhone.type = context.getString(Phone.getTypeLabelResource(type));
				if (myPhone.phoneNum != null && !myPhone.phoneNum.equals("")) {
					people.phoneNums.add(myPhone);
				}
			} else {
				myPhone.type = cursor.getString(cursor.getColumnIndex(Data.DATA3));
				if (myPhone.phoneNum != null && !myPhone.phoneNum.equals("")) {
					people.phoneNums.add(myPhone);
				}
			}

		}

		if (Email.CONTENT_ITEM_TYPE.equals(mime)) {
			MyEmail myEmail = new MyEmail();
			myEmail.rowId = cursor.getString(cursor.getColumnIndex(Data._ID));
			int type = cursor.getInt(cursor.getColumnIndex(Data.DATA2));
			myEmail.typeId = Integer.toString(type);
			if (!isInvalidEmailType(Integer.valueOf(type))) {
				myEmail.type = context.getString(Email.getTypeLabelResource(type));
				myEmail.email = cursor.getString(cursor.getColumnIndex(Data.DATA1));
				if (myEmail.email != null && !myEmail.email.equals("")) {
					people.emails.add(myEmail);
				}
			} else {
				myEmail.type = cursor.getString(cursor.getColumnIndex(Data.DATA3));
				myEmail.email = cursor.getString(cursor.getColumnIndex(Data.DATA1));
				if (myEmail.email != null && !myEmail.email.equals("")) {
					people.emails.add(myEmail);
				}
			}

		}

		if (Im.CONTENT_ITEM_TYPE.equals(mime)) {
			MyIm myIm = new MyIm();
			myIm.rowId = cursor.getString(cursor.getColumnIndex(Data._ID));
			// For IM rows the protocol lives in DATA5, not DATA2 as for the other kinds.
			int type = cursor.getInt(cursor.getColumnIndex(Data.DATA5));
			myIm.typeId = Integer.toString(type);
			if (!isInvalidImType(Integer.valueOf(type))) {
				myIm.type = context.getString(Im.getProtocolLabelResource(type));
				myIm.imNum = cursor.getString(cursor.getColumnIndex(Data.DATA1));
				if (myIm.imNum != null && !myIm.imNum.equals("")) {
					people.ims.add(myIm);
				}
			} else {
				myIm.type = cursor.getString(cursor.getColumnIndex(Data.DATA3));
				myIm.imNum = cursor.getString(cursor.getColumnIndex(Data.DATA1));
				if (myIm.imNum != null && !myIm.imNum.equals("")) {
					people.ims.add(myIm);
				}
			}

		}

		if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mime)) {
			MyAddress myAddress = new MyAddress();
			myAddress.rowId = cursor.getString(cursor.getColumnIndex(Data._ID));
			int type = cursor.getInt(cursor.getColumnIndex(Data.DATA2));
			myAddress.typeId = Integer.toString(type);
			if (!isInvalidAddressType(Integer.valueOf(type))) {
				myAddress.type = context.getString(StructuredPostal.getTypeLabelResource(type));
				myAddress.address = cursor.getString(cursor.getColumnIndex(Data.DATA1));
				if (myAddress.address != null && !myAddress.address.equals("")) {
					people.addresses.add(myAddress);
				}
			} else {
				myAddress.type = cursor.getString(cursor.getColumnIndex(Data.DATA3));
				myAddress.address = cursor.getString(cursor.getColumnIndex(Data.DATA1));
				if (myAddress.address != null && !myAddress.address.equals("")) {
					people.addresses.add(myAddress);
				}
			}

		}

		if (Organization.CONTENT_ITEM_TYPE.equals(mime)) {
			MyOrganization myOrganization = new MyOrganization();
			myOrganization.rowId = cursor.getString(cursor.getColumnIndex(Data._ID));
			// DATA1 is the company and DATA4 the job title; DATA2 is the organization type.
			int type = cursor.getInt(cursor.getColumnIndex(Data.DATA2));
			myOrganization.typeId = Integer.toString(type);
			if (!isInvalidOrganizationType(Integer.valueOf(type))) {
				myOrganization.type = context.getString(Organization.getTypeLabelResource(type));
				myOrganization.company = cursor.getString(cursor.getColumnIndex(Data.DATA1));
				myOrganization.title = cursor.getString(cursor.getColumnIndex(Data.DATA4));
				if (myOrganization.company != null && !myOrganization.company.equals("")) {
					people.organizations.add(myOrganization);
				}
			} else {
				myOrganization.type = cursor.getString(cursor.getColumnIndex(Data.DATA3));
				myOrganization.company = cursor.getString(cursor.getColumnIndex(Data.DATA1));
				myOrganization.title = cursor.getString(cursor.getColumnIndex(Data.DATA4));
				if (myOrganization.company != null && !myOrganization.company.equals("")) {
					people.organizations.add(myOrganization);
				}
			}
		}

		// Only a non-empty note replaces the current one, so with several note rows the last
		// non-empty one read is kept.
		if (Note.CONTENT_ITEM_TYPE.equals(mime)) {
			MyNote note = new MyNote();
			note.info = cursor.getString(cursor.getColumnIndex(Data.DATA1));
			note.rowId = cursor.getString(cursor.getColumnIndex(Data._ID));
			if (note.info != null && !note.info.equals("")) {
				people.note = note;
			}

		}

		// Only the photo id is stored here; the image itself is fetched later through getHeadIcon.
		if (ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE.equals(mime)) {
			readHeadId(cursor,people);
		}

		if (ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE.equals(mime)) {
			int groupId = cursor.getInt(cursor.getColumnIndex(GroupMembership.GROUP_ROW_ID));
			// Membership rows pointing at a group missing from the cache are skipped.
			if (!groupsById.containsKey(groupId)) {
				return;
			}
			// A copy is made so the per-contact membership row id does not overwrite the cached
			// group shared by every member.
			MyGroup group = groupsById.get(groupId).copy();
			group.rowId = cursor.getString(cursor.getColumnIndex(Data._ID));
			people.groups.add(group);

		}
		// Sets the display name only when non-empty; with several name rows the last non-empty one
		// read is kept.
		if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mime)) {
			String display = cursor.getString(cursor.getColumnIndex(StructuredName.DISPLAY_NAME));
			if (display != null && !display.equals("")) {
				people.displayname = new MyDisplayname();
				people.displayname.displayname = display;
				people.displayname.rowId = cursor.getString(cursor.getColumnIndex(Data._ID));
			}
		}
	}
}
