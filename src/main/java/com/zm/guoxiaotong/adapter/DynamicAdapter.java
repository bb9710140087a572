/*
 * Binds a list of DynamicsBean posts to ListView rows, reusing inflated rows through a ViewHolder
 * kept in each row's tag. getView fills in the author, text, location, pictures, an optional
 * linked article and up to three comment previews. It also wires row taps to the detail, image,
 * profile and repost screens, started from the adapter's context. A like tap goes through praise,
 * which builds the request and hands it to AddCommentAsync; that task's onPostExecute updates the
 * row views and the bean, then clears the is_praise flag that blocks further like taps while a
 * request is pending. The context must be an Activity, because the repost and result paths cast it
 * to one.
 */
package com.zm.guoxiaotong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hall.emojimap.EmojiMapUtil;
import com.hyphenate.chatuidemo.utils.SmileUtils;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.ImagePageAct;
import com.zm.guoxiaotong.activity.UserInfoActivity;
import com.zm.guoxiaotong.activity.dynamic.DynamicDetailseAct;
import com.zm.guoxiaotong.activity.message.MailboxListingAct;
import com.zm.guoxiaotong.activity.news.NewsDetailsAct;
import com.zm.guoxiaotong.bean.CommentBean;
import com.zm.guoxiaotong.bean.DiscoveryBean;
import com.zm.guoxiaotong.bean.DynamicsBean;
import com.zm.guoxiaotong.bean.PicBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.fragmentAct.ContactsFragAct;
import com.zm.guoxiaotong.fragmentAct.NavigationFragAct;
import com.zm.guoxiaotong.fragmentAct.UserDynamicFragAct;
import com.zm.guoxiaotong.popup.Dynamic_Comment_Popwind;
import com.zm.guoxiaotong.popup.Dynamic_Comment_Popwind.ReplayDataListener;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.ImageLoaderUtil;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicAdapter extends BaseAdapter{
	/**
	 * Backing list, replaced whole by refresh. The picture click handlers read it again by
	 * position when tapped, so they see whatever list is current at that moment.
	 */
	private List<DynamicsBean> dynamics;
	private LayoutInflater inflater;
	
	/**
	 * Starts each activity launched from a row and shows the toasts. The repost click also checks
	 * it against three host activity types before casting.
	 */
	private Context context;
	/**
	 * roleInfoBean is forwarded to the detail and contact screens and read by relpy for its school
	 * and role ids. It stays null under constructors that do not take it, unless setRoleInfoBean
	 * is called.
	 */
	private RoleInfoBean roleInfoBean,currentRoleBean;
	/**
	 * Comment input popup, used only by relpy. It is null under the first two constructors, and
	 * relpy then does nothing.
	 */
	private Dynamic_Comment_Popwind popuwind;
	
	private Handler handler;
	/**
	 * The four constructors differ only in whether they set popuwind and roleInfoBean; any field a
	 * constructor skips stays null.
	 */
	public DynamicAdapter(List<DynamicsBean> dynamics,Context context){
		this.dynamics = dynamics;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	public DynamicAdapter(List<DynamicsBean> dynamics,Context context,RoleInfoBean roleInfoBean){
		this.dynamics = dynamics;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.roleInfoBean=roleInfoBean;
	}
	
	public DynamicAdapter(List<DynamicsBean> dynamics,Context context,Dynamic_Comment_Popwind popuwind) {
		this.dynamics = dynamics;
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.popuwind = popuwind;
	}
	
	public DynamicAdapter(List<DynamicsBean> dynamics,Context context,Dynamic_Comment_Popwind popuwind,RoleInfoBean roleInfoBean) {
		this.dynamics = dynamics;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.popuwind = popuwind;
		this.roleInfoBean=roleInfoBean;
	}

	
	
	/**
	 * The click handlers read this field when tapped rather than at bind time, so rows already on
	 * screen also pick up a role set here.
	 */
	public void setRoleInfoBean(RoleInfoBean roleInfoBean) {
		this.roleInfoBean = roleInfoBean;
	}

	/**
	 * Swaps in a new list instead of editing the old one. notifyDataSetChanged then makes the
	 * ListView call getView again for the visible rows.
	 */
	public void refresh(List<DynamicsBean> dynamics){
		this.dynamics = dynamics;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// The list must be non-null; an empty list gives no rows.
		return dynamics.size();
	}

	@Override
	public Object getItem(int position) {
		return dynamics.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row slot, not the post, across a
		// refresh.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated and its child views are looked up once. A recycled row gets its
		// cached holder back from the tag and keeps the previous post's view state, so the code
		// below has to reset each visible part for the new post.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null parent, the layout_ attributes on the item layout's root are not
			// applied.
			convertView = inflater.inflate(R.layout.listview_item_dynamic, null);
			
			holder.ImgIcon = (ImageView) convertView.findViewById(R.id.ImgIcon);
			holder.TXTTeacher = (TextView) convertView.findViewById(R.id.TXTTeacher);
			holder.TXTCount = (TextView) convertView.findViewById(R.id.TXTCount);
			holder.GVPicture = (GridView) convertView.findViewById(R.id.GVPicture);
			holder.TXTSource = (TextView) convertView.findViewById(R.id.TXTSource);
			holder.content_type=(TextView) convertView.findViewById(R.id.content_type);
			
			holder.ll_Reply = (LinearLayout) convertView.findViewById(R.id.ll_Reply);
			holder.ImgReply = (ImageView) convertView.findViewById(R.id.ImgReply);
			holder.TvReply = (TextView) convertView.findViewById(R.id.TvReply);
			
			holder.ll_Praise = (LinearLayout) convertView.findViewById(R.id.ll_Praise);
			holder.ImgPraise = (ImageView) convertView.findViewById(R.id.ImgPraise);
			holder.TvPraise = (TextView) convertView.findViewById(R.id.TvPraise);
			
			holder.ll_more = (LinearLayout) convertView.findViewById(R.id.ll_more);
			holder.ImgMore = (ImageView) convertView.findViewById(R.id.ImgMore);
			holder.TvMore = (TextView) convertView.findViewById(R.id.TvMore);
			
			holder.ll_showLocation = (LinearLayout) convertView.findViewById(R.id.ll_showLocation);
			holder.tv_location=(TextView) convertView.findViewById(R.id.tv_location);
			holder.position_tv=(TextView) convertView.findViewById(R.id.position_tv);
			
			holder.dynamic_reply= (LinearLayout) convertView.findViewById(R.id.dynamic_reply);
			holder.reply_1=(LinearLayout) convertView.findViewById(R.id.reply_1);
			holder.reply_2=(LinearLayout) convertView.findViewById(R.id.reply_2);
			holder.reply_3=(LinearLayout) convertView.findViewById(R.id.reply_3);
			
			holder.ImgIcon_1=(ImageView) convertView.findViewById(R.id.ImgIcon_1);
			holder.ImgIcon_2=(ImageView) convertView.findViewById(R.id.ImgIcon_2);
			holder.ImgIcon_3=(ImageView) convertView.findViewById(R.id.ImgIcon_3);
			
			holder.TXTTeacher_1= (TextView) convertView.findViewById(R.id.TXTTeachera_1);
			holder.TXTTeacher_2= (TextView) convertView.findViewById(R.id.TXTTeacher_2);
			holder.TXTTeacher_3= (TextView) convertView.findViewById(R.id.TXTTeacher_3);
			
			holder.TXTCount_1= (TextView) convertView.findViewById(R.id.TXTCount_1);
			holder.TXTCount_2= (TextView) convertView.findViewById(R.id.TXTCount_2);
			holder.TXTCount_3= (TextView) convertView.findViewById(R.id.TXTCount_3);
			
			holder.TXTSource_1= (TextView) convertView.findViewById(R.id.TXTSource_1);
			holder.TXTSource_2= (TextView) convertView.findViewById(R.id.TXTSource_2);
			holder.TXTSource_3= (TextView) convertView.findViewById(R.id.TXTSource_3);
			holder.more_ll=(LinearLayout) convertView.findViewById(R.id.more_ll);
			
			holder.listview_item_dynamic_ll_article=(LinearLayout) convertView.findViewById(R.id.listview_item_dynamic_ll_article);
			holder.news_title=(TextView)  convertView.findViewById(R.id.news_title);
			holder.news_img=(ImageView) convertView.findViewById(R.id.news_img);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// These final locals let the anonymous listeners below capture them. The listeners are
		// rebuilt on each bind, so they refer to the post now shown in this row.
		final DynamicsBean dynamic = dynamics.get(position);
		final DiscoveryBean artic =dynamic.getArtic();
		final ViewHolder holder1 = holder;
		final UserBean userBean=dynamic.getUserBean();
		// userBean is used without a null check, so each post must carry a user.
		ImageLoaderUtil.getInstance().loadRoundImg(userBean.getPicPath(), holder.ImgIcon,150);
		// An empty duty hides the label, so a recycled row never shows the previous author's duty.
		if(!StringUtils.isEmpty(userBean.getDuty())){
			holder.position_tv.setVisibility(View.VISIBLE);
			holder.position_tv.setText(userBean.getDuty());
		}else{
			holder.position_tv.setVisibility(View.GONE);
		}
		// Only a null address hides the location row; an empty string still shows the row, with
		// blank text.
		if(dynamic.getAddr()!=null){
			holder.ll_showLocation.setVisibility(View.VISIBLE);
			holder.tv_location.setText(dynamic.getAddr());
			Log.d("dynamic.getAddr()", position+"=="+dynamic.getAddr());
		}else{
			holder.ll_showLocation.setVisibility(View.GONE);
		}
		holder.TXTTeacher.setText(userBean.getUserName());
		// EmojiMapUtil first maps cheat-sheet emoji codes in the text, then SmileUtils turns the
		// result into text that shows smiley images.
		holder.TXTCount.setText(SmileUtils.getSmiledText(context, EmojiMapUtil.replaceCheatSheetEmojis(dynamic.getContent())));
		
		holder.TXTSource.setText(dynamic.getSendTime());
		
		// getIsPraise must be non-null. "1" shows zhan_ab, the icon a successful like sets; "0"
		// shows zhan_a, the icon an undone like sets.
		if(dynamic.getIsPraise().equals("1")){
			holder.ImgPraise.setImageResource(R.drawable.zhan_ab);
		}
		if(dynamic.getIsPraise().equals("0")){
			 holder.ImgPraise.setImageResource(R.drawable.zhan_a);
		}
		
		// dynamicType must be non-null and picks the label shown above the text. Types 0, 1, 2 and
		// 4 each rebuild the picture grid and write the reply and like counters.
		if(dynamic.getDynamicType().equals("0")){
			holder.content_type.setText("通知");
			holder.ll_Reply.setVisibility(View.VISIBLE);
			holder.ll_Praise.setVisibility(View.VISIBLE);
			holder.ll_Praise.setVisibility(View.VISIBLE);
			// A null picture list becomes an empty one, so PictureAdapter always gets a list and
			// the grid shows no cells.
			List<PicBean> picBeans = new ArrayList<PicBean>();
			if(dynamic.getPicBean()!=null){
				picBeans = dynamic.getPicBean();
			}
			PictureAdapter pictureAdapter = new PictureAdapter(picBeans, context);
			holder.GVPicture.setAdapter(pictureAdapter);
			// Opens the image pager with the whole post and the index of the tapped picture.
			// position is the row index captured at bind time; position2 is the cell index in the
			// grid.
			holder.GVPicture.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
					Intent intent = new Intent(context, ImagePageAct.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("dynamic", dynamics.get(position));
					intent.putExtras(bundle);
					intent.putExtra("position", position2);
					context.startActivity(intent);
				}
			});
			// A counter shows its number when positive and the word label otherwise. For example,
			// 0 comments shows 回复 and 12 comments shows 12. AddCommentAsync relies on exactly
			// these two forms when it edits the text later.
			holder.TvReply.setText(dynamic.getCommentNum()>0?dynamic.getCommentNum()+"":"回复");
			holder.TvPraise.setText(dynamic.getPraiseNum()>0?dynamic.getPraiseNum()+"":"赞");
			
		}else if(dynamic.getDynamicType().equals("1")){
			holder.ll_Reply.setVisibility(View.VISIBLE);
			holder.ll_Praise.setVisibility(View.VISIBLE);
			// Of the four branches, only this one sets the grid visible.
			holder.GVPicture.setVisibility(View.VISIBLE);
			holder.content_type.setText("分享");
			
			List<PicBean> picBeans = new ArrayList<PicBean>();
			if(dynamic.getPicBean()!=null){
				picBeans = dynamic.getPicBean();
			}
			PictureAdapter pictureAdapter = new PictureAdapter(picBeans, context);
			holder.GVPicture.setAdapter(pictureAdapter);
			holder.GVPicture.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
					Intent intent = new Intent(context, ImagePageAct.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("dynamic", dynamics.get(position));
					intent.putExtras(bundle);
					intent.putExtra("position", position2);
					context.startActivity(intent);
				}
			});
			holder.TvReply.setText(dynamic.getCommentNum()>0?dynamic.getCommentNum()+"":"回复");
			holder.TvPraise.setText(dynamic.getPraiseNum()>0?dynamic.getPraiseNum()+"":"赞");
			// Only shared posts get an article tap handler, which opens the news detail screen
			// with a URL built from the article's newsId. The article row is hidden when artic is
			// null, so this handler can only be reached for posts that carry an article.
			holder.listview_item_dynamic_ll_article.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, NewsDetailsAct.class);
					intent.putExtra("path", "http://www.campus-news.example/article.php?act=detail&id="+artic.getNewsId());
					intent.putExtra("title", "动态详情");
					context.startActivity(intent);
				}
			});
			
			
			
			
			
			
			
		}else if(dynamic.getDynamicType().equals("2")){
			// Mailbox posts (信箱) bind the grid and counters the same way as notices.
			holder.content_type.setText("信箱");
			holder.ll_Reply.setVisibility(View.VISIBLE);
			holder.ll_Praise.setVisibility(View.VISIBLE);
			holder.ll_Praise.setVisibility(View.VISIBLE);
			List<PicBean> picBeans = new ArrayList<PicBean>();
			if(dynamic.getPicBean()!=null){
				picBeans = dynamic.getPicBean();
			}
			PictureAdapter pictureAdapter = new PictureAdapter(picBeans, context);
			holder.GVPicture.setAdapter(pictureAdapter);
			holder.GVPicture.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
					Intent intent = new Intent(context, ImagePageAct.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("dynamic", dynamics.get(position));
					intent.putExtras(bundle);
					intent.putExtra("position", position2);
					context.startActivity(intent);
				}
			});
			holder.TvReply.setText(dynamic.getCommentNum()>0?dynamic.getCommentNum()+"":"回复");
			holder.TvPraise.setText(dynamic.getPraiseNum()>0?dynamic.getPraiseNum()+"":"赞");
		}else if(dynamic.getDynamicType().equals("4")){
			// Homework posts (作业) also bind the same way as notices.
			holder.content_type.setText("作业");
			holder.ll_Reply.setVisibility(View.VISIBLE);
			holder.ll_Praise.setVisibility(View.VISIBLE);
			holder.ll_Praise.setVisibility(View.VISIBLE);
			List<PicBean> picBeans = new ArrayList<PicBean>();
			if(dynamic.getPicBean()!=null){
				picBeans = dynamic.getPicBean();
			}
			PictureAdapter pictureAdapter = new PictureAdapter(picBeans, context);
			holder.GVPicture.setAdapter(pictureAdapter);
			holder.GVPicture.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
					Intent intent = new Intent(context, ImagePageAct.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("dynamic", dynamics.get(position));
					intent.putExtras(bundle);
					intent.putExtra("position", position2);
					context.startActivity(intent);
				}
			});
			holder.TvReply.setText(dynamic.getCommentNum()>0?dynamic.getCommentNum()+"":"回复");
			holder.TvPraise.setText(dynamic.getPraiseNum()>0?dynamic.getPraiseNum()+"":"赞");
		}
		
		// The preview uses the article's description as its title and loads its picture. The two
		// checks together cover both cases, so a recycled row's preview is reset either way.
		if(artic!=null){
			holder.listview_item_dynamic_ll_article.setVisibility(View.VISIBLE);
			holder.news_title.setText(artic.getNewsDesc());
			ImageLoaderUtil.getInstance().loadImg(artic.getPicture(), holder.news_img);
		}
		if(artic==null){
			holder.listview_item_dynamic_ll_article.setVisibility(View.GONE);
		}
		//赞
		holder.ll_Praise.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// is_praise is a single flag for the whole adapter. While one like request is
				// pending, taps on any row's like button are ignored. Type 0 selects the like
				// handling in AddCommentAsync.
				if(!is_praise)
				{
					is_praise=true;
					praise(dynamic, holder1.ImgPraise, holder1.TvPraise,0);
				}
			}
		});
		//回复
		holder.ll_Reply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the post's detail screen with the role, the post and tag "10", the same
				// extras the more link below sends.
				Intent intent= new Intent(context, DynamicDetailseAct.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("roleInfo", roleInfoBean);
				bundle.putSerializable("dynamic", dynamic);
				intent.putExtras(bundle);
				intent.putExtra("tag", "10");
				context.startActivity(intent);
			}
		});
		//转发
		holder.ll_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Repost passes the type, text, pictures and the article's newsId (null when there
				// is no article) to whichever of the three host activity types the context is. It
				// then opens the contact picker in mode 2 with request code 1002, so the result
				// returns to the host activity.
				Log.d("repostDebug", dynamic.getContent());
				if(context instanceof NavigationFragAct){
					if(dynamic.getArtic()!=null){
						((NavigationFragAct)context).setrePost(dynamic.getDynamicType(),dynamic.getContent(),dynamic.getPicBean(),dynamic.getArtic().getNewsId());
					}else{
						((NavigationFragAct)context).setrePost(dynamic.getDynamicType(),dynamic.getContent(),dynamic.getPicBean(),null);
					}
				}
				if(context instanceof MailboxListingAct){
					if(dynamic.getArtic()!=null){
						((MailboxListingAct)context).setrePost(dynamic.getDynamicType(),dynamic.getContent(),dynamic.getPicBean(),dynamic.getArtic().getNewsId());
					}else{
						((MailboxListingAct)context).setrePost(dynamic.getDynamicType(),dynamic.getContent(),dynamic.getPicBean(),null);
					}
				}
				if(context instanceof UserDynamicFragAct){
					if(dynamic.getArtic()!=null){
						((UserDynamicFragAct)context).setrePost(dynamic.getDynamicType(),dynamic.getContent(),dynamic.getPicBean(),dynamic.getArtic().getNewsId());
					}else{
						((UserDynamicFragAct)context).setrePost(dynamic.getDynamicType(),dynamic.getContent(),dynamic.getPicBean(),null);
					}
				}
				Intent intent= new Intent(context, ContactsFragAct.class);
				intent.putExtra("type", 2);
				Bundle bundle = new Bundle();
				bundle.putSerializable("roleInfoBean", roleInfoBean);
				intent.putExtras(bundle);
				((Activity) context).startActivityForResult(intent, 1002);
			}
		});
		// Tapping the author's avatar opens that user's profile, with the UserBean passed as an
		// extra.
		holder.ImgIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent= new Intent(context, UserInfoActivity.class);
				intent.putExtra("userBean", userBean);
				context.startActivity(intent);
			}
		});
		// The comment count decides how many preview slots show. At 3 or more, all three slots and
		// the more link show; 2 and 1 fill fewer slots and hide the rest. For example, commentNum
		// 5 shows comments 0 to 2 plus more, and commentNum 2 shows 0 and 1. getCommentBean() must
		// hold at least min(commentNum, 3) entries, because each case indexes it directly.
		if(dynamic.getCommentNum()>=3){
			
			holder.dynamic_reply.setVisibility(View.VISIBLE);
			holder.reply_1.setVisibility(View.VISIBLE);
			holder.reply_2.setVisibility(View.VISIBLE);
			holder.reply_3.setVisibility(View.VISIBLE);
			holder.more_ll.setVisibility(View.VISIBLE);
			
			// Each preview shows the commenter's name, time and emoji-mapped text, loads the
			// commenter's round avatar and binds a profile tap for that commenter.
			final CommentBean comment1=dynamic.getCommentBean().get(0);
			holder.TXTTeacher_1.setText(comment1.getUserBean().getUserName());
			holder.TXTSource_1.setText(comment1.getCommentTime());
			holder.TXTCount_1.setText(EmojiMapUtil.replaceCheatSheetEmojis(comment1.getContent()));
			ImageLoaderUtil.getInstance().loadRoundImg(comment1.getUserBean().getPicPath(), holder.ImgIcon_1,150);
			holder.ImgIcon_1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent= new Intent(context, UserInfoActivity.class);
					intent.putExtra("userBean", comment1.getUserBean());
					context.startActivity(intent);
				}
			});
			
			final CommentBean comment2=dynamic.getCommentBean().get(1);
			holder.TXTTeacher_2.setText(comment2.getUserBean().getUserName());
			holder.TXTSource_2.setText(comment2.getCommentTime());
			holder.TXTCount_2.setText(EmojiMapUtil.replaceCheatSheetEmojis(comment2.getContent()));
			ImageLoaderUtil.getInstance().loadRoundImg(comment2.getUserBean().getPicPath(), holder.ImgIcon_2,150);
			holder.ImgIcon_2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent= new Intent(context, UserInfoActivity.class);
					intent.putExtra("userBean", comment2.getUserBean());
					context.startActivity(intent);
				}
			});
			
			final CommentBean comment3=dynamic.getCommentBean().get(2);
			holder.TXTTeacher_3.setText(comment3.getUserBean().getUserName());
			holder.TXTSource_3.setText(comment3.getCommentTime());
			holder.TXTCount_3.setText(EmojiMapUtil.replaceCheatSheetEmojis(comment3.getContent()));
			ImageLoaderUtil.getInstance().loadRoundImg(comment3.getUserBean().getPicPath(), holder.ImgIcon_3,150);
			holder.ImgIcon_3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent= new Intent(context, UserInfoActivity.class);
					intent.putExtra("userBean", comment3.getUserBean());
					context.startActivity(intent);
				}
			});
		}
		
		if(dynamic.getCommentNum()==2){
			holder.dynamic_reply.setVisibility(View.VISIBLE);
			holder.reply_1.setVisibility(View.VISIBLE);
			holder.reply_2.setVisibility(View.VISIBLE);
			holder.reply_3.setVisibility(View.GONE);
			holder.more_ll.setVisibility(View.GONE);
			
			final CommentBean comment1=dynamic.getCommentBean().get(0);
			holder.TXTTeacher_1.setText(comment1.getUserBean().getUserName());
			holder.TXTSource_1.setText(comment1.getCommentTime());
			holder.TXTCount_1.setText(EmojiMapUtil.replaceCheatSheetEmojis(comment1.getContent()));
			ImageLoaderUtil.getInstance().loadRoundImg(comment1.getUserBean().getPicPath(), holder.ImgIcon_1,150);
			holder.ImgIcon_1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent= new Intent(context, UserInfoActivity.class);
					intent.putExtra("userBean", comment1.getUserBean());
					context.startActivity(intent);
				}
			});
			
			final CommentBean comment2=dynamic.getCommentBean().get(1);
			holder.TXTTeacher_2.setText(comment2.getUserBean().getUserName());
			holder.TXTSource_2.setText(comment2.getCommentTime());
			holder.TXTCount_2.setText(EmojiMapUtil.replaceCheatSheetEmojis(comment2.getContent()));
			ImageLoaderUtil.getInstance().loadRoundImg(comment2.getUserBean().getPicPath(), holder.ImgIcon_2,150);
			holder.ImgIcon_2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent= new Intent(context, UserInfoActivity.class);
					intent.putExtra("userBean", comment2.getUserBean());
					context.startActivity(intent);
				}
			});
		}
		
		if(dynamic.getCommentNum()==1){
			holder.dynamic_reply.setVisibility(View.VISIBLE);
			holder.reply_1.setVisibility(View.VISIBLE);
			holder.reply_2.setVisibility(View.GONE);
			holder.reply_3.setVisibility(View.GONE);
			holder.more_ll.setVisibility(View.GONE);
			
			final CommentBean comment1=dynamic.getCommentBean().get(0);
			holder.TXTTeacher_1.setText(comment1.getUserBean().getUserName());
			holder.TXTSource_1.setText(comment1.getCommentTime());
			holder.TXTCount_1.setText(EmojiMapUtil.replaceCheatSheetEmojis(comment1.getContent()));
			ImageLoaderUtil.getInstance().loadRoundImg(comment1.getUserBean().getPicPath(), holder.ImgIcon_1,150);
			holder.ImgIcon_1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent= new Intent(context, UserInfoActivity.class);
					intent.putExtra("userBean", comment1.getUserBean());
					context.startActivity(intent);
				}
			});
		}
		
		// With no comments, only the container is hidden; the slots inside stay out of sight along
		// with it.
		if(dynamic.getCommentNum()==0){
			holder.dynamic_reply.setVisibility(View.GONE);
		}
		// The more link opens the same detail screen as the reply button.
		holder.more_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent= new Intent(context, DynamicDetailseAct.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("roleInfo", roleInfoBean);
				bundle.putSerializable("dynamic", dynamic);
				intent.putExtras(bundle);
				intent.putExtra("tag", "10");
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * Builds the like request from the cached user id, praise "1" and the post id, and sends it to
	 * the comment endpoint. AddCommentAsync, with type 0, treats reply code 0 as an added like and
	 * code 1 as a removed one.
	 */
	private void praise(DynamicsBean dynamic,ImageView image,TextView text,int type){
		Map<String,String> pair = new HashMap<String,String>();
		pair.put("userId", Constants.Cache.USER_ID);
		pair.put("praise", "1");
		pair.put("dynamicId", dynamic.getDynamicId()+"");
		new AddCommentAsync(image, text,dynamic,type).execute(pair);
	}
	
	/**
	 * Set by a like tap and cleared at the end of each AddCommentAsync.onPostExecute. It is shared
	 * by all rows.
	 */
	private boolean is_praise=false;
	/**
	 * Caches a row's child views, so getView looks them up only when the row is first inflated.
	 */
	class ViewHolder {
		ImageView ImgIcon;
		TextView TXTTeacher;
		TextView TXTCount;
		GridView GVPicture;
		ImageView ImgReply;
		TextView TXTSource;
		
		LinearLayout ll_Reply;
		TextView TvReply;
		LinearLayout ll_Praise;
		ImageView ImgPraise;
		TextView TvPraise;
		LinearLayout ll_more;
		ImageView ImgMore;
		TextView TvMore;
		
		LinearLayout ll_showLocation;
		TextView position_tv;
		TextView tv_location;
		ImageView ImgIcon_1;
		ImageView ImgIcon_2;
		ImageView ImgIcon_3;
		
		TextView TXTTeacher_1;
		TextView TXTTeacher_2;
		TextView TXTTeacher_3;
		
		TextView TXTCount_1;
		TextView TXTCount_2;
		TextView TXTCount_3;
		
		TextView TXTSource_1;
		TextView TXTSource_2;
		TextView TXTSource_3;
		
		LinearLayout dynamic_reply;
		LinearLayout reply_1;
		LinearLayout reply_2;
		LinearLayout reply_3;
		
		LinearLayout more_ll;
		View  halving;
		
		TextView news_title;
		ImageView news_img;
		LinearLayout listview_item_dynamic_ll_article;
		TextView content_type;
	}
	/**
	 * Shows the comment popup. When the popup returns text, this posts a comment with the text run
	 * through EmojiMapUtil.replaceUnicodeEmojis, plus the cached user id, post id and the role's
	 * school and role ids. roleInfoBean must be set before a reply is sent.
	 */
	private void relpy(final DynamicsBean dynamic,final TextView text,int type){
		if(popuwind!=null){
			popuwind.show();
			popuwind.setReplayDataListener(new ReplayDataListener() {
				@Override
				public void repalayData(String content) {
					Map<String,String> pair = new HashMap<String,String>();
					pair.put("userId", Constants.Cache.USER_ID);
					pair.put("content", EmojiMapUtil.replaceUnicodeEmojis(content));
					pair.put("dynamicId", dynamic.getDynamicId()+"");
					pair.put("schoolId", roleInfoBean.getSchoolId()+"");
					pair.put("userRoleId", roleInfoBean.getUserRoleId());
					// The task built here has no image, so it suits a type whose result handling
					// only edits text, as type 1 does.
					new AddCommentAsync(text,dynamic,type).execute(pair);
				}
			});
		}
	}
	
	/**
	 * Posts one parameter map to the comment endpoint in the background and applies the JSON reply
	 * on the UI thread. Type 0 toggles a like; type 1 increments the shown comment counter.
	 */
	class AddCommentAsync extends AsyncTask<Map<String, String>, Integer, String> {

		private ImageView image;
		private TextView text;
		private DynamicsBean dynamic;
		private int type;
		
		
		public AddCommentAsync(ImageView image, TextView text,DynamicsBean dynamic,int type) {
			super();
			this.image = image;
			this.text = text;
			this.dynamic=dynamic;
			this.type = type;
		}

		public AddCommentAsync(TextView text,DynamicsBean dynamic,int type) {
			super();
			this.text = text;
			this.dynamic=dynamic;
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			// Any failure during the post is printed and becomes a null result. onPostExecute then
			// skips everything except clearing is_praise.
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.campus-news.example:8888/csCampus/dynamic/addComment.page",
						params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}
		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				try {
					Log.i("dynamicAdapter", result);
					// The reply's msg is toasted first, then code is read for each type. A reply
					// without msg or code throws JSONException, which is printed and skips the
					// updates that remain.
					JSONObject jsonObject = new JSONObject(result);
					Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					if(type==0){
						// onPostExecute already runs on the UI thread, so runOnUiThread runs the
						// Runnable at once. Its text therefore uses the count from before the bean
						// is incremented below. For example, praiseNum 4 shows 5, and then the
						// bean becomes 5 with isPraise "1".
						if (jsonObject.getInt("code") == 0) {
							((Activity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									image.setImageResource(R.drawable.zhan_ab);
									text.setText((dynamic.getPraiseNum()+1)+"");
								}
							});
							dynamic.setPraiseNum(dynamic.getPraiseNum()+1);
							dynamic.setIsPraise("1");
						}
						// Code 1 undoes the like. With praiseNum 1, the text becomes 赞 and the
						// bean 0; with praiseNum 6, it shows 5. A label that already reads 赞 is
						// left as it is.
						if (jsonObject.getInt("code") == 1) {
							((Activity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									image.setImageResource(R.drawable.zhan_a);
									if(!text.getText().toString().equals("赞")){
										text.setText(dynamic.getPraiseNum()-1>0?(dynamic.getPraiseNum()-1)+"":"赞");
									}
								}
							});
							dynamic.setPraiseNum(dynamic.getPraiseNum()-1);
							dynamic.setIsPraise("0");
						}
					}
					if(type==1){
						if (jsonObject.getInt("code") == 0||jsonObject.getInt("code") == 1) {
							// Comment counter: the word label 回复 becomes 1. Otherwise the shown
							// number is parsed and incremented, so 7 becomes 8. Any other text
							// would make parseInt throw.
							if(text.getText().toString().equals("回复")){
								((Activity) context).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										text.setText(1+"");
									}
								});
							}else{
								((Activity) context).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										text.setText((Integer.parseInt(text.getText().toString())+1)+"");
									}
								});
							}
							
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Cleared after every reply, null or not, so the like buttons accept taps again.
			is_praise=false;
		}
	}
	
	/**
	 * Posts a delete request with the given map. On code 0 it sends a broadcast with action
	 * com.zm.refresh, and whatever receiver listens for that action reloads.
	 */
	class DelCommentAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			// As with adding, a failed post is printed and gives a null result, which
			// onPostExecute skips.
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.campus-news.example:8888/csCampus/dynamic/delComment.page",
						params[0]);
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
					Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					if (jsonObject.getInt("code") == 0) {
						Intent intent = new Intent();
						intent.setAction("com.zm.refresh");
						context.sendBroadcast(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
