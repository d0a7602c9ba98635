/*
 * Serves the role-maintenance screens and JSON endpoints for the current tenant: it pages through
 * roles, prepares add and edit forms, saves a role with its menus and resource grants, deletes a
 * role after guard checks, exports role menu permissions as a spreadsheet, and forwards
 * hide-component settings to the role service. Every handler reads the per-request SessionBean
 * from the inherited threadLocal for the tenant code and user id. The "tenant" and "user" objects
 * come from the HTTP session. Whenever an existing role is loaded by id, its tenant is checked
 * against the session user before the role is used or changed. Saving a role takes three steps in
 * order: it writes the role row, then the role-menu links, then it replaces the role-resource
 * grants.
 */
package com.wellebex.lightdb.tabase.base.web.widget.tasystem;

import com.alibaba.dubbo.common.utils.StringUtils;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.base.BusinessController;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SessionBean;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.base.query.LoadUtilDataService;
import com.wellebex.lightdb.base.query.QueryUserService;
import com.wellebex.lightdb.file.TaExcelUtils;
import com.wellebex.lightdb.file.XLSXCovertCSVReader;
import com.wellebex.lightdb.metadata.cons.ParamUtils;
import com.wellebex.lightdb.tabase.base.dto.Page;
import com.wellebex.lightdb.tabase.base.mapper.RoleResourceDao;
import com.wellebex.lightdb.tabase.base.model.Resource;
import com.wellebex.lightdb.tabase.base.model.Role;
import com.wellebex.lightdb.tabase.base.model.RoleResource;
import com.wellebex.lightdb.tabase.base.model.SysRoleMenu;
import com.wellebex.lightdb.tabase.base.model.Tenant;
import com.wellebex.lightdb.tabase.base.model.User;
import com.wellebex.lightdb.tabase.base.service.MenuService;
import com.wellebex.lightdb.tabase.base.service.ResourceService;
import com.wellebex.lightdb.tabase.base.service.RoleDepartmentService;
import com.wellebex.lightdb.tabase.base.service.RoleService;
import com.wellebex.lightdb.tabase.base.service.RoleTAService;
import com.wellebex.lightdb.tabase.base.service.UserService;
import com.wellebex.lightdb.tabase.base.web.dto.DataGridRequest;
import com.wellebex.lightdb.tabase.base.web.dto.DataGridResponse;
import com.wellebex.lightdb.tabase.base.web.security.checker.CrossTenantChecker;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.shiro.authz.annotation.Logical;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.SessionAttributes;

/**
 * 角色维护
 *
 */
@Controller
@SessionAttributes({ "tenant", "user" })
public class TARoleWidget extends BusinessController {

	// Takes its value from the property multiple.ta and falls back to false when that property is
	// not set.
	@Value("${multiple.ta:false}")
	private boolean multipleSelfTaSplit;

	@Autowired
	RoleService roleService;
	@Autowired
	QueryUserService queryUserService;
	@Autowired
	UserService userService;
	@Autowired
	ResourceService resourceService;

	@Autowired
	RoleDepartmentService roleDepartmentService;
	@Autowired
	RoleTAService roleTAService;
	@Autowired
	LoadUtilDataService loadUtilDataService;

	@Autowired
	private MenuService menuService;

	@Autowired
	RoleResourceDao roleResourceDao;

	/**
	 * 角色管理
	 */
	@RequestMapping("/tasystem/role/list")
	@RequiresPermissions("role:view")
	public void listView(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
	}

	/**
	 * 角色数据
	 *
	 * @return
	 */
	@RequestMapping("/tasystem/role/loadRoleData")
	@RequiresPermissions("role:view")
	@ResponseBody
	public DataGridResponse loadRoleData(@RequestBody DataGridRequest dataGridRequest,
										 @ModelAttribute("tenant") Tenant tenant,
										 @RequestParam(required = false, name = "searchKeyword") String searchKeyword) {
		Page page = newPage(dataGridRequest);
		// A blank search box becomes null, so the filter carries no role name at all rather than
		// an empty one.
		if ("".equals(searchKeyword)) {
			searchKeyword = null;
		}
		// The role used as a filter holds the session's tenant code and the current user id, so
		// the query is scoped to that tenant and user.
		SessionBean sessionBean = threadLocal.get();
		Role role = new Role();
		role.setTenantCode(sessionBean.getTenantCode());
		role.setRoleName(searchKeyword);
		role.setCurrentUserId(sessionBean.getId());
		// findRoles returns the filled page, and its total count and result rows are copied into
		// the grid response.
		page = roleService.findRoles(page, role);
		DataGridResponse dataGridResponse = new DataGridResponse();
		dataGridResponse.setTotal(page.getTotalCount());
		dataGridResponse.setRows(page.getResults());
		return dataGridResponse;
	}

