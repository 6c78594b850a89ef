/*
 * Shows the user information screen: onCreateView inflates the layout, binds its text views, fills
 * the grid through MyGridAdapter and sets up the title bar. The bar's icon is the only click
 * target handled, and it posts what=1 to NavActivity.dragHandle. setUI writes fixed sample text
 * into the bound views. The lifecycle overrides wrap each super call with instrumentation begin
 * and end calls.
 */
package com.norsavan.theme.sliding.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavan.R;
import com.norsavan.theme.sliding.NavActivity;
import com.norsavan.view.MyGridAdapter;
import com.norsavan.view.MyGridView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.HashMap;

@NBSInstrumented
public class UserInfoFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Static, so it is replaced each time a view is created and refers to the most recent one
	 * until that view is destroyed.
	 */
	public static ImageView iv_icon;
	private View view;
	private MyGridView gridview;
	private TextView china_name, eng_name, hangduan, cardno, isHave;
	private String TAG = UserInfoFragment.class.getName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.theme.sliding.fragment.UserInfoFragment", container);
		view = LayoutInflater.from(getActivity()).inflate(R.layout.userinfo, null);
		// These views are bound here and stay valid only until onDestroyView; setUI writes into
		// them, so it needs onCreateView to have run first.
		gridview = (MyGridView) view.findViewById(R.id.gridview);
		china_name = (TextView) view.findViewById(R.id.china_name);
		eng_name = (TextView) view.findViewById(R.id.eng_name);
		hangduan = (TextView) view.findViewById(R.id.hangduan);
		hangduan = (TextView) view.findViewById(R.id.hangduan);
		cardno = (TextView) view.findViewById(R.id.cardno);
		isHave = (TextView) view.findViewById(R.id.isHave);
		gridview.setAdapter(new MyGridAdapter(getActivity()));
		setupBar();
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.theme.sliding.fragment.UserInfoFragment");
		return view;
	}

	private HashMap<String, String> checkCode = new HashMap<String, String>();

	private void setupBar() {
		((TextView) view.findViewById(R.id.navigation_title)).setText("旅客中心");
		// Overwrites the static icon with this view's icon, which onDestroyView later clears only
		// if the field still holds that same object.
		iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
		iv_icon.setOnClickListener(this);
		((ImageView) view.findViewById(R.id.btn_setup)).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.iv_icon:
			// what=1 matches the message the flight upgrade screen sends from its own icon.
			NavActivity.dragHandle.sendEmptyMessage(1);
			break;

		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * Relies on the fields set in onCreateView; called before then, the null views throw a
	 * NullPointerException.
	 */
	private void setUI() {
		china_name.setText("李明");
		eng_name.setText("LIMING");
		hangduan.setText("虹桥-北京   MU5115");
		cardno.setText("MU 普卡  000000000000");
		isHave.setText("无");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(getClass().getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
	}

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
		super.onPause();
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.theme.sliding.fragment.UserInfoFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd("com.norsavan.theme.sliding.fragment.UserInfoFragment");
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.theme.sliding.fragment.UserInfoFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.theme.sliding.fragment.UserInfoFragment");
	}

	@Override
	public void onDestroyView() {
		// Comparing against this view's icon keeps a newer instance's reference intact when an
		// older view is destroyed after it.
		if (view != null && iv_icon == view.findViewById(R.id.iv_icon)) {
			iv_icon = null;
		}
		super.onDestroyView();
	}

	public NBSTraceUnit _nbs_trace;
}
