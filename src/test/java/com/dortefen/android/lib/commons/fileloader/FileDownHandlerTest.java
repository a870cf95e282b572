/*
 * Runs FileDownLoader downloads against a local HttpServer that redirects with a query in the new
 * address and always answers with the whole clip, ignoring any range asked for. Each download
 * passes an Outcome listener, and the test waits until a completion or cancel callback has set its
 * result. The tests then check that file naming follows the redirect, that a stale part file is
 * replaced rather than extended, and that a target folder which cannot be created ends in cancel.
 * A new server on a free port is started and stopped around every test.
 */
package com.dortefen.android.lib.commons.fileloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cyravan.superstudent.AppHost;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Downloads as DownloadService starts them, from a web server that answers as some do: a redirect
 * whose address carries a query, and whole files for range requests.
 */
@RunWith(RobolectricTestRunner.class)
public class FileDownHandlerTest {
    /**
     * Each byte holds the low 8 bits of its index, so the pattern repeats every 256 bytes; a copy
     * that is shifted, cut short or prefixed fails the exact array comparison.
     */
    private static final byte[] CLIP = new byte[20000];

    static {
        for (int i = 0; i < CLIP.length; i++) {
            CLIP[i] = (byte) i;
        }
    }

    private HttpServer mServer;
    private String mBase;
    private File mDir;

    /** Remembers how the download ended. */
    private static class Outcome implements FileDownLoader.DownloadProgressListener {
        /**
         * Set from the downloader's callbacks and read by the polling in download(); volatile
         * makes a write from another thread visible there.
         */
        volatile String mResult;

        @Override
        public void onStartDownload(String url) {
        }

        @Override
        public void onCompleteDown(String url, String fileName) {
            mResult = "complete";
        }

        @Override
        public void onDelete(String url) {
        }

        @Override
        public void onDownloading(String url, long total, long current) {
        }

        @Override
        public void onFilePath(String url, String filePath) {
        }

        @Override
        public void onCancel(String url) {
            mResult = "cancel";
        }
    }

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, and the real one is read back for the base
        // address.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::answer);
        mServer.start();
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
        // Downloads go under the app's cache dir, which Robolectric gives each test.
        mDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "video");
        mDir.mkdirs();
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    /** "moved" redirects to the clip with a query; every answer for the clip is the whole file. */
    private void answer(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().equals("/moved")) {
            // The new address carries a query. The test with the redirect expects the file to be
            // named clip.mp4 from its path, not from the query or from the requested name.
            ex.getResponseHeaders().set("Location", mBase + "files/clip.mp4?from=list/2");
            // A length of -1 sends the redirect with no body.
            ex.sendResponseHeaders(302, -1);
        } else {
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            // A 200 with the full 20000 bytes is sent even when a range was asked for, and despite
            // Accept-Ranges.
            ex.sendResponseHeaders(200, CLIP.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(CLIP);
            }
        }
        ex.close();
    }

    private static String download(String url, String path) throws Exception {
        Outcome outcome = new Outcome();
        // Queues the download with the outcome listener and a second callback that does nothing,
        // then starts it as DownloadService does.
        FileDownLoader.getInstance().addNewDownload(url, path, outcome, url1 -> {
        }).startDownload();
        // Done once either callback has set a result, so a failing download returns "cancel"
        // instead of waiting for "complete".
        AppHost.waitFor(() -> outcome.mResult != null);
        return outcome.mResult;
    }

    @Test
    public void aRedirectWithAQueryDownloadsUnderItsFileName() throws Exception {
        // Saved as moved.mp4, yet the file must appear as clip.mp4, the name at the end of the
        // redirected path.
        assertEquals("complete", download(mBase + "moved", new File(mDir, "moved.mp4").getPath()));
        assertArrayEquals(CLIP, Files.readAllBytes(new File(mDir, "clip.mp4").toPath()));
    }

    @Test
    public void aWholeFileAnsweringAResumeReplacesThePart() throws Exception {
        File video = new File(mDir, "clip.mp4");
        // A four-byte part stands for an earlier, partial download of the clip.
        try (FileOutputStream part = new FileOutputStream(video.getPath() + ".tmp")) {
            part.write(new byte[]{9, 9, 9, 9});
        }
        assertEquals("complete", download(mBase + "files/clip.mp4", video.getPath()));
        // The whole-file answer must replace the part: the result is 20000 bytes, not 20004 with
        // the old bytes in front.
        assertArrayEquals(CLIP, Files.readAllBytes(video.toPath()));
    }

    @Test
    public void aFolderThatCannotBeMadeFailsTheDownload() throws Exception {
        File plain = new File(mDir, "plain");
        // "plain" is made a regular file, so the folder "plain/sub" cannot be created under it,
        // and the download must cancel without writing the clip.
        plain.createNewFile();
        File video = new File(plain, "sub/clip.mp4");
        assertEquals("cancel", download(mBase + "files/clip.mp4", video.getPath()));
        assertFalse(video.exists());
    }
}
