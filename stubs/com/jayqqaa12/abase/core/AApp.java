// Stand-in for the abase library's AApp (not served by any registry): the Application that makes
// its context reachable through Abase.getContext().
package com.jayqqaa12.abase.core;

import android.app.Application;

public class AApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Abase.context = this;
	}
}
