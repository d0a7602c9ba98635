/*
 * Runs a named MyBatis select statement against the data source chosen for each call, and picks a
 * path from the shape of busiParam. A Map with a pageNum or pageSize key goes to the paged query,
 * any other Map to the unpaged one. A List is deep-copied, stripped of "_label" and rowid keys,
 * and sent to the list query, which may first bulk-load the rows into a temporary table. Each path
 * returns a ResultModel with the rows and, for the paged and list paths, a count. The work depends
 * on two thread-bound contexts: DBContextHolder's target data source, set before the session
 * opens, and BusinessService.threadLocal for the current request.
 */
package com.wellebex.lightdb.pagedesinger.service.local;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.base.BaseQuery;
import com.wellebex.lightdb.base.BusinessService;
import com.wellebex.lightdb.base.OptMap;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.common.DynamicSqlMapper;
import com.wellebex.lightdb.common.UnityMapper;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.pagedesinger.api.UserSearchComponentService;
import com.wellebex.lightdb.pagedesinger.cnst.ViewerSystemEnums;
import com.wellebex.lightdb.pagedesinger.dto.ComponentUserSearch;
import com.wellebex.lightdb.pagedesinger.dto.ComponentUserSearchDTO;
import com.wellebex.lightdb.utils.JsonUtils;
import com.wellebex.lightdb.utils.TaJdbcUtil;
import com.wellebex.lightdb.utils.TaStringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.SQLException;
import java.sql.SQLSyntaxErrorException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.session.SqlSession;
import org.mybatis.spring.SqlSessionTemplate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered under the bean name "select" as the SqlService that handles queries; it holds no
 * per-call state of its own beyond its injected collaborators.
 */
@Service("select")
public class SelectService implements SqlService {
	
    /**
     * Row key that selectWithPageByMapInput moves from the first list row into expandMap when
     * expandMap has no such key yet, and then removes from every row.
     */
    public static final String COPY_TYPE = "copyType";

    private static final Logger logger = LoggerFactory.getLogger(SelectService.class);

    /**
     * Removed from the JDBC type map after OptMap has been built from it, so this column is left
     * out of the temporary-table load.
     */
    private static final String EXLUDE_FIELD = "date";

	@Autowired
	SqlSessionTemplate sqlSessionTemplate;

	@Autowired
	UserSearchComponentService userSearchSerivce;

	@Autowired
	private DynamicSqlMapper dynamicSqlMapper;

    @Autowired
    private UnityMapper unityMapper;

