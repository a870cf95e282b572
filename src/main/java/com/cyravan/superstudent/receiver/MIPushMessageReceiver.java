/*
 * Handles push messages by parsing their JSON content into a PushBean and opening a screen chosen
 * by the bean's type and content fields. Type "1" opens a web page. Type "3" dispatches on the
 * content action: "n" splits the content type at '$' into a prefix and a value, and "k" opens a
 * web page. Depending on the message's pass-through flag, some cases post a notification through
 * NotificationUtil instead of starting an activity directly. Any exception in parsing or
 * dispatching is logged and the message is dropped. Command results are only logged.
 */
package com.cyravan.superstudent.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.cyravan.superstudent.bean.PushBean;
import com.cyravan.superstudent.ui.activity.CommonWebViewActivity;
import com.cyravan.superstudent.ui.activity.MainActivity;
import com.cyravan.superstudent.util.NotificationUtil;

import java.util.List;

import org.json.JSONObject;

public class MIPushMessageReceiver extends PushMessageReceiver {
    private static final String TAG = "MIPushMessageReceiver";

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        try {
            String content = message.getContent();
            // Content that is not a JSON object throws here and ends in the catch below.
            JSONObject object = new JSONObject(content);
            PushBean pushBean = getPushBean(object);

            // optString gives "" for a missing type, and that matches no case, so the message is
            // ignored.
            switch (pushBean.type.trim()) {
                case "1"://启动网页的动作
                    // v comes from optLong, which gives 0 when the key is missing, so the page
                    // opens only when v is exactly 1.
                    if (pushBean.v == 1) {
                        Intent intent = getLaunchWebIntent(context, pushBean);
                        context.startActivity(intent);
                    }
                    break;
                case "3"://启动应用的动作
                    PushBean.Content con = pushBean.content;
                    String action = con.action;
                    if (action == null) {
                        break;
                    }
                    String[] stringArray;
                    switch (action) {
                        case "n":
                            // "[$]" splits on a literal dollar sign, so "D$42" gives ["D", "42"].
                            // A value with no '$', such as "D", gives one element, and each case
                            // below then throws at stringArray[1], which the catch logs.
                            stringArray = con.type.split("[$]");

                            switch (stringArray[0]) {
                                case "D":
                                    // With pass-through 1 the same intent goes into a posted
                                    // notification instead of being started. pushBean.n is parsed
                                    // with Integer.valueOf, so a non-numeric n, including the ""
                                    // default, throws NumberFormatException and nothing is posted.
                                    if (message.getPassThrough() == 1) {
                                        Intent notificationIntent = getTopicIntent(context, stringArray[1]);
                                        NotificationUtil.postNotification(context,
                                                notificationIntent, null,
                                                message.getTitle(),
                                                message.getDescription(),
                                                Integer.valueOf(pushBean.n));
                                    } else {
                                        Intent intent = getTopicIntent(context, stringArray[1]);
                                        context.startActivity(intent);
                                    }

                                    break;
                                case "TT":
                                    // "101" starts MainActivity here; any other value falls through
                                    // to the "ZN" case, which starts it.
                                    if (stringArray[1].equals("101")) {
                                        Intent intent = new Intent(context, MainActivity.class);
                                        intent.putExtra("is_from_push", true);
                                        intent.putExtra("is_launch_main", true);
                                        intent.putExtra("is_local", false);
                                        intent.putExtra("url", stringArray[1]);
                                        intent.putExtra("title", con.title);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                        break;
                                    }
                                    // falls through
                                case "ZN":
                                    // The url extra holds the part after '$'; for example,
                                    // "ZN$abc" puts "abc".
                                    Intent listIntent = new Intent(context, MainActivity.class);
                                    listIntent.putExtra("is_from_push", true);
                                    listIntent.putExtra("is_launch_main", true);
                                    listIntent.putExtra("is_local", false);
                                    listIntent.putExtra("url", stringArray[1]);
                                    listIntent.putExtra("title", con.title);
                                    listIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(listIntent);
                                    break;
                                case "M": //打开消息列表页面
                                    if (message.getPassThrough() == 1) {
                                        // getMessageIntent stores the part after '$' as the
                                        // message_type extra.
                                        Intent notificationIntent = getMessageIntent(context, stringArray[1]);
                                        NotificationUtil.postNotification(context,
                                                notificationIntent, null,
                                                message.getTitle(),
                                                message.getDescription(),
                                                Integer.valueOf(pushBean.n));
                                    } else {
                                        Intent intent = getMessageIntent(context, stringArray[1]);
                                        context.startActivity(intent);
                                    }
                                    break;
                            }

                            break;
                        case "k":
                            // The content title becomes the page title and the content type is
                            // used as the URL.
                            context.startActivity(getWebIntent(context, con.title, con.type));
                            break;
                    }
                    break;
            }

        } catch (Exception e) {
            // Only the exception message is logged. A missing content object, a missing '$' part
            // or a non-numeric n all end here.
            Log.e(TAG, "push data error " + e.getMessage());
        }

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because a receiver's Context is not an Activity, and
     * Android refuses to start an activity from such a context without it. The same holds for
     * every intent builder below.
     */
    private Intent getWebIntent(Context context, String title, String type) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("title_name", title);
        intent.putExtra("url", type);
        intent.putExtra("is_from_push", true);
        intent.putExtra("is_launch_main", true);
        intent.putExtra("is_local", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    private Intent getTopicIntent(Context context, String id) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("is_from_push", true);
        intent.putExtra("is_launch_main", true);
        intent.putExtra("is_local", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    private Intent getMessageIntent(Context context, String type) {

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("is_from_push", true);
        intent.putExtra("is_launch_main", true);
        intent.putExtra("is_local", false);
        // The receiving activity reads message_type to know which list to show.
        intent.putExtra("message_type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    private Intent getLaunchWebIntent(Context context, PushBean pushBean) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("title_name", pushBean.content.title);
        intent.putExtra("url", pushBean.content.type);
        // setFlags replaces any earlier flags; none are set before this line, so it has the same
        // effect as addFlags here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("is_from_push", true);
        intent.putExtra("is_launch_main", true);
        intent.putExtra("is_local", false);
        return intent;
    }

    /**
     * Copies the top-level fields with opt* defaults ("" for strings, 0 for longs). The content
     * object's keys "1", "2" and "3" map to type, action and title. A missing content object makes
     * optJSONObject return null, so content.optString throws a NullPointerException, which
     * onReceiveMessage catches.
     */
    private PushBean getPushBean(JSONObject object) {
        PushBean bean = new PushBean();
        bean.n = object.optString("n");
        bean.pushsource = object.optLong("pushsource");
        bean.slot = object.optString("slot");
        bean.title = object.optString("title");
        bean.v = object.optLong("v");
        bean.type = object.optString("type");
        JSONObject content = object.optJSONObject("content");
        PushBean.Content con = new PushBean.Content();
        con.type = content.optString("1");
        con.action = content.optString("2");
        con.title = content.optString("3");
        bean.content = con;
        return bean;
    }

    /**
     * Posts a notification that opens the web page described by pushBean, and does nothing for a
     * null bean. A non-numeric n throws NumberFormatException to the caller, because nothing here
     * catches it.
     */
    private void postNotification(Context context, PushBean pushBean, String title, String description) {
        if (pushBean != null) {
            Intent intent = getLaunchWebIntent(context, pushBean);
            NotificationUtil.postNotification(context, intent, null,
                    title, description, Integer.valueOf(pushBean.n));
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.v(TAG, "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // cmdArg1 is the first command argument, or null when there are none; it is only used in
        // the set-alias success log.
        String cmdArg1 = (arguments != null && arguments.size() > 0) ? arguments.get(0) : null;
        String log;
        if ("register".equals(command)) {
            // Result code 0 means the command succeeded. Commands other than register and
            // set-alias log only their reason.
            if (message.getResultCode() == 0L) {
                log = "success";
            } else {
                log = "fail";
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                log = " alias success " + cmdArg1;
            } else {
                log = " alias fail reason " + message.getReason();
            }
        } else {
            log = message.getReason();
        }
        Log.i(TAG, "log = " + log);

    }
}
