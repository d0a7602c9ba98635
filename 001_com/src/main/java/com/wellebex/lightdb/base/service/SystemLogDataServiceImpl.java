/*
 * Records field-level before and after values for the rows touched by one logged operation. The
 * three addLogDetail overloads chain together. The first takes the request parameter from
 * BusinessService's thread-local, the second reads the log id from its session bean, and the third
 * does the work. For each row it writes one detail record through insertSystemLogDetail, then
 * builds one SystemLogFieldDetailDTO per map entry or declared field and batch-inserts them under
 * that detail's id. UPDATE pairs rows by index, INSERT reads only afterContent and DELETE only
 * beforeContent.
 */
package com.wellebex.lightdb.base.service;

import com.wellebex.lightdb.base.BaseParameter;
import com.wellebex.lightdb.base.BusinessService;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.log.aspect.LoggerAspect;
import com.wellebex.lightdb.base.model.SystemLogDetail;
import com.wellebex.lightdb.base.model.SystemLogFieldDetailDTO;
import com.wellebex.lightdb.metadata.cons.LogEnum;
import com.wellebex.lightdb.tabase.service.InternalSystemLogService;
import com.wellebex.lightdb.utils.UniqueIdGen;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 操作日志相关Service实现类
 */
@Service
public class SystemLogDataServiceImpl implements SystemLogDataService {

    private static final Logger logger = LoggerFactory.getLogger(SystemLogDataServiceImpl.class);

    @Autowired
    private InternalSystemLogService internalSystemLogService;

    public SystemLogDataServiceImpl() {
    }

    /**
     * 添加日志数据明细
     *
     * @param sqlId
     * @param optType
     * @param beforeContent 修改前的数据 或者 删除的数据
     * @param afterContent  新增的数据 或者 修改后的数据
     * @param tableName     表名称
     */
    public void addLogDetail(String sqlId, String optType, List beforeContent, List afterContent, String tableName) {
        // This must run on the thread that stored the parameter in BusinessService.threadLocal. If
        // nothing is stored there, the next overload returns without writing.
        BaseParameter param = BusinessService.threadLocal.get();
        addLogDetail(param, sqlId, optType, beforeContent, afterContent, tableName);
    }

    /**
     * 添加日志数据明细
     *
     * @param param
     * @param sqlId
     * @param optType
     * @param beforeContent
     * @param afterContent
     * @param tableName
     */
    public void addLogDetail(BaseParameter param, String sqlId, String optType, List beforeContent, List afterContent, String tableName) {
        // Without a request parameter or a session bean there is no log id to attach rows to, so
        // nothing is recorded.
        if (param == null || param.getSessionBean() == null) {
            return;
        }
        addLogDetail(Long.valueOf(param.getSessionBean().getLogId()), sqlId, optType, beforeContent, afterContent, tableName);
    }

