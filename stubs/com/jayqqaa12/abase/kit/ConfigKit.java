// Stand-in for the abase library's ConfigKit (not served by any registry): settings kept in the
// app's SharedPreferences.
package com.jayqqaa12.abase.kit;

import android.content.Context;
import android.content.SharedPreferences;

import com.jayqqaa12.abase.core.Abase;

public class ConfigKit {

	private static SharedPreferences preferences() {
		return Abase.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return preferences().getString(key, defValue);
	}

	public static void setValue(String key, String value) {
		preferences().edit().putString(key, value).commit();
	}
}
