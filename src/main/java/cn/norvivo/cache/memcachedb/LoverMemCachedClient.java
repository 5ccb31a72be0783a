/*
 * Memcached client bound to a named pool, "lover2wap" by default, with setPrimitiveAsString(false)
 * so primitive values are serialized, not stored as strings.
 */
package cn.norvivo.cache.memcachedb;

import com.whalin.MemCached.MemCachedClient;

public class LoverMemCachedClient extends MemCachedClient {
    public LoverMemCachedClient() {
        super("lover2wap");
        super.setPrimitiveAsString(false);
    }

    public LoverMemCachedClient(String memName) {
        super(memName);
        super.setPrimitiveAsString(false);
    }
}
