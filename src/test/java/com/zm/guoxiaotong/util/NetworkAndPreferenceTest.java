/*
 * Checks NetWorkUtil and PreferenceUtil under Robolectric, against the backend that setUp starts
 * before each test. Both HTTP tests build their URLs from HOST and read the JSON answer back,
 * while the preference test uses the Robolectric application context.
 */
package com.zm.guoxiaotong.util;

import android.content.Context;

import com.zm.guoxiaotong.Screens;
import com.zm.guoxiaotong.bean.UserBean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/** The rules the start and account screens rest on: the old HTTP helper and the stored user. */
@RunWith(RobolectricTestRunner.class)
public class NetworkAndPreferenceTest {

    /**
     * The backend from setUp must answer at this base URL, or the first two tests fail.
     */
    private static final String HOST = "http://api.campus.example:8888/csCampus/";
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = Screens.startBackend();
    }

    @Test
    public void postSendsFormFieldsAndGetSendsTheQuery() throws Exception {
        Map<String, String> form = new HashMap<String, String>();
        form.put("phone", "13511112222");
        form.put("type", "0");
        JSONObject sent = new JSONObject(NetWorkUtil.doPost(HOST + "getCode.page", form));
        assertEquals("1", sent.getString("code"));
        // The vencode in the POST answer must equal the backend's code for that phone, which shows
        // the form fields reached it.
        assertEquals(backend.codeFor("13511112222"), sent.getString("vencode"));

        Map<String, String> query = new HashMap<String, String>();
        query.put("userName", "13900000001");
        query.put("password", "not-it");
        JSONObject login = new JSONObject(NetWorkUtil.doGet(HOST + "user/login.page", query));
        // A wrong password comes back as a JSON msg rather than an exception, so doGet returns
        // that body.
        assertEquals("密码错误", login.getString("msg"));
    }

    @Test
    public void anErrorStatusThrows() {
        try {
            // Any exception passes, whatever its type; only a normal return fails the test.
            NetWorkUtil.doPost(HOST + "no/such.page", new HashMap<String, String>());
            fail("a 404 answer must throw");
        } catch (Exception expected) {
            // the callers treat it as no answer
        }
    }

    @Test
    public void theStoredUserRoundTripsAndLoginStateDefaultsToOff() {
        Context context = RuntimeEnvironment.getApplication();
        // Before any write, readUser gives null and logState reads false.
        assertNull(PreferenceUtil.readUser(context));
        assertFalse(PreferenceUtil.readBoolean(context, "logState"));
        UserBean user = new UserBean();
        user.setPassword("abc123");
        PreferenceUtil.writeUser(context, user);
        // Only the password is compared after the round trip.
        assertEquals("abc123", PreferenceUtil.readUser(context).getPassword());
    }
}
