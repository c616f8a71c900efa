/*
 * Tests the result screen's copy, share, speak, clear and back actions, and the back key on the
 * main screen, against the local translate server started by StandInTest. Each test opens the
 * result screen through resultScreen, clicks a view, and where the action posts work it idles the
 * main looper before checking toasts, started intents, the clipboard or the media player's shadow
 * state.
 */
package com.calvevik.dicthien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.cylafen.common.GoogleTranslate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Jobs 6 and 7: the result screen's actions and the main screen's back key. */
public class ActionsTest extends StandInTest {

	@Test
	public void copyPutsTranslationOnClipboard() {
		// resultScreen has already idled the looper, so the translation of "water" is on screen
		// before any action is clicked.
		TransResultActivity_ result = resultScreen("water");
		result.mTransResultCopy.performClick();
		// Copy goes through the system clipboard service, so the test reads it back from there
		// rather than from the activity.
		ClipboardManager clipboard = (ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("पानी", clipboard.getText().toString());
		assertEquals("Copied", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareOffersTranslationOrSaysThereIsNothing() {
		TransResultActivity_ result = resultScreen("water");
		result.mTransResultShare.performClick();
		// Share starts a chooser that wraps the real ACTION_SEND intent, which the test unwraps
		// from EXTRA_INTENT.
		Intent chooser = shadowOf(result).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("पानी", send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

		// With a null input there is no translation, so share starts no activity and shows a toast
		// instead.
		TransResultActivity_ empty = resultScreen(null);
		empty.mTransResultShare.performClick();
		assertNull(shadowOf(empty).getNextStartedActivity());
		assertEquals("Nothing to share", ShadowToast.getTextOfLatestToast());
		// A query from the keyboard on the screen opened without input can be shared too.
		empty.mTransResultEdit.setText("water");
		empty.mTransResultEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The search action's translation is posted to the main looper, so it must run before
		// share has text to offer.
		shadowOf(Looper.getMainLooper()).idle();
		empty.mTransResultShare.performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(empty).getNextStartedActivity().getAction());
	}

	@Test
	public void speakPlaysTheTtsUrlOrSaysItCannot() throws Exception {
		TransResultActivity_ result = resultScreen("big house");
		// The expected sources are formatted from the same GOOGLE_TTS_URL template the app uses,
		// with the spoken text form-encoded, so "big house" appears as "big+house".
		DataSource input = DataSource.toDataSource(String.format(GoogleTranslate.GOOGLE_TTS_URL, "en", "big+house"));
		DataSource translation = DataSource.toDataSource(
				String.format(GoogleTranslate.GOOGLE_TTS_URL, "hi", "%E0%A4%AC%E0%A4%A1%E0%A4%BC%E0%A4%BE+%E0%A4%98%E0%A4%B0"));
		// ShadowMediaPlayer plays only sources registered with addMediaInfo; here each lasts 1000
		// ms with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(input, new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.addMediaInfo(translation, new ShadowMediaPlayer.MediaInfo(1000, 0));
		result.mTransInputVoice.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Kept so the test can check that starting the second sound released this first player.
		MediaPlayer first = result.mediaPlayer;
		assertEquals(input, shadowOf(result.mediaPlayer).getDataSource());
		assertTrue(result.mediaPlayer.isPlaying());
		result.mTransResultVoice.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(translation, shadowOf(result.mediaPlayer).getDataSource());
		assertTrue(result.mediaPlayer.isPlaying());
		// END is the shadow's state after release(), so playing the translation released the
		// earlier player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertNull(ShadowToast.getLatestToast());
		assertEquals(View.GONE, result.progressBarTrans.getVisibility());

		// No media info is registered for the "house" source, so the shadow player cannot play it
		// and the app reports "Sound error".
		result.mTransResultEdit.setText("house");
		result.mTransInputVoice.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Sound error", ShadowToast.getTextOfLatestToast());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(result.mediaPlayer).getState());
		assertEquals(View.GONE, result.progressBarTrans.getVisibility());
	}

	@Test
	public void clearEmptiesInputAndBackFinishes() {
		TransResultActivity_ result = resultScreen("water");
		assertEquals(View.VISIBLE, result.mClearButton.getVisibility());
		// Clearing empties the edit box and also hides the clear button, which was shown while
		// text was present.
		result.mClearButton.performClick();
		assertEquals("", result.mTransResultEdit.getText().toString());
		assertEquals(View.GONE, result.mClearButton.getVisibility());
		result.mBack.performClick();
		assertTrue(result.isFinishing());
	}

	@Test
	public void backKeyOnMainScreenFinishesWithoutAd() {
		MainActivity_ main = Robolectric.setupActivity(MainActivity_.class);
		// The interstitial ad stub never reports a loaded ad, so the back key finishes the
		// activity at once.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}
}
