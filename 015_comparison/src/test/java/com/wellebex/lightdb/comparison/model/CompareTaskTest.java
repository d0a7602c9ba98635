/*
 * Exercises CompareTask with a mocked MultiQueryResultService: results are added as source and
 * target entities for one traceId, and doNewReport or run pairs them and sends them to
 * generateCompareReport. The tests check that a target added during the report and a target
 * without a dialect both leave the task working.
 */
package com.wellebex.lightdb.comparison.model;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.wellebex.lightdb.comparison.service.MultiQueryResultService;
import com.wellebex.lightdb.unisql.model.MultiQueryResultDTO;

import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * The live report of one traceId, which polls for results and then reports what is left unmatched.
 */
class CompareTaskTest {

    /**
     * Every target shares the traceId live-trace and the dialect lightdb_mysql and differs only in
     * its sequence number.
     */
    static CompareUnitEntity target(int bizSqlSequence) {
        MultiQueryResultDTO dto = new MultiQueryResultDTO();
        dto.setTraceId("live-trace");
        dto.setBizSqlSequence(bizSqlSequence);
        dto.setTargetDialect("lightdb_mysql");
        return new CompareUnitEntity(dto);
    }

    /**
     * A result arriving while the leftovers are reported waits for them, so the report ends normally.
     */
    @Test
    void resultArrivingAfterTheWaitDoesNotBreakTheReport() throws Exception {
        MultiQueryResultService service = mock(MultiQueryResultService.class);
        CompareTask task = new CompareTask("live-trace", service);
        task.addTargetQueryResult(target(1));
        Thread late = new Thread(() -> task.addTargetQueryResult(target(2)));
        // A leftover target is reported with a null source; the first such call starts the late
        // thread so target 2 arrives mid-report.
        when(service.generateCompareReport(isNull(), any())).then(invocation -> {
            if (late.getState() == Thread.State.NEW) {
                late.start();
                // The join is bounded so this answer cannot hang if the late add has to wait for
                // the report to finish.
                late.join(500);
            }
            return null;
        });

        task.doNewReport();
        // Unbounded here: the late add must complete once the report is over.
        late.join();

        assertThat(task.isDone()).isTrue();
    }

    /**
     * A record without a target dialect does not stop the other records being matched.
     */
    @Test
    void recordWithoutTargetDialectDoesNotStopMatching() {
        MultiQueryResultService service = mock(MultiQueryResultService.class);
        CompareTask task = new CompareTask("live-trace", service);
        MultiQueryResultDTO source = new MultiQueryResultDTO();
        source.setBizSqlSequence(1);
        // The source asks for the lightdb_mysql dialect, so only a target with that dialect can
        // match it.
        source.setMultiTargetDialects(Set.of("lightdb_mysql"));
        task.addSourceQueryResult(new CompareUnitEntity(source));
        CompareUnitEntity noDialect = target(1);
        noDialect.getQueryResultDTO().setTargetDialect(null);
        task.addTargetQueryResult(noDialect);
        CompareUnitEntity target = target(1);
        task.addTargetQueryResult(target);

        task.run();

        // The source pairs with the target that has the dialect, not with the dialect-less one
        // added first.
        verify(service).generateCompareReport(source, target.getQueryResultDTO());
    }
}
