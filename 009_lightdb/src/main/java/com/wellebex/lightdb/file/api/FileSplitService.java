package com.wellebex.lightdb.file.api;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.Null;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;

/**
 * 文件拆分
 */
public interface FileSplitService {

    /**
     * 行情文件拆分
     *
     * @param baseParameter
     */
    @CloudFunction(desc = "行情文件拆分")
    ResultModel splitNav(TaBaseParameter<Null> baseParameter);
}
