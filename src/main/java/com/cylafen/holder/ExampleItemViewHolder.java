/*
 * Holds the two text views of one example-sentence row for reuse.
 */
package com.cylafen.holder;

import android.widget.TextView;

public class ExampleItemViewHolder {
    public TextView tvExampleFrom;
    public TextView tvExampleTo;
}
