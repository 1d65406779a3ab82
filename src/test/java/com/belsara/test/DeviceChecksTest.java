/*
 * Runs the on-device checks in ServiceTest under Robolectric. It hands them the test context
 * through setContext and captures what they print.
 */
package com.belsara.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belsara.AppTestBase;
import com.belsara.domain.Person;
import com.belsara.service.ContactService;
import com.belsara.service.SIMService;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DeviceChecksTest extends AppTestBase {

	@Test
	public void serviceTestReadsTheSIMListsRawContactsAndAddsToTheSIM() throws Throwable {
		// One phone contact exists so that ServiceTest's listing prints a raw contact.
		new ContactService().addContactsToPhone(Arrays.asList(person("张三", "13800000001", "", "", null)), context);
		ServiceTest checks = new ServiceTest();
		checks.setContext(context);
		checks.testGetContactFromSIM();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Prints are captured as UTF-8, and the finally block restores System.out even when the
		// check throws.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			checks.test();
		} finally {
			System.setOut(out);
		}
		// The only raw contact has id 1 and, with no account given, the phone's default account
		// type; "accnount" is spelled as the check prints it.
		assertTrue(printed.toString("UTF-8").contains("id=1  account_name=null  accnount_type=vnd.sec.contact.phone"));
		checks.testAddContactToSIM();
		List<Person> sim = new SIMService().queryAllContactFromSIM(context, null);
		// The SIM had no contacts, so the one row must be the contact testAddContactToSIM added.
		assertEquals(1, sim.size());
		assertEquals("李四光 1234567", sim.get(0).getName() + " " + sim.get(0).getMobilePhone());
	}
}
