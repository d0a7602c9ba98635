/*
 * Keeps a JSON map of license messages in Redis, keyed by application name, under a namespace
 * built from the app.group and app.version settings. Each update reads the whole map, replaces or
 * adds one entry and writes the map back.
 */
package com.wellebex.lightdb.tabase.meta.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.tabase.license.api.SysLicMsgService;
import com.wellebex.lightdb.tabase.license.dto.SysLicMsgDto;
import com.wellebex.lightdb.utils.RedisUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SysLicMsgServiceImpl implements SysLicMsgService {

	@Autowired
	RedisUtil redisUtil;

	@Override
	public ResultModel<Boolean> updateLicMsg(TaBaseParameter<SysLicMsgDto> param) {
		String nameSpace = "ta:tabase:license:" + BaseConfig.getConfig("app.group") + ":" + BaseConfig.getConfig("app.version") + ":";
		SysLicMsgDto dto = param.getData();
		Object object = redisUtil.get(nameSpace, "licMsg");
		Map<String, SysLicMsgDto> map;
		// A missing key starts an empty map; LinkedHashMap keeps entries in insertion order across
		// rewrites.
		if(object==null){
			map = new LinkedHashMap<>();
		}else{
			String json = (String) object;
			map = JSON.parseObject(json, new TypeReference<LinkedHashMap<String, SysLicMsgDto>>(){});
		}
		// A second message for the same app name overwrites the earlier entry.
		map.put(dto.getAppName(),dto);
		redisUtil.set(nameSpace,"licMsg", JSON.toJSONString(map));
		return new ResultModel<Boolean>(true);
	}
}
