/*
 * Lets a user fill in a parent's profile: a name, a birth date from a date picker, a gender, and a
 * cascading province, city, county and school choice. Each location field is filled from a server
 * list. Clicking a location field starts an AsyncTask that POSTs the parent level's id. The task
 * parses the JSON reply with Gson, records each name-to-id pair in a map, and opens a SelectPop
 * list attached to that field. The next level's request reads the chosen name from the field's
 * text and looks up its id in that map, so the levels must be chosen top-down.
 */
package com.zm.guoxiaotong.activity.role;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.City;
import com.zm.guoxiaotong.bean.District;
import com.zm.guoxiaotong.bean.Province;
import com.zm.guoxiaotong.bean.School;
import com.zm.guoxiaotong.popup.SelectPop;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every clickable view on the form routes through onClick, which starts the matching loader task.
 */
public class AddPatriarchAct extends Activity implements View.OnClickListener {

    /**
     * Root layout used as the anchor for every selection popup.
     */
    private LinearLayout page;

    /**
     * Captured once when the activity is created and never updated, so the date picker always
     * opens on that day rather than on the last date picked.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * 学校下拉框
     */
    private List<School> schools;

    private EditText EditName;

    /**
     * 出生年月
     */
    private TextView TXTAge;

    private RadioGroup RGGender;
    private TextView BtnProvince;
    private TextView BtnCity;
    private TextView BtnCounty;
    private TextView BtnSchool;
    private TextView BtnClass;

    /**
     * Last date picked, formatted as year-month-day without zero padding.
     */
    private String date;

    /**
     * One dialog shared by all loader tasks: each task shows it before its request and cancels it
     * when the result arrives.
     */
    private CustomDialog loading;

    /**
     * 提交
     */
    private CustomDialog registerDialog;

    private SelectPop selectPop;
    /**
     * The one list reused by every loader: it is cleared and refilled with names, and the same
     * object is handed to each new popup.
     */
    private List<String> tempList;

    /**
     * 省份列表
     */
    private List<Province> provinceBeans;
    /**
     * 省份名与ID对应
     */
    private Map<String, String> provinceid;

    /**
     * 城市列表
     */
    private List<City> cityBeans;
    /**
     * The id maps are keyed by display name and are never cleared. Later loads add to them, and a
     * repeated name keeps only the id stored last.
     */
    private Map<String, String> cityid;

    /**
     * 区县列表
     */
    private List<District> districtBeans;
    private Map<String, String> countyid;

    private Map<String, String> schoolid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, or findViewById returns null for every field.
        setContentView(R.layout.activity_add_patriarch);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(this);
        TextView titleName = (TextView) findViewById(R.id.titleName);
        titleName.setText("添加角色-家长");

        page = (LinearLayout) findViewById(R.id.page);
        EditName = (EditText) findViewById(R.id.EditName);
        TXTAge = (TextView) findViewById(R.id.TXTAge);
        RGGender = (RadioGroup) findViewById(R.id.RGGender);
        BtnProvince = (TextView) findViewById(R.id.BtnProvince);
        BtnCity = (TextView) findViewById(R.id.BtnCity);
        BtnCounty = (TextView) findViewById(R.id.BtnCounty);
        BtnSchool = (TextView) findViewById(R.id.BtnSchool);
        BtnClass = (TextView) findViewById(R.id.BtnClass);

        TXTAge.setOnClickListener(this);
        BtnProvince.setOnClickListener(this);
        BtnCity.setOnClickListener(this);
        BtnCounty.setOnClickListener(this);
        BtnSchool.setOnClickListener(this);
        BtnClass.setOnClickListener(this);

