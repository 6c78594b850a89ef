/*
 * Drives each modify screen end to end. change() opens the name or certificate activity through
 * its static start() from a plain caller and checks that the order bean arrives as the "orderBean"
 * extra. It then tries the clear icon, enters the value and confirms twice: first with the
 * screen's button, then with the button of the same id inside the popup. The test reads the intent
 * the screen launched and checks that it targets ModifySuccessActivity, with a title that matches
 * the kind of change.
 */
package com.norsavan.ui.huankai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.norsavan.R;
import com.norsavan.ui.huankai.model.PsrOrderBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The change-certificate and change-name screens, started through their start() as the order list
 * would, since nothing calls it: type the new value, confirm in the popup, on to the success screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyPsrTest {

	/** Starts the screen from a caller activity with an order, types value and confirms twice. */
	static Intent change(boolean name, String value) {
		// A plain Activity serves as the caller because start() needs a context to launch from;
		// Robolectric only records the launch.
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		PsrOrderBean order = new PsrOrderBean();
		if (name) {
			ModifyPsrNameActivity.start(caller, order);
		} else {
			ModifyPsrCertActivity.start(caller, order);
		}
		Intent started = shadowOf(caller).getNextStartedActivity();
		Class<? extends Activity> type = name ? ModifyPsrNameActivity.class : ModifyPsrCertActivity.class;
		// The screen is built from the recorded intent, so it gets exactly the extras that start()
		// put in.
		Activity screen = Robolectric.buildActivity(type, started).setup().get();
		assertTrue(started.getSerializableExtra("orderBean") instanceof PsrOrderBean);

		EditText input = (EditText) screen.findViewById(R.id.et_input);
		View clear = screen.findViewById(R.id.img_edit_clear);
		// The clear icon is hidden while the field is empty and appears once text is typed;
		// tapping it empties the field, and only then is the real value entered.
		assertEquals(View.GONE, clear.getVisibility());
		input.setText("typo");
		assertEquals(View.VISIBLE, clear.getVisibility());
		clear.performClick();
		assertEquals("", input.getText().toString());
		input.setText(value);

		screen.findViewById(R.id.bt_modify_confirm).performClick();
		// The screen button only opens the popup, so the popup is taken from the application
		// shadow and its own bt_modify_confirm commits the change.
		PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(confirm.isShowing());
		confirm.getContentView().findViewById(R.id.bt_modify_confirm).performClick();
		// Returns null if nothing was launched, so the callers' getComponent() would then fail.
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void changesTheCertificateAndTheName() {
		Intent done = change(false, "310101198001011234");
		assertEquals(ModifySuccessActivity.class.getName(), done.getComponent().getClassName());
		// false picks the certificate screen and true the name screen, and each sends its own
		// title.
		assertEquals("更改证件", done.getStringExtra("title"));

		done = change(true, "ZHANG/SANFENG");
		assertEquals(ModifySuccessActivity.class.getName(), done.getComponent().getClassName());
		assertEquals("更改姓名", done.getStringExtra("title"));
	}
}
