/*
 * Serves the page-designer HTTP endpoints: dictionary translation, configured query and service
 * execution, duplicate inserts, review-backed execution, file import, Excel template generation,
 * server-side export, sheet listing and file download. Most endpoints follow the same path:
 * checkPermission on the tab code, attach the thread-local SessionBean, then hand off to
 * PageDesignerService. requestService and uploadFile first consult VerifyService when the switch
 * setting starts with '1'. In that case they either check credentials sent with the request, or
 * answer needOpenVerify so the client repeats the call after review. The per-request SessionBean
 * in threadLocal is the shared state, and some endpoints change it (long TA code, log id).
 */
package com.wellebex.lightdb.pagedesigner.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Sets;
import com.wellebex.lightdb.base.BusinessController;
import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SessionBean;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.base.dto.MenuDto;
import com.wellebex.lightdb.base.model.SysParameter;
import com.wellebex.lightdb.file.TaExcelUtils;
import com.wellebex.lightdb.metadata.cons.DictUtils;
import com.wellebex.lightdb.metadata.cons.MenuUtils;
import com.wellebex.lightdb.metadata.cons.ParamUtils;
import com.wellebex.lightdb.pagedesinger.api.ComponentService;
import com.wellebex.lightdb.pagedesinger.api.PageDesignerService;
import com.wellebex.lightdb.pagedesinger.api.TabService;
import com.wellebex.lightdb.pagedesinger.api.VerifyService;
import com.wellebex.lightdb.pagedesinger.dto.DictTranslateDTO;
import com.wellebex.lightdb.pagedesinger.dto.ExcelTemplateExportDTO;
import com.wellebex.lightdb.pagedesinger.dto.ImportDTO;
import com.wellebex.lightdb.pagedesinger.dto.PageDesignerRequestDTO;
import com.wellebex.lightdb.pagedesinger.dto.TaComponentDTO;
import com.wellebex.lightdb.pagedesinger.dto.VerifyDto;
import com.wellebex.lightdb.pagedesinger.dto.VerifyRequestDTO;
import com.wellebex.lightdb.pagedesinger.model.TabTemplate;
import com.wellebex.lightdb.tabase.service.InternalSystemLogService;
import com.wellebex.lightdb.utils.JsonUtils;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFDataValidation;
import org.apache.poi.hssf.usermodel.HSSFDataValidationHelper;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.ss.util.CellReference;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.apache.shiro.util.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 页面设计器查询 统一服务 导入 下载
 */
@RestController
public class PageDesignerController extends BusinessController {

	/**
	 * Only the first character is compared with '1' by requestService and uploadFile; the default
	 * "0" leaves VerifyService unused.
	 */
	@Value("${hsta.switchParam:0}")
	String isOpenVerify;

	@Value("${app.name}")
	private String appName;

	/**
	 * Backend for every translate, query, service, import, export and template-head call made
	 * here.
	 */
	@Autowired
	PageDesignerService pageDesignerService;

	@Autowired
	private ComponentService componentService;

	/**
	 * Supplies tab templates by tab code to checkPermission and download.
	 */
	@Autowired
	TabService tabService;

	/**
	 * Used to delete the current request's system log row when requestService answers without
	 * running the service.
	 */
	@Autowired
	private InternalSystemLogService internalSystemLogService;

	/**
	 * Extensions accepted by getFileType; the match is case-sensitive, so text files pass in three
	 * spellings while "XLS" or "Xlsx" are rejected.
	 */
	private final static List<String> ARRAY_FILE_TYPE = Arrays.asList("txt", "Txt", "TXT", "xls", "xlsx");

	/**
	 * Accepted types that uploadFile opens as workbooks; any other accepted type is imported as a
	 * single-page text file.
	 */
	private final static List<String> EXCEL_TYPE = Arrays.asList("xls", "xlsx");

	/**
	 * Value of a column's duplicate-key flag that marks it as a duplicate-check column in the
	 * template: yellow background plus a comment.
	 */
	private static final String EXCEL_CHECK_DUP_VALUE = "1";

	/**
	 * Comment text placed on duplicate-check header cells that get no dropdown comment.
	 */
	private static final String DUP_VALUE_DESC = "(重复数据检查字段)";

