/*
 * Declares one refresh() method, with no arguments and no result, for implementers to define.
 */
package com.synero.store.ui;

public interface Refreshable {
	void refresh();
}
