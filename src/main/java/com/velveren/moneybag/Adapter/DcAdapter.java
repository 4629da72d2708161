/*
 * Binds DcItem entries to rows laid out by dc_item, showing the date and the category, and putting
 * the amount in either the debit or the credit column depending on the item's type. Rows are
 * recycled through a ViewHolder kept in the view's tag, so the TextViews are looked up only when a
 * row is first inflated.
 */
package com.velveren.moneybag.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velveren.moneybag.Data.DcItem;
import com.velveren.moneybag.R;

import java.util.List;

public class DcAdapter extends BaseAdapter {

    private List<DcItem> dcItems;
    public Context context;

    public DcAdapter(List<DcItem> dcItems, Context context) {
        this.dcItems = dcItems;
        this.context = context;
    }

    @Override
    public int getCount() {
        return dcItems.size();
    }

    @Override
    public Object getItem(int position) {
        return dcItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With no recycled row, a new one is inflated and its four TextViews are cached in the
        // holder, so later reuses skip findViewById.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.dc_item,null);
            holder.dc_dt = convertView.findViewById(R.id.dc_dt);
            holder.dc_des = convertView.findViewById(R.id.dc_des);
            holder.dc_d = convertView.findViewById(R.id.dc_d);
            holder.dc_c = convertView.findViewById(R.id.dc_c);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        holder.dc_dt.setText(dcItems.get(position).getDt());
        // The description column shows the item's category.
        holder.dc_des.setText(dcItems.get(position).getCtg());

        // The type is compared case-sensitively and must not be null, since equals is called on
        // it. For example, an amount of 500 with type "Debit" shows 500 followed by "tk" in the
        // debit column and "---" in the credit column.
        if(dcItems.get(position).getType().equals("Debit")){
            holder.dc_d.setText(dcItems.get(position).getAmount() + "tk");
            holder.dc_c.setText("---");
        }else if (dcItems.get(position).getType().equals("Credit")){
            holder.dc_d.setText("---");
            holder.dc_c.setText(dcItems.get(position).getAmount() + "tk");
        }else{
            // Any type other than the exact strings Debit and Credit fills both columns with those
            // labels instead of an amount.
            holder.dc_d.setText("Debit");
            holder.dc_c.setText("Credit");
        }


        return convertView;
    }

    /**
     * Caches one row's TextViews; it is attached to the row as its tag so a recycled row can be
     * rebound without new lookups.
     */
    public class ViewHolder{

        private TextView dc_dt;
        private TextView dc_des;
        private TextView dc_d;
        private TextView dc_c;
        private TextView dc_ctg;

    }

}
