/*
 * Value holder naming one Ignite cache; BusinessPartitionDao fills it from cache_partition.name.
 */
package cn.norvivo.cache.ignite.rule;

/**
 * 缓存分区：ignite中的一个cache
 * name：cache的名称
 */
public class CachePartition {

    private String name;

    public CachePartition(String name){
        this.name = name;
    }

    public String getName(){
        return name;
    }
}
