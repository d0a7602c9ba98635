/*
 * Most public methods here first point DBContextHolder at the "default" data source, then call
 * MyBatis-style DAOs to read or write users, user-role links, user resources, user menus and
 * password history. Both createUser overloads and the single-argument removeUser republish the
 * tenant's full user list as JSON on a Redis channel through publishMessage. Paged lookups go
 * through three private helpers that start a PageHelper page, run the select and copy the total
 * into the caller's Page. The assignCopyRight methods chain modifyUser, saveUserRoleList and
 * assignUserResources so that a set of users ends up with another user's roles and resources.
 */
package com.wellebex.lightdb.tabase.base.service.impl;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.metadata.cons.ParamUtils;
import com.wellebex.lightdb.tabase.base.dto.ApiFunctionAuthDTO;
import com.wellebex.lightdb.tabase.base.dto.Page;
import com.wellebex.lightdb.tabase.base.dto.UserAnswerDTO;
import com.wellebex.lightdb.tabase.base.dto.UserQuestionDTO;
import com.wellebex.lightdb.tabase.base.mapper.ResourceDao;
import com.wellebex.lightdb.tabase.base.mapper.RoleDao;
import com.wellebex.lightdb.tabase.base.mapper.RoleTADao;
import com.wellebex.lightdb.tabase.base.mapper.SysParameterDao;
import com.wellebex.lightdb.tabase.base.mapper.UserDao;
import com.wellebex.lightdb.tabase.base.mapper.UserMenuDao;
import com.wellebex.lightdb.tabase.base.mapper.UserResourceDao;
import com.wellebex.lightdb.tabase.base.mapper.UserRoleDao;
import com.wellebex.lightdb.tabase.base.model.Resource;
import com.wellebex.lightdb.tabase.base.model.Role;
import com.wellebex.lightdb.tabase.base.model.SysParameter;
import com.wellebex.lightdb.tabase.base.model.Tenant;
import com.wellebex.lightdb.tabase.base.model.User;
import com.wellebex.lightdb.tabase.base.model.UserMenu;
import com.wellebex.lightdb.tabase.base.model.UserResource;
import com.wellebex.lightdb.tabase.base.model.UserRole;
import com.wellebex.lightdb.tabase.base.service.ParamApiFunctionService;
import com.wellebex.lightdb.tabase.base.service.SecretQuestionService;
import com.wellebex.lightdb.tabase.base.service.UserService;
import com.wellebex.lightdb.tabase.constant.BaseConstant;
import com.wellebex.lightdb.utils.PageUtil;
import com.wellebex.lightdb.utils.RedisUtil;
import com.wellebex.lightdb.utils.TaPasswordValidUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component with field-injected DAOs and services; setUserDao and
 * setUserRoleDao allow replacing the two core DAOs after construction.
 */
@Component
public class UserServiceImpl extends BaseServiceImpl implements UserService {

    @Autowired
    private UserDao userDao;
    @Autowired
    private UserRoleDao userRoleDao;
    @Autowired
    private RoleDao roleDao;

    @Autowired
    private ResourceDao resourceDao;

    @Autowired
    private SysParameterDao sysParameterDao;

    @Autowired
    private UserResourceDao userResourceDao;//用户授权功能数据访问对象

    @Autowired
    private UserMenuDao userMenuDao;//用户菜单数据访问对象

    @Autowired
    private RoleTADao roleTADao;

    /**
     * Used in two ways below: publishing tenant user lists on a channel, and looking up each user
     * id with the prefix "hsta:user:auth:" to mark users online or offline in paged results.
     */
    @Autowired
    private RedisUtil redisUtil;

    @Autowired
    private SecretQuestionService secretQuestionService;

    /**
     * Only the wrapped assignCopyRight overload uses this, to give target users the source user's
     * API function authorisations.
     */
    @Autowired
    private ParamApiFunctionService paramApiFunctionService;

    /**
     * Only the ResultModel-returning modifyUser logs through this; the other methods either let
     * exceptions propagate or swallow them.
     */
    Logger logger = LoggerFactory.getLogger(UserServiceImpl.class);

    public UserServiceImpl() {
    }

    /**
     * 根据uid获取用户信息
     *
     * @param tenantCode
     * @param username
     * @return
     */
    @Override
    public User loadUser(String tenantCode, String username) {
        // Set before the DAO call so the lookup runs against the "default" source rather than
        // whichever source DBContextHolder last held.
        DBContextHolder.setTargetDataSource("default");
        User user = User.example(tenantCode, username);
        // The example carries the tenant code and username; more than one matching row is rejected
        // with IllegalArgumentException, and no match yields null rather than an exception.
        List<User> results = userDao.selectByExample(user);
        if (results.size() > 1) {
            throw new IllegalArgumentException("Result is more than one!");
        }
        return results.size() == 1 ? results.get(0) : null;
    }

