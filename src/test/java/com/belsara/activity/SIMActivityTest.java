/*
 * Tests SIMActivity against contacts kept on the SIM. Each test seeds the SIM through SIMService,
 * drives the activity with menu ids Menu.FIRST plus an offset, and reads the SIM back as "name
 * mobile" strings. Those strings are then compared with the list rows. Unlike the phone list, the
 * rows keep the SIM's stored order, so added contacts appear at the end and duplicates stay in
 * place. The toasts show that offset 1 refreshes, 2 deletes, 3 exports, 4 imports and 6 adds.
 */
package com.belsara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.widget.ListView;

import com.belsara.AppTestBase;
import com.belsara.adapter.MyAdapter;
import com.belsara.constant.Constant;
import com.belsara.domain.Person;
import com.belsara.service.ContactService;
import com.belsara.service.SIMService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowView;

public class SIMActivityTest extends AppTestBase {
	private final SIMService service = new SIMService();

	/** SIM卡上的四个联系人 */
	private final List<Person> four = Arrays.asList(new Person("张三", "13800000001"), new Person("李四", "13800000002"),
				new Person("王五", "13800000003"), new Person("赵六", "13800000004"));

	private SIMActivity startWithContacts() throws Exception {
		service.addContactsToSIM(four, context);
		return start(SIMActivity.class);
	}

	private List<String> simContacts() throws Throwable {
		List<String> rows = new ArrayList<String>();
		for (Person person : service.queryAllContactFromSIM(context, null)) {
			rows.add(person.getName() + " " + person.getMobilePhone());
		}
		return rows;
	}

