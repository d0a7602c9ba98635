/*
 * Loads a licence file when the program starts, decrypts and parses it, and turns it into static
 * lookup data that the static checkLicBy* methods read to answer 0 (allowed), 1 (no authority) or
 * 2 (expired) for a tab, service, resource, menu or URL code. init resolves the file, then hands
 * an old-format licence to LicenseOldEntry, or validates a new-format one through an internal or
 * external BaseLicBean. For an external licence it asks remote services for the licence items and
 * each function's enable state, builds SysLicense rows, pushes them with updateLic, and
 * splitLicMessage sorts them by date into message lists and code sets using getCodeSet. All
 * results live in static fields shared by every caller, so the checks can run without a bean
 * reference. Until a load has filled these fields, every check returns 0.
 */
package com.wellebex.lightdb.base.license;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.wellebex.jrescloud.rpc.api.IRpcProxyFactory;
import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.license.dto.LicMessageDto;
import com.wellebex.lightdb.tabase.license.api.SysLicItemService;
import com.wellebex.lightdb.tabase.license.api.SysLicenseService;
import com.wellebex.lightdb.tabase.license.dto.SysLicCtrlDto;
import com.wellebex.lightdb.tabase.license.dto.SysLicFundcEnableDto;
import com.wellebex.lightdb.tabase.license.dto.SysLicMsgDto;
import com.wellebex.lightdb.tabase.license.dto.SysLicMsgItemDto;
import com.wellebex.lightdb.tabase.license.dto.SysLicenseUpdateDto;
import com.wellebex.lightdb.tabase.license.model.SysLicense;
import com.wellebex.lightdb.utils.RedisUtil;
import com.wellebex.lightdb.utils.TaLicenseUtils;
import com.wellebex.lightdb.utils.TaStringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;
import org.springframework.util.ResourceUtils;

@Component
public class LicenseEntry {

    private static Logger logger = LoggerFactory.getLogger(LicenseEntry.class);

    // 旧证书路径
    @Value("${bomp.license.path:}")
    private String talicensePathOld;
    // 新证书路径
    @Value("${ta.license.path:}")
    private String taLicensePath;

    /**
     * The list of controlled functions; it is only handed to the ExternalLicBean constructor,
     * which supplies the function list that init iterates.
     */
    @Value("classpath:function.json")
    private Resource controlFunctonRes;

    /**
     * Passed with appGroup as the version and group when init creates the SysLicItemService and
     * SysLicenseService proxies.
     */
    @Value("${app.version}")
    String appVersion;

    @Value("${app.group}")
    String appGroup;

    /**
     * Used by init to read and rewrite the cached "licMsg" entry under the group and version
     * namespace.
     */
    @Autowired
    RedisUtil redisUtil;


    /**
     * Result of the last validation, read by other code through this public field. It is assigned
     * on a decrypt failure, on the old-licence path, from getValidation, and on a missing file
     * only when hsta.nolicSwitch is true.
     */
    public static LicMessageDto licMessageDto;


    /**
     * Message summary for this application; replaced at the start of init and again at the end of
     * splitLicMessage.
     */
    private static SysLicMsgDto sysLicMsgDto;
    /**
     * Set only by splitLicMessage: true when there are no licence items or exactly one. While it
     * is false, a check with a blank taCode returns 0 without looking at the flat sets.
     */
    private static boolean singleTa; // 单TA授权

    /**
     * Keyed by a row's extandType (the level string for global functions, otherwise a TA code),
     * each value holding the function names per status. splitLicMessage swaps in a new map, so the
     * SysLicMsgDto built at the start of init still holds the old map.
     */
    private static Map<String,SysLicMsgItemDto> fundcLis = new LinkedHashMap<>();

    /* tabcode 授权信息 */
    // 单ta授权
    private static Set<String> noAuthTabCodeSet = new HashSet<>(); // 没有任务权限tabcode
    /**
     * Like the sets beside it, this is replaced by a new instance on every external-licence load
     * rather than cleared, so a reference held elsewhere keeps the old contents.
     */
    private static Set<String> expiredTabCodeSet = new HashSet<>(); // 过期tabcode
    private static Set<String> noAuthServiceCodeSet = new HashSet<>(); // 没有任务权限serviceCode
    private static Set<String> expiredServiceCodeSet = new HashSet<>(); // 过期serviceCode
    private static Set<String> noAuthResourceCodeSet = new HashSet<>(); // 没有任务权限resourceCode
    private static Set<String> expiredResourceCodeSet = new HashSet<>(); // 过期resourceCode
    private static Set<String> noAuthMenuCodeSet = new HashSet<>(); // 没有任务权限menuCode
    private static Set<String> expiredMenuCodeSet = new HashSet<>(); // 过期menuCode

    private static Set<String> noAuthUrlCodeSet = new HashSet<>(); // 没有任务权限url
    private static Set<String> expiredUrlCodeSet = new HashSet<>(); // 过期url


    // 多ta授权
    private static Map<String,Set<String>> noAuthTabCodeMap = new HashMap<>(); // 没有任务权限tabcode
    /**
     * The per-TA maps are keyed by the TA code stored in SysLicense.extandType and are read only
     * when a caller passes a non-blank taCode. A TA with nothing denied has no entry.
     */
    private static Map<String,Set<String>> expiredTabCodeMap = new HashMap<>(); // 过期tabcode
    private static Map<String,Set<String>> noAuthServiceCodeMap = new HashMap<>(); // 没有任务权限serviceCode
    private static Map<String,Set<String>> expiredServiceCodeMap = new HashMap<>(); // 过期serviceCode
    private static Map<String,Set<String>> noAuthResourceCodeMap = new HashMap<>(); // 没有任务权限resourceCode
    private static Map<String,Set<String>> expiredResourceCodeMap = new HashMap<>(); // 过期resourceCode
    private static Map<String,Set<String>> noAuthMenuCodeMap = new HashMap<>(); // 没有任务权限menuCode
    private static Map<String,Set<String>> expiredMenuCodeMap = new HashMap<>(); // 过期menuCode