	@Override
	public ResultModel execute(String method, String sqlParam, String sqlParamType,
							   String dataSource, Object busiParam, Map<String,Object> expandParams) {
		if(logger.isDebugEnabled()){
            logger.debug("查询入参busiParam:{}", JsonUtils.toJson(busiParam));
            logger.debug("执行方法:{}",method);
            logger.debug("查询sql扩展参数expandParams:{}", JsonUtils.toJson(expandParams));
            logger.debug("目标数据源:{}",dataSource);
        }

		// Reads the flag from config with a default of "false". When it is on, the user's saved
		// search components are read from the "default" data source.
		if(Boolean.valueOf(BaseConfig.getConfig("ta.columnPruningEnable", "false"))){
			//开启列裁剪时读取用户自定义的查询列
			DBContextHolder.setTargetDataSource("default");
			TaBaseParameter<ComponentUserSearchDTO> baseParameter = new TaBaseParameter<>();
			// Needs BusinessService.threadLocal to be populated for this thread before execute is
			// called.
			baseParameter.setSessionBean(BusinessService.threadLocal.get().getSessionBean());
			baseParameter.setTabCode(BusinessService.threadLocal.get().getTabCode());
			baseParameter.setData(new ComponentUserSearchDTO());
			baseParameter.getData().setProfileCustomType(1);
			List<ComponentUserSearch> customColumns = userSearchSerivce.queryUserSearchComponents(baseParameter);
			if (CollectionUtils.isNotEmpty(customColumns)) {
				List<String> reserveColumns = new ArrayList<>();
				 customColumns.forEach(comp->{
					 reserveColumns.add(comp.getComponentCode());
				 });
			}
		}

		// Must come after the pruning block, which switched the target to "default"; otherwise the
		// query would run against the wrong source.
		DBContextHolder.setTargetDataSource(dataSource);
		ResultModel resultModel = new ResultModel();
		SqlSession sqlSession = null;
		try{
            // Opens a separate session from the factory instead of using the template's managed
            // session, so it has to be closed in the finally block.
            sqlSession = sqlSessionTemplate.getSqlSessionFactory().openSession();
			if(busiParam instanceof Map){
                Map parameters = (Map) busiParam;
				//判断是否分页,Map内包含pageNum、pageSize键值对的为分页查询
				if(parameters.containsKey("pageNum") || parameters.containsKey("pageSize")){
                    resultModel = selectWithPage(method,sqlParam,sqlParamType,parameters,expandParams,sqlSession);
				}else{
                    resultModel = selectNoPage(method,sqlParamType,parameters,expandParams,sqlSession);
				}
			}else if(busiParam instanceof List){
                List<Map<String,Object>> parameters = (List) busiParam;
				//列表查询
                List<Map<String, Object>> maps = deepClone(parameters);
                Iterator<Map<String, Object>> iterator = maps.iterator();
                while(iterator.hasNext()){
                    Map<String, Object> next = iterator.next();
                    Iterator<Map.Entry<String, Object>> entryIterator = next.entrySet().iterator();
                    while(entryIterator.hasNext()){
                        Map.Entry<String, Object> rowEntry = entryIterator.next();
                        // Drops keys ending in "_label" and keys equal to "rowid" in any letter
                        // case before the rows are used as query input.
                        if(rowEntry.getKey().endsWith("_label")){
                            entryIterator.remove();
                        }else if(StringUtils.equalsIgnoreCase("rowid", rowEntry.getKey())){
                            entryIterator.remove();
                        }
                    }
                }
                resultModel = selectDuplicate(method,maps,sqlParamType,expandParams,sqlSession);
                // Matches rows by index. The cloned row's "_label" keys were all removed before
                // the query, so only ones added during it are copied onto the caller's row.
                for (int i = 0; i < maps.size(); i++) {
                    Map<String, Object> map = maps.get(i);
                    Map<String, Object> originalRow = parameters.get(i);
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        if(entry.getKey().endsWith("_label")){
                            originalRow.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
			}
		}catch (Exception e) {
		    logger.error("查询服务执行异常",e);

		    // Checks run in this order: backup message gives ERROR-2021, restore message gives
		    // ERROR-2022, SQLSyntaxErrorException gives SP-1010, and anything else gives SP-1009.
		    // The original exception is only logged.
		    if(e.getMessage().indexOf("数据库正在备份，不允许执行DML操作！") > -1){
                throw new TaException("ERROR-2021",
                        "数据库正在备份，不允许执行DML操作！");
            }

            if(e.getMessage().indexOf("数据库正在恢复，不允许执行任何操作！") > -1){
                throw new TaException("ERROR-2022",
                        "数据库正在恢复，不允许执行任何操作！");
            }
		    if (e instanceof SQLSyntaxErrorException) {
                throw new TaException("SP-1010","查询服务执行失败，SQL执行出错，见系统日志！");
            }

			throw new TaException("SP-1009","查询服务执行失败");
		}finally {
            // The session stays null if openSession itself threw.
            if(sqlSession != null){
                sqlSession.close();
            }
        }

		if(logger.isDebugEnabled()){
            logger.debug("select 查询结果:{}",resultModel);
        }
		return resultModel;
	}

	//查询--分页查询(分页查询结果总数)
	private ResultModel selectWithPage(String method ,String sqlParam,String sqlParamType,Map parameters ,Map<String,Object> expandMap,SqlSession sqlSession) {
        ResultModel resultModel = new ResultModel();
        Object pageNumObject = parameters.get("pageNum");
        Object pageSizeObject = parameters.get("pageSize");

        // Missing values fall back to the BaseQuery defaults. Going through String.valueOf accepts
        // both 2 and "2"; non-numeric text throws NumberFormatException, which execute turns into
        // SP-1009.
        String pageNumText = pageNumObject == null? String.valueOf(BaseQuery.DEFAULT_PAGENUM) : String.valueOf(pageNumObject);
        String pageSizeText = pageSizeObject == null? String.valueOf(BaseQuery.DEFAULT_PAGESIZE) : String.valueOf(pageSizeObject);

        int pageNum = Integer.valueOf(pageNumText);
        int pageSize = Integer.valueOf(pageSizeText);

		//首次查询进行分页
		if(StringUtils.isBlank(sqlParam)) {

            //仅查询总数,分页大小传入-1即可
			if(expandMap.get("onlyCount") != null && (Boolean)expandMap.get("onlyCount")) {
                PageHelper.startPage(1, -1, true);
            } else if(expandMap.get("onlyCount") != null && !(Boolean)expandMap.get("onlyCount")
                    && (expandMap.get("count") == null || !(Boolean)expandMap.get("count"))) {
                PageHelper.startPage(pageNum, pageSize, false);
            } else {
                PageHelper.startPage(pageNum, pageSize);
            }
			// The condition is copied into the statement's parameter map, which changes the
			// caller's map.
			if(StringUtils.isNotBlank((String)expandMap.get("queryCondition"))){
				parameters.put("queryCondition",expandMap.get("queryCondition"));
			}
			List resultData = null;
			if(StringUtils.isBlank(sqlParamType)){
                if(logger.isDebugEnabled()){
                    logger.debug("分页查询入参:{}", JsonUtils.toJson(parameters));
                }
                // PageHelper's startPage applies to the next query run on this thread, so nothing
                // may run between startPage and this call.
                resultData = sqlSession.selectList(method,parameters);
            }else{
			    //ta5.0老的map方式入参SQL
                resultData = selectWithPageByMapInput(method, parameters, expandMap, sqlSession);
            }

            // Runs only when the first row is a HashMap. It adds a camel-case copy of each key
            // except ROW_ID, and putAll keeps the original keys, so each row ends up holding both
            // forms.
            if(CollectionUtils.isNotEmpty(resultData) && BusinessService.threadLocal.get().isResultCamelCaseFlag()){
                if(resultData.get(0) instanceof HashMap){
                    for(Object obj : resultData){
                        Map<String,Object> map = (Map) obj;
                        Map<String,Object> temp = new HashMap<>();
                        Iterator it = map.entrySet().iterator();
                        while(it.hasNext()){
                            Map.Entry entry = (Map.Entry) it.next();
                            if("ROW_ID".equals(entry.getKey())){
                                continue;
                            }else{
                                temp.put(TaStringUtil.camelCaseName((String) entry.getKey()),entry.getValue());
                            }
                        }
                        map.putAll(temp);
                    }
                }
            }
            resultModel.setData(resultData);
            // The total comes from the PageHelper page that the query returned.
            PageInfo<Map<String, Object>> pageInfo = new PageInfo<>(resultData);
            resultModel.setCount(pageInfo.getTotal());
        }else {
		    //非首次查询，总数由sqlParam传入
            Long total = Long.valueOf(sqlParam);
            resultModel.setCount(total);
			// A total of 0 returns the count with no data and runs no query.
			if(total == 0){
			    return resultModel;
			}else{
                int begin = (pageNum - 1) * pageSize;
                int end = pageNum * pageSize;
                // A pageSize of 0 or -1 reads up to the total. For example, with total 75, pageNum
                // 1 and pageSize 0, begin is 0, end is 75 and limit is 75.
                if(pageSize == 0 || pageSize == -1) {
                    end = total.intValue();
                }
                // Both begin/end and offset/limit are supplied so that the mapped SQL can use
                // either style.
                parameters.put("begin",begin);
                parameters.put("end",end);
                parameters.put("offset", begin);
                parameters.put("limit", end - begin);
                List<Map<String,Object>> resultData = null;
                if(StringUtils.isBlank(sqlParamType)){
                    resultData = sqlSession.selectList(method,parameters);
                }else{
                    resultData = selectWithPageByMapInput(method, parameters, expandMap, sqlSession);
                }
                resultModel.setData(resultData);
            }
        }
		return resultModel;
	}

	//ta5.0老的map方式入参SQL数据分页查询
    private List selectWithPageByMapInput(String method, Object parameters, Map<String, Object> expandMap, SqlSession sqlSession) {
        Map<String, Object> sqlParams = new HashMap<>();
        if(List.class.isAssignableFrom(parameters.getClass())){
            //后台从表取整体的时候
            expandMap.putIfAbsent(COPY_TYPE, ((Map)((List)parameters).get(0)).get(COPY_TYPE));
            for (Object record : (List) parameters) {
                ((Map<?, ?>) record).remove(COPY_TYPE);
            }
        }
        sqlParams.put("parameters", parameters);
        //处理额外参数扔进sqlParams中
        if (expandMap != null && expandMap.size() > 0) {
            for (Map.Entry<String, Object> expand : expandMap.entrySet()) {
                sqlParams.put(expand.getKey(), expand.getValue());
            }
        }
        if(logger.isDebugEnabled()){
            logger.debug("ta5.0老的Map方式查询入参(全部参数merge后):{}",JsonUtils.toJson(sqlParams));
        }
        return sqlSession.selectList(method,sqlParams);
    }

	//查询--不分页,直接查询结果
	private ResultModel selectNoPage(String method,String sqlParamType, Map<String,Object> parameters ,Map<String,Object> expandMap,SqlSession sqlSession){
        ResultModel resultModel = new ResultModel();
		// A blank type copies every expand entry into the caller's map, and an expand value wins
		// when keys clash.
		if(StringUtils.isBlank(sqlParamType)){
			//处理额外参数扔进parameters中
			if (expandMap != null && expandMap.size() > 0) {
				for (Map.Entry<String, Object> expand : expandMap.entrySet()) {
					parameters.put(expand.getKey(), expand.getValue());
				}
			}
			resultModel.setData(sqlSession.selectList(method,parameters));
		}else if(ViewerSystemEnums.SqlParameterType.list.getTypeCode().equals(sqlParamType)){
			//列表Input 参数
			List<Map<String, Object>> listParameters = new ArrayList<>();
			// The list type wraps the single map in a one-element list.
			listParameters.add(parameters);
			resultModel.setData(sqlSession.selectList(method,listParameters));
		}else if(ViewerSystemEnums.SqlParameterType.map.getTypeCode().equals(sqlParamType)){
			// The map type uses the wrapped form. Any other type value leaves the result's data
			// unset.
			List queryResult = selectWithPageByMapInput(method, parameters, expandMap, sqlSession);
			resultModel.setData(queryResult);
		}
		return resultModel;
	}

	//列表查询 -- 先全部数据插入临时表，使用sql进行查询
    private ResultModel selectDuplicate(String method, List<Map<String, Object>> busiParam, String sqlParamType, Map<String, Object> expandParams, SqlSession sqlSession) {
        List queryResult = new ArrayList();

		//查询方式:map:map复杂结构入参,list:list简单结构入参
        if(!StringUtils.isEmpty(sqlParamType) && !ViewerSystemEnums.SqlParameterType.map.getTypeCode().equals(sqlParamType)){
			if(ViewerSystemEnums.SqlParameterType.list.getTypeCode().equals(sqlParamType)){
				//列表_queryList的查询
                if(expandParams.containsKey("tempTable")){
                    Map<String, Integer> fieldMap = TaJdbcUtil.map2JdbcType(busiParam);
                    OptMap optMap = new OptMap();
                    optMap.convertFromMap(busiParam, fieldMap);
                    if(MapUtils.isNotEmpty(fieldMap)) {
                        fieldMap.remove(EXLUDE_FIELD);
                    }
                    unityMapper.executeLargeSql(DBContextHolder.getTargetDataSource(), null, expandParams.get("tempTable").toString(), fieldMap, optMap, new Object[]{true});
                }

                try{
                    queryResult = sqlSession.selectList(method, expandParams);
                }catch (Exception e){
                    logger.error("使用临时表查询异常",e);
                    if (!e.getMessage().contains("列名无效") && e.getMessage().contains("1054 - Unknown column")) {
                    }
                    throw e;
                }finally{
                    // The temporary table is dropped whether the query succeeded or failed. A
                    // failed drop throws SP-1009, which replaces any query exception.
                    if(expandParams.containsKey("tempTable")){
                        try {
                            dynamicSqlMapper.dropTempTable(sqlSession.getConnection(), expandParams.get("tempTable").toString(), new Object[]{});
                        } catch (SQLException e) {
                            logger.error("删除临时表"+expandParams.get("tempTable") + "失败！",e);
                            throw new TaException("SP-1009","删除临时表" +expandParams.get("tempTable")+ "失败！");
                        }
                    }
                }
            }
        }else{
        	//复杂结构，ta5.0老的map方式入参SQL数据查询
            queryResult = selectWithPageByMapInput(method, busiParam, expandParams, sqlSession);
        }
        logger.debug("sql执行完毕，执行的数据源:{}", DBContextHolder.getTargetDataSource());
        //总数
        int totalSize = busiParam.size();
        ResultModel resultModel = new ResultModel();
        resultModel.setData(queryResult);
        resultModel.setCount(Long.valueOf(String.valueOf(totalSize)));
        return resultModel;
    }

    /**
     * Copies the object by writing it to an in-memory byte stream with Java serialization and
     * reading it back. On any failure it logs the error and returns null.
     */
    private static <T> T deepClone(T src) {
        try {
            Object obj = null;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = null;
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(src);
            objectOutputStream.close();

            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            obj = objectInputStream.readObject();
            objectInputStream.close();
            return (T) obj;
        } catch (Exception e) {
            logger.error("复制失败",e);
            return null;
        }
    }
}
