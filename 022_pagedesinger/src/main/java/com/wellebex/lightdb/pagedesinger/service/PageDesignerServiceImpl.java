/*
 * Serves page-designer requests: dictionary translation, file export with an optional summary row,
 * and file import with layered validation. Most plain query and execute calls go straight to
 * ProxyService. Export checks its configuration first, queries the rows, translates them, writes
 * them through TaExcelUtils to a local directory or over SFTP, and returns a download URL. Import
 * uses parseTab to turn the template's components into one map, parses the uploaded bytes against
 * its header list, and runs these checks in order, stopping at the first failure: duplicates
 * within the file, rules, static dictionaries, dynamic dictionaries and an optional verify
 * service. Only then does it execute the target service, optionally skipping rows that already
 * exist.
 */
package com.wellebex.lightdb.pagedesinger.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.base.BaseParameter;
import com.wellebex.lightdb.base.BusinessMinService;
import com.wellebex.lightdb.base.BusinessService;
import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.DictTranslateService;
import com.wellebex.lightdb.base.GroupList;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.base.TaLinkedMap;
import com.wellebex.lightdb.file.TaExcelUtils;
import com.wellebex.lightdb.file.TaSftpUtil;
import com.wellebex.lightdb.file.XLSXCovertCSVReader;
import com.wellebex.lightdb.metadata.cons.DictUtils;
import com.wellebex.lightdb.metadata.cons.ParamUtils;
import com.wellebex.lightdb.pagedesinger.api.ComponentService;
import com.wellebex.lightdb.pagedesinger.api.PageDesignerService;
import com.wellebex.lightdb.pagedesinger.api.ShowFunctionService;
import com.wellebex.lightdb.pagedesinger.api.TabService;
import com.wellebex.lightdb.pagedesinger.api.TransFunctionService;
import com.wellebex.lightdb.pagedesinger.cnst.ViewerSystemEnums;
import com.wellebex.lightdb.pagedesinger.dto.DictTranslateDTO;
import com.wellebex.lightdb.pagedesinger.dto.ExcelFieldPOJO;
import com.wellebex.lightdb.pagedesinger.dto.ImportDTO;
import com.wellebex.lightdb.pagedesinger.dto.PageDesignerRequestDTO;
import com.wellebex.lightdb.pagedesinger.dto.TaComponentDTO;
import com.wellebex.lightdb.pagedesinger.dto.VerifyRequestDTO;
import com.wellebex.lightdb.pagedesinger.helper.Cartesian;
import com.wellebex.lightdb.pagedesinger.helper.DuplicateFilter;
import com.wellebex.lightdb.pagedesinger.model.ShowService;
import com.wellebex.lightdb.pagedesinger.model.TabTemplate;
import com.wellebex.lightdb.pagedesinger.rule.RulesActuator;
import com.wellebex.lightdb.pagedesinger.service.file.FileParseService;
import com.wellebex.lightdb.utils.JsonUtils;
import com.wellebex.lightdb.utils.TaDateUtils;
import com.wellebex.lightdb.utils.TaStringUtil;
import com.wellebex.lightdb.watermark.uniwms.WaterMarkUtils;
import com.jcraft.jsch.ChannelSftp;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cglib.beans.BeanCopier;
import org.springframework.stereotype.Component;

/**
 * Holds only injected collaborators, so per-request values live in locals or in the thread-locals
 * of TaExcelUtils and BusinessMinService.
 */
@Component
public class PageDesignerServiceImpl extends BusinessService implements PageDesignerService {
	
	
	private static final Logger logger = LoggerFactory.getLogger(PageDesignerServiceImpl.class);
	
	@Autowired
	private ProxyService proxyService;
	
	@Autowired
	private ComponentService componentService;
	
	@Autowired
	private RulesActuator rulesActuator;
	
	@Autowired
	private ShowFunctionService showServiceService;
	
	/**
	 * Spring fills this with every FileParseService bean, keyed by bean name, so the lookup key
	 * must equal a bean name. The same holds for transServiceMap below, which is keyed by the
	 * names that ViewerSystemEnums.TransType returns.
	 */
	@Autowired
	private Map<String,FileParseService> parseServiceMap = new HashMap<>();
	
	
	/**
	 * 字典服务列表
	 */
	@Autowired
	private Map<String,TransFunctionService> transServiceMap = new HashMap<>();
	
	/**
	 * Used only to read the tab attribute that chooses between row-by-row and batch dynamic
	 * dictionary validation.
	 */
	@Autowired
	private TabService tabService;
	
	/**
	 * Applied in fileExport to the queried rows, and to any appended summary rows, before they are
	 * written.
	 */
	@Autowired
	private DictTranslateService dictTranslateService;
	
	
	/**
	 * 字典转化
	 */
	@Override
	public ResultModel translate(TaBaseQuery<DictTranslateDTO> dictRequestParameters) {
		
		// The translation type must be non-empty and known to ViewerSystemEnums.TransType. Its
		// function name is the key into transServiceMap, and the selected service receives the
		// dictionary code, the parameter map and the expand parameters.
		DictTranslateDTO dictTransParameters = dictRequestParameters.getData();
		ResultModel<Map<String,Object>> resultModel = new ResultModel<Map<String,Object>>();
		String transType = dictTransParameters.getTransType();
		if (StringUtils.isEmpty(transType)) {
			logger.error("字典翻译方式不能为空,入参:{}",dictRequestParameters);
			throw new TaException("SP-1056", "字典翻译方式不能为空");
		}
		String serviceFunction = ViewerSystemEnums.TransType.getTransFunctionName(transType);
		
		if (StringUtils.isEmpty(serviceFunction)) {
			logger.error("系统未提供该翻译方式,方式:{},入参:{}",transType,dictRequestParameters);
			throw new TaException("SP-1056", "系统未提供该翻译方式["+transType+"]");
		}
		
		TransFunctionService transFunctionService = transServiceMap.get(serviceFunction);
		String dictCode = dictTransParameters.getDictCodeOrServiceName();
		Map<String,Object> params = dictTransParameters.getTransParameters();
		// Paging travels inside the same parameter map the service receives. pageSize is copied
		// whenever pageNum is present, even if pageSize itself is null.
		if (dictRequestParameters.getPageNum() != null) {
			params.put("pageNum", dictRequestParameters.getPageNum());
			params.put("pageSize", dictRequestParameters.getPageSize());
		}
		// This check runs after the paging values are put, but it still throws before any
		// translation service is called.
		if (StringUtils.isEmpty(dictCode)) {
			throw new TaException("SP-1056", "要翻译的字典不能为空");
		}
		resultModel = transFunctionService.trans(dictCode, params, dictTransParameters.getExpandParams());
		return resultModel;
	}

