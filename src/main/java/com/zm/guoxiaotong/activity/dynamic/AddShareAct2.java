/*
 * Composes a post of text, pictures, an optional city and a receiver range, then sends it to the
 * server. onCreate builds the views and initData reads the role and type extras, loads any saved
 * default range from shared preferences and sets the title. Gallery, camera and range results come
 * back in onActivityResult. Each picture path is handed to UploadImageTask together with handler,
 * whose message 32 appends a returned string to paths, message 33 shows a toast and SEND_LOCATION
 * stores the city. The send button gathers every field into one map and SendAsync posts it off the
 * main thread; a reply with code 0 broadcasts "com.zm.refresh" and closes the screen.
 */
package com.zm.guoxiaotong.activity.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.hall.emojimap.EmojiMapUtil;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.SendRangeActivity;
import com.zm.guoxiaotong.adapter.SharePicAdapter;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.task.UploadImageTask;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.DataUtil;
import com.zm.guoxiaotong.util.ExitApplication;
import com.zm.guoxiaotong.util.ImageUtil;
import com.zm.guoxiaotong.util.LocationUtil;
import com.zm.guoxiaotong.util.MyUploadImg;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表分享的activity
 * 发布作业、分享、通知、信箱 (extra "type" "4", "1", "0", "2"; started by RolePremAdapter): text,
 * pictures (uploaded one by one, their urls kept in paths), the city, and the receivers chosen in
 * SendRangeActivity. The post goes to dynamic/send.page; on success the lists are told to refresh
 * and the screen closes.
 */
public class AddShareAct2 extends Activity implements View.OnClickListener {

	private TextView titleName, send;

	private GridView gVExpression, gVPic;// 表情
	private CheckBox anonymity;
	private EditText editCount;
	/**
	 * uploadPic_dialog is handed to each UploadImageTask, while submit is shown and cancelled
	 * around SendAsync.
	 */
	private CustomDialog uploadPic_dialog, submit;
	private TextView btnSendScope;
	private ImageView iv_location;
	private TextView tv_location;
	private LinearLayout ll_location;

