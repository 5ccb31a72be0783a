/*
 * Serializable holder that LoverMemCached.put wraps around each value before writing it to
 * memcached; the get methods unwrap it again.
 */
package cn.norvivo.cache.memcachedb;

import java.io.Serializable;

public class CacheObject implements Serializable {

    /** serialVersionUID */
    private static final long serialVersionUID = -6957110050991312406L;

    /** 缓存对象 */
    private Object obj = null;

    /** 最后一次访问时间 */
    private long lastTime = 0;

    public Object getObject() {
        return obj;
    }

    public void setLastTime(long lastTime){
        this.lastTime = lastTime;
    }
    public void setObject(Object obj) {
        this.obj = obj;
    }
    public long getLasttime() {
        return lastTime;
    }
}
