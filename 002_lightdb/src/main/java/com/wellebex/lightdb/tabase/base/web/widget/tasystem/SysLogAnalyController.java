/*
 * Serves JSON statistics endpoints over the system log, plus the page routes that display them.
 * Each data endpoint passes a Shiro permission check, normalizes the posted date range with
 * dateCheck, wraps the DTO in a TaBaseParameter and calls one SystemLogService query. The menu
 * endpoints pick that query by whether a menu code was sent. activeUserAnaly reshapes the rows
 * into date and count lists directly, and the two click endpoints do so through resultProcess. The
 * exception and click-count endpoints return the service result as is. A rejected request yields
 * either an empty ResultModel or null, depending on the endpoint.
 */
package com.wellebex.lightdb.tabase.base.web.widget.tasystem;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.tabase.base.service.SystemLogService;
import com.wellebex.lightdb.tabase.systemlog.dto.SysLogAnalyResultDTO;
import com.wellebex.lightdb.tabase.systemlog.dto.SysLogAnalyzeDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 系统日志统计
 */
@Controller
public class SysLogAnalyController {
	private Logger logger = LoggerFactory.getLogger(getClass());
	@Autowired
	private SystemLogService systemLogService;

	/**
	 * 分析程序
	 */
	
	@RequestMapping("/activeUsersAnaly")
	@ResponseBody
	@RequiresPermissions("activeUsers:view")
	public ResultModel<Map<String,List>> activeUserAnaly(@RequestBody SysLogAnalyzeDTO sysLogAnalyzeDTO){
		//返回值
		ResultModel<Map<String,List>> resultModel = new ResultModel<Map<String,List>>();
		//返回前端参数
		Map<String,List> resultTemp = new HashMap<String,List>();
		//调用service层查询参数
		TaBaseParameter<SysLogAnalyzeDTO> paramTemp = new TaBaseParameter<SysLogAnalyzeDTO>();
		//前台返回结果集
		List<String> dateList = new ArrayList<String>();
		List<Long> countList = new ArrayList<Long>();
		//检查日期
		sysLogAnalyzeDTO = dateCheck(sysLogAnalyzeDTO);
		
		// dateCheck returns null for a missing body or when both dates are absent. In that case an
		// empty model with no data is sent back.
		if (sysLogAnalyzeDTO == null){
			return resultModel;
		}
		
		paramTemp.setData(sysLogAnalyzeDTO);
		//业务操作,调用查询sql
		//sqlResult格式 [{day:日期1, num:活跃用户数},{day:日期2, num:活跃用户数},]
		ResultModel<List<SysLogAnalyResultDTO>> sqlResult;
		try {
			sqlResult = systemLogService.findActiveUsersNumByDate(paramTemp);
		} catch (Exception err) {
			logger.error("统计异常," , err);
			// A service failure is logged and this endpoint returns null rather than the empty
			// model.
			return null;
		}

		// No rows also returns the empty model, before any lists are built.
		if(sqlResult.getData().size() == 0){
			return resultModel;
		}
		//格式整理
		//初始化resultData
		for (SysLogAnalyResultDTO logResult :sqlResult.getData()){
			dateList.add(logResult.getDay());
			countList.add(logResult.getNum());
		}
		//输入列表直接加入
		resultTemp.put("dateList", dateList);
		resultTemp.put("countList", countList);
		//返回前台
		resultModel.setData(resultTemp);
		return resultModel;
	}
	
