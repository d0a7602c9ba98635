/*
 * Serves lookup data, mostly keyed by a tenant code, as ResultModel payloads: dictionary items,
 * users, menus, system parameters, roles and show tabs. Several of these payloads are flattened to
 * lists of generic maps by a JSON round trip. The two dictionary methods set the TA-independent
 * flag on the thread-local session bean for their query and write the previous value back before
 * returning. Several readers select the "default" data source just before querying. The refresh
 * methods only build a map of section names and hand it as JSON to the Redis helper on the
 * "hs_ta_channel_Metadata" channel. The file methods delete CSV and Excel files in configured
 * directories once their creation day is at least two days old.
 */
package com.wellebex.lightdb.tabase.user.service;

import com.fasterxml.jackson.core.type.TypeReference;
import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.base.BaseParameter;
import com.wellebex.lightdb.base.BusinessService;
import com.wellebex.lightdb.base.Null;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SessionBean;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.dto.MenuDto;
import com.wellebex.lightdb.base.dto.RoleDto;
import com.wellebex.lightdb.base.dto.ShowTabDto;
import com.wellebex.lightdb.base.dto.TaDataDto;
import com.wellebex.lightdb.base.dto.UserDto;
import com.wellebex.lightdb.base.model.SysParameter;
import com.wellebex.lightdb.base.query.LoadUtilDataService;
import com.wellebex.lightdb.config.TACustomProperties;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.tabase.base.mapper.DictionaryDao;
import com.wellebex.lightdb.tabase.base.model.DictItem;
import com.wellebex.lightdb.tabase.base.model.Role;
import com.wellebex.lightdb.tabase.base.model.User;
import com.wellebex.lightdb.tabase.base.service.DictionaryService;
import com.wellebex.lightdb.tabase.base.service.MenuService;
import com.wellebex.lightdb.tabase.base.service.RoleService;
import com.wellebex.lightdb.tabase.base.service.SysParameterService;
import com.wellebex.lightdb.tabase.base.service.UserService;
import com.wellebex.lightdb.tabase.meta.model.TAInfo;
import com.wellebex.lightdb.tabase.service.TAInfoService;
import com.wellebex.lightdb.utils.JsonUtils;
import com.wellebex.lightdb.utils.RedisUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributeView;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cglib.beans.BeanCopier;
import org.springframework.stereotype.Component;

@Component
public class LoadUtilDataServiceImpl  implements LoadUtilDataService {

    private static Logger logger = LoggerFactory.getLogger(LoadUtilDataServiceImpl.class);
    @Autowired
    DictionaryService dictionaryService;
    @Autowired
    UserService userService;
    @Autowired
    MenuService menuService;
    @Autowired
    SysParameterService sysParameterService;
    @Autowired
    RoleService roleService;
    @Autowired
    TAInfoService taInfoService;
    @Autowired
    private DictionaryDao dictionaryDao;
    @Autowired
    private RedisUtil redisUtil;
    @Autowired
    private TACustomProperties taCustomProperties;