	/**
	 * 导出
	 * @throws Exception 
	 */
	@Override
	public ResultModel<Map<String, Object>> fileExport(TaBaseQuery<PageDesignerRequestDTO> taBaseQuery) throws Exception {
		ResultModel<Map<String, Object>> resultModel = new ResultModel<Map<String,Object>>();
		if(logger.isDebugEnabled()){
			logger.debug("开始导出数据:"+TaDateUtils.getCurrentDateTimes());
		}
		// A configuration problem is returned as a result carrying code SP-1056 rather than
		// thrown. No query runs and no file is created.
		ResultModel checkResult = checkFileExport();
		if(StringUtils.equals("SP-1056", checkResult.getCode())){
			return checkResult;
		}
		String userName=taBaseQuery.getSessionBean().getUsername();
		String tabCode = taBaseQuery.getTabCode();
		// The main query runs on a property copy of the request. It runs before the summary branch
		// appends "Sum" to the service code of the original request's data.
		TaBaseQuery<PageDesignerRequestDTO> copyTaBaseQuery = new TaBaseQuery<PageDesignerRequestDTO>();
		BeanCopier pdrCopier = BeanCopier.create(TaBaseQuery.class, TaBaseQuery.class, false);
		pdrCopier.copy(taBaseQuery, copyTaBaseQuery, null);
		ResultModel<Map<String,Object>> dataResult = proxyService.queryServiceExecute(copyTaBaseQuery);
		// Only the first export column matters for the summary: its key and format decide where
		// the record-count label may go.
		ResultModel<List<XLSXCovertCSVReader.ExportFormat>> keys2titleMap = componentService.queryComponentsAnd2ExportFormatByTabCode(tabCode);  // 获取导出组件字段对标题的映射
		//** 汇总逻辑处理
		XLSXCovertCSVReader.ExportFormat firstKeys2titleMap = keys2titleMap.getData().get(0);
		boolean listSum = false;
		Map<String, Object> serviceParams = (Map<String, Object>) taBaseQuery.getData().getServiceParams();
		// String.valueOf lets both Boolean true and the text "true" enable the summary. A missing
		// or other value leaves it off.
		if (serviceParams != null && serviceParams.get("listSum") != null) {  //** 执行汇总服务
			listSum = Boolean.parseBoolean(String.valueOf(serviceParams.get("listSum")));
		}
		if (listSum && dataResult.getData()!=null) {  //** 执行汇总服务
			// The summary service code is derived by suffix. For example, "queryTrade" becomes
			// "queryTradeSum", and that service is run with the same parameters.
			taBaseQuery.getData().setServiceCode(taBaseQuery.getData().getServiceCode() + "Sum");  //** 替换汇总服务
			ResultModel dataSumResult = proxyService.queryServiceExecute(taBaseQuery);
			// A failed summary query becomes the export's result, and no file is written.
			if (!dataSumResult.getResult()) {
				return dataSumResult;
			}
			Object resultSumData = dataSumResult.getData();
			if (resultSumData!=null) {
				List<Map<String, Object>> dataList = (List<Map<String, Object>>) dataResult.getData();
				String firstKey = firstKeys2titleMap.key;
				String format = firstKeys2titleMap.exportFormat;
				// With a list summary, only the first summary row can receive the record-count
				// label. Every summary row is then appended after the data rows.
				if (resultSumData instanceof List) {  //** 处理多数据汇总
					List<Map<String, Object>> dataSumList = (List<Map<String, Object>>) dataSumResult.getData();
					if (dataSumList.size() > 0 && !dataList.isEmpty()) {
						// Only the first summary row gets the record count, and only when data
						// exists.
						setListDataCount(dataSumList.get(0), firstKey, format, dataList.get(0), dataResult.getCount());
					}
					dataList.addAll(dataSumList); 
				}else if (resultSumData instanceof Map) {  //** 处理单行数据汇总
					Map<String, Object> dataSum = (Map<String, Object>) dataSumResult.getData();
					if (!dataList.isEmpty()) {
						setListDataCount(dataSum, firstKey, format, dataList.get(0), dataResult.getCount());
					}
					dataList.add(dataSum);
				} 
			}
		}
		// Translation runs after the summary rows are appended, so they are translated together
		// with the data.
		dictTranslateService.translateByPd(dataResult, taBaseQuery);
		
		if(logger.isDebugEnabled()){
			logger.debug("查询数据时间:"+TaDateUtils.getCurrentDateTimes());
		}
		
		TaDateUtils.getCurrentDate();
		//重复导出,导出文件名加时间后缀
		String fileName = tabCode.concat(TaDateUtils.getCurrentTime()).concat(".").concat(taBaseQuery.getFileType());
		
		String excelExportPath = BaseConfig.getConfig("hsta.excelExportPath");
		// tabCode and fileType come from the request, so a name that resolves outside the export
		// directory is rejected here, before anything is written.
		checkExportFileName(excelExportPath, fileName);
		String excelExportSFTPSwitch = BaseConfig.getConfig("hsta.excelExportSFTPSwitch","false");
		// The literal "true" is the first argument, so the test passes when "true" ends with the
		// configured value, ignoring case. "true" and "TRUE" select SFTP; the default "false" does
		// not.
		if(StringUtils.endsWithIgnoreCase("true", excelExportSFTPSwitch)//开启远程sftp导出
				){
			// In SFTP mode the workbook is first written under the bare file name, relative to the
			// process working directory. excelExportPath is then used as the remote directory.
			File file = new File(fileName);
			FileOutputStream os = new FileOutputStream(file);
			// The label-field flag is set on the thread-local export options only while writing
			// and removed right after, so later exports on the same pooled thread do not inherit
			// it.
			TaExcelUtils.exportOptions.get().put("ta.useLabelFieldForTrans", true);
			TaExcelUtils.exportExcel(os, tabCode, (List) dataResult.getData(), keys2titleMap.getData(), false, taBaseQuery.getFileType());
			TaExcelUtils.exportOptions.get().remove("ta.useLabelFieldForTrans");
			if(os!=null){
				os.flush();
				os.close();
			}
			
			// The watermark is applied after the stream is flushed and closed, so it works on the
			// complete file, stamped with the session user name.
			WaterMarkUtils.addWaterMarkFile(userName, file);
			
			String fileDir=excelExportPath;
			String excelExportSFTPHost = BaseConfig.getConfig("hsta.excelExportSFTPHost");
			// The port defaults to "22". A non-numeric configured port makes Integer.parseInt
			// throw NumberFormatException.
			String excelExportSFTPPort = BaseConfig.getConfig("hsta.excelExportSFTPPort",String.valueOf(22));
			String excelExportSFTPUser = BaseConfig.getConfig("hsta.excelExportSFTPUser");
			String excelExportSFTPPasswd = BaseConfig.getConfig("hsta.excelExportSFTPPasswd");
			ChannelSftp sftp = TaSftpUtil.connect(excelExportSFTPHost, Integer.parseInt(excelExportSFTPPort), excelExportSFTPUser, excelExportSFTPPasswd);
			
			// The local copy is deleted only after the upload returns, and the channel is
			// disconnected last.
			TaSftpUtil.upload(fileDir, fileName, sftp);
			file.delete();
			TaSftpUtil.disconnect(sftp);
		}else{//导出到本地
			// The parent directories are created when missing, so a fresh export path works
			// without setup.
			String fullPath = excelExportPath.concat("/").concat(fileName);
			File file = new File(fullPath);
			File fileParent = file.getParentFile();
			if(!fileParent.exists()){
				fileParent.mkdirs();
			}
			if(!file.exists()){
				file.createNewFile();
			}
			if(logger.isDebugEnabled()){
				logger.debug("生成文件开始时间:"+TaDateUtils.getCurrentDateTimes());
			}
			FileOutputStream os = new FileOutputStream(fullPath);
			
			TaExcelUtils.exportOptions.get().put("ta.useLabelFieldForTrans", true);

			// When the first row is not a Map, the rows are beans. Only a GroupList first row
			// leads to a write, and its groups are flattened into one item list.
			if(CollectionUtils.isNotEmpty((List) dataResult.getData()) && !(((List) dataResult.getData()).get(0) instanceof Map) ){
				if(((List) dataResult.getData()).get(0) instanceof GroupList){
					List itemList = new ArrayList();
					for(Object obj : (List)dataResult.getData())
					{
						// Map entries mixed into a grouped list are skipped, since only group
						// objects carry an item list.
						if(obj instanceof Map)
							continue;
						Class<?> groupClass = obj.getClass();
						// getDeclaredField searches only the runtime class itself, so "item" must
						// be declared directly on it. If it is not, NoSuchFieldException
						// propagates out of the export.
						Field field = groupClass.getDeclaredField("item");
						field.setAccessible(true);
						Object item = (List)field.get(obj);
						if(item!=null){
							itemList.addAll((List)item);
						}

					}
					// Flattened bean items go to exportExcelForBean. Map items, or an empty list,
					// go to the map-based exportExcel.
					if(CollectionUtils.isNotEmpty(itemList) && !(itemList.get(0) instanceof Map) ){
						TaExcelUtils.exportExcelForBean(os, tabCode, itemList, keys2titleMap.getData(), false, taBaseQuery.getFileType());
					}else {
						TaExcelUtils.exportExcel(os, tabCode, itemList, keys2titleMap.getData(), false, taBaseQuery.getFileType());
					}
				}

			}else {
				// This branch covers Map rows, an empty list and null data.
				TaExcelUtils.exportExcel(os, tabCode, (List) dataResult.getData(), keys2titleMap.getData(), false, taBaseQuery.getFileType());
			}
			TaExcelUtils.exportOptions.get().remove("ta.useLabelFieldForTrans");
			if(os!=null){os.flush();os.close();}
			WaterMarkUtils.addWaterMarkFile(userName, file);
		}
		if(logger.isDebugEnabled()){
			logger.debug("生成文件结束时间:"+TaDateUtils.getCurrentDateTimes());
		}
		//构造导出完成后文件的下载路径
		String fileDownUrl = BaseConfig.getConfig("hsta.excelDownUrl").concat("/").concat(fileName);
		
		Map<String, Object> data = new HashMap<>();
		data.put("fileDownUrl", fileDownUrl);
		resultModel.setData(data);
		return resultModel;
	}
	
