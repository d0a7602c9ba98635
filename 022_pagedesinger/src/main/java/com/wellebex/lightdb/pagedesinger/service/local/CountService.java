/*
 * Runs a MyBatis count statement against a named data source and returns the count in a
 * ResultModel, with a fixed marker map as its data. The target data source is set on
 * DBContextHolder before a session is opened from the template's factory, and that session is
 * closed in finally.
 */
package com.wellebex.lightdb.pagedesinger.service.local;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.pagedesinger.cnst.ViewerSystemEnums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.mybatis.spring.SqlSessionTemplate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service("countSelect")
public class CountService implements SqlService {

	private static final Logger logger = LoggerFactory.getLogger(CountService.class);
	@Autowired
	SqlSessionTemplate sqlSessionTemplate;

	/**
	 * sqlParamType sets the parameter shape. Empty passes para as is. "map" wraps para under
	 * "parameters" and merges expandParams at the top level, so an expand key named "parameters"
	 * replaces para. "list" wraps a Map para in a one-element list and passes anything else
	 * unchanged.
	 */
	@Override
	public ResultModel execute(String method, String sqlParam, String sqlParamType, String dataSource, Object para,Map<String,Object> expandParams) {
		if (logger.isDebugEnabled()) {
			logger.debug("sql执行数据源:{}", dataSource);
			logger.debug("sql执行入参数:{}", para);
			logger.debug("sql执行方法：{}", method);
		}
		ResultModel resultModel = new ResultModel();
		SqlSession sqlSession = null;
		Map<String, String> queryCountResultMap = new HashMap<>();
		try {
			// sql切换数据源
			DBContextHolder.setTargetDataSource(dataSource);
			sqlSession = sqlSessionTemplate.getSqlSessionFactory().openSession();
			
			// If sqlParamType matches none of the known codes, no statement runs and the count
			// stays 0.
			Long count = 0L;
			if (StringUtils.isEmpty(sqlParamType)) {
				//　入参为null有为空串
				count = sqlSession.selectOne(method, para);
			}else if(ViewerSystemEnums.SqlParameterType.map.getTypeCode().equals(sqlParamType)) {
				Map<String,Object> sqlParams = new HashMap<String,Object>();
				sqlParams.put("parameters", para);
				if (null != expandParams && expandParams.size() > 0) {
					for (Map.Entry<String, Object> expand : expandParams.entrySet()) {
						sqlParams.put(expand.getKey(), expand.getValue());
					}
				}
				if (logger.isDebugEnabled()) {
					logger.debug("sql服务执行入参(合并后):{}",sqlParams);
				}
				// 入参为map
				count = sqlSession.selectOne(method, sqlParams);
			}else if(ViewerSystemEnums.SqlParameterType.list.getTypeCode().equals(sqlParamType)) {
				if (para instanceof Map) {
					// 用于多条件过滤查询
					Map mapPara = (Map) para;
					List<Map> listParams = new ArrayList<Map>();
					listParams.add(mapPara);
					if (logger.isDebugEnabled()) {
						logger.debug("sql服务执行入参(合并后):{}",listParams);
					}
					count = sqlSession.selectOne(method, listParams);
				}else {
					if (logger.isDebugEnabled()) {
						logger.debug("sql服务执行入参(合并后):{}",para);
					}
					// 入参为list
					count = sqlSession.selectOne(method, para);
				}
				
			}
			
			// The data map holds only this fixed marker entry and never any rows.
			queryCountResultMap.put("countSelect", "countSelect");
			// 分页统计结果
			resultModel.setCount(count);
			resultModel.setData(queryCountResultMap);
		} catch (TaException e) {
			logger.error("分页查询出错",e);
			throw e;
		}catch (Exception e) {
			logger.error("",e);
			throw new TaException("SP-1009", "分页查询出错");
		} finally {
			if (sqlSession != null) {
				sqlSession.close();
			}
		}
		return resultModel;
	}
}
