package com.velvovik.sdk.base;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Thread-safe list of callbacks: they may be added, removed and called from any thread.
 */
public final class CallbackList<T> extends CopyOnWriteArrayList<T> {
}
