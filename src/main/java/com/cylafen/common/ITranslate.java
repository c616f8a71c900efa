/*
 * Declares one call that turns source text between two language codes.
 */
package com.cylafen.common;

public interface ITranslate {

	public String translate(String source, String lang_from, String lang_to) throws Exception;

}
