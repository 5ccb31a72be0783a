/*
 * Implements LoverCache over memcached, with keys prefixed by a numeric cache type or a class
 * name. Each working operation returns early when MemcachedbFactory.isOk is false. It then picks
 * one of memCacheNum pooled clients named "lover2wap" plus an index, where the index is the key's
 * digit sum from StringKeyUtil.getUserId modulo memCacheNum. put wraps values in CacheObject and
 * get unwraps them. The expiry for typed entries comes from the times array that the constructor
 * fills, indexed by cache type.
 */
package cn.norvivo.cache.memcachedb;

import cn.norvivo.MemcachedbFactory;
import cn.norvivo.cache.LoverCache;

import java.util.Date;

public class LoverMemCached extends LoverCache {
    /**
     * Each constant is an index into times and the prefix of the stored key; type 13 with key "42"
     * is stored as "13_42". Indices without a name, such as 3, 4 and 6, still get an expiry below.
     */
    public static final int USER_OBJECT_ID=0;
    public static final int USER_NAME_ID=1;
    public static final int CHRISTMAS_DAY_POINT = 2;
    public static final int INDEX_SHOW_DESC = 5;  //首页左右显示的信息
    public static final int PHOTO_COUNT_OPEN = 7;
    public static final int PHOTO_COUNT_ALL = 8;
    public static final int FRIEND_REQUEST_COUNT = 10;
    public static final int HUIYUE_USER_ONLINE = 11;
    public static final int AD_MESSAGES=12;
    public static final int SCORE_USER=13;
    public static final int IS_ATTENTION=14;
    public static final int SECRETARY=16;
    public static final int USER_BLACK = 18;
    public static final int USER_PHOTO_OBJECT_ID = 19;
    public static final int USER_PHOTO_RESULT = 21;
    public static final int USER_MEND = 22;
    public static final int USER_MOOD = 23;
    public static final int GIFT_USER_BOX_ID = 24;
    public static final int GIFT_USER_ID = 25;

    public static final int RESULT_FANS_LIST = 28;
    public static final int RESULT_FANS_COUNT = 29;
    public static final int RESULT_FRIEND_LIST = 30;
    public static final int RESULT_FRIEND_COUNT = 31;
    public static final int RESULT_REQUEST = 32;

    public static final int ATTENTION_GROUP = 33;
    public static final int ATTENTION_SETUP = 34;

    public static final int RESULT_ALL_FRIEND_COUNT = 35;

    public static final int RESULT4_BLACK= 36;

    public static final int HD_ACCOUNT = 38;

    public static final int DISCRETENESS = 39;

    public static final int MAP_PLACES=41;
    public static final int MAP_PLACETASKS=42;
    public static final int MAP_TASKS=43;
    public static final int MAP_ROWS=44;
    public static final int MAP_ROWADS=45;
    public static final int MAP_ADS=46;
    public static final int MAP_ADCONTENT=47;
    public static final int MAP_ACTIVELOGTYPE=48;

    public static final int LEAVEWORD_GIFT = 49;

    public static final int LEAVEWORD_INTO = 50;

    public static final int USER_CALLER = 51;

    public static final int IS_NEW_LINK= 53; //已结识用户

    public static final int MATCHE_RRESULT= 54;

    public static final int USER_CALLER_COUNT = 55;

    public static final int USER_ACTIVELOG = 56; //网站专属动态缓存
    public static final int USER_MATCHE_ACTIVELOG = 57;
    public static final int USER_FRIEND_ACTIVELOG = 58;

    public static final int USER_MESSAGE_NEW = 59;

    public static final int LEAVEWORD_OBJECT = 61;

    public static final int USER_MESSAGES = 63;
    public static final int MESSAGE_SYSTEM_RESULT = 64;

    public static final int USER_CALLER_LIST = 65;

    public static final int MESSAGE_ALL_COUNT = 66;

    public static final int USER_REG_INTERIM = 67;

