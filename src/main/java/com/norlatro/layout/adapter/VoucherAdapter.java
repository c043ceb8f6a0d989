/*
 * Binds a list of VoucherInfo objects to rows of an Android list view. Each row is built once from
 * a layout fetched by name through ReflectResource. Its child views are cached in a
 * VoucherViewHolder stored as the view's tag. Each getView call fills the holder's views from the
 * voucher at that position: status badge, amount, name, end date, scope and minimum spend.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.VoucherInfo;
import com.norlatro.layout.util.DateUtils;

import java.util.ArrayList;

public class VoucherAdapter extends BaseAdapter{
	 ArrayList<VoucherInfo> vouchers;
	 Context mContext;
	 /**
	  * The list is held by reference, not copied, and must not be null because getCount and
	  * getView read it directly.
	  */
	 public VoucherAdapter(ArrayList<VoucherInfo> vouchers,Context mContext) {
		super();
		this.vouchers = vouchers;
		this.mContext = mContext;
	}
	 
	/**
	 * Replaces the list and calls notifyDataSetChanged so the attached list view asks for getCount
	 * again and rebinds its visible rows.
	 */
	public void setVouchers(ArrayList<VoucherInfo> vouchers) {
		this.vouchers = vouchers;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return vouchers.size();
	}

	@Override
	public Object getItem(int position) {
		return vouchers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it does not follow an item when setVouchers supplies a
		// reordered list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VoucherViewHolder holder = null;
		// A null convertView means there is no recycled row, so the widgets are looked up once
		// here; recycled rows take the holder back from the tag set below.
		if (convertView == null) {
			holder = new VoucherViewHolder();
			convertView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_adapter_item_voucher");
			holder.moneyText =  (TextView)ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_tv_voucher_money");
			holder.nameText = (TextView)ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_tv_name");
			holder.timeText = (TextView)ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_tv_time");
			holder.areaText = (TextView)ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_tv_usearea");
			holder.minimumText = (TextView)ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_tv_minimum");
			holder.statusIcon = (ImageView)ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_iv_stauts");
			convertView.setTag(holder);
		}else {
			holder = (VoucherViewHolder) convertView.getTag();
		}
		VoucherInfo voucherInfo = vouchers.get(position);
		// Each listed status picks one badge; 2 or any unlisted value hides it. Every branch sets
		// visibility because a recycled row may still show the badge of the voucher it held
		// before. Statuses 3 and 11 share the used badge, and 4 and 12 share the expired one.
		if (voucherInfo.getVoucherStatus()==1) {
			holder.statusIcon.setVisibility(View.VISIBLE);
			holder.statusIcon.setBackgroundResource(ReflectResource.getInstance(mContext).getDrawableId("mixsdk_ic_subscript_unused"));
		}else if (voucherInfo.getVoucherStatus()==2) {
			holder.statusIcon.setVisibility(View.GONE);
		}else if (voucherInfo.getVoucherStatus()==3) {
			holder.statusIcon.setVisibility(View.VISIBLE);
			holder.statusIcon.setBackgroundResource(ReflectResource.getInstance(mContext).getDrawableId("mixsdk_ic_subscript_used"));
		}else if (voucherInfo.getVoucherStatus()==4) {
			holder.statusIcon.setVisibility(View.VISIBLE);
			holder.statusIcon.setBackgroundResource(ReflectResource.getInstance(mContext).getDrawableId("mixsdk_ic_subscript_expired"));
		}else if (voucherInfo.getVoucherStatus() == 11) {
			holder.statusIcon.setVisibility(View.VISIBLE);
			holder.statusIcon.setBackgroundResource(ReflectResource.getInstance(mContext).getDrawableId("mixsdk_ic_subscript_used"));
		}else if (voucherInfo.getVoucherStatus() == 12) {
			holder.statusIcon.setVisibility(View.VISIBLE);
			holder.statusIcon.setBackgroundResource(ReflectResource.getInstance(mContext).getDrawableId("mixsdk_ic_subscript_expired"));
		}else if (voucherInfo.getVoucherStatus() == 13) {
			holder.statusIcon.setVisibility(View.VISIBLE);
			holder.statusIcon.setBackgroundResource(ReflectResource.getInstance(mContext).getDrawableId("mixsdk_ic_subscript_useing"));
		}else if (voucherInfo.getVoucherStatus() == 14) {
			holder.statusIcon.setVisibility(View.VISIBLE);
			holder.statusIcon.setBackgroundResource(ReflectResource.getInstance(mContext).getDrawableId("mixsdk_ic_subscript_future"));
		}else {
			holder.statusIcon.setVisibility(View.GONE);
		}
		holder.moneyText.setText(voucherInfo.getTypeAmount());
		holder.nameText.setText(voucherInfo.getTypeName());
		// The end time is passed through DateUtils.formatDate and placed after a fixed Chinese
		// label; setText accepts the StringBuffer as a CharSequence.
		holder.timeText.setText(new StringBuffer().append("截至:").append(DateUtils.formatDate(voucherInfo.getTypeEtime())));
		holder.areaText.setText(new StringBuffer().append("适用范围:").append(voucherInfo.getTypeSid()));
		// An empty minimum counts as zero. A non-empty one must parse as a double, or
		// Double.valueOf throws NumberFormatException.
		double d  = TextUtils.isEmpty(voucherInfo.getTypeMinimum()) ? 0.00:Double.valueOf(voucherInfo.getTypeMinimum());
		// Only a positive minimum shows the threshold text, which uses the original string rather
		// than the parsed value: "50" gives 满50元可用, while "" or "0" gives 无门槛.
		if (d>0) {
			holder.minimumText.setText(new StringBuffer().append("满").append(voucherInfo.getTypeMinimum()).append("元可用"));
		}else {
			holder.minimumText.setText("无门槛");
		}
		return convertView;
	}
	class VoucherViewHolder{
		TextView moneyText;
		TextView nameText;
		TextView timeText;
		TextView areaText;
		TextView minimumText;
		ImageView statusIcon;
	}
	class SpareViewHolder{
		TextView titleText;
	}

}
