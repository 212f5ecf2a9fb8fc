/*
 * Lazily creates one shared cached thread pool and runs submitted tasks on it; the pool reuses
 * idle threads and starts new ones when all are busy.
 */
package com.android.libs.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background executor; callers return to the UI thread themselves.
 */
public class ThreadPool {
    private static ThreadPool instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * synchronized, so two first callers cannot create two pools.
     */
    public static synchronized ThreadPool getInstance() {
        if (instance == null) {
            instance = new ThreadPool();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
