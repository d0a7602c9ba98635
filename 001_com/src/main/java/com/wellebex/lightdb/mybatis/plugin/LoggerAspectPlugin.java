/*
 * Guards and audits MyBatis write statements. Before any insert, update or delete runs, it refuses
 * the call with a TaException while Redis flags the session's tenant database as being backed up
 * or restored. When DML logging is on and the session carries a log id, it snapshots the affected
 * rows around the write, using a select statement chosen either from the mapper method's
 * @InsertLog, @UpdateLog or @DeleteLog value or from a "select4" naming rule. It then passes the
 * snapshots and the table name parsed by JSqlParser to SystemLogDataService.addLogDetail on a
 * shared five-thread pool. The class-level addLogDetail turns such snapshots into detail and
 * field-detail rows through InternalSystemLogService.
 */
package com.wellebex.lightdb.mybatis.plugin;

import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.base.BaseParameter;
import com.wellebex.lightdb.base.BusinessService;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.base.log.annotation.DeleteLog;
import com.wellebex.lightdb.base.log.annotation.InsertLog;
import com.wellebex.lightdb.base.log.annotation.Nologging;
import com.wellebex.lightdb.base.log.annotation.UpdateLog;
import com.wellebex.lightdb.base.log.aspect.LoggerAspect;
import com.wellebex.lightdb.base.log.aspect.LoggerAspect.MethodWithAnno;
import com.wellebex.lightdb.base.log.aspect.LoggerAspect.OptType;
import com.wellebex.lightdb.base.model.SystemLogDetail;
import com.wellebex.lightdb.base.model.SystemLogFieldDetailDTO;
import com.wellebex.lightdb.base.service.SystemLogDataService;
import com.wellebex.lightdb.metadata.cons.GlobalCons;
import com.wellebex.lightdb.metadata.cons.LogEnum;
import com.wellebex.lightdb.tabase.service.InternalSystemLogService;
import com.wellebex.lightdb.utils.JsonUtils;
import com.wellebex.lightdb.utils.RedisUtil;
import com.wellebex.lightdb.utils.TaMethodUtil;
import com.wellebex.lightdb.utils.UniqueIdGen;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.util.TablesNamesFinder;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.binding.MapperMethod;
import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.executor.result.DefaultResultHandler;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;
import org.apache.ibatis.session.SqlSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * MyBatis routes inserts, updates and deletes through Executor.update(MappedStatement, Object), so
 * this one signature covers every DML statement and no query.
 */
@Intercepts({@Signature(type = Executor.class, method = "update", args = {MappedStatement.class, Object.class})})
public class LoggerAspectPlugin extends BusinessService implements Interceptor, GlobalCons {
	// Position of the MappedStatement in the intercepted update's argument array, matching the
	// first entry of the @Signature args.
	static int  MAPPED_STATEMENT_INDEX = 0;
	private static final Logger logger = LoggerFactory.getLogger(LoggerAspectPlugin.class);
	static int  poolSize=5;
	// One static pool shared by all instances, so at most five log writes run at once and further
	// submissions wait in the pool's queue.
	static ExecutorService executorService= Executors.newFixedThreadPool(poolSize);
	@Autowired
	InternalSystemLogService internalSystemLogService;

