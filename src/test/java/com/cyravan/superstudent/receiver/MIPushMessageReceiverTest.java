/*
 * Drives MIPushMessageReceiver through real broadcasts and checks where each message leads. push
 * wraps a JSON payload in a MiPushMessage, broadcasts it to this package, runs the main looper and
 * returns the first activity started. setUp empties the started-activity queue so that this first
 * activity belongs to the push.
 */
package com.cyravan.superstudent.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cyravan.superstudent.ui.activity.CommonWebViewActivity;
import com.cyravan.superstudent.ui.activity.MainActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MIPushMessageReceiverTest {
    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // Without this, getNextStartedActivity could return an activity started before the test's
        // own push.
        shadowOf(mApp).clearNextStartedActivities();
    }

    /** Delivers a pushed message as the push service would. */
    private Intent push(String content, int passThrough) {
        // setPackage limits delivery to this app's receivers; the third MiPushMessage argument is
        // what the notification later shows as its title.
        Intent message = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(mApp.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushMessage(content, passThrough, "驾考提醒", "新题已上线"));
        mApp.sendBroadcast(message);
        // The receiver runs on the main looper, so idle must run before the started activity can
        // be read; the result is null when the push started none.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(mApp).getNextStartedActivity();
    }

    @Test
    public void webPageMessagesOpenThePageAndLeadBackToMain() {
        // Type 1 carries the page address under key 1 and the title under key 3, which arrives as
        // the title_name extra.
        Intent page = push("{\"type\":\"1\",\"v\":1,\"n\":\"3\",\"content\":{\"1\":\"http://127.0.0.1:18080/files/article/101-2.html\",\"3\":\"头条\"}}", 0);
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("头条", page.getStringExtra("title_name"));

        // Type 3 with key 2 set to k also opens the web page, and the built screen shows key 3 as
        // its title.
        Intent action = push("{\"type\":\"3\",\"n\":\"4\",\"content\":{\"1\":\"http://127.0.0.1:18080/files/article/101-3.html\",\"2\":\"k\",\"3\":\"秘籍\"}}", 0);
        assertEquals(CommonWebViewActivity.class.getName(), action.getComponent().getClassName());
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, action).setup().get();
        assertEquals("秘籍", web.getTitle().toString());
        web.finish();
        // Finishing the web screen starts MainActivity, so leaving a pushed page lands in the app.
        assertEquals(MainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void topicMessageOpensMainAndPassThroughPostsANotification() {
        // Type 3 with key 2 set to n opens MainActivity with is_from_push set.
        Intent main = push("{\"type\":\"3\",\"n\":\"5\",\"content\":{\"1\":\"ZN$216\",\"2\":\"n\",\"3\":\"资格证\"}}", 0);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("is_from_push", false));

        // With passThrough 1 a notification is posted; it is looked up by id 6, the same number as
        // the message's n field.
        push("{\"type\":\"3\",\"n\":\"6\",\"content\":{\"1\":\"D$88\",\"2\":\"n\",\"3\":\"讨论\"}}", 1);
        NotificationManager notifications = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        // A size of 1 also shows that the first push, with passThrough 0, posted no notification.
        assertEquals(1, shadowOf(notifications).size());
        assertEquals("驾考提醒", shadowOf(shadowOf(notifications).getNotification(6)).getContentTitle().toString());
    }
}
