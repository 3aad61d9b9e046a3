package com.google.firebase.events;

/**
 * Stand-in for a Firebase event; b() is its payload.
 */
public class Event<T> {

    private final T payload;

    public Event(T payload) {
        this.payload = payload;
    }

    public T b() {
        return payload;
    }
}
