// Stand-in for the abase library's toast helper T (not served by any registry).
package com.jayqqaa12.abase.kit.common;

import android.widget.Toast;

import com.jayqqaa12.abase.core.Abase;

public class T {

	public static void ShortToast(int resId) {
		Toast.makeText(Abase.getContext(), resId, Toast.LENGTH_SHORT).show();
	}
}
