/*
 * Supplies keyword suggestions to an AutoCompleteTextView. KeywordFilter's performFiltering
 * fetches keywords for the typed prefix from KeywordSearchStore and orders them: exact matches
 * first, then prefix matches, then the rest. It caps the number of non-exact entries at
 * maxResults. publishResults swaps in the new list and notifies the view. getView binds each
 * string and attaches KeyboardHideListener.
 */
package com.umeng.fb.example.proguard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.db.model.SearchKeyWord;

import java.util.ArrayList;
import java.util.List;

public class SearchKeywordAdapter extends BaseAdapter implements Filterable {

	private KeywordFilter filter;
	/**
	 * Raw keywords from the latest store query. Each filtering pass clears and refills this list.
	 */
	private ArrayList<String> keywords = new ArrayList<String>();
	/**
	 * The list shown by getCount and getView. It is replaced, not mutated, in publishResults.
	 */
	private List<String> displayedKeywords = new ArrayList<String>();
	private final Object lock = new Object();
	Context context;
	/**
	 * A value of zero or less turns off the result cap in performFiltering.
	 */
	private int maxResults = 10;
	AutoCompleteTextView searchInput;

	public SearchKeywordAdapter(Context context, int maxResults,AutoCompleteTextView search) {
		this.context = context;
		this.maxResults = maxResults;
		searchInput = search;
	}

	/**
	 * The filter is created lazily and reused, so every call returns the same instance.
	 */
	public Filter getFilter() {
		if (filter == null)
			filter = new KeywordFilter();
		return filter;
	}

	private class KeywordFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			// Clearing first means an empty or null prefix produces an empty result, because no
			// store query runs for it.
			keywords.clear();

			List<SearchKeyWord> tkeywords = new ArrayList<SearchKeyWord>();

			if (prefix != null && prefix.length() > 0) {
				tkeywords = KeywordSearchStore.getInstance().searchKeyWords(
						prefix.toString());
			}
			for (SearchKeyWord sw : tkeywords) {
				keywords.add(sw.name);
			}

			// This branch copies keywords under lock, so results.values does not alias the list
			// that the next pass clears.
			if (prefix == null || prefix.length() == 0) {
				synchronized (lock) {
					ArrayList<String> list = new ArrayList<String>(keywords);
					results.values = list;
					results.count = list.size();
				}
			} else {
				String s = prefix.toString().toLowerCase();

				int count = keywords.size();

				final ArrayList<String> nameMatches = new ArrayList<String>();
				final ArrayList<String> namesStartWith = new ArrayList<String>();
				final ArrayList<String> namesContain = new ArrayList<String>();

				// Keywords are sorted into three buckets by case-insensitive comparison with the
				// prefix. Those that neither equal nor start with it land in namesContain.
				for (int i = 0; i < count; i++) {
					String keywords1 = keywords.get(i);
					String key = keywords1.toLowerCase();
					if (key.equals(s))
						nameMatches.add(keywords1);
					else if (key.startsWith(s))
						namesStartWith.add(keywords1);
					else
						namesContain.add(keywords1);

					// Stops once non-exact entries reach maxResults, and exact matches do not
					// count toward that. With maxResults 10, the loop ends after the tenth prefix
					// or other match.
					if (maxResults > 0
							&& namesStartWith.size() + namesContain.size() > maxResults - 1)
						break;
				}

				// These two concatenations give the final order: exact matches, then prefix
				// matches, then the rest.
				namesStartWith.addAll(namesContain);
				nameMatches.addAll(namesStartWith);

				results.values = nameMatches;
				results.count = nameMatches.size();
			}

			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence prefix,
				FilterResults results) {
			// This runs on the UI thread, so displayedKeywords is only replaced there, while
			// performFiltering runs on the filter's worker thread.
			displayedKeywords = (List<String>) results.values;
			
			// An empty result invalidates the data set, which lets the dropdown close instead of
			// redrawing with no rows.
			if (results.count > 0)
				notifyDataSetChanged();
			else
				notifyDataSetInvalidated();
		}
	}

	public int getCount() {
		// A null check is needed because results.values can be null if a filtering pass returns no
		// values.
		return displayedKeywords == null ? 0 : displayedKeywords.size();
	}

	public Object getItem(int position) {
		return displayedKeywords.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		try {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) (context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
				convertView = inflater.inflate(R.layout.item_search_keyword_item,
						null);
				holder.text = (TextView) convertView
						.findViewById(R.id.simple_item_0);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.text.setText(displayedKeywords.get(position));

            // A fresh listener is attached on every bind. It only reads the adapter's context and
            // searchInput.
            convertView.setOnTouchListener(new KeyboardHideListener(this));
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}
	
	

	class ViewHolder {
		TextView text;
	}

	/**
	 * Returns the live list. Its contents change on the next filtering pass.
	 */
	public ArrayList<String> getKeywords() {
		return keywords;
	}

}
