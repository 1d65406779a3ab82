/*
 * Reads, adds, updates and deletes device contacts through the ContactsContract content provider,
 * and moves contact lists between the provider and XML backup files at the external storage root.
 * Queries map provider rows into Person objects with an Address. Add and modify write through
 * three private insert helpers, so rows they create carry the same type values that later updates
 * select on. All file work goes through the shared Tools instance, with Constant supplying the
 * file names. Add, delete and modify catch exceptions and return a status message; query, file and
 * test methods let exceptions propagate.
 */
package com.belsara.service;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.belsara.constant.Constant;
import com.belsara.domain.Address;
import com.belsara.domain.Person;
import com.belsara.utils.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ContactService {
	/**
	 * Shared by both SD-card methods for existence checks, deletion, writing, appending and
	 * importing.
	 */
	private Tools tools = new Tools();
	/**
	 * Phone data rows, so one contact appears once per stored number; queryAllContactFromPhone
	 * therefore skips names it has already seen.
	 */
	private Uri uri = Phone.CONTENT_URI;
	/**
	 * Values of the method argument of inputContactsToPhone: 0 reads the phone backup file, 1 the
	 * SIM one.
	 */
	private static final int INPUT_METHOD_PHONE = 0;
	private static final int INPUT_METHOD_SIM = 1;
	/**
	 * Values of the method argument of savePhoneContactsToSD: 0 rewrites the file, 1 adds to an
	 * existing one.
	 */
	private static final int OUTPUT_METHOD_NEW = 0;
	private static final int OUTPUT_METHOD_ADD = 1;

	/**
	 * 从手机里查找所有联系人
	 * 
	 * @param context
	 * @param contactName
	 *            ：联系人姓名，为空时查询所有联系人
	 * @return List<Person>
	 * @throws Throwable
	 */
	public List<Person> queryAllContactFromPhone(Context context, String contactName) throws Throwable {
		ContentResolver resolve = context.getContentResolver();
		String selections = "";
		String[] selectionArgs = null;
		String sortOrder = Contacts.SORT_KEY_ALTERNATIVE + " asc";
		// A null or empty name leaves only the account filter, so every row of that account is
		// returned; otherwise the trimmed name must equal the display name exactly.
		if (contactName != null && !"".equals(contactName)) {
			selections = Contacts.DISPLAY_NAME + "=? and ";
			selectionArgs = new String[] { contactName.trim() };
		}
		// Always appended, so results are limited to rows whose raw contact has this account type
		// literal.
		selections = selections + RawContacts.ACCOUNT_TYPE + "='vnd.sec.contact.phone'";
		Cursor contactCursor = resolve.query(uri, null, selections, selectionArgs, sortOrder);
		List<Person> persons = new ArrayList<Person>();
		// Each row drives four more queries keyed by its contact id; in each inner loop the last
		// matching row wins, so a contact with two mobile numbers keeps only the second.
		while (true) {
			if (contactCursor.moveToNext()) {
				Person person = new Person();
				String _id = contactCursor.getString(contactCursor.getColumnIndex(Phone.CONTACT_ID));
				String name = contactCursor.getString(contactCursor.getColumnIndex(Contacts.DISPLAY_NAME));
				// 查找联系人手机号码
				Cursor mobileCursor = resolve.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = " + _id + " and "
						+ Phone.TYPE + " = " + Phone.TYPE_MOBILE, null, null);
				String mobilePhone = "";
				while (mobileCursor.moveToNext()) {
					mobilePhone = mobileCursor.getString(mobileCursor.getColumnIndex(Phone.NUMBER));
					person.setMobilePhone(mobilePhone);
				}
				// 同名联系人只保留第一个
				boolean isDuplicate = false;
				// Linear scan by name: a contact that yields three number rows is added once, and
				// a different contact with the same display name is dropped as well.
				for (Person p : persons) {
					if (p.getName().equals(name)) {
						isDuplicate = true;
						break;
					}
				}
				// Only the mobile cursor is open at this point, so it is the only one closed
				// before skipping.
				if (isDuplicate) {
					mobileCursor.close();
					continue;
				}
				person.setId(_id);
				person.setName(name);
				// 查找联系人Email
				Uri emailUri = Email.CONTENT_URI;
				Cursor emailCursor = resolve.query(emailUri, null, Email.CONTACT_ID + " = " + _id, null, null);
				while (emailCursor.moveToNext()) {
					String address = emailCursor.getString(emailCursor.getColumnIndex(Email.DATA));
					person.setEmail(address);
				}
				// 查找联系人地址
				Uri postUri = StructuredPostal.CONTENT_URI;
				Cursor postCursor = resolve.query(postUri, null, StructuredPostal.CONTACT_ID + " = " + _id, null, null);
				while (postCursor.moveToNext()) {
					String addr = postCursor.getString(postCursor.getColumnIndex(StructuredPostal.DATA));
					String city = postCursor.getString(postCursor.getColumnIndex(StructuredPostal.CITY));
					String postCode = postCursor.getString(postCursor.getColumnIndex(StructuredPostal.POSTCODE));
					String street = postCursor.getString(postCursor.getColumnIndex(StructuredPostal.STREET));
					String region = postCursor.getString(postCursor.getColumnIndex(StructuredPostal.REGION));
					Address address = new Address();
					// Adding "" turns a null column into the text "null", so a missing part is
					// stored as that string rather than null.
					address.setCity(city + "");
					address.setPostCode(postCode + "");
					address.setProvince(region + "");
					address.setStreet(street + "");
					// The formatted address text goes to the plain address field, its parts to the
					// Address object.
					person.setAddress(addr);
					person.setOtherAddress(address);
				}
				// 查找联系人住宅电话
				Cursor homePhoneCursor = resolve.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = " + _id + " and "
						+ Phone.TYPE + " = " + Phone.TYPE_HOME, null, null);
				String homePhone = "";
				while (homePhoneCursor.moveToNext()) {
					homePhone = homePhoneCursor.getString(homePhoneCursor.getColumnIndex(Phone.NUMBER));
					person.setHomePhone(homePhone);
				}
				postCursor.close();
				emailCursor.close();
				mobileCursor.close();
				homePhoneCursor.close();
				persons.add(person);
			} else {
				break;
			}
		}
		contactCursor.close();
		return persons;
	}

	/**
	 * 添加联系人，写入通信录
	 * 
	 * @param persons
	 * @param context
	 * @throws Exception
	 */
	public String addContactsToPhone(List<Person> persons, Context context) throws Exception {
		String msgString = "联系人添加失败";
		// An exception stops the loop: persons already written stay in the provider, the rest are
		// skipped, and the failure message set above is returned.
		try {
			ContentResolver resolver = context.getContentResolver();
			ContentValues values = new ContentValues();
			// 准备插入一条记录，并得到返回的id号
			for (Person person : persons) {
				// Cleared first so no field of the previous person is carried over; inserting the
				// empty raw contact yields the row id that every data row below references.
				values.clear();
				Uri newContact = resolver.insert(RawContacts.CONTENT_URI, values);
				long contactId = ContentUris.parseId(newContact);

				// 插入联系人姓名
				values.put(Data.RAW_CONTACT_ID, contactId);
				values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
				// The whole name goes into the given-name field; no family name is written.
				values.put(StructuredName.GIVEN_NAME, person.getName());
				resolver.insert(ContactsContract.Data.CONTENT_URI, values);

				// 插入电话
				values.clear();
				values.put(Data.RAW_CONTACT_ID, contactId);
				values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
				// The mobile row is always inserted, even when the number is empty.
				values.put(Phone.NUMBER, person.getMobilePhone());
				values.put(Phone.TYPE, Phone.TYPE_MOBILE);
				resolver.insert(ContactsContract.Data.CONTENT_URI, values);

				// Only an exactly empty string skips these rows; a null value still reaches the
				// insert helper.
				if (!"".equals(person.getHomePhone())) {
					insertHomePhone(resolver, contactId, person);
				}

				if (!"".equals(person.getEmail())) {
					insertEmail(resolver, contactId, person);
				}

				if (person.getOtherAddress() != null) {
					insertAddress(resolver, contactId, person);
				}
			}
			msgString = "联系人成功添加到手机";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msgString;
	}

	/**
	 * 删除通信录中的联系人
	 * 
	 * @param deletePersons
	 * @param context
	 * @throws Exception
	 */
	public String deleteContactsOnPhone(List<Person> deletePersons, Context context) throws Exception {
		String returnMsg;
		ContentResolver resolve = context.getContentResolver();
		// An exception stops the loop; contacts deleted before it stay deleted and the error
		// message is returned.
		try {
			for (int j = 0; j < deletePersons.size(); j++) {
				String _id = deletePersons.get(j).getId();
				// Selecting by aggregate contact id deletes every raw contact joined into that
				// contact, whatever its account; the id is concatenated, so it must be a numeric
				// string.
				String selection = RawContacts.CONTACT_ID + "=" + _id;
				resolve.delete(RawContacts.CONTENT_URI, selection, null);
			}
			returnMsg = "删除操作成功";
		} catch (Exception e) {
			e.printStackTrace();
			returnMsg = "删除时出现异常";
		}
		return returnMsg;
	}

	/**
	 * 修改通信录中联系人信息
	 * 
	 * @param person
	 * @param context
	 * @throws Exception
	 */
	public String modifyContactsOnPhone(Person person, Context context) throws Exception {
		String returnMsg;
		try {
			ContentResolver resolver = context.getContentResolver();
			// Batch order fixes the result indices read below: 0 name, 1 mobile, 2 home phone, 3
			// email, 4 address; data2 is the type column for phone, email and postal rows, so each
			// update matches only rows of the given type in any account of the contact.
			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			// 更新联系人name
			operations.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
					.withSelection("contact_id=? and mimetype=?",
							new String[] { person.getId(), StructuredName.CONTENT_ITEM_TYPE })
					.withValue(StructuredName.GIVEN_NAME, person.getName()).build());
			// 更新联系人手机号码
			operations.add(ContentProviderOperation
					.newUpdate(ContactsContract.Data.CONTENT_URI)
					.withSelection("contact_id=? and mimetype=? and data2=?",
							new String[] { person.getId(), Phone.CONTENT_ITEM_TYPE, String.valueOf(Phone.TYPE_MOBILE) })
					.withValue(Phone.NUMBER, person.getMobilePhone()).build());
			// 更新家庭电话
			operations.add(ContentProviderOperation
					.newUpdate(ContactsContract.Data.CONTENT_URI)
					.withSelection("contact_id=? and mimetype=? and data2=?",
							new String[] { person.getId(), Phone.CONTENT_ITEM_TYPE, String.valueOf(Phone.TYPE_HOME) })
					.withValue(Phone.NUMBER, person.getHomePhone()).build());
			// 更新Email
			operations.add(ContentProviderOperation
					.newUpdate(ContactsContract.Data.CONTENT_URI)
					.withSelection("contact_id=? and mimetype=? and data2=?",
							new String[] { person.getId(), Email.CONTENT_ITEM_TYPE, String.valueOf(Email.TYPE_WORK) })
					.withValue(Email.DATA, person.getEmail()).build());
			// 更新StructuredPostal
			if (person.getOtherAddress() != null) {
				// Only home-type postal rows are changed; their region, city, street and postcode
				// are replaced together.
				operations.add(ContentProviderOperation
						.newUpdate(ContactsContract.Data.CONTENT_URI)
						.withSelection(
								"contact_id =?  AND mimetype =? AND data2=? ",
								new String[] { person.getId(), StructuredPostal.CONTENT_ITEM_TYPE,
										String.valueOf(StructuredPostal.TYPE_HOME) })
						.withValue(StructuredPostal.REGION, person.getOtherAddress().getProvince())
						.withValue(StructuredPostal.CITY, person.getOtherAddress().getCity())
						.withValue(StructuredPostal.STREET, person.getOtherAddress().getStreet())
						.withValue(StructuredPostal.POSTCODE, person.getOtherAddress().getPostCode()).build());
			}
			// Each result's count is the number of rows its update changed; zero means the contact
			// had no row of that kind and type.
			ContentProviderResult[] results = resolver.applyBatch(ContactsContract.AUTHORITY, operations);
			// 原来没有家庭电话、Email或地址的联系人更新不到数据行，改为插入到该联系人在手机账户中的raw contact
			Cursor rawCursor = resolver.query(RawContacts.CONTENT_URI, null, RawContacts.CONTACT_ID + "=" + person.getId() + " and "
					+ RawContacts.ACCOUNT_TYPE + "='vnd.sec.contact.phone'", null, null);
			// The first raw contact of this contact in the phone account receives the inserts; -1
			// is kept when there is none.
			long rawContactId = rawCursor.moveToNext() ? rawCursor.getLong(rawCursor.getColumnIndex(RawContacts._ID)) : -1;
			rawCursor.close();
			// Example: a contact saved without a home number gives results[2].count 0, so a new
			// home number "123" is inserted instead of updated.
			if (results[2].count == 0 && !"".equals(person.getHomePhone())) {
				insertHomePhone(resolver, rawContactId, person);
			}
			if (results[3].count == 0 && !"".equals(person.getEmail())) {
				insertEmail(resolver, rawContactId, person);
			}
			// The null check runs first, so results[4] is never read when the batch holds only
			// four operations.
			if (person.getOtherAddress() != null && results[4].count == 0) {
				insertAddress(resolver, rawContactId, person);
			}
			returnMsg = "联系人更新成功";
		} catch (Exception e) {
			e.printStackTrace();
			returnMsg = "更新出现异常";
		}
		return returnMsg;

	}

	/**
	 * 插入联系人的家庭电话到指定的raw contact
	 */
	private void insertHomePhone(ContentResolver resolver, long rawContactId, Person person) {
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		values.put(Phone.NUMBER, person.getHomePhone());
		// Home type is what modifyContactsOnPhone's data2 selection matches, so this row can be
		// updated later.
		values.put(Phone.TYPE, Phone.TYPE_HOME);
		resolver.insert(ContactsContract.Data.CONTENT_URI, values);
	}

	/**
	 * 插入联系人的Email到指定的raw contact
	 */
	private void insertEmail(ContentResolver resolver, long rawContactId, Person person) {
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
		values.put(Email.DATA, person.getEmail());
		// Work type matches the email selection in modifyContactsOnPhone.
		values.put(Email.TYPE, Email.TYPE_WORK);
		resolver.insert(ContactsContract.Data.CONTENT_URI, values);
	}

	/**
	 * 插入联系人的地址信息到指定的raw contact
	 */
	private void insertAddress(ContentResolver resolver, long rawContactId, Person person) {
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE);
		// getOtherAddress() must be non-null here; both callers check it before calling.
		values.put(StructuredPostal.CITY, person.getOtherAddress().getCity());
		values.put(StructuredPostal.STREET, person.getOtherAddress().getStreet());
		values.put(StructuredPostal.POSTCODE, person.getOtherAddress().getPostCode());
		values.put(StructuredPostal.REGION, person.getOtherAddress().getProvince());
		// Home type matches the postal selection in modifyContactsOnPhone.
		values.put(StructuredPostal.TYPE, StructuredPostal.TYPE_HOME);
		resolver.insert(ContactsContract.Data.CONTENT_URI, values);
	}

	/**
	 * 将手机上所有联系人复制到SD卡上
	 * 
	 * @param context
	 * @throws Throwable
	 */
	public String savePhoneContactsToSD(List<Person> persons, Context context, int method) throws Throwable {
		// Stays null when phone.xml exists and method is neither 0 nor 1.
		String returnMsg = null;

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File sdDir = Environment.getExternalStorageDirectory();
			// Lists only the storage root, so the file checks see top-level files only.
			File[] files = sdDir.listFiles(); // 列出当前目录所有文件
			boolean isNotExists = tools.isNotExistsFile(files, Constant.PHONE_FILENAME);
			// Reduces to: the file is absent, or method is 0. Example: with no phone.xml, method 1
			// still creates a new file.
			if (isNotExists || (!isNotExists && method == OUTPUT_METHOD_NEW)) {
				// 删除SD卡上所有phone.xml格式的文件
				tools.deleteSDFile(files, Constant.PHONE_FILENAME);
				// 创建phone.xml文件
				FileOutputStream fOut = new FileOutputStream(new File(sdDir, Constant.PHONE_FILENAME));
				// 将数据写入phone.xml文件上
				boolean isCreateSuccess = tools.createXMLFile(persons, fOut, context, Constant.PHONE_FILENAME);
				returnMsg = isCreateSuccess ? "复制成功，文件phone.xml保存在SD卡上" : "复制失败，请重试";
			} else if (!isNotExists && method == OUTPUT_METHOD_ADD) {
				// The existing file is opened for reading and handed to Tools together with the
				// persons to add.
				FileInputStream fin = new FileInputStream(new File(sdDir, Constant.PHONE_FILENAME));
				// 将增加联系人添加到phone.xml文件上
				boolean isAddSuccess = tools.addPersonToFile(persons, fin, context, Constant.PHONE_FILENAME);
				returnMsg = isAddSuccess ? "添加成功，文件phone.xml保存在SD卡上" : "添加失败，请重试";
			}
		} else {
			returnMsg = "手机没有SD卡或SD卡出错";
		}
		return returnMsg;
	}

	/**
	 * 导入备份到本地的通信录到手机上
	 * 
	 * @param context
	 * @param method
	 *            导入来源：0为手机备份，1为SIM卡备份
	 * @throws Throwable
	 */
	public String inputContactsToPhone(Context context, int method) throws Throwable {
		// Stays null for a method other than 0 or 1.
		String returnMsg = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File sdDir = Environment.getExternalStorageDirectory();
			File[] files = sdDir.listFiles(); // 列出当前目录所有文件
			if (method == INPUT_METHOD_PHONE) {
				if (tools.isNotExistsFile(files, Constant.PHONE_FILENAME)) {
					returnMsg = "手机联系人还没有备份，不能导入";
				} else {
					FileInputStream inStream = new FileInputStream(new File(sdDir, Constant.PHONE_FILENAME));
					// The source code is forwarded to Tools along with the stream.
					returnMsg = tools.inputContactsToPhone(inStream, method, context);
				}
			} else if (INPUT_METHOD_SIM == method) {
				if (tools.isNotExistsFile(files, Constant.SIM_FILENAME)) {
					returnMsg = "SIM卡联系人还没有备份，不能导入";
				} else {
					FileInputStream inStream = new FileInputStream(new File(sdDir, Constant.SIM_FILENAME));
					returnMsg = tools.inputContactsToPhone(inStream, method, context);
				}
			}
		} else {
			returnMsg = "手机没有SD卡或SD卡出错";
		}
		return returnMsg;
	}

	/**
	 * Prints id, account name and account type of each raw contact whose account type differs from
	 * the literal in the selection; by SQL comparison rules, rows with a null account type are not
	 * printed.
	 */
	public void test(Context context) throws Throwable {
		ContentResolver resolver = context.getContentResolver();
		Uri uri = RawContacts.CONTENT_URI;
		Cursor cursor = resolver
				.query(uri, null, RawContacts.ACCOUNT_TYPE + " <> 'com.anddroid.contacts.sim' ", null, null);
		System.out.println("test method");
		while (cursor.moveToNext()) {
			String id = cursor.getString(cursor.getColumnIndex(RawContacts._ID));
			String account_name = cursor.getString(cursor.getColumnIndex(RawContacts.ACCOUNT_NAME));
			String account_type = cursor.getString(cursor.getColumnIndex(RawContacts.ACCOUNT_TYPE));
			System.out.println("id=" + id + "  account_name=" + account_name + "  accnount_type=" + account_type);
		}
		cursor.close();
	}
}