    public static final int PHOTO_STAT_COUNT = 68;//缓存相册每个状态的照片数量。
    public static final int PHOTO_ICON_COUNT = 69;//参加申请头像投票的照片数
    public static final int PHOTO_ISOPEN_COUNT = 70;//已开启相册的相片数
    public static final int PHOTO_ISCLOSE_COUNT = 71;//已下架的相片数

    public static final int UNREAD_MESSAGE_NEW = 72;
    public static final int MEN_ACTIVELOG = 73;
    public static final int WOMEN_ACTIVELOG = 74;
    public static final int USER_ICON = 75;//用户是否有头像缓存
    public static final int USER_DATE_PROTECT = 76;//用户的约会保护时间缓存

    public static final int MOBILE_UP_PHOTO = 77;//手机上传照片，用于获取最后一次上传的时间
    public static final int  WHO_LOOKING_YOU = 79;
    public static final int USER_MATCHER = 81;
    public static final int MESSAGE_NUM = 82;

    public static final int CLIENT_NICATION_PERSON_COUNT = 83;
    public static final int CLIENT_NICATION_COUNT = 84;
    public static final int LOVE_RECOMMEND = 88;
    public static final int LOVER_REAL_MALE = 92;
    public static final int LOVER_HINT=98;
    public static final int LOVER_MESSAGE_HINT=99;
    public static final int USER_TASK=100;
    public static final int USER_ARTICLE_COUNT=101;
    public static final int USER_TOPIC_COUNT=102;
    public static final int USER_CALL_FLAG=105;
    public static final int USER_MSG_FLAG=106;
    public static final int USER_OTHER_ONLINE=107;
    public static final int USER_BBS_CATALOG_MASTER=108;
    public static final int USER_BBS_BOARD_MASTER=109;
    public static final int BBS_BOARD=110;
    public static final int BBS_CATALOG=111;
    public static final int BBS_BOARD_NEW_POST_COUNT=112;
    public static final int BALLOT_HOT=113;
    public static final int USER_TODAY_SEND_MESSAGE_COUNT = 114;
    public static final int SAME_AGE_PROVINCE=115;


    public static final int ADMIN_USER_INFO=116;
    public static final int LOVE_QINGGAN=117;

