/*
 * One screen with two modes chosen by the "tag" extra. "1" hides the web view, shows help entries
 * fetched from the server, and offers a feedback form that posts the user's text. Any other value,
 * including none, shows the about page whose address was stored in preferences under "aboutUs".
 * The two edit-text fields exist only in the help mode, which is also the only mode that wires the
 * send button that reads them.
 */
package com.zm.guoxiaotong.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.HelpBean;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.utils.ButtonUtil;
import com.zm.guoxiaotong.utils.EmojiUtil;
import com.zm.guoxiaotong.utils.MyToast;
import com.zm.guoxiaotong.utils.PreferenceUtil;
import com.zm.guoxiaotong.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Extra "tag" "1": 帮助反馈, the help entries from the server and a feedback form. Any other tag:
 * 关于我们, the page whose address the login stored under "aboutUs".
 */
public class AboutUsActivity extends BaseActivity {

    /**
     * Assigned only in help mode; in about mode they stay null and nothing reads them.
     */
    private EditText etEmail, etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        NimApplication.getInstance().addActivity(this);
        // Only the exact string "1" selects help mode.
        boolean help = "1".equals(getIntent().getStringExtra("tag"));
        initToolBar(help ? "帮助反馈" : "关于我们", getResources().getColor(R.color.color_titlebar), 112);
        WebView webView = (WebView) findViewById(R.id.aboutus_webview);
        View llHelp = findViewById(R.id.aboutus_llhelp);
        if (help) {
            webView.setVisibility(View.GONE);
            llHelp.setVisibility(View.VISIBLE);
            etEmail = (EditText) findViewById(R.id.aboutus_etemail);
            etContent = (EditText) findViewById(R.id.aboutus_etcontent);
            findViewById(R.id.aboutus_btsend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendFeedback();
                }
            });
            getHelp();
        } else {
            llHelp.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // With no stored address the preference read returns "", and the web view is left
            // blank instead of loading an empty URL.
            String url = PreferenceUtil.readString(this, "aboutUs", "");
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        }
    }

    private void getHelp() {
        // Declared final so the callback can set the adapter on it once the entries arrive.
        final ListView listView = (ListView) findViewById(R.id.aboutus_listview);
        Call<HelpBean> call = NimApplication.getInstance().getServerApi().getHelpMsg();
        call.enqueue(new MyCallback<HelpBean>() {
            @Override
            public void onSuc(Response<HelpBean> response) {
                List<String> items = new ArrayList<>();
                if (response.body().getData() != null) {
                    for (HelpBean.DataBean bean : response.body().getData()) {
                        // Each help entry becomes one row: its title, a line break, then its
                        // content.
                        items.add(bean.getTitle() + "\n" + bean.getContent());
                    }
                }
                // Null data still sets an adapter, with no rows.
                listView.setAdapter(new ArrayAdapter<>(AboutUsActivity.this, android.R.layout.simple_list_item_1, items));
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(AboutUsActivity.this, message);
            }
        });
    }

    private void sendFeedback() {
        // A second tap in quick succession is ignored without a message.
        if (ButtonUtil.isFastClick()) {
            return;
        }
        // The email is sent as typed (trimmed) and is not checked; it may be empty.
        String email = etEmail.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        // Trimming first means content made only of spaces counts as empty.
        if (TextUtils.isEmpty(content)) {
            MyToast.showToast(this, "请输入反馈内容");
            return;
        }
        // Content holding any of the characters listed in the toast is rejected before any request
        // is made.
        if (StringUtil.isContainSpecialSign(content)) {
            MyToast.showToast(this, "内容包含非法字符{`^%|\\}");
            return;
        }
        MembersBean user = NimApplication.getInstance().getCurrentUser();
        // The content is passed through EmojiUtil.encoderEmoji before sending, and the last
        // argument is sent as an empty string.
        Call<BaseModel> call = NimApplication.getInstance().getServerApi().getFeedbackMsg(user.getId(), email,
                EmojiUtil.encoderEmoji(content), "");
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {
                MyToast.showToast(AboutUsActivity.this, "反馈成功，谢谢！");
                // Only the content is cleared, so the email stays filled in for a further message.
                etContent.getText().clear();
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(AboutUsActivity.this, message);
            }
        });
    }
}
