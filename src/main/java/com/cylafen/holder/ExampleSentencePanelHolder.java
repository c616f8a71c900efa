/*
 * Holds the views of the example-sentence panel so they are looked up once and then reached
 * through its public fields.
 */
package com.cylafen.holder;

import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ExampleSentencePanelHolder {
    public RelativeLayout layoutTitle;
    public TextView tvTranslateSource;
    public ProgressBar progressNet;
    public ListView lvExamples;
    public ImageButton btnExpand;    
}
