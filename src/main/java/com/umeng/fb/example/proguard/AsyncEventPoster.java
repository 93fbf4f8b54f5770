/*
 * Runs ThrowingRunnable operations on an executor and, when one throws, posts an event built from
 * the exception on an EventBus. The Builder fills in defaults for anything not set: a cached
 * thread pool, DefaultFailureEvent as the failure class, and the bus from EventBus.a(). The
 * failure class needs a public constructor taking a Throwable. That constructor is looked up once
 * at construction and used by AsyncPosterRunnable for every failure, along with the optional
 * subscriber.
 */
package com.umeng.fb.example.proguard;

import android.app.Activity;

import com.synero.store.eventbus.EventBus;

import java.lang.reflect.Constructor;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs operations on an executor and posts a failure event on the event bus
 * when an operation throws.
 */
public class AsyncEventPoster {
    final EventBus eventBus;
    Object subscriber;
    /**
     * Resolved with getConstructor, which finds only public constructors.
     */
    final Constructor<?> failureConstructor;
    private final Executor executor;

    public static Builder builder() {
        return new Builder();
    }

    public static AsyncEventPoster create() {
        return new Builder().build();
    }

    /**
     * A failure class without a Throwable constructor throws at build time instead of when an
     * operation first fails.
     */
    private AsyncEventPoster(Executor executor, EventBus eventBus, Class<?> failureEvent, Object subscriber) {
        this.executor = executor;
        this.eventBus = eventBus;
        this.subscriber = subscriber;
        try {
            failureConstructor = failureEvent.getConstructor(Throwable.class);
        }
        catch (NoSuchMethodException e) {
            throw new RuntimeException("Failure event class must have a constructor " + "with one parameter of type Throwable", e);
        }
    }

    /**
     * Wraps each operation in its own AsyncPosterRunnable and returns without waiting for it.
     */
    public void execute(ThrowingRunnable runnable) {
        executor.execute(new AsyncPosterRunnable(this, runnable));
    }

    public static class Builder {
        private Executor executor;
        private Class<?> failureEventClass;
        private EventBus eventBus;

        private Builder() {
        }

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public Builder setFailureEventClass(Class<?> failureEventClass) {
            this.failureEventClass = failureEventClass;
            return this;
        }

        public Builder setEventBus(EventBus eventBus) {
            this.eventBus = eventBus;
            return this;
        }

        public AsyncEventPoster build() {
            return buildForSubscriber(null);
        }

        /**
         * Stores the activity's Class as the subscriber, not the activity instance.
         */
        public AsyncEventPoster buildForActivity(Activity activity) {
            return buildForSubscriber(activity.getClass());
        }

        /**
         * Defaults are written into the builder's own fields, so later builds from the same
         * builder reuse them, including the same thread pool.
         */
        public AsyncEventPoster buildForSubscriber(Object subscriber) {
            if (eventBus == null) {
                eventBus = EventBus.a();
            }
            if (executor == null) {
                executor = Executors.newCachedThreadPool();
            }
            if (failureEventClass == null) {
                failureEventClass = DefaultFailureEvent.class;
            }
            return new AsyncEventPoster(executor, eventBus, failureEventClass, subscriber);
        }
    }

    /**
     * Unlike Runnable, run may throw checked exceptions, which the poster turns into failure
     * events.
     */
    public interface ThrowingRunnable {
        public abstract void run() throws Exception;
    }
}