	/**
	 * 编码转换
	 *
	 * @param baseQuery {"data":[{"expandParams": {"searchCode":"1"},
	 *                  "dictCode":"sys_logic_deleted"}]}
	 * @return
	 */
	@ResponseBody
	@RequestMapping(method = RequestMethod.POST, value = "/**/dictRequestService", produces = "application/json;charset=UTF-8")
	@RequiresPermissions("default:view")
	public ResultModel<List<Map<String, Object>>> dictTranslate(@RequestBody TaBaseQuery<DictTranslateDTO> baseQuery) {
		ResultModel<List<Map<String, Object>>> result = new ResultModel<>();
		// Attaches the current session to the query before any early return, so the service sees
		// tenant and user.
		baseQuery.setSessionBean(threadLocal.get());

		// With no dictionary code or service name there is nothing to translate, so an empty
		// ResultModel goes back.
		if (StringUtils.isBlank(baseQuery.getData().getDictCodeOrServiceName())) {
			return result;
		}
		if (baseQuery != null && baseQuery.getData() != null && baseQuery.getData().getTransParameters() != null) {
			Map<String, Object> param = baseQuery.getData().getTransParameters();
			// Callers may send only longTaCode; copying it into taCode lets translation use it as
			// the TA code, while an explicit taCode is never overwritten.
			if (param.get("longTaCode") != null && param.get("taCode") == null) {
				param.put("taCode", param.get("longTaCode"));
			}
			// The value is cast to String, so a present longTaCode must be a string; it is also
			// stored on the session for later calls in this request.
			if(StringUtils.isNotBlank((String) param.get("longTaCode"))){
				// 将长代码记录到会话
				threadLocal.get().setLongTaCode((String) param.get("longTaCode"));
			}
		}
		// 分页且带检索编码时直接转换
		if (baseQuery.getPageNum() != null && baseQuery.getPageSize() != null && baseQuery.getPageNum() != 0 && baseQuery.getPageSize() != 0
				&& baseQuery.getData().getTransParameters() != null
				&& null != baseQuery.getData().getTransParameters().get("searchCode")
				&& StringUtils.isNotBlank(baseQuery.getData().getTransParameters().get("searchCode").toString())) {
			// A paged request with a non-blank searchCode, e.g. pageNum 2, pageSize 20, searchCode
			// "ab", is translated at once, skipping the parameter-dictionary default and debug
			// logging below.
			result = pageDesignerService.translate(baseQuery);
			return result;
		}
		// 参数类字典未分页时一次取全部
		if (baseQuery.getData().getExpandParams().containsKey("baseParamType") && "1".equals(baseQuery.getData().getExpandParams().get("baseParamType")) && (baseQuery.getPageNum() == null || baseQuery.getPageSize()==0)) {
			// Parameter-type dictionaries (baseParamType "1") requested with no pageNum or a
			// pageSize of 0 get page 1 with 100000 rows, so the whole list comes back in one page.
			baseQuery.setPageNum(1);
			baseQuery.setPageSize(100000);
		}
		
		// All other requests, including paged ones without searchCode, use the same translate
		// call.
		result = pageDesignerService.translate(baseQuery);
		if (logger.isDebugEnabled()) {
			logger.debug("字典列表{}", JsonUtils.toJson(result));
		}
		return result;
	}

	/**
	 * 查询执行 执行查询服务
	 *
	 * @param pageDesignerRequestDTO {"data":
	 *                               [{"serviceCode":"1"@defaultIfNull,"queryCondition":"(&.status=='3')"@defaultIfNull}]}
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("rawtypes")
	@ResponseBody
	@RequestMapping(method = RequestMethod.POST, value = "/**/requestQuery", produces = "application/json;charset=UTF-8")
	@RequiresPermissions("default:view")
	public ResultModel<Map<String, Object>> baseQueryService(
			@RequestBody TaBaseQuery<PageDesignerRequestDTO> pageDesignerRequestDTO) throws Exception {
		ResultModel<Map<String, Object>> result = new ResultModel<>();
		//校验按钮权限
		if (!checkPermission(pageDesignerRequestDTO.getTabCode())) {
			// Rejects the query when the user lacks the resource code configured for the tab; see
			// checkPermission.
			throw new TaException("SP-1034", "无操作权限，请联系管理员授权");
		}
		//查询条件由前端拼接，进行unescapeHtml处理
		if (!pageDesignerRequestDTO.isQueryConditionNull()) {
			// 将HTML实体编码还原
			pageDesignerRequestDTO.setHasQueryCondition(true);
			// The condition is built on the client and arrives HTML-escaped, e.g.
			// "&amp;.status==&#39;3&#39;" becomes "&.status=='3'"; hasQueryCondition is set true
			// only while the condition is read and is reset to false after.
			String queryCondition = StringEscapeUtils.unescapeHtml4(pageDesignerRequestDTO.getQueryCondition());
			pageDesignerRequestDTO.setHasQueryCondition(false);
			queryCondition.replaceAll("&#39;", "'");
			pageDesignerRequestDTO.setQueryCondition(queryCondition);
		}

		// Session and tenant code are attached before execution so the service call carries them.
		pageDesignerRequestDTO.setSessionBean(threadLocal.get());
		pageDesignerRequestDTO.setTenantCode(threadLocal.get().getTenantCode());
		PageDesignerRequestDTO pdRequest = pageDesignerRequestDTO.getData();
		// The whole request wrapper is passed, not just its data, so paging and tab code travel
		// with it.
		result = pageDesignerService.queryServiceExecute(pageDesignerRequestDTO);
		if (logger.isDebugEnabled()) {
			logger.debug("请求结果;{}", result);
		}
		return result;
	}

