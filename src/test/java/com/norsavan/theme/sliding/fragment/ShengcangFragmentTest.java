/*
 * Drives ShengcangFragment in a bare FragmentActivity against the server started by
 * StandInOnBaseUrl, searching flight 5101 to PEK and checking the listed passengers by name. Each
 * test first sets a signed-in CkiServiceSession on App, then fills the search fields, clicks the
 * search control and polls the main looper until the ListView's adapter has rows. Ticking rows and
 * pressing ImgBtNext_Input submits them, after which the list reloads without those passengers.
 * The server is stopped after every test.
 */
package com.norsavan.theme.sliding.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.StandInOnBaseUrl;
import com.norsavan.ui.ShengcangDetailActivity;
import com.tallevia.mcki.cki.client.CkiServiceSession;
import com.tallevia.model.output.SCOutBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

/**
 * The upgrade page (旅客升舱) in a plain host, since no menu reaches it, against the stand-in server:
 * the passengers of today's MU5101 SHA-PEK in the ticked cabins (stubs/server/data.json tickets).
 */
@RunWith(RobolectricTestRunner.class)
public class ShengcangFragmentTest {

	/**
	 * All three are rebuilt in setUp for each test: page is the fragment's root view and rows its
	 * my_listview, which every helper reads.
	 */
	private FragmentActivity host;
	private View page;
	private ListView rows;

	@Before
	public void setUp() throws Exception {
		StandInOnBaseUrl.start();
		App app = (App) RuntimeEnvironment.getApplication();
		// The session is set before the fragment is added, since commitNow runs the fragment's
		// creation right away within setUp.
		app.session = CkiServiceSession.getInstance(app.getServerURL(), true);
		app.session.mockUser("SHA,XIY", "MU,KN");
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ShengcangFragment fragment = new ShengcangFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		page = fragment.getView();
		rows = (ListView) page.findViewById(R.id.my_listview);
	}

	@After
	public void tearDown() {
		// Stopping the server after each test lets the next setUp start it afresh.
		StandInServer.stop();
	}

	/** Idles the main looper, letting its clock run, until done says so. */
	static void idleUntil(Callable<Boolean> done) throws Exception {
		// Each of up to 400 rounds advances the looper clock by 50 ms and then sleeps 25 ms of
		// real time so other threads can answer, so the wait gives up after 20 s of looper time
		// and at least 10 s of real sleep.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
			if (done.call()) {
				return;
			}
			Thread.sleep(25);
		}
		fail("no answer");
	}

	private List<String> names() {
		List<String> names = new ArrayList<String>();
		// Rows are read in adapter order, and List.toString renders them as "[A, B]" for the
		// assertions.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			names.add(((SCOutBean) rows.getAdapter().getItem(i)).lstname);
		}
		return names;
	}

	/** Y is ticked to begin with */
	private void search(boolean alsoJ) throws Exception {
		((EditText) page.findViewById(R.id.flightNo)).setText("5101");
		((EditText) page.findViewById(R.id.desEng)).setText("PEK");
		((CheckBox) page.findViewById(R.id.sub_j)).setChecked(alsoJ);
		// The wait ends only once the adapter holds at least one row, so a search that lists
		// nobody fails through idleUntil.
		page.findViewById(R.id.btn_setup_textview).performClick();
		idleUntil(() -> rows.getAdapter().getCount() > 0);
	}

	private void tick(int position) {
		// getView with a null convertView inflates a new row, and clicking its sure_shengcang view
		// runs whatever listener the adapter attached to that position.
		rows.getAdapter().getView(position, null, rows).findViewById(R.id.sure_shengcang).performClick();
	}

	@Test
	public void upgradesTheTickedPassengersAndListsTheRest() throws Exception {
		search(true);
		// the gold card holder first, then by boarding number, those not checked in last
		assertEquals("[LI/SI, WANG/WU, HE/LING, ZHANG/SAN, ZHAO/LIU, CHEN/QI, WU/FANG]", names().toString());

		tick(0);
		tick(1);
		// The ticks are idled through before the next button and the chosen count are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, page.findViewById(R.id.ImgBtNext_Input).getVisibility());
		assertEquals("( 2 )", ((TextView) page.findViewById(R.id.choice_num)).getText().toString());
		page.findViewById(R.id.ImgBtNext_Input).performClick();

		// Seven rows less the two ticked leaves five, so the list has reloaded once it holds five.
		idleUntil(() -> rows.getAdapter().getCount() == 5);
		assertEquals("[HE/LING, ZHANG/SAN, ZHAO/LIU, CHEN/QI, WU/FANG]", names().toString());
		assertEquals(View.GONE, page.findViewById(R.id.ImgBtNext_Input).getVisibility());
	}

	@Test
	public void aRefreshDropsTheEarlierTicks() throws Exception {
		search(true);
		tick(0);
		// 刷新, then only WANG/WU is ticked
		search(true);
		tick(1);
		page.findViewById(R.id.ImgBtNext_Input).performClick();

		// Seven rows less WANG/WU alone gives six; LI/SI, ticked before the second search, is
		// still listed.
		idleUntil(() -> rows.getAdapter().getCount() == 6);
		assertEquals("[LI/SI, HE/LING, ZHANG/SAN, ZHAO/LIU, CHEN/QI, WU/FANG]", names().toString());
	}

	@Test
	public void onlyCheckedInPassengersOfTheTickedCabinAndTheirDetail() throws Exception {
		// 已值机
		((Spinner) page.findViewById(R.id.is_checking)).setSelection(1);
		// Idling lets the spinner's new selection reach its listener before the search runs.
		shadowOf(Looper.getMainLooper()).idle();
		// With sub_j unticked only the Y cabin, ticked from the start, is searched.
		search(false);
		assertEquals("[WANG/WU, HE/LING]", names().toString());

		rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_ll).performClick();
		// The row click starts the detail screen; its intent is then built into a real activity to
		// check the title and the masked number.
		Intent detail = shadowOf(host).getNextStartedActivity();
		assertEquals(ShengcangDetailActivity.class.getName(), detail.getComponent().getClassName());
		ShengcangDetailActivity shown = Robolectric.buildActivity(ShengcangDetailActivity.class, detail).setup().get();
		assertEquals("王五", shown.getTitle().toString());
		assertEquals("3101**********3456", ((TextView) shown.findViewById(R.id.idcardum)).getText().toString());
	}
}
