/*
 * Tests the main screen's direction spinner, its history list and the settings menu, using the
 * ADao database directly. Before each test the saved direction is set to "en"; tests seed
 * HistoryPair rows tagged "enhi" or "hien", open MainActivity, then check both the adapter's list
 * and the rows the database holds.
 */
package com.calvevik.dicthien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.cylafen.model.HistoryPair;
import com.jayqqaa12.abase.core.ADao;
import com.jayqqaa12.abase.core.ADao_;
import com.jayqqaa12.abase.kit.ConfigKit;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowProcess;

/** Jobs 2, 4 and 5: direction, history and the settings menu. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	/**
	 * Same database the activities read and write, so seeded rows appear on screen and deletions
	 * on screen show up here.
	 */
	ADao db;

	@Before
	public void saveDirection() {
		// A saved "en" makes each test start on English to Hindi, spinner position 1.
		ConfigKit.setValue(App.K_LANG, "en");
		db = ADao_.getInstance_(RuntimeEnvironment.getApplication());
	}

	void seed(String langType, String... words) {
		for (String word : words) {
			// The translation is the word with "-t" appended; each save gets the next larger _id.
			db.save(new HistoryPair(word, word + "-t", langType));
		}
	}

	List<HistoryPair> stored(String langType) {
		// orderBy with false sorts by ascending _id, so the oldest row of that direction comes
		// first.
		return db.findAll(Selector.from(HistoryPair.class).where("lang_type", "=", langType).orderBy("_id", false));
	}

	@Test
	public void pickedDirectionIsSavedListedAndRestored() {
		seed("hien", "पानी");
		seed("enhi", "water", "book");
		ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
		MainActivity_ main = controller.get();
		// The adapter lists only the current direction's rows, newest first, so "book", saved
		// after "water", is at position 0.
		assertEquals("book", main.mHistoryAdapter.list.get(0).orign);

		// Position 0 is Hindi to English: selecting it saves "hi" and reloads the list with the
		// single "hien" row.
		main.mTransSpinner.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("hi", App.currentLang);
		assertEquals("hi", ConfigKit.getString(App.K_LANG, null));
		assertEquals(1, main.mHistoryAdapter.getCount());
		assertEquals("पानी", main.mHistoryAdapter.list.get(0).orign);

		// A fresh main activity reads the saved "hi" and opens on position 0.
		assertEquals(0, Robolectric.setupActivity(MainActivity_.class).mTransSpinner.getSelectedItemPosition());
		ConfigKit.setValue(App.K_LANG, "en");
		// Pause and resume re-read the saved direction, so the running screen returns to English
		// and its two rows.
		controller.pause().resume();
		assertEquals(1, main.mTransSpinner.getSelectedItemPosition());
		assertEquals(2, main.mHistoryAdapter.getCount());
	}

	@Test
	public void settingsMenuClearsHistoryAndExits() {
		seed("enhi", "water", "book");
		MainActivity_ main = Robolectric.setupActivity(MainActivity_.class);
		main.mSettingButton.performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// The click listener is called directly with the menu's items instead of through the
		// popup's views.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_clear_history));
		assertTrue(db.findAll(Selector.from(HistoryPair.class)).isEmpty());
		assertEquals(0, main.mHistoryAdapter.getCount());

		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_exit));
		assertTrue(main.isFinishing());
		// Exit both finishes the activity and kills the process, which ShadowProcess records.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void startTrimsCurrentDirectionToNewestAndCutsLongRows() {
		// Seeds 26 "enhi" rows in all: word1 to word25, then the long sentence as the newest.
		for (int i = 1; i <= 25; i++) {
			seed("enhi", "word" + i);
		}
		seed("enhi", "a sentence longer than twenty-three characters");
		seed("hien", "क", "ख", "ग");
		MainActivity_ main = Robolectric.setupActivity(MainActivity_.class);
		List<HistoryPair> kept = stored("enhi");
		// Starting keeps only the LIMIT newest rows of the current direction; with word7 as the
		// oldest kept, 20 rows remain (the sentence and word25 down to word7) after 6 are removed.
		assertEquals(BaseActivity.LIMIT, kept.size());
		assertEquals("word7", kept.get(0).orign);
		// Rows of the other direction are not trimmed.
		assertEquals(3, stored("hien").size());

		TextView row = (TextView) main.mHistoryAdapter.getView(0, null, null).findViewById(R.id.history_item_text);
		// Row 0 is the newest entry, the long sentence, which the row shows shortened with "...".
		assertEquals("a sentence longer than...", row.getText().toString());
	}

	@Test
	public void adapterDeletesExactlyTheGivenEntries() {
		seed("enhi", "a", "b", "c");
		MainActivity_ main = Robolectric.setupActivity(MainActivity_.class);
		BaseActivity.HistoryAdapter adapter = main.mHistoryAdapter;
		// The list is c, b, a; deleting position 2 first removes "a" and leaves position 0 still
		// pointing at "c", so only "b" remains.
		adapter.delete(2);
		adapter.delete(0);
		assertEquals(1, adapter.getCount());
		assertEquals("b", adapter.list.get(0).orign);
		assertEquals("b", stored("enhi").get(0).orign);
		assertEquals(1, stored("enhi").size());

		seed("enhi", "d", "e");
		// Reloads the list so the newly saved "d" and "e" are included before every listed entry
		// is deleted.
		main.initHistoryList();
		main.mHistoryAdapter.deleteItems(new ArrayList<HistoryPair>(main.mHistoryAdapter.list));
		assertTrue(stored("enhi").isEmpty());
	}
}
