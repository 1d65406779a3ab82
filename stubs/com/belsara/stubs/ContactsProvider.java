/*
 * Serves content resolver calls from two in-memory SQLite tables, raw_contacts and data, with
 * view_data joining each data row to its raw contact and name row.
 */
package com.belsara.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

/**
 * 替身：手机的联系人数据库（authority com.android.contacts），数据存放在 SQLite 内存数据库中。
 * 与手机一样，不同账户中姓名（StructuredName 的 data2）相同的 raw contact 合为一个联系人，共用 contact_id；
 * 同一账户中的不合并。contact_id 在插入姓名时给出。
 * 不指定账户插入的 raw contact 属于手机本地账户 vnd.sec.contact.phone。
 * data/phones、data/emails、data/postals 返回该类数据行，带上 contact_id、display_name、
 * sort_key_alt（取自联系人 StructuredName 的 data2）和 account_type。
 */
public class ContactsProvider extends ContentProvider {
	private SQLiteDatabase db = null;
	private static final String[] PARTS = { StructuredPostal.STREET, StructuredPostal.CITY, StructuredPostal.REGION, StructuredPostal.POSTCODE };//地址的组成部分

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT, contact_id INTEGER)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT,"
				+ " data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT, data7 TEXT, data8 TEXT, data9 TEXT, data10 TEXT)");
		db.execSQL("CREATE VIEW view_data AS SELECT d.*, r.contact_id AS contact_id, n.data2 AS display_name,"
				+ " n.data2 AS sort_key_alt, r.account_type AS account_type FROM data d"
				+ " JOIN raw_contacts r ON r._id = d.raw_contact_id"
				+ " LEFT JOIN data n ON n.raw_contact_id = d.raw_contact_id AND n.mimetype = '" + StructuredName.CONTENT_ITEM_TYPE + "'");
		return true;
	}

	/**
	 * data/phones、data/emails、data/postals 对应的 mimetype，其他路径为 null
	 */
	private String mimetype(Uri uri) {
		if (uri.equals(Phone.CONTENT_URI)) {
			return Phone.CONTENT_ITEM_TYPE;
		} else if (uri.equals(Email.CONTENT_URI)) {
			return Email.CONTENT_ITEM_TYPE;
		} else if (uri.equals(StructuredPostal.CONTENT_URI)) {
			return StructuredPostal.CONTENT_ITEM_TYPE;
		}
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (uri.getPath().equals("/raw_contacts")) {
			return db.query("raw_contacts", projection, selection, selectionArgs, null, null, sortOrder);
		}
		String where = "mimetype = '" + mimetype(uri) + "'" + (selection == null ? "" : " AND (" + selection + ")");
		return db.query("view_data", projection, where, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		values = new ContentValues(values);//手机上 values 经 Binder 复制，不改调用者的对象
		if (uri.getPath().equals("/raw_contacts")) {
			if (!values.containsKey("account_type")) {
				values.put("account_type", "vnd.sec.contact.phone");
			}
			return ContentUris.withAppendedId(uri, db.insert("raw_contacts", null, values));
		}
		//与手机的 provider 一样，地址没有 data1 时由街道、城市、省份、邮编组成
		if (StructuredPostal.CONTENT_ITEM_TYPE.equals(values.getAsString("mimetype")) && !values.containsKey(StructuredPostal.FORMATTED_ADDRESS)) {
			values.put(StructuredPostal.FORMATTED_ADDRESS, address(values));
		}
		long id = db.insert("data", null, values);
		//插入姓名时给出 contact_id：其他账户中有同名的联系人（其中没有本账户的 raw contact）时合并，否则是新的联系人
		if (StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString("mimetype"))) {
			String rawContactId = values.getAsString("raw_contact_id");
			String account = "(SELECT account_type FROM raw_contacts WHERE _id = " + rawContactId + ")";
			db.execSQL("UPDATE raw_contacts SET contact_id = IFNULL((SELECT r.contact_id FROM raw_contacts r JOIN data n ON n.raw_contact_id = r._id"
					+ " WHERE n.mimetype = ? AND n.data2 = ? AND r.contact_id NOT IN (SELECT contact_id FROM raw_contacts WHERE contact_id IS NOT NULL AND account_type = " + account + ") LIMIT 1),"
					+ " (SELECT IFNULL(MAX(contact_id), 0) + 1 FROM raw_contacts)) WHERE _id = " + rawContactId,
					new Object[] { StructuredName.CONTENT_ITEM_TYPE, values.getAsString(StructuredName.GIVEN_NAME) });
		}
		return ContentUris.withAppendedId(uri, id);
	}

	/**
	 * 由街道、城市、省份、邮编组成地址
	 */
	private String address(ContentValues values) {
		StringBuilder address = new StringBuilder();
		for (String key : PARTS) {
			String part = values.getAsString(key);
			if (part != null && !"".equals(part)) {
				address.append(address.length() > 0 ? " " : "").append(part);
			}
		}
		return address.toString();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// The uri is ignored here and in delete: rows are always picked through view_data or
		// raw_contacts, whereas the platform provider acts on the table its uri names.
		String where = "_id IN (SELECT _id FROM view_data WHERE " + selection + ")";
		int count = db.update("data", values, where, selectionArgs);
		//与手机的 provider 一样，改了地址的组成部分而没有给 data1 时，按各行现在的部分重新组成地址
		boolean parts = false;
		for (String key : PARTS) {
			parts |= values.containsKey(key);
		}
		if (parts && !values.containsKey(StructuredPostal.FORMATTED_ADDRESS)) {
			Cursor cursor = db.query("data", null, where + " AND mimetype = '" + StructuredPostal.CONTENT_ITEM_TYPE + "'", selectionArgs, null, null, null);
			while (cursor.moveToNext()) {
				ContentValues row = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(cursor, row);
				ContentValues formatted = new ContentValues();
				formatted.put(StructuredPostal.FORMATTED_ADDRESS, address(row));
				db.update("data", formatted, "_id = " + row.getAsLong("_id"), null);
			}
			cursor.close();
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		db.delete("data", "raw_contact_id IN (SELECT _id FROM raw_contacts WHERE " + selection + ")", selectionArgs);
		return db.delete("raw_contacts", selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// Always null, whereas the platform contacts provider reports a MIME type for its contact
		// and data uris.
		return null;
	}
}