	/**
	 * 角色新建页面
	 *
	 * @param model
	 */
	@RequestMapping("/tasystem/role/add")
	@RequiresPermissions("role:add")
	public void addView(@ModelAttribute("tenant") Tenant tenant, Model model) {
		SessionBean sessionBean = threadLocal.get();
		// Sets the TA-independent flag on the session bean before the resource lookups below. The
		// flag stays set on that bean for later calls on this thread.
		sessionBean.setTaIndependent(true);
		Role role = new Role();
		role.setTenantCode(sessionBean.getTenantCode());
		// A new role starts with permission set type "0".
		role.setPermissionsetType("0");
		// 获取资源列表
		List<Map<String, Object>> resourceList = resourceService.findResourceByTenantIdAndRole(sessionBean.getId(), sessionBean.getTenantCode(), null);
		List menuList = new ArrayList();
		// Takes the "menu1" value from each resource row, so menuList has one entry per row,
		// duplicates included, in the same order.
		for (Map data : resourceList) {
			menuList.add(data.get("menu1"));
		}
		// Only the exact value "1" loads the TA and department lists. The default "0" or any other
		// value sends empty lists to the view instead.
		String enableValue = ParamUtils.getParamValue(sessionBean.getTenantCode(), "dataPermissionControlEnable", "0");
		if (StringUtils.isNotEmpty(enableValue) && "1".equals(enableValue)) {
			List<Map> taList = roleTAService.getTAList(sessionBean.getTenantCode(), null, null, null);

			List<Map> departmentList = roleDepartmentService.getDepartmentList(sessionBean.getTenantCode(), null, null, null);

			Map parameter = new HashMap(16);
			parameter.put("tenantCode", sessionBean.getTenantCode());
			new TaBaseQuery(parameter);
			model.addAttribute("TAList", taList);
			model.addAttribute("departmentList", departmentList);
		}else{
			//空数据
			model.addAttribute("taCodeList", new ArrayList());
			model.addAttribute("TAList", new ArrayList());
			model.addAttribute("departmentList", new ArrayList());
		}

		// role, resourceList and menuList are added on both branches, so the view always receives
		// them.
		model.addAttribute("role", role);
		model.addAttribute("resourceList", resourceList);
		model.addAttribute("menuList", menuList);
	}

	/**
	 * 角色编辑页面
	 *
	 * @param model
	 */
	@RequestMapping("/tasystem/role/editView")
	@RequiresPermissions("role:edit")
	public void editView(@RequestParam(required = false, name = "roleId") Long roleId,
						 @ModelAttribute("tenant") Tenant tenant,
						 @ModelAttribute("user") User user,
						 Model model) {
		SessionBean sessionBean = threadLocal.get();
		sessionBean.setTaIndependent(true);
		Role role = new Role();
		role.setTenantCode(sessionBean.getTenantCode());
		// With no roleId the form gets a blank role that holds only the tenant code. With a
		// roleId, the stored role replaces it, and the tenant check runs before anything is put in
		// the model.
		if (roleId != null) {
			role = roleService.loadRole(roleId);
			//校验当前角色是否在该租户之内
			CrossTenantChecker.check(user, role);
		}
		// Runs even when roleId is null, in which case the null is passed straight to the service.
		List<Map<String, Object>> resourceList = resourceService.selectRoleMenuAndRole(roleId);
		List menuList = new ArrayList();
		for (Map data : resourceList) {
			menuList.add(data.get("menu1"));
		}

		// The edit view always gets empty TA, department and taCode lists, whatever
		// dataPermissionControlEnable says. loadData returns the role-specific lists separately.
		model.addAttribute("taCodeList", new ArrayList());
		model.addAttribute("TAList", new ArrayList());
		model.addAttribute("departmentList", new ArrayList());

		model.addAttribute("role", role);
		model.addAttribute("resourceList", resourceList);
		model.addAttribute("menuList", menuList);
	}