	/**
	 * 分析程序
	 */
	@RequestMapping("/clicksAnaly")
	@ResponseBody
	@RequiresPermissions("menuClick:view")
	public ResultModel<Map<String,Object>> menuClicksAnaly(@RequestBody SysLogAnalyzeDTO sysLogAnalyzeDTO){
		//返回值
		ResultModel<Map<String,Object>> resultModel = new ResultModel<Map<String,Object>>();
		//调用service层查询参数
		TaBaseParameter<SysLogAnalyzeDTO> paramTemp = new TaBaseParameter<SysLogAnalyzeDTO>();
		//前处理
		//检查日期
		sysLogAnalyzeDTO = dateCheck(sysLogAnalyzeDTO);
		//判空
		if (sysLogAnalyzeDTO == null || sysLogAnalyzeDTO.getMenuRank() == null){
			// menuRank is required by both menu queries, so without it the empty model is
			// returned.
			return resultModel;
		}
		
		ResultModel<List<SysLogAnalyResultDTO>> sqlResult;
		//模块菜单编码为空，则表明上层无选择
		try {
			// A null or empty menuCode selects the query over the whole menu rank. Any other code
			// runs the "Next" query with that code.
			if ("".equals(sysLogAnalyzeDTO.getMenuCode()) || sysLogAnalyzeDTO.getMenuCode() == null){
				paramTemp.setData(sysLogAnalyzeDTO);
				sqlResult = systemLogService.findClicksByMenuRankAndDate(paramTemp);
			}else{
			//模块菜单编码非空，则表明用户发起了查找操作
				paramTemp.setData(sysLogAnalyzeDTO);
				sqlResult = systemLogService.findNextClicksByMenuAndDate(paramTemp);
			}
		} catch (Exception err) {
			logger.error("统计异常," , err);
			// Here a failure returns the empty model, not null as the sibling endpoints do.
			return resultModel;
		}
		//返回结果处理
		Map<String, Object> resultTemp = resultProcess(sqlResult);
		//返回前台
		resultModel.setData(resultTemp);
		return resultModel;
	}


	
	/**
	 * 分析程序
	 */
	@RequestMapping("/clickUsersAnaly")
	@ResponseBody
	@RequiresPermissions("menuClickUser:view")
	public ResultModel<Map<String,Object>> menuClickUsersAnaly(@RequestBody SysLogAnalyzeDTO sysLogAnalyzeDTO){
		//返回值
		ResultModel<Map<String,Object>> resultModel = new ResultModel<Map<String,Object>>();
		//调用service层查询参数
		TaBaseParameter<SysLogAnalyzeDTO> paramTemp = new TaBaseParameter<SysLogAnalyzeDTO>();
		//前处理
		//检查日期
		sysLogAnalyzeDTO = dateCheck(sysLogAnalyzeDTO);
		//判空
		if (sysLogAnalyzeDTO == null || sysLogAnalyzeDTO.getMenuRank() == null){
			// This endpoint returns null, not an empty model, when dates or menuRank are missing.
			return null;
		}
				
		ResultModel<List<SysLogAnalyResultDTO>> sqlResult;
		//模块菜单编码为空，则表明上层无选择
		try {
			if ("".equals(sysLogAnalyzeDTO.getMenuCode()) || sysLogAnalyzeDTO.getMenuCode() == null){
				paramTemp.setData(sysLogAnalyzeDTO);
				sqlResult = systemLogService.findClickUsersByMenuRankAndDate(paramTemp);
			}else{
			//模块菜单编码非空，则表明用户发起了查找操作
				paramTemp.setData(sysLogAnalyzeDTO);
				sqlResult = systemLogService.findNextClickUsersByMenuAndDate(paramTemp);
			}
		} catch (Exception err) {
			logger.error("统计异常," , err);
			return null;
		}
		//返回结果处理
		Map<String, Object> resultTemp= resultProcess(sqlResult);
		//返回前台
		resultModel.setData(resultTemp);
		return resultModel;
	}
	

	/**
	 * 分析程序
	 */
	@RequestMapping("/exceptionsAnaly")
	@ResponseBody
	@RequiresPermissions("exceptionAnalysis:view")
	public ResultModel<List<SysLogAnalyResultDTO>> exceptionAnaly(@RequestBody SysLogAnalyzeDTO sysLogAnalyzeDTO){
		//前处理
		//检查日期
		sysLogAnalyzeDTO = dateCheck(sysLogAnalyzeDTO);
		//判空
		if (sysLogAnalyzeDTO == null){
			return null;
		}
		
		//调用service层查询参数
		TaBaseParameter<SysLogAnalyzeDTO> paramTemp = new TaBaseParameter<SysLogAnalyzeDTO>();
		paramTemp.setData(sysLogAnalyzeDTO);
		ResultModel<List<SysLogAnalyResultDTO>> sqlResult;
		try {
			// The service result goes back unchanged, with no reshaping into lists.
			sqlResult = systemLogService.findExceptionsByDate(paramTemp);
		} catch (Exception err) {
			logger.error("统计异常," , err);
			return null;
		}
		//返回前台
		return sqlResult;
	}
	

	/**
	 * 分析程序
	 */
	@RequestMapping("/clickCountAnaly")
	@ResponseBody
	@RequiresPermissions("menuClickTotal:view")
	public ResultModel<List<SysLogAnalyResultDTO>> menuClickCountAnaly(@RequestBody SysLogAnalyzeDTO sysLogAnalyzeDTO){
		//检查日期
		sysLogAnalyzeDTO = dateCheck(sysLogAnalyzeDTO);
		//判空
		if (sysLogAnalyzeDTO == null || sysLogAnalyzeDTO.getMenuRank() == null){
			return null;
		}
		
		//调用service层查询参数
		TaBaseParameter<SysLogAnalyzeDTO> paramTemp = new TaBaseParameter<SysLogAnalyzeDTO>();
		paramTemp.setData(sysLogAnalyzeDTO);
		ResultModel<List<SysLogAnalyResultDTO>> sqlResult;
		//模块菜单编码为空，则表明上层无选择
		try {
			// The same menuCode rule as the other menu endpoints picks between the rank-wide and
			// the "Next" count query.
			if ("".equals(sysLogAnalyzeDTO.getMenuCode()) || sysLogAnalyzeDTO.getMenuCode() == null){
				paramTemp.setData(sysLogAnalyzeDTO);
				sqlResult = systemLogService.findClickCountByMenuRankAndDate(paramTemp);
			}else{
			//模块菜单编码非空，则表明用户发起了查找操作
				paramTemp.setData(sysLogAnalyzeDTO);
				sqlResult = systemLogService.findNextClickCountByMenuAndDate(paramTemp);
			}
		} catch (Exception err) {
			logger.error("统计异常," , err);
			return null;
		}
		
		return sqlResult;
	}
	
