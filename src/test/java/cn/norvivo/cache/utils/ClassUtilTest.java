/*
 * Checks that getShortName replaces the longest matching known package prefix with its short tag
 * and leaves other names whole.
 */
package cn.norvivo.cache.utils;

import static org.junit.Assert.assertEquals;

import cn.norvivo.CacheListener;

import org.junit.Test;

public class ClassUtilTest {

	@Test
	public void longestMatchingPrefixWinsAndUnknownNamesStayWhole() {
		assertEquals("CLC.utils.ClassUtil", ClassUtil.getShortName(ClassUtil.class));
		assertEquals("CL.CacheListener", ClassUtil.getShortName(CacheListener.class));
		assertEquals("java.lang.String", ClassUtil.getShortName(String.class));
	}
}
