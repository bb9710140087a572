/*
 * Screen that either creates a new chat group or edits an existing one, chosen by the "type"
 * extra. In create mode the group is first created with the Hyphenate SDK on a worker thread. The
 * returned group id is then posted to the campus server together with the member ids, name,
 * description and avatar URL. In edit mode the stored record comes from the local group database,
 * members are fetched from the server, and saving renames the Hyphenate group while posting the
 * edited fields. The avatar is taken from the camera or gallery and uploaded through MyUploadImg,
 * whose handler message sets path, which submission requires.
 */
package com.zm.guoxiaotong.activity.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager.EMGroupOptions;
import com.hyphenate.chat.EMGroupManager.EMGroupStyle;
import com.hyphenate.exceptions.HyphenateException;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.AddMemberAdapter;
import com.zm.guoxiaotong.application.MyApplication;
import com.zm.guoxiaotong.bean.GroupChatBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.database.GroupDataBaseService;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.Constants.Cache;
import com.zm.guoxiaotong.util.ImageLoaderUtil;
import com.zm.guoxiaotong.util.ImageUtil;
import com.zm.guoxiaotong.util.MyUploadImg;
import com.zm.guoxiaotong.util.MyUploadImg.UpPicImp;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.widget.CustomDialog;
import com.zm.guoxiaotong.widget.ItemGridView;
import com.zm.guoxiaotong.widget.RoundImageView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddGroupChatAct extends Activity implements OnClickListener, UpPicImp {
	private ItemGridView GVMember;
	private EditText EditGroupName, EditIntro;
	private RoundImageView ImgGroupIcon;
	private TextView tv_people_number;
	private Button chatgruop_commit_btn;
	/**
	 * path holds the avatar URL: it is set by the upload handler, or when editing it starts from
	 * the stored picture path, and an empty path blocks submission. loginNames is rebuilt by every
	 * formattingDate call and read right after it.
	 */
	private String path = "", userIds, loginNames = "", roleName;
	AlertDialog imageDialog;
	private File sdcardTempFile;
	private MyUploadImg uploadImg;
	private AddMemberAdapter adapter;
	/**
	 * The grid click handler treats the last position as the one that opens member selection, and
	 * formattingDate leaves the last entry out when building ids.
	 */
	private List<UserBean> userBeans;
	private UserBean creator;
	private EMGroup group;
	private int type = 0; // 0是创建群组，1是修改群组;
	private String huanxinId = "";
	private String groupId = "", logo_url;
	/**
	 * Login names passed to addUsersToGroup after a member selection in edit mode.
	 */
	private String[] newmembers;
	private GroupDataBaseService db;
	/**
	 * When false, a successful EditGroupAsync keeps the screen open. It is reset to true on each
	 * submit and set to false by the member-add thread.
	 */
	private boolean isClose = true;
	private CustomDialog submit = null, getMember = null;
	private RoleInfoBean roleInfoBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_group_chat);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		tv_people_number = (TextView) findViewById(R.id.tv_people_number);
		GVMember = (ItemGridView) findViewById(R.id.GVMember);
		EditGroupName = (EditText) findViewById(R.id.EditGroupName);
		EditIntro = (EditText) findViewById(R.id.EditIntro);
		ImgGroupIcon = (RoundImageView) findViewById(R.id.ImgGroupIcon);
		chatgruop_commit_btn = (Button) findViewById(R.id.chatgruop_commit_btn);
		chatgruop_commit_btn.setOnClickListener(this);
		ImgGroupIcon.setOnClickListener(this);
		initData();
	}

	private void initData() {
		creator = new UserBean();
		submit = new CustomDialog(this, "数据提交中...");
		getMember = new CustomDialog(this, "正在获取群组成员...");
		db = new GroupDataBaseService(this);
		// Read in both modes and forwarded to the member selection screen.
		roleInfoBean = (RoleInfoBean) getIntent().getExtras().get("roleInfo");

		type = getIntent().getIntExtra("type", 0);

		if (type == 1) {
			huanxinId = getIntent().getStringExtra("huanxinId");
			groupId = getIntent().getStringExtra("groupId");

			((TextView) findViewById(R.id.titleName)).setText("修改群组信息");

			// If the local database has no record for huanxinId, the form stays empty and no
			// member request is made.
			GroupChatBean groupChatBean = db.find(huanxinId);
			if (groupChatBean != null) {
				path = groupChatBean.getPicPath();
				EditGroupName.setText(groupChatBean.getGroupName());
				EditIntro.setText(groupChatBean.getDesc());

				ImageLoaderUtil.getInstance();
				ImageLoaderUtil.loadGroupImg(path, ImgGroupIcon, 150);

				Map<String, String> pair = new HashMap<String, String>();
				pair.put("groupId", groupId);
				new GroupMemberAsync().execute(pair);
			}
		} else {
			roleName = ((RoleInfoBean) getIntent().getExtras().get("roleInfo")).getRoleName();
		}

		// Temp file that the gallery crop writes to and that request 100 reads back.
		sdcardTempFile = MyApplication.getCacheImage();
		uploadImg = new MyUploadImg(this, this);
		userBeans = new ArrayList<UserBean>();
		// In create mode groupId and huanxinId are still empty strings at this point.
		adapter = new AddMemberAdapter(userBeans, groupId, huanxinId, this);
		GVMember.setAdapter(adapter);
		GVMember.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the last position reacts. With entries [A, B, last], position 2 opens
				// selection and positions 0 and 1 do nothing.
				if (position == userBeans.size() - 1) {
					Intent intent = new Intent(AddGroupChatAct.this, SeleteGroupMemberAct.class);
					// The current list is passed along only when it holds more than the single
					// last entry.
					if (userBeans.size() - 1 != 0) {
						intent.putExtra("userBean", (Serializable) userBeans);
					}
					intent.putExtra("roleName", roleName);
					intent.putExtra("roleInfoBean", roleInfoBean);
					// The chosen members come back under request 1001 in onActivityResult.
					startActivityForResult(intent, 1001);
				}
			}
		});
	}

	@Override
	public void onSetPath(String path2) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			AnimUtils.shakeAnim(v);
			finish();
			break;
		case R.id.ImgGroupIcon:
			ShowImageDialog();
			break;
		case R.id.chatgruop_commit_btn:
			Toast.makeText(this, "正在添加...", Toast.LENGTH_LONG).show();
			AnimUtils.shakeAnim(v);
			// Disabled at once to block repeated submits. Each validation failure and each create
			// failure path re-enables it.
			chatgruop_commit_btn.setClickable(false);
			final String groupName = EditGroupName.getText().toString().trim();
			final String intro = EditIntro.getText().toString().trim();

			// In create mode, fewer than two entries means nothing except the last entry, which
			// formattingDate skips.
			if (userBeans.size() < 2 && type == 0) {
				Toast.makeText(getApplicationContext(), "您还未添加群成员", Toast.LENGTH_SHORT).show();
				chatgruop_commit_btn.setClickable(true);
			} else if (TextUtils.isEmpty(groupName)) {
				Toast.makeText(getApplicationContext(), "群组名称不得为空", Toast.LENGTH_SHORT).show();
				chatgruop_commit_btn.setClickable(true);
			} else if (TextUtils.isEmpty(path)) {
				Toast.makeText(getApplicationContext(), "您还未设置群组头像", Toast.LENGTH_SHORT).show();
				chatgruop_commit_btn.setClickable(true);
			} else {
				submit.show();
				isClose = true;
				// Must run before loginNames is split below, because formattingDate rebuilds
				// loginNames as a side effect.
				String userIds = formattingDate(userBeans);
				final Map<String, String> pair = new HashMap<String, String>();
				pair.put("userIds", userIds);
				pair.put("name", groupName);
				pair.put("headImg", path);
				pair.put("desc", intro);
				if (type == 0) {
					pair.put("createId", Cache.USER_ID);
					// Hyphenate members are login names with the current user excluded, since the
					// creator becomes the owner.
					final String[] members = loginNames.split(",");
					// The SDK call blocks, so it runs off the UI thread. The server post is
					// started back on the UI thread, where AsyncTask.execute must be called.
					new Thread(new Runnable() {
						public void run() {
							try {
								// 创建群组
								EMGroupOptions option = new EMGroupOptions();
								option.maxUsers = 200;
								String reason = "邀请加入群：";
								reason = EMClient.getInstance().getCurrentUser() + reason + groupName;
								// 创建私有群，仅群主可邀请成员
								EMGroupStyle groupStyle = null;
								groupStyle = EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite;
								option.style = groupStyle;
								group = EMClient.getInstance().groupManager().createGroup(groupName, intro, members, reason, option);

								// The server record is linked to the group through the id
								// Hyphenate returned.
								pair.put("groupId", group.getGroupId());
								Log.d("AddGroupChat", pair.toString());
								runOnUiThread(new Runnable() {
									public void run() {
										new CreateGroupAsync().execute(pair);
									}
								});
							} catch (HyphenateException e) {
								// On an SDK failure nothing is posted to the server. The dialog is
								// closed and the button re-enabled.
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(AddGroupChatAct.this, "创建群组失败:" + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
										submit.cancel();
										chatgruop_commit_btn.setClickable(true);
									}
								});
							}
						}
					}).start();
				} else {
					pair.put("ownerId", Cache.USER_ID);
					pair.put("groupId", groupId);

					// The rename runs in parallel with the EditGroupAsync started below. A rename
					// failure only shows a toast and does not stop the server update.
					new Thread(new Runnable() {
						public void run() {
							try {
								EMClient.getInstance().groupManager().changeGroupName(huanxinId, groupName);
							} catch (HyphenateException e) {
								e.printStackTrace();
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(AddGroupChatAct.this, "修改群组名称失败", Toast.LENGTH_LONG).show();
									}
								});
							}
						}
					}).start();

					new EditGroupAsync().execute(pair);
				}
			}
			break;
		}

	}

	/**
	 * Joins the user ids of all entries except the last with commas and, as a side effect,
	 * rebuilds loginNames from the same entries minus the current user. For entries [A, B, last]
	 * with A the current user, size2 is 2: i=0 gives userIds "A," and leaves loginNames empty, and
	 * i=1 gives "A,B" and loginNames "b". With one or zero entries, size2 is 0 or less, and both
	 * strings end empty.
	 */
	private String formattingDate(List<UserBean> userBeans2) {
		int size2 = userBeans2.size() - 1;
		String userIds = "";
		loginNames = "";
		if (size2 > 0)
			for (int i = 0; i < size2; i++) {
				if (i == 0 && i != size2 - 1) {
					userIds = userBeans2.get(i).getUserId() + ",";
					if (!userBeans2.get(i).getUserId().equals(Cache.USER_ID))
						loginNames = userBeans2.get(i).getLoginName() + ",";
				} else if (i == size2 - 1) {
					if (size2 == 1) {
						userIds = userBeans2.get(i).getUserId() + "";
						if (!userBeans2.get(i).getUserId().equals(Cache.USER_ID))
							loginNames = userBeans2.get(i).getLoginName() + "";
					} else {
						userIds = userIds + userBeans2.get(i).getUserId();
						if (!userBeans2.get(i).getUserId().equals(Cache.USER_ID))
							loginNames += userBeans2.get(i).getLoginName();
					}
				} else {
					userIds = userIds + userBeans2.get(i).getUserId() + ",";
					if (!userBeans2.get(i).getUserId().equals(Cache.USER_ID))
						loginNames += userBeans2.get(i).getLoginName() + ",";
				}
			}
		return userIds;
	}

	/**
	 * Posts the create request built in onClick and finishes the screen when the server accepts
	 * it.
	 */
	class CreateGroupAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.example:8888/csCampus/consult/createGroup.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			if (submit != null) {
				submit.cancel();
			}
			// A null result means doPost threw, and the exception was only logged.
			if (result == null) {
				chatgruop_commit_btn.setClickable(true);
				Toast.makeText(AddGroupChatAct.this.getApplicationContext(), "创建群组失败", Toast.LENGTH_SHORT).show();
			}

			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					Toast.makeText(AddGroupChatAct.this.getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					// A code of 0 means success. Any other code leaves the screen open with the
					// server's message and re-enables the button.
					if (jsonObject.getInt("code") == 0) {
						AddGroupChatAct.this.finish();
					} else {
						chatgruop_commit_btn.setClickable(true);
					}
				} catch (Exception e) {
					chatgruop_commit_btn.setClickable(true);
					Toast.makeText(AddGroupChatAct.this.getApplicationContext(), "创建群组失败", Toast.LENGTH_SHORT).show();

					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Posts edited group fields or a member-only update. In both cases the button is re-enabled
	 * whatever the outcome.
	 */
	class EditGroupAsync extends AsyncTask<Map<String, String>, Integer, String> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {

				res = NetWorkUtil.doPost("http://api.example:8888/csCampus/consult/editGroup.page", params[0]);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			if (submit != null) {
				submit.cancel();
			}
			chatgruop_commit_btn.setClickable(true);
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					Toast.makeText(AddGroupChatAct.this.getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					// Finishes only when isClose is still true, so after a member-add update the
					// screen stays open.
					if (jsonObject.getInt("code") == 0 && isClose) {
						AddGroupChatAct.this.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Fetches the current members for edit mode and replaces the grid contents with them.
	 */
	class GroupMemberAsync extends AsyncTask<Map<String, String>, Integer, String> {
		@Override
		protected void onPreExecute() {
			getMember.show();
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.example:8888/csCampus/consult/groupMember.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {

			if (getMember != null) {
				getMember.cancel();
			}

			try {
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					// A non-zero code leaves the grid unchanged and shows no message.
					if (jsonObject.getInt("code") == 0) {
						// Replaces the list reference. The grid click handler and later submits
						// read the field, so they see the new list.
						userBeans = new Gson().fromJson(jsonObject.getString("members"), new TypeToken<List<UserBean>>() {
						}.getType());
						for (int i = 0; i < userBeans.size(); i++) {
							// creator becomes the member whose id equals the logged-in user. If
							// none matches, it keeps the empty UserBean from initData.
							if (userBeans.get(i).getUserId().equals(Cache.USER_ID)) {
								creator = userBeans.get(i);
								break;
							}
						}
						tv_people_number.setText(userBeans.size() + "个");
						adapter.refresh(userBeans);
					}

				} else {
					Toast.makeText(AddGroupChatAct.this.getApplicationContext(), "获取群组成员失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Toggles a camera/gallery chooser: it is built and shown on first use, shown again if hidden,
	 * and dismissed if it is already showing.
	 */
	public void ShowImageDialog() {
		if (imageDialog == null) {
			imageDialog = new AlertDialog.Builder(this).setItems(new String[] { "相机", "相册" }, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dia, int which) {
					switch (which) {
					case 0:
						// No output file is given, so request 101 only uses the thumbnail bitmap
						// from the result's "data" extra.
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						startActivityForResult(intent, 101);
						break;
					case 1:
						Intent pickIntent = new Intent(Intent.ACTION_PICK);
						pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");// 相片类型
						// The gallery crop writes a 480 by 480 square into sdcardTempFile, and
						// request 100 reads the image from that file rather than from the returned
						// Intent.
						pickIntent.putExtra("output", Uri.fromFile(sdcardTempFile));
						pickIntent.putExtra("crop", "true");
						pickIntent.putExtra("aspectX", 1);
						pickIntent.putExtra("aspectY", 1);
						pickIntent.putExtra("outputX", 480);
						pickIntent.putExtra("outputY", 480);
						startActivityForResult(pickIntent, 100);
						break;
					default:
						break;
					}
				}
			}).create();
			imageDialog.show();
		} else if (!imageDialog.isShowing()) {
			imageDialog.show();
		} else {
			imageDialog.dismiss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without an Intent are ignored entirely. Exceptions inside the switch are only
		// logged.
		if (data != null) {
			ContentResolver resolver = getContentResolver();
			Bitmap bm;
			try {
				switch (requestCode) {
				case 100:
					bm = ImageUtil.compressImage(MediaStore.Images.Media.getBitmap(resolver, Uri.fromFile(sdcardTempFile)));
					// The upload is asynchronous. path changes only when the handler receives
					// message 32, so the preview appears before the URL is known.
					uploadImg.uploadHead("", bm, handler);
					RoundImageView round = new RoundImageView(this);
					// The preview is a round crop of size 150 taken from the compressed bitmap
					// that was uploaded.
					ImgGroupIcon.setImageBitmap(round.getCroppedRoundBitmap(bm, 150));
					break;
				case 101:
					bm = ImageUtil.compressImage((Bitmap) data.getExtras().get("data"));
					uploadImg.uploadHead("", bm, handler);
					RoundImageView round_camera = new RoundImageView(this);
					ImgGroupIcon.setImageBitmap(round_camera.getCroppedRoundBitmap(bm, 150));
					break;
				case 1001:
					// The old list is emptied before the field is pointed at the list returned
					// from selection.
					userBeans.clear();
					userBeans = (List<UserBean>) data.getSerializableExtra("userBean");
					int size = userBeans.size();
					tv_people_number.setText(size + "个");
					adapter.refresh(userBeans);
					// In edit mode the selection is applied at once, not on the commit button.
					if (type != 0) {
						userIds = formattingDate(userBeans);
						newmembers = loginNames.split(",");
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									// Keeps the EditGroupAsync posted below from closing the
									// screen.
									isClose = false;
									EMClient.getInstance().groupManager().addUsersToGroup(huanxinId, newmembers);
									final Map<String, String> pair = new HashMap<String, String>();
									pair.put("userIds", userIds);
									// The member update sends empty name, avatar and description,
									// and carries only the ids, owner and group.
									pair.put("name", "");
									pair.put("headImg", "");
									pair.put("desc", "");
									pair.put("ownerId", Cache.USER_ID);
									pair.put("groupId", groupId);
									runOnUiThread(new Runnable() {
										public void run() {
											new EditGroupAsync().execute(pair);
										}
									});
								} catch (Exception e) {
									// If adding to the Hyphenate group fails, the server is not
									// updated, though the grid already shows the new selection.
									runOnUiThread(new Runnable() {
										public void run() {
											Toast.makeText(AddGroupChatAct.this, "添加群成员失败", Toast.LENGTH_LONG).show();
										}
									});
									e.printStackTrace();
								}
							}
						}).start();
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
	 * Created with the activity on the main thread, so handleMessage runs there. Message 32 stores
	 * obj as the avatar path, and 33 shows obj as a toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 32:
				logo_url = msg.obj.toString();
				path = logo_url;
				break;
			case 33:
				Toast.makeText(AddGroupChatAct.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

}
