/*
 * Shows the received-file history as an expandable list in which every row is a group: one title
 * row, then one row per file from ReceiverFileStore, newest first. The constructor and
 * notifyDataSetChanged build the same flat items list. getGroupView picks a layout by each item's
 * type and reuses views through holders kept in their tags. Each group has one child, a small
 * action view. The two confirmation dialogs hand their dialog view and this adapter to click
 * listeners. deleteFile removes a local file only when external storage is mounted.
 */
package com.umeng.fb.example.proguard;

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
import com.synero.store.model.ListItem;
import com.synero.store.model.ReceiverFile;
import com.synero.store.volleyimage.VolleyImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReceiverHistoryAdapter extends BaseExpandableListAdapter
{
    /**
     * Row kinds stored in ListItem.type. They double as group view types, so they must stay
     * between 0 and getGroupTypeCount minus one.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_FILE = 1;
    /**
     * Flat row list. When any files exist, index 0 is the title and the files follow. When the
     * store is empty this list is empty, so no title is shown either.
     */
    List<ListItem> items = new ArrayList<ListItem>();
    /**
     * Number of files at the last load, not counting the title row. With three files it is 3 while
     * items holds 4.
     */
    int historyCount = 0;
    long refreshTime = 0;
    /**
     * Set through setClearListener and null until then.
     */
    ClearHistoryListener clearListener;
    Context context;
    ExpandableListView listView;

    /**
     * Reloads from the store and replaces every row, repeating the constructor's build so both
     * produce the same title-then-files order.
     */
    public void notifyDataSetChanged() {
        items.clear();
        List<ReceiverFile> files = ReceiverFileStore.getInstance().findAllNewestFirst();
        historyCount = files.size();
        if (files.size() > 0) {
            items.add(new ListItem(TYPE_TITLE, "接收历史"));
            for (ReceiverFile file : files) {
                items.add(new ListItem(TYPE_FILE, file));
            }
        }
        // the list is told only once the rows are reloaded, so it never lays out the old count
        super.notifyDataSetChanged();
    }

    /**
     * Keeps the inflater's context for dialogs, image loading and click listeners, then builds the
     * first rows the same way notifyDataSetChanged does.
     */
    public ReceiverHistoryAdapter(LayoutInflater inflater, ExpandableListView listView) {
        this.context = inflater.getContext();
        this.listView = listView;
        this.inflater =  inflater;
        List<ReceiverFile> files = ReceiverFileStore.getInstance().findAllNewestFirst();
        historyCount = files.size();
        if (files.size() > 0) {
            items.add(new ListItem(TYPE_TITLE, "接收历史"));
            for (ReceiverFile file : files) {
                items.add(new ListItem(TYPE_FILE, file));
            }
        }
    }

    public int getGroupType(int position) {
        return items.get(position).type;
    }

    /**
     * Two group layouts, title and file. Recycled views are handed back only for the same type,
     * which lets getGroupView cast the tag to the matching holder.
     */
    public int getGroupTypeCount() {
        return 2;
    }

    /**
     * Ids are positions, which shift when rows are reloaded, so they are reported as unstable.
     */
    public boolean hasStableIds() {
        return false;
    }

    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Builds or rebinds one row. A null convertView inflates the layout for the row's type, fills
     * it and stores a holder in its tag. Otherwise the holder is read back and only the changing
     * fields are reset. Any exception while binding is printed, and the view built so far, or
     * null, is returned.
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        try {
            int type = getGroupType(groupPosition);

            if (convertView == null){

                switch(type){
                    case TYPE_TITLE:
                        TitleViewHolder titleHolder = new TitleViewHolder();
                        String  title = (String) items.get(groupPosition).data;
                        convertView = inflater.inflate(R.layout.item_essential_title, null);
                        titleHolder.titleView = (TextView) convertView.findViewById(R.id.tv_essential_title);
                        titleHolder.titleView.setText(title);

                        titleHolder.clearAllLayout = (LinearLayout) convertView.findViewById(R.id.ll_delete_all);
                        // The clear-all control appears only on titles containing 历史. The title
                        // built in this class, 接收历史, contains it, so the control shows whenever
                        // files exist.
                        if(title.contains("历史")){
                            titleHolder.clearAllLayout.setVisibility(View.VISIBLE);
                            titleHolder.clearAllLayout.setOnClickListener(new RetryClickListener(this));
                        }else{
                            titleHolder.clearAllLayout.setVisibility(View.GONE);
                        }
                        convertView.setTag(titleHolder);
                        break;
                    case TYPE_FILE:
                        FileViewHolder fileHolder = new FileViewHolder();
                        convertView = inflater.inflate(R.layout.item_receiver_file, null);
                        fileHolder.icon = (ImageView) convertView.findViewById(R.id.ic_app);
                        fileHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                        fileHolder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
                        fileHolder.actionView = (TextView) convertView.findViewById(R.id.tv_open);

                        // This is the ReceiverFile stored when items was built. The same object
                        // goes to the action listener, so a click opens this row's file.
                        final ReceiverFile receiverFile = (ReceiverFile) items.get(groupPosition).data;
                        fileHolder.nameView.setText(receiverFile.fileName);
                        fileHolder.sizeView.setText(receiverFile.fileSize);
                        // The file type picks the action label and icon: 1 shows a thumbnail of
                        // the file itself, 2 a document icon, 3 and 5 a music icon with the 播放
                        // label, and 4 an installer icon with 安装.
                        switch (receiverFile.type){
                            case 1:
                                fileHolder.actionView.setText("打开");
                                File file = new File(receiverFile.filePath);
                                if(file.exists()){
                                    VolleyImageUtil.displayImage(this.context, "sdcard://"+receiverFile.filePath, fileHolder.icon, R.drawable.receiver_pic, VolleyImageUtil.CacheType.MEMORY);
                                }else{
                                    fileHolder.icon.setImageResource(R.drawable.receiver_pic);
                                }
                                break;
                            case 2:
                                fileHolder.actionView.setText("打开");
                                fileHolder.icon.setImageResource(R.drawable.receiver_doc);
                                break;
                            case 3:
                                fileHolder.actionView.setText("播放");
                                fileHolder.icon.setImageResource(R.drawable.receiver_music);
                                break;
                            case 4:
                                fileHolder.actionView.setText("安装");
                                fileHolder.icon.setImageResource(R.drawable.qr_result_apk);
                                break;
                            case 5:
                                fileHolder.actionView.setText("播放");
                                fileHolder.icon.setImageResource(R.drawable.receiver_music);
                                break;
                        }
                        fileHolder.actionView.setOnClickListener(new ReceiverFileClickListener(this, receiverFile));
                        convertView.setTag(fileHolder);
                        break;
                }

            } else {
                // Recycled rows keep their holder. Only text, icon and listeners are reset, so the
                // row does not keep the previous item's data.
                switch(type){
                    case TYPE_TITLE:
                        TitleViewHolder holder = (TitleViewHolder) convertView.getTag();
                        String  title = (String) items.get(groupPosition).data;
                        // A null title leaves the recycled row's earlier text and control
                        // visibility as they were.
                        if(title != null){
                            holder.titleView.setText(title);
                            if(title.contains("历史")){
                                holder.clearAllLayout.setVisibility(View.VISIBLE);
                                holder.clearAllLayout.setOnClickListener(new ReloadClickListener(this));
                            }else{
                                holder.clearAllLayout.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case TYPE_FILE:
                        FileViewHolder fileHolder = (FileViewHolder) convertView.getTag();
                        final ReceiverFile receiverFile = (ReceiverFile) items.get(groupPosition).data;
                        fileHolder.nameView.setText(receiverFile.fileName);
                        fileHolder.sizeView.setText(receiverFile.fileSize);
                        switch (receiverFile.type){
                            case 1:
                                fileHolder.actionView.setText("打开");
                                File file = new File(receiverFile.filePath);
                                if(file.exists()){
                                    VolleyImageUtil.displayImage(this.context, "sdcard://"+receiverFile.filePath, fileHolder.icon, R.drawable.receiver_pic, VolleyImageUtil.CacheType.MEMORY);
                                }else{
                                    fileHolder.icon.setImageResource(R.drawable.receiver_pic);
                                }
                                break;
                            case 2:
                                fileHolder.actionView.setText("打开");
                                fileHolder.icon.setImageResource(R.drawable.receiver_doc);
                                break;
                            case 3:
                                fileHolder.actionView.setText("播放");
                                fileHolder.icon.setImageResource(R.drawable.receiver_music);
                                break;
                            case 4:
                                fileHolder.actionView.setText("安装");
                                fileHolder.icon.setImageResource(R.drawable.qr_result_apk);
                                break;
                            case 5:
                                fileHolder.actionView.setText("播放");
                                fileHolder.icon.setImageResource(R.drawable.receiver_music);
                                break;
                        }
                        // The listener is replaced on every rebind, so it refers to this row's
                        // file rather than the one the view was first built for.
                        fileHolder.actionView.setOnClickListener(new OpenFileClickListener(this, receiverFile));
						break;
				}
			}
        } catch (Exception e) {
            e.printStackTrace();
        }

		return convertView;
	}

    /**
     * Asks before clearing the whole history. The checkbox for also deleting local files starts
     * ticked. The confirm listener receives both the dialog view holding that box and the dialog
     * itself. Back or a touch outside dismisses the dialog without invoking either button.
     */
    final void showClearAllDialog() {
        Dialog dialog = new Dialog(context, R.style.dialog);
        FileDeleteDialogView view = new FileDeleteDialogView(context);
        view.setCheckBox(true, "同时删除本地文件");
        view.setTitle("提示");
        view.setMessage("您确定要清除全部历史记录么?");
        dialog.setContentView(view);
        view.setPositiveButton("确定", new DeleteAllClickListener(this, view, dialog));
        view.setNegativeButton("取消", new DialogCancelClickListener(this, dialog));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // show() can throw if the context's window is no longer valid, as with a finished
        // activity. The failure is printed rather than propagated.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same confirmation for a single record. The message names the file, and the confirm
     * listener also receives the file and its row position.
     */
    final void showClearFileDialog(final ReceiverFile file, final int position) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        FileDeleteDialogView view = new FileDeleteDialogView(context);
        view.setCheckBox(true, "同时删除本地文件");
        view.setTitle("提示");
        view.setMessage("您确定要清除“" + file.fileName + "”的记录吗?");
        dialog.setContentView(view);
        view.setPositiveButton("确定", new DeleteItemClickListener(this, position, view, file, dialog));
        view.setNegativeButton("取消", new DialogDismissClickListener(this, dialog));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        // A new child view is inflated on every call, with no recycling. Only the cancel control
        // stays visible, and its listener carries the group position it belongs to.
        View childView = inflater.inflate(R.layout.child_view, null);
        TextView cancelDownload = (TextView)childView.findViewById(R.id.cancel_download);
        TextView downloadingInfo = (TextView)childView.findViewById(R.id.downloading_info);
        TextView reload = (TextView)childView.findViewById(R.id.reload);
        cancelDownload.setOnClickListener(new ItemClickListener(this, groupPosition));
        downloadingInfo.setVisibility(View.GONE);
        reload.setVisibility(View.GONE);

        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Deletes one local file only if three checks pass: external storage is mounted, the path
     * exists, and it is a regular file, so directories are never removed. If any check fails, the
     * method returns without doing anything.
     */
    void deleteFile(final File file) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            return;
        }
        if (!file.exists()) {
            return;
        }
        if (!file.isFile()) {
            return;
        }
        file.delete();
    }
    /**
     * Views of a file row, cached in the row's tag so rebinding skips findViewById.
     */
    class FileViewHolder{
        private ImageView icon;
        private TextView nameView;
        private TextView sizeView;
        private TextView actionView;
    }
    /**
     * Views of the title row: its text and the clear-all control.
     */
    class TitleViewHolder{
        private TextView titleView;
        private LinearLayout clearAllLayout;
    }
    public void setClearListener(ClearHistoryListener listener) {
        this.clearListener = listener;
    }

    /**
     * Callback type for the clear action. The adapter keeps one in clearListener.
     */
    public interface ClearHistoryListener {
        void onClear();
    }
    /**
     * Inflates every group and child view. It is set in the constructor.
     */
    private LayoutInflater inflater;
}
