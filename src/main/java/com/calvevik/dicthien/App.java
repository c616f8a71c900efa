/*
 * Keeps the app-wide language pair, read from string resources in onCreate, and the chosen source
 * language, which is saved and restored through ConfigKit. The other language is derived from it,
 * and LANGS indices 0 and 1 tie each language to a spinner position.
 */
package com.calvevik.dicthien;

import com.jayqqaa12.abase.core.AApp;
import com.jayqqaa12.abase.kit.ConfigKit;

public class App extends AApp
{
	public static String	K_LANG		= "S_LANG";

	public static String	lang_from	= null;
	public static String	lang_to		= null;

	// 把语对放到数组里，而不是作为值放到Spinner里，是为了保证和Spinner的选项一一对应起来
	public static String[]	LANGS		= new String[2];

	public static String	currentLang	= null;

	public static String getConfigLang()
	{
		return ConfigKit.getString(K_LANG, lang_from);
	}

	public static String otherLang()
	{
		// Throws if currentLang is still null, so currentLang must be set before this is called.
		return currentLang.equals(lang_from) ? lang_to : lang_from;
	}

	public static void saveConfigLang()
	{
		if (currentLang != null) ConfigKit.setValue(K_LANG, currentLang);
	}

	/**
	 * 得到指定语言在Spinner中的选项序号
	 * 
	 * @param lang 指定的语言
	 * @return 如果lang是空字符串或者null，默认为第一个选项的序号，也就是0，否则进行判断
	 */
	public static int getLangIndex(String lang)
	{
		if (null == lang || lang.equals(lang_from)) return 0;
		else if (lang.equals(lang_to)) return 1;
		else return 0;
	}

	public void onCreate()
	{
		super.onCreate();

		lang_from = getResources().getString(R.string.lang_from);
		lang_to = getResources().getString(R.string.lang_to);
		LANGS[0] = App.lang_from;
		LANGS[1] = App.lang_to;
	}

}