    private static Map<String,Set<String>> noAuthUrlCodeMap = new HashMap<>(); // 没有任务权限url
    private static Map<String,Set<String>> expiredUrlCodeMap = new HashMap<>(); // 过期url

    /**
     * Set to true only when an external licence's function list is non-empty. The shown code never
     * sets it back to false.
     */
    private static boolean isFilterEnable = false;

    /**
     * Fetched from the Spring context inside init rather than injected.
     */
    IRpcProxyFactory rpcProxyFactory;

    public static boolean getIsFilterEnable() {
        return isFilterEnable;
    }


    /**
     * 校验 resource code
     * @return 0:正常 1:无权限 2:过期
     */
    public static int checkLicByResourceCode(String resourceCode, String taCode){

        if(StringUtils.isBlank(taCode)){ // 单ta授权
            // With several TAs, a blank taCode does not pick a TA, so the flat sets are skipped
            // and the code passes.
            if(!singleTa){ // 多ta授权时不做校验
                return 0;
            }
            if(expiredResourceCodeSet.contains(resourceCode)){
                return 2;
            }
            if(noAuthResourceCodeSet.contains(resourceCode)){
                return 1;
            }
        }else{
            // The null check is needed because a TA with no denied codes has no entry in the map.
            if(expiredResourceCodeMap.get(taCode)!=null && expiredResourceCodeMap.get(taCode).contains(resourceCode)){
                return 2;
            }
            if(noAuthResourceCodeMap.get(taCode)!=null && noAuthResourceCodeMap.get(taCode).contains(resourceCode)){
                return 1;
            }
        }

        return 0;
    }

    /**
     * 校验 tabcode
     * @return 0:正常 1:无权限 2:过期
     */
    public static int checkLicByTabCode(String tabCode, String taCode){

        if(StringUtils.isBlank(taCode)){ // 单ta授权
            if(!singleTa){ // 多ta授权时不做校验
                return 0;
            }
            if(expiredTabCodeSet.contains(tabCode)){
                return 2;
            }
            if(noAuthTabCodeSet.contains(tabCode)){
                return 1;
            }
        }else{  // 多ta授权
            if(expiredTabCodeMap.get(taCode)!=null && expiredTabCodeMap.get(taCode).contains(tabCode)){
                return 2;
            }
            if(noAuthTabCodeMap.get(taCode)!=null && noAuthTabCodeMap.get(taCode).contains(tabCode)){
                return 1;
            }
        }

        return 0;
    }

    /**
     * 校验 service code
     * @return 0:正常 1:无权限 2:过期
     */
    public static int checkLicByServiceCode(String serviceCode, String taCode){
        if(StringUtils.isBlank(taCode)){ // 单ta授权
            if(!singleTa){ // 多ta授权时不做校验
                return 0;
            }
            if(expiredServiceCodeSet.contains(serviceCode)){
                return 2;
            }
            if(noAuthServiceCodeSet.contains(serviceCode)){
                return 1;
            }
        }else{  // 多ta授权
            if(expiredServiceCodeMap.get(taCode)!=null && expiredServiceCodeMap.get(taCode).contains(serviceCode)){
                return 2;
            }
            if(noAuthServiceCodeMap.get(taCode)!=null && noAuthServiceCodeMap.get(taCode).contains(serviceCode)){
                return 1;
            }
        }

        return 0;
    }


    /**
     * 校验 menu code
     * @return 0:正常 1:无权限 2:过期
     */
    public static int checkLicByMenuCode(String menuCode, String taCode){
        if(StringUtils.isBlank(taCode)){ // 单ta授权
            if(!singleTa){ // 多ta授权时不做校验
                return 0;
            }
            if(expiredMenuCodeSet.contains(menuCode)){
                return 2;
            }
            if(noAuthMenuCodeSet.contains(menuCode)){
                return 1;
            }
        }else{  // 多ta授权
            if(expiredMenuCodeMap.get(taCode)!=null && expiredMenuCodeMap.get(taCode).contains(menuCode)){
                return 2;
            }
            if(noAuthMenuCodeMap.get(taCode)!=null && noAuthMenuCodeMap.get(taCode).contains(menuCode)){
                return 1;
            }
        }

        return 0;
    }



    /**
     * 校验 url code
     * @return 0:正常 1:无权限 2:过期
     */
    public static int checkLicByUrl(String url, String taCode){
        if(StringUtils.isBlank(taCode)){ // 单ta授权
            if(!singleTa){ // 多ta授权时不做校验
                return 0;
            }
            if(expiredUrlCodeSet.contains(url)){
                return 2;
            }
            if(noAuthUrlCodeSet.contains(url)){
                return 1;
            }
        }else{  // 多ta授权
            if(expiredUrlCodeMap.get(taCode)!=null && expiredUrlCodeMap.get(taCode).contains(url)){
                return 2;
            }
            if(noAuthUrlCodeMap.get(taCode)!=null && noAuthUrlCodeMap.get(taCode).contains(url)){
                return 1;
            }
        }

        return 0;
    }




    //true:新证书 false:旧证书
    private static Boolean isNewLic = false;

    /**
     * The old-licence path wins when both are configured. As a side effect this sets isNewLic,
     * which getLicFile overrides only when it has to fall back to the classpath. Returns null when
     * neither property is set.
     */
    private String getTaLicensePath(){
        if(StringUtils.isNotEmpty(talicensePathOld)){  //配置文件中设置了旧证书地址
            isNewLic = false;
            return talicensePathOld;
        }
        if(StringUtils.isNotEmpty(taLicensePath)){ //配置文件中设置了新证书地址
            isNewLic = true;
            return taLicensePath;
        }
        return null;
    }

