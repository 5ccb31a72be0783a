/*
 * ICase implementation whose getCache and getPool both return null.
 */
package cn.norvivo.cache;

import cn.norvivo.cache.pool.MemCachedClientPool;

public class LoverCase implements ICase {
    @Override
    public LoverCache getCache() {
        return null;
    }

    @Override
    public MemCachedClientPool getPool() {
        return null;
    }
}
