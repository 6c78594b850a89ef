package com.norsavan.theme.sliding.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.theme.sliding.NavActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanFragmentTest {

	@Test
	public void explore() throws Exception {
		long t0 = System.currentTimeMillis();
		App.getInstance().getPreUtils().is_check_bluetooth.setValue(false);
		NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
		System.out.println("nav up " + (System.currentTimeMillis() - t0));
		nav.findViewById(R.id.get_info).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) nav.findViewById(R.id.pager);
		System.out.println("page " + pager.getCurrentItem() + " " + (System.currentTimeMillis() - t0));
		View page = pager.findViewWithTag(null);
		ListView lv = (ListView) nav.findViewById(R.id.add_flight_listview);
		System.out.println("list " + lv);
	}
}
