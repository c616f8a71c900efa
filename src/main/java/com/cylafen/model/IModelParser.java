/*
 * Turns a raw stored translation into display text and its synonym part.
 */
package com.cylafen.model;

public interface IModelParser {

	public String parse(String langTo);
	
	public String parseSynonym(String langTo);
	
}
