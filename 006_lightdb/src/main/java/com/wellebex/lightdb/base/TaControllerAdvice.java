/*
 * Because of @ControllerAdvice, Spring calls each @ModelAttribute method before controller
 * handlers and stores its return value in the model under the given name. Every view can then read
 * BaseConfig settings, echoed request parameters, encryption settings, dictionary and parameter
 * values, and the session's theme skin. The methods do not depend on one another, and each reads
 * its own source on every request.
 */
package com.wellebex.lightdb.base;

import com.wellebex.lightdb.metadata.cons.DictUtils;
import com.wellebex.lightdb.metadata.cons.ParamUtils;
import com.wellebex.lightdb.utils.JsonUtils;
import com.wellebex.lightdb.utils.TaSMEncryptUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ModelAttribute;

@ControllerAdvice
public class TaControllerAdvice {

    @ModelAttribute("appName")
    public String setBaseAttribute() {
        String appName = BaseConfig.getConfig("app.name");
        // Only a non-empty name gets a leading slash, so db becomes /db; a null name passes
        // through trim as null.
        if (!StringUtils.isEmpty(appName)) {
            appName = "/" + appName;
        }
        return StringUtils.trim(appName);
    }

    @ModelAttribute("appWebHomeUrl")
    public String setAppWebHomeUrlAttribute() {
        String appName = BaseConfig.getConfig("app.web.home");
        // A missing setting becomes an empty string rather than null.
        if (appName == null) {
            return "";
        }
        return StringUtils.trim(appName);
    }

    @ModelAttribute("menuId1")
    public String setMenuId1Attribute(HttpServletRequest request) {
        String result = request.getParameter("menuId1");
        // A missing parameter becomes an empty string so templates need no null check; a present
        // value is passed through untrimmed, unlike clusterId.
        return result == null ? "" : result;
    }

    @ModelAttribute("menuId2")
    public String setMenuId2Attribute(HttpServletRequest request) {
        String result = request.getParameter("menuId2");
        return result == null ? "" : result;
    }

    @ModelAttribute("menuId3")
    public String setMenuId3Attribute(HttpServletRequest request) {
        String result = request.getParameter("menuId3");
        return result == null ? "" : result;
    }

    @ModelAttribute("clusterId")
    public String setClusterId(HttpServletRequest request) {
        return StringUtils.trimToEmpty(request.getParameter("clusterId"));
    }

    @ModelAttribute("newTaCode")
    public String setNewTaCode(HttpServletRequest request) {
        String result = request.getParameter("newTaCode");
        return result == null ? "" : result;
    }

    @ModelAttribute("jsFileSuffix")
    public String setJsFileSuffixAttribute(HttpServletRequest request) {
        return BaseConfig.getConfig("ta.jsFileSuffix", "");
    }

    @ModelAttribute("selfCustomJS")
    public String setSelfCustomJSAttribute(HttpServletRequest request) {
        return BaseConfig.getConfig("hsta.selfCustom", "");
    }

    @ModelAttribute("enableParamEncrypt")
    public String setEnableParamEncryptAttribute() {
        String enableParamEncrypt = BaseConfig.getConfig("ta.enableParamEncrypt", "false");
	    // A blank configured value falls back to false, just as a missing one does.
	    if (StringUtils.isBlank(enableParamEncrypt)) {
		    return "false";
	    }
        return StringUtils.trim(enableParamEncrypt);
    }

	@ModelAttribute("paramEncryptFields")
	public String setParamEncryptFieldsAttribute() {
		String encryptFields = BaseConfig.getConfig("ta.paramEncryptFields","");
		return StringUtils.trim(encryptFields);
	}

	@ModelAttribute("paramEncryptSalt")
	public String setParamEncryptSaltAttribute() {
		String paramEncryptSalt = BaseConfig.getConfig("encrypt.salt","12345678");
		return StringUtils.trim(paramEncryptSalt);
	}

	@ModelAttribute("paramEncryptKeyX")
	public String setParamEncryptKeyXAttribute() {
		// This attribute and paramEncryptKeyY each call TaSMEncryptUtil.getPubKey() and pass on
		// one of its two parts as a string.
		return TaSMEncryptUtil.getPubKey().getPubX();
	}

	@ModelAttribute("paramEncryptKeyY")
	public String setParamEncryptKeyYAttribute() {
		return TaSMEncryptUtil.getPubKey().getPubY();
	}

	@ModelAttribute("encryptAlgorithm")
	public String setEncryptAlgorithmAttribute() {
		return BaseConfig.getConfig("encrypt.algorithm","SM");
	}

    @ModelAttribute("bizTaCode")
    public String setBizTaCodeAttribute() {
       // The longTaCode dictionary is serialized to JSON for page scripts.
       List<DictEntry> list = DictUtils.getDictList("longTaCode");
       return JsonUtils.toJson(list);
    }

    @ModelAttribute("singleTaFlag")
    public Boolean setSingleTaFlagAttribute() {
       List<DictEntry> list = DictUtils.getDictList("longTaCode");
       // The flag is true when the dictionary is null, empty or has one entry; two or more entries
       // give false.
       if (list != null && list.size() > 1) return false;
       else return true;
    }

    @ModelAttribute("themeSkinFlag")
    public String setThemeSkinFlag() {
        // Reads the session stored for this thread through BusinessController; with no session or
        // a blank skin the flag falls back to "0".
        SessionBean sessionBean = BusinessController.threadLocal.get();
        if (sessionBean != null && StringUtils.isNotBlank(sessionBean.getThemeSkin())) {
            return sessionBean.getThemeSkin();
        }
        return "0";
    }

    @ModelAttribute("waterMarkFlag")
    public String setWaterMarkFlag() {
        // Both watermark values come from ParamUtils with scope "*", defaulting to "0" for the
        // flag and to an empty URL.
        return ParamUtils.getParamValue("*","mark_jsflag", "0");
    }

    @ModelAttribute("waterMarkJsUrl")
    public String setWaterMarkUrl() {
        return ParamUtils.getParamValue("*","mark_jsurl", "");
    }


}
