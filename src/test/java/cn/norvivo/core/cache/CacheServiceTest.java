/*
 * Keeps CacheService's expiry table equal to LoverMemCached's by comparing the two arrays element
 * by element.
 */
package cn.norvivo.core.cache;

import static org.junit.Assert.assertArrayEquals;

import cn.norvivo.cache.memcachedb.LoverMemCached;

import org.junit.Test;

public class CacheServiceTest {

	@Test
	public void everyKeyLivesAsLongAsInLoverMemCached() {
		// An anonymous subclass reads the inherited times array, which a subclass can reach from
		// another package.
		long[] memcached = new LoverMemCached() {
			long[] lifetimes() {
				return times;
			}
		}.lifetimes();
		assertArrayEquals(memcached, CacheService.times);
	}
}
