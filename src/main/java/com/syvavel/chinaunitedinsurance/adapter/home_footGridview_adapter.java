/*
 * Shows a list of plain strings as grid cells from item_home_grid, one text per name, reusing
 * recycled cells through a holder kept in the view's tag.
 */
package com.syvavel.chinaunitedinsurance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvavel.chinaunitedinsurance.R;

import java.util.List;

/**
 * 主页底部的功能入口
 */
public class home_footGridview_adapter extends BaseAdapter {
    private Context mContext;
    private List<String> names;

    public home_footGridview_adapter(Context mContext, List<String> names) {
        this.mContext = mContext;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        // A new cell is inflated with a null parent, so the root layout parameters in
        // item_home_grid are not applied; later binds reuse its holder.
        if (convertView == null) {
            holder = new MyHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_grid, null);
            holder.name = convertView.findViewById(R.id.grid_name);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // Text is reset on every bind because a recycled cell still shows the name of the position
        // it last held.
        holder.name.setText(names.get(position));
        return convertView;
    }

    class MyHolder {
        TextView name;
    }
}
