/*
 * Lists updates not marked ignored in an expandable list, with a button that offers to update all
 * of them behind a confirmation dialog. onCreateView sets up the views and starts
 * ManageRenewableLoadTask on a new thread. Message 18 rebuilds the list and the total-size label,
 * 19 asks NetworkRequester to check for updates, and 28 pushes progress into the adapter. The
 * adapter is static, so it is shared by all instances and cleared by the onDestroy of any of them.
 */
package com.synero.store.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.model.Apk;
import com.synero.store.ui.BaseFragment;
import com.synero.store.util.CommonUtils;
import com.umeng.fb.example.proguard.RenewableApkStore;
import com.umeng.fb.example.proguard.FileDeleteDialogView;
import com.umeng.fb.example.proguard.NetworkRequester;
import com.umeng.fb.example.proguard.ApkExpandableAdapter2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ManageRenewableFragment extends BaseFragment {
    private View rootView;
    View noUpdateView;

    ExpandableListView expandList;
    /**
     * Static: set by message 18, read by onResume and message 28, and nulled in onDestroy.
     */
    public static ApkExpandableAdapter2 updateAdapter;
    private View footEmptyView;
    View allUpdateLayout;
    View loadingView;
    List<Apk> apps;
    LayoutInflater inflater;
    private TextView allUpdateText;
    DecimalFormat sizeFormat = new DecimalFormat("0.0");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	this.inflater = inflater;
    	rootView = inflater.inflate(R.layout.expandlistview, container, false);
        footEmptyView = inflater.inflate(
                R.layout.footview_empty, null);
        
        noUpdateView = rootView
                .findViewById(R.id.layout_no_update_app);
        expandList = (ExpandableListView) rootView
                .findViewById(R.id.lv_comment_expandlist_view);
        expandList.setGroupIndicator(null);
        expandList
        		.setOnGroupExpandListener(new ManageRenewableGroupExpandListener(this));
        // Added before any adapter is set, which older ListView versions require for footers.
        expandList.addFooterView(footEmptyView);
        allUpdateLayout = rootView.findViewById(R.id.layout_all_update);
        allUpdateText = (TextView) rootView
                .findViewById(R.id.tv_all_update);
        
		ViewGroup.LayoutParams layoutParams = allUpdateText.getLayoutParams();
		// Sizes the all-update button from the screen width, 10% for height and 86.6% for width,
		// so a width of 1080 gives 108 by 935.
		layoutParams.height = (int) (CommonUtils.getScreenWidth() * .100);
		layoutParams.width = (int) (CommonUtils.getScreenWidth() * .866);
		allUpdateText.setLayoutParams(layoutParams);

        loadingView = rootView.findViewById(R.id.loading);
        allUpdateText.setOnClickListener(new ManageRenewableClickListener(this));
        
        // Loading runs off the main thread; the view is returned without waiting for it.
        new Thread(new ManageRenewableLoadTask(this)).start();
        
        return rootView;
    } 

    /**
     * Both listeners receive the dialog, and the positive one also gets the list to update; back
     * or a tap outside cancels the dialog.
     */
    void showUpdateAllDialog(final List<Apk> apkInfos) {
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        FileDeleteDialogView dialogView = new FileDeleteDialogView(getActivity());
        dialogView.setTitle("提示");
        dialogView.setMessage("您确定要全部更新吗?");
        dialog.setContentView(dialogView);
        dialogView.setPositiveButton("确定",
                new ManageRenewableActionListener(this, apkInfos, dialog));
        dialogView.setNegativeButton((CharSequence) "取消", (View.OnClickListener) new ManageRenewableCancelListener(this, dialog));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // An exception from show() is printed instead of thrown.
        try {
            dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    @Override
    public void onResume() {
    	super.onResume();
        // Before any list exists, it is built only when visible, by calling message 18 directly;
        // otherwise the existing adapter is just redrawn.
        if (updateAdapter == null) {
            if (visibleToUser) {
                onEventMainThread(18);
            }
        } else {
            updateAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	updateAdapter = null;
    }

    @Override
    public void onEventMainThread(int msgId, Object... args) {
    	// Only NumberFormatException is caught, which covers a size text that does not parse;
    	// other exceptions, such as a failed cast in message 28, propagate.
    	try {
    		switch (msgId) {
        	case 18:// 刷新可更新列表
        		noUpdateView.setVisibility(View.GONE);
        
        		apps = RenewableApkStore.getInstance().findNotIgnored();
        		float allSize = 0f;
        		// Sums sizes that contain M. The text before the character just ahead of the last
        		// M is trimmed and parsed, so 12.5 MB gives 12.5; sizes without M add nothing.
        		for (Apk apkInfo : apps) {
        			if (apkInfo.appSize.contains("M")) {
        				int i = apkInfo.appSize.lastIndexOf("M");
        				String string = apkInfo.appSize.substring(0, i - 1).trim();
        				allSize += Float.parseFloat(string);
        
        			}
        		}
        		// The label shows the total with one decimal and the count, e.g. sizes 12.5 MB and
        		// 3.25 MB give 15.8 and 2.
        		if (apps != null && apps.size() != 0) {
        			allUpdateText.setText("全部更新"
        					+ sizeFormat.format(allSize) + "M("
        					+ "共" + apps.size() + "个)");
        		}
        
        		// 有更新时
        		if (apps != null && apps.size() > 0) {
        			if (apps.size() > 0) {
        				allUpdateLayout.setVisibility(View.VISIBLE);
        				loadingView.setVisibility(View.GONE);
        				// Every message 18 that finds updates builds a new adapter, replacing the
        				// static one.
        				updateAdapter = new ApkExpandableAdapter2(getActivity(),
        						inflater, apps, expandList);
        				expandList.setAdapter(updateAdapter);
        			}
        		} else { // 无更新时
        			// Reached when the list is empty; ManageRenewableUpdateTask is posted 200 ms
        			// later on a Handler bound to the current thread's looper.
        			if (updateAdapter == null || apps.size() == 0) {
        				// 延迟200毫秒处理
        				new Handler().postDelayed(new ManageRenewableUpdateTask(this), 200);
        			}
        		}
        		break;
        	case 19:// 请求数据
        		// Passes 18, the id that rebuilds this list, along with the ArrayList from
        		// args[0].
        		NetworkRequester.checkUpdates(18,
        				"http://api.appstore.example/api.php?ver=2.0&op=20", (ArrayList) args[0]);
        				break;
        	case 28:
        		// Expects a String, two Longs and a String; updateProgress always runs, and the
        		// whole list is redrawn only when the two Longs are equal.
        		if (updateAdapter != null) {
        			updateAdapter.updateProgress((String) args[0], (Long) args[1],
        					(Long) args[2], (String) args[3]);
        			if (((Long) args[1]).longValue() == ((Long) args[2]).longValue()) {
        				updateAdapter.notifyDataSetChanged();
        
        			}
        		}
        		break;
        	default:
        		break;
        	}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
    	
    }
}
