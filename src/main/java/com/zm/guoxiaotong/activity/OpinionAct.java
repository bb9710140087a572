/*
 * Lets the user type feedback and submit it. Empty or whitespace-only text is rejected on the
 * device; otherwise the trimmed text and the cached user id are posted from a background task. The
 * server's msg is shown, and the screen closes only when the reply's code is 0. A null reply,
 * meaning the request threw, gives a network error toast.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OpinionAct extends Activity implements OnClickListener {

	private EditText TXTContent;
	private TextView titleName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opinion);
		initViews();
		 // From API 19 the status and navigation bars are made translucent, so the layout draws
		 // beneath them.
		 if (Build.VERSION.SDK_INT >= 19) {
	            // Translucent status bar
	            getWindow().addFlags(
	                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	            // Translucent navigation bar
	            getWindow()
	                    .addFlags(
	                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	        }
	}

	private void initViews() {
		titleName = (TextView) findViewById(R.id.titleName);
		TXTContent = (EditText) findViewById(R.id.TXTContent);
		titleName.setText("你提我改");
		 findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.BtnSubmit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			AnimUtils.shakeAnim(v);
			finish();
			break;
		case R.id.BtnSubmit:
			String content = TXTContent.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(getApplicationContext(), "内容不得为空",Toast.LENGTH_SHORT).show();
				}else{
					// Keys user_id and content form the POST body sent to the feedback endpoint.
					Map<String, String> pair = new HashMap<String, String>();
					pair.put("user_id", Constants.Cache.USER_ID);
					pair.put("content", content);
					new OpinionAsync().execute(pair);
				}
			
			break;
		}
		
	}
	class OpinionAsync extends AsyncTask<Map<String, String>, Integer, String>{

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://service.example/gxt/index.php/Home/Feedback/feedback",params[0]);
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
				Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
				// getInt accepts a numeric code or a numeric string; any parse error is only
				// logged, and the screen stays open after the toast.
				if (jsonObject.getInt("code") == 0) {
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			} else {
				Toast.makeText(getApplicationContext(), "提交失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
