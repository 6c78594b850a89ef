/*
 * Base activity that subclasses extend for a shared navigation bar, a reusable progress dialog and
 * instrumented listener callbacks. setupNavigationBar must run before setTitle or
 * getNavigationBar, because both use mNavigationBar, and addBackBtn attaches its button only when
 * the bar is already set. The click and item-selection handlers do nothing except bracket the
 * event with the NBS enter and exit calls.
 */
package com.norsavan.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavan.R;
import com.norsavan.attr.NavigationBar;
import com.norsavan.attr.dialog.ProgressDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class BaseActivity extends Activity implements View.OnClickListener,
		NavigationBar.IProvideNavigationBar, AdapterView.OnItemSelectedListener {
	protected NavigationBar mNavigationBar;
	private ProgressDialog mProgressdlg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	protected void showProDialog(String title, String msg) {
		// The dialog is built once and cannot be cancelled by the user. Later calls only change
		// its title and message.
		if (mProgressdlg == null) {
			mProgressdlg = new ProgressDialog(this);
			mProgressdlg.setCancelable(false);
		}
		mProgressdlg.setTitle(title);
		mProgressdlg.setMessage(msg);	
		// Any exception thrown by show is caught and ignored, so the dialog may not appear.
		try {
			mProgressdlg.show();
		}catch (Exception e) {
			
		}
	}
	protected void hidDialog() {
		if (mProgressdlg != null) {
			try {
				if(mProgressdlg!=null){
					mProgressdlg.dismiss();
				}
			}catch (Exception e) {
				
			}
		}
	}

	@Override
	public void setupNavigationBar(int resId) {
		// resId must name a NavigationBar in the current content view, otherwise this throws.
		mNavigationBar = (NavigationBar) findViewById(resId);
		if (mNavigationBar == null) {
			throw new RuntimeException(
					"R.id.navigation_bar_ex resouce not found!!");
		}
	}

	@Override
	public NavigationBar getNavigationBar() {
		if (mNavigationBar == null) {
			throw new RuntimeException(
					"you may have forgotten to call setupNavigationBar!!");
		}
		return this.mNavigationBar;
	}

	@Override
	public void setTitle(int titleId) {
		super.setTitle(titleId);
		// Resolves the text and passes it to the CharSequence overload, which also puts the title
		// in the navigation bar.
		String title = this.getResources().getString(titleId);
		this.setTitle(title);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// Each call inflates a new title view and sets it as the bar's middle view. mNavigationBar
		// must already be set.
		TextView titleView = (TextView) getLayoutInflater().inflate(
				R.layout.navigation_bar_title, null);
		titleView.setText(title);
		titleView.setTextColor(getResources().getColor(R.color.white));
		mNavigationBar.setMiddleView(titleView);
	}
	
	protected void addBackBtn(final View.OnClickListener listener){
		View backView = getLayoutInflater().inflate(R.layout.navigation_bar_btn, null);
		 LinearLayout linearLayout = (LinearLayout) backView.findViewById(R.id.title_left_btn);
		 linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// A supplied listener replaces the default behaviour, which finishes the activity
				// with a slide-right transition.
				if(listener != null) {
					listener.onClick(v);
				} else {
					BaseActivity.this.finish();
					BaseActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		// Without a navigation bar, the back view is built but never shown.
		if( mNavigationBar != null)
			 mNavigationBar.setLeftView(backView);
	}
	
	
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	


	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		NBSActionInstrumentation.onClickEventExit();
	}
	
	

	@Override
	public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
			int position, long id) {
		NBSActionInstrumentation.onItemSelectedEnter(selectedItemView, position, this);
		NBSActionInstrumentation.onItemSelectedExit();
	}


}
