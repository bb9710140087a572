/*
 * Collects device, app and account data and posts it to the server's uploadInfo endpoint as a flat
 * string map. uploadInfo hands off to upload, which stores the current user in a static field that
 * getRoleIdList then reads, so a user must be logged in. School, class and role lists come from
 * local database tables and are joined with commas. For tag 0 or 2, the end of the request is
 * posted on EventBus as an UploadDeviceMsgOverEvent with code 0 or 1.
 */
package com.zm.guoxiaotong.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.zm.guoxiaotong.EventBusEvent.UploadDeviceMsgOverEvent;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.bean.AliveTimeBean;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.ChildBean;
import com.zm.guoxiaotong.bean.ContactsVosBean;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.bean.TeacherRole;
import com.zm.guoxiaotong.greendao.AliveTimeBeanDao;
import com.zm.guoxiaotong.greendao.ContactsVosBeanDao;
import com.zm.guoxiaotong.greendao.TeacherRoleDao;
import com.zm.guoxiaotong.net.MyCallback;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 上传数据信息工具类
 */

public class UploadInfoUtil {

    /**
     * Set by each upload call and read by getRoleIdList; it stays null until the first upload.
     */
    private static MembersBean currentUser;

    private static String IP = "http://1212.ip138.com/ic.asp";

    /**
     * 上传登录信息
     */

    public static void uploadInfo(Context context,int tag) {
        String ip = "0.0.0.0";
        upload(context, ip,tag);

    }

    private static void upload(final Context context, String ip, final int tag) {
        // getCurrentUser must not return null here, because the next lines use its result without
        // a check.
        currentUser = NimApplication.getInstance().getCurrentUser();
        Map<String, String> map = new HashMap<>();
        map.put("mobile", currentUser.getUsername());
        map.put("imei", getIMEI(context));
        // getMac runs the shell read twice, once for this test and once for the value. The mac key
        // is left out when no address can be read.
        if (UploadInfoUtil.getMac() != null) {
            map.put("mac", UploadInfoUtil.getMac());
        }
        map.put("deviceId", "1");
        map.put("deviceName", getDeviceName());
        map.put("versionType", getAndroidSystemVersion());
        map.put("appVersion", getCurrentVersionCode(context));
        map.put("uid", String.valueOf(currentUser.getId()));
        map.put("roleId", getRoleIdList());
        map.put("schoolId", getSchoolIds());
        map.put("classId", getClassId());
        map.put("typeId", String.valueOf(currentUser.getTypeId()));  //身份ID
        // Only parents (typeId 2) send studentId; for other types the key is absent.
        if (currentUser.getTypeId() == 2) {
            map.put("studentId", getStudentId());
        }
        map.put("aliveCount", "0");

        map.put("timeCount", "1");

        Log.e("uploadinfo", "upload: map.toString()" + map.toString());

        // The call is asynchronous, and this method returns before the server answers. A failure
        // shows the message as a toast and then ends the upload like a success, so the waiting
        // screen goes on.
        final Call<BaseModel> call = NimApplication.getInstance().getServerApi().uploadInfo(map);
        call.enqueue(new MyCallback<BaseModel>() {
            @Override
            public void onSuc(Response<BaseModel> response) {

                // A tag of 1 or any other value posts no event, so only callers that pass 0 or 2
                // hear when the upload ends.
                if (tag == 0) { //上传设备信息回调
                    EventBus.getDefault().post(new UploadDeviceMsgOverEvent(0, true));
                }

                if (tag == 2) { //上传活跃时间
                    EventBus.getDefault().post(new UploadDeviceMsgOverEvent(1, true));
                }

            }

            @Override
            public void onFail(String message) {

                MyToast.showToast(context, message);
                if (tag == 0) {
                    EventBus.getDefault().post(new UploadDeviceMsgOverEvent(0, true));
                }
                if (tag == 2) {
                    EventBus.getDefault().post(new UploadDeviceMsgOverEvent(1, true));
                }
            }
        });


    }

    /**
     * Returns "" when no child is selected, so a parent without a child still sends an empty
     * studentId.
     */
    private static String getStudentId() {
        String studentId = "";
        ChildBean currentChild = NimApplication.getInstance().getCurrentChild();
        if (currentChild != null) {
            studentId = String.valueOf(currentChild.getId());
        }
        return studentId;
    }

    /**
     * Joins manufacturer and model with no separator, so ACME and X1 give ACMEX1.
     */
    private static String getDeviceName() {
        String brand = Build.MANUFACTURER;
        String model = Build.MODEL;
        return brand + model;
    }

