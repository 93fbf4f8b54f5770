/*
 * Builds the search start screen. onCreateView inflates the layout and routes clicks on the
 * refresh icon and text back to this fragment. It fills the history list from SearchHistoryStore
 * through a SearchHistoryAdapter, then fills the FlowLayout with 17 to 20 randomly chosen keyword
 * buttons. A keyword click goes through KeywordClickListener, which calls refreshCommentList to
 * redraw the history. A refresh click spins the icon for 800 ms and loads a new random keyword
 * set. The views are set only in onCreateView, so the other methods assume it has run.
 */
package com.synero.store.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.ui.TaggedFragment;
import com.synero.store.ui.activity.SearchActivity2;
import com.synero.store.util.KeyboardUtil;
import com.synero.store.widget.FlowLayout;
import com.umeng.fb.example.proguard.SearchHistoryStore;
import com.umeng.fb.example.proguard.NetworkRequester;
import com.umeng.fb.example.proguard.SearchHistoryAdapter;

import java.util.Collections;
import java.util.List;
import java.util.Random;

public class SearchKeywordFragment extends TaggedFragment implements
        View.OnClickListener {
    /**
     * Returned by getFragmentTag; it is null until setFragmentTag is called.
     */
    private String keyword;

    /*
     * 历史记录列表
     */
    private ListView commentListView;
    /**
     * Created once in onCreateView; refreshCommentList only calls notifyDataSetChanged on it and
     * never replaces it.
     */
    private SearchHistoryAdapter adapter;

    /*
     * 装载LayoutInflater
     */
    private LayoutInflater layoutInflater;

    /*
     * 放置关键字的容器
     */
    private FlowLayout keywordLayout;
    private ImageView refreshIcon; // 刷新图标
    private TextView refreshText; // 刷新文字


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept so the history adapter can inflate its rows.
        layoutInflater = inflater;
        View contentView = inflater.inflate(R.layout.fragment_search,
                container, false);

        keywordLayout = (FlowLayout) contentView.findViewById(R.id.flowLayout);
        refreshIcon = (ImageView) contentView.findViewById(R.id.refresh_icon);
        refreshText = (TextView) contentView.findViewById(R.id.refresh_text);
        commentListView = (ListView) contentView.findViewById
                (R.id.lv_comment_list_view);

        /* 设置点击事件监听器 */
        refreshIcon.setOnClickListener(this);
        refreshText.setOnClickListener(this);

        adapter = new SearchHistoryAdapter(
                layoutInflater, SearchHistoryStore.getInstance().findAll(),
                (SearchActivity2) getActivity(), commentListView);
        commentListView.setAdapter(adapter);
        // Called here and again in refreshCommentList, each time after the adapter's data is set
        // or changed.
        KeyboardUtil.adjustListView(commentListView);
        /* 加载关键词条目 */
        loadKeywords();

        return contentView;
    }

    /*
     * 刷新整个评论列表
     */
    public void refreshCommentList() {
        adapter.notifyDataSetChanged();
        KeyboardUtil.adjustListView(commentListView);
    }

    /*
     * 向关键字容器中加载关键字
     */
    public void loadKeywords() {
        // 打乱后随机取17 ~ 20个关键词
        List<String> keywords = NetworkRequester.getSearchKeywords();
        // Shuffles the list returned by getSearchKeywords in place, so each load shows a different
        // order.
        Collections.shuffle(keywords);
        // nextInt(4)+17 gives 17 to 20. With 30 shuffled keywords and 18 drawn, the first 18
        // become buttons. The list must hold at least the drawn count, or subList throws
        // IndexOutOfBoundsException.
        List<String> keyword21 = keywords.subList(0, new Random().nextInt
                (4) + 17);
        showKeywordButtons(keyword21);
    }

    /*
     * 向关键字容器中加入展示的关键字
     */
    private void showKeywordButtons(List<String> keywords) {
        try {
            // Old buttons are removed first, so a refresh replaces the set rather than appending
            // to it. Any exception, such as getActivity() returning null after detach, is printed
            // and leaves only the buttons already added.
            keywordLayout.removeAllViews();// 移除所有的按钮
            for (String mKeyword : keywords) {
                // 动态添加关键词条目
                Button button = new Button(getActivity());
                button.setText(mKeyword);
                button.setTextSize(15);
                // 设置文字颜色
                button.setTextColor(getActivity().getResources().getColor(R.color.black));
                // 设置按钮背景
                button.setBackgroundResource(R.drawable
                        .button_white);
                // 设置内容居中
                button.setGravity(Gravity.CENTER);
                // 避免文字换行
                button.setSingleLine();
                // 点击事件：显示搜索结果，搜索关键字
                button.setOnClickListener(new KeywordClickListener(this, button));
                keywordLayout.addView(button);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 开始刷新动画
     */
    public void startRefreshAnimation() {
        // Spins refreshIcon with R.anim.rotate; playAnimation cuts the spin off after 800 ms.
        playAnimation(getActivity(), R.anim.rotate, refreshIcon);
    }

    /*
     * 播放动画
     */
    private void playAnimation(Context mContext, int animId, View v) {
        Animation mAnimation = AnimationUtils.loadAnimation(mContext, animId);
        LinearInterpolator mLinearInterpolator = new LinearInterpolator();
        mAnimation.setInterpolator(mLinearInterpolator);
        // The Handler made next binds to the calling thread's looper, so this needs a looper
        // thread such as the main thread. After 800 ms, ClearAnimationRunnable stops the animation
        // whatever its own duration.
        v.startAnimation(mAnimation);

        // 800ms 后清除动画
        new Handler().postDelayed(new ClearAnimationRunnable(this, v), 800);
    }

    @Override
    public String getFragmentTag() {
        return keyword;
    }

    @Override
    public void setFragmentName(String fragmentName) {
    }

    @Override
    public void setFragmentTag(String tagName) {
        keyword = tagName;
    }

    @Override
    public void onClick(View view) {
        // Icon and text act the same: start the spin, then load a fresh keyword set. Other ids are
        // ignored.
        switch (view.getId()) {
            // 点击刷新图标
            case R.id.refresh_icon:
                // 开始动画
                startRefreshAnimation();
                // 加载关键字
                loadKeywords();
                break;
            // 点击刷新文字
            case R.id.refresh_text:
                // 开始动画
                startRefreshAnimation();
                // 加载关键字
                loadKeywords();
                break;

            default:
                break;
        }
    }
}
