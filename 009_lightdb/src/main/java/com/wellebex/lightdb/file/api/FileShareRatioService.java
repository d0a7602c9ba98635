package com.wellebex.lightdb.file.api;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.Null;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;

/**
 * 前10大投资人份额占比导出
 */
public interface FileShareRatioService {

    /**
     * 前10大投资人份额占比导出
     *
     * @param baseParameter
     */
    @CloudFunction(desc = "前十大持有人份额占比导出")
    ResultModel exportTop10(TaBaseParameter<Null> baseParameter);
}
