/*
 * Wraps one MultiQueryResultDTO together with the set of target dialects it still has to be paired
 * with, and supplies the static rules CompareTask uses to pair a source record with a target
 * record. A pair qualifies only if app, compare kind, source dialect, tenant and user agree, the
 * target dialects differ, and the target's dialect is still pending on the source. On top of that,
 * the SQL texts must match or the DTO's own bestMatch must accept the pair. removeMatch shrinks
 * the pending set after a pairing, and finishMatchAllTargetDialect reports when it is empty.
 */
package com.wellebex.lightdb.comparison.model;

import com.wellebex.lightdb.unisql.model.MultiQueryResultDTO;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class CompareUnitEntity {

    private MultiQueryResultDTO queryResultDTO;

    /**
     * 尚未匹配的目标dialect
     */
    private Set<String> matchedSet;

    /**
     * The pending set starts as a copy of the DTO's multi-target dialects minus its source
     * dialect; for example, {A, B, C} with source A gives {B, C}. A null list gives an empty set,
     * so such a record counts as finished from the start.
     */
    public CompareUnitEntity(MultiQueryResultDTO queryResultDTO) {
        this.queryResultDTO = queryResultDTO;
        this.matchedSet = queryResultDTO.getMultiTargetDialects() != null ? new HashSet<>(queryResultDTO.getMultiTargetDialects()) : new HashSet<>();
        this.matchedSet.remove(queryResultDTO.getSourceDialect());
    }

    public MultiQueryResultDTO getQueryResultDTO() {
        return queryResultDTO;
    }
    /**
     * 基础的判断, 判断两个比对单元是否允许匹配。
     *      1. 如果 appName, compareKind, sourceDialect, tenantName, username 都相等，
     *      2. 且 targetDialect 不相等
     *      则认为两个比对单元是匹配的，可以发起比对。
     * @param source 源比对单元
     * @param target 目标比对单元
     * @return 是否匹配
     */
    private static boolean baseMatch(CompareUnitEntity source, CompareUnitEntity target) {
        return Objects.equals(source.queryResultDTO.getAppName(), target.queryResultDTO.getAppName())
                && Objects.equals(source.queryResultDTO.getCompareKind(), target.queryResultDTO.getCompareKind())
                && Objects.equals(source.queryResultDTO.getSourceDialect(), target.queryResultDTO.getSourceDialect())
                && Objects.equals(source.queryResultDTO.getTenantName(), target.queryResultDTO.getTenantName())
                && Objects.equals(source.queryResultDTO.getUsername(), target.queryResultDTO.getUsername())
                && !Objects.equals(source.queryResultDTO.getTargetDialect(), target.queryResultDTO.getTargetDialect());

    }

    /**
     * 返回 2 个比对单元是否需要去比对
     * @param source 源比对单元
     * @param target 目标比对单元
     * @return 两个比对单元是否可以进行真正的 match
     */
    public static boolean bestMatch(CompareUnitEntity source, CompareUnitEntity target){
        // 基础的判断
        if(!baseMatch(source, target)) {
            return false;
        }
        // 目标的 targetDialect 必须仍在源比对记录待匹配的集合中
        if (!source.getMatchedSet().contains(target.getQueryResultDTO().getTargetDialect())) {
            return false;
        }
        // 优先判断 bizSql 是否相等
        if(StringUtils.equals(source.getQueryResultDTO().getBizSql(), target.getQueryResultDTO().getBizSql())) {
            return true;
        }

        if(target.getQueryResultDTO().bestMatch(source.getQueryResultDTO())) {
            return true;
        }


        return false;
    }

    /**
     * 从源比对单元待匹配的targetDialect集合中移除目标比对单元的dialect
     * @param source 源比对单元
     * @param target 目标比对单元
     */
    public static void removeMatch(CompareUnitEntity source, CompareUnitEntity target) {
        source.getMatchedSet().remove(target.getQueryResultDTO().getTargetDialect());
    }

    /**
     * 在比对记录中移除一个targetDialect
     * @param targetDialect 要移除的目标dialect
     * @return 如果移除成功则返回 true 否则返回 false
     */
    public boolean removeTargetDialect(String targetDialect) {
        if(targetDialect == null || targetDialect.isEmpty()) {
            return false;
        }
        boolean wasRemoved = this.matchedSet.remove(targetDialect);
        return wasRemoved;
    }

    /**
     * 是否已经和所有的目标库进行过比对了
     * @return true 已经比对过所有库, false 还有目标库没有比对过
     */
    public boolean finishMatchAllTargetDialect() {
        return this.matchedSet.isEmpty();
    }

    /**
     * Returns the live set, not a copy, so removeMatch changes the entity's state through it.
     */
    public Set<String> getMatchedSet() {
        return matchedSet;
    }

}