    public LoverMemCached() {
        // Sizes times to indices 0..117; the highest named type is 117, so adding a type above it
        // means raising this.
        CACHE_LENGTH=118;
        // Slots not assigned below keep the default 0, like the MAP_ slots set to 0 explicitly.
        times = new long[CACHE_LENGTH];
        times[USER_OBJECT_ID] = HOUR;
        times[USER_NAME_ID] = HOUR;
        times[CHRISTMAS_DAY_POINT] = HOUR;
        // The values reach new Date(long), which takes milliseconds, so 180000L is three minutes,
        // 18000000L five hours and 604800000L seven days.
        times[3] = 180000L;
        times[4] = 180000L;
        times[INDEX_SHOW_DESC] = 180000L;
        times[6] = 300000L;
        times[PHOTO_COUNT_OPEN] = 300000L;
        times[PHOTO_COUNT_ALL] = 600000L;
        times[9] = DAY;
        times[FRIEND_REQUEST_COUNT] = 300000L;
        times[HUIYUE_USER_ONLINE] = DAY;
        times[AD_MESSAGES] = 259200000L;
        times[SCORE_USER] = 18000000L;
        times[IS_ATTENTION] = 18000000L;
        times[15] = HOUR;
        times[SECRETARY] = DAY;
        times[17] = MINUTE;//固定事件参与人员
        times[USER_BLACK] = 18000000L;
        times[USER_PHOTO_OBJECT_ID] = 172800000L;
        times[20] = 172800000L;
        times[USER_PHOTO_RESULT] = 7200000L;
        times[USER_MEND] = 10800000L;
        times[USER_MOOD] = 1800000L;
        times[GIFT_USER_BOX_ID] = 600000L;
        times[GIFT_USER_ID] = 30000L;
        times[26] = 1200000L;
        times[27] = 10800000L;
        times[RESULT_FANS_LIST] = MINUTE;
        times[RESULT_FANS_COUNT] = MINUTE;
        times[RESULT_FRIEND_LIST] = MINUTE;
        times[RESULT_FRIEND_COUNT] = 300000L;
        times[RESULT_REQUEST] = MINUTE;

        times[ATTENTION_GROUP] = HOUR;
        times[ATTENTION_SETUP] = HOUR;

        times[RESULT_ALL_FRIEND_COUNT] = MINUTE;

        times[RESULT4_BLACK]= 300000L;

        times[37] = HOUR;
        times[HD_ACCOUNT] = 7200000L;

        times[DISCRETENESS] = 1800000L;

        times[40] = 864000000L;
        times[MAP_PLACES]=0;
        times[MAP_PLACETASKS]=0;
        times[MAP_TASKS]=0;
        times[MAP_ROWS]=0;
        times[MAP_ROWADS]=0;
        times[MAP_ADS]=0;
        times[MAP_ADCONTENT]=0;

        times[MAP_ACTIVELOGTYPE]=172800000L;//web动态类型缓存

        times[LEAVEWORD_GIFT]=172800000L;

        times[LEAVEWORD_INTO]=172800000L;

        times[USER_CALLER]=HOUR;

        times[52] = 300000L;

        times[IS_NEW_LINK]= 432000000L;

        times[MATCHE_RRESULT]=43200000L;

        times[USER_CALLER_COUNT]=0;

        times[USER_ACTIVELOG]=1800000L;
        times[USER_MATCHE_ACTIVELOG]=1800000L;
        times[USER_FRIEND_ACTIVELOG]=1800000L;

        times[USER_MESSAGE_NEW]=1800000L;

        times[60] = DAY;

        times[LEAVEWORD_OBJECT]=DAY;

        times[62] = 172800000L;

        times[USER_MESSAGES]=172800000L;

        times[MESSAGE_SYSTEM_RESULT]=DAY;

        times[USER_CALLER_LIST]=DAY;

        times[MESSAGE_ALL_COUNT]=300000L;

        times[USER_REG_INTERIM]=600000L;

        times[PHOTO_STAT_COUNT] = 1800000L;
        times[PHOTO_ICON_COUNT] = 1800000L;
        times[PHOTO_ISOPEN_COUNT] = 1800000L;
        times[PHOTO_ISCLOSE_COUNT] = 1800000L;

        times[UNREAD_MESSAGE_NEW]=HOUR;
        times[MEN_ACTIVELOG]=600000L;
        times[WOMEN_ACTIVELOG]=600000L;
        times[USER_ICON]=DAY;
        times[USER_DATE_PROTECT]=300000L;

        times[MOBILE_UP_PHOTO] = 2100000L;//手机上传照片缓存时间
        times[78] = DAY;
        times[WHO_LOOKING_YOU] = 120000L;

        times[80] = 600000L;
        times[USER_MATCHER] = DAY;
        times[MESSAGE_NUM] = 604800000L;
        times[CLIENT_NICATION_PERSON_COUNT] = DAY;
        times[CLIENT_NICATION_COUNT] = DAY;
        times[85] = DAY;
        times[86] = 10800000L;
        times[87] = DAY;
        times[LOVE_RECOMMEND] = DAY;
        times[89] = DAY;
        times[90] = DAY;
        times[91] = 7200000L;
        times[LOVER_REAL_MALE] = HOUR;
        times[93] = DAY;           // 手机客户端用户签名档
        times[94] = 172800000L;       // 后台缓存的数据
        times[95] = 172800000L;       // 用户签到上次时间和连续签到天数

        times[96] = HOUR;          // 上一次录像推荐的数据
        times[97] = DAY;
        times[LOVER_HINT] = DAY;       // maxHintProperty节点 提示客户端需要更新
        times[LOVER_MESSAGE_HINT] = 604800000L;       // 根据userTpe获取的apk下载地址 提示客户端是否需要更新
        times[USER_TASK] = 7200000L;
        times[USER_ARTICLE_COUNT] = DAY;
        times[USER_TOPIC_COUNT] = DAY;
        times[103] = DAY;
        times[104] = DAY;
        times[USER_CALL_FLAG] = DAY;
        times[USER_MSG_FLAG] = DAY;
        times[107] = MINUTE;
        times[USER_BBS_CATALOG_MASTER] = 43200000L;
        times[USER_BBS_BOARD_MASTER] = 43200000L;
        times[BBS_BOARD] = 604800000L;
        times[BBS_CATALOG] = 604800000L;
        times[BBS_BOARD_NEW_POST_COUNT] = DAY;
        times[BALLOT_HOT] = 604800000L;
        times[USER_TODAY_SEND_MESSAGE_COUNT] = DAY;     //用户今天发送信件总数
        times[SAME_AGE_PROVINCE] = HOUR;     //获取同龄女生同省份的用户列表


        times[ADMIN_USER_INFO] = 432000000L;
        times[LOVE_QINGGAN] = DAY;

    }

