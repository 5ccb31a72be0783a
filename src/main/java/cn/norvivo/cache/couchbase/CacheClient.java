/*
 * Static helpers that write, read, delete and test entries in a Couchbase bucket, taking a client
 * from CouchbaseClientFactory on every call. Each key is prefixed with the owner class's short
 * name and an underscore, so the same key under two classes names two separate entries. Errors are
 * logged and not rethrown. A failed read returns null, a failed exists check returns false, and a
 * failed write or delete does nothing.
 */
package cn.norvivo.cache.couchbase;

import cn.norvivo.cache.utils.ClassUtil;

import com.couchbase.client.CouchbaseClient;

import java.util.concurrent.TimeUnit;

import net.spy.memcached.internal.GetFuture;

import org.apache.log4j.Logger;

public class CacheClient {
	static Logger log = Logger.getLogger(CacheClient.class);

	public static void put(Class ownerClass, String key, Object value, int expireTimes) {
		if (value == null)
			System.out.println("MCERR0625A:" + combinkey(key, ownerClass));
		try {
			CouchbaseClient couchbaseClient = CouchbaseClientFactory.getCouchbaseClient();
			// expireTimes is read as milliseconds and divided by 1000 using integer division, so
			// 90500 becomes 90 seconds and any value under 1000 becomes 0.
			couchbaseClient.set(combinkey(key, ownerClass), expireTimes / 1000, value);
		} catch (Exception e) {
			e.printStackTrace();
			log.error(e);
		}
	}

	public static Object get(Class ownerClass, String key) {
		CouchbaseClient couchbaseClient = CouchbaseClientFactory.getCouchbaseClient();
		Object obj = null;
		GetFuture<Object> getOp = null;
		try {
			getOp = couchbaseClient.asyncGet(combinkey(key, ownerClass));
			// Waits at most five seconds; a timeout falls into the catch and the method returns
			// null.
			obj = getOp.get(5L, TimeUnit.SECONDS);
		} catch (Exception e) {
			log.error(e);
		}
		return obj;
	}

	public static void delete(Class ownerClass, String key) {
		try {
			CouchbaseClient couchbaseClient = CouchbaseClientFactory.getCouchbaseClient();
			couchbaseClient.delete(combinkey(key, ownerClass));
		} catch (Exception e) {
			log.error(e);
		}
	}

	public static boolean exists(Class ownerClass, String key) {
		boolean exist = false;
		try {
			CouchbaseClient couchbaseClient = CouchbaseClientFactory.getCouchbaseClient();

			// A missing key and a null read give the same result here, so both report false.
			Object value = couchbaseClient.get(combinkey(key, ownerClass));
			if (value != null) {
				exist = true;
			}
		} catch (Exception e) {
			log.error(e);
		}
		return exist;
	}

	private static String combinkey(String key, Class ownerClass) {
		// The prefix is whatever ClassUtil.getShortName returns for ownerClass; for key "42" the
		// final key is that prefix followed by "_42".
		return ClassUtil.getShortName(ownerClass) + "_" + key;
	}
}
