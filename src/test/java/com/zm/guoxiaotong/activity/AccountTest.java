/*
 * Walks the account screens under Robolectric. register goes through RegisterAct, the SMS code the
 * backend issued, RegisterFinishAct and the parent button, ending on NavigationFragAct. logIn goes
 * through LoginAct to that same screen. Other tests chain these: a phone registered in one flow is
 * logged in, given a new password or claimed by a phone change, each time proved by logging in
 * again. The phone counter is shared by all tests in the class, and the backend is reset only when
 * a new test class starts, so numbers stay unique within a run of the class.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.Screens;
import com.zm.guoxiaotong.fragmentAct.NavigationFragAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Register, log in, forgot password and change phone, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * incrementAndGet yields 1001 first, so a phone reads like 13700001001, 11 digits.
     */
    private static final AtomicInteger NEXT_PHONE = new AtomicInteger(1000);
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = Screens.startBackend();
    }

    /** Logs in through the login screen and returns the main screen it opens. */
    static Activity logIn(String phone, String password) {
        // Package-private and static so other tests in this package can log in the same way.
        LoginAct login = Screens.start(LoginAct.class);
        Screens.type(login, R.id.login_edit_user, phone);
        Screens.type(login, R.id.login_edit_password, password);
        Screens.click(login, R.id.login_btn_login);
        // The login must start exactly the navigation screen; Screens.next fails outright if
        // nothing was started.
        Activity main = Screens.next(login);
        assertEquals(NavigationFragAct.class, main.getClass());
        return main;
    }

    /** Registers a new phone through the register screen. */
    private String register(String password) {
        String phone = "1370000" + NEXT_PHONE.incrementAndGet();
        RegisterAct register = Screens.start(RegisterAct.class);
        Screens.type(register, R.id.reg_account_edt, phone);
        Screens.click(register, R.id.verCode_btn);
        // The code is read from the backend that issued it; null would mean no code request
        // reached it.
        String code = backend.codeFor(phone);
        assertNotNull("an SMS code was issued", code);
        Screens.type(register, R.id.verCode_edt, code);
        Screens.type(register, R.id.pwd_edt, password);
        Screens.click(register, R.id.regi_btn);
        Activity finish = Screens.next(register);
        assertEquals(RegisterFinishAct.class, finish.getClass());
        // Choosing the parent role on the finish screen completes the registration.
        Screens.click(finish, R.id.BtnPatriarch);
        assertEquals(NavigationFragAct.class, Screens.next(finish).getClass());
        return phone;
    }

    @Test
    public void registeredAccountLogsIn() {
        String phone = register("pass1234");
        logIn(phone, "pass1234");
    }

    @Test
    public void registerRefusesAnEmptyOrMalformedPhoneWithoutARequest() {
        RegisterAct register = Screens.start(RegisterAct.class);
        Screens.click(register, R.id.verCode_btn);
        assertEquals("手机号码不能为空！", Screens.toast());
        Screens.type(register, R.id.reg_account_edt, "12345");
        Screens.click(register, R.id.verCode_btn);
        assertEquals("请正确填写手机号码！", Screens.toast());
        // No code stored for the short number shows that both refusals happened before any request
        // was sent.
        assertNull(backend.codeFor("12345"));
    }

    @Test
    public void registerRefusesAWrongCode() {
        String phone = "1360000" + NEXT_PHONE.incrementAndGet();
        RegisterAct register = Screens.start(RegisterAct.class);
        Screens.type(register, R.id.reg_account_edt, phone);
        Screens.click(register, R.id.verCode_btn);
        // Any code other than the issued one will do; switching between two values guarantees a
        // mismatch.
        String wrong = backend.codeFor(phone).equals("000000") ? "111111" : "000000";
        Screens.type(register, R.id.verCode_edt, wrong);
        Screens.type(register, R.id.pwd_edt, "pass1234");
        Screens.click(register, R.id.regi_btn);
        // No started activity means the registration did not go through.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        LoginAct login = Screens.start(LoginAct.class);
        // The test relies on this phone existing in the backend's seed data, so the toast carries
        // the server's wrong-password message.
        Screens.type(login, R.id.login_edit_user, "13900000001");
        Screens.type(login, R.id.login_edit_password, "wrong99");
        Screens.click(login, R.id.login_btn_login);
        assertEquals("密码错误", Screens.toast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anUnreachableServerEndsTheLoginWait() {
        LoginAct login = Screens.start(LoginAct.class);
        Screens.type(login, R.id.login_edit_user, "13900000001");
        Screens.type(login, R.id.login_edit_password, "abc123");
        String port = System.getProperty("http.proxyPort");
        // Requests go through the proxy port, so port 1 makes the login call fail; the old value
        // is restored in finally so later requests reach the backend again.
        System.setProperty("http.proxyPort", "1"); // nothing answers there
        try {
            Screens.click(login, R.id.login_btn_login);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // After the failure the loading dialog must be closed, not left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordReplacesTheOldOne() {
        String phone = register("first111");
        LoginAct login = Screens.start(LoginAct.class);
        Screens.click(login, R.id.login_tv_forgetpsd);
        Activity forget = Screens.next(login);
        assertEquals(ForgetPsdAct.class, forget.getClass());
        Screens.type(forget, R.id.for_account_edt, phone);
        Screens.click(forget, R.id.verCode_for_btn);
        Screens.type(forget, R.id.verCode_for_edt, backend.codeFor(phone));
        Screens.type(forget, R.id.pwd_for_edt, "second22");
        Screens.click(forget, R.id.commit_btn);
        assertEquals(LoginAct.class, Screens.next(forget).getClass());

        // On a fresh login screen, the old password must no longer open the main screen.
        LoginAct old = Screens.start(LoginAct.class);
        Screens.type(old, R.id.login_edit_user, phone);
        Screens.type(old, R.id.login_edit_password, "first111");
        Screens.click(old, R.id.login_btn_login);
        assertNull(shadowOf(old).getNextStartedActivity());
        logIn(phone, "second22");
    }

    @Test
    public void changePhoneResetsThePasswordOfTheNewPhone() {
        String phone = register("phone111");
        ChangePhoneAct change = Screens.start(ChangePhoneAct.class);
        // The old phone is expected in the seed data; the new phone is the one just registered,
        // and the code is requested for it.
        Screens.type(change, R.id.EditOldPhone, "13900000002");
        Screens.type(change, R.id.EditNewPhone, phone);
        Screens.click(change, R.id.BtnGetCode);
        Screens.type(change, R.id.EditVerificationCode, backend.codeFor(phone));
        Screens.type(change, R.id.EditPassword, "phone222");
        Screens.click(change, R.id.BtnSubmit);
        assertEquals(NavigationFragAct.class, Screens.next(change).getClass());
        logIn(phone, "phone222");
    }
}
