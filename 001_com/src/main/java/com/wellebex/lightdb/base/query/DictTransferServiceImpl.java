/*
 * Gathers dictionary data from every DictItemService bean in the Spring context into one map keyed
 * by each service's dict key. Each service is called with the same parameter. The map is returned
 * in a success ResultModel whose count is the number of keys.
 */
package com.wellebex.lightdb.base.query;

import com.wellebex.lightdb.base.BusinessService;
import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.base.TaBaseParameter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.springframework.stereotype.Component;

/**
 * Description: 字典转换服务
 */
@Component
public class DictTransferServiceImpl extends BusinessService implements DictTransferService {

    /**
     * 汇总所有DictItemService的字典数据，按dictKey返回
     *
     * @param param 字典查询参数
     * @return
     */
    @Override
    public ResultModel<Map<String, List<DictEntry>>> getDictData(TaBaseParameter<String> param) {
        Map<String, DictItemService> serviceMap = SpringContextHolder
                .getBeansOfType(DictItemService.class);
        Map<String, List<DictEntry>> map = new HashMap<>();
        if (MapUtils.isNotEmpty(serviceMap)) {
            for (Map.Entry<String, DictItemService> entry : serviceMap.entrySet()) {
                DictItemService dictService = entry.getValue();
                // Two services that return the same key overwrite each other, and the one visited
                // last in the bean map wins.
                String dictKey = dictService.getDictKey();
                map.put(dictKey, (List) dictService.getDictData(param).getData());
            }
        }
        // The count equals the number of distinct keys: three services where two share a key give
        // 2, and no services give 0.
        return new ResultModel<>(ResultModel.SUCCESS, "获取所有成功！",
                MapUtils.isEmpty(map) ? 0 : map.size(), map);
    }
}
