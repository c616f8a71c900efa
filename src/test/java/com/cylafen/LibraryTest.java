/*
 * Tests the library's public calls as an outside caller makes them: ExampleService fetching
 * example sentences and their translations from the local server, its UTF-8 check, WordService
 * over a caller-written IDBHelper, the text parsers, the clipboard helper and the example-sentence
 * adapter. Static URL fields swapped to the server are restored in a finally block, so later tests
 * see the originals even when an assertion fails.
 */
package com.cylafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.calvevik.dicthien.R;
import com.cylafen.common.CommonFunction;
import com.cylafen.common.IDBHelper;
import com.cylafen.common.MyClipboardManager;
import com.cylafen.common.WordParser;
import com.cylafen.holder.ExampleSentenceAdapter;
import com.cylafen.model.ExampleSentence;
import com.cylafen.model.ExampleService;
import com.cylafen.model.IModelParser;
import com.cylafen.model.WordModel;
import com.cylafen.model.WordService;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.TranslateServer;

/** Jobs 9 to 12: the library's calls, made as a caller makes them. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	/**
	 * Robolectric's application context, used for databases, the clipboard and inflating rows.
	 */
	final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void examplesComeWithTheirTranslations() throws Exception {
		TranslateServer server = new TranslateServer();
		String examples = ExampleService.EXAMPLE_API_URL;
		String translations = ExampleService.EXAMPLE_TO_API_URL;
		// Both URLs are static, so they point at the server only inside the try block.
		ExampleService.EXAMPLE_API_URL = server.url(examples);
		ExampleService.EXAMPLE_TO_API_URL = server.url(translations);
		try {
			// Two examples come back, each paired with its translation, with the bold marks on the
			// matched words kept.
			List<ExampleSentence> found = new ExampleService().getExampleAPI("big water", "en", "hi", null);
			assertEquals(2, found.size());
			assertEquals("They live in a <b>big</b> city.", found.get(0).sentence);
			assertEquals("They live in a <b>बड़ा</b> city.", found.get(0).translate);
			assertEquals("She drank a glass of <b>पानी</b>.", found.get(1).translate);
		} finally {
			server.stop();
			ExampleService.EXAMPLE_API_URL = examples;
			ExampleService.EXAMPLE_TO_API_URL = translations;
		}
	}

	@Test
	public void validUtf8IncludesDevanagariAndFourByteCharacters() {
		ExampleService service = new ExampleService();
		byte[] hindi = "पानी".getBytes(StandardCharsets.UTF_8);
		assertTrue(service.isValidUtf8("water".getBytes(StandardCharsets.UTF_8)));
		assertTrue(service.isValidUtf8(hindi));
		// A surrogate pair encodes to a four-byte UTF-8 sequence, which must pass.
		assertTrue(service.isValidUtf8("\uD83D\uDE00".getBytes(StandardCharsets.UTF_8)));
		// A lone continuation byte cannot start a character.
		assertFalse(service.isValidUtf8(new byte[] { (byte) 0x80 }));
		// The first two bytes of a three-byte Devanagari character form a cut-off sequence.
		assertFalse(service.isValidUtf8(Arrays.copyOf(hindi, 2)));
	}

	/** A caller's database helper, as in README. */
	static class WordDb implements IDBHelper {
		final Context context;
		/**
		 * Null until openDatabase; close() closes it again.
		 */
		SQLiteDatabase db;

		WordDb(Context context) {
			this.context = context;
		}

		public void openDatabase() {
			// Opens, or creates, words.db in the app's private database folder.
			db = context.openOrCreateDatabase("words.db", Context.MODE_PRIVATE, null);
		}

		public Cursor rawQuery(String sql) {
			return db.rawQuery(sql, null);
		}

		public void execute(String sql) {
			db.execSQL(sql);
		}

		public void close() {
			db.close();
		}
	}

	@Test
	public void wordServiceFindsAndMarksFavourites() {
		WordDb db = new WordDb(context);
		db.openDatabase();
		db.execute("CREATE TABLE words (_id INTEGER PRIMARY KEY, lang_from TEXT, lang_to TEXT, fav INTEGER DEFAULT 0)");
		// The doubled quote is SQL's escape for the apostrophe in "it's"; the first row's lang_to
		// mixes a font-tagged synonym with the meaning for the parser to split.
		db.execute("INSERT INTO words (lang_from, lang_to) VALUES ('water', '<font color=\"blue\">jal</font>पानी'), ('watch', 'घड़ी'), ('it''s', 'यह है')");
		// Closed here; WordService opens the database through the helper itself, and the check
		// after the search shows it closed again.
		db.close();
		// The parser maps a raw lang_to value to the shown meaning or the synonym through
		// WordModel.parseLangTo.
		WordService words = new WordService(context, "words", db, new IModelParser() {
			public String parse(String langTo) {
				WordModel model = new WordModel();
				model.parseLangTo(langTo);
				return model.langTo;
			}

			public String parseSynonym(String langTo) {
				WordModel model = new WordModel();
				model.parseLangTo(langTo);
				return model.synonym;
			}
		});

		// "wa" matches "water" and "watch" but not "it's".
		assertEquals(2, words.search("wa").size());
		assertFalse(db.db.isOpen());
		// Lookup ignores case here: "WATER" finds the "water" row.
		WordModel water = words.getByWord("WATER").get(0);
		assertEquals("पानी", water.langTo);
		assertEquals("jal", water.synonym);
		// The word with an apostrophe is still found.
		assertEquals("यह है", words.getByWord("it's").get(0).langTo);
		assertEquals("watch", words.getById(2).langFrom);
		assertEquals(3, words.getAll().size());

		// addToFav marks the row, getByIdWithFav reads it back as IS_FAV, and removeFromFav clears
		// it so getFav is empty.
		words.addToFav(water.id);
		assertEquals(WordService.IS_FAV, words.getByIdWithFav(water.id).fav);
		assertEquals("water", words.getFav().get(0).langFrom);
		words.removeFromFav(water.id);
		assertTrue(words.getFav().isEmpty());
	}

	@Test
	public void parsersMarkCutAndClassifyText() {
		// In this example the full-width slash becomes <br />, the second argument's text is
		// wrapped in strong, the two characters backslash and n become <br />, and $ another <br
		// />.
		assertEquals("water<br /><strong>पानी</strong><br /><br />jal", WordParser.parseString("water／पानी\\n$jal", "पानी"));
		String text = "123456789012345678901234567890";
		// Thirty characters are within the limit, so the same instance comes back.
		assertSame(text, WordParser.subChineseString(text));
		// Thirty-one characters are cut back to the first thirty, with "..." added.
		assertEquals(text + "...", WordParser.subChineseString(text + "x"));
		assertTrue(CommonFunction.charIsLetter("water"));
		assertFalse(CommonFunction.charIsLetter("water1"));
		// Only digits count; the dot in "1.5" fails it.
		assertTrue(CommonFunction.charIsNumber("2026"));
		assertFalse(CommonFunction.charIsNumber("1.5"));
		// "EN" to "zh" passes even in upper case, while "hi" to "en" does not.
		assertTrue(CommonFunction.isGetMSExample("EN", "zh"));
		assertFalse(CommonFunction.isGetMSExample("hi", "en"));
	}

	@Test
	public void clipboardCopiesAndSaysSo() {
		// The copy also shows its own toast.
		new MyClipboardManager(context).copy("पानी");
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("पानी", clipboard.getText().toString());
		assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exampleRowsShowSentenceAndTranslation() {
		ExampleSentence first = new ExampleSentence();
		first.sentence = "a <b>big</b> city";
		first.translate = "a <b>बड़ा</b> city";
		ExampleSentence second = new ExampleSentence();
		second.sentence = "water";
		second.translate = "पानी";
		ExampleSentence untranslated = new ExampleSentence();
		untranslated.sentence = "book";
		// Each row binds the sentence to history_item_text and the translation to
		// history_item_trans_result.
		ExampleSentenceAdapter adapter = new ExampleSentenceAdapter(Arrays.asList(first, second, untranslated), context,
				R.layout.history_item, R.id.history_item_text, R.id.history_item_trans_result);
		View row = adapter.getView(0, null, null);
		// The bold tags are rendered, not shown, so the text has none.
		assertEquals("a big city", ((TextView) row.findViewById(R.id.history_item_text)).getText().toString());
		assertEquals("a बड़ा city", ((TextView) row.findViewById(R.id.history_item_trans_result)).getText().toString());
		// A passed-in row is reused rather than inflated again.
		assertSame(row, adapter.getView(1, row, null));
		assertEquals("पानी", ((TextView) row.findViewById(R.id.history_item_trans_result)).getText().toString());
		adapter.getView(2, row, null);
		// A row with no translation shows empty text instead of the reused row's earlier "पानी".
		assertEquals("", ((TextView) row.findViewById(R.id.history_item_trans_result)).getText().toString());
	}
}
