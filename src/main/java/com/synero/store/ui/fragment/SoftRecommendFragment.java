/*
 * Builds the recommendation feed from three replies: 111 fills topSpecials, 112 fills apkList and
 * 113 fills featuredSpecials. The FeedAdapter is created only once all three are non-empty, by
 * whichever reply comes last. refresh() sends a request for each list that is still empty.
 * Scrolling to the bottom then pages in more apks through 112, while 1121 replies put new apks at
 * the front after a pull-to-refresh. Events 28 and 29 redraw the adapter for download progress.
 */
package com.synero.store.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.synero.store.R;
import com.synero.store.eventbus.EventListener;
import com.synero.store.json.model.Collation;
import com.synero.store.model.Apk;
import com.synero.store.model.Special;
import com.synero.store.ui.BaseFragment;
import com.synero.store.ui.Refreshable;
import com.synero.store.util.CommonUtils;
import com.pulltorefresh.views.ptr.PtrClassicFrameLayout;
import com.umeng.fb.example.proguard.NetworkRequester;
import com.umeng.fb.example.proguard.FeedAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SoftRecommendFragment extends BaseFragment implements OnScrollListener, EventListener, Refreshable {
	
	private LayoutInflater inflater;
	private View rootView;
	private View loadingView;
	private View noNetworkView;
	private View footLoadingView;
	private View footEmptyView;
	private ListView listView;
	private FeedAdapter adapter;
	
	/**
	 * Adapter count when the last page request went out. An idle at the bottom with an unchanged
	 * count sends nothing, so each list length asks for a page at most once.
	 */
	private int loadedCount;
	/**
	 * Set in onScroll. It equals adapter.getCount() exactly when the last footer row is on screen.
	 */
	private int lastVisibleIndex;
	private List<Special> topSpecials = new ArrayList<Special>();
	private List<Special> featuredSpecials = new ArrayList<Special>();
	List<Apk> apkList = new ArrayList<Apk>();
	/**
	 * Cleared when a page brings fewer than pageSize apks. After that no page request is sent.
	 */
	private boolean hasMore = true;
	/**
	 * Paging size for scroll loads. The first apk request in refresh() asks for 21 instead.
	 */
	private int pageSize = 23;
	PtrClassicFrameLayout refreshLayout;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.comment_list_view, container, false);
		
		listView = (ListView) rootView.findViewById(R.id.lv_comment_list_view);
		loadingView = (View) rootView.findViewById(R.id.loading);
		refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.rotate_header_list_view_frame);
		
		// The loading view's parent must be a RelativeLayout for this cast. The view gets a
		// 30-pixel bottom margin.
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
		param.setMargins(0, 0, 0, 30);
		loadingView.setLayoutParams(param);
		
		noNetworkView = (View) rootView.findViewById(R.id.layout_no_network_list_view);
		
		
		// Both footers are added before any adapter is set. The loading footer shows while a page
		// request is pending and is removed after a short page.
		footLoadingView = inflater.inflate(R.layout.footview_buju, null);
		footEmptyView = inflater.inflate(R.layout.footview_empty, null);
		listView.addFooterView(footLoadingView);
		listView.addFooterView(footEmptyView);
		listView.setOnScrollListener(this);
		setupRefresh();
		return rootView;
	}
	
	private void setupRefresh() {

		refreshLayout.a();
		refreshLayout.setLastUpdateTimeRelateObject(this);
		refreshLayout.setPtrHandler(new SoftRecommendRefreshHandler(this));
		refreshLayout.setResistance(1.7f);
		refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		refreshLayout.setDurationToClose(200);
		refreshLayout.setDurationToCloseHeader(1000);
		// Refresh fires on release, not while pulling. The header stays open until
		// refreshLayout.refreshComplete() is called.
		refreshLayout.setPullToRefresh(false);
		refreshLayout.setKeepHeaderWhenRefresh(true);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			// 当不滚动时
			case OnScrollListener.SCROLL_STATE_IDLE:
				// 判断滚动到底部
				if (adapter != null && lastVisibleIndex == adapter.getCount() && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					// 列表数量与上次加载时不同才加载下一页
					if (loadedCount != adapter.getCount()) {
						loadedCount = adapter.getCount();
						if (hasMore) {
							footLoadingView.setVisibility(View.VISIBLE);
							HashMap<String, String> hashMap = new HashMap<String, String>();
	                        // start is the number of apks already held, e.g. 21 after the first
	                        // load, so the next request covers items 21 to 43.
	                        hashMap.put("start", Integer.toString(apkList.size()));
	                        hashMap.put("limit", Integer.toString(pageSize));
	                        NetworkRequester.request(112, "http://api.appstore.example/api.php?ver=2.0&op=12", hashMap, true);
						}
					}
				}
				break;
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Subtracting 2 counts out both footers. With 21 rows, first=15 and visible=8 give 21,
		// which matches getCount() and allows the next page.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 2;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		topSpecials = null;
		apkList = null;
		featuredSpecials = null;
	}

	@Override
	public void refresh() {
		
		if (!visibleToUser) {
			// While hidden it sends nothing and instead schedules SoftRecommendLoadRunnable after
			// 3000 ms.
			new Handler().postDelayed(new SoftRecommendLoadRunnable(this), 3000);
			return;
		}
		
		// Each list is requested only while it is empty, so once all three hold data a refresh
		// sends no request.
		if (topSpecials.size() == 0 && visibleToUser) {
			NetworkRequester.request(111, "http://api.appstore.example/api.php?ver=2.0&op=11", null, true);
		}
		if (apkList.size() == 0 && visibleToUser) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("start", "0");
            hashMap.put("limit", "21");
            NetworkRequester.request(112, "http://api.appstore.example/api.php?ver=2.0&op=12", hashMap, true);
		}
		if (featuredSpecials.size() == 0 && visibleToUser) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("start", "0");
            hashMap.put("limit", "39");
            NetworkRequester.request(113, "http://api.appstore.example/api.php?ver=2.0&op=13", hashMap, true);
		} else {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onEventMainThread(int type, Object... args) {
		
		// Event codes: 111, 112 and 113 are list replies, 1121 is a pull-to-refresh reply, 28 and
		// 29 redraw for downloads, and 0 is a notice naming another code in args[0].
		switch (type) {
			
			case 112: {
				try {
					Collation category = (Collation) (args[0]);
					List<Apk> feedApkList = category.apklist;
					// A true second argument sends the items straight to the adapter through updateApks(),
					// without adding them to apkList.
					if (args.length >= 2 && (Boolean) args[1]) {
						adapter.updateApks(feedApkList);
						adapter.notifyDataSetChanged();
					} else {
						// A page ending with the same pid as the held list is treated as a repeat.
						// The footer hides and nothing is added.
						if (feedApkList != null && feedApkList.size() > 0 && apkList.size() > 0) {
							if (feedApkList.get(feedApkList.size() - 1).pid.equals(apkList.get(apkList.size() - 1).pid)) {
								footLoadingView.setVisibility(View.GONE);
								return;
							}
						}
						apkList.addAll(feedApkList);
						if (adapter != null) {
							adapter.appendApks(feedApkList);
							// The first page arrives while the adapter is null and takes the else
							// branch, so its 21 items never trip this check. A later page of, say,
							// 10 apks ends paging.
							if (feedApkList.size() < pageSize) {
								listView.removeFooterView(footLoadingView);
								hasMore = false;
							}
							adapter.notifyDataSetChanged();
							footLoadingView.setVisibility(View.GONE);
						} else {
							// Whichever of 111, 112 and 113 arrives last finds all three lists
							// filled and builds the adapter. Earlier arrivals only store their
							// data.
							if (topSpecials.size() > 0 && featuredSpecials.size() > 0 && apkList.size() > 0) {
								loadingView.setVisibility(View.GONE);
								adapter = new FeedAdapter(getActivity(), inflater, apkList, topSpecials, featuredSpecials, listView);
								listView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			
			case 113: {
				try {
					if (args.length >= 2 && (Boolean) args[1]) {
						adapter.updateSpecials(((Collation) args[0]).special);
						adapter.notifyDataSetChanged();
					} else {
						// Only the first non-empty reply is stored. Plain replies that arrive once
						// featuredSpecials holds items are dropped.
						if (featuredSpecials.size() == 0) {
							featuredSpecials = ((Collation) args[0]).special;
							if (topSpecials.size() > 0 && featuredSpecials.size() > 0 && apkList.size() > 0) {
								loadingView.setVisibility(View.GONE);
								adapter = new FeedAdapter(getActivity(), inflater, apkList, topSpecials, featuredSpecials, listView);
								listView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			
			case 111: {
				try {
					if (args.length >= 2 && (Boolean) args[1]) {
						adapter.updateSpecials(((Collation) args[0]).special);
						adapter.notifyDataSetChanged();
					} else {
						if (topSpecials.size() == 0) {
							topSpecials = ((Collation) args[0]).special;
							if (topSpecials.size() > 0 && featuredSpecials.size() > 0 && apkList.size() > 0) {
								loadingView.setVisibility(View.GONE);
								adapter = new FeedAdapter(getActivity(), inflater, apkList, topSpecials, featuredSpecials, listView);
								listView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			
			case 29:
				try {
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			
			case 28:
				try {
					if (adapter != null) {
						adapter.updateDownloadProgress((String)args[0], (Long)args[1], (Long)args[2], (String)args[3]);
						// longValue() compares the numbers rather than the boxed Long objects. A
						// full redraw happens only when args[1] equals args[2].
						if (((Long) args[1]).longValue() == ((Long) args[2]).longValue()) {
							adapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 1121: {
				try {
					Collation category = (Collation) (args[0]);
					List<Apk> feedApkList = category.apklist;
					if (feedApkList != null && feedApkList.size() > 0) {
						// A reply whose first pid equals the held first pid brings nothing new.
						// The header closes and the list is left as it is.
						if (apkList.size() > 0 && feedApkList.get(0).pid.equals(apkList.get(0).pid)) {
							refreshLayout.refreshComplete();
							return;
						}
						// New items go in front of the held ones, matching the adapter's insertApks() call.
						apkList.addAll(0, feedApkList);
						if (adapter != null) {
							adapter.insertApks(feedApkList);
							adapter.notifyDataSetChanged();
						}
						// On success refreshComplete() is not called here. Instead,
						// SoftRecommendRefreshRunnable is posted to run on the list after 500 ms.
						listView.postDelayed(new SoftRecommendRefreshRunnable(this), 500);
					} else {
						// An empty refresh reply shows a "no new data" toast.
						refreshLayout.refreshComplete();
						CommonUtils.showShortToast(getActivity(), "没有新数据");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
				
			case 0:
				try {
					// Only an event 0 naming 1121 in args[0] is handled here, and it closes the
					// refresh header. Any other code is ignored.
					if (args.length > 0 && (Integer) args[0] == 1121) {
						refreshLayout.refreshComplete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			
		}
		
	}
	
}