	/**
	 * 检查导出文件是否位于导出目录内
	 */
	private void checkExportFileName(String baseDir, String fileName) throws IOException {
		// Canonical paths resolve ".." segments and symbolic links before comparing. For example,
		// base /data/exp with name "../x.xlsx" resolves to /data/x.xlsx, which is rejected. A name
		// resolving to the base itself is also rejected. Path.startsWith compares whole name
		// elements, so /data/exp2/x is not inside /data/exp.
		File base = new File(baseDir).getCanonicalFile();
		File target = new File(base, fileName).getCanonicalFile();
		if (target.equals(base) || !target.toPath().startsWith(base.toPath())) {
			throw new TaException("SP-1056", "导出文件名不合法:" + fileName);
		}
	}
	
	/**
	 * 导出功能前检查
	 */
	private ResultModel checkFileExport(){
		// On success this returns a ResultModel with no code set. The caller compares only the
		// code with SP-1056.
		ResultModel resultModel = new ResultModel();
		String excelExportPath = BaseConfig.getConfig("hsta.excelExportPath");
		if(StringUtils.isBlank(excelExportPath)){
			resultModel.setCode("SP-1056");
			resultModel.setMsg("Excel导出路径为空");
			return resultModel;
		}
		String excelDownUrl = BaseConfig.getConfig("hsta.excelDownUrl");
		if(StringUtils.isBlank(excelDownUrl)){
			resultModel.setCode("SP-1056");
			resultModel.setMsg("Excel下载url为空");
			return resultModel;
		}
		String excelExportSFTPSwitch = BaseConfig.getConfig("hsta.excelExportSFTPSwitch","false");
		// SFTP settings are required only when the switch passes the same test fileExport uses.
		// All four must be non-blank.
		if(StringUtils.endsWithIgnoreCase("true", excelExportSFTPSwitch)){
			//开启远程sftp导出时，参数不能为空
			String excelExportSFTPHost = BaseConfig.getConfig("hsta.excelExportSFTPHost");
			String excelExportSFTPPort = BaseConfig.getConfig("hsta.excelExportSFTPPort",String.valueOf(22));
			String excelExportSFTPUser = BaseConfig.getConfig("hsta.excelExportSFTPUser");
			String excelExportSFTPPasswd = BaseConfig.getConfig("hsta.excelExportSFTPPasswd");
			if(StringUtils.isBlank(excelExportSFTPHost)
					|| StringUtils.isBlank(excelExportSFTPPort)
					|| StringUtils.isBlank(excelExportSFTPUser)
					|| StringUtils.isBlank(excelExportSFTPPasswd)){
				resultModel.setCode("SP-1056");
				resultModel.setMsg("Excel远程导出sftp配置错误");
				return resultModel;
			}
		}
		return resultModel;
	}
	
	/**
	 * 通用查询服务
	 */
	@Override
	public ResultModel<Map<String, Object>> queryServiceExecute(TaBaseQuery<PageDesignerRequestDTO> queryServiceParam) {
		// Pure delegation. The summary and duplicate logic in this class build on the same
		// ProxyService calls.
		return proxyService.queryServiceExecute(queryServiceParam);
	}
	
	/**
	 * 通用业务处理服务
	 */
	@Override
	public ResultModel baseServiceExecute(TaBaseParameter<PageDesignerRequestDTO> executeServiceParam) {
		// Pure delegation to ProxyService; the initial ResultModel is replaced by its return
		// value.
		ResultModel resultModel = new ResultModel();
		resultModel = proxyService.serviceExecute(executeServiceParam);
		return resultModel;
	}
	
	/**
	 * 通用校验服务
	 */
	@Override
	public ResultModel<List<VerifyRequestDTO>> verifyServiceExecute(TaBaseParameter<PageDesignerRequestDTO> verifyExecuteParam) {
		// Also called by fileImport to run the template's import verification service.
		ResultModel<List<VerifyRequestDTO>> resultModel = new ResultModel<>();
		resultModel = proxyService.verifyServiceExecute(verifyExecuteParam);
		return resultModel;
	}

