/*
 * Serves the tenant's menu administration pages and JSON endpoints: the menu tree, adding and
 * editing menus, spreadsheet export, per-menu verify flags, hidden-component assignments and a
 * user's custom home menu. Every handler reads the current tenant code, and some also read the
 * user id or a flag, from the inherited threadLocal session bean, so that bean must be bound
 * before a handler runs. Tree loading and export both take the tenant's first root menu, expand it
 * with MenuService.loadTreeGridMenu and leave out the entry coded mainMenu. Edits check the stored
 * menu's tenant against the session's before anything is saved.
 */
package com.wellebex.lightdb.tabase.base.web.widget.tasystem;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.base.BusinessController;
import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SessionBean;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.base.model.Menu;
import com.wellebex.lightdb.file.TaExcelUtils;
import com.wellebex.lightdb.file.XLSXCovertCSVReader;
import com.wellebex.lightdb.metadata.cons.DictUtils;
import com.wellebex.lightdb.metadata.cons.ParamUtils;
import com.wellebex.lightdb.tabase.base.dto.Page;
import com.wellebex.lightdb.tabase.base.model.DictItem;
import com.wellebex.lightdb.tabase.base.model.Resource;
import com.wellebex.lightdb.tabase.base.model.Tenant;
import com.wellebex.lightdb.tabase.base.model.User;
import com.wellebex.lightdb.tabase.base.service.DictionaryService;
import com.wellebex.lightdb.tabase.base.service.MenuService;
import com.wellebex.lightdb.tabase.base.service.ResourceService;
import com.wellebex.lightdb.tabase.base.web.dto.MenuPath;
import com.wellebex.lightdb.tabase.base.web.security.checker.CrossTenantChecker;
import com.wellebex.lightdb.utils.JsonUtils;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.shiro.authz.annotation.Logical;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.SessionAttributes;

@Controller
@SessionAttributes({"tenant", "user", "menuPath" })
public class TAMenuWidget extends BusinessController {

	// Menu code left out of tree rows and exports, and ignored when the tree builder looks up a
	// row's parent.
	public static final String MAIN_MENU = "mainMenu";	// 主菜单
	
	/* 菜单编码分隔符 */
	private static final String TA_CODE_MENU_CODE_SEPARATOR = "__";
	
	@Autowired
	private MenuService menuService;

	@Autowired
	private ResourceService resourceService;
	
	@Autowired
	private DictionaryService dictionaryService;

	/**
	 * 跳转至菜单树
	 */
	@RequestMapping(value = "/tasystem/menu/list")
	@RequiresPermissions(value = { "menu:view" })
	public void listView(@ModelAttribute("tenant") Tenant tenant, @ModelAttribute("user") User user, MenuPath menuPath,
			Model model) {
		// menuPath is a session attribute name, so adding it to the model also stores it in the
		// session.
		model.addAttribute("menuPath", menuPath);
		// 加载菜单审核配置项
		model.addAttribute("verifyEnable", ParamUtils.getParamValue(threadLocal.get().getTenantCode(), "verifyEnable", "0"));
		model.addAttribute("recheckEnable", ParamUtils.getParamValue(threadLocal.get().getTenantCode(), "recheckEnable", "0"));
	}

	/**
	 * 加载菜单树
	 */
	@RequestMapping(value = "/tasystem/menu/loadMenuData")
	@RequiresPermissions(value = { "menu:view" })
	@ResponseBody
	public Object loadMenuData(@RequestParam(required = false, name = "searchKeyword") String searchKeyword) {
		Page<Menu> page = new Page<Menu>(1);
		if (StringUtils.isBlank(searchKeyword) || "undefined".equals(searchKeyword)) {
			searchKeyword = null;
		}
		// Only the first root menu returned is used; its whole subtree becomes the list of rows.
		page = menuService.findRootMenuByTenantId(page, threadLocal.get().getTenantCode());
		List<Menu> menusList = new ArrayList<Menu>();
		// With no root menu the list stays empty, and the response still carries the total and the
		// edit-permission flag.
		if (!page.getResults().isEmpty()) {
			menusList = menuService.loadTreeGridMenu(page.getResults().get(0));
		}

		// total is the page's count of root menus, not the number of rows built.
		return dealJSONObject(menusList, page.getTotalCount());
	}
	