	// Static and filled lazily from the Spring context on the first interception, because the
	// plugin object may be built by MyBatis rather than by Spring.
	private static  RedisUtil redisUtil;
	// Per-instance and looked up lazily in intercept; it receives the captured snapshots from the
	// background task.
	SystemLogDataService systemLogDataService;
	// Statement-id prefixes that force logging even when a no-logging rule matches; stays null
	// when the setting is empty.
	private static String[] extendLoggerMappers;
	static{
		// Read once when the class loads, so a change to ta.extendLoggingMappers needs a restart;
		// "a.B,c.D" becomes the prefixes ["a.B", "c.D"].
		String extendLoggerMapper=BaseConfig.getConfig("ta.extendLoggingMappers", "");
		if(StringUtils.isNotEmpty(extendLoggerMapper)){
			extendLoggerMappers=extendLoggerMapper.split(",");
		}
	}
	// Runs guard, filter, snapshot-before, the real write, snapshot-after and async logging, in
	// that order, and returns the write's own result (the update count from proceed).
	@Override
	public Object intercept(Invocation invocation)throws Throwable {
		// Both lookups run on every call until they succeed, so the first statement executed after
		// start-up pays the context lookup.
		if(redisUtil == null){
			redisUtil = SpringContextHolder.getBean(RedisUtil.class);
		}
		if(systemLogDataService == null){
			systemLogDataService = SpringContextHolder.getBean(SystemLogDataService.class);
		}
		
		// The backup and restore guard runs before the isDmlLogging check, so it blocks writes
		// even when logging is switched off.
		if(threadLocal.get() != null &&
				threadLocal.get().getSessionBean() != null) {
			String taCode = threadLocal.get().getSessionBean().getLongTaCode();
			if(!threadLocal.get().getSessionBean().isTaIndependent() && StringUtils.isNotBlank(taCode)){
				// When restoreProcess.get() is true the Redis check is skipped, which lets the
				// restore job itself write to a tenant that is flagged as restoring.
				if(!restoreProcess.get()) {
					//检查是否正在备份恢复租户
					Object inbackuping = redisUtil.get("hsta:biz:","{taCode}:isBackuping".replace("{taCode}", taCode));
					// Keys are built per tenant from the session's long TA code, e.g. code "T01"
					// gives "T01:isBackuping" and "T01:isRestoring" under the same prefix; only
					// the key's presence is tested, not its value.
					Object inRestoring = redisUtil.get("hsta:biz:","{taCode}:isRestoring".replace("{taCode}", taCode));
					// Backup is checked first, so a tenant flagged for both reports ERROR-2021.
					if(inbackuping != null) {
						logger.error("TA["+taCode+"]的数据库正在备份，不允许执行DML操作！");
						throw new TaException("ERROR-2021","数据库正在备份，不允许执行DML操作！");
					}
					if(inRestoring != null) {
						logger.error("TA["+taCode+"]的数据库正在恢复，不允许执行任何操作！");
						throw new TaException("ERROR-2022","数据库正在恢复，不允许执行任何操作！");
					}
				}
			}
		}
		// With logging off the statement runs untouched and nothing below is evaluated.
		if (! isDmlLogging()) {
			return invocation.proceed();
		}
		Object result = null;
		Object[] queryArgs = invocation.getArgs();
		// The statement id is the mapper namespace plus the method name, e.g.
		// "com.a.UserMapper.updateUser".
		MappedStatement mappedStatement = (MappedStatement) queryArgs[MAPPED_STATEMENT_INDEX];
		String methodName = mappedStatement.getId();
		if (logger.isDebugEnabled()) {
			logger.debug("拦截到sql:"+methodName);
		}
		// Computed once up front because every no-logging rule below defers to it: a matching
		// extend prefix overrides all three exclusion sources.
		boolean needLogFlag=getMethodNeedLogFlag(methodName);
		// The break only leaves this loop; a forced-logging match still goes on to the next
		// exclusion source, where needLogFlag wins again.
		for (String nologgingPkg : LoggerAspect.nologgingMapper ){
			if(methodName.startsWith(nologgingPkg)){
				//指定方法需要记录日志
				if(needLogFlag){
					break;
				}else{
					return invocation.proceed();
				}
			}
		}
		// Read from configuration on every call, unlike the extend list, so this exclusion list
		// can change at run time if BaseConfig reloads.
		String nologgingPackages=BaseConfig.getConfig("ta.nologgingPackages", "");
		if(StringUtils.isNotBlank(nologgingPackages)){
			for (String nologgingPkg : nologgingPackages.split(",") ){
				if(methodName.startsWith(nologgingPkg)){
					//指定方法需要记录日志
					if(needLogFlag){
						break;
					}else{
						return invocation.proceed();
					}
				}
			}
		}
		// Exact-id cache filled further down whenever the mapper class carries @Nologging, so
		// later calls are excluded without the reflection lookup.
		if(LoggerAspect.nologgingMappers.containsKey(methodName)){
			//指定方法需要记录日志
			if(needLogFlag){
				;
			}else{
				return invocation.proceed();
			}
		}
		BaseParameter param = threadLocal.get();
		// A log id of 0 means no log header exists for this session, so there is nothing to attach
		// detail rows to and the write runs unlogged.
		if(param == null || param.getSessionBean() == null || param.getSessionBean().getLogId()==0){
			if(logger.isDebugEnabled()){
				logger.debug("会话信息为空，不记录日志！");
			}
			return invocation.proceed();
		}
		
		// Strips the method part at the last dot (char code 46), e.g.
		// "com.a.UserMapper.updateUser" gives "com.a.UserMapper".
		String mapperName = methodName.substring(0, methodName.lastIndexOf(46));
		try {
			// Namespaces that are not loadable classes, such as mappers defined only in XML, throw
			// here and take the naming-convention path in the catch block.
			Class<?> mapper = Class.forName(mapperName);
			Annotation nologgingAnno = mapper.getAnnotation(Nologging.class);
			if(nologgingAnno != null){
				// Class-level @Nologging excludes every statement of that mapper; the id is cached
				// so the check at the top catches it next time.
				LoggerAspect.nologgingMappers.putIfAbsent(methodName, "");
				//指定方法需要记录日志
				if(needLogFlag){
					;
				}else{
					return invocation.proceed();
				}
			}
			
			Method targetMethod = TaMethodUtil.getMethodByName(mapper,
					methodName.substring(methodName.lastIndexOf(46) + 1), new Class[0]);
			// Cache keyed by Method.toString(); a hit skips the annotation scan and the search for
			// the audit select.
			MethodWithAnno dmlMethod = LoggerAspect.dmlMethods.get(targetMethod.toString());
			String selectForDML = null;
			// Annotations are tested in order insert, update, delete, so a method carrying several
			// is treated as the first one found.
			if (dmlMethod == null) {
				MethodWithAnno methodWithAnno = new MethodWithAnno();
				InsertLog insertLog = targetMethod.getAnnotation(InsertLog.class);
				DeleteLog deleteLog = targetMethod.getAnnotation(DeleteLog.class);
				UpdateLog updateLog = targetMethod.getAnnotation(UpdateLog.class);
				if (insertLog == null) {
					if (updateLog != null) {
						selectForDML = updateLog.value();
						// The annotation value names a select method on the same mapper; the first
						// public method with that name is used, and auditMethod stays null if none
						// matches.
						Method[] methods = targetMethod.getDeclaringClass().getMethods();
						for (int i = 0; i < methods.length; i++) {
							if (methods[i].getName().equals(selectForDML)) {
								methodWithAnno.auditMethod = methods[i];
								break;
							}
						}
						methodWithAnno.optType = OptType.UPDATE;
					} else {
						// A method with none of the three annotations is not audited; it returns
						// before the cache put, so such methods repeat this scan on every call.
						if (deleteLog == null) {
							methodWithAnno.optType = OptType.SELECT;
							return invocation.proceed();
						}
						selectForDML = deleteLog.value();
						Method[] methods = targetMethod.getDeclaringClass().getMethods();
						for (int i = 0; i < methods.length; i++) {
							if (methods[i].getName().equals(selectForDML)) {
								methodWithAnno.auditMethod = methods[i];
								break;
							}
						}
						methodWithAnno.optType = OptType.DELETE;
					}
				} else {
					selectForDML = insertLog.value();
					Method[] methods = targetMethod.getDeclaringClass().getMethods();
					for (int i = 0; i < methods.length; i++) {
						if (methods[i].getName().equals(selectForDML)) {
							methodWithAnno.auditMethod = methods[i];
							break;
						}
					}
					methodWithAnno.optType = OptType.INSERT;
				}

				// putIfAbsent keeps the first entry if two threads resolve the same method at
				// once; both produce the same content.
				LoggerAspect.dmlMethods.putIfAbsent(targetMethod.toString(), methodWithAnno);
				dmlMethod = methodWithAnno;
			}

			// Plain lists so that a statement that captures only one side still hands an empty
			// list, not null, to the logger.
			List beforeContent = new ArrayList();
			List afterContent = new ArrayList();

			// Deletes and updates need the rows as they were, so the audit select runs before the
			// write.
			if ((dmlMethod.optType == OptType.DELETE) || (dmlMethod.optType == OptType.UPDATE)) {
				// The audit statement is looked up by the annotated select name inside the same
				// namespace, e.g. "com.a.UserMapper.selectUser".
				MappedStatement loggingMapper = mappedStatement.getConfiguration()
						.getMappedStatement(mapperName + "." + dmlMethod.auditMethod.getName());

				Object args = invocation.getArgs()[1];
				// With several mapper parameters MyBatis passes a ParamMap; the first non-null
				// value whose class name contains "Example" is passed to the audit select instead,
				// otherwise the whole map is passed.
				if (( args instanceof MapperMethod.ParamMap)) {
					List<Object> tmpArgs = new ArrayList();
					tmpArgs.addAll(((MapperMethod.ParamMap) args).values());
					for (int i = 0; i < tmpArgs.size(); i++) {
						if (tmpArgs.get(i) != null && tmpArgs.get(i).getClass().getSimpleName().contains("Example")) {
							args = tmpArgs.get(i);
							break;
						}
					}
				}
				// A fresh DefaultResultHandler collects the audit rows, which are read back from
				// it once the query has run.
				Object[] loggingQueryArgs = new Object[] { loggingMapper, args, new RowBounds(),
						new DefaultResultHandler() };
				// The argument array is shared with the invocation; it is swapped here and must be
				// restored before proceed, or proceed would run the audit select in place of the
				// write.
				invocation.getArgs()[0] = loggingMapper;
				Method queryMethod = TaMethodUtil.getMethodByName(Executor.class, "query",
						new Class[] { MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class });
				// Calls query on the wrapped executor directly, so the audit select runs in the
				// same session as the write and does not pass back through this plugin.
				queryMethod.invoke(invocation.getTarget(), loggingQueryArgs);
				Object sqlResult = ((DefaultResultHandler) loggingQueryArgs[3]).getResultList();
				if (logger.isDebugEnabled()) {
					logger.debug(
							(param.getSessionBean() == null ? "空用户"
									: new StringBuilder().append(param.getSessionBean().getUsername()).append(",")
											.append(param.getOptInfo()).append(",").append(dmlMethod.optType).toString())
									+ "前:" + JsonUtils.toJson(sqlResult));
				}
				// getResultList yields a list, so the List branch normally applies and the rows
				// replace the empty list; the other branches wrap a single object.
				if (Map.class.isAssignableFrom(sqlResult.getClass())) {
					beforeContent.add(sqlResult);
				} else if (List.class.isAssignableFrom(sqlResult.getClass())) {
					beforeContent = (List) sqlResult;
				} else {
					beforeContent.add(sqlResult);
				}
			}

			// Puts the original statement back so proceed executes the real write with its
			// original parameter.
			invocation.getArgs()[0] = mappedStatement;
			result = invocation.proceed();
			// Inserts and updates capture rows as they are after the write, reusing the same audit
			// select and parameter rules as above.
			if ((dmlMethod.optType == OptType.INSERT) || (dmlMethod.optType == OptType.UPDATE)) {
				MappedStatement loggingMapper = mappedStatement.getConfiguration()
						.getMappedStatement(mapperName + "." + dmlMethod.auditMethod.getName());
				Object args = invocation.getArgs()[1];
				if ((args instanceof MapperMethod.ParamMap)) {
					List<Object> tmpArgs = new ArrayList();
					tmpArgs.addAll(((MapperMethod.ParamMap) args).values());
					for (int i = 0; i < tmpArgs.size(); i++) {
						if (tmpArgs.get(i) != null && tmpArgs.get(i).getClass().getSimpleName().contains("Example")) {
							args = tmpArgs.get(i);
							break;
						}
					}
				}
				Object[] loggingQueryArgs = new Object[] { loggingMapper, args, new RowBounds(),
						new DefaultResultHandler() };
				invocation.getArgs()[0] = loggingMapper;
				Method queryMethod = TaMethodUtil.getMethodByName(Executor.class, "query",
						new Class[] { MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class });
				queryMethod.invoke(invocation.getTarget(), loggingQueryArgs);
				Object sqlResult = ((DefaultResultHandler) loggingQueryArgs[3]).getResultList();
				if (logger.isDebugEnabled()) {
					logger.debug(
							(param.getSessionBean() == null ? "空用户"
									: new StringBuilder().append(param.getSessionBean().getUsername()).append(",")
											.append(param.getOptInfo()).append(",").append(dmlMethod.optType).toString())
									+ "后:" + JsonUtils.toJson(sqlResult));
				}
				if (Map.class.isAssignableFrom(sqlResult.getClass())) {
					afterContent.add(sqlResult);
				} else if (List.class.isAssignableFrom(sqlResult.getClass())) {
					afterContent = (List) sqlResult;
				} else {
					afterContent.add(sqlResult);
				}
			}
			
			//记录日志
			MethodWithAnno dmlMethod1=     dmlMethod;
			// Copies into variables that are never reassigned, because the anonymous task can only
			// capture effectively final locals and beforeContent and afterContent are reassigned
			// above.
			List beforeContent1=beforeContent;
			 List afterContent1=afterContent;
			
			// The table name comes from the bound SQL, lower-cased; a leading "begin" block
			// keyword is removed and only the text before the first ";" is parsed.
			String sql = mappedStatement.getBoundSql(queryArgs[1]).getSql().toLowerCase();
			if(sql.startsWith("begin")) {
				sql = sql.replace("begin", "");
			}
			sql=sql.split(";")[0];
			List<String> tableList = null;
			// A parse failure is logged and leaves tableName null; logging still goes ahead.
			try {
				Statement stmt = CCJSqlParserUtil.parse(sql);
				TablesNamesFinder tablesNamesFinder = new TablesNamesFinder();
				tableList = tablesNamesFinder.getTableList(stmt);
			}catch(Exception err) {
				logger.error("获取表名失败", err);
			}
			// Only the first table JSqlParser reports is kept, e.g. "update t_user set ..." gives
			// "t_user".
			String tableName = tableList==null?null:tableList.get(0);
			
			
			 // The log id is read on the calling thread because the session belongs to the request
			 // thread and the task runs on a pool thread.
			 Long systemLogId=param.getSessionBean().getLogId();
			 // Logging is asynchronous: the write's result returns without waiting, and a failure
			 // inside the task is only logged.
			 executorService.submit(new Runnable() {
				@Override
				public void run() {
					try {
						systemLogDataService.addLogDetail(systemLogId,methodName,String.valueOf(dmlMethod1.optType),beforeContent1,afterContent1,tableName);
					}catch(Exception e) {
						logger.error("操作日志记录异常:"+e.getMessage());
					}
				}
			 });
			 
			// Restores the original statement again, leaving the shared argument array as the
			// caller passed it.
			invocation.getArgs()[0] = mappedStatement;
		} catch (ClassNotFoundException e) {
			// Fallback when the mapper namespace is not a class: no annotations are available, so
			// the operation is inferred from the statement name.
			SqlSession sqlSession = BusinessService.sqlSession.get();
			// The statement name after the last dot (char code 46), e.g.
			// "com.a.UserMapper.updateUser" gives "updateUser".
			String sqlId = methodName.substring(1+methodName.lastIndexOf(46));
			List beforeContent = new ArrayList();
			List afterContent = new ArrayList();
			OptType optType = null;
			// Case-insensitive prefix test; the audit select is found by convention, e.g.
			// "updateUser" uses "com.a.UserMapper.select4updateUser" with the same parameter.
			if(StringUtils.startsWithIgnoreCase(sqlId, "INSERT")) {
				optType =  OptType.INSERT;
				result = invocation.proceed();
				// The after snapshot is taken on the session from BusinessService.sqlSession, not
				// through the intercepted executor.
				afterContent.addAll(sqlSession.selectList(mapperName + ".select4" + sqlId, queryArgs[1]));
			}else if(StringUtils.startsWithIgnoreCase(sqlId, "UPDATE")) {
				optType =  OptType.UPDATE;
				beforeContent.addAll(sqlSession.selectList(mapperName + ".select4" + sqlId, queryArgs[1]));
				result = invocation.proceed();
				afterContent.addAll(sqlSession.selectList(mapperName + ".select4" + sqlId, queryArgs[1]));
			}else if(StringUtils.startsWithIgnoreCase(sqlId, "DELETE")) {
				optType =  OptType.DELETE;
				beforeContent.addAll(sqlSession.selectList(mapperName + ".select4" + sqlId, queryArgs[1]));
				result = invocation.proceed();
			}else {
				// Statements whose names start with none of the three prefixes still call commit()
				// and run unlogged.
				commit();
				return invocation.proceed();
			}
			// commit() runs after the snapshots and the write, and before the table name is parsed
			// and the log task is submitted.
			commit();
			OptType finalOptType = optType;
			
			
			// Same table-name extraction and async hand-off as the annotated path, with the
			// name-derived operation type.
			String sql = mappedStatement.getBoundSql(queryArgs[1]).getSql().toLowerCase();
			if(sql.startsWith("begin")) {
				sql = sql.replace("begin", "");
			}
			sql=sql.split(";")[0];
			List<String> tableList = null;
			try {
				Statement stmt = CCJSqlParserUtil.parse(sql);
				TablesNamesFinder tablesNamesFinder = new TablesNamesFinder();
				tableList = tablesNamesFinder.getTableList(stmt);
			}catch(Exception err) {
				logger.error("获取表名失败", err);
			}
			String tableName = tableList==null?null:tableList.get(0);
			
			Long systemLogId=param.getSessionBean().getLogId();
				 executorService.submit(new Runnable() {
					@Override
					public void run() {
						try {
							systemLogDataService.addLogDetail(systemLogId,methodName,String.valueOf(finalOptType),beforeContent,afterContent,tableName);
						}catch(Exception e) {
							logger.error("操作日志记录异常:"+e.getMessage());
						}
					}
				 });
		}
		return result;
	}

