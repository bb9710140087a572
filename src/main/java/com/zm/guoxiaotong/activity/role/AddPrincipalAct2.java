/*
 * Collects a school, a contact person, a position, a phone number and optional pictures, then
 * posts them as a principal application. Typing a longer school name queries schools by name. The
 * Handler parses the reply into schools, tempList and the name-to-id map, shows a dropdown, and
 * locks the field once a school is picked. A school may also arrive in the start Intent's extras
 * or from AddSchoolActivity. Pictures from the camera or gallery are uploaded through
 * UploadImageTask, their URLs collect in paths, and submit joins them with commas. A successful
 * reply calls ExitApplication's finsh, opens NavigationFragAct and finishes.
 */
package com.zm.guoxiaotong.activity.role;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.AddPrincipalAdpter;
import com.zm.guoxiaotong.application.MyApplication;
import com.zm.guoxiaotong.bean.School;
import com.zm.guoxiaotong.fragmentAct.NavigationFragAct;
import com.zm.guoxiaotong.popup.DropDownSelectPopWindow;
import com.zm.guoxiaotong.popup.SelectPop;
import com.zm.guoxiaotong.task.LoadDataTask;
import com.zm.guoxiaotong.task.UploadImageTask;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.ExitApplication;
import com.zm.guoxiaotong.util.ImageUtil;
import com.zm.guoxiaotong.util.MyUploadImg;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.StringUtils;
import com.zm.guoxiaotong.widget.CustomDialog;
import com.zm.guoxiaotong.widget.ItemGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPrincipalAct2 extends Activity implements View.OnClickListener, MyUploadImg.UpPicImp {
	private EditText BtnCity;
	private EditText BtnSchool;
	private EditText EditContacts;
	private EditText EditPosition;
	private EditText EditPhone;
	private ItemGridView GVAnnex;
	private CustomDialog loading;
	private SelectPop selectPop;
	private List<String> tempList;//本地缓存学校名称
	/**
	 * Replaced on each successful query; handler case 11 indexes it by dropdown position, so it
	 * must keep the same order as tempList.
	 */
	private List<School> schools;//联网获取的实体类对象
	private LinearLayout page;
	private CustomDialog registerDialog;
	private String phone = "";
	private String city;
	private String schoolId;
	private Map<String,String> schoolid;//记录schoolid 与 schoolname的对应关系
	private LinearLayout ll_add_school;
	
	//上传图片相关参数
		private UploadImageTask uploadImageTask;
		private MyUploadImg uploadImg;
		private CustomDialog uploadPic_dialog;
		private Handler handler;
		private String upload_successed_url;
		AlertDialog imageDialog;
		private File sdcardTempFile;
		/**
		 * Path of the camera output file; also lets onActivityResult proceed when the result
		 * Intent is null.
		 */
		private String fileName;
		private ArrayList<String> str_list;
		/**
		 * Grid contents: index 0 starts as the "add" placeholder, uploaded URLs are appended after
		 * it, and submit strips the placeholder.
		 */
		private List<String> paths;
		private AddPrincipalAdpter  picAdapter;
		/**
		 * Request codes handled in onActivityResult: 0 for AddSchoolActivity, 100 for the gallery
		 * and 101 for the camera.
		 */
		private static final int REQUEST_CODE_ADD_SCHOOL = 0;
		/**
		 * True once a school is fixed (picked, added or passed in); while true, typing starts no
		 * lookup. Only an emptied field resets it.
		 */
		private boolean pop_seleted_sure=false;
		String schoolName,addSchoolId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_principal_2);
		initViews();
	}

	private void initViews() {
		ll_add_school = (LinearLayout) findViewById(R.id.ll_add_school);
		findViewById(R.id.iv_add_school).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		page = (LinearLayout) findViewById(R.id.page);
		BtnSchool = (EditText) findViewById(R.id.BtnSchool);
		EditContacts = (EditText) findViewById(R.id.EditContacts);
		EditPosition = (EditText) findViewById(R.id.EditPosition);
		EditPhone = (EditText) findViewById(R.id.EditPhone);
		GVAnnex = (ItemGridView) findViewById(R.id.GVAnnex);
		findViewById(R.id.BtnSubmit).setOnClickListener(this);
		initData();
		
	}

	private void initData() {
		uploadPic_dialog = new CustomDialog(AddPrincipalAct2.this, "图片上传中...");
		loading = new CustomDialog(this,"数据加载中...");
		registerDialog = new CustomDialog(this, "提交中......");
		uploadImg = new MyUploadImg(this, this);
		sdcardTempFile = MyApplication
				.getCacheImage();
		paths = new ArrayList<String>();
		paths.add("add");
		picAdapter = new AddPrincipalAdpter(paths, this);
		GVAnnex.setAdapter(picAdapter);
		// Any tap on the grid opens the picture source chooser, whatever the position tapped.
		GVAnnex.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				ShowImageDialog();

			}
		});
		schoolid = new HashMap<String, String>();
		tempList = new ArrayList<String>();
		schools = new ArrayList<School>();
		BtnSchool.addTextChangedListener(new TextWatcher() {
			private String lastText;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Kept so afterTextChanged can tell growth from deletion: "ab" to "abc" queries,
				// "abc" to "ab" does not.
				lastText = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the field hides the add-school row and re-enables lookups.
				if(TextUtils.isEmpty(s.toString())){
					ll_add_school.setVisibility(View.GONE);
					pop_seleted_sure=false;
				}
				// 输入变长且未从下拉框选定学校时，按名称联网查询学校
				if(s.toString().length()>lastText.length()){
					if(!pop_seleted_sure){
						Map<String, String> pair;
						pair = new HashMap<String, String>();
						pair.put("schoolName", BtnSchool.getText().toString().trim());
						String url_school = "http://api.campus.example:8888/csCampus/basic/school.page";
						// handler is read when the text changes, by which time initData has
						// assigned it below; the reply is handled in its case 21 with arg1 0.
						LoadDataTask loadDataTask = new LoadDataTask(url_school,
								pair, handler,0);
						// 执行后台异步任务
						loadDataTask.execute();
						loading.show();
					}
					
				}
				

			}
		});

		
		// One Handler serves the school lookup (21 for the reply, 11 for the dropdown pick) and
		// picture upload (32 for the URL, 33 for error text). It is created on the main thread, so
		// it may touch views.
		handler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 21:
					switch (msg.arg1) {
					case 0:
						loading.cancel();
						String resultRequest = msg.getData().getString("resultRequest");
						JSONObject obj;
						try {
							obj = new JSONObject(resultRequest);
							Log.d("lhq", "联网获取结果："+resultRequest);
							// code is compared as a string. schoolid is never cleared, so names
							// from earlier queries still resolve on submit, and a repeated name
							// keeps the last id.
							if (obj.getString("code").equals("0")) {
								// 将获取到的学校信息缓存起来
								schools=new Gson().fromJson(obj.getString("school"),
										new TypeToken<List<School>>(){}.getType());
								tempList.clear();
								for (School school : schools) {
									tempList.add(school.getName());
									schoolid.put(school.getName(), school.getId()+"");
								}
								
								Log.d("lhq","拿到数据"+tempList.toString());
								DropDownSelectPopWindow dropDownSelectPopWindow = new DropDownSelectPopWindow(
										AddPrincipalAct2.this, tempList,0,handler);
								// Case 11 below expects the choice with the name in obj and the
								// position in arg2.
								dropDownSelectPopWindow.showPopupWindow(page);
							} else {
								Toast.makeText(AddPrincipalAct2.this,
										obj.get("msg").toString(), Toast.LENGTH_SHORT).show();
								// A failed query shows the server message and reveals the
								// add-school row, so the school can be created instead.
								ll_add_school.setVisibility(View.VISIBLE);
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					}
					break;
				case 11:
					switch (msg.arg1) {
					case 0:
						// Set before setText so the resulting text change starts no new lookup.
						pop_seleted_sure=true;
						BtnSchool.setText(msg.obj.toString());
						// A school that already has a principal opens a dialog that finishes the
						// activity on confirm. Otherwise its id and name are kept and the field is
						// locked.
						if (!TextUtils.isEmpty(schools.get(msg.arg2)
								.getPrincipal())) {
							showDialog1();
						} else {
							addSchoolId = schools.get(msg.arg2).getId();
							schoolName = schools.get(msg.arg2).getName();
							BtnSchool.setFocusable(false);
							BtnSchool.setEnabled(false);
						}
						break;
					}
					break;
				
	case 32:
		// Each successful upload appends its URL after the placeholder and redraws the grid.
		upload_successed_url = msg.obj.toString();
		GVAnnex.setVisibility(View.VISIBLE);
		paths.add(upload_successed_url);
		picAdapter.refresh(paths);
		
		break;
	case 33:
		Toast.makeText(AddPrincipalAct2.this, msg.obj.toString(),
				Toast.LENGTH_LONG).show();
		break;
	}
		}
	};
		// A school chosen in step 1 (AddPrincipalAct1) comes as extras and is locked like an added one.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("schoolId"))) {
			// Set before setText so the text change starts no lookup. The name also goes into
			// schoolid so that submit resolves it.
			pop_seleted_sure = true;
			addSchoolId = getIntent().getStringExtra("schoolId");
			schoolName = getIntent().getStringExtra("schoolName");
			schoolid.put(schoolName, addSchoolId);
			BtnSchool.setText(schoolName);
			BtnSchool.setFocusable(false);
			BtnSchool.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add_school:
			Intent intent = new Intent(this, AddSchoolActivity.class);
			startActivityForResult(intent, REQUEST_CODE_ADD_SCHOOL);
			break;
		// 返回键
		case R.id.back:
			AnimUtils.shakeAnim(v);
			finish();
			break;

		case R.id.BtnSubmit:
			if(schoolid!=null){
				//选择器选择的
				if(schoolid.size() != 0 || TextUtils.isEmpty(addSchoolId)){
					schoolId = schoolid.get(BtnSchool.getText().toString().trim());
				}else{
					//新添加的学校有schoolId
					schoolId = addSchoolId;
				}
			}else{
				//新添加的学校有schoolId
				schoolId = addSchoolId;
			}
			String contacts = EditContacts.getText().toString().trim();
			String position = EditPosition.getText().toString().trim();
			String phone = EditPhone.getText().toString().trim();
			// Works on a copy so the grid's list keeps its placeholder; remove(Object) drops the
			// first "add".
			List<String> picList = new ArrayList<String>(paths);
			picList.remove("add");
			String picPaths = formattingDate(picList);
			// Contacts, position and phone are checked in that order; the first empty one shows a
			// toast and nothing is sent.
			if (!TextUtils.isEmpty(contacts)) {
				if (!TextUtils.isEmpty(position)) {
					if (!TextUtils.isEmpty(phone)) {
						Map<String, String> data = new HashMap<String, String>();
						data.put("schoolId", schoolId);
						data.put("userId", Constants.Cache.USER_ID);
						data.put("connectMan", contacts);
						data.put("job", position);
						data.put("connectPhone", phone);
						data.put("picPath", picPaths);
						Log.d("lhq", data.toString());
						new ApplyPrincipalAsync().execute(data);
					} else {
						Toast.makeText(this, "联系电话不得为空", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(this, "联系人职位不得为空", Toast.LENGTH_SHORT).show();

				}
			} else {
				Toast.makeText(this, "联系人不得为空", Toast.LENGTH_SHORT).show();
			}
			break;
		
		}

	}

	/**
	 * Posts the form map off the main thread and handles the reply on it. doInBackground returns
	 * null on any exception, and onPostExecute then only closes the dialog.
	 */
	class ApplyPrincipalAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
			registerDialog.show();
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil
						.doPost("http://api.campus.example:8888/csCampus/school/applyPrincipal.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		protected void onPostExecute(String result) {
			if (registerDialog != null) {
				registerDialog.cancel();
			}
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					Toast.makeText(AddPrincipalAct2.this,
							jsonObject.getString("msg"), Toast.LENGTH_SHORT)
							.show();
					// msg is shown for every parsed reply, but only code 0 calls ExitApplication's
					// finsh, starts NavigationFragAct and finishes this activity.
					if (jsonObject.getInt("code") == 0) {
						ExitApplication.getInstance().finsh();
						startActivity(new Intent(AddPrincipalAct2.this, NavigationFragAct.class));
						finish();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Runs the same school query and parsing as handler case 21, but shows the names in a
	 * SelectPop bound to BtnSchool. A null result only closes the loading dialog, and any
	 * exception is logged.
	 */
	class GetSchoolsAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
			loading.show();
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil
						.doPost("http://api.campus.example:8888/csCampus/basic/school.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		protected void onPostExecute(String result) {
			if (loading != null) {
				loading.cancel();
			}
			try {
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("code").equals("0")) {
						schools=new Gson().fromJson(jsonObject.getString("school"),
								new TypeToken<List<School>>(){}.getType());
						tempList.clear();
						for (School school : schools) {
							tempList.add(school.getName());
							schoolid.put(school.getName(), school.getId()+"");
						}
						selectPop = new SelectPop(AddPrincipalAct2.this,
								tempList, BtnSchool, 0);
						selectPop.showPopupWindow(page);
					} else {
						Toast.makeText(AddPrincipalAct2.this,
								"该城市未获取到关联学校", Toast.LENGTH_SHORT).show();
						ll_add_school.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Confirming closes the dialog and finishes the activity; cancelling or touching outside only
	 * closes the dialog.
	 */
	private void showDialog1() {
		final Dialog dialog = new Dialog(this, R.style.catDialog);
		View contentView = View.inflate(getApplicationContext(),
				R.layout.simple_dialog, null);
		TextView title = (TextView) contentView.findViewById(R.id.title);
		title.setText("该校已经有管理员");
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		contentView.findViewById(R.id.confirm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						finish();
					}
				});
	}
	/**
	 * The chooser is built once and reused; later calls show it when hidden and dismiss it when
	 * showing. The camera writes to a file whose path is kept in fileName (request 101). The
	 * gallery uses GET_CONTENT below API 19 and PICK otherwise (request 100).
	 */
	public void ShowImageDialog() {
		if (imageDialog == null) {
			imageDialog = new AlertDialog.Builder(this)
					.setItems(new String[] { "相机", "相册" },
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									switch (i) {
										case 0: {
											// 相机
											Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
											fileName = ImageUtil.getOutFile().getPath();
											Uri uri = Uri.fromFile(new File(fileName));
											intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
											intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
											startActivityForResult(intent, 101);
											break;
										}
										case 1: {
											// 相册
											Intent intent;
											if (Build.VERSION.SDK_INT < 19) {
												intent = new Intent(Intent.ACTION_GET_CONTENT);
												intent.setType("image/*");
											} else {
												intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
											}
											startActivityForResult(intent, 100);
											break;
										}
									}
								}
							}).create();

			imageDialog.show();
		} else if (imageDialog != null && !imageDialog.isShowing()) {
			imageDialog.show();
		} else {
			imageDialog.dismiss();
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 相册/相机
		if (data != null || !StringUtils.isEmpty(fileName)) {
			getContentResolver();
			try {
				Upload uploadTask = new Upload();
				switch (requestCode) {
				case REQUEST_CODE_ADD_SCHOOL:
					if (resultCode == Activity.RESULT_OK) { 
						// A newly added school is stored in schoolid and locked like a dropdown
						// pick, and the add-school row is hidden. pop_seleted_sure is set before
						// setText so no lookup runs.
						addSchoolId = data.getStringExtra("schoolId");
						schoolName = data.getStringExtra("schoolName");
						schoolid.put(schoolName, addSchoolId);
						pop_seleted_sure = true;
						BtnSchool.setText(schoolName);
						BtnSchool.setFocusable(false);
						BtnSchool.setEnabled(false);
						ll_add_school.setVisibility(View.GONE);
						
					}
					break;
				// 从相册中取到图片
				case 100:
					Log.i("imgdebug", "相册的位置：" + getFilePath(data.getData()));
					if (!uploadPic_dialog.isShowing()) {
						uploadPic_dialog.show();
					}
					// Uploads only when the network type name is one of the two accepted values,
					// compared both by reference and with equals. Otherwise a toast is shown and
					// the progress dialog is closed.
					if (NetWorkUtil.getNetworkTypeName(AddPrincipalAct2.this) == "WIFI"
							|| NetWorkUtil.getNetworkTypeName(
									AddPrincipalAct2.this).equals("WIFI")
							|| NetWorkUtil.getNetworkTypeName(AddPrincipalAct2.this) == "3"
							|| NetWorkUtil.getNetworkTypeName(
									AddPrincipalAct2.this).equals("3")) {
						// 调用上传实例
						str_list = new ArrayList<String>();
						str_list.clear();
						GVAnnex.setVisibility(View.VISIBLE);
						// Each pick gets a fresh single-entry list. The handler passed in takes
						// message 32 with the URL and 33 with error text.
						str_list.add(getFilePath(data.getData()));
						uploadImageTask = new UploadImageTask(uploadPic_dialog,
								uploadImg, handler, str_list);
						uploadImageTask.execute();
					} else {
						Toast.makeText(this, "当前网络状态不佳，请稍后重试！", Toast.LENGTH_SHORT)
								.show();
						if (uploadPic_dialog.isShowing()) {
							uploadPic_dialog.dismiss();
						}
					}
					break;
				// 从相机中取到图片
				case 101:
					File file = new File(fileName);
					Log.i("imgdebug", fileName);
					// Nothing happens when the file is missing or the path is blank.
					if (file.exists()
							&& fileName != null
							&& (fileName.trim().length() > 0)) {
						if (!uploadPic_dialog.isShowing()) {
							uploadPic_dialog.show();
						}
						if (NetWorkUtil.getNetworkTypeName(AddPrincipalAct2.this) == "WIFI"
								|| NetWorkUtil.getNetworkTypeName(
										AddPrincipalAct2.this).equals("WIFI")
								|| NetWorkUtil.getNetworkTypeName(AddPrincipalAct2.this) == "3"
								|| NetWorkUtil.getNetworkTypeName(
										AddPrincipalAct2.this).equals("3")) {
							// 调用上传实例
							str_list = new ArrayList<String>();
							str_list.clear();
							GVAnnex.setVisibility(View.VISIBLE);
							str_list.add(fileName);
							uploadImageTask = new UploadImageTask(
									uploadPic_dialog, uploadImg, handler,
									str_list);
							uploadImageTask.execute();
						} else {
							Toast.makeText(this, "当前网络状态不佳，请稍后重试！",
									Toast.LENGTH_SHORT).show();
							if (uploadPic_dialog.isShowing()) {
								uploadPic_dialog.dismiss();
							}
						}
					}
					break;
				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Compresses one Bitmap with ImageUtil and passes it to uploadImg with the progress dialog; it
	 * always returns null and logs failures.
	 */
	class Upload extends AsyncTask<Bitmap, Integer, String> {

		@Override
		protected String doInBackground(Bitmap... params) {
			try {
				Bitmap bm = ImageUtil.compressImage(params[0]);
				uploadImg.uploadPic1(bm, uploadPic_dialog);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

	}

	// 获取图片路径的方法
	private String getFilePath(Uri uri) {
		// Resolves a content Uri to a file path from the DATA column of the first row. The Uri
		// must be queryable and return at least one row, or a call here throws, which
		// onActivityResult catches and logs.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
		int actual_image_column_index = actualimagecursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualimagecursor.moveToFirst();
		return actualimagecursor.getString(actual_image_column_index);
	}

	@Override
	public void onSetPath(String path) {
		paths.remove(paths.size() - 1);
		paths.add(path);
		picAdapter.refresh(paths);
	}

	/**
	 * Joins entries with commas and no trailing comma. For [a, b, c] the result grows "a," then
	 * "a,b," then "a,b,c"; one entry gives "a" and an empty list gives an empty string.
	 */
	private String formattingDate(List<String> paths) {
		int size = paths.size();
		String picPath = "";
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				if (i == 0 && i != size - 1) {
					picPath = paths.get(i) + ",";
				}else if (i==size-1) {
					//最后一个加之前的path
					if (size==1) {
						 picPath = paths.get(i)+"";
					}else{
						picPath+=paths.get(i);
					}
					
				} else {
					// 中间每一个加","和之前的path
					picPath += paths.get(i) + ",";
				}
			}
			return picPath;
		}else {
			return picPath;
		}
	}

}
