/*
 * Checks that Robolectric starts the App application and that the main screen then opens with two
 * direction choices, English selected when "en" is saved, and the history list bound to the
 * activity's adapter.
 */
package com.calvevik.dicthien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.Spinner;

import com.jayqqaa12.abase.kit.ConfigKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the app starts as Android starts it, App first, then the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void mainScreenOpensWithDirectionsAndHistory() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof App);
		ConfigKit.setValue(App.K_LANG, "en");

		MainActivity_ activity = Robolectric.setupActivity(MainActivity_.class);

		Spinner spinner = (Spinner) activity.findViewById(R.id.trans_spinner);
		// Two directions, Hindi to English first, so the saved "en" selects position 1.
		assertEquals(2, spinner.getCount());
		assertEquals("Hindi → English", spinner.getItemAtPosition(0));
		assertEquals(1, spinner.getSelectedItemPosition());
		assertEquals("en", App.currentLang);
		ListView history = (ListView) activity.findViewById(R.id.drop_down_history_list);
		assertSame(activity.mHistoryAdapter, history.getAdapter());
	}
}