	// Plugin.wrap proxies only targets that implement an intercepted type, here Executor; other
	// targets come back unchanged.
	@Override
	public Object plugin(Object target) {
		return Plugin.wrap(target, this);
	}
	// The plugin reads no properties from the MyBatis configuration.
	@Override
	public void setProperties(Properties properties) {
	}

	// Persists one audit entry for a finished write; optType must be the name of an OptType
	// constant, and beforeContent and afterContent hold rows as maps or beans.
	public void addLogDetail(BaseParameter param, String sqlId, String optType, List beforeContent, List afterContent,
			String tableName) {
		// SELECT maps to the LIST log value; any other name leaves operationType null.
		Integer operationType = null;
		if(optType.equals(OptType.DELETE.name())) {
			operationType = LogEnum.OptType.DELETE.value();
		}else if(optType.equals(OptType.INSERT.name())) {
			operationType = LogEnum.OptType.INSERT.value();
		}else if(optType.equals(OptType.UPDATE.name())) {
			operationType = LogEnum.OptType.UPDATE.value();
		}else if(optType.equals(OptType.SELECT.name())) {
			operationType = LogEnum.OptType.LIST.value();
		}
		// A log id of 0 means there is no parent log record, and nothing is written.
		Long logId = param.getSessionBean().getLogId();
		if(logId.longValue() != 0L) {
			// For an update one detail record is created per before row; each after row is then
			// attached by position to the detail record of the before row with the same index.
			if(optType.equals(OptType.UPDATE.name())) {
				List<Long> detailIdList = new ArrayList<Long>();
				// Before rows are written as new field details carrying only before values.
				for (int i = 0; i < beforeContent.size(); i++) {
					Long systemLogId = logId;
					Object sld = beforeContent.get(i);
					// Operation order is 1-based: the first row gets order 1.
					ResultModel<Long> systemLogDetailId = insertSystemLogDetail(sqlId, operationType, systemLogId, i);
					detailIdList.add(systemLogDetailId.getData());
					List<SystemLogFieldDetailDTO> fieldDetailList = new ArrayList<SystemLogFieldDetailDTO>();
					// Map rows come from the audit select; other rows are beans read through their
					// getters.
					if(Map.class.isAssignableFrom(sld.getClass())) {
						Map<String, Object> map = (Map) sld;
						for (Map.Entry<String, Object> entry : map.entrySet()) {
							SystemLogFieldDetailDTO systemLogFieldDetail = new SystemLogFieldDetailDTO();
							String valStr = getString(entry);
							systemLogFieldDetail.setBeforeContent(valStr);
							systemLogFieldDetail.setSystemlogdetailId(new BigDecimal(systemLogDetailId.getData().longValue()));
							systemLogFieldDetail.setFiledName(entry.getKey());
							systemLogFieldDetail.setOperationOrder((long)(i+1));
							fieldDetailList.add(systemLogFieldDetail);
						}
					}else {
						// Only fields declared on the row's own class are read, not inherited
						// ones.
						Field[] fields = sld.getClass().getDeclaredFields();
						for (Field field : fields) {
							field.setAccessible(true);
							String key = field.getName();
							// Builds the getter name from the field name, e.g. field "userName"
							// gives getUserName.
							String method = key.substring(0, 1).toUpperCase() + key.substring(1);
							// Compares against the capitalised form, so the field serialVersionUID
							// is skipped.
							if(!"SerialVersionUID".equals(method)) {
								String value = null;
								try {
									// A field without a public getter leaves value null; the stack
									// trace is printed and the field is still recorded, with a
									// null value.
									Method getter = sld.getClass().getMethod("get" + method);
									value = getter.invoke(sld) != null ? getter.invoke(sld).toString() : null;
								} catch (NoSuchMethodException e) {
									e.printStackTrace();
								} catch (InvocationTargetException e) {
									e.printStackTrace();
								} catch (IllegalAccessException e) {
									e.printStackTrace();
								}
								SystemLogFieldDetailDTO systemLogFieldDetail = new SystemLogFieldDetailDTO();
								// Values over 80 characters are cut to their first 79, e.g. a
								// 100-character value keeps characters 0 to 78.
								if(value != null && value.length() > 80) {
									logger.info("操作字段"+key+"的值过长"+value);
									value = value.substring(0,79);
								}
								systemLogFieldDetail.setBeforeContent(value);
								systemLogFieldDetail.setSystemlogdetailId(new BigDecimal(systemLogDetailId.getData().longValue()));
								systemLogFieldDetail.setFiledName(key);
								systemLogFieldDetail.setOperationOrder((long)(i+1));
								fieldDetailList.add(systemLogFieldDetail);
							}
						}
					}
					// One call per row writes all of that row's field details together.
					internalSystemLogService.createSystemLogFieldDetail(new TaBaseParameter(fieldDetailList));
				}
				// After rows update the field details created above with their after values; the
				// j-th after row uses the detail id of the j-th before row.
				for (int j = 0; j < afterContent.size(); j++) {
					List<SystemLogFieldDetailDTO> fieldDetailList = new ArrayList<SystemLogFieldDetailDTO>();
					Object sld = afterContent.get(j);
					if(Map.class.isAssignableFrom(sld.getClass())) {
						Map<String, Object> map = (Map) sld;
						for (Map.Entry<String, Object> entry : map.entrySet()) {
							SystemLogFieldDetailDTO systemLogFieldDetail = new SystemLogFieldDetailDTO();
							String valStr = getString(entry);
							systemLogFieldDetail.setAfterContent(valStr);
							systemLogFieldDetail.setFiledName(entry.getKey());
							systemLogFieldDetail.setOperationOrder((long)(j+1));
							systemLogFieldDetail.setSystemlogdetailId(new BigDecimal(detailIdList.get(j).longValue()));
							fieldDetailList.add(systemLogFieldDetail);
						}
					}else {
						Field[] fields = sld.getClass().getDeclaredFields();
						for (Field field : fields) {
							field.setAccessible(true);
							String key = field.getName();
							String method = key.substring(0, 1).toUpperCase() + key.substring(1);
							if(!"SerialVersionUID".equals(method)) {
								String value = null;
								try {
									Method getter = sld.getClass().getMethod("get" + method);
									value = getter.invoke(sld) != null ? getter.invoke(sld).toString() : null;
								} catch (NoSuchMethodException e) {
									e.printStackTrace();
								} catch (InvocationTargetException e) {
									e.printStackTrace();
								} catch (IllegalAccessException e) {
									e.printStackTrace();
								}
								SystemLogFieldDetailDTO systemLogFieldDetail = new SystemLogFieldDetailDTO();
								systemLogFieldDetail.setSystemlogdetailId(new BigDecimal(detailIdList.get(j).longValue()));
								systemLogFieldDetail.setFiledName(key);
								if(value != null && value.length() > 80) {
									logger.info("操作字段"+key+"的值过长"+value);
									value = value.substring(0,79);
								}
								systemLogFieldDetail.setAfterContent(value);
								systemLogFieldDetail.setOperationOrder((long)(j+1));
								fieldDetailList.add(systemLogFieldDetail);
							}
						}
					}
					// Updates rather than creates, so the after values join the before values
					// already stored for the same detail and field.
					internalSystemLogService.updateSystemLogFieldDetail(new TaBaseParameter(fieldDetailList));
				}
			}
			// Inserts have no before state: each after row gets a new detail record and field
			// details with only after values.
			if(optType.equals(OptType.INSERT.name())) {
				for (int j = 0; j < afterContent.size(); j++) {
					Long systemLogId = logId;
					ResultModel<Long> systemLogDetailId = insertSystemLogDetail(sqlId, operationType, systemLogId, j);
					List<SystemLogFieldDetailDTO> fieldDetailList = new ArrayList<SystemLogFieldDetailDTO>();
					Object sld = afterContent.get(j);
					if(Map.class.isAssignableFrom(sld.getClass())) {
						Map<String, Object> map = (Map) sld;
						for (Map.Entry<String, Object> entry : map.entrySet()) {
							SystemLogFieldDetailDTO systemLogFieldDetail = new SystemLogFieldDetailDTO();
							String valStr = getString(entry);
							systemLogFieldDetail.setAfterContent(valStr);
							systemLogFieldDetail.setSystemlogdetailId(new BigDecimal(systemLogDetailId.getData().longValue()));
							systemLogFieldDetail.setFiledName(entry.getKey());
							systemLogFieldDetail.setOperationOrder((long)(j+1));
							fieldDetailList.add(systemLogFieldDetail);
						}
					}else {
						Field[] fields = sld.getClass().getDeclaredFields();
						for (Field field : fields) {
							field.setAccessible(true);
							String key = field.getName();
							String method = key.substring(0, 1).toUpperCase() + key.substring(1);
							if(!"SerialVersionUID".equals(method)) {
								String value = null;
								try {
									Method getter = sld.getClass().getMethod("get" + method);
									value = getter.invoke(sld) != null ? getter.invoke(sld).toString() : null;
								} catch (NoSuchMethodException e) {
									e.printStackTrace();
								} catch (InvocationTargetException e) {
									e.printStackTrace();
								} catch (IllegalAccessException e) {
									e.printStackTrace();
								}
								SystemLogFieldDetailDTO systemLogFieldDetail = new SystemLogFieldDetailDTO();
								systemLogFieldDetail.setSystemlogdetailId(new BigDecimal(systemLogDetailId.getData().longValue()));
								systemLogFieldDetail.setFiledName(key);
								if(value != null && value.length() > 80) {
									logger.info("操作字段"+key+"的值过长"+value);
									value = value.substring(0,79);
								}
								systemLogFieldDetail.setAfterContent(value);
								systemLogFieldDetail.setOperationOrder((long)(j+1));
								fieldDetailList.add(systemLogFieldDetail);
							}
						}
					}
					internalSystemLogService.createSystemLogFieldDetail(new TaBaseParameter(fieldDetailList));
				}
			}
			// Deletes have no after state: each before row gets a new detail record and field
			// details with only before values.
			if(optType.equals(OptType.DELETE.name())) {
				for (int i = 0; i < beforeContent.size(); i++) {
					Long systemLogId = logId;
					Object sld = beforeContent.get(i);
					ResultModel<Long> systemLogDetailId = insertSystemLogDetail(sqlId, operationType, systemLogId, i);
					List<SystemLogFieldDetailDTO> fieldDetailList = new ArrayList<SystemLogFieldDetailDTO>();
					if(Map.class.isAssignableFrom(sld.getClass())) {
						Map<String, Object> map = (Map) sld;
						for (Map.Entry<String, Object> entry : map.entrySet()) {
							SystemLogFieldDetailDTO systemLogFieldDetail = new SystemLogFieldDetailDTO();
							String valStr = getString(entry);
							systemLogFieldDetail.setBeforeContent(valStr);
							systemLogFieldDetail.setSystemlogdetailId(new BigDecimal(systemLogDetailId.getData().longValue()));
							systemLogFieldDetail.setFiledName(entry.getKey());
							systemLogFieldDetail.setOperationOrder((long)(i+1));
							fieldDetailList.add(systemLogFieldDetail);
						}
					}else {
						Field[] fields = sld.getClass().getDeclaredFields();
						for (Field field : fields) {
							field.setAccessible(true);
							String key = field.getName();
							String method = key.substring(0, 1).toUpperCase() + key.substring(1);
							if(!"SerialVersionUID".equals(method)) {
								String value = null;
								try {
									Method getter = sld.getClass().getMethod("get" + method);
									value = getter.invoke(sld) != null ? getter.invoke(sld).toString() : null;
								} catch (NoSuchMethodException e) {
									e.printStackTrace();
								} catch (InvocationTargetException e) {
									e.printStackTrace();
								} catch (IllegalAccessException e) {
									e.printStackTrace();
								}
								SystemLogFieldDetailDTO systemLogFieldDetail = new SystemLogFieldDetailDTO();
								if(value != null && value.length() > 80) {
									logger.info("操作字段"+key+"的值过长"+value);
									value = value.substring(0,79);
								}
								systemLogFieldDetail.setBeforeContent(value);
								systemLogFieldDetail.setSystemlogdetailId(new BigDecimal(systemLogDetailId.getData().longValue()));
								systemLogFieldDetail.setFiledName(key);
								systemLogFieldDetail.setOperationOrder((long)(i+1));
								fieldDetailList.add(systemLogFieldDetail);
							}
						}
					}
					internalSystemLogService.createSystemLogFieldDetail(new TaBaseParameter(fieldDetailList));
				}
			}
		}
	}