	// Turns the flat menu list into treegrid JSON: each row gets id, ccode (name), cdcode (url),
	// menuCode, tacode, urlPrefix, verifyEnable and _parentId, and the rows are wrapped with total
	// and hasMenuEditResource.
	private JSONObject dealJSONObject(List<Menu> menusList, long totalCount) {
		JSONObject resultObject = new JSONObject();
		JSONArray rowArray = new JSONArray();
		// Same list reference, not a copy; it is scanned again for each menu to find that menu's
		// parent.
		List<Menu> menusListBak = menusList;
		// Maps each menu id to its menu code, so a row's parentId can be turned into the parent's
		// code.
		Map<String, String> parentMenuCodeMap = new HashMap<>();
		if (menusList != null && menusList.size() > 0) {
			for (Menu mu : menusList) {
				if (mu.getId() == null) {
					continue;
				}
				parentMenuCodeMap.put(mu.getId().toString(), mu.getMenuCode());
			}
		}
		// 查询资源中存在的菜单编码，只有这些菜单显示审核项
		 TaBaseParameter param = new TaBaseParameter("*");
		ResultModel<List<String>> resultModel = resourceService.selectAllMenuCodeByResource(param);
		// getData() is streamed directly, so the service must return a non-null list.
		Set<String> resourceMenuSet = resultModel.getData().stream().collect(Collectors.toSet());
		
		TaBaseParameter parameter = new TaBaseParameter("*");
		if (menusList != null && menusList.size() > 0) {
			for (Menu menu : menusList) {
				JSONObject menuObject = new JSONObject();
				String code = menu.getMenuCode();
				if (!MAIN_MENU.equals(code)) {
					menuObject.put("id", menu.getId());
					menuObject.put("ccode", menu.getMenuName());
					menuObject.put("cdcode", menu.getUrl());
					menuObject.put("menuCode", menu.getMenuCode());
					menuObject.put("tacode", menu.getTaCode());
					menuObject.put("urlPrefix", menu.getUrlPrefix());
					Resource resource = new Resource();
					resource.setResourceCode(menu.getMenuCode());
					resource.setTenantCode(threadLocal.get().getTenantCode());
					
					if (resourceMenuSet.contains(menu.getMenuCode())) {
						menuObject.put("verifyEnable", menu.getVerifyEnable());
					} else {
						// 设置为null 不显示是否审核下拉框
						menuObject.put("verifyEnable", null);
					}
					
					// A menu with no parentId, or whose parent is not in the list, is skipped
					// before rowArray.add, so it never becomes a row.
					if (menu.getParentId() == null) {
						continue;
					}
					String parentMenuCode = parentMenuCodeMap.get(menu.getParentId().toString());
					if (parentMenuCode == null) {
						continue;
					}
					// Looks for a non-mainMenu entry whose code equals the parent's code. Example:
					// the parent code is "sysMgr" and an entry "sysMgr" exists, so _parentId is
					// the real parentId. If the parent is mainMenu, no entry matches and the last
					// index writes _parentId 0, which places the row at the top level. If the last
					// entry is itself mainMenu, that 0 is never written.
					for (int i = 0; i < menusListBak.size(); i++) {
						Menu menuBak = menusListBak.get(i);
						String codeBak = menuBak.getMenuCode();
						if (!MAIN_MENU.equals(codeBak)) {
							if (parentMenuCode.equals(codeBak)) {
								menuObject.put("_parentId", menu.getParentId());
								break;
							} else if (i == (menusListBak.size() - 1)) {
								menuObject.put("_parentId", 0);
							}
						}
					}
					rowArray.add(menuObject);
				}
				
			}
		}
		
		// Reads the current user's permission codes as a JSON string list from redis under the
		// "hsta:user:auth:" prefix and the session user id, and checks it for "menu:edit".
		boolean hasMenuEditResource = JsonUtils.json2ListAppointed(redisUtil.get("hsta:user:auth:", threadLocal.get().getId().toString()).toString(), String.class).contains("menu:edit");
		resultObject.put("total", totalCount);
		resultObject.put("rows", rowArray);
		resultObject.put("hasMenuEditResource", hasMenuEditResource);
		return resultObject;
	}

