/*
 * Provides the shared base for Robolectric tests, which act on the app's screens the way a user
 * does. Before each test, setUpDevice runs Device.setUp and then takes the application context.
 * The helpers start an activity, click menu items, tap or check list rows, and fill and press
 * dialog buttons. Most of them then idle the main looper, so that toasts, dialogs and list
 * refreshes posted by handlers exist before the next assertion. The dialog helpers always act on
 * the dialog shown last, so a test has to open a dialog before it types into it.
 */
package com.belsara;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.belsara.activity.R;
import com.belsara.domain.Address;
import com.belsara.domain.Person;
import com.belsara.stubs.Device;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 测试的公用部分：替身设备、像用户一样操作界面
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Context context = null;

	@Before
	public void setUpDevice() {
		// Runs before every test, so each test starts from the state Device.setUp gives; the
		// Robolectric application context is taken only afterwards.
		Device.setUp();
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * Only name and mobile go through the constructor; the other fields use setters, and tests
	 * pass null as the address when the contact has none.
	 */
	protected static Person person(String name, String mobile, String homePhone, String email, Address address) {
		Person person = new Person(name, mobile);
		person.setHomePhone(homePhone);
		person.setEmail(email);
		person.setOtherAddress(address);
		return person;
	}

	protected static <T extends Activity> T start(Class<T> activityClass) {
		// setup() moves the activity through create, start and resume; the idle afterwards lets
		// work posted from onCreate, such as the empty-list toast, run before the test looks.
		T activity = Robolectric.buildActivity(activityClass).setup().get();
		idle();
		return activity;
	}

	protected static void idle() {
		// Runs every task queued on the main looper, so the effects of a click are visible to the
		// next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 列表的每一行：姓名 号码 */
	@SuppressWarnings("unchecked")
	protected static List<String> rows(Activity activity) {
		ListView listView = (ListView) activity.findViewById(R.id.listView);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < listView.getCount(); i++) {
			// Assumes the adapter's items are HashMaps keyed "name" and "mobile"; a missing key
			// shows up as "null" through string concatenation, so a row reads, for example, "张三
			// 13800000001".
			HashMap<String, Object> row = (HashMap<String, Object>) listView.getItemAtPosition(i);
			rows.add(row.get("name") + " " + row.get("mobile"));
		}
		return rows;
	}

	protected static void menu(Activity activity, int id) {
		// The id is the menu item id: the phone tests pass plain numbers, the SIM tests pass
		// Menu.FIRST plus an offset.
		shadowOf(activity).clickMenuItem(id);
		idle();
	}

	protected static void tapRow(Activity activity, int position) {
		shadowOf((ListView) activity.findViewById(R.id.listView)).performItemClick(position);
		idle();
	}

	/** 点击某一行的 CheckBox */
	protected static void checkRow(Activity activity, int position) {
		ListView listView = (ListView) activity.findViewById(R.id.listView);
		// getChildAt indexes laid-out child views, so position matches the adapter position only
		// while the first row is at the top of the list.
		listView.getChildAt(position).findViewById(R.id.item_checkBox).performClick();
		idle();
	}

	protected static Dialog dialog() {
		// Stays the last dialog shown even after it is dismissed, which lets tests assert that
		// isShowing() is false after a close.
		return ShadowDialog.getLatestDialog();
	}

	protected static String text(int id) {
		return ((EditText) dialog().findViewById(id)).getText().toString();
	}

	/**
	 * Does not idle: the typed text is only read when a later click runs the dialog's handler.
	 */
	protected static void type(int id, String text) {
		((EditText) dialog().findViewById(id)).setText(text);
	}

	protected static void click(int id) {
		dialog().findViewById(id).performClick();
		idle();
	}

	/** 选择对话框中的一项 */
	protected static void choose(int item) {
		// The item index is 0-based; the tests pass 1 to pick the second choice of a list dialog.
		shadowOf((AlertDialog) dialog()).clickOnItem(item);
		idle();
	}

	/** 按下对话框的按钮，如 AlertDialog.BUTTON_POSITIVE */
	protected static void press(int button) {
		((AlertDialog) dialog()).getButton(button).performClick();
		idle();
	}

	/** SD卡上备份文件的内容 */
	protected static String backup(String filename) throws Exception {
		// Reads the whole file from external storage as UTF-8 and throws if the file is not there.
		return new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), filename).toPath()), StandardCharsets.UTF_8);
	}

	protected static String toast() {
		// This is the last toast shown during the test, so after an action that shows no toast the
		// assertion sees an older message.
		return ShadowToast.getTextOfLatestToast();
	}
}
