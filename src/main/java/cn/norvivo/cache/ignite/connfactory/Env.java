/*
 * Enumerates two environments, each holding a lowercase name string that getEnvName returns.
 */
package cn.norvivo.cache.ignite.connfactory;

public enum Env {

    LOVER4("lover4"),
    BABY("baby")

    ;

    private String envName;

    private Env(String envName) {
        this.envName = envName;
    }

    public String getEnvName() {
        return envName;
    }
}
