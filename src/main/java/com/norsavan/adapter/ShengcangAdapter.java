/*
 * Shows one row per SCOutBean with a display name, rank value, subCbn and an optional ffpLevel
 * badge. It also keeps a separate list of selected idNum values, and that list decides each row's
 * icon. Both lists change only through the add, remove and clear methods, and each of these
 * redraws the list. Clicks are not handled here: each row reports its position and a type code to
 * the sclick listener set with setClick.
 */
package com.norsavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.model.output.SCOutBean;

import java.util.ArrayList;
import java.util.List;

public class ShengcangAdapter extends BaseAdapter{

	private List<SCOutBean> data =new ArrayList<SCOutBean>();
	/**
	 * Id numbers of the selected rows; a row shows the selected icon when its bean's idNum is in
	 * here, wherever that row sits in data.
	 */
	private List<String> choice = new ArrayList<String>();
	private Context context;
	public ShengcangAdapter(Context context){
		this.context = context;
	}
	public void addData(List<SCOutBean> data){
		this.data.addAll(data);
		notifyDataSetChanged();
		
	}
	public void add(SCOutBean data){
		this.data.add(data);
		notifyDataSetChanged();
		
	}
	public void clear(){
		data.clear();
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public SCOutBean getItem(int position) {
		return data.get(position);
	}

	public List<String> getChoice() {
		return choice;
	}

	/**
	 * Toggles the id, so calling it twice with the same value leaves the selection as it was.
	 */
	public void addChoice(String idnum) {
		if(choice.contains(idnum)){
			choice.remove(idnum);
		}else{
			choice.add(idnum);
		}
		notifyDataSetChanged();
		
	}
	
	public void removeData(SCOutBean data){
		// Matching uses the bean's equals, and only the first equal entry is removed; a bean that
		// is absent still triggers a redraw.
		if(this.data.contains(data)){
			this.data.remove(data);
		}
		notifyDataSetChanged();
		
	}
	
	public void clearChoice(){
		choice.clear();
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SCOutBean bean = data.get(position);
		Holder holder;
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.shengcang_item, null);
			holder.vip_ll = (LinearLayout) convertView.findViewById(R.id.vip_ll);
			holder.name = (TextView) convertView.findViewById(R.id.shengcang_name);
			holder.item_ll = (LinearLayout) convertView.findViewById(R.id.item_ll);
			holder.sure_shengcang = (LinearLayout) convertView.findViewById(R.id.sure_shengcang);
			holder.rank_value = (TextView) convertView.findViewById(R.id.rank_value);
			holder.is_sheng_img = (ImageView) convertView.findViewById(R.id.is_sheng_img);
			holder.subCbn = (TextView) convertView.findViewById(R.id.subCbn);
			holder.vip = (TextView) convertView.findViewById(R.id.vip);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// Falls back to lstname when paxname is null or blank.
		if(StringUtil.isNullOrBlank(bean.paxname)){
			holder.name.setText(bean.lstname);
		}else{
			holder.name.setText(bean.paxname);
		}
		if(choice.contains(bean.idNum)){
			holder.is_sheng_img.setImageResource(R.drawable.sel2_hover);
		}else{
			holder.is_sheng_img.setImageResource(R.drawable.sheng_icon);
		}
		holder.item_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				NBSActionInstrumentation.onClickEventEnter(arg0, this);
				// Type 1 marks a tap on the whole row; click must be set with setClick before any
				// tap reaches here.
				click.position(position, 1);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		holder.sure_shengcang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				NBSActionInstrumentation.onClickEventEnter(arg0, this);
				// Type 2 marks a tap on the sure_shengcang area inside the same row.
				click.position(position, 2);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		// The badge is hidden when ffpLevel is null or blank, but its text is still set below.
		if(StringUtil.isNullOrBlank(bean.ffpLevel)){
			holder.vip_ll.setVisibility(View.GONE);
		}else{
			holder.vip_ll.setVisibility(View.VISIBLE);
		}
		holder.vip.setText(bean.ffpLevel);
		holder.subCbn.setText(bean.subCbn);
		holder.rank_value.setText(bean.orderGrade);
		return convertView;
	}
	
	public sclick click;
	
	public void setClick(sclick click) {
		this.click = click;
	}



	public static interface sclick{
		void position(int position,int type);
	}
	
	class Holder{
		LinearLayout vip_ll;
		TextView name;
		LinearLayout item_ll;
		LinearLayout sure_shengcang;
		TextView rank_value;
		ImageView is_sheng_img;
		TextView subCbn;
		TextView vip;
	}

}