	/**
	 * 加载角色菜单资源
	 *
	 * @param model
	 * @return
	 */
	@RequestMapping("/tasystem/role/loadMenuResource")
	@RequiresPermissions(value = {"role:add", "role:edit"}, logical = Logical.OR)
	@ResponseBody
	public Map<String, Object> loadMenuResource(@RequestParam(required = false, name = "roleId") Long roleId,
												@ModelAttribute("user") User user,
												@ModelAttribute("token") String token,
												Model model) {
		// Follows the same steps as editView. The loaded role is used only for the tenant check
		// and is not part of the response.
		SessionBean sessionBean = threadLocal.get();
		sessionBean.setTaIndependent(true);
		Role role = new Role();
		role.setTenantCode(sessionBean.getTenantCode());
		if (roleId != null) {
			role = roleService.loadRole(roleId);
			//校验当前角色是否在该租户之内
			CrossTenantChecker.check(user, role);
		}
		// taCodes is built from the "taCode" of each resource row, so it matches resourceList in
		// length and order.
		List<Map<String, Object>> resourceList = resourceService.selectRoleMenu(roleId);
		List sysTaCodeList = new ArrayList();
		for (Map data : resourceList) {
			sysTaCodeList.add(data.get("taCode"));
		}
		Map<String, Object> result = new HashMap<>();
		result.put("taCodes", sysTaCodeList);
		result.put("resourceList", resourceList);
		return result;
	}

	/**
	 * 角色流程编辑
	 *
	 * @param model
	 */
	@RequestMapping("/tasystem/role/editProcess")
	@RequiresPermissions("role:view")
	public void editProcess(Model model) {
		// The handler returns void, so Spring MVC picks the view name from the request path. The
		// empty-key attribute is all this handler adds to the model.
		model.addAttribute("", "");
	}


	/**
	 * 角色数据编辑页面
	 *
	 * @param model
	 */
	@RequestMapping("/tasystem/role/editData")
	@RequiresPermissions("role:edit")
	public void editData(Model model) {

		// Works the same way as editProcess: the view is resolved from the request path.
		model.addAttribute("", "");
	}

