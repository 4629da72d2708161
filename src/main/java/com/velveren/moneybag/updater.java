/*
 * Checks connectivity, clears notification 1 and sends one GET request built from string resources
 * plus this device's name and build id. A reply that parses as a JSON object opens this package's
 * store listing and closes the screen. A parse failure, a request error or a missing connection
 * only changes the status text. The request queue is created only when a request is sent and is
 * stopped in onDestroy.
 */
package com.velveren.moneybag;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velveren.moneybag.connection.NetworkCheck;

import org.json.JSONException;
import org.json.JSONObject;

public class updater extends AppCompatActivity {
    private TextView txt_check;
    private RequestQueue queue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updater);
        getSupportActionBar().setTitle("Update");

        txt_check=findViewById(R.id.txt_check);
        // Without a connection no request is made and queue stays null.
        if (NetworkCheck.isConnect(this)) {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this.getApplicationContext());
            notificationManagerCompat.cancel(1);
            // The query carries the p_api resource, Build.DEVICE and Build.ID as parameters,
            // appended as plain text without URL encoding.
            String url = this.getString(R.string.host_name) + "andorid_nos_update/nos_update_user_hit?p_api=" + this.getString(R.string.p_api)+"&d="+Build.DEVICE+"&d_id="+Build.ID;
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // The reply only has to parse as a JSON object. A parse failure or a
                        // network error leaves the screen open with a failure message.
                        new JSONObject(response);
                        Log.d("MainActivity","Request accepted.");
                        txt_check.setText("Checking completed.");

                        // The package name is read at runtime, so the listing opened matches
                        // whichever package this build is installed under.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                        startActivity(intent);
                        finish();
                    } catch (JSONException e) {
                        txt_check.setText("Checking fail!");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    txt_check.setText("Checking fail!");
                }
            });
            // Built from the application context rather than the activity; onDestroy stops it when
            // the screen closes.
            queue = Volley.newRequestQueue(this.getApplicationContext());
            queue.add(stringRequest);
        } else {
            txt_check.setText("Connection fail!");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue exists only when a connection was found at creation.
        if (queue != null) {
            queue.stop();
        }
    }
}
