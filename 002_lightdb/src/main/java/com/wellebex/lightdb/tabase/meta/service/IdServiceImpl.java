/*
 * Hands out blocks of counter values so callers can issue ids in memory between database round
 * trips. fetchNextBatch advances one counter. On Oracle it uses a separately obtained session with
 * UPDATE … RETURNING and commits it itself; on other databases it calls getAndInc and then
 * re-reads the row. incrAndQuery advances every counter in one statement and returns each row with
 * an in-memory counter set to the start of the newly reserved range. Each data method points
 * DBContextHolder at the "default" data source before touching the mapper.
 */
package com.wellebex.lightdb.tabase.meta.service;

import com.wellebex.lightdb.base.BusinessService;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.tabase.meta.api.IdService;
import com.wellebex.lightdb.tabase.meta.dto.CounterDTO;
import com.wellebex.lightdb.tabase.meta.example.CounterExample;
import com.wellebex.lightdb.tabase.meta.mapper.CounterMapper;
import com.wellebex.lightdb.tabase.meta.model.Counter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import oracle.jdbc.OraclePreparedStatement;

import org.apache.ibatis.session.SqlSession;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class IdServiceImpl extends BusinessService implements IdService {

	@Value("${ta.dbType}")
	private String dbType;
	@Autowired
	private CounterMapper mapper;

	@Override
	public ResultModel<Counter> fetchNextBatch(TaBaseParameter<Counter> params) {
		DBContextHolder.setTargetDataSource("default");
		ResultModel<Counter> resultModel = new ResultModel<Counter>(params.getData());
		// ta.dbType must be set; its value is compared case-insensitively, so "Oracle" and
		// "ORACLE" both take this path.
		if ("oracle".equals(dbType.toLowerCase())) {
			SqlSession sqlSession = getAutonomousSqlSession();
			try {
				// The :1 and :2 markers are Oracle positional binds, and RETURNING INTO needs the
				// Oracle-specific statement unwrapped below to register the returned column.
				final PreparedStatement wrapStmt = sqlSession.getConnection()
				        .prepareStatement("update sys_counter set current_val=current_val+cache_num where id = :1 returning current_val into :2");
				final OraclePreparedStatement pstmt = wrapStmt.unwrap(OraclePreparedStatement.class);
				pstmt.setLong(1, params.getData().getId());
				// Parameter 2 is registered as a return parameter, so the updated current_val
				// comes back through getReturnResultSet rather than a separate SELECT.
				pstmt.registerReturnParameter(2, Types.BIGINT);
				pstmt.execute();
				ResultSet rs = pstmt.getReturnResultSet();
				// Example: current_val 100 and cache_num 20 give a returned 120, which replaces
				// the caller's value. If no row has that id, currentVal stays as passed in and no
				// error code is set.
				if (rs.next()) {
					long currentValue = rs.getLong(1);
					if (logger.isDebugEnabled()) {
						logger.debug("更新前计数器[{}]的值为[{}],更新后为[{}]",resultModel.getData().getCounterName(), resultModel.getData().getCurrentVal(),currentValue);
					}
					resultModel.getData().setCurrentVal(currentValue);
				}
				rs.close();
				// The update is committed on this session before it is closed, independently of
				// any transaction the caller holds.
				sqlSession.getConnection().commit();
				pstmt.close();
			} catch (Exception e) {
				// Failures are reported through code "-1" and a message rather than thrown, so
				// callers must check the code.
				resultModel.setCode("-1");
				resultModel.setMsg("获取计数器失败！");
				logger.error("更新计数器值发生异常", e);
			} finally {
				// The separately obtained session is closed on success and failure alike.
				closeSession(sqlSession);
			}
		} else {
			// Non-Oracle path: getAndInc returns only the row count, so the advanced value is read
			// back in the same session, which still holds the row locked.
			CounterMapper mapper = getMapper(CounterMapper.class);
			mapper.getAndInc(params.getData().getId());
			resultModel.getData().setCurrentVal(mapper.selectByPrimaryKey(params.getData().getId()).getCurrentVal());
		}
		return resultModel;
	}
	
	public ResultModel<Boolean> recycle(){
		return null;
	}

	@Override
	public ResultModel<List<CounterDTO>> query(TaBaseQuery<Counter> query) {
		DBContextHolder.setTargetDataSource("default");
		ResultModel<List<CounterDTO>> resultModel = new ResultModel<List<CounterDTO>>();
		CounterExample example = new CounterExample();
		CounterMapper mapper = getMapper(CounterMapper.class);
		// An empty example has no criteria, so every counter row is returned.
		List<CounterDTO> list = mapper.selectByExample(example);
		resultModel.setData(list);
		return resultModel;
	}

	@Override
	public synchronized ResultModel<List<CounterDTO>> incrAndQuery(TaBaseQuery<Counter> query) {
		ResultModel<List<CounterDTO>> resultModel = new ResultModel<List<CounterDTO>>();
		if(threadLocal.get().getSessionBean().isTaIndependent()) {
			DBContextHolder.setTargetDataSource("default");
		}else {
			DBContextHolder.setTargetDataSource("default");
		}
		CounterMapper mapper = getMapper(CounterMapper.class);
		try {
			mapper.incrCacheAll(); // 增加所有值一批自增值
			CounterExample example = new CounterExample();
			List<CounterDTO> list = mapper.selectByExample(example);
			for (CounterDTO counterDTO : list) {
				// Example: after the increment, current_val 120 and cache_num 20 start the
				// in-memory counter at 100.
				counterDTO.setCurrentValue(new AtomicLong(counterDTO.getCurrentVal()-counterDTO.getCacheNum()));//设置当前值
			}
			resultModel.setData(list);
		}catch(Exception e) {
			resultModel.setCode("-1");
			resultModel.setMsg("获取计数器失败！");
			logger.error("",e);
		}
		// The session is closed after the caught-exception path as well as after success.
		closeSession();
		return resultModel;
	}

}