    /**
     * No uniqueness check is needed here; the result is whatever userDao.select returns for the
     * id.
     */
    @Override
    public User loadUser(Long userId) {
        DBContextHolder.setTargetDataSource("default");
        return userDao.select(userId);
    }

    /**
     * 根据uid获取用户信息
     *
     * @param map
     * @return
     */
    @Override
    public User loadUserMap(Map<String, Object> map) {
        DBContextHolder.setTargetDataSource("default");
        // Values are cast directly, so a non-String under "tenantCode" or "username" throws
        // ClassCastException, and an absent key passes null into the example.
        String tenantCode = (String) map.get("tenantCode");
        String username = (String) map.get("username");
        User user = User.example(tenantCode, username);
        List<User> results = userDao.selectByExample(user);
        if (results.size() > 1) {
            throw new IllegalArgumentException("Result is more than one!");
        }
        return results.size() == 1 ? results.get(0) : null;
    }

    /**
     * The returned id is read from the same User object after insert, so it is only set if the
     * insert fills the generated key back into that object; publishing comes after the insert so
     * the new user is in the broadcast list.
     */
    @Override
    public Long createUser(TaBaseParameter<User> param) {
        DBContextHolder.setTargetDataSource("default");
        User user = param.getData();
        userDao.insert(user);
        publishMessage(user.getTenantCode());
        return user.getId();
    }

    public Long createUser(User user) {
        DBContextHolder.setTargetDataSource("default");
        userDao.insert(user);
        // savedUser is the same object as user, so clearing the password here also clears it on
        // the caller's instance; the broadcast list below comes from a fresh query, not from this
        // object.
        User savedUser = user;
        savedUser.setUserPassword(null);
        publishMessage(user.getTenantCode());
        return user.getId();
    }


    /**
     * Queries every user of the tenant with an example holding only the tenant code, wraps the
     * list under the key "User", and sends the JSON text on channel "hs_ta_channel_Metadata".
     */
    private void publishMessage(String tenantCode) {
        List<com.wellebex.lightdb.tabase.base.model.User> userList = userDao.selectPageByExample(com.wellebex.lightdb.tabase.base.model.User.example(tenantCode));
        Map map = new HashMap();
        map.put("User", userList);
        redisUtil.convertAndSend("hs_ta_channel_Metadata", JSON.toJSONString(map));
    }

    //指定用户角色
    public void assignUserRole(UserRole userRole) {
        // Inserts exactly the given link; unlike the array overload, current assignments are not
        // consulted first.
        DBContextHolder.setTargetDataSource("default");
        userRoleDao.insert(userRole);
    }


    /**
     * Exceptions from the update are caught, logged and turned into a ResultModel with code "-1"
     * and ERROR; success returns code "0" with SUCCESS.
     */
    @Override
    public ResultModel<Boolean> modifyUser(User user) {
        DBContextHolder.setTargetDataSource("default");
        try {
            userDao.update(user);
        } catch (Exception e) {
            logger.error("更新当前登录用户信息异常!", e);
            return new ResultModel<>("-1", "更新当前登录用户信息异常!", ResultModel.ERROR);
        }
        return new ResultModel<>("0", "更新当前登录用户信息成功!", ResultModel.SUCCESS);
    }

    /**
     * Unlike the ResultModel overload, any failure from the update propagates to the caller; both
     * assignCopyRight methods use this overload.
     */
    @Override
    public void modifyUser(TaBaseParameter<User> param) {
        DBContextHolder.setTargetDataSource("default");
        User user = param.getData();
        userDao.update(user);
    }

    /**
     * The user row is updated first, then a history row is written from the same object's tenant
     * code, id, password and modify time, so the caller must set those fields before calling.
     */
    @Override
    public void modifyUserPassword(User user) {
        DBContextHolder.setTargetDataSource("default");
        userDao.update(user);
        Map hisMap = new HashMap();
        hisMap.put("tenantCode", user.getTenantCode());
        hisMap.put("userId", user.getId());
        hisMap.put("userPassword", user.getUserPassword());
        hisMap.put("passModifytime", user.getPassModifytime());
        userDao.insertPasswordHis(hisMap);
    }

    /**
     * Same update-then-history sequence as the plain overload, with the User taken out of the
     * parameter wrapper.
     */
    @Override
    public void modifyUserPassword(TaBaseParameter<User> param) {
        DBContextHolder.setTargetDataSource("default");
        User user = param.getData();
        userDao.update(user);
        Map hisMap = new HashMap();
        hisMap.put("tenantCode", user.getTenantCode());
        hisMap.put("userId", user.getId());
        hisMap.put("userPassword", user.getUserPassword());
        hisMap.put("passModifytime", user.getPassModifytime());
        userDao.insertPasswordHis(hisMap);
    }

