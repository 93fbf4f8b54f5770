/*
 * Measures and clears directory trees: getSize sums a single file or a whole tree and hands the
 * byte count to formatSize for a short label, while the two delete helpers remove files but leave
 * every directory in place.
 */
package com.synero.store.util;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtils {
	
	private static final String TEST_PATH = "D:\file_test\test";
	
	public static String getSize(String filePath) {
		
		File file = new File(filePath.trim());
		
		long size = 0;
		
		// A path that does not exist gives size 0, which still goes through formatSize.
		if(file != null && file.exists()){
			if(file.isDirectory()){
				size = calcDirSize(file);
			}else{
				if(file.isFile()){
					size = file.length();
				}
			}
		}
		
		return formatSize(size);
	}
	
	/**
	 * 删除指定目录下除指定文件名以外的文件，子目录中的文件全部删除
	 * @param delectDirPath
	 * @param fileNeedExclude
	 */
	public static void deleteFilesExcept(String delectDirPath, String fileNeedExclude){
		
		try {
			File file = new File(delectDirPath.trim());
			if(file != null && file.isDirectory()){
				
				File[] files = file.listFiles();
				
				// Only names in this directory are compared with fileNeedExclude; files inside
				// subdirectories are all removed whatever their name, and any exception is
				// swallowed by the catch below.
				for(File currFile : files){
					if(currFile.isDirectory()){
						deleteRecursively(currFile.getAbsolutePath());
					}else{
						if(!fileNeedExclude.equals(currFile.getName())){
							currFile.delete();
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}  
	
	/**
	 * 删除目录下的所有文件（目录本身保留）
	 * @param delFilePath
	 */
    public static void deleteRecursively(String delFilePath) {  
    	
    	File file = new File(delFilePath);
    	
    	if(file == null || !file.exists()){
    		return;
    	}
    	
    	if(file.isDirectory()){
    		File[] files = file.listFiles();
    		for(int i = 0; files != null && i < files.length; i++){
    			deleteRecursively(files[i].getPath());
    		}
    	}else{
    		if(file.isFile()){
    			file.delete();
    		}
    	}
    }  

	private static long calcDirSize(File dir) {  
		long dirSize = 0;;
	    File[] files = dir.listFiles(); 
	    
	    // Recurses into subdirectories; a null listing, as listFiles gives for an unreadable
	    // directory, counts as zero.
	    for(int i =0; files != null && i < files.length; i++){
	       if(files[i].isDirectory()){
	    	   dirSize += calcDirSize(files[i]);
	       }else{
	    	   dirSize += files[i].length();
	       }
	    }
	    return dirSize;
	}
	
	/**
	 * Steps by 1024: 1536 bytes gives 1536/1024.0 = 1.5, printed as "1.50K"; the "#.00" pattern
	 * always shows two decimals.
	 */
	private static String formatSize(long size){  
		  String suffix = null;
		  DecimalFormat df = new DecimalFormat("#.00");
		
		  if(size < 1024){  
		    suffix = df.format((double) size)+"B";  
		  }else if(size < 1024 * 1024){  
		    suffix = df.format(size/1024.0)+"K";  
		  }else if(size < 1024 * 1024 * 1024){  
		    suffix = df.format(size/(1024.0*1024))+"M";  
		  }else{  
		    suffix = df.format(size/(1024.0*1024*1024))+"G";  
		  }  
		
		  return suffix;  
    }
}
