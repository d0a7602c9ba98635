package com.wellebex.lightdb.comparison.strategy;

import javax.validation.groups.Default;

/**
 * 插入前验证 分组
 *
 */
public interface InsertGroup extends Default {
}