    /**
     * A non-empty path is turned into a File without checking that it exists; init checks that.
     * Otherwise it tries classpath ta_license.lic (new format) and then ta_licence.lic (old
     * format), setting isNewLic to match the file it finds. It returns null when neither resolves
     * to an existing file.
     */
    private File getLicFile(String licPath)
    {
        File file = null;
        if(StringUtils.isNotEmpty(licPath)){ //证书地址不空，直接加载
            file = new File(licPath);
            return file;
        }
        //加载classpath:ta_license.lic
        licPath = "classpath:ta_license.lic";
        try {
            // ResourceUtils.getFile throws FileNotFoundException when the classpath resource
            // cannot be resolved to a file in the file system. That is treated as "not present"
            // and the search moves on to the old name.
            file = ResourceUtils.getFile(licPath);
            if(file.isFile() && file.exists()){
                isNewLic = true;
                return file;
            }
        } catch (FileNotFoundException e) {
            logger.info("新证书ta_license.lic不存在");
        }

        //加载classpath:ta_licence.lic
        licPath = "classpath:ta_licence.lic";
        // A failure here is the last fallback, so it returns null directly.
        try {
            file = ResourceUtils.getFile(licPath);
        } catch (FileNotFoundException e) {
            logger.info("证书ta_licence.lic不存在");
            return null;
        }
        if(file.isFile() && file.exists()){
            isNewLic = false;
            return file;
        }
        return null;

    }



    /**
     * Reads the JSON stored under key "licMsg" in the namespace built from app.name and parses it
     * into an ordered map of application name to SysLicMsgDto. It picks this application's entry:
     * a blank channel returns the per-TA item map, otherwise that channel's map. It returns null
     * when Redis has no value, when there is no entry for the application, or when the channel is
     * absent. Being static, it looks up RedisUtil through SpringContextHolder.
     */
    public static Map<String, SysLicMsgItemDto> getLicMsgByChannel(String channel){

        String nameSpace = "ta:tabase:license:" + BaseConfig.getConfig("app.name") + ":";
        RedisUtil redisUtil = SpringContextHolder.getBean(RedisUtil.class);

        Object object = redisUtil.get(nameSpace, "licMsg");
        if (object!=null){
            String json = (String)object;
            Map<String, SysLicMsgDto> map = JSON.parseObject(json,
                    new TypeReference<LinkedHashMap<String, SysLicMsgDto>>() {}, new Feature[0]);

            SysLicMsgDto dto = map.get(BaseConfig.getConfig("app.name"));
            if(null == dto) return null;

            if(StringUtils.isBlank(channel)){
                return dto.getLicItemMsg();
            }

            Map<String, Map<String, SysLicMsgItemDto>> channelMap = dto.getChannelFundcLis();
            return channelMap.get(channel);

        }

        return null;
    }

    /**
     * Narrows getLicMsgByChannel to one TA. It returns null when the channel map is null or empty,
     * when taCode is blank, or when that TA has no entry.
     */
    public static SysLicMsgItemDto getLicMsgByChannelAndTa(String channel, String taCode){
        Map<String, SysLicMsgItemDto> map = getLicMsgByChannel(channel);
        if(map==null || map.isEmpty()){
            return null;
        }
        if(StringUtils.isBlank(taCode)){
            return null;
        }
        return map.get(taCode);
    }

    /**
     * Loads the licence when the program starts.
     */
    @PostConstruct
    public void init() {
        init(true);
    }