	/**
	 * 通用重复数据更新服务
	 */
	@Override
	public ResultModel<Map<String, Object>> insertDuplicateDataServiceExecute(TaBaseParameter<PageDesignerRequestDTO> insertDuplicateData) {
		ResultModel resultModel = new ResultModel();
		PageDesignerRequestDTO pageDesignerRequestDTO = insertDuplicateData.getData();
		String serviceCode = pageDesignerRequestDTO.getServiceCode();
		// The service definition is required because its next service code names the follow-up
		// insert service.
		ShowService showService = showServiceService.queryServiceByCode(serviceCode);
		if(showService ==null){
			throw new TaException("SP-1056", "未查询到对应到服务,serviceCode==>{}",serviceCode);
		}
		
		// serviceParams may be a list of maps or a single map. Each map is expanded through
		// Cartesian.crossJoin, and every resulting map is collected as a candidate row.
		Object serviceParams = pageDesignerRequestDTO.getServiceParams();
		List<Map<String, Object>> descartList = new ArrayList<Map<String, Object>>();
		if (List.class.isAssignableFrom(serviceParams.getClass())) {
			List<Map<String, Object>> mapParams = (List<Map<String, Object>>)serviceParams;
			for(Map<String, Object> rec:mapParams){
				Cartesian descartes = new Cartesian(rec);
				descartList.addAll(descartes.crossJoin());
			}
		}else{
			Map<String, Object> mapParam = (Map<String, Object>)serviceParams;
			Cartesian descartes = new Cartesian(mapParam);
			descartList.addAll(descartes.crossJoin());
		}
		
		// The first call runs the requested service with the original parameters. Its data is
		// treated as a list of rows that already exist.
		resultModel = proxyService.serviceExecute(insertDuplicateData);
		Object result = resultModel.getData();
		if (result != null) {
			List<Object> sqlResult = (List<Object>)result;
			if (sqlResult != null && sqlResult.size() > 0) {
				//先确定数据库的内容
				DuplicateFilter duplicateFilter = new DuplicateFilter(sqlResult,descartList,new ArrayList());
				List<Map<String, Object>> afterCleanDuplicateList = duplicateFilter.removeDupValue();
				int cleanListSize = afterCleanDuplicateList.size();
				String subServiceCode = showService.getNextServiceCode();
				// The follow-up service code is required only when the first call returned rows.
				// Otherwise the first call's result is returned unchanged.
				if(StringUtils.isEmpty(subServiceCode)){
					throw new TaException("SP-1056", "下一服务["+subServiceCode+"]未查询到");
				}
				// If every candidate was filtered out, no second call is made and the first call's
				// result is returned.
				if(cleanListSize >0){
					pageDesignerRequestDTO.setServiceParams(afterCleanDuplicateList);
					pageDesignerRequestDTO.setServiceCode(subServiceCode);
					insertDuplicateData.setData(pageDesignerRequestDTO);
					// The same parameter object is reused with its DTO rewritten, so the session
					// carries over to the follow-up call.
					resultModel = proxyService.serviceExecute(insertDuplicateData);
				}
			}
		}
		return resultModel;
	}	

	/**
	 * Each validation stage returns its own ResultModel as soon as it fails. Duplicates within the
	 * file use code SP-1059, and dictionary errors use SP-1056. The target service runs only after
	 * every stage passes.
	 */
	@Override
	public ResultModel fileImport(TaBaseParameter<ImportDTO> importParameter) throws Exception {
		ImportDTO importDTO = importParameter.getData();
		String serviceCode = importDTO.getServiceCode();
		ResultModel resultModel = new ResultModel();
		//解析组件、获取参数
		String importTabCode = importDTO.getImportTabCode();
		Map<String, Object> expandMap = importDTO.getExpandMap();
		// parseTab throws when the template has no components, so the map read below always has
		// all seven keys.
		Map<String, Object> componentMap = parseTab(importTabCode,expandMap);
		List<ExcelFieldPOJO> fileHead = (List<ExcelFieldPOJO>)componentMap.get("headLine");
		//解析导入文件入库
		byte[] bytes = importDTO.getBytes();
		int sheetNo = importDTO.getSheetIndex();
		String type = importDTO.getType();
		//开始行默认为0，扩展参数中指定了startRow时使用指定值
		Integer startRow = 0;
		if(importDTO.getExpandMap() != null && importDTO.getExpandMap().get("expandParams") != null ){
			Object startRowTmp = JSON.parseObject(importDTO.getExpandMap().get("expandParams").toString()).get("startRow");
			if(startRowTmp != null){
				startRow = Integer.valueOf(startRowTmp.toString());
			}
		}
		// Blank rows are removed during parsing, so a file holding only blank rows also ends here.
		List<Map<String,Object>> fileDatas = fileParseInternal(type, sheetNo, fileHead, bytes,startRow);
		if(fileDatas == null || fileDatas.size() ==0){
			throw new TaException("SP-1056", "导入数据为空，请检查文件！");
		}
		Map<String, String> parameterMap = (Map<String, String>) componentMap.get("parameters");
		Map<String, Map<String, DictEntry>> dictStaticMap = (Map<String, Map<String, DictEntry>>)componentMap.get("dictStatic");
		// Every parsed record is normalised in place before any check runs.
		for (Map<String, Object> record : fileDatas) {
			Iterator<String> recordIt = record.keySet().iterator();
			// Replacing the value of a key that is already present is not a structural change for
			// HashMap or LinkedHashMap, so the key iterator stays valid.
			while(recordIt.hasNext()){
				String field = recordIt.next();
				String paramJson = parameterMap.get(field);
				// A field whose parameter JSON has "percent": true is divided by 100. For example,
				// "12.5" becomes 0.125. Division by 100 always terminates, so no rounding mode is
				// needed. A null cell is left as is, and non-numeric text makes new BigDecimal
				// throw.
				if(StringUtils.isNotBlank(paramJson)){
					JSONObject paramRule = JSON.parseObject(paramJson);
					if(paramRule != null && paramRule.containsKey("percent") && paramRule.getBoolean("percent")){
						Object data = record.get(field); 
						if(data != null)
							record.put(field, new BigDecimal(TaStringUtil.obj2Str(data, "0")).divide(new BigDecimal("100")));
					}
				}
			}
			//当excel模板为新模板形式（中文名:编码）时，直接以:前面的编码为字典值，不管和原数据是否一致
			if(StringUtils.equals("1", ParamUtils.getParamValue("*", "hsta_excelTemplateWithName", "0"))){
				if(dictStaticMap != null && !dictStaticMap.isEmpty()){
					for(Map.Entry<String, Map<String, DictEntry>> dictMap :dictStaticMap.entrySet()){
						if(record.get(dictMap.getKey()) != null && String.valueOf(record.get(dictMap.getKey())).contains(":"))
							record.put(dictMap.getKey(), StringUtils.substringBefore(String.valueOf(record.get(dictMap.getKey())), ":"));
					}
				}
			}
			// Every expandMap entry is copied into every record and overwrites a parsed column of
			// the same name. This happens before the duplicate, rule and dictionary checks, so
			// they all see the merged values.
			if (expandMap != null) {
				record.putAll(expandMap);
			}
		}
		
		Map<String,String> headTitleMap = (Map<String,String>)componentMap.get("headLineTitle");
		List<String> duplicateKey = (List<String>)componentMap.get("duplicateKey");
		//对于文件自身的重复数据的校验
		List<Map<String, Object>> dupResult = cleanDuplicateDataByFileSelf(fileDatas,duplicateKey);
		if (!CollectionUtils.isEmpty(dupResult) && dupResult.size() > 0) {
			resultModel.setData(dupResult);
			characterInterception(dupResult);
			List<String> duplicateKeyValue = new ArrayList<>();
			for(String key :duplicateKey){
				duplicateKeyValue.add(StringUtils.isEmpty(headTitleMap.get(key))?key:headTitleMap.get(key));
			}
			resultModel.setMsg("excel中存在重复数据,重复主键:"+JsonUtils.toJson(duplicateKeyValue));
			resultModel.setCode("SP-1059");
			return resultModel;
		}
		
		//数据校验
		Map<String,JSONArray> ruleMap = (Map<String,JSONArray>)componentMap.get("ruleMap");
		logger.debug("文件导入，规则检查列表:{}",JsonUtils.toJson(ruleMap));
		rulesActuator.engine(headTitleMap, fileDatas,ruleMap);	
		
		//字典校验
		if(dictStaticMap != null && !dictStaticMap.isEmpty()){
			for(Map.Entry<String, Map<String, DictEntry>> dictMap :dictStaticMap.entrySet()){
				int lineIndex = 1;
				for (Map<String, Object> lineItem : fileDatas) {
					lineIndex++;
					if (lineItem != null && lineItem.get(dictMap.getKey()) != null 
							&& !StringUtils.isBlank(String.valueOf(lineItem.get(dictMap.getKey())))) {
						if (dictMap.getValue() != null 
								&& dictMap.getValue().get(lineItem.get(dictMap.getKey())) == null) {
							resultModel.setMsg("excel中第"+lineIndex+"行存在字典值项错误,"+headTitleMap.get(dictMap.getKey()) + ":"	+ lineItem.get(dictMap.getKey()) + ",有效字典项:"+JsonUtils.toJson(dictMap.getValue()));
							resultModel.setCode("SP-1056");
							return resultModel;
						}
					}
				}
			}
		}
		//动态字典校验
		ResultModel dynamicResult = dictDynamicValidate(importTabCode, fileDatas, componentMap, headTitleMap);
		if(!dynamicResult.getResult()) {
			return dynamicResult;
		}
		//字段校验
		if(importDTO.getExpandMap()!= null && importDTO.getExpandMap().get("expandParams") != null){
			String importVerifyServiceCode = (String)JSON.parseObject(importDTO.getExpandMap().get("expandParams").toString()).get("importVerifyService");
			if(!StringUtils.isEmpty(importVerifyServiceCode)){
				String skipVerify = (String)JSON.parseObject(importDTO.getExpandMap().get("expandParams").toString()).get("skipVerify");
				if(!"1".equals(skipVerify)){
					TaBaseParameter<PageDesignerRequestDTO> taBaseParameter = new TaBaseParameter<PageDesignerRequestDTO>();
					PageDesignerRequestDTO verifyRequestDTO = new PageDesignerRequestDTO();
					verifyRequestDTO.setServiceCode(importVerifyServiceCode);
					verifyRequestDTO.setServiceParams(fileDatas);
					verifyRequestDTO.setExpandParams(expandMap);
					taBaseParameter.setData(verifyRequestDTO);
					taBaseParameter.setSessionBean(importParameter.getSessionBean());
					ResultModel<List<VerifyRequestDTO>> verifyResult = verifyServiceExecute(taBaseParameter);
					if(logger.isDebugEnabled()){
						logger.debug("请求结果;{}",verifyResult);
					}
					// A failed call is returned as is. If any returned entry has checkResult "-1",
					// the whole verification list is returned so the caller sees every row's
					// outcome.
					if(!verifyResult.getResult()){
						return verifyResult;
					}else {
						if(verifyResult.getData().size()>0){
							List<VerifyRequestDTO> verifyDtoList = verifyResult.getData();
							boolean isReturnCheckResult = false;
							for(VerifyRequestDTO verifyDto:verifyDtoList){
								if("-1".equals(verifyDto.getCheckResult())){
									isReturnCheckResult = true;
								}
							}
							if(isReturnCheckResult){
								return verifyResult;
							}
						}
					}
				}
			}
		}
		// The caller's parameter object is reused, keeping its session, with its data replaced by
		// a request for the import service.
		TaBaseParameter taBaseParameter = importParameter;
		PageDesignerRequestDTO requestDTO = new PageDesignerRequestDTO();
		requestDTO.setServiceCode(serviceCode);
		requestDTO.setServiceParams(fileDatas);
		requestDTO.setExpandParams(expandMap);
		taBaseParameter.setData(requestDTO);
		resultModel = proxyService.serviceExecute(taBaseParameter);
		//判断是否存在重复数据,如果存在并且导入时用了重复数据更新功能,增加提示,导入过程是否清洗了重复导入的数据
		Boolean cleanDuplicateDataFlag =importDTO.getCleanDuplicate();
		if(cleanDuplicateDataFlag !=null ){
			if(!cleanDuplicateDataFlag){
				Object listResult = resultModel.getData();
				if (listResult instanceof List) {
					List<Object> selectResult = (List<Object>)listResult;
					PageDesignerRequestDTO pageDesignerRequestDTO = new PageDesignerRequestDTO();
					pageDesignerRequestDTO.setServiceCode(serviceCode);
					pageDesignerRequestDTO.setServiceParams(fileDatas);
					pageDesignerRequestDTO.setExpandParams(expandMap);
					taBaseParameter.setData(pageDesignerRequestDTO);
					resultModel = cleanDuplicateData(selectResult, taBaseParameter);	
				}
			}else {
				setResultImportSuccessCount(resultModel,fileDatas.size());
			}
		}else {
			setResultImportSuccessCount(resultModel,fileDatas.size());
		}
		return resultModel;
	}
	
