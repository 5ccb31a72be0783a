/*
 * Static shortcut that passes each class-keyed put and get on to the memcached cache held by the
 * MemcachedbCase singleton.
 */
package cn.norvivo.cache;

import cn.norvivo.cache.memcachedb.MemcachedbCase;

/**
 * 按类名和key存取memcached缓存
 */
public class McClient {

	public static void put(Class clazz, String key, Object value, long expiry){
		MemcachedbCase.getInstance().getCache().put(clazz, key, value, expiry);
	}

	public static Object get(Class clazz, String key){
		return MemcachedbCase.getInstance().getCache().get(clazz, key);
	}
}
