/*
 * Serves resource (permission) records: plain CRUD, tenant-scoped paging, reassigning a tenant's
 * resource set, and building nested menu trees for roles and users. Each public method points
 * DBContextHolder at "default" before its DAO calls, directly or through getPageData, because the
 * target data source is chosen per call. Menu queries return flat rows, which mapGrouper nests
 * into ordered maps keyed by column values (for example taCode, then menu1, then menu3, then the
 * rows). map2ListBuilder turns that nesting into lists of {column: key, data: children} maps. The
 * export helpers flatten rows per user or per role and add display fields to each.
 */
package com.wellebex.lightdb.tabase.base.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.metadata.cons.DictUtils;
import com.wellebex.lightdb.metadata.cons.ParamUtils;
import com.wellebex.lightdb.tabase.base.dto.Page;
import com.wellebex.lightdb.tabase.base.mapper.ResourceDao;
import com.wellebex.lightdb.tabase.base.mapper.RoleDao;
import com.wellebex.lightdb.tabase.base.model.Resource;
import com.wellebex.lightdb.tabase.base.model.Role;
import com.wellebex.lightdb.tabase.base.model.User;
import com.wellebex.lightdb.tabase.base.service.ResourceService;
import com.wellebex.lightdb.tabase.base.service.RoleTAService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ResourceServiceImpl implements ResourceService{

	private ResourceDao resourceDao;
	
	@Autowired
	private RoleDao roleDao;

	@Autowired
	RoleTAService roleTAService;
	//批量提交条数
	private static int BATCH_COMMIT_DEFAULT =200;


	@Autowired
	public void setResourceDao(ResourceDao resourceDao) {
		this.resourceDao = resourceDao;
	}

	public void createResource(Resource resource) {
		// 切换至默认数据源
		DBContextHolder.setTargetDataSource("default");
		resourceDao.insert(resource);
	}

	public Resource loadResource(Long id) {
		// 切换至默认数据源
		DBContextHolder.setTargetDataSource("default");
		return resourceDao.select(id);
	}

	public void modifyResource(Resource resource) {
		// 切换至默认数据源
		DBContextHolder.setTargetDataSource("default");
		resourceDao.update(resource);
	}

	public void modifyResourceByResourceCode(Resource resource) {
		// 切换至默认数据源
		DBContextHolder.setTargetDataSource("default");
		resourceDao.updateByResourceCodeSelective(resource);
	}
	
	public void removeResource(Long id) {
		// 切换至默认数据源
		DBContextHolder.setTargetDataSource("default");
		resourceDao.delete(id);
	}
	

	/**
	 * Paged query of one tenant's resources; the example built from tenantCode is the filter that
	 * getPageData passes to selectPageByExample.
	 */
	public Page<Resource> findResourcesByTenantId(Page<Resource> page, String tenantCode) {
		return getPageData(page, Resource.exampleOf(tenantCode));
	}

	@Override
	public List<Resource> findResourcesByTenantId(String tenantCode) {
		// 切换至默认数据源
		DBContextHolder.setTargetDataSource("default");
		return resourceDao.selectByExample(Resource.exampleOf(tenantCode));
	}
	
	/**
	 * Makes the tenant's resource set match resourceIds. Codes the tenant already holds keep their
	 * existing rows, codes it lacks are copied from the selected resource into new tenant rows,
	 * and held codes that are not selected are deleted. A null resourceIds is treated as empty,
	 * which deletes every tenant resource. Example: the tenant holds A and B and the ids resolve
	 * to B and C, so B is kept, C is inserted and A is deleted.
	 */
	public void assignResources(String tenantCode, Long[] resourceIds) {
		DBContextHolder.setTargetDataSource("default");
		if(null == resourceIds) {
			resourceIds = new Long[0]; 
		}
		List<Resource> tenantResources = findResourcesByTenantId(tenantCode);
		// Keyed by resource code, so selected resources are matched against the tenant's rows by
		// code, not by id.
		Map<String, Resource> tenantResourceMap = Resource.listToMap(tenantResources);		
		//只保留选定的功能权限
		Map<String, Resource> newTenantResourceMap = new HashMap(16);
		
		for(Long resourceId : resourceIds){
			// The selected id is loaded only to read its code and descriptive fields; the loaded
			// row itself is not tied to the tenant.
			Resource resource = resourceDao.select(resourceId);
			
			if(tenantResourceMap.containsKey(resource.getResourceCode())){
				//保留原纪录
				Resource tenantResource = tenantResourceMap.get(resource.getResourceCode());
				newTenantResourceMap.put(tenantResource.getResourceCode(), tenantResource);
			}else {
				//新增
				Resource newTenantResource = new Resource();
				newTenantResource.setTenantCode(tenantCode);
				newTenantResource.setResourceCode(resource.getResourceCode());
				newTenantResource.setResourceName(resource.getResourceName());
				newTenantResource.setResourceCategory(resource.getResourceCategory());
				newTenantResource.setDescription(resource.getDescription());
				resourceDao.insert(newTenantResource);
				
				// Also added to the held map, so a later id with the same code counts as already
				// held and is not inserted a second time.
				tenantResourceMap.put(newTenantResource.getResourceCode(), newTenantResource);
				newTenantResourceMap.put(newTenantResource.getResourceCode(), newTenantResource);
			}
		}
		
		//删除未被选中功能权限
		for(Resource resource : tenantResourceMap.values()){
			// Any held code absent from the selection is deleted; an exception from a single
			// delete is discarded, so the loop goes on with the remaining rows.
			if(!newTenantResourceMap.containsKey(resource.getResourceCode())){
				try{
					resourceDao.delete(resource.getId());
				}catch(Exception ex){}
			}
		}
	}

	@Override
	public Page findResourcesByTenantIdAndKeyword(Page page, String tenantCode, String searchKeyword) {
		return getPageData(page, Resource.exampleOf(tenantCode,searchKeyword));
	}

	/**
	 * Loads resources in chunks of at most BATCH_COMMIT_DEFAULT (200) ids per DAO call and joins
	 * the results in chunk order. An empty id list returns an empty list without running a query.
	 */
	@Override
	public List<Resource> findResourcesByResourceIdList(List<Long> resourceIds) {	
		
		DBContextHolder.setTargetDataSource("default");
		
		List<Resource> resources = new ArrayList<Resource>();
		
		if(resourceIds.size() > 0){
			
			List<Long> resourceIdListNew = new ArrayList<Long>();
			
			if(resourceIds.size() <= BATCH_COMMIT_DEFAULT){
				
				resources = resourceDao.selectByResourceIdList(resourceIds);
				
			}else{
				
				// i is 1-based, so i % 200 == 0 marks the end of a full chunk. For example, 450
				// ids give calls of 200 and 200, then a final call of 50 when i reaches the list
				// size.
				for(int i = 1; i <= resourceIds.size(); i++){
					
					Long resourceId = resourceIds.get(i-1);
					
                    resourceIdListNew.add(resourceId);
					
					if(i%BATCH_COMMIT_DEFAULT == 0 || i == resourceIds.size()){
						
						List<Resource> batchResources = resourceDao.selectByResourceIdList(resourceIdListNew);
						
						resources.addAll(batchResources);
						
						resourceIdListNew = new ArrayList<Long>(); 
					}
				}
			}
		}
       
		return resources;
	}

	/**
	 * Builds the taCode, menu1, menu3 tree of one role's resources within a tenant. With
	 * hsta_systemRoleEditEnable at "1" (its default), systemRoleFlag is true only if the current
	 * user has system roles and roleId equals the system role id. Any other parameter value sets
	 * the flag to true outright.
	 */
	public List<Map<String,Object>> findResourceSysTaCodeByTenantIdAndRole(Long currentUserId, String tenantCode, Long roleId) {
		// 切换至默认数据源
		DBContextHolder.setTargetDataSource("default");
		Map param = new HashMap(16);
		param.put("tenantCode", tenantCode);
		param.put("roleId", roleId);
		param.put("currentUserId", currentUserId);
		String systemRoleEditEnable = ParamUtils.getParamValue("*", "hsta_systemRoleEditEnable","1");
		if("1".equals(systemRoleEditEnable)){
			List<Role> systemRoleList = this.roleDao.selectBySystemRoleIdByUser(param);
			Long sysRoleId = roleDao.selectRoleIdBySystem();
			if(CollectionUtils.isNotEmpty(systemRoleList) && roleId!=null && sysRoleId!=null && roleId.equals(sysRoleId)){
				param.put("systemRoleFlag", true);
			}else{
				param.put("systemRoleFlag", false);
			}
		}else{
			param.put("systemRoleFlag", true);
		}
		List<Map<Object,Object>> resourceList = resourceDao.selectSysTaCodeByTenantRoleGroupByMenu(param);
		Map<String,Object> resourceMap = mapGrouper(resourceList,"taCode","menu1","menu3");
		return map2ListBuilder(resourceMap,"taCode","menu1","menu3");
	}
	/**
	 * Runs the same selectRoleMenu query as selectRoleMenu with systemRoleFlag forced to true, but
	 * groups only by menu1 and menu3, with no taCode level.
	 */
	@Override
	public List<Map<String,Object>> selectRoleMenuAndRole(Long roleId) {
		// 切换至默认数据源
		DBContextHolder.setTargetDataSource("default");
		Map param = new HashMap(16);
		param.put("systemRoleFlag", true);
		param.put("roleId", roleId);
		List<Map<Object,Object>> resourceList = resourceDao.selectRoleMenu(param);
		Map<String,Object> resourceMap = mapGrouper(resourceList,"menu1","menu3");
		return map2ListBuilder(resourceMap,"menu1","menu3");
	}
	@Override
	public List<Map<String,Object>> selectRoleMenu(Long roleId) {
		// 切换至默认数据源
		DBContextHolder.setTargetDataSource("default");
		Map param = new HashMap(16);
		param.put("systemRoleFlag", true);
		param.put("roleId", roleId);
		List<Map<Object,Object>> resourceList = resourceDao.selectRoleMenu(param);
		Map<String,Object> resourceMap = mapGrouper(resourceList,"taCode","menu1","menu3");
		return map2ListBuilder(resourceMap,"taCode","menu1","menu3");
	}
	/**
	 * Here systemRoleFlag is true whenever the user has any system role for these parameters, with
	 * no check of roleId and no use of the edit-enable parameter.
	 */
	@Override
	public List<Map<String,Object>> findResourceByTenantIdAndRole(Long currentUserId, String tenantCode, Long roleId) {
		// 切换至默认数据源
		DBContextHolder.setTargetDataSource("default");
		Map param = new HashMap(16);
		param.put("tenantCode", tenantCode);
		param.put("roleId", roleId);
		param.put("currentUserId", currentUserId);
		List<Role> systemRoleList = this.roleDao.selectBySystemRoleIdByUser(param);
		if(CollectionUtils.isNotEmpty(systemRoleList)){
			param.put("systemRoleFlag", true);
		}else{
			param.put("systemRoleFlag", false);
		}
		List<Map<Object,Object>> resourceList = resourceDao.selectByTenantRoleGroupByMenu(param);
		Map<String,Object> resourceMap = mapGrouper(resourceList,"menu1","menu3");
		return map2ListBuilder(resourceMap,"menu1","menu3");
	}

	@Override
	public List<Map<String,Object>> findResourceByTenantIdAndUser(String tenantCode, Long userId) {
		// 切换至默认数据源
		DBContextHolder.setTargetDataSource("default");
		Map param = new HashMap(16);
		param.put("tenantCode", tenantCode);
		param.put("userId", userId);
		List<Map<Object,Object>> resourceList = resourceDao.selectByTenantUserGroupByMenu(param);
		Map<String,Object> resourceMap = mapGrouper(resourceList,"menu1","menu3");
		return map2ListBuilder(resourceMap,"menu1","menu3");
	}

	/**
	 * With hsta_systemRoleEditEnable at "1" (its default) the query gets systemRoleFlag false; any
	 * other value sends true.
	 */
	@Override
	public List<Map<String,Object>> findResourceSysTaCodeByTenantIdAndUser(String tenantCode, Long userId) {
		// 切换至默认数据源
		DBContextHolder.setTargetDataSource("default");
		Map param = new HashMap(16);
		param.put("tenantCode", tenantCode);
		param.put("userId", userId);
		String systemRoleEditEnable = ParamUtils.getParamValue("*", "hsta_systemRoleEditEnable","1");
		if("1".equals(systemRoleEditEnable)){
			param.put("systemRoleFlag", false);
		}else{
			param.put("systemRoleFlag", true);
		}
		List<Map<Object,Object>> resourceList = resourceDao.selectSysTaCodeByTenantUserGroupByMenu(param);
		Map<String,Object> resourceMap = mapGrouper(resourceList,"taCode","menu1","menu3");
		return map2ListBuilder(resourceMap,"taCode","menu1","menu3");
	}
	@Override
	public List<Map<String,Object>> findUserResourceAllByTenantCodeAndUser(String tenantCode, Long userId) {
		// 切换至默认数据源
		DBContextHolder.setTargetDataSource("default");
		Map param = new HashMap(16);
		param.put("tenantCode", tenantCode);
		param.put("userId", userId);
		// No systemRoleFlag is put into the parameters for this query.
		List<Map<Object,Object>> resourceList = resourceDao.selectSysTaCodeByUserResourceGroupByMenu(param);

		Map<String,Object> resourceMap = mapGrouper(resourceList,"taCode","menu1","menu3");
		return map2ListBuilder(resourceMap,"taCode","menu1","menu3");
	}


	/**
	 * 根据 租户的功能包权限，进行removeResourceByRecheckUnable 处理。如功能包没有recheck权限，则过滤该权限。
	 */
	private List<Map<Object,Object>> removeResourceByRecheckUnable(String tenantCode,List<Map<Object,Object>> resourceList){
		// 切换至默认数据源
		DBContextHolder.setTargetDataSource("default");
		// 获取该租户的被授权recheck权限的功能包code
		List<String > recheckMenuList = resourceDao.selectMenuCodeByRecheckEnable(tenantCode);

		// 遍历resourceList，过滤功能包未被授权recheck权限的 "menuCode:recheck" 资源
		List<Map<Object,Object>> filteredList = new ArrayList<>();
		// flg starts true for each row, and only a recheck code whose menu lacks the grant clears
		// it. Rows with no resourceCode, or without the ":recheck" suffix, always pass.
		boolean flg = true;
		for(Map<Object,Object> map: resourceList){
			flg = true;
			String rscCode = (String) map.get("resourceCode");
			if(rscCode!=null && rscCode.endsWith(":recheck")){
				// The menu code is the text before the first colon, so "fund:recheck" gives "fund"
				// and "a:b:recheck" gives "a".
				String menuCode = rscCode.substring(0,rscCode.indexOf(":"));
				if(!recheckMenuList.contains(menuCode)){
					flg = false;
				}
			}
			if(flg){
				filteredList.add(map);
			}
		}
		return filteredList;
	}


	/**
	 * Nests flat rows by the given columns in order, keeping first-seen order through
	 * LinkedHashMap. With taCode, menu1, menu3 each row lands in map[taCode][menu1][menu3], a list
	 * of rows. Each row gets a new iterator over the names, so every row is walked from the top
	 * level.
	 */
	private Map<String,Object> mapGrouper(List<Map<Object,Object>> dataList,String... groupName){
		Iterator<Map<Object,Object>> resourceIter = dataList.iterator();
		Map<String,Object> resourceMap = new LinkedHashMap();
		while(resourceIter.hasNext()){
			subMapBuilder(resourceIter.next(),resourceMap,Arrays.asList(groupName).iterator());
		}
		return resourceMap;
	}

	/**
	 * Recursive step: takes the next column name and turns the row's value for it into a String
	 * key, so a missing or null value becomes "null". Below the last column it descends into a
	 * child map; at the last column it appends the row to the leaf list. A group that is absent is
	 * created, then put into subMap after it has been filled.
	 */
	private void subMapBuilder(Map<Object,Object> resource,Map<String,Object> subMap,Iterator<String> paramItr){
		if(paramItr.hasNext()){
			String param = paramItr.next();
			String key = String.valueOf(resource.get(param));
			Object group;
			if(paramItr.hasNext()){
				group = !subMap.containsKey(key)?new LinkedHashMap():subMap.get(key);
				subMapBuilder(resource,(LinkedHashMap)group,paramItr);
			}else{
				group = !subMap.containsKey(key)?new LinkedList():subMap.get(key);
				((LinkedList)group).add(resource);
			}
			// The presence check and the put both use the String form of the key value, so rows
			// with the same key share one group.
			if(!subMap.containsKey(key)){
				subMap.put(key,group);
			}
		}
	}

	/**
	 * The names are copied into a mutable ArrayList because subListBuilder removes from the front
	 * of the list as it descends.
	 */
	private List<Map<String,Object>> map2ListBuilder(Map<String,Object> resourceMap,String... params){
		return subListBuilder(resourceMap,new ArrayList(Arrays.asList(params)));
	}

	/**
	 * Turns each level of the nested map into a list of {column: key, data: ...} maps, where data
	 * is the next level's list or, at the last column, the leaf row list. Example with menu1,
	 * menu3: {"A": {"x": [r1]}} becomes [{menu1: "A", data: [{menu3: "x", data: [r1]}]}]. A null
	 * or empty map, or no column names, gives an empty list.
	 */
	private List<Map<String,Object>> subListBuilder(Map<String,Object> resourceMap,List<String> paramList){
		List<Map<String,Object>> resourceList = new ArrayList();
		if(resourceMap!=null && !resourceMap.isEmpty()){
			Iterator<String> keyItr = resourceMap.keySet().iterator();
			if(paramList!=null && !paramList.isEmpty()){
				String param = paramList.remove(0);
				while(keyItr.hasNext()){
					String key = keyItr.next();
					Map<String,Object> resource = new HashMap();
					resource.put(param,key);
					if(!paramList.isEmpty()){
						// Each child gets its own copy of the remaining names, since the recursive
						// call removes from it and each sibling must start at the same level.
						resource.put("data",subListBuilder((Map)resourceMap.get(key),new ArrayList(paramList)));
					}else{
						resource.put("data",resourceMap.get(key));
					}
					resourceList.add(resource);
				}
			}
		}
		return resourceList;
	}

	private Page<Resource> getPageData(Page<Resource> page, Resource resource){
		// 切换至默认数据源
		DBContextHolder.setTargetDataSource("default");
		// 使用PageHelper分页功能
		// 在查询之前传入当前页，然后，多少记录
		PageHelper.startPage(page.getPageNo(), page.getPageSize(), page.isAutoCount());
		List<Resource> results = resourceDao.selectPageByExample(resource);

		// 用PageInfo对结果进行包装
		PageInfo<Resource> pageInfo = new PageInfo<Resource>(results);
		// 设置获取到的总记录数total：
		page.setTotalCount(pageInfo.getTotal());
		// 设置结果列表：
		page.setResults(results);
		return page;
	}

	public void updateRecheckEnableOpenAndClose(String tenantCode) {
		// 切换至默认数据源
		DBContextHolder.setTargetDataSource("default");
		// Both recheck-enable updates run for the same tenant, the open update first and the close
		// update second.
		resourceDao.updateRecheckEnableOpen(tenantCode);
		resourceDao.updateRecheckEnableClose(tenantCode);
	}

	@Override
	public ResultModel<List<Resource>> getResourceByMenuCode(TaBaseParameter<Resource> param) {
		DBContextHolder.setTargetDataSource("default");
		return new ResultModel<List<Resource>>(resourceDao.selectByMenuCode(param.getData()));
	}
	@Override
	public ResultModel<List<Resource>> selectPageByExample(TaBaseParameter<Resource> param) {
		DBContextHolder.setTargetDataSource("default");
		return new ResultModel<List<Resource>>(resourceDao.selectPageByExample(param.getData()));
	}
	@Override
	public ResultModel<List<String>> selectAllMenuCodeByResource(TaBaseParameter<String> param) {
		DBContextHolder.setTargetDataSource("default");
		// The parameter is not read; all menu codes are returned.
		return new ResultModel<List<String>>(resourceDao.selectAllMenuCodeByResource());
	}

	public ResultModel<List<Resource>> selectResourceByMenuCode(TaBaseParameter<Resource> param) {
		DBContextHolder.setTargetDataSource("default");
		return new ResultModel<>(resourceDao.selectByMenuCode(param.getData()));
	}

	public ResultModel<Integer> deleteByResourceCode(TaBaseParameter<Resource> param) {
		DBContextHolder.setTargetDataSource("default");
		return new ResultModel<>(resourceDao.deleteByResourceCode(param.getData()));
	}

	/**
	 * For each user, runs the per-user resource query and keeps only rows whose exportFlag reads
	 * "1". Each kept row is copied into a new map with user name, user code and a status label:
	 * status 1 gives 正常, 2 gives 冻结, and anything else, null included, gives 注销. Row columns are
	 * copied after these fields, so a row column with the same name overwrites them.
	 */
	@Override
	public List<Map<String, Object>> findUserResourceList(String tenantCode, List<User> userList) {
		// 切换至默认数据源
		DBContextHolder.setTargetDataSource("default");
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		if(CollectionUtils.isNotEmpty(userList)){
			for (User user : userList) {
				Map param = new HashMap(16);
				param.put("tenantCode", tenantCode);
				param.put("userId", user.getId());
				List<Map<Object, Object>> resourceList = resourceDao.selectSysTaCodeByTenantUserGroupByMenu(param);
				for (Map<Object, Object> obj : resourceList) {
					if(StringUtils.equals(String.valueOf(obj.get("exportFlag")), "1")){
						Map<String, Object> tempMap = new HashMap<String, Object>();
						tempMap.put("userName", user.getRealName());
						tempMap.put("userCode", user.getUserName());
						if("1".equals(String.valueOf(user.getUserStatus()))){
							tempMap.put("userStatus", "正常");
						} else if("2".equals(String.valueOf(user.getUserStatus()))){
							tempMap.put("userStatus", "冻结");
						} else{
							tempMap.put("userStatus", "注销");
						}
						for (Object key:obj.keySet()) {
							tempMap.put(String.valueOf(key), obj.get(key));
						}
						result.add(tempMap);
					}
				}
			}
		}
		return result;
	}

	/**
	 * For each role, keeps the rows marked checked "1" from the role's resource query
	 * (systemRoleFlag true) and adds taCode, taName, role name and role code. A blank taCode
	 * counts as "*" and is labelled 系统管理. Any other code must be in the role's TA list or the row
	 * is skipped; its name comes from the longTaCode dictionary and stays empty when the code is
	 * not found.
	 */
	@Override
	public List<Map<String, Object>> findRoleResourceList(String tenantCode, List<Role> roleList) {
		// 切换至默认数据源
		DBContextHolder.setTargetDataSource("default");
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		Map<String, DictEntry> taDictMap = DictUtils.getDict("longTaCode");
		if(CollectionUtils.isNotEmpty(roleList)){
			for (Role role : roleList) {
				List<String> taCodes = roleTAService.selectTaByRole(tenantCode, role.getId());
				if(CollectionUtils.isEmpty(taCodes)){
					taCodes.add("*");
				}
				Map param = new HashMap(16);
				param.put("tenantCode", tenantCode);
				param.put("roleId", role.getId());
				param.put("systemRoleFlag", true);
				List<Map<Object, Object>> resourceList = resourceDao.selectByTenantRoleGroupByMenu(param);
				for (Map<Object, Object> obj : resourceList) {
					if(StringUtils.equals(String.valueOf(obj.get("checked")), "1")){
						Map<String, Object> tempMap = new HashMap<String, Object>();
						String taCode = (String)obj.get("taCode");
						if(StringUtils.isBlank(taCode)){
							taCode = "*";
						}
						String taName = "";
						if(!taCodes.contains(taCode) && !StringUtils.equals("*", taCode)){
                            continue;
                        }
						if(StringUtils.equals("*", taCode)) {
                            taName = "系统管理";
                        } else {
                            DictEntry taDictEntry = taDictMap.get(taCode);
                            if(taDictEntry!=null) {
                                taName = taDictEntry.getName();
                            }
                        }
						tempMap.put("taCode", taCode);
						tempMap.put("taName", taName);
						tempMap.put("roleName", role.getRoleName());
						tempMap.put("roleCode", role.getRoleCode());
						// Row columns are copied last, so a row's own taCode column replaces the
						// value set above, including the blank-to-"*" substitution.
						for (Object key:obj.keySet()) {
							tempMap.put(String.valueOf(key), obj.get(key));
						}
						if(MapUtils.isNotEmpty(tempMap)){
							result.add(tempMap);
						}
					}
				}
			}
		}
		return result;
	}
}