    @Override
    public void clearAll(){
    }

    public void receiverClear(int cacheIndex){
    }

    public void receiverClear(int cacheIndex , String key){
    }

    public void clear(int cacheType) {
    }

    @Override
    public void clear(int cacheType, String key) {
        // When the factory is not ready the delete is skipped silently.
        if(!MemcachedbFactory.isOk){
            return;
        }
        int memNum = MemcachedbFactory.memCacheNum;
        if(memNum > 0){
            // Shard choice: key "user123" has digit sum 6; with 4 servers 6 % 4 = 2 selects
            // "lover2wap2". Keys without digits always go to index 0.
            long keyId = StringKeyUtil.getUserId(key) % memNum;
            LoverMemCachedClient mc = MemcachedbCase.getInstance().getPool().getObject("lover2wap" + keyId);
            // Delete builds the same composite key as put, so type and key must match those used
            // when storing.
            mc.delete(combinkey(key, cacheType));
        }
    }

    /**
     * 通过key获取缓存对象
     * @param key
     * @param cacheType
     * @return
     */
    @Override
    public CacheObject getCacheObject(String key, int cacheType) {
        if(!MemcachedbFactory.isOk){
            return null;
        }
        int memNum = MemcachedbFactory.memCacheNum;
        if(memNum > 0){
            long keyId = StringKeyUtil.getUserId(key) % memNum;

            LoverMemCachedClient mc = MemcachedbCase.getInstance().getPool().getObject("lover2wap" + keyId);
            // The raw stored value is cast to CacheObject; an entry not written by put as a
            // CacheObject throws ClassCastException here.
            return (CacheObject)mc.get(combinkey(key, cacheType));
        }else{
            return null;
        }
    }

    /**
     * 通过key获取缓存对象
     * @param key
     * @param cacheType
     * @return
     */
    @Override
    public Object get(String key, int cacheType) {
        if(!MemcachedbFactory.isOk){
            return null;
        }
        int memNum = MemcachedbFactory.memCacheNum;
        if(memNum > 0){
            long keyId = StringKeyUtil.getUserId(key) % memNum;
            LoverMemCachedClient mc = MemcachedbCase.getInstance().getPool().getObject("lover2wap" + keyId);
            Object  o = mc.get(combinkey(key, cacheType));
            // Unlike getCacheObject, this returns only the wrapped payload.
            return getFromCacheObject(o);
        }else{
            return null;
        }
    }

    private Object getFromCacheObject(Object o){
        if(o==null){
            return null;
        }
        // Values stored without the wrapper are returned unchanged instead of failing.
        if(o instanceof CacheObject){
            CacheObject obj = (CacheObject)o;
            return obj.getObject();
        }else{
            return o;
        }
    }