    /**
     * Builds the full dictionary list for the tenant code in param, appending in this order:
     * stored items (with TA-prefixed codes and custom menu captions), unmatched custom menu URLs,
     * one "longTaCode" item per TA, then fixed action, SQL logical and SQL conditional operator
     * entries.
     */
    public ResultModel<List<Map<String, Object>>> getDictData(TaBaseParameter<String> param) {
            // The TA list is fetched before the thread-local flag is changed and before the data
            // source is selected.
            List<TAInfo> taList = taInfoService.selectAllTAInfo(new TAInfo());


            ResultModel<List<DictItem>> resultModel = new ResultModel<>();
            List<DictItem> dictList = new ArrayList<>();
            // 临时设置 TA 独立标记，返回前恢复原值
            if (BusinessService.threadLocal.get() == null) { BusinessService.threadLocal.set(new BaseParameter());}
            if (BusinessService.threadLocal.get().getSessionBean() == null) { BusinessService.threadLocal.get().setSessionBean(new SessionBean()); }
            boolean isTaIndependent = BusinessService.threadLocal.get().getSessionBean().isTaIndependent();
            BusinessService.threadLocal.get().getSessionBean().setTaIndependent(true);
            // Routes the following dictionary query to the data source keyed "default".
            DBContextHolder.setTargetDataSource("default");
            List<DictItem> itemList = dictionaryService.findDictItemsByTenantId(param.getData(), true);
            // 获取自定义菜单URL 并加入 key:menuId value:url
            Map<String, String> urlMap = taCustomProperties.getMenuUrlClone();
            for (DictItem item:itemList){
                // C26007: 菜单主键
                if (StringUtils.isNotBlank(item.getTaCode()) && !StringUtils.equals(item.getTaCode(),"*")) {
                    item.setDictCode(item.getTaCode() + "_" + item.getDictCode());
                }
                // When a generic menu item's key has a custom URL, that URL becomes its caption.
                // The key is removed from urlMap so that the next block appends only URLs with no
                // stored item.
                if ("C26007".equals(item.getDictCode()) && urlMap != null && urlMap.get(item.getDictItem()) != null){
                    item.setDictCaption(urlMap.get(item.getDictItem()));
                    urlMap.remove(item.getDictItem());
                }
                dictList.add(item);
            }

            // 自定义菜单加入
            if (urlMap != null && urlMap.size() != 0) {
                for (Map.Entry<String, String> entry:urlMap.entrySet()) {
                    DictItem item = new DictItem();
                    item.setDictCode("C26007");
                    item.setDictItem(entry.getKey());
                    item.setDictCaption(entry.getValue());
                    item.setTaCode("*");
                    item.setTenantCode("*");
                    item.setOrderNum(1);
                    dictList.add(item);
                }
            }

            // One item per TA maps its taCode to its taName under the code "longTaCode".
            for (TAInfo ta : taList) {

                DictItem item = new DictItem();
                item.setDictCode("longTaCode");
                item.setDictItem(ta.getTaCode());
                item.setDictCaption(ta.getTaName());
                dictList.add(item);
            }

            // 添加操作类型
            String[][] actions = {{"edit","编辑"},{"export","导出"},{"import","导入"},{"recheck","复核"},{"verify","授权"},{"view","查看"}};
            for (String[] action : actions) {
                DictItem item = new DictItem();
                item.setDictCode("actionCode");
                item.setDictItem(action[0]);
                item.setDictCaption(action[1]);
                dictList.add(item);

            }

            // 添加逻辑运算符
            String[][] dictSqlLogicalOperatorArray = {{"and","and"},{"or","or"}};
            for (String[] dictStr : dictSqlLogicalOperatorArray) {
                DictItem item = new DictItem();
                item.setDictCode("SQL_LOGICAL_OPERATOR");
                item.setDictItem(dictStr[0]);
                item.setDictCaption(dictStr[1]);
                dictList.add(item);
            }

            // 添加条件运算符
            String[][] dictSqlConditionalOperatorArray = {{"eq","="},{"neq","<>"},{"gt",">"},{"gte",">="},{"lt","<"},{"lte","<="},{"between","between"},{"like","like"},{"in","in"},{"notin","not in"}};
            for (String[] dictStr : dictSqlConditionalOperatorArray) {
                DictItem item = new DictItem();
                item.setDictCode("SQL_CONDITIONAL_OPERATOR");
                item.setDictItem(dictStr[0]);
                item.setDictCaption(dictStr[1]);
                dictList.add(item);
            }

            resultModel.setData(dictList);


            // Serialising to JSON and reading it back with a TypeReference turns each DictItem
            // into a map keyed by its JSON property names, which matches the declared return type.
            String dictsTmp = JsonUtils.toJson(resultModel);
            ResultModel<List<Map<String, Object>>> tmpDict =  JsonUtils.json2GenericObject(dictsTmp, new com.fasterxml.jackson.core.type.TypeReference<ResultModel<List<Map<String, Object>>>>() {});

            // Puts the caller's TA-independent flag back before the result leaves.
            BusinessService.threadLocal.get().getSessionBean().setTaIndependent(isTaIndependent);
            return tmpDict;


    }