    /**
     * 添加日志数据明细
     *
     * @param systemLogId
     * @param sqlId
     * @param optType
     * @param beforeContent
     * @param afterContent
     * @param tableName
     */
    public void addLogDetail(Long systemLogId, String sqlId, String optType, List beforeContent, List afterContent, String tableName) {
        //根据日志表日志id判空
        if (null == systemLogId || systemLogId == 0) {
            // A null or zero id is treated as having no parent log entry, so nothing is written.
            return;
        }
        // Maps the aspect's operation name to the stored code, with SELECT mapped to LIST. A null
        // optType throws NullPointerException here. An unknown name leaves the code null, and
        // neither unknown names nor SELECT match the writing branches below, so nothing is written
        // for them.
        Integer OperationType = null;
        if (optType.equals(LoggerAspect.OptType.DELETE.name())) {
            OperationType = LogEnum.OptType.DELETE.value();
        } else if (optType.equals(LoggerAspect.OptType.INSERT.name())) {
            OperationType = LogEnum.OptType.INSERT.value();
        } else if (optType.equals(LoggerAspect.OptType.UPDATE.name())) {
            OperationType = LogEnum.OptType.UPDATE.value();
        } else if (optType.equals(LoggerAspect.OptType.SELECT.name())) {
            OperationType = LogEnum.OptType.LIST.value();
        }
        //获取字段变更内容的前缀
        String prefix = "";
        //判断操作类型是update还是insert还是delete
        if (optType.equals(LoggerAspect.OptType.UPDATE.name())) {
            // Rows are paired by position, so lists of different length cannot be paired. The
            // mismatch is logged and no detail at all is written, not even for the rows that could
            // be paired.
            if (beforeContent.size() != afterContent.size()) {
                logger.error("修改的操作日志详情，修改前后长度不一致。操作日志id={}，修改前数据长度={}，修改后数据长度={}", systemLogId, beforeContent.size(), afterContent.size());
                return;
            }
            List<Long> detailIdList = new ArrayList<>();

            for (int i = 0; i < beforeContent.size(); i++) {
                //获取数据变更前
                Object beforeLogDetail = beforeContent.get(i);
                //数据变更后
                Object afterLogDetail = afterContent.get(i);
                // Each row gets its own detail record first, because every field DTO references
                // the id returned here. Row i is stored with order i + 1, e.g. the first row with
                // order 1.
                ResultModel<Long> systemLogDetailId = insertSystemLogDetail(sqlId, OperationType, systemLogId, i);
                detailIdList.add(systemLogDetailId.getData());

                //创建要批量插入的明细列表
                List<SystemLogFieldDetailDTO> logFieldDetaillist = new ArrayList<>();

                //判断beforeLogDetail是否为Map
                if (Map.class.isAssignableFrom(beforeLogDetail.getClass())) {
                    Map<String, Object> beforeMap = (Map<String, Object>) beforeLogDetail;
                    Map<String, Object> afterMap = (Map<String, Object>) afterLogDetail;
                    // Fields come from the before map's keys only. A key present only in the after
                    // map is not recorded, and a key missing from the after map yields a null
                    // after value.
                    for (Map.Entry<String, Object> entry : beforeMap.entrySet()) {
                        SystemLogFieldDetailDTO systemLogFieldDetail = new SystemLogFieldDetailDTO();
                        String valStr = getStringValue(entry.getKey(), entry.getValue());
                        systemLogFieldDetail.setBeforeContent(valStr);
                        systemLogFieldDetail.setAfterContent(getStringValue(entry.getKey(),afterMap.get(entry.getKey())));
                        systemLogFieldDetail.setSystemlogdetailId(new BigDecimal(systemLogDetailId.getData()));
                        systemLogFieldDetail.setFiledName(entry.getKey());
                        // Field DTOs carry the same 1-based order as their detail record.
                        systemLogFieldDetail.setOperationOrder((long) (i + 1));
                        logFieldDetaillist.add(systemLogFieldDetail);
                    }
                }
                //修改前后的对象
                else {
                    // getDeclaredFields lists only fields declared on the row's own class, so
                    // inherited fields are not logged.
                    Field[] fields = beforeLogDetail.getClass().getDeclaredFields();
                    for (Field field : fields) {
                        field.setAccessible(true);
                        String key = field.getName();
                        //跳过serialVersionUID字段
                        String method = key.substring(0, 1).toUpperCase() + key.substring(1);
                        if (!"SerialVersionUID".equals(method)) {
                            String beforeValue = null;
                            String afterValue = null;
                            try {
                                prefix = "get";
                                // Only the primitive type's name is "boolean", so a primitive flag
                                // active is read with isActive, while a Boolean field still uses
                                // the get prefix.
                                if ("boolean".equalsIgnoreCase(field.getType().getName())) {
                                    prefix = "is";
                                }
                                //获得修改前的字段内容
                                Method beforeMethod = beforeLogDetail.getClass().getMethod(prefix + method);
                                Object beforeObject = beforeMethod.invoke(beforeLogDetail);
                                beforeValue = getStringValue(key, beforeObject);

                                //获得修改后的字段内容
                                Method afterMethod = afterLogDetail.getClass().getMethod(prefix + method);
                                Object afterObject = afterMethod.invoke(afterLogDetail);
                                afterValue = getStringValue(key, afterObject);
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                            SystemLogFieldDetailDTO systemLogFieldDetail = new SystemLogFieldDetailDTO();
                            systemLogFieldDetail.setBeforeContent(beforeValue);
                            systemLogFieldDetail.setAfterContent(afterValue);
                            systemLogFieldDetail.setSystemlogdetailId(new BigDecimal(systemLogDetailId.getData()));
                            systemLogFieldDetail.setFiledName(key);
                            systemLogFieldDetail.setOperationOrder((long) (i + 1));
                            logFieldDetaillist.add(systemLogFieldDetail);
                        }
                    }

                }

                //批量插入历史数据详情记录表
                internalSystemLogService.createSystemLogFieldDetail(new TaBaseParameter<List<SystemLogFieldDetailDTO>>(logFieldDetaillist));
            }//for
        }//if update

        //插入
        if (optType.equals(LoggerAspect.OptType.INSERT.name())) {
            // An insert has no prior state, so only after values are recorded, with one detail
            // record per new row.
            for (int j = 0; j < afterContent.size(); j++) {
                //创建insert操作的明细表
                ResultModel<Long> systemLogDetailId = insertSystemLogDetail(sqlId, OperationType, systemLogId, j);
                //创建要批量插入的明细列表
                List<SystemLogFieldDetailDTO> SLFDlist = new ArrayList<>();
                //当前插入的数据
                Object sld = afterContent.get(j);
                //获得该明细数据的字段数组
                if (Map.class.isAssignableFrom(sld.getClass())) {
                    Map<String, Object> map = (Map<String, Object>) sld;
                    //遍历获取的map
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        SystemLogFieldDetailDTO systemLogFieldDetail = new SystemLogFieldDetailDTO();
                        // getString applies the same conversion and length limit as
                        // getStringValue, taking the field name from the entry.
                        String valStr = getString(entry);
                        systemLogFieldDetail.setAfterContent(valStr);
                        systemLogFieldDetail.setSystemlogdetailId(new BigDecimal(systemLogDetailId.getData()));
                        systemLogFieldDetail.setFiledName(entry.getKey());
                        systemLogFieldDetail.setOperationOrder((long) (j + 1));
                        SLFDlist.add(systemLogFieldDetail);
                    }

                } else {
                    Field[] fields = sld.getClass().getDeclaredFields();
                    //当前明细的字段内容
                    for (Field field : fields) {
                        field.setAccessible(true);
                        //获得key与value
                        String key = field.getName();
                        //跳过serialVersionUID字段
                        String method = key.substring(0, 1).toUpperCase() + key.substring(1);
                        if (!"SerialVersionUID".equals(method)) {
                            String value = null;
                            prefix = "get";
                            if ("boolean".equalsIgnoreCase(field.getType().getName())) {
                                prefix = "is";
                            }
                            try {
                                Method setmethod = sld.getClass().getMethod(prefix + method);
                                // The getter is invoked twice, once for the null check and once
                                // for toString.
                                value = setmethod.invoke(sld) != null ? setmethod.invoke(sld).toString() : null;
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                            SystemLogFieldDetailDTO systemLogFieldDetail = new SystemLogFieldDetailDTO();
                            systemLogFieldDetail.setSystemlogdetailId(new BigDecimal(systemLogDetailId.getData()));
                            systemLogFieldDetail.setFiledName(key);
                            // value is already a String here, so this call only applies the length
                            // limit.
                            value = getStringValue(key, value);
                            systemLogFieldDetail.setAfterContent(value);
                            systemLogFieldDetail.setOperationOrder((long) (j + 1));
                            SLFDlist.add(systemLogFieldDetail);
                        }
                    }
                }
                //批量添加日志数据记录
                internalSystemLogService.createSystemLogFieldDetail(new TaBaseParameter<List<SystemLogFieldDetailDTO>>(SLFDlist));
            }
        }
        //删除
        if (optType.equals(LoggerAspect.OptType.DELETE.name())) {
            // Deleted rows mirror inserts but fill only the before value, read from beforeContent.
            for (int i = 0; i < beforeContent.size(); i++) {
                Object sld = beforeContent.get(i);
                ResultModel<Long> systemLogDetailId = insertSystemLogDetail(sqlId, OperationType, systemLogId, i);
                List<SystemLogFieldDetailDTO> SLFDlist = new ArrayList<>();
                //获得该明细数据的字段数组
                if (Map.class.isAssignableFrom(sld.getClass())) {
                    Map<String, Object> map = (Map<String, Object>) sld;
                    //遍历获取到的map，得到键值对
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        SystemLogFieldDetailDTO systemLogFieldDetail = new SystemLogFieldDetailDTO();
                        //value转string
                        String valStr = getString(entry);
                        systemLogFieldDetail.setBeforeContent(valStr);
                        systemLogFieldDetail.setSystemlogdetailId(new BigDecimal(systemLogDetailId.getData()));
                        systemLogFieldDetail.setFiledName(entry.getKey());
                        systemLogFieldDetail.setOperationOrder((long) (i + 1));
                        SLFDlist.add(systemLogFieldDetail);
                    }
                } else {
                    Field[] fields = sld.getClass().getDeclaredFields();
                    //当前明细的字段及内容
                    for (Field field : fields) {
                        field.setAccessible(true);
                        String key = field.getName();
                        //跳过serialVersionUID字段
                        String method = key.substring(0, 1).toUpperCase() + key.substring(1);
                        if (!"SerialVersionUID".equals(method)) {
                            String value = null;
                            prefix = "get";
                            if ("boolean".equalsIgnoreCase(field.getType().getName())) {
                                prefix = "is";
                            }
                            try {
                                Method setmethod = sld.getClass().getMethod(prefix + method);
                                value = setmethod.invoke(sld) != null ? setmethod.invoke(sld).toString() : null;

                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                            SystemLogFieldDetailDTO systemLogFieldDetail = new SystemLogFieldDetailDTO();
                            value = getStringValue(key, value);
                            systemLogFieldDetail.setBeforeContent(value);
                            systemLogFieldDetail.setSystemlogdetailId(new BigDecimal(systemLogDetailId.getData()));
                            systemLogFieldDetail.setFiledName(key);
                            systemLogFieldDetail.setOperationOrder((long) (i + 1));
                            SLFDlist.add(systemLogFieldDetail);
                        }
                    }

                }

                //将删除的数据明细插入到日志数据明细表
                internalSystemLogService.createSystemLogFieldDetail(new TaBaseParameter<List<SystemLogFieldDetailDTO>>(SLFDlist));
            }
        }
    }

    /**
     * 创建日志数据明细
     *
     * @param sqlId
     * @param operationType
     * @param systemLogId
     * @param i
     * @return
     */
    private ResultModel<Long> insertSystemLogDetail(String sqlId, Integer operationType, Long systemLogId, int i) {
        //每次插入后插入新的明细数据
        SystemLogDetail systemLogDetail = new SystemLogDetail();
        systemLogDetail.setSystemlogId(new BigDecimal(systemLogId));
        systemLogDetail.setSqlId(sqlId);
        // Long.valueOf on a null code would throw NullPointerException. This method is reached
        // only from the DELETE, INSERT and UPDATE branches, which run only after a code has been
        // assigned above.
        systemLogDetail.setOperationType(Long.valueOf(operationType));
        systemLogDetail.setOperationOrder((long) (i + 1));
        // The detail's own id is generated here. The field DTOs instead use the id that
        // createSystemLogDetail returns below.
        systemLogDetail.setId(new BigDecimal(UniqueIdGen.getUniqueId()));
        //插入操作并返回明细表插入后的id
        TaBaseParameter<SystemLogDetail> param = new TaBaseParameter<>();
        param.setData(systemLogDetail);
        // Callers pass the returned data to new BigDecimal, so a null id there throws
        // NullPointerException.
        return internalSystemLogService.createSystemLogDetail(param);
    }

    /**
     * 获取操作字段前后的内容值
     *
     * @param entry
     * @return
     */
    private static String getString(Map.Entry<String, Object> entry) {
        // A null entry value stays null rather than becoming the text "null".
        String valStr = null;
        if (entry.getValue() != null) {
            Object value = entry.getValue();
            if (value instanceof String) {
                valStr = (String) value;
            } else if (value instanceof BigDecimal) {
                // toPlainString avoids exponent notation: a BigDecimal of 1E+3 becomes "1000",
                // where String.valueOf would give "1E+3".
                valStr = ((BigDecimal) value).toPlainString();
            } else {
                valStr = String.valueOf(value);
            }
            // Strings longer than 80 characters are cut to their first 79, and the full value is
            // logged. A 100-character value is stored as 79 characters, while one of exactly 80 is
            // kept whole.
            if (valStr.length() > 80) {
                logger.info("操作字段" + entry.getKey() + "的值过长" + value);
                valStr = valStr.substring(0, 79);
            }
        }
        return valStr;
    }

    /**
     * 获取操作字段前后的内容值
     *
     * @param value
     * @return
     */
    private static String getStringValue(String key, Object value) {
        // Null stays null, so a field whose value is absent or could not be read is stored as
        // null.
        if (value == null) {
            return null;
        }
        String valStr = null;
        if (value instanceof String) {
            valStr = (String) value;
        } else if (value instanceof BigDecimal) {
            valStr = ((BigDecimal) value).toPlainString();
        } else {
            valStr = String.valueOf(value);
        }
        // This is the same cut as in getString: any length from 81 up becomes 79 characters.
        if (valStr.length() > 80) {
            logger.info("操作字段" + key + "的值过长" + value);
            valStr = valStr.substring(0, 79);
        }
        return valStr;
    }

}
