/*
 * Extends its base class's fields with a work time range, search words and words to filter out.
 */
package com.wellebex.lightdb.dto.host;

import com.wellebex.lightdb.dto.LemBaseHostMonitorDto;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

@Getter
@Setter
public class LemHostSystemLogDto extends LemBaseHostMonitorDto {
    /**
     * 工作时间范围
     */
    private List<String> workTimeRange;
    /**
     * 搜索字段 检索的词
     */
    private String searchFields;
    /**
     * 屏蔽字段
     */
    private String filterFields;
    /**
     * Fixed serialization version; changing it stops older serialized instances from being read
     * back.
     */
    private static final long serialVersionUID = 1L;
}
