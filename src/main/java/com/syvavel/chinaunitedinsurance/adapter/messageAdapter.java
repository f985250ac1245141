/*
 * Shows message entries as rows of item_message with only their title; ids and other fields are
 * not displayed. Recycled rows reuse a holder stored as the view's tag, so each bind only sets the
 * title.
 */
package com.syvavel.chinaunitedinsurance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvavel.chinaunitedinsurance.R;
import com.syvavel.chinaunitedinsurance.entities.MessageData;

import java.util.List;

/**
 * 消息列表
 */
public class messageAdapter extends BaseAdapter {
    private Context mContext;
    private List<MessageData.messageInfo> messageInfos;

    public messageAdapter(Context mContext, List<MessageData.messageInfo> messageInfos) {
        this.mContext = mContext;
        this.messageInfos = messageInfos;
    }

    @Override
    public int getCount() {
        return messageInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return messageInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, not the message's own id, so callers needing the message id
        // must read it through getItem.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        if (convertView == null) {
            holder = new MyHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message, null);
            holder.title = convertView.findViewById(R.id.message_title);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // The title is read from the list at bind time, so list changes appear once the adapter is
        // told its data changed.
        holder.title.setText(messageInfos.get(position).getTitle());
        return convertView;
    }

    class MyHolder {
        TextView title;
    }
}
