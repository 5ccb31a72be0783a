/*
 * Sets up the memcached socket pools once at start-up and publishes two static values: whether
 * setup has finished and how many single-server pools exist.
 */
package cn.norvivo;

import com.whalin.MemCached.SockIOPool;

/**
 * memcached连接池初始化
 * 每台服务器一个连接池，名为lover2wap0至lover2wap{N-1}，LoverMemCached按key的数字之和取模选用；
 * 连接池lover2wap包含全部服务器
 * 服务器取自系统属性memcached.servers(host:port，逗号分隔)，默认127.0.0.1:11211
 */
public class MemcachedbFactory {

    /**
     * Stays false until init has created every pool. MemcachedTest shows that cache reads return
     * null and writes store nothing while it is false.
     */
    public static boolean isOk = false;
    public static int memCacheNum = 0;

    public static void init(){
        String[] servers = System.getProperty("memcached.servers", "127.0.0.1:11211").split(",");
        for (int i = 0; i < servers.length; i++) {
            initPool("lover2wap" + i, new String[]{servers[i]});
        }
        initPool("lover2wap", servers);
        // Set only after all pools exist. For example, "a:1,b:2" gives pools lover2wap0 and
        // lover2wap1 and a count of 2.
        memCacheNum = servers.length;
        isOk = true;
    }

    private static void initPool(String name, String[] servers){
        SockIOPool pool = SockIOPool.getInstance(name);
        pool.setServers(servers);
        pool.initialize();
    }
}
