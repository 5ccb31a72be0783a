/*
 * Keeps one LoverMemCachedClient per name in a static map shared by every pool instance.
 * Constructing a pool pre-creates clients named lover2wap0 up to lover2wap(memCacheNum - 1). Later
 * lookups by name reuse a stored client or create one on demand.
 */
package cn.norvivo.cache.pool;

import cn.norvivo.MemcachedbFactory;
import cn.norvivo.cache.memcachedb.LoverMemCachedClient;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class MemCachedClientPool  {

	static Logger log = Logger.getLogger(MemCachedClientPool.class);
	private static Map<String, LoverMemCachedClient> lmcs = new HashMap<String, LoverMemCachedClient>();

	public MemCachedClientPool() {
		for (int i = 0; i < MemcachedbFactory.memCacheNum; i++) {
			LoverMemCachedClient lmc = getObject("lover2wap" + i);
			lmcs.put("lover2wap" + i, lmc);
		}
	}
	
	public LoverMemCachedClient getObject() {
		return new LoverMemCachedClient();
	}

	public LoverMemCachedClient getObject(String memName) {
		LoverMemCachedClient lmc = lmcs.get(memName);
		if (lmc != null){
			return lmc;
		}
		try{
			lmc = new LoverMemCachedClient(memName);
			lmcs.put(memName, lmc);
		} catch (Exception e) {
			// If construction throws, the error is logged and null is returned. Nothing usable is
			// stored, so a later call with the same name tries again.
			log.error("MC not init completed" + memName
				+ " message:" + e.getMessage());
		}
		return lmc;
	}

}
