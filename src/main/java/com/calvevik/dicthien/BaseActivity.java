/*
 * Shared activity base that stores translation history per language direction through ADao and
 * shows it in a list through the inner HistoryAdapter. History loading and trimming build their
 * direction key lang_type from App.currentLang followed by App.otherLang(), so currentLang must be
 * set before they run. initHistoryList reloads mHistories and wraps it in a new adapter;
 * deleteHistory reloads mHistories after each database delete. The class also offers the settings
 * popup, keyboard hiding, text-to-speech URLs and progress bar toggling.
 */
package com.calvevik.dicthien;

import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.cylafen.common.GoogleTranslate;
import com.cylafen.model.HistoryPair;
import com.jayqqaa12.abase.core.ADao;
import com.jayqqaa12.abase.core.Abase;
import com.jayqqaa12.abase.core.DbKit;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.TableUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemSelect;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;
import org.androidannotations.annotations.res.StringRes;

@EActivity
public class BaseActivity extends ActionBarActivity
{

	protected static final String	MY_AD_BANNER_ID		= "YOUR_AD_BANNER_ID";
	protected static final String	MY_ADVIEW_ID		= "YOUR_ADVIEW_ID";
	protected static final String	MY_AD_UNIT_ID		= "";
	protected AdView				adView;

	@StringArrayRes(com.calvevik.dicthien.R.array.lang_pairs)
	public static String[]			SELECT_ARRAY;

	@StringArrayRes(com.calvevik.dicthien.R.array.menu_items)
	public static String[]			MENU_ITEMS;

	@StringRes(com.calvevik.dicthien.R.string.lang_from)
	String							lang_from;

	@StringRes(com.calvevik.dicthien.R.string.lang_to)
	String							lang_to;

	@ViewById(R.id.drop_down_history_list)
	ListView						mHistoryList;

	public HistoryAdapter			mHistoryAdapter;

	@ViewById(R.id.adLayout)
	RelativeLayout					adLayout;

	protected void initBannerAd()
	{

	}

	@ViewById(R.id.setting)
	ImageButton	mSettingButton;

	/**
	 * Adapter over a list of HistoryPair whose delete methods also remove the matching database
	 * rows.
	 */
	public class HistoryAdapter extends BaseAdapter
	{
		private View			curFrontView;
		private View			curLayoutView;
		private View			curTransTextView;
		private View			curOrignTextView;
		private LayoutInflater	inflater;

		public boolean			allSelected		= false;
		private boolean			selecteNone		= true;
		public List<HistoryPair>	list;

		public HistoryAdapter(List<HistoryPair> pairs)
		{
			list = pairs;
		}

		public void delete(int position)
		{
			// Positions at or past the end of the list are ignored without error.
			if (list.size() > position)
			{
				HistoryPair history = list.get(position);

				// Removed before deleteHistory, which reloads the list that this adapter usually
				// shows.
				list.remove(position);
				deleteHistory(history.orign, history.trans);

				notifyDataSetChanged();
			}

		}

		public void deleteItems(List<HistoryPair> historyPairs)
		{

			// Acts only when the given list is as long as the shown one; any other size deletes
			// nothing.
			if (list.size() == historyPairs.size())
			{

				// A copy, since each deleteHistory reloads the shown list, which may be the given
				// one.
				for (HistoryPair historyPair : historyPairs.toArray(new HistoryPair[0]))
				{
					deleteHistory(historyPair.orign, historyPair.trans);
				}

				list.clear();

				// The list was just cleared, so this always hides the history list view.
				if (list.size() == 0) mHistoryList.setVisibility(View.GONE);
			}

		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			// A new row is inflated on every call and convertView is never reused.
			inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.history_item, null);
			TextView orignTextView = (TextView) view.findViewById(R.id.history_item_text);
			TextView transTextView = (TextView) view.findViewById(R.id.history_item_trans_result);

			HistoryPair historyPair = list.get(position);

			// Texts longer than 23 characters show their first 22 plus "...": a 30-character text
			// shows 22 characters and the ellipsis, while a 23-character text is shown whole.
			if (historyPair != null && historyPair.orign.length() > 23)
			{
				orignTextView.setText(historyPair.orign.substring(0, 22) + "...");

			}
			else
				orignTextView.setText(historyPair.orign);

			if (historyPair != null && historyPair.trans.length() > 23)
			{
				transTextView.setText(historyPair.trans.substring(0, 22) + "...");
			}
			else
				transTextView.setText(historyPair.trans);

			return view;

		}

		public void update()
		{
			notifyDataSetChanged();
		}

