package com.cylafen.model;

/**
 * One dictionary entry of a translation: part of speech and its terms.
 */
public class Dict {
	public String pos;
	/**
	 * TranslateResult.dictToString prints pos in bold, then terms, each followed by a line break.
	 */
	public String terms;
}
