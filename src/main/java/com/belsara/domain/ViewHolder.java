/*
 * Groups two TextView fields and one CheckBox as public, mutable fields.
 */
package com.belsara.domain;

import android.widget.CheckBox;
import android.widget.TextView;

public class ViewHolder {
	public TextView name;
	public TextView mobile;
	public CheckBox checkBox;
}
