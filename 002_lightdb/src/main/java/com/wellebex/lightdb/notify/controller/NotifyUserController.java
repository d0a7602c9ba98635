/*
 * Serves the pages and JSON endpoints for managing notification users. Three page handlers fill
 * the model with the static base path and the TA_CODE dictionary, as both a map and JSON, then
 * return a view name. The data endpoints pass the JSON body to NotifyUserService and return its
 * ResultModel. Viewing needs notifyuser:view and changing needs notifyuser:edit, both checked by
 * Shiro before the method runs.
 */
package com.wellebex.lightdb.notify.controller;

import com.wellebex.lightdb.base.BusinessController;
import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.metadata.cons.DictUtils;
import com.wellebex.lightdb.notify.dto.NotifyUserDto;
import com.wellebex.lightdb.notify.model.NotifyUser;
import com.wellebex.lightdb.notify.service.NotifyUserService;
import com.wellebex.lightdb.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 消息通知通知用户
 */
@Controller
public class NotifyUserController extends BusinessController {
    /* 通知用户 */
    @Autowired
    NotifyUserService notifyUserService;

    /**
     * Empty by default when static.basePath is unset, so the pages then receive an empty basePath.
     */
    @Value("${static.basePath:}")
    String basePath;

    /**
     * describe 进入通知用户管理页面
     * @Title loadNotifyUser
     * @param m ModelMap
     * @return java.lang.String
     */
    @RequestMapping("/notify/notifyuser")
    @RequiresPermissions("notifyuser:view")
    public String loadNotifyUser(final ModelMap m) {
        // The dictionary is stored under the key "base_tacode", so views find it under that key in
        // both dict and dictJson.
        Map<String, Map<String, DictEntry>> dictContainer = new HashMap<>();

        m.put("basePath", basePath);

        // 系统信息
        final Map<String, DictEntry> taCodeDic = DictUtils.getDict("TA_CODE");
        dictContainer.put("base_tacode", taCodeDic);
        m.addAttribute("dict", dictContainer);
        // The same container is serialized to JSON, giving the view both a model object and a
        // string it can embed.
        m.addAttribute("dictJson", JsonUtils.toJson(dictContainer));
        // The returned string is a view name for the view layer to resolve, since this @Controller
        // method has no @ResponseBody.
        return "/notify/notifyuser";
    }

    /**
     * describe 增加通知用户
     * @Title loadNotifyUserAdd
     * @param m ModelMap
     * @return java.lang.String
     */
    @RequestMapping("/notify/notifyuser-add")
    @RequiresPermissions("notifyuser:edit")
    public String loadNotifyUserAdd(final ModelMap m) {
        // Same model setup as the list page; only the returned view differs.
        Map<String, Map<String, DictEntry>> dictContainer = new HashMap<>();

        m.put("basePath", basePath);

        // 系统信息
        final Map<String, DictEntry> taCodeDic = DictUtils.getDict("TA_CODE");
        dictContainer.put("base_tacode", taCodeDic);
        m.addAttribute("dict", dictContainer);
        m.addAttribute("dictJson", JsonUtils.toJson(dictContainer));
        return "/notify/notifyuser-add";
    }

    /**
     * describe 修改通知用户
     * @Title loadNotifyUserUpdate
     * @param m ModelMap
     * @return java.lang.String
     */
    @RequestMapping("/notify/notifyuser-update")
    @RequiresPermissions("notifyuser:edit")
    public String loadNotifyUserUpdate(final ModelMap m) {
        // Same model setup again; the record being edited is not loaded here, only the dictionary
        // and the base path.
        Map<String, Map<String, DictEntry>> dictContainer = new HashMap<>();

        m.put("basePath", basePath);

        // 系统信息
        final Map<String, DictEntry> taCodeDic = DictUtils.getDict("TA_CODE");
        dictContainer.put("base_tacode", taCodeDic);
        m.addAttribute("dict", dictContainer);
        m.addAttribute("dictJson", JsonUtils.toJson(dictContainer));
        return "/notify/notifyuser-update";
    }

    /**
     * describe 查询所有通知用户列表信息
     * @Title queryData
     * @param query
     * @return com.wellebex.lightdb.base.ResultModel<java.util.List<com.wellebex.lightdb.notify.model.NotifyUser>>
     */
    @ResponseBody
    @RequestMapping("/notify/listNotifyUser")
    @RequiresPermissions("notifyuser:view")
    public ResultModel<List<NotifyUser>> queryData(@RequestBody NotifyUserDto query) {
        // The JSON body is bound into NotifyUserDto and passed to the service unchanged.
        return notifyUserService.getAllNotifyUser(query);
    }

    /**
     * describe 新增通知用户
     * @Title addNotifyUser
     * @param dto
     * @return com.wellebex.lightdb.base.ResultModel<java.lang.Boolean>
     */
    @RequestMapping("/notify/addNotifyUser")
    @ResponseBody
    @RequiresPermissions("notifyuser:edit")
    public ResultModel<Boolean> addNotifyUser(@RequestBody NotifyUserDto dto) {
        // The Boolean result reported by the service is returned to the client as is.
        return notifyUserService.addNotifyUser(dto);
    }

    /**
     * describe 修改通知用户
     * @Title updateNotifyUser
     * @param dto
     * @return com.wellebex.lightdb.base.ResultModel<java.lang.Boolean>
     */
    @RequestMapping("/notify/updateNotifyUser")
    @ResponseBody
    @RequiresPermissions("notifyuser:edit")
    public ResultModel<Boolean> updateNotifyUser(@RequestBody NotifyUserDto dto) {
        // Update follows the same path as add, with the DTO passed straight to the service.
        return notifyUserService.updateNotifyUser(dto);
    }

    /**
     * describe 删除通知用户
     * @Title delNotifyUser
     * @param notifyUserDtoList
     * @return com.wellebex.lightdb.base.ResultModel<?>
     */
    @RequestMapping("/notify/deleteNotifyUser")
    @ResponseBody
    @RequiresPermissions("notifyuser:edit")
    public ResultModel<?> delNotifyUser(@RequestBody List<NotifyUserDto> notifyUserDtoList) {
        // Deletion takes a list, so several users can be removed in one request; the list is
        // wrapped in TaBaseParameter because the service method takes that wrapper.
        TaBaseParameter<List<NotifyUserDto>> taBaseParameter = new TaBaseParameter<>();
        taBaseParameter.setData(notifyUserDtoList);
        return notifyUserService.delNotifyUser(taBaseParameter);
    }

}
