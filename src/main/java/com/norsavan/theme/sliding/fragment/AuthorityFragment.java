/*
 * Shows a titled screen built from the authority layout, where a click on the navigation icon
 * sends message 1 to NavActivity's dragHandle. Each lifecycle callback is wrapped in NBS session
 * calls, with the begin call before the super call and the end call after it, so the traced span
 * covers the framework's work. The icon view is kept in a static field shared by all instances. It
 * is set when a view is built and cleared when that same view is destroyed.
 */
package com.norsavan.theme.sliding.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavan.R;
import com.norsavan.theme.sliding.NavActivity;
import com.norsavan.ui.InterDeviceSetActivity;
import com.norsavan.util.IIntent;
import com.norderen.interf.FragmentCallBack;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class AuthorityFragment extends BaseFragment implements View.OnClickListener, FragmentCallBack  {

	private String TAG=AuthorityFragment.class.getName();
	private View view;
	/**
	 * Public and static, so it can be read without a fragment reference and holds the icon of
	 * whichever instance built its view last.
	 */
	public static ImageView iv_icon;
	public NBSTraceUnit _nbs_trace;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
				"com.norsavan.theme.sliding.fragment.AuthorityFragment", container);
		// Inflated with no parent, so the view is not attached here; it is also kept in the field
		// because setupBar and onDestroyView look up children in it.
		view=LayoutInflater.from(getActivity()).inflate(R.layout.authority, null);
		// Must run after view is assigned, since every lookup in setupBar goes through that field.
		setupBar();
		View result=view;
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
				"com.norsavan.theme.sliding.fragment.AuthorityFragment");
		return result;
	}
	
	private void setupBar() {
		TextView title=view.findViewById(R.id.navigation_title);
		title.setText("权限管理");
		iv_icon=view.findViewById(R.id.iv_icon);
		iv_icon.setOnClickListener(this);
		// The setup button is hidden and gets no listener here, so within this class only the icon
		// is wired to onClick.
		view.findViewById(R.id.btn_setup).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Enter and exit must pair; no branch returns early, so exit runs after the switch unless
		// a branch throws.
		NBSActionInstrumentation.onClickEventEnter(v, this);
		Intent intent=IIntent.getInstance();
		switch(v.getId()){
		case R.id.iv_icon:
			// Sends an empty message with what code 1 and no payload; the receiving handler
			// decides what it means.
			NavActivity.dragHandle.sendEmptyMessage(1);
			break;
		case R.id.btn_setup:
			intent.setClass(getActivity(), InterDeviceSetActivity.class);
			startActivity(intent);
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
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
		NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
				"com.norsavan.theme.sliding.fragment.AuthorityFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd("com.norsavan.theme.sliding.fragment.AuthorityFragment");
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance()
				.fragmentSessionStarted(getClass().getName(), "com.norsavan.theme.sliding.fragment.AuthorityFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.theme.sliding.fragment.AuthorityFragment");
	}

	@Override
	public void updateFragement(int type, String result) {
		
		
	}

	@Override
	public void onDestroyView() {
		// Clears the static field only while it still points to this view's icon, so destroying an
		// older instance's view does not wipe an icon a newer instance has set.
		if (view != null && iv_icon == view.findViewById(R.id.iv_icon)) {
			iv_icon = null;
		}
		super.onDestroyView();
	}
}
