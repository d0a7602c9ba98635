/*
 * Fetcher that defines no behaviour of its own; every fetch is inherited from
 * AbstractSourceFetcher over the given connection metadata.
 */
package com.wellebex.lightdb.core.source.goldenmysql;

import com.wellebex.lightdb.core.source.AbstractSourceFetcher;
import com.wellebex.lightdb.core.source.SourceJdbcMeta;

/**
 * @Description Golden Mysql 元数据抓取
 */
public class GoldenMysqlSourceFetcher extends AbstractSourceFetcher {

    public GoldenMysqlSourceFetcher(SourceJdbcMeta sourceJdbcMeta) {
        super(sourceJdbcMeta);
    }
}
