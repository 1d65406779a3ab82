/*
 * Tests PhoneActivity against the phone's contacts. Each test seeds contacts through
 * ContactService, starts the activity and drives it through AppTestBase. It then checks the toast,
 * the list rows and, through queryAllContactFromPhone, what was stored. Menu items are plain
 * numbers; the toasts show that 2 refreshes, 3 deletes the checked rows, 4 exports, 6 imports and
 * 8 adds. Row positions follow the list's sort order, not the order in which contacts were
 * inserted.
 */
package com.belsara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.widget.ListView;

import com.belsara.AppTestBase;
import com.belsara.adapter.MyAdapter;
import com.belsara.constant.Constant;
import com.belsara.domain.Address;
import com.belsara.domain.Person;
import com.belsara.service.ContactService;
import com.belsara.service.SIMService;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

public class PhoneActivityTest extends AppTestBase {
	/**
	 * One instance both seeds the contacts and reads them back.
	 */
	private final ContactService service = new ContactService();

	/** 手机里的三个联系人，按 sort_key_alt 排序为 张三、李四、王五 */
	private PhoneActivity startWithContacts() throws Exception {
		// Inserted out of order, with 王五 first, so the rows at positions 0, 1 and 2 (张三, 李四, 王五)
		// show that the list is sorted and not in insertion order.
		service.addContactsToPhone(Arrays.asList(
				person("王五", "13800000003", "01088880003", "wangwu@example.com", new Address("杭州", "浙江", "文三路1号", "310000")),
				person("张三", "13800000001", "01088880001", "zhangsan@example.com", null),
				person("李四", "13800000002", "", "", null)), context);
		return start(PhoneActivity.class);
	}

	private List<Person> phoneContacts() throws Throwable {
		return service.queryAllContactFromPhone(context, null);
	}

	/** Google账户中只有姓名的联系人，返回它的 raw contact id；与手机中的同名联系人合为一个联系人 */
	private long googleContact(String name) {
		ContentValues values = new ContentValues();
		// Setting account_type here means the raw contact does not fall into the phone's default
		// account.
		values.put(RawContacts.ACCOUNT_TYPE, "com.google");
		// The inserted uri ends with the new raw contact id, and the name row below is attached to
		// that id.
		long id = ContentUris.parseId(context.getContentResolver().insert(RawContacts.CONTENT_URI, values));
		values.clear();
		values.put(Data.RAW_CONTACT_ID, id);
		values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		// The name goes in GIVEN_NAME (data2), the column that contacts from different accounts
		// are merged on.
		values.put(StructuredName.GIVEN_NAME, name);
		context.getContentResolver().insert(Data.CONTENT_URI, values);
		return id;
	}

	@Test
	public void listShowsThePhonesOwnContactsAndRefreshes() throws Throwable {
		PhoneActivity activity = start(PhoneActivity.class);
		// A fresh start with no contacts gives the empty-list toast.
		assertEquals("联系人为空，请尝试刷新！", toast());
		//其他账户（如Google账户）的联系人不显示
		ContentValues values = new ContentValues();
		// A Google contact with a phone number is written first; after the refresh it must not
		// appear among the rows.
		values.put(Data.RAW_CONTACT_ID, googleContact("谷歌"));
		values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		values.put(Phone.NUMBER, "13900000000");
		context.getContentResolver().insert(Data.CONTENT_URI, values);
		service.addContactsToPhone(Arrays.asList(person("王五", "13800000003", "", "", null), person("张三", "13800000001", "", "", null)), context);
		// Menu 2 re-queries, so the two phone contacts added after start appear in sorted order
		// and 谷歌 does not.
		menu(activity, 2);
		assertEquals(Arrays.asList("张三 13800000001", "王五 13800000003"), rows(activity));
		assertEquals("刷新完成", toast());
	}

	@Test
	public void tapShowsTheDetailsAndReturnCloses() throws Exception {
		PhoneActivity activity = startWithContacts();
		// Position 2 is 王五, the only contact with a home phone, an email and a full address.
		tapRow(activity, 2);
		assertEquals("王五", text(R.id.et_name));
		assertEquals("13800000003", text(R.id.et_mobilephone));
		assertEquals("01088880003", text(R.id.et_homephone));
		// The combined address is street, city, province and postcode, joined by spaces.
		assertEquals("文三路1号 杭州 浙江 310000", text(R.id.et_address));
		assertEquals("wangwu@example.com", text(R.id.et_email));
		assertEquals("浙江", text(R.id.et_province));
		assertEquals("杭州", text(R.id.et_city));
		assertEquals("文三路1号", text(R.id.et_street));
		assertEquals("310000", text(R.id.et_postCode));
		// The details open read-only; the first btn_modify click unlocks the fields and each later
		// click checks them and saves.
		assertFalse(dialog().findViewById(R.id.et_name).isEnabled());
		click(R.id.btn_return);
		assertFalse(dialog().isShowing());
	}

