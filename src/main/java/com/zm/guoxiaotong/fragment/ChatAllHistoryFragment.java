/*
 * Loads every conversation from the chat client on each resume and shows one text row per
 * conversation: its title, then the last message's text on a second line. The conversations field
 * keeps the same order as the rows, so a click position indexes straight into it. Both the title
 * and the chat type passed to the chat screen depend on the last message, which decides whether a
 * conversation counts as a group.
 */
package com.zm.guoxiaotong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.zm.guoxiaotong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息: the chat conversations, newest first; a row opens its chat.
 */
public class ChatAllHistoryFragment extends Fragment implements AdapterView.OnItemClickListener {

	private ListView listView;
	/**
	 * Replaced whole on each refresh and never edited, so it matches the rows the current adapter
	 * was built from.
	 */
	private List<EMConversation> conversations = new ArrayList<EMConversation>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_conversation_history, container, false);
		listView = (ListView) view.findViewById(R.id.list);
		// The empty view shows while the adapter has no rows, and also before the first refresh
		// sets an adapter.
		listView.setEmptyView(view.findViewById(R.id.empty));
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on each resume picks up messages that arrived while another screen was in
		// front.
		refresh();
	}

	/** Reloads the conversations from the chat client. */
	public void refresh() {
		conversations = EMClient.getInstance().chatManager().loadAllConversations();
		List<String> rows = new ArrayList<String>();
		for (EMConversation conversation : conversations) {
			EMMessage last = conversation.getLastMessage();
			// A conversation with no last message gets only its title, with no second line.
			rows.add(title(conversation) + (last == null ? "" : "\n" + last.getBody().getMessage()));
		}
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
	}

	private boolean isGroup(EMConversation conversation) {
		EMMessage last = conversation.getLastMessage();
		// With no last message the result is false, so such a conversation is treated as a
		// one-to-one chat.
		return last != null && last.getChatType() == EMMessage.ChatType.GroupChat;
	}

	private String title(EMConversation conversation) {
		if (isGroup(conversation)) {
			// getGroup can return null when the client has no such group; the conversation id is
			// then used as the title.
			EMGroup group = EMClient.getInstance().groupManager().getGroup(conversation.conversationId());
			if (group != null) {
				return group.getGroupName();
			}
		}
		return conversation.conversationId();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EMConversation conversation = conversations.get(position);
		Intent intent = new Intent(getActivity(), ChatActivity.class);
		intent.putExtra("userId", conversation.conversationId());
		// 2 requests a group chat and 1 a single chat, chosen by the same last-message test as the
		// title.
		intent.putExtra("chatType", isGroup(conversation) ? 2 : 1);
		startActivity(intent);
	}
}
