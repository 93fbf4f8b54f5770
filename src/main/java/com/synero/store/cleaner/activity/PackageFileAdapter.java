/*
 * Expandable-list adapter for the file-cleaning screen. It flattens a file list into one title
 * group followed by one group per file, and gives each group a single child that holds a delete
 * button. Group views show name, size and an open or install action. The title's clear-all link
 * and each child's delete button open confirmation dialogs. The listeners behind those dialogs
 * change groups, files and fileCount directly and then call notifyDataSetChanged. They fire the
 * ClearCallback once no file rows remain.
 */
package com.synero.store.cleaner.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.cleaner.model.FileListItem;
import com.synero.store.model.ListItem;
import com.synero.store.util.CommonUtils;
import com.umeng.fb.example.proguard.FileDeleteDialogView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: PackageFileAdapter
 * @Description: 安装包界面Adapter
 */
public class PackageFileAdapter extends BaseExpandableListAdapter {
	/**
	 * Group view types; the framework uses each value as an index, so both must stay below the 2
	 * returned by getGroupTypeCount.
	 */
	public final static int TYPE_TITLE = 0;
	public final static int TYPE_FILE = 1;

	/**
	 * Taken from the inflater; used to build dialogs and to create media scanners in the delete
	 * listeners.
	 */
	Context context;
	private LayoutInflater inflater;
	/**
	 * Rows in display order: the title at index 0 whenever any files exist, then the file rows in
	 * the order of files.
	 */
	List<ListItem> groups = new ArrayList<ListItem>();
	ExpandableListView listView;
	/**
	 * The caller's list itself, not a copy, so removals made by the delete listeners also change
	 * the caller's list.
	 */
	List<FileListItem> files;
	/**
	 * Number of file rows still shown; the single-item delete listener decrements it and fires the
	 * callback when it reaches zero.
	 */
	int fileCount = 0;

	/**
	 * 构造方法，同时生成list列表
	 */
	public PackageFileAdapter(LayoutInflater inflater,
			List<FileListItem> files, ExpandableListView listView) {
		this.context = inflater.getContext();
		this.listView = listView;
		this.files = files;
		this.inflater = inflater;
		fileCount = files.size();
		// With no files, groups stays empty and no title is added. With 3 files there are 4
		// groups: the title at 0 and the files at 1 to 3.
		if (files.size() > 0) {
			groups.add(new ListItem(TYPE_TITLE, "文件管理"));
			for (FileListItem fileListItem : files) {
				groups.add(new ListItem(TYPE_FILE, fileListItem));
			}
		}
	}

	@Override
	public int getGroupType(int groupPosition) {
		return groups.get(groupPosition).type;
	}

