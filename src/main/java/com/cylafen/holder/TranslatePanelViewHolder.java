/*
 * Bundles the views of the translation panel, so code filling the panel reaches them through
 * public fields instead of repeated lookups. It covers the translated text, the dictionary and
 * definition sections, network progress and the panel's action buttons.
 */
package com.cylafen.holder;

import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TranslatePanelViewHolder {
	
	public TextView tvContent; 
    public LinearLayout layoutContent;
    public RelativeLayout layoutTitle;
    public ImageButton btnExpand;
    public ProgressBar progressNet;
    public ImageButton btnSoundOnline;
    public ImageButton btnFaSearch;
    public TextView tvTranslateSource;
    
    public TextView tvDictionary;
    public TextView tvLabelDictionary;
    public TextView tvDefinitions;
    
    public WebView wvDictionary;
    
}
