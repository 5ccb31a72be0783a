/*
 * Validates cache writes against business partition records held in a static concurrent map. init
 * fills the map from BusinessPartitionDao, and getBusipart reads it, falling back to the DAO and
 * caching any hit. The checkEmpty overloads all funnel into the two-argument form, so code and
 * platform are tested first; each layer then adds its own null or empty test, prints a warning and
 * returns false on the first failure. The checkCacheRule overloads likewise funnel into the
 * one-argument status check, then test each value's runtime class and string length, and may store
 * a capped expiry on the partition object.
 */
package cn.norvivo.cache.ignite.rule;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ignite-规则类
 * 说明：根据业务分区+平台+key/values规则等等
 * businessPartition:业务分区，在缓存key规则中第1位出现
 * key 业务分区-xxx-xxx.....
 * value 需控制大小
 * expired：过期时间
 */
public class IgCacheRule {

    /**
     * Keyed by partition code; a ConcurrentHashMap, so getBusipart's lazy inserts can run
     * alongside reads from other threads.
     */
    public static Map<String, BusinessPartition> busipartMap = new ConcurrentHashMap<>();

    /**
     * 初始化到本地缓存
     */
    public static void init(){
        // Entries with a code already in the map overwrite it; entries no longer returned by the
        // DAO are not removed.
        List<BusinessPartition> entitys = BusinessPartitionDao.selectAll();
        for(BusinessPartition entity :entitys){
            busipartMap.put(entity.getCode(),entity);
        }
        System.out.println("CacheRule init!");
    }

    /**
     * 获取业务分区对象
     * @param code
     * @return
     */
    public static BusinessPartition getBusipart(String code){
        BusinessPartition entity = null;
        // A null or empty code returns null without printing any warning.
        if(code != null && !"".equals(code)) {
            entity = busipartMap.get(code);
            if(entity == null){
                // On a map miss the DAO is asked, and a found entity is stored under its own
                // getCode() for later calls.
                entity = BusinessPartitionDao.selectByCode(code);
                if(entity != null){
                    busipartMap.put(entity.getCode(),entity);
                }
            }
            if(entity == null){
                System.out.println("warn, business partition code can not be found!");
            }
        }
        return entity;
    }

    /**
     * 业务分区code/平台平台/key/value不能为空
     * @param code
     * @param platform
     * @param key
     * @param oldValue
     * @param newValue
     * @return
     */
    public static boolean checkEmpty(String code, String platform, String key,
                               Object oldValue, Object newValue){
        boolean flag = true;

        // Checks run in order code, platform, key, oldValue, newValue, and only the first failure
        // is printed.
        flag = checkEmpty(code,platform,key);
        if(flag == true && oldValue == null){
            System.out.println("warn, oldValue can not be null!");
            flag = false;
        }else if(flag == true && newValue == null){
            System.out.println("warn, newValue can not be null!");
            flag = false;
        }

        return flag;
    }

    /**
     * 业务分区code/平台平台/key/value不能为空
     * @param code
     * @param platform
     * @param key
     * @param v
     * @return
     */
    public static boolean checkEmpty(String code, String platform, String key, Object v){
        boolean flag = true;

        flag = checkEmpty(code,platform,key);
        if(flag == true && v == null){
            System.out.println("warn, value can not be null!");
            flag = false;
        }

        return flag;
    }

    /**
     * 业务分区code/平台平台/key不能为空
     * @param code
     * @param platform
     * @param key
     * @return
     */
    public static boolean checkEmpty(String code, String platform, String key){
        boolean flag = true;

        flag = checkEmpty(code,platform);
        // Key format: it must start with the code plus a dash and split into at least three parts;
        // with code "user", "user-1-a" passes, while "user-1" and "user-1-" fail, since split
        // drops trailing empty strings and leaves two parts.
        if(flag == true && (key == null || "".equals(key))){
            System.out.println("warn, key can not be empty!");
            flag = false;
        }else if(flag == true &&
                (!key.startsWith(code+"-") || key.split("-").length < 3)){
            System.out.println("warn, key rule is error!");
            flag = false;
        }

        return flag;
    }

    /**
     * 业务分区code/平台平台/keys不能为空
     * @param code
     * @param platform
     * @param keys
     * @return
     */
    public static boolean checkEmpty(String code, String platform, Set<String> keys){
        boolean flag = true;

        flag = checkEmpty(code,platform);
        // Only the set's emptiness is tested; the keys inside are not checked against the key
        // format.
        if(flag == true && (keys == null || keys.size() == 0)){
            System.out.println("warn, keys can not be empty!");
            flag = false;
        }

        return flag;
    }

