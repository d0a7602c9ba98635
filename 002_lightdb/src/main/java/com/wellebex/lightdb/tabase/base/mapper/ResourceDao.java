/*
 * Data access for resources and the permission data derived from them. Besides CRUD and lookups by
 * code, menu or user, it groups resources by menu for a tenant's roles or users and switches the
 * recheck flag per menu code. It also maintains role-fund, role-manager and role-TA rows per
 * department. Each department-level write and each matching select4, selectInsert or selectDelete
 * query takes the same TaBaseParameter<Map>, so one parameter object can drive a query and its
 * write.
 */
package com.wellebex.lightdb.tabase.base.mapper;

import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.dto.ResourceDto;
import com.wellebex.lightdb.tabase.base.model.Resource;
import com.wellebex.lightdb.tabase.base.model.RoleFund;
import com.wellebex.lightdb.tabase.base.model.RoleManager;
import com.wellebex.lightdb.tabase.base.model.RoleTA;

import java.util.List;
import java.util.Map;

/**
 * 资源mapper类
 *
 */
public interface ResourceDao {
	
	/**
	 * 查询资源
	 * @param id 资源对象ID
	 * @return Resource 资源对象
	 */
	Resource select(Long id);
	
	/**
	 * 新增资源
	 * @param resource 资源对象
	 */
	void insert(Resource resource);
	
	/**
	 * 更新资源
	 * @param resource 资源对象
	 */
	void update(Resource resource);
	
	/**
	 * 删除资源
	 * @param id 资源对象ID
	 */
	void delete(Long id);
	
	/**
	 * 根据资源code删除资源
	 * @param resource 资源code
	 */
	int deleteByResourceCode(Resource resource);
	
	/**
	 * 根据资源对象查询
	 * @param resource 资源对象
	 * @return List<Resource> 资源对象集合
	 */
	List<Resource> selectByExample(Resource resource);
	
	/**
	 * Paged counterpart of selectByExample, taking the same Resource filter.
	 */
	List<Resource> selectPageByExample(Resource resource);
	
	/**
     * 根据资源ID集合查询
     * @param resourceIds 资源ID集合
     * @return List<Resource> 资源对象集合
     */
	List<Resource> selectByResourceIdList(List<Long> resourceIds);

    /**
     * Each GroupByMenu query returns one untyped map per row, so callers read columns by key. The
     * SysTaCode variants take the same params map as their plain counterparts.
     */
    List<Map<Object, Object>> selectByTenantRoleGroupByMenu(Map params);


    List<Map<Object, Object>> selectSysTaCodeByTenantRoleGroupByMenu(Map params);

    List<Map<Object, Object>> selectRoleMenu(Map groupByMenucode);

    List<Map<Object, Object>> selectSysTaCodeByTenantUserGroupByMenu(Map params);

    List<Map<Object, Object>> selectByTenantUserGroupByMenu(Map params);

    List<Map<Object, Object>> selectByUserResourceGroupByMenu(Map params);

    List<Map<Object, Object>> selectSysTaCodeByUserResourceGroupByMenu(Map params);

    /**
     * Filters menu codes by a recheck flag value passed as a String.
     */
    List<String> selectMenuCodeByRecheckEnable(String recheckEnable);

    /**
     * Both per-user lookups take a user id and return plain code strings, not Resource objects.
     */
    List<String> selectResourceCodeByUserId(Long userId);

    List<String> selectTaResourceCodeByUserId(Long userId);

    /**
     * Open and Close set the recheck flag for one menu code in opposite directions, with no flag
     * value passed in.
     */
    void updateRecheckEnableOpen(String menuCode);

    void updateRecheckEnableClose(String menuCode);

    /**
     * 根据菜单code查询
     */
    List<Resource> selectByMenuCode(Resource resource);

    /**
     * Takes a list of menu codes, while selectAllResourceByMenuCode below takes a single code.
     * Both return ResourceDto rows.
     */
    List<ResourceDto> selectAllResourceByCode(List<String> menu);

    List<ResourceDto> selectAllResourceByMenuCode(String menuCode);

    List<String> selectAllMenuCodeByResource();


    /**
     * Both return user ids: one for a menu id, the other for a resource code.
     */
    List<Long> selectUserByMenuID(Long menuId);

    List<Long> selectUserByResourceCode(String resourceCode);

    List<String> selectResourceCodeList(Long id);

    int updateByResourceCodeSelective(Resource resource);

    /**
     * Delete and insert methods come in sets of three, one each for role-fund, role-manager and
     * role-TA rows, all scoped by department through a TaBaseParameter<Map>.
     */
    void deleteRoleFundByDepartment(TaBaseParameter<Map> taBaseParameter);

    void deleteRoleManagerByDepartment(TaBaseParameter<Map> taBaseParameter);

    void deleteRoleTAByDepartment(TaBaseParameter<Map> taBaseParameter);

    void insertRoleFundByDepartment(TaBaseParameter<Map> taBaseParameter);

	void insertRoleManagerByDepartment(TaBaseParameter<Map> taBaseParameter);

	void insertRoleTAByDepartment(TaBaseParameter<Map> taBaseParameter);

    void insertRoleFundcode(TaBaseParameter<Map> taBaseParameter);

    /**
     * Returns typed RoleFund rows for the same parameter type that insertRoleFundcode takes. The
     * Auto variant takes the same argument.
     */
    List<RoleFund> selectInsertRoleFundcode(TaBaseParameter<Map> taBaseParameter);

    List<RoleFund> selectInsertRoleFundcodeAuto(TaBaseParameter<Map> taBaseParameter);

    List<RoleManager> selectInsertRoleManagerByDepartment(TaBaseParameter<Map> taBaseParameter);

    List<RoleTA> selectInsertRoleTAByDepartment(TaBaseParameter<Map> taBaseParameter);

    
    /**
     * The selectDelete queries mirror the three deleteBy-Department writes and return typed
     * RoleManager, RoleFund or RoleTA rows.
     */
    List<RoleManager> selectDeleteRoleManagerByDepartment(TaBaseParameter<Map> taBaseParameter);

    List<RoleFund> selectDeleteRoleFundByDepartment(TaBaseParameter<Map> taBaseParameter);

    List<RoleTA> selectDeleteRoleTAByDepartment(TaBaseParameter<Map> taBaseParameter);

    /**
     * The select4 queries return untyped maps rather than entities. Each one shares its name
     * suffix with one delete or insert method in this interface.
     */
    List<Map> select4deleteRoleFundByDepartment(TaBaseParameter<Map> taBaseParameter);

    List<Map> select4deleteRoleManagerByDepartment(TaBaseParameter<Map> taBaseParameter);

    List<Map> select4deleteRoleTAByDepartment(TaBaseParameter<Map> taBaseParameter);

    List<Map> select4insertRoleFundByDepartment(TaBaseParameter<Map> taBaseParameter);

    List<Map> select4insertRoleManagerByDepartment(TaBaseParameter<Map> taBaseParameter);

    List<Map> select4insertRoleTAByDepartment(TaBaseParameter<Map> taBaseParameter);

    List<Map> select4insertRoleFundcode(TaBaseParameter<Map> taBaseParameter);

}
