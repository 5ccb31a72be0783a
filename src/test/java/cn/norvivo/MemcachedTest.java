/*
 * Integration tests for the memcached layer. Class-level setup builds the pools once and takes the
 * shared LoverCache, and each test uses its own keys. The tests cover round trips keyed by type
 * constant and by class, expiry, server choice by digit sum, and the isOk switch.
 */
package cn.norvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.norvivo.cache.LoverCache;
import cn.norvivo.cache.McClient;
import cn.norvivo.cache.ObjectCache;
import cn.norvivo.cache.memcachedb.LoverMemCached;
import cn.norvivo.cache.memcachedb.MemcachedbCase;
import cn.norvivo.cache.pool.MemCachedClientPool;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs against the two memcached servers that .ci/services.sh starts (memcached.servers).
 */
public class MemcachedTest {

    private static LoverCache cache;

    @BeforeClass
    public static void init() {
        // The pools must exist before any cache call. The single-server pools are also read
        // directly in theDigitSumsParityPicksTheServer.
        MemcachedbFactory.init();
        cache = MemcachedbCase.getInstance().getCache();
    }

    @Test
    public void typedEntriesRoundTrip() {
        cache.put("u12", LoverMemCached.USER_NAME_ID, "Ann");
        assertEquals("Ann", cache.get("u12", LoverMemCached.USER_NAME_ID));
        assertEquals("Ann", cache.getCacheObject("u12", LoverMemCached.USER_NAME_ID).getObject());
        assertTrue(cache.keyExists("u12", LoverMemCached.USER_NAME_ID));
        // The same key under another type constant is a separate entry, so it reads as null.
        assertNull(cache.get("u12", LoverMemCached.SCORE_USER));
        cache.clear(LoverMemCached.USER_NAME_ID, "u12");
        assertNull(cache.get("u12", LoverMemCached.USER_NAME_ID));
        assertFalse(cache.keyExists("u12", LoverMemCached.USER_NAME_ID));

        // This 41-character key is written without error, yet the value reads back null.
        String longKey = "k1234567890123456789012345678901234567890";
        cache.put(longKey, LoverMemCached.SCORE_USER, "v");
        assertNull(cache.get(longKey, LoverMemCached.SCORE_USER));
    }

    @Test
    public void classKeyedEntriesRoundTripAndExpire() throws Exception {
        cache.put(String.class, "c7", "v", LoverCache.MINUTE);
        assertEquals("v", cache.get(String.class, "c7"));
        // Class-keyed entries are scoped by class, so the String entry cannot be seen under
        // Integer.
        assertNull(cache.get(Integer.class, "c7"));
        cache.clear(String.class, "c7");
        assertNull(cache.get(String.class, "c7"));

        McClient.put(Integer.class, "c8", 8, LoverCache.MINUTE);
        assertEquals(8, McClient.get(Integer.class, "c8"));

        // The expiry of 3000 runs out before the four-second sleep ends, which shows it is counted
        // in milliseconds.
        cache.put(String.class, "c9", "brief", 3000);
        assertEquals("brief", cache.get(String.class, "c9"));
        Thread.sleep(4000);
        assertNull(cache.get(String.class, "c9"));
    }

    @Test
    public void cacheTestStoresAnObjectCacheForThirtyDays() {
        // Runs the sample program, then reads its entry back through McClient with the same class
        // and key.
        CacheTest.main(new String[0]);
        assertTrue(McClient.get(String.class, "hello123") instanceof ObjectCache);
    }

    @Test
    public void theDigitSumsParityPicksTheServer() {
        // The digit sums are 1 and 2. With two servers, 1 % 2 = 1 sends s1 to lover2wap1, and 2 %
        // 2 = 0 sends s2 to lover2wap0.
        cache.put("s1", LoverMemCached.SCORE_USER, "odd");
        cache.put("s2", LoverMemCached.SCORE_USER, "even");
        MemCachedClientPool pool = MemcachedbCase.getInstance().getPool();
        // The raw key stored for SCORE_USER is 13_ followed by the user key, which is why these
        // pool lookups use 13_s1 and 13_s2.
        assertNotNull(pool.getObject("lover2wap1").get("13_s1"));
        assertNull(pool.getObject("lover2wap0").get("13_s1"));
        assertNotNull(pool.getObject("lover2wap0").get("13_s2"));
        assertNull(pool.getObject("lover2wap1").get("13_s2"));
    }

    @Test
    public void nothingIsReadOrWrittenWhileNotOk() {
        cache.put("n3", LoverMemCached.SCORE_USER, "before");
        // isOk is static and shared by every test, so the finally block restores it even if an
        // assertion fails.
        MemcachedbFactory.isOk = false;
        try {
            assertNull(cache.get("n3", LoverMemCached.SCORE_USER));
            cache.put("n4", LoverMemCached.SCORE_USER, "v");
            McClient.put(String.class, "n4", "v", LoverCache.MINUTE);
        } finally {
            MemcachedbFactory.isOk = true;
        }
        // Writes made while isOk was false leave nothing behind once it is true again.
        assertNull(cache.get("n4", LoverMemCached.SCORE_USER));
        assertNull(McClient.get(String.class, "n4"));
    }
}