    /**
     * Copies each user of the tenant into a UserDto that keeps only the tenant code, id, user
     * name, real name and status. An empty lookup gives an empty list.
     */
    public ResultModel<List<UserDto>> getUserData(TaBaseParameter<String> param) {
        List<User> userList = userService.findUsersByTenantId(param.getData());
        List<UserDto> list = new ArrayList<>();
        for (User user : userList) {
            list.add(new UserDto(user.getTenantCode(),user.getId(),user.getUserName(),user.getRealName(),user.getUserStatus()));
        }
        return new ResultModel<List<UserDto>>(list);
    }

    /**
     * Returns the menu service's DTOs unchanged. Unlike the dictionary readers, it neither selects
     * a data source nor touches the thread-local flag.
     */
    public ResultModel<List<MenuDto>> getMenuData(TaBaseParameter<String> param) {
        List<MenuDto> dtoList = menuService.findMenuAllByTenantCode(param.getData());
        return new ResultModel<>(dtoList);
    }

    /**
     * Loads every system parameter of the tenant as raw row maps, with the query map carrying the
     * tenant code and an "all" marker. It maps each row's keys onto a SysParameter and then
     * flattens the list to generic maps, as getDictData does.
     */
    public ResultModel<List<Map<String, Object>>> getParamData(TaBaseParameter<String> param) {
            taInfoService.selectAllTAInfo(new TAInfo());
            Map<String, Object> paramMap = new HashMap<>(8);
            paramMap.put("tenantCode", param.getData());
            paramMap.put("all", "all");

            List<SysParameter> list = new ArrayList<>();
            DBContextHolder.setTargetDataSource("default");

            List<Map> params = sysParameterService.findSysParameter(paramMap);

            for (Map map: params){
                SysParameter sysParameter1 = new SysParameter();
                // Missing columns become empty strings, except subCategory, which stays null when
                // absent.
                sysParameter1.setParamItem(map.get("name") == null ? "" : map.get("name").toString());
                sysParameter1.setParameterDescribe(map.get("label") == null ? "" : map.get("label").toString());
                sysParameter1.setParamValue(map.get("value") == null ? "" : map.get("value").toString());
                sysParameter1.setParamType(map.get("type") == null ? "" : map.get("type").toString());
                sysParameter1.setShowClass(map.get("category") == null ? "" : map.get("category").toString());
                sysParameter1.setShowSubClass(map.get("subCategory") != null ? map.get("subCategory").toString() : null);
                sysParameter1.setValueBound(map.get("dictName") == null ? "" : map.get("dictName").toString());
                // taCode falls back to "*" when the column is missing or blank.
                sysParameter1.setTaCode((map.get("taCode") != null && !org.apache.commons.lang3.StringUtils.isBlank((String)map.get("taCode"))) ? map.get("taCode").toString() : "*");
                // 非通用 taCode 的参数名加上 taCode 前缀
                if (StringUtils.isNotBlank(sysParameter1.getParamItem()) && !StringUtils.equals(sysParameter1.getTaCode(),"*")) {
                    sysParameter1.setParamItem(sysParameter1.getTaCode() + "_" + sysParameter1.getParamItem());
                }
                list.add(sysParameter1);
            }

            ResultModel<List<SysParameter>> resultModel =  new ResultModel<List<SysParameter>>(list);
            String dictsTmp = JsonUtils.toJson(resultModel);
            ResultModel<List<Map<String, Object>>> result =  JsonUtils.json2GenericObject(dictsTmp, new com.fasterxml.jackson.core.type.TypeReference<ResultModel<List<Map<String, Object>>>>() {});


            return result;

    }

