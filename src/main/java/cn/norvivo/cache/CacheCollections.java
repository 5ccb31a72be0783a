/*
 * Lazily builds one process-wide set of ObjectCache buffers, each paired with a started thread.
 * Only slot EXECUTOR (0) exists, and its ExecutorThread is constructed with that same buffer.
 */
package cn.norvivo.cache;

import cn.norvivo.thread.ExecutorThread;

/**
 * 各种缓冲器存储
 * 下标0的缓冲区存数据库操作相关数据
 * cache中的ObjectCache存程序使用的数据, 作为一个程序使用的缓冲区
 *
 */
public class CacheCollections {
	/**
	 * 数据库操作
	 */
	public static final int EXECUTOR = 0;
	/**
	 * 缓冲器数量
	 */
	private int size = 1;
	/**
	 * 缓冲器集合
	 */
	private ObjectCache[] cache = new ObjectCache[size];
	/**
	 * 子线程集合
	 */
	private Thread[] ot = new Thread[size];
	/**
	 * 缓冲器集合对象
	 */
	private static volatile CacheCollections scc = null;
	/**
	 * 构造方法
	 */
	private CacheCollections(){
		// The buffer is created first so the thread can be given it, and threads start inside the
		// constructor, on the first getCacheCollections call.
		cache[EXECUTOR] = new ObjectCache();
		ot[EXECUTOR] = new ExecutorThread(cache[EXECUTOR]);
		for (Thread t : ot) {
			t.start();	
		}
	}
	/**
	 * 获取单例对象
	 * 双重Double-Check（双重检验锁机制）
	 * @return 返回CacheCollections单例对象
	 */
	public static CacheCollections getCacheCollections(){
		// The volatile field and the second null check under the lock mean only one instance, and
		// one set of threads, is created.
		if(scc == null){
			synchronized(CacheCollections.class){
				if(scc == null){
					scc = new CacheCollections();
				}
			}
		}
		return scc;
	}
	/**
	 * 根据不同的sql缓冲区查询得到相应的缓冲器
	 * @param sqlType
	 * @return ObjectCache
	 */
	public ObjectCache getObjectCache(final int sqlType){
		// Index 0 returns its buffer; indexes at or above size return null.
		if(sqlType < size)
		return cache[sqlType];
		return null;
	}
}
