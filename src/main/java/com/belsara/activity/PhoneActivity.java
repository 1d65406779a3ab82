/*
 * Lists the phone's contacts with checkboxes and offers an options menu to refresh, delete or
 * export the ticked ones, import contacts, and add a new contact. Tapping a row opens a detail
 * dialog that can switch between read-only and editable, then save or delete that contact.
 * initContact reloads persons through ContactService and refills data for a new MyAdapter, so
 * adapter positions and persons indexes stay aligned. One dialog field is shared by every flow,
 * and its button listeners read it only at click time. The flag and status fields carry choices
 * from a dialog to the action that uses them.
 */
package com.belsara.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.belsara.adapter.MyAdapter;
import com.belsara.constant.Constant;
import com.belsara.domain.Address;
import com.belsara.domain.Person;
import com.belsara.service.ContactService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手机联系人管理
 *
 */
public class PhoneActivity extends Activity {
	
	/* 
	 * 联系人姓名
	 *
	 */
	private EditText et_name = null;
	
	/**
	 * 联系人手机号码
	 */
	private EditText et_mobilephone = null;
	
	/*
	 * 联系人家庭即固定电话
	 */
	private EditText et_homephone = null;
	
	/*
	 * 联系人地址
	 */
	private EditText et_address = null;
	
	/**
	 * 联系人的email地址
	 */
	private EditText et_email = null;
	
	//-------------------------------联系人地址的成员变量---------------------------
	
	/**
	 * 省
	 */
	private EditText et_province = null;
	
	/**
	 * 市或县
	 */
	private EditText et_city = null;
	
	/**
	 * 街区
	 */
	private EditText et_street = null;
	
	/*
	 * 邮政编码
	 */
	private EditText et_postCode = null;
	
	
	
	//-------------------------Button按钮按照功能划分的成员变量-------------------
	/**
	 * 修改联系人信息按钮，相当于编辑按钮
	 */
	private Button btn_modify = null;
	
	/**
	 * 删除联系人按钮
	 */
	private Button btn_delete = null;
	
	/**
	 * 返回按钮，返回当前联系人所在的页面
	 */
	private Button btn_return = null;
		
	/**
	 * 标识修改按钮的状态从编辑至保存之间切换
	 * status = -1 编辑状态，status = 0 保存状态
	 */
	private int status = -1;
	

	/**
	 * 正则表达式的模式定义
	 */
	private Pattern pattern = Pattern.compile("[0-9]*"); 
	
	/*
	 * 装载HashMap<String,Object>的集合，用来传给MyAdapter
	 */
	private List<HashMap<String, Object>> data = null;
	
	/**
	 * 装载Person对象 的集合 封装联系人的信息
	 */
	private List<Person> persons = null;
	
	/**
	 * 需要进行备份或导入到的号码
	 */
	private List<Person> savePersons = null;
	
	/**
	 * 需要删除的联系人的集合
	 */
	private List<Person> deletePersons = null;
	
	/**
	 * ListView组件，用来显示手机联系人
	 */
	private ListView listView = null;
	
	/*
	 * 联系人操作的之业务逻辑
	 */
	private ContactService service = null;
	
	/**
	 * 联系人自定义适配器,用来为ListView组件设置每项内容
	 */
	private MyAdapter myAdapter = null;
	
	/**
	 * checkBox 全选或全反选
	 */
	private CheckBox phone_checkBox = null;

	/**
	 * SIM卡导入，手机号导入到SD卡上
	 */
	private int flag = 0;
	
	/**
	 * 联系人导入或导出，以及联系人添加、修改、删除之后，操作是否成功的显示
	 */
	private String result = null;
	
	/**
	 * 用来显示每个联系人详细信息的对话框
	 * 监听退出按钮
	 */
	private AlertDialog dialog = null;
	