	/**
	 * 服务引擎统一请求入口
	 *
	 * @param taBaseParameter {"data":[{"querycondition":"@defaultIfNull()
	 *                        ","viewQueryCondition":"@defaultIfNull()
	 *                        ","commonInsertOrUpdate":[{"tableCode":"T_TA_TAB_COMPONENT_EDIT_CONFIG","fieldCode":"TABCODE",
	 *                        "fieldName":"tabCode","realValue":"","fieldType":"1"}...],"serviceCode":"2"}]}]}
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	@ResponseBody
	@RequestMapping(method = RequestMethod.POST, value = "/**/requestService", produces = "application/json;charset=UTF-8")
	@RequiresPermissions("default:view")
	public ResultModel requestService(@RequestBody TaBaseParameter<PageDesignerRequestDTO> taBaseParameter)
			throws Exception {
		ResultModel result = new ResultModel<>();
		// Stays null unless review is switched on; a null value skips the whole review block.
		VerifyService verifyService = null;
		// 根据配置是否开启复核
		if(isOpenVerify.charAt(0) == '1'){
			// Resolved from the Spring context rather than injected, so the bean is looked up only
			// when the switch is on.
			verifyService = SpringContextHolder.getBean(VerifyService.class);
		}
		// 校验按钮权限
		if (!checkPermission(taBaseParameter.getTabCode())) {
			throw new TaException("SP-1034", "无操作权限，请联系管理员授权");
		}

		// Only add, edit, delete and other operations are subject to review; other types run
		// straight away.
		String optType = taBaseParameter.getOptType();

		if(verifyService != null){
			// 判断是否需要校验复核
			if("add".equals(optType) || "edit".equals(optType) || "delete".equals(optType) || "other".equals(optType)) {
				// 复核点击执行请求时，传了用户名与密码，则直接发起复核
				if(taBaseParameter.getUserName() != null && taBaseParameter.getPassword() != null){
					// Second round: credentials sent with the request are checked by
					// checkHasVerify, together with tenant, menu and the current log id, before
					// the service runs.
					VerifyDto dto = new VerifyDto();
					dto.setUserName(taBaseParameter.getUserName());
					dto.setPassword(taBaseParameter.getPassword());
					TaBaseParameter param = new TaBaseParameter();
					param.setData(dto);
					param.setTenantCode(threadLocal.get().getTenantCode());
					param.setMenuId3(taBaseParameter.getMenuId3());
					param.setLogId(BusinessController.threadLocal.get().getLogId());

					ResultModel<Boolean> booleanResultModel = verifyService.checkHasVerify(param);
					if(!booleanResultModel.getResult() || !booleanResultModel.getData()){
						// A failed or negative check returns code -2 with the verifier's message
						// and the request is not executed.
						result.setCode("-2");
						result.setMsg(booleanResultModel.getMsg());
						result.setResult(false);
						// The log row named by the session's log id is deleted and the id reset to
						// 0, so the rejected call leaves no log record.
						if (BusinessController.threadLocal.get() != null && BusinessController.threadLocal.get().getLogId() > 0) {
							TaBaseParameter<Long> logParam = new TaBaseParameter<>(BusinessController.threadLocal.get().getLogId());
							this.internalSystemLogService.deleteById(logParam);
							BusinessController.threadLocal.get().setLogId(0L);
						}
						return result;
					}
				}else{
					// First round: asks whether this menu, tab and button need review; menuId3
					// must be numeric, since Long.valueOf throws otherwise.
					TaBaseParameter<VerifyDto> param = new TaBaseParameter<>();
					VerifyDto dto = new VerifyDto();
					dto.setMenuId(Long.valueOf(taBaseParameter.getMenuId3()));
					param.setData(dto);
					param.setTenantCode(threadLocal.get().getTenantCode());
					param.setTabCode(taBaseParameter.getTabCode());
					param.setButtonCode(taBaseParameter.getButtonCode());
					param.setButtonBizCode(taBaseParameter.getButtonBizCode());
					ResultModel<Boolean> booleanResultModel = verifyService.checkVerifyIsOpenNew(param);
					// 如果设置需要复核，返回给前端提示，前端收到code后需要复核后再发起请求
					if(booleanResultModel.getResult() && booleanResultModel.getData()){
						Map map = new HashMap<>();
						map.put("needOpenVerify", true);
						result.setData(map);
						result.setResult(true);
						result.setCode("0");
						// As in the rejection path, the log row is removed and the id reset,
						// because the service did not run.
						if (BusinessController.threadLocal.get() != null && BusinessController.threadLocal.get().getLogId() > 0) {
							TaBaseParameter<Long> logParam = new TaBaseParameter<>(BusinessController.threadLocal.get().getLogId());
							this.internalSystemLogService.deleteById(logParam);
							BusinessController.threadLocal.get().setLogId(0L);
						}
						return result;
					}
				}
			}
		}

		// Reached when review is off, does not apply to the operation type, passed, or is not
		// required.
		taBaseParameter.setSessionBean(threadLocal.get());
		result = pageDesignerService.baseServiceExecute(taBaseParameter);
		if (logger.isDebugEnabled()) {
			logger.debug("请求结果;{}", JsonUtils.toJson(result));
		}
		return result;
	}

	/**
	 * 服务引擎统一请求入口，插入重复数据
	 *
	 * @param pageDesignerRequestDTO {"data":
	 *                               [{"querycondition":"@defaultIfNull()","viewQueryCondition":"@defaultIfNull()"}]}
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	@ResponseBody
	@RequestMapping(method = RequestMethod.POST, value = "/**/requestDuplicateService", produces = "application/json;charset=UTF-8")
	@RequiresPermissions("default:view")
	public ResultModel<Map<String, Object>> requestDuplicateService(
			@RequestBody TaBaseParameter<PageDesignerRequestDTO> pageDesignerRequestDTO) throws Exception {
		ResultModel<Map<String, Object>> result = new ResultModel<>();
		// 校验按钮权限
		if (!checkPermission(pageDesignerRequestDTO.getTabCode())) {
			throw new TaException("SP-1034", "无操作权限，请联系管理员授权");
		}
		// No review check is made here before the duplicate insert; only the button permission
		// applies.
		pageDesignerRequestDTO.setSessionBean(threadLocal.get());
		result = pageDesignerService.insertDuplicateDataServiceExecute(pageDesignerRequestDTO);
		if (logger.isDebugEnabled()) {
			logger.debug("请求结果;{}", JsonUtils.toJson(result));
		}
		return result;
	}

	/**
	 * 复核校验并执行服务引擎
	 *
	 * @param taBaseParameter
	 * @return
	 */
	@ResponseBody
	@RequestMapping(method = RequestMethod.POST, value = "/**/verifyRequestService", produces = "application/json;charset=UTF-8")
	@RequiresPermissions("default:view")
	public ResultModel<List<VerifyRequestDTO>> requestVerifyService(
			@RequestBody TaBaseParameter<PageDesignerRequestDTO> taBaseParameter) throws Exception {
		ResultModel<List<VerifyRequestDTO>> result = new ResultModel<>();
		// 校验按钮权限
		if (!checkPermission(taBaseParameter.getTabCode())) {
			throw new TaException("SP-1034", "无操作权限，请联系管理员授权");
		}
		taBaseParameter.setSessionBean(threadLocal.get());
		// Review checking and execution both happen in the service, which returns a list of
		// VerifyRequestDTO.
		result = pageDesignerService.verifyServiceExecute(taBaseParameter);
		if (logger.isDebugEnabled()) {
			logger.debug("请求结果;{}", result);
		}
		return result;
	}

