/*
 * Creates and updates system parameters identified by tenant code and parameter item, then
 * publishes each saved row on a Redis channel. Each public method first runs checkParamMsg,
 * switches to the "default" data source and looks for existing rows with the same tenant and item.
 * It then writes through SysParameterDao and commits before calling sendData. transform builds the
 * entity from the DTO and fills defaults only when inserting.
 */
package com.wellebex.lightdb.tabase.meta.service;

import com.alibaba.fastjson.JSON;
import com.wellebex.lightdb.base.BusinessService;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.tabase.base.mapper.SysParameterDao;
import com.wellebex.lightdb.tabase.base.model.SysParameter;
import com.wellebex.lightdb.tabase.meta.api.TaSysParamService;
import com.wellebex.lightdb.tabase.meta.dto.SysParamDTO;
import com.wellebex.lightdb.utils.RedisUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TaSysParamServiceImpl extends BusinessService implements TaSysParamService {

    @Autowired
    private RedisUtil redisUtil;

    @Override
    public ResultModel<Integer> insertSysParameter(TaBaseParameter<SysParamDTO> param) {
        // Missing required fields are rejected with code "-1" and a message showing the three
        // values, before any database access.
        String msg = checkParamMsg(param.getData());
        if(msg != null){
            return new ResultModel<Integer>("-1", msg);
        }
        DBContextHolder.setTargetDataSource("default");
        SysParameterDao sysParameterDao = getMapper(SysParameterDao.class);
        // Only tenant code and item are set on this object, which serves as the lookup filter for
        // existing rows.
        SysParameter example = new SysParameter();
        example.setTenantCode(param.getData().getTenantCode());
        example.setParamItem(param.getData().getParamItem());
        List<SysParameter> list = sysParameterDao.selectByExample(example);
        // An existing pair blocks the insert, returning "-1" without writing.
        if(CollectionUtils.isNotEmpty(list)){
            return new ResultModel<Integer>("-1", "系统参数已存在");
        }
        SysParameter obj = transform(param.getData(),true);
        int ret = sysParameterDao.insert(obj);
        // The commit happens before publishing, so a subscriber that reloads from the database
        // finds the new row.
        commit();
        sendData(obj);
        return new ResultModel<Integer>(ret);
    }

    @Override
    public ResultModel<Integer> mergeSysParameter(TaBaseParameter<SysParamDTO> param) {
    	String msg = checkParamMsg(param.getData());
        if(msg != null){
            return new ResultModel<Integer>("-1", msg);
        }
        DBContextHolder.setTargetDataSource("default");
        SysParameterDao sysParameterDao = getMapper(SysParameterDao.class);
        SysParameter example = new SysParameter();
        example.setTenantCode(param.getData().getTenantCode());
        example.setParamItem(param.getData().getParamItem());
        List<SysParameter> list = sysParameterDao.selectByExample(example);
        // Merge inserts when the pair is absent and updates the first match otherwise; both
        // branches commit before publishing.
        if(CollectionUtils.isEmpty(list)){
            SysParameter obj = transform(param.getData(),true);
            int ret = sysParameterDao.insert(obj);
            commit();
            sendData(obj);
            return new ResultModel<Integer>(ret);
        }else{
        	// Only the first matching row's id is used; any further matches are left untouched.
        	SysParameter obj = list.get(0);
        	SysParameter updateObj = transform(param.getData(),false);
        	// The update entity is built with isInsert false, so DTO fields pass through without
        	// defaults and the row is targeted by the existing id.
        	updateObj.setId(obj.getId());
            int ret = sysParameterDao.update(updateObj);
            commit();
            sendData(updateObj);
            
            return new ResultModel<Integer>(ret);
        }
    }
    
    @Override
    public ResultModel<Integer> updateSysParameter(TaBaseParameter<SysParamDTO> param) {
    	String msg = checkParamMsg(param.getData());
        if(msg != null){
            return new ResultModel<Integer>("-1", msg);
        }
        DBContextHolder.setTargetDataSource("default");
        SysParameterDao sysParameterDao = getMapper(SysParameterDao.class);
        SysParameter example = new SysParameter();
        example.setTenantCode(param.getData().getTenantCode());
        example.setParamItem(param.getData().getParamItem());
        List<SysParameter> list = sysParameterDao.selectByExample(example);
        if(CollectionUtils.isEmpty(list)){
            // Unlike merge, update refuses a pair that does not exist instead of inserting it.
            return new ResultModel<Integer>("-1", "系统参数不存在");
        }
        SysParameter obj = list.get(0);
        SysParameter updateObj = transform(param.getData(),false);
        updateObj.setId(obj.getId());
        int ret = sysParameterDao.update(updateObj);
        commit();
        sendData(updateObj);
        return new ResultModel<Integer>(ret);
    }

    private void sendData(SysParameter sysParameter) {
        List<SysParameter> sendList = new ArrayList<SysParameter>();
        sendList.add(sysParameter);
        // The published message has the shape {"Param":[row]}, a list holding just the saved row.
        Map map = new HashMap();
        // 用于区分数据(例如:ResultCode,Param)
        map.put("Param", sendList);
        this.redisUtil.convertAndSend("hs_ta_channel_Metadata", JSON.toJSONString(map));
    }

    private String checkParamMsg(SysParamDTO dto) {
        // Blank covers null, empty and whitespace-only values; for example, a paramValue of "  "
        // fails the check.
        if (StringUtils.isBlank(dto.getTenantCode()) || StringUtils.isBlank(dto.getParamItem()) || StringUtils.isBlank(dto.getParamValue())) {
            return String.format("参数不正确,tenantCode=%s,paramItem=%s,paramValue=%s", dto.getTenantCode(),
                    dto.getParamItem(), dto.getParamValue());
        }
        
        return null;
    }
    
    /**
     * Copies the shared fields from the DTO. On insert it derives field rules and fills defaults;
     * on update it copies rules and messages as they are.
     */
    private static SysParameter transform(SysParamDTO dto, Boolean isInsert) {
    	SysParameter entity = new SysParameter();
    	entity.setTenantCode(dto.getTenantCode());
    	entity.setParamItem(dto.getParamItem());
    	entity.setParamValue(dto.getParamValue());
    	entity.setParamType(dto.getParamType());
    	entity.setValueBound(dto.getValueBound());
    	entity.setUserModify(dto.getUserModify());
    	entity.setParameterDescribe(dto.getParameterDescribe());
    	entity.setShowClass(dto.getShowClass());
    	entity.setShowSubClass(dto.getShowSubClass());
    	entity.setOrderNum(dto.getOrderNum());
    	if(isInsert){
    		// With no explicit rules, ruleCode "required" yields a required rule and message. Any
    		// other code leaves the rules blank for the "{}" default below. Explicit rules are
    		// copied together with their messages.
    		if(StringUtils.isBlank(dto.getFieldRules()) && StringUtils.isNotBlank(dto.getRuleCode())){
    			if(StringUtils.equals("required", dto.getRuleCode())){
    				entity.setFieldRules("{\"required\":true}");
    				entity.setFieldMessages("{required:\"必填!\"}");
    			}
    		}else{
    			entity.setFieldRules(dto.getFieldRules());
    			entity.setFieldMessages(dto.getFieldMessages());
    		}
    		//防止null追加
    		if(StringUtils.isBlank(entity.getFieldRules())){
    			entity.setFieldRules("{}");
    			entity.setFieldMessages("{}");
    		}
    		if(StringUtils.isBlank(entity.getOrderNum())){
    			entity.setOrderNum("0");
    		}
    		if(StringUtils.isBlank(entity.getUserModify())){
    			entity.setUserModify("1");
    		}
    		if(StringUtils.isBlank(entity.getParamType())){
    			entity.setParamType("TextInput");
    		}
    		// paramLevel is never copied from the DTO; a null level is set to 1 on insert.
    		if(entity.getParamLevel() == null){
    			entity.setParamLevel(1);
    		}
    	}else{
    		// Updates write rules and messages exactly as given, including nulls, with no "{}"
    		// default.
    		entity.setFieldRules(dto.getFieldRules());
			entity.setFieldMessages(dto.getFieldMessages());
    	}
    	return entity;
    }
}