        // Creates the dialogs, lists and maps that the click handlers and tasks read, so it must
        // run before any click can arrive.
        initData();
    }


    private void initData() {
        loading = new CustomDialog(this, "数据加载中...");
        registerDialog = new CustomDialog(this, "提交中......");
        tempList = new ArrayList<>();
        provinceBeans = new ArrayList<>();

        provinceid = new HashMap<>();
        cityid = new HashMap<>();
        countyid = new HashMap<>();
        schoolid = new HashMap<>();
    }

    /**
     * Dispatches on view id. The class field has a listener but no case here, so its clicks fall
     * to the default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                AnimUtils.shakeAnim(v);
                finish();
                break;
            case R.id.BtnSchool:
                // A school list needs a county, so an empty county field sends the click up one
                // level instead.
                if (!TextUtils.isEmpty(BtnCounty.getText().toString())) {
                    Map<String, String> Tparams = new HashMap<>();
                    // Ids come from looking up the displayed names. A name that was never loaded
                    // yields a null value in the request map.
                    Tparams.put("cityId", cityid.get(BtnCity.getText().toString()));
                    Tparams.put("countyId", countyid.get(BtnCounty.getText().toString()));
                    new GetSchool().execute(Tparams);

                    // A new school list makes any class chosen for the old school meaningless, so
                    // the class field is cleared.
                    BtnClass.setText("");
                } else {
                    // The redirect chains upward. With county, city and province all empty, a
                    // school click calls the county case, which calls the city case, which calls
                    // the province case and loads provinces.
                    onClick(BtnCounty);
                }
                break;
            case R.id.TXTAge:
                // The picker starts on the year, month and day taken from the calendar field.
                new DatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();

                break;
            case R.id.BtnProvince:
                // provinceBeans is set in initData and replaced only by a parsed reply, so this
                // check normally passes and provinces are always requested. The request map is
                // empty because provinces have no parent.
                if (provinceBeans != null) {
                    Map<String, String> params = new HashMap<>();
                    new GetProvince().execute(params);

                    // Lower levels are cleared as soon as the request starts, before any reply.
                    // They stay empty even if the load fails.
                    BtnCity.setText("");
                    BtnCounty.setText("");
                    BtnSchool.setText("");
                    BtnClass.setText("");
                }
                break;
            case R.id.BtnCity:
                // Cities need a chosen province; otherwise the click is passed to the province
                // case.
                if (!TextUtils.isEmpty(BtnProvince.getText().toString())) {
                    Map<String, String> params = new HashMap<>();
                    params.put("provinceId", provinceid.get(BtnProvince.getText().toString()));
                    new GetCity().execute(params);

                    BtnCounty.setText("");
                    BtnSchool.setText("");
                    BtnClass.setText("");
                } else {
                    onClick(BtnProvince);
                }
                break;
            case R.id.BtnCounty:
                // Counties need a chosen city; an empty city field redirects to the city case,
                // which may itself redirect to the province case.
                if (!TextUtils.isEmpty(BtnCity.getText().toString())) {
                    Map<String, String> Cparams = new HashMap<>();
                    Cparams.put("cityId", cityid.get(BtnCity.getText().toString()));
                    new GetCounty().execute(Cparams);

                    BtnSchool.setText("");
                    BtnClass.setText("");
                } else {
                    onClick(BtnCity);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Stores the picked date in the date field and shows it in the birth-date text.
     */
    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            // DatePicker months are zero-based, so one is added. Month index 0 with day 9 appends
            // "-1-9", with no zero padding.
            date = new StringBuilder(String.valueOf(year)).append("-").append(month + 1)
                    .append("-").append(dayOfMonth).toString();

            TXTAge.setText(date);
        }
    };


    /**
     * 获取省份
     */
    class GetProvince extends AsyncTask<Map<String, String>, Integer, String> {

        /**
         * Runs on the UI thread before the background request, so the loading dialog covers the
         * form during the POST.
         */
        @Override
        protected void onPreExecute() {
            loading.show();
        }

        @Override
        protected String doInBackground(Map<String, String>... params) {
            // Any network error is printed and turned into a null result, and onPostExecute then
            // closes the loading dialog and tells the user the load failed.
            String res = null;
            try {
                res = NetWorkUtil.doPost("http://lbs.school-portal.example:8888/csCampus/basic/province.page", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is closed first so it does not stay on screen over an error toast or the
            // popup.
            if (loading != null) {
                loading.cancel();
            }

            // A missing "province" key or malformed JSON throws here. It is caught and a message is
            // shown, so no popup opens and the field keeps its cleared value.
            try {
                if (result != null) {
                    JSONObject jsonObject = new JSONObject(result);
                    Gson gson = new Gson();
                    // The "province" value is read as a string and parsed by Gson into Province
                    // objects, replacing the previous list.
                    provinceBeans = gson.fromJson(jsonObject.getString("province"), new TypeToken<List<Province>>() {
                    }.getType());

                    // The shared name list is emptied so the popup shows only this reply's names.
                    tempList.clear();
                    for (Province province : provinceBeans) {
                        tempList.add(province.getProvinceName());
                        // The id is turned into a string because the maps and request parameters
                        // hold strings only.
                        provinceid.put(province.getProvinceName(), province.getProvinceId() + "");
                    }

                    // A new popup is built for each reply, tied to the province field, and shown
                    // over the page layout.
                    selectPop = new SelectPop(AddPatriarchAct.this, tempList, BtnProvince, 0);
                    selectPop.showPopupWindow(page);
                } else {
                    Toast.makeText(AddPatriarchAct.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(AddPatriarchAct.this, "数据加载失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 获取城市
     */
    class GetCity extends AsyncTask<Map<String, String>, Integer, String> {

        @Override
        protected void onPreExecute() {
            loading.show();
        }

        @Override
        protected String doInBackground(Map<String, String>... params) {
            String res = null;
            try {
                res = NetWorkUtil.doPost("http://lbs.school-portal.example:8888/csCampus/basic/city.page", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            // No null check is needed here because initData assigns the dialog before any click
            // can start this task.
            loading.cancel();
            try {
                if (result != null) {
                    JSONObject jsonObject = new JSONObject(result);
                    Gson gson = new Gson();
                    // The cities are parsed from the "city" value of the reply. A missing key
                    // throws JSONException, which the catch below turns into a failure toast.
                    cityBeans = gson.fromJson(jsonObject.getString("city"), new TypeToken<List<City>>() {
                    }.getType());

                    tempList.clear();
                    for (City cityBean : cityBeans) {
                        tempList.add(cityBean.getCityName());
                        // Each city name is mapped to its id, which the county request looks up
                        // from the city field's text.
                        cityid.put(cityBean.getCityName(), cityBean.getCityId() + "");
                    }

                    selectPop = new SelectPop(AddPatriarchAct.this, tempList, BtnCity, 0);
                    selectPop.showPopupWindow(page);
                } else {
                    Toast.makeText(AddPatriarchAct.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(AddPatriarchAct.this, "数据加载失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 获取区县
     */
    class GetCounty extends AsyncTask<Map<String, String>, Integer, String> {

        @Override
        protected void onPreExecute() {
            loading.show();
        }

        @Override
        protected String doInBackground(Map<String, String>... params) {
            String res = null;
            try {
                res = NetWorkUtil.doPost("http://lbs.school-portal.example:8888/csCampus/basic/county.page", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            loading.cancel();
            try {
                if (result != null) {
                    JSONObject jsonObject = new JSONObject(result);
                    Gson gson = new Gson();
                    // The counties are parsed from the "county" value into District objects.
                    districtBeans = gson.fromJson(jsonObject.getString("county"), new TypeToken<List<District>>() {
                    }.getType());

                    tempList.clear();
                    for (District districtBean : districtBeans) {
                        tempList.add(districtBean.getCountyName());
                        // Each county name is mapped to its id, which the school request sends
                        // together with the city id.
                        countyid.put(districtBean.getCountyName(), districtBean.getCountyId() + "");
                    }

                    selectPop = new SelectPop(AddPatriarchAct.this, tempList, BtnCounty, 0);
                    selectPop.showPopupWindow(page);
                } else {
                    Toast.makeText(AddPatriarchAct.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(AddPatriarchAct.this, "数据加载失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 获取学校
     */
    class GetSchool extends AsyncTask<Map<String, String>, Integer, String> {

        @Override
        protected void onPreExecute() {
            loading.show();
        }

        @Override
        protected String doInBackground(Map<String, String>... params) {
            String res = null;
            try {
                res = NetWorkUtil.doPost("http://lbs.school-portal.example:8888/csCampus/basic/school.page", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            loading.cancel();
            try {
                if (result != null) {
                    JSONObject jsonObject = new JSONObject(result);
                    Gson gson = new Gson();
                    // The schools are parsed from the "school" value, and the list is kept in the
                    // schools field.
                    schools = gson.fromJson(jsonObject.getString("school"), new TypeToken<List<School>>() {
                    }.getType());

                    tempList.clear();
                    for (School school : schools) {
                        tempList.add(school.getName());
                        // The school name and id come from getName and getId, not from
                        // level-specific getters as in the other tasks.
                        schoolid.put(school.getName(), school.getId() + "");
                    }

                    selectPop = new SelectPop(AddPatriarchAct.this, tempList, BtnSchool, 0);
                    selectPop.showPopupWindow(page);
                } else {
                    Toast.makeText(AddPatriarchAct.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(AddPatriarchAct.this, "数据加载失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 获取班级
     */
    class GetClasses extends AsyncTask<Map<String, String>, Integer, String> {

        @Override
        protected void onPreExecute() {
            // Uses the same shared loading dialog as the other location loaders.
            loading.show();
        }

        @Override
        protected String doInBackground(Map<String, String>... params) {
            String res = null;
            try {
                res = NetWorkUtil.doPost("http://lbs.school-portal.example:8888/csCampus/basic/classes.page", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            // Only the loading dialog is closed here; the reply string is not read.
            loading.cancel();
        }
    }
}
