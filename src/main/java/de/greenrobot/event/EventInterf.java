/*
 * Callback contract: an int-typed event handler with varargs data, plus register and unregister
 * hooks.
 */
package de.greenrobot.event;

public interface EventInterf {
	void onEventMainThread(int eventType, Object... data);

	void onEventRegister();
	void onEventUnregister();
}
