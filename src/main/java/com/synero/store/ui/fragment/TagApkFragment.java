/*
 * Shows one tag page as apks, specials or essentials, chosen by the "type" argument. refresh()
 * derives a request code from the title and cid and sends the first request. Replies on code+110
 * fill the list by type. Type 1 then asks for the first special's apks on code+122 and builds a
 * SpecialListAdapter from up to four of them. Scrolling to the bottom asks for more pages unless
 * the page is type 2 or a short page has arrived. Event 28 passes download progress to the
 * adapter, and events are registered in onResume and unregistered in onDestroy.
 */
package com.synero.store.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.synero.store.R;
import com.synero.store.eventbus.EventBus;
import com.synero.store.eventbus.EventListener;
import com.synero.store.json.model.Collation;
import com.synero.store.model.Apk;
import com.synero.store.model.Essential;
import com.synero.store.model.Special;
import com.synero.store.ui.BaseFragment;
import com.synero.store.ui.Refreshable;
import com.synero.store.ui.activity.category.CategoryTabActivity;
import com.umeng.fb.example.proguard.NetworkRequester;
import com.umeng.fb.example.proguard.ApkListAdapter;
import com.umeng.fb.example.proguard.ApkListAdapter2;
import com.umeng.fb.example.proguard.SpecialListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagApkFragment extends BaseFragment implements OnScrollListener, EventListener, Refreshable {
	
	private LayoutInflater inflater;
	private View rootView;
	View loadingView;
	View noNetworkView;
	private ListView listView;
	private View footerView;
	private BaseAdapter adapter;
	/**
	 * Page kind from the "type" argument: 0 lists apks in ApkListAdapter, 1 lists specials in
	 * SpecialListAdapter, and 2 lists essentials in ApkListAdapter2.
	 */
	private int type = 0;
	
	List<Apk> apkList = new ArrayList<Apk>();
	List<Special> specialList = new ArrayList<Special>();
	private List<Apk> featuredApkList = new ArrayList<Apk>();
	
	/**
	 * Set in refresh() as the sum of the title's chars plus the cid. For title "AB" (65+66) and
	 * cid "5" it is 136, so replies come as 246 and 258.
	 */
	private int requestBase;
	private int lastVisibleIndex;  //最后可见item的索引
	/**
	 * Adapter count when the last page request went out, so one list length asks for a page at
	 * most once.
	 */
	private int lastCount;
	private boolean hasMore = true;
	private int pageSize = 23;
	
	List<Essential> essentialList = new ArrayList<Essential>();
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.comment_list_view, container, false);
		
		listView = (ListView) rootView.findViewById(R.id.lv_comment_list_view);
		loadingView = rootView.findViewById(R.id.loading);
		noNetworkView = rootView.findViewById(R.id.layout_no_network_list_view);
		
		footerView = inflater.inflate(R.layout.footview_buju, null);
		listView.addFooterView(footerView);
		footerView.setVisibility(View.GONE);
		
		// Bundle.getInt gives 0 when "type" is absent, so such a page behaves as type 0.
		type = getArguments().getInt("type");
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		onEventUnregister();
		adapter = null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onResume runs each time the page returns, so it registers only when not already
		// registered.
		if (!EventBus.getInstance().isRegistered(this)) {
			onEventRegister();
		}
	}
	
	@Override
	public void refresh() {
		// Requests only while no adapter exists and the page is visible. Otherwise an existing
		// type 0 or 2 adapter is redrawn.
		if (adapter == null && visibleToUser) {
			if (loadingView != null && noNetworkView != null) {
				loadingView.setVisibility(View.VISIBLE);
				noNetworkView.setVisibility(View.GONE);
			}
			Bundle bundle = getArguments();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("cid", bundle.getString("cid"));
			maps.put("title", bundle.getString("title"));
			
			// Type 2 requests carry no start or limit, and scrolling never pages type 2.
			if (type != 2) {
				maps.put("start", "0");
				maps.put("limit", "20");
			}
			// 用标题各字符与分类 id 之和作为本页的请求编号
			char[] keysIds = bundle.getString("title").toCharArray();
			requestBase = 0;
			for (char keysId : keysIds) {
				requestBase += keysId;
			}
			// The arguments must hold a title, and a cid that is a decimal integer string, or this
			// step throws.
			requestBase += Integer.parseInt(bundle.getString("cid"));
			NetworkRequester.request(requestBase + 110, "http://api.appstore.example/api.php?ver=2.0&op=10", maps, false);
		} else {
			if (adapter != null) {
				if (type == 0) {
					((ApkListAdapter) adapter).notifyDataSetChanged();
				}
				if (type == 2) {
					((ApkListAdapter2) adapter).notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onEventMainThread(int type, Object... args) {
		try {
			// Runs for every event, whatever its code. Any failure in showing the top bar is
			// ignored.
			CategoryTabActivity.instance.showTopbar();
		} catch(Exception e) {
			
		}
		try {
			// Here the parameter type is the event code, and this.type is the page kind.
			if (type == requestBase + 110) {
				switch(this.type) {
					case 0:
						List<Apk> apkList2 = ((Collation) args[0]).apklist;
						apkList.addAll(apkList2);
						if (adapter != null) {
							// A later page of fewer than 23 apks, e.g. 10, removes the footer and
							// stops paging.
							if (apkList2.size() < pageSize) {
								listView.removeFooterView(footerView);
								hasMore = false;
							}
							adapter.notifyDataSetChanged();
							footerView.setVisibility(View.GONE);
						} else {
							loadingView.setVisibility(View.GONE);
							// The first reply builds the adapter and only then attaches the scroll
							// listener, so paging cannot start before the first page.
							adapter = new ApkListAdapter(inflater, apkList, listView);
							loadingView.setVisibility(View.GONE);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							listView.setOnScrollListener(this);
						}
					
						break;
						
					case 1:
						Collation collation1 = (Collation) args[0];
						specialList = collation1.special;
						if (specialList != null && specialList.size() > 0) {
							if (adapter == null) {
								loadingView.setVisibility(View.GONE);
								// The adapter is still null here. The list gets its
								// SpecialListAdapter when the requestBase+122 reply arrives.
								listView.setAdapter(adapter);
								
								if (specialList.size() < pageSize) {
									listView.removeFooterView(footerView);
									hasMore = false;
								}
								
								Map<String, String> maps = new HashMap<String, String>();
								// Asks for up to 250 apks of the first special, keyed by its sid.
								maps.put("pid", specialList.get(0).sid);
								maps.put("start", "0");
								maps.put("limit", "250");
								NetworkRequester.request(requestBase + 122, "http://api.appstore.example/api.php?ver=2.0&op=22", maps, false);
							} else {
								footerView.setVisibility(View.GONE);
								if (adapter != null) {
									((SpecialListAdapter) adapter).appendSpecials(specialList);
								}
								adapter.notifyDataSetChanged();
							}
						}
						
						break;
					case 2:
						// Only the first non-empty essentials reply builds the adapter. Once the
						// list holds items, later replies are dropped.
						if (essentialList.size() == 0) {
							essentialList = ((Collation) args[0]).essential;
							if (essentialList != null && essentialList.size() > 0) {
								adapter = new ApkListAdapter2(getActivity(), inflater, essentialList, listView);
								loadingView.setVisibility(View.GONE);
								listView.setAdapter(adapter);
							}
						}
						break;
				}
			} else if (type == 0) {
				// Event 0 naming this page's request code before any adapter exists does two
				// things. It schedules TagApkLoadedRunnable after 200 ms and wires the
				// bt_wlan_settion button.
				if (adapter == null && args.length > 0 && (Integer) args[0] == requestBase + 110) {
					if (adapter == null) {
						new Handler().postDelayed(new TagApkLoadedRunnable(this), 200);
						rootView.findViewById(R.id.bt_wlan_settion).setOnClickListener(new TagApkWifiSettingsListener(this));
					}
				}
			} else if (type == 28) {
				// Progress goes to whichever adapter type matches this.type. A type 1 page gets
				// only the redraw when args[1] equals args[2].
				if (adapter != null) {
					if (this.type == 0) {
						((ApkListAdapter) adapter).updateDownloadProgress((String)args[0], (Long)args[1], (Long)args[2], (String)args[3]);
					}
					if (this.type == 2) {
						((ApkListAdapter2) adapter).updateDownloadProgress((String)args[0], (Long)args[1], (Long)args[2], (String)args[3]);
					}
					if (((Long) args[1]).longValue() == ((Long) args[2]).longValue()) {
						adapter.notifyDataSetChanged();
					}
				}
			} else if (type == requestBase + 122) {
				// The first reply is kept because featuredApkList starts empty. A later reply is
				// dropped once the list holds items.
				if (featuredApkList.size() == 0) {
					Collation collation1;
					collation1 = (Collation) args[0];
					featuredApkList = collation1.apklist;
					
					if (featuredApkList != null && specialList.size() > 0) {
						// With 10 featured apks the adapter gets items 0 to 3; with 2 it gets
						// both.
						if (featuredApkList.size() > 0) {
							// At most the first four featured apks are passed to the adapter.
							adapter = new SpecialListAdapter(inflater, specialList, featuredApkList.subList(0, Math.min(4, featuredApkList.size())));
							listView.setAdapter(adapter);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:
				// 判断滚动到底部
				if (adapter != null && lastVisibleIndex == adapter.getCount() && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					if (lastCount != adapter.getCount()) {
						lastCount = adapter.getCount();
						if (hasMore && type != 2) {
							footerView.setVisibility(View.VISIBLE);
							HashMap<String, String> hashMap = new HashMap<String, String>();
							Bundle bundle = getArguments();
							hashMap.put("cid", bundle.getString("cid"));
							hashMap.put("title", bundle.getString("title"));
		                    // start is the number of apks held, e.g. 20 after the first load, so
		                    // the next request asks for items 20 to 42.
		                    hashMap.put("start", Integer.toString(apkList.size()));
		                    hashMap.put("limit", Integer.toString(pageSize));
		                    NetworkRequester.request(requestBase + 110, "http://api.appstore.example/api.php?ver=2.0&op=10", hashMap, false);
						}
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Subtracting 1 counts out the footer. With 20 rows, first=12 and visible=9 give 20, which
		// matches getCount(), so an idle here asks for the next page.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}
	
}