	/**
	 * 设置数据导入成功数量
	 * 
	 * @param resultModel
	 * @param importSize
	 */
	private void setResultImportSuccessCount(ResultModel resultModel,int importSize ) {
		// Only a successful result whose message is exactly "操作成功" is rewritten. For example, 120
		// rows gives "成功导入120条".
		if(resultModel.getResult() && "操作成功".equals(resultModel.getMsg())){
			resultModel.setMsg("成功导入"+importSize+"条");
		}
	}
	//动态验证字典
	public ResultModel dictDynamicValidate( String importTabCode,List<Map<String, Object>> fileDatas,
			Map<String, Object> componentMap,Map<String,String> headTitleMap) {
		
		// The mode depends on the first tab template for importTabCode. An attribute containing
		// "batchTranslate" selects one query per field; otherwise each row and field are checked
		// separately. Both modes number rows from 2.
		ResultModel resultModel = new ResultModel();
		Map<String, String> dictDynamicMap = (Map<String, String>)componentMap.get("dictDynamic");
		if(dictDynamicMap != null && !dictDynamicMap.isEmpty()){	
			List<TabTemplate> tabTemplate = tabService.queryTabByTabCode(importTabCode);
			// In row mode, trans is called once per record and per dynamic field. When the
			// dictionary service's batch parameter type is the list code, the whole file is passed
			// on every call instead of the single record.
			if (StringUtils.isBlank(tabTemplate.get(0).getAttribute()) || !tabTemplate.get(0).getAttribute().contains("batchTranslate")) {
				// 默认验证方式，逐行循环数据，查询字典，进行验证
				boolean hasDictFlag = true;// 用来标记是否校验成功
				int lineIndex = 1;// 用来标记行
				Object value = null;
				for (Map<String, Object> record : fileDatas) {
					lineIndex++;
					for(Map.Entry<String, String> dictEntry:dictDynamicMap.entrySet()) {
						String  fieldCode= dictEntry.getKey();
						String dictName = dictEntry.getValue();
						value = record.get(fieldCode);
						ResultModel<List> transResult;
						try {
							Map<String,Object> expandParams = new HashMap<String,Object>();
							// 如果为1，默认为dyn 的code查询实现方式
							String beanName = ViewerSystemEnums.TransType.getTransFunctionName("1");
							if (StringUtils.isBlank(beanName)) {
								logger.error("动态字典错误,字段代码={},字典代码={},系统未提供该翻译方式【{}】",fieldCode,dictName,"1");
								throw new TaException("SP-1056", "系统未提供该翻译方式【1】");
							}
							TransFunctionService transService = transServiceMap.get(beanName);
							ShowService serviceObject = showServiceService.queryServiceByCode(dictName);
							if(serviceObject == null) {
								throw new TaException("SP-1056","字典翻译请求的服务"+dictName+"不存在");
							}
							// 支持 in 动态字典查询，传入整个数据文件的数据在dyn中进行比较判断
							if(ViewerSystemEnums.SqlParameterType.list.getTypeCode().equals(serviceObject.getBatchParameterType())) {
								transResult = transService.trans(dictName, fileDatas, expandParams);
							}else {// 按需入参时循环判断
								transResult = transService.trans(dictName, record, expandParams);
							}
						}catch (TaException e) {
							logger.error("动态字典错误,字段代码={},字典代码={}",fieldCode,dictName);
							throw e;
						}catch (Exception e) {
							logger.error("动态字典异常,字段代码={},字典代码={}",fieldCode,dictName);
							throw e;
						}
						List subDicts = transResult.getData();
						// An empty dictionary result fails only when the cell holds a non-blank
						// value. A blank cell lets the field pass, and the loop moves on.
						if(CollectionUtils.isEmpty(subDicts)) {
							if (value != null && !StringUtils.isBlank(String.valueOf(value))) {
								resultModel.setMsg("excel中第"+lineIndex+"行存在字典值项错误,"+headTitleMap.get(fieldCode) + ":"	+ value + ",字典项为空");
								resultModel.setCode("SP-1056");
								resultModel.setResult(false);
								return resultModel;
							}
							continue;
						}
						// The List overload builds a key-to-name map from the dictionary entries
						// and looks up the cell's string form.
						hasDictFlag = hasDictItem(record,fieldCode,value,subDicts);
						if(!hasDictFlag) {
							resultModel.setMsg("excel中第"+lineIndex+"行存在字典值项错误,"+headTitleMap.get(fieldCode) + ":"	+ value + ",有效字典项:"+JsonUtils.toJson(subDicts));
							resultModel.setCode("SP-1056");
							resultModel.setResult(false);
							return resultModel;
						}
					}
					// After a row's dictionary fields pass, longTaCode must equal the first TA
					// code present, checked in the order c_tacode, tacode, c_tacode_fund, taCode.
					// For example, with longTaCode "AB", c_tacode "AC" and tacode "AB", "AC" is
					// compared and the row fails. This check exists only in row mode.
					if (record.get("longTaCode") != null
							&& (record.get("tacode") != null || record.get("c_tacode") != null
									|| record.get("c_tacode_fund") != null || record.get("taCode") != null)) {
						String taCode = (record.get("c_tacode") != null ? record.get("c_tacode").toString()
								: (record.get("tacode") != null ? record.get("tacode").toString()
										: (record.get("c_tacode_fund") != null ? record.get("c_tacode_fund").toString()
												: (record.get("taCode") != null ? record.get("taCode").toString()
														: ""))));
						if (!StringUtils.equals(String.valueOf(record.get("longTaCode")), taCode)) {
							resultModel.setMsg("excel中第" + lineIndex + "行存在TA代码错误,TA代码:" + taCode + ",有效TA代码:"
									+ record.get("longTaCode").toString());
							resultModel.setCode("SP-1056");
							resultModel.setResult(false);
							return resultModel;
						}
					}
				}
			} else {
				// 批量验证字典，按字典字段逐个批量查询，查询结果与数据中字段进行比较验证
				boolean hasDictFlag = true;// 用来标记是否校验成功
				// In batch mode each field gets one trans call over the whole file.
				// retRecFieldKeys on the thread's BaseParameter is set to that single field and
				// cleared afterwards. A BaseParameter must already be bound to the current thread.
				int lineIndex = 1;// 用来标记行
				Object value = null;
				for (Map.Entry<String, String> dictEntry : dictDynamicMap.entrySet()) {
					String fieldCode = dictEntry.getKey();
					String dictName = dictEntry.getValue();
					// 将指定字段代码放入到参数中去
					List<String> keys = new ArrayList<>();
					keys.add(fieldCode);
					BaseParameter baseParameter= BusinessMinService.threadLocal.get();
					baseParameter.setRetRecFieldKeys(keys);
					Map<String, Object> expandParams = new HashMap<>();
					// 构建备份到临时表中的表名 "tmp_"+ 字段名
					// 考虑到表名的有效性，字段名最多取前17位并添加8位UUID随机数
					expandParams.put("tempTable",
							"tmp_" + fieldCode.substring(0, Math.min(17, fieldCode.length()))+ "_" +  UUID.randomUUID().toString().substring(0, 8));
					ResultModel<List> transResult;
					try {
						// 如果为1，默认为dyn 的code查询实现方式
						String beanName = ViewerSystemEnums.TransType.getTransFunctionName("1");
						if (StringUtils.isBlank(beanName)) {
							logger.error("批量翻译动态字典错误,字段代码={},字典代码={},系统未提供该翻译方式【{}】", fieldCode, dictName, "1");
							throw new TaException("SP-1056", "系统未提供该翻译方式【1】");
						}
						TransFunctionService transService = transServiceMap.get(beanName);
						transResult = transService.trans(dictName, fileDatas, expandParams);
					} catch (TaException e) {
						logger.error("批量翻译动态字典错误,字段代码={},字典代码={}", fieldCode, dictName);
						throw e;
					} catch (Exception e) {
						logger.error("批量翻译动态字典异常,字段代码={},字典代码={}", fieldCode, dictName);
						throw e;
					}
					List subDicts = transResult.getData();
					// 先将字典项导入到哈希表中，之后校验判断放到hasDictItem方法中
					if (CollectionUtils.isEmpty(subDicts) || CollectionUtils.isEmpty((List) subDicts.get(0)) || (subDicts.get(0) == null)
							|| !(((List) subDicts.get(0)).get(0) instanceof TaLinkedMap)) {
						continue;
					}
					// 取出对应字段不为空的数据进行判断
					hasDictFlag = true;
					lineIndex = 1;
					value = null;
					for (Map<String, Object> record : fileDatas) {
						lineIndex++;
						value = record.get(fieldCode);
						// 比较该条记录是否有效，赋值给标记
						hasDictFlag = hasDictItem(record, fieldCode, value, ((TaLinkedMap) ((List) subDicts.get(0)).get(0)).getData());
						if (!hasDictFlag) {
							break;
						}
					}
					// 每个字段验证完成之后将存放入的字典信息参数去除
					BusinessMinService.threadLocal.get().setRetRecFieldKeys(null);
					if(!hasDictFlag) {
						resultModel.setMsg("excel中第" + lineIndex + "行存在字典值项错误," + headTitleMap.get(fieldCode) + ":"+ value+ ",有效字典项:" + JsonUtils.toJson(((TaLinkedMap) ((List) subDicts.get(0)).get(0)).getData()));
						resultModel.setCode("SP-1056");
						resultModel.setResult(false);
						return resultModel;
					}
				}
			}
		}
		resultModel.setResult(true);
		return resultModel;
	}

