/*
 * Stand-in for the Hyphenate demo module's chat screen (com.hyphenate.chatuidemo.ui.ChatActivity), views
 * built in code. Extras as the app passes them: "userId" (the user name, or the chat group's id) and
 * "chatType" (1 one-to-one, the default; 2 group). It lists the conversation held by the in-memory
 * EMClient and sends the typed text through it. The info button opens the app's GroupInfoAct (extra
 * "groupId"; the screen's own extras, such as "roleInfoBean" and "localGroupId", are passed along) or
 * ChatInfoAct ("toChatUsername"); when either returns RESULT_OK the history is cleared.
 * Views carry tags for finding them: chat_title, chat_info, chat_messages, chat_input, chat_send.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.zm.guoxiaotong.activity.message.ChatInfoAct;
import com.zm.guoxiaotong.activity.message.GroupInfoAct;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends BaseActivity {

    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    private static final int REQUEST_CODE_INFO = 1;

    /** the open chat screen, which the group screens close after leaving or dissolving the group */
    public static ChatActivity activityInstance;

    private String toChatUsername;
    private int chatType;
    private final List<String> lines = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private ListView messageList;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityInstance = this;
        toChatUsername = getIntent().getStringExtra("userId");
        chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout top = new LinearLayout(this);
        Button back = new Button(this);
        back.setText("返回");
        TextView title = new TextView(this);
        title.setTag("chat_title");
        title.setTextSize(18);
        title.setText(chatTitle());
        Button info = new Button(this);
        info.setTag("chat_info");
        info.setText(chatType == CHATTYPE_GROUP ? "群组信息" : "聊天信息");
        top.addView(back);
        top.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        top.addView(info);
        root.addView(top);

        messageList = new ListView(this);
        messageList.setTag("chat_messages");
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines);
        messageList.setAdapter(adapter);
        root.addView(messageList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bottom = new LinearLayout(this);
        input = new EditText(this);
        input.setTag("chat_input");
        input.setHint("输入消息");
        Button send = new Button(this);
        send.setTag("chat_send");
        send.setText("发送");
        bottom.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(send);
        root.addView(bottom);

        setContentView(root);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (chatType == CHATTYPE_GROUP) {
                    intent = new Intent(ChatActivity.this, GroupInfoAct.class).putExtras(getIntent())
                            .putExtra("groupId", toChatUsername);
                } else {
                    intent = new Intent(ChatActivity.this, ChatInfoAct.class).putExtra("toChatUsername", toChatUsername);
                }
                startActivityForResult(intent, REQUEST_CODE_INFO);
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText(input.getText().toString());
            }
        });

        refreshMessages();
    }

    private String chatTitle() {
        if (chatType == CHATTYPE_GROUP) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            if (group != null) {
                return group.getGroupName();
            }
        }
        return toChatUsername;
    }

    private void sendText(String content) {
        if (content.trim().length() == 0) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        if (chatType == CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        input.setText("");
        refreshMessages();
    }

    private void refreshMessages() {
        lines.clear();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        if (conversation != null) {
            String me = EMClient.getInstance().getCurrentUser();
            for (EMMessage message : conversation.getAllMessages()) {
                String from = message.getFrom() != null && message.getFrom().equals(me) ? "我" : message.getFrom();
                lines.add(from + ": " + message.getBody().getMessage());
            }
        }
        adapter.notifyDataSetChanged();
        messageList.setSelection(lines.size() - 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_INFO && resultCode == RESULT_OK) {
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
            if (conversation != null) {
                conversation.clearAllMessages();
            }
            refreshMessages();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activityInstance == this) {
            activityInstance = null;
        }
    }
}
