/*
 * Lets a user add a new student to a class by entering a name and a phone number. Pressing the add
 * button checks that both fields are non-empty after trimming. It then posts them with the class
 * id from the intent extras and the cached user id. The activity finishes once the server answers
 * with code "0".
 */
package com.zm.guoxiaotong.activity.role.classManage;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.StringUtils;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**  添加一名学生信息
 *
 *
 * */
public class AddNewStudentAct extends BaseActivity implements View.OnClickListener{

    private TextView titleName,BtnAdd;
    private EditText studentNameInput,phoneInput;
    /**
     * Shown while the add request runs and cancelled in onPostExecute.
     */
    private CustomDialog registerDialog;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_add_new_student);
        initView();
    }

    private void initView() {
        registerDialog = new CustomDialog(this,"提交中...");
        titleName = (TextView)findViewById(R.id.titleName);
        titleName.setText("添加新学生");
        findViewById(R.id.back).setOnClickListener(this);

        studentNameInput = (EditText)findViewById(R.id.studentNameInput);
        phoneInput = (EditText)findViewById(R.id.phoneInput);

        BtnAdd = (TextView)findViewById(R.id.BtnAdd);
        BtnAdd.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back: {
                // Finishes without setting a result code.
                finish();
            }
            break;
            case R.id.BtnAdd:{
                // The name is checked before the phone, so only the first empty field is reported.
                if (StringUtils.isEmpty(studentNameInput.getText().toString().trim())){
                    Toast.makeText(getApplicationContext(),"学生姓名不能为空",Toast.LENGTH_SHORT).show();
                }else if (StringUtils.isEmpty(phoneInput.getText().toString().trim())){
                    Toast.makeText(getApplicationContext(),"手机不能为空",Toast.LENGTH_SHORT).show();
                }else {
                    AddNewStudent();
                }
            }
            break;

            default:{ }
        }
    }
    private void AddNewStudent(){
        Map<String, String> requestMap = new HashMap<>();
        // getExtras() returns null when the activity was started without extras, so a "classId"
        // extra is needed here or this line throws.
        requestMap.put("classId", getIntent().getExtras().getString("classId"));
        requestMap.put("userId", Constants.Cache.USER_ID);
        requestMap.put("userName", studentNameInput.getText().toString().trim());
        // The phone number becomes the new student's loginName; no format check is made before
        // sending.
        requestMap.put("loginName", phoneInput.getText().toString().trim());
        new AddNewStudentAsync().execute(requestMap);
    }
    class AddNewStudentAsync extends AsyncTask<Map<String, String>, Integer, String> {
        @Override
        protected void onPreExecute(){
            registerDialog.show();
        }
        @Override
        protected String doInBackground(Map<String, String>... params) {
            String jsonResult = null;
            try {
                jsonResult = NetWorkUtil.doPost(
                        "http://server.example:8888/csCampus/classes/addStudent.page",
                        params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonResult;
        }
        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before parsing so it closes even when parsing throws.
            if(registerDialog != null){
                registerDialog.cancel();
            }
            try {
                // A null reply, from a failed post, keeps the screen open with no message.
                if(result != null){
                    JSONObject jsonObject = new JSONObject(result);

                    Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

                    // Any other code leaves the form open with its input, after the server's msg
                    // has been shown.
                    if(jsonObject.getString("code").equals("0")){
                        finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
