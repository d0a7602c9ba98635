package com.wellebex.lightdb.dto.database;

import com.wellebex.lightdb.dto.LemBaseDbMonitorDto;
import lombok.Data;

import java.util.List;

/**
 * <p><b>Title:</b><i>数据库日志监控对象</i></p>
 * <p>Desc:数据库日志监控对象</p>
 */
@Data
public class LemDbLogDto extends LemBaseDbMonitorDto{
    // 日志类型
    private Integer dbLogType;

    // 日志错误等级
    private Integer dbLogLevel;

    // 关键字搜索内容
    private String searchFields;

    // 本次搜索之前使用的搜索关键字
    private String oldSearchFields;

    // 筛选内容，采用,拼接
    private String filterFields;

    // 所有的关键字搜索及关联的监控要素
    private List<KeyWord> keywords;

    // 时间轴
    private Integer timeline;

    // 选择日志日期范围
    private List<Integer> dbLogDayAll;

    // 时间截
    private String nowTime;

    // 日志文件名，为前端展示提供数据
    private List<String> logFileNames;
}
