/*
 * Runs the app's start-up under Robolectric and prints the text a user would see. launch starts
 * ApiServer and registers the service binder. It then builds the activity named by the manifest's
 * launch intent and follows each activity that start-up opens. Finally it prints the last screen
 * and any dialog that screen shows. @Config names App, so this run gets App itself, not a test
 * subclass.
 */
package com.cyravan.superstudent;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the stub API server starts, then Robolectric, as the device, creates App from the
 * manifest and launches the launcher activity by its intent; the texts on the screen are printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class Launcher {

    public static void main(String[] args) {
        // Failures print their stack traces, and the exit code is 0 only when every test passed,
        // so a script can check it.
        Result result = new JUnitCore().run(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        AppHost.startServer();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.bindServices(app);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // An activity that the launch starts comes on top, as Android shows it.
        for (Intent next; (next = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
            launcher = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(launcher, next).setup().get();
        }
        Thread.sleep(500);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + launcher.getSimpleName());
        print(activity.getWindow().getDecorView(), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog == null ? null : dialog.getContext();
        // Dialogs often get a wrapper around the activity as their context. Unwrapping stops at an
        // Activity, which is itself a ContextWrapper, or at a context that is not a wrapper.
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        // Only a showing dialog owned by the printed activity is printed, so a dialog left from an
        // earlier screen in the chain is skipped.
        if (dialog != null && dialog.isShowing() && owner == activity) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "");
        }
    }

    private static void print(View view, String indent) {
        // A hidden view, whether INVISIBLE or GONE, is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews, so their labels print as well; empty texts are left out, and each
        // level of depth adds two spaces of indent.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
