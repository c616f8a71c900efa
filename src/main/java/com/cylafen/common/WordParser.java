/*
 * String helpers that prepare dictionary text for HTML display and shorten long strings.
 */
package com.cylafen.common;

public class WordParser {
	
	public static int MAX_CHINESE_LENGTH = 30;

	public static String parseString(String jsonString, String key_word) {

		// Full-width slashes become line breaks, and every occurrence of key_word is then wrapped
		// in strong tags.
		String returnString = jsonString
				.replace("／", "<br />").replace("\\n$", "<br /><br />");

		if (returnString.contains(key_word)) {
			returnString = returnString
					.replace(key_word, "<strong>" + key_word + "</strong>");

		}

		return returnString;

	}
	
	public static String subChineseString(String source){
		// E.g. a 35-character string gives its first 30 characters plus "..."; null and strings of
		// 30 or fewer pass through unchanged.
		if (source!=null && source.length() > MAX_CHINESE_LENGTH) {
			return source.substring(0, MAX_CHINESE_LENGTH) + "...";
		}
		return source;
	}

}
