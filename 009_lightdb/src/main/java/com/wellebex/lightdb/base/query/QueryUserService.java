/*
 * Remote-callable lookups from roles to the IDs of their users.
 */
package com.wellebex.lightdb.base.query;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;

import java.util.List;

public interface QueryUserService {
    /**
     * Several role IDs go in one call, and the result is a single list of user IDs, not grouped
     * per role.
     */
    @CloudFunction(desc = "根据多个角色ID获取所属用户列表")
    public ResultModel<List<Long>> getUserByRoles(TaBaseParameter<List<Long>> parameter);

    @CloudFunction(desc = "根据角色ID获取所属用户列表")
    public ResultModel<List<Long>> getUserByRoleId(TaBaseParameter<Long> parameter);
}