	/**
	 * 菜单编辑界面
	 */
	@RequestMapping(value = "/tasystem/menu/editView")
	@RequiresPermissions(value = { "menu:edit" })
	public void editView(@ModelAttribute("tenant") Tenant tenant, @ModelAttribute("user") User user,
			MenuPath menuPath, Long menuId, Model model) {		
		// With no menuId the view gets an empty Menu, so the same page acts as a blank form.
		Menu menu = new Menu();
		
		if (menuId != null) {
			menu = menuService.loadMenu(menuId);
			if (menu.getParentId() != null) {
				menu.setParent(menuService.loadMenu(menu.getParentId()));
			}
			// The check runs after the parent is loaded and before the menu is placed in the
			// model.
			CrossTenantChecker.check(user, menu);
		}
		
		Map<String, Map<String, DictEntry>> dictContainer = new HashMap<>();

		Map<String, DictEntry> taCodeDic = new HashMap<>();
		List<DictItem> optList = dictionaryService.findDictItemsByTenantId(threadLocal.get().getTenantCode(),
				"C26007");
		// Items are keyed by their item value; "#" items are dropped, and a repeated value keeps
		// the last item.
		for (DictItem item : optList) {
			if ("#".equals(item.getDictItem())) {	// 跳过#项
				continue;
			}
			DictEntry entry = new DictEntry(item.getDictItem(), item.getDictCaption(), item.getReferenceDict());
			taCodeDic.put(item.getDictItem(), entry);
		}
		dictContainer.put("C26007", taCodeDic);
		model.addAttribute("dict", dictContainer);
		// The same dictionary container is given to the view both as a map and as a JSON string.
		model.addAttribute("dictJson", JsonUtils.toJson(dictContainer));

		model.addAttribute("menu", menu);
		model.addAttribute("menuPath", menuPath);
	}

	/**
	 * 添加子菜单界面
	 */
	@RequestMapping(value = "/tasystem/menu/add")
	@RequiresPermissions(value = { "menu:add" })
	public void addView(@ModelAttribute("tenant") Tenant tenant, @ModelAttribute("user") User user,
			MenuPath menuPath, Long menuId, Model model) {
		Map<String, Map<String, DictEntry>> dictContainer = new HashMap<>();
		// Unlike editView, the add page also gets the global actionCode dictionary. menuId is not
		// read here.
		Map<String, DictEntry> actionCode = DictUtils.getDict("actionCode");
		dictContainer.put("actionCode", actionCode);

		Map<String, DictEntry> taCodeDic = new HashMap<>();
		List<DictItem> optList = dictionaryService.findDictItemsByTenantId(threadLocal.get().getTenantCode(),
				"C26007");
		for (DictItem item : optList) {
			if ("#".equals(item.getDictItem())) {	// 跳过#项
				continue;
			}
			DictEntry entry = new DictEntry(item.getDictItem(), item.getDictCaption(), item.getReferenceDict());
			taCodeDic.put(item.getDictItem(), entry);
		}
		dictContainer.put("C26007", taCodeDic);
		model.addAttribute("dict", dictContainer);
		model.addAttribute("dictJson", JsonUtils.toJson(dictContainer));
		model.addAttribute("menuPath", menuPath);
	}


