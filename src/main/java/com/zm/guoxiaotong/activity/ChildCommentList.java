/*
 * Shows one comment with its replies and lets the user post a reply. The parent comment and the
 * current role arrive as serializables in the intent's "data" bundle. The header is filled from
 * the comment, and the reply list is requested through LoadDataTask, whose body reaches handleData
 * through the handler. Sending a reply posts the text with the role details in SendCommentAsync
 * and, on code "0", reloads the list. A soft-keyboard listener switches the input box between a
 * fixed height and its first measured height, and shows the send button only while the keyboard is
 * up.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hall.emojimap.EmojiMapUtil;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.ChildCommetAdapter;
import com.zm.guoxiaotong.bean.ChildCommentBean;
import com.zm.guoxiaotong.bean.DisCommentBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.task.LoadDataTask;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.ImageLoaderUtil;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.widget.ItemListView;
import com.zm.guoxiaotong.widget.SoftKeyBoardListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二级评论列表
 */
public class ChildCommentList extends Activity implements View.OnClickListener{
	private TextView titleName;
	private ImageView commentsUser_img ;
	private TextView comment_user_tex;
	private TextView comment_time_tex ;
	private TextView comment_talkNum_tex;
	private TextView comment_context_tex ;
	private ItemListView child_comment_list;
	private EditText write_comment_edt ;
	private Button discover_send_btn;
	
	private DisCommentBean commentBean;
	private List<ChildCommentBean> childCommentBeanList;
	private ChildCommetAdapter childAdapter;
	/**
	 * Height of the input box from its first layout pass, restored when the keyboard hides.
	 */
	private int editTextHeight;
	/**
	 * Set once the first height is captured, so later layouts, such as the 70-pixel height while
	 * typing, never overwrite editTextHeight.
	 */
	private boolean hasMeasure;
	private RoleInfoBean currentRoleBean;
	/**
	 * Only messages with what 21 are handled; the response body is read from the "resultRequest"
	 * key, and other codes are ignored.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 21:
				String result = msg.getData().getString("resultRequest");
				handleData(result);
				break;
			}};
		};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.childcommentlist);
        
        // The listener's callbacks use write_comment_edt and discover_send_btn, which initView
        // assigns right after this line.
        SoftKeyBoardListener.setListener(this,new KeyBoardListener());
        initView();
	}
	private void initView(){
		findViewById(R.id.back).setOnClickListener(this);
		titleName = (TextView)findViewById(R.id.titleName);
		titleName.setText("评论详情");
        commentsUser_img = (ImageView)findViewById(R.id.commentsUser_img);
        comment_user_tex = (TextView)findViewById(R.id.comment_user_tex);
        comment_time_tex = (TextView)findViewById(R.id.comment_time_tex);
        comment_talkNum_tex = (TextView)findViewById(R.id.comment_talkNum_tex);
        comment_context_tex = (TextView)findViewById(R.id.comment_context_tex);
        child_comment_list = (ItemListView)findViewById(R.id.child_comment_list);
        write_comment_edt =(EditText)findViewById(R.id.write_comment_edt);
    	discover_send_btn =(Button)findViewById(R.id.discover_send_btn);
    	discover_send_btn.setOnClickListener(this);
    	// Registers the layout listener before initData, so the box's first measured height is
    	// recorded.
    	getView_Height();
    	initData();
	}
	 private void getView_Height() {
			ViewTreeObserver ob = write_comment_edt.getViewTreeObserver();
			ob.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	        public void onGlobalLayout() {
	        	// The listener stays attached for the whole activity; the flag makes only its
	        	// first call take effect.
	        	if(!hasMeasure){
		            editTextHeight = write_comment_edt.getMeasuredHeight();
		            hasMeasure = true; 
	        	}
	            }});}
	 /*软键盘监听事件*/
		class KeyBoardListener implements SoftKeyBoardListener.OnSoftKeyBoardChangeListener{
			@Override
			public void keyBoardShow(int height) {
				discover_send_btn.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) write_comment_edt.getLayoutParams();
				// While typing, the box is a fixed 70 pixels, since layout param heights are in
				// pixels. The cast requires the box's parent to be a LinearLayout.
				lp.height =70 ;
				write_comment_edt.setLayoutParams(lp);
			}

