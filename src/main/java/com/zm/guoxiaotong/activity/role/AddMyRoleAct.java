/*
 * Runs the screen where a signed-in user links a child by choosing a school, grade, class and
 * relation and then submitting them. Typing in the school box or tapping the grade or relation
 * field starts a LoadDataTask; its reply comes back to the shared handler as a "what 21" message,
 * and the list it carries is shown in a DropDownSelectPopWindow. Picking an entry comes back to
 * the same handler as a "what 11" message that fills the field. The name-to-id maps and the
 * selected school id filled on the way are read by addMyRole for the final request. A school can
 * also come from AddSchoolActivity through onActivityResult.
 */
package com.zm.guoxiaotong.activity.role;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.application.MyApplication;
import com.zm.guoxiaotong.bean.GradeBean;
import com.zm.guoxiaotong.bean.School;
import com.zm.guoxiaotong.bean.TypeBean;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.popup.DropDownSelectPopWindow;
import com.zm.guoxiaotong.task.LoadDataTask;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.DataUtil;
import com.zm.guoxiaotong.util.StringUtils;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加子女
 */
public class AddMyRoleAct extends BaseActivity implements View.OnClickListener {

	private TextView BtnCity;
	private EditText BtnSchool,BtnStudent,BtnStudent_phone;
	private TextView BtnGrade,BtnClass,BtnRelation,BtnSubmit,BtnRole;
	private ScrollView page;

	private DropDownSelectPopWindow dropDownSelectPopWindow;
	
	private LoadDataTask loadDataTask;
	private String url_school,url_grade,url_addRole,url_relation;
	private String resultRequest = null;
	private CustomDialog loading,registerDialog;
	private Bundle bundle;
	
	/**
	 * One list serves every popup: it is cleared and refilled before each popup is built, so it
	 * holds only the entries of the popup opened last.
	 */
	private List<String> tempList;
	private List<School> schools;
	/**
	 * Set once a school has been picked, from the popup or from AddSchoolActivity; while set,
	 * typing does not start a new school search.
	 */
	private boolean pop_seleted_sure;
	
	private List<TypeBean> typeBeans;
	/**
	 * The three maps key ids by the display name shown in the popup, so when two entries share a
	 * name the one read last keeps its id.
	 */
	private Map<String,String> typeid;
	
	private List<GradeBean> gradeBeans;
	private Map<String,String> gradeid;
	
	// 选中的班级名称
	private String selected_className=null;
	
