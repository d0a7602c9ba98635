/*
 * Reads and writes rows of the system error log through SystemErrorLogMapper on the "default" data
 * source. Each method first sets the data source on DBContextHolder, then makes a single mapper
 * call inside a try block and wraps the mapper's return value in a ResultModel. When the mapper
 * throws, the error is logged and the caller receives null rather than a ResultModel. Listing is
 * paged with PageHelper and can be filtered by error code.
 */
package com.wellebex.lightdb.tabase.base.service.impl;

import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.base.model.SystemErrorLog;
import com.wellebex.lightdb.base.model.SystemErrorLogExample;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.tabase.base.mapper.SystemErrorLogMapper;
import com.wellebex.lightdb.tabase.service.InternalErrorLogService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 错误日志内部服务
 */
@Component
public class InternalErrorLogServiceImpl implements InternalErrorLogService {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());
   
    @Autowired
    SystemErrorLogMapper systemErrorLogMapper;

    /* (non-Javadoc)
     * @see com.wellebex.lightdb.tabase.service.InternalErrorLogService#selectAllSysErrorLog(com.wellebex.lightdb.base.TaBaseQuery)
     */
    @Override
    public ResultModel<Page<SystemErrorLog>> selectAllSysErrorLog(TaBaseQuery<SystemErrorLog> param) {
    	DBContextHolder.setTargetDataSource("default");
        //设置分页
    	if (param.getPageNum() != null && param.getPageSize() != null) {
    		// PageHelper.startPage applies to the next query run on this thread, so the mapper
    		// call below must be the first query after it.
    		PageHelper.startPage(param.getPageNum().intValue(), param.getPageSize().intValue());
    	} else {
    		// A missing page number or page size falls back to page 1 of 10; for example, a
    		// pageSize of 20 with a null pageNum still gives 1 and 10.
    		PageHelper.startPage(1, 10);
    	}
    	//获取查询参数
		SystemErrorLog data = param.getData();
		SystemErrorLogExample systemErrorLogExample = new SystemErrorLogExample();
		// An empty or null error code means no filter.
		if(data.getErrorCode() != null && !"".equals(data.getErrorCode())){
			// No criteria is created without a code, so the example then matches every row.
			SystemErrorLogExample.Criteria  criteria = systemErrorLogExample.createCriteria();
			criteria.andErrorCodeEqualTo(data.getErrorCode());
		}
			
		//查询结果
		Page<SystemErrorLog> systemErrorLogs;
		try {
			// The cast holds because a query started under PageHelper.startPage returns a Page.
			systemErrorLogs = (Page<SystemErrorLog>) systemErrorLogMapper.selectByExample(systemErrorLogExample);
		} catch (Exception e) {
			logger.error("查询错误日志信息异常！", e);
			return null;
		}
		//返回值
		ResultModel<Page<SystemErrorLog>> result = new ResultModel<Page<SystemErrorLog>>();
		result.setData(systemErrorLogs);
		// Count is the total across all pages; for example, 35 matching rows with page size 10
		// give 10 rows of data and a count of 35.
		result.setCount(systemErrorLogs.getTotal());
		return result;
    }

    /* (non-Javadoc)
     * @see com.wellebex.lightdb.tabase.service.InternalErrorLogService#selectOneSysErrorLog(com.wellebex.lightdb.base.TaBaseParameter)
     */
    @Override
    public ResultModel<SystemErrorLog> selectOneSysErrorLog(TaBaseParameter<Long> param) {
    	DBContextHolder.setTargetDataSource("default");
    	SystemErrorLogExample example = new SystemErrorLogExample();
    	SystemErrorLogExample.Criteria criteria = example.createCriteria();
		// The parameter's data is the error log id.
		criteria.andIdEqualTo(param.getData());
		List<SystemErrorLog> systemErrorLogs;
		try {
			systemErrorLogs = systemErrorLogMapper.selectByExample(example);
		} catch (Exception e) {
			logger.error("加载错误日志信息异常！", e);
			return null;
		}
		// If no row has that id, the result carries no data.
		return new ResultModel<SystemErrorLog>(systemErrorLogs.isEmpty() ? null : systemErrorLogs.get(0));
    }

    /* (non-Javadoc)
     * @see com.wellebex.lightdb.tabase.service.InternalErrorLogService#createSysErrorLog(com.wellebex.lightdb.base.TaBaseParameter)
     */
    @Override
    public ResultModel<Integer> createSysErrorLog(TaBaseParameter<SystemErrorLog> param) {
    	DBContextHolder.setTargetDataSource("default");
		Integer insert;
		try {
			// For a MyBatis insert, the mapper returns the number of affected rows, which is
			// wrapped unchanged.
			insert = systemErrorLogMapper.insert(param.getData());
		} catch (Exception e) {
			logger.error("插入错误日志信息异常！", e);
			return null;
		}
        return new ResultModel<Integer>(insert);
    }
    
    
    @Override
    public ResultModel<Integer> modifySysErrorLog(TaBaseParameter<SystemErrorLog> param) {
    	DBContextHolder.setTargetDataSource("default");
		Integer insert;
		try {
			// Only the given log's fields that are not null are written, keyed by its id; the
			// affected row count is returned.
			insert = systemErrorLogMapper.updateByPrimaryKeySelective(param.getData());
		} catch (Exception e) {
			logger.error("修改错误日志信息异常！", e);
			return null;
		}
        return new ResultModel<Integer>(insert);
    }

    /* (non-Javadoc)
     * @see com.wellebex.lightdb.tabase.service.InternalErrorLogService#removeSysErrorLog(com.wellebex.lightdb.base.TaBaseParameter)
     */
    @Override
    public ResultModel<Integer> removeSysErrorLog(TaBaseParameter<SystemErrorLog> param) {
    	DBContextHolder.setTargetDataSource("default");
    	Integer delete;
		try {
			// The id is passed through String.valueOf, so a null id becomes the text "null" rather
			// than failing here.
			delete = systemErrorLogMapper.deleteByPrimaryKey(String.valueOf(param.getData().getId()));
		} catch (Exception e) {
			logger.error("删除错误日志信息异常！", e);
			return null;
		}
        return new ResultModel<Integer>(delete);
    }
    
}