	/**
	 * 文件导入
	 *
	 * @param file        待导入的文件
	 * @param serviceCode 保存的导入服务code(需要先配置)
	 * @param tabCode     导入目标模板的code
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "uploadFile", method = RequestMethod.POST)
	@RequiresPermissions("default:view")
	public ResultModel<Map<String, Object>> uploadFile(@RequestParam(value = "multipartfiles", required = true) MultipartFile file,
			@RequestParam(value = "serviceCode", required = true) String serviceCode,
			@RequestParam(value = "tabCode", required = true) String tabCode,
			@RequestParam(value = "sheetIndex", required = false) Integer sheetIndex,
			@RequestParam(value = "isCover", required = false) Boolean isCover,
			@RequestParam(value = "importTabCode", required = false) String importTabCode,
			@RequestParam(value = "params", required = false) String params,
			@RequestParam(value = "menuId3", required = false) String menuId,
			@RequestParam(value = "buttonCode", required = false) String buttonCode,
			@RequestParam(value = "buttonBizCode", required = false) String buttonBizCode) throws Exception {
		// Only the part before the first comma is kept, e.g. "T01,T02" becomes "T01".
		if (tabCode.contains(",")) {
			tabCode = tabCode.substring(0, tabCode.indexOf(","));
		}
		// A non-blank importTabCode replaces tabCode, and the permission check and import below
		// use the replacement.
		if (StringUtils.isNotBlank(importTabCode)) {
			tabCode = importTabCode;
		}
		// menuId is cut at the first comma in the same way, e.g. "12,34" becomes "12".
		if (menuId != null && menuId.contains(",")) {
			menuId = menuId.substring(0, menuId.indexOf(","));
		}

		ResultModel<Map<String, Object>> result = new ResultModel<>();
		ImportDTO importDTO = new ImportDTO();

		// 校验按钮权限
		if (!checkPermission(tabCode)) {
			throw new TaException("SP-1034", "无操作权限，请联系管理员授权");
		}
		VerifyService verifyService = null;
		// 根据配置是否开启复核
		if(isOpenVerify.charAt(0) == '1'){
			verifyService = SpringContextHolder.getBean(VerifyService.class);
		}
		if(verifyService != null){
			// Params are unescaped here with the older commons-lang helper and parsed; null params
			// parse to null, which leads into the first-round branch.
			params = org.apache.commons.lang.StringEscapeUtils.unescapeHtml(params);
			JSONObject jsonParams = JSONObject.parseObject(params);
			// 复核点击执行请求时，传了用户名与密码，则直接发起复核
			if(jsonParams != null && jsonParams.get("userName") != null && jsonParams.get("password") != null){
				// menuId is required in both review branches; without it the upload fails with
				// SP-1033.
				if(menuId == null){
					throw new TaException("SP-1033", "上报参数错误");
				}
				VerifyDto dto = new VerifyDto();
				dto.setUserName(jsonParams.get("userName").toString());
				dto.setPassword(jsonParams.get("password").toString());
				TaBaseParameter param = new TaBaseParameter();
				param.setData(dto);
				param.setTenantCode(threadLocal.get().getTenantCode());
				param.setMenuId3(menuId);

				// Unlike requestService, no log id is sent here and no log row is removed when the
				// check fails.
				ResultModel<Boolean> booleanResultModel = verifyService.checkHasVerify(param);
				if(!booleanResultModel.getResult() || !booleanResultModel.getData()){
					result.setCode("-2");
					result.setMsg(booleanResultModel.getMsg());
					result.setResult(false);
					return result;
				}
			}else{
				TaBaseParameter<VerifyDto> param = new TaBaseParameter<>();
				if(menuId == null){
					throw new TaException("SP-1033", "上报参数错误");
				}
				VerifyDto dto = new VerifyDto();
				// menuId must be numeric, otherwise Long.valueOf throws.
				dto.setMenuId(Long.valueOf(menuId));
				param.setData(dto);
				param.setTenantCode(threadLocal.get().getTenantCode());
				param.setTabCode(tabCode);
				param.setButtonCode(buttonCode);
				param.setButtonBizCode(buttonBizCode);
				ResultModel<Boolean> booleanResultModel =
						verifyService.checkVerifyIsOpenNew(param);
				// 如果设置需要复核，返回给前端提示，前端收到code后需要复核后再发起请求
				if(booleanResultModel.getResult() && booleanResultModel.getData()){
					Map map = new HashMap<>();
					map.put("needOpenVerify", true);
					result.setData(map);
					result.setResult(true);
					result.setCode("0");
					return result;
				}
			}
		}
		TaBaseParameter<ImportDTO> importParameter = new TaBaseParameter<>();
		SessionBean sessionBean = threadLocal.get();
		// Import needs the session; without one the request fails with code -2.
		if (sessionBean == null) {
			throw new TaException("-2", "登录信息失效");
		}
		// Also checks the extension, throwing SP-1021 for unsupported names.
		String fileType = getFileType(file);
		if (EXCEL_TYPE.contains(fileType)) {
			Workbook wb = TaExcelUtils.getWorkbook(file, fileType);
			if (wb == null) {
				throw new TaException("SP-1020", "文件不存在");
			}
			int sheetNum = wb.getNumberOfSheets();
			// A workbook with a single sheet always imports sheet 0; with several, the requested
			// sheetIndex is used as sent, which may be null.
			sheetIndex = sheetNum == 1 ? 0 : sheetIndex;
			importDTO.setSheetIndex(sheetIndex);
		} else {
			// 文本文件只有一页
			importDTO.setSheetIndex(0);
		}
		// The whole upload is read into memory and handed on as bytes.
		importDTO.setBytes(file.getBytes());

		Map<String, Object> expandParams;
		String longTaCode = null;
		// Params are parsed a second time into a plain map of extra values; malformed JSON is only
		// logged, and the import goes on without extra values or a long TA code.
		if (!StringUtils.isEmpty(params)) {
			try {
				params = StringEscapeUtils.unescapeHtml4(params);
				JSONObject jsonParams = JSONObject.parseObject(params);
				expandParams = new HashMap<>();
				for (Map.Entry<String, Object> entry : jsonParams.entrySet()) {
					expandParams.put(String.valueOf(entry.getKey()), entry.getValue());
				}
				importDTO.setExpandMap(expandParams);
				// 查询长代码
				longTaCode = this.findTaCode(expandParams);
			} catch (Exception e) {
				logger.error("扩展参数json序列化出错", e);
			}
		}
		// A found TA code is stored on the session with taIndependent set false before the import
		// runs.
		if (StringUtils.isNotBlank(longTaCode)) {
			sessionBean.setLongTaCode(longTaCode);
			sessionBean.setTaIndependent(false);
		}
		importParameter.setSessionBean(sessionBean);
		importDTO.setServiceCode(serviceCode);
		importDTO.setImportTabCode(tabCode);
		// isCover is passed through as sent and may be null.
		importDTO.setCleanDuplicate(isCover);

		importDTO.setType(fileType);
		importParameter.setData(importDTO);
		importParameter.setTabCode(importDTO.getImportTabCode());
		// 校验并导入
		result = pageDesignerService.fileImport(importParameter);
		return result;
	}

	/**
	 * 导出excel模板
	 *
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/**/excelDemoDownload", method = RequestMethod.POST)
	@RequiresPermissions("default:view")
	public ResultModel<Boolean> downloadExcelTemplate(HttpServletResponse response,
			@RequestBody TaBaseParameter<ExcelTemplateExportDTO> taBaseParameter) throws Exception {
		ExcelTemplateExportDTO excelTemplateExportDTO = taBaseParameter.getData();
		// A millisecond timestamp suffix keeps names distinct, e.g. name "fund" gives
		// "fund_<millis>.xls".
		String fileName = excelTemplateExportDTO.getFileName() + "_" + System.currentTimeMillis() + ".xls";
		String sheetName = excelTemplateExportDTO.getSheetName();
		// 创建xls
		HSSFWorkbook workbook = new HSSFWorkbook();
		// The sheet name gets a suffix telling users that red headers are required.
		HSSFSheet sheet = workbook.createSheet(sheetName + "_红色字体为必填项目");

		// 校验按钮权限
		if (!checkPermission(taBaseParameter.getTabCode())) {
			// The workbook is created before this check, but nothing is written to the response
			// unless it passes.
			throw new TaException("SP-1034", "无操作权限，请联系管理员授权");
		}

		// setTitle looks up dictionaries by this TA code.
		taBaseParameter.setTaCode(excelTemplateExportDTO.getLongTaCode());
		this.setTitle(workbook, sheet, taBaseParameter);
		// 另存为xls文件
		response.reset();
		response.addHeader("Content-Disposition", "attachment;filename=" + fileName);
		OutputStream os = new BufferedOutputStream(response.getOutputStream());
		response.setContentType("application/vnd.ms-excel;charset=utf-8");
		// The .xls goes straight into the response stream, and the method then returns null
		// instead of a JSON body.
		workbook.write(os);
		os.flush();
		os.close();
		logger.debug("文件下载完毕");
		// 文件已写入响应
		return null;
	}

