package com.norsavan.ui.bag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.norsavan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The bag screens, started directly since no menu reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class BagScreensTest {

	@Test
	public void bagDealTakesAContainerFromTheHistoryAndLocksItOnSearch() {
		BagDealActivity screen = Robolectric.buildActivity(BagDealActivity.class).setup().get();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(notice).getMessage().toString().startsWith("该页面只做静态风格展示"));
		notice.dismiss();

		EditText container = (EditText) screen.findViewById(R.id.container_edit);
		screen.findViewById(R.id.bag_search).performClick();
		assertEquals("请输入容器", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.bag_container).performClick();
		Dialog history = ShadowDialog.getLatestDialog();
		ListView items = (ListView) history.findViewById(R.id.my_listview);
		assertEquals(5, items.getAdapter().getCount());
		items.performItemClick(null, 1, 1);
		assertEquals("item2", container.getText().toString());
		assertFalse(history.isShowing());

		screen.findViewById(R.id.bag_search).performClick();
		assertEquals("该按钮模拟扫描完成", ShadowToast.getTextOfLatestToast());
		assertFalse(container.isEnabled());

		screen.findViewById(R.id.bag_bgn2).performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.bag_item1).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.bag_item2).getVisibility());
	}

	@Test
	public void uploadListShowsItsRows() {
		UpingActivity screen = Robolectric.buildActivity(UpingActivity.class).setup().get();
		assertEquals("上传中", screen.getTitle().toString());
		assertEquals(10, ((ListView) screen.findViewById(R.id.my_listview)).getAdapter().getCount());
	}
}