	private RoleInfoBean roleBean;
	/** the "type" extra as sent: the dynamicType of the post */
	private String dynamicType;
	/**
	 * The "key" extra (default 1) is only forwarded to SendRangeActivity.
	 */
	private int key;
	/** urls of the uploaded pictures, shown by picAdapter */
	private ArrayList<String> paths;
	private SharePicAdapter picAdapter;
	private MyUploadImg uploadImg;
	/**
	 * Camera output path, kept as a field because it is set before the camera starts and read
	 * again in a later onActivityResult call (request 101).
	 */
	private String fileName;
	/**
	 * Replaced by the saved default or the SendRangeActivity result, then posted as "sendRange";
	 * sendScopeUserIds is posted as "receivers".
	 */
	private String sendRange = "0,0,0";
	private String sendScopeUserIds = "";
	private String groupIds = "";
	/**
	 * Null until a location arrives, and the request leaves out "addr" while it is null.
	 */
	private String addr;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_share_new);
		
		initView();
		
		ExitApplication.getInstance().addActivity(this);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// 初始化自定义控件
		uploadPic_dialog = new CustomDialog(this, "图片上传中...");
		submit = new CustomDialog(this, "发送中...");

		// 初始化控件
		findViewById(R.id.back).setOnClickListener(this);
		titleName = (TextView) findViewById(R.id.titleName);
		send = (TextView) findViewById(R.id.send);
		send.setOnClickListener(this);
		anonymity = (CheckBox) findViewById(R.id.anonymity);
		editCount = (EditText) findViewById(R.id.EditCount);
		gVExpression = (GridView) findViewById(R.id.GVExpression);
		gVPic = (GridView) findViewById(R.id.GVPic);
		btnSendScope = (TextView) findViewById(R.id.BtnSendScope);
		btnSendScope.setOnClickListener(this);
		findViewById(R.id.IVAssign).setOnClickListener(this);
		findViewById(R.id.IVPic).setOnClickListener(this);
		findViewById(R.id.IVExpression).setOnClickListener(this);
		findViewById(R.id.takePhoto_iv).setOnClickListener(this);
		iv_location = (ImageView) findViewById(R.id.IVLocation);
		iv_location.setOnClickListener(this);
		ll_location = (LinearLayout) findViewById(R.id.ll_location);
		tv_location = (TextView) findViewById(R.id.tv_location);

		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 初始化数据
		SharedPreferences sp = getSharedPreferences("guoxiaotong",
				Activity.MODE_PRIVATE);
		// The "roleInfo" extra has to be present, because its ids are used in every preference
		// key below.
		roleBean = (RoleInfoBean) getIntent().getSerializableExtra("roleInfo");
		// The default range saved in SendRangeActivity: "isDefault" + user, role and type ids, the
		// values under the type id ("sendRange3" and so on).
		if (sp.getBoolean("isDefault" + Constants.Cache.USER_ID + "_" + roleBean.getUserRoleId() + "_"
				+ roleBean.getTypeId(), false)) {
			// The current "0,0,0" is the fallback when the flag is set but no range was stored.
			sendRange = sp.getString("sendRange" + roleBean.getTypeId(), sendRange);
			sendScopeUserIds = sp.getString("sendScopeUserIds" + roleBean.getTypeId(), "");
			groupIds = sp.getString("groupIds" + roleBean.getTypeId(), "");
			btnSendScope.setText("发送范围：已选择");
		}


		// 初始化参数

		final Map<String, String> pair = new HashMap<String, String>();
		pair.put("schoolId", roleBean.getSchoolId() + "");

		// The "type" extra must be a numeric string, because parseInt throws on null or on any
		// other text and onCreate then fails. Any type other than 0, 1, 2 or 4 keeps the layout's
		// title and checkbox state.
		int type = Integer.parseInt(getIntent().getStringExtra("type"));
		dynamicType = getIntent().getStringExtra("type");
		key = getIntent().getIntExtra("key", 1);
		if(type == 0) {// 通知
			((TextView)findViewById(R.id.titleName)).setText("发布通知");
			anonymity.setVisibility(View.GONE);// 不显示匿名
		}else if(type == 1) {
			((TextView)findViewById(R.id.titleName)).setText("发布分享");
			anonymity.setVisibility(View.GONE);
		}else if(type == 2) {
			((TextView)findViewById(R.id.titleName)).setText("信箱");
			anonymity.setVisibility(View.VISIBLE);
		}else if(type == 4) {
			((TextView)findViewById(R.id.titleName)).setText("发布作业");
			anonymity.setVisibility(View.GONE);
		}
		
		uploadImg = new MyUploadImg(this);
		paths = new ArrayList<String>();
		// The adapter gets the same list object, and after each addition refresh(paths) passes it
		// again.
		picAdapter = new SharePicAdapter(paths, this);
		gVPic.setAdapter(picAdapter);
	}

	/** the last picture was deleted */
	public void setGone() {
		gVPic.setVisibility(View.GONE);
	}

	/**
	 * Clears the url list in place, so a later send posts an empty picPath and, if there is no
	 * text, is refused.
	 */
	public void setPathsEmpty() {
		paths.clear();
	}

	/**
	 * The Handler is created during construction on the main thread, so every case below may touch
	 * views directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 32:
				paths.add(msg.obj.toString());
				gVPic.setVisibility(View.VISIBLE);
				picAdapter.refresh(paths);
				break;
			case 33:
				Toast.makeText(AddShareAct2.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case LocationUtil.SEND_LOCATION:
				BDLocation location = (BDLocation) msg.obj;
				// Only the city is kept, and each location replaces the previous one.
				addr = location.getCity();
				ll_location.setVisibility(View.VISIBLE);
				tv_location.setText(addr);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			AnimUtils.shakeAnim(v);
			DataUtil.hideKeyboard(this);
			this.finish();
			break;
		case R.id.BtnSendScope:
			// The current range and user ids are passed in, and the new choice returns under
			// request code 1003.
			Intent intent = new Intent(this, SendRangeActivity.class);
			intent.putExtra("roleBean", roleBean);
			intent.putExtra("key", key);
			intent.putExtra("sendRange", sendRange);
			intent.putExtra("sendScopeUserIds", sendScopeUserIds);
			startActivityForResult(intent, 1003);
			break;
		case R.id.IVPic:
			// 相册
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 100);
			break;
		case R.id.takePhoto_iv:
			// 相机
			Intent camera = new Intent("android.media.action.IMAGE_CAPTURE");
			// The path is stored before the camera launches, because the result for request 101
			// finds the photo only through this file.
			fileName = ImageUtil.getOutFile().getPath();
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileName)));
			camera.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			startActivityForResult(camera, 101);
			break;
		case R.id.IVLocation:
			new LocationUtil().startLocation(this, handler);
			break;
		case R.id.send:
			AnimUtils.shakeAnim(v);
			String content = editCount.getText().toString().trim();
			// Text is trimmed first, so a post made only of pictures is accepted, while "   " with
			// no pictures shows the toast and sends nothing.
			if (TextUtils.isEmpty(content) && paths.size() == 0) {
				Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			Map<String, String> pair = new HashMap<String, String>();
			pair.put("userId", Constants.Cache.USER_ID);
			pair.put("userRoleId", roleBean.getUserRoleId());
			pair.put("schoolId", roleBean.getSchoolId() + "");
			pair.put("type", dynamicType);
			pair.put("content", EmojiMapUtil.replaceUnicodeEmojis(content));
			// For example, urls a.jpg and b.jpg become "a.jpg,b.jpg", and an empty list gives "".
			pair.put("picPath", TextUtils.join(",", paths));
			pair.put("receivers", sendScopeUserIds);
			pair.put("sendRange", sendRange);
			pair.put("groupIds", groupIds);
			if (addr != null) {
				pair.put("addr", addr);
			}
			// The anonymity flag, "1" or "0", is sent only for mailbox posts (type "2").
			if (dynamicType.equals("2")) {
				pair.put("anonymity", anonymity.isChecked() ? "1" : "0");
			}
			new SendAsync().execute(pair);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each result builds a new one-element list for its own UploadImageTask.
		ArrayList<String> str_list = new ArrayList<String>();
		switch (requestCode) {
		// Returned data is used whatever resultCode is, and an extra that is missing sets its
		// field to null.
		case 1003:
			if (data != null) {
				sendRange = data.getStringExtra("sendRange");
				sendScopeUserIds = data.getStringExtra("sendScopeUserIds");
				groupIds = data.getStringExtra("groupIds");
				btnSendScope.setText("发送范围：已选择");
			}
			break;
		case 100:
			// The picked content uri is resolved to a file path, and when no path is found nothing
			// is uploaded.
			if (data != null && data.getData() != null) {
				String picked = getFilePath(data.getData());
				if (picked != null) {
					str_list.add(picked);
					new UploadImageTask(uploadPic_dialog, uploadImg, handler, str_list).execute();
				}
			}
			break;
		case 101:
			// With EXTRA_OUTPUT set, the photo is found through the saved file and not through
			// data, so the upload runs only if that file exists.
			if (resultCode == RESULT_OK && fileName != null && new File(fileName).exists()) {
				str_list.add(fileName);
				new UploadImageTask(uploadPic_dialog, uploadImg, handler, str_list).execute();
			}
			break;
		}
	}

	// 获取图片路径
	private String getFilePath(Uri uri) {
		// Reads the DATA column of the first row and returns null when that column is missing or
		// the cursor is empty. The finally block closes the cursor on every path.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
		try {
			int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if (index == -1 || !cursor.moveToFirst()) {
				return null;
			}
			return cursor.getString(index);
		} finally {
			cursor.close();
		}
	}

	/**
	 * Posts one field map and turns the reply into a toast, and on success into a refresh
	 * broadcast and finish().
	 */
	class SendAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
			submit.show();
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				// Any exception leaves res null, which onPostExecute reports as a network failure.
				res = NetWorkUtil.doPost("http://server.example:8888/csCampus/dynamic/send.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			submit.cancel();
			if (result == null) {
				Toast.makeText(AddShareAct2.this, "发送失败，请检查网络", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				// A missing or non-integer "code" throws JSONException, and that case is shown
				// with the same failure toast as a nonzero code.
				if (jsonObject.getInt("code") == 0) {
					Toast.makeText(AddShareAct2.this, "发送成功", Toast.LENGTH_SHORT).show();
					// 列表刷新
					Intent intent = new Intent();
					// The broadcast is sent before finish(), so it goes out while this screen
					// still exists.
					intent.setAction("com.zm.refresh");
					sendBroadcast(intent);
					DataUtil.hideKeyboard(AddShareAct2.this);
					finish();
				} else {
					Toast.makeText(AddShareAct2.this, "发送失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(AddShareAct2.this, "发送失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
