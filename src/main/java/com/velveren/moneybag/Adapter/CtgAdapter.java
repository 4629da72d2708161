/*
 * Binds a list of CtgItem objects to list rows inflated from ctg_item, showing each item's name,
 * and reuses recycled rows through a holder stored in the row's tag.
 */
package com.velveren.moneybag.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velveren.moneybag.Data.CtgItem;
import com.velveren.moneybag.R;

import java.util.List;

public class CtgAdapter extends BaseAdapter {

    public Context context;
    public List<CtgItem> ctgItems;

    public CtgAdapter(Context context, List<CtgItem> ctgItems) {
        this.context = context;
        this.ctgItems = ctgItems;
    }

    @Override
    public int getCount() {
        return ctgItems.size();
    }

    @Override
    public Object getItem(int position) {
        return ctgItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and shift when items are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null convertView means no recycled row is available, so a new row is inflated and its
        // TextView is looked up once and cached in the holder.
        if (convertView == null){

            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.ctg_item,null);
            holder.ctg_name = convertView.findViewById(R.id.ctg_name);

            convertView.setTag(holder);

        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        // This runs for both new and recycled rows, so a reused row always shows the name at the
        // current position.
        holder.ctg_name.setText(ctgItems.get(position).getName());

        return convertView;

    }


    public class ViewHolder{

        private TextView ctg_name;

    }


}
