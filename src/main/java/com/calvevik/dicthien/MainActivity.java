/*
 * Home screen where a spinner picks the translation direction, with a text field and a history
 * list under it. Submitting opens the translation result screen with the trimmed input. init runs
 * once views are bound and, like onResume, restores the saved direction before loading history,
 * because the history queries key on App.currentLang. Focus, click and text-change handlers only
 * switch backgrounds and the visibility of the clear button and history list, and Back shows a
 * loaded interstitial ad before finishing.
 */
package com.calvevik.dicthien;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.cylafen.model.HistoryPair;
import com.jayqqaa12.abase.kit.common.ReflectKit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity
{

	@ViewById(R.id.trans_input_edit)
	EditText			mAutoText;

	@ViewById(R.id.trans_go_btn)
	ImageButton			mGoButton;

	@ViewById(R.id.trans_spinner)
	Spinner				mTransSpinner;

	@ViewById(R.id.trans_input_clear)
	ImageButton			mClearButton;

	@ViewById(R.id.home_top_bar)
	RelativeLayout		mTopBarLayout;

	@ViewById(R.id.trans_entrance_layout)
	LinearLayout		mUserEntranceLayout;

	@ViewById(R.id.home_bg_layout)
	LinearLayout		mHomeBgLayout;
	InterstitialAd		interstitialAd;

	public void initInterstitialAd()
	{
		this.interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		AdRequest adRequest = new AdRequest.Builder().build();

		interstitialAd.loadAd(adRequest);

	}

	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			// The ad is shown only if loading has finished; finish runs either way.
			if (this.interstitialAd.isLoaded())
			{
				this.interstitialAd.show();
			}
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	@AfterViews
	public void init()
	{
		super.init();

		// Spinner
		ArrayAdapter<String> _adapter = new ArrayAdapter<String>(this, R.layout.my_spinner_item, BaseActivity.SELECT_ARRAY);
		mTransSpinner.setAdapter(_adapter);

		// Set before initHistoryList and deleteOutDateHistory, both of which build their direction
		// key from currentLang.
		App.currentLang = App.getConfigLang();

		int positonSelected = App.getLangIndex(App.currentLang);
		mTransSpinner.setSelection(positonSelected);

		initHistoryList();

		mAutoText.setImeOptions(EditorInfo.IME_ACTION_SEND);

		mAutoText.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean handled = false;
				// SEARCH and SEND both submit; any other action returns false so default handling
				// continues.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND)
				{
					// start search
					query();
					handled = true;
				}
				return handled;
			}
		});

		// 只保留最新的历史记录
		deleteOutDateHistory();

		initBannerAd();
		initInterstitialAd();
	}

	@ItemClick(R.id.drop_down_history_list)
	protected void mHistoryListItemClicked(HistoryPair historyPair)
	{
		// setText fires the text-change handler before query reads the field.
		mAutoText.setText(historyPair.orign);
		query();
	}

	@Click(R.id.trans_input_edit)
	protected void mAutoTextClicked()
	{

		if (mAutoText.isFocused()) userInputActive();

		initTopBar();
		clearSelectHistory();
	}

	@Click(R.id.trans_input_clear)
	void mClearButtonClicked()
	{
		mAutoText.setText("");

	}

	@Click(R.id.trans_go_btn)
	void mGoButtonClicked()
	{
		query();
	}

	private void query()
	{
		String trans = mAutoText.getText().toString();
		// Blank or whitespace-only input does nothing; otherwise the trimmed text is sent under
		// the "input" extra.
		if (trans == null || trans.trim().length() == 0) { return; }

		checkSoftInput();

		Intent intent = new Intent();

		intent.setClass(this, ReflectKit.getSubClass(TransResultActivity.class));

		intent.putExtra("input", trans.trim());
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		overridePendingTransition(0, 0);
		startActivity(intent);
	}

	@FocusChange(R.id.trans_input_edit)
	public void trans_input_editFocusChanged()
	{
		Log.v("T", "ON FOCUS CHANGE");
		if (mAutoText.isFocused())
		{

			mUserEntranceLayout.setBackgroundResource(R.drawable.home_text_box_active);
			mAutoText.setHint("");
			userInputActive();
			// On gaining focus the history list is shown only when it has rows; losing focus
			// restores the normal colors but does not hide the list.
			if (mHistoryAdapter != null && mHistoryAdapter.getCount() > 0) mHistoryList.setVisibility(View.VISIBLE);

		}
		else
		{
			userInputNormal();
		}
	}

	@TextChange(R.id.trans_input_edit)
	public void mAutoTextTextChanged()
	{

		if (mAutoText.getText().length() > 0)
		{
			mClearButton.setVisibility(View.VISIBLE);
		}
		else
		{
			mClearButton.setVisibility(View.GONE);
			// Emptying the field shows the history list even when it has no rows.
			mHistoryList.setVisibility(View.VISIBLE);
		}
	}

	private void clearSelectHistory()
	{

	}

	// Config Page Layout
	private void initTopBar()
	{
		mHomeBgLayout.setBackgroundColor(getResources().getColor(R.color.home_blue_bg));
		mHomeBgLayout.setTag("init");
	}

	private void userInputActive()
	{

		mHomeBgLayout.setBackgroundColor(getResources().getColor(R.color.home_grey_bg));
		mUserEntranceLayout.setBackgroundResource(R.drawable.home_text_box_active);
	}

	private void userInputNormal()
	{

		mHomeBgLayout.setBackgroundColor(getResources().getColor(R.color.home_blue_bg));
		mUserEntranceLayout.setBackgroundResource(R.drawable.home_text_box);
	}

	@Override
	protected void onResume()
	{
		// Rereads the saved direction so that a choice saved elsewhere is picked up, then
		// refreshes the spinner and history before super.onResume.
		App.currentLang = App.getConfigLang();

		int positonSelected = App.getLangIndex(App.currentLang);
		mTransSpinner.setSelection(positonSelected);

		initHistoryList();

		super.onResume();
	}

}