    /**
     * Copies each role of the tenant into a RoleDto with the tenant code, id, role code and role
     * name only.
     */
    public ResultModel<List<RoleDto>> getRoleData(TaBaseParameter<String> param) {
        List<Role> roleList = roleService.selectRoleByTenantId(param.getData());
        List<RoleDto> list = new ArrayList<>();
        for (Role role : roleList) {
            list.add(new RoleDto(role.getTenantCode(),role.getId(),role.getRoleCode(),role.getRoleName()));
        }
        return new ResultModel<List<RoleDto>>(list);
    }


    /**
     * Reads all show tabs for the requested code from the default data source. Each row's tabCode,
     * tabName and resourceCode are cast to String. Each DTO's tenant code is the request value
     * itself, not a column.
     */
    public ResultModel<List<ShowTabDto>> getShowTabData(TaBaseParameter<String> param) {
        DBContextHolder.setTargetDataSource("default");
        List<Map<String, Object>> mapList = dictionaryDao.selectShowTabAll(param.getData());
        List<ShowTabDto> list = new ArrayList<>();


        for (Map<String, Object> item : mapList){

            list.add(new ShowTabDto(param.getData(),(String)item.get("tabCode"),(String)item.get("tabName"),(String)item.get("resourceCode")));

        }
        return new ResultModel(list);
    }

    /**
     * Asks listeners to reload cached sections; the map always holds "refresh". Blank data adds
     * every section, including ShowTab and ShowComponent, and so does any value that "all" ends
     * with. Otherwise the map gets "relead" plus the single named section, and
     * "CleanPageDesignerCache" maps to both ShowComponent and ShowTab. An unknown name publishes
     * nothing, logs a warning and returns false.
     */
    @Override
    public ResultModel<Boolean> refreshData(TaBaseParameter<String> param) {
        String data = param.getData();
        boolean result = true;

        Map map = new HashMap<>();
        map.put("refresh","refresh");
        // endsWith("all", data) tests whether the string "all" ends with data, so "all" matches,
        // and so would "ll" or "l".
        if (StringUtils.isBlank(data) || StringUtils.endsWith("all",data)) {
            map.put("Dict","Dict");
            map.put("Param","Param");
            map.put("Role","Role");
            map.put("User","User");
            map.put("Menu","Menu");
            map.put("ShowTab","ShowTab");
            map.put("ShowComponent","ShowComponent");
            redisUtil.convertAndSend("hs_ta_channel_Metadata", JsonUtils.toJson(map));
        } else {
            map.put("relead","relead");
            switch (data) {
                case "Dict":
                    map.put("Dict","Dict");
                    break;
                case "Param":
                    map.put("Param","Param");
                    break;
                case "Role":
                    map.put("Role","Role");
                    break;
                case "User":
                    map.put("User","User");
                    break;
                case "Menu":
                    map.put("Menu","Menu");
                    break;
                case "CleanPageDesignerCache":
                    map.put("ShowComponent","ShowComponent");
                    map.put("ShowTab","ShowTab");
                    break;
                default:
                    result = false;
            }
            if (result) {
                redisUtil.convertAndSend("hs_ta_channel_Metadata", JsonUtils.toJson(map));
            } else {
                logger.warn("没有找到刷新内容");
            }
        }
        return new ResultModel<>(result);
    }

