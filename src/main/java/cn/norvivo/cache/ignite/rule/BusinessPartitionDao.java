/*
 * Reads business partitions over a fresh JDBC connection per query, each joined with the name of
 * its cache partition. Both public lookups go through one private query runner, which binds the
 * code parameter only when one is given.
 */
package cn.norvivo.cache.ignite.rule;

import cn.norvivo.CacheListener;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * 业务分区读取，数据源为CacheListener.babyinit设置的resource2_ds
 * 表结构见schema.sql
 */
public class BusinessPartitionDao {

    /**
     * The column order here fixes the indexes 1 to 6 read when each BusinessPartition is built, so
     * the two must change together.
     */
    private static final String SELECT = "select b.code, c.name, b.status, b.value_type, b.value_size, b.expired"
            + " from business_partition b join cache_partition c on c.id = b.cache_partition_id";

    public static List<BusinessPartition> selectAll(){
        return select(SELECT, null);
    }

    /**
     * 没有该code时返回null
     */
    public static BusinessPartition selectByCode(String code){
        // If several rows match, only the first is returned. With no order by, which row that is
        // depends on the database.
        List<BusinessPartition> entitys = select(SELECT + " where b.code = ?", code);
        return entitys.isEmpty() ? null : entitys.get(0);
    }

    /**
     * A failed query is printed and gives what was read so far, so callers see an unknown code.
     */
    private static List<BusinessPartition> select(String sql, String code){
        List<BusinessPartition> entitys = new ArrayList<>();
        // Try-with-resources closes the statement and connection even when preparing or running
        // the query throws.
        try (Connection conn = CacheListener.resource2_ds.getConnection();
             PreparedStatement ps = conn.prepareStatement(sql)) {
            // Only the by-code query has a placeholder, so selectAll passes null to skip binding.
            if(code != null){
                ps.setString(1, code);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while(rs.next()){
                    entitys.add(new BusinessPartition(rs.getString(1), new CachePartition(rs.getString(2)),
                            rs.getInt(3), rs.getString(4), rs.getInt(5), rs.getLong(6)));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return entitys;
    }
}
