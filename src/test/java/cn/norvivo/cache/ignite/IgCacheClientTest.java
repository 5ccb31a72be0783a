/*
 * Integration tests of IgCacheClient against a local Ignite server node and MariaDB. Setup starts
 * the node, rewrites the partition tables with two business partitions, and passes the data source
 * to CacheListener.babyinit. Partition user maps to cache user_info: it is writable, allows String
 * and Integer values, limits strings to 10 characters and has expiry 0. Partition frozen maps to
 * msg_info with status 0. The refused writes show that a key must start with its partition code
 * and have three dash-separated parts.
 */
package cn.norvivo.cache.ignite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.norvivo.CacheListener;
import cn.norvivo.cache.ignite.rule.BusinessPartition;
import cn.norvivo.cache.ignite.rule.IgCacheRule;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.ignite.Ignite;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mariadb.jdbc.MariaDbDataSource;

import ignite.IgniteServerNode;

/**
 * Runs against the local server node of stubs/ and the MariaDB that .ci/services.sh starts.
 */
public class IgCacheClientTest {

    private static Ignite server;
    private static DataSource dataSource;

    @BeforeClass
    public static void startHost() throws Exception {
        // The server node starts first so that the Ignite client set up afterwards has a node to
        // join.
        server = IgniteServerNode.start();
        dataSource = new MariaDbDataSource("jdbc:mariadb://localhost:3306/norvivo_cache?user=norvivo&password=norvivo");
        // business_partition is cleared first because its rows point at cache_partition ids. The
        // inserts give every run the same rules.
        sql("delete from business_partition",
            "delete from cache_partition",
            "insert into cache_partition values (1, 'user_info'), (2, 'msg_info')",
            "insert into business_partition values ('user', 1, 1, 'java.lang.String,java.lang.Integer', 10, 0),"
                + " ('frozen', 2, 0, 'java.lang.Object', 0, 0)");
        // From here on, BusinessPartitionDao queries this data source through
        // CacheListener.resource2_ds.
        CacheListener.babyinit(dataSource);
    }

    @AfterClass
    public static void stopHost() {
        // Teardown runs in reverse: the client side is shut down before the server node closes.
        CacheListener.destroy();
        server.close();
    }

    private static void sql(String... statements) throws Exception {
        try (Connection conn = dataSource.getConnection(); Statement st = conn.createStatement()) {
            for (String s : statements) {
                st.executeUpdate(s);
            }
        }
    }

    @Test
    public void readsSeeWhatWasWritten() {
        // The expiry of 600 is in seconds, as the one-second expiry in
        // anEntryGoesWhenItsExpiryHasPassed shows.
        IgCacheClient.put("user", "web", "user-1-a", "v", 600);
        assertEquals("v", IgCacheClient.get("user", "web", "user-1-a"));
        assertTrue(IgCacheClient.containsKey("user", "web", "user-1-a"));
        assertFalse(IgCacheClient.containsKey("user", "web", "user-1-none"));
        Map<String, Object> map = new HashMap<>();
        map.put("user-1-b", "b");
        // An Integer value is accepted because the user partition lists java.lang.Integer.
        map.put("user-1-c", 3);
        IgCacheClient.putAll("user", "web", map, 600);
        assertEquals(map, IgCacheClient.getAll("user", "web", map.keySet()));
        // putIfAbsent returns false for an existing key and leaves its value v in place.
        assertFalse(IgCacheClient.putIfAbsent("user", "web", "user-1-a", "other", 600));
        assertTrue(IgCacheClient.putIfAbsent("user", "web", "user-1-d", "d", 600));
        assertEquals("v", IgCacheClient.get("user", "web", "user-1-a"));
    }

    @Test
    public void swapsReplaceOnlyInAWritablePartition() {
        assertNull(IgCacheClient.getAndPut("user", "web", "user-2-a", "x"));
        assertEquals("x", IgCacheClient.getAndPut("user", "web", "user-2-a", "y"));
        assertEquals("y", IgCacheClient.getAndReplace("user", "web", "user-2-a", "z"));
        assertTrue(IgCacheClient.replace("user", "web", "user-2-a", "w"));
        // The conditional replace succeeds only when the current value equals the expected one: w,
        // not nope.
        assertFalse(IgCacheClient.replace("user", "web", "user-2-a", "nope", "q"));
        assertTrue(IgCacheClient.replace("user", "web", "user-2-a", "w", "q"));
        assertEquals("q", IgCacheClient.get("user", "web", "user-2-a"));

        // Writes straight to msg_info through IgCache, outside the partition rules, so the frozen
        // partition has a value to read.
        new IgCache("msg_info").put("frozen-2-a", "kept", 0);
        // With status 0, the swaps return the current value but store nothing, put is ignored and
        // replace reports false, so kept survives all four.
        assertEquals("kept", IgCacheClient.getAndPut("frozen", "web", "frozen-2-a", "x"));
        assertEquals("kept", IgCacheClient.getAndReplace("frozen", "web", "frozen-2-a", "x"));
        IgCacheClient.put("frozen", "web", "frozen-2-a", "x", 600);
        assertFalse(IgCacheClient.replace("frozen", "web", "frozen-2-a", "x"));
        assertEquals("kept", IgCacheClient.get("frozen", "web", "frozen-2-a"));
    }