	@Test
	public void simStateIsToldAndAReadySimIsListed() throws Exception {
		// With the SIM absent, the activity gives a toast and lists nothing even though contacts
		// are stored.
		shadowOf(context.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		SIMActivity absent = startWithContacts();
		assertEquals("没有SIM卡，请插入后重试", toast());
		assertEquals(0, rows(absent).size());
		shadowOf(context.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
		SIMActivity activity = start(SIMActivity.class);
		assertEquals("SIM卡状态良好", toast());
		assertEquals(Arrays.asList("张三 13800000001", "李四 13800000002", "王五 13800000003", "赵六 13800000004"), rows(activity));
		service.addContactsToSIM(Arrays.asList(new Person("钱七", "13800000005")), context);
		// The refresh re-reads the SIM, so the contact added after start makes five rows.
		menu(activity, Menu.FIRST + 1);
		assertEquals("刷新完成", toast());
		assertEquals(5, rows(activity).size());
	}

	@Test
	public void tapShowsTheContactEvenAfterAMenuDialog() throws Exception {
		SIMActivity activity = startWithContacts();
		// Export with no checked rows gives only a toast; the tap afterwards must still open the
		// contact details.
		menu(activity, Menu.FIRST + 3);
		assertEquals("请先选择要备份的联系人", toast());
		tapRow(activity, 1);
		assertEquals("李四", text(R.id.et_name));
		assertEquals("13800000002", text(R.id.et_mobile));
		click(R.id.btn_close);
		assertFalse(dialog().isShowing());
		// Opens the import dialog without answering it; the tap below must still bring up the
		// details, which dialog() then returns as the latest one.
		menu(activity, Menu.FIRST + 4);
		tapRow(activity, 2);
		assertEquals("王五", text(R.id.et_name));
	}

	@Test
	public void modifyChecksTheFieldsThenChangesTheSIM() throws Throwable {
		// This 张三 is stored ahead of the four, so rows 0 and 1 are both 张三 and the edit must stay
		// at position 0.
		service.addContactsToSIM(Arrays.asList(new Person("张三", "13800000001")), context);//两条相同的张三，只改第一条
		SIMActivity activity = startWithContacts();
		tapRow(activity, 0);
		click(R.id.btn_modify);
		assertTrue(dialog().findViewById(R.id.et_name).isEnabled());
		type(R.id.et_name, "");
		click(R.id.btn_modify);
		assertEquals("姓名或手机号不能为空", toast());
		type(R.id.et_name, "张三丰");
		// "1390000000x" has a non-digit.
		type(R.id.et_mobile, "1390000000x");
		click(R.id.btn_modify);
		assertEquals("手机号包含非数字", toast());
		type(R.id.et_mobile, "13900000001");
		click(R.id.btn_modify);
		assertEquals("联系人更新成功", toast());
		assertEquals(Arrays.asList("张三丰 13900000001", "张三 13800000001", "李四 13800000002", "王五 13800000003", "赵六 13800000004"), simContacts());
		assertEquals(simContacts(), rows(activity));
	}

	@Test
	public void deleteInTheDialogRemovesThatContact() throws Throwable {
		SIMActivity activity = startWithContacts();
		// The duplicate goes at the end after start, and the refresh is what shows it as row 4;
		// row 1 is the first 李四.
		service.addContactsToSIM(Arrays.asList(new Person("李四", "13800000002")), context);//两条相同的李四，只删第一条
		menu(activity, Menu.FIRST + 1);
		tapRow(activity, 1);
		click(R.id.btn_delete);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("删除操作成功", toast());
		assertEquals(Arrays.asList("张三 13800000001", "王五 13800000003", "赵六 13800000004", "李四 13800000002"), simContacts());
		assertEquals(simContacts(), rows(activity));
	}

	@Test
	public void rowCheckBoxesAndSelectAllSelectRows() throws Exception {
		SIMActivity activity = start(SIMActivity.class);//SIM卡为空时启动，刷新后全选可用
		service.addContactsToSIM(four, context);
		menu(activity, Menu.FIRST + 1);
		MyAdapter adapter = (MyAdapter) ((ListView) activity.findViewById(R.id.listView)).getAdapter();
		checkRow(activity, 1);
		checkRow(activity, 3);
		assertEquals("{0=false, 1=true, 2=false, 3=true}", adapter.getIsSelected().toString());
		// clickOn, unlike performClick, fails if the box is not shown or not enabled, so this also
		// proves that select-all became usable after the refresh.
		ShadowView.clickOn(activity.findViewById(R.id.sim_checkBox));
		assertEquals("{0=true, 1=true, 2=true, 3=true}", adapter.getIsSelected().toString());
		ShadowView.clickOn(activity.findViewById(R.id.sim_checkBox));
		assertEquals("{0=false, 1=false, 2=false, 3=false}", adapter.getIsSelected().toString());
	}

	@Test
	public void deleteMenuRemovesExactlyTheSelectedContacts() throws Throwable {
		SIMActivity activity = startWithContacts();
		menu(activity, Menu.FIRST + 2);
		assertEquals("请先选择要删除的联系人", toast());
		checkRow(activity, 0);
		checkRow(activity, 2);
		menu(activity, Menu.FIRST + 2);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("删除操作成功", toast());
		// Only rows 0 and 2 (张三, 王五) go, although the names are unique here.
		assertEquals(Arrays.asList("李四 13800000002", "赵六 13800000004"), simContacts());
		assertEquals(simContacts(), rows(activity));
	}

	@Test
	public void exportWritesNewOrAppendsToSimXml() throws Exception {
		SIMActivity activity = startWithContacts();
		checkRow(activity, 0);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		menu(activity, Menu.FIRST + 3);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("手机没有SD卡或SD卡出错", toast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		menu(activity, Menu.FIRST + 3);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("复制成功，文件sim.xml保存在SD卡上", toast());
		// The file keeps 张三 from the first export and gains 赵六 through the append.
		checkRow(activity, 0);
		checkRow(activity, 3);
		menu(activity, Menu.FIRST + 3);
		choose(1);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("添加成功，文件sim.xml保存在SD卡上", toast());
		assertTrue(backup(Constant.SIM_FILENAME).contains("张三") && backup(Constant.SIM_FILENAME).contains("赵六"));
	}

	@Test
	public void importAddsTheBackedUpContactsToTheSIM() throws Throwable {
		SIMActivity activity = startWithContacts();
		// The default import reads the phone backup and choice 1 reads the SIM backup; neither
		// exists yet.
		menu(activity, Menu.FIRST + 4);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("手机联系人还没有备份，不能导入", toast());
		menu(activity, Menu.FIRST + 4);
		choose(1);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("SIM卡联系人还没有备份，不能导入", toast());
		// Writes phone.xml, so the default import now has a file to read.
		new ContactService().savePhoneContactsToSD(Arrays.asList(new Person("孙八", "13700000001"), new Person("周九", "13700000002")), context, 0);
		menu(activity, Menu.FIRST + 4);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("联系人成功添加到SIM卡", toast());
		// The imported contacts are added after the four at positions 4 and 5, in file order.
		assertEquals(Arrays.asList("孙八 13700000001", "周九 13700000002"), rows(activity).subList(4, 6));
	}

	@Test
	public void addChecksTheFieldsThenAddsToTheSIM() throws Throwable {
		SIMActivity activity = startWithContacts();
		// Offset 6 opens the add dialog; a name without a mobile is rejected.
		menu(activity, Menu.FIRST + 6);
		type(R.id.add_et_name, "吴十");
		click(R.id.add_btn_save);
		assertEquals("姓名或手机号不能为空", toast());
		// The Chinese numeral 五 counts as a non-digit.
		type(R.id.add_et_mobile, "1380000000五");
		click(R.id.add_btn_save);
		assertEquals("手机号包含非数字", toast());
		type(R.id.add_et_mobile, "13800000010");
		click(R.id.add_btn_save);
		assertEquals("联系人添加成功", toast());
		assertFalse(dialog().isShowing());
		// The new contact is stored after the four, at index 4.
		assertEquals("吴十 13800000010", simContacts().get(4));
		assertEquals(simContacts(), rows(activity));
		menu(activity, Menu.FIRST + 6);
		click(R.id.add_btn_close);
		assertFalse(dialog().isShowing());
	}
}
