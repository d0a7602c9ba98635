/*
 * Logs a user in from a tenant code and user name. It looks the user up, then rejects a duplicate
 * match, a missing user or any status other than 1 with code "-1" and a message. On success it
 * builds a SessionBean from the user's fields and role ids. It then gathers the user's resource
 * codes, plus any extended resource codes, and writes them as JSON to Redis keyed by user id
 * before returning the session as data.
 */
package com.wellebex.lightdb.tabase.user.service;

import com.alibaba.fastjson.JSON;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SessionBean;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.api.SimpleLoginService;
import com.wellebex.lightdb.base.dto.SimpleLoginDto;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.tabase.base.mapper.ResourceDao;
import com.wellebex.lightdb.tabase.base.mapper.ResourceExtendDao;
import com.wellebex.lightdb.tabase.base.mapper.UserDao;
import com.wellebex.lightdb.tabase.base.mapper.UserRoleDao;
import com.wellebex.lightdb.tabase.base.model.ResourceExtend;
import com.wellebex.lightdb.tabase.base.model.User;
import com.wellebex.lightdb.tabase.base.model.UserRole;
import com.wellebex.lightdb.utils.RedisUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SimpleLoginServiceImpl implements SimpleLoginService {
    
    static Logger logger = LoggerFactory.getLogger(SimpleLoginServiceImpl.class);
    
    @Autowired
    private UserDao userDao;
    @Autowired
    private UserRoleDao userRoleDao;
    @Autowired
    private ResourceDao resourceDao;
    @Autowired
    private ResourceExtendDao resourceExtendDao;
    @Autowired
    private RedisUtil redisUtil;
    
    public ResultModel<SessionBean> doSimpleLogin(TaBaseParameter<SimpleLoginDto> paramCmd){
        DBContextHolder.setTargetDataSource("default");
        ResultModel<SessionBean> result = new ResultModel<>();
        SimpleLoginDto simpleLoginDto = paramCmd.getData();
        
        User user = null;
        User simpleUser = User.example(simpleLoginDto.getTenantCode(),simpleLoginDto.getUserName());
        List<User> users = userDao.selectByExample(simpleUser);
        // A tenant code and user name must match exactly one row; two or more matches are rejected
        // rather than one being picked.
        if(users.size() > 1){
            logger.warn("存在多个用户,tenantCode={},userName={}",simpleLoginDto.getTenantCode(),simpleLoginDto.getUserName());
            return new ResultModel<>("-1","存在多个用户!");
        }
        user = users.size() == 1 ? users.get(0) : null;
        if(user == null){
            logger.warn("不存在用户,tenantCode={},userName={}",simpleLoginDto.getTenantCode(),simpleLoginDto.getUserName());
            return new ResultModel<>("-1","不存在用户");
        }
        if(user.getUserStatus() != 1){
            logger.warn("用户状态不正确,tenantCode={},userName={},userStatus={}",simpleLoginDto.getTenantCode(),simpleLoginDto.getUserName(),user.getUserStatus());
            return new ResultModel<>("-1","用户状态不正确");
        }
        SessionBean sessionBean = new SessionBean();
        sessionBean.setId(user.getId());
        sessionBean.setUsername(user.getUserName());
        sessionBean.setRealName(user.getRealName());
        sessionBean.setEmail(user.getEmail());
        sessionBean.setMobile(user.getMobile());
        sessionBean.setTenantCode(user.getTenantCode());
        // Role rows are filtered by the request's tenant code and the user id, with the third
        // criterion left null; only their role ids reach the session.
        List<UserRole> userRoles = userRoleDao.selectByExample(UserRole.exampleOf(simpleLoginDto.getTenantCode(),user.getId(),null));
        sessionBean.setRoles(userRoles.stream().map(UserRole::getRoleId).collect(Collectors.toList()));
        //权限查询
        List<String> authList=resourceDao.selectResourceCodeByUserId(user.getId());
        // Extended resource codes are added only when the user already has at least one direct
        // resource code; otherwise the list is stored in Redis exactly as the DAO returned it.
        if(authList!=null && authList.size() > 0 ){
            Map<String,Object> parameter = new HashMap<String,Object>(16);
            parameter.put("userId",user.getId());
            List<ResourceExtend> resourceExtends = resourceExtendDao.selectResourceExtendsByUserId(parameter);
            if(!resourceExtends.isEmpty()){
                for(ResourceExtend resourceExtend:resourceExtends){
                    // Appends to the list returned by the DAO, so that list must be mutable.
                    authList.add(resourceExtend.getResourceCode());
                }
            }
        }
        // Runs on every successful login before the success log; an exception from Redis is not
        // caught, so no session is returned in that case.
        redisUtil.set("bomp:user:auth:",String.valueOf(user.getId()), JSON.toJSONString(authList));
        logger.info("用户服务登录成功,tenantCode={},userName={}",simpleLoginDto.getTenantCode(),simpleLoginDto.getUserName());
        return new ResultModel<>(sessionBean);
    }
    
}
