/*
 * Draws a pie chart of one month's debit total, credit total and their difference, with previous
 * and next buttons to move between months. m and y hold the chosen month index (0 to 11) and year,
 * starting from the current date. Each button shifts them, wrapping across years, and calls loadDc
 * with a query on the qDate key "Mon-yyyy". loadDc sums the matching rows and hands the totals to
 * chartPie.
 */
package com.velveren.moneybag;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FrgChart extends Fragment {


    private tps_money_bag_db tpsMoneyBagDb;
    private BarChart barChart;
    /**
     * m is a zero-based month index, as returned by Calendar.MONTH, and indexes mName; y is the
     * full year.
     */
    public int m, y;
    private Date dt;
    private TextView dt_current;
    private Button dc_pre, dc_next;
    /**
     * Each label equals what "MMM" gives in Locale.US, so keys built from mName[m] + "-" + y match
     * the key formatted from the date at startup.
     */
    public String[] mName = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    private TextView tDebit, tCredit, tCurrent;
    private  PieChart pieChart;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_chart, container,false);

        dt = new Date();
        dt_current = view.findViewById(R.id.dt_current);
        dc_pre = view.findViewById(R.id.dc_pre);
        dc_next = view.findViewById(R.id.dc_next);
        pieChart =view.findViewById(R.id.pieChart);

        Calendar calendar = Calendar.getInstance();
        m=calendar.get(Calendar.MONTH);
        y=calendar.get(Calendar.YEAR);

        dt_current.setText(new SimpleDateFormat("MMM-yyyy", Locale.US).format(dt));
        // The first query formats the date directly, so it matches the same key later built from m
        // and y.
        loadDc("Select * from tps_dc where qDate='"+new SimpleDateFormat("MMM-yyyy", Locale.US).format(dt)+"' ORDER BY `dt` DESC");


        dc_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With m at 0, it becomes -1 and wraps to 11 while y drops by one, moving from
                // January to December of the year before.
                m--;
                if(m==-1){
                    y--;
                    m=11;
                }
                dt_current.setText(mName[m]+"-"+y);
                loadDc("Select * from tps_dc where qDate='"+mName[m]+"-"+y+"' ORDER BY `dt` desc");


            }
        });

        dc_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With m at 11, it becomes 12 and wraps to 0 while y rises by one.
                m++;
                if(m > 11){
                    y++;
                    m=0;
                }

                dt_current.setText(mName[m]+"-"+y);
                loadDc("Select * from tps_dc where qDate='"+mName[m]+"-"+y+"' ORDER BY `dt` desc");
            }
        });


        return view;
    }

    /**
     * Builds three slices from the given totals. ct is credit minus debit and can be negative when
     * debits are larger.
     */
    public void chartPie(int d, int c, int ct){

        Description description = new Description();
        description.setText("");
        pieChart.setDescription(description);

        pieChart.setHoleRadius(30);
        pieChart.setTransparentCircleRadius(15);


        List<PieEntry> yAxis =new ArrayList<>();
        yAxis.add(new PieEntry(d,"Debit"));
        yAxis.add(new PieEntry(c,"Credit"));
        // The third slice takes the difference passed in, not a value worked out here.
        yAxis.add(new PieEntry(ct,"Current"));

        PieDataSet pieDataSet=new PieDataSet(yAxis, "");
        PieData pieData = new PieData(pieDataSet);
        pieChart.setData(pieData);
        pieDataSet.setColors(ColorTemplate.COLORFUL_COLORS);

        pieChart.animateXY(1000,1000);

    }

    /**
     * Opens a new helper on each call and closes it afterwards. Column 5 is summed as the amount,
     * and column 6 picks the bucket: any value other than "Debit" counts as credit. An empty
     * result draws an all-zero chart, and any exception shows its message in a toast.
     */
    public void loadDc(String query) {


        try {
            tpsMoneyBagDb = new tps_money_bag_db(getContext());
            Cursor cursor = tpsMoneyBagDb.cursor(query);
            if (cursor.getCount() > 0) {
                int td = 0, tc = 0;
                while (cursor.moveToNext()) {
                    if (cursor.getString(6).equals("Debit")) {
                        td = td + cursor.getInt(5);
                    } else {
                        tc = tc + cursor.getInt(5);
                    }
                }

                // For debits of 300 and credits of 1000, the slices are 300, 1000 and 700.
                chartPie(td,tc, tc - td);

            } else {
                chartPie(0,0, 0);
            }
            cursor.close();
            tpsMoneyBagDb.close();
        } catch (Exception ex) {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

}
