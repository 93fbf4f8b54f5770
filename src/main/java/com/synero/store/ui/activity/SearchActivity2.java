/*
 * A search screen with an autocomplete input and two fragments that share one container: the
 * keyword fragment and the result fragment. FragmentTabSwitcher swaps between them, and each
 * fragment's tag tells which one is current. onCreate wires up the views and the input, then opens
 * a transaction that adds and removes the result fragment and switches to the keyword fragment.
 * Pressing search cleans the query (or falls back to the hint extra), shows the result fragment,
 * records the query in SearchHistoryStore and refreshes the keyword fragment. The close button
 * clears the input and switches back.
 */
package com.synero.store.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Toast;

import com.synero.store.R;
import com.synero.store.ui.BaseActivity;
import com.synero.store.ui.FragmentTabSwitcher;
import com.synero.store.ui.fragment.SearchKeywordFragment;
import com.synero.store.ui.fragment.SearchResultFragment;
import com.synero.store.util.CommonUtils;
import com.umeng.fb.example.proguard.SearchHistoryStore;
import com.umeng.fb.example.proguard.SearchKeywordAdapter;
import com.umeng.message.PushAgent;

public class SearchActivity2 extends BaseActivity implements OnClickListener{
    
    /**
     * showTabFragment and showResultFragment compare the current fragment's tag against these two
     * constants.
     */
    public static final String TAB_TAG="searchTab";
    public static final String RESULT_TAG="searchResult";
    
    public SearchKeywordFragment tabFragment;
    public SearchResultFragment resultFragment;
    
    public FragmentTabSwitcher fragmentSwitcher;
    public AutoCompleteTextView searchInput;
    private String  hint;
    
    private ImageView backButton;

    
    ImageView searchButton;
    ImageView closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {     
        super.onCreate(savedInstanceState);
        
        // All setup runs inside this try. Any exception is printed and the activity finishes
        // instead of staying half built.
        try {
          PushAgent.getInstance(this).onAppStart(); 
          setContentView(R.layout.activity_search_container);      
          searchInput = (AutoCompleteTextView) findViewById(R.id.et_search);
          closeButton = (ImageView) findViewById(R.id.iv_search_close);
          backButton = (ImageView) findViewById(R.id.tv_search_back);
          searchButton = (ImageView) findViewById(R.id.iv_search_btn);    
          
          setupSearchInput();
          
          searchButton.setOnClickListener(this);
          backButton.setOnClickListener(this);
          closeButton.setOnClickListener(this);  
          
          fragmentSwitcher = new FragmentTabSwitcher(this.getSupportFragmentManager(), R.id.lv_search_container);
          fragmentSwitcher.beginTransaction();
          
          tabFragment = new SearchKeywordFragment();
          resultFragment = new SearchResultFragment();
          
          tabFragment.setFragmentTag(TAB_TAG);
          resultFragment.setFragmentTag(RESULT_TAG);
          
          // Within one transaction the result fragment is added, then removed, and then the switch
          // goes to tabFragment. After commit, the keyword fragment is the one switched to.
          fragmentSwitcher.addFragment(R.id.lv_search_container, resultFragment);
          fragmentSwitcher.removeFragment(resultFragment);
          
          fragmentSwitcher.switchFragment(tabFragment);
          fragmentSwitcher.commit();
        }catch(Exception e) {
            e.printStackTrace();
            SearchActivity2.this.finish();
        }
        
    }

    @Override
    public void  onEventMainThread(int flag, Object... objects) {
      
    }
    
    private void setupSearchInput() {
        // The "hint" extra is optional. When present, it replaces the input's hint and becomes the
        // query used when search is pressed with empty input.
        hint=this.getIntent().getStringExtra("hint");
        if(hint!=null) {
            searchInput.setHint(hint);
        }
        // The dropdown is sized to the saved screen width and height.
        searchInput.setDropDownWidth(CommonUtils.getSavedScreenWidth());
        searchInput.setDropDownHeight(CommonUtils.getSavedScreenHeight());
        searchInput.setDropDownBackgroundDrawable(this.getResources().getDrawable(R.drawable.recommend_item_bg));
        SearchKeywordAdapter adapter = new SearchKeywordAdapter(this, 50, searchInput);                         
        searchInput.setAdapter(adapter);
        searchInput.setOnItemClickListener(new SearchItemClickListener(this));  
          
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search_btn:
                try {
                    // Every '%' and then every backslash is removed. For example, the input
                    // 50%\off is searched as 50off.
                    String searchInputText = searchInput.getText().toString().replace("%", "");
                    searchInputText = searchInputText.replace("\\", "");
                    // Input made only of '%' or backslashes counts as empty once stripped.
                    if (searchInputText.equals("")) {
                        // The default hint set below contains 搜软件. So after one search has run, an
                        // empty search shows the toast instead of reusing the extra hint.
                        if (hint != null&&!searchInput.getHint().toString().contains("搜软件")) {
                            showResultFragment();
                            resultFragment.setFragmentName(hint);
                            searchInput.setText(hint);
                            // The caret is placed at the end of the hint text, and the dropdown is
                            // closed.
                            searchInput.setSelection(hint.length());
                            searchInput.dismissDropDown();
                            searchInput.setHint("请输入关键字搜软件、搜游戏...");
                            // addIfAbsent avoids duplicate history entries. The keyword fragment
                            // is refreshed only after the history write.
                            SearchHistoryStore.getInstance().addIfAbsent(hint);
                            tabFragment.refreshCommentList();
                        }else {                            
                            Toast.makeText(this, "请输入关键词！", Toast.LENGTH_SHORT).show();
                        }                      
                    } else {
                        showResultFragment();
                        searchInput.setHint("请输入关键字搜软件、搜游戏...");
                        resultFragment.setFragmentName(searchInputText);
                        SearchHistoryStore.getInstance().addIfAbsent(searchInputText);
                        tabFragment.refreshCommentList();
                    }
                }  catch(Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_search_back:
                SearchActivity2.this.finish();
                break;
            case R.id.iv_search_close:
                // Clearing the text comes before switching back to the keyword fragment.
                searchInput.setText("");
                this.showTabFragment();
                break;
        }
    }
    /**
     * Switches only when the result fragment is current, so calling this on the keyword fragment
     * opens no transaction.
     */
    public void  showTabFragment() {
        if(fragmentSwitcher.getCurrentFragment().getFragmentTag().equals(RESULT_TAG)) {
            fragmentSwitcher.beginTransaction();
            fragmentSwitcher.switchFragment(tabFragment);
            fragmentSwitcher.commit();
        }
    }
    /**
     * This mirrors showTabFragment: it switches only when the keyword fragment is current, and
     * does nothing if results are already shown.
     */
    public void  showResultFragment() {
        if(fragmentSwitcher.getCurrentFragment().getFragmentTag().equals(TAB_TAG)) {
            fragmentSwitcher.beginTransaction();
            fragmentSwitcher.switchFragment(resultFragment);
            fragmentSwitcher.commit();
        }
    }
}
