/*
 * List adapter over PDListBean rows: addData appends and clear empties, and both notify the list
 * to redraw. Each row shows the bean's paxName, with the TextView cached in a Holder stored as the
 * view's tag.
 */
package com.norsavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavan.R;
import com.tallevia.model.output.PDListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 按姓名查到的旅客列表（Pd4Name 结果），每行显示旅客姓名。
 */
public class PaxAdapter extends BaseAdapter {

	private List<PDListBean> data = new ArrayList<PDListBean>();
	private Context context;
	/**
	 * Stored as the row's tag, so a recycled row finds its TextView without calling findViewById
	 * again.
	 */
	class Holder{
		TextView name;
	}
	public PaxAdapter(Context context){
		this.context = context;
	}
	
	/**
	 * 追加，不清空；要替换先调 clear()。
	 */
	public void addData(List<PDListBean> list){
		data.addAll(list);
		notifyDataSetChanged();
	}
	
	public void clear(){
		data.clear();
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public PDListBean getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A new row is inflated and tagged; a recycled row's tag is always a Holder, because only
		// this method sets it.
		if (convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.px_list_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.paxName);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// Shows only the paxName field; other PDListBean fields are not displayed.
		holder.name.setText(data.get(position).paxName);
		return convertView;
	}

}
