/*
 * Static checks on strings: whether every character is a letter or a digit, and whether a language
 * pair is in a fixed list of supported pairs.
 */
package com.cylafen.common;

public class CommonFunction {

	public static boolean charIsLetter(String word)
	{
		
		boolean sign = true;
		// An empty word never enters the loop and so returns true; the scan also runs to the end
		// after a miss.
		for (int i = 0; i < word.length(); i++)
		{
			char char_i = word.charAt(i);
			if (! Character.isLetter(char_i))
			{
				sign = false;
			}
		}
		return sign;
	}

	public static boolean charIsNumber(String word)
	{

		boolean sign = true;
		for (int i = 0; i < word.length(); i++)
		{
			char char_i = word.charAt(i);
			if (! Character.isDigit(char_i))
			{
				sign = false;
			}
		}
		return sign;
	}
	
	//是否有微软例句(支持的词典)
	public static boolean isGetMSExample(String lang_from,String lang_to){
		// For example "EN" and "zh" form "EN-zh", which matches "en-zh" because the comparison
		// below ignores case.
		String formatString= lang_from+"-"+lang_to;
		String [] sources = new String[]{"ko-en","en-ko","ja-en","en-ja","zh-en","en-zh","es-en","en-es","it-en","en-it","de-en","en-de","fr-en","en-fr"};
		boolean supported = false;
		for (String string : sources) {
			if (string.equalsIgnoreCase(formatString)) {
				supported =true;
				break;
			}
		}
		return supported;
	}
}
