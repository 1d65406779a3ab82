/*
 * Binds a list of maps to list rows. Each row shows two map values as name and mobile text, plus a
 * CheckBox whose state is kept in a map keyed by row position. getView inflates or recycles a row,
 * reads the values through from and to, and restores the box from that map. Clicks write back to
 * the map, and callers read or set it through getIsSelected and setIsSelected.
 */
package com.belsara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belsara.activity.R;
import com.belsara.domain.ViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * 联系人列表的自定义适配器，每项显示姓名、手机号码和选择用的CheckBox
 */
public class MyAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private List<HashMap<String, Object>> data = null;//列表数据
	private int resource;//每项的布局
	private String[] from;//数据中的键
	private int[] to;//显示键值的组件id
	/**
	 * Keys are row positions, not item ids, so the map stays correct only while data keeps its
	 * order and size.
	 */
	private HashMap<Integer, Boolean> isSelected = null;//每项是否选中

	public MyAdapter(Context context, List<HashMap<String, Object>> data, int resource, String[] from, int[] to) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
		this.resource = resource;
		this.from = from;
		this.to = to;
		isSelected = new HashMap<Integer, Boolean>();
		// Each position present at construction starts unchecked.
		for (int i = 0; i < data.size(); i++) {
			isSelected.put(i, false);
		}
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row already carries its ViewHolder as a tag, so findViewById runs only once
		// per inflated view.
		if (convertView == null) {
			convertView = inflater.inflate(resource, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(to[0]);
			holder.mobile = (TextView) convertView.findViewById(to[1]);
			// Unlike the text fields, the CheckBox id is fixed here rather than taken from to.
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_checkBox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText((String) data.get(position).get(from[0]));
		holder.mobile.setText((String) data.get(position).get(from[1]));
		// The listener below reacts to clicks, not checked-state changes, so this setChecked call
		// does not write back to the map.
		holder.checkBox.setChecked(isSelected.get(position));
		//点击CheckBox时保存该项的选中状态
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isSelected.put(position, ((CheckBox) v).isChecked());
			}
		});
		return convertView;
	}

	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * This updates only the map; a visible row shows the new state the next time getView binds it.
	 */
	public void setIsSelected(int position, boolean checked) {
		isSelected.put(position, checked);
	}
}
