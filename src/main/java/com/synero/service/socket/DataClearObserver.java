/*
 * Binder callback for a package data removal. It ignores the package name and the result, and only
 * counts down the shared latch so a waiting caller can continue.
 */
package com.synero.service.socket;

import android.content.pm.IPackageDataObserver;
import android.os.RemoteException;

import java.util.concurrent.CountDownLatch;

class DataClearObserver extends IPackageDataObserver.Stub {
		private final CountDownLatch latch;

		DataClearObserver(CountDownLatch l) {
			this.latch = l;
		}

		@Override
		public void onRemoveCompleted(String packageName, boolean succeeded)
				throws RemoteException {
			latch.countDown();
		}
	}
