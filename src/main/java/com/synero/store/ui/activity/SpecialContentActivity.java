/*
 * Shows the apps of one topic identified by the "sid" extra. When an "introduction" extra is
 * present, onCreate builds a Special from the extras and uses its title as the header; otherwise
 * the header reads 专题 and special stays null. loadData sends a request with id 122, and the
 * matching onEventMainThread case builds ApkSpecialListAdapter over the returned list. Events with
 * id 28 then pass download progress to that adapter, and only once it exists.
 */
package com.synero.store.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.json.model.Collation;
import com.synero.store.model.Apk;
import com.synero.store.model.Special;
import com.synero.store.ui.BaseActivity;
import com.umeng.fb.example.proguard.NetworkRequester;
import com.umeng.fb.example.proguard.ApkSpecialListAdapter;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.List;

public class SpecialContentActivity extends BaseActivity {

	/**
	 * Public static, so a newer instance overwrites it; this is why onDestroy checks the owning
	 * context before clearing it.
	 */
	public static ListView listView;
	private LayoutInflater inflater;
	private View loadingView;
	public ApkSpecialListAdapter adapter;
	private TextView actionBarTitle;
	private String sid;
	private String topImagePath;
	private Special special;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		setContentView(R.layout.comment_list_view);
		inflater = getLayoutInflater();
		listView = (ListView) findViewById(R.id.lv_comment_list_view);
		loadingView = findViewById(R.id.loading);
		actionBarTitle = (TextView) findViewById(R.id.tv_action_bar_return);
		findViewById(R.id.action_bar_comment_list_view).setVisibility(View.VISIBLE);
		ImageView backBtn = (ImageView) findViewById(R.id.tv_action_bar_return_search);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new SpecialContentBackClickListener(this));
		Intent intent = getIntent();
		String introduction = intent.getStringExtra("introduction");
		this.sid = intent.getStringExtra("sid");
		this.topImagePath = intent.getStringExtra("topImagePath");
		if (introduction == null) {
			actionBarTitle.setText("专题");
			special = null;
		} else {
			this.special = new Special();
			String releaseTime = intent.getStringExtra("releaseTime");
			String title = intent.getStringExtra("title");
			this.special.introduction = introduction;
			this.special.sid = sid;
			// The same top image serves as both the icon and the banner URL.
			this.special.iconUrl = topImagePath;
			this.special.imageUrl = topImagePath;
			this.special.releaseTime = releaseTime;
			this.special.title = title;
			actionBarTitle.setText(title);
		}
		loadData();
	}

	public void loadData() {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		// The topic id is sent as "pid"; start 0 and limit 250 fetch at most 250 apps in a single
		// page, with no further paging.
		paramsMap.put("pid", sid);
		paramsMap.put("start", "0");
		paramsMap.put("limit", "250");
		NetworkRequester.request(122,
				"http://api.appstore.example/api.php?ver=2.0&op=22", paramsMap, false);
		actionBarTitle.setOnClickListener(new SpecialContentHomeClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// Clears the static only if it still belongs to this activity, so a list already replaced
		// by a newer instance is left alone.
		if (listView != null && listView.getContext() == this) {
			listView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onEventMainThread(int responseId, Object... arg1) {
		switch (responseId) {
		case 28:
			// 下载
			if (adapter != null) {
				// The event carries a String, two Longs and another String, passed on in that
				// order.
				adapter.updateDownloadProgress((String) arg1[0],
						(Long) arg1[1], (Long) arg1[2], (String) arg1[3]);
				// Comparing longValue() avoids comparing Long objects by reference. When the two
				// values are equal, for example 5000 and 5000, the whole list is redrawn on top of
				// the per-item update.
				if (((Long) arg1[1]).longValue() == ((Long) arg1[2]).longValue()) {
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case 122:
			Collation collation = (Collation) arg1[0];
			List<Apk> apklist = collation.apklist;
			// A null list leaves the loading view visible and no adapter set, so later id 28
			// events are ignored.
			if (apklist != null) {
				loadingView.setVisibility(View.GONE);
				adapter = new ApkSpecialListAdapter(this, inflater, special, apklist, listView);
				listView.setAdapter(adapter);
			}
			break;
		default:
			break;
		}
	}
}
