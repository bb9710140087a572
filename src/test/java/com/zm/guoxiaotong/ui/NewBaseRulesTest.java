/*
 * Checks two pieces of shared app logic under Robolectric: MyCallback's split of replies into
 * onSuc and onFail, and DbHelper.saveUserInfo's write of a login reply into the app's database.
 * The first test feeds one callback four outcomes in order and reads the recorded list by index,
 * so each outcome must add exactly one entry. The second test saves a parent login and then a
 * teacher login. Through NimApplication it checks that the current user, child and class follow
 * the latest save, and that the second save replaces what the first stored.
 */
package com.zm.guoxiaotong.ui;

import com.google.gson.Gson;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.bean.UserInfo;
import com.zm.guoxiaotong.greendao.MembersBeanDao;
import com.zm.guoxiaotong.helper.DbHelper;
import com.zm.guoxiaotong.net.MyCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules under the newer screens: MyCallback's success test, DbHelper's store and the current user/child/class. */
@RunWith(RobolectricTestRunner.class)
public class NewBaseRulesTest {

    /** Records what MyCallback hands on. */
    private static class Recorder extends MyCallback<BaseModel> {
        /**
         * Entries are appended in call order, which lets the test check each outcome by its index.
         */
        final List<String> got = new ArrayList<String>();

        @Override
        public void onSuc(Response<BaseModel> response) {
            got.add("suc");
        }

        @Override
        public void onFail(String message) {
            got.add("fail:" + message);
        }
    }

    /**
     * Builds a reply body with only the two fields the success check reads; every other field
     * keeps its default.
     */
    private static BaseModel model(int code, String msg) {
        BaseModel model = new BaseModel();
        model.code = code;
        model.msg = msg;
        return model;
    }

    @Test
    public void myCallbackPassesOnlyCode200AndSendsTheRestToOnFail() {
        Recorder callback = new Recorder();
        // The Call argument is null in all four calls, so the callback's path depends only on the
        // Response or Throwable it receives.
        callback.onResponse(null, Response.success(model(200, "成功")));
        callback.onResponse(null, Response.success(model(500, "密码错误")));
        // An HTTP error carries no BaseModel body; the expected message below embeds its status
        // code, 404.
        callback.onResponse(null, Response.<BaseModel>error(404,
                ResponseBody.create(MediaType.parse("application/json"), "{}")));
        // A transport failure reaches onFail with a fixed network message, not the exception's own
        // text "refused".
        callback.onFailure(null, new IOException("refused"));
        assertEquals("suc", callback.got.get(0));
        assertEquals("fail:密码错误", callback.got.get(1));
        assertEquals("fail:服务器错误(404)", callback.got.get(2));
        assertEquals("fail:网络连接失败，请检查网络", callback.got.get(3));
    }

    /**
     * The member names studentId 302, the second of two students, so the current child and class
     * must follow that id and not list order; the member also carries no token of its own.
     */
    private static final String PARENT_LOGIN = "{\"code\":200,\"msg\":\"ok\",\"data\":{"
            + "\"token\":\"tok-1\",\"isShowContacts\":1,"
            + "\"members\":{\"id\":102,\"username\":\"13900000002\",\"realname\":\"李妈妈\",\"typeId\":2,\"studentId\":302},"
            + "\"studentList\":[{\"id\":301,\"studentName\":\"李小明\",\"classId\":\"11\",\"roleId\":4},"
            + "{\"id\":302,\"studentName\":\"李小红\",\"classId\":\"12\",\"roleId\":4}],"
            + "\"contactsVos\":[{\"classId\":\"11\",\"className\":\"一年级1班\",\"schoolId\":\"1\",\"membersList\":[{\"id\":101,\"realname\":\"王老师\"}]},"
            + "{\"classId\":\"12\",\"className\":\"一年级2班\",\"schoolId\":\"1\",\"membersList\":[{\"id\":104,\"realname\":\"孙老师\"},{\"id\":105,\"realname\":\"周老师\"}]}]}}";

    @Test
    public void dbHelperStoresTheLoginAndTheCurrentUserChildAndClassComeFromIt() {
        NimApplication app = NimApplication.getInstance();
        // Nothing has been saved yet, so both lookups start out null.
        assertNull(app.getCurrentUser());
        assertNull(app.getCurrentChild());

        new DbHelper().saveUserInfo(Response.success(new Gson().fromJson(PARENT_LOGIN, UserInfo.class)));
        MembersBean user = app.getCurrentUser();
        assertEquals("13900000002", user.getUsername());
        assertEquals("tok-1", user.getToken());   // the data's token when the member carries none
        assertEquals("tok-1", new DbHelper().getToken());
        assertEquals(302, app.getCurrentChild().getId());    // the child the member names
        assertEquals("一年级2班", app.getCurrentContact().getClassName());   // that child's class
        // Class "12" lists two teachers, and this count of 2 shows that each contact's membersList
        // rows are stored under that class's id.
        assertEquals(2, app.getDaoSession().getMembersBeanDao().queryBuilder()
                .where(MembersBeanDao.Properties.ClassId.eq("12")).count());

        // a second login replaces the first: a teacher with no children
        String teacher = "{\"code\":200,\"data\":{\"members\":{\"id\":101,\"username\":\"13900000001\",\"typeId\":1,\"token\":\"tok-2\"},"
                + "\"teachersVos\":[{\"classId\":\"11\",\"className\":\"一年级1班\",\"schoolId\":\"1\",\"membersList\":[]}]}}";
        new DbHelper().saveUserInfo(Response.success(new Gson().fromJson(teacher, UserInfo.class)));
        assertEquals("13900000001", app.getCurrentUser().getUsername());
        assertEquals("tok-2", new DbHelper().getToken());
        assertNull(app.getCurrentChild());
        assertEquals("一年级1班", app.getCurrentContact().getClassName());
        // A single row remains, fewer than the first login stored, so the earlier login's rows are
        // not kept.
        assertEquals(1, app.getDaoSession().getMembersBeanDao().count());
    }
}
