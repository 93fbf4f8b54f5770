/*
 * Delay step that starts a new thread running ServiceConnectTask with the same addresses and port,
 * so the connection attempts run off the posting thread.
 */
package com.synero.store.ui.activity;

class WifiConnectDelayTask implements Runnable {

    final WifiConnectTask parent;
    
    private final String[] ipAddrs;
    private final int port;
    
    WifiConnectDelayTask(final WifiConnectTask parent,final String[] ipAddrs,final int port) {
      this.parent = parent;
      
      this.ipAddrs = ipAddrs;
      this.port = port;
    }
    

	public void run() {
		new Thread(new ServiceConnectTask(WifiConnectDelayTask.this,ipAddrs, port)).start();
	}

}
