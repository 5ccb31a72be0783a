/*
 * Wraps one named Ignite cache behind the Cache interface; the cache is fetched once from
 * IgCacheFactory in the constructor. Every operation follows the same pattern. With no cache it
 * returns null or false, or does nothing. Otherwise it calls the IgniteCache and catches only
 * IllegalStateException. If that exception's message contains "Cache has been closed", the field
 * is replaced by IgCacheFactory.reGetCache for the same name. The failing call still returns its
 * default, and only later calls use the fetched cache. The put methods take a lifetime in seconds,
 * which is applied to that call alone through an expiry view.
 */
package cn.norvivo.cache.ignite;

import cn.norvivo.cache.Cache;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.cache.expiry.CreatedExpiryPolicy;
import javax.cache.expiry.Duration;

import org.apache.ignite.IgniteCache;

public class IgCache implements Cache {

    /**
     * Not final, because the recovery branch in every method reassigns it; while it is null, each
     * method does nothing and returns its default.
     */
    private IgniteCache<String, Object> cache;

    public IgCache(String cacheName) {
        cache = IgCacheFactory.getCache(cacheName);
        // A missing cache does not stop construction: it is reported on standard output and the
        // instance stays inactive.
        if (cache == null) {
            System.out.println("warn, cache[" + cacheName + "] is null!");
        }
    }

    @Override
    public boolean containsKey(String key) {
        boolean result = false;
        if (cache == null) {
            return result;
        }
        try {
            // On a caught error, false is returned, the same answer as for an absent key.
            result = cache.containsKey(key);
        } catch (IllegalStateException ex) {
            String msg = ex.getMessage();
            System.out.println("IgCache Exception msg : " + msg);
            // Only the message text tells a closed cache apart from other illegal-state errors; a
            // null message or any other text skips recovery, and the error is only printed.
            if (msg != null && msg.contains("Cache has been closed")) {
                // The name is read from the failed instance and the replacement is stored in the
                // field, so this call still returns false and only the next call uses it.
                cache = IgCacheFactory.reGetCache(cache.getName());
            }
        }
        return result;
    }

    @Override
    public Object get(String key) {
        Object result = null;
        if (cache == null) {
            return result;
        }
        try {
            // null stands both for a missing key and for a caught error, so callers cannot tell
            // the two apart.
            result = cache.get(key);
        } catch (IllegalStateException ex) {
            String msg = ex.getMessage();
            System.out.println("IgCache Exception msg : " + msg);
            if (msg != null && msg.contains("Cache has been closed")) {
                cache = IgCacheFactory.reGetCache(cache.getName());
            }
        }
        return result;
    }

    @Override
    public Map<String, Object> getAll(Set<String> keys) {
        Map<String, Object> result = null;
        if (cache == null) {
            return result;
        }
        try {
            // On a caught error the result is null rather than an empty map, so callers must check
            // for null before iterating.
            result = cache.getAll(keys);
        } catch (IllegalStateException ex) {
            String msg = ex.getMessage();
            System.out.println("IgCache Exception msg : " + msg);
            if (msg != null && msg.contains("Cache has been closed")) {
                cache = IgCacheFactory.reGetCache(cache.getName());
            }
        }
        return result;
    }

    @Override
    public Object getAndPut(String key, Object value) {
        Object result = null;
        if (cache == null) {
            return result;
        }
        try {
            // Stores the value and returns the previous one, or null if there was none or the call
            // failed.
            result = cache.getAndPut(key, value);
        } catch (IllegalStateException ex) {
            String msg = ex.getMessage();
            System.out.println("IgCache Exception msg : " + msg);
            if (msg != null && msg.contains("Cache has been closed")) {
                cache = IgCacheFactory.reGetCache(cache.getName());
            }
        }
        return result;
    }

