/*
 * Stores named SQL texts as ordered parts in tsql and runs them. content switches DBContextHolder
 * to the default source and joins a code's parts. The execute methods pick the statement's source
 * with jdbcFor and run the text through a NamedParameterJdbcTemplate over targetDataSource,
 * binding params(dto). Both content and jdbcFor set DBContextHolder, so whichever of them ran last
 * decides the source in force.
 */
package com.wellebex.lightdb.biz.sql.service;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaLiquidateParameter;
import com.wellebex.lightdb.biz.sql.api.SqlService;
import com.wellebex.lightdb.biz.sql.dto.SqlDTO;
import com.wellebex.lightdb.biz.sql.mapper.SqlMapper;
import com.wellebex.lightdb.biz.sql.model.Sql;
import com.wellebex.lightdb.datasource.DBContextHolder;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Named SQL texts (tsql): kept in the tsql table of the default data source, and run on the data
 * source each names, with the caller's paramMap values bound to its :name parameters.
 */
@Service
public class SqlServiceImpl implements SqlService {

    /**
     * Name of the data source that holds tsql, and the fallback when neither the caller nor the
     * stored row names a source.
     */
    private static final String DEFAULT = "default";

    @Autowired
    private SqlMapper sqlMapper;

    @Autowired
    @Qualifier("targetDataSource")
    private DataSource targetDataSource;

    @Override
    public ResultModel<Map<String, String>> sqlConfigObtainService(TaLiquidateParameter<List<String>> liquidateParameter) {
        Map<String, String> contents = new LinkedHashMap<>();
        // The LinkedHashMap keeps the request's code order. An unknown code maps to null, and a
        // repeated code keeps a single entry.
        for (String sqlCode : liquidateParameter.getData()) {
            contents.put(sqlCode, content(sqlCode));
        }
        return new ResultModel<>(contents);
    }

    /**
     * The SQL text with each ${key} replaced by the paramMap value of that key.
     */
    @Override
    public ResultModel<String> sqlParse(TaLiquidateParameter<SqlDTO> liquidateParameter) {
        SqlDTO dto = liquidateParameter.getData();
        String sql = content(dto.getSqlCode());
        // Example: the text "select * from t where a = ${x}" with paramMap {x: 5} gives "select *
        // from t where a = 5". A null value is written as the text null, and keys are applied in
        // the map's iteration order.
        if (sql != null && dto.getParamMap() != null) {
            for (Map.Entry<String, Object> entry : dto.getParamMap().entrySet()) {
                sql = sql.replace("${" + entry.getKey() + "}", String.valueOf(entry.getValue()));
            }
        }
        return new ResultModel<>(sql);
    }

    /**
     * Runs the statement; a query gives its first value, any other statement its row count.
     */
    @Override
    public ResultModel<String> executeBySqlCode(TaLiquidateParameter<SqlDTO> liquidateParameter) {
        SqlDTO dto = liquidateParameter.getData();
        // content leaves DBContextHolder on default, so jdbcFor runs after it to put the
        // statement's own source in place for the calls below.
        String sql = content(dto.getSqlCode());
        NamedParameterJdbcTemplate jdbc = jdbcFor(dto);
        String trimmed = sql.trim().toLowerCase();
        // The text is trimmed and lower-cased first, so "  WITH x AS (...) SELECT ..." also counts
        // as a query; anything else goes to update.
        if (trimmed.startsWith("select") || trimmed.startsWith("with")) {
            List<String> values = firstColumn(jdbc.queryForList(sql, params(dto)));
            // Only the first column of the first row is returned, or null when no rows come back;
            // otherwise the affected row count is returned as text, e.g. "3".
            return new ResultModel<>(values.isEmpty() ? null : values.get(0));
        }
        return new ResultModel<>(String.valueOf(jdbc.update(sql, params(dto))));
    }

    @Override
    public ResultModel<List<String>> executeBySqlCodeGetList(TaLiquidateParameter<SqlDTO> liquidateParameter) {
        SqlDTO dto = liquidateParameter.getData();
        // Returns the first column of every row as text, in result order, with nulls kept.
        return new ResultModel<>(firstColumn(jdbcFor(dto).queryForList(content(dto.getSqlCode()), params(dto))));
    }

