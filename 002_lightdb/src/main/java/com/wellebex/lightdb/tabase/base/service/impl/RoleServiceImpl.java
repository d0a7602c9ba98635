/*
 * Manages roles, their resource grants and the form fields hidden per role, with storage handled
 * by mapper DAOs and the "default" data source selected before most queries. Creating, modifying
 * and removing a role each end by reloading all roles of the tenant and publishing them as JSON on
 * a Redis channel. The two grant-sync methods compare a requested set of resource ids with the
 * rows already stored for the role, inserting missing rows and deleting extras. The hidden-field
 * methods combine the menu service's configurable fields with a comma-separated list stored on a
 * role-resource row.
 */
package com.wellebex.lightdb.tabase.base.service.impl;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.tabase.base.dto.Page;
import com.wellebex.lightdb.tabase.base.mapper.DepartmentInfoDao;
import com.wellebex.lightdb.tabase.base.mapper.ResourceDao;
import com.wellebex.lightdb.tabase.base.mapper.RoleDao;
import com.wellebex.lightdb.tabase.base.mapper.RoleDepartmentDao;
import com.wellebex.lightdb.tabase.base.mapper.RoleResourceDao;
import com.wellebex.lightdb.tabase.base.mapper.UserRoleDao;
import com.wellebex.lightdb.tabase.base.model.Role;
import com.wellebex.lightdb.tabase.base.model.RoleResource;
import com.wellebex.lightdb.tabase.base.model.UserRole;
import com.wellebex.lightdb.tabase.base.service.MenuService;
import com.wellebex.lightdb.tabase.base.service.RoleService;
import com.wellebex.lightdb.tabase.constant.BaseConstant;
import com.wellebex.lightdb.utils.PageUtil;
import com.wellebex.lightdb.utils.RedisUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RoleServiceImpl extends BaseServiceImpl implements RoleService {
    private static Logger logger = LoggerFactory.getLogger(RoleServiceImpl.class);
    private RoleDao roleDao;
    private ResourceDao resourceDao;
    @Autowired
    private UserRoleDao userRoleDao;
    private RoleResourceDao roleResourceDao;
    @Autowired
    private DepartmentInfoDao departmentInfoDao;
    @Autowired
    private RoleDepartmentDao roleDepartmentDao;
    @Autowired
    private RedisUtil redisUtil;
    @Autowired
    private MenuService menuService;

    @Override
    public Role createRole(TaBaseParameter<Role> param) {
        // Selects the data source by name before the DAO call; the same call opens most methods
        // here.
        DBContextHolder.setTargetDataSource("default");
        Role t = param.getData();
        // The insert runs before publishing, so the reloaded role list below already includes the
        // new role.
        this.roleDao.insert(t);
        this.publishMessage(t.getTenantCode());
        return t;
    }

    @Override
    public List<Role> selectPageByExample(Role role) {
        DBContextHolder.setTargetDataSource("default");
        return this.roleDao.selectPageByExample(role);
    }

    /**
     * Reloads every role of the tenant and sends them as a JSON object with the single key "Role"
     * on the hs_ta_channel_Metadata channel, so each change republishes the tenant's full role
     * list rather than a delta.
     */
    private void publishMessage(String tenantCode) {
        Map param = new HashMap();
        param.put("tenantCode", tenantCode);
        List<Role> roleList = this.roleDao.selectRoleByTenantId(param);
        Map map = new HashMap();
        map.put("Role", roleList);
        this.redisUtil.convertAndSend("hs_ta_channel_Metadata", JSON.toJSONString(map),
                new String[0]);
    }

    public void assignRoleResource(RoleResource roleResource) {
        DBContextHolder.setTargetDataSource("default");
        this.roleResourceDao.insert(roleResource);
    }

    /**
     * Synchronises grants per taCode: each map in resourceList carries a "taCode" and a
     * "resourceList" of ids, missing rows are inserted, and rows of that taCode not in the new
     * list are deleted. TA codes with no entry keep their rows, and a null or empty resourceList
     * changes nothing. It does not call setTargetDataSource itself.
     */
    public void assignRoleTaResources(TaBaseParameter<Role> param, List<Map> resourceList) {
        Role role = param.getData();
        // The stored grants are read once, before any insert, so rows added in this call are never
        // candidates for deletion.
        List<RoleResource> tenantRoleResources =
                this.roleResourceDao.selectByRoles(Arrays.asList(new Role[] {role}));
        if (resourceList != null && resourceList.size() > 0)
            for (Map map : resourceList) {
                String taCode = (String) map.get("taCode");
                List resourceIds = (List) map.get("resourceList");
                Set newTenantResourceIds = new HashSet();
                if ((resourceIds != null) && (resourceIds.size() > 0)) {
                    for (Object obj : resourceIds) {
                        // Ids may arrive as numbers or strings; going through String.valueOf turns
                        // both 5 and "5" into 5L, so they match the Long ids of stored rows.
                        Long resourceId = Long.valueOf(String.valueOf(obj));
                        newTenantResourceIds.add(resourceId);
                        RoleResource roleResource =
                                RoleResource.exampleOf(role.getTenantCode(), role.getId(), resourceId, taCode);
                        // Looks up a row for tenant, role, resource and taCode: more than one
                        // match throws IllegalArgumentException, none leads to an insert, and one
                        // means the grant already exists.
                        List results = this.roleResourceDao.selectByExample(roleResource);
                        if (results.size() > 1) {
                            throw new IllegalArgumentException("Result is more than one!");
                        }
                        roleResource = results.size() == 1 ? (RoleResource) results.get(0) : null;
                        if (roleResource == null) {
                            RoleResource tenantRoleResource = new RoleResource();
                            tenantRoleResource.setTenantCode(role.getTenantCode());
                            tenantRoleResource.setRoleId(role.getId());
                            tenantRoleResource.setResourceId(resourceId);
                            tenantRoleResource.setTaCode(taCode);
                            this.roleResourceDao.insert(tenantRoleResource);
                        }
                    }
                }
                // Rows are deleted only when their taCode matches ignoring case and their resource
                // id is absent from this entry; e.g. stored {1,2,3} for "A" and a new list [2,4]
                // inserts 4 and deletes 1 and 3, while an empty list deletes every row of that
                // taCode.
                for (RoleResource tenantRoleResource : tenantRoleResources)
                    if ((StringUtils.equalsIgnoreCase(tenantRoleResource.getTaCode(), taCode))
                            && (!newTenantResourceIds.contains(tenantRoleResource.getResourceId()))) {
                        // A failing delete is ignored and the loop moves on to the next row.
                        try {
                            this.roleResourceDao.delete(tenantRoleResource.getId());
                        } catch (Exception e) {
                        }
                    }
            }
    }

    /**
     * Same insert-then-delete comparison as assignRoleTaResources but without taCode, so the
     * role's grants end up matching resourceIds. A null array is treated as empty, which deletes
     * every stored grant of the role.
     */
    public void assignRoleResources(TaBaseParameter<Role> param, Long[] resourceIds) {
        Role role = param.getData();
        if (resourceIds == null) {
            resourceIds = new Long[0];
        }
        DBContextHolder.setTargetDataSource("default");
        List<RoleResource> tenantRoleResources =
                this.roleResourceDao.selectByRoles(Arrays.asList(new Role[] {role}));
        int order = 0;
        for (Long resourceId : resourceIds) {
            RoleResource roleResource = RoleResource.exampleOf(role.getTenantCode(), role.getId(), resourceId);
            List results = this.roleResourceDao.selectByExample(roleResource);
            if (results.size() > 1) {
                throw new IllegalArgumentException("Result is more than one!");
            }
            roleResource = results.size() == 1 ? (RoleResource) results.get(0) : null;
            if (roleResource == null) {
                RoleResource tenantRoleResource = new RoleResource();
                tenantRoleResource.setTenantCode(role.getTenantCode());
                tenantRoleResource.setRoleId(role.getId());
                tenantRoleResource.setResourceId(resourceId);
                this.roleResourceDao.insert(tenantRoleResource);
            }
        }
        // Built from the requested ids; e.g. stored {1,2} with new [2,3] has inserted 3 above and
        // deletes 1 here.
        Set<Long> newTenantResourceIds = new HashSet<>(Arrays.asList(resourceIds));
        for (RoleResource tenantRoleResource : tenantRoleResources)
            if (!newTenantResourceIds.contains(tenantRoleResource.getResourceId())) {
                try {
                    this.roleResourceDao.delete(tenantRoleResource.getId());
                } catch (Exception e) {
                }
            }
    }

    @Override
    public List<RoleResource> findRoleResourceByRoles(List<Role> roles) {
        DBContextHolder.setTargetDataSource("default");
        return this.roleResourceDao.selectByRoles(roles);
    }

    /**
     * The Role carries only its id, so selectByRoles filters on that id alone.
     */
    public List<RoleResource> findRoleResourceByRoleId(Long roleId) {
        Role role = new Role();
        role.setId(roleId);
        DBContextHolder.setTargetDataSource("default");
        return this.roleResourceDao.selectByRoles(Arrays.asList(new Role[] {role}));
    }

    @Override
    public void removeUserRole(TaBaseParameter<Long> param) {
        Long roleId = param.getData();
        UserRole userRole = new UserRole();
        userRole.setRoleId(roleId);
        DBContextHolder.setTargetDataSource("default");
        this.userRoleDao.deleteByExample(userRole);
    }

    @Override
    public void removeRoleResource(TaBaseParameter<Long> param) {
        Long roleId = param.getData();
        RoleResource roleResource = new RoleResource();
        roleResource.setRoleId(roleId);
        DBContextHolder.setTargetDataSource("default");
        this.roleResourceDao.deleteByExample(roleResource);
    }

    @Override
    public void removeRole(TaBaseParameter<Long> param) {
        DBContextHolder.setTargetDataSource("default");
        Long id = param.getData();
        // The role is loaded before deletion because its tenant code is still needed for
        // publishMessage afterwards.
        Role obj = this.roleDao.select(id);
        this.roleDao.delete(id);
        this.publishMessage(obj.getTenantCode());
    }

    @Override
    public Role loadRole(Long roleId) {
        DBContextHolder.setTargetDataSource("default");
        return this.roleDao.select(roleId);
    }

    @Override
    public void modifyRole(TaBaseParameter<Role> param) {
        DBContextHolder.setTargetDataSource("default");
        Role t = param.getData();
        this.roleDao.update(t);
        this.publishMessage(t.getTenantCode());
    }

    @Override
    public Page<Role> findRoles(Page<Role> page, Role role) {
        DBContextHolder.setTargetDataSource("default");
        Map<String, Object> map = new HashMap<>();
        map.put("tenantCode", role.getTenantCode());
        map.put("currentUserId", role.getCurrentUserId());
        // If the current user holds any system role in the tenant, the example role is flagged so
        // the paged query can use it; otherwise the flag keeps whatever value it came with.
        List<Role> systemRoleList = roleDao.selectBySystemRoleIdByUser(map);
        if (CollectionUtils.isNotEmpty(systemRoleList)) {
            role.setSystemRoleFlag(true);
        }
        return getPageData(page, role);
    }

    @Override
    public List<Role> selectRoleByTenantId(String tenantCode) {
        DBContextHolder.setTargetDataSource("default");
        Map<String, Object> parameter = new HashMap<>(16);
        parameter.put("tenantCode", tenantCode);
        return this.roleDao.selectRoleByTenantId(parameter);
    }

    /**
     * Each role of the parameter's tenant becomes a dictionary entry keyed by its id as a string
     * and labelled with its name.
     */
    public ResultModel<List<DictEntry>> selectDictRoleByTenantCode(TaBaseParameter param) {
        List<DictEntry> list = new ArrayList<>();
        List<Role> roleList = selectRoleByTenantId(param.getTenantCode());
        for (Role role : roleList) {
            // id / roleName
            list.add(new DictEntry(String.valueOf(role.getId()), role.getRoleName()));
        }
        ResultModel<List<DictEntry>> resultModel = new ResultModel<List<DictEntry>>();
        resultModel.setData(list);
        return resultModel;
    }

    @Autowired
    public void setRoleDao(RoleDao roleDao) {
        this.roleDao = roleDao;
    }

    @Autowired
    public void setResourceDao(ResourceDao resourceDao) {
        this.resourceDao = resourceDao;
    }

    @Autowired
    public void setRoleResourceDao(RoleResourceDao roleResourceDao) {
        this.roleResourceDao = roleResourceDao;
    }

    @Override
    public List<Role> loadRoleList(List<Long> roleIdList) {
        DBContextHolder.setTargetDataSource("default");
        return this.roleDao.selectByRoleidList(roleIdList);
    }

    @Override
    public long loadSystemId() {
        DBContextHolder.setTargetDataSource("default");
        return this.roleDao.selectRoleIdBySystem();
    }

    /**
     * PageHelper.startPage applies paging to the next query on the thread, so selectPageByExample
     * must follow it directly; the page size comes from PageUtil given the requested size and
     * BaseConstant.DEFAULT_PAGE_SIZE.
     */
    private Page<Role> getPageData(Page<Role> page, Role role) {
        DBContextHolder.setTargetDataSource("default");
        int maxPageSize = PageUtil.getPageSize(page.getPageSize(), BaseConstant.DEFAULT_PAGE_SIZE);
        PageHelper.startPage(page.getPageNo(), maxPageSize, page.isAutoCount());

        List<Role> results = this.roleDao.selectPageByExample(role);
        // The total comes from the paged result; total and rows are written into the caller's
        // Page, which is also returned.
        PageInfo pageInfo = new PageInfo(results);
        page.setTotalCount(pageInfo.getTotal());
        page.setResults(results);
        return page;
    }

    @Override
    public ResultModel<List<Map>> loadRoleHideComponent(TaBaseParameter<Map> baseParameter) {
        DBContextHolder.setTargetDataSource("default");
        ResultModel<List<Map>> resultModel = new ResultModel<>();
        Map data = baseParameter.getData();
        String taCode = null;
        Long resourceId = null;
        Long roleId = null;
        RoleResource roleResource = new RoleResource();
        if (data != null) {
            taCode = (String) data.get("taCode");
            // A missing key gives the string "null", which Long.valueOf rejects with
            // NumberFormatException.
            resourceId = Long.valueOf(String.valueOf(data.get("resourceId")));
            roleId = Long.valueOf(String.valueOf(data.get("roleId")));
        }
        roleResource.setRoleId(roleId);
        roleResource.setResourceId(resourceId);
        roleResource.setTaCode(taCode);
        // 1.判断菜单是否支持配置字段
        String menuCode = roleResourceDao.selectMenuCodeByResourceId(resourceId);
        // The menu code is written into the caller's own data map so the same parameter can be
        // passed straight to the menu service.
        baseParameter.getData().put("menuCode", menuCode);
        ResultModel<List<Map>> menuComponentResult = this.menuService.loadMenuHideComponent(baseParameter);
        // The menu service reports an unsupported menu only through its message text, so this
        // exact string match decides the early return with code "-1".
        if (StringUtils.equals("该菜单暂不支持配置字段！", menuComponentResult.getMsg())) {
            resultModel.setCode("-1");
            resultModel.setMsg("该自定义页面暂不支持配置字段！");
            return resultModel;
        }
        // 2.获取菜单可以配置字段的所有字段
        List<Map> menuComponent = menuComponentResult.getData();

        // 3.过滤出当前配置的字段
        List<Map> checkedComponent = new ArrayList<>();
        // Keeps only components the menu service marked "1" and resets them to "0"; these are the
        // service's result maps, changed in place.
        for (Map component : menuComponent) {
            if (StringUtils.equals((String) component.get("checked"), "1")) {
                component.put("checked", "0");
                checkedComponent.add(component);
            }
        }
        // 4.选择出角色当前隐藏的字段
        RoleResource storedRoleResource = roleResourceDao.selectByRoleResource(roleResource);
        String hideComponent = "";
        if (storedRoleResource != null) {
            hideComponent = (storedRoleResource.getHideComponent() == null) ? "" : storedRoleResource.getHideComponent();
        }
        // The stored value is a comma-separated list of field codes; e.g. "name,age" sets checked
        // to "1" on components whose fieldCode is "name" or "age".
        List<String> comList = Arrays.asList(hideComponent.split(","));

        // 5.当前字段为隐藏状态更新checked属性
        for (Map component : checkedComponent) {
            if (comList.contains(component.get("fieldCode"))) {
                component.put("checked", "1");
            }
        }
        resultModel.setData(checkedComponent);
        return resultModel;
    }

    @Override
    public ResultModel<Boolean> assignRoleHideComponent(TaBaseParameter<Map> parameter) {
        DBContextHolder.setTargetDataSource("default");
        ResultModel<Boolean> resultModel = new ResultModel<>();
        Map data = parameter.getData();
        String taCode = null;
        Long resourceId = null;
        Long roleId = null;
        List comList = new ArrayList();
        RoleResource roleResource = new RoleResource();
        if (data != null && data.get("resourceId") != null && data.get("taCode") != null
                && data.get("roleId") != null) {
            taCode = (String) data.get("taCode");
            resourceId = Long.valueOf(String.valueOf(data.get("resourceId")));
            roleId = Long.valueOf(String.valueOf(data.get("roleId")));
            comList = (List) data.get("comList");

            // 限制最大数量不超过20个
            if (comList.size() > 20) {
                resultModel.setResult(false);
                resultModel.setData(false);
                resultModel.setCode("-1");
                resultModel.setMsg("最大数量不能超过20个");
                return resultModel;
            }

            // ["name","age"] becomes "name,age", the format loadRoleHideComponent splits back
            // apart.
            String component = String.join(",", comList);

            roleResource.setResourceId(resourceId);
            roleResource.setTaCode(taCode);
            roleResource.setHideComponent(component);
            roleResource.setRoleId(roleId);

            roleResourceDao.assignRoleHideComponent(roleResource);

            // On success the result model is returned without its result, data or code being set
            // here.
            return resultModel;
        }
        resultModel.setResult(false);
        resultModel.setData(false);
        resultModel.setCode("-1");
        resultModel.setMsg("参数错误");
        return resultModel;
    }

    @Override
    public List<Long> loadRoleIdByRoleCode(TaBaseParameter<List<String>> param) {
        DBContextHolder.setTargetDataSource("default");
        List<String> roleCode = param.getData();
        return this.roleDao.selectRoleIdByRoleCode(roleCode);
    }

    @Override
    public Role loadRoleByRoleCode(TaBaseParameter<String> param) {
        DBContextHolder.setTargetDataSource("default");
        String roleCode = param.getData();
        return this.roleDao.selectRoleByRoleCode(roleCode);
    }

    @Override
    public void batchCreate(List<RoleResource> roleResourceList) {
        DBContextHolder.setTargetDataSource("default");
        roleResourceDao.batchCreate(roleResourceList);
    }
}