			@Override
			public void keyBoardHide(int height) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) write_comment_edt.getLayoutParams();
				lp.height =editTextHeight ;
				discover_send_btn.setVisibility(View.GONE);
				write_comment_edt.setLayoutParams(lp);
				// Hiding the keyboard also clears any unsent text.
				write_comment_edt.setText("");
			}
			
		}

	private void initData() {
		// Both extras are read from the same "data" bundle and are used below without null checks,
		// so the caller must supply both.
		commentBean = (DisCommentBean) getIntent().getBundleExtra("data").getSerializable("DisCommentBean");
		currentRoleBean = (RoleInfoBean) getIntent().getBundleExtra("data").getSerializable("currentRoleBean");
		childCommentBeanList = new ArrayList<ChildCommentBean>();
		// The adapter starts with an empty list and is refreshed in handleData once the replies
		// load.
		childAdapter = new ChildCommetAdapter(this, childCommentBeanList);
		child_comment_list.setAdapter(childAdapter);
        if(commentBean.getPicPath()!=null){
        	ImageLoaderUtil.getInstance().loadRoundImg(commentBean.getPicPath(), commentsUser_img,120);
        }
       comment_user_tex.setText(commentBean.getUserName());
       comment_time_tex.setText(commentBean.getTime());
       // This shows the count carried by the bean. handleData later replaces it with the size of
       // the loaded list.
       comment_talkNum_tex.setText(commentBean.getCommentNum());
       comment_context_tex.setText(EmojiMapUtil.replaceCheatSheetEmojis(commentBean.getContent()));
       loadCommentData();
	}

	@Override
	public void onClick(View v) {
    switch (v.getId()) {
	case R.id.back:
		finish();
		break;
	case R.id.discover_send_btn:
		sendComment();
		break;

	default:
		break;
	}}
	 private void loadCommentData() {
		 Map<String, String> param = new HashMap<String,String>();
		 param.put("pid", commentBean.getCid());
		 // The comment id is sent as pid. Passing the handler lets the task deliver its result
		 // back to handleMessage.
		 new LoadDataTask("http://api.campus-app.example:8888/csCampus/Discovery/childComment.page",param,handler,9).execute(); 
	 }
	private void sendComment() {
		String content =write_comment_edt.getText().toString().trim();
		// The content is trimmed first, so whitespace-only input counts as empty and nothing is
		// sent.
		if(TextUtils.isEmpty(content)){
			Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
		}else{
			Map<String, String> param = new HashMap<String, String>();
			param.put("commentId", commentBean.getCid());
			param.put("userId", Constants.Cache.USER_ID);
			// The text is stored after replaceUnicodeEmojis, while the header displays content
			// through replaceCheatSheetEmojis.
			param.put("desc", EmojiMapUtil.replaceUnicodeEmojis(content));
			param.put("userRoleId", currentRoleBean.getUserRoleId());
			param.put("schoolId", currentRoleBean.getSchoolId()+"");
			param.put("type", currentRoleBean.getTypeId());
			new SendCommentAsync().execute(param);
			 // Hides the keyboard after the request starts; keyBoardHide then clears the box and
			 // restores its height when the listener reports the hide.
			 InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
             imm.hideSoftInputFromWindow(write_comment_edt.getWindowToken(), 0);    
		}
		
	}
	class SendCommentAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.campus-app.example:8888/csCampus/Discovery/comment.page",
						params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			 try {
				// A null result, a code other than "0" and a parse error all end in the same retry
				// toast.
				if(result!=null){
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.getString("code").equals("0")){
						Toast.makeText(ChildCommentList.this, "评论成功!", Toast.LENGTH_SHORT).show();
						// On success the whole list is reloaded from the server instead of adding
						// the new reply locally.
						loadCommentData();
						return;
					} 
				}
				Toast.makeText(ChildCommentList.this, "评论失败,请重试", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(ChildCommentList.this, "评论失败,请重试", Toast.LENGTH_SHORT).show();
			}
		}
	}
	private void handleData(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// code is compared with the Integer 0, so this matches only when the JSON holds a
			// number; any other code leaves the current list on screen.
			if (jsonObject.get("code").equals(0)) {
				childCommentBeanList.clear();
				// The field is replaced by the parsed list, which then goes to the adapter. For
				// example, a "comment" array of 3 objects shows 3 rows and sets the counter to
				// "3".
				childCommentBeanList = new Gson().fromJson(jsonObject.getString("comment"), new TypeToken<List<ChildCommentBean>>() {}.getType());
				comment_talkNum_tex.setText(childCommentBeanList.size()+"");
				childAdapter.refrashData(childCommentBeanList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