    /**
     * Runs the load in order: cache a message entry, find and decrypt the file, validate, then for
     * external licences sync the rows remotely and rebuild the code sets. Nothing escapes: every
     * failure ends in the final catch or in an early return.
     */
    public void init(boolean init){
        if (logger.isInfoEnabled()){
            logger.info("======开始加载证书======");
        }

        Map<String, Map<String,SysLicMsgItemDto>> channelFundcLis = new LinkedHashMap<>();
        // Builds the message DTO from the current fundcLis and an empty channel map before any
        // file is read, so the cache write below reflects the state left by the previous load.
        sysLicMsgDto = new SysLicMsgDto(BaseConfig.getConfig("app.name"), fundcLis, channelFundcLis);
        String nameSpace = "ta:tabase:license:" + BaseConfig.getConfig("app.group") + ":" + BaseConfig.getConfig("app.version") + ":";
        Object object = redisUtil.get(nameSpace, "licMsg");
        Map<String, SysLicMsgDto> maps;
        // With no cached value, a new map is used. Otherwise the existing entries are parsed and
        // kept, so the write below adds to them rather than replacing them.
        if(object==null){
            maps = new LinkedHashMap<>();
        }else{
            String json = (String)object;
            maps = JSON.parseObject(json,
                    new TypeReference<LinkedHashMap<String, SysLicMsgDto>>() {}, new Feature[0]);
        }

        // The entry is stored under the literal key "app.name", not under the configured value.
        maps.put("app.name", sysLicMsgDto);
        redisUtil.set(nameSpace, "licMsg", JSON.toJSONString(maps));

        // The code sets and singleTa change only inside splitLicMessage, so a failure or return
        // before that point leaves the previous ones in place.
        try {
            String licPath = getTaLicensePath();
            if(StringUtils.isEmpty(licPath)){
                logger.info("未配置证书地址，将使用默认证书地址");
            }

            // With a null licPath, getLicFile falls back to the two classpath names.
            File file = getLicFile(licPath);
            if(file == null || !file.isFile() || !file.exists())
            {
                logger.error("证书不存在!{}",licPath);
                //无证书开关
                String nolicSwitch = BaseConfig.getConfig("hsta.nolicSwitch", "true");
                if (StringUtils.equalsIgnoreCase("true", nolicSwitch)){
                    licMessageDto = new LicMessageDto(true);
                    licMessageDto.getLicErrorMsg().add("证书不存在");
                }
                // This throw goes straight to the final catch, skipping validation and the rebuild
                // of the code sets.
                throw new Exception("证书不存在！");
            }

            logger.info("证书文件加载："+file.getAbsolutePath());

            byte[] bytes = new byte[0];
            try {
                // 解密证书
                bytes = TaLicenseUtils.decryptByPrivateKey(file.getAbsolutePath());
            } catch (Exception e) {
                licMessageDto = new LicMessageDto(true);
                licMessageDto.getLicErrorMsg().add("证书解析异常");
                return;
            }
            // 解析证书
            Map<String, Object> map = JSON.parseObject(new String(bytes));
            // Old-format licences get only the message from LicenseOldEntry.verifySystem, where an
            // empty message means no error. The method returns here, so no code sets are built for
            // them.
            if(!isNewLic){ // 如果证书是旧证书，走原有逻辑
                String message = LicenseOldEntry.verifySystem(map);
                licMessageDto = new LicMessageDto(true);
                if(StringUtils.isNotEmpty(message)){
                    licMessageDto.getLicErrorMsg().add(message);
                }
                return;
            }

            // 如果是新证书
            BaseLicBean licBean = null;
            // The presence of an "employee" key alone selects the internal bean; any other licence
            // is treated as external and checked against function.json.
            if(map.get("employee")!=null ){ // 内部证书
                licBean = new InternalLicBean();
                logger.info("证书类型：内部证书");
            }else{// 外部证书
                licBean = new ExternalLicBean(controlFunctonRes);
                logger.info("证书类型：外部证书");
            }

            //证书类型
            String licType = licBean.getLicType();
            //证书校验准备
            licBean.getReady();
            //证书校验
            licMessageDto = licBean.getValidation(map);

            //外部证书，执行权限data到远程
            if("external".equals(licType)){

                //获取远程服务代理
                rpcProxyFactory = SpringContextHolder.getBean(IRpcProxyFactory.class);
                // Both proxies use the injected appVersion and appGroup; sysLicenseService is
                // called below without a null check.
                SysLicItemService sysLicItemService = (SysLicItemService)rpcProxyFactory.proxyInvoke(SysLicItemService.class, appVersion, appGroup);
                SysLicenseService sysLicenseService = (SysLicenseService)rpcProxyFactory.proxyInvoke(SysLicenseService.class, appVersion, appGroup);

                //获取所有功能
                List<Map<String, Object>> list = licBean.getFunctionList();

                // Filtering counts as enabled once function.json yields at least one function.
                if (CollectionUtils.isNotEmpty(list)){
                    isFilterEnable = true;
                }

                // Stays null if the item service is missing or the call fails. Then "ta"-level
                // functions produce no rows, and splitLicMessage treats the licence as single-TA.
                List<String> licItems = null;

                //获取权限项
                if(sysLicItemService!=null){
                    try{
                        // Each returned string is used as a TA code: as a row's extandType and as
                        // a key of licFunctions.
                        ResultModel<List<String>> resultModel = sysLicItemService.getLicItem(new TaBaseParameter("*"));
                        licItems = resultModel.getData();
                    }catch (Exception e){
                        // Clearing the proxy also turns off the enable-state lookups below, so
                        // every row is then marked "none".
                        sysLicItemService = null;
                        logger.error("未实现LicItems");
                    }

                }

                //证书权限
                Map<String, Map<String,String>> licFunctions = getFunctions(map);
                //证书全局权限
                Map<String, String> licSysFunction = getSysFunction(map);
                // 权限数据列表
                List<SysLicense> sysLicensesList = new ArrayList<>();
                // 权限数据实体
                SysLicense bean = null;
                // Each function from function.json becomes rows by level, compared
                // case-insensitively: one row for "global", one row per licence item for "ta".
                // Entries with a blank or other level are skipped.
                for (Map<String, Object> fun : list) {
                    String level = (String) fun.get("level");
                    if(StringUtils.isBlank(level)){
                        continue;
                    }
                    if("global".equals(level.toLowerCase())){ // 全局功能权限
                        bean = new SysLicense();
                        bean.setAppName(BaseConfig.getConfig("app.name"));
                        bean.setExtandType(level);
                        bean.setLicCtrlDto(getSysLicCtrlDto(fun));
                        bean.setFuncCode((String) fun.get("code"));
                        bean.setFuncName((String) fun.get("name"));
                        bean.setExtandParam((String) fun.get("channel"));
                        // A global function missing from sysFunction gets a null expiry, which
                        // splitLicMessage later files as no authority if the function is enabled.
                        String expiredDate = licSysFunction.get(bean.getFuncCode());
                        bean.setExpiredDate(expiredDate);

                        // 查询启用状态
                        boolean hasFundc = false;
                        // Enable state is asked for only when the item service is usable and the
                        // function declares both serviceCode and serviceParam. Otherwise the row
                        // is "none".
                        if(sysLicItemService!=null && fun.get("serviceCode")!=null && fun.get("serviceParam")!=null){
                            SysLicFundcEnableDto dto = new SysLicFundcEnableDto();
                            dto.setServiceCode((String) fun.get("serviceCode")); // 功能对应接入的服务码
                            Map<String, Object> serviceParam = (Map<String, Object>)fun.get("serviceParam");
                            // The function's own serviceParam map is passed after adding
                            // tenantCode "*", so the added key remains in that map for later rows.
                            serviceParam.put("tenantCode","*");
                            dto.setServiceParam(serviceParam); // 功能对应接入的服务入参
                            TaBaseParameter<SysLicFundcEnableDto> param = new TaBaseParameter<>();
                            param.setData(dto);
                            ResultModel<Boolean> resultModel = sysLicenseService.checkLicFundcEnable(param);
                            if(resultModel.getData()){
                                hasFundc = true;
                            }
                        }
                        // The "has"/"none" marker is what splitLicMessage reads first: anything
                        // other than "has" is filed as not enabled, whatever its date.
                        if(hasFundc){
                            bean.setExtandItem("has");
                        }else{
                            bean.setExtandItem("none");
                        }
                        sysLicensesList.add(bean);
                        continue;
                    }
                    if("ta".equals(level.toLowerCase())){ //ta 对应项
                        if(CollectionUtils.isEmpty(licItems)){
                            continue;
                        }
                        // 每个ta
                        for(String licItemStr : licItems){
                            bean = new SysLicense();
                            bean.setAppName(BaseConfig.getConfig("app.name"));
                            // ta code 用于标识ta
                            bean.setExtandType(licItemStr);
                            bean.setLicCtrlDto(getSysLicCtrlDto(fun));
                            bean.setFuncCode((String) fun.get("code"));
                            bean.setFuncName((String) fun.get("name"));
                            bean.setExtandParam((String) fun.get("channel"));
                            // A TA missing from the licence's function list leaves the expiry
                            // null, which is treated like a missing grant.
                            if (licFunctions.get(licItemStr) != null){
                                String expiredDate = licFunctions.get(licItemStr).get(bean.getFuncCode());
                                bean.setExpiredDate(expiredDate);
                            }

                            // 查询启用状态
                            boolean hasFundc = false;
                            if(sysLicItemService!=null && fun.get("serviceCode")!=null && fun.get("serviceParam")!=null){
                                SysLicFundcEnableDto dto = new SysLicFundcEnableDto();
                                dto.setServiceCode((String) fun.get("serviceCode")); // 功能对应接入的服务码
                                Map<String, Object> serviceParam = (Map<String, Object>)fun.get("serviceParam");
                                // licItem tells the remote check which TA is meant. The same
                                // serviceParam map is reused across TAs, so each put overwrites
                                // the previous TA's value.
                                serviceParam.put("licItem", licItemStr);
                                serviceParam.put("tenantCode","*");
                                dto.setServiceParam(serviceParam); // 功能对应接入的服务入参
                                TaBaseParameter<SysLicFundcEnableDto> param = new TaBaseParameter<>();
                                param.setData(dto);
                                ResultModel<Boolean> resultModel = sysLicenseService.checkLicFundcEnable(param);
                                if(resultModel.getData()){
                                    hasFundc = true;
                                }
                            }
                            if(hasFundc){
                                bean.setExtandItem("has");
                            }else{
                                bean.setExtandItem("none");
                            }
                            sysLicensesList.add(bean);
                        }
                    }
                }

                // 权限数据推送到远程
                SysLicenseUpdateDto dto = new SysLicenseUpdateDto();
                dto.setAppName(BaseConfig.getConfig("app.name"));
                dto.setSysLicenseList(sysLicensesList);
                TaBaseParameter<SysLicenseUpdateDto> param = new TaBaseParameter<>(dto);
                sysLicenseService.updateLic(param);

                // 整理证书信息
                splitLicMessage(sysLicensesList,licItems);
            }

            logger.info("======加载证书完成======");
            // Only the flat sets are logged; the per-TA maps are not.
            logger.info("无权限resourceCode：{}", JSON.toJSONString(noAuthResourceCodeSet));
            logger.info("过期resourceCode：{}", JSON.toJSONString(expiredResourceCodeSet));
            logger.info("无权限tabCode：{}", JSON.toJSONString(noAuthTabCodeSet));
            logger.info("过期tabCode：{}", JSON.toJSONString(expiredTabCodeSet));
            logger.info("无权限menuCode：{}", JSON.toJSONString(noAuthMenuCodeSet));
            logger.info("过期menuCode：{}", JSON.toJSONString(expiredMenuCodeSet));
            logger.info("无权限serviceCode：{}", JSON.toJSONString(noAuthServiceCodeSet));
            logger.info("过期serviceCode：{}", JSON.toJSONString(expiredServiceCodeSet));
            logger.info("无权限urlCode：{}", JSON.toJSONString(noAuthUrlCodeSet));
            logger.info("过期urlCode：{}", JSON.toJSONString(expiredUrlCodeSet));
        } catch (Exception e) {
            logger.error("======加载证书异常======：");
        }
    }