    @Override
    public void updateThemeSkin(User user) {
        DBContextHolder.setTargetDataSource("default");
        userDao.updateThemeSkin(user);
    }


    /**
     * 根据租户编号查询该租户所有角色
     *
     * @param page
     * @param tenantCode
     * @return
     */
    public Page<Role> findRolesByTenantId(Page<Role> page, String tenantCode) {
        // The tenant is the only filter set on the example, so every role of that tenant is paged.
        return getRolePageData(page, Role.exampleOf(tenantCode, null, null));
    }

    /**
     * 根据租户编号、角色编号查询该角色所属的用户
     *
     * @param page
     * @param tenantCode
     * @param roleId
     * @return
     */

    public Page<UserRole> findUserRoleByTenantIdAndRoleId(Page<UserRole> page, String tenantCode, Long roleId) {
        // The user id is left null, so all user-role links for the role within the tenant are
        // paged.
        return getUserRolePageData(page, UserRole.exampleOf(tenantCode, null, roleId));
    }


    /**
     * 根据租户id，获取用户名
     *
     * @param page
     * @param tenantCode
     * @return
     */
    public Page<User> findUsersByTenantId(Page<User> page, String tenantCode) {
        // Goes through getUserPageData, so the results also get an online status and the
        // department rule applied.
        return getUserPageData(page, User.example(tenantCode, null));
    }

    /**
     * 移除UserRole
     *
     * @param userId
     */
    @Override
    public void removeUserRole(Long userId) {
        // Passes the user id straight to userRoleDao.delete, the same call removeUser uses for its
        // role cascade; nothing is republished.
        DBContextHolder.setTargetDataSource("default");
        userRoleDao.delete(userId);
    }


    /**
     * 移除用户
     *
     * @param userId
     */
    public void removeUser(Long userId) {
        // The user is read before deletion because its tenant code is needed afterwards to
        // republish the tenant's user list; unlike the two-argument overload, no dependent rows
        // are removed here.
        DBContextHolder.setTargetDataSource("default");
        User user = userDao.select(userId);
        userDao.delete(userId);
        publishMessage(user.getTenantCode());

    }


    /**
     * 移除用户
     *
     * @param userId
     * @param tenantCode
     */

    public void removeUser(Long userId, String tenantCode) {
        // Dependent records are removed before the user row: password history by user and tenant,
        // user resources by user id only, role links, and menus by tenant and user. This overload
        // publishes nothing to Redis.
        DBContextHolder.setTargetDataSource("default");
        Map map = new HashMap(16);
        map.put("userId", userId);
        map.put("tenantCode", tenantCode);
        userDao.deletePasswordHis(map);
        //级联删除授权功能记录
        UserResource userResource = new UserResource();
        userResource.setUserId(userId);
        userResourceDao.deleteByExample(userResource);

        //级联删除用户角色记录
        userRoleDao.delete(userId);

        //级联删除用户菜单
        UserMenu userMenu = new UserMenu();
        userMenu.setTenantCode(tenantCode);
        userMenu.setUserId(userId);
        userMenuDao.deleteByUserId(userMenu);

        //删除用户
        userDao.delete(userId);
    }

    @Override
    public void removeUser(TaBaseParameter<Long> userIdParam, TaBaseParameter<String> tenantCodeParam) {
        // Same cascade as removeUser(Long, String), with both values unwrapped from their
        // parameter objects first.
        DBContextHolder.setTargetDataSource("default");
        Long userId = userIdParam.getData();
        String tenantCode = tenantCodeParam.getData();
        Map map = new HashMap(16);
        map.put("userId", userId);
        map.put("tenantCode", tenantCode);
        userDao.deletePasswordHis(map);
        //级联删除授权功能记录
        UserResource userResource = new UserResource();
        userResource.setUserId(userId);
        userResourceDao.deleteByExample(userResource);

        //级联删除用户角色记录
        userRoleDao.delete(userId);

        //级联删除用户菜单
        UserMenu userMenu = new UserMenu();
        userMenu.setTenantCode(tenantCode);
        userMenu.setUserId(userId);
        userMenuDao.deleteByUserId(userMenu);

        //删除用户
        userDao.delete(userId);
    }


    /**
     * 根据租户编号、用户编号查询指定用户的角色
     *
     * @param tenantCode
     * @param userId
     * @return
     */
    @Override
    public List<UserRole> findUserRolesByTenantIdAndUserId(String tenantCode, Long userId) {
        DBContextHolder.setTargetDataSource("default");
        // The role id is null in the example, so every role link the user holds within the tenant
        // is returned, unpaged.
        return userRoleDao.selectByExample(UserRole.exampleOf(tenantCode, userId, null));
    }


