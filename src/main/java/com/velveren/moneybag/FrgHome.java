/*
 * Lists one month's debit and credit records with their totals, has previous and next buttons to
 * change month, and deletes a record after confirmation when its row is tapped. loadDc rebuilds
 * dcItems with a header row at index 0 and one item per record, sets the debit, credit and balance
 * labels, and installs a new adapter. m and y hold the chosen month, and the buttons, the delete
 * handler and onActivityResult build their qDate query from them. A result with request code 2
 * reloads the current month.
 */
package com.velveren.moneybag;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.velveren.moneybag.Adapter.DcAdapter;
import com.velveren.moneybag.Data.DcItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FrgHome extends Fragment {


    private tps_money_bag_db tpsMoneyBagDb;
    private List<DcItem> dcItems;

    private ListView listView;
    private Date dt;
    private TextView tDebit, tCredit, tCurrent, dc_current;
    private Button dc_pre, dc_next;
    /**
     * Zero-based month index and year; the key built from them reads like "Mar-" followed by the
     * year.
     */
    public int m, y;
    public String[] mName = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        dt = new Date();

        listView = view.findViewById(R.id.dc_view);

        tDebit = view.findViewById(R.id.tDebit);
        tCredit = view.findViewById(R.id.tCredit);
        tCurrent = view.findViewById(R.id.tCurrent);
        dc_current = view.findViewById(R.id.dc_current);
        dc_pre = view.findViewById(R.id.dc_pre);
        dc_next = view.findViewById(R.id.dc_next);

        dc_current.setText(new SimpleDateFormat("MMM-yyyy", Locale.US).format(dt));

        // This first load formats the date itself, so it doesn't need m and y, which are only set
        // on the lines below.
        loadDc("Select * from tps_dc where qDate='" + new SimpleDateFormat("MMM-yyyy", Locale.US).format(dt) + "' ORDER BY `dt` DESC");

        Calendar calendar = Calendar.getInstance();
        m = calendar.get(Calendar.MONTH);
        y = calendar.get(Calendar.YEAR);


        dc_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back from index 0 wraps to 11 and takes a year off y.
                m--;
                if (m == -1) {
                    y--;
                    m = 11;
                }
                dc_current.setText(mName[m] + "-" + y);
                loadDc("Select * from tps_dc where qDate='" + mName[m] + "-" + y + "' ORDER BY `dt` desc");


            }
        });

        dc_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going forward from index 11 wraps to 0 and adds a year to y.
                m++;
                if (m > 11) {
                    y++;
                    m = 0;
                }

                dc_current.setText(mName[m] + "-" + y);
                loadDc("Select * from tps_dc where qDate='" + mName[m] + "-" + y + "' ORDER BY `dt` desc");
            }
        });

        return view;
    }

    public void loadDc(String query) {

        try {
            tpsMoneyBagDb = new tps_money_bag_db(getContext());
            dcItems = new ArrayList<>();
            // This header row sits at position 0, so list positions line up with dcItems indexes,
            // and the click handler skips position 0.
            dcItems.add(new DcItem("", "Date", "Description", "" , "Amount", ""));
            Cursor cursor = tpsMoneyBagDb.cursor(query);
            if (cursor.getCount() > 0) {
                int td = 0, tc = 0;
                while (cursor.moveToNext()) {

                    // Any type other than "Debit" is added to the credit total.
                    if (cursor.getString(6).equals("Debit")) {
                        td = td + cursor.getInt(5);
                    } else {
                        tc = tc + cursor.getInt(5);
                    }
                    // Columns 0, 2, 3, 5 and 6 are copied as id, date, description, amount and
                    // type. Prefixing "" turns a null column into the text "null" rather than a
                    // null field.
                    dcItems.add(new DcItem("" + cursor.getString(0), "" + cursor.getString(2), ""+cursor.getString(3),"",""+cursor.getString(5),""+cursor.getString(6)));
                }
                tDebit.setText(td + "tk");
                tCredit.setText(tc + "tk");
                // The balance is credit minus debit, so 1000 credit and 300 debit show "700tk".
                tCurrent.setText((tc - td) + "tk");
                DcAdapter dcAdapter = new DcAdapter(dcItems, getContext());
                listView.setAdapter(dcAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The header row can't be deleted.
                        if(position ==0){
                            return;
                        }
                        new AlertDialog.Builder(view.getContext())
                                .setIcon(android.R.drawable.ic_delete)
                                .setTitle("Are your sure ?")
                                .setMessage("Do you want to delete item.")

                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // After a successful delete, the whole month is reloaded
                                        // so the totals and the header-offset positions are
                                        // recomputed.
                                        String result = tpsMoneyBagDb.delete("delete from tps_dc where id='"+dcItems.get(position).getId()+"'");
                                        if(result.isEmpty()){
                                            loadDc("Select * from tps_dc where qDate='"+mName[m] + "-" + y+"' ORDER BY `dt` DESC");
                                            Toast.makeText(view.getContext(), "Record delete successfully!", Toast.LENGTH_SHORT).show();
                                        }else{
                                            Toast.makeText(view.getContext(), result, Toast.LENGTH_SHORT).show();
                                        }


                                    }

                                })
                                .setNegativeButton("No", null)
                                .show();
                    }
                });

            } else {
                // With no records, the labels reset to zero and the adapter shows only the header.
                // The click listener isn't replaced here.
                tDebit.setText("0tk");
                tCredit.setText("0tk");
                tCurrent.setText("0tk");
                DcAdapter dcAdapter = new DcAdapter(dcItems, getContext());
                listView.setAdapter(dcAdapter);
                Toast.makeText(getContext(), "No record found!", Toast.LENGTH_SHORT).show(); }
            cursor.close();
        } catch (Exception ex) {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * A result with request code 2 reloads the month currently selected by m and y, whatever the
     * result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
           if(requestCode==2){
               loadDc("Select * from tps_dc where qDate='"+mName[m] + "-" + y+"' ORDER BY `dt` desc");
           }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
