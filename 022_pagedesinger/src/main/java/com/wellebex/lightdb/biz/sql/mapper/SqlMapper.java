package com.wellebex.lightdb.biz.sql.mapper;

import java.util.List;

import com.wellebex.lightdb.biz.sql.model.Sql;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * The tsql table: named SQL texts ("tsql") kept per tenant, with the data source they run on.
 */
@Mapper
public interface SqlMapper {

    /**
     * One named SQL may span several rows. order_number gives the order in which their contents
     * are joined.
     */
    @Select("select tenant_code as tenantCode, sql_code as sqlCode, order_number as orderNumber, sql_content as sqlContent,"
            + " use_type as useType, large_sql as largeSql, ds_name as dsName from tsql"
            + " where sql_code = #{sqlCode} order by order_number")
    List<Sql> selectBySqlCode(@Param("sqlCode") String sqlCode);

    /**
     * Writes one part. The caller supplies order_number.
     */
    @Insert("insert into tsql (tenant_code, sql_code, order_number, sql_content, use_type, large_sql, ds_name)"
            + " values (#{tenantCode}, #{sqlCode}, #{orderNumber}, #{sqlContent}, #{useType}, #{largeSql}, #{dsName})")
    int insert(Sql sql);

    // The first part gets the new text and the other parts are emptied, so the joined text holds it once.
    @Update("update tsql set sql_content = case when order_number is distinct from (select min(order_number) from tsql"
            + " where sql_code = #{sqlCode}) then '' else #{sqlContent} end, use_type = #{useType}, ds_name = #{dsName}"
            + " where sql_code = #{sqlCode}")
    int updateBySqlCode(Sql sql);
}
