/*
 * Serves shared JSON endpoints: a generic lookup that picks the dictionary, system parameter,
 * role, user or menu service from the service and code path segments, a captcha sender, two
 * cache-refresh endpoints and a permission-guarded package-name endpoint. The lookup first
 * resolves the tenant from the tenant code in the request body and writes its id onto that same
 * parameter object before dispatching. Both refresh endpoints delete the Redis page-design
 * namespace and then delegate the reload to LoadUtilDataService. Captcha sending loads the stored
 * user, copies it into a login DTO and passes it on to CaptchaService.
 */
package com.wellebex.lightdb.base.controller;

import com.wellebex.lightdb.base.BaseParameter;
import com.wellebex.lightdb.base.Null;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.dto.MenuDto;
import com.wellebex.lightdb.base.dto.RoleDto;
import com.wellebex.lightdb.base.dto.UserDto;
import com.wellebex.lightdb.base.query.LoadUtilDataService;
import com.wellebex.lightdb.tabase.base.model.DictItem;
import com.wellebex.lightdb.tabase.base.model.Role;
import com.wellebex.lightdb.tabase.base.model.SysParameter;
import com.wellebex.lightdb.tabase.base.model.Tenant;
import com.wellebex.lightdb.tabase.base.model.User;
import com.wellebex.lightdb.tabase.base.model.UserLoginDTO;
import com.wellebex.lightdb.tabase.base.service.CaptchaService;
import com.wellebex.lightdb.tabase.base.service.DictionaryService;
import com.wellebex.lightdb.tabase.base.service.MenuService;
import com.wellebex.lightdb.tabase.base.service.RoleService;
import com.wellebex.lightdb.tabase.base.service.SysParameterService;
import com.wellebex.lightdb.tabase.base.service.TenantService;
import com.wellebex.lightdb.tabase.base.service.UserService;
import com.wellebex.lightdb.utils.RedisUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cglib.beans.BeanCopier;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.SessionAttributes;

@Controller
@SessionAttributes({"tenant"})
public class TACommonController {

    private Logger logger = LoggerFactory.getLogger(TACommonController.class);

    @Autowired
    DictionaryService dictionaryService;

    @Autowired
    SysParameterService sysParameterService;

    @Autowired
    RoleService roleService;

    @Autowired
    UserService userService;

    @Autowired
    MenuService menuService;

    @Autowired
    TenantService tenantService;

    @Autowired
    CaptchaService captchaService;

    @Autowired
    LoadUtilDataService loadUtilDataService;

    @Autowired
    private RedisUtil redisUtil;

    // Data depends on the path: code all returns every entry of that kind for the tenant, and for
    // dictionary and sysParameter any other code returns a one-element list holding that single
    // item. For role, user and menu only all is handled. An unknown service or code returns a
    // ResultModel with no data set, e.g. /comm/role/x.json.
    @RequestMapping(value = "/comm/{service}/{code}.json")
    @ResponseBody
    public ResultModel<Object> comm(@PathVariable("service") String service, @PathVariable("code") String code,
            @RequestBody BaseParameter reqParam) {
        ResultModel<Object> resultModel = new ResultModel<>();
        // The tenant is loaded by code and its id is copied onto reqParam, but the service calls
        // below receive only the tenant code.
        Tenant tenant = tenantService.loadTenant(reqParam.getTenantCode());
        reqParam.setTenantId(tenant.getId());
        if ("dictionary".equals(service)) {
            if ("all".equals(code)) {
                resultModel.setData(dictionaryService.findDictItemsByTenantId(reqParam.getTenantCode(), true));
            } else {
                List<DictItem> list = new ArrayList<>();
                // Only the entry stored under the requested code is returned, wrapped in a list; a
                // null or empty map leaves data unset instead of setting an empty list.
                Map<String, DictItem> map = dictionaryService.findDictItems(reqParam.getTenantCode(), code, true);
                if (map != null && map.size() > 0) {
                    list.add(map.get(code));
                    resultModel.setData(list);
                }
            }
        } else if ("sysParameter".equals(service)) {
            if ("all".equals(code)) {
                // The tenant code is the only filter; 8 is just the initial map capacity.
                Map<String, Object> param = new HashMap<>(8);
                param.put("tenantCode", reqParam.getTenantCode());
                List<Map> params = sysParameterService.findSysParameter(param);
                List<SysParameter> list = new ArrayList<>();
                // Each row map is copied field by field: name to paramItem, label to
                // parameterDescribe, value to paramValue, type to paramType, category to
                // showClass, subCategory to showSubClass and dictName to valueBound. Only
                // subCategory may be absent; the other keys are read with toString and must be
                // present in every row.
                for (Map map : params) {
                    SysParameter sysParameter1 = new SysParameter();
                    sysParameter1.setParamItem(map.get("name").toString());
                    sysParameter1.setParameterDescribe(map.get("label").toString());
                    sysParameter1.setParamValue(map.get("value").toString());
                    sysParameter1.setParamType(map.get("type").toString());
                    sysParameter1.setShowClass(map.get("category").toString());
                    sysParameter1.setShowSubClass(map.get("subCategory") != null ? map.get("subCategory").toString() : null);
                    sysParameter1.setValueBound(map.get("dictName").toString());
                    list.add(sysParameter1);
                }
                resultModel.setData(list);
            } else {
                // exampleOf builds a lookup object from the tenant code and the parameter code,
                // and loadSysParameter resolves it; the result is returned as a one-element list
                // so the shape matches the all case.
                SysParameter sysParameter = SysParameter.exampleOf(reqParam.getTenantCode(), code);
                SysParameter sysParameter1 = sysParameterService.loadSysParameter(sysParameter);
                List<SysParameter> list = new ArrayList<>();
                list.add(sysParameter1);
                resultModel.setData(list);
            }
        } else if ("role".equals(service)) {
            if ("all".equals(code)) {
                List<Role> roleList = roleService.selectRoleByTenantId(reqParam.getTenantCode());
                List<RoleDto> list = new ArrayList<>();
                // Each Role is reduced to a RoleDto with tenant code, id, role code and role name,
                // so no other Role fields reach the response.
                for (Role role : roleList) {
                    list.add(new RoleDto(role.getTenantCode(), role.getId(), role.getRoleCode(), role.getRoleName()));
                }
                resultModel.setData(list);
            }
        } else if ("user".equals(service)) {
            if ("all".equals(code)) {
                List<User> userList = userService.findUsersByTenantId(reqParam.getTenantCode());
                List<UserDto> list = new ArrayList<>();
                // Each User is reduced to tenant code, id, user name, real name and status before
                // it is returned.
                for (User user : userList) {
                    list.add(new UserDto(user.getTenantCode(), user.getId(), user.getUserName(), user.getRealName(), user.getUserStatus()));
                }
                resultModel.setData(list);
            }
        } else if ("menu".equals(service)) {
            if ("all".equals(code)) {
                // The menu service already returns DTOs, so they are passed through unchanged.
                List<MenuDto> dtoList = menuService.findMenuAllByTenantCode(reqParam.getTenantCode());
                resultModel.setData(dtoList);
            }
        }
        return resultModel;
    }

