package com.zm.guoxiaotong.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.utils.MyToast;
import com.zm.guoxiaotong.utils.StringUtil;

import java.io.Serializable;

/**
 * Writes a comment on a share (extra "position" of the share in the feed) or a reply (also "hint"
 * and the "commentBean" answered). The text goes back to the feed, which sends it: the result
 * carries "content", "position" and "commentBean" as given.
 */
public class AddCommentActivity extends BaseActivity implements View.OnClickListener {

    private EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_comment);
        initToolBar("评论", getResources().getColor(R.color.color_titlebar), 112);
        etContent = (EditText) findViewById(R.id.addcomment_etcontent);
        String hint = getIntent().getStringExtra("hint");
        if (!TextUtils.isEmpty(hint)) {
            etContent.setHint(hint);
        }
        findViewById(R.id.addcomment_btsend).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            MyToast.showToast(this, "请输入评论内容~");
            return;
        }
        if (StringUtil.isContainSpecialSign(content)) {
            MyToast.showToast(this, "内容包含非法字符{`^%|\\}");
            return;
        }
        Intent data = new Intent();
        data.putExtra("content", content);
        data.putExtra("position", getIntent().getIntExtra("position", -1));
        Serializable commentBean = getIntent().getSerializableExtra("commentBean");
        if (commentBean != null) {
            data.putExtra("commentBean", commentBean);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
