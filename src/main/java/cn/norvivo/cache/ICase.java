/*
 * Exposes a cache and a memcached client pool through one object.
 */
package cn.norvivo.cache;

import cn.norvivo.cache.pool.MemCachedClientPool;

public interface ICase {

	LoverCache getCache();
	MemCachedClientPool getPool();

}
