package ignite;

import cn.norvivo.core.cache.CacheName;

import java.util.Arrays;

import org.apache.ignite.Ignite;
import org.apache.ignite.Ignition;
import org.apache.ignite.configuration.CacheConfiguration;
import org.apache.ignite.configuration.IgniteConfiguration;
import org.apache.ignite.internal.marshaller.optimized.OptimizedMarshaller;
import org.apache.ignite.spi.discovery.tcp.TcpDiscoverySpi;
import org.apache.ignite.spi.discovery.tcp.ipfinder.vm.TcpDiscoveryVmIpFinder;

/**
 * Stand-in for the project's Ignite cluster: starts one local server node that the client node of
 * IgCacheFactory joins when ignite.addresses is 127.0.0.1:47500..47509. It holds one cache for each
 * CacheName value, uses the client's OptimizedMarshaller and keeps its REST connector off, since
 * the connector's default port is memcached's.
 */
public class IgniteServerNode {

    public static Ignite start() {
        OptimizedMarshaller marsh = new OptimizedMarshaller();
        marsh.setRequireSerializable(false);
        TcpDiscoverySpi discoverySpi = new TcpDiscoverySpi();
        discoverySpi.setIpFinder(new TcpDiscoveryVmIpFinder().setAddresses(Arrays.asList("127.0.0.1:47500..47509")));
        IgniteConfiguration cfg = new IgniteConfiguration()
            .setIgniteInstanceName("stub-server")
            .setLocalHost("127.0.0.1")
            .setWorkDirectory(System.getProperty("user.dir") + "/tmp/ignite/server")
            .setMarshaller(marsh)
            .setConnectorConfiguration(null)
            .setDiscoverySpi(discoverySpi)
            .setCacheConfiguration(Arrays.stream(CacheName.values())
                .map(name -> new CacheConfiguration<String, Object>(name.getCacheName()))
                .toArray(CacheConfiguration[]::new));
        return Ignition.start(cfg);
    }

    public static void main(String[] args) {
        start();
    }
}
