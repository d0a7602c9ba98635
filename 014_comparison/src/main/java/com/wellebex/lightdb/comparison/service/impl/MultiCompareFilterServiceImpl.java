/*
 * Manages per-tenant whitelist rows for multi-source comparison results and keeps the static
 * COMPARE_FILTER_FILTER_MAP in MultiQueryResultServiceImpl in step with them. The map is keyed
 * "tenantName:sourceType" and holds CompareOperateFilter values with the allowed operation types
 * and the report flag. Add/edit validates the VO, allows one row per tenant name, writes the row,
 * then updates the map. Delete reads the row first so it can remove the matching map key. Listing
 * pages with PageHelper and converts entities to VOs. Each public method selects the "default"
 * data source before calling the mapper.
 */
package com.wellebex.lightdb.comparison.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.comparison.constants.CompareConstants;
import com.wellebex.lightdb.comparison.dao.MultiCompareFilterMapper;
import com.wellebex.lightdb.comparison.model.CompareRuleDropDownListValuesDTO;
import com.wellebex.lightdb.comparison.model.KeyNamePair;
import com.wellebex.lightdb.comparison.model.MultiCompareFilter;
import com.wellebex.lightdb.comparison.model.MultiCompareFilterVo;
import com.wellebex.lightdb.comparison.service.MultiCompareFilterService;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.unisql.model.Result;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 多源比对结果白名单服务实现类。
 */
@Service
public class MultiCompareFilterServiceImpl implements MultiCompareFilterService {

    private static final Logger log = LoggerFactory.getLogger(MultiCompareFilterServiceImpl.class);

    /**
     * 源端数据源类型选项.
     */
    public static List<KeyNamePair> SOURCE_TYPE_OPTS = new LinkedList<KeyNamePair>() {
        {
            // "$SYS-ALL$" with label "全部" is the all-option key. The drop-down method also puts it
            // first in the tenant options, and add/edit refuses it as a tenant name.
            add(new KeyNamePair("$SYS-ALL$", "全部"));
            add(new KeyNamePair(DbType.ORACLE.name(), DbType.ORACLE.name()));
            add(new KeyNamePair(DbType.MYSQL.name(), DbType.MYSQL.name()));
        }
    };

    @Autowired
    private MultiCompareFilterMapper multiCompareFilterMapper;

