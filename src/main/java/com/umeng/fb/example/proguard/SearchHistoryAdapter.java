/*
 * Lists saved search terms and adds one clear row after them whenever there is at least one term.
 * The constructor builds items from the list it is given, but notifyDataSetChanged rebuilds them
 * from SearchHistoryStore, so the store is the source after the first refresh. getView inflates
 * one of two layouts by item type and attaches listeners that either fill the input or run a
 * search for that term. The listeners reach back into the package-visible searchInput, activity
 * and listView fields.
 */
package com.umeng.fb.example.proguard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.model.ListItem;
import com.synero.store.model.SearchHistory;
import com.synero.store.ui.activity.SearchActivity2;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

    /**
     * The two type values must stay 0 and 1, because item view types have to fall inside the count
     * returned by getViewTypeCount.
     */
    public static final int TYPE_HISTORY = 0;
    public static final int TYPE_CLEAR = 1;
    public static final String KEY = "key";
    public static final String VALUE = "value";

    /**
     * Taken from the activity at construction; the listeners write into it.
     */
    AutoCompleteTextView searchInput;
    SearchActivity2 activity;
    private LayoutInflater inflater;
    private Context context;
    private List<ListItem> items = new ArrayList<ListItem>();
    ListView listView;

    /**
     * For example, two history entries give three items: two names and then the clear row. A null
     * or empty list gives no items, not even the clear row.
     */
    public SearchHistoryAdapter(LayoutInflater inflater, List<SearchHistory> historyList, SearchActivity2 activity, ListView listView) {
        this.searchInput = activity.searchInput;
        this.context = inflater.getContext();
        this.activity = activity;
        this.listView = listView;

        if (historyList != null && historyList .size() > 0) {
            for (SearchHistory searchHistory : historyList) {
                items.add(new ListItem(TYPE_HISTORY, searchHistory.name));
            }

            //最後に消去ボタンを付け加え
            items.add(new ListItem(TYPE_CLEAR, ""));
        }

        this.inflater = inflater;
    }

    @Override
    public void notifyDataSetChanged() {
        // Overridden so that every refresh, including the one from the clear listeners, reloads
        // terms from the store.
        List<SearchHistory> historyList = SearchHistoryStore.getInstance().findAll();

        items.clear();

        if (historyList != null && historyList .size() > 0) {
            for (SearchHistory searchHistory : historyList) {
                items.add(new ListItem(TYPE_HISTORY, searchHistory.name));
            }

            //最後に消去ボタンを付け加え
            items.add(new ListItem(TYPE_CLEAR, ""));
        }

        // Called only after items is rebuilt, so the list redraws with the new count.
        super.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself.
        return position;
    }

    /**
     * A new row gets its layout, holder and listeners. A recycled row keeps its holder and gets
     * new listener objects bound to the current term, so a click never uses the term the row
     * showed before. Exceptions are printed and convertView is returned as it stands.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {

            int type = getItemViewType(position);

            // 如果view==null,需要通过layoutinflater生成，否则直接使用covertView即可
            if (convertView == null) {

                switch (type) {
                    case TYPE_HISTORY: {
                        HistoryViewHolder holder = new HistoryViewHolder();

                        String name = (String) items.get(position).data;

                        // 通过inflat获得xml的layout并转换成view
                        convertView = inflater.inflate(R.layout.item_search_history_list_item2, null);

                        // Tapping the whole row runs a search for this term.
                        convertView.setOnClickListener(new SearchHistoryClickListener(SearchHistoryAdapter.this, name));

                        holder.remindText = (TextView) convertView.findViewById(R.id.remind_text);
                        holder.addButton = (ImageView) convertView.findViewById(R.id.add_search);

                        holder.remindText.setText(name);

                        // The add button only copies the term into the input.
                        holder.addButton.setOnClickListener(new FillSearchClickListener(SearchHistoryAdapter.this, name));

                        convertView.setTag(holder);

                        break;
                    }

                    case TYPE_CLEAR: {

                        ClearViewHolder holder = new ClearViewHolder();

                        convertView = inflater.inflate(R.layout.item_search_clear_history, null);

                        // Tapping the clear row deletes all history.
                        convertView.setOnClickListener(new ClearHistoryClickListener2(SearchHistoryAdapter.this));

                        convertView.setTag(holder);

                        break;
                    }
                }

            } else {
                switch (type) {
                    case TYPE_HISTORY: {

                        // The list only hands back a convertView of the same view type, so this
                        // tag is a HistoryViewHolder.
                        HistoryViewHolder holder = (HistoryViewHolder) convertView.getTag();
                        String name = (String) items.get(position).data;

                        // Recycled rows get a SearchHistoryTextClickListener, whose onClick runs
                        // the same steps as the listener set on new rows.
                        convertView.setOnClickListener(new SearchHistoryTextClickListener(SearchHistoryAdapter.this, name));

                        holder.remindText.setText(name);

                        holder.addButton.setOnClickListener(new FillSearchButtonListener(SearchHistoryAdapter.this, name));

                        break;
                    }

                    case TYPE_CLEAR: {

                        ClearViewHolder holder = (ClearViewHolder) convertView.getTag();
                        convertView.setOnClickListener(new ClearHistoryButtonListener(SearchHistoryAdapter.this));

                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // The type stored in each item decides which layout getView uses.
        return items.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Caches the text and add button of a history row.
     */
    class HistoryViewHolder {
        TextView remindText;
        ImageView addButton;
    }


    /**
     * Has no fields; it only marks a clear row's tag.
     */
    class ClearViewHolder {
    }
}
