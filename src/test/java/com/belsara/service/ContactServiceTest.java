/*
 * Checks two ContactService behaviours: contacts that share a name come back as one row, and
 * appending to a backup that does not exist creates it.
 */
package com.belsara.service;

import static org.junit.Assert.assertEquals;

import com.belsara.AppTestBase;
import com.belsara.domain.Person;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ContactServiceTest extends AppTestBase {
	private final ContactService service = new ContactService();

	@Test
	public void listKeepsOneRowPerName() throws Throwable {
		// The two 张三 have different mobiles; the query keeps only one of them, the first with its
		// home phone, so three contacts give two rows.
		service.addContactsToPhone(Arrays.asList(
				person("张三", "13800000001", "01088880001", "", null),
				person("李四", "13800000002", "", "", null),
				person("张三", "13900000009", "", "", null)), context);
		List<Person> persons = service.queryAllContactFromPhone(context, null);
		assertEquals(2, persons.size());
		assertEquals("张三 13800000001 01088880001", persons.get(0).getName() + " " + persons.get(0).getMobilePhone() + " " + persons.get(0).getHomePhone());
		assertEquals("李四", persons.get(1).getName());
	}

	@Test
	public void appendingWithNoBackupCreatesIt() throws Throwable {
		// Mode 1 (append) with no phone.xml present still reports a fresh copy, and import mode 0
		// then reads that file back.
		assertEquals("复制成功，文件phone.xml保存在SD卡上", service.savePhoneContactsToSD(Arrays.asList(new Person("张三", "13800000001")), context, 1));
		assertEquals("联系人成功添加到手机", service.inputContactsToPhone(context, 0));
		assertEquals("张三", service.queryAllContactFromPhone(context, null).get(0).getName());
	}
}
