/*
 * Collects everything returned for one translation; the constructor starts both lists empty and
 * the two text sections begin as empty strings, so callers can append without null checks.
 */
package com.cylafen.model;

import java.util.ArrayList;

public class TranslateResult { 
	public String orign;
    public String trans;
    public String src_translit;
    public String phonetic;
    public String phonetic2;
    public String synonyms;

    public String sentences = "";
    public String definitions = "";
    public ArrayList<String> relationWords;
    
    public ArrayList<Dict> dicts;

    /**
     * Renders each entry as its bold part of speech, a line break, its terms and another break;
     * for example, one noun entry gives <strong>noun</strong><br />terms<br />. Null or empty
     * dicts give an empty string.
     */
    public String dictToString(){
    	if(dicts == null || dicts.size() <= 0)
			return "";
		StringBuffer sb = new StringBuffer();
		for(Dict dict : this.dicts){
			sb.append("<strong>");
			sb.append(dict.pos);
			sb.append("</strong>");
			sb.append("<br />");
			sb.append(dict.terms);
			sb.append("<br />");
		}
		return sb.toString();
    }
    
	public TranslateResult() {
        relationWords = new ArrayList<String>();
        dicts = new ArrayList<Dict>();
	}
}
