/*
 * Checks that StringKeyUtil.getUserId sums a key's digits: 1+5 gives 6, only the last ten digits
 * count (9-1111111111 gives 10), and null gives 0.
 */
package cn.norvivo.cache.memcachedb;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringKeyUtilTest {

    @Test
    public void sumsAtMostTenDigitsCountedFromTheEnd() {
        assertEquals(6, StringKeyUtil.getUserId("change1person5call"));
        assertEquals(10, StringKeyUtil.getUserId("9-1111111111"));
        assertEquals(0, StringKeyUtil.getUserId(null));
    }
}
