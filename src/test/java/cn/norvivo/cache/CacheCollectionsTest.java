/*
 * Tests the shared ObjectCache queue. One test checks that a background thread runs the IExecutor
 * items from the EXECUTOR queue. The other checks first-in first-out order, insertion at the front
 * and blocking when the queue is full.
 */
package cn.norvivo.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class CacheCollectionsTest {

	@Test
	public void executorThreadRunsEachExecutorAndSkipsOtherItems() throws Exception {
		CountDownLatch ran = new CountDownLatch(2);
		ObjectCache queue = CacheCollections.getCacheCollections().getObjectCache(CacheCollections.EXECUTOR);
		queue.add((IExecutor) () -> { ran.countDown(); return 0; });
		queue.add("not an executor");
		queue.add((IExecutor) () -> { ran.countDown(); return 0; });
		// Both executors must count down within five seconds, so the string between them must not
		// stop the thread from reaching the second.
		assertTrue(ran.await(5, TimeUnit.SECONDS));
	}

	@Test
	public void objectCacheIsFifoAndBlocksAddersWhileFull() throws Exception {
		ObjectCache cache = new ObjectCache();
		cache.add("a");
		cache.add("b");
		cache.addFirst("c");
		assertEquals("c", cache.pop());
		assertEquals("a", cache.pop());
		// Fills the queue to BUFFER_SIZE so that the next add has to wait.
		while (cache.size() < ObjectCache.BUFFER_SIZE) {
			cache.add("filler");
		}
		Thread adder = new Thread(() -> cache.add("last"));
		adder.start();
		adder.join(300);
		assertTrue(adder.isAlive());
		// Popping one item frees a slot. That lets the blocked adder finish and brings the size
		// back to BUFFER_SIZE.
		assertEquals("b", cache.pop());
		adder.join(5000);
		assertFalse(adder.isAlive());
		assertEquals(ObjectCache.BUFFER_SIZE, cache.size());
	}
}
