/*
 * Base for tests that need network replies: before each test it starts a local TranslateServer,
 * points GoogleTranslate's page URL at it, makes each AsyncTask run its work on the starting
 * thread, and saves "en" as the direction. After each test it stops the server and puts the URL
 * back.
 */
package com.calvevik.dicthien;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cylafen.common.GoogleTranslate;
import com.jayqqaa12.abase.kit.ConfigKit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.TranslateServer;

/** Runs the app against the translate stand-in, with the app's tasks run as they are started. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

	/**
	 * The static field outlives each test, so its template is kept to restore it in stopServer.
	 */
	static final String TEMPLATE = GoogleTranslate.GT_PAGE_2014;

	TranslateServer server;

	@Before
	public void startServer() throws Exception {
		server = new TranslateServer();
		GoogleTranslate.GT_PAGE_2014 = server.url(TEMPLATE);
		// Background work now runs inline on the starting thread; results posted to the main
		// looper still need an idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ConfigKit.setValue(App.K_LANG, "en");
	}

	@After
	public void stopServer() {
		server.stop();
		GoogleTranslate.GT_PAGE_2014 = TEMPLATE;
	}

	/** Opens the result screen with the given input, as MainActivity.query() does. */
	static TransResultActivity_ resultScreen(String input) {
		Robolectric.setupActivity(MainActivity_.class);
		Intent intent = new Intent(Intent.ACTION_VIEW).setClassName("com.calvevik.dicthien", TransResultActivity_.class.getName());
		TransResultActivity_ result = Robolectric.buildActivity(TransResultActivity_.class, intent.putExtra("input", input)).setup().get();
		// Runs the posted translation result so the returned screen already shows it.
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}
}
