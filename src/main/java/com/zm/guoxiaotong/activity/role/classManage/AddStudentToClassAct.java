/*
 * Collects a new student's name, gender, birth date and optional phone number, then posts them to
 * add the student to the class taken from the "role" intent extra. On success it opens
 * AddGuardianAct with the returned studentId. The gender and date pickers report back through the
 * shared handler (what 11 and 12), and the add request's reply is handled there as what 21.
 * Guardian relation types are fetched in the background at start and fed to the relationship
 * popup. The isExit flag, set when the user confirms saving from the back-button dialog, makes a
 * successful add close the screen instead of moving on to the guardian step.
 */
package com.zm.guoxiaotong.activity.role.classManage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.SelectRelationshipAdapter;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.bean.TypeBean;
import com.zm.guoxiaotong.popup.DateTimePickerPopWindow;
import com.zm.guoxiaotong.popup.DropDownSelectPopWindow;
import com.zm.guoxiaotong.popup.SelectRelationshipPopupWindow;
import com.zm.guoxiaotong.task.LoadDataTask;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.DataUtil;
import com.zm.guoxiaotong.util.DateUtils;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加学生界面
 */
public class AddStudentToClassAct extends BaseActivity implements View.OnClickListener{
    
    private Bundle bundle;
    /**
     * Both this and bundle are overwritten by each what 21 or 22 message the handler receives.
     */
    private  String resultRequest = null;
    
    /** 顶端标题控件 */
    private TextView titleName;
    
    /** 标题栏 返回ImageView */
    private ImageView back;
    
    /** 学生信息 */
    private EditText studentNameInput;//学生姓名
    /**
     * Shows only the chosen label; the gender code actually sent to the server is kept in sex_tag.
     */
    private TextView studentSexInput;//学生性別
    private TextView studentBirthDayInput;//出生日期
    private EditText studentTelephoneInput;//手機号碼
    
    /** 监护人关系显示控件 */
    private TextView relationshipInput;
    
    /** 可选类型 */
    private List<TypeBean> typeBeans;
    
    /** 添加按钮 */
    private TextView BtnAdd;
    
    /** 选择关系适配器 */
    private SelectRelationshipAdapter selectRelationshipAdapter;
    
    /** 选择关系弹出窗口 */    
    private SelectRelationshipPopupWindow selectRelationshipPopupWindow;
    
    /** 添加学生任务 */
    private LoadDataTask addStudentTask;
    
    /** 性别列表 */
    private List<String> list_sex=null;
    
    /** 结束时间 */
    private String initEndDateTime = null; 
    
    /** 性别字段状态码*/
    private String sex_tag = null;
    
    /** 出生时间 */
    private String birthDay = null;
    
    /** 性别下拉列表 */
    private DropDownSelectPopWindow dropDownSelectPopWindow;
    
    /** 时间选择控件 */
    private DateTimePickerPopWindow dateTimePickerPopWindow;
    
    /** 学生监护人关系类型 */
    private int relationTypeId;
    
    /** 注册dailog */
    private CustomDialog registerDialog;
    
    /** 输入法管理器*/
    private InputMethodManager imm;
    
    /**
     * Root layout used as the anchor view for the gender and date popups.
     */
    private LinearLayout ll_add_student_to_class;
    