	@Test
	public void modifyChecksTheFieldsThenSavesThem() throws Throwable {
		PhoneActivity activity = startWithContacts();
		tapRow(activity, 2);
		click(R.id.btn_modify);
		assertTrue(dialog().findViewById(R.id.et_name).isEnabled());
		// The checks run in order: an empty name or mobile is rejected first, then a mobile with a
		// non-digit, "1380000000a".
		type(R.id.et_name, "");
		click(R.id.btn_modify);
		assertEquals("姓名或手机号不能为空", toast());
		type(R.id.et_name, "王六");
		type(R.id.et_mobilephone, "1380000000a");
		click(R.id.btn_modify);
		assertEquals("手机号包含非数字", toast());
		type(R.id.et_mobilephone, "13900000006");
		type(R.id.et_homephone, "01099990006");
		type(R.id.et_email, "wangliu@example.com");
		type(R.id.et_city, "宁波");
		type(R.id.et_street, "中山路8号");
		click(R.id.btn_modify);
		assertEquals("联系人更新成功", toast());
		// The renamed 王六 still sorts last, which shows the list was reloaded after the save.
		assertEquals(Arrays.asList("张三 13800000001", "李四 13800000002", "王六 13900000006"), rows(activity));
		Person changed = phoneContacts().get(2);
		assertEquals("01099990006", changed.getHomePhone());
		assertEquals("wangliu@example.com", changed.getEmail());
		assertEquals("宁波", changed.getOtherAddress().getCity());
		// The province was not retyped and keeps its stored value, so only the typed fields
		// change.
		assertEquals("浙江", changed.getOtherAddress().getProvince());
		tapRow(activity, 2);
		// The address is rebuilt from the new street and city plus the old province and postcode.
		assertEquals("中山路8号 宁波 浙江 310000", text(R.id.et_address));
		//李四原来没有家庭电话、邮箱和地址，保存后也要写入
		tapRow(activity, 1);
		click(R.id.btn_modify);
		type(R.id.et_homephone, "01088880002");
		type(R.id.et_email, "lisi@example.com");
		type(R.id.et_city, "杭州");
		click(R.id.btn_modify);
		Person lisi = phoneContacts().get(1);
		assertEquals("01088880002 lisi@example.com 杭州", lisi.getHomePhone() + " " + lisi.getEmail() + " " + lisi.getAddress());
	}

	@Test
	public void deleteInTheDetailsRemovesThatContact() throws Throwable {
		// The Google raw contact takes raw id 1 and contact id 1. If the phone contacts are added
		// in list order, 王五 joins contact 1, while 张三 and 李四 get contacts 2 and 3 but raw ids 3
		// and 4. Deleting 李四 with his contact id used as a raw id would therefore remove 张三.
		googleContact("王五");//王五合并后，联系人的 id 与 raw contact 的 id 不再相同
		PhoneActivity activity = startWithContacts();
		tapRow(activity, 1);
		click(R.id.btn_delete);
		// Delete asks for confirmation; only the positive button removes the contact.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("删除操作成功", toast());
		assertEquals(Arrays.asList("张三 13800000001", "王五 13800000003"), rows(activity));
		assertEquals(2, phoneContacts().size());
	}

	@Test
	public void rowCheckBoxesAndSelectAllSelectRows() throws Exception {
		PhoneActivity activity = startWithContacts();
		// The expected strings assume the selection map prints positions in ascending order.
		MyAdapter adapter = (MyAdapter) ((ListView) activity.findViewById(R.id.listView)).getAdapter();
		checkRow(activity, 0);
		checkRow(activity, 2);
		assertEquals("{0=true, 1=false, 2=true}", adapter.getIsSelected().toString());
		// Checking a row again clears it.
		checkRow(activity, 2);
		assertEquals("{0=true, 1=false, 2=false}", adapter.getIsSelected().toString());
		// The select-all box selects every row even when some are already checked; the second
		// click clears them all.
		activity.findViewById(R.id.phone_checkBox).performClick();
		assertEquals("{0=true, 1=true, 2=true}", adapter.getIsSelected().toString());
		activity.findViewById(R.id.phone_checkBox).performClick();
		assertEquals("{0=false, 1=false, 2=false}", adapter.getIsSelected().toString());
	}

