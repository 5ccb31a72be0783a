package cn.norvivo.cache.couchbase;

import com.couchbase.client.CouchbaseClient;

import org.apache.log4j.Logger;

public class CouchbaseClientFactory {
	private static Logger log = Logger.getLogger(CouchbaseClientFactory.class);
	private static String servers;
	private static String database;
	private static int poolSize = 3;
	/**
	 * volatile so that getCouchbaseClient, which takes no lock, sees a pool swapped in by init or
	 * restart.
	 */
	private static volatile CouchbaseClientPool pool = null;

	public static CouchbaseClient getCouchbaseClient() {
		CouchbaseClient couchbaseClient = null;
		try {
			// Any exception here, including one from a pool that was never built, is logged and
			// null is returned.
			couchbaseClient = pool.getClient();
		} catch (Exception e) {
			log.error("获取客户端失败", e);
		}
		return couchbaseClient;
	}

	public static void init() {
		synchronized (CouchbaseClientFactory.class) {
			log.error("UserCouchbase-Level-1 INIT Start");
			try {
				// The second argument is the fallback list used when the property is not set.
				servers = System.getProperty("couchbase.servers", "192.168.0.12:8091,192.168.0.15:8091,192.168.0.109:8091,192.168.1.74:8091,192.168.1.75:8091,192.168.0.18:8091,192.168.0.19:8091");
				String[] serverArray = servers.split(",");
				StringBuilder sb = new StringBuilder();
				if (serverArray != null) {
					for (int i = 0; i < serverArray.length; i++) {
						sb.append("http://" + serverArray[i] + "/pools");
						if (i != serverArray.length - 1) {
							sb.append(",");
						}
					}
				}
				database = "default";
				pool = new CouchbaseClientPool(sb.toString(), database, "", poolSize);
				pool.init();
			} catch (Exception e) {
				e.printStackTrace();
				log.error("初始化失败", e);
			}
			log.error("UserCouchbase-Level-1 INIT END");
		}
	}

	public static void restart() {
		synchronized (CouchbaseClientFactory.class) {
			try {
				// Shutdown comes first, and the field still points at the old pool until the
				// assignment below replaces it.
				pool.shutdown();
				servers = System.getProperty("couchbase.servers", "192.168.0.12:8091,192.168.0.15:8091,192.168.0.109:8091,192.168.1.74:8091,192.168.1.75:8091,192.168.0.18:8091,192.168.0.19:8091");
				String[] serverArray = servers.split(",");
				StringBuilder sb = new StringBuilder();
				if (serverArray != null) {
					for (int i = 0; i < serverArray.length; i++) {
						sb.append("http://" + serverArray[i] + "/pools");
						if (i != serverArray.length - 1) {
							sb.append(",");
						}
					}
				}
				database = "default";
				pool = new CouchbaseClientPool(sb.toString(), database, "", poolSize);
				pool.init();
			} catch (Exception e) {
				log.error("初始化失败", e);
			}
		}
	}

	public static void destroy() {
		try {
			// No new clients are built here, and pool keeps pointing at the pool that was shut
			// down.
			pool.shutdown();
		} catch (Exception e) {
			log.error("关闭连接池失败", e);
		}
	}
}
