/*
 * Before any public method of PageDesignerServiceImpl runs, copies the caller's session details
 * into the request data it receives. If the first argument is a TaBaseParameter or TaBaseQuery,
 * its data object is taken and a missing SessionBean fails the call with TaException SP-1104;
 * other first arguments pass through untouched. The data object is then handled by type: page
 * designer requests get session values merged into their service parameters, dictionary
 * translation requests into their translation parameters, import requests only into their expand
 * map. All three store the enriched expand map back on the DTO.
 */
package com.wellebex.lightdb.pagedesinger.interceptor;

import com.wellebex.lightdb.base.SessionBean;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.pagedesinger.dto.DictTranslateDTO;
import com.wellebex.lightdb.pagedesinger.dto.ImportDTO;
import com.wellebex.lightdb.pagedesinger.dto.PageDesignerRequestDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * @Description TA微服务层面入参自动注入
 **/

@Aspect
@Component
public class SessionBeanParamInjectAspect {

    private static final Logger logger = LoggerFactory.getLogger(SessionBean.class);


    @Pointcut("execution(public * com.wellebex.lightdb.pagedesinger.service.PageDesignerServiceImpl..*(..))")
    public void apiService() {
    }

    /**
     * Runs before the target, so a thrown TaException keeps the service method from executing.
     */
    @Before("apiService()")
    public void doBeforeAdvice(JoinPoint joinPoint) {
        // 获取方法参数
        Object[] args = joinPoint.getArgs();
        Object targetObject = null;

        // args[0] is read without a length check, so matched methods are expected to take at least
        // one argument.
        if (args[0] instanceof TaBaseParameter) {
            TaBaseParameter taBaseParameter = (TaBaseParameter) args[0];
            targetObject = taBaseParameter.getData();
            // 获取SessionBean的用户及角色信息
            SessionBean session = taBaseParameter.getSessionBean();
            if (session == null) {
                logger.error("session信息为空，没有获取到角色信息和租户信息");
                throw new TaException("SP-1104", "会话不存在");
            }
            // 将sessionBeanParamters注入进自定义参数
            setExpandParameters(targetObject, session);
        } else if (args[0] instanceof TaBaseQuery) {
            TaBaseQuery taBaseQuery = (TaBaseQuery) args[0];
            targetObject = taBaseQuery.getData();
            // 获取SessionBean的用户及角色信息
            SessionBean session = taBaseQuery.getSessionBean();
            if (session == null) {
                logger.error("session信息为空，没有获取到角色信息和租户信息");
                throw new TaException("SP-1104", "会话不存在");
            }
            // 将sessionBeanParamters注入进自定义参数
            setExpandParameters(targetObject, session);
        }
    }

    /**
     * Mutates the DTO in place; the service method then sees the enriched object.
     */
    private void setExpandParameters(Object targetObject, SessionBean session) {
        if (targetObject instanceof PageDesignerRequestDTO) {
            // 页面设计器请求参数
            PageDesignerRequestDTO pageDesignerRequestDTO = (PageDesignerRequestDTO) targetObject;
            Object serviceParams = pageDesignerRequestDTO.getServiceParams();
            Map<String, Object> expandMap = pageDesignerRequestDTO.getExpandParams();
            // Session values are put into the expand map, overwriting same-named keys the caller
            // supplied there.
            expandMap = setSessionBeanParametersToExpandParamsters(session, expandMap);
            // 将业务参数与sessionBean参数进行合并
            if (serviceParams instanceof Map) {
                Map<String, Object> serviceParamsMap = (Map<String, Object>) serviceParams;
                // putAll runs after the business values are present, so session keys such as
                // tenantCode or username replace any request value of that name.
                serviceParamsMap.putAll(expandMap);
                pageDesignerRequestDTO.setServiceParams(serviceParamsMap);
            } else if (serviceParams instanceof List) {
                List<Map<String, Object>> list = (List<Map<String, Object>>) serviceParams;
                // Every row map receives the same session values and loses its copyType entry, so
                // the rows must be mutable maps.
                for (Map map : list) {
                    map.putAll(expandMap);
                    //去除copyType
                    map.remove("copyType");
                }
                pageDesignerRequestDTO.setServiceParams(list);
            } else {
                logger.warn("暂未识别与支持的的入参类型");
            }
            pageDesignerRequestDTO.setExpandParams(expandMap);
        } else if (targetObject instanceof DictTranslateDTO) {
            // 字典转换服务
            DictTranslateDTO dictTransParameters = (DictTranslateDTO) targetObject;
            Map<String, Object> transParameters = dictTransParameters.getTransParameters() == null ? new HashMap<>()
                    : dictTransParameters.getTransParameters();
            Map<String, Object> expandMap = dictTransParameters.getExpandParams();
            expandMap = setSessionBeanParametersToExpandParamsters(session, expandMap);
            // 将业务参数与sessionBean参数进行合并
            for (Map.Entry<String, Object> entry : expandMap.entrySet()) {
                // A request without transParameters gets a new map, set back on the DTO below.
                transParameters.put(entry.getKey(), entry.getValue());
            }
            dictTransParameters.setExpandParams(expandMap);
            dictTransParameters.setTransParameters(transParameters);
        } else if (targetObject instanceof ImportDTO) {
            // 导入数据
            ImportDTO importDTO = (ImportDTO) targetObject;
            // For imports only the expand map is enriched; no row data is touched here.
            Map<String, Object> expandMap = importDTO.getExpandMap();
            expandMap = setSessionBeanParametersToExpandParamsters(session, expandMap);
            importDTO.setExpandMap(expandMap);
        } else {
            logger.warn("暂未识别与支持的的入参类型");
        }
    }

    // 向自定义参数中添加sessionBeanParam
    private Map setSessionBeanParametersToExpandParamsters(SessionBean session, Map expandMap) {
        // A null or empty map is replaced by a new HashMap, while a non-empty one is written into
        // directly, changing the caller's map.
        if (expandMap == null || expandMap.size() == 0) {
            expandMap = new HashMap();
        }
        String tenantCode = session.getTenantCode();
        // A blank tenant code becomes "*", e.g. a null tenant stores "*" under both tenantCode and
        // c_tenantid.
        tenantCode = StringUtils.isEmpty(tenantCode) ? "*" : tenantCode;
        expandMap.put("tenantCode", tenantCode);
        expandMap.put("c_tenantid", tenantCode);
        // Roles, user id and username are stored as the session returns them, null included.
        expandMap.put("rolesId", session.getRoles());
        expandMap.put("currentUserId", session.getId());
        expandMap.put("username", session.getUsername());
        return expandMap;
    }
}
