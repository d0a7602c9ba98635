package com.wellebex.lightdb.file.api;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.Null;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;

/**
 * 集中备份
 */
public interface FileMergeJZBFService {
    /**
     * 集中备份合并92/94/96/Q2
     */
    @CloudFunction(desc = "集中备份92/94/96/Q2合并")
    ResultModel exportATI(TaBaseParameter<String> fundCode);

    /**
     * 集中备份合并95/Q5
     */
    @CloudFunction(desc = "集中备份95/Q5合并")
    ResultModel exportShare(TaBaseParameter<String> fundCode);

    /**
     * 拷贝集中备份中非合并数据到目标路径
     */
    @CloudFunction(desc = "拷贝集中备份中非合并数据到目标路径")
    ResultModel copyFile(TaBaseParameter<Null> baseParameter);

    /**
     * 生成集中备份索引文件
     */
    @CloudFunction(desc = "生成集中备份索引文件")
    ResultModel generateIndexFile(TaBaseParameter<Null> baseParameter);

    /**
     * 集中备份T2合并
     */
    @CloudFunction(desc = "集中备份T2合并")
    ResultModel exportT2(TaBaseParameter<Null> baseParameter);
}
