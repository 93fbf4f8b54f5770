/*
 * Sends file paths to the Android media scanner through a MediaScannerConnection. Its callbacks go
 * to a ScanConnectionClient. enqueueScan adds a path to a FIFO queue and connects if needed. On
 * connect, the client takes one queued path and scans it with the MIME type from getMimeType. When
 * the scan completes, the listener is told and the connection is closed. formatDate is a separate
 * date-to-text helper.
 */
package com.synero.service.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.synero.service.socket.FileTypeChecker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;

public class MediaScanner {
	MediaScannerConnection scanner = null;
    private MediaScannerConnection.MediaScannerConnectionClient connectionClient = new ScanConnectionClient(this);
    
    /**
     * These paths are read by ScanConnectionClient, which takes one per connection.
     */
    Queue<String> pendingPaths = new LinkedList<String>();

    public interface ScanListener {
        void onScanned(String path,  Uri uri);
    }
    
    /**
     * Field initializers run before the constructor body, so connectionClient already exists when
     * the connection is built.
     */
    public MediaScanner(Context ctx) {
    	scanner =  new MediaScannerConnection(ctx, connectionClient);
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatDate(Date date) throws ParseException {
        // A new formatter is built on each call, so callers on different threads share no
        // formatter state.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String result = df.format(date);
        return result;
    }

    ScanListener listener;

    public static String getMimeType(String filename) {
        int idx = filename.lastIndexOf(".");
        if(idx == -1) {
            return "*/*";
        } else {
            // The extension keeps its dot and is lowercased, so "Photo.JPG" is looked up as
            // ".jpg". The three FileTypeChecker tables are checked in order.
            String ext = filename.substring(idx).toLowerCase();
            if(FileTypeChecker.isPrimaryExtension(ext)) {
            	return FileTypeChecker.primaryMimeType(ext);
            } else if(FileTypeChecker.isSecondaryExtension(ext)) {
            	return FileTypeChecker.secondaryMimeType(ext);
            } else if(FileTypeChecker.isTertiaryExtension(ext)) {
            	return FileTypeChecker.tertiaryMimeType(ext);
            }else if(filename.contains(".png")) {
            	return "image/png";
            }else if(filename.contains(".jpeg") || filename.contains(".jpg")) {
            	return "image/jpeg";
            }else if(filename.contains(".gif")) {
            	return "image/gif";
            }else if(filename.contains(".wbmp" )) {
            	return "image/wbmp";
            }else if(filename.contains(".bmp")) {
            	return "image/bmp";
            }else if(filename.contains(".mp4")) {
            	return "video/mp4";
            }else if(filename.contains(".3gp") || filename.contains(".3gpp")) {
            	return "video/3gpp";
            }else if(filename.contains(".avi")) {
            	return "video/avi";
            }else{
            	return "*/*";
            }
        }
    }

    public void enqueueScan(String path) {
        // A connect happens only when the connection is idle; paths added during an open
        // connection stay queued.
        pendingPaths.add(path);
        if(!scanner.isConnected())
            scanner.connect();
    }

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

}
