/*
 * Holds a column-title selection for one tenant and user, keeping the id list and its comma-joined
 * string in step. The list setter rewrites the string, the string setter parses the list, and the
 * tenant and user setters swap blank input for the $SYS-ALL$ marker. checkParam rejects an empty
 * selection or the marker and drops duplicate ids.
 */
package com.wellebex.lightdb.comparison.model;

import com.wellebex.lightdb.comparison.exception.BaseException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Size;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 列标题配置相关
 */

public class ColumnConfigVo {
    /**
     * 主键
     */
    private Integer id = 0;
    /**
     * 租户名称($SYS-ALL$代表全部)
     */
    @NotBlank(message = "租户名不能为空")
    @Size(max = 64,message = "租户名长度不能超过64个字符")
    private String tenantName;
    /**
     * 用户名($SYS-ALL$代表全部)
     */
    @NotBlank(message = "用户名不能为空")
    @Size(max = 64,message = "用户名长度不能超过64个字符")
    private String username;
    /**
     * 列标题主键类表对应的id(页面传参)
     */
    private List<Integer> selectColumnIdsVo;
    /**
     * 列标题主键类表对应的id(存储数据库)
     */
    private String selectColumnIds;

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
        // Blank input becomes $SYS-ALL$, which checkParam then refuses, so a blank tenant fails
        // there rather than being kept as blank.
        if (StringUtils.isBlank(tenantName)){
            this.tenantName = "$SYS-ALL$";
        }
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
        // Same rule as the tenant: blank becomes $SYS-ALL$.
        if (StringUtils.isBlank(username)){
            this.username = "$SYS-ALL$";
        }
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public List<Integer> getSelectColumnIdsVo() {
        return selectColumnIdsVo;
    }

    public void setSelectColumnIdsVo(List<Integer> selectColumnIdsVo) {
        this.selectColumnIdsVo = selectColumnIdsVo;
        // Keeps the stored string in step, e.g. [3, 1] becomes 3,1; a null or empty list clears it
        // to null.
        if (CollectionUtils.isNotEmpty(selectColumnIdsVo)){
            this.selectColumnIds = String.join(",",selectColumnIdsVo.stream().map(String::valueOf).collect(Collectors.toList()));
        } else {
            this.selectColumnIds = null;
        }
    }

    public String getSelectColumnIds() {
        return selectColumnIds;
    }

    /**
     * 将逗号分隔的id字符串解析为selectColumnIdsVo，为空时置为空列表
     * @param selectColumnIds
     */
    public void setSelectColumnIds(String selectColumnIds) {
        if (StringUtils.isNotBlank(selectColumnIds)){
            // Each comma-separated piece goes through Integer.valueOf, so a piece holding spaces
            // or non-digits throws NumberFormatException.
            this.selectColumnIdsVo = Arrays.stream(selectColumnIds.split(",")).map(Integer::valueOf).collect(Collectors.toList());
        } else {
            // The empty list here is immutable, so adding to the result of getSelectColumnIdsVo
            // would throw.
            this.selectColumnIdsVo = Collections.emptyList();
        }
    }

    /**
     * Checks run in order: empty selection first, then tenant, then user. Deduplication keeps
     * first occurrences, so [3, 1, 3] becomes [3, 1] and, through the setter, the string 3,1.
     */
    public void checkParam(){
        if (CollectionUtils.isEmpty(selectColumnIdsVo)){
            throw BaseException.of("显示的列标题不能为空");
        }
        if ("$SYS-ALL$".equals(tenantName)){
            throw BaseException.of("租户名不能为全部");
        }
        if ("$SYS-ALL$".equals(username)){
            throw BaseException.of("用户名不能为全部");
        }
        //去重数据校验内部数据不重复
        LinkedHashSet<Integer> integerSet = new LinkedHashSet<>(selectColumnIdsVo);
        //重置组
        this.setSelectColumnIdsVo(new ArrayList<>(integerSet));
    }
}
