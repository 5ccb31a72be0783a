/*
 * Couchbase client tests against a CouchbaseMock started once for the class. The factory is
 * initialised after the mock is up and destroyed before it stops. Values are checked through the
 * polling helper. The tests cover keys prefixed by owner class, expiry conversion, restart and
 * destroy of the factory, and the client pool handing out clients in turn.
 */
package cn.norvivo.cache.couchbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.couchbase.client.CouchbaseClient;
import com.couchbase.mock.CouchbaseMock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs against CouchbaseMock on 127.0.0.1:8091 (couchbase.servers), bucket default, no password.
 */
public class CacheClientTest {

	private static CouchbaseMock mock;

	@BeforeClass
	public static void start() throws Exception {
		// Port 8091 matches the address the factory reads from couchbase.servers.
		mock = new CouchbaseMock("127.0.0.1", 8091, 1, 1024);
		mock.start();
		// Blocks until the mock is up, so the factory initialised next finds a running server.
		mock.waitForStartup();
		CouchbaseClientFactory.init();
	}

	@AfterClass
	public static void stop() {
		CouchbaseClientFactory.destroy();
		mock.stop();
	}

	/**
	 * put and delete do not wait for the server, and the next call may take another pooled client,
	 * so a read polls for up to five seconds until it sees the expected value.
	 */
	private static Object settled(Class owner, String key, Object expected) throws InterruptedException {
		// Gives up after 50 tries of 100 ms each. The last read is returned even if it still
		// differs, so the caller's assertion reports the mismatch.
		for (int i = 0; i < 50 && !Objects.equals(expected, CacheClient.get(owner, key)); i++) {
			Thread.sleep(100);
		}
		return CacheClient.get(owner, key);
	}

	@Test
	public void putGetExistsAndDelete() throws Exception {
		ArrayList<String> list = new ArrayList<String>(Arrays.asList("a", "b"));
		CacheClient.put(CacheClientTest.class, "k1", "v", 60000);
		CacheClient.put(CacheClientTest.class, "k2", list, 60000);
		assertEquals("v", settled(CacheClientTest.class, "k1", "v"));
		assertEquals(list, settled(CacheClientTest.class, "k2", list));
		assertTrue(CacheClient.exists(CacheClientTest.class, "k1"));
		CacheClient.delete(CacheClientTest.class, "k1");
		// Waits for null so the delete has taken effect before exists is checked.
		assertNull(settled(CacheClientTest.class, "k1", null));
		assertFalse(CacheClient.exists(CacheClientTest.class, "k1"));
	}

	@Test
	public void theOwnerClassPrefixesTheKey() throws Exception {
		CacheClient.put(String.class, "k3", "owned", 60000);
		assertEquals("owned", settled(String.class, "k3", "owned"));
		// The same key under another owner class is a separate entry.
		assertNull(CacheClient.get(Integer.class, "k3"));
	}

	@Test
	public void theExpiryIsTurnedFromMillisecondsToSeconds() throws Exception {
		// 3000 ms becomes a three-second expiry, so the entry is gone after four seconds. Had it
		// been taken as 3000 seconds, it would still be there.
		CacheClient.put(CacheClientTest.class, "k4", "brief", 3000);
		assertEquals("brief", settled(CacheClientTest.class, "k4", "brief"));
		Thread.sleep(4000);
		assertNull(CacheClient.get(CacheClientTest.class, "k4"));
	}

	@Test
	public void restartKeepsTheDataAndDestroyLeavesGetsNull() throws Exception {
		CacheClient.put(CacheClientTest.class, "k5", "kept", 60000);
		settled(CacheClientTest.class, "k5", "kept");
		// The data lives in the mock, so replacing the clients keeps it. After destroy, get
		// returns null rather than failing, and init makes the entry readable again.
		CouchbaseClientFactory.restart();
		assertEquals("kept", CacheClient.get(CacheClientTest.class, "k5"));
		CouchbaseClientFactory.destroy();
		assertNull(CacheClient.get(CacheClientTest.class, "k5"));
		CouchbaseClientFactory.init();
		assertEquals("kept", CacheClient.get(CacheClientTest.class, "k5"));
	}

	@Test
	public void thePoolHandsOutItsClientsInTurnAndRestartsThem() throws Exception {
		// A private pool of three clients on the mock's pools URL, bucket default, with an empty
		// password.
		CouchbaseClientPool pool = new CouchbaseClientPool("http://127.0.0.1:8091/pools", "default", "", 3);
		pool.init();
		CouchbaseClient first = pool.getClient();
		CouchbaseClient second = pool.getClient();
		CouchbaseClient third = pool.getClient();
		assertNotSame(first, second);
		assertNotSame(second, third);
		assertNotSame(first, third);
		// The fourth call comes back round to the first client, so clients are handed out in turn.
		assertSame(first, pool.getClient());
		assertTrue(pool.reStart());
		CouchbaseClient renewed = pool.getClient();
		// The client handed out after reStart is a new instance. set waits on its future and get
		// reads the value back, which shows the new client works.
		assertNotSame(second, renewed);
		assertTrue(renewed.set("k6", 60, "renewed").get());
		assertEquals("renewed", renewed.get("k6"));
		pool.shutdown();
	}
}