    /**
     * 从 证书功能权限 中得到 sysLicCtrlDto
     */
    public SysLicCtrlDto getSysLicCtrlDto(Map<String, Object> fun){
        SysLicCtrlDto dto = new SysLicCtrlDto();
        Map<String, Object> map = (Map<String, Object>)fun.get("ctrl");

        if(map.get("tabCode")!= null){
            dto.setTabCode((List<String>)map.get("tabCode"));
        }
        if(fun.get("serviceCode")!=null){
            String serviceCode = (String)fun.get("serviceCode");
            List<String> serviceCodes = Arrays.asList(serviceCode);
            dto.setServiceCode(serviceCodes);
        }
        if(map.get("menuCode")!=null){
            dto.setMenuCode((List<String>) map.get("menuCode"));
        }
        if(map.get("resourceCode")!=null){
            dto.setResourceCode((List<String>) map.get("resourceCode"));
        }
        if(map.get("url")!=null){
            dto.setUrl((List<String>) map.get("url"));
        }
        return dto;

    }



    private String getResourceCode(Map<String, Object> fun){
        return null;
    }

    /**
     * 得到证书功能权限
     */
    private Map<String, Map<String,String>> getFunctions(Map<String, Object> map){
        List<Map<String, Object>> functions = (List<Map<String, Object>>)map.get("function");
        Map<String, Map<String,String>>  ret = new HashMap<>();
        Map<String, Object> obj;
        for (Iterator iterator = functions.iterator(); iterator
                .hasNext();) {
            obj = (Map<String, Object>) iterator.next();
            String taCode = (String) obj.get("taCode");
            List<Map<String, Object>> items = (List<Map<String, Object>>)obj.get("items");
            Map<String, String>  fund = new HashMap<>();
            for (Iterator iterator2 = items.iterator(); iterator2.hasNext();) {
                Map<String, Object> item   = (Map<String, Object>) iterator2.next();
                String code = (String) item.get("code");
                String endDate = (String) item.get("endDate");
                fund.put(code, endDate);
            }
            ret.put(taCode, fund);
        }

        return ret;
    }

    /**
     * 得到证书信息全局权限
     */
    private Map<String, String> getSysFunction(Map<String, Object> map){
        List<Map<String, Object>> sysFunctions = (List<Map<String, Object>>)map.get("sysFunction");
        Map<String, String>  ret = new HashMap<String, String>();
        Map<String, Object> obj;
        for (Iterator iterator = sysFunctions.iterator(); iterator
                .hasNext();) {
            obj = (Map<String, Object>) iterator.next();
            String code = (String) obj.get("code");
            String endDate = (String) obj.get("endDate");
            ret.put(code, endDate);
        }

        return ret;
    }

