// Stand-in for the abase library's NetworkKit (not served by any registry): asks the
// ConnectivityManager.
package com.jayqqaa12.abase.kit.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jayqqaa12.abase.core.Abase;

public class NetworkKit {

	public static boolean isConnectingToInternet() {
		ConnectivityManager manager = (ConnectivityManager) Abase.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