    @Override
    public ResultModel<List<Map<String, String>>> executeBySqlCodeGetMap(TaLiquidateParameter<SqlDTO> liquidateParameter) {
        SqlDTO dto = liquidateParameter.getData();
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, Object> row : jdbcFor(dto).queryForList(content(dto.getSqlCode()), params(dto))) {
            Map<String, String> values = new LinkedHashMap<>();
            row.forEach((column, value) -> values.put(column, value == null ? null : String.valueOf(value)));
            rows.add(values);
        }
        return new ResultModel<>(rows);
    }

    @Override
    public ResultModel<Integer> insertSql(TaBaseParameter<SqlDTO> sqlDTO) {
        DBContextHolder.setTargetDataSource(DEFAULT);
        Sql sql = toSql(sqlDTO);
        // Without a session the row is stored under tenant "*". Order number 1 makes it the first
        // part of the code.
        sql.setTenantCode(sqlDTO.getSessionBean() == null ? "*" : sqlDTO.getSessionBean().getTenantCode());
        sql.setOrderNumber(BigDecimal.ONE);
        return new ResultModel<>(sqlMapper.insert(sql));
    }

    @Override
    public ResultModel<Integer> updateSql(TaBaseParameter<SqlDTO> sqlDTO) {
        DBContextHolder.setTargetDataSource(DEFAULT);
        // The count covers every part row of the code, e.g. 3 for a text stored in 3 parts,
        // because the update matches on sql_code alone.
        return new ResultModel<>(sqlMapper.updateBySqlCode(toSql(sqlDTO)));
    }

    @Override
    public ResultModel<List<Sql>> selectSql(TaBaseParameter<SqlDTO> sqlDTO) {
        DBContextHolder.setTargetDataSource(DEFAULT);
        return new ResultModel<>(sqlMapper.selectBySqlCode(sqlDTO.getData().getSqlCode()));
    }

    private static Sql toSql(TaBaseParameter<SqlDTO> sqlDTO) {
        SqlDTO dto = sqlDTO.getData();
        Sql sql = new Sql(dto.getSqlContent(), dto.getUseType(), null, dto.getDataSource());
        sql.setSqlCode(dto.getSqlCode());
        return sql;
    }

    /**
     * The whole text of a named SQL (its parts joined in order), or null when there is none.
     */
    private String content(String sqlCode) {
        DBContextHolder.setTargetDataSource(DEFAULT);
        // Parts come back ordered by order_number and are appended with no separator, so "select *
        // " followed by "from t" gives "select * from t".
        List<Sql> parts = sqlMapper.selectBySqlCode(sqlCode);
        if (parts.isEmpty()) {
            return null;
        }
        StringBuilder content = new StringBuilder();
        for (Sql part : parts) {
            content.append(part.getSqlContent());
        }
        return content.toString();
    }

    private NamedParameterJdbcTemplate jdbcFor(SqlDTO dto) {
        String dataSource = dto.getDataSource();
        if (StringUtils.isBlank(dataSource)) {
            DBContextHolder.setTargetDataSource(DEFAULT);
            List<Sql> parts = sqlMapper.selectBySqlCode(dto.getSqlCode());
            // With no source in the DTO, the ds_name of the first (lowest-numbered) part is used;
            // no rows or a blank ds_name fall back to default. Example: a blank DTO source and a
            // stored ds_name "report" give "report".
            dataSource = parts.isEmpty() || StringUtils.isBlank(parts.get(0).getDsName()) ? DEFAULT : parts.get(0).getDsName();
        }
        DBContextHolder.setTargetDataSource(dataSource);
        return new NamedParameterJdbcTemplate(targetDataSource);
    }

    private static Map<String, Object> params(SqlDTO dto) {
        // An empty map stands in when no parameters are given, so statements without :name
        // parameters still run.
        return dto.getParamMap() == null ? new HashMap<>() : dto.getParamMap();
    }

    private static List<String> firstColumn(List<Map<String, Object>> rows) {
        List<String> values = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            // Spring's row maps keep column order, so the first value is the first column; an
            // empty row gives null.
            Object value = row.isEmpty() ? null : row.values().iterator().next();
            values.add(value == null ? null : String.valueOf(value));
        }
        return values;
    }
}
