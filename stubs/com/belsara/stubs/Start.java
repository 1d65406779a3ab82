package com.belsara.stubs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.belsara.activity.PhoneActivity;
import com.belsara.activity.R;
import com.belsara.activity.SIMActivity;
import com.belsara.domain.Person;
import com.belsara.service.ContactService;
import com.belsara.service.SIMService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 启动：没有手机，由 Robolectric 充当手机。在替身设备上（SD卡已挂载，SIM卡就绪，联系人和SIM卡替身已注册）
 * 像手机的启动器一样打开 PhoneActivity 和 SIMActivity，打印每个界面的联系人列表和提示。
 * -Dphone=姓名:号码,… 和 -Dsim=姓名:号码,… 先把这些联系人放进手机和SIM卡。
 * 运行：mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Throwable {
		Device.setUp();
		Context context = RuntimeEnvironment.getApplication();
		new ContactService().addContactsToPhone(persons(System.getProperty("phone")), context);
		new SIMService().addContactsToSIM(persons(System.getProperty("sim")), context);
		show(PhoneActivity.class);
		show(SIMActivity.class);
	}

	/**
	 * 姓名:号码,姓名:号码 转为联系人
	 */
	private List<Person> persons(String list) {
		List<Person> persons = new ArrayList<Person>();
		if (list != null && !"".equals(list)) {
			for (String item : list.split(",")) {
				String[] nameAndNumber = item.split(":");
				Person person = new Person(nameAndNumber[0], nameAndNumber[1]);
				person.setHomePhone("");
				person.setEmail("");
				persons.add(person);
			}
		}
		return persons;
	}

	/**
	 * 打开界面，打印列表的每一行和提示
	 */
	private void show(Class<? extends Activity> activityClass) {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ShadowToast.reset();
		Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
		ListView listView = (ListView) activity.findViewById(R.id.listView);
		System.out.println("==== " + activityClass.getSimpleName() + " ====");
		for (int i = 0; i < listView.getCount(); i++) {
			System.out.println(listView.getItemAtPosition(i));
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("提示：" + ShadowToast.getTextOfLatestToast());
		}
	}
}