    /**
     * Teachers (typeId 1) send every stored TeacherRole id in ascending order, such as 3,4,5.
     * Every other type sends the current child's roleId, or "" when there is no child.
     */
    private static String getRoleIdList() {
        String roleIdList = "";
        if (currentUser.getTypeId() == 1) {   //老师
            TeacherRoleDao teacherRoleDao = NimApplication.getInstance().getDaoSession().getTeacherRoleDao();
            List<TeacherRole> list = teacherRoleDao.queryBuilder().orderAsc(TeacherRoleDao.Properties.RoleId).list();
            StringBuffer sb = new StringBuffer();
            // Adds a comma after each id except the last, so there is no trailing comma; an empty
            // table gives "".
            for (int i = 0; i < list.size(); i++) {
                if (i != list.size() - 1) {
                    sb.append(list.get(i).getRoleId() + ",");
                } else {
                    sb.append(list.get(i).getRoleId());
                }
            }
            roleIdList = sb.toString();
        } else {  //家长
            ChildBean currentChild = NimApplication.getInstance().getCurrentChild();
            if (currentChild != null) {
                roleIdList = String.valueOf(currentChild.getRoleId());
            }
        }
        return roleIdList;
    }

    /**
     * 获取为该孩子记录的活跃时间
     */
    private static String getAliveTime(Context context) {
        String total_time = "0";
        long studentId = 0;
        // Parents use the current child's id, or 0 when there is no child. Every other role uses
        // 999 as the student key.
        if (PreferenceUtil.readInt(context, "typeId",0 ) == 2) { //家长角色
            ChildBean childBean = NimApplication.getInstance().getCurrentChild();
            if (childBean != null) {
                studentId = childBean.getId();
            }

        } else { //老师角色
            studentId = 999;
        }
        AliveTimeBeanDao aliveTimeBeanDao = NimApplication.getInstance().getDaoSession().getAliveTimeBeanDao();
        List<AliveTimeBean> aliveTimeBeanList = aliveTimeBeanDao.queryBuilder()
                .where(AliveTimeBeanDao.Properties.StudentId.eq(studentId))
                .list();
        // Only the first matching row counts, and an empty or null value reads as "0".
        if (aliveTimeBeanList.size() > 0) {
            total_time = aliveTimeBeanList.get(0).getAliveTime();
            total_time = TextUtils.isEmpty(total_time) ? "0" : total_time;
        }


        return total_time;
    }


    /**
     * Tries the telephony device id first. Any exception, such as a missing permission, is caught
     * and logged. A null or empty result falls back to Settings.Secure.ANDROID_ID.
     */
    public static String getIMEI(Context context) {
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 非手机设备 获取imei
        Log.d("lhq","imei==="+imei);
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        Log.d("lhq","imei==="+imei);
        return imei;
    }

    /**
     * 获取系统版本
     */
    private static String getAndroidSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }


    /**
     * Drops the milliseconds, so 1234567890123 ms becomes "1234567890".
     */
    private static String getCurrentTime() {
        long time = System.currentTimeMillis() / 1000; //获取系统时间的10位的时间戳
        return String.valueOf(time);
    }

    /**
     * Joins the classId of every stored contact group except those whose classId is "999999",
     * keeping table order and duplicates. For example, 101, 999999, 102 give "101,102".
     */
    private static String getClassId() {
        ContactsVosBeanDao contactsVosBeanDao = NimApplication.getInstance().getDaoSession().getContactsVosBeanDao();
        List<ContactsVosBean> list = contactsVosBeanDao.queryBuilder().list();
        List<String> list_contacts = new ArrayList<>();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            String classId = list.get(i).getClassId();
            if (!"999999".equals(classId)) {
                list_contacts.add(list.get(i).getClassId());
            }
        }
        for (int j = 0; j < list_contacts.size(); j++) {
            if (j != list_contacts.size() - 1) {
                sb.append(list_contacts.get(j) + ",");
            } else {
                sb.append(list_contacts.get(j));
            }
        }


        return sb.toString();
    }

    /**
     * Unlike getClassId, this removes repeated school ids and keeps the order in which they were
     * first seen, so 7, 7, 9 give "7,9".
     */
    private static String getSchoolIds() {
        ContactsVosBeanDao contactsVosBeanDao = NimApplication.getInstance().getDaoSession().getContactsVosBeanDao();
        List<ContactsVosBean> list = contactsVosBeanDao.queryBuilder().list();
        List<String> idList = new ArrayList<>();
        for (ContactsVosBean contactsVosBean : list) {   //去重
            if (!idList.contains(contactsVosBean.getSchoolId())) {
                idList.add(contactsVosBean.getSchoolId());
            }
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < idList.size(); i++) {
            if (i != idList.size() - 1) {
                sb.append(idList.get(i) + ",");
            } else {
                sb.append(idList.get(i));
            }
        }
        return sb.toString();
    }

    /**
     * Reads the wlan0 address by running cat in a separate process and returns the first output
     * line, trimmed. It returns null when the process cannot start or prints nothing to standard
     * output.
     */
    public static String getMac() {
        String macSerial = null;
        String str = "";
        Process pp = null;
        try {
            pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            // The loop stops at the first non-null line or at the end of the stream.
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
            input.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // The process is destroyed whether or not the read succeeded.
            if (pp != null) {
                pp.destroy();
            }
        }
        return macSerial;
    }

    /**
     * 获取应用版本
     */
    public static String getCurrentVersionCode(Context mContext) {
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "0.0.0";
        }
    }

}
