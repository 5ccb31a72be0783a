/*
 * Static entry points that run single cache operations against an Ignite cache chosen by business
 * partition code. Every method follows the same path. IgCacheRule.checkEmpty screens the
 * arguments, and IgCacheRule.getBusipart looks up the BusinessPartition. A new IgCache is then
 * built from that partition's cache partition name, and one operation runs on it. No state is kept
 * between calls, and the platform argument only reaches the rule checks. No Exception escapes: a
 * client disconnect waits briefly for reconnection, any other exception is printed, and the method
 * returns its default of false, null or nothing.
 */
package cn.norvivo.cache.ignite;

import cn.norvivo.cache.Cache;
import cn.norvivo.cache.ignite.rule.BusinessPartition;
import cn.norvivo.cache.ignite.rule.IgCacheRule;

import java.util.Map;
import java.util.Set;

import javax.cache.CacheException;

import org.apache.ignite.IgniteClientDisconnectedException;
import org.apache.ignite.IgniteException;

public class IgCacheClient {

	/**
	 * Returns true only when the partition exists and IgCache.containsKey reports the key. A false
	 * from checkEmpty, an unknown partition code or any exception also yields false, so false
	 * cannot tell absence from failure.
	 */
	public static boolean containsKey(String busiPartCode, String platform, String key) {
		boolean result = false;
		Cache cache = null;
		try {
			// A false from checkEmpty ends the call before any partition lookup or cache access.
			if(IgCacheRule.checkEmpty(busiPartCode, platform, key) == false) {
				return result;
			}
			BusinessPartition entity = IgCacheRule.getBusipart(busiPartCode);
			if(entity == null) {
				return result;
			}
			cache = new IgCache(entity.getCachePartition().getName());
			result =  cache.containsKey(key);
		} catch(CacheException ex) {
			result = false;
			// A CacheException caused by IgniteClientDisconnectedException means the client node
			// lost the cluster. The call blocks for at most 100 ms on the reconnect future and
			// then returns the default without retrying, so the caller must repeat the operation.
			// An IgniteException from the wait, including a timeout, is swallowed. The same
			// handling repeats in every method below.
			if(ex.getCause() instanceof IgniteClientDisconnectedException) {
				IgniteClientDisconnectedException cause = (IgniteClientDisconnectedException)ex.getCause();
				try {
					cause.reconnectFuture().get(100);
				} catch (IgniteException e) {
				}
			} else {
				// Other cache errors are only printed to standard error, and the caller still gets
				// the default result.
				ex.printStackTrace();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = false;
		}
		return result;
	}
	
	/**
	 * Null comes back for screened-out arguments, unknown partitions and failures as well as for a
	 * stored null, so a null result alone does not prove the key is absent.
	 */
	public static Object get(String busiPartCode, String platform, String key) {
		Cache cache = null;
		Object v = null;
		try {
			if(IgCacheRule.checkEmpty(busiPartCode, platform, key) == false) {
				return v;
			}
			BusinessPartition entity = IgCacheRule.getBusipart(busiPartCode);
			if(entity != null) {
				cache = new IgCache(entity.getCachePartition().getName());
				v =  cache.get(key);
			}
		} catch(CacheException ex) {
			if(ex.getCause() instanceof IgniteClientDisconnectedException) {
				IgniteClientDisconnectedException cause = (IgniteClientDisconnectedException)ex.getCause();
				try {
					cause.reconnectFuture().get(100);
				} catch (IgniteException e) {
				}
			} else {
				ex.printStackTrace();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return v;	
	}
	
	/***********getAll start***********/
	public static Map<String,Object> getAll(String busiPartCode, String platform, Set<String> keys) {
		Cache cache = null;
		// The result stays null, not an empty map, when checks fail, the partition is unknown or
		// the call throws, so callers must null-check before iterating.
		Map<String,Object> vs = null;
		try {
			if(IgCacheRule.checkEmpty(busiPartCode, platform, keys) == false) {
				return vs;
			}
			BusinessPartition entity = IgCacheRule.getBusipart(busiPartCode);
			if(entity != null) {
				cache = new IgCache(entity.getCachePartition().getName());
				vs =  cache.getAll(keys);
			}
		} catch(CacheException ex) {
			if(ex.getCause() instanceof IgniteClientDisconnectedException) {
				IgniteClientDisconnectedException cause = (IgniteClientDisconnectedException)ex.getCause();
				try {
					cause.reconnectFuture().get(100);
				} catch (IgniteException e) {
				}
			} else {
				ex.printStackTrace();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return vs;	
	}
	/***********getAll end***********/
	
	/***********getAndPut start***********/
	public static Object getAndPut(String busiPartCode, String platform, String key, Object v) {
		Cache cache = null;
		Object result = null;
		try {
			if(IgCacheRule.checkEmpty(busiPartCode, platform, key,v) == false) {
				return result;
			}
			BusinessPartition entity = IgCacheRule.getBusipart(busiPartCode);
			if(entity != null) {
				// The partition's status decides whether this writes at all. Status 1 stores v and
				// returns the previous value. Any other status only reads. For example, with
				// status 0, getAndPut(code, p, "k", newV) returns the current value of "k", and
				// newV is never stored.
				cache = new IgCache(entity.getCachePartition().getName());
				//判断是否支持V对象的更新
				if(entity.getStatus() == 1)
					result =  cache.getAndPut(key,v);
				else
					result =  cache.get(key);
			}
		} catch(CacheException ex) {
			if(ex.getCause() instanceof IgniteClientDisconnectedException) {
				IgniteClientDisconnectedException cause = (IgniteClientDisconnectedException)ex.getCause();
				try {
					cause.reconnectFuture().get(100);
				} catch (IgniteException e) {
				}
			} else {
				ex.printStackTrace();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;	
	}
	/***********getAndPut end***********/
	
	/***********getAndRemove start***********/
	public static Object getAndRemove(String busiPartCode, String platform, String key) {
		Cache cache = null;
		Object result = null;
		try {
			if(IgCacheRule.checkEmpty(busiPartCode, platform, key) == false) {
				return result;
			}
			BusinessPartition entity = IgCacheRule.getBusipart(busiPartCode);
			if(entity != null) {
				cache = new IgCache(entity.getCachePartition().getName());
				// Returns whatever IgCache.getAndRemove yields for the key, or null when screening
				// fails, the partition is unknown or an exception occurs.
				result =  cache.getAndRemove(key);
			}
		} catch(CacheException ex) {
			if(ex.getCause() instanceof IgniteClientDisconnectedException) {
				IgniteClientDisconnectedException cause = (IgniteClientDisconnectedException)ex.getCause();
				try {
					cause.reconnectFuture().get(100);
				} catch (IgniteException e) {
				}
			} else {
				ex.printStackTrace();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;	
	}
	/***********getAndRemove end***********/

	/***********getAndReplace start***********/
	public static Object getAndReplace(String busiPartCode, String platform, String key, Object v) {
		Cache cache = null;
		Object result = null;
		try {
			if(IgCacheRule.checkEmpty(busiPartCode, platform, key,v) == false) {
				return result;
			}
			BusinessPartition entity = IgCacheRule.getBusipart(busiPartCode);
			if(entity != null) {
				// Same status rule as getAndPut: status 1 replaces and returns the previous value,
				// and any other status only reads the key.
				cache = new IgCache(entity.getCachePartition().getName());
				//判断是否支持V对象的更新
				if(entity.getStatus() == 1)
					result =  cache.getAndReplace(key,v);
				else
					result =  cache.get(key);
			}
		} catch(CacheException ex) {
			if(ex.getCause() instanceof IgniteClientDisconnectedException) {
				IgniteClientDisconnectedException cause = (IgniteClientDisconnectedException)ex.getCause();
				try {
					cause.reconnectFuture().get(100);
				} catch (IgniteException e) {
				}
			} else {
				ex.printStackTrace();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;	
	}
	/***********getAndReplace end***********/
	
	/***********put start***********/
	public static void put(String busiPartCode, String platform, String key, Object v, long expired) {
		Cache cache = null;
		try {
			if(IgCacheRule.checkEmpty(busiPartCode, platform, key,v) == false) {
				return;
			}
			// There is no null check here. The looked-up partition, which may be null, goes
			// straight to checkCacheRule with the value and the caller's expired.
			BusinessPartition entity = IgCacheRule.getBusipart(busiPartCode);
			//判断业务分区是否存在及判断业务分区是否支持允许的大小
			if(IgCacheRule.checkCacheRule(entity, v,expired) == false) {
				return;
			}
			cache = new IgCache(entity.getCachePartition().getName());
			// The expiry stored with the entry is the partition's getExpired(), not the expired
			// argument, which is only handed to checkCacheRule.
			cache.put(key, v,entity.getExpired());
		} catch(CacheException ex) {
			if(ex.getCause() instanceof IgniteClientDisconnectedException) {
				IgniteClientDisconnectedException cause = (IgniteClientDisconnectedException)ex.getCause();
				try {
					cause.reconnectFuture().get(100);
				} catch (IgniteException e) {
				}
			} else {
				ex.printStackTrace();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	
	}
	/***********putAll start***********/
	public static void putAll(String busiPartCode, String platform, Map<String,Object> map, long expired) {
		Cache cache = null;
		try {
			if(IgCacheRule.checkEmpty(busiPartCode, platform, map) == false) {
				return;
			}
			BusinessPartition entity = IgCacheRule.getBusipart(busiPartCode);
			//判断业务分区是否存在及判断业务分区是否支持允许的大小
			if(IgCacheRule.checkCacheRule(entity, map,expired) == false) {
				return;
			}
			cache = new IgCache(entity.getCachePartition().getName());
			// The whole map goes to checkCacheRule as one argument, and all entries are written in
			// a single putAll with the partition's expiry.
			cache.putAll(map,entity.getExpired());
		} catch(CacheException ex) {
			if(ex.getCause() instanceof IgniteClientDisconnectedException) {
				IgniteClientDisconnectedException cause = (IgniteClientDisconnectedException)ex.getCause();
				try {
					cause.reconnectFuture().get(100);
				} catch (IgniteException e) {
				}
			} else {
				ex.printStackTrace();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	
	}
	/***********putAll end***********/

	/***********put end***********/
	
	/***********putIfAbsent start***********/
	public static boolean putIfAbsent(String busiPartCode, String platform, String key, Object v, long expired) {
		boolean result = false;
		Cache cache = null;
		try {
			if(IgCacheRule.checkEmpty(busiPartCode, platform, key,v) == false) {
				return result;
			}
			BusinessPartition entity = IgCacheRule.getBusipart(busiPartCode);
			//判断业务分区是否存在及判断业务分区是否支持允许的大小
			if(IgCacheRule.checkCacheRule(entity, v,expired) == false) {
				return result;
			}
			cache = new IgCache(entity.getCachePartition().getName());
			// True only when IgCache.putIfAbsent reports a store. A failed rule check or an
			// exception gives false.
			result = cache.putIfAbsent(key, v,entity.getExpired());
		} catch(CacheException ex) {
			if(ex.getCause() instanceof IgniteClientDisconnectedException) {
				IgniteClientDisconnectedException cause = (IgniteClientDisconnectedException)ex.getCause();
				try {
					cause.reconnectFuture().get(100);
				} catch (IgniteException e) {
				}
			} else {
				ex.printStackTrace();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	/***********putIfAbsent end***********/
	
	/***********replace start***********/
	public static boolean replace(String busiPartCode, String platform, String key, Object v) {
		boolean result = false;
		Cache cache = null;
		try {
			if(IgCacheRule.checkEmpty(busiPartCode, platform, key,v) == false) {
				return result;
			}
			BusinessPartition entity = IgCacheRule.getBusipart(busiPartCode);
			//判断业务分区是否存在及判断业务分区是否支持允许的大小
			if(IgCacheRule.checkCacheRule(entity, v) == false) {
				return result;
			}
			cache = new IgCache(entity.getCachePartition().getName());
			result = cache.replace(key, v);
		} catch(CacheException ex) {
			if(ex.getCause() instanceof IgniteClientDisconnectedException) {
				IgniteClientDisconnectedException cause = (IgniteClientDisconnectedException)ex.getCause();
				try {
					cause.reconnectFuture().get(100);
				} catch (IgniteException e) {
				}
			} else {
				ex.printStackTrace();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	/**
	 * Compare-and-set form: checkEmpty screens both values, but only newValue goes through
	 * checkCacheRule. The result is what IgCache.replace(key, oldValue, newValue) reports, or
	 * false on any screening failure or exception.
	 */
	public static boolean replace(String busiPartCode, String platform, String key, Object oldValue, Object newValue) {
		boolean result = false;
		Cache cache = null;
		try {
			if(IgCacheRule.checkEmpty(busiPartCode, platform, key,oldValue,newValue) == false) {
				return result;
			}
			BusinessPartition entity = IgCacheRule.getBusipart(busiPartCode);
			//判断业务分区是否存在及判断业务分区是否支持允许的大小
			if(IgCacheRule.checkCacheRule(entity, newValue) == false) {
				return result;
			}
			cache = new IgCache(entity.getCachePartition().getName());
			result = cache.replace(key, oldValue,newValue);
		} catch(CacheException ex) {
			if(ex.getCause() instanceof IgniteClientDisconnectedException) {
				IgniteClientDisconnectedException cause = (IgniteClientDisconnectedException)ex.getCause();
				try {
					cause.reconnectFuture().get(100);
				} catch (IgniteException e) {
				}
			} else {
				ex.printStackTrace();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	/***********replace end***********/
	
	/***********remove start***********/
	public static void remove(String busiPartCode, String platform, String key) {
		Cache cache = null;
		try {
			if(IgCacheRule.checkEmpty(busiPartCode, platform, key) == false) {
				return;
			}
			BusinessPartition entity = IgCacheRule.getBusipart(busiPartCode);
			// An unknown partition makes the removal a silent no-op, and the void return gives the
			// caller no signal either way.
			if(entity != null) {
				cache = new IgCache(entity.getCachePartition().getName());
				 cache.remove(key);
			}	
		}  catch(CacheException ex) {
			if(ex.getCause() instanceof IgniteClientDisconnectedException) {
				IgniteClientDisconnectedException cause = (IgniteClientDisconnectedException)ex.getCause();
				try {
					cause.reconnectFuture().get(100);
				} catch (IgniteException e) {
				}
			} else {
				ex.printStackTrace();
			}
		}  catch (Exception ex) {
			ex.printStackTrace();
		}
	
	}
	/**
	 * Unlike the other methods that take values, checkEmpty here screens only the key, so a null
	 * oldValue is passed on to IgCache.remove(key, oldValue).
	 */
	public static boolean remove(String busiPartCode, String platform, String key, Object oldValue) {
		boolean result = false;
		Cache cache = null;
		try {
			if(IgCacheRule.checkEmpty(busiPartCode, platform, key) == false) {
				return result;
			}
			BusinessPartition entity = IgCacheRule.getBusipart(busiPartCode);
			if(entity == null) {
				return result;
			}
			 cache = new IgCache(entity.getCachePartition().getName());
			 result =  cache.remove(key,oldValue);
		}  catch(CacheException ex) {
			result = false;
			if(ex.getCause() instanceof IgniteClientDisconnectedException) {
				IgniteClientDisconnectedException cause = (IgniteClientDisconnectedException)ex.getCause();
				try {
					cause.reconnectFuture().get(100);
				} catch (IgniteException e) {
				}
			} else {
				ex.printStackTrace();
			}
		}  catch (Exception ex) {
			result = false;
			ex.printStackTrace();
		}
		return result;
	
	}
	/***********remove end***********/
	
	/***********removeAll start***********/

	public static void removeAll(String busiPartCode, String platform, Set<String> keys) {
		Cache cache = null;
		try {
			if(IgCacheRule.checkEmpty(busiPartCode, platform, keys) == false) {
				return;
			}
			BusinessPartition entity = IgCacheRule.getBusipart(busiPartCode);
			// Removes just the given key set in one call; an unknown partition skips it silently.
			if(entity != null) {
				 cache = new IgCache(entity.getCachePartition().getName());
				 cache.removeAll(keys);
			}
		}  catch(CacheException ex) {
			if(ex.getCause() instanceof IgniteClientDisconnectedException) {
				IgniteClientDisconnectedException cause = (IgniteClientDisconnectedException)ex.getCause();
				try {
					cause.reconnectFuture().get(100);
				} catch (IgniteException e) {
				}
			} else {
				ex.printStackTrace();
			}
		}  catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	/**
	 * Without a key set, IgCache.removeAll() runs on the partition's whole cache, and only the
	 * partition code and platform are screened.
	 */
	public static void removeAll(String busiPartCode, String platform) {
		Cache cache = null;
		try {
			if(IgCacheRule.checkEmpty(busiPartCode, platform) == false) {
				return;
			}
			BusinessPartition entity = IgCacheRule.getBusipart(busiPartCode);
			if(entity != null) {
				 cache = new IgCache(entity.getCachePartition().getName());
				 cache.removeAll();
			}
		}  catch(CacheException ex) {
			if(ex.getCause() instanceof IgniteClientDisconnectedException) {
				IgniteClientDisconnectedException cause = (IgniteClientDisconnectedException)ex.getCause();
				try {
					cause.reconnectFuture().get(100);
				} catch (IgniteException e) {
				}
			} else {
				ex.printStackTrace();
			}
		}  catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	/***********removeAll end***********/

	public void clear(String busiPartCode, String platform) {
		// Unlike the rest of the class, clear is an instance method, so it needs an IgCacheClient
		// object. Otherwise it follows the same screen, lookup and error path as removeAll().
		Cache cache = null;
		try {
			if(IgCacheRule.checkEmpty(busiPartCode, platform) == false) {
				return;
			}
			BusinessPartition entity = IgCacheRule.getBusipart(busiPartCode);
			if(entity != null) {
				 cache = new IgCache(entity.getCachePartition().getName());
				 cache.clear();
			}
		}  catch(CacheException ex) {
			if(ex.getCause() instanceof IgniteClientDisconnectedException) {
				IgniteClientDisconnectedException cause = (IgniteClientDisconnectedException)ex.getCause();
				try {
					cause.reconnectFuture().get(100);
				} catch (IgniteException e) {
				}
			} else {
				ex.printStackTrace();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
}
