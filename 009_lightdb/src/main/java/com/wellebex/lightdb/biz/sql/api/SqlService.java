/*
 * Remote service contract for stored SQL, with each method exposed through @CloudFunction and
 * every result wrapped in a ResultModel. The first group takes a TaLiquidateParameter and fetches
 * SQL config by a list of codes, resolves one SQL with placeholder substitution, or runs a SQL by
 * its sqlCode and returns a string, a list or rows as maps. The second group takes a
 * TaBaseParameter and adds, changes or queries Sql records.
 */
package com.wellebex.lightdb.biz.sql.api;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaLiquidateParameter;
import com.wellebex.lightdb.biz.sql.dto.SqlDTO;
import com.wellebex.lightdb.biz.sql.model.Sql;

import java.util.List;
import java.util.Map;

public interface SqlService {

    @CloudFunction(desc = "系统公共_SQL配置获取")
    ResultModel<Map<String,String>>  sqlConfigObtainService(TaLiquidateParameter<List<String>> liquidateParameter);

    @CloudFunction(desc = "sql获取并替换通配符")
    ResultModel<String> sqlParse(TaLiquidateParameter<SqlDTO> liquidateParameter);

    @CloudFunction(desc = "根据sqlCode执行sql")
    ResultModel<String> executeBySqlCode(TaLiquidateParameter<SqlDTO> liquidateParameter);

    @CloudFunction(desc = "根据sqlCode执行sql并返回List")
    ResultModel<List<String>> executeBySqlCodeGetList(TaLiquidateParameter<SqlDTO> liquidateParameter);
    @CloudFunction(desc = "根据sqlCode执行sql并返回Map")
    ResultModel<List<Map<String,String>>> executeBySqlCodeGetMap(TaLiquidateParameter<SqlDTO> liquidateParameter);

    @CloudFunction(desc = "新增tsql")
    ResultModel<Integer> insertSql(TaBaseParameter<SqlDTO> sqlDTO);

    @CloudFunction(desc = "修改tsql")
    ResultModel<Integer> updateSql(TaBaseParameter<SqlDTO> sqlDTO);

    @CloudFunction(desc = "查询tsql")
    ResultModel<List<Sql>> selectSql(TaBaseParameter<SqlDTO> sqlDTO);
}
