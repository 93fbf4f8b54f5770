/*
 * Shows one category's tags as a grid of tab buttons over a shared content area, with one fragment
 * per tab tagged by the tab's index as a string. onCreate reads the category and the starting
 * position from the intent, and setupTabs builds the tab items and shows the starting tab. Tab
 * switches come from selectTab or the topbar listener and go through showTabFragment. It hides the
 * fragment of selectedItem, shows or adds the target and records it as selectedItem; then
 * refreshTabStates recolours the grid. Each switch posts a refresh on the shown fragment 250 ms
 * later.
 */
package com.synero.store.ui.activity.category;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.model.Category;
import com.synero.store.ui.BaseActivity;
import com.synero.store.ui.BaseFragment;
import com.synero.store.ui.fragment.TagApkFragment;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class CategoryTabActivity extends BaseActivity {

    /**
     * Points at the most recently created instance of this activity while it is alive, and is
     * cleared when that instance is destroyed.
     */
    public static  CategoryTabActivity instance=null;
    private ArrayList<TabItem> tabItems;
    private GridView tabGrid;
    private TabAdapter tabAdapter;
    /**
     * Tab whose fragment is currently shown; null until the first switch, so the first transaction
     * has nothing to hide.
     */
    private TabItem selectedItem;
    public Category category;
    /**
     * Index of the tab shown first, read from the "position" extra with 0 as default; it must be
     * below the number of tab items, or tab setup throws and the error is caught.
     */
    public int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        PushAgent.getInstance(this).onAppStart();

        try {
            setContentView(R.layout.activity_category_tab);

            final Intent intent = getIntent();
            if (getIntent() != null) {
                category = (Category) intent.getSerializableExtra("category");
                position = intent.getIntExtra("position", 0);

            } else {
                finish();
            }


            //返回 标题
            TextView tvActivityReturn = (TextView)findViewById(R.id.tv_action_bar_return);
            // The action-bar text shows the category title and also acts as the close control.
            tvActivityReturn.setText(category.title);
            tvActivityReturn.setOnClickListener(
                    new CloseClickListener(
                            (CategoryTabActivity)this));

            try {
                // Tab setup has its own catch, so a failure there leaves the activity open with
                // its title bar, while a failure earlier in onCreate finishes the activity.
                setupTabs();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Cleared only when it still points at this instance, so destroying an older activity does
        // not drop the reference to a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * The grid is hidden in setupTabs; this only reveals it and never hides it again.
     */
    public void showTopbar() {
        if (tabGrid.getVisibility() == View.GONE) {
            tabGrid.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEventMainThread(int eventType, Object... params) {

    }

    /**
     * First clears any fragments registered under the eight tab keys "0" to "7", then builds the
     * hidden grid and its adapter, and shows the tab at position.
     */
    private void setupTabs() {
        // 移除旧 Fragment
        FragmentRemover.removeFragments(getSupportFragmentManager(), new String[] {"0", "1", "2", "3", "4", "5", "6", "7"});

        // 设置顶部 Tabs
        tabGrid = (GridView)findViewById(R.id.topbar);
        tabGrid.setVisibility(View.GONE);
        tabAdapter = new TabAdapter(this);
        // createTabItems also stores the list in tabItems, and the adapter holds that same list,
        // so selection flags set in refreshTabStates are seen by the adapter after
        // notifyDataSetChanged.
        tabAdapter.setItems(createTabItems());
        tabGrid.setAdapter(tabAdapter);
        tabGrid.setOnItemClickListener(new TopbarItemClickListener((CategoryTabActivity)this));

        // A tab is marked selected only after its fragment switch succeeds, so a failed
        // transaction leaves the colours unchanged.
        if (showTabFragment(tabItems.get(position))) {
            refreshTabStates(position);
        }

    }


    // 创建 Tab 的参数 items
    private ArrayList<TabItem> createTabItems() {
        tabItems = new ArrayList<TabItem>();

        // Each tag becomes an item keyed by its index, and showTabFragment later parses that key
        // to index category.getTag().
        for (int i = 0; i < category.tag.size(); i++) {

            tabItems.add(TagTabItem.create(category.tag.get(i).title, Integer.toString(i)));
        }

        // 补充空位
        if (category.tag.size() < 8) {
            // With three tags, keys "0" to "2" carry titles and keys "3" to "7" get empty titles;
            // with eight or more tags there is one item per tag and no padding.
            for (int i = category.tag.size(); i < 8; i++) {
                tabItems.add(TagTabItem.create("", Integer.toString(i)));
            }
        }
        return tabItems;
    }

    /**
     * 显示指定位置的 Tab，并更新各 Tab 的选中状态
     */
    public void selectTab(int position) {
        // Callers must pass an index below the tag count; a padded position makes the parseInt
        // lookup in showTabFragment fail, since no check like the one in the topbar listener runs
        // here.
        if (showTabFragment(tabItems.get(position))) {
            refreshTabStates(position);
        }
    }

    private boolean addFragment(Fragment fragment , TabItem tabItem){
        boolean ok = false;
        try {

            // 显示 fragment
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Added under the tab's key so findFragment can find it later; the previous tab is
            // hidden, not removed, so its fragment stays in the manager.
            transaction.add(R.id.content_main, fragment, tabItem.getKey());
            if (selectedItem != null)
                transaction.hide(fragmentManager.findFragmentByTag(selectedItem.getKey()));
            transaction.show(fragment);
            // commitAllowingStateLoss lets the switch go through even after the activity state has
            // been saved, and the change is then not kept in that saved state.
            transaction.commitAllowingStateLoss();
            selectedItem = tabItem;
            ok = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ok;
    }

    boolean showTabFragment(TabItem tabItem){
        // A fragment already tagged with this key is reused once it reports visibleToUser. Otherwise
        // a new TagApkFragment is built.
        Fragment fragment = findFragment(tabItem.getKey());
        BaseFragment baseFragment = null;
        if (fragment != null)
            baseFragment=(BaseFragment) fragment;
        boolean ok=false;
        if (fragment !=null &&baseFragment.visibleToUser) {
            ok = showFragment(fragment, tabItem);

            Handler hander = new Handler();
            // The reused fragment is refreshed 250 ms after the switch, and it must implement
            // Refreshable for the runnable's cast.
            hander.postDelayed(new ReadyFragmentRunnable(CategoryTabActivity.this, fragment),250);


        } else {
            String key = tabItem.getKey();
            Fragment fragment1= new TagApkFragment();

            Bundle bundle = new Bundle();
            bundle.putString("cid", category.cid);
            // The key is parsed back to the tag index, so the new fragment gets the category id
            // and that tag's title as arguments.
            bundle.putString("title", category.getTag().get(Integer.parseInt(key)).title);
            fragment1.setArguments(bundle);
            if (fragment1 !=null) {

                Handler hander = new Handler();
                // The refresh is posted before the add but runs 250 ms later, which gives the
                // committed add time to run first.
                hander.postDelayed(new NewFragmentRunnable(CategoryTabActivity.this, fragment1),250);

                ok = addFragment(fragment1,tabItem);
            }
        }
        return ok;
    }

    /**
     * Same transaction as addFragment without the add, for a fragment already in the manager;
     * returns false only when building or committing the transaction throws.
     */
    private boolean showFragment(Fragment fragment,TabItem tabItem){
        boolean ok = false;

        try {
            // 显示 fragment
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (selectedItem != null)
                transaction.hide(fragmentManager.findFragmentByTag(selectedItem.getKey()));
            transaction.show(fragment);
            transaction.commitAllowingStateLoss();
            selectedItem = tabItem;
            ok = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ok;
    }


    private Fragment findFragment(String tabKey) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(tabKey);
        return fragment;
    }

    /**
     * Marks only the tab at index as selected and clears the rest, then redraws the grid so
     * TagTabItem.getView applies the colours; an out-of-range index leaves no tab selected.
     */
    void refreshTabStates(int index) {
        for (int i = 0; i < tabItems.size(); i++) {
            if (i == index) {
                tabItems.get(i).setSelected(true);
            } else {
                tabItems.get(i).setSelected(false);
            }
        }
        tabAdapter.notifyDataSetChanged();
    }
}
