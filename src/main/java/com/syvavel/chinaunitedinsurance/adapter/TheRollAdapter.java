package com.syvavel.chinaunitedinsurance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvavel.chinaunitedinsurance.R;
import com.syvavel.chinaunitedinsurance.entities.CarInfo;

import java.util.List;

public class TheRollAdapter extends BaseAdapter {
	private List<CarInfo> cars;
	private Context mContext;

	public TheRollAdapter(Context Context, List<CarInfo>  cars) {
		this.mContext = Context;
		this.cars=cars;
	}

	@Override
	public int getCount() {
		return cars.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarInfo car=cars.get(position);
		MyHoder hoder;
		if (convertView==null) {
			 hoder=new MyHoder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.lay_theroll_item,null);
			hoder.carName= (TextView) convertView.findViewById(R.id.carName);
			hoder.isChecked= (CheckBox) convertView.findViewById(R.id.carIsChecked);
			convertView.setTag(hoder);
		}else {
			hoder= (MyHoder) convertView.getTag();
		}

		hoder.carName.setText(car.getTypecx());
		hoder.isChecked.setChecked(car.isChecked());
		return convertView;
	}

	public class MyHoder {
		TextView carName;
		CheckBox isChecked;
	}

}