    /**
     * 整理证书信息
     */
    private void splitLicMessage(List<SysLicense> sysLicensesList, List<String> licItems) {
        List<SysLicense> licNoAuthList = new ArrayList<>(); //无权限菜单
        List<SysLicense> licExpiredList = new ArrayList<>();  //授权过期(已过宽限期)菜单
        List<SysLicense> licExpiredTryList = new ArrayList<>();  //授权过期(宽限期内)菜单
        List<SysLicense> licWarnClosingList = new ArrayList<>();   //授权即将过期菜单
        List<SysLicense> licUnableList = new ArrayList<>();  //未开通授权项菜单


        // All three thresholds are strings compared with String.compareTo, so dates are ordered as
        // text against each row's expiry.
        String currentDate = TaStringUtil.getCurrentDate();  //当前日期
        String licExpiredDate = TaStringUtil.getLicExpiredDate();    // 宽限期过后第一天
        String licWarnDate = TaStringUtil.getLicWarnDate();        //  提示授权过期第一天
        // 拆分证书信息准备
        for(SysLicense sysLic:sysLicensesList){
            if(!StringUtils.equals("has", sysLic.getExtandItem())){ //未开通授权项（authority）
                licUnableList.add(sysLic);
                continue;
            }
            // 不存在过期时间
            if(StringUtils.isBlank(sysLic.getExpiredDate())){
                licNoAuthList.add(sysLic);
                continue;
            }
            // 超过宽限期,过期
            if(licExpiredDate.compareTo(sysLic.getExpiredDate()) > 0){
                licExpiredList.add(sysLic);
                continue;
            }
            // 已过期，宽限期内
            if(currentDate.compareTo(sysLic.getExpiredDate()) > 0){
                licExpiredTryList.add(sysLic);
                continue;
            }
            // 即将过期
            if(licWarnDate.compareTo(sysLic.getExpiredDate()) > 0){
                licWarnClosingList.add(sysLic);
                continue;
            }
        }
        // 填充证书异常信息
        fundcLis = new LinkedHashMap<>();
        Map<String,Map<String,SysLicMsgItemDto>> channelFundcLis = new LinkedHashMap<>();
        // 无权限菜单
        for(SysLicense item: licNoAuthList){
            fundcLis.putIfAbsent(item.getExtandType(), new SysLicMsgItemDto());
            fundcLis.get(item.getExtandType()).getLicNoAuthList().add(item.getFuncName());
            if (StringUtils.isNotBlank(item.getExtandParam())){
                channelFundcLis.putIfAbsent(item.getExtandParam(), new LinkedHashMap<>());
                channelFundcLis.get(item.getExtandParam()).putIfAbsent(item.getExtandType(), new SysLicMsgItemDto());
                channelFundcLis.get(item.getExtandParam()).get(item.getExtandType()).getLicNoAuthList().add(item.getFuncName());
            }

        }
        // 授权过期(已过宽限期)菜单
        for(SysLicense item: licExpiredList){
            fundcLis.putIfAbsent(item.getExtandType(), new SysLicMsgItemDto());
            fundcLis.get(item.getExtandType()).getLicExpiredList().add(item.getFuncName());
            if (StringUtils.isNotBlank(item.getExtandParam())){
                channelFundcLis.putIfAbsent(item.getExtandParam(), new LinkedHashMap<>());
                channelFundcLis.get(item.getExtandParam()).putIfAbsent(item.getExtandType(), new SysLicMsgItemDto());
                channelFundcLis.get(item.getExtandParam()).get(item.getExtandType()).getLicExpiredList().add(item.getFuncName());
            }
        }
        //授权过期(宽限期内)菜单
        for(SysLicense item: licExpiredTryList){
            fundcLis.putIfAbsent(item.getExtandType(), new SysLicMsgItemDto());
            fundcLis.get(item.getExtandType()).getLicExpiredTryList().add(item.getFuncName());
            if (StringUtils.isNotBlank(item.getExtandParam())){
                channelFundcLis.putIfAbsent(item.getExtandParam(), new LinkedHashMap<>());
                channelFundcLis.get(item.getExtandParam()).putIfAbsent(item.getExtandType(), new SysLicMsgItemDto());
                channelFundcLis.get(item.getExtandParam()).get(item.getExtandType()).getLicExpiredTryList().add(item.getFuncName());
            }
        }
        //授权即将过期菜单
        for(SysLicense item: licWarnClosingList){
            fundcLis.putIfAbsent(item.getExtandType(), new SysLicMsgItemDto());
            // Warning entries carry their expiry, e.g. name "N" with expiry "X" becomes "N(X)".
            fundcLis.get(item.getExtandType()).getLicWarnClosingList().add(item.getFuncName()+"("+item.getExpiredDate()+")");
            if (StringUtils.isNotBlank(item.getExtandParam())){
                channelFundcLis.putIfAbsent(item.getExtandParam(), new LinkedHashMap<>());
                channelFundcLis.get(item.getExtandParam()).putIfAbsent(item.getExtandType(), new SysLicMsgItemDto());
                channelFundcLis.get(item.getExtandParam()).get(item.getExtandType()).getLicWarnClosingList().add(item.getFuncName()+"("+item.getExpiredDate()+")");
            }
        }

        sysLicMsgDto = new SysLicMsgDto(BaseConfig.getConfig("app.name"), fundcLis, channelFundcLis);

        // 拆分控制权限
        //是否单ta授权
        boolean single = false;
        // A null or empty item list, or exactly one item, counts as single-TA. In that case
        // getCodeSet puts every denied code into the flat sets, and checks with a blank taCode
        // read them.
        if (CollectionUtils.isEmpty(licItems) || licItems.size() == 1) {
            single = true;
        }

        singleTa = single;

        /*
         * tabcode
         */
        noAuthTabCodeSet = new HashSet<>(); // 没有任务权限tabcode
        expiredTabCodeSet = new HashSet<>(); // 过期tabcode
        noAuthTabCodeMap = new HashMap<>();
        expiredTabCodeMap = new HashMap<>();
        // The final argument selects which control list getCtrlCode returns from each row's
        // SysLicCtrlDto.
        SetItem tabCodeSetItem = this.getCodeSet(licUnableList,licNoAuthList,
                licExpiredList,single,licItems, "tabCode");
        noAuthTabCodeSet.addAll(tabCodeSetItem.getNoAuthCodeSet());
        expiredTabCodeSet.addAll(tabCodeSetItem.getExpiredCodeSet());
        noAuthTabCodeMap.putAll(tabCodeSetItem.getNoAuthCodeMap());
        expiredTabCodeMap.putAll(tabCodeSetItem.getExpiredCodeMap());

        /*
         * servicecode
         */
        noAuthServiceCodeSet = new HashSet<>(); // 没有任务权限serviceCode
        expiredServiceCodeSet = new HashSet<>(); // 过期serviceCode
        noAuthServiceCodeMap = new HashMap<>();
        expiredServiceCodeMap = new HashMap<>();
        SetItem serviceCodeSetItem = this.getCodeSet(licUnableList,licNoAuthList,
                licExpiredList,single,licItems, "serviceCode");
        noAuthServiceCodeSet.addAll(serviceCodeSetItem.getNoAuthCodeSet());
        expiredServiceCodeSet.addAll(serviceCodeSetItem.getExpiredCodeSet());
        noAuthServiceCodeMap.putAll(serviceCodeSetItem.getNoAuthCodeMap());
        expiredServiceCodeMap.putAll(serviceCodeSetItem.getExpiredCodeMap());

        /*
         * menucode
         */
        noAuthMenuCodeSet = new HashSet<>(); // 没有任务权限menuCode
        expiredMenuCodeSet = new HashSet<>(); // 过期menuCode
        noAuthMenuCodeMap = new HashMap<>();
        expiredMenuCodeMap = new HashMap<>();
        SetItem menuCodeSetItem = this.getCodeSet(licUnableList,licNoAuthList,
                licExpiredList,single,licItems, "menuCode");
        noAuthMenuCodeSet.addAll(menuCodeSetItem.getNoAuthCodeSet());
        expiredMenuCodeSet.addAll(menuCodeSetItem.getExpiredCodeSet());
        noAuthMenuCodeMap.putAll(menuCodeSetItem.getNoAuthCodeMap());
        expiredMenuCodeMap.putAll(menuCodeSetItem.getExpiredCodeMap());

        /*
         * resourcecode
         */
        noAuthResourceCodeSet = new HashSet<>(); // 没有任务权限resourceCode
        expiredResourceCodeSet = new HashSet<>(); // 过期resourceCode
        noAuthResourceCodeMap = new HashMap<>();
        expiredResourceCodeMap = new HashMap<>();
        SetItem resourceCodeSetItem = this.getCodeSet(licUnableList,licNoAuthList,
                licExpiredList,single,licItems, "resourceCode");
        noAuthResourceCodeSet.addAll(resourceCodeSetItem.getNoAuthCodeSet());
        expiredResourceCodeSet.addAll(resourceCodeSetItem.getExpiredCodeSet());
        noAuthResourceCodeMap.putAll(resourceCodeSetItem.getNoAuthCodeMap());
        expiredResourceCodeMap.putAll(resourceCodeSetItem.getExpiredCodeMap());

        /*
         * urlCode
         */
        noAuthUrlCodeSet = new HashSet<>(); // 没有任务权限url
        expiredUrlCodeSet = new HashSet<>(); // 过期url
        noAuthUrlCodeMap = new HashMap<>();
        expiredUrlCodeMap = new HashMap<>();
        SetItem urlSetItem = this.getCodeSet(licUnableList,licNoAuthList,
                licExpiredList,single,licItems, "url");
        noAuthUrlCodeSet.addAll(urlSetItem.getNoAuthCodeSet());
        expiredUrlCodeSet.addAll(urlSetItem.getExpiredCodeSet());
        noAuthUrlCodeMap.putAll(urlSetItem.getNoAuthCodeMap());
        expiredUrlCodeMap.putAll(urlSetItem.getExpiredCodeMap());
    }