    @Override
    public List<UserRole> findUserRolesByTenantIdAndUserIdMap(Map<String, Object> map) {
        DBContextHolder.setTargetDataSource("default");
        String tenantCode = (String) map.get("tenantCode");
        // The cast requires a Long under "userId"; an Integer value would throw
        // ClassCastException.
        Long userId = (Long) map.get("userId");
        return userRoleDao.selectByExample(UserRole.exampleOf(tenantCode, userId, null));
    }

    /**
     * 根据租户编号、角色编号查询所有指定角色的用户
     *
     * @param tenantCode
     * @param roleId
     * @return
     */
    public List<UserRole> findUserRolesByTenantIdAndRoleId(String tenantCode, Long roleId) {
        DBContextHolder.setTargetDataSource("default");
        // Returns link rows only; findUsersByTenantIdAndRoleId is the variant that yields User
        // objects.
        return userRoleDao.selectByExample(UserRole.exampleOf(tenantCode, null, roleId));
    }

    /**
     * 根据租户编号、角色编号查询所有指定角色的用户，并取出其信息
     *
     * @param tenantCode
     * @param roleId
     * @return
     */

    public List<User> findUsersByTenantIdAndRoleId(String tenantCode, Long roleId) {
        DBContextHolder.setTargetDataSource("default");
        // The associate-user select returns links carrying user data, which UserRole.toUsers turns
        // into a User list; assignUserRole uses this to learn who already holds the role.
        List<UserRole> userRoles = userRoleDao.selectByExampleAssociateUser(UserRole.exampleOf(tenantCode, null, roleId));
        return UserRole.toUsers(userRoles);
    }

    /**
     * 获取所有用户信息
     *
     * @param tenantCode
     * @return
     */
    @Override
    public List<User> findUsersByTenantId(String tenantCode) {
        DBContextHolder.setTargetDataSource("default");
        // Unpaged counterpart of findUsersByTenantId(Page, String), with no online status or
        // department handling.
        return userDao.selectByExample(User.example(tenantCode, null));
    }

    /**
     * 获取所有用户数据字典信息
     *
     * @param param
     */
    public ResultModel<List<DictEntry>> selectDictUserByTenantCode(TaBaseParameter param) {
        // Each user becomes a DictEntry keyed by the id as text and labelled with the real name,
        // so id 42 gives key "42"; a tenant with no users yields an empty list inside the
        // ResultModel. The data source is set by findUsersByTenantId.
        List<DictEntry> list = new ArrayList<>();
        List<User> userList = findUsersByTenantId(param.getTenantCode());
        for (User user : userList) {
            list.add(new DictEntry(String.valueOf(user.getId()), user.getRealName()));
        }
        ResultModel<List<DictEntry>> resultModel = new ResultModel<>();
        resultModel.setData(list);
        return resultModel;
    }

    /**
     * 根据租户编号、userIds分配角色
     *
     * @param tenantCode
     * @param userIds
     * @param roleId
     */