    /**
     * Same message shape, but for several names at once. A null or empty array returns false
     * without publishing anything.
     */
    @Override
    public ResultModel<Boolean> refreshOptionalData(TaBaseParameter<String[]> param) {
        boolean result = true;

        Map map = new HashMap<>();
        map.put("refresh","refresh");
        // Arrays.asList gives a fixed-size view; only contains and iteration are used on it.
        List<String> datas = param.getData() == null ? null : Arrays.asList(param.getData());
        if (datas == null || datas.size() <= 0) {
            result = false;
        } else {
            // When "all" is present, the other names are ignored. Keys under the
            // "hsta:pagedesigner:" namespace are deleted through the Redis helper before the full
            // map is published.
            if (datas.contains("all")) {
                map.put("Dict","Dict");
                map.put("Param","Param");
                map.put("Role","Role");
                map.put("User","User");
                map.put("Menu","Menu");
                map.put("ShowTab","ShowTab");
                map.put("ShowComponent","ShowComponent");
                redisUtil.deleteByNamespace("hsta:pagedesigner:");
                redisUtil.convertAndSend("hs_ta_channel_Metadata", JsonUtils.toJson(map));
            } else {
                map.put("relead","relead");
                // Names are merged into one map. A single unknown name sets result to false, so
                // the whole message is dropped even if the other names were valid.
                for (String data : datas) {
                    switch (data) {
                        case "Dict":
                            map.put("Dict","Dict");
                            break;
                        case "Param":
                            map.put("Param","Param");
                            break;
                        case "Role":
                            map.put("Role","Role");
                            break;
                        case "User":
                            map.put("User","User");
                            break;
                        case "Menu":
                            map.put("Menu","Menu");
                            break;
                        case "CleanPageDesignerCache":
                            map.put("ShowComponent","ShowComponent");
                            map.put("ShowTab","ShowTab");
                            break;
                        default:
                            result = false;
                    }
                }
                if (result) {
                    redisUtil.convertAndSend("hs_ta_channel_Metadata", JsonUtils.toJson(map));
                } else {
                    logger.warn("没有找到刷新内容");
                }
            }
        }
        return new ResultModel<>(result);
    }

    /**
     * Reports only whether the system runs a single TA; param is not read.
     */
    public ResultModel<TaDataDto> getTaData(TaBaseParameter<String> param) {
        TaDataDto dto = new TaDataDto();
        dto.setSingleTa(BusinessService.isSingleTa());
        return new ResultModel<TaDataDto>(dto);
    }

    /**
     * Works like getDictData but for the one dictionary code in param, so no TA, action or
     * operator entries are added. The query item is built from "*" and the requested code, with
     * onlySubEntry "1".
     */
    public ResultModel<List<Map<String, Object>>> getSingleDictData(TaBaseParameter<String> param) {

            ResultModel<List<DictItem>> resultModel = new ResultModel<>();
            List<DictItem> dictList = new ArrayList<>();
            // 临时设置 TA 独立标记，返回前恢复原值
            if (BusinessService.threadLocal.get() == null) { BusinessService.threadLocal.set(new BaseParameter());}
            if (BusinessService.threadLocal.get().getSessionBean() == null) { BusinessService.threadLocal.get().setSessionBean(new SessionBean()); }
            boolean isTaIndependent = BusinessService.threadLocal.get().getSessionBean().isTaIndependent();
            BusinessService.threadLocal.get().getSessionBean().setTaIndependent(true);
            DBContextHolder.setTargetDataSource("default");
            DictItem dictItem = new DictItem("*", param.getData(),null);
            dictItem.setOnlySubEntry("1");
            List<DictItem> itemList = dictionaryService.findDictItems(dictItem);
            // 获取自定义菜单URL 并加入 key:menuId value:url
            Map<String, String> urlMap = taCustomProperties.getMenuUrlClone();
            for (DictItem item:itemList){
                // C26007: 菜单主键
                if (StringUtils.isNotBlank(item.getTaCode()) && !StringUtils.equals(item.getTaCode(),"*")) {
                    item.setDictCode(item.getTaCode() + "_" + item.getDictCode());
                }
                if ("C26007".equals(item.getDictCode()) && urlMap != null && urlMap.get(item.getDictItem()) != null){
                    item.setDictCaption(urlMap.get(item.getDictItem()));
                    urlMap.remove(item.getDictItem());
                }
                dictList.add(item);
            }

            // 自定义菜单加入
            if ("C26007".equals(param.getData()) && urlMap != null && urlMap.size() != 0) {
                for (Map.Entry<String, String> entry:urlMap.entrySet()) {
                    DictItem item = new DictItem();
                    item.setDictCode("C26007");
                    item.setDictItem(entry.getKey());
                    item.setDictCaption(entry.getValue());
                    item.setTaCode("*");
                    item.setTenantCode("*");
                    item.setOrderNum(1);
                    dictList.add(item);
                }
            }

            resultModel.setData(dictList);


            String dictsTmp = JsonUtils.toJson(resultModel);
            ResultModel<List<Map<String, Object>>> tmpDict =  JsonUtils.json2GenericObject(dictsTmp, new TypeReference<ResultModel<List<Map<String, Object>>>>() {});

            // Restores the caller's flag, as in getDictData.
            BusinessService.threadLocal.get().getSessionBean().setTaIndependent(isTaIndependent);
            return tmpDict;


    }


