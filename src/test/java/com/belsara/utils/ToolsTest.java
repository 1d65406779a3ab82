/*
 * Checks the XML backup helpers in Tools: appending to a backup, and finding a backup file in a
 * directory listing.
 */
package com.belsara.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.belsara.AppTestBase;
import com.belsara.constant.Constant;
import com.belsara.domain.Address;
import com.belsara.domain.Person;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ToolsTest extends AppTestBase {
	private final Tools tools = new Tools();

	@Test
	public void appendingToABackupKeepsEveryFieldOfTheContactsInIt() throws Throwable {
		Person full = person("王五", "13800000003", "01088880003", "wangwu@example.com", new Address("杭州", "浙江", "文三路1号", "310000"));
		// A free-text address is set besides the structured one, so that both have to survive the
		// append.
		full.setAddress("浙江杭州文三路1号");
		List<Person> old = Arrays.asList(full, new Person("张三", "13800000001"));
		List<Person> added = Arrays.asList(new Person("李四", "13800000002"));
		for (String filename : new String[] { Constant.PHONE_FILENAME, Constant.SIM_FILENAME }) {
			File file = new File(Environment.getExternalStorageDirectory(), filename);
			// Writes the old contacts and appends the new one. The file must then match, byte for
			// byte, a file written in one pass from all three, for both phone.xml and sim.xml.
			tools.createXMLFile(old, new FileOutputStream(file), context, filename);
			assertTrue(tools.addPersonToFile(added, new FileInputStream(file), context, filename));
			ByteArrayOutputStream expected = new ByteArrayOutputStream();
			tools.createXMLFile(Arrays.asList(old.get(0), old.get(1), added.get(0)), expected, context, filename);
			assertEquals(expected.toString("UTF-8"), backup(filename));
		}
		// The structured address appears in province, city, street, postcode order.
		assertTrue(backup(Constant.PHONE_FILENAME).contains("<地址信息><省份>浙江</省份><城市>杭州</城市><街道>文三路1号</街道><邮编>310000</邮编></地址信息>"));
	}

	@Test
	public void isNotExistsFileSaysTrueWhenTheFileIsMissing() throws Throwable {
		File sd = Environment.getExternalStorageDirectory();
		// Only sim.xml exists, so the phone backup reads as missing and the SIM backup does not.
		new File(sd, Constant.SIM_FILENAME).createNewFile();
		assertTrue(tools.isNotExistsFile(sd.listFiles(), Constant.PHONE_FILENAME));
		assertFalse(tools.isNotExistsFile(sd.listFiles(), Constant.SIM_FILENAME));
	}
}
