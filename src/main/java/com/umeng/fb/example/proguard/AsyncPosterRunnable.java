/*
 * Executor task that runs one ThrowingRunnable and, if it throws an Exception, builds the poster's
 * failure event from that exception and posts it on the poster's bus.
 */
package com.umeng.fb.example.proguard;

import android.util.Log;

import com.synero.store.eventbus.EventBus;

class AsyncPosterRunnable implements Runnable {
    private final AsyncEventPoster.ThrowingRunnable runnable;
    final AsyncEventPoster poster;

    AsyncPosterRunnable(AsyncEventPoster poster, AsyncEventPoster.ThrowingRunnable runnable) {
        this.poster = poster;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        try {
            this.runnable.run();
        }
        catch (Exception e) {
            Object event;
            try {
                // If the event cannot be built, the operation's exception is logged first and a
                // RuntimeException is thrown on the executor thread.
                event = poster.failureConstructor.newInstance(e);
            }
            catch (Exception e1) {
                Log.e(EventBus.b, "Original exception:", e);
                throw new RuntimeException("Could not create failure event", e1);
            }
            // Failure events that implement SubscriberAware are given the poster's subscriber
            // before posting.
            if (event instanceof SubscriberAware) {
                ((SubscriberAware)event).setSubscriber(poster.subscriber);
            }
            poster.eventBus.e(event);
        }
    }
}
