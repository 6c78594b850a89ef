/*
 * Adds two fragments that call no server, each to its own bare FragmentActivity, and checks their
 * title text, a hidden btn_setup and the six-entry grid of the passenger centre.
 */
package com.norsavan.theme.sliding.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.norsavan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The pages no menu lists that call no server, each in a plain host: authority management and the
 * passenger centre with its service grid.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlistedPagesTest {

	/**
	 * commitNow attaches the fragment at once, so getView already returns its inflated root here.
	 */
	static View show(Fragment page) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		return page.getView();
	}

	@Test
	public void authorityAndPassengerCentrePagesShow() {
		View authority = show(new AuthorityFragment());
		assertEquals("权限管理", ((TextView) authority.findViewById(R.id.navigation_title)).getText().toString());
		assertEquals(View.GONE, authority.findViewById(R.id.btn_setup).getVisibility());

		View centre = show(new UserInfoFragment());
		assertEquals("旅客中心", ((TextView) centre.findViewById(R.id.navigation_title)).getText().toString());
		GridView grid = (GridView) centre.findViewById(R.id.gridview);
		// The grid's adapter is read directly, so the count and items hold even without laying the
		// grid out.
		assertEquals(6, grid.getAdapter().getCount());
		// Position 2 is the third grid entry; the adapter's items are its label strings.
		assertEquals("候补", grid.getAdapter().getItem(2));
	}
}
