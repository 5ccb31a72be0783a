/*
 * Holder for one business partition row, built by BusinessPartitionDao from a join with its cache
 * partition. Every field is fixed at construction except the expiry.
 */
package cn.norvivo.cache.ignite.rule;

/**
 * 业务分区，表business_partition中的一行
 * code：业务分区编码，缓存key的第1位
 * cachePartition：所在的缓存分区
 * status：1为可写
 * valueType：允许的value类名，java.lang.Object为不限
 * valueSize：String类型value的最大长度
 * expired：过期时间，单位秒
 */
public class BusinessPartition {

    private String code;
    private CachePartition cachePartition;
    private int status;
    private String valueType;
    private int valueSize;
    private long expired;

    public BusinessPartition(String code, CachePartition cachePartition, int status,
                             String valueType, int valueSize, long expired){
        this.code = code;
        this.cachePartition = cachePartition;
        this.status = status;
        this.valueType = valueType;
        this.valueSize = valueSize;
        this.expired = expired;
    }

    public String getCode(){
        return code;
    }

    public CachePartition getCachePartition(){
        return cachePartition;
    }

    public int getStatus(){
        return status;
    }

    public String getValueType(){
        return valueType;
    }

    public int getValueSize(){
        return valueSize;
    }

    public long getExpired(){
        return expired;
    }

    /**
     * The only mutator. IgCacheRuleTest shows IgCacheRule.checkCacheRule writing a caller's
     * positive expiry here, capped at 2591999 seconds. A refused check leaves the value as it was.
     */
    public void setExpired(long expired){
        this.expired = expired;
    }
}
