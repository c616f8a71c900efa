/*
 * Runs the translation screen. Text comes from an intent extra, the edit box or a history entry;
 * query cleans it and starts a TranslateTask when online, and the task's JSON result is parsed and
 * spread over the result views by updateUI, which also records a history entry. Focus on the input
 * box switches the screen between an editing mode, with history and hidden bar shown, and a result
 * mode. SpeechTask plays audio from a URL through the one shared mediaPlayer field. Both tasks
 * show progressBarTrans before running and hide it when they finish.
 */
package com.calvevik.dicthien;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylafen.common.GoogleTranslate;
import com.cylafen.model.HistoryPair;
import com.cylafen.model.TranslateResult;
import com.jayqqaa12.abase.kit.common.T;
import com.jayqqaa12.abase.kit.network.NetworkKit;

import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_transresult)
public class TransResultActivity extends BaseActivity
{

	@ViewById(R.id.trans_result_voice)
	ImageButton mTransResultVoice;
	@ViewById(R.id.trans_result_phonetic)
	TextView mTransResultPhonetic;
	@ViewById(R.id.trans_result_copy)
	ImageButton mTransResultCopy;
	@ViewById(R.id.trans_result_share)
	ImageButton mTransResultShare;
	@ViewById(R.id.trans_result_edit)
	EditText mTransResultEdit;
	@ViewById(R.id.trans_result_more)
	TextView mTransResultMore;
	@ViewById(R.id.trans_result_text)
	TextView mTransResultText;
	@ViewById(R.id.trans_top_bar)
	RelativeLayout mTopBarLayout;
	@ViewById(R.id.trans_result_all)
	LinearLayout mTransResultAll;
	@ViewById(R.id.trans_go_btn)
	ImageButton mGoButton;
	@ViewById(R.id.trans_input_clear)
	ImageButton mClearButton;
	@ViewById(R.id.trans_input_voice)
	ImageButton mTransInputVoice;
	@ViewById(R.id.trans_spinner)
	Spinner mTransSpinner;
	@ViewById(R.id.back)
	ImageButton mBack;
	@ViewById(R.id.progressBarTrans)
	ProgressBar progressBarTrans;
	@ViewById(R.id.hide_func_bar)
	LinearLayout mHideBar;
	@ViewById(R.id.tv_examples)
	TextView mTvExamples;
	@ViewById(R.id.tv_definitions)
	TextView mTvDefinitions;

	/**
	 * Last text sent for translation; query and the go button set it, and sharing requires it to
	 * be non-empty.
	 */
	String userInput;

	private Context mContext;

	TranslateTask translateTask;

	/**
	 * Shared by every SpeechTask run; each run replaces it with a new player.
	 */
	MediaPlayer mediaPlayer;
	SpeechTask speechTask;

	private ClipboardManager mClipboard;
	long lastBackPressedTime = 0;

