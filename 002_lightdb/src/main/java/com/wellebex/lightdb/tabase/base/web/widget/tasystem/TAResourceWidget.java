/*
 * Serves the resource page for the current tenant: a paged and searchable resource grid, the
 * resources under a menu code, and the read and update of a menu's verification switches. Only
 * "tenant" is kept as a session attribute. loadResources turns the grid's request into a Page, has
 * ResourceService fill it, and copies the total and rows into the grid response. The two
 * verify-enable endpoints pass the client's parameter straight to VerifyEnableService.
 */
package com.wellebex.lightdb.tabase.base.web.widget.tasystem;

import com.wellebex.lightdb.base.BusinessController;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.tabase.base.dto.Page;
import com.wellebex.lightdb.tabase.base.dto.VerifyEnableDTO;
import com.wellebex.lightdb.tabase.base.model.Resource;
import com.wellebex.lightdb.tabase.base.model.Tenant;
import com.wellebex.lightdb.tabase.base.model.VerifyEnable;
import com.wellebex.lightdb.tabase.base.service.ResourceService;
import com.wellebex.lightdb.tabase.base.service.VerifyEnableService;
import com.wellebex.lightdb.tabase.base.web.dto.DataGridRequest;
import com.wellebex.lightdb.tabase.base.web.dto.DataGridResponse;

import java.util.List;

import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.SessionAttributes;

@Controller
@SessionAttributes("tenant")
public class TAResourceWidget extends BusinessController {

	@Autowired
	ResourceService resourceService;

	@Autowired
	VerifyEnableService verifyEnableService;
	
	/**
	 * Renders the page only; the grid loads its rows through loadResources.
	 */
	@RequestMapping("/tasystem/resource/list")
	@RequiresPermissions("default:view")
	public void listView(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {

	}

	@RequestMapping("/tasystem/resource/loadResources")
	@ResponseBody
	@RequiresPermissions("default:view")
	public DataGridResponse loadResources(@RequestBody DataGridRequest dataGridRequest, @ModelAttribute("tenant") Tenant tenant,@RequestParam(required = false, name = "searchKeyword") String searchKeyword) {
		Page page = newPage(dataGridRequest);
		// An empty keyword becomes null, so a blank search box and an absent parameter reach the
		// service the same way.
		if("".equals(searchKeyword)){
			searchKeyword = null;
		}
		// The service's returned Page replaces the local one, and its total count and results fill
		// the response.
		page = resourceService.findResourcesByTenantIdAndKeyword(page, tenant.getTenantCode(),searchKeyword);

		DataGridResponse dataGridResponse = new DataGridResponse();
		dataGridResponse.setTotal(page.getTotalCount());
		dataGridResponse.setRows(page.getResults());
		return dataGridResponse;
	}

	/**
	 * The grid's "rows" is the page size and "page" is the page number. With rows=20 and page=3,
	 * this builds Page(20) and sets page number 3. setPageNo returns the Page, so its result is
	 * returned directly.
	 */
	private Page newPage(DataGridRequest dataGridRequest) {
		int pageSize = dataGridRequest.getRows();
		int pageNo = dataGridRequest.getPage();
		Page page = new Page(pageSize);
		return page.setPageNo(pageNo);
	}

	/**
	 * 通过菜单编号获取功能集合，租户编号取自当前会话
	 * @param param data为菜单编号
	 */
	@ResponseBody
	@RequestMapping(value = "/tasystem/getResourceByMenuCode")
	@RequiresPermissions("default:view")
	public ResultModel<List<Resource>> getResourceByMenuCode(@RequestBody TaBaseParameter<String> param){

		Resource resource = new Resource();
		// The tenant code comes from the thread-bound SessionBean, and the menu code in param's
		// data becomes the resourceCode of the query.
		resource.setTenantCode(threadLocal.get().getTenantCode());
		resource.setResourceCode(param.getData());

		return resourceService.getResourceByMenuCode(new TaBaseParameter(resource)) ;
	}


	/**
	 * 通过菜单编号查询菜单可验证功能集合
	 */
	@ResponseBody
	@RequestMapping(value="/tasystem/getVerifyEnableByMenuCode")
	@RequiresPermissions("default:view")
	public ResultModel<VerifyEnableDTO> getVerifyEnableByMenuCode(@RequestBody TaBaseParameter<VerifyEnable> param){


		// The client's parameter goes to the service unchanged; no tenant code is added here.
		ResultModel<VerifyEnableDTO> resultModel = verifyEnableService.selectVerifyByMenuCode(param);

		return resultModel;
	}

	/**
	 * 修改验证开关
	 * @param param data 修改的实体
	 */
	@ResponseBody
	@RequestMapping(value="/tasystem/updateVerifyEnable")
	@RequiresPermissions("default:view")
	public ResultModel<Boolean> updateVerifyEnable(@RequestBody TaBaseParameter<VerifyEnableDTO> param){

		// The update also passes the client's entity through unchanged and needs only the
		// "default:view" permission.
		ResultModel<Boolean> resultModel = verifyEnableService.updateVerifyEnable(param);

		return resultModel;

	}

}
