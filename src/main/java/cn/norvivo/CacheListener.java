/*
 * Holds process-wide static cache startup state and starts and stops the cache layer. babyinit
 * records a data source and the BABY environment name, then calls init, which initializes the
 * factory before the rules.
 */
package cn.norvivo;

import cn.norvivo.cache.ignite.IgCacheFactory;
import cn.norvivo.cache.ignite.connfactory.Env;
import cn.norvivo.cache.ignite.rule.IgCacheRule;

import javax.sql.DataSource;

public class CacheListener {


    public static DataSource resource2_ds=null;
    public static String CLIENT_ENVIRONMENT = "";

    public static void init(){

        IgCacheFactory.init();
        IgCacheRule.init();
    }


    public static void babyinit(DataSource resource2){
        // Both fields are set before init() runs, so they already hold these values during
        // initialization.
        resource2_ds = resource2;
        CLIENT_ENVIRONMENT = Env.BABY.getEnvName();
        init();

    }




    public static void destroy(){
        IgCacheFactory.destroy();
    }

    public static void main(String[] args){
        CLIENT_ENVIRONMENT = Env.BABY.getEnvName();
        System.out.println(CLIENT_ENVIRONMENT.equals(Env.BABY.getEnvName()));

    }


}
