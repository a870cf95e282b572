package com.cyravan.superstudent;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.cyravan.superstudent.service.DownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The host's part that Android does itself: binding to DownloadService hands its real binder to
 * the client, as the system would.
 */
public final class AppHost {
    private AppHost() {
    }

    public static void bindServices() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadService.class), service.onBind(new Intent(app, DownloadService.class)));
    }
}