		public void updateAll(List<HistoryPair> historyPairs)
		{
			// Passing the adapter's own list empties it, because the list is cleared before
			// copying.
			list.clear();
			list.addAll(historyPairs);

			notifyDataSetChanged();
		}
	}

	List<HistoryPair>	mHistories	= new ArrayList<HistoryPair>();
	@Bean
	ADao				db;

	/**
	 * Clear history removes every HistoryPair row for all language directions and empties the
	 * shown list; exit ends the process.
	 */
	@Click(R.id.setting)
	void mSettingClicked()
	{
		PopupMenu popupMenu = new PopupMenu(this, mSettingButton);
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				switch (item.getItemId())
				{
					case R.id.action_clear_history:
						db.deleteAll(HistoryPair.class);
						mHistoryAdapter.list.clear();
						mHistoryAdapter.notifyDataSetChanged();
						break;
					case R.id.action_exit:
						closeApp();
						break;

				}

				// Reports every item as handled, including ids the switch does not match.
				return true;
			}
		});
		popupMenu.getMenuInflater().inflate(R.menu.main, popupMenu.getMenu());
		popupMenu.show();
	}

	protected void initHistoryList()
	{
		// Loads before the adapter is built, so the adapter starts with the current direction's
		// rows.
		getHistoryInPref();
		mHistoryAdapter = new HistoryAdapter(mHistories);
		mHistoryList.setAdapter(mHistoryAdapter);
	}

	public void init()
	{

		ActionBar actionBar = getSupportActionBar();
		actionBar.hide();

	}

	/**
	 * 实施对译句软键盘的检查和回收
	 */
	protected void checkSoftInput()
	{
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		// The window's own token, since getCurrentFocus() is null when no view has focus.
		inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * 删除指定的历史记录
	 * 
	 * @param orign
	 */
	protected void deleteHistory(String orign, String trans)
	{
		if (TextUtils.isEmpty(orign)) return;
		// Matches on text and translation only, so the first such row of any language direction is
		// deleted.
		HistoryPair historyPair = db.findFirst(Selector.from(HistoryPair.class).where("orign", "=", orign)
				.and("trans", "=", trans));
		db.delete(historyPair);
		// Reloads mHistories after the delete; the adapter's list is usually that same list.
		getHistoryInPref();
	}

	/**
	 * Number of newest rows kept in the database and shown for each language direction.
	 */
	static int	LIMIT	= 20;

	/**
	 * 只保留当前语对最新的LIMIT条历史记录
	 */
	protected void deleteOutDateHistory()
	{
		// One SQL statement deletes this direction's rows whose _id is not among the LIMIT
		// highest. For example, with 25 rows and LIMIT 20, the 5 rows with the lowest _id are
		// removed. Any exception is swallowed by the empty catch.
		String lang_type = App.currentLang + App.otherLang();
		// This local DbKit hides the ADao field db inside this method.
		DbKit db = DbKit.create(Abase.getContext());

		String tableName = TableUtils.getTableName(HistoryPair.class);
		String sql = String.format("DELETE FROM %s WHERE lang_type='%s' AND _id NOT IN (SELECT _id FROM %s WHERE lang_type='%s' ORDER BY _id DESC LIMIT %d)  ",
				tableName, lang_type, tableName, lang_type, LIMIT);

		try
		{
			db.execNonQuery(sql);
		}
		catch (Exception e)
		{

		}
	}

	protected void getHistoryInPref()
	{

		String lang_type = App.currentLang + App.otherLang();

		// Newest first: ordered by _id descending and capped at LIMIT rows.
		List<HistoryPair> histories = db.findAll(Selector.from(HistoryPair.class).where("lang_type", "=", lang_type)
				.orderBy("_id", true).limit(LIMIT));

		// A null or empty mHistories is replaced with a new list. Otherwise the existing list is
		// cleared and refilled, so an adapter already wrapping it sees the new rows once notified.
		if (mHistories == null || mHistories.size() == 0) mHistories = new ArrayList<HistoryPair>();
		mHistories.clear();

		for (HistoryPair his : histories)
		{
			mHistories.add(his);
		}

	}

	/**
	 * 加入历史记录
	 * 
	 * @param orign
	 * @param trans
	 * @param lang_from
	 * @param lang_to
	 */
	protected void addHistory(String orign, String trans, String lang_from, String lang_to)
	{
		// The key is built from the arguments, not from currentLang, so callers must pass the
		// languages in the same from-then-to order that getHistoryInPref uses.
		String lang_type = lang_from + lang_to;
		if (TextUtils.isEmpty(orign) || TextUtils.isEmpty(trans)) return;

		try
		{
			HistoryPair historyPair = db.findFirst(Selector.from(HistoryPair.class).where("orign", "=", orign).and("trans", "=", trans).and("lang_type", "=", lang_type));

			// A pair already saved for this direction is not stored twice; errors are only
			// printed.
			if (historyPair == null)
			{
				db.save(new HistoryPair(orign, trans, lang_type));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	public void closeApp()
	{
		int pid = android.os.Process.myPid();
		// finish only schedules teardown, and killing the process right after ends the app at
		// once.
		finish();
		android.os.Process.killProcess(pid);
	}

	@ItemSelect(R.id.trans_spinner)
	public void mTransSpinnerSelected(boolean selected, int position)
	{
		// The spinner position indexes App.LANGS, so the spinner items must keep the LANGS order:
		// 0 for lang_from and 1 for lang_to.
		String lang = App.LANGS[position];

		App.currentLang = lang;
		App.saveConfigLang();
		lang = App.getConfigLang();
		initHistoryList();
	}

	public String getPlayUrl(String word) throws Exception
	{
		// The format must take the language first and the UTF-8 URL-encoded word second;
		// getPlayToUrl does the same with the other language.
		return String.format(GoogleTranslate.GOOGLE_TTS_URL, App.currentLang, URLEncoder.encode(word, "UTF-8"));
	}

	public String getPlayToUrl(String word) throws Exception
	{
		return String.format(GoogleTranslate.GOOGLE_TTS_URL, App.otherLang(), URLEncoder.encode(word, "UTF-8"));
	}

	// Progress Bar
	public void toggleProgressBar(ProgressBar pb, int visible)
	{
		// Visibility values other than VISIBLE and GONE, such as INVISIBLE, leave the bar
		// unchanged.
		if (visible == View.VISIBLE)
		{
			pb.setIndeterminate(true);
			pb.setVisibility(View.VISIBLE);
		}
		else if (visible == View.GONE)
		{
			pb.setIndeterminate(false);
			pb.setVisibility(View.GONE);
		}
	}
}
