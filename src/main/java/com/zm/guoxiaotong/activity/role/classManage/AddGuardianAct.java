/*
 * Lets a user add a guardian for one student. On creation it loads the relationship types from the
 * server into a single list that a popup and its adapter share, and the popup's selection callback
 * fills the relationship field and stores the chosen type id. Pressing the add button checks the
 * name, relationship and phone fields in turn, then posts them with the student id and the cached
 * user id. A reply with code "0" ends the activity with result 1009, while the back button ends it
 * with result 1008.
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
import com.zm.guoxiaotong.adapter.SelectRelationshipAdapter;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.bean.TypeBean;
import com.zm.guoxiaotong.popup.SelectRelationshipPopupWindow;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.DataUtil;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.StringUtils;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**  添加监护人
 *  1、加为监护人选择关系的对话框用popupWindow
 * */
public class AddGuardianAct extends BaseActivity implements View.OnClickListener{

    private TextView titleName,relationshipInput,BtnAdd,studentNameInput;
    private EditText guardianNameInput,phoneInput;
    private CustomDialog customDialog;
    /**
     * Read from the intent extra "studentId" in initData and sent unchanged with the add request.
     */
    private String studentId;//当前操作的学生ID
    RoleInfoBean roleInfoBean;//当前登录者的身份类



