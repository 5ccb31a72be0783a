/*
 * Runs the cache end to end: initializes memcached, fetches the cache and pool from the case
 * singleton, stores an ObjectCache under a class and key, and reads it back.
 */
package cn.norvivo;

import cn.norvivo.cache.ICase;
import cn.norvivo.cache.LoverCache;
import cn.norvivo.cache.McClient;
import cn.norvivo.cache.ObjectCache;
import cn.norvivo.cache.memcachedb.MemcachedbCase;

class CacheTest {

    public static void main(String[] args) {
        //memcache初始化
        MemcachedbFactory.init();
        //获取缓存
        ICase iCase = MemcachedbCase.getInstance();
        iCase.getCache();
        iCase.getPool();
        //多功能缓存
        ObjectCache objectCache = new ObjectCache();
        // Expiry is 30 days in milliseconds: 60,000 * 60 * 24 * 30 = 2,592,000,000.
        McClient.put(String.class, "hello123", objectCache, LoverCache.MINUTE * 60 * 24 * 30);
        Object value = McClient.get(String.class, "hello123");
        if (value != null)
            System.out.println(value);



    }

}