	@RequestMapping(value = "/tasystem/menu/edit")
	@RequiresPermissions(value = { "menu:add", "menu:edit" }, logical = Logical.OR)
	@ResponseBody
	public void editAction(@RequestBody Map parameter) {
		// Saves the session's TA-independent flag and forces it to true while loading and saving.
		// It is restored only when the method reaches its last line, so any exception thrown below
		// leaves it set to true.
		boolean isTaIndependent = threadLocal.get().isTaIndependent();
		threadLocal.get().setTaIndependent(true);
		Menu menu = new Menu();
		
		Long menuId = null;
		// A present, non-empty id means edit; otherwise a new menu is created. A non-numeric id
		// throws NumberFormatException.
		if (parameter != null && parameter.get("id") != null && !"".equals(parameter.get("id"))) {
			menuId = Long.parseLong(String.valueOf(parameter.get("id")));
		}
		if (menuId != null) {
			menu = menuService.loadMenu(menuId);
			// A stored menu that belongs to another tenant is rejected as a bad parameter.
			if (!StringUtils.equals(menu.getTenantCode(), threadLocal.get().getTenantCode())) {
				throw new TaException("SP-1033", "上报参数错误");
			}
			if (menu.getParentId() != null) {
				menu.setParent(menuService.loadMenu(menu.getParentId()));
			}
		}
		// 查询菜单层级，三级菜单保留层级
		 Menu levelParam = new Menu();
		 levelParam.setId(menuId);
		 // Must run before dealParams: a level kept at 3 is what makes dealParams derive the
		 // resource code. For a new menu the id here is null.
		 List<Menu> menus = menuService.selectMenuLevel(levelParam);
		 if (CollectionUtils.isNotEmpty(menus) && menus.get(0).getMenuLevel() == 3) {
			 menu.setMenuLevel(3);
		 }
		dealParams(parameter, menu);
		if (menu.getId() == null) {
			// A new menu needs a code, because the duplicate check below looks the menu up by
			// tenant and code.
			if (StringUtils.isBlank(menu.getMenuCode())) {
				throw new TaException("SP-1033", "上报参数错误");
			}
			Menu existingMenu = null;
			try {
				existingMenu = menuService.loadMenu(menu.getTenantCode(), menu.getMenuCode());
			} catch (IllegalArgumentException e) {
				throw new TaException("SP-1022","menucode已存在");
			}
			
			if (null != existingMenu) {
				throw new TaException("SP-1022","menucode已存在");
			}
			
			menuService.createMenu(menu);
		} else {
			TaBaseParameter<Menu> param = new TaBaseParameter<>(menu);
			menuService.modifyMenuDetail(param);
		}
		threadLocal.get().setTaIndependent(isTaIndependent);
		
	}
	
	// Copies request fields onto the menu. Keys that are missing or null leave the loaded values
	// unchanged, but the tenant code is always replaced by the session's.
	private void dealParams(Map parameter, Menu menu) {
		if (parameter != null) {
			menu.setTenantCode(threadLocal.get().getTenantCode());
			if (parameter.get("name") != null) {
				menu.setMenuName(String.valueOf(parameter.get("name")));
			}
			if (parameter.get("code") != null) {
				menu.setMenuCode(String.valueOf(parameter.get("code")));
			}
			// 三级菜单的资源编码为 菜单编码 + :view
			if (menu.getMenuLevel() == 3 && parameter.get("code") != null) {
				// Example: code "userMgr" on a level-3 menu gives resource code "userMgr:view".
				menu.setResourceCode(String.format(parameter.get("code") + "%s", ":view"));
			}
			if (parameter.get("url") != null) {
				menu.setUrl(String.valueOf(parameter.get("url")));
			}
			if (parameter.get("urlPrefix") != null) {
				menu.setUrlPrefix(String.valueOf(parameter.get("urlPrefix")));
			}
			if (parameter.get("parentId") != null) {
				// Unlike order, an empty-string parentId is not skipped and fails in
				// Long.parseLong.
				menu.setParentId(Long.parseLong(String.valueOf(parameter.get("parentId"))));
			}
			if (parameter.get("order") != null && !"".equals(parameter.get("order"))) {
				// A blank order keeps the existing order number.
				menu.setOrderNum(Long.valueOf(String.valueOf(parameter.get("order"))));
			}
			if (parameter.get("taCode") != null) {
				menu.setTaCode(String.valueOf(parameter.get("taCode")));
			}
		}
	}
	
	

