package com.belsara.service;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.belsara.constant.Constant;
import com.belsara.domain.Person;
import com.belsara.utils.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SIMService {
	private Tools tools = new Tools();
	private static final String TAG = "tag";
	/**
	 * Rows are read from the "name" column. Inserts, deletes and the update key use "tag" and
	 * "number", and the update puts the new values in "newTag" and "newNumber".
	 */
	private static final String NUMBER = "number";
	private static final String NEW_TAG = "newTag";
	private static final String NEW_NUMBER = "newNumber";
	private static final String NAME = "name";
	private static final Uri SIM_URI = Uri.parse("content://icc/adn");
	private static final int INPUT_METHOD_PHONE = 0;
	private static final int INPUT_METHOD_SIM = 1;
	private static final int OUTPUT_METHOD_NEW = 0;
	private static final int OUTPUT_METHOD_ADD = 1;

	public List<Person> queryAllContactFromSIM(Context context, String contactName) throws Throwable {
		ContentResolver resolve = context.getContentResolver();
		String orderBy = " ORDER BY " + TAG + " DESC";
		Cursor SIMCursor = resolve.query(SIM_URI, null, null, null, orderBy);
		List<Person> persons = new ArrayList<Person>();
		while (SIMCursor.moveToNext()) {
			Person person = new Person();
			String name = SIMCursor.getString(SIMCursor.getColumnIndex(NAME));
			String mobilePhone = SIMCursor.getString(SIMCursor.getColumnIndex(NUMBER));
			person.setName(name);
			person.setMobilePhone(mobilePhone);
			persons.add(person);
		}
		SIMCursor.close();
		return persons;
	}

	/**
	 * 添加联系人，写入SIM卡
	 * 
	 * @param persons
	 * @param context
	 * @throws Exception
	 */
	public String addContactsToSIM(List<Person> persons, Context context) throws Exception {
		String msgString = "联系人添加失败";
		try {
			ContentResolver resolver = context.getContentResolver();
			ContentValues values = new ContentValues();
			for (Person person : persons) {
				// The values object is reused and cleared after each insert, so no field carries
				// over to the next person. An exception stops the loop, and entries already
				// written remain.
				values.put(TAG, person.getName());
				values.put(NUMBER, person.getMobilePhone());
				System.out.println(person.getName() + "  " + person.getMobilePhone());
				resolver.insert(SIM_URI, values);
				values.clear();
			}
			msgString = "联系人成功添加到SIM卡";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msgString;
	}

	/**
	 * 删除SIM卡中的联系人
	 * 
	 * @param deletePersons
	 * @param context
	 * @throws Exception
	 */
	public String deleteContactsOnSIM(List<Person> deletePersons, List<Person> persons, Context context)
			throws Exception {
		String returnMsg;
		ContentResolver resolve = context.getContentResolver();
		try {
			// Equal sizes alone trigger one unfiltered delete that clears the whole card. The
			// caller must pass a deletePersons list that is drawn from persons.
			if (deletePersons.size() == persons.size()) {
				resolve.delete(SIM_URI, null, null);
			} else {
				for (int j = 0; j < deletePersons.size(); j++) {
					String tag = deletePersons.get(j).getName();
					String number = deletePersons.get(j).getMobilePhone();
					// An entry matches only when name and number both match, and every entry with
					// that pair is removed.
					String selection = TAG + "='" + tag + "' AND " + NUMBER + "='" + number + "' ";
					resolve.delete(SIM_URI, selection, null);
				}
			}
			returnMsg = "删除操作成功";
		} catch (Exception e) {
			e.printStackTrace();
			returnMsg = "删除时出现异常";
		}
		return returnMsg;
	}

	/**
	 * 修改SIM卡中联系人信息
	 * 
	 * @param newPerson
	 * @param oldPerson
	 * @param context
	 * @throws Exception
	 */
	public String modifyContactOnSIM(Person newPerson, Person oldPerson, Context context) throws Exception {
		String returnMsg;
		try {
			ContentResolver resolver = context.getContentResolver();
			ContentValues values = new ContentValues();
			// The entry to change is found by its old tag and number. The new values travel in
			// newTag and newNumber, so no selection is given.
			values.put(TAG, oldPerson.getName());
			values.put(NUMBER, oldPerson.getMobilePhone());
			values.put(NEW_TAG, newPerson.getName());
			values.put(NEW_NUMBER, newPerson.getMobilePhone());
			resolver.update(SIM_URI, values, null, null);
			returnMsg = "联系人更新成功";
		} catch (Exception e) {
			e.printStackTrace();
			returnMsg = "更新出现异常";
		}
		return returnMsg;

	}

	/**
	 * 将SIM卡上所有联系人复制到SD卡上
	 * 
	 * @param context
	 * @throws Throwable
	 */
	public String saveSIMContactsToSD(List<Person> persons, Context context, int method) throws Throwable {
		String returnMsg = null;

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File sdDir = Environment.getExternalStorageDirectory();
			File[] files = sdDir.listFiles(); // 列出当前目录所有文件
			boolean isNotExists = tools.isNotExistsFile(files, Constant.SIM_FILENAME);
			// A missing file or method 0 overwrites sim.xml, and method 1 appends when it exists.
			// Any other method with an existing file returns null.
			if (isNotExists || (!isNotExists && method == OUTPUT_METHOD_NEW)) {
				// 删除SD卡上所有sim.xml格式的文件
				tools.deleteSDFile(files, Constant.SIM_FILENAME);
				// 创建sim.xml文件
				FileOutputStream fOut = new FileOutputStream(new File(sdDir, Constant.SIM_FILENAME));
				// 将数据写入sim.xml文件上
				boolean isCreateSuccess = tools.createXMLFile(persons, fOut, context, Constant.SIM_FILENAME);
				returnMsg = isCreateSuccess ? "复制成功，文件sim.xml保存在SD卡上" : "复制失败，请重试";
			} else if (!isNotExists && method == OUTPUT_METHOD_ADD) {
				FileInputStream fin = new FileInputStream(new File(sdDir, Constant.SIM_FILENAME));
				// 将增加联系人添加到sim.xml文件上
				boolean isAddSuccess = tools.addPersonToFile(persons, fin, context, Constant.SIM_FILENAME);
				returnMsg = isAddSuccess ? "添加成功，文件sim.xml保存在SD卡上" : "添加失败，请重试";
			}
		} else {
			returnMsg = "手机没有SD卡或SD卡出错";
		}
		return returnMsg;
	}

	/**
	 * 导入备份到本地的通信录到SIM卡上
	 * 
	 * @param context
	 * @param method
	 *            导入来源：0为手机备份，1为SIM卡备份
	 * @throws Throwable
	 */
	public String inputContactsToSIM(Context context, int method) throws Throwable {
		String returnMsg = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File sdDir = Environment.getExternalStorageDirectory();
			File[] files = sdDir.listFiles(); // 列出当前目录所有文件
			// The method picks which backup is read, phone.xml or sim.xml. Both are written to the
			// SIM, and any other value returns null.
			if (method == INPUT_METHOD_PHONE) {
				if (tools.isNotExistsFile(files, Constant.PHONE_FILENAME)) {
					returnMsg = "手机联系人还没有备份，不能导入";
				} else {
					FileInputStream inStream = new FileInputStream(new File(sdDir, Constant.PHONE_FILENAME));
					returnMsg = tools.inputContactsToSIM(inStream, method, context);
				}
			} else if (INPUT_METHOD_SIM == method) {
				if (tools.isNotExistsFile(files, Constant.SIM_FILENAME)) {
					returnMsg = "SIM卡联系人还没有备份，不能导入";
				} else {
					FileInputStream inStream = new FileInputStream(new File(sdDir, Constant.SIM_FILENAME));
					returnMsg = tools.inputContactsToSIM(inStream, method, context);
				}
			}
		} else {
			returnMsg = "手机没有SD卡或SD卡出错";
		}
		return returnMsg;
	}
}