	/**
	 * 导出
	 *
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(method = { RequestMethod.POST, RequestMethod.GET }, value = "/**/requestDownload")
	@RequiresPermissions("default:view")
	public ResultModel<Map<String, Object>> serverSideDownload(@RequestBody TaBaseQuery<PageDesignerRequestDTO> pageDesignerRequestDTO)
			throws Exception {
		// 校验按钮权限
		if (!checkPermission(pageDesignerRequestDTO.getTabCode())) {
			throw new TaException("SP-1034", "无操作权限，请联系管理员授权");
		}
		pageDesignerRequestDTO.setSessionBean(threadLocal.get());
		// Export is done entirely by the service, which gets the session-bearing query.
		return pageDesignerService.fileExport(pageDesignerRequestDTO);
	}

	/**
	 * 导出excel标题栏目
	 *
	 * @param sheet
	 * @param taBaseParameter
	 * @throws Exception
	 */
	@Deprecated
	private void setTitle(HSSFWorkbook workbook, HSSFSheet sheet, TaBaseParameter taBaseParameter) throws Exception {
		// Header is row 0; data rows start at 1, which is where dropdown validation begins.
		HSSFRow row = sheet.createRow(0);
		// Column 8 is widened to 60 characters (15360/256); the per-column width set below
		// overrides it when there are more than eight columns.
		sheet.setColumnWidth(8, 15360);
		// Header columns come from the tab's Excel template configuration; an empty list rejects
		// the request with SP-1033.
		ResultModel<List<TaComponentDTO>> resultModel = pageDesignerService.queryExcelTemplateHead(taBaseParameter);
		List<TaComponentDTO> columns = (List) resultModel.getData();
		if (CollectionUtils.isEmpty(columns)) {
			throw new TaException("SP-1033", "上报参数错误");
		}
		// 样式
		CellStyle css = workbook.createCellStyle();
		// 创建一个格式
		DataFormat dataFormat = workbook.createDataFormat();
		// 设置excel单元格的数据类型
		css.setDataFormat(dataFormat.getFormat("@"));
		// Columns beyond the template fall back to a width of 25 characters; template columns get
		// their own width below.
		sheet.setDefaultColumnWidth(25);
		// Each template column gets the shared text ('@') format, so entries such as "001" stay
		// text with leading zeros, plus its own header cell, width, font and optional validation
		// and comment.
		for (short i = 0; i < columns.size(); i++) {
			// 设置整个列的单元格格式为文本格式
			sheet.setDefaultColumnStyle(i, css);
			// A new font and style per column, because each header may need its own colour and
			// fill.
			HSSFFont font = workbook.createFont();
			font.setBold(true);
			font.setFontName("宋体");
			HSSFCellStyle style = workbook.createCellStyle();
			// 校验重复数据单元格黄色
			TaComponentDTO componentDTO = columns.get(i);
			String name = componentDTO.getFieldName();
			String excelComment = componentDTO.getExcelComment();
			String checkRules = componentDTO.getCheckRules();
			String dupKey = componentDTO.getIsDuplicateKey();
			if (EXCEL_CHECK_DUP_VALUE.equals(dupKey)) {
				// Duplicate-check columns get a light-yellow background colour.
				style.setFillBackgroundColor(HSSFColor.HSSFColorPredefined.LIGHT_YELLOW.getIndex());
			}

			Integer nameSize = componentDTO.getWidth();
			// With no configured width, the header's byte length in the platform default charset
			// is used, e.g. "Amount" is 6 bytes, giving 6*256.
			if (nameSize == null || nameSize == 0) {
				nameSize = name.getBytes().length;
			}
			// POI column widths are measured in 1/256 of a character.
			sheet.setColumnWidth(i, nameSize * 256);
			HSSFCell cell = row.createCell(i);
			Comment comment = null;
			try {
				// 存在必填规则时标题显示为红色
				if (!StringUtils.isEmpty(checkRules)) {
					JSONArray checkList = JSON.parseArray(checkRules);
					Iterator iterator = checkList.iterator();

					while (iterator.hasNext()) {
						Object ruleJson = iterator.next();
						JSONObject jsonObject = (JSONObject) ruleJson;
						boolean notEmpty = jsonObject.getBooleanValue("required");
						if (notEmpty) {
							font.setColor(IndexedColors.RED.getIndex());
							break;
						}
					}
				}
				String transType = columns.get(i).getTransType();
				// A comment is built for dropdown columns (transType "0") and for duplicate-check
				// columns; when both apply, the dropdown text is used.
				if ((StringUtils.isNotBlank(transType) && transType.equals("0")) || EXCEL_CHECK_DUP_VALUE.equals(dupKey)) {
					String commentInfo = "";
					// Height of the comment box in rows, later set to the dictionary size.
					int commentLength = 1;
					// 0代表下拉
					if (StringUtils.isNotBlank(transType) && transType.equals("0")) {
						// 按taCode获取字典
						List<DictEntry> subEntries = DictUtils.getDictList(taBaseParameter.getTaCode(),
								columns.get(i).getDictName());
						// A null dictionary adds neither dropdown nor comment, since commentInfo
						// stays empty.
						if (subEntries != null) {
							commentLength = subEntries.size();
							// 把数据放到下拉列表里
							List<String> strings = new ArrayList<>();
							// 存储字典code:name
							List<String> subEntryStrs = new ArrayList<>();
							for (DictEntry dictEntry : subEntries) {
								strings.add(dictEntry.getKey());
								subEntryStrs.add(dictEntry.getKey() + ":" + dictEntry.getName());
							}
							// The comment lists each entry as key:name on its own line.
							commentInfo = StringUtils.join(subEntryStrs, "\r\n");

							// 设置下拉框
							HSSFDataValidationHelper dvHelper = new HSSFDataValidationHelper(sheet);
							// 设置下拉框内容
							CellRangeAddressList addressList = null;
							String[] values = new String[strings.size()];
							// 是否采用字典code：name显示
							if (StringUtils.equals("1", ParamUtils.getParamValue("*", "hsta_excelTemplateWithName", "0"))) {
								subEntryStrs.toArray(values);
							} else {
								strings.toArray(values);
							}

							DataValidationConstraint dvConstraint;
							// A joined list of up to 255 characters is embedded in the validation
							// directly, e.g. keys "0,1,2" (5 characters).
							if (StringUtils.join(values, ",").length() <= 255) {
								dvConstraint = dvHelper.createExplicitListConstraint(values);
							} else {
								// 下拉列表直接写入时最多255个字符，超出时写到隐藏的sheet中按名称引用
								HSSFSheet listSheet = workbook.getSheet("dictList") != null ? workbook.getSheet("dictList") : workbook.createSheet("dictList");
								workbook.setSheetHidden(workbook.getSheetIndex(listSheet), true);
								for (int j = 0; j < values.length; j++) {
									// Existing rows are reused because several columns write into
									// the same rows of dictList.
									HSSFRow listRow = listSheet.getRow(j) != null ? listSheet.getRow(j) : listSheet.createRow(j);
									listRow.createCell(i).setCellValue(values[j]);
								}
								Name listName = workbook.createName();
								listName.setNameName("dictList" + i);
								String column = CellReference.convertNumToColString(i);
								listName.setRefersToFormula("dictList!$" + column + "$1:$" + column + "$" + values.length);
								dvConstraint = dvHelper.createFormulaListConstraint(listName.getNameName());
							}
							// Validation covers only this column, rows 1 to 1000 (0-based), i.e.
							// the data rows below the header.
							addressList = new CellRangeAddressList(1, 1000, i, i);
							HSSFDataValidation validation = (HSSFDataValidation) dvHelper.createValidation(dvConstraint,
									addressList);
							validation.setShowErrorBox(true);
							validation.createPromptBox("温馨提示", "请从下拉列表选择!");
							validation.setShowPromptBox(true);
							sheet.addValidationData(validation);
						}
					} else {
						commentInfo = DUP_VALUE_DESC;
					}
					if (!StringUtils.isEmpty(commentInfo)) {
						// The box is anchored from column i, row 1 to column i+1, row
						// commentLength+3, so larger dictionaries get a taller box; e.g. 5 entries
						// end at row 8.
						Drawing p = sheet.createDrawingPatriarch();
						comment = p.createCellComment(
								new HSSFClientAnchor(0, 0, 100, 100, i, 1, (short) (i + 1), commentLength + 3));
						comment.setString(new HSSFRichTextString(commentInfo));
					}
				}
			} catch (Exception e) {
				// Any failure in rules, dictionary or validation is logged with tab and field,
				// then rethrown as SP-1018, which stops template creation.
				logger.error("excel解析模版：" + taBaseParameter.getTabCode() + ",解析字段:" + componentDTO.getFieldCode()
						+ "{}的校验规则配置有误,字段名:" + name, e);
				throw new TaException("SP-1018", "解析excel模板配置出错！");
			}

			// A configured excelComment is used only when no dropdown or duplicate comment was
			// made; its fixed anchor is moved to the header cell below through setRow and
			// setColumn.
			if (comment == null && StringUtils.isNotBlank(excelComment)) {
				HSSFPatriarch p = sheet.createDrawingPatriarch();
				comment = p.createComment(
						new HSSFClientAnchor(0, 0, 100, 100, (short) 2, 8, (short) 1, 6));
				comment.setString(new HSSFRichTextString(excelComment));
			}
			// Every comment, whatever its source, is tied to the header cell with a fixed author.
			if (comment != null) {
				comment.setAuthor("TA系统");
				comment.setRow(cell.getRowIndex());
				comment.setColumn(cell.getColumnIndex());
				cell.setCellComment(comment);
			}
			// The font is set on the style last so the red colour chosen above is included.
			style.setFont(font);
			HSSFRichTextString text = new HSSFRichTextString(name);
			cell.setCellValue(text);
			cell.setCellStyle(style);
		}
	}

