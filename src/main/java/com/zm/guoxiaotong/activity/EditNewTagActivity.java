/*
 * Lets the user edit the tags of one collected news item; the items are kept as a JSON list in
 * preferences under "news_collection". initData parses that list, finds the item whose id matches
 * the "newsId" extra, and splits its comma-joined tag into currentTag and oldTag. It also gathers
 * every item's tags, without repeats, into allTagList. canvasMyTag and canvasAllTagUI draw the two
 * FlowLayouts from currentTag, and clicks in either layout change currentTag and redraw the other.
 * Confirming writes the joined tags back to the matching item and closes the screen.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.NewsItemBean;
import com.zm.guoxiaotong.util.PreferenceUtil;
import com.zm.guoxiaotong.util.StringUtils;
import com.zm.guoxiaotong.widget.FlowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EditNewTagActivity extends Activity{
	private FlowLayout collect_tag;
	private FlowLayout collect_tag_all;
	private TextView  cancel;
	private TextView  sure;
	private EditText editView;
	/**
	 * Tags now assigned to the item; both layouts are drawn from it and addTag saves it.
	 */
	private List<String> currentTag;
	/**
	 * Snapshot of the item's tags at load time, used by isDiff to detect changes.
	 */
	private List<String> oldTag;
	/**
	 * Tags of every collected item, in first-seen order with no repeats.
	 */
	private List<String> allTagList;
	private String newId;
	private List<NewsItemBean> newsItemList;
	/**
	 * True while the input box holds non-whitespace text; set by its TextWatcher.
	 */
	private boolean isEdit;
	private String tag;
	/**
	 * initView must run before initData, because initData draws into the layouts and fields that
	 * initView looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edittag);
		initView();
		initData();
	}

	private void initData() {
		oldTag = new ArrayList<>();
		currentTag = new ArrayList<>();
		allTagList = new ArrayList<>();
		tag = null;
		String allTag = null;
		StringBuilder sb = new StringBuilder();
		newId = getIntent().getStringExtra("newsId");
		String collectNews = PreferenceUtil.readString(this,"news_collection");
		Gson gson = new Gson();  
		// The parsed list is kept so that addTag can change one item and write the whole list
		// back.
		newsItemList = gson.fromJson(collectNews, new TypeToken<List<NewsItemBean>>(){}.getType());//关于类型的token
		Log.i("devlog", "新闻的个数："+newsItemList.size());
		if(newsItemList.size()>0){
			for (NewsItemBean newsBean : newsItemList) {
				// If several items share the id, the last one's tag wins; every non-empty tag is
				// added to the combined string either way.
				if(newsBean.get_id().equals(newId)){
					tag = newsBean.getTag();
				}
				if(!StringUtils.isEmpty(newsBean.getTag())){
					sb.append(newsBean.getTag()).append(",");
				}
			}
			if(!StringUtils.isEmpty(sb.toString())){
				// Drops the trailing comma: items tagged "a,b" and "b" give "a,b,b," and then
				// "a,b,b".
				allTag = sb.toString().substring(0,sb.toString().lastIndexOf(","));
			}
		}
		currentTag.addAll(convertCollection(tag));
		oldTag.addAll(convertCollection(tag));
		// Turns "a,b,b" into allTagList [a, b].
		delRepeatElem(allTag);
		canvasMyTag(currentTag);
		canvasAllTagUI(currentTag);
	}

	/**
	 * Splits a comma-joined tag string; "a,b" gives [a, b], "a" gives [a], and null or empty gives
	 * an empty list.
	 */
	private List<String> convertCollection(String tag) {
		List<String> tagList = new ArrayList<>();
		if(!StringUtils.isEmpty(tag)){
			if(tag.contains(",")){
				String [] tags = tag.split(",");
				for (int i = 0; i < tags.length; i++) {
					tagList.add(tags[i]);
				}
				return tagList;
			}else{
				tagList.add(tag);
			}
		}
		return tagList;
	}

	/**
	 * Appends each tag to allTagList unless it is already there; a string with no comma is added
	 * as one tag.
	 */
	private void delRepeatElem(String allTag) {
		if(!StringUtils.isEmpty(allTag)){
			if(allTag.contains(",")){
				String [] allTags = allTag.split(",");
				for (int i = 0; i < allTags.length; i++) {
					if(!allTagList.contains(allTags[i])){
						allTagList.add(allTags[i]);
					}
				}
				return;
			}else{
				allTagList.add(allTag);
			}
		}
	}

	private void initView() {
	collect_tag = (FlowLayout) findViewById(R.id.collect_taglist);//存放我的标签
	collect_tag_all = (FlowLayout) findViewById(R.id.collect_tag_all);//全部标签
	cancel = (TextView) findViewById(R.id.cancel);
	cancel.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			EditNewTagActivity.this.finish();
		}
	});
	sure = (TextView) findViewById(R.id.sure);
	sure.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Saves only when text is typed or the selected set changed; otherwise tapping confirm
			// leaves the screen open.
			if(isEdit||isDiff(oldTag)){
				addTag();
			}
		}
	});
	
	}
	
	/**
	 * Returns true when the sizes differ or a current tag is missing from list. Order is ignored:
	 * old [a, b] against current [b, a] gives false.
	 */
	private boolean isDiff(List<String> list){
		if(list.size()==currentTag.size()){
			Iterator<String> iterator = currentTag.iterator();
			while (iterator.hasNext()) {
				String str = iterator.next();
				if(!list.contains(str)){
					return true;
				}
			}
			return false;
		}
		return true;
	}
	/**
	 * Reloads from preferences on every resume, so unsaved selections are discarded; canvasMyTag
	 * keeps any typed text.
	 */
	@Override
	protected void onResume() {
		initData();
		super.onResume();
	}
	//把当前标签和输入的新标签保存到该条新闻
	private void addTag() {
		// Joins currentTag with a trailing comma after each tag.
		StringBuffer sb = new StringBuffer();
		if(currentTag.size()>0){
			for (String str : currentTag) {
				sb.append(str+",");
			}
			// Typed text becomes the last tag after that comma: [a, b] plus "c" gives "a,b,c".
			// Without typed text the trailing comma is cut, giving "a,b". Typed text that contains
			// commas is read back as several tags by convertCollection.
			if(isEdit){
				tag = sb.append(editView.getText().toString().trim()).toString();
			}else{
				tag =sb.toString().substring(0, sb.toString().lastIndexOf(","));
			}
		}else{
			// With no tags selected, the result is the typed text alone, or an empty string.
			if(isEdit){
				tag =editView.getText().toString().trim();
			}else{
				tag="";
			}
		}
		// Only the item with the matching id is changed, but the whole list is saved again.
		if(newsItemList.size()>0){
			for (NewsItemBean newsBean : newsItemList) {
				if(newsBean.get_id().equals(newId)){
					newsBean.setTag(tag);
				}
			}
			PreferenceUtil.writeString(this, "news_collection", new Gson().toJson(newsItemList));
		}

		finish();
	}

	/**
	 * 画出现在已经有的标签(我的标签)
	 * @param tempList
	 */
	private void canvasMyTag(final List<String> tempList) {
		// The input box is added first and each tag is then inserted at index 0. The tags
		// therefore appear in reverse list order, followed by the box: [a, b] shows as b, a, box.
		collect_tag.removeAllViews();
		// A new input box is built on every redraw; any typed text is carried over to it.
		String typedText = editView != null ? editView.getText().toString() : "";
		editView = new EditText(this);//普通的增加个标签的按钮
		FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		editView.setBackground(getResources().getDrawable(R.drawable.dashrang));
		editView.setTextColor(Color.parseColor("#E0E0E0"));
		editView.setHint("添加标签");
		editView.setTextSize(13);
		editView.setPadding(20, 10, 20, 10);
		editView.setSingleLine(true);
		editView.setText(typedText);
		editView.setLayoutParams(params);
		collect_tag.addView(editView,0,params);
		for (int i = 0; i < tempList.size(); i++) {
			TextView textView = new TextView(this);
			FlowLayout.LayoutParams params1 = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			textView.setText(tempList.get(i));
			textView.setSelected(false);
			textView.setPadding(25, 10, 20, 10);
			textView.setTextSize(13);
			textView.setSingleLine(true);
			textView.setBackground(getResources().getDrawable(R.drawable.redrangline));
			textView.setTextColor(getResources().getColor(R.color.red));
			textView.setLayoutParams(params1);
			
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A first tap selects a tag and shows the delete icon. A tap on a tag that is
					// already selected removes it from the layout and from currentTag, then
					// redraws the all-tags layout so that tag turns black.
					if(((TextView)v).isSelected()){//假设被选中则应该去掉，并且把标签列表更新
						collect_tag.removeView(v);
						currentTag.remove(((TextView)v).getText().toString());
						canvasAllTagUI(currentTag);
					}
					for (int i = 0; i < collect_tag.getChildCount(); i++) {
						View view = collect_tag.getChildAt(i);
						// An exact class check skips the EditText, which is a TextView subclass,
						// so only tag views are reset.
						if(view.getClass().equals(TextView.class)){
							((TextView)view).setBackground(getResources().getDrawable(R.drawable.redrangline));
							((TextView)view).setTextColor(getResources().getColor(R.color.red));
							((TextView)view).setSelected(false);
							Drawable textViewRightDrawable = getResources().getDrawable(R.drawable.collect_del_e);
							textViewRightDrawable.setBounds(0, 0, textViewRightDrawable.getMinimumWidth(), textViewRightDrawable.getMinimumHeight());
							((TextView)view).setCompoundDrawables(null, null, textViewRightDrawable, null);
						}
					}
					((TextView)v).setBackground(getResources().getDrawable(R.drawable.redbgrangline));
					((TextView)v).setTextColor(getResources().getColor(R.color.white));
					Drawable textViewRightDrawable = getResources().getDrawable(R.drawable.collect_del);
					((TextView) v).setSelected(true);
					textViewRightDrawable.setBounds(0, 0, textViewRightDrawable.getMinimumWidth(), textViewRightDrawable.getMinimumHeight());
					((TextView)v).setCompoundDrawables(null, null, textViewRightDrawable, null);
				}
			});
			collect_tag.addView(textView,0,params1);
		}
		
		 // Tapping the input box clears the selection from every tag.
		 editView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				for (int i = 0; i < collect_tag.getChildCount(); i++) {
					View view = collect_tag.getChildAt(i);
					if(view.getClass().equals(TextView.class)){
						((TextView)view).setBackground(getResources().getDrawable(R.drawable.redrangline));
						((TextView)view).setTextColor(getResources().getColor(R.color.red));
						Drawable textViewRightDrawable = getResources().getDrawable(R.drawable.collect_del_e);
						((TextView) view).setSelected(false);
						textViewRightDrawable.setBounds(0, 0, textViewRightDrawable.getMinimumWidth(), textViewRightDrawable.getMinimumHeight());
						((TextView)view).setCompoundDrawables(null, null, textViewRightDrawable, null);
					}
				}
			}
		});
		 
		 editView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Trimmed length decides isEdit, so whitespace alone does not count as a new tag.
				int lenth = s.toString().trim().length();
				if(lenth>0){
					isEdit = true;
				}else{
					isEdit = false;
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	//刷新所有的标签UI（全部标签）
	private void canvasAllTagUI(List<String> tempList) {
		// Tags in tempList are drawn red and selected, the others black. Each is inserted at index
		// 0, so they show in reverse order.
		collect_tag_all.removeAllViews();
		for (int i = 0; i < allTagList.size(); i++) {
			TextView textView1 = new TextView(this);
			FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			textView1.setText(allTagList.get(i));
			textView1.setPadding(25, 10, 25, 10);
			textView1.setTextSize(13);
			textView1.setLayoutParams(params);
			textView1.setSingleLine(true);
			if(tempList.contains(allTagList.get(i))){
				textView1.setBackground(getResources().getDrawable(R.drawable.redrangline));
				textView1.setTextColor(getResources().getColor(R.color.red));
				textView1.setSelected(true);
			}else{
				textView1.setBackground(getResources().getDrawable(R.drawable.blackrangline));
				textView1.setTextColor(getResources().getColor(R.color.black));
				textView1.setSelected(false);
			}
			textView1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The tapped view is restyled in place while currentTag changes, and only "my
					// tags" is redrawn; the selected state mirrors membership, so a tag is not
					// added twice.
					if(((TextView)v).isSelected()){
						currentTag.remove(((TextView)v).getText().toString());
						((TextView)v).setBackground(getResources().getDrawable(R.drawable.blackrangline));
						((TextView)v).setTextColor(getResources().getColor(R.color.black));
						((TextView)v).setSelected(false);
						canvasMyTag(currentTag);
					}else{
						currentTag.add(((TextView)v).getText().toString());
						((TextView)v).setBackground(getResources().getDrawable(R.drawable.redrangline));
						((TextView)v).setTextColor(getResources().getColor(R.color.red));
						((TextView)v).setSelected(true);
						canvasMyTag(currentTag);
					}
				}
			});
			
			collect_tag_all.addView(textView1,0,params);
		}
	}
}