	//结果处理,提供点击数统计和点击人数统计
	public Map<String, Object > resultProcess(ResultModel<List<SysLogAnalyResultDTO>> sqlResult){
		List<String> dateList = new ArrayList<String>();
		List<String> codeList = new ArrayList<String>();
		List<String> nameList = new ArrayList<String>();
		List<Map<String,Object>> infoList; 
		//从结果集获得其他信息：code, name, day数组
		for(SysLogAnalyResultDTO analyResultDTO: sqlResult.getData()){
			if(!dateList.contains(analyResultDTO.getDay())){
				dateList.add(analyResultDTO.getDay());
			}
			if(!codeList.contains(analyResultDTO.getCode())){
				codeList.add(analyResultDTO.getCode());
				// nameList grows in step with codeList, so each code keeps the name from its first
				// row.
				nameList.add(analyResultDTO.getName());
			}
		}
		
		//初始化并包装返回结果
		infoList = new ArrayList<Map<String,Object>>();
		//循环提取每个code,按日累加形成数组
		//外层循环变化code
		for (int i = 0; i < codeList.size(); i++){
			Map<String , Object> tempStruct = new HashMap<String , Object>();
			List<Long> numList = new ArrayList<Long>();
			tempStruct.put("code", codeList.get(i));
			tempStruct.put("name", nameList.get(i));
			String code = codeList.get(i);
			//循环变化日期
			//内层循环,提取code,赋上次数
			for (SysLogAnalyResultDTO analyResultDTO:sqlResult.getData()){
				if (code.equals(analyResultDTO.getCode())){
					numList.add(analyResultDTO.getNum());
				}
			}
			tempStruct.put("countList", numList);
			infoList.add(tempStruct);
		}
		//返回参数组装
		Map<String, Object > resultTemp = new HashMap<String, Object>();
		resultTemp.put("dateList", dateList);
		resultTemp.put("info", infoList);
		
		return resultTemp;
	}
	
	//日期整理
	public SysLogAnalyzeDTO dateCheck(SysLogAnalyzeDTO sysLogAnalyze){
		if (sysLogAnalyze == null){
			return null;
		}
		String startDate = sysLogAnalyze.getStartDate();
		String endDate = sysLogAnalyze.getEndDate();
		//检查参数日期合法性
		if (startDate == null && endDate == null){
			logger.info("日期未传入");
			return null;
		}
		//日期前后整理组装，保证endDate>=startDate
		if (startDate == null || endDate == null){
			if (startDate == null){
				sysLogAnalyze.setStartDate(sysLogAnalyze.getEndDate());
				startDate = endDate;
			}else{
				sysLogAnalyze.setEndDate(sysLogAnalyze.getStartDate());
				endDate = startDate;
			}
		}
		//保证endDate>=startDate
		if(startDate.compareTo(endDate) > 0){
			String temp = startDate;
			sysLogAnalyze.setStartDate(endDate);
			sysLogAnalyze.setEndDate(startDate);
		}
		return sysLogAnalyze;
	}

	/**
	 * The page routes only return FreeMarker view names, and the ModelMap parameter goes unused.
	 */
	@RequestMapping("/tasystem/statistics/activeUsers")
	public String activeUsers(ModelMap model){
		return "/tasystem/statistics/activeUsers.ftl";
	}
	
	@RequestMapping("/tasystem/statistics/menuClickSub")
	public String menuClickSub(ModelMap model){
		return "/tasystem/statistics/menuClickSub.ftl";
	}
	
	@RequestMapping("/tasystem/statistics/menuClick")
	public String menuClick(ModelMap model){
		return "/tasystem/statistics/menuClick.ftl";
	}
	
	@RequestMapping("/tasystem/statistics/menuClickUser")
	public String menuClickUser(ModelMap model){
		return "/tasystem/statistics/menuClickUser.ftl";
	}
	
	@RequestMapping("/tasystem/statistics/menuClickUserSub")
	public String menuClickUserSub(ModelMap model){
		return "/tasystem/statistics/menuClickUserSub.ftl";
	}
	
	@RequestMapping("/tasystem/statistics/menuClickTotal")
	public String menuClickTotal(ModelMap model){
		return "/tasystem/statistics/menuClickTotal.ftl";
	}
	
	@RequestMapping("/tasystem/statistics/exceptionAnalysis")
	public String exceptionAnalysis(ModelMap model){
		return "/tasystem/statistics/exceptionAnalysis.ftl";
	}
}
