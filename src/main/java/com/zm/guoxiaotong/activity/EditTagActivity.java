/*
 * Lets the user edit the tags on one item, named by the "dynamicId" and "type" extras, and save
 * them to the server. initData starts two requests whose replies reach the shared handler and are
 * told apart by arg1: 120 brings the item's current tags, and 12 brings the user's full tag list.
 * The current tags are copied into tempCollect, the working selection that both panels draw from
 * and change. canvasMyTag redraws the top panel with a field for typing a new tag, and
 * canvasAllTagUI redraws the lower panel with selected tags in red. The confirm button compares
 * the selection and the typed text with the original tags, then either shows a notice or sends a
 * save request (arg1 122) and closes the screen on success.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.task.LoadDataTask;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.widget.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditTagActivity extends Activity{
	
	private String dynamicId;
	private String type;
	private String tag;
	
	private TextView cancel;
	private TextView sure;
	
	//标签容器
	private FlowLayout collect_tag;
	//所有标签容器
	private FlowLayout collect_tag_all;
	
	private EditText editView;
	
	/**
	 * Tags as first received for this item. Only the 120 reply replaces them, and isDiff uses them
	 * as the baseline for "nothing changed".
	 */
	private List<String> tagCollect;//用户标签收藏
	private List<String> tagAllCollect;//所有标签
	/**
	 * Working selection, changed by taps in both panels; addTag joins it into the value that is
	 * saved.
	 */
	private List<String> tempCollect;//收集点击标签
	
	/**
	 * True while the new-tag field holds non-blank text; the TextWatcher attached in canvasMyTag
	 * keeps it current.
	 */
	private boolean isEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edittag);
		// initView must run first so the FlowLayout fields exist before any reply tries to draw
		// into them.
		initView();
		initData();
	}
	
	private void initData() {
		tagCollect = new ArrayList<String>();
		tagAllCollect = new ArrayList<String>();
		// The lists are created before either request starts, because the handler's callbacks add
		// to tempCollect and read tagAllCollect.
		tempCollect = new ArrayList<String>();
		
		dynamicId = getIntent().getStringExtra("dynamicId");
		type = getIntent().getStringExtra("type");
		Log.i("devlog", dynamicId);
		
		Map<String, String> pair = new HashMap<String, String>();
		pair.put("userId", Constants.Cache.USER_ID);
		pair.put("type", type);
		pair.put("id",dynamicId);
		// The two requests run independently, so their replies may arrive in either order.
		new LoadDataTask("http://api.example:8888/csCampus/collection/getTag.page", pair, handler, 120).execute();
		
		//获取所有标签
		getAllTag();
	}
	
	private void getAllTag() {
		Map<String, String> pair = new HashMap<String, String>();
		pair.put("userId", Constants.Cache.USER_ID);
		pair.put("type", type);
		new LoadDataTask("http://api.example:8888/csCampus/collection/myTag.page", pair, handler, 12).execute();
	}

	/**
	 * Every reply arrives with what 21, and arg1 carries the code passed to LoadDataTask, so one
	 * message runs at most one of the three blocks.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 21:
				if(msg.arg1 == 12){
					String result = msg.getData().getString("resultRequest");
					handleData(result);
				}
				
				if(msg.arg1 == 122){
					String result = msg.getData().getString("resultRequest");
					try {
						// JSONObject.get returns the parsed value, so this matches only a numeric
						// 0; a quoted "0" counts as failure and shows the toast.
						if (new JSONObject(result).get("code").equals(0)) {
							finish();
						} else {
							Toast.makeText(EditTagActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						Toast.makeText(EditTagActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
					}
				}
				
				if(msg.arg1 == 120){
					String result = msg.getData().getString("resultRequest");
					handleTagDataa(result);
				}
				break;

			default:
				break;
			}
		};
		
		private void handleTagDataa(String result) {
			Log.i("devlog", result);
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(result);
				if (jsonObject.get("code").equals(0)) {
					tagCollect.clear();
					tagCollect = new Gson().fromJson(jsonObject.get("tag").toString(), new TypeToken<List<String>>() {}.getType());
					// tempCollect is appended to rather than replaced, so it starts as a copy of
					// the item's tags, and later edits never touch tagCollect.
					tempCollect.addAll(tagCollect);
					canvasMyTag(tempCollect);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		private void handleData(String result) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.get("code").equals(0)) {
					tagAllCollect.clear();
					tagAllCollect = new Gson().fromJson(jsonObject.get("tag").toString(), new TypeToken<List<String>>() {}.getType());
					// The lower panel marks the tags found in tempCollect at this moment; the 120
					// handler does not redraw this panel.
					canvasAllTagUI(tempCollect);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	};
	
	//标签区域
	private void canvasMyTag(final List<String> tempList) {
		collect_tag.removeAllViews();//清除所有view
		/***
		 * 动态添加editview用于添加标签
		 */
		String typedText = editView != null ? editView.getText().toString() : "";
		// The text typed so far is read from the old field before the field is replaced, and it is
		// put back at the end, so redraws caused by taps keep it.
		editView = new EditText(this);
		FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		editView.setBackground(getResources().getDrawable(R.drawable.dashrang));
		editView.setTextColor(Color.parseColor("#E0E0E0"));
		editView.setHint("添加标签");
		editView.setTextSize(13);
		editView.setPadding(20, 10, 20, 10);
		editView.setSingleLine(true);
		editView.setLayoutParams(params);
		// Every child is inserted at index 0, so the field added first ends up last and the tags
		// appear in reverse list order. For example, tempList [a, b] gives the children b, a,
		// field.
		collect_tag.addView(editView, 0, params);
		
		//便利集合中的值，添加到流式布局中
		for (int i = 0; i < tempList.size(); i++) {
			TextView textView = new TextView(this);
			FlowLayout.LayoutParams tagParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			textView.setText(tempList.get(i));
			textView.setSelected(false);
			textView.setPadding(25,10, 20, 10);
			textView.setTextSize(13);
			textView.setSingleLine(true);
			textView.setBackground(getResources().getDrawable(R.drawable.redrangline));
			textView.setTextColor(getResources().getColor(R.color.red));
			textView.setLayoutParams(tagParams);
			
			textView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					/***
					 * 判断textview是否被选中，选中的话，就删除子view 并且更新UI
					 */
					if (((TextView)v).isSelected()){
						// A tap on an already selected tag deletes it. The first tap only selects
						// the tag and shows the delete icon; the second removes the view and its
						// entry in tempCollect.
						collect_tag.removeView(v);
						//在集合中也移除标签
						tempCollect.remove(((TextView)v).getText().toString());
						//更新UI
						if (tagAllCollect.size()>0) {
							canvasAllTagUI(tempCollect);
						}
					}
					
					for(int i= 0;i<collect_tag.getChildCount();i++){
						View view = collect_tag.getChildAt(i);
						// The exact-class check skips the EditText, which is a TextView subclass,
						// so only tag views are reset to unselected.
						if(view.getClass().equals(TextView.class)){
							((TextView)view).setBackground(getResources().getDrawable(R.drawable.redrangline));  
							((TextView)view).setTextColor(getResources().getColor(R.color.red));
							((TextView)view).setSelected(false);
							Drawable right = getResources().getDrawable(R.drawable.collect_del_e);
							right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
							((TextView)view).setCompoundDrawables(null, null, right, null);
						}
						
					}
					((TextView)v).setBackground(getResources().getDrawable(R.drawable.redbgrangline));  
					((TextView)v).setTextColor(getResources().getColor(R.color.white));
					// After the reset loop, only the tapped view is drawn as selected, so at most
					// one tag in this panel is selected.
					Drawable right = getResources().getDrawable(R.drawable.collect_del);
					((TextView)v).setSelected(true);
					right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
					((TextView)v).setCompoundDrawables(null, null, right, null);
				}
			});
			collect_tag.addView(textView,0,tagParams);
		}
		
		//点击editview
		editView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				/**
				 * 改变流式布局view的形态，
				 */
				for(int i= 0;i<collect_tag.getChildCount();i++){
					// Tapping the input field clears any tag selection, so the next tap on a tag
					// selects it again instead of deleting it.
					View view = collect_tag.getChildAt(i);
					if(view.getClass().equals(TextView.class)){
						((TextView)view).setBackground(getResources().getDrawable(R.drawable.redrangline));  
						((TextView)view).setTextColor(getResources().getColor(R.color.red));
						Drawable right = getResources().getDrawable(R.drawable.collect_del_e);
						((TextView)view).setSelected(false);
						right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
						((TextView)view).setCompoundDrawables(null, null, right, null);
					}
				}
				
			}
		});
		
		/*****
		 * 
		 * 监听editview 改变
		 * 判断值得长度是否大于0
		 */
		editView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Input of only whitespace counts as empty, so it neither enables saving nor gets
				// sent.
				int lenth = s.toString().trim().length();
				if (lenth>0) {
					isEdit=true;
				}else{
					isEdit=false;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		// This runs after the watcher is attached so that isEdit is recomputed for the
		// carried-over text.
		editView.setText(typedText);
		
	}
	
	/**
	 * 
	 * 
	 * 已存在的标签
	 * 点击增加标签
	 *  改变其形态，并添加到流式布局中
	 * @param tempList 
	 */
	private void canvasAllTagUI(List<String> tempList) {
		// The panel is rebuilt from tagAllCollect on each call; tempList only decides which tags
		// are drawn as selected.
		collect_tag_all.removeAllViews();
		
		/****
		 * 便利集合，动态添加view标签
		 */
		for (int i = 0; i < tagAllCollect.size(); i++) {
			TextView allTagView = new TextView(this);
			FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			allTagView.setText(tagAllCollect.get(i));
			allTagView.setPadding(25, 10, 25, 10);
			allTagView.setTextSize(13);
			allTagView.setLayoutParams(params);
			allTagView.setSingleLine(true);
			
			//刚刚的标签在编辑框中存在的要红色加框
			if (tempList.contains(tagAllCollect.get(i))) {
				// Tags in the current selection are drawn red and flagged as selected, and the
				// rest are drawn black; the click handler below toggles on that flag.
				allTagView.setBackground(getResources().getDrawable(R.drawable.redrangline));    
				allTagView.setTextColor(getResources().getColor(R.color.red));
				allTagView.setSelected(true);
			}else{
				allTagView.setBackground(getResources().getDrawable(R.drawable.blackrangline));    
				allTagView.setTextColor(getResources().getColor(R.color.black));
				allTagView.setSelected(false);
			}
			
			/*****
			 * 为每个动态添加view添加点击事件
			 */
			allTagView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					/*****
					 * 判断点击view是否被选中,并且改变其UI
					 */
					if (((TextView)v).isSelected()) {
						// A tap toggles the tag's membership in tempCollect, restyles this view in
						// place, and then redraws only the top panel. A newly added tag goes to
						// the end of the list, so it shows first in the top panel.
						tempCollect.remove(((TextView)v).getText().toString());
						((TextView)v).setBackground(getResources().getDrawable(R.drawable.blackrangline));    
						((TextView)v).setTextColor(getResources().getColor(R.color.black));
						((TextView)v).setSelected(false);
						//刷新操作
						canvasMyTag(tempCollect);
					}else{
						tempCollect.add(((TextView)v).getText().toString());
						
						((TextView)v).setBackground(getResources().getDrawable(R.drawable.redrangline)); 
						((TextView)v).setTextColor(getResources().getColor(R.color.red));
						((TextView)v).setSelected(true);
						//刷新操作
						canvasMyTag(tempCollect);
					}
				}
			});
			
			// Inserting at index 0 shows tagAllCollect in reverse order on screen.
			collect_tag_all.addView(allTagView,0,params);
		}

	}
	
	//判断编辑框中的集合是否与之前的集合有变动
		private boolean isDiff(List<String> list) {
			// Different sizes mean a change. With equal sizes, there is a change if some entry in
			// tempCollect is missing from list. For example, list [a, b] and tempCollect [b, a]
			// give false, because order is ignored.
			boolean isdiff=false;
			if (list.size()==tempCollect.size()) {
				for (String string : tempCollect) {
					if (!list.contains(string)) {
						return true;
					}
				}
			}else{
				isdiff=true;
			}
			return isdiff;
		}

	private void initView() {
		collect_tag = (FlowLayout) findViewById(R.id.collect_taglist);
		collect_tag_all = (FlowLayout) findViewById(R.id.collect_tag_all);
		
		//左上角，取消键
		cancel = (TextView) findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//右上角确定修改
		sure = (TextView) findViewById(R.id.sure);
		// Saving is skipped, with a notice, only when nothing is typed and the selection still
		// matches the original tags.
		sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//没有做任何操作
				if (!isEdit && !isDiff(tagCollect)) {
					//弹出提示
					popupa();
				}else{
					//修改当前标签
					addTag();
				}
			}
		});
		
	}
	
	//动态添加标签
	private void addTag() {
		StringBuffer sb = new StringBuffer();
		String tag;
		if (tempCollect.size()>0) {
			for (String string : tempCollect) {
				// For example, tempCollect [a, b] with "c" typed gives "a,b,c". With nothing
				// typed, the trailing comma is cut to give "a,b". An empty selection gives just
				// the typed text, or "".
				sb.append(string+",");
			}
			if (isEdit) {
				 tag = sb.append(editView.getText().toString().trim()).toString();
			}else{
				 tag=sb.toString().substring(0, sb.toString().lastIndexOf(","));
			}
		}else if(isEdit){
			 tag = editView.getText().toString().trim();
		}else{
			 tag = "";
		}
		
		Map<String, String> pair = new HashMap<String, String>();
		pair.put("tag", tag);
		pair.put("type",type);
		pair.put("id",dynamicId);
		pair.put("userId",Constants.Cache.USER_ID);
		// The reply comes back with arg1 122, and the handler closes the screen when it succeeds.
		new LoadDataTask("http://api.example:8888/csCampus/collection/editTag.page", pair, handler, 122).execute();
		
	}

	private void popupa() {
		// Shows the inflated custom layout as a long toast in the middle of the screen; the layout
		// itself carries the notice.
		View view = LayoutInflater.from(this).inflate(R.layout.toastlayout, null);
		Toast toast = new Toast(this);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);
		toast.show();
	}
}