    /**
     * Looks up one system parameter. A null param, null data or blank paramItem returns code "-1"
     * with "参数为空" at once, without any query.
     */
    public ResultModel<SysParameter> getSingleParamData(TaBaseParameter<SysParameter> param) {

        ResultModel<SysParameter> resultModel = new ResultModel<>();
        if (param == null ||  param.getData() == null || StringUtils.isBlank(param.getData().getParamItem())) {
            resultModel.setCode("-1");
            resultModel.setMsg("参数为空");
            return resultModel;
        }
        SysParameter parameter = param.getData();
        // Blank tenant and TA codes default to "*" on the caller's own object, so the caller sees
        // the change.
        if (StringUtils.isBlank(parameter.getTenantCode())){
            parameter.setTenantCode("*");
        }
        if (StringUtils.isBlank(parameter.getTaCode())){
            parameter.setTaCode("*");
        }
        try{
            // Two different SysParameter classes are involved. BeanCopier without a converter
            // copies the properties whose names and types match, from the request type into the
            // service model and back again for the result.
            com.wellebex.lightdb.tabase.base.model.SysParameter queryParam = new com.wellebex.lightdb.tabase.base.model.SysParameter();
            BeanCopier paramCopier = BeanCopier.create(SysParameter.class, com.wellebex.lightdb.tabase.base.model.SysParameter.class, false);
            paramCopier.copy(parameter, queryParam, null);
            DBContextHolder.setTargetDataSource("default");
            com.wellebex.lightdb.tabase.base.model.SysParameter sysParameter = sysParameterService.loadSysParameter(queryParam);


            // When nothing is found, data stays unset and the result carries ResultModel's default
            // code.
            if (sysParameter != null) {
                SysParameter paramResult = new SysParameter();
                BeanCopier resultCopier = BeanCopier.create(com.wellebex.lightdb.tabase.base.model.SysParameter.class, SysParameter.class, false);
                resultCopier.copy(sysParameter, paramResult, null);
                resultModel.setData(paramResult);
            }
        } catch (Exception e) {
            // Any failure in the copy or the lookup is logged and reported as code "-1" instead of
            // being rethrown.
            logger.error(e.getMessage(), e);
            resultModel.setCode("-1");
            resultModel.setMsg("获取参数错误");
        }

        return resultModel;

    }


    /**
     * Cleans the temporary directory (config key hsta.temporaryPath, default "/tmp") and, when it
     * is set, hsta.excelExportPath. clearFile handles its own IO errors, so this always reports
     * result true and code "0".
     */
    @Override
    public ResultModel clearTemporaryFile(TaBaseParameter<Null> param){
        // 临时文件路径
        String temporaryPath = BaseConfig.getConfig("hsta.temporaryPath", "/tmp");
        clearFile(temporaryPath);

        String excelExportPath = BaseConfig.getConfig("hsta.excelExportPath");
        if (org.apache.commons.lang3.StringUtils.isNotBlank(excelExportPath)){
            clearFile(excelExportPath);
        }

        ResultModel resultModel = new ResultModel();
        resultModel.setResult(true);
        resultModel.setCode("0");
        resultModel.setMsg("执行成功");
        return resultModel;
    }

