package com.velveren.moneybag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobService;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.velveren.moneybag.notification.tpsJobSchedulerCellular;
import com.velveren.moneybag.notification.tpsJobSchedulerUnmetered;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.Collections;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import updateserver.UpdateServer;

/** The Update screen and both update notice jobs, against the update server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    private UpdateServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void updateScreenClearsTheNoticeRecordsTheHitAndOpensTheStoreListing() throws Exception {
        startServer("2");
        notifications.notify(1, new NotificationCompat.Builder(app, "update").setSmallIcon(R.drawable.ic_notification).build());
        updater activity = Robolectric.buildActivity(updater.class).setup().get();
        assertEquals(0, shadowOf(notifications).size());

        TextView check = activity.findViewById(R.id.txt_check);
        waitFor(() -> check.getText().toString().equals("Checking completed."));
        assertEquals(Collections.singletonList(Build.DEVICE + " " + Build.ID), server.hits);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.velveren.moneybag", store.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateScreenWithoutAConnectionSaysSo() throws Exception {
        startServer("2");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        updater activity = Robolectric.buildActivity(updater.class).setup().get();
        assertEquals("Connection fail!", ((TextView) activity.findViewById(R.id.txt_check)).getText().toString());
    }

    @Test
    public void eachJobPostsTheServersNoticeAboveOne() throws Exception {
        startServer("2");
        for (JobService job : new JobService[] {
                Robolectric.setupService(tpsJobSchedulerCellular.class), Robolectric.setupService(tpsJobSchedulerUnmetered.class)}) {
            notifications.cancelAll();
            job.onStopJob(null);
            job.onStartJob(null);
            Thread.sleep(1500);
            assertFalse("finished before the reply reached the main thread", shadowOf(job).getIsJobFinished());
            waitFor(() -> shadowOf(job).getIsJobFinished());
            assertFalse(shadowOf(job).getIsRescheduleNeeded());
            assertEquals(1, shadowOf(notifications).size());
            Notification notice = shadowOf(notifications).getNotification(1);
            assertEquals("Update available", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals("A new version of Money Bag is ready to install.", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals(updater.class.getName(), shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
            assertNotNull(notifications.getNotificationChannel("update"));
        }
    }

    @Test
    public void aJobPostsNothingForANoticeAtOne() throws Exception {
        startServer("1");
        run(Robolectric.setupService(tpsJobSchedulerCellular.class));
        waitFor(() -> ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(log -> log.msg.equals("Update is not available!")));
        assertEquals(0, shadowOf(notifications).size());
    }

    private void startServer(String vCode) throws IOException {
        Properties settings = UpdateServer.settings("stubs/server/update.properties");
        settings.setProperty("v_code", vCode);
        server = new UpdateServer(settings);
    }

    /** Starts the job as the scheduler would and waits until it reports itself finished. */
    private static void run(JobService job) throws InterruptedException {
        job.onStartJob(null);
        waitFor(() -> shadowOf(job).getIsJobFinished());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
