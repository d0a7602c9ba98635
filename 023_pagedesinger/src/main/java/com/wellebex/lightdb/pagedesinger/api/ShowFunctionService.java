/*
 * Declares ShowService lookups by a code string, a bulk add returning an int, and a listing of
 * service codes wrapped in ResultModel.
 */
package com.wellebex.lightdb.pagedesinger.api;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.pagedesinger.model.ShowService;

import java.util.List;

public interface ShowFunctionService {

    /**
     * Returns one record, while queryServiceCode returns a list for the same kind of argument.
     */
    @CloudFunction
    ShowService queryServiceByCode(String s);

    @CloudFunction
    List<ShowService> queryServiceCode(String s);

    @CloudFunction
    int addShowServiceList(List<ShowService> ss);

    @CloudFunction
    ResultModel<List<String>> selectAllServiceCode(ShowService showService);
}
