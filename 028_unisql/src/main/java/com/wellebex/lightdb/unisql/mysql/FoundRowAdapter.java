package com.wellebex.lightdb.unisql.mysql;

import com.wellebex.lightdb.unisql.annotation.SuppressFBWarnings;
import com.wellebex.lightdb.unisql.golang.PreparedParameter;
import com.wellebex.lightdb.unisql.golang.ReturnParameter;
import com.wellebex.lightdb.unisql.golang.Transformer;
import com.wellebex.lightdb.unisql.golang.VariableParameter;
import com.wellebex.lightdb.unisql.model.Mode;
import com.wellebex.lightdb.unisql.model.MultiQueryResultDTO;
import com.wellebex.lightdb.unisql.model.MultiplexContext;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.unisql.proxy.jdbc.UnisqlConnection;
import com.wellebex.lightdb.unisql.proxy.jdbc.UnisqlPreparedStatement;
import com.wellebex.lightdb.unisql.utils.JsonUtils;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;
import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FoundRowAdapter {

	private static final Logger log = LoggerFactory.getLogger(FoundRowAdapter.class);

	// Pattern to match various LIMIT syntax variations
	public static final String LIMIT_REGEX = "(?i)\\s+limit\\s+\\(?'?\\d+'?(::.*)?\\)?(\\s*,\\s*\\(?'?\\d+'?(::.*)?\\)?)?";

	// Pattern to match various FETCH syntax variations
	public static final String FETCH_REGEX = "(?i)(offset\\s+(\\d+)\\s+rows)?\\s*fetch\\s+next\\s+(\\d+)\\s+rows\\s+only";

	public static final String LIMIT = "limit";
	public static final String FETCH = "fetch";
	public static final String OFFSET = "offset";


	/**
	 * 将传进来的sql的"SQL_CALC_FOUND_ROWS"去除,防止语法错误
	 *
	 * @param mode
	 * @param parsedSql
	 * @return
	 */
	public static String cleanFoundRows(Mode mode, String parsedSql) {
		if (Mode.MYSQL == mode) {
			// Removes the keyword wherever it appears, in any case, and only in MySQL mode.
			return parsedSql.replaceAll("(?i)SQL_CALC_FOUND_ROWS", "");
		}
		return parsedSql;
	}

	/**
	 * 判断是否为 mysql 流程的 SELECT FOUND_ROWS() 语句（忽略注释、空白和大小写）
	 */
	public static boolean isFoundRows(Mode mode, String sql) {
		return Mode.MYSQL == mode
				&& sql
				.toUpperCase()
				.replaceAll("/\\*.*?\\*/", "")
				.replaceAll("\\-\\-.*", "")
				.replaceAll("\\s+", "").trim().equals("SELECTFOUND_ROWS()");
	}

	/**
	 * 基于 prevSql 解析得到 "SELECT count(1) from (SELECT ...)" 的SQL ，替换 FoundRows 语法
	 *
	 * @return 适配后的sql
	 * @param mode
	 * @param prevSql
	 * @param preparedStatement
	 * @param connection
	 * @param variableParameter
	 * @param returnParameter
	 */
	@SneakyThrows
	@SuppressFBWarnings("SQL_INJECTION_JDBC")// 注入基于SourceSQL转换生成的TargetSQL
	public static String replaceSql(Mode mode, String prevSql, UnisqlPreparedStatement preparedStatement, UnisqlConnection connection, VariableParameter variableParameter, ReturnParameter returnParameter) {
		if (prevSql == null) {
			// With no previous SQL, the query is returned unchanged as the plain statement.
			return "SELECT FOUND_ROWS()"; // default
		}

		//1. SOURCE SQL 解析
		String transformedSql = Transformer.parse("/*found_rows*/" + prevSql, connection.getSourceDialect().name(), connection.getTargetDialect().name(), variableParameter, returnParameter);

        //2. 目标参数生成
        List<Integer> bindVariableOrder = returnParameter.getBindVariableOrder();

        List<PreparedParameter> preparedParameters = preparedStatement.getRawPreparedParameters();

        List<PreparedParameter> finalParameters = new ArrayList<>();

		// 将带上 target 端的变量进行适当的设置
		if (CollectionUtils.isNotEmpty(bindVariableOrder)) {
			for (int order : bindVariableOrder) {
                // Bind order is 1-based: order 2 takes the second original parameter, and an order
                // past the parameter count throws.
                finalParameters.add(preparedParameters.get(order - 1));
			}
		} else {
			for (PreparedParameter parameter : preparedParameters) {
                finalParameters.add(parameter);
			}
		}

	    String sql = "";
		// DM and OceanBase Oracle build the literal SQL through MultiplexContext; all other
		// targets rely on the driver's statement toString to show the bound values.
		if (!DbType.DM.name().equals(connection.getTargetDialect().name())
				&& !DbType.OCEAN_BASE_ORACLE.name().equals(connection.getTargetDialect().name())) {
			// 3. 绑定变量 to 常量 体现到字面量上
			PreparedStatement statement = connection.getDelegate().prepareStatement(transformedSql);
			try {
				for (int i = 0; i < finalParameters.size(); i++) {
					statement.setObject(i + 1, finalParameters.get(i).getX());
				}
				// The resulting text depends on the JDBC driver's toString; drivers that do not
				// print bound values inline give a different SQL here.
				sql = statement.toString();
				log.debug("前一条SQL:[{}] 预编译参数:[{}] 还原后SQL:[{}]", transformedSql, JsonUtils.toJson(finalParameters), sql);
			} finally {
				statement.close();
			}
		} else {
			MultiQueryResultDTO queryResultDTO = new MultiQueryResultDTO();
			queryResultDTO.setTargetDialect(connection.getTargetDialect().name());
			sql = MultiplexContext.buildFullSql(transformedSql, finalParameters, queryResultDTO);
		}

		// 如果存在LIMIT或FETCH子句，先去掉它们，再获取所有记录条数
		// 示例： select * from a left join b on a.id=b.a_id where id=100 limit 1 , 10
		// -> select count(1) from ( select * from a left join b on a.id=b.a_id where id=100 )
		StringBuilder stringBuilder = new StringBuilder(sql.length() + 40);
		// Wraps the query without its row limit, so the count covers all matching rows, e.g. limit
		// 1, 10 still counts every row.
		stringBuilder.append("select count(1) from ( \n");
		stringBuilder.append(removeLastLimitClause(sql, connection.getTargetDialect().name()));
		stringBuilder.append("\n ) FOUND_ROWS_COUNT");

		return stringBuilder.toString();
	}

	/**
	 * 
	 * 移除最后一个LIMIT或FETCH子句
	 * 
	 * @param sqlQuery 输入的SQL查询
	 * @return 移除LIMIT或FETCH子句后的SQL查询
	 * 
	 */
	public static String removeLastLimitClause(String sqlQuery, String targetDialect) {
		// 注释替换
		String lowerCaseQuery = sqlQuery.toLowerCase().replaceAll("/\\*.*?\\*/", "").replaceAll("\\-\\-.*", "");
		// Default keys are limit, then fetch as fallback; DM and OceanBase Oracle search for
		// offset and use the fetch pattern.
		String limitKey = LIMIT;
		String limitRegex = LIMIT_REGEX;
		String secondLimitKey = FETCH;
		// 达梦、OceanBase Oracle 使用 offset ... fetch next ... 语法
		if(DbType.DM.name().equals(targetDialect) || DbType.OCEAN_BASE_ORACLE.name().equalsIgnoreCase(targetDialect)) {
			limitKey = OFFSET;
			limitRegex = FETCH_REGEX;
		}

		// The keyword must be surrounded by spaces, so a limit after a newline or tab is not
		// found.
		int lastLimitIndex = lowerCaseQuery.lastIndexOf(" " + limitKey + " ");
		if (lastLimitIndex == -1) {
			// limit 关键字找不到，再判断 fetch 关键字
			lastLimitIndex = lowerCaseQuery.lastIndexOf(" " + secondLimitKey + " ");
		}

		if (lastLimitIndex != -1) {
			// 从最后一个LIMIT或FETCH子句开始截取
			String afterLimit = sqlQuery.substring(lastLimitIndex);

			// 正则不区分大小写进行 limit 和 fetch 子句的移除（原 sql 的大小写不确定）
			String modifiedAfterLimit = afterLimit.replaceFirst(limitRegex, "");

			// 返回修改后的字符串
			return sqlQuery.substring(0, lastLimitIndex) + modifiedAfterLimit;
		}

		// 如果没有"limit"或"fetch"，返回原SQL
		return sqlQuery;
	}

}
