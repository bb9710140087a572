/*
 * A contact picker whose tabs switch between a contact list and a group list, then return the
 * chosen ids to the screen that launched it. The intent's "type" extra sets which tabs show, which
 * role is passed to the contact list, and which result code is sent. Tab fragments are created on
 * first click and switched by hiding every fragment and then showing or adding the chosen one.
 * Picks made in SearchAct are sent to whichever fragment is visible.
 */
package com.zm.guoxiaotong.fragmentAct;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.message.SearchAct;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.fragment.contacts.GroupFrg;
import com.zm.guoxiaotong.fragment.contacts.ObjectFrg;
import com.zm.guoxiaotong.fragment.contacts.RecentlyFrg;
import com.zm.guoxiaotong.util.AnimUtils;

import java.util.List;

public class ContactsFragAct extends FragmentActivity implements View.OnClickListener
{
	/**
	 * Only 2 and 3 have meaning here: they set the visible tabs in initData and the result code on
	 * send.
	 */
	private int type = 0;
	private TextView TXTRecently;
	private TextView TXTObject;
	private TextView TXTGroup;
	private String userIds;
	private String groupIds;
	public ObjectFrg objectFrg;
	private RecentlyFrg recentlyFrg;
	private GroupFrg groupFrg;
	/**
	 * 0 for the contact tabs and 1 for the group tab. It is passed to SearchAct.
	 */
	private int searchType = 0;
	private RoleInfoBean roleBean;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);

		initViews();
	}

	/**
	 * @param fragment
	 *            页面跳转
	 */
	public void changeFragment(Fragment fragment)
	{
		// Each fragment in the manager is hidden in its own transaction, and then the target is
		// shown if already added, or added to R.id.content.
		List<Fragment> list = getSupportFragmentManager().getFragments();
		if (list != null && list.size() != 0)
		{
			for (Fragment fr : list)
			{
				if (fr != null)
				{
					getSupportFragmentManager().beginTransaction().hide(fr).commit();
				}
			}
		}
		if (fragment.isAdded())
		{
			getSupportFragmentManager().beginTransaction().show(fragment).commit();
		}
		else
		{
			getSupportFragmentManager().beginTransaction().remove(fragment).commit();
			getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
		}
	}

	private void initViews()
	{
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.titleName)).setText("通讯录");
		((TextView) findViewById(R.id.send)).setText("确定");
		findViewById(R.id.send).setOnClickListener(this);
		TXTRecently = (TextView) findViewById(R.id.TXTRecently);
		TXTObject = (TextView) findViewById(R.id.TXTObject);
		TXTGroup = (TextView) findViewById(R.id.TXTGroup);
		TXTRecently.setOnClickListener(this);
		TXTObject.setOnClickListener(this);
		TXTGroup.setOnClickListener(this);
		// The recent tab is hidden, so users can reach only the contact and group tabs.
		TXTRecently.setVisibility(View.GONE);

		initData();
	}

	private void initData()
	{
		type = getIntent().getIntExtra("type", 0);
		// Type 2 hides both tabs, leaving only the contact list, with the role read from
		// "roleInfoBean". Type 3 reads it from "roleBean" and keeps the group tab.
		if (type == 2)
		{
			TXTGroup.setVisibility(View.GONE);
			TXTObject.setVisibility(View.GONE);
			roleBean = (RoleInfoBean) getIntent().getSerializableExtra("roleInfoBean");
			onClick(TXTObject);
		}
		if (type == 3)
		{
			roleBean = (RoleInfoBean) getIntent().getSerializableExtra("roleBean");
			onClick(TXTObject);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			AnimUtils.shakeAnim(v);
			finish();
			break;
		case R.id.TXTRecently:
			appendStyle(0);
			searchType = 0;
			if (recentlyFrg == null)
			{
				if (roleBean != null)
				{
					recentlyFrg = new RecentlyFrg(roleBean);
				}
				else
				{
					recentlyFrg = new RecentlyFrg();
				}
			}
			break;
		case R.id.TXTObject:
			appendStyle(1);
			searchType = 0;
			if (objectFrg == null)
			{
				if (roleBean != null)
				{
					objectFrg = new ObjectFrg(roleBean);
				}
				else
				{
					objectFrg = new ObjectFrg();
				}
			}
			changeFragment(objectFrg);
			break;
		case R.id.TXTGroup:
			appendStyle(2);
			searchType = 1;
			if (groupFrg == null)
			{
				groupFrg = new GroupFrg();
			}
			changeFragment(groupFrg);
			break;
		case R.id.send:
			// Ids are read only from the fragment currently visible. Type 2 returns userIds with
			// code 1002, type 3 returns both id strings with code 1003, and any other type
			// finishes without setting a result.
			if (recentlyFrg != null && recentlyFrg.isVisible())
			{
				userIds = recentlyFrg.getSelectContacts();
			}
			else if (objectFrg != null && objectFrg.isVisible())
			{
				userIds = objectFrg.getSelectContacts();
			}
			else if (groupFrg != null && groupFrg.isVisible())
			{
				groupIds = groupFrg.getSelectGroups();
			}

			Intent it = new Intent();
			if (type == 2)
			{
				it.putExtra("userIds", userIds);
				setResult(1002, it);
			}
			else if (type == 3)
			{
				it.putExtra("userIds", userIds);
				it.putExtra("groupIds", groupIds);
				setResult(1003, it);
			}
			finish();
			break;
		case R.id.TXTSearch:
			// searchType tells SearchAct whether to search contacts or groups, and its reply comes
			// back under request code 1005.
			Intent itt = new Intent(ContactsFragAct.this, SearchAct.class);
			itt.putExtra("searchType", searchType);
			startActivityForResult(itt, 1005);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		case 1005:
			// A search that returns no data changes nothing.
			if (data == null)
			{
				break;
			}
			// The "userIds" extra is passed on to whichever fragment is visible, including the
			// group fragment.
			String ids = data.getStringExtra("userIds");
			if (recentlyFrg != null && recentlyFrg.isVisible())
			{
				recentlyFrg.setSelected(ids);
			}
			else if (objectFrg != null && objectFrg.isVisible())
			{
				objectFrg.setSelected(ids);
			}
			else if (groupFrg != null && groupFrg.isVisible())
			{
				groupFrg.setSelected(ids);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void resetNav()
	{
		TXTRecently.setBackgroundResource(R.drawable.edit_white_border);
		TXTRecently.setTextColor(Color.BLACK);

		TXTObject.setBackgroundResource(R.drawable.edit_white_border);
		TXTObject.setTextColor(Color.BLACK);

		TXTGroup.setBackgroundResource(R.drawable.edit_white_border);
		TXTGroup.setTextColor(Color.BLACK);
	}

	/**
	 * pos 0, 1 and 2 mark the recent, contact and group tabs: every tab is reset first, then the
	 * chosen one gets a red border and white text.
	 */
	private void appendStyle(int pos)
	{
		resetNav();
		switch (pos)
		{
		case 0:
			TXTRecently.setBackgroundResource(R.drawable.edit_red_border);
			TXTRecently.setTextColor(Color.WHITE);
			break;
		case 1:
			TXTObject.setBackgroundResource(R.drawable.edit_red_border);
			TXTObject.setTextColor(Color.WHITE);
			break;
		case 2:
			TXTGroup.setBackgroundResource(R.drawable.edit_red_border);
			TXTGroup.setTextColor(Color.WHITE);
			break;
		default:
			break;
		}
	}
}
