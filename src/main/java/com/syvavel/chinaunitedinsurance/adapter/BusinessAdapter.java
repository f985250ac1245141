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
        MyViewHolder hoder;
        if (convertView==null) {
            hoder=new MyViewHolder();
            convertView=LayoutInflater.from(mContext).inflate(R.layout.lay_business_item, null);
            hoder.name= (TextView) convertView.findViewById(R.id.name);
            hoder.carNum= (TextView) convertView.findViewById(R.id.carNum);
            hoder.timeStart= (TextView) convertView.findViewById(R.id.timeStart);
            hoder.timeEnd= (TextView) convertView.findViewById(R.id.timeEnd);
            convertView.setTag(hoder);
        }else {
            hoder= (MyViewHolder) convertView.getTag();
        }

        if (info!=null) {
            hoder.name.setText(queryInfos.get(position).getBeibao());
            hoder.carNum.setText(queryInfos.get(position).getChepai());
            hoder.timeStart.setText(queryInfos.get(position).getStarttime());
            hoder.timeEnd.setText(queryInfos.get(position).getEndtime());
        } else {
            Logger.i("info是null的");
        }
        return convertView;
    }

    class MyViewHolder{
        TextView name,carNum,timeStart,timeEnd,number;
    }

}