	/**
	 * 查询Excel模板表头信息
	 * 
	 * @param taBaseParameter
	 * @return 表头组件列表
	 */
	@Override
	public ResultModel<List<TaComponentDTO>> queryExcelTemplateHead(TaBaseParameter taBaseParameter) {
		// Reads the "file_template" components of the tab and throws when there are none. Each one
		// is copied to a DTO, and a known dictionary adds a cell comment.
		ResultModel<List<TaComponentDTO>> resultModel = new ResultModel<List<TaComponentDTO>>();
		String tabCode = taBaseParameter.getTabCode();
		List<com.wellebex.lightdb.pagedesinger.model.Component> components = componentService.queryComponentsByTabCode(tabCode, "file_template");
		if (components == null || components.isEmpty()) {
			logger.error("未获取到Excel模板表头信息,模板编码:{}", tabCode);
			throw new TaException("SP-1056", "未获取到Excel模板[" + tabCode + "]的表头信息");
		}
		List<TaComponentDTO> excelHeaders = new ArrayList<>();
		BeanCopier componentCopier = BeanCopier.create(com.wellebex.lightdb.pagedesinger.model.Component.class, TaComponentDTO.class, false);
		for (com.wellebex.lightdb.pagedesinger.model.Component component : components) {
			String dictName = component.getDictName();// 服务名
			String transType = component.getTransType();
			TaComponentDTO componentDTO = new TaComponentDTO();
			componentCopier.copy(component, componentDTO, null);
			// The dictionary entries become "key:name" lines. For example, two entries give
			// "1:Yes\n0:No\n" with commentSize 2.
			if (!StringUtils.isEmpty(transType) ) {
				String serviceFunction = ViewerSystemEnums.TransType.getTransFunctionName(transType);
				if(StringUtils.isEmpty(serviceFunction)){
					logger.warn("excel解析模板:[{}]的解析字段:[{}]字典翻译方式配置错误,未知的翻译类型:[{}]",tabCode,component.getFieldCode(),transType);
				}
				// An unknown translation type only logs, and the column is kept without a comment.
				// A known type with no registered bean hits the continue below, which drops the
				// column from the headers.
				if (!StringUtils.isEmpty(serviceFunction)) {
					TransFunctionService transFunctionService = transServiceMap.get(serviceFunction);
					if(transFunctionService==null){
						logger.warn("excel解析模板:[{}]的解析字段:[{}]字典翻译方式配置错误,未知的翻译类型:[{}]",tabCode,component.getFieldCode(),transType);
						continue;
					}
					ResultModel transResult = transFunctionService.trans(dictName, new HashMap<String, Object>());
					if (transResult != null) {
						List<Map> dicts = (List<Map>) transResult.getData();
						if (dicts != null) {
							StringBuffer sb = new StringBuffer();
							for (Map jsonObject : dicts) {
								String key = (String) jsonObject.get("key");
								String name = (String) jsonObject.get("name");
								sb.append(key).append(":").append(name).append("\n");
							}
							componentDTO.setExcelComment(sb.toString());
							componentDTO.setCommentSize(dicts.size());
						}
					}
				}
			}
			excelHeaders.add(componentDTO);
		}
		resultModel.setData(excelHeaders);
		return resultModel;
	}