	/**
	 * 导出菜单列表
	 */
	@RequestMapping(value = "/tasystem/menu/exportMenuData")
	@RequiresPermissions(value = { "menu:view" })
	@ResponseBody
	public ResultModel<Boolean> exportMenuData(HttpServletResponse response, @RequestBody TaBaseQuery<Map> taBaseQuery) throws Exception {
		// The request data must hold "columns", a list of maps whose "key" names a field of the
		// rows below and whose "title" becomes the column header.
		Map map = taBaseQuery.getData();
		// 首先加载所有菜单
		Page<Menu> page = new Page<Menu>(1);
		page = menuService.findRootMenuByTenantId(page, threadLocal.get().getTenantCode());
		List<Menu> menusList = new ArrayList<Menu>();
		if (!page.getResults().isEmpty()) {
			menusList = menuService.loadTreeGridMenu(page.getResults().get(0));
		}

		List<Map<String, Object>> result = new ArrayList<>();
		for (Menu menu : menusList) {
			Map<String, Object> menuObject = new LinkedHashMap<String, Object>();
			String code = menu.getMenuCode();
			if (!MAIN_MENU.equals(code)) {
				menuObject.put("menuCode", menu.getMenuCode());
				menuObject.put("menuName", menu.getMenuName());
				menuObject.put("url", menu.getUrlWithQueryString());
				// A null order number is exported as the text "null".
				menuObject.put("order", menu.getOrderNum() + "");
				//上级菜单名称
				Menu parentMenu = menuService.loadMenu(menu.getParentId());
				if (parentMenu == null) {
					continue;
				}
				menuObject.put("parentMenuName", parentMenu.getMenuName());
				result.add(menuObject);
			}
		}
		List<XLSXCovertCSVReader.ExportFormat> formats = new ArrayList<>();
		List<Map<String, String>> columns = (List<Map<String, String>>) map.get("columns");
		for (Map<String, String> column : columns) {
			XLSXCovertCSVReader.ExportFormat format = new XLSXCovertCSVReader.ExportFormat();
			format.key = column.get("key");
			format.label = column.get("title");
			formats.add(format);
		}

		try {
			// reset clears any headers and buffered output set earlier, before the file headers
			// are written.
			response.reset();
			// An empty file type defaults to xlsx, giving the name 菜单列表.xlsx. The content type
			// stays the Excel type for every file type.
			String fileType = StringUtils.isEmpty(taBaseQuery.getFileType()) ? "xlsx" : taBaseQuery.getFileType();
			response.addHeader("Content-Disposition", "attachment;filename=" + "菜单列表.".concat(fileType));
			response.setContentType("application/vnd.ms-excel;charset=utf-8");
			OutputStream os = new BufferedOutputStream(response.getOutputStream());
			TaExcelUtils.exportExcel(os, "菜单列表", result, formats, false, fileType);
			os.flush();
			os.close();
		} catch (Exception e) {
			// A failure while writing is reported as code "-1" with the exception message.
			return new ResultModel<>("-1", e.getMessage());
		}
		if (logger.isDebugEnabled()) {
			logger.debug("文件下载完毕");
		}
		// On success null is returned, because the file has already been written to the response
		// stream.
		return null;
	}
	
	@ResponseBody
	@RequestMapping(method = RequestMethod.POST, value = "/selectMenuChildren", produces = "application/json;charset=UTF-8")
	@RequiresPermissions(value = { "menu:view" })
	public ResultModel<List<Menu>> selectMenuChildren(@RequestBody TaBaseParameter<Menu> params) {
		// Used only for the empty-parameter error; a valid request returns the service's own
		// result.
		ResultModel<List<Menu>> result = new ResultModel<List<Menu>>();
		if (params != null && params.getData() != null) {
		 	return menuService.selectMenuChildren(threadLocal.get().getTenantCode(), params.getData());	
		}
		result.setCode("-1");
		result.setMsg("参数为空");
		return result;
	}
	
	
	@ResponseBody
	@RequestMapping(method = RequestMethod.POST, value = "/selectFirstMenu", produces = "application/json;charset=UTF-8")
	@RequiresPermissions(value = { "menu:view" })
	public ResultModel<List<Menu>> selectFirstMenu() {
		return menuService.selectFirstMenu(threadLocal.get().getTenantCode());	
	}
	