    /**
     * 新增或编辑多源比对结果租户白名单。
     *
     * @param multiCompareFilterVo 多源比对结果租户白名单视图对象
     * @return 操作结果
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Result<MultiCompareFilterVo> addOrEditMultiCompareFilter(MultiCompareFilterVo multiCompareFilterVo) {
        // The blank check comes first so that the equals calls below never run on a null tenant
        // name.
        if (StringUtils.isBlank(multiCompareFilterVo.getTenantName())) {
            return Result.fail("租户名称不能为空");
        }

        // Both the key and the label of the all-tenants option are refused, so a real tenant can
        // never collide with that option.
        if (multiCompareFilterVo.getTenantName().equals("全部")
                || multiCompareFilterVo.getTenantName().equals("$SYS-ALL$")) {
            return Result.fail("租户名称不能为$SYS-ALL$或全部");
        }

        if (StringUtils.isBlank(multiCompareFilterVo.getSourceType())) {
            return Result.fail("源端数据库类型不能为空");
        }

        // A null list and an empty list of operation types are both rejected.
        if (multiCompareFilterVo.getBizSqlOperationType() == null || multiCompareFilterVo.getBizSqlOperationType().isEmpty()) {
            return Result.fail("业务SQL操作类型不能为空");
        }
        if (multiCompareFilterVo.getTenantName().length() > CompareConstants.TENANT_NAME_MAX_LENGTH) {
            return Result.fail("租户名称长度不能超过64个字符");
        }
        // This check means CompareOperateFilter's null-to-true default is never reached from this
        // method.
        if (Objects.isNull(multiCompareFilterVo.getShowCompareReport())) {
            return Result.fail("比对报告是否展示不能为空");
        }

        // The VO's id is copied too, so on the edit path updateById targets the row the caller
        // named.
        MultiCompareFilter multiCompareFilter = convertToEntity(multiCompareFilterVo);
        DBContextHolder.setTargetDataSource("default");
        // Uniqueness is checked by tenant name only, not by tenant and source type. For example,
        // if a row with id 5 exists for "t1", an add for "t1" (id null) fails, while an edit of id
        // 5 keeping "t1" passes.
        MultiCompareFilter existingFilter = multiCompareFilterMapper.selectByTenantName(multiCompareFilterVo.getTenantName());
        if (existingFilter != null) {
            if (!existingFilter.getId().equals(multiCompareFilterVo.getId())) {
                return Result.fail("该租户白名单已存在");
            }
        }

        // 更新现有白名单
        if (multiCompareFilterVo.getId() != null && multiCompareFilterVo.getId() > 0) {

            // The stored row is read before the update, so its old tenant name and source type can
            // still form the stale map key.
            MultiCompareFilter oldFilter = multiCompareFilterMapper.selectById(multiCompareFilterVo.getId());
            multiCompareFilter.setUpdateTime(new Date());
            multiCompareFilterMapper.updateById(multiCompareFilter);
            // If either part of the key changed, the old entry is removed. For example, editing
            // "t1:ORACLE" to MYSQL removes "t1:ORACLE" and then puts "t1:MYSQL". Without this, the
            // old pair would stay in the map.
            if (!oldFilter.getTenantName().equals(multiCompareFilter.getTenantName()) || !oldFilter.getSourceType().equals(multiCompareFilter.getSourceType())) {
                // 租户名称或源端类型发生变化时，移除旧的白名单
                if (log.isDebugEnabled()) {
                    log.debug("移除旧比对白名单租户: {}:{}", oldFilter.getTenantName(), MultiQueryResultServiceImpl.COMPARE_FILTER_FILTER_MAP.get(oldFilter.getTenantName() + ":" + oldFilter.getSourceType()));
                }
                MultiQueryResultServiceImpl.COMPARE_FILTER_FILTER_MAP.remove(oldFilter.getTenantName() + ":" + oldFilter.getSourceType());
            }
            // The put replaces any value already stored under the same key, so an unchanged key
            // just gets the new operations and flag.
            MultiQueryResultServiceImpl.COMPARE_FILTER_FILTER_MAP.put(multiCompareFilter.getTenantName() + ":" + multiCompareFilter.getSourceType(),
                    new CompareOperateFilter(multiCompareFilter.getBizSqlOperationType(), multiCompareFilter.getShowCompareReport()));
            if (log.isDebugEnabled()) {
                log.debug("覆盖比对白名单租户: {}:{}", multiCompareFilter.getTenantName(), multiCompareFilter.getBizSqlOperationType());
            }
            return Result.successWithoutData("更新比对白名单成功");
        } else {
            // Create and update times come from two separate new Date() calls.
            multiCompareFilter.setCreateTime(new Date());
            multiCompareFilter.setUpdateTime(new Date());
            multiCompareFilterMapper.insert(multiCompareFilter);
            if (log.isDebugEnabled()) {
                log.debug("新增比对白名单租户: {}:{}", multiCompareFilter.getTenantName(), multiCompareFilter.getBizSqlOperationType());
            }
            // The map entry is added only after the insert has been issued within this
            // transaction.
            MultiQueryResultServiceImpl.COMPARE_FILTER_FILTER_MAP.put(multiCompareFilter.getTenantName() + ":" + multiCompareFilter.getSourceType(),
                    new CompareOperateFilter(multiCompareFilter.getBizSqlOperationType(), multiCompareFilter.getShowCompareReport()));
            // The result carries no data, so the id the entity holds after the insert is passed
            // back by writing it into the caller's VO.
            multiCompareFilterVo.setId(multiCompareFilter.getId());
            return Result.successWithoutData("新增比对白名单成功");
        }
    }

    /**
     * 删除多源比对结果租户白名单。
     *
     * @param multiCompareFilterVo 白名单VO对象（需包含ID和租户名称）
     * @return 操作结果
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Result<MultiCompareFilterVo> deleteMultiCompareFilter(MultiCompareFilterVo multiCompareFilterVo) {
        // The id selects the row to delete. The tenant name is used only for the fallback cache
        // key and the debug log.
        if (multiCompareFilterVo.getId() == null || multiCompareFilterVo.getId() <= 0) {
            return Result.fail("ID不能为空");
        }

        if (StringUtils.isBlank(multiCompareFilterVo.getTenantName())) {
            return Result.fail("租户名称不能为空");
        }

        DBContextHolder.setTargetDataSource("default");
        // The row is read before it is deleted by id, so its stored tenant and type are still
        // available to build the cache key.
        MultiCompareFilter deletedFilter = multiCompareFilterMapper.selectById(multiCompareFilterVo.getId());
        // If no row has this id, the delete still runs and the method still reports success.
        multiCompareFilterMapper.deleteById(multiCompareFilterVo.getId());

        // The cache key is built from the deleted row's tenant and sourceType. The VO's values are
        // used only when no row was found.
        String cacheKey = deletedFilter != null
                ? deletedFilter.getTenantName() + ":" + deletedFilter.getSourceType()
                : multiCompareFilterVo.getTenantName() + ":" + multiCompareFilterVo.getSourceType();

        if (log.isDebugEnabled()) {
            log.debug("删除比对白名单租户: {}:{}", multiCompareFilterVo.getTenantName(), MultiQueryResultServiceImpl.COMPARE_FILTER_FILTER_MAP.get(cacheKey));
        }

        // When no row was found and the VO has no source type, the fallback key ends in ":null"
        // from string concatenation.
        MultiQueryResultServiceImpl.COMPARE_FILTER_FILTER_MAP.remove(cacheKey);

        return Result.successWithoutData("删除比对白名单成功");
    }

    /**
     * 查询多源比对结果租户白名单列表。
     *
     * @param multiCompareFilterVo 查询条件VO对象
     * @param pageNum              页码
     * @param pageSize             每页大小
     * @return 白名单列表
     */
    @Override
    public Result<List<MultiCompareFilterVo>> listMultiCompareFilter(MultiCompareFilterVo multiCompareFilterVo, Integer pageNum, Integer pageSize) {
        // Any exception here becomes a fail result. Add and delete do not catch exceptions, so
        // their transactions roll back instead.
        try {

            DBContextHolder.setTargetDataSource("default");
            // The converted VO is passed to the mapper's list query as the search criteria.
            MultiCompareFilter multiCompareFilter = convertToEntity(multiCompareFilterVo);

            // PageHelper pages the next query run on this thread, so startPage must come directly
            // before list().
            PageHelper.startPage(pageNum, pageSize);
            List<MultiCompareFilter> multiCompareFilters = multiCompareFilterMapper.list(multiCompareFilter);
            PageInfo<MultiCompareFilter> pageInfo = new PageInfo<>(multiCompareFilters);
            // The total counts all matching rows, not just this page, and is narrowed from long to
            // int.
            int total = (int) pageInfo.getTotal();

            List<MultiCompareFilter> data = pageInfo.getList();
            List<MultiCompareFilterVo> multiCompareFilterVos = data.stream()
                    .map(this::convertToVo)
                    .collect(Collectors.toList());
            return Result.successWithDataCountAndMessage(multiCompareFilterVos, total, "查询比对白名单列表成功");
        } catch (Exception e) {
            log.error("查询比对白名单列表失败", e);
            return Result.fail("查询失败：" + ExceptionUtils.getMessage(e));
        }
    }

