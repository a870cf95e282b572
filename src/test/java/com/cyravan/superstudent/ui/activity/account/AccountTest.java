/*
 * Robolectric tests for signing in with an SMS code, editing the profile, logging out and checking
 * for updates, all against a stub server started before each test. Logins go through Accounts,
 * which types the code the server issued. Results are checked through the phone, name, token and
 * face URL stored in AccountManager, and through the screens that show them. Screen changes are
 * followed by reading the application's queue of started-activity intents, which next() pops one
 * at a time.
 */
package com.cyravan.superstudent.ui.activity.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyravan.superstudent.AppHost;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.manager.AccountManager;
import com.cyravan.superstudent.ui.activity.MainActivity;
import com.cyravan.superstudent.ui.activity.SettingActivity;
import com.cyravan.superstudent.ui.activity.photo.PhotoSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    /**
     * Pops the oldest intent started by any activity, or null when none is left. Each call
     * consumes one intent.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void firstLoginGoesToProfileAndDrawerShowsTheName() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_main_login).performClick();
        // MainActivity may start other screens on setup, so intents are drained and skipped until
        // the one for LoginActivity.
        while (true) {
            Intent started = next();
            if (started.getComponent().getClassName().equals(LoginActivity.class.getName())) {
                break;
            }
        }
        LoginActivity login = Accounts.typeCode("13912345678");
        // Submit is enabled here only because typeCode filled in the code the server sent.
        assertTrue(login.findViewById(R.id.lb_submit).isEnabled());
        login.findViewById(R.id.lb_submit).performClick();
        // The login screen finishes once the answer arrives, and a first login then opens
        // UserInfoActivity.
        AppHost.waitFor(login::isFinishing);

        assertEquals(UserInfoActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13912345678", AccountManager.getInstance().getPhone());
        // The token is read right after login. A later MainActivity shows 学员 followed by the last
        // four digits of the phone, 5678. The final wait requires the stored token to be replaced
        // by a different one.
        String token = AccountManager.getInstance().getToken();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("学员5678", ((TextView) main.findViewById(R.id.tv_main_user_name)).getText().toString());
        AppHost.waitFor(() -> !token.equals(AccountManager.getInstance().getToken()));
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        LoginActivity login = Accounts.typeCode("13911112222");
        ((EditText) login.findViewById(R.id.et_code)).setText("00000");
        login.findViewById(R.id.lb_submit).performClick();
        AppHost.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AccountManager.getInstance().isLogin());
    }

    @Test
    public void invalidPhoneIsRefusedWithoutARequest() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("12345");
        // A five-digit phone fails the local check: the error_phone toast is already shown when
        // performClick returns, with no wait for the server.
        login.findViewById(R.id.tv_getcode).performClick();
        assertEquals(login.getString(R.string.error_phone), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_phone)).setText("13900001111");
        ((EditText) login.findViewById(R.id.et_code)).setText("123");
        // Submit follows the code length: three characters keep it disabled, and four enable it.
        assertFalse(login.findViewById(R.id.lb_submit).isEnabled());
        ((EditText) login.findViewById(R.id.et_code)).setText("1234");
        assertTrue(login.findViewById(R.id.lb_submit).isEnabled());

        // With no active network, asking for a code stops at the net_disable toast.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        login.findViewById(R.id.tv_getcode).performClick();
        assertEquals(login.getString(R.string.net_disable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileNameAndAvatarReachTheServer() throws Exception {
        Accounts.logIn("13922223333");
        // The face URL from login is kept so the test can later show that the avatar upload
        // replaced it.
        String face = AccountManager.getInstance().getFace();
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        EditText name = (EditText) profile.findViewById(R.id.et_name);
        // An empty nickname is refused locally with 昵称不能为空.
        name.setText("");
        profile.findViewById(R.id.btn_submit).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

        // Tapping the avatar starts PhotoSelectActivity. The test answers that request itself with
        // RESULT_OK and a file URI under key_crop_pic_uri, pointing at seven bytes written to
        // crop.jpg in the cache directory.
        profile.findViewById(R.id.iv_head).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), pick.getComponent().getClassName());
        File avatar = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.jpg");
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        FileOutputStream out = new FileOutputStream(avatar);
        out.write(picture);
        out.close();
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("key_crop_pic_uri", Uri.fromFile(avatar).toString()));

        name.setText("小驾");
        profile.findViewById(R.id.btn_submit).performClick();
        // Submitting with a name uploads the profile and avatar, and the screen finishes when
        // done. The name then shows on a fresh main screen, the face URL changes, and reading that
        // URL returns exactly the seven bytes written.
        AppHost.waitFor(profile::isFinishing);
        assertEquals("小驾", AccountManager.getInstance().getName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("小驾", ((TextView) main.findViewById(R.id.tv_main_user_name)).getText().toString());
        assertNotEquals(face, AccountManager.getInstance().getFace());
        try (InputStream shown = new URL(AccountManager.getInstance().getFace()).openStream()) {
            assertArrayEquals(picture, shown.readAllBytes());
        }

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Logout asks first. Confirming clears the login and hides the logout button on the same
        // screen.
        settings.findViewById(R.id.btn_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_discuss_gotxt).performClick();
        assertFalse(AccountManager.getInstance().isLogin());
        assertEquals(View.GONE, settings.findViewById(R.id.btn_logout).getVisibility());
    }

    @Test
    public void updateCheckAnswersNewerAndLatest() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With the package's default version code, the server's release counts as newer and its
        // version appears in the dialog title.
        settings.findViewById(R.id.btn_update).performClick();
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("发现新版本 1.1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_discuss_title)).getText().toString());

        // Raising the installed versionCode to 2 makes the same server answer count as not newer,
        // so the check ends with the latest-version toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
        settings.findViewById(R.id.btn_update).performClick();
        AppHost.waitFor(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }
}