	/**
	 * 解析文件并清除全空行
	 * @param type
	 * @param no
	 * @param headList
	 * @param bytes
	 * @return
	 * @throws Exception 
	 */
	private List<Map<String, Object>> fileParseInternal(String type,int no,List<ExcelFieldPOJO> headList,byte[] bytes) throws Exception{
		InputStream is = new ByteArrayInputStream(bytes);
		// An unmapped type and a mapped type without a bean raise different messages.
		String parseName = ViewerSystemEnums.FileType.getFileParseService(type);
		if(StringUtils.isEmpty(parseName)){
			throw new TaException("SP-1056", "未知的文件格式:"+type);
		}
		FileParseService parseService = parseServiceMap.get(parseName);
		if(parseService == null){
			throw new TaException("SP-1056", "不支持的文件格式，当前仅支持'.txt','.xls','.xlsx' 文件");
		}
		List<Map<String, Object>> excelRows = parseService.fileParse(no, headList, is);
		/*
		 * 清除全空行
		 */
		Iterator<Map<String, Object>> iterator = excelRows.iterator();
		// A row is removed only when every value is null, empty or whitespace. A row with no
		// values at all never enters the loop, so allEmpty stays false and the row is kept.
		while(iterator.hasNext()) {
			Map<String, Object> row = iterator.next();
			boolean allEmpty = false;
			for(Object prop:row.values()) {
				if(prop==null || StringUtils.isEmpty(prop.toString()) || StringUtils.isEmpty(prop.toString().trim())) {
					allEmpty = true;
				}else {
					allEmpty = false;
					break;
				}
			}
			if(allEmpty) {
				iterator.remove();
			}
		}
		return excelRows;
	}
	//按指定开始行解析文件
	private List<Map<String, Object>> fileParseInternal(String type,int no,List<ExcelFieldPOJO> headList,byte[] bytes, Integer startRow) throws Exception{
		InputStream is = new ByteArrayInputStream(bytes);
		String parseName = ViewerSystemEnums.FileType.getFileParseService(type);
		if(StringUtils.isEmpty(parseName)){
			throw new TaException("SP-1056", "未知的文件格式:"+type);
		}
		FileParseService parseService = parseServiceMap.get(parseName);
		if(parseService == null){
			throw new TaException("SP-1056", "不支持的文件格式，当前仅支持'.txt','.xls','.xlsx' 文件");
		}
		// Same as the other overload, except the parse service is told the start row.
		List<Map<String, Object>> excelRows = parseService.fileParse(no, headList, is, startRow);
		/*
		 * 清除全空行
		 */
		Iterator<Map<String, Object>> iterator = excelRows.iterator();
		// Uses the same blank-row rule as the overload above.
		while(iterator.hasNext()) {
			Map<String, Object> row = iterator.next();
			boolean allEmpty = false;
			for(Object prop:row.values()) {
				if(prop==null || StringUtils.isEmpty(prop.toString()) || StringUtils.isEmpty(prop.toString().trim())) {
					allEmpty = true;
				}else {
					allEmpty = false;
					break;
				}
			}
			if(allEmpty) {
				iterator.remove();
			}
		}
		return excelRows;
	}
	/**
	 * 根据业务主键筛选导其中重复的数据,并返回结果
	 * @param filter
	 * @param duplicateKey
	 * @return
	 */
	private List<Map<String, Object>> cleanDuplicateDataByFileSelf(List<Map<String, Object>> filter, List<String> duplicateKey){
		// Returns the rows that DuplicateFilter reports as duplicates of each other on the given
		// key columns. An empty result means the file has no repeats.
		DuplicateFilter duplicateFilter = new DuplicateFilter(filter,duplicateKey);
		List<Map<String, Object>> dupResult = duplicateFilter.checkDupByDuplicatKey();
		
		return dupResult;
	}
	
	
	@SuppressWarnings("unchecked")
	private Map<String, Object> parseTab(String importTabCode,Map<String, Object> expandMap){
		// Builds the map read by fileImport under these keys: headLine, duplicateKey, ruleMap,
		// dictStatic, dictDynamic, headLineTitle and parameters. Every map is keyed by field code,
		// in component order where ordering matters.
		List<com.wellebex.lightdb.pagedesinger.model.Component> components = componentService.queryComponentsByTabCode(importTabCode, "file_template");
		if(components == null || components.size()==0){
			logger.warn("模板{}的组件不存在",importTabCode);
			throw new TaException("SP-1056", "文件模板参数不存在");
		}
		//解析组件，提取参数
		Map<String, JSONArray> ruleMap = new LinkedHashMap<String, JSONArray>();
		List<String> duplicateKey = new ArrayList<String>();
		List<ExcelFieldPOJO> headList = new ArrayList<ExcelFieldPOJO>();
		Map<String, Map<String, DictEntry>> dictStaticMap = new HashMap<String, Map<String, DictEntry>>(8);
		Map<String, String> dictDynamicMap = new HashMap<String, String>(8);
		Map<String, String> headTitleMap = new HashMap<String, String>(8);
		Map<String, String> parametersMap = new HashMap<String, String>(8);
		//用于兼容导入模板(字段:中文名)
		Map<String, String> titleMap = null;
		if(expandMap != null){
			if(expandMap.get("titleMap") != null)
			titleMap = (Map<String, String>)expandMap.get("titleMap");
		}
		for(com.wellebex.lightdb.pagedesinger.model.Component parameter:components){
			ExcelFieldPOJO excelFieldPOJO = new ExcelFieldPOJO();
			String field = parameter.getFieldCode();
			String fieldName = parameter.getFieldName();
			// A non-blank titleMap entry replaces the component's field name. That changes both
			// the expected header in the file and the titles used in error messages.
			if(titleMap != null && StringUtils.isNotBlank(titleMap.get(field))){
				fieldName = titleMap.get(field);
			}
			excelFieldPOJO.setFieldCode(field);
			excelFieldPOJO.setFieldName(fieldName);
			String isDuplicateKey = parameter.getIsDuplicateKey();
			String ruleString = parameter.getCheckRules();
			// Invalid rule JSON is logged and ignored, so the field is imported without rule
			// checks.
			try {
				if(!StringUtils.isEmpty(ruleString)){
					JSONArray ruleList = JSON.parseArray(ruleString);
					ruleMap.put(field, ruleList);
				}
			} catch (Exception e) {
				logger.error("组件{}的校验规则表达式转换失败,规则表达式:{}",fieldName,ruleString);
			}
			if("1".equals(isDuplicateKey)){
				//存在多个重复列时，请注意数据的排列顺序
				duplicateKey.add(field);
			}
			String viewFormat = parameter.getViewFormat();
			excelFieldPOJO.setViewFormat(viewFormat);
			headList.add(excelFieldPOJO);
			// Translation type "0" with a dictionary name loads a static dictionary through
			// DictUtils. Type "1" registers the dictionary name for dynamic checking, even when it
			// is blank. Any other type adds no dictionary check.
			if("0".equals(parameter.getTransType()) && StringUtils.isNotBlank(parameter.getDictName())){
				dictStaticMap.put(field, DictUtils.getDict(parameter.getDictName()));
			}else if("1".equals(parameter.getTransType())){
				dictDynamicMap.put(field, parameter.getDictName());
			}
			headTitleMap.put(field, fieldName);
			// The raw parameter text is stored and may be null. fileImport parses only non-blank
			// values.
			String paramStr = parameter.getParameters();
			parametersMap.put(field, paramStr);
		}
		Map<String, Object> disposeResult = new HashMap<String, Object>();
		disposeResult.put("headLine", headList);
		disposeResult.put("duplicateKey", duplicateKey);
		disposeResult.put("ruleMap", ruleMap);
		disposeResult.put("dictStatic", dictStaticMap);
		disposeResult.put("dictDynamic", dictDynamicMap);
		disposeResult.put("headLineTitle", headTitleMap);
		disposeResult.put("parameters", parametersMap);
		return disposeResult;
		
	}
	
