package com.google.firebase.events;

import java.util.concurrent.Executor;

/**
 * Stand-in for Firebase's event subscriber, which Firebase hands to its components.
 */
public interface Subscriber {
    <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler);
}
