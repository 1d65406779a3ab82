/*
 * Shows the contacts stored on the SIM card in a checkbox list and lets the user view, edit, add,
 * delete, export and import them through SIMService. Contacts load only when the SIM reports the
 * ready state. After each change that reaches the card, initContact clears and rebuilds both the
 * persons list and the adapter rows in the same order, so a list position always indexes the same
 * Person. The dialog field is shared: the contact-detail dialog and the menu dialogs each replace
 * it. The status and flag fields carry state between a dialog's buttons.
 */
package com.belsara.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.belsara.adapter.MyAdapter;
import com.belsara.domain.Person;
import com.belsara.service.SIMService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SIMActivity extends Activity {
	
	/**
	 * Filled by the service and read by list position, so it must stay in the same order as data
	 * and the adapter rows built from it.
	 */
	private List<Person> persons = null;//用于存放查询到的所有联系人信息的List集合
	
	private ListView listView = null;//ListView组件对象	
	private List<HashMap<String, Object>> data = null;//用于存放mAdapter中List集合的数据	
	private SIMService service = null;//联系人操作的SIMService业务对象	
	private EditText et_name = null;//查看联系人信息时用于显示姓名的EditText组件对象，也用作修改联系人时姓名编辑	
	private EditText et_mobile = null;//查看联系人信息时用于显示手机号码的EditText组件对象，也用作修改联系人时手机号码编辑	
	private Button btn_modify = null;//查看联系人信息对话框中的修改/保存按钮对象	
	private Button btn_close = null;//查看联系人信息对话框中的关闭按钮对象	
	private Button btn_delete = null;//查看联系人信息对话框中的删除按钮对象	
	private AlertDialog dialog = null;//查看联系人信息对话框用到的AlertDialog弹出框组件对象	
	private AlertDialog add_dialog = null;//增加联系人对话框用到的AlertDialog弹出框组件对象	
	private MyAdapter myAdapter = null;//适配器组件对象	
	private CheckBox sim_checkBox = null;//CheckBox复选框组件对象，用于全选联系人的状态使用	
	private String result = null;//用于处理结果提示的返回消息	
	/**
	 * -1 means the detail dialog is in view mode and 0 means it is in edit mode; the modify button
	 * moves between the two.
	 */
	private int status = -1;//用于查看联系人信息对话框中修改按钮的状态	
	/**
	 * Holds the index of the choice picked in the export or import dialog (0 or 1), which is
	 * passed straight to the service.
	 */
	private int flag = 0;//用于标识导出或导入方式的选择
	private List<Person> savePersons = null;//需要进行备份的联系人List集合	
	private List<Person> deletePersons = null;//需要进行删除的联系人List集合	
	/**
	 * matches() must cover the whole string, so "13800" passes and "138a" fails; the empty string
	 * also matches, which is why emptiness is checked separately.
	 */
	private Pattern pattern = Pattern.compile("[0-9]*");//使用正则表达式验证手机号码是否为数字使用
	/**
	 * 活动创建的时候初始化组件并且判断sim卡状态
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);//调用Activity类的onCreate方法初始化包括上下文环境在内的数据
		// Android only accepts window features requested before setContentView, so this call must
		// stay above it.
		this.requestWindowFeature(Window.FEATURE_PROGRESS);//请求窗口的进度条特性
		this.setContentView(R.layout.sim);//设置窗口指向的布局XML配置文件
		sim_checkBox = (CheckBox) findViewById(R.id.sim_checkBox);//初始化自定义适配器用到的CheckBox复选框组件
		listView = (ListView) findViewById(R.id.listView);//初始化ListView列表组件对象
		data = new ArrayList<HashMap<String,Object>>();//初始化适配器中List对象中绑定的数据对象
		service = new SIMService();//初始化业务对象
		// When the SIM is not ready, no list is loaded and myAdapter stays null, which the menu
		// handlers check for.
		judgmentSIMState();//调用SIM卡状态的判断方法，并初始化列表组件
		initDialogXML();//初始化对话框
	}
	/**
	 * 向列表控件组件中加载数据
	 * @param order 查询条件
	 * @param service 业务对象
	 * @param data 列表数据
	 */
	@SuppressWarnings("unchecked")
	private void initContact(final String order,SIMService service,List<HashMap<String, Object>> data){		
		// The list is cleared in place because callers pass the same data object that the adapter
		// is built on.
		if(persons != null){
			persons.clear();
		}
		if(data != null){
			data.clear();
		}		
		try {
			// Every caller in this class passes null as the query condition.
			persons = service.queryAllContactFromSIM(SIMActivity.this.getApplicationContext(),order);	
			for(Person person : persons){
				HashMap<String, Object> map = new HashMap<String, Object>();						
				map.put("name", person.getName());
				map.put("mobile", person.getMobilePhone());
				data.add(map);
			}
		    //创建自定义适配器并绑定到列表组件
			myAdapter = new MyAdapter(this.getApplicationContext(), data, R.layout.item, new String[] {"name","mobile"}, new int[] {R.id.name,R.id.mobile});
			listView.setAdapter(myAdapter);
			//修改查看联系人信息对话框中的姓名和电话号码信息
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The clicked position indexes persons directly because the rows were built
					// from it in the same loop.
					final Person oldPerson = persons.get(position);//把当前列表选中的值转换为Person对象
					// The menu handlers set dialog to null or to their own chooser, so the detail
					// dialog is rebuilt before every use.
					initDialogXML();//菜单会改变dialog，每次重新创建查看联系人信息对话框
					dialog.show();
					et_name.setText(oldPerson.getName());//姓名属性值赋给对应的EditText组件对象，用于显示姓名
					et_mobile.setText(oldPerson.getMobilePhone());//手机号码属性值赋给对应的EditText组件对象，用于显示手机号码
					//对话框中的修改/保存按钮功能
					btn_modify.setOnClickListener(new View.OnClickListener() {							
						public void onClick(View arg0) {
							// The first press unlocks the fields and moves from -1 to 0; a later
							// press validates and saves, then returns to -1.
							if(status == -1){//判断当前是否需要保存信息
								btn_modify.setText("保存");//修改按钮的显示内容
								status += 1;//修改按钮的状态变量，用于判断编辑框是否需要是有效，几个功能是可用
								et_mobile.setEnabled(true);//该编辑框为可用状态
								et_name.setEnabled(true);//该编辑框为可用状态
								btn_delete.setEnabled(false);//删除按钮为不可用状态
							}else if(status == 0){
								Person newPerson = new Person();
								String name = et_name.getText().toString().trim();//用于获取姓名EditText的文本内容
								String mobile = et_mobile.getText().toString().trim();//用于获取手机号码EditText的文本内容
								Matcher isNum = pattern.matcher(mobile);//使用正则表达式验证手机号码是否为数字
								// For example, name "Tom" with mobile "12a" gets the non-digit
								// toast and stays in edit mode, so the user can correct it.
								if(!"".equals(name) && !"".equals(mobile)){//判断是否为空
									if(!isNum.matches()){
										Toast.makeText(SIMActivity.this, "手机号包含非数字", Toast.LENGTH_SHORT).show();	
									}else{
										// View mode is restored only after both checks pass; any
										// rejected input keeps the fields editable.
										btn_modify.setText("修改");//修改按钮的显示内容，检查通过后才离开编辑状态
										status -= 1;//修改按钮的状态变量，用于判断编辑框是否需要是有效，几个功能是可用
										et_mobile.setEnabled(false);//该编辑框为不可用状态
										et_name.setEnabled(false);//该编辑框为不可用状态
										btn_delete.setEnabled(true);//删除按钮为可用状态
										newPerson.setName(name);
										newPerson.setMobilePhone(mobile);										
										try {
											// The service receives both the edited values and the
											// entry as it was listed.
											result = service.modifyContactOnSIM(newPerson,oldPerson,SIMActivity.this);
											dialog.dismiss();
											Toast.makeText(SIMActivity.this, result, Toast.LENGTH_SHORT).show();
											// Reloading after the change keeps later positions in
											// line with the card's contents.
											initContact(null,service,data);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}else{
									Toast.makeText(SIMActivity.this, "姓名或手机号不能为空", Toast.LENGTH_SHORT).show();	
								}
							}					
						}
					});
					//对话框中的关闭按钮功能
					btn_close.setOnClickListener(new View.OnClickListener() {						
						public void onClick(View arg0) {
							dialog.dismiss();//关闭对话框
							et_mobile.setEnabled(false);//该编辑框为不可用状态
							et_name.setEnabled(false);//该编辑框为不可用状态
							btn_delete.setEnabled(true);//删除按钮为可用状态
							btn_modify.setText("修改");//修改按钮的显示内容
							// Dismissing also triggers the listener set in initDialogXML, which
							// restores the same state.
							status = -1;//修改按钮的状态变量，用于判断编辑框是否需要是有效，几个功能是可用
						}
					});
					//对话框中的删除按钮功能
					btn_delete.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							try {
								AlertDialog.Builder builder = new AlertDialog.Builder(SIMActivity.this);					
								builder.setMessage("你确定要进行删除操作");
								builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0, int arg1) {
										try{
											deletePersons = null;
											deletePersons = new ArrayList<Person>();
											// The listed values are used rather than the text
											// boxes, so an unsaved edit cannot change which
											// contact is deleted.
											String name = oldPerson.getName();//删除列表中选中的联系人，不取编辑框中可能改过的文本
											String mobile = oldPerson.getMobilePhone();
											Person person = new Person(name,mobile);
											deletePersons.add(person);
											// The full persons list is passed along with the
											// single contact to delete.
											result = service.deleteContactsOnSIM(deletePersons,persons,SIMActivity.this);	
											Toast.makeText(SIMActivity.this, result, Toast.LENGTH_SHORT).show();
											dialog.dismiss();
											initContact(null,service,data);
										}catch(Exception e){
											e.printStackTrace();
										}
									}
								});
								builder.setNegativeButton("取消", null);
								builder.create().show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			});			
		} catch (Throwable e) {
			// Any failure during loading leaves the lists cleared, and myAdapter keeps whatever
			// instance it held before.
			e.printStackTrace();
		}
		//根据联系人的数量来判断全选框的复选框的事件
		if(myAdapter != null){
			if(persons.size()>0){
				sim_checkBox.setEnabled(true);//全选CheckBox复选框组件功能恢复可用
				//全选CheckBox控件的监听机制
				sim_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {				
					public void onCheckedChanged(CompoundButton arg0, boolean isCheck) {
						// Positions are read as keys 0 through size-1.
						HashMap<Integer,Boolean> isSelected = myAdapter.getIsSelected();//用于存放选中CheckBox复选框状态值的HashMap集合对象
						if(isCheck){
							for(int i = 0; i < isSelected.size(); i++){
								// Only rows whose state differs are changed, and each change
								// refreshes the list view.
								if(isSelected.get(i) == false){
									myAdapter.setIsSelected(i, true);
									myAdapter.notifyDataSetChanged();
								}
							}
						}else{
							for(int i = 0; i < isSelected.size(); i++){
								if(isSelected.get(i) == true){
									myAdapter.setIsSelected(i, false);
									myAdapter.notifyDataSetChanged();
								}
							}
						}
					}
				});
			}else{
				// With zero contacts there is nothing to select.
				sim_checkBox.setEnabled(false);//全选CheckBox复选框组件功能不可用
			}
		}
	}
	/**
	 * 用于判断SIM卡的状态和相应功能的初始化
	 */
	private void judgmentSIMState() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);//TelephonyManager是SIM卡状态判别的工具类组件
		int simState = tm.getSimState();//SIM的状态变量值
		// Each non-ready state only shows a message.
		switch (simState) {//根据simState的值进行SIM卡准备状态的判断
		case TelephonyManager.SIM_STATE_UNKNOWN:			
			Toast.makeText(SIMActivity.this, "SIM卡状态未知", Toast.LENGTH_LONG).show();
			break;
		case TelephonyManager.SIM_STATE_ABSENT:
			Toast.makeText(SIMActivity.this, "没有SIM卡，请插入后重试", Toast.LENGTH_LONG).show();
			break;
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			Toast.makeText(SIMActivity.this, "SIM卡需要PIN解锁", Toast.LENGTH_LONG).show();
			break;
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			Toast.makeText(SIMActivity.this, "SIM卡需要PUK解锁", Toast.LENGTH_LONG).show();
			break;
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			Toast.makeText(SIMActivity.this, "需要NetworkPIN解锁", Toast.LENGTH_LONG).show();
			break;
		// Only this state loads contacts from the card.
		case TelephonyManager.SIM_STATE_READY:
			Toast.makeText(SIMActivity.this, "SIM卡状态良好", Toast.LENGTH_LONG).show();
			//初始化sim卡上的联系人信息
			initContact(null,service,data);
			break;
		default:
			Toast.makeText(SIMActivity.this, "未知错误", Toast.LENGTH_LONG).show();
			break;
		}	
	}	
	/**
	 * 调用查看联系人信息时的弹出框
	 */
	private void initDialogXML(){
		//实例化dialog.xml布局文件对象
		LayoutInflater mInflater = LayoutInflater.from(SIMActivity.this);	
		// A new view is inflated each time, so each dialog gets its own fresh EditText and Button
		// instances.
		final View dialog_view = mInflater.inflate(R.layout.dialog, null);
		//实例化AlertDialog的Builder对象
		AlertDialog.Builder builder = new AlertDialog.Builder(SIMActivity.this);
		//初始化dialog.xml布局文件中的各组件	
		et_name = (EditText) dialog_view.findViewById(R.id.et_name);
		et_mobile = (EditText) dialog_view.findViewById(R.id.et_mobile);
		btn_modify = (Button) dialog_view.findViewById(R.id.btn_modify);
		btn_close = (Button) dialog_view.findViewById(R.id.btn_close);
		btn_delete = (Button) dialog_view.findViewById(R.id.btn_delete);
		//设置姓名和手机号码EditText文本框组件不能为可用状态
		et_name.setEnabled(false);
		et_mobile.setEnabled(false);
		//关联AlertDialog对象与dialog.xml
		builder.setView(dialog_view);
		//实例化AlertDialog取得本实例对象
		dialog = builder.create();
		//判断对话框取消的情况下设置各成员变量值
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {			
			// This runs on any dismissal, including back or a tap outside, so the next dialog
			// always opens in view mode.
			public void onDismiss(DialogInterface arg0) {
				//对话框关闭时恢复编辑框和按钮的初始状态
				et_mobile.setEnabled(false);
				et_name.setEnabled(false);
				btn_modify.setText("修改");
				btn_delete.setEnabled(true);
				status = -1;
			}
		});
	}
	/**
	 * 创建活动菜单
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		// The ids chosen here are the values onMenuItemSelected compares against.
		menu.add(0, Menu.FIRST, 1, "退出");
		menu.add(0, Menu.FIRST+1, 2, "刷新");
		menu.add(0, Menu.FIRST+2, 3, "删除");
		menu.add(0, Menu.FIRST+3, 4, "导出到SD卡上\t");
		menu.add(0, Menu.FIRST+4, 5, "导入到SIM卡上");
		menu.add(0, Menu.FIRST+6, 7, "增加联系人到SIM卡");
		return super.onCreateOptionsMenu(menu);
	}
	/**
	 * 活动菜单的监听事件
	 */
	@SuppressWarnings("unchecked")
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Each branch matches one id from onCreateOptionsMenu.
		if(item.getItemId() == Menu.FIRST+1){
			initContact(null,service,data);
			Toast.makeText(SIMActivity.this, "刷新完成", Toast.LENGTH_SHORT).show();
		}else if(item.getItemId() == Menu.FIRST){
			// This ends the whole process, not only this activity.
			System.exit(0);
		}else if(item.getItemId() == Menu.FIRST+3){//将SIM卡上的联系人导出到SD卡上
			dialog = null;
			savePersons = null;
			savePersons = new ArrayList<Person>();
			// No adapter means no contacts were ever loaded.
			if(myAdapter == null){
				return false;
			}
			HashMap<Integer,Boolean> isSelected = myAdapter.getIsSelected();//用于存放选中CheckBox复选框状态值的HashMap集合对象
			// Selection entries are read by the same positions as persons; get(i) is unboxed for
			// the comparison.
			for (int i = 0; i < persons.size(); i++) {
				if(isSelected.get(i) == true){
					savePersons.add(persons.get(i));
				}
			}
			if(savePersons.size()<1){
				Toast.makeText(SIMActivity.this, "请先选择要备份的联系人", Toast.LENGTH_SHORT).show();
			}else{
				// The flag is reset to 0 so that it matches the item checked by default in the
				// chooser.
				flag = 0;
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(SIMActivity.this);					
					builder.setTitle("联系人导出方式");
					builder.setSingleChoiceItems(new String[]{"新建导出文件","添加到已有文件"}, 0, new DialogInterface.OnClickListener() {						
						public void onClick(DialogInterface arg0, int position) {
							switch(position){
								case 0:
									flag = 0;
									break;
								case 1:
									flag = 1;
									break;
							}							
						}
					});
					builder.setPositiveButton("开始导出", new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface arg0, int arg1) {
							try{
								// Here dialog is the export chooser created below before show, not
								// the detail dialog.
								dialog.setTitle("正在处理中，请稍候.....");
								// Following the chooser's labels, flag 0 asks for a new export
								// file and 1 for adding to an existing file.
								result = service.saveSIMContactsToSD(savePersons,SIMActivity.this,flag);			
								Toast.makeText(SIMActivity.this, result, Toast.LENGTH_LONG).show();
							}catch(Throwable e){
								e.printStackTrace();
							}				
						}
					});
					builder.setNegativeButton("取消", null);
					dialog = builder.create();
					dialog.show();				
				} catch (Throwable e) {
					e.printStackTrace();				
				}				
			}			
		}else if(item.getItemId() == Menu.FIRST+2){//删除SIM卡上的联系人
			deletePersons = null;
			dialog = null;
			deletePersons = new ArrayList<Person>();
			if(myAdapter == null){
				return false;
			}
			HashMap<Integer,Boolean> isSelected = myAdapter.getIsSelected();//用于存放选中CheckBox复选框状态值的HashMap集合对象
			for (int i = 0; i < persons.size(); i++) {
				if(isSelected.get(i) == true){
					deletePersons.add(persons.get(i));
				}
			}
			if(deletePersons.size()<1){
				Toast.makeText(SIMActivity.this, "请先选择要删除的联系人", Toast.LENGTH_SHORT).show();
			}else{
				// The map is read again from the current adapter before the confirmation dialog is
				// built.
				isSelected = myAdapter.getIsSelected();
				if(isSelected.size()>0){
					AlertDialog.Builder builder = new AlertDialog.Builder(SIMActivity.this);					
					builder.setMessage("你确定要进行删除操作");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							try{
								dialog.setMessage("正在处理中，请稍候.....");
								// The chosen contacts are passed together with the full list, and
								// the list is reloaded afterwards.
								result = service.deleteContactsOnSIM(deletePersons,persons,SIMActivity.this);	
								Toast.makeText(SIMActivity.this, result, Toast.LENGTH_SHORT).show();
								initContact(null,service,data);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
					builder.setNegativeButton("取消", null);
					dialog = builder.create();
			        dialog.show();
				}
			}			
		}else if(item.getItemId() == Menu.FIRST+4){//将联系人导入到SIM卡上
			// The flag is reset to 0 so that it matches the default choice.
			flag = 0;
			dialog = null;
			final AlertDialog.Builder builder = new AlertDialog.Builder(SIMActivity.this);					
			builder.setTitle("导入到SIM方式");
			// Following the labels, choice 0 imports the phone's contacts and choice 1 imports SIM
			// contacts.
			builder.setSingleChoiceItems(new String[]{"手机联系人导入SIM卡","SIM卡联系人导入SIM卡"}, 0, new DialogInterface.OnClickListener() {								
				public void onClick(DialogInterface arg0, int position) {
					switch(position){
						case 0:
							flag = 0;
							break;
						case 1:
							flag = 1;
							break;
					}							
				}
			});
			builder.setPositiveButton("开始导入", new DialogInterface.OnClickListener() {						
				public void onClick(DialogInterface arg0, int arg1) {
					try{
						// dialog refers to the import chooser assigned below.
						dialog.setTitle("正在处理中，请稍候.....");
						result = service.inputContactsToSIM(SIMActivity.this,flag);			
						Toast.makeText(SIMActivity.this, result, Toast.LENGTH_SHORT).show();
						initContact(null,service,data);
					}catch(Throwable e){
						e.printStackTrace();
					}				
				}
			});
			builder.setNegativeButton("取消", null);
			dialog = builder.create();
	        dialog.show();
		}else if(item.getItemId() == Menu.FIRST+6){//增加联系人到SIM卡
			LayoutInflater mInflater = LayoutInflater.from(SIMActivity.this);	
			// A fresh layout is inflated for each add, so the fields start empty.
			final View add_view = mInflater.inflate(R.layout.add, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(SIMActivity.this);
			final EditText add_name = (EditText) add_view.findViewById(R.id.add_et_name);
			final EditText add_mobile = (EditText) add_view.findViewById(R.id.add_et_mobile);
			Button add_save = (Button) add_view.findViewById(R.id.add_btn_save);
			Button add_close = (Button) add_view.findViewById(R.id.add_btn_close);
			add_save.setOnClickListener(new View.OnClickListener() {				
				public void onClick(View arg0) {
					// Unlike the edit path, these values are not trimmed, so whitespace counts as
					// content.
					String name = add_name.getText().toString();
					String mobile = add_mobile.getText().toString();
					Matcher isNum = pattern.matcher(mobile);//使用正则表达式验证手机号码是否为数字
					if(!"".equals(name) && !"".equals(mobile)){//判断是否为空
						if(!isNum.matches()){
							Toast.makeText(SIMActivity.this, "手机号包含非数字", Toast.LENGTH_SHORT).show();	
						}else{
							// This local list shadows the persons field and holds only the new
							// contact.
							List<Person> persons = new ArrayList<Person>();
							Person person = new Person(name,mobile);
							persons.add(person);
							try {
								// The service's return value is not used here; the success toast
								// has fixed text.
								service.addContactsToSIM(persons,SIMActivity.this);
								add_dialog.dismiss();
								Toast.makeText(SIMActivity.this, "联系人添加成功", Toast.LENGTH_SHORT).show();
								initContact(null,service,data);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}else{
						Toast.makeText(SIMActivity.this, "姓名或手机号不能为空", Toast.LENGTH_SHORT).show();	
					}
				}
			});
			add_close.setOnClickListener(new View.OnClickListener() {					
				public void onClick(View arg0) {
					add_dialog.dismiss();					
				}
			});
			builder.setView(add_view);
			// add_dialog must be assigned before either button is pressed, because both listeners
			// dismiss it through this field.
			add_dialog = builder.create();
			add_dialog.show();			
		}
		// Every branch except the two early returns on a missing adapter falls through to the
		// superclass result.
		return super.onMenuItemSelected(featureId, item);
	}
	/**
	 * 捕捉按键事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the process, so the superclass handler is never reached for this key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("返回键");
			System.exit(0);			
		}
		return super.onKeyDown(keyCode, event);
	}	
}