	@Test
	public void deleteMenuRemovesTheSelectedContacts() throws Throwable {
		PhoneActivity activity = startWithContacts();
		// With nothing checked, delete gives a toast only, so the press below only happens after
		// rows are checked.
		menu(activity, 3);
		assertEquals("请先选择要删除的联系人", toast());
		checkRow(activity, 0);
		checkRow(activity, 2);
		// Rows 0 and 2 are 张三 and 王五, which leaves 李四.
		menu(activity, 3);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("删除操作成功", toast());
		assertEquals(Arrays.asList("李四 13800000002"), rows(activity));
		assertEquals(1, phoneContacts().size());
	}

	@Test
	public void exportWritesNewOrAppendsToPhoneXml() throws Exception {
		PhoneActivity activity = startWithContacts();
		menu(activity, 4);
		assertEquals("请先选择要备份的联系人", toast());
		checkRow(activity, 0);
		// With no SD card, the export fails only after it is confirmed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		menu(activity, 4);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("手机没有SD卡或SD卡出错", toast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		menu(activity, 4);
		press(AlertDialog.BUTTON_POSITIVE);
		// The default choice writes a new phone.xml holding the checked 张三.
		assertEquals("复制成功，文件phone.xml保存在SD卡上", toast());
		assertTrue(backup(Constant.PHONE_FILENAME).contains("张三"));
		// The selection survives the export: this click unchecks 张三 and the next one checks 李四.
		// The append therefore adds only 李四 to a file that already has 张三, and the later new
		// export holds 李四 without 张三.
		checkRow(activity, 0);
		checkRow(activity, 1);
		menu(activity, 4);
		choose(1);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("添加成功，文件phone.xml保存在SD卡上", toast());
		assertTrue(backup(Constant.PHONE_FILENAME).contains("张三") && backup(Constant.PHONE_FILENAME).contains("李四"));
		menu(activity, 4);//上次选了添加，这次用默认的新建导出文件
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(backup(Constant.PHONE_FILENAME).contains("李四") && !backup(Constant.PHONE_FILENAME).contains("张三"));
	}

	@Test
	public void importAddsTheBackedUpContacts() throws Throwable {
		PhoneActivity activity = startWithContacts();
		// Menu 6 imports; its default choice is the phone backup and choice 1 is the SIM backup,
		// and neither exists yet.
		menu(activity, 6);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("手机联系人还没有备份，不能导入", toast());
		menu(activity, 6);
		choose(1);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("SIM卡联系人还没有备份，不能导入", toast());
		// Writes sim.xml directly, so the SIM import has a file to read.
		new SIMService().saveSIMContactsToSD(Arrays.asList(new Person("赵六", "13700000001"), new Person("钱七", "13700000002")), context, 0);
		menu(activity, 6);
		choose(1);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("联系人成功添加到手机", toast());
		// Imported contacts are sorted in with the rest: 赵六 and 钱七 follow 王五.
		assertEquals(Arrays.asList("张三 13800000001", "李四 13800000002", "王五 13800000003", "赵六 13700000001", "钱七 13700000002"), rows(activity));
	}

	@Test
	public void addChecksTheFieldsThenAddsTheContact() throws Throwable {
		PhoneActivity activity = start(PhoneActivity.class);
		// Menu 8 opens the add dialog; a mobile without a name is rejected.
		menu(activity, 8);
		type(R.id.addphone_et_mobilephone, "13800000009");
		click(R.id.addphone_btn_save);
		assertEquals("姓名或手机号不能为空", toast());
		type(R.id.addphone_et_name, "孙八");
		// Dashes count as non-digits.
		type(R.id.addphone_et_mobilephone, "138-0000-0009");
		click(R.id.addphone_btn_save);
		assertEquals("手机号包含非数字", toast());
		type(R.id.addphone_et_mobilephone, "13800000009");
		type(R.id.addphone_et_homephone, "01088880009");
		type(R.id.addphone_et_email, "sunba@example.com");
		type(R.id.addphone_et_province, "江苏");
		type(R.id.addphone_et_city, "南京");
		type(R.id.addphone_et_street, "中山路8号");
		type(R.id.addphone_et_postCode, "210000");
		click(R.id.addphone_btn_save);
		assertEquals("联系人成功添加到手机", toast());
		// A successful save closes the dialog and refreshes the list.
		assertFalse(dialog().isShowing());
		assertEquals(Arrays.asList("孙八 13800000009"), rows(activity));
		Person added = phoneContacts().get(0);
		// The stored address is joined in street, city, province, postcode order.
		assertEquals("01088880009 sunba@example.com 中山路8号 南京 江苏 210000", added.getHomePhone() + " " + added.getEmail() + " " + added.getAddress());
		menu(activity, 8);
		// Close dismisses the dialog without saving.
		click(R.id.addphone_btn_close);
		assertFalse(dialog().isShowing());
	}
}