    /**
     * Passes the request data to the DAO update of the same name on the default data source. It
     * reports success whenever that call returns without throwing.
     */
    public ResultModel updateDIctCaptionByDictItemIsAop(TaBaseParameter<String> param){
        DBContextHolder.setTargetDataSource("default");
        dictionaryDao.updateDIctCaptionByDictItemIsAop(param.getData());

        ResultModel resultModel = new ResultModel();
        resultModel.setResult(true);
        resultModel.setCode("0");
        resultModel.setMsg("执行成功");
        return resultModel;
    }







    /**
     * Lists only the direct entries of pathparam and skips directories. It deletes each file whose
     * name contains ".csv" or ".xls" and whose creation day is two or more days before today. A
     * missing directory is logged apart from other IO errors, and neither is rethrown.
     */
    public void clearFile(String pathparam){

        try {
            // 读取文件夹内的文件，删除创建超过两天的 csv/xls/xlsx 文件
            DirectoryStream<Path> rootStream = Files.newDirectoryStream(Paths.get(pathparam));
            for (Path path : rootStream){
                if (!Files.isDirectory(path)) {
                    String pathName = path.getFileName().toString();
                    // The test uses contains, not endsWith, so a ".xlsx" name already passes the
                    // ".xls" test and a name such as "a.csv.bak" also qualifies.
                    if (org.apache.commons.lang3.StringUtils.isNotBlank(pathName) && (pathName.contains(".csv") || pathName.contains(".xls") || pathName.contains(".xlsx"))){
                        // Both days are compared as yyyyMMdd numbers. With today read as N, a file
                        // stamped N-2 or lower is deleted, and one stamped N-1 or N is kept.
                        Long today = Long.valueOf(new SimpleDateFormat("yyyyMMdd").format(new Date()));
                        if (today - 2L >= Long.valueOf(LoadUtilDataServiceImpl.getFileCreateTime(pathparam + "/" + pathName) )){
                            logger.warn(path.getFileName().toString());
                            // The path is rebuilt from the directory string and the file name.
                            // deleteAllFiles on a regular file simply deletes that one file.
                            deleteAllFiles(Paths.get(pathparam + File.separator + path.getFileName().toString() ));
                        }
                    }
                }
            }
        } catch (NoSuchFileException e) {
            logger.error("path:" + pathparam + ",对应的目录不存在");
            e.printStackTrace();
        } catch (IOException e) {
            logger.error("文件删除异常");
            e.printStackTrace();
        }


    }

    /**
     * Walks the tree depth first. Files are deleted as they are visited and each directory after
     * its contents, so a directory argument is removed whole. The first IOException ends the walk
     * and is only printed.
     */
    public void deleteAllFiles(Path curDirPath) {
        try {
            Files.walkFileTree(curDirPath, new SimpleFileVisitor<Path>() {
                @Override
                public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                    logger.warn("delete file: " + file.toString());
                    Files.delete(file);
                    return FileVisitResult.CONTINUE;
                }
                @Override
                public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
                    Files.delete(dir);
                    logger.warn("delete dir: " + dir.toString());
                    return FileVisitResult.CONTINUE;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }




    /**
     * Reads the creation time without following symbolic links and formats it as yyyyMMdd in the
     * default time zone. Any exception is printed and the method returns null.
     */
    public static String getFileCreateTime(String filePath) {
        new File(filePath);
        try {
            Path path = Paths.get(filePath);
            // 获取文件的创建时间
            BasicFileAttributeView basicview = Files.getFileAttributeView(path, BasicFileAttributeView.class, LinkOption.NOFOLLOW_LINKS);
            BasicFileAttributes attr = basicview.readAttributes();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            Date date = new Date(attr.creationTime()
                    .toMillis());
            return simpleDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
