/*
 * Records one debit or credit entry through a form. The debit and credit amount fields exclude
 * each other: text in either hides the other and reveals the category field. The credit watcher
 * also keeps the debit flag, which decides whether the category dialog lists and adds Debit or
 * Credit categories. The date picker fills both the shown date and qDate. The submit button checks
 * date, amount and category in that order, then inserts a row through tps_money_bag_db.addData;
 * after an insert attempt the activity returns result code 2 and closes, while a failed check
 * leaves it open.
 */
package com.velveren.moneybag;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class new_dc extends AppCompatActivity {
    /**
     * True unless the credit field holds text; only the credit watcher changes it, and the
     * category dialog reads it both when opening and when adding a category.
     */
    public boolean debit=true;
    /**
     * Month and year of the picked date, such as "Mar-" followed by the year; it stays empty until
     * the date picker sets it and is stored in the qDate column.
     */
    public String qDate="";
    private EditText dc_dt, dc_c, dc_d, dc_ctg;
    private Button dc_submit;
    private tps_money_bag_db tpsMoneyBagDb;
    /**
     * Names shown in the category dialog, kept as a field so the item click handler reads the same
     * list that backs the adapter, even after an add replaces it.
     */
    ArrayList<String> list;
    ListView listView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dc);
        getSupportActionBar().setTitle("Add Transaction");

        tpsMoneyBagDb = new tps_money_bag_db(this);
        dc_dt=findViewById(R.id.dc_dt);
        dc_ctg=findViewById(R.id.dc_ctg);
        dc_d=findViewById(R.id.dc_d);
        dc_c=findViewById(R.id.dc_c);
        dc_submit=findViewById(R.id.dc_submit);
        
        // Hidden until an amount is typed, so a category can only be picked once the entry type is
        // known.
        dc_ctg.setVisibility(View.GONE);
        dc_ctg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                final View dView = getLayoutInflater().inflate(R.layout.dialog_category,null);
                listView=dView.findViewById(R.id.list_view);
                // A fresh list on each opening, so names from an earlier dialog do not pile up in
                // this one.
                list=new ArrayList<String>();
                final TextView ctg_type=dView.findViewById(R.id.ctg_type);
                EditText txt=dView.findViewById(R.id.txt);
                Button add_ctg=dView.findViewById(R.id.add_ctg);

                //show debit and credit
                if(debit){
                    ctg_type.setText("Category: Debit");
                }else {
                    ctg_type.setText("Category: Credit");
                }

                add_ctg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String type="Debit";
                        if(debit){
                            type="Debit";
                        }else{
                            type="Credit";
                        }
                        if(txt.getText().toString().isEmpty()){
                            Toast.makeText(v.getContext(), "Input category name and try again!", Toast.LENGTH_SHORT).show();
                        }else{
                            // The new category takes the same type as the dialog header, since
                            // both are chosen from the debit flag.
                            boolean response=tpsMoneyBagDb.addCtg(txt.getText().toString(),type);
                            if(response){
                                txt.setText("");
                                Toast.makeText(v.getContext(), "Add successfully!", Toast.LENGTH_SHORT).show();

                                // Reloads the categories of this type newest first, so the name
                                // just added shows at the top of the list.
                                Cursor cursor = tpsMoneyBagDb.ctgList("Select * from "+tps_money_bag_db.tbCtg+" where type='"+type+"' ORDER BY `id` desc");
                                // Replaces the field rather than clearing it; the item click
                                // handler reads the field, so a pick still matches the rebuilt
                                // adapter.
                                list=new ArrayList<String>();
                                while (cursor.moveToNext()){
                                    // Column 1 is ctg, following the column order in which
                                    // tps_money_bag_db creates the category table.
                                    list.add(cursor.getString(1));
                                }
                                cursor.close();
                                ArrayAdapter arrayAdapter = new ArrayAdapter(dView.getContext(), android.R.layout.simple_list_item_1, list);
                                listView.setAdapter(arrayAdapter);
                            }else{
                                Toast.makeText(v.getContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });

                // A failed query shows its message and leaves the list empty or partly filled; the
                // dialog still opens.
                try {
                    String type="Debit";
                    if(debit){
                        type="Debit";
                    }else{
                        type="Credit";
                    }
                    Cursor cursor = tpsMoneyBagDb.ctgList("Select * from "+tps_money_bag_db.tbCtg+" where type='"+type+"' ORDER BY `id` desc");
                    while (cursor.moveToNext()){
                        list.add(cursor.getString(1));
                    }
                    cursor.close();
                }catch (Exception e){
                    Toast.makeText(v.getContext(),e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                ArrayAdapter arrayAdapter = new ArrayAdapter(dView.getContext(), android.R.layout.simple_list_item_1, list);
                listView.setAdapter(arrayAdapter);
                
                builder.setView(dView);
                AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(true);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The chosen name becomes the category text that submit requires before it
                        // will insert.
                        alertDialog.dismiss();
                        dc_ctg.setText(list.get(position));
                    }
                });
                alertDialog.show();
            }
        });
        
        dc_d.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole field is checked, not just the change, so clearing the debit amount
                // brings back the credit field and hides the category. The debit flag is left
                // alone because this field is visible only while the credit field is empty, and
                // debit is then already true.
                if(dc_d.getText().length()>0){
                    dc_c.setVisibility(View.GONE);
                    dc_ctg.setVisibility(View.VISIBLE);
                }else{
                    dc_c.setVisibility(View.VISIBLE);
                    dc_ctg.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        dc_c.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Credit text switches the category dialog to credit categories; emptying the
                // field sets debit back to true.
                if(dc_c.getText().length()>0){
                    dc_d.setVisibility(View.GONE);
                    dc_ctg.setVisibility(View.VISIBLE);
                    debit=false;
                }else{
                    dc_d.setVisibility(View.VISIBLE);
                    dc_ctg.setVisibility(View.GONE);
                    debit=true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        dc_dt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date.
                Calendar cal = Calendar.getInstance();

                int day = cal.get(Calendar.DAY_OF_MONTH);
                int month = cal.get(Calendar.MONTH);
                int year = cal.get(Calendar.YEAR);

                DatePickerDialog datePickerDialog = new DatePickerDialog(v.getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, matching the array index: dayOfMonth 5
                        // and month 2 give "05-Mar-" followed by the year, and qDate becomes
                        // "Mar-" with the year.
                        String[] mon={"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
                        // Pads single-digit days to two digits so the shown date keeps the
                        // dd-MMM-yyyy shape also used for cDate.
                        String day=(dayOfMonth<10?"0"+dayOfMonth:String.valueOf(dayOfMonth));
                        
                        dc_dt.setText(day+"-"+mon[month]+"-"+year);
                        qDate=mon[month]+"-"+year;
                    }
                }, year, month, day);
                datePickerDialog.show();
            }
        });

        dc_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type="";
                String amount="";
                // Whitespace-only input counts as empty, but the stored amount is the untrimmed
                // text. If both fields held text, credit would win because it is checked last,
                // though the watchers hide the other field once one has text.
                if(!dc_d.getText().toString().trim().isEmpty()){
                    amount=dc_d.getText().toString();
                    type="Debit";
                }
                if(!dc_c.getText().toString().trim().isEmpty()){
                    amount=dc_c.getText().toString();
                    type="Credit";
                }
                try {
                    // Checks run in order and the first failure returns with a message, skipping
                    // setResult and finish, so the form stays open for correction.
                    if (dc_dt.getText().toString().isEmpty()) {
                        Toast.makeText(v.getContext(), "Please select date and try again!", Toast.LENGTH_LONG).show();
                        return;
                    } else if (type.isEmpty()) {
                        Toast.makeText(v.getContext(), "Please input debit or credit and try again!", Toast.LENGTH_LONG).show();
                        return;
                    } else if (dc_ctg.getText().toString().isEmpty()) {
                        Toast.makeText(v.getContext(), "Please select a category and try again!", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        // Entry creation time as day-month-year with a 12-hour clock and AM/PM
                        // marker, formatted in the device's default locale.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss aa");
                        String cDate = simpleDateFormat.format(new Date());

                        // pId and des are always stored empty from this screen; the date and
                        // category go in as displayed.
                        boolean response = tpsMoneyBagDb.addData("",
                                dc_dt.getText().toString(),
                                dc_ctg.getText().toString(),
                                "",
                                amount,
                                type,
                                qDate,
                                cDate
                        );
                        if (response) {
                            Toast.makeText(v.getContext(), "Successfully Entered Data!", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(v.getContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
                        }
                    }
                }catch (Exception er){
                    // Any exception from the insert is shown as a message, and the flow still
                    // reaches setResult and finish.
                    Toast.makeText(v.getContext(), er.getMessage(), Toast.LENGTH_LONG).show();
                }
                // Result code 2 is returned whether the insert succeeded or not, so the caller
                // learns only that a submit attempt closed the screen.
                setResult(2,new Intent());
                finish();
            }
        });
    }
}
