/*
 * One dictionary row: the source word, display translation, synonym and favorite flag. The
 * four-argument constructor lets a parser split the raw translation.
 */
package com.cylafen.model;

public class WordModel {
    public int id;
	public String langFrom;
    public String langTo;    
    public String synonym;
    public int fav = 0;	//1:favorite 0:non-favorite
    
	public WordModel() {
	}
	
	public WordModel(int _id, String lang_from, String lang_to, IModelParser parser){
		this.id = _id;
		this.langFrom = lang_from;
		this.langTo = parser.parse(lang_to);
		this.synonym = parser.parseSynonym(lang_to);
	}
	
	
	/**
	 * When the text holds a font tag, the synonym is the text after blue"> (six characters) up to
	 * </font> (seven), and langTo is what follows; for example, <font color="blue">big</font>large
	 * gives synonym big and langTo large. Otherwise synonym is left unchanged.
	 */
	public void parseLangTo(String paramLangTo){
		if(paramLangTo.contains("<font")){
			int firstIndex = paramLangTo.indexOf("blue\">");
			int lastIndex = paramLangTo.indexOf("</font>");
			this.synonym = paramLangTo.substring(firstIndex + 6, lastIndex);
			this.langTo = paramLangTo.substring(lastIndex + 7, paramLangTo.length());
		}else{
			this.langTo = paramLangTo;
		}
		
	}
 
}
