/*
 * RPC interface that returns the list of license function subitems as strings.
 */
package com.wellebex.lightdb.tabase.license.api;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;

import java.util.List;

/**
 * [简要描述] 证书功能子类接口 <br>
 */
public interface SysLicItemService {

    /**
     * Takes a string wrapped in TaBaseParameter and returns the item list inside a ResultModel.
     */
    @CloudFunction(desc = "证书功能子类获取（TA或者系统）")
    ResultModel<List<String>> getLicItem(TaBaseParameter<String> parameter);

}