    public void assignUserRole(String tenantCode, Long[] userIds, Long roleId) {
        // A null array is treated as empty, which makes the method remove the role from every
        // current holder in the tenant.
        if (userIds == null) {
            userIds = new Long[0];
        }
        DBContextHolder.setTargetDataSource("default");

        // Synchronises the role's holders with userIds: ids not yet assigned are inserted,
        // assigned ids absent from the array are deleted, others are untouched. Example: holders
        // {1, 2} and userIds [2, 3] insert 3, delete 1 and keep 2.
        List<User> assignedUsers = findUsersByTenantIdAndRoleId(tenantCode, roleId);
        Map<Long, User> assignedUserMap = User.toMap(assignedUsers);

        int order = 0;
        for (Long userId : userIds) {
            // Membership is checked against the map built before the loop, so an unassigned id
            // listed twice in userIds gets two insert calls.
            if (!assignedUserMap.containsKey(userId)) {
                UserRole userRole = UserRole.exampleOf(tenantCode, userId, roleId);
                userRoleDao.insert(userRole);
            }
        }
        //将以前的参与者删除
        Set<Long> newAssignedUserIdSet = new HashSet<Long>(Arrays.asList(userIds));
        for (Long assignedUserId : assignedUserMap.keySet()) {
            if (!newAssignedUserIdSet.contains(assignedUserId)) {
                // An exception from one delete is caught and ignored, so the remaining stale
                // holders are still processed and the caller sees no error.
                try {
                    userRoleDao.deleteByExample(UserRole.exampleOf(tenantCode, assignedUserId, roleId));
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * 根据租户编号、userId取消角色分配
     *
     * @param tenantCode
     * @param roleId
     * @param userId
     */

    public void unassignUserRole(String tenantCode, Long userId, Long roleId) {
        // Any exception, including one from the data-source switch, is swallowed, so the caller
        // cannot tell whether a link was removed.
        try {
            DBContextHolder.setTargetDataSource("default");
            userRoleDao.deleteByExample(UserRole.exampleOf(tenantCode, userId, roleId));
        } catch (Exception e) {

        }
    }

    public void setUserDao(UserDao userDao) {
        this.userDao = userDao;
    }

    public void setUserRoleDao(UserRoleDao userRoleDao) {
        this.userRoleDao = userRoleDao;
    }

    public void removeUserRoleByUserId(long userId) {
        DBContextHolder.setTargetDataSource("default");
        // Builds an example with only the user id set, whereas removeUserRole passes the id
        // directly to delete.
        UserRole userRole = new UserRole();
        userRole.setUserId(userId);
        userRoleDao.deleteByExample(userRole);
    }

    @Override
    public List<Map<String, String>> getUserLists() {
        DBContextHolder.setTargetDataSource("default");
        return userRoleDao.selectUserNameList();
    }

    @Override
    public Page<User> findUsersByTenantIdAndKeyword(Page<User> page, String tenantCode, String searchKeyword) {
        User user = User.example(tenantCode);
        // A null, empty or whitespace-only keyword leaves the search unfiltered; otherwise the
        // keyword is stored untrimmed, so " ab " stays " ab ". getUserPageData may also reuse it
        // as the department filter.
        if (searchKeyword != null && !"".equals(searchKeyword.trim())) {
            user.setSearchKeyword(searchKeyword);
        }
        return getUserPageData(page, user);
    }

    /**
     * 保存用户角色信息
     *
     * @param tenantCode 租户ID
     * @param userId     用户ID
     * @param roleId     角色ID
     * @param action     保存类型
     */

    public void saveUserRole(String tenantCode, Long userId, Long roleId, String action) {
        DBContextHolder.setTargetDataSource("default");
        UserRole userRole = UserRole.exampleOf(tenantCode, userId, roleId);


        // Only the exact string "edit" first removes the user's existing links in the tenant,
        // leaving this role as the only one; any other action value just adds the new link.
        if ("edit".equals(action)) {
            userRoleDao.selectByExample(UserRole.exampleOf(tenantCode, userId, null));
            userRoleDao.deleteByExample(UserRole.exampleOf(tenantCode, userId, null));
        }
        userRoleDao.insert(userRole);
    }

    public void updateLoginFailure(User user) {
        DBContextHolder.setTargetDataSource("default");
        userDao.updateLoginFailure(user);
    }


    /**
     * 判断是否需要修改密码
     *
     * @param user
     * @return
     */
    @Override
    public Map getCheckNeedChangePass(User user, Tenant tenant) {
        // Reads three tenant parameters, pass_exp_days, pass_warn_days and pass_modify_warn, each
        // the same way: more than one matching row throws IllegalArgumentException, a missing row
        // or blank value becomes 0, and a non-numeric value throws NumberFormatException from
        // parseInt. Example: "90" for pass_exp_days and no pass_warn_days row give passwordLimit
        // 90 and remindDay 0.
        DBContextHolder.setTargetDataSource("default");
        //获取密码过期时间
        SysParameter sysParameter = SysParameter.exampleOf(tenant.getTenantCode(), "pass_exp_days");
        SysParameter passwordLimitSysParameter = null;
        List<SysParameter> results = sysParameterDao.selectByExample(sysParameter);
        if (results.size() > 1) {
            throw new IllegalArgumentException("Result is more than one!");
        }
        passwordLimitSysParameter = results.size() == 1 ? results.get(0) : null;

        Integer passwordLimit = 0;
        if (passwordLimitSysParameter != null && StringUtils.isNotBlank(passwordLimitSysParameter.getParamValue())) {
            passwordLimit = Integer.parseInt(passwordLimitSysParameter.getParamValue());
        }

        //获取密码余量提醒天数
        sysParameter = SysParameter.exampleOf(tenant.getTenantCode(), "pass_warn_days");
        SysParameter remindDaySysParameter = null;
        results = sysParameterDao.selectByExample(sysParameter);
        if (results.size() > 1) {
            throw new IllegalArgumentException("Result is more than one!");
        }
        remindDaySysParameter = results.size() == 1 ? results.get(0) : null;

        Integer remindDay = 0;
        if (remindDaySysParameter != null && StringUtils.isNotBlank(remindDaySysParameter.getParamValue())) {
            remindDay = Integer.parseInt(remindDaySysParameter.getParamValue());
        }

        //获取是否提醒用户修改密码
        sysParameter = SysParameter.exampleOf(tenant.getTenantCode(), "pass_modify_warn");
        SysParameter passModifyWarn = null;
        results = sysParameterDao.selectByExample(sysParameter);
        if (results.size() > 1) {
            throw new IllegalArgumentException("Result is more than one!");
        }
        passModifyWarn = results.size() == 1 ? results.get(0) : null;

        Integer passModifyWarnFlg = 0;
        if (passModifyWarn != null && StringUtils.isNotBlank(passModifyWarn.getParamValue())) {
            passModifyWarnFlg = Integer.parseInt(passModifyWarn.getParamValue());
        }

        // The decision itself is left to TaPasswordValidUtil, given the user's first-login flag
        // and last password change time along with the three values read above.
        return TaPasswordValidUtil.getCheckNeedChangePass(user.getFirstLoginFlag(), user.getPassModifytime(), passwordLimit, remindDay, passModifyWarnFlg);
    }

    @Override
    public Long findPasswordHisByUserCount(Map map) {
        DBContextHolder.setTargetDataSource("default");
        return userDao.selectPasswordHisByUserCount(map);
    }

    /**
     * 保存用户角色信息
     *
     * @param tenantCode 租户ID
     * @param userId     用户ID
     * @param action     保存类型
     */
    @Override
    public void saveUserRoleList(String tenantCode, Long userId, List<Long> roleidList, String action) {
        // With action "edit", all of the user's links in the tenant are deleted first, and the new
        // links are then sent in one batch under the key "parameters". Example: roles [3, 4] with
        // "edit" give one delete and a single batch insert of two rows; an empty list with "edit"
        // leaves the user with no roles.
        DBContextHolder.setTargetDataSource("default");
        Map items = new HashMap(16);
        List<UserRole> userRoleList = new ArrayList<UserRole>();
        if ("edit".equals(action)) {
            userRoleDao.selectByExample(UserRole.exampleOf(tenantCode, userId, null));
            userRoleDao.deleteByExample(UserRole.exampleOf(tenantCode, userId, null));
        }
        for (Long roleId : roleidList) {
            UserRole userRole = UserRole.exampleOf(tenantCode, userId, roleId);
            userRoleList.add(userRole);
        }
        items.put("parameters", userRoleList);
        // The batch insert is skipped for an empty list, so the DAO never receives an empty
        // "parameters" collection.
        if (CollectionUtils.isNotEmpty(userRoleList)) {
            userRoleDao.insertBatchByExample(items);
        }
    }

    @Override
    public String findPwdByUserId(Long id) {
        DBContextHolder.setTargetDataSource("default");
        return userDao.selectPwdByUserId(id);
    }

    @Override
    public List<String> selectTAByRoleList(Map parameter) {
        DBContextHolder.setTargetDataSource("default");
        return roleTADao.selectTAByRoleList(parameter);
    }

    /**
     * 指定用户操作权限
     *
     * @param user
     * @param resources：资源列表
     */
    public void assignUserResources(User user, List<Resource> resources) {
        // A null list is treated as empty, so the call then only deletes and clears all of the
        // user's resources.
        if (resources == null) {
            resources = new ArrayList<Resource>();
        }
        DBContextHolder.setTargetDataSource("default");
        List<UserResource> userResources = UserResource.toUserResourceList(user, resources);
        //先删除，再插入
        UserResource userResource = new UserResource();
        userResource.setUserId(user.getId());
        // All existing resource rows for the user id are deleted before the batch create, so the
        // given list becomes the user's complete set rather than an addition.
        userResourceDao.deleteByExample(userResource);
        if (userResources.size() > 0) {
            userResourceDao.batchCreate(userResources);
        }

    }

    /**
     * Same delete-then-insert replacement as assignUserResources, but the rows are built from maps
     * through UserResource.toUserTaResourceList.
     */
    public void assignUserTaResources(User user, List<Map> resources) {
        if (resources == null) {
            resources = new ArrayList<Map>();
        }
        DBContextHolder.setTargetDataSource("default");
        List<UserResource> userResources = UserResource.toUserTaResourceList(user, resources);
        //先删除，再插入
        UserResource userResource = new UserResource();
        userResource.setUserId(user.getId());
        userResourceDao.deleteByExample(userResource);
        if (userResources.size() > 0) {
            userResourceDao.batchCreate(userResources);
        }

    }

    /**
     * 获取用户授权的功能
     *
     * @param user
     * @return resources：资源列表
     */
    @Override
    public List<UserResource> findUserResources(User user) {
        DBContextHolder.setTargetDataSource("default");
        // The example is built from the user with a null second argument; both assignCopyRight
        // methods turn the result back into Resource objects.
        return userResourceDao.selectByExample(new UserResource(user, null));

    }


    /**
     * 为选中用户权限赋权
     *
     * @param
     */
    public void assignCopyRight(List<User> srcUsers, User targetUser) {
        //取得该用户的角色
        List<UserRole> userRoles = this.findUserRolesByTenantIdAndUserId(targetUser.getTenantCode(), targetUser.getId());
        // Copies targetUser's roles and resources onto each user in srcUsers. Both are read once
        // before the loop. Each srcUser then takes targetUser's apiFlag through modifyUser, has
        // its roles replaced via saveUserRoleList with "edit", and has its resources replaced via
        // assignUserResources. Example: a targetUser holding roles [5, 7] leaves every srcUser
        // with exactly [5, 7].
        List<Long> roleIds = UserRole.toRoleIds(userRoles);
        //取得该用户的资源
        List<Resource> resourceList = UserResource.toResourceList(this.findUserResources(targetUser));

        Iterator<User> srcItr = srcUsers.iterator();
        while (srcItr.hasNext()) {
            User srcUser = srcItr.next();

            srcUser.setApiFlag(targetUser.getApiFlag());
            TaBaseParameter<User> param = new TaBaseParameter<>(srcUser);
            this.modifyUser(param);
            this.saveUserRoleList(srcUser.getTenantCode(), srcUser.getId(), roleIds, "edit");
            this.assignUserResources(srcUser, resourceList);
        }

    }

    @Override
    public void assignCopyRight(TaBaseParameter<List<User>> paramTo, TaBaseParameter<User> paramFrom) {
        // Here the direction is from paramFrom's user to each user in paramTo; the source's roles
        // and resources are collected once into fresh lists, which stay empty when the source has
        // none.
        List<User> targetUsers = paramTo.getData();
        User srcUser = paramFrom.getData();
        List<Long> targetUserRoleIds = new ArrayList<>();
        List<Resource> resourceList = new ArrayList<>();

        Integer apiFlag = null;
        apiFlag = srcUser.getApiFlag();

        //取得授权源用户的角色
        List<UserRole> srcUserRoles = this.findUserRolesByTenantIdAndUserId(srcUser.getTenantCode(), srcUser.getId());
        List<Long> srcUserRoleIds = UserRole.toRoleIds(srcUserRoles);
        if (CollectionUtils.isNotEmpty(srcUserRoleIds)) {
            targetUserRoleIds.addAll(srcUserRoleIds);
        }
        //取得授权源用户的资源
        List<Resource> srcResourceList = UserResource.toResourceList(this.findUserResources(srcUser));
        if (CollectionUtils.isNotEmpty(srcResourceList)) {
            resourceList.addAll(srcResourceList);
        }
        //赋授权
        if(apiFlag != null && CollectionUtils.isNotEmpty(targetUsers)){
            // The apiFlag is copied only when the source's flag is non-null; the role and resource
            // copying below runs regardless.
            for (User targetUser : targetUsers) {
                targetUser.setApiFlag(apiFlag);
                TaBaseParameter<User> param = new TaBaseParameter<>(targetUser);
                this.modifyUser(param);
            }
        }
        //赋角色
        if(CollectionUtils.isNotEmpty(targetUsers)){
            for (User targetUser : targetUsers) {
                // With "edit", each target's roles are replaced by the source's, so a source
                // without roles leaves targets with none; resources are replaced the same way.
                this.saveUserRoleList(targetUser.getTenantCode(), targetUser.getId(), targetUserRoleIds, "edit");
                this.assignUserResources(targetUser, resourceList);
            }
        }
        //复制api权限
        if(CollectionUtils.isNotEmpty(targetUsers)){
            List<Long> authIds = new ArrayList<>();
            // The source's API authorisation ids are fetched once, and the same list is set on a
            // new DTO for every target before updateFunctionAuth.
            authIds = userDao.findUserApiListByUserId(srcUser.getId());
            for (User targetUser : targetUsers) {
                TaBaseParameter<ApiFunctionAuthDTO> apiParam = new TaBaseParameter<>();
                ApiFunctionAuthDTO authDto = new ApiFunctionAuthDTO();
                authDto.setAuthIds(authIds);
                authDto.setUserId(targetUser.getId());
                apiParam.setData(authDto);
                paramApiFunctionService.updateFunctionAuth(apiParam);
            }
        }
    }

    /**
     * 验证用户登录信息
     *
     * @param tenantCode
     * @param username
     * @param password
     * @return
     */
    @Override
    public User validAuthUser(String tenantCode, String username, String password) {
        DBContextHolder.setTargetDataSource("default");
        // Tenant, username and password all go into the example, so the password value filters the
        // query alongside the other two; more than one match throws, and none returns null.
        User user = User.example(tenantCode, username, password);
        List<User> results = userDao.selectByExample(user);
        if (results.size() > 1) {
            throw new IllegalArgumentException("Result is more than one!");
        }
        return results.size() == 1 ? results.get(0) : null;

    }


    private Page<Role> getRolePageData(Page<Role> page, Role role) {
        DBContextHolder.setTargetDataSource("default");
        // PageHelper applies the page limit to the next query issued after startPage, so the
        // select follows directly; PageInfo then takes the total from the returned list, and that
        // total is copied into the caller's Page.
        PageHelper.startPage(page.getPageNo(), page.getPageSize(), page.isAutoCount());
        List<Role> results = roleDao.selectPageByExample(role);
        PageInfo<Role> pageInfo = new PageInfo<>(results);
        page.setTotalCount(pageInfo.getTotal());
        page.setResults(results);
        return page;
    }

    private Page<User> getUserPageData(Page<User> page, User user) {
        DBContextHolder.setTargetDataSource("default");
        // The requested size goes through PageUtil.getPageSize with BaseConstant.DEFAULT_PAGE_SIZE
        // before paging, unlike the role and user-role helpers, which pass page.getPageSize()
        // straight through.
        int maxPageSize = PageUtil.getPageSize(page.getPageSize(), BaseConstant.DEFAULT_PAGE_SIZE);
        PageHelper.startPage(page.getPageNo(), maxPageSize, page.isAutoCount());
        //判断部门参数
        if (StringUtils.equals("0", ParamUtils.getParamValue(user.getTenantCode(), "isShowUserDepartment", "0"))) {
            user.setUserDepartment(null);
        } else {
            //将条件赋值给部门重用
            user.setUserDepartment(user.getSearchKeyword());
        }
        List<User> results = userDao.selectPageByExample(user);
        for (User u : results) {
            // One Redis lookup per row on the page: a non-null value for the user id under
            // "hsta:user:auth:" marks the user "在线" (online), otherwise "离线" (offline).
            if(redisUtil.get("hsta:user:auth:",u.getId().toString()) != null){
                u.setOnlineStatus("在线");
            }else{
                u.setOnlineStatus("离线");
            }
        }
        PageInfo<User> pageInfo = new PageInfo<>(results);
        page.setTotalCount(pageInfo.getTotal());
        page.setResults(results);
        return page;
    }


    private Page<UserRole> getUserRolePageData(Page<UserRole> page, UserRole userRole) {
        // Same pattern as getRolePageData, applied to user-role links, with no size adjustment.
        DBContextHolder.setTargetDataSource("default");
        PageHelper.startPage(page.getPageNo(), page.getPageSize(), page.isAutoCount());
        List<UserRole> results = userRoleDao.selectPageByExample(userRole);
        PageInfo<UserRole> pageInfo = new PageInfo<>(results);
        page.setTotalCount(pageInfo.getTotal());
        page.setResults(results);
        return page;
    }


    @Override
    public List<Map> selectOperationUser(Map parameter) {
        DBContextHolder.setTargetDataSource("default");
        return userDao.selectOperationUser(parameter);
    }

    @Override
    public List<String> selectResourceCodeByUserId(Long userId) {
        DBContextHolder.setTargetDataSource("default");
        return resourceDao.selectTaResourceCodeByUserId(userId);
    }

    @Override
    public Map checkBindQuestion(User user, Tenant tanant) {
        // The user's questions are requested with answers shown. Any non-null data means questions
        // exist, and the map then holds result 0 and an empty msg; otherwise it holds result 1 and
        // a prompt asking the user to set security questions.
        DBContextHolder.setTargetDataSource("default");
        TaBaseParameter<UserAnswerDTO> param = new TaBaseParameter<>();
        UserAnswerDTO userAnswer = new UserAnswerDTO();
        userAnswer.setUserId(user.getId());
        userAnswer.setShowAnswer(true);
        param.setData(userAnswer);
        ResultModel<UserQuestionDTO> uqResult = secretQuestionService.selectUserQuestions(param);
        Map map = new HashMap();
        if (uqResult != null && uqResult.getData() != null) {
            map.put("result", 0);
            map.put("msg", "");
        } else {
            map.put("result", 1);
            map.put("msg", "请设置密保!");
        }
        return map;
    }

    @Override
    public User findUserByExternalUsername(String externalUsername) {
        DBContextHolder.setTargetDataSource("default");
        // Returns whatever the DAO resolves for the external username; unlike loadUser, no
        // uniqueness check is done here.
        return userDao.selectByExternalUsername(externalUsername);
    }

    @Override
    public long loadSystemId() {
        DBContextHolder.setTargetDataSource("default");
        return userDao.selectUserIdBySystem();
    }

}
