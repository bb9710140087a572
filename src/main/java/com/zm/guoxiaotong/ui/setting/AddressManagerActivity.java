/*
 * Manages the user's delivery addresses: the list comes from the server in onCreate and is fetched
 * again after each add, default change or delete. The `addresses` list and the ListView rows are
 * rebuilt together in one callback, so a row position indexes `addresses`. In pick mode ("fromtag"
 * "address") a tap stores the address as the single row of the local default table and closes with
 * RESULT_OK, and the caller reads that table. In every other mode a tap first sets the default on
 * the server, then stores it locally. A long press confirms and deletes an address on the server,
 * and also removes it from the local table.
 */
package com.zm.guoxiaotong.ui.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.AddressDefaultBean;
import com.zm.guoxiaotong.bean.AddressListBean;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.greendao.AddressDefaultBeanDao;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.utils.ButtonUtil;
import com.zm.guoxiaotong.utils.MyToast;
import com.zm.guoxiaotong.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 收货地址: the user's delivery addresses and a form to add one. Extra "fromtag" "address" (checkout)
 * picks one: it becomes the locally kept default and the screen closes with a result. "mall": a
 * tap makes the address the default on the server too. A long press deletes an address.
 */
public class AddressManagerActivity extends BaseActivity {

    private ListView listView;
    private EditText etConsignee, etMobile, etProvinceCity, etAddress;
    private CheckBox cbDefault;
    /**
     * Kept in the same order as the list rows; item and long-click handlers index it by the row
     * position.
     */
    private final List<AddressDefaultBean> addresses = new ArrayList<>();
    /**
     * True only for "fromtag" "address"; any other value or a missing extra gives the manage
     * behaviour.
     */
    private boolean pickMode;
    /**
     * Null when there is no current user; it is then sent as null with list, default and add
     * requests.
     */
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manager);
        NimApplication.getInstance().addActivity(this);
        pickMode = "address".equals(getIntent().getStringExtra("fromtag"));
        initToolBar(pickMode ? "选择收货地址" : "收货地址", getResources().getColor(R.color.color_titlebar), 112);
        MembersBean user = NimApplication.getInstance().getCurrentUser();
        if (user != null) {
            uid = String.valueOf(user.getId());
        }
        listView = (ListView) findViewById(R.id.address_listview);
        listView.setEmptyView((TextView) findViewById(R.id.address_tvempty));
        etConsignee = (EditText) findViewById(R.id.address_etconsignee);
        etMobile = (EditText) findViewById(R.id.address_etmobile);
        etProvinceCity = (EditText) findViewById(R.id.address_etprovincecity);
        etAddress = (EditText) findViewById(R.id.address_etaddress);
        cbDefault = (CheckBox) findViewById(R.id.address_cbdefault);
        findViewById(R.id.address_btadd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAddress();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(addresses.get(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so choose does not also run; in pick
                // mode that would close the screen.
                confirmDelete(addresses.get(position));
                return true;
            }
        });
        getAddresses();
    }

    private void getAddresses() {
        Call<AddressListBean> call = NimApplication.getInstance().getServerApi().getAddressList(uid);
        call.enqueue(new MyCallback<AddressListBean>() {
            @Override
            public void onSuc(Response<AddressListBean> response) {
                // Cleared and refilled on each fetch; null data leaves it empty and the empty view
                // shows.
                addresses.clear();
                if (response.body().getData() != null) {
                    addresses.addAll(response.body().getData());
                }
                List<String> items = new ArrayList<>();
                for (AddressDefaultBean bean : addresses) {
                    // Each row reads: consignee, two spaces, mobile, "  [默认]" when prop is 1, then
                    // a line break, the province/city, a space and the street address.
                    items.add(bean.getConsignee() + "  " + bean.getMobile() + (bean.getProp() == 1 ? "  [默认]" : "")
                            + "\n" + bean.getProvinceCity() + " " + bean.getAddress());
                }
                // A fresh adapter is set each time instead of updating the old one, which keeps
                // the rows in step with the refilled `addresses`.
                listView.setAdapter(new ArrayAdapter<>(AddressManagerActivity.this, android.R.layout.simple_list_item_1, items));
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(AddressManagerActivity.this, message);
            }
        });
    }

    /** Keeps the address as the one row of the local default table, which checkout reads. */
    private void keepLocally(AddressDefaultBean bean) {
        AddressDefaultBeanDao dao = NimApplication.getInstance().getDaoSession().getAddressDefaultBeanDao();
        // Deleting all rows first keeps the table at one row; insertOrReplace alone would leave an
        // earlier default with a different id in place.
        dao.deleteAll();
        dao.insertOrReplace(bean);
    }

    private void choose(final AddressDefaultBean bean) {
        if (pickMode) {
            // Pick mode makes no server call: the choice lives only in the local table, and the
            // empty result intent just tells the caller to read it.
            keepLocally(bean);
            setResult(RESULT_OK, new Intent());
            finish();
            return;
        }
        // In manage mode the server is updated first, and the local table changes only after
        // success, so a failed request leaves both as they were.
        Call<BaseModel> call = NimApplication.getInstance().getServerApi().getSetDefaultAddress(uid, String.valueOf(bean.getId()));
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {
                keepLocally(bean);
                MyToast.showToast(AddressManagerActivity.this, "已设为默认地址");
                // Fetching again moves the "[默认]" marker to the new default row.
                getAddresses();
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(AddressManagerActivity.this, message);
            }
        });
    }

    private void confirmDelete(final AddressDefaultBean bean) {
        new AlertDialog.Builder(this)
                .setMessage("确认删除此地址？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete(bean);
                    }
                })
                .show();
    }

    private void delete(final AddressDefaultBean bean) {
        Call<BaseModel> call = NimApplication.getInstance().getServerApi().getDeleteAddress(bean.getId());
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {
                // Any local default row with the deleted address's id is removed too, so checkout
                // will not read an address the server no longer has.
                AddressDefaultBeanDao dao = NimApplication.getInstance().getDaoSession().getAddressDefaultBeanDao();
                for (AddressDefaultBean kept : dao.queryBuilder().list()) {
                    if (kept.getId() == bean.getId()) {
                        dao.delete(kept);
                    }
                }
                // The list is fetched again instead of the row being removed locally.
                getAddresses();
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(AddressManagerActivity.this, message);
            }
        });
    }

    private void addAddress() {
        // A second tap in quick succession is ignored without a message.
        if (ButtonUtil.isFastClick()) {
            return;
        }
        String consignee = etConsignee.getText().toString().trim();
        String mobile = etMobile.getText().toString().trim();
        String provinceCity = etProvinceCity.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        // The mobile number is not in this emptiness check, but an empty one fails the format
        // check that follows.
        if (TextUtils.isEmpty(consignee) || TextUtils.isEmpty(provinceCity) || TextUtils.isEmpty(address)) {
            MyToast.showToast(this, "请补充完信息");
            return;
        }
        if (!StringUtil.isMobileNum(mobile)) {
            MyToast.showToast(this, "请填写正确的手机号码!");
            return;
        }
        // The three text fields are checked together as one concatenated string; the mobile number
        // is not included.
        if (StringUtil.isContainSpecialSign(consignee + provinceCity + address)) {
            MyToast.showToast(this, "内容包含非法字符{`^%|\\}");
            return;
        }
        // The default flag is sent as "1" when the checkbox is ticked and "0" otherwise; the first
        // argument is the fixed string "0".
        Call<BaseModel> call = NimApplication.getInstance().getServerApi().getAddMessage("0", uid, consignee, address, mobile,
                cbDefault.isChecked() ? "1" : "0", provinceCity);
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {
                // On success the four text fields are cleared, but the default checkbox keeps its
                // state.
                etConsignee.getText().clear();
                etMobile.getText().clear();
                etProvinceCity.getText().clear();
                etAddress.getText().clear();
                MyToast.showToast(AddressManagerActivity.this, "添加成功");
                getAddresses();
            }

            @Override
            public void onFail(String message) {
                MyToast.showToast(AddressManagerActivity.this, message);
            }
        });
    }
}
