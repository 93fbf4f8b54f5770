/*
 * Binder callback for clearing an app's data: each onRemoveCompleted counts the shared latch down
 * once, whether or not the removal succeeded, so a thread awaiting the latch wakes after as many
 * reports as its starting count.
 */
package com.synero.store.cleaner.util;

import android.content.pm.IPackageDataObserver;
import android.os.RemoteException;

import java.util.concurrent.CountDownLatch;

class PackageRemoveObserver extends IPackageDataObserver.Stub
{
	
	private final CountDownLatch latch;

	final CleanCache.TrashCleanTask cleanCache;

	PackageRemoveObserver(CleanCache.TrashCleanTask this$1, CountDownLatch paramCountDownLatch)
	{
		this.cleanCache = this$1;
		this.latch = paramCountDownLatch;
	}

	@Override
	public void onRemoveCompleted(String packageName, boolean paramBoolean)
			throws RemoteException {
		this.latch.countDown();
	}

}
