/*
 * Checks LogWatcher's pay log and its upload under Robolectric. Before each test a fixed IMSI is
 * set on the telephony shadow, the Unity activity is started, and the pay log's path is built
 * under external storage. One test pays and matches the line written to the log. The others upload
 * through postLog, with a local HTTPS LogServer or with none, and read the outcome from the toast
 * posted on the main looper. The upload test also checks the query, the body, the deletion of the
 * log and the refusal of a second upload within the minute.
 */
package com.lormenia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.lormenia.common.PayManager;
import com.lormenia.support.unity.OMMainActivityUnity3D;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class LogWatcherTest {
    private static final String IMSI = "460001234567890";
    private final Application app = RuntimeEnvironment.getApplication();
    private File payLog;

    @Before
    public void startGame() {
        shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(IMSI);
        Robolectric.buildActivity(OMMainActivityUnity3D.class).setup();
        payLog = new File(Environment.getExternalStorageDirectory(), "om/" + app.getPackageName() + "/pay.log");
    }

    /** The upload runs on a worker thread and ends with a toast on the main thread. */
    private static String awaitToast() throws InterruptedException {
        // Polls at most 200 times with 50 ms sleeps, about ten seconds, idling the main looper
        // each time so a toast posted from the worker thread runs; returns null if no toast
        // appeared.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void payRunIsLogged() throws Exception {
        // With all-null arguments the log line records the paycode as null and the listener's
        // result as false with code 4.
        PayManager.pay(null, null, null, null);
        String log = new String(Files.readAllBytes(payLog.toPath()), "UTF-8");
        // Pattern.quote makes the dots of the package name and the parentheses literal; the date
        // and time only have to match their digit shapes, so any run time passes.
        Pattern line = Pattern.compile(Pattern.quote(app.getPackageName() + "(paycode=null)-->:")
                + "\\d{4}-\\d{2}-\\d{2}\\|\\d+:\\d+:\\d+-->PayListener4Unity3D:onResult = false, 4");
        // The whole log is the failure message, so a mismatch shows what was written.
        assertTrue(log, line.matcher(log).find());
    }

    @Test
    public void postLogUploadsOnceAMinute() throws Exception {
        // Port 8080 on loopback; try-with-resources stops the server even when an assertion fails.
        try (LogServer server = new LogServer(8080)) {
            assertTrue(LogWatcher.postLog());
            assertEquals("非常感谢您的帮助!", awaitToast());
            assertEquals("type=pay&imsi=" + IMSI + "&pkg=" + app.getPackageName(), server.queries.get(0));
            assertTrue(server.bodies.get(0).startsWith(IMSI + "\r\n" + app.getPackageName() + "(paycode=null)"));
            // A successful upload deletes the log file.
            assertFalse(payLog.exists());

            // Clears the last toast so that awaitToast waits for the second call's toast instead
            // of returning the first one.
            ShadowToast.reset();
            // A second call within the minute returns false, posts a different toast and sends no
            // body, so the server still holds one.
            assertFalse(LogWatcher.postLog());
            assertEquals("频繁操作，请稍后重试!", awaitToast());
            assertEquals(1, server.bodies.size());
        }
    }

    @Test
    public void postLogToastsWhenTheServerIsDown() throws Exception {
        // With no LogServer running the upload fails, yet postLog still returns true and the
        // failure shows only in the toast.
        assertTrue(payLog.exists());
        assertTrue(LogWatcher.postLog());
        assertEquals("上传失败，请稍后重试!", awaitToast());
    }
}
