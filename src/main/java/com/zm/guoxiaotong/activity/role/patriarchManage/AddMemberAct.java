/*
 * A form for adding a family member to a student, with a name, a mobile number and a relation
 * picked from a popup. On creation it fetches the relation types into typeBeans, one list shared
 * by the popup and its adapter. Picking a relation fills in the relation text and relationTypeId.
 * The add button checks the fields, then AddParent posts them along with the studentId from the
 * "role" extra. A reply code of "0" closes the screen. Every reply branch cancels the progress
 * dialog that AddParent shows.
 */
package com.zm.guoxiaotong.activity.role.patriarchManage;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.SelectRelationshipAdapter;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.bean.TypeBean;
import com.zm.guoxiaotong.popup.SelectRelationshipPopupWindow;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.DataUtil;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.StringUtils;
import com.zm.guoxiaotong.widget.CustomDialog;
import com.zm.guoxiaotong.widget.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加家长
 */
public class AddMemberAct extends Activity implements View.OnClickListener {
	private TextView BtnAdd, TXTSchoolName, EditRelation;
	private EditText EditName, EditPhone;
	private RoundImageView ImgIcon;
	private int schoolId = 0;
	/**
	 * Filled only by GetTypesAsync; the adapter and the popup both hold this same instance.
	 */
	private List<TypeBean> typeBeans;   		
	private SelectRelationshipAdapter selectRelationshipAdapter;
	private SelectRelationshipPopupWindow selectRelationshipPopupWindow;
	private RoleInfoBean roleInfoBean;
	private CustomDialog addMemberDialog;
	/**
	 * Id of the chosen relation. It stays 0 until the popup callback sets it, and it is sent as
	 * relationId.
	 */
	private int relationTypeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_member);
		initViews();

	}

	/**
	 * 初始化
	 */
	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		EditName = (EditText) findViewById(R.id.EditName);
		EditPhone = (EditText) findViewById(R.id.EditPhone);
		EditRelation = (TextView) findViewById(R.id.EditRelation);
		EditRelation.setOnClickListener(this);
		
		BtnAdd = (TextView) findViewById(R.id.BtnAdd);
		TextView titleName = (TextView) findViewById(R.id.titleName);
		titleName.setText("添加家长");
		BtnAdd.setText("确认添加");
		ImgIcon = (RoundImageView) findViewById(R.id.ImgIcon);
		ImgIcon.setOnClickListener(this);


		findViewById(R.id.BtnAdd).setOnClickListener(this);
		addMemberDialog = new CustomDialog(this, "正在添加家庭成员");

		initData();
	}
	
	private void initData() {
		// AddParent reads studentId from this bean, so callers must pass it under "role".
		roleInfoBean = (RoleInfoBean) getIntent().getExtras().getSerializable(
				"role");
		
		typeBeans = new ArrayList<TypeBean>();
		selectRelationshipAdapter = new SelectRelationshipAdapter(
				typeBeans, getApplicationContext());
		selectRelationshipPopupWindow = new SelectRelationshipPopupWindow(
				AddMemberAct.this, typeBeans,
				new SelectRelationshipPopupWindow.Select() {
					@Override
					public void select(TypeBean typeBean) {
						EditRelation.setText(typeBean.getTypeName());
						relationTypeId = typeBean.getId();
					}
				}, selectRelationshipAdapter);
		
		getTypes();
	}

	/**
	 * 获取类型
	 */
	private void getTypes() {
		// GetTypesAsync appends to the list, so clearing it here keeps a repeated call from adding
		// duplicates.
		typeBeans.clear();
		Map<String, String> pair = new HashMap<String, String>();
		// The relation endpoint is called with no parameters.
		new GetTypesAsync().execute(pair);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.BtnAdd:
			// The checks run in order: name, phone, relation. The first one that fails shows its
			// toast and stops before anything is sent.
			if (StringUtils.isEmpty(EditName.getText().toString().trim())) {
				Toast.makeText(AddMemberAct.this.getApplicationContext(),
						"姓名不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// Rejects an empty number and any number that DataUtil.isMobileNO does not accept.
			if (StringUtils.isEmpty(EditPhone.getText().toString().trim())||!DataUtil.isMobileNO(EditPhone.getText().toString().trim())) {
				Toast.makeText(AddMemberAct.this.getApplicationContext(),
						"手机号格式不正确", Toast.LENGTH_SHORT).show();
				return;
			}
			// The relation text is only set by the popup callback, so a filled field means a
			// relation was picked.
			if (StringUtils.isEmpty(EditRelation.getText().toString().trim())) {
				Toast.makeText(AddMemberAct.this.getApplicationContext(),
						"关系不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			
			AddParent();
			break;
		case R.id.back:
			AnimUtils.shakeAnim(v);
			AddMemberAct.this.finish();
			break;
		case R.id.ImgIcon:
			AnimUtils.shakeAnim(v);
			break;
			
		case R.id.EditRelation:
			selectRelationshipPopupWindow.showPopupWindow(EditRelation);
			break;
		}
	}
	

	private void AddParent() {
		// The dialog is shown here rather than in onPreExecute, so each branch of
		// AddParentAsync.onPostExecute must cancel it.
		addMemberDialog.show();
		Map<String, String> pair = new HashMap<String, String>();
		pair.put("studentId", roleInfoBean.getStudentId());
		pair.put("userId", Constants.Cache.USER_ID);
		// The int id is turned into a string; for example, 3 becomes "3".
		pair.put("relationId", relationTypeId+"");
		pair.put("userName", EditName.getText().toString().trim());
		// The trimmed phone number is sent as the new member's login name.
		pair.put("loginName", EditPhone.getText().toString().trim());
		// Verbose logs, under tag fwj, of each value sent.
		Log.v("fwj", "res=======添加家庭成员===========studentId:"+roleInfoBean.getStudentId());
		Log.v("fwj", "res=======添加家庭成员===========userId:"+Constants.Cache.USER_ID);
		Log.v("fwj", "res=======添加家庭成员===========relationId:"+relationTypeId);
		Log.v("fwj", "res=======添加家庭成员===========userName:"+EditName.getText().toString().trim());
		Log.v("fwj", "res=======添加家庭成员===========loginName:"+EditPhone.getText().toString().trim());
		Log.v("fwj", "res=======添加家庭成员===========path:http://api.campus.example:8888/csCampus/classes/addManager.page");
		
		new AddParentAsync().execute(pair);
	}

	class AddParentAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Map<String, String>... p) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.campus.example:8888/csCampus/classes/addManager.page", p[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.v("fwj", "http://api.campus.example:8888/csCampus/classes/addManager.page");
			Log.v("fwj", "res=======添加家庭成员==========="+res);
	
			return res;
		}

		@Override
		protected void onPostExecute(String result) {

			

			// A blank or whitespace-only reply counts the same as no reply and shows "接口无响应！".
			if (result != null&&result.trim().length()>0) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The code is compared as a string; Android's JSONObject.getString turns a
					// numeric 0 into "0".
					if (jsonObject.getString("code").equals("0")) {
						addMemberDialog.cancel();
						// The screen closes before the toast, which still shows because it uses
						// the application context.
						AddMemberAct.this.finish();
						Toast.makeText(
								AddMemberAct.this.getApplicationContext(),
								jsonObject.getString("msg"),
								Toast.LENGTH_SHORT).show();
					} else {
						addMemberDialog.cancel();
						Toast.makeText(
								AddMemberAct.this.getApplicationContext(),
								jsonObject.getString("msg"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// Reached on malformed JSON or a missing code or msg; the dialog is cancelled
					// and a generic retry message is shown.
					e.printStackTrace();
					addMemberDialog.cancel();
					Toast.makeText(
							AddMemberAct.this.getApplicationContext(),
							"添加失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
				}
			}else{
				addMemberDialog.cancel();
				Toast.makeText(
						AddMemberAct.this.getApplicationContext(),
						"接口无响应！",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Posts to the editCourse endpoint, shows the server's msg, and closes the screen on code "0".
	 * A null reply does nothing.
	 */
	class EditCourseAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Map<String, String>... p) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.campus.example:8888/csCampus/school/editCourse.page", p[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return res;
		}

		@Override
		protected void onPostExecute(String result) {

			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					Toast.makeText(AddMemberAct.this.getApplicationContext(),
							jsonObject.getString("msg"),
							Toast.LENGTH_SHORT).show();
					if (jsonObject.getString("code")
							.equals("0")) {
						AddMemberAct.this.finish();
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		}

	}

	/**
	 * Fetches the relation types for the picker.
	 */
	class GetTypesAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Map<String, String>... p) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.campus.example:8888/csCampus/basic/relation.page", p[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("code")
							.equals("0")) {
						// Each element of "relation" gives an id and a typeName, which are copied
						// into a new TypeBean and added to the shared list.
						JSONArray gradesArray = jsonObject
								.getJSONArray("relation");
						for (int i = 0; i < gradesArray.length(); i++) {
							JSONObject gradesObject = gradesArray
									.getJSONObject(i);
							TypeBean typeBean = new TypeBean();
							typeBean.setId(gradesObject.getInt("id"));
							typeBean.setTypeName(gradesObject
									.getString("typeName"));
							typeBeans.add(typeBean);
						}
						// The adapter and the popup are both refreshed with the shared list once
						// all items have been added.
						selectRelationshipAdapter.refresh(typeBeans);
						selectRelationshipPopupWindow.refresh(typeBeans, 0);
					}
				} else {
					// A null reply shows an error. A non-"0" code shows nothing and leaves the
					// picker empty.
					Toast.makeText(AddMemberAct.this.getApplicationContext(),
							"获取关系列表失败", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// If one element is missing a field, the items added before it stay in the shared
				// list, but neither refresh call runs.
				e.printStackTrace();
				Toast.makeText(AddMemberAct.this.getApplicationContext(),
						"获取关系列表失败", Toast.LENGTH_SHORT).show();
			}

		}
	}

}
