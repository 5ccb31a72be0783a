package cn.norvivo.cache;

import java.util.Map;
import java.util.Set;

/**
 * String-keyed cache contract. put, putIfAbsent and putAll each take an expiry. putAll applies its
 * single defaultExpired to every entry in the map.
 */
public interface Cache {
	
    /**
     * Gets an entry from the cache.
     *
     * @param key the key whose associated  value is to be returned
     * @return the element, or null, if it does not exist.
     */
    Object get(String key);

    /**
     * Gets a collection of entries from the cache, returning the entries
     * found in a <Code>Map</Code>.
     *
     * @param keys a set of keys to get
     * @return a <Code>Map</Code>of entries
     */
    Map<String, Object> getAll(Set<String> keys);

    /**
     * Determines if the cache contains an entry for the specified key.
     *
     * @param key the key whose presence is to be tested.
     * @return <tt>true</tt> if the cache contains a mapping for the specified key.
     */
    public boolean containsKey(String key);

    /**
     * Removes the mapping for a key from this <tt>Cache</tt> if it is present.
     *
     * @param key key whose mapping is to be removed from the cache.
     * @return Returns <tt>true</tt> if the cache contained the specified key
     */
    boolean remove(String key);

    /**
     * Removes the entry for a key only if currently mapped to
     * a given value.
     *
     * @param key key with which the specified value is associated
     * @param oldValue value expected to be associated with the specified key
     * @return <tt>true</tt> if the value was removed
     */
    boolean remove(String key, Object oldValue);

    /**
     * Removes the mapping from the cache and returns the previous value.
     *
     * @param key key whose mapping is to be removed from the cache.
     * @return previous value or null if it didn't exist.
     */
    Object getAndRemove(String key);

    /**
     * Associates the specified value with the specified key in this cache,
     * returning the value it replaced.
     *
     * @param key key with which the specified value is to be associated
     * @param value value to be associated with the specified key
     * @return the previous value associated with the specified key,
     * or <tt>null</tt> if there was no mapping for the key.
     */
    Object getAndPut(String key, Object value);

    /**
     * Associates the specified value with the specified key in this cache.
     * If the cache previously contained a mapping for this key, the old
     * value is replaced.
     *
     * @param key key with which the specified value is to be associated
     * @param value value to be associated with the specified key.
     * @param expiry expiration time
     */
    void put(String key, Object value, long expiry);

    /**
     * Associates the specified key with the value only if there is
     * not currently a value associated with the key.
     *
     * @param key key with which the specified value is to be associated
     * @param value value to be associated with the specified key
     * @param expiry expiration time
     * @return <tt>true</tt> if the value was set
     */
    boolean putIfAbsent(String key, Object value, long expiry);

    /**
     * Associates the specified value with the specified key if and only
     * if a value is currently associated with the key.
     *
     * @param key key with which the specified value is associated
     * @param value value to be associated with the specified key
     * @return <tt>true</tt> if the value was set
     */
    boolean replace(String key, Object value);

    /**
     * Replaces the entry for a key only if currently mapped to
     * a given value.
     *
     * @param key key with which the specified value is associated
     * @param oldValue value expected to be associated with the specified key
     * @param newValue value to be associated with the specified key
     * @return <tt>true</tt> if the value was replaced.
     */
    boolean replace(String key, Object oldValue, Object newValue);
    /**
     * Replaces the value for a given key if and only if there is a
     * value currently mapped by the key.
     *
     * @param key key with which the specified value is associated
     * @param value value to be associated with the specified key
     * @return the previous value associated with the specified key,
     * or <tt>null</tt> if there was no mapping for the key.
     */

    Object getAndReplace(String key, Object value);

    /**
     * Stores all entries of the specified <Code>Map</Code> in the cache.
     *
     * @param map Mappings to be stored in the cache.
     * @param defaultExpired Setting the default expiration time.
     */

    void putAll(Map<String, Object> map, long defaultExpired);

    /**
     * Removes all mappings from this cache.
     */
    void clear();

    /**
     * Removes all entries for the specified keys.
     *
     * @param keys the keys to remove
     */
    void removeAll(Set<String> keys);

    /**
     * Removes all entries.
     */
     void removeAll();

    /**
     * Close this instance of the cache.
     */
     void close();

    /**
     * Determines whether this <tt>Cache</tt> has been closed.
     *
     * @return true if closed
     * @see #close()
     */
    boolean isClosed();

}