    /**
     * 获取控制码 异常集合子项
     * @param setCode 类型控制码
     */
    private SetItem getCodeSet(List<SysLicense> licUnableList,
                               List<SysLicense> licNoAuthList,
                               List<SysLicense> licExpiredList,
                               boolean single, List<String> licItems,
                               String setCode){
        SetItem result = new SetItem();

        Set<String> noAuthCodeSet = new HashSet<>();
        Set<String> expiredCodeSet = new HashSet<>();
        Map<String,Set<String>> noAuthCodeMap = new HashMap<>();
        Map<String,Set<String>> expiredCodeMap = new HashMap<>();
        // Local working maps; despite their names they hold codes of whatever kind setCode
        // selects, and they shadow the static fields of the same name.
        Map<String,Set<String>> noAuthResourceCodeMap = new HashMap<>();
        Map<String,Set<String>> expiredResourceCodeMap = new HashMap<>();
        Set<String> noAuthResourceCodeSetTemp = new HashSet<>();


        // Rows that are not enabled and rows with no grant get identical treatment, both counting
        // as no authority.
        for(SysLicense item: licUnableList){
            SysLicCtrlDto dto = item.getLicCtrlDto();
            List<String> codeList = dto.getCtrlCode(setCode);
            if(CollectionUtils.isNotEmpty(codeList)){
                if(StringUtils.equals("global", item.getExtandType()) || single){
                    noAuthCodeSet.addAll(codeList);
                    continue;
                }
                noAuthResourceCodeMap.putIfAbsent(item.getExtandType(), new HashSet<>());
                noAuthResourceCodeMap.get(item.getExtandType()).addAll(codeList);

                noAuthCodeMap.putIfAbsent(item.getExtandType(), new HashSet<>());
                noAuthCodeMap.get(item.getExtandType()).addAll(codeList);

                noAuthResourceCodeSetTemp.addAll(codeList);
            }

        }


        for(SysLicense item: licNoAuthList){
            SysLicCtrlDto dto = item.getLicCtrlDto();
            List<String> codeList = dto.getCtrlCode(setCode);
            if(CollectionUtils.isNotEmpty(codeList)){
                if(StringUtils.equals("global", item.getExtandType()) || single){
                    noAuthCodeSet.addAll(codeList);
                    continue;
                }

                noAuthResourceCodeMap.putIfAbsent(item.getExtandType(), new HashSet<>());
                noAuthResourceCodeMap.get(item.getExtandType()).addAll(codeList);

                noAuthCodeMap.putIfAbsent(item.getExtandType(), new HashSet<>());
                noAuthCodeMap.get(item.getExtandType()).addAll(codeList);

                noAuthResourceCodeSetTemp.addAll(codeList);
            }
        }

        // 多ta授权时，在所有ta中都无权限的资源，才算无权限资源
        if(!single){
            for(String str: noAuthResourceCodeSetTemp){
                boolean flg = true;
                for(String licItemStr : licItems){
                    if (noAuthResourceCodeMap.get(licItemStr) == null) {
                        flg = false;
                        break;
                    }
                    if (!noAuthResourceCodeMap.get(licItemStr).contains(str)){
                        flg = false;
                        break;
                    }
                }
                if(flg){
                    noAuthCodeSet.add(str);
                }
            }
        }

        Set<String> expiredResourceCodeSetTemp = new HashSet<>();
        // Expired rows are also added to the working no-authority map and candidate set, but the
        // flat no-authority set was already filled above, so they do not change it.
        for(SysLicense item: licExpiredList){
            SysLicCtrlDto dto = item.getLicCtrlDto();
            List<String> codeList = dto.getCtrlCode(setCode);
            if(CollectionUtils.isNotEmpty(codeList)){
                if(StringUtils.equals("global", item.getExtandType()) || single){
                    expiredCodeSet.addAll(codeList);
                    continue;
                }
                noAuthResourceCodeMap.putIfAbsent(item.getExtandType(), new HashSet<>());
                noAuthResourceCodeMap.get(item.getExtandType()).addAll(codeList);

                expiredCodeMap.putIfAbsent(item.getExtandType(), new HashSet<>());
                expiredCodeMap.get(item.getExtandType()).addAll(codeList);

                noAuthResourceCodeSetTemp.addAll(codeList);
            }
        }
        // 多ta授权时，在所有ta中都无权限或过期的资源，才算过期资源
        if(!single){
            // For each TA this unions its working no-authority and expired codes. A code from
            // expiredResourceCodeSetTemp joins the flat expired set only if every TA's union
            // contains it.
            Map<String, Set<String>> expiredResourceCodeMapTemp = new HashMap<>();
            for(String licItemStr : licItems){
                expiredResourceCodeMapTemp.put(licItemStr, new HashSet<>());
                if (noAuthResourceCodeMap.get(licItemStr)!=null && noAuthResourceCodeMap.get(licItemStr).size()>0){
                    expiredResourceCodeMapTemp.get(licItemStr).addAll(noAuthResourceCodeMap.get(licItemStr));
                }
                if (expiredResourceCodeMap.get(licItemStr)!=null && expiredResourceCodeMap.get(licItemStr).size()>0){
                    expiredResourceCodeMapTemp.get(licItemStr).addAll(expiredResourceCodeMap.get(licItemStr));
                }
            }
            for(String str: expiredResourceCodeSetTemp){
                boolean flg = true;
                for(String licItemStr : licItems){
                    if (expiredResourceCodeMapTemp.get(licItemStr) == null) {
                        flg = false;
                        break;
                    }
                    if (!expiredResourceCodeMapTemp.get(licItemStr).contains(str)){
                        flg = false;
                        break;
                    }
                }
                if(flg){
                    expiredCodeSet.add(str);
                }
            }
        }

        // Only the flat sets and the noAuthCodeMap and expiredCodeMap are returned; the working
        // maps are discarded.
        result.setNoAuthCodeSet(noAuthCodeSet);
        result.setExpiredCodeSet(expiredCodeSet);
        result.setNoAuthCodeMap(noAuthCodeMap);
        result.setExpiredCodeMap(expiredCodeMap);

        return result;

    }