    @Override
    public Object getAndRemove(String key) {
        Object result = null;
        if (cache == null) {
            return result;
        }
        try {
            // Returns the removed value, or null if the key was absent or the call failed.
            result = cache.getAndRemove(key);
        } catch (IllegalStateException ex) {
            String msg = ex.getMessage();
            System.out.println("IgCache Exception msg : " + msg);
            if (msg != null && msg.contains("Cache has been closed")) {
                cache = IgCacheFactory.reGetCache(cache.getName());
            }
        }
        return result;
    }

    @Override
    public Object getAndReplace(String key, Object value) {
        Object result = null;
        if (cache == null) {
            return result;
        }
        try {
            // Stores the value only when the key already exists, and returns the old value; for an
            // absent key it returns null and stores nothing.
            result = cache.getAndReplace(key, value);
        } catch (IllegalStateException ex) {
            String msg = ex.getMessage();
            System.out.println("IgCache Exception msg : " + msg);
            if (msg != null && msg.contains("Cache has been closed")) {
                cache = IgCacheFactory.reGetCache(cache.getName());
            }
        }
        return result;
    }

    @Override
    public void put(String key, Object value, long seconds) {
        if (cache == null) {
            return;
        }
        try {
            // the expiry view applies to this call only
            IgniteCache<String, Object> target = cache;
            // Zero or a negative value keeps the cache's own expiry. With seconds = 300, the entry
            // expires five minutes after it is created. Later updates do not extend it, because
            // CreatedExpiryPolicy counts only from creation.
            if (seconds > 0) {
                target = cache.withExpiryPolicy(new CreatedExpiryPolicy(new Duration(TimeUnit.SECONDS, seconds)));
            }
            target.put(key, value);
        } catch (IllegalStateException ex) {
            String msg = ex.getMessage();
            System.out.println("IgCache Exception msg : " + msg);
            if (msg != null && msg.contains("Cache has been closed")) {
                cache = IgCacheFactory.reGetCache(cache.getName());
            }
        }
    }

    @Override
    public void putAll(Map<String, Object> map, long seconds) {
        if (cache == null) {
            return;
        }
        try {
            IgniteCache<String, Object> target = cache;
            // Same rule as put: a single lifetime, counted from creation, applies to every entry
            // in the map.
            if (seconds > 0) {
                target = cache.withExpiryPolicy(new CreatedExpiryPolicy(new Duration(TimeUnit.SECONDS, seconds)));
            }
            target.putAll(map);
        } catch (IllegalStateException ex) {
            String msg = ex.getMessage();
            System.out.println("IgCache Exception msg : " + msg);
            if (msg != null && msg.contains("Cache has been closed")) {
                cache = IgCacheFactory.reGetCache(cache.getName());
            }
        }
    }

    @Override
    public boolean putIfAbsent(String key, Object value, long seconds) {
        boolean result = false;
        if (cache == null) {
            return result;
        }
        try {
            IgniteCache<String, Object> target = cache;
            if (seconds > 0) {
                target = cache.withExpiryPolicy(new CreatedExpiryPolicy(new Duration(TimeUnit.SECONDS, seconds)));
            }
            // True only if the key had no value; the lifetime takes effect only when the entry is
            // actually created here.
            result = target.putIfAbsent(key, value);
        } catch (IllegalStateException ex) {
            String msg = ex.getMessage();
            System.out.println("IgCache Exception msg : " + msg);
            if (msg != null && msg.contains("Cache has been closed")) {
                cache = IgCacheFactory.reGetCache(cache.getName());
            }
        }
        return result;
    }

    @Override
    public boolean replace(String key, Object value) {
        boolean result = false;
        if (cache == null) {
            return result;
        }
        try {
            // True only if the key existed and its value was overwritten.
            result = cache.replace(key, value);
        } catch (IllegalStateException ex) {
            String msg = ex.getMessage();
            System.out.println("IgCache Exception msg : " + msg);
            if (msg != null && msg.contains("Cache has been closed")) {
                cache = IgCacheFactory.reGetCache(cache.getName());
            }
        }
        return result;
    }

