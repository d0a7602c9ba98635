/*
 * Declares save, delete and query operations for print settings. Each wraps its input in
 * TaBaseParameter or TaBaseQuery and its output in ResultModel: save yields a Long, delete a
 * Boolean and query a single PrintInfo.
 */
package com.wellebex.lightdb.pagedesinger.api;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.pagedesinger.model.PrintInfo;

public interface PrintInfoService {
    /**
     * 保存打印设置
     * @param printInfo
     * @return
     */
    @CloudFunction(desc = "新增或编辑打印设置")
    public ResultModel<Long> savePrintInfo(TaBaseParameter<PrintInfo> printInfo);

    /**
     * 删除打印设置
     * @param id
     * @return
     */
    @CloudFunction(desc = "删除打印设置")
    public ResultModel<Boolean> deletePrintInfo(TaBaseParameter<Long> id);

    /**
     * 查询打印设置
     * @param printInfoQry
     * @return
     */
    @CloudFunction(desc = "查询打印设置")
    public ResultModel<PrintInfo> queryPrintInfo(TaBaseQuery<PrintInfo> printInfoQry);
}
