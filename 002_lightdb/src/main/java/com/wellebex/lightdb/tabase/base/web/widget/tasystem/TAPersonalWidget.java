/*
 * Lets the logged-in user view and edit their own profile and change their theme skin. Because
 * "tenant" and "user" are session attributes, each handler receives the session's own Tenant and
 * User objects rather than fresh ones. editAction copies the posted fields onto the session User
 * and saves them through UserService, but only when the posted id equals that user's id.
 * editThemeSkin updates the skin in three places, in order: the user record, the thread-bound
 * SessionBean, and the JSON copy of that bean held in Redis under the session id.
 */
package com.wellebex.lightdb.tabase.base.web.widget.tasystem;

import com.alibaba.fastjson.JSON;
import com.wellebex.lightdb.base.BusinessController;
import com.wellebex.lightdb.base.SessionBean;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.metadata.cons.GlobalCons;
import com.wellebex.lightdb.tabase.base.model.Tenant;
import com.wellebex.lightdb.tabase.base.model.User;
import com.wellebex.lightdb.tabase.base.service.UserService;
import com.wellebex.lightdb.utils.RedisUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.SessionAttributes;

@Controller
@SessionAttributes({"tenant","user"})
public class TAPersonalWidget extends BusinessController {

    @Autowired
    private UserService userService;

    @Autowired
    private RedisUtil redisUtil;

    @RequestMapping("/system/personal/editView")
    @RequiresPermissions("default:view")
    public void editView(@ModelAttribute("tenant") Tenant tenant, @ModelAttribute("user") User user, Model model) {
        model.addAttribute("user", user);
    }

    @RequestMapping("/system/personal/edit")
    @ResponseBody
    @RequiresPermissions("default:view")
    public Object editAction(@ModelAttribute("tenant") Tenant tenant, @ModelAttribute("user") User user, @RequestBody Map parameter) {

        // The reply starts as a success and is overwritten on an id mismatch or an exception, so
        // the caller always gets a map with "success" and "message".
        Map result = new HashMap();
        result.put("success", true);
        result.put("message", "修改完成！");

        try {
            // String.valueOf turns a missing id into "null", which Long.valueOf rejects with
            // NumberFormatException; the catch below reports that as the generic error. Both 42
            // and "42" parse to 42L.
            Long id = Long.valueOf(String.valueOf(parameter.get("id")));
            // Objects.toString with a null default keeps an absent key as null instead of the text
            // "null", so an omitted field passes null to its setter.
            String email = Objects.toString(parameter.get("email"), null);
            String realname = Objects.toString(parameter.get("realName"), null);
            String mobile = Objects.toString(parameter.get("mobile"), null);
            String phone = Objects.toString(parameter.get("phone"), null);
            String address = Objects.toString(parameter.get("address"), null);
            // Comparing with the session user's id limits the edit to the caller's own record. The
            // setters change the session User object itself, so the session copy carries the new
            // values.
            if (user.getId().equals(id)) {
                user.setEmail(email);
                user.setRealName(realname);
                user.setMobile(mobile);
                user.setPhone(phone);
                user.setAddress(address);
                TaBaseParameter<User> param = new TaBaseParameter<>(user);
                userService.modifyUser(param);
            } else {
                result.put("success", false);
                result.put("message", "修改失败，无法修改其他用户信息！");
            }
        } catch (Exception e) {
            result.put("success", false);
            result.put("message", "修改用户信息错误");
        }
        return result;
    }

    @RequestMapping("/system/personal/editThemeSkin")
    @ResponseBody
    @RequiresPermissions("default:view")
    public void editThemeSkin(@ModelAttribute("tenant") Tenant tenant, @ModelAttribute("user") User user, @RequestBody Map parameter) {
        // A missing "themeSkin" key becomes the string "null" through String.valueOf, and that
        // string is stored as the skin.
        String themeSkin = String.valueOf(parameter.get("themeSkin"));
        user.setThemeSkin(themeSkin);
        userService.updateThemeSkin(user);
        /* 修改session中用户皮肤 */
        SessionBean sessionBean = threadLocal.get();
        // threadLocal is inherited from BusinessController. The same SessionBean is both changed
        // here and serialized below, so Redis receives the new skin.
        sessionBean.setThemeSkin(themeSkin);
        /* 修改redis中session信息 */
        redisUtil.set("hsta:uid:", threadLocal.get().getSessionId(), JSON.toJSONString(sessionBean), GlobalCons.SESSION_TIMEOUT);
    }

}
