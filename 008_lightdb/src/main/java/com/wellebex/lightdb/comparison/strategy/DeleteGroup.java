package com.wellebex.lightdb.comparison.strategy;

import javax.validation.groups.Default;

/**
 * 删除前验证 分组
 */
public interface DeleteGroup extends Default {
}
