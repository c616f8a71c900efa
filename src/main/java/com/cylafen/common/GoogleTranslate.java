/*
 * Sends text to a web translation endpoint over HTTP and turns its nested JSON array reply into a
 * TranslateResult. The public translate overloads pass through to translateAPI2014. That method
 * fills a URL template, opens a connection with five-second timeouts and a browser User-Agent, and
 * hands the body stream and the caller's AsyncTask to the inherited toString.
 * convertJsonStringToTranslateResultV3 is a separate static step that parses such a body, so
 * callers fetch first and parse second. No state is kept between calls beyond the static templates
 * and the default host language.
 */
package com.cylafen.common;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cylafen.model.Dict;
import com.cylafen.model.TranslateResult;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every public translate call ends in the single-endpoint request; failures come back as null when
 * nothing is sent, such as for empty input, or as an empty string when the request fails, rather
 * than as an exception.
 */
public class GoogleTranslate extends TranslateBase implements ITranslate {
	// URL to get the availabe languages
	private static final String URL_LANGUAGE = "http://translate.google.com/translate_a/l?client=at&cb=1&alpha=1";

	// URL to get a list of translation suggestion
	private static final String URL_SUGGESTION = "http://clients1.google.com/complete/search?client=android-translate";

	// URL to get the translation
	private static final String URL_TRANSLATE = "http://translate.google.com/translate_a/t?client=at&v=2.0&sl=";

	private static final String URL_STRING = "http://ajax.googleapis.com/ajax/services/language/translate?v=1.0&langpair=";

	private static final String TEXT_VAR = "&q=";

	private static final String TEXT_VAR_NEW_API = "&text=";

	private static final String GT_PAGE2 = "http://translate.google.com/translate_a/t?client=t&hl=en&sl=%s&tl=%s&text=%s&multires=1&srcrom=1&prev=btn&ssel=0&tsel=0&sc=1";

	private static final String GT_PAGE = "http://translate.google.com/translate_a/t?client=at&sl=%s&tl=%s&pc=0&oc=1&text=%s";

	/**
	 * Four %s slots, filled in translateAPI2014 in order: source language, target language, host
	 * language, then the encoded text.
	 */
	public static String GT_PAGE_2014 = "https://translate.google.cn/translate_a/single?client=t&sl=%s&tl=%s&hl=%s&dt=bd&dt=ex&dt=ld&dt=md&dt=qc&dt=rw&dt=rm&dt=ss&dt=t&dt=at&dt=sw&ie=UTF-8&oe=UTF-8&oc=1&otf=2&ssel=0&tsel=0&q=%s";

	/**
	 * Two %s slots: the tl language code, then the q text.
	 */
	public static String GOOGLE_TTS_URL = "https://translate.google.com/translate_tts?ie=UTF-8&&tl=%s&&q=%s";

	/**
	 * Public and not final, so a change here affects every later call made without a host
	 * language.
	 */
	public static String DEFAULT_HOST_LANG = "en";
	
	@Override
	public String translate(String source, String lang_from, String lang_to)
			throws Exception {
		// The declared exception does not escape in practice, because the overload below catches
		// every Exception.
		return translate(source, lang_from, lang_to, null);
	}

	public String translate(String source, String lang_from, String lang_to,
			AsyncTask task) {
		String result = null;
		try {
			// Catching Exception here is what turns the IllegalArgumentException for empty input
			// into a null return.
			result = translateAPI2014(source, lang_from, lang_to, task);
		} catch (Exception e) {
		}
		return result;
	}
	
	public String translate(String source, String lang_from, String lang_to,
			String host_lang, AsyncTask task) {
		String result = null;
		try {
			result = translateAPI2014(source, lang_from, lang_to, host_lang,task);
		} catch (Exception e) {
		}
		return result;
	}

