/*
 * Shows the categories of one type, "Debit" or "Credit", picked with two toggle buttons, adds a
 * category of that type from a text field, and deletes one after a confirmation dialog when its
 * row is tapped. The shared field type holds the chosen kind. Each button sets it and calls
 * loadCtg, which rebuilds ctgItems from a fresh query, swaps in a new adapter and rebinds the row
 * click handler. onCreateView must run before loadCtg, since it creates the database helper and
 * finds the list view that loadCtg uses.
 */
package com.velveren.moneybag;

import android.content.DialogInterface;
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

import com.velveren.moneybag.Adapter.CtgAdapter;
import com.velveren.moneybag.Data.CtgItem;

import java.util.ArrayList;
import java.util.List;

public class FrgCategory extends Fragment {

    /**
     * Created once in onCreateView and reused for the list query, the insert and the delete.
     */
    private tps_money_bag_db tpsMoneyBagDb;
    private TextView txt;
    private Button ctg_d, ctg_c, addCtg;
    /**
     * Replaced by every loadCtg call, and the delete handler indexes it by list position, so it
     * always matches the adapter built from the same list.
     */
    private List<CtgItem> ctgItems;
    private ListView listView;
    /**
     * Set only to "Debit" or "Credit" here; it filters the list query and is stored with each new
     * category.
     */
    public String type = "";
    private CtgAdapter ctgAdapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_category, container,false);
        tpsMoneyBagDb=new tps_money_bag_db(view.getContext());

        ctg_d=view.findViewById(R.id.ctg_d);
        ctg_c=view.findViewById(R.id.ctg_c);
        addCtg=view.findViewById(R.id.add_ctg);
        txt=view.findViewById(R.id.txt);

        // Debit starts highlighted to match the initial type set a few lines below.
        ctg_d.setBackgroundColor(getResources().getColor(R.color.colorEnable));
        ctg_c.setBackgroundColor(getResources().getColor(R.color.colorDisable));

        ctgItems = new ArrayList<>();
        listView = view.findViewById(R.id.list_view);
        // Debit is the starting type, so the first list shows debit categories.
        type="Debit";
        loadCtg(type);

        ctg_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pressed button gets the enabled colour and the other the disabled one, so
                // the highlight always shows the current type.
                ctg_d.setBackgroundColor(getResources().getColor(R.color.colorEnable));
                ctg_c.setBackgroundColor(getResources().getColor(R.color.colorDisable));
                type="Debit";
                loadCtg(type);


            }
        });
        ctg_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ctg_c.setBackgroundColor(getResources().getColor(R.color.colorEnable));
                ctg_d.setBackgroundColor(getResources().getColor(R.color.colorDisable));
                type="Credit";
                loadCtg(type);

            }
        });

        addCtg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name is rejected with a toast before the database is touched.
                if(txt.getText().toString().isEmpty()){
                    Toast.makeText(v.getContext(), "Input category name and try again!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // addCtg reports success as a boolean; on false the field keeps its text so the
                // user can retry.
                if(tpsMoneyBagDb.addCtg(txt.getText().toString(), type)){
                    ctgItems.add( new CtgItem(0, txt.getText().toString()));
                    txt.setText("");
                    // Reloading rebuilds ctgItems from the table, so the new row appears with its
                    // stored id, in the query's id-descending order.
                    loadCtg(type);
                    Toast.makeText(v.getContext(), "Add successfully scrolling category for find it.", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(v.getContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
                }

            }
        });

        return view;
    }

    /**
     * Rebuilds the list for one type. The type is spliced into a quoted SQL literal and rows come
     * back ordered by id, highest first. Column 0 is read as the id and column 1 as the name.
     */
    public void loadCtg(String type) {

        ctgItems = new ArrayList<>();

        Cursor cursor = tpsMoneyBagDb.ctgList("Select * from tps_ctg where type='" +type+ "' ORDER BY `id` desc");
        while (cursor.moveToNext()) {
            ctgItems.add(new CtgItem(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();

        // A new adapter is built on each call because ctgItems is a new list, and the old adapter
        // would still hold the previous one.
        ctgAdapter = new CtgAdapter(getContext(), ctgItems);
        listView.setAdapter(ctgAdapter);

        // The handler is set again on each load; position indexes ctgItems, which lines up with
        // the adapter's rows.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                new AlertDialog.Builder(view.getContext())
                        .setIcon(android.R.drawable.ic_delete)
                        .setTitle("Are your sure ?")
                        .setMessage("Do you want to delete item.")

                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // delete returns a String; an empty result means success, and any
                                // other text is shown as the error.
                                String result = tpsMoneyBagDb.delete("delete from tps_ctg where id='"+ctgItems.get(position).getId()+"'");
                                if(result.isEmpty()){
                                    // Removing the item locally and notifying the adapter updates
                                    // the view without another query.
                                    ctgItems.remove(position);
                                    ctgAdapter.notifyDataSetChanged();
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
    }


    }
