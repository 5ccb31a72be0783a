/*
 * Holds one process-wide Ignite client node and a map of cache handles keyed by cache name.
 * getIgnite lazily starts the node using double-checked locking on the volatile field. getCache
 * reuses a stored handle or looks one up on the node, storing only non-null handles, while
 * reGetCache always looks up again. getIgniteConfiguration builds the node settings, pinning
 * communication, discovery and the connector to a local 192.168 address when one is found.
 */
package cn.norvivo.cache.ignite;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.ignite.Ignite;
import org.apache.ignite.IgniteCache;
import org.apache.ignite.Ignition;
import org.apache.ignite.configuration.ConnectorConfiguration;
import org.apache.ignite.configuration.IgniteConfiguration;
import org.apache.ignite.events.EventType;
import org.apache.ignite.internal.marshaller.optimized.OptimizedMarshaller;
import org.apache.ignite.spi.communication.tcp.TcpCommunicationSpi;
import org.apache.ignite.spi.discovery.tcp.TcpDiscoverySpi;
import org.apache.ignite.spi.discovery.tcp.ipfinder.vm.TcpDiscoveryVmIpFinder;

public class IgCacheFactory {

	 /**
	  * Volatile so that a node published by init is visible to threads that read the field outside
	  * the lock in getIgnite, getCache and reGetCache.
	  */
	 private static volatile Ignite ignite = null;
	 /**
	  * Handles keyed by cache name. Only getCache and reGetCache add entries, and nothing in this
	  * class removes them.
	  */
	 private static Map<String,IgniteCache<String, Object> > cacheMap = new ConcurrentHashMap<String,IgniteCache<String, Object> >();
	  
	  /**
	   * Default discovery addresses, each a host with a port range; used only when the
	   * ignite.addresses system property is unset.
	   */
	  private static final String[] VM_IP_FINDER = {
			  "ignite1.cluster.example:47500..47509",
			  "ignite2.cluster.example:47500..47509",
			  "ignite3.cluster.example:47500..47509",
			  "ignite4.cluster.example:47500..47509"
			  };
	
		/**
		 * Starts a new client node unconditionally and overwrites the field. getIgnite calls it
		 * only while the field is still null.
		 */
		public static synchronized void init() {
			IgniteConfiguration cfg =getIgniteConfiguration();
		    ignite = Ignition.start(cfg);
		   System.out.println("ignite init");
		}
		
		public static IgniteCache<String, Object> getCache(String cacheName) {
			IgniteCache<String, Object> cache = cacheMap.get(cacheName);
			if(cache==null) {
					if(ignite == null)
						ignite = getIgnite();
					cache = ignite.cache(cacheName);
					// A name the node does not know yields null, which is returned but not stored,
					// so the next call looks it up again.
					if(cache != null)
						cacheMap.put(cacheName, cache);

			}
			return cache;
		}
		
		/**
		 * Skips the map lookup and replaces any stored handle with a fresh one from the node. A
		 * null lookup leaves the old entry in place.
		 */
		public static IgniteCache<String, Object> reGetCache(String cacheName) {
			if(ignite == null)
				ignite = getIgnite();
			    IgniteCache<String, Object> cache = ignite.cache(cacheName);
				if(cache != null)
					cacheMap.put(cacheName, cache);
				return cache;
		}
		
		public static void destroy() {
			if(ignite != null) {
				ignite.close();
			}
		}
		
		public static Ignite getIgnite() {
			if(ignite == null) {
				 synchronized (IgCacheFactory.class) {
					 if(ignite == null) {
							init();
					 }
				 }
			}
			return ignite;
		}
		
		
		private static IgniteConfiguration  getIgniteConfiguration() {
			IgniteConfiguration cfg = new IgniteConfiguration();
			// 启动纯客户端模式
		    cfg.setPeerClassLoadingEnabled(false);
		    cfg.setIncludeEventTypes(EventType.EVTS_ERROR);
		    cfg.setClientMode(true);
		    cfg.setMetricsLogFrequency(0);
		    //不在classpath路径的java对象需要设置为false
		    OptimizedMarshaller marsh = new OptimizedMarshaller();
		    // With requireSerializable off, the marshaller accepts values whose classes do not
		    // implement Serializable.
		    marsh.setRequireSerializable(false);
		    cfg.setMarshaller(marsh);

		    cfg.setWorkDirectory(System.getProperty("user.dir") + "/tmp/ignite/work");
		    
			TcpCommunicationSpi communicationSpi = new TcpCommunicationSpi();
			//防止本机弄多个虚拟网卡导致多IP的问题
			String localIp = getLocalIp();
			System.out.println("localIp : "+localIp);
			// Without a 192.168 address, the communication SPI is not set on the configuration.
			// Its local address then stays null for the discovery SPI and the connector below.
			if(localIp != null) {
					communicationSpi.setLocalAddress(localIp);
					cfg.setCommunicationSpi(communicationSpi);
			}
			
			TcpDiscoverySpi discoverySpi = new TcpDiscoverySpi();
		    // Discovery addresses come from the comma-separated ignite.addresses property, or else
		    // from VM_IP_FINDER joined and split again on commas.
		    TcpDiscoveryVmIpFinder ipFinder = new TcpDiscoveryVmIpFinder();
		    // Addresses and ports of other nodes.
		    ipFinder.setAddresses(Arrays.asList(System.getProperty("ignite.addresses", String.join(",", VM_IP_FINDER)).split(",")));
		    //防止配置中没有IP地址，导致节点包含动态的ipAddrs
		    discoverySpi.setLocalAddress(communicationSpi.getLocalAddress());
		    discoverySpi.setIpFinder(ipFinder);
		    //节点连接，系统状态心跳时间，单位毫秒
		    cfg.setMetricsUpdateFrequency(4000);
		    cfg.setDiscoverySpi(discoverySpi);
		    
		    ConnectorConfiguration connectorConfiguration =  new ConnectorConfiguration();
		    connectorConfiguration.setHost(communicationSpi.getLocalAddress());
		    // The connector listens on port 11911 at the same local address used for
		    // communication.
		    connectorConfiguration.setPort(11911);
		    cfg.setConnectorConfiguration(connectorConfiguration);
		    return cfg;
		}

		/**
		 * 返回第一个已启用网卡上以192.168开头的地址，没有则返回null
		 */
		private static String getLocalIp() {
			try {
				Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
				while (enumeration.hasMoreElements()) {
					NetworkInterface networkInterface = enumeration.nextElement();
					if (networkInterface.isUp()) {
						Enumeration<InetAddress> addressEnumeration = networkInterface.getInetAddresses();
						while (addressEnumeration.hasMoreElements()) {
							InetAddress address = addressEnumeration.nextElement();
							// Matches on the text prefix of the address string; the first match in
							// interface enumeration order wins.
							if (address.getHostAddress().startsWith("192.168")) {
								return address.getHostAddress();
							}
						}
					}
				}
				return null;
			}catch(Exception ex) {
				ex.printStackTrace();
				return null;
			}
		}
		
		/**
		 * Starts a node and prints every cache name it can see, followed by ok.
		 */
		public static void main(String[] args) {
			init();
			 Collection cachenames = ignite.cacheNames();
			 Iterator it = cachenames.iterator();
			 while(it.hasNext()) {
				 Object o = it.next();
				 System.out.println(o);
			 }
			 System.out.println("ok");

		}
		
}