	// Turns a column value into log text; a null value stays null.
	private String getString(Map.Entry<String, Object> entry){
		String valStr = null;
		if(entry.getValue() != null){
			Object value = entry.getValue();
			if(value instanceof String) {
				valStr = (String) value;
			}else if(value instanceof BigDecimal) {
				valStr = ((BigDecimal) value).toPlainString();
			}else{
				valStr = String.valueOf(value);
			}
			// Same limit as for bean fields: longer than 80 characters keeps the first 79.
			if(valStr.length() > 80){
				logger.info("操作字段"+entry.getKey()+"的值过长"+value);
				valStr = valStr.substring(0,79);
			}
		}
		return valStr;
	}

	/**
	 * 插入审计日志明细
	 * @param sqlId
	 * @param optType
	 * @param systemLogId
	 * @param i
	 * @return
	 */
	private ResultModel<Long> insertSystemLogDetail(String sqlId, Integer optType, Long systemLogId, int i) {
		// Builds one detail row under the parent log id and returns the service result; callers
		// use its data as the detail id that field details point to.
		SystemLogDetail systemLogDetail = new SystemLogDetail();
		systemLogDetail.setSystemlogId(new BigDecimal(systemLogId));
		systemLogDetail.setSqlId(sqlId);
		systemLogDetail.setOperationType((long)optType);
		systemLogDetail.setOperationOrder((long)(i+1));
		// A new unique id is generated for every detail row.
		systemLogDetail.setId(new BigDecimal(UniqueIdGen.getUniqueId()));
		TaBaseParameter<SystemLogDetail> taParam = new TaBaseParameter<SystemLogDetail>();
		taParam.setData(systemLogDetail);
		return internalSystemLogService.createSystemLogDetail(taParam);
	}

	/**
	 * 判断改方法是否需要记录审计日志
	 * @param methodName
	 * @return
	 */
	private boolean getMethodNeedLogFlag(String methodName) {
		boolean needLogFlag=false;
		// Plain prefix match against the configured list; the first match returns true, and a null
		// or empty list always gives false.
		if(extendLoggerMappers !=null && extendLoggerMappers.length>0){
			for (String extendLoggerMapper : extendLoggerMappers) {
				if(methodName.startsWith(extendLoggerMapper)){
					//指定方法需要记录日志
					needLogFlag=true;
					return needLogFlag;
				}
			}
		}
		return needLogFlag;
	}
}