	@Override
	public int getGroupTypeCount() {
		return 2;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1 ;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// No child data object exists; getChildView builds the child from the group position
		// alone.
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions and hasStableIds is false, so an id shifts whenever an earlier
		// row is removed.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * 
	 * @Description: 生成GroupView的内容，包括标题栏，或文件图标、文件名、大小、打开按钮
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		try {
			// The type is read first because the list returns only a recycled view of the same
			// type, so the tag can be cast to the matching holder.
			int type = getGroupType(groupPosition);
			if (convertView == null) {
				switch (type) {
				// 标题栏
				case TYPE_TITLE:
					TitleHolder holder = new TitleHolder();
					String title = (String) groups.get(groupPosition).data;
					convertView = inflater.inflate(
							R.layout.item_essential_title, null);
					holder.titleView = (TextView) convertView
							.findViewById(R.id.tv_essential_title);
					holder.titleView.setText( title);
					holder.clearAllText = (TextView) convertView
							.findViewById(R.id.tv_delete_all);
					holder.clearAllLayout = (LinearLayout) convertView
							.findViewById(R.id.ll_delete_all);
					holder.clearAllText
							.setText("全部清理");
					// The clear-all link appears only for titles containing 管理, which the
					// constructor's title does.
					if (title.contains("管理")){
						holder.clearAllLayout.setVisibility(View.VISIBLE);
						holder.clearAllLayout
						.setOnClickListener(new TitleClearListener(this));
					}else{
						holder.clearAllLayout.setVisibility(View.GONE);
					}
					convertView.setTag(holder);
					break;
				// 文件
				case TYPE_FILE:
					FileHolder fileHolder = new FileHolder();
					convertView = inflater.inflate(
							R.layout.item_receiver_file, null);
					fileHolder.icon = (ImageView) convertView
							.findViewById(R.id.ic_app);
					fileHolder.nameView = (TextView) convertView
							.findViewById(R.id.tv_name);
					fileHolder.sizeView = (TextView) convertView
							.findViewById(R.id.tv_size);
					fileHolder.openView = (TextView) convertView
							.findViewById(R.id.tv_open);
	
					FileListItem fileItem = (FileListItem) groups.get(
							groupPosition).data;
					fileHolder.nameView.setText(fileItem.getFileName());
					fileHolder.sizeView.setText(CommonUtils.formatFileSize(fileItem.getSize()));
					// A path ending in "apk" gets the install label and the item's own icon; any
					// other path gets the open label and a generic document icon.
					if (fileItem.getPath().endsWith("apk")){
						fileHolder.openView.setText("安装");
						fileHolder.icon.setImageDrawable(fileItem.getmIcon());
					}else{
						fileHolder.openView.setText("打开");
						fileHolder.icon.setImageResource(R.drawable.receiver_doc);
					}
					fileHolder.openView
							.setOnClickListener(new ItemOpenListener(this, fileItem));
	
					convertView.setTag(fileHolder);
					break;
				}
			} else {
				// Recycled branch: the view may have shown another row, so text, icon and click
				// listener are rebound from the holder in the tag.
				switch (type) {
				// 标题栏
				case TYPE_TITLE:
					TitleHolder holder = (TitleHolder) convertView.getTag();
					String title = (String) groups.get(groupPosition).data;
					// A null title leaves the recycled view showing its previous text and link
					// state.
					if (title != null) {
						holder.titleView.setText(title);
						if (title.contains("管理")){
							holder.clearAllLayout.setVisibility(View.VISIBLE);
							holder.clearAllLayout
									.setOnClickListener(new TitleClearAllListener(this));
						}else{
							holder.clearAllLayout.setVisibility(View.GONE);
						}
					}
					break;
				// 文件
				case TYPE_FILE:
					FileHolder fileHolder = (FileHolder) convertView.getTag();
					FileListItem fileItem = (FileListItem) groups.get(
							groupPosition).data;
					fileHolder.nameView.setText(fileItem.getFileName());
					fileHolder.sizeView.setText(CommonUtils.formatFileSize(fileItem.getSize()));
					if (fileItem.getPath().endsWith("apk")){
						fileHolder.openView.setText("安装");
						fileHolder.icon.setImageDrawable(fileItem.getmIcon());
					}else{
						fileHolder.openView.setText("打开");
						fileHolder.icon.setImageResource(R.drawable.receiver_doc);
					}
					fileHolder.openView
							.setOnClickListener(new ItemInstallListener(this, fileItem));
	
					break;
				}
			}
	
		} catch (Exception e) {
			// Errors are only logged; the view is returned as it stands, which is null if the
			// failure came before inflation.
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Builds a dialog around a FileDeleteDialogView with a delete-local-files checkbox; confirming
	 * runs ClearAllConfirmListener and cancelling closes the dialog. The dialog can be dismissed
	 * with back or an outside touch, and a failure to show it is only logged.
	 */
	final void showClearAllDialog() {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		FileDeleteDialogView alert = new FileDeleteDialogView(context);
		alert.setCheckBox(true, "同时删除本地文件");
		alert.setTitle("提示");
		alert.setMessage("您确定要清除全部历史记录么?");
		dialog.setContentView(alert);
		alert.setPositiveButton("确定", new ClearAllConfirmListener(this, alert, dialog));

		alert.setNegativeButton((CharSequence) "取消", (View.OnClickListener) new ClearAllCancelListener(this, dialog));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same dialog as the clear-all one, with the message naming the file. The item and
	 * groupPosition are captured now, so the position must still point at this row when the user
	 * confirms.
	 */
	final void showDeleteDialog(final FileListItem item, final int groupPosition) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		FileDeleteDialogView alert = new FileDeleteDialogView(context);
		alert.setCheckBox(true, "同时删除本地文件");
		alert.setTitle("提示");
		alert.setMessage("您确定要清除“" + item.getFileName() + "”的文件吗?");
		dialog.setContentView(alert);
		alert.setPositiveButton("确定", new DeleteItemConfirmListener(this, groupPosition, alert, item, dialog));

		alert.setNegativeButton((CharSequence) "取消", (View.OnClickListener) new DeleteItemCancelListener(this, dialog));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @Description: 生成ChildView的内容，只显示删除按钮
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A new view is inflated on each call and convertView is ignored; only the cancel button
		// is active, and the downloading-info and reload views are hidden.
		convertView = inflater.inflate(R.layout.child_view, null);
		TextView cancelView = (TextView) convertView
				.findViewById(R.id.cancel_download);
		TextView downloadingInfo = (TextView) convertView
				.findViewById(R.id.downloading_info);
		TextView reloadView = (TextView) convertView
				.findViewById(R.id.reload);

		cancelView
				.setOnClickListener(new CancelDownloadListener(this, groupPosition));
		downloadingInfo.setVisibility(View.GONE);
		reloadView.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Deletes only when external storage reports MEDIA_MOUNTED and the path is an existing regular
	 * file. Directories and missing paths are skipped silently, and the boolean returned by delete
	 * is ignored.
	 */
	void deleteFile(File file){
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			if (file.exists() && file.isFile()) {
				file.delete();
			}
		}
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		// Children are not selectable; deletion runs through the button listener set in
		// getChildView.
		return false;
	}

	/**
	 * 存放标题和“全部清理”按钮，即标题栏groupView的内容
	 */
	class TitleHolder {
		private TextView titleView;
		private TextView clearAllText;
		private LinearLayout clearAllLayout;
	}

	/**
	 * 存放文件图标、文件名、文件大小、打开按钮，即一个groupView的内容
	 */
	class FileHolder {
		private ImageView icon;
		private TextView nameView;
		private TextView sizeView;
		private TextView openView;
	}

	/**
	 * 删除回调函数，点击“全部清理”或者删除最后一个文件后调用
	 */
	public interface ClearCallback {
		
		void onCleared();
	}

	/**
	 * Set by the fragment on each refresh that has files; it may be null, and callers check for
	 * null before calling it.
	 */
	ClearCallback callback;

	public void setCallback(ClearCallback callback) {
		this.callback = callback;
	}

	/**
	 * Time in milliseconds of the last accepted delete confirmation; it lives on the adapter, so
	 * the 500 ms guard applies across all rows' dialogs.
	 */
	long lastClickTime = 0;

}
