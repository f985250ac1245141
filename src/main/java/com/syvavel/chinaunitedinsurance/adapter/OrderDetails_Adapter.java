/*
 * Shows one order's details as a single list row and picks one of two layouts by the order's
 * current type. Type 1 uses a shorter layout with eight fields. Any other type uses a longer
 * layout that adds four extra lines and a matching second value for each. getView asks
 * getItemViewType for the type, inflates the matching layout, and fills every text view from the
 * same order object.
 */
package com.syvavel.chinaunitedinsurance.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvavel.chinaunitedinsurance.R;
import com.syvavel.chinaunitedinsurance.entities.orderDate;

public class OrderDetails_Adapter extends BaseAdapter {
	private Context mContext;
	private orderDate.orderInfo orderInfo;

	/**
	 * The order must be non-null, because getItemViewType and getView read it with no check.
	 */
	public OrderDetails_Adapter(Context mcontext, orderDate.orderInfo orderInfo) {
		mContext = mcontext;
		this.orderInfo = orderInfo;
	}

	@Override
	public int getCount() {
		// There is always exactly one row, because the adapter wraps a single order.
		return 1;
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
	public int getItemViewType(int position) {
		// Only a current type of exactly 1 gives view type 1. For example, 1 gives 1, while 0 or 3
		// give 2.
		int type = Integer.valueOf(orderInfo.getCurrentType());
		if (1 == type) {
			return 1;
		} else {
			return 2;
		}
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each case inflates a new row and replaces any recycled convertView, so no holder is kept
		// between calls.
		int type = getItemViewType(position);
		Log.i("TAG", "****----type---****" + type);
		switch (type) {
		case 1:
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.lay_orderdetail_item, null);
			TextView beibaoxianren = convertView
					.findViewById(R.id.beibaoxianren_);
			TextView chepaihao = convertView
					.findViewById(R.id.chepaihao_);
			TextView chejiahao = convertView
					.findViewById(R.id.chejiahao_);
			TextView changpaichexing = convertView
					.findViewById(R.id.changpaichexing_);
			TextView baoxianqiqi = convertView
					.findViewById(R.id.baoxqiqi_);
			TextView baoxianzhiqi = convertView
					.findViewById(R.id.baoxianzhiqi_);
			TextView shiyongxingzhi = convertView
					.findViewById(R.id.shiyongxingzhi_);
			TextView shishoubaofei = convertView
					.findViewById(R.id.shishoubaofei_);

			// Each view takes the value of the getter with the matching name. Both layouts use the
			// same getters for the fields they share.
			beibaoxianren.setText(orderInfo.getBeibao());
			chepaihao.setText(orderInfo.getChepai());
			chejiahao.setText(orderInfo.getChajiahao());
			changpaichexing.setText(orderInfo.getLeixing());
			baoxianqiqi.setText(orderInfo.getStarttime());
			baoxianzhiqi.setText(orderInfo.getEndtime());
			shiyongxingzhi.setText(orderInfo.getSite());
			shishoubaofei.setText(orderInfo.getQiandan());
			break;
		case 2:
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.lay_orderdetail_item_2, null);
			// The type-2 layout uses the same variable names as case 1 but ids without the
			// trailing underscore. The case-1 declarations stay in scope here, so only new
			// assignments are made.
			beibaoxianren = convertView.findViewById(R.id.beitoubaoren);
			chepaihao = convertView.findViewById(R.id.chepaihao);
			chejiahao = convertView.findViewById(R.id.chejiahao);
			changpaichexing = convertView.findViewById(R.id.changpaichexing);
			baoxianqiqi = convertView.findViewById(R.id.baoxianqiqi);
			baoxianzhiqi = convertView.findViewById(R.id.baoxianzhiqi);
			shiyongxingzhi = convertView.findViewById(R.id.shiyongxingzhi);
			
			// Each of these four lines has a matching view with the _bf suffix, which is filled
			// below from the getter with the F prefix.
			TextView cheliangsunshixian = convertView.findViewById(R.id.cheliangsunshixian);
			TextView disanzerenxian = convertView.findViewById(R.id.disanzerenxian);
			TextView daoqiangxian = convertView.findViewById(R.id.daoqiangxian);
			TextView qitaxian = convertView.findViewById(R.id.qitaxian);
			shishoubaofei = convertView.findViewById(R.id.shishoubaofei);
			
			TextView cheliangsunshixian_bf = convertView.findViewById(R.id.cheliangsunshixian_bf);
			TextView disanzerenxian_bf = convertView.findViewById(R.id.disanzerenxian_bf);
			TextView daoqiangxian_bf = convertView.findViewById(R.id.daoqiangxian_bf);
			TextView qitaxian_bf = convertView.findViewById(R.id.qitaxian_bf);

			beibaoxianren.setText(orderInfo.getBeibao());
			chepaihao.setText(orderInfo.getChepai());
			chejiahao.setText(orderInfo.getChajiahao());
			changpaichexing.setText(orderInfo.getLeixing());
			
			baoxianqiqi.setText(orderInfo.getStarttime());
			baoxianzhiqi.setText(orderInfo.getEndtime());
			shiyongxingzhi.setText(orderInfo.getSite());
			cheliangsunshixian.setText(orderInfo.getShunshi());
			disanzerenxian.setText(orderInfo.getDisan());
			daoqiangxian.setText(orderInfo.getDaoqiang());
			qitaxian.setText(orderInfo.getQitae());
			shishoubaofei.setText(orderInfo.getQiandan());
			
			cheliangsunshixian_bf.setText(orderInfo.getFshunshi());
			disanzerenxian_bf.setText(orderInfo.getFdisan());
			daoqiangxian_bf.setText(orderInfo.getFdaoqiang());
			qitaxian_bf.setText(orderInfo.getFqitae());
			break;
		// This branch cannot be reached while getItemViewType returns only 1 or 2. If it were
		// reached, convertView would be returned as it was passed in.
		default:
			break;
		}

		return convertView;
	}


}
