/*
 * Holds the source and target text views of one word row.
 */
package com.cylafen.holder;

import android.widget.TextView;

public class ViewHolder {
    public TextView tvLangFrom;
    public TextView tvLangTo;
	
}
