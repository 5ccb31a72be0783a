/*
 * Abstract cache contract with two ways to address entries: a string key plus an int cache type,
 * or a class plus a string key with an expiry. Subclasses supply the storage and may use times and
 * CACHE_LENGTH.
 */
package cn.norvivo.cache;

import cn.norvivo.cache.memcachedb.CacheObject;

/**
 * 缓冲器
 *
 */
public abstract class LoverCache {

	protected long[] times = null;// 时间
	protected int CACHE_LENGTH = 0;// 缓冲数组长度

	/**
	 * Time constants are in milliseconds: MINUTE 60,000, HOUR 3,600,000, DAY 86,400,000.
	 */
	public static final long MINUTE = 60 * 1000;
	public static final long HOUR = 60 * MINUTE;
	public static final long DAY = 24 * HOUR;
	protected static final int SIZE_KB = 1024;
	/**
	 * SIZE_M is 1024 * 1024 = 1,048,576.
	 */
	protected static final int SIZE_M = SIZE_KB * SIZE_KB;

	public abstract void put(String key, int cacheType, Object value);

	public abstract Object get(String key, int cacheType);

	public abstract void clear(int cacheType, String key);

	public abstract void clearAll();

	public abstract boolean keyExists(String key, int cacheType);

	public abstract int getCacheLength();

	public abstract CacheObject getCacheObject(String key,int cacheType);



    // Object entries addressed by class and key
    public abstract void put(Class clazz, String key, Object value,long expiry);


    public abstract Object get(Class clazz, String key);


    public abstract void clear(Class clazz,String key);

}
