/*
 * Lazily created singleton that hands out one LoverMemCached cache and one MemCachedClientPool,
 * each built on first request with double-checked locking.
 */
package cn.norvivo.cache.memcachedb;

import cn.norvivo.cache.ICase;
import cn.norvivo.cache.LoverCache;
import cn.norvivo.cache.pool.MemCachedClientPool;

public class MemcachedbCase implements ICase {
    /**
     * volatile keeps other threads from seeing a partly constructed instance through the
     * unsynchronized first null check.
     */
    private static volatile ICase md = null;

    /** cache. */
    private volatile LoverCache cache = null;

    /** pool. */
    private volatile MemCachedClientPool pool = null;

    private MemcachedbCase() {
    }

    public static ICase getInstance() {
        if (md == null) {
            synchronized (MemcachedbCase.class) {
                if (md == null) {
                    md = new MemcachedbCase();
                }
            }
        }
        return md;
    }

    @Override
    public LoverCache getCache() {
        if (cache == null) {
            // Each lazy field locks its own class monitor, so building the cache and building the
            // pool do not block each other.
            synchronized (LoverCache.class) {
                if (cache == null) {
                    cache = new LoverMemCached();
                }
            }
        }
        return cache;
    }

    @Override
    public MemCachedClientPool getPool() {
        if (pool == null) {
            synchronized (MemCachedClientPool.class) {
                if (pool == null) {
                    pool = new MemCachedClientPool();
                }
            }
        }
        return pool;
    }
}
