/* Stand-in for the Xiaomi push SDK (MiPush), which is not served and whose push server can not be
 * reached. Registering reports its command result to the app's receiver; a broadcast that carries a
 * message is handed to the receiver as the SDK would. */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.Collections;

public class MiPushClient {
    private static boolean sRegistered;

    public static void registerPush(Context context, String appId, String appKey) {
        sRegistered = true;
        // Reports success at once with the appId as argument, where the Xiaomi SDK reports the
        // registration id that its push server assigns.
        report(context, new MiPushCommandMessage("register", Collections.singletonList(appId), 0L, null));
    }

    public static void setAlias(Context context, String alias, String category) {
        report(context, sRegistered
                ? new MiPushCommandMessage("set-alias", Arrays.asList(alias), 0L, null)
                : new MiPushCommandMessage("set-alias", Arrays.asList(alias), 1L, "not registered"));
    }

    public static void unregisterPush(Context context) {
        sRegistered = false;
    }

    private static void report(Context context, MiPushCommandMessage message) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, message);
        context.sendBroadcast(intent);
    }
}
