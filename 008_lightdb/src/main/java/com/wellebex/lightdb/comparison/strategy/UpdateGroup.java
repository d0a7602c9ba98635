package com.wellebex.lightdb.comparison.strategy;

import javax.validation.groups.Default;

/**
 * 修改前验证 分组
 *
 */
public interface UpdateGroup extends Default {
}
