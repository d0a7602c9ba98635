/*
 * Handles SQL process orders and the database connection entries they use. It creates and reads
 * orders and updates their execution status and results. It also lists, adds, updates and deletes
 * connection entries and reads driver information.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.dto.LemProcessRunSqlDto;
import com.wellebex.lightdb.model.database.DbConnectMsg;
import com.wellebex.lightdb.model.database.DbConnectMsgDto;
import com.wellebex.lightdb.model.database.DriverMsg;
import com.wellebex.lightdb.model.database.LemSqlProcessOrder;
import com.wellebex.lightdb.model.database.LemSqlProcessOrderDto;
import com.wellebex.lightdb.model.database.vo.DriverMsgVO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface LemSqlProcessOrderMapper {

    /**
     * MyBatis returns the affected-row count for an insert, so this Long is that count and not a
     * generated id.
     */
    Long insertSqlProcessOrder(LemSqlProcessOrder lemSqlProcessOrder);

    List<LemSqlProcessOrder> getProcessOrderList(LemSqlProcessOrderDto lemSqlProcessOrderDto);

    void updateProcessOrderExecute(LemSqlProcessOrder

                                           lemSqlProcessOrder);

    void updateProcessOrdeRunStatusById(LemProcessRunSqlDto lemProcessRunSqlDto);

    LemSqlProcessOrder getSqlProcessOrderById(@Param("id") Long id);

    void updateProcessOrderSystemProcessResult(LemSqlProcessOrder lemSqlProcessOrder);

    List<DriverMsgVO> getDriverName();

    void deleteDbConnectMsg(@Param("id") Integer id);

    Integer selectSqlProcessOrderById(@Param("id") Integer id);

    /**
     * The DbConnectMsg arguments here are bound under a name (dbConnectMsgDto or dbConnectMsg), so
     * statements reach their fields through that prefix. The unannotated order arguments expose
     * their fields directly.
     */
    List<DbConnectMsg> getDbConnectMsgPage(@Param("dbConnectMsgDto") DbConnectMsgDto dto);

    List<DbConnectMsg> getDbConnectMsg();

    void updateDbConnectMsg(@Param("dbConnectMsg") DbConnectMsg newSelectDbConnect);

    void updateSqlProcessOrder(@Param("dbConnectMsg") DbConnectMsg convert);

    DriverMsg getDriverMsgById(@Param("id") Integer id);

    /**
     * The return type is Integer, so no row yields null rather than an unboxing error.
     */
    Integer getDbConnectMsgConflit(@Param("dbConnectMsg") DbConnectMsg dto);

    void addDbConnectionMsg(@Param("dbConnectMsg") DbConnectMsg dbConnectMsg);

    DbConnectMsg getDbConnectMsgById(@Param("id") Integer id);
}