    @Test
    public void removalsTakeEntriesAway() {
        for (String k : new String[] {"user-3-a", "user-3-b", "user-3-c", "user-3-d", "user-3-e"}) {
            IgCacheClient.put("user", "web", k, k, 600);
        }
        IgCacheClient.remove("user", "web", "user-3-a");
        assertNull(IgCacheClient.get("user", "web", "user-3-a"));
        assertFalse(IgCacheClient.remove("user", "web", "user-3-b", "other"));
        assertTrue(IgCacheClient.remove("user", "web", "user-3-b", "user-3-b"));
        assertEquals("user-3-c", IgCacheClient.getAndRemove("user", "web", "user-3-c"));
        assertNull(IgCacheClient.getAndRemove("user", "web", "user-3-c"));
        // removeAll with a key set removes only those keys. The call without keys below also
        // removes entries it does not name, such as user-3-e.
        IgCacheClient.removeAll("user", "web", Collections.singleton("user-3-d"));
        assertNull(IgCacheClient.get("user", "web", "user-3-d"));
        assertEquals("user-3-e", IgCacheClient.get("user", "web", "user-3-e"));
        IgCacheClient.removeAll("user", "web");
        assertNull(IgCacheClient.get("user", "web", "user-3-e"));

        IgCacheClient.put("user", "web", "user-3-f", "f", 600);
        // clear is called on an instance, unlike the static calls around it, and also takes
        // user-3-f away.
        new IgCacheClient().clear("user", "web");
        assertFalse(IgCacheClient.containsKey("user", "web", "user-3-f"));
    }

    @Test
    public void anEntryGoesWhenItsExpiryHasPassed() throws Exception {
        // An expiry of one second, so the entry has gone after the two-second sleep.
        IgCacheClient.put("user", "web", "user-4-a", "brief", 1);
        assertEquals("brief", IgCacheClient.get("user", "web", "user-4-a"));
        Thread.sleep(2000);
        assertNull(IgCacheClient.get("user", "web", "user-4-a"));
    }

    @Test
    public void aPartitionAddedAfterInitIsFoundThenKept() throws Exception {
        // The late row is added after babyinit, so getBusipart has to find it in the database on
        // this first lookup.
        sql("insert into business_partition values ('late', 1, 1, 'java.lang.Object', 0, 60)");
        BusinessPartition late = IgCacheRule.getBusipart("late");
        // The row is deleted before the asserts. assertSame then shows that the second lookup
        // returns the same object without the row.
        sql("delete from business_partition where code = 'late'");
        assertNotNull(late);
        assertEquals("user_info", late.getCachePartition().getName());
        assertSame(late, IgCacheRule.getBusipart("late"));
        // A code that is neither held in memory nor in the table gives null.
        assertNull(IgCacheRule.getBusipart("unknown"));
    }

    @Test
    public void refusedWritesStoreNothing() {
        IgCache cache = new IgCache("user_info");
        // Each write breaks one rule: too few key parts, a key not starting with the code, a Long
        // where only String and Integer are allowed, and an 11-character string over the limit of
        // 10. None reaches user_info.
        IgCacheClient.put("user", "web", "user-5", "v", 600);
        IgCacheClient.put("user", "web", "other-5-a", "v", 600);
        IgCacheClient.put("user", "web", "user-5-a", 5L, 600);
        IgCacheClient.put("user", "web", "user-5-b", "01234567890", 600);
        assertNull(cache.get("user-5"));
        assertNull(cache.get("other-5-a"));
        assertNull(cache.get("user-5-a"));
        assertNull(cache.get("user-5-b"));
    }

    @Test
    public void aClosedCacheSaysSoAndIsFetchedAgain() {
        IgCache cache = new IgCache("com");
        cache.put("k", "v", 0);
        cache.close();
        assertTrue(cache.isClosed());
        // After close, the next get returns null and leaves the cache open again, so the later put
        // and get work.
        assertNull(cache.get("k"));
        assertFalse(cache.isClosed());
        cache.put("k", "again", 0);
        assertEquals("again", cache.get("k"));
    }
}
