package com.velveren.moneybag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.velveren.moneybag.Data.CtgItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final tps_money_bag_db db = new tps_money_bag_db(RuntimeEnvironment.getApplication());
    private MainActivity activity;

    @Test
    public void homeListsTheMonthWithItsTotalsAndStepsBetweenMonths() {
        addTwoMonths();
        start();
        assertHome(month(0), 3, "300tk", "500tk", "200tk");
        ListView list = activity.findViewById(R.id.dc_view);
        TextView credit = list.getChildAt(1).findViewById(R.id.dc_c);
        assertEquals("500tk", credit.getText().toString());

        click(R.id.dc_pre);
        assertHome(month(-1), 2, "100tk", "0tk", "-100tk");
        click(R.id.dc_next);
        click(R.id.dc_next);
        assertHome(month(1), 1, "0tk", "0tk", "0tk");
        assertEquals("No record found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "de")
    public void homeAndChartFindTheMonthOnADeviceInAnotherLanguage() {
        addTwoMonths();
        start();
        assertHome(month(0), 3, "300tk", "500tk", "200tk");
        click(R.id.nav_chart);
        assertEquals("[300.0, 500.0, 200.0]", slices());
    }

    @Test
    public void deletesATappedEntryAfterYesButNotTheHeader() {
        add(0, "01", "300", "Debit");
        add(0, "02", "500", "Credit");
        start();
        ListView list = activity.findViewById(R.id.dc_view);
        shadowOf(list).performItemClick(0);
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(list).performItemClick(1);
        yes();
        assertHome(month(0), 2, "300tk", "0tk", "-300tk");
        assertEquals("Record delete successfully!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEntryAddedFromAddShowsOnHome() {
        start();
        click(R.id.nav_add);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        new_dc newDc = Robolectric.buildActivity(new_dc.class, request).setup().get();
        Calendar today = Calendar.getInstance();
        NewDcTest.pickDate(newDc, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        ((EditText) newDc.findViewById(R.id.dc_d)).setText("250");
        shadowOf((ListView) NewDcTest.openCategories(newDc).findViewById(R.id.list_view)).performItemClick(0);
        newDc.findViewById(R.id.dc_submit).performClick();

        shadowOf(activity).receiveResult(request, shadowOf(newDc).getResultCode(), shadowOf(newDc).getResultIntent());
        assertHome(month(0), 2, "250tk", "0tk", "-250tk");
    }

    @Test
    public void categoriesShowDebitThenCreditAddAndDelete() {
        start();
        click(R.id.nav_category);
        ListView list = activity.findViewById(R.id.list_view);
        assertEquals("Travels", name(list, 0));
        click(R.id.ctg_c);
        assertEquals("Salary Dec-2020", name(list, 0));

        click(R.id.add_ctg);
        assertEquals("Input category name and try again!", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.txt)).setText("Bonus");
        click(R.id.add_ctg);
        assertEquals("Bonus", name(list, 0));
        assertEquals(1, db.cursor("select * from tps_ctg where ctg='Bonus' and type='Credit'").getCount());

        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(list).performItemClick(0);
        yes();
        assertEquals("Salary Dec-2020", name(list, 0));
        assertEquals(0, db.cursor("select * from tps_ctg where ctg='Bonus'").getCount());
    }

    @Test
    public void chartShowsTheMonthsDebitCreditAndCurrent() {
        addTwoMonths();
        start();
        click(R.id.nav_chart);
        assertEquals("[300.0, 500.0, 200.0]", slices());
        click(R.id.dc_pre);
        assertEquals(month(-1), ((TextView) activity.findViewById(R.id.dt_current)).getText().toString());
        assertEquals("[100.0, 0.0, -100.0]", slices());
    }

    @Test
    public void menuOpensContactAndUpdate() {
        start();
        shadowOf(activity).clickMenuItem(R.id.contact);
        assertEquals(contact.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.update);
        assertEquals(updater.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void schedulesBothUpdateJobsWithTheirNetworkTypes() {
        start();
        Map<String, Integer> networkTypes = new TreeMap<>();
        for (JobInfo job : activity.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            networkTypes.put(job.getService().getShortClassName(), job.getNetworkType());
        }
        assertEquals("{.notification.tpsJobSchedulerCellular=" + JobInfo.NETWORK_TYPE_CELLULAR
                + ", .notification.tpsJobSchedulerUnmetered=" + JobInfo.NETWORK_TYPE_UNMETERED + "}", networkTypes.toString());
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void yes() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String month(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, offset);
        return new SimpleDateFormat("MMM-yyyy", Locale.US).format(calendar.getTime());
    }

    private void add(int monthOffset, String day, String amount, String type) {
        db.addData("", day + "-" + month(monthOffset), "Shopping", "", amount, type, month(monthOffset), "");
    }

    /** 300 debit and 500 credit this month, 100 debit last month. */
    private void addTwoMonths() {
        add(0, "01", "300", "Debit");
        add(0, "02", "500", "Credit");
        add(-1, "03", "100", "Debit");
    }

    private void assertHome(String month, int rows, String debit, String credit, String current) {
        assertEquals(month, ((TextView) activity.findViewById(R.id.dc_current)).getText().toString());
        assertEquals(rows, ((ListView) activity.findViewById(R.id.dc_view)).getAdapter().getCount());
        assertEquals(debit + " " + credit + " " + current, text(R.id.tDebit) + " " + text(R.id.tCredit) + " " + text(R.id.tCurrent));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String name(ListView list, int position) {
        return ((CtgItem) list.getAdapter().getItem(position)).getName();
    }

    private String slices() {
        List<Float> values = new ArrayList<>();
        for (PieEntry entry : ((PieChart) activity.findViewById(R.id.pieChart)).getData().getDataSet().getEntries()) {
            values.add(entry.getValue());
        }
        return values.toString();
    }
}
