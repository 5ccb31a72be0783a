/*
 * Names caches by lowercase string ids, read back through getCacheName. The entries from CN
 * through COM match ClassUtil's package prefixes, with dots turned into underscores.
 */
package cn.norvivo.core.cache;

public enum CacheName {
	DEFAULT("default"),
	USER_INFO("user_info"),
	MSG_INFO("msg_info"),
	OTHER_INFO("other_info"),
	CN("cn"),
	CN_LOVER2("cn_norvivo"),
	CN_LOVER2_BUSINESS("cn_norvivo_business"),
	CN_LOVER2_CACHE("cn_norvivo_cache"),
	CN_LOVER2_MQ("cn_norvivo_mq"),
	CN_LOVER2_JOB("cn_norvivo_job"),
	CN_LOVER2_SERVICE("cn_norvivo_service"),
	CN_LOVER2_SERVICE_MYSQL("cn_norvivo_service_mysql"),
	COM("com");
	private String cacheName;
	CacheName(String cacheName){
		this.cacheName = cacheName;
	}
	
	public String getCacheName(){
		return cacheName;
	}
}
