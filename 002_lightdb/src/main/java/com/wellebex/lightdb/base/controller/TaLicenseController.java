/*
 * Builds a per-code summary of license problems for display. It reads a JSON map of SysLicMsgDto
 * from Redis under a namespace made from the app.group and app.version settings, and adds
 * LicenseEntry's global near-expiry messages. It then groups each item's message lists under a
 * category label and joins each list into comma-separated text. When nothing is collected, the
 * response carries result false and no data.
 */
package com.wellebex.lightdb.base.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.base.BusinessController;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.license.LicenseEntry;
import com.wellebex.lightdb.tabase.license.dto.SysLicMsgDto;
import com.wellebex.lightdb.tabase.license.dto.SysLicMsgItemDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @Description: hsta中证书使用情况
 * @ClassName: TaLicenseController
 */
@Controller
public class TaLicenseController extends BusinessController {

    /**
     * 装载证书信息
     */
    @ResponseBody
    @RequestMapping("/licenseMsg")
    @RequiresPermissions(value = {"default:view"})
    public ResultModel<Map<String, Object>> loadRecheckList(@RequestParam(required = false, name = "nolic") String nolic) {
        // 从缓存中获取证书数据，构建证书报错提示
        String nameSpace = "ta:tabase:license:" + BaseConfig.getConfig("app.group") + ":" + BaseConfig.getConfig("app.version") + ":";
        // With app.group g and app.version 1, the value is read under key licMsg in the namespace
        // ta:tabase:license:g:1:.
        Object object = redisUtil.get(nameSpace, "licMsg");

        Map<String, SysLicMsgDto> map;
        // A missing entry yields an empty map; otherwise the stored JSON string is parsed into a
        // LinkedHashMap, so the loop below follows the stored order.
        if (object == null) {
            map = new LinkedHashMap<>();
        } else {
            String json = (String)object;
            map = JSON.parseObject(json,new TypeReference<LinkedHashMap<String,SysLicMsgDto>>(){});
        }
        // resultTemp holds code, then label, then the raw message list; result holds code, then
        // label, then a single comma-joined string.
        Map<String,Map<String,List<String>>> resultTemp = new HashMap<>();
        Map<String,Map<String,String>> result = new HashMap<>();
        // Global near-expiry messages go under the key global with the label 提示. The conversion
        // into result runs only when the cache map is non-empty, so these messages are returned
        // only in that case.
        if (CollectionUtils.isNotEmpty(LicenseEntry.licMessageDto.getLicCloseExpireMsg())) {
            resultTemp.putIfAbsent("global",new LinkedHashMap<>());
            resultTemp.get("global").putIfAbsent("提示",new ArrayList<>());
            resultTemp.get("global").get("提示").addAll(LicenseEntry.licMessageDto.getLicCloseExpireMsg());
        }

        if (MapUtils.isNotEmpty(map)) {
            //进行处理
            for (Map.Entry<String, SysLicMsgDto> entry : map.entrySet()) {
                // 应用名称
                logger.info("证书分析应用名称：{}",entry.getKey());
                SysLicMsgDto dto = entry.getValue();
                Map<String, SysLicMsgItemDto> item = dto.getLicItemMsg();
                if (MapUtils.isNotEmpty(item)) {
                    // Buckets are created lazily with putIfAbsent, so when several applications
                    // report the same code, their messages merge into one list per label. A label
                    // is added only when its source list is non-empty.
                    for (Map.Entry<String, SysLicMsgItemDto> itemEntry : item.entrySet()) {
                        String taCode = itemEntry.getKey();
                        SysLicMsgItemDto msgs = itemEntry.getValue();
                        if (CollectionUtils.isNotEmpty(msgs.getLicNoAuthList())) {
                            resultTemp.putIfAbsent(taCode,new LinkedHashMap<>());
                            resultTemp.get(taCode).putIfAbsent("无权限",new ArrayList<>());
                            resultTemp.get(taCode).get("无权限").addAll(msgs.getLicNoAuthList());
                        }
                        if (CollectionUtils.isNotEmpty(msgs.getLicExpiredList())) {
                            resultTemp.putIfAbsent(taCode,new LinkedHashMap<>());
                            resultTemp.get(taCode).putIfAbsent("已过期",new ArrayList<>());
                            resultTemp.get(taCode).get("已过期").addAll(msgs.getLicExpiredList());
                        }
                        if (CollectionUtils.isNotEmpty(msgs.getLicExpiredTryList())) {
                            resultTemp.putIfAbsent(taCode,new LinkedHashMap<>());
                            resultTemp.get(taCode).putIfAbsent("过期试用",new ArrayList<>());
                            resultTemp.get(taCode).get("过期试用").addAll(msgs.getLicExpiredTryList());
                        }
                        if (CollectionUtils.isNotEmpty(msgs.getLicWarnClosingList())) {
                            resultTemp.putIfAbsent(taCode,new LinkedHashMap<>());
                            resultTemp.get(taCode).putIfAbsent("即将过期",new ArrayList<>());
                            resultTemp.get(taCode).get("即将过期").addAll(msgs.getLicWarnClosingList());
                        }
                    }
                }
            }
            //进行数据转换
            for (Map.Entry<String, Map<String, List<String>>> entry : resultTemp.entrySet()) {
                String taCode = entry.getKey();
                Map<String, List<String>> val = entry.getValue();
                Map<String,String> item = new LinkedHashMap<>();
                // Empty lists are skipped and the rest are joined with commas, so [a, b] under 已过期
                // becomes a,b.
                for (Map.Entry<String, List<String>> valItem : val.entrySet()) {
                    if (CollectionUtils.isNotEmpty(valItem.getValue())) {
                        item.put(valItem.getKey(),String.join(",",valItem.getValue()));
                    }
                }
                // The global key is renamed to 系统功能; every other code is kept as its own key.
                result.put(StringUtils.equals("global",taCode)?"系统功能":taCode,item);
            }
        }
        // An empty result, whether the cache had no data or no messages were found, returns result
        // false with no data.
        if (MapUtils.isEmpty(result)) {
            ResultModel resultModel = new ResultModel();
            resultModel.setResult(false);
            return resultModel;
        }

        return new ResultModel(result);
    }
}