	/**
	 * 保存角色（新增或修改）
	 *
	 * @param parameter
	 * @return
	 */
	@RequestMapping("/tasystem/role/edit")
	@RequiresPermissions(value = {"role:add", "role:edit"}, logical = Logical.OR)
	@ResponseBody
	public Map editAction(@RequestBody Map parameter,
						  @ModelAttribute("tenant") Tenant tenant,
						  @ModelAttribute("user") User user) {
		// The role is built from the request map, then created or updated, then its menu links and
		// resource grants are rewritten.
		SessionBean sessionBean = threadLocal.get();
		ParamUtils.getParamValue(sessionBean.getTenantCode(), "dataPermissionControlEnable", "1");
		sessionBean.setTaIndependent(true);
		Map returnMap = new HashMap();
		Role role = new Role();
		String permissionsettype = "";
		if (parameter != null) {
			if (sessionBean.getTenantCode() != null) {
				role.setTenantCode(sessionBean.getTenantCode());
			}
			// A missing or empty "roleid" leaves the id null, which sends the request down the
			// create path below.
			if (parameter.get("roleid") != null && !"".equals(parameter.get("roleid"))) {
				// A value that is not numeric makes Long.parseLong throw a NumberFormatException.
				role.setId(Long.parseLong(String.valueOf(parameter.get("roleid"))));
			}
			if (parameter.get("code") != null) {
				String code = String.valueOf(parameter.get("code"));
				role.setRoleCode(code);
			}
			if (parameter.get("name") != null) {
				role.setRoleName(String.valueOf(parameter.get("name")));
			}
			if (parameter.get("description") != null) {
				role.setDescription(String.valueOf(parameter.get("description")));
			}

			if (parameter.get("autoInsertRoleFundFlag") != null) {
				// Only the string form "true" gives 1. For example, Boolean.TRUE gives 1, while
				// "1", "yes" or false give 0.
				Integer flag = String.valueOf(parameter.get("autoInsertRoleFundFlag")).equals("true") ? 1 : 0;
				role.setAutoInsertRoleFundFlag(flag);
			}

			if (parameter.get("permissionsettype") != null) {
				permissionsettype = String.valueOf(parameter.get("permissionsettype"));
				role.setPermissionsetType(permissionsettype);
			}
		}
		String action = "";
		if (parameter.get("action") != null) {
			action = String.valueOf(parameter.get("action"));
		}
		// Create path: the reserved code "system" is rejected first, then any existing role in the
		// tenant with the same role code is rejected. Each rejection returns success=false with
		// error_info.
		if (role.getId() == null) {
			String code = (String) parameter.get("code");
			if (StringUtils.isEquals("system", code)) {
				returnMap.put("error_info", "角色代码:system 为保留字段，不能使用");
				returnMap.put("success", false);
				return returnMap;
			}
			// The query matches on tenant code and role code; the middle criterion is left null.
			List<Role> checkRoles = roleService.selectPageByExample(Role.exampleOf(role.getTenantCode(), null, role.getRoleCode()));
			if (CollectionUtils.isNotEmpty(checkRoles)) {
				if (checkRoles.size() > 0) {
					returnMap.put("error_info", "角色代码已存在");
					returnMap.put("success", false);
					return returnMap;
				}
			}

			TaBaseParameter<Role> param = new TaBaseParameter<>(role);
			// The returned role carries the new id, which the menu and resource steps below depend
			// on.
			role = roleService.createRole(param);
		} else {
			// Update path: the stored role is loaded so its tenant can be checked against the
			// session user before anything is modified.
			Role existingRole = roleService.loadRole(role.getId());
			//校验当前角色是否在该租户之内
			CrossTenantChecker.check(user, existingRole);
			// Changes to the role whose id matches the system role id are refused.
			if (role.getId() == roleService.loadSystemId()) {
				returnMap.put("error_info", "角色代码:system 不能被修改");
				returnMap.put("success", false);
				return returnMap;
			}
			TaBaseParameter<Role> param = new TaBaseParameter<>(role);
			try {
				roleService.modifyRole(param);
			} catch (DuplicateKeyException e) {
				throw new TaException("SP-1015", "角色代码已存在");
			}
		}
		//保存赋予角色菜单关系
		menuService.bathSaveRoleMenu(role, (List) parameter.get("resourceids"));

		// 对租户下全部资源赋予所有产品
		//关联资源- 产品
		Resource resource = new Resource();
		// Loads every resource of the current tenant so each one can be granted to the role.
		resource.setTenantCode(threadLocal.get().getTenantCode());
		ResultModel<List<Resource>> resultModel = resourceService.selectPageByExample(new TaBaseParameter(resource));

		// The id is copied into a local long so the lambda below can capture it.
		long roleId = role.getId();
		List<RoleResource> roleResourceList = new ArrayList<>();
		resultModel.getData().forEach(resource1 -> {
			RoleResource roleResource = new RoleResource();
			roleResource.setRoleId(roleId);
			// Every grant uses taCode "*". For example, a tenant with 3 resources produces 3
			// RoleResource rows, each with taCode "*".
			roleResource.setTaCode("*");
			roleResource.setResourceId(resource1.getId());
			roleResource.setTenantCode(threadLocal.get().getTenantCode());
			roleResourceList.add(roleResource);
		});
		// 先删除所有
		roleService.removeRoleResource(new TaBaseParameter(roleId));
		roleService.batchCreate(roleResourceList);

		returnMap.put("success", true);

		return returnMap;
	}

