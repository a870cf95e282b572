/*
 * Test helpers shared by the Robolectric tests: starting ApiServer, running the main looper until
 * a condition holds, and registering the real DownloadService binder. startServer and bindServices
 * must run before the activity under test is built, so that its network calls and its service
 * binding find them.
 */
package com.cyravan.superstudent;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.cyravan.superstudent.service.DownloadService;

import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.concurrent.Callable;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import stubserver.ApiServer;

/**
 * The host's part that Android does itself: binding to DownloadService hands its real binder to
 * the client, as the system would; the stub server runs beside it.
 */
public final class AppHost {
    private AppHost() {
    }

    /** Starts the stub API server on the port of the app.server setting. */
    public static void startServer() throws IOException {
        // The setting must give an explicit port, because URI.getPort returns -1 when there is
        // none.
        ApiServer.start(URI.create(System.getProperty("app.server", "http://127.0.0.1:18080/")).getPort());
    }

    /** Runs the main looper until the condition holds, as network answers arrive; 10 s at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked first, so a condition that already holds returns at once; an
        // exception thrown by the condition ends the wait.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The real sleep lets background threads deliver their results; idling the looper for
            // 20 ms of simulated time then runs the callbacks they posted.
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    public static void bindServices(Application app) {
        // Android calls onServiceDisconnected only when the service's process dies, not on unbind.
        Shadows.shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // Each call creates the service once, and its binder is what every later bindService for
        // this component receives.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadService.class), service.onBind(new Intent(app, DownloadService.class)));
    }
}
