package com.wellebex.lightdb.file.api;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.Null;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;

/**
 * 确认数据合并
 */
public interface FileMergeQRSJService {

	/**
	 * 确认数据02/04/05/06/07合并
	 */
	@Deprecated
	@CloudFunction(desc = "确认数据02/04/05/06/07合并")
	ResultModel export(TaBaseParameter<Null> baseParameter);

	/**
	 * 确认数据02/04/05/06合并
	 */
	@CloudFunction(desc = "确认数据02/04/05/06合并")
	ResultModel exportATSI(TaBaseParameter<String> fundCode);

	/**
	 * 确认数据07合并
	 */
	@CloudFunction(desc = "确认数据07合并")
	ResultModel export07(TaBaseParameter<String> fundCode);

	/**
	 * 确认数据926非合并数据拷贝到目标路径
	 */
	@CloudFunction(desc = "拷贝瑜伽926确认数据非合并数据到目标路径")
	ResultModel copyFile(TaBaseParameter<Null> baseParameter);
}