	/**
	 * 返回Excel各sheet的序号、名称和标题
	 *
	 * @param excel
	 * @return
	 */
	@RequestMapping(value = "getSheetNameList", method = RequestMethod.POST)
	@RequiresPermissions("default:view")
	public ResultModel<List<JSONObject>> getSheetNameList(@RequestParam(value = "multipartfiles", required = false) MultipartFile excel) {
		ResultModel<List<JSONObject>> result = new ResultModel<>();
		List<JSONObject> sheets = new ArrayList<>();
		// With no file, an empty list is returned rather than an error.
		if (excel == null) {
			result.setData(sheets);
			return result;
		}
		String fileType = getFileType(excel);
		// getFileType may throw SP-1021 here as well; a workbook that cannot be read yields an
		// empty list.
		Workbook wb = TaExcelUtils.getWorkbook(excel, fileType);
		// System parameter read_sheet0_only "1" limits the answer to the first sheet; the default
		// "0" lists all sheets.
		SysParameter parameter = ParamUtils.getParam("*", "read_sheet0_only", "0");
		String readSheet0Only = parameter.getParamValue();
		if (wb != null) {
			int sheetNum = wb.getNumberOfSheets();
			if (sheetNum > 0) {
				if ("1".equals(readSheet0Only)) {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("index", 0);
					jsonObject.put("sheetName", wb.getSheetAt(0).getSheetName());
					// componentList holds whatever TaExcelUtils.getExcelTitle returns for that
					// sheet.
					jsonObject.put("componentList", TaExcelUtils.getExcelTitle(wb, 0));
					sheets.add(jsonObject);
				} else {
					// 解析所有sheet
					for (int i = 0; i < sheetNum; i++) {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("index", i);
						jsonObject.put("sheetName", wb.getSheetAt(i).getSheetName());
						jsonObject.put("componentList", TaExcelUtils.getExcelTitle(wb, i));
						sheets.add(jsonObject);
					}
				}
			}

		}
		result.setData(sheets);
		return result;
	}

