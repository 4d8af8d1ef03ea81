/*
 * Reads the address book into one record per contact, with every e-mail address and phone number,
 * and turns each record into the JSON that friend discovery sends. Reading goes through the
 * contacts content provider in two passes, e-mails then phones, merged by contact id.
 */
package com.dralatra.mobbles.social;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One address-book contact, with its e-mail addresses and phone numbers, as sent to
 * social/discoverFriends.
 */
final class ContactInfo {

	/**
	 * Starts empty, so a contact with no display name is sent as "".
	 */
	String name = "";
	/**
	 * E-mail addresses are stored lowercase and trimmed. Duplicates are kept.
	 */
	final ArrayList<String> emails = new ArrayList<String>();
	/**
	 * Phone numbers are stored trimmed and otherwise as written.
	 */
	final ArrayList<String> phones = new ArrayList<String>();

	/**
	 * Reads every contact that has an e-mail address or a phone number. Without the contacts
	 * permission the list is empty.
	 */
	static ArrayList<ContactInfo> loadContacts(Context context) {
		// Keyed by contact id, so the e-mail and phone rows of one person merge into one record.
		// The insertion order keeps the order contacts were first seen in.
		LinkedHashMap<Long, ContactInfo> contacts = new LinkedHashMap<Long, ContactInfo>();
		ContentResolver resolver = context.getContentResolver();
		try {
			// E-mails are read first, so contacts with an e-mail come first in the result.
			read(resolver, contacts, ContactsContract.CommonDataKinds.Email.CONTENT_URI,
					ContactsContract.CommonDataKinds.Email.ADDRESS, true);
			read(resolver, contacts, ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					ContactsContract.CommonDataKinds.Phone.NUMBER, false);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return new ArrayList<ContactInfo>(contacts.values());
	}

	private static void read(ContentResolver resolver, LinkedHashMap<Long, ContactInfo> contacts,
			android.net.Uri uri, String column, boolean email) {
		// The columns are asked for in this order, so indexes 0, 1 and 2 below mean id, name and
		// value.
		Cursor cursor = resolver.query(uri, new String[] {
				ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME, column }, null, null, null);
		// A null cursor means the provider returned nothing, and the map is left as it was.
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				long id = cursor.getLong(0);
				ContactInfo contact = contacts.get(id);
				if (contact == null) {
					contact = new ContactInfo();
					// The name is taken from the first row seen for that contact only.
					contact.name = cursor.getString(1) != null ? cursor.getString(1) : "";
					contacts.put(id, contact);
				}
				String value = cursor.getString(2);
				if (value != null) {
					(email ? contact.emails : contact.phones).add(email ? value.trim().toLowerCase() : value.trim());
				}
			}
		} finally {
			// Closed in finally, so the cursor is released even when a read throws.
			cursor.close();
		}
	}

	/**
	 * The two lists become JSON arrays in their stored order.
	 */
	JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("name", name);
		json.put("emails", new JSONArray(emails));
		json.put("phones", new JSONArray(phones));
		return json;
	}
}
