/*
 * Scans and deletes trash files listed in TrashStore, running each job on an AsyncTask and
 * reporting to an optional CleanListener. scanCache loads every stored Trash record, keeps those
 * whose file exists under the storage root and hands that list to onScanCompleted; cleanTrash
 * deletes the files of the first list given and reports each one. The scanning, cleaning and
 * cleaned flags and the shared totalSize are changed from the calling thread and from the tasks'
 * main-thread callbacks.
 */
package com.synero.store.cleaner.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.synero.store.db.model.Trash;
import com.umeng.fb.example.proguard.TrashStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CacheCleaner {
	
	/**
	 * Set true before a task starts and cleared only in its onPostExecute path, so they stay true
	 * while work runs in the background.
	 */
	private boolean scanning = false;
	private boolean cleaning = false;
	/**
	 * Becomes true after the first clean that had a listener to report to; nothing resets it.
	 */
	private boolean cleaned = false;
	private long totalSize = 0L;
	
	private CleanListener listener;
	
	
	public interface CleanListener {
		public void onScanStarted(Context context);
		public void onScanProgress(Context context, Long progress);
		public void onScanCompleted(Context context, List<Trash> apps);
		public void onCleanStarted(Context context);
		public void onTrashCleaned(Context context, Trash item);
		public void onCleanCompleted(Context context, long cacheSize);
	}
	
	private Context context;
	
	public CacheCleaner(Context context) {
		this.context = context;
	}
	
	/**
	 * 扫描缓存
	 */
	public void scanCache() {
		
		scanning = true;
		new CacheScanTask().execute();
	}
	
	/**
	 * Only the first list passed is processed; any further lists are ignored.
	 */
	public void cleanTrash(List<Trash>... trashs) {
		cleaning = true;
		new TrashCleanTask().execute(trashs);
	}
	
	
	public void setListener(CleanListener listener) {
		this.listener = listener;
	}

	
	private class CacheScanTask extends AsyncTask<Void, Long, List<Trash>> {
		private boolean cancelled = false;
		
		@Override
		protected void onPreExecute() {
			if(listener!=null) {
				listener.onScanStarted(context);
			}
			
		}
		
		protected List<Trash> scanFiles(Void... nothings) {
			totalSize = 0L;
			List<Trash> lll = TrashStore.getInstance().findAll();
			List<Trash> trashs = new ArrayList<Trash>();
			Iterator<Trash> localIterator = lll.iterator();
			// Stops early once cancelled is true; records whose file is missing are dropped
			// without a progress report.
			while ((!this.cancelled) && (localIterator.hasNext())) {
				
				Trash artritem = localIterator.next();
				File localFile = new File(SizeFormatter.getStoragePath() + artritem.trashFilePath);
				if (localFile.exists()) {
					trashs.add(artritem);
					Long localLong = Long.valueOf(SizeFormatter.getFileSize(localFile));
					// One progress value per existing file, its size, delivered to onScanProgress
					// on the main thread.
					publishProgress(new Long[] { localLong });
				}
			}
			//回收内存
			System.gc();
			return trashs;
		}
		
		
		protected void onScanProgressUpdate(Long... progress) {
			if(listener!=null)
				listener.onScanProgress(context, progress[0]);
		};
		
		protected void onScanDone(List<Trash> result) {
			if(listener!=null)
				listener.onScanCompleted(context, result);
			scanning = false;
		}

		@Override
		protected List<Trash> doInBackground(Void... nothing) {
			return scanFiles(nothing);
		}

		@Override
		protected void onPostExecute(List<Trash> result) {
			onScanDone(result);
		}

		@Override
		protected void onProgressUpdate(Long... progress) {
			onScanProgressUpdate(progress);
		}
		
	}
	
	@SuppressLint("NewApi")
	private class TrashCleanTask extends AsyncTask<List<Trash>, Trash, Long> {

		@Override
		protected void onPreExecute() {
			if(listener!=null) {
				listener.onCleanStarted(context);
			}
			
		}
		
		protected Long deleteTrash(List<Trash>... params) {
			List<Trash> trashs =  params[0];
			for (Trash trash : trashs) {
				String path = SizeFormatter.getStoragePath() + trash.trashFilePath;
				File file = new File(path);
				if (file.exists()) {
					// The size is stored on the Trash before deletion, so the reported item
					// carries the size it had before removal.
					trash.setCache(SizeFormatter.getFileSize(file));
					SizeFormatter.deleteFile(file);
				    publishProgress(trash);
				}
				
            }
			// Returns the shared totalSize as it stands; this loop does not add to it, and
			// onCleanDone resets it to 0 afterwards.
			return totalSize;
		}
		
		protected void onTrashProgress(Trash... result) {
	    	super.onProgressUpdate(result);
	    	if(listener!=null) {
				listener.onTrashCleaned(context, result[0]);
			}
	    }
	    
	    protected void onCleanDone(Long result) {
	    	totalSize = 0L;
	    	if(listener!=null) {
				listener.onCleanCompleted(context, result.longValue());
				cleaned = true;
			}
	    	cleaning = false;
	      }

		@Override
		protected Long doInBackground(List<Trash>... params) {
			return deleteTrash(params);
		}

		@Override
		protected void onPostExecute(Long result) {
			onCleanDone(result);
		}

		@Override
		protected void onProgressUpdate(Trash... result) {
			onTrashProgress(result);
		}
	}

	public boolean isScanning() {
		return scanning;
	}

	public boolean isCleaning() {
		return cleaning;
	}

	public boolean isCleaned() {
		return cleaned;
	}

	public long getTotalSize() {
		return totalSize;
	}
	
}