	// 分配组件权限
	@RequestMapping(value = "/tasystem/menu/editHideComponent")
	@ResponseBody
	@RequiresPermissions(value = {"menu:edit" })
	public ResultModel<Boolean> editComponent(@RequestBody Map parameter) {
		TaBaseParameter baseParameter = new TaBaseParameter(parameter);
		// The session bean is attached so the service works in the caller's tenant and user
		// context.
		baseParameter.setSessionBean(threadLocal.get());	
		return menuService.assignMenuHideComponent(baseParameter);
	}

	// 加载组件授权
	@RequestMapping(value = "/tasystem/menu/loadHideComponent")
	@ResponseBody
	@RequiresPermissions("menu:view")
	public ResultModel<List<Map> > loadHideComponent(@RequestBody Map parameter) {
		TaBaseParameter baseParameter = new TaBaseParameter(parameter);
		baseParameter.setSessionBean(threadLocal.get());
		return menuService.loadMenuHideComponent(baseParameter);
	}

	@RequestMapping(value = "/tasystem/menu/getMenuIds")
	@ResponseBody
	@RequiresPermissions(value = { "default:view" })
	public ResultModel<Map> selectMenuIdByMenuCode(@RequestBody Map parameter) {
		// Unlike the two handlers above, no session bean is attached to this parameter.
		return menuService.selectMenuIdByMenuCode(new TaBaseParameter(parameter));
	}
	/**
	 * 设置菜单审核
	 */
	@ResponseBody
	@RequestMapping(method = RequestMethod.POST, value = "/tasystem/menu//updateMenuVerifyEnableBymenuCode", produces = "application/json;charset=UTF-8")
	@RequiresPermissions(value = { "menu:add", "menu:edit" }, logical = Logical.OR)
	public ResultModel updateMenuVerifyEnableBymenuCode(@RequestBody Map map) {
		// Updates the verify flag of the menu matched by session tenant and menu code. Both body
		// values are cast to String, so a non-string value throws ClassCastException.
		Menu menu = new Menu();
		menu.setTenantCode(threadLocal.get().getTenantCode());
		menu.setMenuCode((String) map.get("menuCode"));
		menu.setVerifyEnable((String) map.get("verifyEnable"));
		menuService.updateMenuVerifyEnableBymenuCode(menu);
		ResultModel ret = new ResultModel<Boolean>();
		// Returns true whenever the update call returns without throwing.
		ret.setResult(true);
		return ret;
	}


	// 加载用户自定义首页菜单
	@RequestMapping(value = "/tasystem/menu/loadUserDivHomeMenu")
	@ResponseBody
	@RequiresPermissions("default:view")
	public ResultModel<Map>  loadUserDivHomeMenu(@RequestBody @ModelAttribute("user") User user) {
		// Only the session user's id is passed to the service.
		TaBaseParameter<Long> parameter = new TaBaseParameter(user.getId());
		return menuService.loadUserDivHomeMenu(parameter);
	}
	
	
	// 更新用户自定义首页菜单
	@RequestMapping(value = "/tasystem/menu/updateUserDivHomeMenu")
	@ResponseBody
	@RequiresPermissions("default:view")
	public ResultModel<Map>  updateUserDivHomeMenu(@ModelAttribute("user") User user, @RequestBody Map parameter) {
		// The session user's id replaces any userId sent in the body, so a caller can change only
		// their own home menu.
		parameter.put("userId", user.getId());
		TaBaseParameter taBaseParameter = new TaBaseParameter(parameter);
		return menuService.updateUserDivHomeMenu(taBaseParameter);
	}

}
