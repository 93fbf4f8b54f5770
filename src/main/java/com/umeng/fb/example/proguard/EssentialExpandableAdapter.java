/*
 * Backs an expandable list of apk entries split into a download section and a recommend section.
 * Each section is led by a title entry, and both are stored together in one flat groups list whose
 * indexes are the group positions. Row views are built and refreshed through per-type view
 * holders, while updateDownloadProgress patches the visible row for one pid without a full rebind.
 * The small listener classes read and change groups, the section counts, lastClickTime and
 * listView directly, so any change to the list layout must keep those counts in step. The dialogs
 * for clearing all history or one download are built here and handed to those listeners.
 */
package com.umeng.fb.example.proguard;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.synero.store.R;
import com.synero.store.app.App;
import com.synero.store.model.Apk;
import com.synero.store.model.DownloadViews;
import com.synero.store.model.Essential;
import com.synero.store.model.ListItem;
import com.synero.store.volleyimage.VolleyImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter where every list entry is a group: a title item followed by its download items, then a
 * title item followed by its recommend items. Each apk group has exactly one child, which is an
 * action row; title groups have none.
 */
public class EssentialExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Used to build both confirmation dialogs and their FileDeleteDialogView content.
	 */
	private Context context;
	/**
	 * Inflates every row; OpenApkInfoListener also takes its context to start the info activity.
	 */
	LayoutInflater inflater;
	/**
	 * Flat list whose index is the group position: a title entry, then that section's download
	 * items, then a title and its recommend items. ConfirmDeleteDownloadListener removes entries
	 * from it in place.
	 */
	List<ListItem> groups = new ArrayList<ListItem>();
	/**
	 * The type values double as group view types, so they must stay in the range 0 to
	 * getGroupTypeCount() - 1.
	 */
	public static final int TYPE_TITLE = 0;
	public static final int TYPE_DOWNLOADING = 1;
	public static final int TYPE_RECOMMEND = 2;
	public static final String KEY_LABEL = "key";
	public static final String VALUE_LABEL = "value";
	/**
	 * Supplies the visible range for progress updates, the expansion state for the arrow icon, and
	 * collapseGroup for the delete and retry listeners.
	 */
	ExpandableListView listView;
	/**
	 * Called by ConfirmDeleteDownloadListener once both section counts reach zero; may be null.
	 */
	OnEmptyListener emptyListener;
	
	/**
	 * Number of apk entries in each section. It is kept in step with groups so that a section's
	 * title can be dropped when its last entry is deleted.
	 */
	int downloadCount = 0;
	int recommendCount = 0;
	
	/**
	 * Time of the last accepted delete or retry click, shared by both listeners as a 500 ms
	 * debounce.
	 */
	long lastClickTime = 0;
	
	/**
	 * Builds groups without notifying the list; e.g. a download section of 2 apks and a recommend
	 * section of 1 give [title, D, D, title, R], with downloadCount 2 and recommendCount 1.
	 */
	public EssentialExpandableAdapter(Context c,LayoutInflater mInflater, Essential downloadEssential,Essential recommendEssential,ExpandableListView listView) {
		context = c;
		this.listView = listView;
		
		
		// A null section adds no title at all, while a section with an empty apklist still adds
		// its title.
		if (downloadEssential != null) {
			groups.add(new ListItem(TYPE_TITLE,downloadEssential.title));  //add 待点击的二级菜单
			for (Apk d : downloadEssential.apklist) {
				groups.add(new ListItem(TYPE_DOWNLOADING,d));  //add 待下载的apk列表项
				downloadCount++;
			}
		}
		
		if (recommendEssential != null) {
			groups.add(new ListItem(TYPE_TITLE,recommendEssential.title));  //add 待点击的二级菜单
			for (Apk r : recommendEssential.apklist) {
				groups.add(new ListItem(TYPE_RECOMMEND,r));  //add 推荐的apk
				recommendCount++;
			}
		}
		
		
		inflater = mInflater;
	}

	/**
	 * Rebuilds groups and both counts from scratch in the same order as the constructor, then
	 * notifies the list so it redraws.
	 */
	public void refreshData(Essential downloadEssential,Essential recommendEssential) {
		downloadCount = 0;
		recommendCount = 0;
		
		groups.clear();
		
		if (downloadEssential != null) {
			groups.add(new ListItem(TYPE_TITLE,downloadEssential.title));  //add 待点击的二级菜单
			for (Apk d : downloadEssential.apklist) {
				groups.add(new ListItem(TYPE_DOWNLOADING,d));  //add 待下载的apk列表项
				downloadCount++;
			}
		}
		
		if (recommendEssential != null) {
			groups.add(new ListItem(TYPE_TITLE,recommendEssential.title));  //add 待点击的二级菜单
			for (Apk r : recommendEssential.apklist) {
				groups.add(new ListItem(TYPE_RECOMMEND,r));  //add 推荐的apk
				recommendCount++;
			}
		}
		
		notifyDataSetChanged();
	}
	
	/**
	 * Updates one download row in place. For each visible child view it maps the flat position to
	 * a group. Only a download-type row whose pid matches and that still has a registered task
	 * gets the new size, total and speed through DownloadViewUpdater.
	 */
	public void updateDownloadProgress(String pid,long downsize, long fileSize, String downspeed) {
		int first = listView.getFirstVisiblePosition();
		int last = listView.getLastVisiblePosition();
		// E.g. first 4 and last 7 give count 3, so children 0 to 3 are checked; a negative count
		// means nothing is visible.
		int count = last - first;
		if(count < 0){
			return;
		}
		// counts only the visible children that are not null
		int offset = 0;
		for (int i = 0; i <= count; i++) {
			View convertView = listView.getChildAt(i);
			if (convertView == null)
				continue;
			// The flat position first + offset is turned into its group index, so an expanded
			// child row resolves to the same group as its header.
			int position = ExpandableListView.getPackedPositionGroup(
					listView.getExpandableListPosition(first + offset));
			offset++;
			// Rows without an arrow view are skipped; of the holders here, only the download one
			// looks up R.id.arrow.
			if (convertView.findViewById(R.id.arrow) == null) {
				continue;
			}
			ListItem listItem;
			// A failing lookup stops the whole update instead of skipping just this row.
			try {
				listItem = (ListItem) getGroup(position);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			
			
			if (listItem.type != TYPE_DOWNLOADING) {
				continue;
			}
			
			// Rows whose apk has no task in ApkTaskRegistry are left as they are.
			if(ApkTaskRegistry.getTask(((Apk)listItem.data).pid) == null){
				continue;
			}
			Apk apk = (Apk)listItem.data;
			if(!apk.pid.equals(pid)){
				continue; 
			}
			DownloadViews views = new DownloadViews();
			views.actionView = (TextView) convertView.findViewById(R.id.pb_btn2);
			views.downloadView =  convertView.findViewById(R.id.download);
			views.downloadingView = convertView.findViewById(R.id.progress);
			views.sizeView = (TextView) convertView.findViewById(R.id.tv_downsize);
			views.speedView =  (TextView) convertView.findViewById(R.id.tv_downspeed);
			views.progressBar =  (ProgressBar) convertView.findViewById(R.id.pb_down);
			// Without the action text view there is nothing to update on this row.
			if(views.actionView == null){
				continue;
			}
			DownloadViewUpdater.updateItemView(views,(Apk)(listItem.data),
	                 	downsize,fileSize,  downspeed);
		}
	}

	
	/**
	 * Ids are group positions, which shift when entries are removed, so they cannot be stable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Three view types, one per TYPE_ constant, so a recycled group view is only reused for the
	 * same type.
	 */
	@Override
	public int getGroupTypeCount() {
		return 3;
	}

	@Override
	public int getGroupType(int groupPosition) {
		ListItem item = groups.get(groupPosition);
		return item.type;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every apk group has one child, the action row from getChildView; title groups have none.
		return groups.get(groupPosition).type == TYPE_TITLE ? 0 : 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	/**
	 * Child rows carry no data object; getChildView builds them from the group's apk.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Holds the title text and the delete-all control of a title row between binds.
	 */
	class TitleViewHolder {
		private TextView titleText;
		private LinearLayout deleteAllLayout;
	}
	
	
	/**
	 * Cached views of a download row, stored as the row's tag.
	 */
	class DownloadViewHolder {
		View downloadButton;
		View progressView;
		private TextView buttonText;
		private NetworkImageView icon;
		private TextView nameText;
		private TextView downsizeText;
		private TextView downspeedText;
		private ProgressBar progressBar;
		private ImageView arrowImage;
	}

	/**
	 * Cached views of a recommend row, including its size, version and description text.
	 */
	class RecommendViewHolder {
		private NetworkImageView icon;
		private TextView nameText;
		private TextView downloadTimeText;
		private TextView sizeText;
		private TextView discText;
		private TextView buttonText;
		private View downloadButton;
		private View progressView;
		private TextView downsizeText;
		private TextView downspeedText;
		private ProgressBar progressBar;
	}
	
	/**
	 * Creates the row and its holder when convertView is null; otherwise it rebinds the holder
	 * found in the tag. In both cases the same fields are filled from the group's data. Any
	 * exception is printed and whatever view exists is returned.
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			final  ViewGroup parent) {
		
		try{
		int groupType = getGroupType(groupPosition);
		
		TitleViewHolder groupHolderTitle = null ;	
		DownloadViewHolder groupHolderDownload = null;
		RecommendViewHolder groupHolderRecommend = null;
		
		if (convertView == null) {
			switch (groupType) {
			
			case TYPE_TITLE:
				groupHolderTitle = new TitleViewHolder();
				String title = (String) groups.get(groupPosition).data;
				convertView = inflater.inflate(R.layout.item_essential_title, null);
				
				groupHolderTitle.titleText = (TextView) convertView.findViewById(R.id.tv_essential_title);
				groupHolderTitle.titleText.setText(title);
				groupHolderTitle.deleteAllLayout = (LinearLayout)convertView.findViewById(R.id.ll_delete_all);
				// Only a title containing 历史 shows the delete-all control, which opens the
				// clear-history dialog.
				if(title.contains("历史")){
					groupHolderTitle.deleteAllLayout.setVisibility(View.VISIBLE);
					groupHolderTitle.deleteAllLayout.setOnClickListener(new ClearHistoryClickListener(this));
				}else{
					groupHolderTitle.deleteAllLayout.setVisibility(View.GONE);
				}

				convertView.setTag(groupHolderTitle);
				break;
			case TYPE_DOWNLOADING:
				groupHolderDownload = new DownloadViewHolder();
				Apk apk = (Apk) groups.get(groupPosition).data;
				convertView = inflater.inflate(R.layout.item_download_apk, null);
				groupHolderDownload.downloadButton = (View)convertView.findViewById(R.id.download);
				groupHolderDownload.progressView = (View)convertView.findViewById(R.id.progress);
				groupHolderDownload.downsizeText = (TextView) convertView.findViewById(R.id.tv_downsize);
				groupHolderDownload.downspeedText =  (TextView) convertView.findViewById(R.id.tv_downspeed);
				groupHolderDownload.progressBar =  (ProgressBar) convertView.findViewById(R.id.pb_down);
				groupHolderDownload.icon = (NetworkImageView) convertView.findViewById(R.id.ic_app);
				groupHolderDownload.nameText = (TextView) convertView.findViewById(R.id.app_name);
				groupHolderDownload.buttonText = (TextView) convertView.findViewById(R.id.pb_btn2);
				groupHolderDownload.arrowImage = (ImageView) convertView.findViewById(R.id.arrow);
				
				
				
				if (apk != null && groupHolderDownload.nameText != null) {
	                groupHolderDownload.nameText.setText(apk.name);
	                // The arrow image reflects whether this group is expanded at the time of
	                // binding.
	                if(listView.isGroupExpanded(groupPosition)){
	            		groupHolderDownload.arrowImage.setImageDrawable(App.getInstance().getResources().getDrawable(R.drawable.arrow_up));
	            	}else{
	            		groupHolderDownload.arrowImage.setImageDrawable(App.getInstance().getResources().getDrawable(R.drawable.arrow_downlad));
	            	}
	                
	                // Fills the button, progress, size, speed and bar views for this apk through
	                // DownloadViewUpdater.
	                DownloadViewUpdater.updateDownloadViews(groupHolderDownload.downloadButton,
	    					groupHolderDownload.progressView, groupHolderDownload.buttonText,
	    					groupHolderDownload.downsizeText, groupHolderDownload.downspeedText,
	    					groupHolderDownload.progressBar, apk);
	                
	                VolleyImageUtil.displayNetworkImage(apk.iconUrl,groupHolderDownload.icon,R.drawable.ic_launcher_gray, VolleyImageUtil.CacheType.MEMORY);
				}
				
				convertView.setTag(groupHolderDownload);
				break;
			case TYPE_RECOMMEND:
				groupHolderRecommend = new RecommendViewHolder();
				Apk apkrecommend = (Apk) groups.get(groupPosition).data;
				convertView = inflater.inflate(R.layout.item_recommend_normal, null);
				
				groupHolderRecommend.downloadButton = (View)convertView.findViewById(R.id.download);
				groupHolderRecommend.progressView = (View)convertView.findViewById(R.id.progress);
				groupHolderRecommend.downsizeText = (TextView) convertView.findViewById(R.id.tv_downsize);
				groupHolderRecommend.downspeedText =  (TextView) convertView.findViewById(R.id.tv_downspeed);
				groupHolderRecommend.progressBar =  (ProgressBar) convertView.findViewById(R.id.pb_down);
				
				groupHolderRecommend.icon = (NetworkImageView) convertView.findViewById(R.id.ic_app);
				groupHolderRecommend.nameText = (TextView) convertView.findViewById(R.id.app_name);
				groupHolderRecommend.sizeText = (TextView) convertView.findViewById(R.id.app_size);
				groupHolderRecommend.downloadTimeText = (TextView) convertView.findViewById(R.id.download_time);
				groupHolderRecommend.discText = (TextView) convertView.findViewById(R.id.disc);
				groupHolderRecommend.buttonText = (TextView) convertView.findViewById(R.id.pb_btn2);
				
				// The check on nameText guards against a layout that lacks that view.
				if(apkrecommend != null && groupHolderRecommend.nameText != null) {
					groupHolderRecommend.nameText.setText(apkrecommend.name);
					groupHolderRecommend.sizeText.setText(apkrecommend.appSize);
					groupHolderRecommend.downloadTimeText.setText(apkrecommend.versionName);
					if(apkrecommend.introduction != null){
						groupHolderRecommend.discText.setText(Html.fromHtml(apkrecommend.introduction.trim()));
					}
					DownloadViewUpdater.updateDownloadViews(groupHolderRecommend.downloadButton,
							groupHolderRecommend.progressView, groupHolderRecommend.buttonText,
							groupHolderRecommend.downsizeText, groupHolderRecommend.downspeedText,
							groupHolderRecommend.progressBar, apkrecommend);
					VolleyImageUtil.displayNetworkImage(apkrecommend.iconUrl,groupHolderRecommend.icon,R.drawable.ic_launcher_gray, VolleyImageUtil.CacheType.MEMORY);
				}
				convertView.setTag(groupHolderRecommend);
				break;
			default:
				break;
			}
		} else {
			// Reuse relies on convertView having been built for the same group type, which
			// getGroupType and getGroupTypeCount arrange.
			switch (groupType) {
			case TYPE_TITLE:
				groupHolderTitle = (TitleViewHolder) convertView.getTag();
				String title = (String) groups.get(groupPosition).data;
				// A null title leaves the recycled row with its previous text and returns early.
				if(title != null){
					groupHolderTitle.titleText.setText(title);
				}else{
					return convertView;
				}
				if(title.contains("历史")){
					groupHolderTitle.deleteAllLayout.setVisibility(View.VISIBLE);
					groupHolderTitle.deleteAllLayout.setOnClickListener(new ClearHistoryRebindListener(this));
				}else{
					groupHolderTitle.deleteAllLayout.setVisibility(View.GONE);
				}
				break;
				
				
			case TYPE_DOWNLOADING:
				Apk apk = (Apk) groups.get(groupPosition).data;
				groupHolderDownload = (DownloadViewHolder) convertView.getTag();
				if (apk != null) {
					if (groupHolderDownload.nameText != null) {
						groupHolderDownload.nameText.setText(apk.name);
						if(listView.isGroupExpanded(groupPosition)){
		            		groupHolderDownload.arrowImage.setImageDrawable(App.getInstance().getResources().getDrawable(R.drawable.arrow_up));
		            	}else{
		            		groupHolderDownload.arrowImage.setImageDrawable(App.getInstance().getResources().getDrawable(R.drawable.arrow_downlad));
		            	}
						
			            
				        DownloadViewUpdater.updateDownloadViews(groupHolderDownload.downloadButton,
								groupHolderDownload.progressView, groupHolderDownload.buttonText,
								groupHolderDownload.downsizeText, groupHolderDownload.downspeedText,
								groupHolderDownload.progressBar, apk);
				        VolleyImageUtil.displayNetworkImage(apk.iconUrl,groupHolderDownload.icon,R.drawable.ic_launcher_gray, VolleyImageUtil.CacheType.MEMORY);
				        
					}
					
				} else {
					return convertView;
				}
				break;
			case TYPE_RECOMMEND:
				Apk apkrecommend = (Apk) groups.get(groupPosition).data;
				groupHolderRecommend = (RecommendViewHolder) convertView.getTag();
				if(apkrecommend != null && groupHolderRecommend.nameText != null) {
					groupHolderRecommend.nameText.setText(apkrecommend.name);
					groupHolderRecommend.sizeText.setText(apkrecommend.appSize);
					groupHolderRecommend.downloadTimeText.setText(apkrecommend.versionName);
					if(apkrecommend.introduction != null){
						groupHolderRecommend.discText.setText(Html.fromHtml(apkrecommend.introduction.trim()));
					}else{
						groupHolderRecommend.discText.setText("");
					}
					DownloadViewUpdater.updateDownloadViews(groupHolderRecommend.downloadButton,
							groupHolderRecommend.progressView, groupHolderRecommend.buttonText,
							groupHolderRecommend.downsizeText, groupHolderRecommend.downspeedText,
							groupHolderRecommend.progressBar, apkrecommend);
					VolleyImageUtil.displayNetworkImage(apkrecommend.iconUrl,groupHolderRecommend.icon,R.drawable.ic_launcher_gray, VolleyImageUtil.CacheType.MEMORY);
				}
				break;
				
			default:
				break;
			}	
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Child rows are used only through their own clickable controls, so the row itself is never
	 * selectable.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	
	
	/**
	 * Builds and shows the clear-all-history dialog. Confirming runs ConfirmClearHistoryListener,
	 * cancelling only closes it, and back or an outside touch also dismisses it.
	 */
	final void showClearHistoryDialog() {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		final FileDeleteDialogView checker = new FileDeleteDialogView(context);
		checker.setCheckBox(true,"同时删除本地文件");
		checker.setTitle("提示");
		checker.setMessage("您确定要清除全部历史记录么?");
		dialog.setContentView(checker);

		checker.setPositiveButton("确定", new ConfirmClearHistoryListener(this,checker,dialog));
		checker.setNegativeButton("取消", new DismissClearHistoryListener(this,dialog));

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		// Any exception from show is printed and ignored.
		try{
			dialog.show();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the same kind of dialog for a single apk; position is passed on unchanged and used by
	 * the confirm handler as the index into groups.
	 */
	void showDeleteDownloadDialog(final Apk apk, final int position) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		final FileDeleteDialogView checker = new FileDeleteDialogView(context);
		checker.setCheckBox(true,"同时删除本地文件");
		checker.setTitle("提示");
		checker.setMessage("您确定要清除“" + apk.name + "”的下载记录吗?");
		dialog.setContentView(checker);

		checker.setPositiveButton("确定", new ConfirmDeleteDownloadListener(this,apk,position,checker,dialog));
		checker.setNegativeButton("取消", new DismissDeleteDownloadListener(this,dialog));

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		try{
			dialog.show();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Inflates a new action row on every call, ignoring convertView, and wires its cancel, info
	 * and reload controls with listeners that capture groupPosition.
	 */
	@Override
	public View getChildView(final int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
		View childView = inflater.inflate(R.layout.child_view, null);
		TextView cancelDelete = (TextView) childView.findViewById(R.id.cancel_download);
		TextView downloadingInfoTextView = (TextView) childView
				.findViewById(R.id.downloading_info);
		TextView reloadTextView = (TextView) childView
				.findViewById(R.id.reload);
		// Recommend rows have no reload control.
		if(groups.get(groupPosition).type == TYPE_RECOMMEND){
			reloadTextView.setVisibility(View.GONE);
		}
		cancelDelete.setOnClickListener(new ShowDeleteDialogListener(this,groupPosition));

		 Apk apk = (Apk) groups.get(groupPosition).data;
		 // Apks whose pid starts with "e" get no info control.
		 if(apk.pid.startsWith("e")){
			 downloadingInfoTextView.setVisibility(View.GONE);
		 }
		 downloadingInfoTextView.setOnClickListener(new OpenApkInfoListener(this,groupPosition));
		 reloadTextView.setOnClickListener(new RetryDownloadListener(this,groupPosition));
		return childView;
	}

	// deletes the file only when external storage is mounted
	void deleteFile(File file) {
		// Only an existing regular file is removed; directories are skipped and the result of
		// delete is not checked.
		if (Environment.getExternalStorageState().equals("mounted") && file.exists() && file.isFile()) {
			file.delete();
		}
	}


	/**
	 * Replaces any earlier listener; passing null turns off the empty callback.
	 */
	public void setEmptyListener(OnEmptyListener emptyListener) {
		this.emptyListener = emptyListener;
	}

	/**
	 * Callback for when the last apk entry has been deleted from the list.
	 */
	public interface OnEmptyListener  {
		void onEmpty();
	};
}
