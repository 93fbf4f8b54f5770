package com.synero.service.socket;

/**
 * Runs the service's accept loop on the listening thread.
 */
class ServiceRunner implements Runnable {
	private final connectService service;

	ServiceRunner(connectService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.listen();
	}
}
