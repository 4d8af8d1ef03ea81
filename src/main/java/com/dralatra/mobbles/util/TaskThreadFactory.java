/*
 * Supplies pool threads numbered in creation order, starting at 1.
 */
package com.dralatra.mobbles.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the worker threads of MAsyncTask's pool "MAsyncTask #n".
 */
final class TaskThreadFactory implements ThreadFactory {
	/**
	 * Atomic because the pool may ask for threads from several threads at once.
	 */
	private final AtomicInteger count = new AtomicInteger(1);

	@Override
	public Thread newThread(final Runnable r) {
		return new Thread(r, "MAsyncTask #" + count.getAndIncrement());
	}
}
