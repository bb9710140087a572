/*
 * Shows a school's grades and their classes in an expandable list, reloaded from the server on
 * every resume, and lets the user open a per-class screen or rename a class's nickname. The intent
 * extra "key" picks the mode: 1 shows the add button and enables long-press renaming, while 2
 * hides the add button. ClassesAsync posts the school id, parses the JSON into GradeBean and
 * ClassesBean objects, replaces gradeBeans and attaches the anonymous adapter, which reads
 * gradeBeans by position. A long press stores the class in editClassBean and builds the dialog.
 * The dialog's submit button goes back through onClick to submitEditClassNickNameRequest, and a
 * successful EditClassNickNameAsync calls refresh so the list reloads.
 */
package com.zm.guoxiaotong.activity.role.principalManage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.ClassesBean;
import com.zm.guoxiaotong.bean.GradeBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.bean.TutorBean;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.NetWorkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校长 设置
 * 不同地方点击进入 根据key不同来 区别出是班级设置还是班主任任命
 */

public class ManageClassAct extends Activity implements View.OnClickListener {
	private ExpandableListView classExpandableListView;
	private TextView set;
	private int schoolId = 0;
	private int page = 1;
	/**
	 * Grades with their classes as last parsed. ClassesAsync replaces the whole list, and the
	 * adapter reads it by position at call time.
	 */
	private List<GradeBean> gradeBeans;
	private RoleInfoBean roleInfoBean;
	/**
	 * Class picked by the last long press; the dialog's submit click reaches onClick without a
	 * position, so the rename is sent for this stored class.
	 */
	private ClassesBean editClassBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_class);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		set = (TextView) findViewById(R.id.set);
		if (getIntent() != null) {
			// Mode switch: 1 is class-settings mode, with the add button here and long-press
			// renaming in getChildView; 2 hides the add button. Any other value leaves the title
			// and button as the layout defines them.
			int value = getIntent().getExtras().getInt("key");
			if (value == 1) {
				((TextView) findViewById(R.id.titleName)).setText("班级设置");
				set.setVisibility(View.VISIBLE);
				set.setOnClickListener(this);
			} else if (value == 2) {
				((TextView) findViewById(R.id.titleName)).setText("班主任任命");
				set.setVisibility(View.GONE);
			}
		}

		classExpandableListView = (ExpandableListView) findViewById(R.id.classExpandableListView);
		initData();
	}

	private void initData() {
		// The role bean supplies the school id for every refresh and is passed on to SetMasterAct.
		roleInfoBean = (RoleInfoBean) getIntent().getExtras().getSerializable(
				"role");
		gradeBeans = new ArrayList<GradeBean>();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from AddClassAct or SetMasterAct, so changes
		// made there show up in the list.
		refresh();
	}

	/**
	 * 刷新页面数据的时候手动调用
	 */
	public void refresh() {
		Map<String, String> pair = new HashMap<String, String>();
		pair.put("schoolId", roleInfoBean.getSchoolId() + "");
		new ClassesAsync().execute(pair);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			AnimUtils.shakeAnim(v);
			finish();
			break;
		case R.id.set:
			AnimUtils.shakeAnim(v);
			// AddClassAct gets type 0 and the school id; when it returns, onResume reloads the
			// list.
			startActivity(new Intent(this, AddClassAct.class).putExtra("type",
					0).putExtra("schoolId", roleInfoBean.getSchoolId()));
			break;
		// This id belongs to the submit view inside the nickname dialog, which registers this
		// activity as its click listener.
		case R.id.tv_edit_role_nickname_dinalog_Submit:
			submitEditClassNickNameRequest(editClassBean);
			break;
		default:
			break;
		}
	}

	/**
	 * Views of the current nickname dialog, reassigned each time editClassNickNameDialog builds a
	 * new one.
	 */
	EditText et_edit_role_nickname_dinalog;
	TextView tv_edit_role_nickname_dinalog_Submit;
	private AlertDialog dialog;

	/**
	 * 创建修改班级昵称的dialog
	 */
	private void editClassNickNameDialog(ClassesBean classesBean) {
		// Inflates a fresh dialog on each call and prefills the edit box with the trimmed
		// nickname; the caller is responsible for showing it.
		View dialogview = LayoutInflater.from(this).inflate(
				R.layout.dialog_edit_role_nickname, null);
		dialog = new AlertDialog.Builder(this).setView(dialogview).create();
		TextView tv_title_edit_role_nickname_dinalog = (TextView) dialogview
				.findViewById(R.id.tv_title_edit_role_nickname_dinalog);
		et_edit_role_nickname_dinalog = (EditText) dialogview
				.findViewById(R.id.et_edit_role_nickname_dinalog);
		tv_edit_role_nickname_dinalog_Submit = (TextView) dialogview
				.findViewById(R.id.tv_edit_role_nickname_dinalog_Submit);
		tv_title_edit_role_nickname_dinalog.setText("修改班级昵称");
		et_edit_role_nickname_dinalog.setText(classesBean.getNickName().trim());
		tv_edit_role_nickname_dinalog_Submit.setOnClickListener(this);

	}

	/**
	 * 提交修改班级昵称
	 */

	private void submitEditClassNickNameRequest(ClassesBean classesBean) {
		// Blank or whitespace-only input sends nothing and shows a toast instead; both branches
		// close the dialog. The trimmed text is what gets sent, so "  A1 " is sent as "A1".
		if (et_edit_role_nickname_dinalog.getText().toString().trim().length() > 0) {
			String nickName = et_edit_role_nickname_dinalog.getText().toString()
					.trim();
			EditClassNickNameAsync editClassNickNameAsync = new EditClassNickNameAsync(classesBean,nickName);
			editClassNickNameAsync.execute();
			dialog.cancel();
		} else {
			Toast.makeText(ManageClassAct.this, "昵称不能为空！",
					Toast.LENGTH_SHORT).show();
			dialog.cancel();
		}
	}

	/**
	 * Posts the schoolId map to the class list endpoint off the UI thread and returns the raw
	 * body, or null if the request throws.
	 */
	class ClassesAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.campus.example:8888/csCampus/basic/classes.page", params[0]);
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
					// Only code "0" rebuilds the list; any other code leaves the old data and
					// adapter in place.
					if (jsonObject.getString("code").equals("0")) {
						JSONArray grade = jsonObject.getJSONArray("grade");
						// Parsing into a separate list and swapping it in at the end means an
						// exception partway through skips the swap and leaves gradeBeans as it
						// was.
						List<GradeBean> temp = new ArrayList<GradeBean>();
						for (int i = 0; i < grade.length(); i++) {
							JSONObject gradeJson = grade.getJSONObject(i);
							GradeBean gradeBean = new GradeBean();
							gradeBean.setGradeName(gradeJson
									.getString("gradeName"));
							JSONArray classes = gradeJson
									.getJSONArray("classesBean");
							List<ClassesBean> classesBeans = new ArrayList<ClassesBean>();
							for (int j = 0; j < classes.length(); j++) {
								JSONObject classJson = classes.getJSONObject(j);
								ClassesBean classesBean = new ClassesBean();
								classesBean.setClassesName(classJson
										.getString("classesName"));
								classesBean.setId(classJson.getInt("id"));
								// A JSON null nickname becomes an empty string, so the adapter's
								// trim checks and the dialog prefill always get text. A missing
								// nickName key makes get throw, which aborts the whole parse
								// through the outer catch.
								classesBean.setNickName(JSONObject.NULL.equals(classJson.get("nickName")) ? "" : classJson.get("nickName").toString());
								// A class with no tutor object, or a tutor without userName, only
								// loses its tutor; the class is still added.
								try {
									JSONObject tutorJson = classJson
											.getJSONObject("tutorBean");
									TutorBean tutorBean = new TutorBean();
									tutorBean.setUserName(tutorJson
											.getString("userName"));
									classesBean.setTutorBean(tutorBean);
								} catch (JSONException e) {
								}
								classesBeans.add(classesBean);
							}
							gradeBean.setClassesBean(classesBeans);
							temp.add(gradeBean);
						}
						gradeBeans = temp;
						Log.d("lhq", gradeBeans.toString());
						// Reattaching the adapter makes the list read the newly assigned
						// gradeBeans.
						classExpandableListView.setAdapter(adapter);

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Group and child ids are plain positions, and every lookup goes through gradeBeans at call
	 * time.
	 */
	private ExpandableListAdapter adapter = new BaseExpandableListAdapter() {

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		public boolean hasStableIds() {
			return true;
		}

		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			Role role = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.role_expandable_group, null);
				role = new Role(convertView);
				convertView.setTag(role);
			} else {
				role = (Role) convertView.getTag();
			}
			// Skips positions past the end of the list; a recycled header then keeps its old grade
			// name.
			if ((gradeBeans.size() - 1) >= groupPosition) {
				role.text1.setText(gradeBeans.get(groupPosition).getGradeName());
			}
			// Up arrow for expanded groups, down arrow for collapsed ones.
			role.arrows.setImageResource(R.drawable.arrows_up);
			if (!isExpanded) {
				role.arrows.setImageResource(R.drawable.arrows_down);
			}
			return convertView;
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public int getGroupCount() {
			return gradeBeans == null ? 0 : gradeBeans.size();
		}

		public Object getGroup(int groupPosition) {
			return gradeBeans.get(groupPosition);
		}

		public int getChildrenCount(int groupPosition) {
			return gradeBeans.get(groupPosition).getClassesBean() == null ? 0
					: gradeBeans.get(groupPosition).getClassesBean().size();
		}

		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			Figure figure = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.item_class_name, null);
				figure = new Figure(convertView);
				convertView.setTag(figure);
			} else {
				figure = (Figure) convertView.getTag();
			}
			ClassesBean classesBean = gradeBeans.get(groupPosition)
					.getClassesBean().get(childPosition);
			// The nickname is added in parentheses only when it is non-blank and differs from the
			// class name after trimming. For example, "Class 1" with nickname "Rockets" shows
			// "Class 1(Rockets)", while nickname "Class 1 " shows just "Class 1".
			String className = classesBean.getClassesName();
			if(classesBean.getNickName() != null && classesBean.getNickName().trim().length()>0){
				if(!classesBean.getNickName().trim().equals(classesBean.getClassesName().trim())){
					className = classesBean.getClassesName()+"("+classesBean.getNickName()+")";
				}
			}
			figure.className.setText(className);
			if (gradeBeans.get(groupPosition).getClassesBean()
					.get(childPosition).getTutorBean() != null) {
				figure.tutorName.setText(gradeBeans.get(groupPosition)
						.getClassesBean().get(childPosition).getTutorBean()
						.getUserName());
			} else {
				figure.tutorName.setText("");
			}
			// The click listener is set again on each bind, so a recycled row opens SetMasterAct
			// for the class it shows now, passing the role bean and that class's id.
			figure.classLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (gradeBeans.get(groupPosition) != null
							&& gradeBeans.get(groupPosition).getClassesBean() != null
							&& gradeBeans.get(groupPosition).getClassesBean()
									.get(childPosition) != null) {
						Intent intent = new Intent();
						intent.setClass(ManageClassAct.this,
								SetMasterAct.class);
						intent.putExtra("role", roleInfoBean);
						intent.putExtra("classId", gradeBeans
								.get(groupPosition).getClassesBean()
								.get(childPosition).getId());
						startActivity(intent);
					}
				}
			});
			// Long-press renaming is wired only in key 1 mode.
			if (getIntent() != null && getIntent().getExtras().getInt("key") == 1) {
				figure.classLayout.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						editClassBean = gradeBeans.get(groupPosition)
								.getClassesBean().get(childPosition);
						editClassNickNameDialog(gradeBeans.get(groupPosition)
								.getClassesBean().get(childPosition));
						dialog.show();
						return true;
					}
				});
			}

			return convertView;
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}
	};

	/**
	 * View holder for a class row, stored as the row's tag so recycled rows skip the view lookups.
	 */
	static class Figure {
		private TextView className;
		private TextView tutorName;
		private RelativeLayout classLayout;

		public Figure(View view) {
			classLayout = (RelativeLayout) view.findViewById(R.id.classLayout);
			className = (TextView) view.findViewById(R.id.className);
			tutorName = (TextView) view.findViewById(R.id.tutorName);
		}
	}

	/**
	 * View holder for a grade header: the name text and the expand arrow.
	 */
	static class Role {
		private TextView text1;
		private ImageView arrows;

		public Role(View view) {
			text1 = (TextView) view.findViewById(R.id.text1);
			arrows = (ImageView) view.findViewById(R.id.arrows);
		}
	}
	/**
	 * The nickname is URL-encoded as UTF-8 into the query string so spaces and non-ASCII
	 * characters survive. If encoding throws, the raw text is used.
	 */
	class EditClassNickNameAsync extends AsyncTask<Object, Object, Object>{

		private  String editClassNickNamePath ; 
		public EditClassNickNameAsync(ClassesBean classesBean,String nickName){
			String encodedNickName = nickName;
			try {
				encodedNickName = URLEncoder.encode(nickName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			editClassNickNamePath = "http://api.campus.example:8888/csCampus/basic/editClass.page?classId="+classesBean.getId()+"&nickName="+encodedNickName;
		}
		@Override
		protected Object doInBackground(Object... params) {
			String res = null;
			try
			{	
				// Plain GET with no extra parameters; any exception yields null, which
				// onPostExecute reports as a failed request.
				res = NetWorkUtil.doGet(editClassNickNamePath,null);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			return res;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A null or blank body gets the request-failed toast. Numeric code 0 gets the success
			// toast and a reload through refresh. Any other or missing code gets the failure
			// toast. A body that is not valid JSON only prints the stack trace, with no toast.
			if(result != null && result.toString().trim().length()>0){
				try {
					JSONObject obj = new JSONObject(result.toString());
					if(obj.has("code") && obj.getInt("code") == 0){
						Toast.makeText(ManageClassAct.this, "修改昵称成功!", Toast.LENGTH_SHORT).show();
						refresh();
					}else{
						Toast.makeText(ManageClassAct.this, "修改昵称失败!", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}else{
				Toast.makeText(ManageClassAct.this, "昵称请求失败！", Toast.LENGTH_SHORT).show();
			}
		}
		
	}

}