    @Override
    public Result<CompareRuleDropDownListValuesDTO> multiCompareFilterDropDownListValues() {
        try {
            DBContextHolder.setTargetDataSource("default");
            List<String> tenantNameOpts = multiCompareFilterMapper.getUniqueTenantNames();
            List<KeyNamePair> tenantNameOptsPairs = MultiCompareRuleServiceImpl.listToKeyNamePair(tenantNameOpts);
            // The all-tenants pair is inserted at index 0, so it comes before every stored tenant
            // name, matching the first entry of SOURCE_TYPE_OPTS.
            tenantNameOptsPairs.add(0, new KeyNamePair("$SYS-ALL$", "全部"));
            CompareRuleDropDownListValuesDTO compareRuleDropDownListValuesDTO = new CompareRuleDropDownListValuesDTO();
            compareRuleDropDownListValuesDTO.setTenantNameOpts(tenantNameOptsPairs);
            // The shared static list itself is placed in the DTO, not a copy.
            compareRuleDropDownListValuesDTO.setSourceTypeOpts(MultiCompareFilterServiceImpl.SOURCE_TYPE_OPTS);
            return Result.successWithDataAndMessage(compareRuleDropDownListValuesDTO, "查询下拉列表成功");
        } catch (Exception e) {
            log.error("查询下拉列表失败", e);
            return Result.fail("查询下拉列表失败：" + ExceptionUtils.getMessage(e));
        }
    }

    /**
     * Only id, tenant, source type, operation types and the report flag are copied. Callers set
     * create and update times themselves.
     */
    private MultiCompareFilter convertToEntity(MultiCompareFilterVo vo) {
        MultiCompareFilter entity = new MultiCompareFilter();
        entity.setId(vo.getId());
        entity.setTenantName(vo.getTenantName());
        entity.setSourceType(vo.getSourceType());
        entity.setBizSqlOperationType(vo.getBizSqlOperationType());
        entity.setShowCompareReport(vo.getShowCompareReport());
        return entity;
    }

    /**
     * This mirrors convertToEntity, so create and update times never reach the VO.
     */
    private MultiCompareFilterVo convertToVo(MultiCompareFilter entity) {
        MultiCompareFilterVo vo = new MultiCompareFilterVo();
        vo.setId(entity.getId());
        vo.setTenantName(entity.getTenantName());
        vo.setSourceType(entity.getSourceType());
        vo.setBizSqlOperationType(entity.getBizSqlOperationType());
        vo.setShowCompareReport(entity.getShowCompareReport());
        return vo;
    }

    /**
     * 比对操作过滤对象
     */
    public static final class CompareOperateFilter {

        /**
         * This holds the operation-type list exactly as given to the constructor, which may be
         * null.
         */
        List<String> operates;

        // 是否展示最终比对报告(默认为展示)
        boolean showCompareReport;

        /**
         * A null showCompareReport is stored as true, so a missing value means the report is
         * shown.
         */
        public CompareOperateFilter(List<String> operates, Boolean showCompareReport) {
            this.operates = operates;
            if (Objects.isNull(showCompareReport)) {
                this.showCompareReport = true;
            } else {
                this.showCompareReport = showCompareReport;
            }
        }
    }
}
