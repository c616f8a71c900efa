/*
 * Feeds a list of example sentences into a list view, one row per sentence. The row layout and its
 * two text view ids are passed in, so the adapter is bound to no fixed layout. A new row is
 * inflated only when the list offers no recycled view; the holder stored in the row's tag then
 * saves the id lookups each time the row is reused. Each row shows the sentence and its
 * translation rendered from HTML.
 */
package com.cylafen.holder;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylafen.model.ExampleSentence;

import java.util.List;

public class ExampleSentenceAdapter extends BaseAdapter{
	
	public List<ExampleSentence> examples;
	public LayoutInflater inflater;
	public Context context;
	
	public int ID_layout;
	public int ID_tvExampleFrom;
	public int ID_tvExampleTo;
	
	/**
	 * The list is kept by reference, so changes to it show once the list view is told to refresh.
	 */
	public ExampleSentenceAdapter(List<ExampleSentence> _examples, Context _context,
			int ID_layout, int ID_tvExampleFrom, int ID_tvExampleTo) {
		
		this.examples = _examples;
		this.context = _context;
		
		this.ID_layout = ID_layout;
		this.ID_tvExampleFrom = ID_tvExampleFrom;
		this.ID_tvExampleTo = ID_tvExampleTo;
		
	}

	@Override
	public int getCount() {
		return examples.size();
	}

	@Override
	public Object getItem(int position) {
		return this.examples.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the positions themselves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExampleItemViewHolder holder = null;
		inflater = LayoutInflater.from(context);
		if(convertView==null){
			convertView = inflater.inflate(ID_layout, null);
			
			holder=new ExampleItemViewHolder();
			holder.tvExampleFrom=(TextView)convertView.findViewById(ID_tvExampleFrom);
			holder.tvExampleTo=(TextView)convertView.findViewById(ID_tvExampleTo);
			convertView.setTag(holder);
		}else{
			holder=(ExampleItemViewHolder)convertView.getTag();	
		}
		
		// Any failure while filling the row is swallowed and the row keeps whatever text it had
		// before; a null translate shows as empty.
		try {
			ExampleSentence sentence = this.examples.get(position);
			holder.tvExampleFrom.setText(Html.fromHtml(sentence.sentence));
			holder.tvExampleTo.setText(sentence.translate == null ? "" : Html.fromHtml(sentence.translate));
		} catch (Exception e) {}
		
		return convertView;
	}

}
