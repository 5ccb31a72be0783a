/*
 * Unit tests of IgCacheRule that need no server. They check the argument checks in checkEmpty and,
 * in checkCacheRule, the gates on status, value type and string length, and how a caller's expiry
 * is written into the partition.
 */
package cn.norvivo.cache.ignite.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Test;

public class IgCacheRuleTest {

    /**
     * Builds a user partition on user_info with a default expiry of 60 seconds; only status,
     * allowed types and the string limit vary.
     */
    private static BusinessPartition partition(int status, String valueType, int valueSize) {
        return new BusinessPartition("user", new CachePartition("user_info"), status, valueType, valueSize, 60);
    }

    @Test
    public void checkEmptyRefusesEachMissingOrMalformedPart() {
        assertTrue(IgCacheRule.checkEmpty("user", "web", "user-1-name", "v"));
        assertFalse(IgCacheRule.checkEmpty("", "web"));
        assertFalse(IgCacheRule.checkEmpty("user", null));
        assertFalse(IgCacheRule.checkEmpty("user", "web", ""));
        // A key must start with the partition code, and the next line shows that two
        // dash-separated parts are not enough.
        assertFalse(IgCacheRule.checkEmpty("user", "web", "msg-1-name"));
        assertFalse(IgCacheRule.checkEmpty("user", "web", "user-1"));
        // A null single value, null old value or null new value each fails.
        assertFalse(IgCacheRule.checkEmpty("user", "web", "user-1-name", (Object) null));
        assertFalse(IgCacheRule.checkEmpty("user", "web", "user-1-name", null, "new"));
        assertFalse(IgCacheRule.checkEmpty("user", "web", "user-1-name", "old", null));
        // An empty key set or map fails, and so does a map holding a null value.
        assertFalse(IgCacheRule.checkEmpty("user", "web", new HashSet<String>()));
        assertFalse(IgCacheRule.checkEmpty("user", "web", new HashMap<String, Object>()));
        assertFalse(IgCacheRule.checkEmpty("user", "web", Collections.singletonMap("user-1-a", (Object) null)));
    }

    @Test
    public void checkCacheRuleGatesOnStatusValueTypeAndStringLength() {
        // A null partition is refused.
        assertFalse(IgCacheRule.checkCacheRule(null));
        // Status 0 refuses even a value that any type would allow.
        assertFalse(IgCacheRule.checkCacheRule(partition(0, "java.lang.Object", 10), "v"));
        // java.lang.Object accepts any class, here a Date.
        assertTrue(IgCacheRule.checkCacheRule(partition(1, "java.lang.Object", 10), new Date()));
        BusinessPartition listed = partition(1, "java.lang.String,java.lang.Integer", 3);
        // 12345 passes even though it has five digits, because the length limit of 3 applies only
        // to String values. The four-character abcd fails.
        assertTrue(IgCacheRule.checkCacheRule(listed, 12345));
        assertTrue(IgCacheRule.checkCacheRule(listed, "abc"));
        assertFalse(IgCacheRule.checkCacheRule(listed, "abcd"));
        // A Long is refused because java.lang.Long is not named in the list.
        assertFalse(IgCacheRule.checkCacheRule(listed, 1L));
        // A map is judged by its values with the same type and length rules.
        assertTrue(IgCacheRule.checkCacheRule(listed, Collections.singletonMap("user-1-a", (Object) 7)));
        assertFalse(IgCacheRule.checkCacheRule(listed, Collections.singletonMap("user-1-a", (Object) "abcd")));
        assertFalse(IgCacheRule.checkCacheRule(listed, Collections.singletonMap("user-1-a", (Object) 1L)));
    }

    @Test
    public void expiryIsSetOnlyWhenPositiveAndCappedUnderThirtyDays() {
        // A null valueType and size 0 still pass, so both gates are skipped when unset.
        BusinessPartition p = partition(1, null, 0);
        // An expiry of 0 leaves the partition's 60 unchanged, while a positive expiry replaces it.
        assertTrue(IgCacheRule.checkCacheRule(p, "v", 0));
        assertEquals(60, p.getExpired());
        IgCacheRule.checkCacheRule(p, "v", 120);
        assertEquals(120, p.getExpired());
        // 2592000 seconds is thirty days, and it is stored as 2591999, one second below. Maps get
        // the same cap.
        IgCacheRule.checkCacheRule(p, "v", 2592000L);
        assertEquals(2591999, p.getExpired());
        IgCacheRule.checkCacheRule(p, Collections.singletonMap("user-1-a", (Object) "v"), 180);
        assertEquals(180, p.getExpired());
        IgCacheRule.checkCacheRule(p, Collections.singletonMap("user-1-a", (Object) "v"), 2592000L);
        assertEquals(2591999, p.getExpired());
        // A refused check leaves the expiry untouched, so 60 remains although 120 was asked for.
        BusinessPartition disabled = partition(0, null, 0);
        assertFalse(IgCacheRule.checkCacheRule(disabled, "v", 120));
        assertEquals(60, disabled.getExpired());
    }
}