    /**
     * 业务分区code/平台平台/maps不能为空
     * @param code
     * @param platform
     * @param map
     * @return
     */
    public static boolean checkEmpty(String code, String platform, Map<String,Object> map){
        boolean flag = true;
        Object v = null;

        flag = checkEmpty(code,platform);
        if(flag == true){
            if(map == null || map.size() == 0){
                System.out.println("warn, maps can not be empty!");
                flag = false;
            }else{
                // Stops at the first null value; map keys are not checked against the key format
                // here.
                for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();) {
                    String key = (String) iterator.next();
                    v = map.get(key);
                    if(v == null){
                        System.out.println("warn, map value can not be null!");
                        flag = false;
                        break;
                    }
                }
            }
        }

        return flag;
    }

    /**
     * 业务分区以及平台平台不能为空
     * @param code
     * @param platform
     * @return
     */
    public static boolean checkEmpty(String code, String platform){
        boolean flag = true;

        // Code is tested before platform, so an empty code hides an empty platform.
        if(code == null || "".equals(code)){
            System.out.println("warn, business partition code can not be empty!");
            flag = false;
        }else if(platform == null || "".equals(platform)){
            System.out.println("warn, platform can not be empty!");
            flag = false;
        }

        return flag;
    }

    /**
     * 缓存配置规则：业务分区情况
     * @param entity
     * @param v
     * @param expired
     * @return
     */
    public static boolean checkCacheRule(BusinessPartition entity,
                                         Object  v, long expired){
        boolean flag = true;

        flag = checkCacheRule(entity,v);
        // An expiry of zero or less leaves the partition's stored expiry unchanged.
        if(flag == true && expired > 0){

            /**
             * 过期时间不能达到30天
             */
            if(expired >= 2592000L){
                expired = 30*24*3600 -1; // 30 days
            }
            // When the entity came from getBusipart it is the instance held in busipartMap, so the
            // new expiry stays on it for later callers.
            entity.setExpired(expired);
        }

        return flag;
    }

    /**
     * 缓存配置规则：业务分区情况
     * @param entity
     * @param v
     * @return
     */
    public static boolean checkCacheRule(BusinessPartition entity, Object v){
        boolean flag = true;

        flag = checkCacheRule(entity);
        // A null or empty valueType skips the type test, so any value passes once the status check
        // does.
        if(flag == true && entity.getValueType() != null &&
                !"".equals(entity.getValueType())){
            // contains() is a substring match on the class name; valueType
            // "java.lang.String,java.lang.Integer" accepts an Integer. v must be non-null, or
            // getClass() throws NullPointerException.
            if("java.lang.Object".equals(entity.getValueType()) ||
                    entity.getValueType().contains(v.getClass().getName())){
                // Only String values are size-checked, by character count against getValueSize.
                if("java.lang.String".equals(v.getClass().getName())){
                    if(String.valueOf(v).length() > entity.getValueSize()){
                        System.out.println("warn, String value length is too long!");
                        flag = false;
                    }
                }
            }else{
                System.out.println("warn, valueType can not be allow!");
                flag = false;
            }
        }

        return flag;
    }

    /**
     * 缓存配置规则：业务分区情况
     * @param entity
     * @param map
     * @return
     */
    public static boolean checkCacheRule(BusinessPartition entity,Map<String,Object> map){
        boolean flag = true;
        Object v = null;

        flag = checkCacheRule(entity);
        if(flag == true && entity.getValueType() != null &&
                !"".equals(entity.getValueType())){
            // map and its values must be non-null (as the map checkEmpty overload ensures); the
            // loop stops at the first rejected value.
            for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();) {
                String key = (String) iterator.next();
                v = map.get(key);
                if("java.lang.Object".equals(entity.getValueType())  ||
                        entity.getValueType().contains(v.getClass().getName())){
                    if("java.lang.String".equals(v.getClass().getName())){
                        if(String.valueOf(v).length() > entity.getValueSize()){
                            System.out.println("warn, map has String value length is too long!");
                            flag = false;
                            break;
                        }
                    }
                }else{
                    System.out.println("warn, map has valueType can not be allow!");
                    flag = false;
                    break;
                }
            }
        }

        return flag;
    }

    /**
     * 缓存配置规则：业务分区情况，过期时间同单个value
     * @param entity
     * @param map
     * @param expired
     * @return
     */
    public static boolean checkCacheRule(BusinessPartition entity,
                                         Map<String,Object> map, long expired){
        boolean flag = checkCacheRule(entity,map);
        if(flag == true && expired > 0){
            // Applies the same cap as the single-value form: 3000000 becomes 2591999 and 100 stays
            // 100.
            entity.setExpired(Math.min(expired, 30*24*3600 -1));
        }
        return flag;
    }

    /**
     * 缓存配置规则：业务分区情况
     * @param entity
     * @return
     */
    public static boolean checkCacheRule(BusinessPartition entity){
        boolean flag = true;

        // A null entity fails without a warning; any status other than 1 counts as disabled.
        if(entity == null){
            flag = false;
        }else if(entity.getStatus() != 1){
            System.out.println("warn, business partition status is disable!");
            flag = false;
        }

        return flag;
    }
}