	/**
	 * 校验文件类型
	 *
	 * @param multipartfiles
	 * @return
	 */
	private String getFileType(MultipartFile multipartfiles) throws TaException {
		String fileName = multipartfiles.getOriginalFilename();
		// The name is split on dots and the second segment taken, so "data.xls" gives "xls" while
		// "a.b.xls" gives "b" and is rejected; a name with no dot fails.
		String[] fileType = fileName.split("\\.");
		if (fileType.length < 2) {
			throw new TaException("SP-1021", "文件格式不正确");
		}
		String fType = fileType[1];
		// The match is case-sensitive against ARRAY_FILE_TYPE.
		if (!ARRAY_FILE_TYPE.contains(fType)) {
			throw new TaException("SP-1021", "文件格式不正确");
		}
		return fType;
	}

    protected boolean checkPermission(String tabCode) {
		// A blank tab code means no button permission applies, so access is allowed.
		if (StringUtils.isBlank(tabCode)) {
			// 不需要按钮资源权限
			return true;
		}
		// Tabs are looked up within the current tenant and only the first match counts; an unknown
		// tab is allowed.
		List<TabTemplate> tabList = tabService.queryTabByTabCode(threadLocal.get().getTenantCode(), tabCode);
		if (CollectionUtils.isEmpty(tabList)) {
			// 未找到模板时不校验
			return true;
		}
		TabTemplate tabTemplate = tabList.get(0);
		String resourceCode = tabTemplate.getResourceCode();
		// A tab without its own resource code takes the resource code of its menu, if that menu is
		// found.
		if (StringUtils.isBlank(resourceCode) && StringUtils.isNotBlank(tabTemplate.getMenuCode())) {
			MenuDto menuDto = MenuUtils.getMenu(tabTemplate.getMenuCode());
			if (menuDto != null) {
				resourceCode = menuDto.getResourceCode();
			}
		}

		// Access is allowed when neither tab nor menu gives a resource code.
		if (StringUtils.isBlank(resourceCode)) {
			// 未配置资源码时不校验
			return true;
		}

		// The user's granted resource codes are read through redisUtil under the key prefix
		// hsta:user:auth: with the user id and parsed as a JSON string list; an empty list denies.
		List<String> authList = JsonUtils.json2ListAppointed(redisUtil.get("hsta:user:auth:",
				threadLocal.get().getId().toString()).toString(), String.class);
		if (CollectionUtils.isEmpty(authList)) {
			return false;
		}

		// Access is granted only on an exact, case-sensitive match with the resource code.
		for (String authCode : authList) {
			// 是否包含按钮权限
			if (resourceCode.equals(authCode)) {
				return true;
			}
		}

		return false;
	}

