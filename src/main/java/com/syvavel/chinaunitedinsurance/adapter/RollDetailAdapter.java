/*
 * Lists a ranking table from a map of lists. Row 0 shows the first entry of the "Gerens" list, and
 * each later row shows one entry of the "Infos" list. getCount and getView must agree on this
 * one-row offset, so a position p above 0 reads Infos index p - 1. Rows are recycled through a
 * holder stored as the view's tag.
 */
package com.syvavel.chinaunitedinsurance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvavel.chinaunitedinsurance.R;
import com.syvavel.chinaunitedinsurance.entities.RateDate;

import java.util.List;
import java.util.Map;

public class RollDetailAdapter extends BaseAdapter {

	private Context mContext;
	private Map<String, List> rateDateMap;

	public RollDetailAdapter(Context context,
			Map<String, List> rateDateMap) {
		super();
		this.mContext = context;
		this.rateDateMap = rateDateMap;
	}

	@Override
	public int getCount() {
		// For example, an Infos list of 3 gives 4 rows. A null map, a missing Infos key or an
		// empty Infos list gives 0 rows, so the Gerens row is never shown by itself.
		int count = 0;
		//判断map是否为空
		if (rateDateMap != null) {
			//如果map不空取出集合中的list判断是否有数据
			List<RateDate.RateInfo> infos = rateDateMap.get("Infos");
			if (infos != null && infos.size() > 0) {
				count = rateDateMap.get("Infos").size() + 1;
			}
		}

		return count;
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
		MyHolder holder;
		if(convertView==null){
			holder=new MyHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.lay_rolldetail_item, null);

			holder.theRoll=convertView.findViewById(R.id.theRoll);
			holder.name=convertView.findViewById(R.id.name);
			holder.should=convertView.findViewById(R.id.should);
			holder.goOn=convertView.findViewById(R.id.goOn);
			holder.rate=convertView.findViewById(R.id.rate);

			convertView.setTag(holder);
		}else {
			holder= (MyHolder) convertView.getTag();
		}
		//判断此时item是哪一项
		if (position == 0) {
			// Gerens must hold at least one entry whenever Infos is non-empty, otherwise this line
			// throws.
			RateDate.RateGeren rateGeren = (RateDate.RateGeren) rateDateMap.get("Gerens").get(0);
			holder.theRoll.setText(rateGeren.getPaihang());
			holder.name.setText(rateGeren.getCnname());
			holder.should.setText(rateGeren.getYingxu());
			holder.goOn.setText(rateGeren.getYixu());
			holder.rate.setText(rateGeren.getXubaolv());
		} else {
			// For example, position 1 reads Infos index 0 and position 3 reads index 2.
			RateDate.RateInfo rateInfo = (RateDate.RateInfo) rateDateMap.get("Infos").get(position - 1);
			holder.theRoll.setText(rateInfo.getPaihang());
			holder.name.setText(rateInfo.getCnname());
			holder.should.setText(rateInfo.getYingxu());
			holder.goOn.setText(rateInfo.getYixu());
			holder.rate.setText(rateInfo.getXubaolv());
		}

		return convertView;
	}

	class MyHolder{
		private TextView theRoll,name,should,goOn,rate;
	}
}