    @Override
    public boolean replace(String key, Object oldValue, Object newValue) {
        boolean result = false;
        if (cache == null) {
            return result;
        }
        try {
            // Overwrites only if the current value equals oldValue, and returns whether the swap
            // happened.
            result = cache.replace(key, oldValue, newValue);
        } catch (IllegalStateException ex) {
            String msg = ex.getMessage();
            System.out.println("IgCache Exception msg : " + msg);
            if (msg != null && msg.contains("Cache has been closed")) {
                cache = IgCacheFactory.reGetCache(cache.getName());
            }
        }
        return result;
    }

    @Override
    public boolean remove(String key) {
        boolean result = false;
        if (cache == null) {
            return false;
        }
        try {
            // True if an entry existed and was removed.
            result = cache.remove(key);
        } catch (IllegalStateException ex) {
            String msg = ex.getMessage();
            System.out.println("IgCache Exception msg : " + msg);
            if (msg != null && msg.contains("Cache has been closed")) {
                cache = IgCacheFactory.reGetCache(cache.getName());
            }
        }
        return result;
    }

    @Override
    public boolean remove(String key, Object oldValue) {
        boolean result = false;
        if (cache == null) {
            return false;
        }
        try {
            // Removes only while the current value equals oldValue, and returns whether it did.
            result = cache.remove(key, oldValue);
        } catch (IllegalStateException ex) {
            String msg = ex.getMessage();
            System.out.println("IgCache Exception msg : " + msg);
            if (msg != null && msg.contains("Cache has been closed")) {
                cache = IgCacheFactory.reGetCache(cache.getName());
            }
        }
        return result;
    }

    @Override
    public void removeAll(Set<String> keys) {
        if (cache == null) {
            return;
        }
        try {
            // On a caught error, nothing is reported back, so the caller cannot tell whether the
            // keys were removed.
            cache.removeAll(keys);
        } catch (IllegalStateException ex) {
            String msg = ex.getMessage();
            System.out.println("IgCache Exception msg : " + msg);
            if (msg != null && msg.contains("Cache has been closed")) {
                cache = IgCacheFactory.reGetCache(cache.getName());
            }
        }
    }

    @Override
    public void removeAll() {
        if (cache == null) {
            return;
        }
        try {
            // Removes every entry through the JCache removal path, which, unlike clear, notifies
            // listeners and cache writers.
            cache.removeAll();
        } catch (IllegalStateException ex) {
            String msg = ex.getMessage();
            System.out.println("IgCache Exception msg : " + msg);
            if (msg != null && msg.contains("Cache has been closed")) {
                cache = IgCacheFactory.reGetCache(cache.getName());
            }
        }
    }

    @Override
    public void clear() {
        if (cache == null) {
            return;
        }
        try {
            // Empties the cache without notifying listeners or cache writers, following JCache
            // clear rules.
            cache.clear();
        } catch (IllegalStateException ex) {
            String msg = ex.getMessage();
            System.out.println("IgCache Exception msg : " + msg);
            if (msg != null && msg.contains("Cache has been closed")) {
                cache = IgCacheFactory.reGetCache(cache.getName());
            }
        }
    }

    @Override
    public void close() {
        if (cache == null) {
            return;
        }
        try {
            // The field is not set to null after closing, so isClosed afterwards reports the state
            // of the Ignite cache itself.
            cache.close();
        } catch (IllegalStateException ex) {
            String msg = ex.getMessage();
            System.out.println("IgCache Exception msg : " + msg);
            if (msg != null && msg.contains("Cache has been closed")) {
                cache = IgCacheFactory.reGetCache(cache.getName());
            }
        }
    }

    @Override
    public boolean isClosed() {
        // With no cache obtained, this reports false rather than closed.
        return cache != null && cache.isClosed();
    }

}
