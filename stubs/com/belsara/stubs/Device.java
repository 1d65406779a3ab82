package com.belsara.stubs;

import android.os.Environment;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * 替身设备：注册联系人数据库和SIM卡电话簿的替身，挂载SD卡（Robolectric 的临时目录）。
 * SIM卡状态用 Robolectric 的 TelephonyManager，默认就绪。
 */
public class Device {
	public static void setUp() {
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(SIMProvider.class, "icc");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}
}
