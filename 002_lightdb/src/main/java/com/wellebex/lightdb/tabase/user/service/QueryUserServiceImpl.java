/*
 * Looks up user ids by role through UserRoleDao. Each method wraps its input in a parameter map
 * for the same mapper query and returns the ids in a ResultModel. A null or empty input instead
 * returns a no-arg ResultModel without querying.
 */
package com.wellebex.lightdb.tabase.user.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.query.QueryUserService;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.tabase.base.mapper.UserRoleDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class QueryUserServiceImpl implements QueryUserService{
    @Autowired
    UserRoleDao userRoleDao;

    /**
     * Routes the thread to the "default" data source before querying; CollectionUtils.isEmpty
     * treats a null list like an empty one, so both short-circuit.
     */
    public ResultModel<List<Long>> getUserByRoles(TaBaseParameter<List<Long>> params){
        DBContextHolder.setTargetDataSource("default");

        if(CollectionUtils.isEmpty(params.getData())){
            return new ResultModel<>();
        }else{
            Map<String,Object> parameter = new HashMap<>();
            // The list is passed under the key "roles", while getUserByRoleId passes a single id
            // under "roleId" to the same mapper method.
            parameter.put("roles",params.getData());
            List<Long> result = this.userRoleDao.selectUserIdByRoleId(parameter);
            return new ResultModel<>(result);
        }
    }
    @Override
    public ResultModel<List<Long>> getUserByRoleId(TaBaseParameter<Long> params){
        // A null role id returns a no-arg ResultModel without touching the DAO.
        if( params.getData()==null){
            return new ResultModel<>();
        }else{
            Map<String,Object> parameter = new HashMap<>();
            parameter.put("roleId",params.getData());
            List<Long> result = this.userRoleDao.selectUserIdByRoleId(parameter);
            return new ResultModel<>(result);
        }
    }
}
