/*
 * Tests translation from the main screen through to the result screen against the local translate
 * server, plus direct calls on GoogleTranslate and its response parser. Screen tests idle the main
 * looper so the inline task's result is shown, then check the result views and the HistoryPair
 * rows saved to the database.
 */
package com.calvevik.dicthien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.cylafen.common.GoogleTranslate;
import com.cylafen.common.ITranslate;
import com.cylafen.model.HistoryPair;
import com.cylafen.model.TranslateResult;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 3 (and job 8 under it): main screen to result screen, against the translate stand-in. */
public class TranslateTest extends StandInTest {

	@Test
	public void goShowsTranslationOfTrimmedInputAndStoresIt() {
		MainActivity_ main = Robolectric.setupActivity(MainActivity_.class);
		// Surrounding spaces are trimmed before the text goes into the intent's "input" extra.
		main.mAutoText.setText("  big house ");
		main.mGoButton.performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("big house", intent.getStringExtra("input"));

		// Builds the result screen from the very intent the main screen started, as Android would.
		TransResultActivity_ result = Robolectric.buildActivity(TransResultActivity_.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("बड़ा घर", result.mTransResultText.getText().toString());
		// Phonetic, dictionary, definitions and examples all come from the server's reply for "big
		// house".
		assertEquals("bada ghar", result.mTransResultPhonetic.getText().toString());
		assertTrue(result.mTransResultMore.getText().toString().contains("adjective"));
		assertTrue(result.mTvDefinitions.getText().toString().contains("large in size"));
		assertTrue(result.mTvExamples.getText().toString().contains("They live in a big city."));

		result.mTransResultEdit.setText("water");
		// The result screen's own Go button translates the edited text and saves a second history
		// row.
		result.mGoButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("पानी", result.mTransResultText.getText().toString());
		// Ascending _id, so the first translation, "big house", comes first.
		List<HistoryPair> history = result.db.findAll(Selector.from(HistoryPair.class).orderBy("_id", false));
		assertEquals(2, history.size());
		assertEquals("big house", history.get(0).orign);
		assertEquals("पानी", history.get(1).trans);
		// "enhi" tags rows saved while the direction is English to Hindi.
		assertEquals("enhi", history.get(1).lang_type);
	}

	@Test
	public void historyStoresOncePerDirectionAndTapTranslatesAgain() {
		TransResultActivity_ result = resultScreen("water");
		// Translating "water" a second time adds no row, so only "water" and "book" are kept,
		// newest first.
		resultScreen("water");
		result = resultScreen("book");
		List<HistoryPair> history = result.mHistoryAdapter.list;
		assertEquals(2, history.size());
		assertEquals("book", history.get(0).orign);

		// Position 1 is "water"; tapping it translates again without adding a history row.
		result.mHistoryList.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("पानी", result.mTransResultText.getText().toString());
		assertEquals(2, result.db.findAll(Selector.from(HistoryPair.class)).size());
	}

	@Test
	public void blankInputOnResultScreenAsksForText() {
		TransResultActivity_ result = resultScreen(null);
		result.mTransResultEdit.setText("   ");
		// Text made only of spaces counts as blank and gives the prompt toast.
		result.mTransResultEdit.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertEquals("Please input text", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedRequestLeavesTheScreenStanding() {
		// With the server stopped the request fails: the screen keeps the input, shows no result,
		// hides the progress bar and saves nothing.
		server.stop();
		TransResultActivity_ result = resultScreen("water");
		assertEquals("Translation failed", ShadowToast.getTextOfLatestToast());
		assertEquals("water", result.mTransResultEdit.getText().toString());
		assertEquals("", result.mTransResultText.getText().toString());
		assertEquals(View.GONE, result.progressBarTrans.getVisibility());
		assertTrue(result.db.findAll(Selector.from(HistoryPair.class)).isEmpty());
	}

	@Test
	public void translateCallsReturnRawResponseOrNull() throws Exception {
		ITranslate translator = new GoogleTranslate();
		// The raw JSON reply comes back unparsed.
		assertTrue(translator.translate("पानी", "hi", "en").startsWith("[[[\"water\",\"पानी\"]"));
		// The five-argument overload also returns the raw reply.
		assertTrue(new GoogleTranslate().translate("book", "en", "hi", "en", null).contains("किताब"));
		// An empty source gives null, while a failed request further down gives an empty string.
		assertNull(translator.translate("", "en", "hi"));
		server.stop();
		assertEquals("", translator.translate("book", "en", "hi"));
	}

	@Test
	public void parsingKeepsWhatTheResponseHolds() {
		// No definitions at index 12: the examples after it are skipped too.
		TranslateResult result = GoogleTranslate.convertJsonStringToTranslateResultV3(
				"[[[\"water\",\"पानी\"]],[[\"noun\",[\"water\"],[[\"water\"]],\"पानी\"],[\"verb\",[\"x\"],[[\"x\"]]]]]");
		// Index 0 holds the pair of translation and source text.
		assertEquals("water", result.trans);
		assertEquals("पानी", result.orign);
		// This reply carries no phonetic, so the field stays null.
		assertNull(result.phonetic);
		// The entry shorter than four elements keeps empty terms.
		assertEquals("<strong>noun</strong><br />water<br /><strong>verb</strong><br /><br />", result.dictToString());
		assertEquals("", result.definitions);
		assertEquals("", result.sentences);
	}
}
