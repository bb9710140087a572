/*
 * Shows one student's record and its guardian, and lets the user add a guardian or delete the
 * existing one. initView binds the views, locks the guardian fields and calls initData. initData
 * fills the fields from the ParentBean intent extra and requests the relationship types that feed
 * the selection popup. Pressing edit unlocks the guardian fields and swaps edit and delete for
 * commit; commit validates the input and posts it through AddGuardianAsync. Delete asks for
 * confirmation in an AlertDialog before DellGuardianAsync posts the removal, and a successful add
 * or delete closes the activity.
 */
package com.zm.guoxiaotong.activity.role.classManage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.SelectRelationshipAdapter;
import com.zm.guoxiaotong.bean.ParentBean;
import com.zm.guoxiaotong.bean.TypeBean;
import com.zm.guoxiaotong.popup.SelectRelationshipPopupWindow;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.DataUtil;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.StringUtils;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentInfoActivity extends Activity implements View.OnClickListener{

	private TextView studentName;
	private TextView studentSex;
	private TextView studentBirthDay;
	private TextView studentTelephone;
	private EditText guardianName;
	private TextView relationshipInput;
	private EditText guardianPhone;
	private TextView titleName;
	private ParentBean parentBean;
	private SelectRelationshipAdapter selectRelationshipAdapter;
	/**
	 * Relationship types shared by reference with the adapter and the popup; getTypes clears it
	 * and GetTypesAsync fills it.
	 */
	private List<TypeBean> typeBeans;
	private SelectRelationshipPopupWindow selectRelationshipPopupWindow;
	/**
	 * Id of the relationship picked in the popup; it stays 0 until a selection is made and is sent
	 * as relationId on commit.
	 */
	private int relationTypeId;
	private TextView commit;
	private ImageView edit;
	private ImageView delet;
	private CustomDialog customDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_info);
		initView();
	}
	
	private void initView() {
		customDialog = new CustomDialog(this, "提交中......");
		titleName = (TextView)findViewById(R.id.titleName);
		titleName.setText("学生档案信息");
		delet = (ImageView)findViewById(R.id.delet);
		delet.setOnClickListener(this);
		edit = (ImageView)findViewById(R.id.edit);
		edit.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		commit = (TextView)findViewById(R.id.commit);
		commit.setOnClickListener(this);
		relationshipInput = (TextView)findViewById(R.id.relationshipInput);
		relationshipInput.setOnClickListener(this);
		studentName = (TextView)findViewById(R.id.studentNameInput);
		studentSex = (TextView)findViewById(R.id.studentSexInput);
		studentBirthDay = (TextView)findViewById(R.id.studentBirthDayInput);
		studentTelephone = (TextView)findViewById(R.id.studentTelephoneInput);
		guardianName = (EditText)findViewById(R.id.guardianNameInput);
		guardianPhone = (EditText)findViewById(R.id.guardianPhoneInput);
		
		// The guardian fields start locked; only the edit button's handler enables them.
		guardianName.setEnabled(false);
		relationshipInput.setEnabled(false);
		guardianPhone.setEnabled(false);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		Log.d("dev", "view:"+getCurrentFocus());
		initData();
	}
	private void initData() {
		parentBean = (ParentBean) getIntent().getSerializableExtra("parentBean");
		studentName.setText(parentBean.getStudentName()==null?"":parentBean.getStudentName());
		// A gender of "0" shows as 女 and any other non-null value as 男; null leaves the field
		// empty.
		studentSex.setText(parentBean.getStudentGender()==null?"":((parentBean.getStudentGender().equals("0"))?"女":"男"));
		studentBirthDay.setText(parentBean.getStudentBirthday()==null?"":parentBean.getStudentBirthday());
		studentTelephone.setText(parentBean.getStudentPhone()==null?"":parentBean.getStudentPhone());
		
		guardianName.setText(parentBean.getParentName()==null?"":parentBean.getParentName());
		relationshipInput.setText(parentBean.getRelationName()==null?"":parentBean.getRelationName());
		guardianPhone.setText(parentBean.getManagePhone()==null?"":parentBean.getManagePhone());
		// The edit button is made visible here only when the student has no guardian name,
		// relationship or phone, so adding is offered just for a student without guardian data.
		if(parentBean.getParentName()==null && parentBean.getRelationName()==null && parentBean.getManagePhone()==null) {
			edit.setVisibility(View.VISIBLE);
		}
		
		typeBeans = new ArrayList<TypeBean>();
		selectRelationshipAdapter = new SelectRelationshipAdapter(typeBeans, getApplicationContext());
		// The popup reports a choice through this callback, which sets both the shown name and the
		// id that AddGuardian sends.
		selectRelationshipPopupWindow = new SelectRelationshipPopupWindow(this, typeBeans, new SelectRelationshipPopupWindow.Select() {
			
			@Override
			public void select(TypeBean typeBean) {
				relationshipInput.setText(typeBean.getTypeName());
				relationTypeId = typeBean.getId();
			}
		}, selectRelationshipAdapter);
		getTypes();
	}
	
	private void getTypes() {
		typeBeans.clear();
		Map<String, String> pair = new HashMap<String, String>();
		new GetTypesAsync().execute(pair);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.relationshipInput:
			selectRelationshipPopupWindow.showPopupWindow(relationshipInput);
			break;
		case R.id.edit:
			edit.setVisibility(View.GONE);
			delet.setVisibility(View.GONE);
			commit.setVisibility(View.VISIBLE);
			// setCompoundDrawables draws with the drawable's current bounds, so they are set to
			// its minimum size first; with empty bounds the arrow would not appear.
			Drawable drawable = getResources().getDrawable(R.drawable.arrows_down);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			relationshipInput.setCompoundDrawables(null, null, drawable, null);
			guardianName.setEnabled(true);
			relationshipInput.setEnabled(true);
			guardianPhone.setEnabled(true);
			break;
		case R.id.delet:
			// The ids are turned into strings here because showDialog builds a request map that
			// holds only strings.
			showDialog(parentBean.getParentName(), parentBean.getParentId()+"", parentBean.getStudentId()+"");
			break;
		case R.id.commit:
			// Checks run in order and stop at the first failure: name present, relationship
			// present, phone present, then phone format via DataUtil.isMobileNO. The relationship
			// text is not trimmed, unlike the other two.
			if(StringUtils.isEmpty(guardianName.getText().toString().trim())) {
				Toast.makeText(getApplicationContext(), "监护人姓名不能为空", Toast.LENGTH_SHORT).show();
			}else if(StringUtils.isEmpty(relationshipInput.getText().toString())) {
				Toast.makeText(getApplicationContext(), "关系不能为空", Toast.LENGTH_SHORT).show();
			}else if(StringUtils.isEmpty(guardianPhone.getText().toString().trim())) {
				Toast.makeText(getApplicationContext(), "手机不能为空", Toast.LENGTH_SHORT).show();
			}else if(!DataUtil.isMobileNO(guardianPhone.getText().toString().trim())) {
				Toast.makeText(getApplicationContext(), "手机号格式不正确", Toast.LENGTH_SHORT).show();
			}else {
				AddGuardian();
			}
			break;
		}
		
	}
	
	private void AddGuardian() {
		Map<String, String> pair = new HashMap<String, String>();
		// loginName carries the guardian's phone number and userName the typed name; relationId is
		// relationTypeId from the popup.
		pair.put("studentId", ""+parentBean.getStudentId());
		pair.put("relationId", ""+relationTypeId);
		pair.put("userId", Constants.Cache.USER_ID);
		pair.put("userName", guardianName.getText().toString().trim());
		pair.put("loginName", guardianPhone.getText().toString().trim());
		Log.d("dev", ""+pair);
		new AddGuardianAsync().execute(pair);
	}
	
	class AddGuardianAsync extends AsyncTask<Map<String, String>, Integer, String>{
		
		@Override
		protected void onPreExecute() {
			// customDialog is shown before the post and cancelled first thing in onPostExecute, so
			// it closes on every outcome.
			customDialog.show();
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://campus.example:8888/csCampus/classes/addGuardian.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}
		
		@Override
		protected void onPostExecute(String result) {
			customDialog.cancel();
			if(result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The server's msg is shown whether or not the add succeeded, and only code
					// "0" locks the form and closes the screen. getString also reads a numeric
					// code, so 0 and "0" both match.
					Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					if(jsonObject.getString("code").equals("0")) {
						changeEditView();
						StudentInfoActivity.this.finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT).show();
			}
		}
		private void changeEditView() {
			guardianName.setEnabled(false);
			relationshipInput.setEnabled(false);
			guardianPhone.setEnabled(false);
			edit.setVisibility(View.GONE);
			commit.setVisibility(View.GONE);
			relationshipInput.setCompoundDrawables(null, null, null, null);
		}
	}
	
	class GetTypesAsync extends AsyncTask<Map<String, String>, Integer, String>{

		@Override
		protected void onPreExecute() {}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://campus.example:8888/csCampus/basic/relation.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}
		
		@Override
		protected void onPostExecute(String result) {
			try {
				if(result != null) {
					JSONObject jsonObject = new JSONObject(result);
					// Non-zero codes are ignored without a message, while a null result or a parse
					// error shows the same failure toast.
					if(jsonObject.getString("code").equals("0")) {
						JSONArray jsonArray = jsonObject.getJSONArray("relation");
						for(int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.getJSONObject(i);
							TypeBean typeBean = new TypeBean();
							typeBean.setId(object.getInt("id"));
							typeBean.setTypeName(object.getString("typeName"));
							typeBeans.add(typeBean);
						}
						// Both views already hold typeBeans, so these calls only make them redraw
						// after the loop has filled it.
						selectRelationshipAdapter.refresh(typeBeans);
						selectRelationshipPopupWindow.refresh(typeBeans, 0);
					}
				} else {
					Toast.makeText(getApplicationContext(), "获取关系列表失败", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "获取关系列表失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	class DellGuardianAsync extends AsyncTask<Map<String, String>, Integer, String>{

		@Override
		protected void onPreExecute() {}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://campus.example:8888/csCampus/classes/delGuardian.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}
		@Override
		protected void onPostExecute(String result) {
			if(result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The msg is shown for any code; only code 0 closes the screen.
					Toast.makeText(StudentInfoActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					if(jsonObject.getInt("code") == 0) {
						StudentInfoActivity.this.finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * name, parentId and studentId are captured by the confirm listener. Only the positive button
	 * sends the delete, under the keys studentId and guardianId, while the negative button just
	 * closes the dialog.
	 */
	protected void showDialog(String name, String parentId, String studentId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("删除监护人 "+name+" ?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Map<String, String> pair = new HashMap<String, String>();
				pair.put("studentId", studentId);
				pair.put("guardianId", parentId);
				new DellGuardianAsync().execute(pair);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
