/*
 * Reads and writes alert send-log records. getAllNotifySendLog checks and splits the host:port
 * filter, builds a query object with a checked sort and order, sets PageHelper paging and runs the
 * dynamic select. addNotifySendLog cuts the message to 2000 bytes and inserts one row, and
 * NotifyMessageServiceImpl.sendMsg calls it for each accepted notification. validQueryParameter
 * must run before buildSqlParameter, because it rewrites the DTO's host and sets its port, and the
 * query object copies both.
 */
package com.wellebex.lightdb.tabase.notify;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageHelper;
import com.wellebex.lightdb.base.BusinessService;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.ResultModelFactory;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.metadata.cons.DictUtils;
import com.wellebex.lightdb.metadata.err.ErrorEnums;
import com.wellebex.lightdb.notify.dto.NotifySendLogDto;
import com.wellebex.lightdb.notify.mapper.NotifyRiskLevelMapper;
import com.wellebex.lightdb.notify.mapper.NotifySendLogMapper;
import com.wellebex.lightdb.notify.model.NotifySendLog;
import com.wellebex.lightdb.notify.service.NotifySendLogService;
import com.wellebex.lightdb.notify.util.ObjectWrapper;
import com.wellebex.lightdb.tabase.base.service.UserService;
import com.wellebex.lightdb.tabase.constant.BaseConstant;
import com.wellebex.lightdb.utils.PageUtil;
import com.wellebex.lightdb.utils.TaStringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;

@Service
@ConditionalOnProperty(prefix = "job", name = "type", havingValue = "em", matchIfMissing = true)
public class NotifySendLogServiceImpl extends BusinessService implements NotifySendLogService {

    /**
     * Used when the request leaves page number or page size null or zero.
     */
    private static final Integer DEFAULT_PAGE_NUM = 1;

    private static final Integer DEFAULT_PAGE_SIZE = 50;

    private static final String DEFAULT_START_TIME = "2021-01-01 00:00:00";

    /**
     * validQueryParameter requires the host filter to split on this colon into exactly this many
     * parts.
     */
    private final int two = 2;

    private final String semicolon = ":";

    @Autowired
    private NotifySendLogMapper notifySendLogMapper;

    @Autowired
    private NotifyRiskLevelMapper notifyRiskLevelMapper;

    @Autowired
    private UserService userService;

    @Override
    public ResultModel<List<NotifySendLog>> getAllNotifySendLog(NotifySendLogDto notifySendLogDto) {
        try {
            // Validation rewrites hostIp and cronPort on the DTO, so it must run before
            // buildSqlParameter.
            ResultModel resultModel = validQueryParameter(notifySendLogDto);//校验合法性
            if (!resultModel.getResult()) {
                return resultModel;
            }
            //构建查询参数
            NotifySendLog sqlParameter = buildSqlParameter(notifySendLogDto);

            //设置为默认的库进行数据的query
            DBContextHolder.setTargetDataSource("default");

            //分页
            Integer pageNum = Optional.ofNullable(notifySendLogDto.getPageNum()).orElse(DEFAULT_PAGE_NUM);
            // A null pageNum takes the Optional default; zero is also replaced by the default.
            pageNum = pageNum == 0 ? DEFAULT_PAGE_NUM : pageNum;
            Integer pageSize = Optional.ofNullable(notifySendLogDto.getPageSize()).orElse(DEFAULT_PAGE_SIZE);
            // Same as pageNum: a null or zero page size takes the default.
            pageSize = pageSize == 0 ? DEFAULT_PAGE_SIZE : pageSize;
            // The page size actually used comes from PageUtil, given the requested size and
            // BaseConstant's default.
            int maxPageSize = PageUtil.getPageSize(pageSize, BaseConstant.DEFAULT_PAGE_SIZE);
            //设置分页参数
            if (notifySendLogDto.isOnlyCount()) {
                PageHelper.startPage(1, -1, true);
            } else {
                PageHelper.startPage(pageNum, maxPageSize, false);
            }
            List<NotifySendLog> notifySendLogList = new ArrayList<>();
            notifySendLogList = notifySendLogMapper.selectByDynamic(sqlParameter);
            // Every returned record gets the user name system; setUserName changes the elements in
            // place, so the mapper's own list is the one returned.
            String userName = "system";
            if (CollectionUtils.isNotEmpty(notifySendLogList)) {
                //设置用户名
                notifySendLogList.stream()
                        .map(v -> {
                            v.setUserName(userName);
                            return v;
                        }).collect(Collectors.toList());
            }
            return ResultModelFactory.createPageInfoModel(notifySendLogList);
        } catch (Exception e) {
            logger.error("查询告警通知日志异常{}，查询参数:{}", e, JSON.toJSONString(notifySendLogDto));
            // Any exception, including one from the mapper, is logged with the query DTO as JSON
            // and turned into ERROR-2005.
            return new ResultModel("ERROR-2005", "查询发送日志异常");
        }
    }

