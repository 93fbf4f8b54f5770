package com.synero.store.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.synero.store.eventbus.EventBus;
import com.synero.store.eventbus.EventListener;

/**
 * Base of the app's fragments. A fragment is on the EventBus from onCreate to onDestroy.
 * visibleToUser is true while its view exists and it is the page the user sees; first loads
 * wait for it.
 */
public class BaseFragment extends Fragment implements EventListener {
	public boolean visibleToUser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onEventRegister();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		visibleToUser = getUserVisibleHint();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		visibleToUser = isVisibleToUser && getView() != null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		visibleToUser = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		onEventUnregister();
	}

	@Override
	public void onEventMainThread(int eventType, Object... data) {
	}

	@Override
	public void onEventRegister() {
		if (!EventBus.getInstance().isRegistered(this)) {
			EventBus.getInstance().register(this);
		}
	}

	@Override
	public void onEventUnregister() {
		EventBus.getInstance().unregister(this);
	}
}