	/**
	 * 点击电话按钮之后，用来显示详细信息的view控件
	 */
	private View addView = null;
	
	
	/**
	 * Sets the layout and looks up the checkbox and list before initContact runs, because
	 * initContact writes into listView and phone_checkBox. data must also exist first, since
	 * initContact adds rows to it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.phone);
	    //获取全选-反全选checkBox
	    phone_checkBox = (CheckBox) findViewById(R.id.phone_checkBox);
	    
	    //获取显示联系人的lsitView
	    listView = (ListView) findViewById(R.id.listView);
	    // Created once here; each later reload clears this same list and refills it.
	    data = new ArrayList<HashMap<String,Object>>();
	    //业务逻辑service
	    service = new ContactService();
	    //初始化联系人
	    initContact(null, service,data);
	}

	
	
	//-----------------------------------显示联系人功能自定义菜单的实现----------------------	
	/*
	 * 创建手机联系人自定义菜单
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Each item's Constant id is also passed as its order value, so the menu is sorted by
		// those constants.
		menu.add(Constant.GROUP,Constant.EXIT,Constant.EXIT,"退出");
		menu.add(Constant.GROUP,Constant.FLASH,Constant.FLASH,"刷新");
		menu.add(Constant.GROUP,Constant.DELETE,Constant.DELETE,"删除");
		menu.add(Constant.GROUP,Constant.OUTPUT,Constant.OUTPUT,"导出到SD卡上\t");
		menu.add(Constant.GROUP,Constant.INPUT_PHONE,Constant.INPUT_PHONE,"导入到手机上");		
		menu.add(Constant.GROUP,Constant.ADDTOPHONE,Constant.ADDTOPHONE,"增加联系人到手机");
		return super.onCreateOptionsMenu(menu);
	}
	
	/*
	 * 实现自定义菜单的功能
	 * (non-Javadoc)
	 * @see android.app.Activity#onMenuItemSelected(int, android.view.MenuItem)
	 */
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {		
		//刷新功能
		if(item.getItemId() == Constant.FLASH){
			//业务逻辑重新把数据库中的值查询
			initContact(null, service, data);
			Toast.makeText(PhoneActivity.this, "刷新完成", Toast.LENGTH_SHORT).show();
		//退出功能	
		}else if (item.getItemId() == Constant.EXIT) {
			// Ends the whole process instead of finishing the Activity.
			System.exit(0);
		//导出到SD卡上之功能	
		}else if (item.getItemId() == Constant.OUTPUT) {
			// Export keeps each index i whose adapter selection entry is true. This works because
			// persons and the adapter rows are built from the same query in initContact. For
			// example, with three contacts and rows 0 and 2 ticked, savePersons holds persons 0
			// and 2.
			savePersons = null;
			dialog = null;	
			savePersons = new ArrayList<Person>();
			//首先获得适配器中选中的内容
			if(myAdapter == null){
				// myAdapter stays null only when initContact never reached the line that builds
				// it, for example when the first query threw.
				Toast.makeText(PhoneActivity.this, "对不起你没有联系人，无法导出", Toast.LENGTH_SHORT).show();
				return false;
			}
			HashMap<Integer, Boolean> isSelected = myAdapter.getIsSelected();			
			for (int i = 0; i < persons.size(); i++) {
				if (isSelected.get(i)) {
					savePersons.add(persons.get(i));
				}
			}	
			if(savePersons.size() < 1){
				Toast.makeText(PhoneActivity.this, "请先选择要备份的联系人", Toast.LENGTH_SHORT).show();
			}else{
				// Reset to 0 so it matches the choice that is pre-checked (index 0) below;
				// otherwise it would keep the value from an earlier dialog.
				flag = 0;
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("联系人导出方式");
				// The chosen position is copied straight into flag: 0 for a new export file, 1 to
				// append to an existing file. flag is then passed as the third argument of
				// savePhoneContactsToSD.
				builder.setSingleChoiceItems(new String[]{"新建导出文件","添加到已有文件"}, 0, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int position) {
						switch (position) {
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
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						try {
							// dialog is read when the button is pressed, and by then it holds the
							// dialog created just below.
							dialog.setTitle("正在处理中，请稍候.....");
							result = service.savePhoneContactsToSD(savePersons, PhoneActivity.this, flag);
							Toast.makeText(PhoneActivity.this, result, Toast.LENGTH_LONG).show();
						} catch (Throwable e) {
							// Failures are only printed, so the user sees no toast when the export
							// throws.
							e.printStackTrace();
						}
					}
				});
				builder.setNegativeButton("取消", null);
				dialog = builder.create();
				dialog.show();		
			}			
		//删除联系人	
		}else if (item.getItemId() == Constant.DELETE) {
			// Delete first gathers ticked contacts the same way export does, only to check that at
			// least one is selected.
			deletePersons = null;
			deletePersons = new ArrayList<Person>();
			dialog = null;
			//首先获得适配器中选中的内容
			if(myAdapter == null){
				Toast.makeText(PhoneActivity.this, "对不起你没有联系人，无法删除", Toast.LENGTH_SHORT).show();
				return false;
			}			
			HashMap<Integer, Boolean> isSelected = myAdapter.getIsSelected();			
			for (int i = 0; i < persons.size(); i++) {
				if (isSelected.get(i)) {
					deletePersons.add(persons.get(i));
				}
			}
			if(deletePersons.size() < 1){
				Toast.makeText(PhoneActivity.this, "请先选择要删除的联系人", Toast.LENGTH_SHORT).show();
			}else{
				// The selection is gathered again, this time iterating up to the selection map's
				// size. Calling clear() first keeps any contact from being added twice.
				isSelected = myAdapter.getIsSelected();
				if (isSelected.size() > 0) {
					deletePersons.clear();//重新收集选中的联系人，每个只加入一次
					for (int i = 0; i < isSelected.size(); i++) {
						if (isSelected.get(i)) {
							deletePersons.add(persons.get(i));
						}
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("你确定要进行删除操作");
					builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							try {
								dialog.setMessage("正在处理中，请稍候.....");
								result = service.deleteContactsOnPhone(
										deletePersons, PhoneActivity.this);
								// After deleting, the list is reloaded so that persons, data and
								// the adapter no longer hold removed contacts. The new adapter
								// also starts with a fresh selection map.
								Toast.makeText(PhoneActivity.this, result,Toast.LENGTH_SHORT).show();
								//进行重置的界面
								initContact(null, service, data);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}						
					});
					builder.setNegativeButton("取消", null);
					dialog = builder.create();
					dialog.show();
				}
			}
			/*
			 * 此处功能手机导入手机
			 */				
		}else if (item.getItemId() == Constant.INPUT_PHONE) {
			// Reset to match the default choice. Going by the option labels, 0 imports phone
			// contacts into the phone and 1 imports SIM contacts.
			flag = 0;
			dialog = null;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("导入到SIM方式");
			builder.setSingleChoiceItems(new String[] { "手机联系人导入手机","SIM卡联系人导入手机" }, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int position) {
					switch (position) {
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
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					try {
						dialog.setTitle("正在处理中，请稍候.....");						
						// The service reads flag at click time, so it gets whichever option was
						// selected last.
						result = service.inputContactsToPhone(PhoneActivity.this, flag);
						Toast.makeText(PhoneActivity.this, result,Toast.LENGTH_SHORT).show();
						initContact(null, service, data);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			});
			builder.setNegativeButton("取消", null);
			dialog = builder.create();
			dialog.show();	
			//手机中增加联系人信息
		}else if(item.getItemId() == Constant.ADDTOPHONE){			
			// The form's listeners are attached before dialog is assigned. This is fine because
			// they read the field only when clicked, after the dialog is shown.
			LayoutInflater inflater = LayoutInflater.from(this);
			View addPhoneView = inflater.inflate(R.layout.addphone, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			//---------------获取来添加联系对话框中的各组件----------------------
			final EditText add_et_name = (EditText)addPhoneView.findViewById(R.id.addphone_et_name);
			final EditText add_et_mobilephone = (EditText)addPhoneView.findViewById(R.id.addphone_et_mobilephone);
			final EditText add_et_homephone = (EditText)addPhoneView.findViewById(R.id.addphone_et_homephone);
			final EditText add_et_email = (EditText)addPhoneView.findViewById(R.id.addphone_et_email);
			final EditText add_et_province = (EditText)addPhoneView.findViewById(R.id.addphone_et_province);
			final EditText add_et_city = (EditText)addPhoneView.findViewById(R.id.addphone_et_city);
			final EditText add_et_street = (EditText)addPhoneView.findViewById(R.id.addphone_et_street);
			final EditText add_et_postCode = (EditText)addPhoneView.findViewById(R.id.addphone_et_postCode);
			final Button add_btn_save = (Button)addPhoneView.findViewById(R.id.addphone_btn_save);
			final Button add_btn_close = (Button)addPhoneView.findViewById(R.id.addphone_btn_close);
			//---------------------------------------------------------------------------------
			
			/*
			 * 按钮监听
			 */
            add_btn_save.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					/*
					 * 判断联系人姓名和联系人电话是否为空
					 */
					String name = add_et_name.getText().toString().trim();
					String mobilePhone = add_et_mobilephone.getText().toString().trim();		
					// matches() requires the whole string to be digits. For example, "13800"
					// passes and "138-00" fails. An empty string also matches, which is why both
					// fields are checked for emptiness first.
					Matcher isNum = pattern.matcher(mobilePhone);
					if (!"".equals(name) && !"".equals(mobilePhone)) {
						if(!isNum.matches()){
							Toast.makeText(PhoneActivity.this,"手机号包含非数字",Toast.LENGTH_SHORT).show();
						}else{
							String homePhone = add_et_homephone.getText().toString().trim();
							String email = add_et_email.getText().toString().trim();
							String province = add_et_province.getText().toString().trim();
							String city = add_et_city.getText().toString().trim();
							String street = add_et_street.getText().toString().trim();
							String postCode = add_et_postCode.getText().toString().trim();
							
							Person newPerson = new Person(name,mobilePhone);
							newPerson.setHomePhone(homePhone);
							newPerson.setEmail(email);
							//判断地址是否为空			
							if (!"".equals(province) || !"".equals(city)
									|| !"".equals(street)
									|| !"".equals(postCode)) {
								// An Address is attached only when at least one of the four fields
								// is non-empty. Note that the constructor takes city before
								// province.
								Address otherAddress = new Address(city, province,street, postCode);
								newPerson.setOtherAddress(otherAddress);
							}
							//封装信息到联系人手机号码
							savePersons = null;
							// savePersons is reused as a one-element list, because
							// addContactsToPhone takes a list.
							savePersons = new ArrayList<Person>();
							savePersons.add(newPerson);
							//添加到手机上
							try {
								result = service.addContactsToPhone(savePersons,PhoneActivity.this);
								// The form closes only after the add returns. If the add throws,
								// the dialog stays open and the error is only printed.
								dialog.dismiss();
								Toast.makeText(PhoneActivity.this, result,Toast.LENGTH_SHORT).show();
								initContact(null, service, data);
							} catch (Exception e) {
								e.printStackTrace();
							}	
						}
					}else {
						Toast.makeText(PhoneActivity.this,"姓名或手机号不能为空",Toast.LENGTH_SHORT).show();
					}					
				}
			});
			add_btn_close.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			builder.setView(addPhoneView);
			dialog = builder.create();
			dialog.show();
		}
		// Every branch except the two early no-contact returns ends here and defers to the
		// superclass.
		return super.onMenuItemSelected(featureId, item);		
	}	
	//-----------------------------------显示联系人具体信息部分----------------------	
	/*
	 * 联系人内容展现，同时得到联系人详细信息，及联系人的监听事件
	 */
	private void initContact(String name, ContactService service,List<HashMap<String, Object>> data) {
		// persons and data are cleared in place before the query. persons is then replaced by the
		// list the service returns. Every caller in this class passes null for name.
		if(persons != null)
			persons.clear();
		if(data != null)
			data.clear();
		try {
			 // If the query throws, data stays empty while persons keeps its cleared old list (or
			 // null on the first call). The previous adapter and listener are left on the list
			 // view.
			 persons = service.queryAllContactFromPhone(getApplicationContext(), name);
			for (Person person : persons) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("name", person.getName());
				map.put("mobile", person.getMobilePhone());
				data.add(map);
			}
			//自定义数据适配器
			myAdapter = new MyAdapter(getApplicationContext(),data,R.layout.item, new String[] { "name", "mobile" }, new int[] {R.id.name, R.id.mobile });
			// Each reload builds a new adapter, so every row starts unticked. Rows bind "name" and
			// "mobile" to R.id.name and R.id.mobile.
			listView.setAdapter(myAdapter);
			//每个item的点击事件
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,	int position, long id) {
						//根据位置取得对应的联系人
						
						final Person oldPerson = persons
								.get(position);
						//讲信息匹配到正确的位置 初始化，并显示联系人的详细信息
						initAddView(oldPerson);
						// initAddView has already rebound the et_ and btn_ fields to this dialog's
						// fresh view, so the listeners attached next act on the detail dialog
						// being shown.
						dialog.show();
						//编辑按钮的监听事件
						btn_modify.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								//将各个组件置为可编辑状态
								if (status == -1) {
									// status starts at -1 (read-only). The first click passes -1
									// to initComponentStatus, which enables the fields; the label
									// becomes save and status becomes 0. The second click
									// validates and saves, then the finally block passes 0, which
									// disables the fields, and status returns to -1.
									btn_delete.setEnabled(false);									
									initComponentStatus(status);
									//编辑按钮为保存按钮
									btn_modify.setText("保存");
									status = status + 1;
								} else {
									String name = et_name.getText().toString().trim();
									String mobilePhone = et_mobilephone.getText().toString().trim();		
									Matcher isNum = pattern.matcher(mobilePhone);
									if (!"".equals(name) && !"".equals(mobilePhone)) {
										if(!isNum.matches()){
											Toast.makeText(PhoneActivity.this,"手机号包含非数字",Toast.LENGTH_SHORT).show();
										}else{
											String homePhone = et_homephone.getText().toString().trim();
											String email = et_email.getText().toString().trim();
											String province = et_province.getText().toString().trim();
											String city = et_city.getText().toString().trim();
											String street = et_street.getText().toString().trim();
											String postCode = et_postCode.getText().toString().trim();
											Person newPerson = new Person(name,mobilePhone);
											//id必须取出来，否则更新信息找不Person表中的联系人id
											newPerson.setId(oldPerson.getId());
											newPerson.setEmail(email);
											newPerson.setHomePhone(homePhone);
											//判断地址是否为空			
											if (!"".equals(province) || !"".equals(city)
													|| !"".equals(street)
													|| !"".equals(postCode)) {
												Address otherAddress = new Address(city, province,street, postCode);
												newPerson.setOtherAddress(otherAddress);
											}	
											try {
												// The detail dialog stays open after a successful
												// save, showing the edited values, while the list
												// behind it is reloaded.
												result = service.modifyContactsOnPhone(newPerson, PhoneActivity.this);	
												Toast.makeText(PhoneActivity.this, result,Toast.LENGTH_SHORT).show();
												initContact(null, service, data);
											} catch (Exception e) {
												e.printStackTrace();
											}finally{
												
												//将组件恢复为不可编辑状态，status变回-1
												initComponentStatus(status);	
												// Runs only once validation has passed, so a
												// rejected name or phone number leaves the dialog in
												// edit mode.
												btn_delete.setEnabled(true);
												btn_modify.setText("修改");
												status = status - 1;
											}					
										}
									} else {
										Toast.makeText(PhoneActivity.this,"姓名或手机号不能为空",Toast.LENGTH_SHORT).show();
									}
								}
							}
						});
						//返回按钮监听事件
						btn_return.setOnClickListener(new View.OnClickListener() {							
							@Override
							public void onClick(View arg0) {
								
								//把addView置空
								addView = null;
								// Closes the detail dialog. Its fields stay bound until the next
								// row is tapped.
								dialog.dismiss();
							}
						});
						//删除按钮监听事件
						btn_delete.setOnClickListener(new View.OnClickListener() {							
							@Override
							public void onClick(View arg0) {	
								// Delete is disabled while editing, so this guard ignores the
								// button while the form is in edit mode.
								if(btn_delete.isEnabled()){
									AlertDialog.Builder builder = new AlertDialog.Builder(PhoneActivity.this);
									builder.setMessage("你确定要进行删除操作");
									builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0, int arg1) {
											try {
												deletePersons = null;
												deletePersons = new ArrayList<Person>();
												deletePersons.add(oldPerson);
												// Reuses the bulk-delete service call with a
												// one-element list holding the contact whose dialog
												// is open.
												result = service.deleteContactsOnPhone(deletePersons,PhoneActivity.this);
												//刷新显示联系人
												initContact(null, service, data);
												// The dialog field still refers to the detail
												// dialog, because the confirm dialog was shown
												// without being stored in it.
												dialog.dismiss();
												//由于被删除了，所以把addView致空
												addView = null;
												Toast.makeText(PhoneActivity.this, result,Toast.LENGTH_SHORT).show();
											} catch (Exception e) {
												e.printStackTrace();
											}
										}						
									});
									builder.setNegativeButton("取消", null);
									builder.create().show();
								}
							}
						});	
					}
			});			
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
		if(persons != null && persons.size() <= 0){
			// When the list is empty, the select-all listener is not attached. A null persons,
			// left by a failed first query, takes the else branch instead.
			Toast.makeText(this, "联系人为空，请尝试刷新！", Toast.LENGTH_SHORT).show();
		}else{
			phone_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean isCheck) {
					// 点击了全选或全反选之后，状态需要保存
					HashMap<Integer, Boolean> isSelected = myAdapter.getIsSelected();	
					if(isCheck == true){
						for(int i=0;i<isSelected.size();i++){
							if(!isSelected.get(i)){
								myAdapter.setIsSelected(i, true);
								myAdapter.notifyDataSetChanged();
							}
						}
					}else{
						for(int i=0;i<isSelected.size();i++){
							if(isSelected.get(i)){
								myAdapter.setIsSelected(i, false);
								myAdapter.notifyDataSetChanged();
							}
						}
					}
				}
			});
		}	
	}
	
	/**
	 * 当键盘上的返回按钮被按下的时候，退出程序
	 * (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// The Back key ends the whole process rather than just closing this screen.
		if(keyCode==KeyEvent.KEYCODE_BACK){
				System.out.println("返回键");
				System.exit(0);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/*
	 * 初始化电话图标的弹出的内容  -----联系人详细信息内容的实现------------------------
	 * 同时对于对话框的内容进行监听的设置
	 */
	private void initAddView(Person person){
		// A fresh info layout is inflated for every tap, and every detail field is rebound to it.
		// status is reset to -1 so that the first press of the modify button enters edit mode.
		dialog = null;
		addView = LayoutInflater.from(this).inflate(R.layout.info, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		et_name = (EditText) addView.findViewById(R.id.et_name);
		et_mobilephone = (EditText) addView.findViewById(R.id.et_mobilephone);
		et_homephone = (EditText) addView.findViewById(R.id.et_homephone);
		et_address = (EditText) addView.findViewById(R.id.et_address);
		et_email = (EditText) addView.findViewById(R.id.et_email);
		
		et_province = (EditText) addView.findViewById(R.id.et_province);
		et_city = (EditText) addView.findViewById(R.id.et_city);
		et_street = (EditText) addView.findViewById(R.id.et_street);
		et_postCode = (EditText) addView.findViewById(R.id.et_postCode);
		
		btn_modify = (Button) addView.findViewById(R.id.btn_modify);
		btn_delete = (Button) addView.findViewById(R.id.btn_delete);
		btn_return = (Button) addView.findViewById(R.id.btn_return);
		status = -1;
		et_name.setText(person.getName());
		et_mobilephone.setText(person.getMobilePhone());
		et_email.setText(person.getEmail());
		et_homephone.setText(person.getHomePhone());
		//联系人地址
		et_address.setText(person.getAddress());
		//讲商务地址信息放入各个组件，之后做处理
		if(person.getOtherAddress() != null){
			// When the contact has no other address, these four fields keep the layout's defaults.
			et_province.setText(person.getOtherAddress().getProvince());
			et_city.setText(person.getOtherAddress().getCity());
			et_street.setText(person.getOtherAddress().getStreet());
			et_postCode.setText(person.getOtherAddress().getPostCode());
		}
		//进行布局状态初始化
		initComponentStatus(0);
		//对话框的监听事件 顺便将addView置空
		builder.setView(addView);
		// The dialog is created but not shown; the item-click handler shows it.
		dialog = builder.create();
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {			
			@Override
			public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {				
				// Any key event on the dialog clears addView. Returning false lets the dialog
				// still handle the key as usual, so Back still closes it.
				addView = null;
				System.out.println("PhoneActivity:返回键");
				return false;
			}
		});
	}
	
	/**
	 * 对联系人详细信息组件的状态进行初始化
	 * @param status
	 */
	private void initComponentStatus(int status){
		// -1 enables the eight editable fields and 0 disables them; any other value changes
		// nothing. Callers pass status before updating it, so -1 means entering edit mode and 0
		// means leaving it.
		if(status == -1){
			et_name.setEnabled(true);
			et_mobilephone.setEnabled(true);
			et_homephone.setEnabled(true);			
			et_email.setEnabled(true);
			
			et_province.setEnabled(true);
			et_city.setEnabled(true);
			et_street.setEnabled(true);
			et_postCode.setEnabled(true);
		}else if(status == 0){
			et_name.setEnabled(false);
			et_mobilephone.setEnabled(false);
			et_homephone.setEnabled(false);			
			et_email.setEnabled(false);
			et_province.setEnabled(false);
			et_city.setEnabled(false);
			et_street.setEnabled(false);
			et_postCode.setEnabled(false);
		}
	}
	
}