    /**
     * The adapter and the popup were both given this same instance, so the load task refills it in
     * place and then asks both to refresh.
     */
    private List<TypeBean> typeBeans;//关系数据
    private SelectRelationshipPopupWindow selectRelationshipPopupWindow;
    private SelectRelationshipAdapter selectRelationshipAdapter;
    /**
     * Id of the picked relationship type; it stays 0 until the popup's callback runs and is sent
     * as a decimal string.
     */
    private int relationTypeId;
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_add_guardian);
        initView();
    }

    private void initView() {
        customDialog = new CustomDialog(this,"提交中......");
        titleName = (TextView)findViewById(R.id.titleName);
        titleName.setText("添加监护人");
        findViewById(R.id.back).setOnClickListener(this);

        guardianNameInput = (EditText)findViewById(R.id.guardianNameInput);
        relationshipInput = (TextView)findViewById(R.id.relationshipInput);
        relationshipInput.setOnClickListener(this);
        phoneInput = (EditText)findViewById(R.id.phoneInput);

        BtnAdd = (TextView)findViewById(R.id.BtnAdd);
        BtnAdd.setOnClickListener(this);
        // Loading starts only after the views are bound, because the selection callback writes
        // into relationshipInput.
        initData();

    }

    /**
     * 查询关系接口
     * */
    private void initData(){
        studentId = getIntent().getStringExtra("studentId");
        typeBeans = new ArrayList<>();
        selectRelationshipAdapter = new SelectRelationshipAdapter(typeBeans,getApplicationContext());
        // On a pick, the visible name and the id sent later are both taken from the same TypeBean,
        // so they always match.
        selectRelationshipPopupWindow = new SelectRelationshipPopupWindow(this, typeBeans, new SelectRelationshipPopupWindow.Select() {
            @Override
            public void select(TypeBean typeBean) {
                relationshipInput.setText(typeBean.getTypeName());
                relationTypeId = typeBean.getId();
            }
        },selectRelationshipAdapter);
        getTypes();
    }
    private void getTypes(){
        // Emptied before each request so that calling this again does not append a second copy of
        // the types.
        typeBeans.clear();
        Map<String, String> requestMap = new HashMap<>();
        // The relationship list takes no parameters, so an empty map is posted.
        new GetTypesAsync().execute(requestMap);
    }
    class GetTypesAsync extends AsyncTask<Map<String, String>, Integer, String> {
        @Override
        protected void onPreExecute(){

        }
        @Override
        protected String doInBackground(Map<String, String>... params) {
            // Stays null if the post throws, and onPostExecute treats null as a failed load.
            String jsonResult = null;
            try {
                jsonResult = NetWorkUtil.doPost(
                        "http://server.example:8888/csCampus/basic/relation.page",
                        params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonResult;
        }
        @Override
        protected void onPostExecute(String result) {
            try {
                if(result != null){
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code "0" is parsed; any other code leaves the list empty without a
                    // message.
                    if(jsonObject.getString("code").equals("0")){
                        JSONArray relation = jsonObject.getJSONArray("relation");
                        for(int i=0;i<relation.length();i++){
                            JSONObject object = relation.getJSONObject(i);

                            TypeBean typeBean = new TypeBean();
                            // A missing "id" or "typeName" makes these getters throw, which lands
                            // in the catch below and shows the failure toast.
                            typeBean.setId(object.getInt("id"));
                            typeBean.setTypeName(object.getString("typeName"));
                            typeBeans.add(typeBean);
                        }
                        // Both views are refreshed once after every entry is added, not once per
                        // entry.
                        selectRelationshipAdapter.refresh(typeBeans);
                        selectRelationshipPopupWindow.refresh(typeBeans,0);
                    }
                } else {
                    Toast.makeText(getApplicationContext(),"获取关系列表失败",Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),"获取关系列表失败",Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back: {
                // Result 1008 goes back to the caller when the user leaves without adding.
                setResult(1008);
                finish();
            }
            break;
            case R.id.relationshipInput:{
                selectRelationshipPopupWindow.showPopupWindow(relationshipInput);
            }
            break;
            case R.id.BtnAdd:{
                // The checks run in order and only the first failing one shows a toast; the
                // request is sent only when all of them pass.
                if (StringUtils.isEmpty(guardianNameInput.getText().toString().trim())){
                    Toast.makeText(getApplicationContext(),"监护人姓名不能为空",Toast.LENGTH_SHORT).show();
                }else if (StringUtils.isEmpty(relationshipInput.getText().toString())){
                    Toast.makeText(getApplicationContext(),"关系不能为空",Toast.LENGTH_SHORT).show();
                }else if (StringUtils.isEmpty(phoneInput.getText().toString().trim())){
                    Toast.makeText(getApplicationContext(),"手机不能为空",Toast.LENGTH_SHORT).show();
                }else {
                    // The format check uses the trimmed number, which is the same value later sent
                    // as loginName.
                    if (!DataUtil.isMobileNO(phoneInput.getText().toString().trim())){
                        Toast.makeText(getApplicationContext(),"手机号格式不正确",Toast.LENGTH_SHORT).show();
                    }else {
                        AddGuardian();
                    }
                }
            }
            break;

            default:{ }
        }
    }
    private void AddGuardian(){
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("studentId", studentId);
        // relationTypeId is the id stored by the popup callback for the current relationship text.
        requestMap.put("relationId",relationTypeId+"");
        requestMap.put("userId", Constants.Cache.USER_ID);
        requestMap.put("userName", guardianNameInput.getText().toString().trim());
        // The guardian's phone number is sent as the loginName.
        requestMap.put("loginName", phoneInput.getText().toString().trim());
        new AddGuardianAsync().execute(requestMap);
    }
    class AddGuardianAsync extends AsyncTask<Map<String, String>, Integer, String> {
        @Override
        protected void onPreExecute(){
            // Shown on the UI thread before the post, and cancelled at the start of onPostExecute
            // so it closes on every outcome.
            customDialog.show();
        }
        @Override
        protected String doInBackground(Map<String, String>... params) {
            String jsonResult = null;
            try {
                jsonResult = NetWorkUtil.doPost(
                        "http://server.example:8888/csCampus/classes/addGuardian.page",
                        params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonResult;
        }
        @Override
        protected void onPostExecute(String result) {
            customDialog.cancel();
            try {
                if(result != null){
                    JSONObject jsonObject = new JSONObject(result);
                    // The server's msg is shown whether or not the code means success.
                    Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if(jsonObject.getString("code").equals("0")){
                        // Set only on code "0", so the caller sees 1009 only when the add was
                        // accepted.
                        setResult(1009);
                        finish();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "提交失败，请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A malformed reply is only logged; the user gets no toast.
                e.printStackTrace();
            }
        }
    }


}
