/*
 * Reads field definitions from the default data source in three shapes: all rows, rows grouped by
 * table name, and column rows keyed by scope. selectTableColumns first stores the columns read
 * through the injected mapper under "global". Then, for each TA returned by TAInfoService, it
 * rewrites the thread's session bean with that TA's code, obtains a mapper through getMapper and
 * stores its columns under the TA code. Afterwards it restores the original TA-independence flag.
 */
package com.wellebex.lightdb.tabase.meta.service;

import com.wellebex.lightdb.base.BusinessService;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SessionBean;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.tabase.meta.api.SysFieldDefinitionService;
import com.wellebex.lightdb.tabase.meta.mapper.SysFieldDefinitionMapper;
import com.wellebex.lightdb.tabase.meta.model.SysFieldDefinition;
import com.wellebex.lightdb.tabase.meta.model.SysFieldDefinitionExample;
import com.wellebex.lightdb.tabase.meta.model.SysFieldDefinitionExt;
import com.wellebex.lightdb.tabase.meta.model.TAInfo;
import com.wellebex.lightdb.tabase.service.TAInfoService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 
 * Description 表信息定义
 *
 */
@Component
public class SysFieldDefinitionServiceImpl extends BusinessService implements SysFieldDefinitionService {
	
	@Autowired
	private SysFieldDefinitionMapper mapper;
	
	@Autowired
	private TAInfoService taInfoService;

	@Override
	public ResultModel<List<SysFieldDefinition>> query(TaBaseParameter<String> params) {
		DBContextHolder.setTargetDataSource("default");
		SysFieldDefinitionExample example = new SysFieldDefinitionExample();
		// An example with no criteria selects every row.
		return new ResultModel<List<SysFieldDefinition>>(mapper.selectByExample(example));
	}
	

	@Override
	public ResultModel<Map<String,List<SysFieldDefinitionExt>>> queryTableFields(TaBaseParameter<String> params) {
		DBContextHolder.setTargetDataSource("default");
		List<SysFieldDefinitionExt> list = mapper.selectTableFields();
		Map<String,List<SysFieldDefinitionExt>> map=new ConcurrentHashMap<>();
		list.forEach(v->{
			// Keys are upper-cased, so rows for "ta_fund" and "TA_FUND" share the list under
			// "TA_FUND"; a null table name throws.
			map.putIfAbsent(v.getTableName().toUpperCase(), new ArrayList<>());
			map.get(v.getTableName().toUpperCase()).add(v);
		});
		return new ResultModel<Map<String,List<SysFieldDefinitionExt>>>(map);
	}

	@Override
	public ResultModel<Map<String, List<SysFieldDefinitionExt>>> selectTableColumns(TaBaseParameter<String> params) {
		DBContextHolder.setTargetDataSource("default");
		List<SysFieldDefinitionExt> globalList = mapper.selectTableColumns();
		Map<String, List<SysFieldDefinitionExt>> map = new ConcurrentHashMap<>();
		
		map.put("global", globalList);

		List<TAInfo> taInfoList = taInfoService.selectAllTAInfo(new TAInfo());

		if (CollectionUtils.isNotEmpty(taInfoList)) {
			// A parameter already held by the thread is kept, and in that case params is not used.
			if (threadLocal.get() == null) {
				threadLocal.set(params);
			}
			if (threadLocal.get().getSessionBean() == null) {
				SessionBean sessionBean = new SessionBean();
				threadLocal.get().setSessionBean(sessionBean);
			}
			// Saved so that the flag, which is forced to false for each TA below, can be put back;
			// it is restored only when the loop finishes without an exception.
			boolean isTaIndependent = threadLocal.get().getSessionBean().isTaIndependent();
			for (TAInfo tainfo : taInfoList) {

				// 按各 TA 的数据源分别查询表字段
				threadLocal.get().getSessionBean().setTaIndependent(false);
				// Set before getMapper is called for this TA.
				threadLocal.get().getSessionBean().setLongTaCode(tainfo.getTaCode());

				DBContextHolder.setTargetDataSource("default");
				SysFieldDefinitionMapper sysFieldDefinitionMapper = this.getMapper(SysFieldDefinitionMapper.class);

				List<SysFieldDefinitionExt> defaultList = sysFieldDefinitionMapper.selectTableColumns();

				// A TA whose code is "global" would replace the entry stored above.
				map.put(tainfo.getTaCode(), defaultList);

			}
			threadLocal.get().getSessionBean().setTaIndependent(isTaIndependent);
		}

		return new ResultModel<Map<String, List<SysFieldDefinitionExt>>>(map);
	}


}
