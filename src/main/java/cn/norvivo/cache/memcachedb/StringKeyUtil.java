/*
 * Derives a shard number from a key by summing up to ten decimal digits read backward from its
 * end.
 */
package cn.norvivo.cache.memcachedb;

public class StringKeyUtil {
    private static final int length = 10;
    /**
     * 从字符串末尾起取最多10个数字，返回它们之和。如：
     * 输入"change1person5call"，将返回6
     *
     * @param key 任意字符串
     * @return 取出的数字之和
     */
    public static int getUserId(String key){
        if(key == null){
            return 0;
        }

        int value = 0;
        int m = 0;
        int sum = 0;
        for(int i=key.length()-1;i>=0 && m!=length;i--){
            value = key.charAt(i);
            // Character codes 48 to 57 are '0' to '9'. Ten nines give at most 90, so results run
            // from 0 to 90, and null or digit-free keys give 0.
            if(value > 47 && value < 58){
                value = value - 48;
                sum += value;
                m++;
            }
        }
        return sum;
    }
}
