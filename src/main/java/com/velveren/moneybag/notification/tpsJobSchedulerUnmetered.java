/*
 * Runs as a job that queries the andorid_nos/nos_update endpoint and, when the reply reports an
 * update, posts a notification that opens the updater activity. onStartJob starts a worker thread
 * and returns at once; the worker sends a Volley GET and waits on a latch that either listener
 * releases, then calls jobFinished. onStopJob sets the static cancel flag, which the worker reads
 * once before building the request. The title and text of the latest positive reply stay in static
 * fields between runs.
 */
package com.velveren.moneybag.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velveren.moneybag.R;
import com.velveren.moneybag.updater;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.CountDownLatch;

public class tpsJobSchedulerUnmetered extends JobService {

    /**
     * Set by onStopJob so that the stopped run returns before sending. onStartJob clears it, so a
     * later run in the same process checks again.
     */
    public static boolean cancel;
    public static boolean nosAvailable;
    private static String channel_id;
    /**
     * These fields are overwritten from each reply with v_code above 1, and they start empty.
     */
    private static String nos_title = "";
    private static String nos_text = "";

    @Override
    public boolean onStartJob(final JobParameters params) {
        // The flag is reset here so that a stop from a previous run in the same process does not
        // cancel this one.
        cancel=false;
        // The blocking wait must stay off the main thread, because the Volley listener that ends
        // it is delivered on the main thread.
        Thread cth = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d("MainActivity", "Running job...");

                    // This is the only cancel check, so a stop after this point still lets the
                    // request and the wait complete.
                    if(cancel){
                        return;
                    }

                    Log.d("MainActivity", "Available request sending...");
                    // The path is appended straight after host_name, so that resource must end
                    // with a slash. The query values come from string resources, unencoded.
                    String request_url = getString(R.string.host_name) + "andorid_nos/nos_update?p_api=" + getString(R.string.p_api) + "&nos_channel_id=" + getString(R.string.nos_channel_id) + "&nos_channel_name=" + getString(R.string.nos_channel_name);
                    // Exactly one of the success or error listeners runs per request, so a count
                    // of one releases the wait either way.
                    final CountDownLatch replied = new CountDownLatch(1);
                    StringRequest request =new StringRequest(Request.Method.GET , request_url,
                            new Response.Listener<String>() {
                                // Volley delivers this on the main thread while the worker
                                // thread waits for it before calling jobFinished.
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        // Invalid JSON, or a missing v_code, nos_title or
                                        // nos_text, throws JSONException. No notice is posted in
                                        // that case, but countDown below still runs.
                                        JSONObject reply = new JSONObject(response);

                                        Log.d("MainActivity", "Request accepted.");

                                        int vCode = reply.getInt("v_code");


                                        // For example, v_code 3 posts the notice, while v_code 1
                                        // logs that no update is available.
                                        if(vCode > 1){

                                            nos_title = reply.getString("nos_title");
                                            nos_text = reply.getString("nos_text");

                                            Log.d("MainActivity", "Update is available!");
                                            Log.d("MainActivity", "vCode : " + vCode);
                                            Log.d("MainActivity", "nos_title : " + nos_title);
                                            Log.d("MainActivity", "nos_text : " + nos_text);

                                            Log.d("MainActivity", "Notification creating...");

                                            Intent intent = new Intent(getApplicationContext(), updater.class);

                                            // Channels are needed only from Android O onward.
                                            // Creating one with an existing id just updates its
                                            // name and description.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                CharSequence name = getString(R.string.nos_channel_name);
                                                String description = getString(R.string.nos_channel_des);
                                                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                                                NotificationChannel channel = new NotificationChannel(getString(R.string.nos_channel_id), name, importance);
                                                channel.setDescription(description);
                                                // Register the channel with the system
                                                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                                                notificationManager.createNotificationChannel(channel);
                                            }

                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {


                                                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);

                                                // This builder uses the same channel id as the
                                                // channel registered above.
                                                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), getString(R.string.nos_channel_id))
                                                        .setContentTitle(nos_title)
                                                        .setContentText(nos_text)
                                                        .setSmallIcon(R.drawable.ic_notification)
                                                        .setContentIntent(pendingIntent);
                                                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());

                                                // Notification id 1 is reused, so each new notice
                                                // replaces the one already shown.
                                                notificationManager.notify(1, builder.build());
                                                Log.d("MainActivity", "Notify Notification.");
                                            }

                                        }else {
                                            Log.d("MainActivity", "Update is not available!");
                                        }


                                    } catch (JSONException e) {
                                    }
                                    replied.countDown();
                                }
                            },


                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // On error, nothing is posted. Counting down lets the worker
                                    // stop the queue and report the job finished.
                                    replied.countDown();
                                }
                            });



                    // A new queue is created on every run and stopped once the reply is handled.
                    RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
                    queue.add(request);

                    // The job is reported finished only after the reply or error is handled.
                    replied.await();
                    // Stopping the queue ends its dispatcher threads, since each run creates its
                    // own queue.
                    queue.stop();


                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Passing false: the check is done, so the scheduler does not run the job again.
                // This also happens after an interrupted wait.
                jobFinished(params, false);
            }
        });
        cth.start();
        // Returning true keeps the job active until the worker thread calls jobFinished.
        return true;
    }


    /**
     * Returning true asks for a reschedule. Setting cancel makes the stopped run return before
     * its request is sent, if it has not been sent yet.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        Log.d("MainActivity", "Job canceled.");
        cancel=true;
        return true;
    }
}
