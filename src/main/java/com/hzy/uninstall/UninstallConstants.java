package com.hzy.uninstall;

import com.synero.store.util.PackageUtils;

public class UninstallConstants {

	/**保存已监控标志文件名*/
	public static final String OBSERVED_FILE_NAME = "uninstall_observed";
	/**用于同步文件监控进程启动的锁文件名*/
	public static final String LOCK_FILE_NAME = "uninstall_lock";

	public static final String UNINSTALL_DIR_NAME = "uninstall";
	public static final String FILE_URL_PREFIX = "file://";
	public static final String LOCAL_PAGE_FILE_NAME = "local_page.html";
	/**
	 * The version name is read once, when this class is initialized, and is fixed for the life of
	 * the process.
	 */
	public static final String REMOTE_PAGE_URL = "http://sj1.appstore.example//api2.php?sp=1&ver="+PackageUtils.getVersionName()+"&type=jump&value=uninstallFB";
}
