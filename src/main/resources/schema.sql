-- Business partition rules read by BusinessPartitionDao.
CREATE TABLE IF NOT EXISTS cache_partition (
    id INT PRIMARY KEY,
    name VARCHAR(64) NOT NULL
);

CREATE TABLE IF NOT EXISTS business_partition (
    code VARCHAR(64) PRIMARY KEY,
    cache_partition_id INT NOT NULL,
    status INT NOT NULL,
    value_type VARCHAR(255),
    value_size INT NOT NULL,
    expired BIGINT NOT NULL,
    FOREIGN KEY (cache_partition_id) REFERENCES cache_partition (id)
);