	/**
	 * 清除重复数据
	 * @param dupList
	 * @param taBaseParameter
	 * @return 
	 */
	@SuppressWarnings("unchecked")
	private ResultModel<Map<String,Object>> cleanDuplicateData(List<Object> dupList, TaBaseParameter<PageDesignerRequestDTO> taBaseParameter){
		// If no existing rows came back, every file row is sent. Otherwise removeDupValue keeps
		// only the file rows that are not matched by the existing ones. The service runs only when
		// rows remain; if none do, an empty ResultModel is returned.
		ResultModel<Map<String,Object>> cleanResult= new ResultModel<Map<String,Object>>();
		PageDesignerRequestDTO requestDTO  =taBaseParameter.getData();
		List<Map<String, Object>> fileList = (List<Map<String, Object>>)requestDTO.getServiceParams();
		List<Map<String, Object>> insertDataList = null;
		if(dupList == null || dupList.size() == 0){
			insertDataList = fileList;
		}else {
			DuplicateFilter duplicateFilter = new DuplicateFilter(dupList, fileList,new ArrayList<String>());
			insertDataList = duplicateFilter.removeDupValue();
		}
		if(insertDataList != null && insertDataList.size()>0){
			requestDTO.setServiceParams(insertDataList);
			taBaseParameter.setData(requestDTO);
			logger.debug("文件导入，重复数据筛查完后，数据集大小:{}",insertDataList.size());
			cleanResult = proxyService.serviceExecute(taBaseParameter);
		}
		// The count reflects the rows actually sent. For example, 100 file rows with 30 matched
		// gives "成功导入70条".
		setResultImportSuccessCount(cleanResult,insertDataList.size());
		return cleanResult;
	}
	
	/**
	 * 字典判断缺省方法
	 * @param record
	 * @param fieldCode
	 * @param value
	 * @param jsonDict
	 * @return
	 */
	public boolean hasDictItem(Map<String, Object> record,String fieldCode,Object value,Map<String,Map<String,Object>> jsonDict){
		
		// Null and blank values pass; a dictionary is required only for filled cells. For example,
		// the number 5 is looked up under the key "5".
		if(value == null){
			return true;
		}
		
		String fieldValue = value.toString();
		if(StringUtils.isBlank(fieldValue)){
			return true;
		}
		
		Map<String,Object> dictMap = jsonDict.get(fieldValue);
		if(dictMap == null ){
			return false;
		}else{
			return true;
		}
	}	
		
	/**
	 * 判断动态数据字典中是否有该字段项
	 * @param record
	 * @param fieldCode
	 * @param value
	 * @param subDicts
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public boolean hasDictItem(Map<String, Object> record,String fieldCode,Object value,List subDicts) {
		// Null and blank values pass. The non-empty subDicts list comes from callers that reject
		// empty results first.
		if(value == null){
			return true;
		}
		
		String fieldValue = value.toString();
		if(StringUtils.isBlank(fieldValue)){
			return true;
		}
		//遍历指定查询结果
		List<Map> dataList = null;
		boolean result = true;
		Map<String,String> dictMap = new HashMap<String, String>();
		// Map entries are read directly. Other objects are converted to a Map through a JSON round
		// trip before their "key" and "name" are read.
		if( subDicts.get(0) instanceof Map) {
			dataList = subDicts;
			for(Map map:dataList) {
				dictMap.put((String)map.get("key"), (String)map.get("name"));
			}
		}else{
			Map paramMap;
			for(Object obj:subDicts) {
				paramMap = JsonUtils.json2Object(JsonUtils.toJson(obj), Map.class);
				dictMap.put((String)paramMap.get("key"), (String)paramMap.get("name"));
			}
		}
		// A key whose name is null counts as missing, because the test is on the mapped value.
		if(dictMap.get(String.valueOf(value)) != null){
			return true;
		}else{
			return false;
		}
	}
	private String characterInterception(List<Map<String, Object>> dupResult) {
		// Joins rows as "key:name," and drops the trailing comma, so two rows give "k1:n1,k2:n2".
		// The list must be non-empty, as substring(0, -1) would throw; fileImport calls it only
		// after finding duplicates.
		StringBuilder stringBuilder = new StringBuilder();
		for(Map map:dupResult) {
			Object key = map.get("key");
			Object name = map.get("name");
			stringBuilder.append(key).append(":").append(name).append(",");
		}
		String dupResults = stringBuilder.toString();
		
		
		return dupResults.substring(0,dupResults.length()-1);
	}
	
	/**
	 * 如果第一行的字段就是统计为插入统计内容
	 */
	private void setListDataCount(Map<String, Object> sumData, String firstKey, String firstFormat, 
			Map<String, Object> listFirstData,Long count) {
		// The label is added only when all of these hold: the summary row has no value for the
		// first column, that column has no export format, and the first data row holds a String
		// there. For example, a count of 42 gives "记录数：42".
		if (sumData != null && !sumData.containsKey(firstKey)
				&& StringUtils.isBlank(firstFormat) && (listFirstData.get(firstKey) instanceof String)) {
			sumData.put(firstKey,"记录数："+count);
		}
	}
}