    /**
     * Blank text filters are left unset and the others are trimmed, while hostIp and cronPort are
     * copied as validation left them.
     */
    private NotifySendLog buildSqlParameter(NotifySendLogDto notifySendLogDto) {
        NotifySendLog sqlParameter = new NotifySendLog();
        sqlParameter.setHostIp(notifySendLogDto.getHostIp());
        //contact_type 		发送方式
        String contactType = notifySendLogDto.getContactType();
        if (StringUtils.isNotBlank(contactType)) {
            sqlParameter.setContactType(contactType.trim());
        }
        //风险等级
        String riskLevelCode = notifySendLogDto.getRiskLevelCode();
        if (StringUtils.isNotBlank(riskLevelCode)) {
            sqlParameter.setRiskLevelCode(riskLevelCode.trim());
        }
        //风险等级名称
        String riskLevelName = notifySendLogDto.getRiskLevelName();
        if (StringUtils.isNotBlank(riskLevelName)) {
            sqlParameter.setRiskLevelName(riskLevelName.trim());
        }
        //排序字段
        String sort = notifySendLogDto.getSort();
        // The sort name is converted by camelToUnderline and kept only if it is made of word
        // characters; anything else, including blank, sorts by id.
        String sortColumn = StringUtils.isNotBlank(sort) ? TaStringUtil.camelToUnderline(sort.trim()) : null;
        if (StringUtils.isNotBlank(sortColumn) && sortColumn.matches("\\w+")) {
            sqlParameter.setSort(sortColumn);
        } else {
            sqlParameter.setSort("id");
        }

        String order = notifySendLogDto.getOrder();
        // Only asc or desc in any case are kept, e.g. " ASC " becomes ASC, while "random" or blank
        // falls back to desc.
        if (StringUtils.isNotBlank(order)
                && ("asc".equalsIgnoreCase(order.trim()) || "desc".equalsIgnoreCase(order.trim()))) {
            sqlParameter.setOrder(order.trim());
        } else {
            sqlParameter.setOrder("desc");
        }
        sqlParameter.setCronPort(notifySendLogDto.getCronPort());
        return sqlParameter;
    }

    /**
     * Returns an error model at the first failed check and a default model otherwise. On success
     * the DTO's hostIp holds only the host part and cronPort holds the parsed port.
     */
    private ResultModel validQueryParameter(NotifySendLogDto notifySendLogDto) {
        //1 HOST+PORT
        String hostIp = notifySendLogDto.getHostIp();
        if (StringUtils.isBlank(hostIp)) {
            return ResultModelFactory.create(ErrorEnums.GENERAL_ERROR_HOST_IP_BLANK);
        }
        hostIp = notifySendLogDto.getHostIp().trim();
        // Example: "hostA:9000" gives host hostA and port 9000, "hostA" and "hostA:1:2" have the
        // wrong part count, and "hostA:x" fails the integer parse.
        String[] split = hostIp.split(semicolon);
        if (split.length - two != 0) {
            return ResultModelFactory.create(ErrorEnums.GENERAL_ERROR_HOST_IP_ILLEGAL);
        }
        notifySendLogDto.setHostIp(split[0]);

        try {
            notifySendLogDto.setCronPort(Integer.parseInt(split[1]));
        } catch (Exception e) {
            return ResultModelFactory.create(ErrorEnums.GENERAL_ERROR_HOST_IP_ILLEGAL);
        }

        //contactType合法性
        String contactType = notifySendLogDto.getContactType();
        if (StringUtils.isNotBlank(contactType)) {
            // A non-blank contact type must have a name in dictionary C26011; a blank one skips
            // the check.
            String dictEntryName = DictUtils.getDictEntryName("C26011", contactType);
            if (StringUtils.isBlank(dictEntryName)) {
                return ResultModelFactory.create(ErrorEnums.GENERAL_ERROR_CONTACT_TYPE_ILLEGAL);
            }
        }
        return ResultModelFactory.create();
    }


    //记录告警发送日志
    @Override
    public ResultModel<Boolean> addNotifySendLog(NotifySendLogDto notifySendLogDto) {
        DBContextHolder.setTargetDataSource("default");
        ResultModel<Boolean> result = new ResultModel<>();

        String msg = notifySendLogDto.getNotifyMessage();
        // Null or whitespace-only messages are stored as given, without truncation.
        if (org.apache.shiro.util.StringUtils.hasText(msg)) {
            msg = getSubString(msg, 2000);
        }
        notifySendLogDto.setNotifyMessage(msg);

        // ObjectWrapper.wrap turns the DTO into the NotifySendLog model for the mapper, and any
        // insert count above 0 counts as success.
        int insertCount = notifySendLogMapper.insert(ObjectWrapper.wrap(notifySendLogDto, NotifySendLog.class));
        if (insertCount > 0) {
            return new ResultModel(ResultModel.SUCCESS, "操作成功", insertCount, ResultModel.SUCCESS);
        } else {
            return new ResultModel(ResultModel.ERROR, "", insertCount, ResultModel.ERROR);
        }
    }

    public ResultModel<Boolean> updateNotifySendLog(NotifySendLogDto sendLogDto) {
        return null;
    }

    public ResultModel<?> delNotifySendLog(Integer sengLogId) {
        return null;
    }


    //根据字节数截取字符串
    public static String getSubString(String strs, int length) {
        int sum = 0;
        String finalStr = "";
        if (null != strs) {
            // Example with limit 2 and "abc": the byte sum runs 1, 2, then 3 at index 2, so "ab"
            // is returned; a string within the limit is returned whole, and null gives an empty
            // string.
            if (strs.getBytes().length > length) {
                for (int i = 0; i < strs.length(); i++) {
                    String str = strs.substring(i, i + 1);
                    sum += str.getBytes().length;
                    if (sum > length) {
                        finalStr = strs.substring(0, i);
                        break;
                    }
                }
            } else {
                finalStr = strs;
            }
        } else {
            finalStr = "";
        }
        return finalStr;
    }
}
