package com.wellebex.lightdb.file.api;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.Null;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;

/**
 * 会计/托管行/投资交易数据合并
 */
public interface FileMergeKTTService {

	/**
	 * 会计/托管行/投资交易文件合并
	 * @param baseParameter
	 */
	@CloudFunction(desc = "会计/托管行/投资交易文件合并")
	ResultModel export(TaBaseParameter<Null> baseParameter);
}
