/*
 * Keeps a fixed-size array of Couchbase clients, all built by one shared connection-factory
 * builder whose timeouts are set once in the static block. The constructor clamps the size and
 * parses the server URIs, and init must then be called to fill the array. After that, getClient
 * hands the clients out in round-robin order under a lock. reStart replaces each slot with a new
 * client and shuts the old one down on a background thread with a ten-minute grace period.
 * shutdown closes every client straight away.
 */
package cn.norvivo.cache.couchbase;

import com.couchbase.client.CouchbaseClient;
import com.couchbase.client.CouchbaseConnectionFactory;
import com.couchbase.client.CouchbaseConnectionFactoryBuilder;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class CouchbaseClientPool {
	/**
	 * Static, so every pool instance shares it and the settings from the static block apply to
	 * every pool.
	 */
	private static final CouchbaseConnectionFactoryBuilder cfb = new CouchbaseConnectionFactoryBuilder();
	// 连接池里的连接有效期(毫秒)，暂不使用
	private static final int LIFETIME = 7200000;
	private final ArrayList<URI> serversURI;
	private final String bucketname;
	private final String password;
	private int poolSize = 1;
	private CouchbaseClientEx[] clientPool = null;
	private Lock lock = new ReentrantLock();
	/**
	 * Starts at -1 so that the first getClient call moves it to slot 0.
	 */
	private int index = -1;

	static {
		// Set when the class loads, before any client in any pool is built.
		System.setProperty("net.spy.verifyAliveOnConnect", "true");
		// 操作超时，单位毫秒
		cfb.setOpTimeout(10000);
		// 操作队列最大阻塞时间
		cfb.setOpQueueMaxBlockTime(5000);
		// 最大重连延迟
		cfb.setMaxReconnectDelay(3);
		// 重连阈值时间
		cfb.setReconnectThresholdTime(600, TimeUnit.MILLISECONDS);
	}

	public CouchbaseClientPool(String servers, String bucketname, String password, int poolSize) {
		// The size is clamped to the range 1 to 8: 0 becomes 1, and 20 becomes 8.
		if (poolSize < 1)
			poolSize = 1;
		if (poolSize > 8)
			poolSize = 8;
		this.poolSize = poolSize;

		String[] urlArray = servers.split(",");
		this.serversURI = new ArrayList<URI>(urlArray.length);
		for (String u : urlArray) {
			serversURI.add(URI.create(u));
		}

		this.bucketname = bucketname;
		this.password = password;
	}

	public void init() throws IOException {

		clientPool = new CouchbaseClientEx[poolSize];
		for (int i = 0; i < poolSize; i++) {
			// The list is shuffled in place before each client is built, so the clients start from
			// servers in different orders, and serversURI keeps its last shuffled order.
			Collections.shuffle(serversURI);
			CouchbaseClientEx client = new CouchbaseClientEx(cfb.buildCouchbaseConnection(serversURI, bucketname, password));
			clientPool[i] = client;
		}

	}

	public void shutdown() {
		try {
			// The try wraps the whole loop, so an exception from one client ends the loop at that
			// slot.
			for (int i = 0; i < poolSize; i++) {
				clientPool[i].shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public CouchbaseClient getClient() {
		lock.lock();
		try {
			index++;
			// Wraps back to 0, so with three clients successive calls return slots 0, 1, 2, 0 and
			// so on.
			if (index >= clientPool.length) {
				index = 0;
			}
			return clientPool[index];
		} finally {
			lock.unlock();
		}
	}

	@Override
	public String toString() {
		return "CouchbaseClientPool [serversURI=" + serversURI + ", bucketname=" + bucketname + ", poolSize=" + poolSize + "]";
	}

	// -------------getter method-------------------//

	public int getPoolSize() {
		return poolSize;
	}

	public String getServersURI() {
		return serversURI.toString();
	}

	public String getBucketname() {
		return bucketname;
	}

	public String getPassword() {
		return password;
	}

	public String status(){
		return this.toString();
	}
	
	public boolean reStart() {
		for (int i = 0; i < poolSize; i++) {
			// The lock is taken once per slot, so getClient calls can run between swaps and may
			// receive old clients from slots not yet replaced.
			lock.lock();
			final CouchbaseClientEx shutdownClient;
			try {
				shutdownClient = clientPool[i];
				clientPool[i] = new CouchbaseClientEx(cfb.buildCouchbaseConnection(serversURI, bucketname, password));
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The old client gets up to ten minutes to finish its queued operations
						// while callers already use the replacement.
						shutdownClient.shutdown(10, TimeUnit.MINUTES);
					}
				}).start();
			} catch (IOException e) {
				clientPool[i].bornTime = System.currentTimeMillis();
			} finally {
				lock.unlock();
			}

		}

		return true;
	}

	public static final class CouchbaseClientEx extends CouchbaseClient {

		/**
		 * Creation time in milliseconds, read only through getBornTime.
		 */
		private long bornTime = System.currentTimeMillis();

		public CouchbaseClientEx(CouchbaseConnectionFactory cf) throws IOException {
			super(cf);
		}

		public final long getBornTime() {
			return bornTime;
		}

	}
}
