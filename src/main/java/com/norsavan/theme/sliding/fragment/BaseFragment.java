/*
 * Base for the sliding fragments that supplies a lazily created progress dialog and wraps each
 * lifecycle callback in NBS tracing calls. Subclasses call showProDialog and hidDialog as needed,
 * and the dialog lives until onDestroy, which closes it and drops the reference.
 * AuthorityFragment's lifecycle overrides call super, so both layers of NBS calls run for it,
 * nested. Its onCreateView does not call super, so the one here is skipped for it.
 */
package com.norsavan.theme.sliding.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norsavan.attr.dialog.ProgressDialog;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class BaseFragment extends Fragment{
	public NBSTraceUnit _nbs_trace;
	/**
	 * Holds the activity context from the first showProDialog call; it is null before that and
	 * again after onDestroy.
	 */
	private ProgressDialog mProgressdlg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
				"com.norsavan.theme.sliding.fragment.BaseFragment", container);
		// Returns whatever the support Fragment gives, so a subclass that needs a layout must
		// override this.
		View view=super.onCreateView(inflater, container, savedInstanceState);
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.theme.sliding.fragment.BaseFragment");
		return view;
	}

	/**
	 * One dialog per fragment, created on first use and reused. It is not cancelable, so only
	 * hidDialog closes it, or onDestroy.
	 */
	protected void showProDialog(String tittle,String text) {
		if(null==mProgressdlg){
			mProgressdlg=new ProgressDialog(getActivity());
			mProgressdlg.setCancelable(false);
		}
		// Title and message are set on every call, so a reused dialog shows the new text.
		mProgressdlg.setTitle(tittle);
		mProgressdlg.setMessage(text);
		mProgressdlg.show();
	}
	protected void hidDialog(){
		// Does nothing if no dialog was ever shown; the instance is kept for reuse rather than
		// released.
		if(null!=mProgressdlg){
			mProgressdlg.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		if(null!=mProgressdlg){
			if(mProgressdlg.isShowing()){
				mProgressdlg.dismiss();
			}
			// Dropping the reference releases the old activity context, and a later showProDialog
			// builds a fresh dialog.
			mProgressdlg=null;
		}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate, so the work inside it is counted.
		NBSTraceEngine.startTracingInFragment(getClass().getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
	}

	@Override
	public void onPause() {
		// isVisible tells the session whether the fragment was on screen when it paused.
		NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
		super.onPause();
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
				"com.norsavan.theme.sliding.fragment.BaseFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd("com.norsavan.theme.sliding.fragment.BaseFragment");
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance()
				.fragmentSessionStarted(getClass().getName(), "com.norsavan.theme.sliding.fragment.BaseFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.theme.sliding.fragment.BaseFragment");
	}
}
