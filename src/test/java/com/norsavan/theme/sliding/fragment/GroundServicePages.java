package com.norsavan.theme.sliding.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.norsavan.App;
import com.norsavan.theme.sliding.NavActivity;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/**
 * Opens a menu page the way the app does (the start page saved in the settings) and waits for the
 * stand-in server's answers, which loopj delivers on the main looper.
 */
class GroundServicePages {

	static NavActivity open(int position) {
		App.getInstance().getPreUtils().mcki_top.setValue(position);
		return Robolectric.buildActivity(NavActivity.class).setup().get();
	}

	static <T extends Fragment> T page(NavActivity nav, Class<T> type) {
		for (Fragment f : nav.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("page not shown: " + type.getSimpleName());
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