	/**
	 * 删除角色
	 *
	 * @param roleId
	 * @param user
	 * @return
	 */
	@RequestMapping("/tasystem/role/delete")
	@RequiresPermissions("role:delete")
	@ResponseBody
	public ResultModel<Boolean> deleteRole(@RequestParam(required = false, name = "roleId") Long roleId,
										   @ModelAttribute("user") User user) {
		// The role is loaded and checked against the user's tenant before any other guard runs.
		Role targetRole = roleService.loadRole(roleId);
		//跨租户检测
		CrossTenantChecker.check(user, targetRole);
		ResultModel<Boolean> resultModel = new ResultModel<>();
		TaBaseParameter<Long> param = new TaBaseParameter<>(roleId);
		// The role is refused (code "-1", result false) if any user is still assigned to it.
		ResultModel<List<Long>> result = queryUserService.getUserByRoleId(param);
		if (!CollectionUtils.isEmpty(result.getData())) {
			resultModel.setCode("-1");
			resultModel.setResult(false);
			resultModel.setMsg("角色已分配用户，不能删除！");
			return resultModel;
		}
		// The system role cannot be deleted.
		if (roleId == roleService.loadSystemId()) {
			resultModel.setCode("-1");
			resultModel.setResult(false);
			resultModel.setMsg("角色代码:system 不能被删除！");
			return resultModel;
		}

		// The link rows are removed first (user-role, role-resource, then role-menu), and the role
		// row itself is removed last.
		roleService.removeUserRole(param);
		roleService.removeRoleResource(param);
		//删除赋予角色菜单关系
		SysRoleMenu sysRoleMenu = new SysRoleMenu();
		sysRoleMenu.setRoleId(param.getData());
		menuService.deleteRoleMenu(sysRoleMenu);
		roleService.removeRole(param);
		resultModel.setResult(true);
		return resultModel;
	}

	// Maps the grid's rows to the page size and its page to the page number. For example, rows=20
	// and page=3 give new Page(20).setPageNo(3), and setPageNo returns the Page itself.
	private Page newPage(DataGridRequest dataGridRequest) {
		int pageSize = dataGridRequest.getRows();
		int pageNo = dataGridRequest.getPage();
		Page page = new Page(pageSize);
		return page.setPageNo(pageNo);
	}

	@RequestMapping(value = "/tasystem/role/loadRoleFundList")
	@RequiresPermissions(value = {"role:add", "role:edit"}, logical = Logical.OR)
	@ResponseBody
	public Object loadRoleFundList(@ModelAttribute("tenant") Tenant tenant,
								   Long roleId,
								   @RequestParam(name = "c_tacode") String cTacode) {
		// Always answers with an empty JSON array, whatever the inputs.
		List<Map> fundTree = new ArrayList<>();
		SessionBean sessionBean = threadLocal.get();
		return JSONObject.toJSON(fundTree);
	}

	@RequestMapping(value = "/tasystem/role/loadData")
	@ResponseBody
	@RequiresPermissions("role:view")
	public ResultModel loadData(@RequestParam(required = false, name = "roleId") Long roleId) {
		ResultModel<Map> resultModel = new ResultModel<>();
		SessionBean sessionBean = threadLocal.get();
		Role role = new Role();
		role.setTenantCode(sessionBean.getTenantCode());
		if (roleId != null) {
			// A role from another tenant gets a "-1" result rather than the role's data. An id
			// that finds no role (null) passes the check, and null is returned as "role".
			role = roleService.loadRole(roleId);
			//校验当前角色是否在该租户之内
			if (role != null && !StringUtils.isEquals(sessionBean.getTenantCode(), role.getTenantCode())) {
				return new ResultModel<Map>("-1", "角色不属于当前租户");
			}
		}
		// roleId may be null and is passed through unchanged to both list queries.
		List<Map> taList = roleTAService.getTAList(sessionBean.getTenantCode(), roleId, null, null);
		List<Map> departmentList = roleDepartmentService.getDepartmentList(sessionBean.getTenantCode(), roleId, null, null);
		Map parameter = new HashMap(16);
		parameter.put("tenantCode", sessionBean.getTenantCode());
		parameter.put("roleId", roleId);
		Map dataMap = new HashMap();
		dataMap.put("TAList", taList);
		dataMap.put("departmentList", departmentList);
		dataMap.put("role", role);
		resultModel.setData(dataMap);
		return resultModel;
	}


