package com.velveren.moneybag;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.velveren.moneybag.notification.tpsJobSchedulerCellular;
import com.velveren.moneybag.notification.tpsJobSchedulerUnmetered;

/**
 * The launcher. Shows Home, Categories or Chart, opens new_dc for Home, Contact and Update from the
 * menu, and schedules the two update notice jobs.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private FrgHome frgHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        frgHome = new FrgHome();
        show(frgHome);
        findViewById(R.id.nav_home).setOnClickListener(this);
        findViewById(R.id.nav_category).setOnClickListener(this);
        findViewById(R.id.nav_chart).setOnClickListener(this);
        findViewById(R.id.nav_add).setOnClickListener(this);

        schedule(1, tpsJobSchedulerCellular.class, JobInfo.NETWORK_TYPE_CELLULAR);
        schedule(2, tpsJobSchedulerUnmetered.class, JobInfo.NETWORK_TYPE_UNMETERED);
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
    }

    private void schedule(int id, Class<?> service, int networkType) {
        JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(new JobInfo.Builder(id, new ComponentName(this, service)).setRequiredNetworkType(networkType).build());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_home:
                show(frgHome);
                break;
            case R.id.nav_category:
                show(new FrgCategory());
                break;
            case R.id.nav_chart:
                show(new FrgChart());
                break;
            case R.id.nav_add:
                // Started from Home, so that FrgHome.onActivityResult gets request code 2.
                show(frgHome);
                frgHome.startActivityForResult(new Intent(this, new_dc.class), 2);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.contact) {
            startActivity(new Intent(this, contact.class));
        } else if (item.getItemId() == R.id.update) {
            startActivity(new Intent(this, updater.class));
        }
        return super.onOptionsItemSelected(item);
    }
}