	boolean isExecute = false;
	boolean isGetLocalResult = false;
	/**
	 * When true, updateUI shows only one of the two speaker buttons, chosen by comparing
	 * App.currentLang with lang_from.
	 */
	boolean isHideLangToSoundBtn = false;



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);

	}


	@AfterViews
	@Override
	public void init()
	{
		super.init();
		//set user input from intent
		userInput = getIntent().getStringExtra("input");

		//if input was passed in and flag not set (only process the intent translation once)
		if (!TextUtils.isEmpty(userInput) && !isExecute)
		{
			mTransResultEdit.setText(userInput);
			query();
			isExecute = true;
		}

		// The spinner lists SELECT_ARRAY and starts at the index of the configured language, which
		// is also copied into App.currentLang for later queries.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.my_spinner_item, SELECT_ARRAY);


		mTransSpinner.setAdapter(adapter);

		App.currentLang = App.getConfigLang();
		int positonSelected = App.getLangIndex(App.currentLang);


		mTransSpinner.setSelection(positonSelected);

		// Result area, hidden bar and history all start hidden; focus changes and finished
		// translations reveal them.
		mHideBar.setVisibility(View.GONE);
		mTransResultAll.setVisibility(View.GONE);

		mHistoryList.setVisibility(View.GONE);

		initHistoryList();

		mHistoryList.setFocusable(true);
		mGoButton.setFocusable(true);
		// The keyboard's search or send action runs the same path as the go button; any other
		// action returns false so the system handles it.
		mTransResultEdit.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean handled = false;
				if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_ACTION_SEND))
				{
					checkSoftInput();
					query();
					handled = true;
				}
				return handled;
			}
		});

		initBannerAd();

	}

	@Click(R.id.trans_go_btn)
	void mGoButtonClicked()
	{
		// Moving focus from the box to the go button fires the focus handler's result mode. Blank
		// input only hides the history list and shows no toast, unlike query.
		checkSoftInput();

		mTransResultEdit.setSelected(false);
		mTransResultEdit.clearFocus();
		mGoButton.requestFocus();

		String trans = mTransResultEdit.getText().toString();
		if (trans != null && trans.trim().length() != 0)
		{
			checkSoftInput();
			userInput = trans;
			query();
		}
		else
		{
			mHistoryList.setVisibility(View.GONE);

		}
	}

	/**
	 * Focused means editing: the hint is cleared, results are hidden, and history and hidden bar
	 * are shown. Losing focus, which query and the go button cause, restores the result area and
	 * sets the box to three lines.
	 */
	@FocusChange(R.id.trans_result_edit)
	void mTransInputFocusChanged()
	{
		if (mTransResultEdit.isFocused())
		{
			mTransResultEdit.setHint("");

			mTransResultAll.setVisibility(View.GONE);
			mHideBar.setVisibility(View.VISIBLE);

			mHistoryList.setVisibility(View.VISIBLE);


		}
		else
		{
			mTransResultEdit.setLines(3);

			mTransResultAll.setVisibility(View.VISIBLE);
			mHideBar.setVisibility(View.GONE);


			mHistoryList.setVisibility(View.GONE);
		}
	}

	@TextChange(R.id.trans_result_edit)
	void mTransInputTextChanged()
	{
		// The clear button shows for any character, whitespace included.
		int textLength = mTransResultEdit.getText().length();
		if (textLength > 0)
			mClearButton.setVisibility(View.VISIBLE);
		else
			mClearButton.setVisibility(View.GONE);

	}

	@Click(R.id.trans_input_voice)
	public void mTransInputVoice()
	{
		// getPlayUrl turns the input text into an audio URL; any exception while building it or
		// starting the task is dropped, so the tap then does nothing.
		String inputText = mTransResultEdit.getText().toString();
		if (!TextUtils.isEmpty(inputText))
		{
			try
			{
				String playURL = getPlayUrl(inputText);

				speechTask = new SpeechTask();
				speechTask.execute(playURL);
			}
			catch (Exception e)
			{

			}
		}
	}

	@Click(R.id.trans_result_voice)
	public void mTransResultVoice()
	{

		// Same as the input speaker, but speaks the displayed translation through getPlayToUrl.
		String resultText = mTransResultText.getText().toString();

		if (!TextUtils.isEmpty(resultText))
		{
			try
			{
				String playURL = getPlayToUrl(resultText);
				speechTask = new SpeechTask();
				speechTask.execute(playURL);
			}
			catch (Exception e)
			{

			}
		}
	}

	@Click(R.id.trans_result_copy)
	public void mTransResultCopied()
	{
		CharSequence def = mTransResultText.getText();
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(def);
		T.ShortToast(R.string.copied);
	}

	@Click(R.id.trans_result_share)
	public void mTransResultShared()
	{
		// Both a query and a shown translation are needed; if no app accepts plain text, the
		// chooser failure is ignored and nothing appears.
		if (!TextUtils.isEmpty(userInput) && !TextUtils.isEmpty(mTransResultText.getText()))
		{
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, mTransResultText.getText());

			try
			{
				startActivity(Intent.createChooser(intent, getString(R.string.shared)));
			} catch (ActivityNotFoundException ignored) { }

		}
		else
		{
			T.ShortToast(R.string.empty_share_content);
		}
	}

	@Click(R.id.back)
	public void mBackClicked()
	{
		finish();
	}


	@Click(R.id.trans_input_clear)
	void mClearButtonClicked()
	{
		// Emptying the box hides the clear button through the text-change handler, and requesting
		// focus puts the screen back in editing mode.
		mTransResultEdit.setText("");
		mTransResultEdit.requestFocus();
	}




	@ItemClick(R.id.drop_down_history_list)
	protected void mHistoryListItemClicked(HistoryPair selectedItemPair)
	{
		// query reads its text from the box, so setting it first makes the history entry's origin
		// the query.
		mTransResultEdit.setText(selectedItemPair.orign);
		query();
	}

	private void query()
	{
		// Clearing focus fires the focus handler's result mode before the task starts.
		mTransResultEdit.setSelected(false);
		mTransResultEdit.clearFocus();

		String queryStr = mTransResultEdit.getText().toString();

		// Input of only whitespace counts as empty and is never sent.
		if (TextUtils.isEmpty(queryStr.trim()))
		{
			// popup msg toast to user
			T.ShortToast(R.string.alert_please_input_text);
		}
		else
		{
			userInput = queryStr;
			String filteredInput = filterSpecChar(queryStr);
			hideAllTransResult();
			// Without a connection no task starts and no message is shown; the box keeps its text.
			if(NetworkKit.isConnectingToInternet()){

				new TranslateTask(this, App.currentLang, App.otherLang()).execute(filteredInput);
			}


		}
	}

	private void hideAllTransResult()
	{
	}

	/**
	 * Strips one leading bracket group after trimming. Example: "[ ] hello" starts with '[', the
	 * regex removes "[ ]", leaving " hello", and the final trim gives "hello"; "[abc" loses only
	 * the "[" and gives "abc". Empty input returns unchanged.
	 */
	private String filterSpecChar(String mUserInput)
	{


		if (!TextUtils.isEmpty(mUserInput))
		{
			mUserInput = mUserInput.trim();
			if (mUserInput.charAt(0) == '[')
			{
				mUserInput = mUserInput.replaceFirst("\\[[\\s]*\\]*", "");
			}
		}

		return mUserInput.trim();
	}


	public void trans_select_listClicked(View v)
	{

	}

	/**
	 * Runs on the UI thread from TranslateTask.onPostExecute. It overwrites the box with the
	 * origin text the translator returned, which also fires the text-change handler, and renders
	 * definitions, dictionary entries and sentences as HTML.
	 */
	public void updateUI(TranslateResult result)
	{

		mTransResultAll.setVisibility(View.VISIBLE);

		mTransResultEdit.setText(result.orign);
		mTransResultText.setText(result.trans);
		this.addHistory(result.orign, result.trans, App.currentLang, App.otherLang());

		mTvDefinitions.setText(Html.fromHtml(result.definitions));
		mTransResultMore.setText(Html.fromHtml(result.dictToString()));
		mTvExamples.setText(Html.fromHtml(result.sentences));

		//display phonetic only if we have it
		if (TextUtils.isEmpty(result.phonetic))
			mTransResultPhonetic.setVisibility(View.GONE);
		else
		{
			mTransResultPhonetic.setVisibility(View.VISIBLE);
			mTransResultPhonetic.setText(result.phonetic);
		}

		// If the source language equals lang_from, only the input speaker stays visible; otherwise
		// only the result speaker does.
		if (isHideLangToSoundBtn)
		{
			if (App.currentLang.equals(lang_from))
			{
				mTransResultVoice.setVisibility(View.GONE);
				mTransInputVoice.setVisibility(View.VISIBLE);
			}
			else
			{
				mTransResultVoice.setVisibility(View.VISIBLE);
				mTransInputVoice.setVisibility(View.GONE);
			}

		}


	}


	/**
	 * Plays one audio URL per execution; doInBackground reports whether playback started, and
	 * onPostExecute hides the progress bar and shows a toast on false.
	 */
	private class SpeechTask extends AsyncTask<String, String, Boolean>
	{
		@Override
		protected void onPostExecute(Boolean result)
		{
			toggleProgressBar(progressBarTrans, View.GONE);
			if (!result)
			{
				// notify the user of the error
				T.ShortToast(R.string.err_sound);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute()
		{
			toggleProgressBar(progressBarTrans, View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected java.lang.Boolean doInBackground(String... params)
		{
			Boolean prepared = false;

			// Each call makes a new player and overwrites the field, so the previous one is released
			// first.
			if (mediaPlayer != null) mediaPlayer.release();
			mediaPlayer = new MediaPlayer();
			try
			{
				mediaPlayer.setDataSource(params[0]);
				// prepare blocks this background thread until the source is ready, so start can
				// follow directly. Any failure here releases the player and returns false.
				mediaPlayer.prepare();

				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
				{
					@Override
					public void onPrepared(MediaPlayer mediaPlayer)
					{
						if (isCancelled())
						{
						}

					}
				});
				mediaPlayer.start();

				prepared = true;
			}
			catch (Exception ex)
			{
				mediaPlayer.release();
				prepared = false;
			}

			return prepared;
		}

	}

	/**
	 * Reports zero items and builds no views.
	 */
	private static class TransLangSelectAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return 0;
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			return null;
		}
	}


	/**
	 * Fetches a translation off the UI thread for one language pair fixed at construction, and
	 * hands the raw result string to updateUI.
	 */
	private class TranslateTask extends AsyncTask<String, String, String>
	{
		public Context context;
		public String langFrom;
		public String langTo;

		public TranslateTask(Context context, String lang_from, String lang_to)
		{
			this.context = context;
			this.langFrom = lang_from;
			this.langTo = lang_to;
		}

		@Override
		protected void onPreExecute()
		{
			toggleProgressBar(progressBarTrans, View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result)
		{
			toggleProgressBar(progressBarTrans, View.GONE);

			// When doInBackground fails it gives an empty string or null: the user is told, and the
			// screen stays as it was.
			if (TextUtils.isEmpty(result))
			{
				T.ShortToast(R.string.translation_failed);
				return;
			}

			// The raw string is parsed as JSON into the TranslateResult that updateUI reads.
			TranslateResult dataBean = GoogleTranslate.convertJsonStringToTranslateResultV3(result);

			updateUI(dataBean);

			// After a successful result, editing-mode elements are hidden again, even if the box
			// regained focus while the task ran.
			mHideBar.setVisibility(View.GONE);
			mHistoryList.setVisibility(View.GONE);
			super.onPostExecute(result);
		}

		@Override
		protected String doInBackground(String... strings)
		{
			// Starts empty, so an exception thrown before any assignment returns "" and
			// onPostExecute shows the failure toast.
			String translatedText = "";
			try
			{
				String input = strings[0];
				GoogleTranslate translator = new GoogleTranslate();

				// when local results are requested, pass the device language along if it matches the target language
				if (isGetLocalResult)
				{
					String localLang = Locale.getDefault().getLanguage();
					if (localLang.equals(lang_to))
					{
						// The task itself is passed to the translator on every branch; the
						// branches differ only by the extra device language argument.
						translatedText = translator.translate(input, this.langFrom, this.langTo, localLang, this);
					}
					else
					{
						translatedText = translator.translate(input, this.langFrom, this.langTo, this);
					}
				}
				else
				{
					translatedText = translator.translate(input, this.langFrom, this.langTo, this);
				}

				// A null result becomes an exception that the catch below swallows, so the task
				// then returns null to onPostExecute, which reports it.
				if (translatedText == null)
				{
					throw new Exception(context.getResources().getString(R.string.translation_failed));
				}
			}
			catch (Exception e)
			{

			}

			return translatedText;
		}

	}
}