    /**
     * 通过类名和key获取缓存对象
     */
    @Override
    public Object get(Class ownerClass, String key) {
        if(!MemcachedbFactory.isOk){
            return null;
        }
        int memNum = MemcachedbFactory.memCacheNum;
        if(memNum > 0){
            long keyId = StringKeyUtil.getUserId(key) % memNum;
            LoverMemCachedClient mc = MemcachedbCase.getInstance().getPool().getObject("lover2wap" + keyId);
            // Class-keyed entries use the full class name as prefix, such as
            // "java.lang.String_42", so they never collide with int-typed entries.
            Object  o = mc.get(combinkey(key, ownerClass));
            return getFromCacheObject(o);
        }else{
            return null;
        }
    }

    public Object[] keys(int cacheType) {
        return null;
    }


    public Object[] values(int cacheType) {
        return null;
    }

    public void onClear(int cacheType) {
    }

    public void onClear(int cacheType, String key) {
    }

    @Override
    public void clear(Class ownerClass, String key) {
        if(!MemcachedbFactory.isOk){
            return;
        }
        int memNum = MemcachedbFactory.memCacheNum;
        if(memNum > 0){
            long keyId = StringKeyUtil.getUserId(key) % memNum;
            LoverMemCachedClient mc = MemcachedbCase.getInstance().getPool().getObject("lover2wap" + keyId);
            mc.delete(combinkey(key, ownerClass));
        }
    }

    /**
     * 保存对象到缓存
     * @param key
     * @param cacheType
     * @param obj
     */
    @Override
    public void put(String key, int cacheType, Object obj) {
        if(!MemcachedbFactory.isOk){
            return;
        }
        if (key != null){
            // Keys longer than 40 characters are dropped without notice. A null key passes, sums
            // to 0 and is stored as "13_null" for type 13.
            if(key.length() > 40){
                return;
            }
        }

        CacheObject co = new CacheObject();
        co.setObject(obj);
        int memNum = MemcachedbFactory.memCacheNum;
        if(memNum > 0){
            long keyId = StringKeyUtil.getUserId(key) % memNum;

            LoverMemCachedClient mc = MemcachedbCase.getInstance().getPool().getObject("lover2wap" + keyId);
            // A null value is still stored inside its wrapper; the line only logs the composite
            // key.
            if(obj == null){
                System.out.println("MCERR0625:" + combinkey(key, cacheType));
            }
            // The expiry comes from times[cacheType]; a type outside 0..117 throws
            // ArrayIndexOutOfBoundsException.
            mc.set(combinkey(key, cacheType), co,new Date(times[cacheType]));
        }
    }

    @Override
    public void put(Class ownerClass, String key, Object obj , long times) {
        if(!MemcachedbFactory.isOk){
            return;
        }
        if (key != null){
            if(key.length() > 40){
                return;
            }
        }
        CacheObject co = new CacheObject();
        co.setObject(obj);
        int memNum = MemcachedbFactory.memCacheNum;
        if(memNum > 0){
            long keyId = StringKeyUtil.getUserId(key) % memNum;
            LoverMemCachedClient mc = MemcachedbCase.getInstance().getPool().getObject("lover2wap" + keyId);
            if(obj == null){
                System.out.println("MCERR0625:" + combinkey(key, ownerClass));
            }
            mc.set(combinkey(key, ownerClass), co, new Date(times));
        }
    }

    private String combinkey(String key, int cacheType) {
        // Composite key format is type, underscore, key; for example type 5 and key "9" give
        // "5_9".
        return cacheType + "_" + key;
    }

    private String combinkey(String key,Class ownerClass) {
        return ownerClass.getName() + "_" + key;
    }


    @Override
    public boolean keyExists(String key, int cacheType) {
        if(!MemcachedbFactory.isOk){
            return false;
        }
        int memNum = MemcachedbFactory.memCacheNum;
        // With no servers configured this reports false instead of contacting any client.
        if(memNum <=0 ){
            return false;
        }

        long keyId = StringKeyUtil.getUserId(key) % memNum;
        LoverMemCachedClient mc = MemcachedbCase.getInstance().getPool().getObject("lover2wap" + keyId);
        return mc.keyExists(combinkey(key, cacheType));
    }

    @Override
    public int getCacheLength() {
        // Returns the 118 set in the constructor, the number of slots in times.
        return CACHE_LENGTH;
    }
}
