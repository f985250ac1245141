/*
 * Shows a list of cars, one row per car, with the model name and a check box that reflects the
 * car's checked flag. Rows are recycled through a holder kept on the view's tag.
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
import com.syvavel.chinaunitedinsurance.entities.CarInfo;

import java.util.List;

public class TheRollAdapter extends BaseAdapter {
	private List<CarInfo> cars;
	private Context mContext;

	public TheRollAdapter(Context context, List<CarInfo>  cars) {
		this.mContext = context;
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
		MyHolder holder;
		if (convertView==null) {
			 holder=new MyHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.lay_theroll_item,null);
			holder.carName= convertView.findViewById(R.id.carName);
			holder.isChecked= convertView.findViewById(R.id.carIsChecked);
			convertView.setTag(holder);
		}else {
			holder= (MyHolder) convertView.getTag();
		}

		holder.carName.setText(car.getTypecx());
		// The check state is set on every bind, so a recycled row never keeps the previous car's
		// state. The box only mirrors the flag, and nothing here writes a change back to the car.
		holder.isChecked.setChecked(car.isChecked());
		return convertView;
	}

	public class MyHolder {
		TextView carName;
		CheckBox isChecked;
	}

}