	/**
	 * Besides search results, this map also gets the school returned from AddSchoolActivity, so
	 * the grade lookup can find that school's id by name.
	 */
	private Map<String,String> schoolid;
	/**
	 * Together with schoolName, this is set only when a school is accepted. A school picked from
	 * the popup that already has a principal leaves both unset, so the submit check still fails.
	 */
	private String addSchoolId;
	private static final int REQUEST_CODE_ADD_SCHOOL = 0;
	private LinearLayout ll_add_school,relationLayout;
	private String schoolName;
	protected void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("该校已经开通国校通请与孩子班主任联系！");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						finish();
					}
				});
		builder.create().show();
	}
	/**
	 * Shown when the picked school already has a principal. Cancelling brings back the submit
	 * button that was hidden before the call; confirming closes the whole screen.
	 */
	private void showDialog1() {
		Dialog dialog = new Dialog(this, R.style.catDialog);
		View view = View.inflate(getApplicationContext(), R.layout.simple_dialog, null);
		TextView textView= (TextView) view.findViewById(R.id.title);
		textView.setText("该校已经开通国校通\n请联系你孩子的班主任！");
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				BtnSubmit.setVisibility(View.VISIBLE);
			}
		});
		view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_my_role);
		initView();
	}

	// 初始化控件
	private void initView() {
		ll_add_school = (LinearLayout) findViewById(R.id.ll_add_school);
		findViewById(R.id.iv_add_school).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.titleName)).setText("添加子女");

		page = (ScrollView) findViewById(R.id.page);
		BtnSchool = (EditText) findViewById(R.id.BtnSchool);
		BtnSchool.setOnClickListener(this);
		BtnGrade = (TextView) findViewById(R.id.BtnGrade);
		BtnGrade.setOnClickListener(this);
		BtnClass = (TextView) findViewById(R.id.BtnClass);
		BtnClass.setOnClickListener(this);
		BtnStudent = (EditText) findViewById(R.id.BtnStudent);
		BtnStudent_phone = (EditText) findViewById(R.id.BtnStudent_phone);
		BtnRelation = (TextView) findViewById(R.id.BtnRelation);
		BtnRelation.setOnClickListener(this);
		relationLayout = (LinearLayout)findViewById(R.id.relationshipLayout);
		BtnSubmit = (TextView) findViewById(R.id.BtnSubmit);
		BtnSubmit.setOnClickListener(this);
		initData();
	}

	private void initData(){
		loading = new CustomDialog(this, "数据加载中...");
		registerDialog = new CustomDialog(this, "提交中......");
		tempList = new ArrayList<String>();
		schools = new ArrayList<School>();
		schoolid = new HashMap<String, String>();
		gradeid = new HashMap<String, String>();
		typeid = new HashMap<String, String>();
		
		// The keyboard's search action starts a school lookup right away. Returning false lets the
		// editor go on with its default handling.
		BtnSchool.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				 if (actionId == EditorInfo.IME_ACTION_SEARCH) {  
	                 Map<String, String> pair = new HashMap<String, String>();
	             	pair.put("schoolName", BtnSchool.getText().toString().trim());
	             	url_school = "http://lbs.campus-service.example:8888/csCampus/basic/school.page";
	                 loadDataTask = new LoadDataTask(url_school, pair, handler, 0);
	                 loadDataTask.execute();
	                 loading.show();
		            }  
				return false;
			}
		});
		BtnSchool.addTextChangedListener(new TextWatcher(){
			private String lastText;  
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// beforeTextChanged always runs before afterTextChanged, so lastText is set when
				// the length check below compares against it.
				lastText = s.toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the box resets the screen: the submit button comes back, the add-school
				// row is hidden, and the next typed text may search again.
				if(TextUtils.isEmpty(s.toString())){
					BtnSubmit.setVisibility(View.VISIBLE);
					ll_add_school.setVisibility(View.GONE);
					// 标记还没有选择学校
					pop_seleted_sure = false;
				}
                // Only growing text starts a search, and only while no school is picked. Deleting
                // characters never queries; typing "A" then "AB" sends two requests.
                if (s.toString().length() > lastText.length()) {  
                if(!pop_seleted_sure){
                Log.d("lhq", "标记"+pop_seleted_sure);
                Map<String, String> pair = new HashMap<String, String>();
             	pair.put("schoolName", BtnSchool.getText().toString().trim());
             	url_school = "http://lbs.campus-service.example:8888/csCampus/basic/school.page";
                 loadDataTask = new LoadDataTask(url_school, pair, handler, 0);
                 loadDataTask.execute();
                 loading.show();
                }
		}
			}});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.BtnGrade:
			// The grade list needs the id of the school named in the box. That id is only known
			// once the name appears in schoolid, from a search result or from AddSchoolActivity.
			if(!StringUtils.isEmpty(BtnSchool.getText().toString().trim())&&schoolid.get(BtnSchool.getText().toString().trim())!=null){
				Map<String, String> pair = new HashMap<String, String>();
				pair.put("schoolId", schoolid.get(BtnSchool.getText().toString().trim()));
				url_grade = "http://lbs.campus-service.example:8888/csCampus/basic/classes.page";
				loadDataTask = new LoadDataTask(url_grade, pair, handler, 1);
				loadDataTask.execute();
				loading.show();
				DataUtil.hideKeyboard(this);
			}else{
				Toast.makeText(getApplicationContext(), "请选择学校！", Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		case R.id.BtnClass:
			if(StringUtils.isEmpty(BtnGrade.getText().toString().trim())){
				Toast.makeText(getApplicationContext(), "请选择年级！", Toast.LENGTH_SHORT).show();
				return;
			}else{
				tempList.clear();
				// Class names are fixed rather than fetched: "1班" to "15班". The popup's type 3
				// marks the pick as a class in the handler.
				for(int i=0;i<15;i++){
					tempList.add((i+1)+"班");
				}
					dropDownSelectPopWindow = new DropDownSelectPopWindow(
							this,tempList, 3, handler);
					dropDownSelectPopWindow.showPopupWindow(page);
			}
			break;
		case R.id.BtnRelation:
				Map<String, String> pair = new HashMap<String, String>();
				url_relation = "http://lbs.campus-service.example:8888/csCampus/basic/relation.page";
				loadDataTask = new LoadDataTask(url_relation, pair, handler, 2);
				loadDataTask.execute();
				loading.show();
				DataUtil.hideKeyboard(this);
			break;
		case R.id.BtnSubmit:
			Log.d("lhq", BtnClass.getText().toString().trim()+"=="+BtnStudent.getText().toString().trim()+"=="+BtnGrade.getText().toString().trim()+"=="+BtnGrade.getText().toString().trim()+"=="+BtnRelation.getText().toString().trim()+"=="+schoolName);
			// Submitting needs class, student name, grade, relation and an accepted school name.
			// The phone number is optional and is checked in addMyRole.
			if (!StringUtils.isEmpty(BtnClass.getText().toString().trim())
					&& !StringUtils.isEmpty(BtnStudent.getText().toString().trim())
					&& !StringUtils.isEmpty(BtnGrade.getText().toString().trim())
					&& !StringUtils.isEmpty(BtnRelation.getText().toString().trim())
					
					&& !StringUtils.isEmpty(schoolName)) {

				addMyRole();

			}else{
				Toast.makeText(this, "请完善资料", Toast.LENGTH_SHORT).show();
				return ;
			}
			break;
			case R.id.iv_add_school:
				// A school added there comes back through onActivityResult under
				// REQUEST_CODE_ADD_SCHOOL.
				Intent intent =new Intent(this,AddSchoolActivity.class);
				startActivityForResult(intent, REQUEST_CODE_ADD_SCHOOL);
				break;
		}
	}
	
	/**
	 * Turns the displayed grade and relation names back into ids through the maps filled by the
	 * popups. Then it sends the add request with tag 3, whose reply is handled in case 3 of the
	 * handler.
	 */
	private void addMyRole(){
		
		String gradeId = gradeid.get(BtnGrade.getText().toString().trim());
		String relationTypeId = typeid.get(BtnRelation.getText().toString().trim());
		
		Map<String,String> pair = new HashMap<String, String>();
		pair.put("className", selected_className);
		pair.put("schoolId", addSchoolId);
		pair.put("userId", Constants.Cache.USER_ID);
		pair.put("gradeId", gradeId);
		pair.put("relationId", relationTypeId+"");
		pair.put("userName", BtnStudent.getText().toString().trim());
		// A typed phone must pass DataUtil.isMobileNO and must differ from the signed-in user's
		// login name. Either failure shows a toast and sends nothing.
		if(BtnStudent_phone.getText().toString().trim().length()>0){
			if(!DataUtil.isMobileNO(BtnStudent_phone.getText().toString().trim())){
				Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
				return;
			}
			UserBean userbean = MyApplication.getUserbean(this);
			if(BtnStudent_phone.getText().toString().trim().equals(userbean.getLoginName())){
				Toast.makeText(this, "不能添加自己的号码", Toast.LENGTH_SHORT).show();
				return;
			}
			pair.put("phone", BtnStudent_phone.getText().toString().trim());
		}else{
			// With no phone typed, the current time in milliseconds is sent in the phone field.
			pair.put("phone", System.currentTimeMillis()+"");
		}
		
		Log.d("lhq", pair.toString());
		url_addRole = "http://lbs.campus-service.example:8888/csCampus/school/addRole.page";
		loadDataTask = new LoadDataTask(url_addRole, pair, handler, 3);
		loadDataTask.execute();
		loading.show();
	}
	
	/**
	 * Handles two kinds of message. "what 21" carries a server reply whose arg1 is the tag given
	 * to LoadDataTask: 0 school, 1 grade, 2 relation, 3 submit. "what 11" carries a popup pick
	 * whose arg1 is the popup type, arg2 the index in the list shown and obj the chosen text. A
	 * "what 22" message shows its result text as a toast and closes the loading dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 22:
				bundle = msg.getData();
				resultRequest = bundle.getString("resultRequest");
				Toast.makeText(AddMyRoleAct.this, resultRequest, Toast.LENGTH_SHORT)
						.show();
				loading.cancel();
				break;
			// The loading dialog is closed after every tagged reply, including ones whose JSON
			// fails to parse.
			case 21:
				switch (msg.arg1) {
				//学校
				case 0:
					loading.cancel();
					bundle = msg.getData();
					resultRequest = bundle.getString("resultRequest");
					try {
						JSONObject obj = new JSONObject(resultRequest);
						Log.d("lhq", "联网获取结果："+resultRequest);
						if(obj.getString("code").equals("0")){
							schools = new Gson().fromJson(obj.getString("school"),
									new TypeToken<List<School>>(){}.getType());
							tempList.clear();
							// Rebuilds the school list shown and the name-to-id map from the same
							// parsed list, so a pick's index arg2 points back into schools.
							for(School school:schools){
								tempList.add(school.getName());
								schoolid.put(school.getName(), school.getId()+"");
							}
							Log.d("lhq", "拿到数据"+tempList.toString());
							dropDownSelectPopWindow = new DropDownSelectPopWindow(
									AddMyRoleAct.this, tempList, 0, handler);
							dropDownSelectPopWindow.showPopupWindow(page);
						}else{
							Toast.makeText(AddMyRoleAct.this, (obj.get("msg").toString()),
									Toast.LENGTH_SHORT).show();
							// A reply with a non-zero code hides the submit button and shows the
							// add-school row, so the user can register the school by hand.
							BtnSubmit.setVisibility(View.GONE);
							ll_add_school.setVisibility(View.VISIBLE);
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				//年级
				case 1:
					bundle = msg.getData();
					resultRequest = bundle.getString("resultRequest");
					try {
						JSONObject obj_grade = new JSONObject(resultRequest);
						if(obj_grade.getString("code").equals("0")){
							gradeBeans = new Gson().fromJson(obj_grade.getString("grade"),
									new TypeToken<List<GradeBean>>(){}.getType());
							tempList.clear();
							for(GradeBean gradeBean:gradeBeans){
								tempList.add(gradeBean.getGradeName());
								gradeid.put(gradeBean.getGradeName(), gradeBean.getGradeId()+"");
							}
							dropDownSelectPopWindow = new DropDownSelectPopWindow(
									AddMyRoleAct.this, tempList, 1, handler);
							dropDownSelectPopWindow.showPopupWindow(page);
						}else{
							Toast.makeText(AddMyRoleAct.this, obj_grade.get("msg").toString(), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				//服务器端获取关系列表
				case 2:
					bundle = msg.getData();
					resultRequest = bundle.getString("resultRequest");
					try {
						JSONObject obj_relation = new JSONObject(resultRequest);
						if(obj_relation.getString("code").equals("0")){
							typeBeans = new Gson().fromJson(obj_relation.getString("relation"),
									new TypeToken<List<TypeBean>>(){}.getType());
							tempList.clear();
							for(TypeBean typeBean:typeBeans){
								tempList.add(typeBean.getTypeName());
								typeid.put(typeBean.getTypeName(), typeBean.getId()+"");
							}
							dropDownSelectPopWindow = new DropDownSelectPopWindow(
									AddMyRoleAct.this, tempList, 2, handler);
							dropDownSelectPopWindow.showPopupWindow(page);
						}else{
							Toast.makeText(AddMyRoleAct.this, "关系列表获取失败", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				//提交添加学生
				case 3:
					
					bundle = msg.getData();
					resultRequest = bundle.getString("resultRequest");
					try {
						JSONObject jsonObject = new JSONObject(resultRequest);
						Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
						// The server message is always shown; the screen closes only when the code
						// is "0".
						if(jsonObject.getString("code").equals("0")){
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				loading.cancel();
				break;
			case 11:
				bundle = msg.getData();
				switch (msg.arg1) {
				case 0:
					// The flag is raised before setText. setText fires the text watcher, and with
					// the flag unset the longer name would start another school search.
					pop_seleted_sure = true;
					BtnSchool.setText(msg.obj.toString());
					// schools.get(arg2) assumes the popup was built from the current schools list.
					// A newer search would replace that list and move the indices.
					if(!TextUtils.isEmpty(schools.get(msg.arg2).getPrincipal())){
						BtnSubmit.setVisibility(View.GONE);
						showDialog1();
						return;
					}
					addSchoolId = schools.get(msg.arg2).getId();
					schoolName = schools.get(msg.arg2).getName();
					// Locking the box keeps the chosen school fixed, so its name stays the key
					// used in schoolid.
					BtnSchool.setFocusable(false);
					BtnSchool.setEnabled(false);
					break;
				case 1:
					BtnGrade.setText(msg.obj.toString());
					break;
				case 2:
					BtnRelation.setText(msg.obj.toString());
					break;
				case 3:
					BtnClass.setText(msg.obj.toString());
					// The class is sent as its 1-based number, not its label. Picking "3班" at
					// index 2 stores "3".
					selected_className =(msg.arg2+1)+"";
					break;
				}
				break;
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// data is read without a null check, so a result of RESULT_OK is expected to carry
		// schoolId and schoolName. As in the popup path, the flag is set before setText so no
		// search starts.
		if(requestCode == REQUEST_CODE_ADD_SCHOOL && resultCode == RESULT_OK){
			addSchoolId = data.getStringExtra("schoolId");
			schoolName = data.getStringExtra("schoolName");
			schoolid.put(schoolName, addSchoolId);
			pop_seleted_sure = true;
			BtnSchool.setText(schoolName);
			//设置不可点击
			BtnSchool.setFocusable(false);
			BtnSchool.setEnabled(false);
			// Undoes the state left by a failed school search: the submit button is shown again
			// and the add-school row is hidden.
			BtnSubmit.setVisibility(View.VISIBLE);
			ll_add_school.setVisibility(View.GONE);
		}
	}
	// 屏蔽回车键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Enter is consumed here and not passed to the base class; all other keys go to the
		// default handling.
		if(KeyEvent.KEYCODE_ENTER == keyCode){
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
