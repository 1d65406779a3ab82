package android.test;

import android.content.Context;

import junit.framework.TestCase;

/**
 * 替身：手机测试库的 android.test.AndroidTestCase，供 ServiceTest 在 Robolectric 上运行。
 * 只有 ServiceTest 调用的 getContext()，以及由测试设置上下文的 setContext()。
 * 主代码编译时用的是 com.google.android:android-test 的同名类。
 */
public abstract class AndroidTestCase extends TestCase {
	private Context context = null;

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
