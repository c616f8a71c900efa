/*
 * Copies text to the system clipboard through the Context given to the constructor, then uses the
 * same Context to show a short confirmation toast.
 */
package com.cylafen.common;

import android.content.Context;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.htchneg.translatorlib.R;

public class MyClipboardManager {

	private Context context;

	public MyClipboardManager(Context context) {
		this.context = context;
	}

	public void copy(String text) {
		ClipboardManager cm = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText(text);
		Toast.makeText(context, context.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
	}
}
