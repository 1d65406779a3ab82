/*
 * Keeps the SIM phonebook in an in-memory SQLite database created in onCreate, so it starts empty
 * each time and its rows are lost with the process, unlike a real SIM card.
 */
package com.belsara.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 替身：SIM卡电话簿 content://icc/adn，数据存放在 SQLite 内存数据库中。
 * 与SIM卡自己的 provider 一样，查询时不理会投影、条件和排序，按加入的顺序返回 _id、name、number。
 * 插入用 tag（姓名）和 number；删除用 SIMService 拼出的条件（tag='…' AND number='…'），条件为空时删除全部；
 * 修改时 tag、number 指定联系人，newTag、newNumber 是新的值。
 * 与SIM卡一样，删除和修改只改第一条（_id 最小的）相符的记录。
 */
public class SIMProvider extends ContentProvider {
	private SQLiteDatabase db = null;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE adn (_id INTEGER PRIMARY KEY AUTOINCREMENT, tag TEXT, number TEXT)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.rawQuery("SELECT _id, tag AS name, number FROM adn ORDER BY _id", null);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert("adn", null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (selection == null) {
			return db.delete("adn", null, null);
		}
		return db.delete("adn", "_id = (SELECT MIN(_id) FROM adn WHERE " + selection + ")", selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		ContentValues newValues = new ContentValues();
		newValues.put("tag", values.getAsString("newTag"));
		newValues.put("number", values.getAsString("newNumber"));
		return db.update("adn", newValues, "_id = (SELECT MIN(_id) FROM adn WHERE tag=? AND number=?)",
				new String[] { values.getAsString("tag"), values.getAsString("number") });
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