    /**
     * Holds the four outputs of one getCodeSet call. Flat sets apply whatever TA is asked for, and
     * maps are keyed by TA code. It is an inner class, so instances are created through a
     * LicenseEntry. putAll in splitLicMessage copies the map entries but shares the Set values.
     */
    public class SetItem{
        private Set<String> noAuthCodeSet;
        private Set<String> expiredCodeSet;
        private Map<String, Set<String>> noAuthCodeMap;
        private Map<String, Set<String>> expiredCodeMap;

        public Map<String, Set<String>> getNoAuthCodeMap() {
            return noAuthCodeMap;
        }

        public void setNoAuthCodeMap(Map<String, Set<String>> noAuthCodeMap) {
            this.noAuthCodeMap = noAuthCodeMap;
        }

        public Map<String, Set<String>> getExpiredCodeMap() {
            return expiredCodeMap;
        }

        public void setExpiredCodeMap(Map<String, Set<String>> expiredCodeMap) {
            this.expiredCodeMap = expiredCodeMap;
        }

        public Set<String> getNoAuthCodeSet() {
            return noAuthCodeSet;
        }

        public void setNoAuthCodeSet(Set<String> noAuthCodeSet) {
            this.noAuthCodeSet = noAuthCodeSet;
        }

        public Set<String> getExpiredCodeSet() {
            return expiredCodeSet;
        }

        public void setExpiredCodeSet(Set<String> expiredCodeSet) {
            this.expiredCodeSet = expiredCodeSet;
        }
    }
}
