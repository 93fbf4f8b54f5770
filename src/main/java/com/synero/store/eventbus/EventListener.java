package com.synero.store.eventbus;

import de.greenrobot.event.EventInterf;

/**
 * A subscriber of the EventBus.
 */
public interface EventListener extends EventInterf {
}