    // channel has no annotation, so Spring binds it from a request parameter, while the user comes
    // from the JSON body. The result of CaptchaService is returned as it is.
    @RequestMapping(value = "/comm/get_captcha")
    @ResponseBody
    public ResultModel getCaptcha(@RequestBody User user, String channel) {
        // The call is rejected with code -1 when the body or channel is missing, or when user name
        // and tenant code are both blank; either one being filled in is enough to pass this check.
        if (user == null || StringUtils.isBlank(channel) ||
                (StringUtils.isBlank(user.getUserName()) && StringUtils.isBlank(user.getTenantCode()))) {
            return new ResultModel("-1", "参数错误");
        }
        TaBaseParameter<UserLoginDTO> param = new TaBaseParameter<>();
        User userInfo = userService.loadUser(user.getTenantCode(), user.getUserName());
        UserLoginDTO userLoginDTO = new UserLoginDTO();

        // BeanCopier without a converter copies properties whose names and types match between
        // User and UserLoginDTO; a new copier is created on every call.
        BeanCopier userCopier = BeanCopier.create(User.class, UserLoginDTO.class, false);
        userCopier.copy(userInfo, userLoginDTO, null);
        // channel is set after the copy, so the value from the request is the one sent, whatever
        // the copy wrote.
        userLoginDTO.setChannel(channel);
        param.setData(userLoginDTO);
        return captchaService.sendCaptcha(param);
    }

    @RequestMapping(value = "/comm/refresh")
    @ResponseBody
    public ResultModel<Boolean> refreshData(@RequestParam(value = "data", required = false, defaultValue = "all") String data) {
        TaBaseParameter<String> taBaseParameter = new TaBaseParameter<>(data);
        if (data != null) {
            //清除页面设计缓存
            redisUtil.deleteByNamespace("hsta:pagedesigner:");
        }
        return loadUtilDataService.refreshData(taBaseParameter);
    }

    // The body is a JSON array of data names. Two names trigger extra work before the general
    // refresh: clearclearTemporaryFile clears temporary files, and Recheck deletes the
    // hsta:recheck:unique:value: namespace. For example, ["Recheck","x"] deletes that namespace
    // and then passes both names to refreshOptionalData, because the full array is always
    // forwarded.
    @RequestMapping(value = "/comm/refresh/optional")
    @ResponseBody
    public ResultModel<Boolean> refreshOptionalData(@RequestBody String[] datas) {
        if (datas != null) {
            //清除页面设计缓存
            redisUtil.deleteByNamespace("hsta:pagedesigner:");
        }
        TaBaseParameter<String[]> taBaseParameter = new TaBaseParameter<>(datas);
        if (Arrays.asList(datas).contains("clearclearTemporaryFile")) {
            loadUtilDataService.clearTemporaryFile(new TaBaseParameter<>());
        }
        if (Arrays.asList(datas).contains("Recheck")) {
            redisUtil.deleteByNamespace("hsta:recheck:unique:value:");
        }
        return loadUtilDataService.refreshOptionalData(taBaseParameter);
    }

    @RequestMapping(value = "/comm/getPkgNameList")
    @ResponseBody
    @RequiresPermissions(value = {"default:view"})
    ResultModel<Map<String, String>> getPkgNameList(TaBaseParameter<Null> param) {
        return new ResultModel<>();
    }
}
