/*
 * Chooses the syncer for a context from the syncers enabled at startup. afterPropertiesSet narrows
 * all SingleTableSyncer beans to the configured rule names, or keeps them all when no rules are
 * set. select keeps the enabled syncers whose accept returns true for the context and returns the
 * one with the highest order for that same context.
 */
package com.wellebex.lightdb.ukagent.sync;

import com.wellebex.lightdb.ukagent.config.UuidSyncProperties;
import com.wellebex.lightdb.ukagent.exception.BizException;
import com.wellebex.lightdb.unisql.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 同步单表选择器
 *
 */
@Component
public class SyncSelector implements InitializingBean {
    private Logger log = LoggerFactory.getLogger(SyncSelector.class);

    @Autowired
    private List<SingleTableSyncer> tableSyncerList;

    @Autowired
    private UuidSyncProperties uuidSyncProperties;

    private List<SingleTableSyncer> enableTableSyncerList;

    /**
     * 根据同步上下文选择一个适合的同步器
     *
     * @param context 同步上下文
     * @return 可接受该上下文的同步器中order最大的一个
     * @throws BizException 未找到可用的同步器时抛出
     */
    public SingleTableSyncer select(SyncContext context) throws BizException {
        List<SingleTableSyncer> matchSyncerList = new ArrayList<>();
        // Calls accept on each enabled syncer, in the order of the enabled list.
        for (SingleTableSyncer tableSyncer : enableTableSyncerList) {
            if (tableSyncer.accept(context)) {
                matchSyncerList.add(tableSyncer);
            }
        }
        if (matchSyncerList.isEmpty()) {
            log.warn("未找到可用的同步器：{}", JsonUtils.toJson(context));
            throw new BizException("未找到可用的同步器");
        }
        // Sorts in descending order of order(context), which is recomputed on every comparison.
        // List.sort is stable, so among syncers with equal order the one earlier in the enabled
        // list wins.
        matchSyncerList.sort((syncer1, syncer2) -> {
            // 顺序从大到小
            return syncer2.order(context).compareTo(syncer1.order(context));
        });
        return matchSyncerList.get(0);
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // When rules are set, names that match no syncer are ignored. If none match at all, the
        // enabled list is empty and every select throws BizException.
        if (uuidSyncProperties.getSyncrules().isEmpty()) {
            enableTableSyncerList = new ArrayList<>(tableSyncerList);
        } else {
            Set<String> syncrules = uuidSyncProperties.getSyncrules();
            enableTableSyncerList = new ArrayList<>();
            for (SingleTableSyncer syncer : tableSyncerList) {
                if (syncrules.contains(syncer.getSyncerName())) {
                    enableTableSyncerList.add(syncer);
                }
            }
        }

        // Logs the enabled syncer names once at startup, joined by commas.
        log.info("启用的同步器: {}", enableTableSyncerList.stream()
                                                          .map(SingleTableSyncer::getSyncerName)
                                                          .collect(Collectors.joining(", ")));

    }
}
