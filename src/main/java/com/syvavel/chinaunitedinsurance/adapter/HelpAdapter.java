/*
 * Binds help reasons to rows of item_help, each row showing the reason text and a check box. Rows
 * are recycled through a view holder kept as the row's tag.
 */
package com.syvavel.chinaunitedinsurance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvavel.chinaunitedinsurance.R;
import com.syvavel.chinaunitedinsurance.entities.HelpDate;

import java.util.List;

/**
 * 求助原因列表，每一项带选中状态
 */
public class HelpAdapter extends BaseAdapter {
    private Context mContext;
    private List<HelpDate.helpInfo> helpInfos;
    private String orderId;

    public HelpAdapter(Context mContext, List<HelpDate.helpInfo> helpInfos, String orderId) {
        this.mContext = mContext;
        this.helpInfos = helpInfos;
        this.orderId = orderId;
    }

    @Override
    public int getCount() {
        return helpInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return helpInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HelpDate.helpInfo info = helpInfos.get(position);
        MyHolder holder;
        // A recycled row already carries its holder, so views are looked up only when a row is
        // first inflated.
        if (convertView == null) {
            holder = new MyHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_help, null);
            holder.reason = convertView.findViewById(R.id.help_reason);
            holder.isChecked = convertView.findViewById(R.id.help_checked);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        holder.reason.setText(info.getReason());
        // The check box is set from the model on every bind, so a recycled row never keeps the
        // previous item's state.
        holder.isChecked.setChecked(info.isChecked());
        return convertView;
    }

    class MyHolder {
        TextView reason;
        CheckBox isChecked;
    }
}
