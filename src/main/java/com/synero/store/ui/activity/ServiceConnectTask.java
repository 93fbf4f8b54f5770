/*
 * Background job that calls connectToPc for each address in the given array, in order, all with
 * the same port.
 */
package com.synero.store.ui.activity;

import com.synero.service.socket.connectService;

class ServiceConnectTask implements Runnable {

    final WifiConnectDelayTask parent;
   
    private final String[] ipAddrs;
    private final int port;
    
    ServiceConnectTask(final WifiConnectDelayTask parent,final String[] ipAddrs,final int port) {
      this.parent = parent;
     
      this.ipAddrs = ipAddrs;
      this.port = port;
    }
    

	public void run() {
		for (String ip : ipAddrs) {
			// Attempts run one after another on this thread, so a slow attempt delays the next
			// address.
			connectService.connectToPc(ip, port);
		}
	}

}