	private List<Map<String, Object>> getResult(List<Object> list, String param) {
		// A set drops an entry matched by several rules, e.g. "ab" hitting both pinyin and
		// firstpinyin, so result order is not kept.
		Set<Map<String, Object>> set = Sets.newHashSet();
		for (Object object : list) {
			Map<String, Object> map = JSONObject.parseObject(object.toString(), Map.class);
			// Each entry is parsed from its string form; for a term without Chinese characters it
			// matches pinyin or firstpinyin on the upper-cased term and key on the term as given,
			// while terms with Chinese characters match nothing.
			if (!isContainChinese(param)) {
				// 拼音检索
				if (null != map.get("pinyin") && StringUtils.isNotBlank(map.get("pinyin").toString())
						&& map.get("pinyin").toString().contains(param.toUpperCase())) {
					set.add(map);
				}
				// 首拼检索
				if (null != map.get("firstpinyin") && StringUtils.isNotBlank(map.get("firstpinyin").toString())
						&& map.get("firstpinyin").toString().contains(param.toUpperCase())) {
					set.add(map);
				}
				// code检索
				if (null != map.get("key") && StringUtils.isNotBlank(map.get("key").toString())
						&& map.get("key").toString().contains(param)) {
					set.add(map);
				}
			}
		}
		return new ArrayList<>(set);
	}

	/**
	 * 判断字符串中是否包含汉字
	 *
	 * @return
	 */
	private boolean isContainChinese(String str) {
		// Tests for any character in U+4E00 to U+9FA5, e.g. "abc" gives false and "a中" gives true;
		// the pattern is compiled on each call.
		Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
		Matcher m = p.matcher(str);
		if (m.find()) {
			return true;
		}
		return false;
	}

	private String findTaCode(Map<String, Object> map) {
		// Keys are tried in the order taCode, c_tacode, tacode, longTaCode; the first non-blank
		// value wins, otherwise null.
		if (map.get("taCode") != null && StringUtils.isNotBlank(map.get("taCode").toString())) {
			return map.get("taCode").toString();
		} else if (map.get("c_tacode") != null
				&& StringUtils.isNotBlank(map.get("c_tacode").toString())) {
			return map.get("c_tacode").toString();
		} else if (map.get("tacode") != null
				&& StringUtils.isNotBlank(map.get("tacode").toString())) {
			return map.get("tacode").toString();
		} else if (map.get("longTaCode") != null
				&& StringUtils.isNotBlank(map.get("longTaCode").toString())) {
			return map.get("longTaCode").toString();
		}
		return null;
	}

	/**
	 * 下载文件
	 * 
	 * 通过X-Accel-Redirect交由nginx返回/excel/下的文件，需在nginx中配置对应的internal location
	 *
	 * @param httpResponse
	 * @param fileName
	 * @return
	 * @throws Exception
	 */
	@ResponseBody
	@RequestMapping("/download/{fileName}")
	@RequiresPermissions("default:view")
	public String download(HttpServletResponse httpResponse, @PathVariable String fileName) throws Exception {
		// The name must be longer than 6 characters, and the tab code is the name without its last
		// 6, e.g. "TAB001123456" gives "TAB001"; the caller needs permission on that tab,
		// otherwise SP-1034.
		if (!StringUtils.isBlank(fileName) && StringUtils.length(fileName) > 6
				&& checkPermission(StringUtils.substring(fileName, 0, StringUtils.length(fileName) - 6))) {
			String outName = fileName;
			String tabCode = StringUtils.substring(fileName, 0, StringUtils.length(fileName) - 6);
			// Looked up here without a tenant, unlike checkPermission; the template name, when
			// present, becomes the download name.
			List<TabTemplate> tabTemplates = tabService.queryTabByTabCode(tabCode);
			if (org.apache.commons.collections.CollectionUtils.isNotEmpty(tabTemplates) && StringUtils.isNotBlank(tabTemplates.get(0).getName())) {
				outName = tabTemplates.get(0).getName(); // 模板对应名称
			}
			// The download name is URL-encoded as UTF-8 and always given the .xlsx extension.
			httpResponse.setHeader("Content-Disposition",
					"attachment; filename=\"" + URLEncoder.encode(outName, "UTF-8") + ".xlsx\"");
			httpResponse.setHeader("Content-Type", "application/octet-stream");
			// 由nginx内部转发到/excel/下的文件并返回
			httpResponse.setHeader("X-Accel-Redirect", "/excel/" + fileName + ".xlsx");
			return "";
		} else {
			throw new TaException("SP-1034", "无操作权限，请联系管理员授权");
		}
	}

}