	public static TranslateResult convertJsonStringToTranslateResultV3(
			String result) {
		TranslateResult translateResult = new TranslateResult();

		try {
			// The reply is an outer array whose sections are read by position: 0 for sentence
			// rows, 1 for dictionary entries, 12 for definitions and 13 for examples.
			JSONArray jsonArray = new JSONArray(result);
			JSONArray rootArray = jsonArray.getJSONArray(0);
			// Only the first row of section 0 is read, taken as [translation, original, ...].
			JSONArray meaningArray = rootArray.getJSONArray(0);

			translateResult.trans = meaningArray.getString(0);
			translateResult.orign = meaningArray.getString(1);
			// A second row, when present, gives the readings at positions 2 and 3, each in its own
			// try so that a missing one still leaves the other set.
			if (rootArray.length() > 1) {

				JSONArray phoneticArray = rootArray.getJSONArray(1);
				try {
					translateResult.phonetic = phoneticArray.getString(2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					translateResult.phonetic2 = phoneticArray.getString(3);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// Section 1 has its own try, so a missing or null entry there does not stop
			// definitions and examples from being read.
			try {
				JSONArray dict_array = jsonArray.getJSONArray(1);
				if (dict_array != null) {
					for (int i = 0; i < dict_array.length(); i++) {
						JSONArray one = dict_array.getJSONArray(i);
						Dict dict = new Dict();
						dict.pos = one.getString(0);
						StringBuffer sb = new StringBuffer();
						// Rows shorter than four elements get empty terms; otherwise the first
						// string of each entry in element 2 is joined with ", ", e.g.
						// [["a"],["b"]] gives "a, b".
						if (one.length() >= 4) {

							JSONArray terms_array = one.getJSONArray(2);
							for (int j = 0; j < terms_array.length(); j++) {
								StringBuffer stringBuilder = new StringBuffer();
								JSONArray term_array = terms_array
										.getJSONArray(j);
								stringBuilder.append(term_array.getString(0));
								if (j < terms_array.length() - 1) {
									stringBuilder.append(", ");
								}
								sb.append(stringBuilder.toString());
							}
						}
						dict.terms = sb.toString();
						translateResult.dicts.add(dict);

					}
				}
			} catch (Exception e) {
				e.printStackTrace();

			}

			// Unlike sections 1 and 13, section 12 is read in the outer try, so a reply without it
			// leaves definitions and sentences unassigned while trans, orign and dicts are already
			// filled.
			JSONArray definitions_array = jsonArray.getJSONArray(12);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < definitions_array.length(); i++) {
				JSONArray one = definitions_array.getJSONArray(i);
				StringBuffer stringBuilder = new StringBuffer();
				// Each part of speech renders as bold HTML, then every definition line, followed
				// by its element 2 in grey when present, and a blank line.
				stringBuilder.append("<strong>").append(one.getString(0))
						.append("</strong>").append("<br />");

				JSONArray pos_definitions = one.getJSONArray(1);
				for (int j = 0; j < pos_definitions.length(); j++) {
					JSONArray definition_array = pos_definitions.getJSONArray(j);
					stringBuilder.append(definition_array.getString(0));
					stringBuilder.append("<br />");

					if (definition_array.length() >= 3) {
						stringBuilder.append("<font color='#666666'>")
								.append(definition_array.getString(2)).append("</font>");

					}
					stringBuilder.append("<br />");
					stringBuilder.append("<br />");						
				}

				sb.append(stringBuilder.toString());
			}
			translateResult.definitions = sb.toString();
			try {
				JSONArray example_root = jsonArray.getJSONArray(13);
				JSONArray example_array = example_root.getJSONArray(0);

				StringBuffer sbExampleBuffer = new StringBuffer();

				for (int i = 0; i < example_array.length(); i++) {
					JSONArray one = example_array.getJSONArray(i);
					sbExampleBuffer.append(one.getString(0));
					sbExampleBuffer.append("<br />").append("<br />");
				}
				String sentences = sbExampleBuffer.toString();
				// Bold spans also get a colour, e.g. <b>run</b> becomes <b><font
				// color='#FF297E'>run</font></b>.
				sentences = sentences.replace("<b>", "<b><font color='#FF297E'>");
				sentences = sentences.replace("</b>", "</font></b>");
				translateResult.sentences = sentences;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Never null: after a parse failure the partly filled result is still returned.
		return translateResult;

	}

	private static String translateAPI2014(String source, String lang_from,
			String lang_to, String lang_host, AsyncTask task) throws Exception {
		// Checked before any network work.
		if (TextUtils.isEmpty(source)) {
			throw new IllegalArgumentException(
					"No translation for empty string");
		}

		// Uri.encode percent-encodes the text, e.g. a space becomes %20; the language codes go in
		// as given.
		String urlString = String.format(GT_PAGE_2014, lang_from, lang_to,lang_host, 
				Uri.encode(source));
		URL url = new URL(urlString);
		HttpURLConnection urlConnection = (HttpURLConnection) url
				.openConnection();
		// Both connect and read are limited to five seconds, and a timeout surfaces in the catch
		// below because the connection is made inside the try.
		urlConnection.setConnectTimeout(5000);
		urlConnection.setReadTimeout(5000);
		urlConnection
				.setRequestProperty(
						"User-Agent",
						"Mozilla/5.0 (Windows; U; Windows NT 6.1; en-GB; rv:1.9.2.13) Gecko/20101203 Firefox/3.6.13 (.NET CLR 3.5.30729)");

		InputStream in = null;
		try {

			in = urlConnection.getInputStream();
			// The finally block still runs after this return, so the streams are closed on success
			// as well as on failure.
			return toString(in, task);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				in.close();
			}
			// The error stream is non-null only when the server sent an error body, and it is
			// closed as well.
			if (urlConnection.getErrorStream() != null) {
				urlConnection.getErrorStream().close();
			}
		}
		// Reached only after a request or read error was caught, so callers see an empty string
		// rather than null.
		return "";

	}

	private static String translateAPI2014(String source, String lang_from,
			String lang_to,  AsyncTask task) throws Exception {

		// Fills the host-language slot from DEFAULT_HOST_LANG as it stands at call time.
		return translateAPI2014(source, lang_from, lang_to, DEFAULT_HOST_LANG, task);

	}
	/**
	 * Same request steps as translateAPI2014, but with the three-slot GT_PAGE2 template and no
	 * host language.
	 */
	private static String translateNewAPI(String source, String lang_from,
			String lang_to, AsyncTask task) throws Exception {
		if (TextUtils.isEmpty(source)) {
			throw new IllegalArgumentException(
					"No translation for empty string");
		}

		String urlString = String.format(GT_PAGE2, lang_from, lang_to,
				Uri.encode(source));
		URL url = new URL(urlString);
		HttpURLConnection urlConnection = (HttpURLConnection) url
				.openConnection();
		urlConnection.setConnectTimeout(5000);
		urlConnection.setReadTimeout(5000);
		urlConnection
				.setRequestProperty(
						"User-Agent",
						"Mozilla/5.0 (Windows; U; Windows NT 6.1; en-GB; rv:1.9.2.13) Gecko/20101203 Firefox/3.6.13 (.NET CLR 3.5.30729)");

		InputStream in = null;
		try {

			in = urlConnection.getInputStream();
			return toString(in, task);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				in.close();
			}
			if (urlConnection.getErrorStream() != null) {
				urlConnection.getErrorStream().close();
			}
		}
		return "";

	}

	private static String retrieveTranslation(String source, String lang_from,
			String lang_to, AsyncTask task) throws Exception {
		try {
			StringBuilder urlString = new StringBuilder();
			// The two codes are joined by %7C, the encoded vertical bar; URLEncoder encodes the
			// text with a space as +.
			urlString.append(URL_STRING).append(lang_from).append("%7C")
					.append(lang_to);
			urlString.append(TEXT_VAR).append(
					URLEncoder.encode(source, "UTF-8"));

			URL url = new URL(urlString.toString());
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setConnectTimeout(5000);
			urlConnection.setReadTimeout(5000);

			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(false);

			InputStream in = null;
			try {

				in = urlConnection.getInputStream();
				String result = toString(in, task);

				// The reply is an object whose responseData.translatedText is returned; read and
				// parse failures propagate, because the inner try has no catch and the outer one
				// rethrows.
				JSONObject json = new JSONObject(result);
				json = (JSONObject) json.get("responseData");
				return json.getString("translatedText");
			} finally {
				if (in != null) {
					in.close();
				}

				if (urlConnection.getErrorStream() != null) {
					urlConnection.getErrorStream().close();
				}
			}

		} catch (Exception e) {
			throw e;
		}
	}

}
