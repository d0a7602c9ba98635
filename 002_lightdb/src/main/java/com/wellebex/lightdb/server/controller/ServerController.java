/*
 * Serves a POST endpoint that returns what a client needs for SM-algorithm encryption. The
 * response is a ResultModel holding a map with the configured salt, the X and Y coordinates of a
 * public key taken from TaSMEncryptUtil, and a fixed algorithm label.
 */
package com.wellebex.lightdb.server.controller;

import com.wellebex.lightdb.base.BusinessController;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.encrypt.dto.EncryDto;
import com.wellebex.lightdb.utils.TaSMEncryptUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class ServerController extends BusinessController {
    /**
     * Read from the encrypt.salt property, with a built-in default used when the property is not
     * set. It is returned to the client under the key encryptKey.
     */
    @Value("${encrypt.salt:12345678}")
    private String encryptSalt;

    /**
     * 获取国密初始信息
     */
    @RequestMapping(value = "/server/getSMInfo", method = {RequestMethod.POST})
    @ResponseBody
    @RequiresPermissions("default:view")
    public ResultModel<Map<String, String>> getSMInfo() {
        ResultModel<Map<String, String>> result = new ResultModel();
        // The key pair is fetched from TaSMEncryptUtil on each request, and only its public X and
        // Y parts are copied into the response.
        EncryDto encryDto = TaSMEncryptUtil.getPubKey();
        Map<String, String> smInfoMap = new HashMap<>();
        smInfoMap.put("encryptKey", encryptSalt);
        smInfoMap.put("encryptKeyX", encryDto.getPubX());
        smInfoMap.put("encryptKeyY", encryDto.getPubY());
        // Fixed label that tells the client which algorithm family the returned key values belong
        // to.
        smInfoMap.put("encryptAlgorithm", "SM");
        result.setData(smInfoMap);
        return result;
    }

}
