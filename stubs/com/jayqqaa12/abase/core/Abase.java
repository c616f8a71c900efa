// Stand-in for the abase library's Abase (not served by any registry): holds the application's
// context.
package com.jayqqaa12.abase.core;

import android.content.Context;

public class Abase {

	static Context context;

	public static Context getContext() {
		return context;
	}
}
