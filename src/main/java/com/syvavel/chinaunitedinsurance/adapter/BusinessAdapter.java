/*
 * Binds a list of business query records to list rows, one record per row, and shows four text
 * fields from each record. Rows are recycled through a holder stored as the view's tag, so a
 * layout is inflated and its views looked up only once per recycled row.
 */
package com.syvavel.chinaunitedinsurance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvavel.chinaunitedinsurance.R;
import com.syvavel.chinaunitedinsurance.entities.BussinQueryDate;
import com.orhanobut.logger.Logger;

import java.util.List;

public class BusinessAdapter extends BaseAdapter {
    private Context mContext;
    private List<BussinQueryDate.bussinQueryInfo> queryInfos;

    @Override
    public int getCount() {
        return queryInfos.size();
    }

    /**
     * Keeps the caller's list by reference. It must be non-null, because getCount and getView call
     * it with no check.
     */
    public BusinessAdapter(Context mContext,List<BussinQueryDate.bussinQueryInfo> queryInfos) {
        this.mContext=mContext;
        this.queryInfos=queryInfos;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return queryInfos.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BussinQueryDate.bussinQueryInfo info=queryInfos.get(position);
        MyViewHolder holder;
        // A null convertView means no recycled row is available, so a row is inflated, its text
        // views are looked up once and cached in a holder on the tag. Otherwise the cached holder
        // is reused.
        if (convertView==null) {
            holder=new MyViewHolder();
            convertView=LayoutInflater.from(mContext).inflate(R.layout.lay_business_item, null);
            holder.name= convertView.findViewById(R.id.name);
            holder.carNum= convertView.findViewById(R.id.carNum);
            holder.timeStart= convertView.findViewById(R.id.timeStart);
            holder.timeEnd= convertView.findViewById(R.id.timeEnd);
            convertView.setTag(holder);
        }else {
            holder= (MyViewHolder) convertView.getTag();
        }

        // A null record only logs a message and leaves the recycled row showing whatever text it
        // held before.
        if (info!=null) {
            holder.name.setText(queryInfos.get(position).getBeibao());
            holder.carNum.setText(queryInfos.get(position).getChepai());
            holder.timeStart.setText(queryInfos.get(position).getStarttime());
            holder.timeEnd.setText(queryInfos.get(position).getEndtime());
        } else {
            Logger.i("info是null的");
        }
        return convertView;
    }

    class MyViewHolder{
        TextView name,carNum,timeStart,timeEnd,number;
    }

}
