/*
 * Carries one example sentence, its translation and extra fields.
 */
package com.cylafen.model;

public class ExampleSentence {
	public String translate;
	public String sentence;
	public String url;
	public String host;
	public int index;

	/**
	 * A null part appears as the text null.
	 */
	public String toString() {
		return this.sentence + "<br /><br />" + this.translate;
	}
}