    /**
     * Read from the "role" extra; addStudent sends its classId, and it is forwarded to
     * AddGuardianAct.
     */
    private RoleInfoBean roleInfoBean;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_student_to_class);
        initView();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Request code 0 is the guardian screen started from the handler. Result 1009 or 1008 both
    	// report result 2 to this screen's caller and close it.
    	if (requestCode == 0 && resultCode == 1009)
    	{
        	setResult(2);
            finish();
		}
    	else if (requestCode == 0 && resultCode == 1008) {
            setResult(2);
            finish();
		}
    }
    
    /** 页面初始化  */
    private void initView()
    {   
        // Used to hide the soft keyboard before a popup opens, so the keyboard does not cover it.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shown once an add request starts and cancelled when the handler gets case 21 or 22.
        registerDialog = new CustomDialog(this, "提交中......");
        
        titleName = (TextView) findViewById(R.id.titleName);
        back = (ImageView) findViewById(R.id.back);
        
        studentNameInput = (EditText) findViewById(R.id.studentNameInput);
        studentSexInput = (TextView) findViewById(R.id.studentSexInput);
        studentBirthDayInput = (TextView) findViewById(R.id.studentBirthDayInput);
        studentTelephoneInput = (EditText) findViewById(R.id.studentTelephoneInput);
        
        BtnAdd = (TextView) findViewById(R.id.BtnAdd);
        
        ll_add_student_to_class = (LinearLayout) findViewById(R.id.ll_add_student_to_class);
        
        
        titleName.setText("添加学生");
        
        // Must be present: addStudent calls getClassId on it without a null check.
        roleInfoBean = (RoleInfoBean) getIntent().getSerializableExtra("role");
        
        
        studentSexInput.setOnClickListener(this);
        studentBirthDayInput.setOnClickListener(this);
        back.setOnClickListener(this);
        BtnAdd.setOnClickListener(this);
        initData();
    }
     
    /** 数据初始化 */
    private void initData()
    {
        // This one list instance is shared by the adapter and the popup, so filling it in
        // GetTypesAsync updates both.
        typeBeans = new ArrayList<TypeBean>();
        
        selectRelationshipAdapter = new SelectRelationshipAdapter(typeBeans, getApplicationContext());
        
        // The popup's Select callback writes the chosen relation's name to relationshipInput and
        // its id to relationTypeId.
        selectRelationshipPopupWindow = new SelectRelationshipPopupWindow(  AddStudentToClassAct.this, typeBeans, 
                new SelectRelationshipPopupWindow.Select()
                {
                    @Override
                    public void select(TypeBean typeBean)
                    {
                        relationshipInput.setText(typeBean.getTypeName());
                        relationTypeId = typeBean.getId();
                    }
                }
                ,
                selectRelationshipAdapter 
        );
        
        getTypes(); 
    }

    /** 获取类型 */
    private void getTypes() {
        // Cleared first so calling this again does not append duplicate relation types.
        typeBeans.clear();
        
        // The request carries no parameters.
        Map<String, String> pair = new HashMap<String, String>();
        
        GetTypesAsync getTypesAsync = new GetTypesAsync();
        getTypesAsync.execute(pair);
    }
    
    /** 获取类型异步线程类 */
    class GetTypesAsync extends AsyncTask<Map<String, String>, Integer, String>
    {
        @Override
        protected void onPreExecute()
        {
            
        }
        
        @Override
        protected String doInBackground(Map<String, String>... params)
        {
            // Stays null if doPost throws; onPostExecute then leaves the list empty.
            String res = null;
            
            try
            {
                res = NetWorkUtil.doPost("http://api.campus.example:8888/csCampus/basic/relation.page", params[0]);
            } 
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
            return res;
        }

        @Override
        protected void onPostExecute(String result)
        {
            try
            {
                if(result != null)
                {
                    JSONObject jsonObject = new JSONObject(result);
                    
                    // The code is compared as the string "0"; any other code is ignored with no
                    // message.
                    if(jsonObject.getString("code").equals("0"))//success
                    {
                        JSONArray relation = jsonObject.getJSONArray("relation");
                        for(int i = 0; i < relation.length(); ++i)
                        {
                            JSONObject object = relation.getJSONObject(i);
                            
                            TypeBean typeBean = new TypeBean();
                            // A missing "id" or "typeName" throws JSONException and jumps to the
                            // catch. Items added so far stay in typeBeans, but the two refresh
                            // calls below are skipped.
                            typeBean.setId(object.getInt("id"));
                            typeBean.setTypeName(object.getString("typeName"));
                            typeBeans.add(typeBean);
                        }
                        
                        selectRelationshipAdapter.refresh(typeBeans);
                        selectRelationshipPopupWindow.refresh(typeBeans, 0);
                    }
                }
            } 
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    //创建添加学生线程
    private void addStudent(){
    	// The map is built before validation. If validation fails it is only logged at the end of
    	// the method.
    	Map<String, String> pair = new HashMap<String, String>();
        pair.put("classId", roleInfoBean.getClassId());
        pair.put("userId", Constants.Cache.USER_ID);
        pair.put("userName", studentNameInput.getText().toString().trim());
        pair.put("birthday", studentBirthDayInput.getText().toString().trim());
        pair.put("gender", sex_tag);
        // Name, gender label and birthday must be non-empty after trimming. The phone number is
        // optional.
        if (studentNameInput.getText().toString().trim().length()>0
        		&&studentSexInput.getText().toString().trim().length()>0
        		&&studentBirthDayInput.getText().toString().trim().length()>0) {
        	if (studentTelephoneInput.getText().toString().trim().length()>0) {
        		// A phone that is given must pass DataUtil.isMobileNO. It is then sent as both
        		// "phone" and "loginName".
        		if(DataUtil.isMobileNO(studentTelephoneInput.getText().toString().trim())){
    				pair.put("phone", studentTelephoneInput.getText().toString().trim());
    				pair.put("loginName", studentTelephoneInput.getText().toString().trim());
    				// The handler is passed so the reply comes back on the UI thread, where case
    				// 21 parses it.
    				addStudentTask = new LoadDataTask("http://api.campus.example:8888/csCampus/classes/addStudent.page", pair, handler, 0);
                    addStudentTask.execute();
                    registerDialog.show();
    			}else {
    				Toast.makeText(AddStudentToClassAct.this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
    				// Resets the save-and-exit flag, so a later tap on the Add button goes on to
    				// the guardian step.
    				isExit = false;
    			}
			}else{
				// With no phone given, both "phone" and "loginName" are filled from
				// DateUtils.getTimeStamp().
				pair.put("phone", DateUtils.getTimeStamp());
				pair.put("loginName", DateUtils.getTimeStamp());
				Log.d("lhq",pair.toString());
				addStudentTask = new LoadDataTask("http://api.campus.example:8888/csCampus/classes/addStudent.page", pair, handler, 0);
                addStudentTask.execute();
                registerDialog.show();
			}
		}else {
			Toast.makeText(AddStudentToClassAct.this, "请补充完整信息！", Toast.LENGTH_SHORT).show();
			isExit = false;
		}
        Log.i("1fff", "pair"+pair.toString());
    }
    /**
     * True only after the user confirms saving in showDialog. Case 21 reads it to choose between
     * finishing and opening the guardian screen.
     */
    private boolean isExit = false;
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back:
            	AnimUtils.shakeAnim(v);
            	// Leaves at once only when name, gender code and birthday are all empty. Otherwise
            	// it asks whether to save first.
            	if (TextUtils.isEmpty(studentNameInput.getText().toString().trim())&&
            			TextUtils.isEmpty(sex_tag)
            			&&TextUtils.isEmpty(studentBirthDayInput.getText().toString().trim())) {
            		finish();
				}else {
					showDialog();
				}
    			break;
            case R.id.BtnAdd:
            	addStudent();
        		break;
            case R.id.studentSexInput://选择性别
            	// Hides the keyboard so the popup is not covered.
            	imm.hideSoftInputFromWindow(studentSexInput.getWindowToken(), 0);
        		list_sex=new ArrayList<String>();
        		// Items are listed female then male. Case 11 of the handler stores the chosen
        		// label and msg.arg2 as sex_tag.
        		list_sex.add("女");list_sex.add("男");
            	// A new popup is built on each click, with this screen's handler as its callback
            	// target.
            	dropDownSelectPopWindow = new DropDownSelectPopWindow(AddStudentToClassAct.this, list_sex, 1, handler);
    			dropDownSelectPopWindow.showPopupWindow(ll_add_student_to_class);
            	break;
            case R.id.studentBirthDayInput://选择出生日期
            	imm.hideSoftInputFromWindow(studentBirthDayInput.getWindowToken(), 0);
        		// The picker opens at the current date and time.
        		initEndDateTime = DateUtils.getDateTime();
    			dateTimePickerPopWindow = new DateTimePickerPopWindow(AddStudentToClassAct.this, initEndDateTime, handler);
    			dateTimePickerPopWindow.showPopupWindow(ll_add_student_to_class);
    			break;
        }
    }
    
    /**
     * Created during construction on the main thread, so it binds to that thread's looper and can
     * touch views directly.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            
            switch (msg.what)
            {
            	  case 11://性别控件回调
                  {
                  	// Only arg1 == 1, meaning the value changed, is acted on. Other values leave
                  	// the field as it is.
                  	switch (msg.arg1) {
      				case 1://值改变
      					studentSexInput.setText(msg.obj.toString());
      					// For example, arg2 of 1 gives sex_tag "1", which addStudent sends as
      					// "gender".
      					sex_tag = msg.arg2+"";
      					break;
      				default:
      					break;
      				}
                  }
                  break;
            	  case 12://选择出生日期回调
            		  birthDay = msg.obj.toString();
                      studentBirthDayInput.setText(birthDay);
            		  break;
            	  case 21: //添加学生返回
                      // The raw reply text is read from the "resultRequest" key of the message
                      // bundle.
                      bundle = msg.getData();
                      resultRequest = bundle.getString("resultRequest");
                      Log.i("1fff", "resultRequest=" + resultRequest);
                      // The dialog is closed before parsing, so it also closes when the reply
                      // cannot be parsed.
                      registerDialog.cancel();
                      try {
     					JSONObject jsonObject = new JSONObject(resultRequest);
     					// The server's "msg" is shown whatever the code is. A missing key throws
     					// and skips the rest.
     					Toast.makeText(AddStudentToClassAct.this, jsonObject.get("msg").toString(), Toast.LENGTH_SHORT).show();//提示详细信息
     					Log.i("1fff", "msg="+jsonObject.get("msg").toString());
     					// Success needs code 0 and a "studentId" key; a missing key throws
     					// JSONException and is caught below.
     					if (jsonObject.getInt("code")==0&&jsonObject.getString("studentId")!=null) {
     						// On the save-and-exit path the screen just closes. Otherwise the
     						// guardian screen opens with request code 0, and onActivityResult
     						// handles what it returns.
     						if (isExit) {finish();
							}else {
								Intent intent = new Intent(AddStudentToClassAct.this,
					                    AddGuardianAct.class);
	                            intent.putExtra("studentId", jsonObject.getString("studentId"));
	                            intent.putExtra("roleInfoBean", roleInfoBean);
	                            startActivityForResult(intent, 0);
							}
						}
     				} catch (JSONException e) {
     					e.printStackTrace();
     				}
            		  break;
              // Shows the raw reply and clears isExit. It then falls into default, which only
              // breaks.
              case 22: //退出保存返回
                  bundle = msg.getData();
                  resultRequest = bundle.getString("resultRequest");
                  Toast.makeText(AddStudentToClassAct.this, resultRequest, Toast.LENGTH_SHORT).show();
                  registerDialog.cancel();
                  isExit = false;
              default:
            	  break;
            }
        }

    };
    
    /**
     * Confirm sets isExit and runs the same validation and request as the Add button; if
     * validation fails, isExit is reset and the screen stays open. Cancel discards the input and
     * closes the screen.
     */
    protected void showDialog() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);  
    	builder.setMessage("是否保存当前所填信息？");  
    	builder.setTitle("提示");  
    	builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {  
    	    public void onClick(DialogInterface dialog, int which) {  
    	    	isExit = true;
    	    	addStudent();
    	    }  
    	});  
    	builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
    	    public void onClick(DialogInterface dialog, int which) {  
    	        dialog.dismiss();  
    	        finish();
    	    }  
    	});  
    	builder.create().show();
    	}
 
}
