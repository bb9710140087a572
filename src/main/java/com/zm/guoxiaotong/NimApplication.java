package com.zm.guoxiaotong;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.zm.guoxiaotong.application.MyApplication;
import com.zm.guoxiaotong.bean.AddressDefaultBean;
import com.zm.guoxiaotong.bean.ChildBean;
import com.zm.guoxiaotong.bean.ContactsVosBean;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.greendao.ChildBeanDao;
import com.zm.guoxiaotong.greendao.ContactsVosBeanDao;
import com.zm.guoxiaotong.greendao.DaoMaster;
import com.zm.guoxiaotong.greendao.DaoSession;
import com.zm.guoxiaotong.greendao.MembersBeanDao;
import com.zm.guoxiaotong.net.BaseApi;
import com.zm.guoxiaotong.net.ServerApi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The application of the manifest. It extends MyApplication, so the image loader and the static
 * helpers of the older screens work as before, and adds what the newer screens reach through
 * getInstance(): the server API, the local database and the signed-in user read from it.
 */
public class NimApplication extends MyApplication {

    private static final String DB_NAME = "app-db";

    private static NimApplication instance;
    private static final List<Activity> activities = new ArrayList<>();

    /** Turns the MyLog output on; true for a debuggable build. */
    public static boolean isDebug = false;

    private ServerApi serverApi;
    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static NimApplication getInstance() {
        return instance;
    }

    /**
     * The API of the backend, built once on BaseApi.SERVER_IP. Gson reads the JSON bodies; the
     * scalars converter serves the calls that answer a plain String. Requests run on the app's
     * shared background pool (AsyncTask's, as the older screens' requests do); callbacks run on the
     * main thread (they show toasts and fill views), named here since Retrofit picks that by itself
     * only on a Dalvik VM.
     */
    public synchronized ServerApi getServerApi() {
        if (serverApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BaseApi.SERVER_IP)
                    .client(new OkHttpClient.Builder()
                            .dispatcher(new Dispatcher((ExecutorService) AsyncTask.THREAD_POOL_EXECUTOR))
                            .build())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        private final Handler handler = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            handler.post(command);
                        }
                    })
                    .build();
            BaseApi baseApi = retrofit.create(BaseApi.class);
            serverApi = new ServerApi(baseApi);
        }
        return serverApi;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * The signed-in member: the one row of MEMBERS_BEAN that belongs to no class (DbHelper stores
     * it so). Null when nobody has signed in on this device.
     */
    public MembersBean getCurrentUser() {
        List<MembersBean> list = daoSession.getMembersBeanDao().queryBuilder()
                .where(MembersBeanDao.Properties.ClassId.isNull())
                .limit(1)
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The child the signed-in parent is working with: the one named by the member's studentId,
     * else the first stored child. Null when no child is stored (a teacher).
     */
    public ChildBean getCurrentChild() {
        ChildBeanDao childBeanDao = daoSession.getChildBeanDao();
        MembersBean user = getCurrentUser();
        if (user != null) {
            List<ChildBean> list = childBeanDao.queryBuilder()
                    .where(ChildBeanDao.Properties.Id.eq(user.getStudentId()))
                    .limit(1)
                    .list();
            if (!list.isEmpty()) {
                return list.get(0);
            }
        }
        List<ChildBean> list = childBeanDao.queryBuilder().limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The class of the current child, or for a teacher the first class of the contact list.
     */
    public ContactsVosBean getCurrentContact() {
        ContactsVosBeanDao contactsVosBeanDao = daoSession.getContactsVosBeanDao();
        ChildBean child = getCurrentChild();
        if (child != null) {
            List<ContactsVosBean> list = contactsVosBeanDao.queryBuilder()
                    .where(ContactsVosBeanDao.Properties.ClassId.eq(child.getClassId()))
                    .limit(1)
                    .list();
            if (!list.isEmpty()) {
                return list.get(0);
            }
        }
        List<ContactsVosBean> list = contactsVosBeanDao.queryBuilder().limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /** The default delivery address kept locally, or null. */
    public AddressDefaultBean getCurrentAddress() {
        List<AddressDefaultBean> list = daoSession.getAddressDefaultBeanDao().queryBuilder().limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /** Records an open screen, so that exit() can close it. */
    public void addActivity(Activity activity) {
        for (Iterator<Activity> it = activities.iterator(); it.hasNext();) {
            if (it.next().isFinishing()) {
                it.remove();
            }
        }
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** Closes every recorded screen. */
    public static void exit() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