	/**
	 * 权限导出
	 *
	 * @param response
	 * @param taBaseQuery
	 * @return
	 */
	@RequestMapping("/tasystem/role/exportRoleData")
	@RequiresPermissions("user:view")
	@ResponseBody
	public ResultModel<Boolean> exportRoleData(HttpServletResponse response, @RequestBody TaBaseQuery<Map> taBaseQuery) throws Exception {
		// An exportType of 0 exports the roles held by the session user, and any other value
		// exports every role in the tenant. For example, roles "A" and "B" give the file name
		// "A,B_菜单权限导出.xlsx".
		Integer exportType = (Integer) taBaseQuery.getData().get("exportType");

		SessionBean sessionBean = threadLocal.get();
		StringBuilder fileName = new StringBuilder();
		List<Role> targetRoleList;
		if (exportType == 0) {
			//查询当前用户所有角色
			List<Long> ids = sessionBean.getRoles();
			targetRoleList = roleService.loadRoleList(ids);
			for (int i = 0; i < targetRoleList.size(); i++) {
				if (i != 0) {
					fileName.append(",");
				}
				fileName.append(targetRoleList.get(i).getRoleName());
			}
		} else {
			//查询所有角色
			targetRoleList = roleService.selectRoleByTenantId(sessionBean.getTenantCode());
			fileName.append("全部角色");
		}

		//查询角色对应菜单权限
		fileName.append("_菜单权限导出");
		List<Map<String, Object>> result = resourceService.findRoleResourceList(sessionBean.getTenantCode(), targetRoleList);

		//设置表头
		List<XLSXCovertCSVReader.ExportFormat> formats = new ArrayList<>();
		// Each request column's "key" and "title" become an ExportFormat's key and label, in the
		// order the client sent them.
		List<Map<String, String>> columns = (List<Map<String, String>>) taBaseQuery.getData().get("columns");
		for (Map<String, String> column : columns) {
			XLSXCovertCSVReader.ExportFormat format = new XLSXCovertCSVReader.ExportFormat();
			format.key = column.get("key");
			format.label = column.get("title");
			formats.add(format);
		}

		OutputStream os;
		try {
			// Resetting clears anything already buffered in the response before the attachment
			// headers are written.
			response.reset();
			// An empty file type falls back to "xlsx". The name is URL-encoded as UTF-8, which
			// turns spaces into "+".
			String fileType = org.apache.commons.lang.StringUtils.isEmpty(taBaseQuery.getFileType()) ? "xlsx" : taBaseQuery.getFileType();
			response.addHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(fileName.toString() + "." + fileType, "UTF-8"));
			response.setContentType("application/vnd.ms-excel;charset=utf-8");
			os = new BufferedOutputStream(response.getOutputStream());
			TaExcelUtils.exportExcel(os, fileName.toString(), result, formats, false, fileType);
			os.flush();
			os.close();
		} catch (Exception e) {
			// Any failure while writing becomes a ResultModel with code "-1" and the exception
			// message.
			return new ResultModel<Boolean>("-1", e.getMessage());
		}

		if (logger.isDebugEnabled()) {
			logger.debug("文件下载完毕");
		}
		// After a successful export the file itself has been written to the response, so the
		// method returns null rather than a result body.
		return null;
	}


	/**
	 * 角色审批时编辑、查看复核隐藏某控件
	 *
	 * @param parameter
	 * @return ResultModel<Boolean>
	 */
	@RequestMapping("/tasystem/role/editRoleHideComponent")
	@ResponseBody
	@RequiresPermissions("menu:edit")
	public ResultModel<Boolean> editComponent(@RequestBody Map parameter) {
		// The request map is wrapped and given the current session bean, so the service receives
		// the caller's session context.
		TaBaseParameter baseParameter = new TaBaseParameter(parameter);
		baseParameter.setSessionBean(threadLocal.get());
		return roleService.assignRoleHideComponent(baseParameter);
	}

	/**
	 * 角色审批时编辑、查看复核隐藏某控件
	 *
	 * @param parameter
	 * @return ResultModel<List<Map>>
	 */
	@RequestMapping("/tasystem/role/loadRoleHideComponent")
	@ResponseBody
	@RequiresPermissions("menu:view")
	public ResultModel<List<Map>> loadHideComponent(@RequestBody Map parameter) {
		// Like editComponent, it passes the request map and the session bean through to the role
		// service.
		TaBaseParameter baseParameter = new TaBaseParameter(parameter);
		baseParameter.setSessionBean(threadLocal.get());
		return roleService.loadRoleHideComponent(baseParameter);
	}

	/**
	 * 用于角色设置敏感字段页面跳转
	 *
	 * @return 页面路径
	 */
	@RequestMapping("/tasystem/role/setSensitive")
	@RequiresPermissions("role:edit")
	public String setSensitive() {
		// Returns the view name directly instead of leaving it to be resolved from the request
		// path.
		return "/tasystem/role/setSensitive";
	}

}
