/*
 * Accepts a notification request, resolves its risk level, throttles repeats per host, level and
 * contact type, then records a send-log row, a task and its task-user links, and sends the message
 * to users by mail and DingTalk. sendMsg runs in one transaction, with the send log written
 * through NotifySendLogService.addNotifySendLog and the task rows through the task mappers. An
 * uncaught exception marks the whole transaction rollback-only. The in-memory throttle map is
 * shared by every call to this bean and is not part of the transaction.
 */
package com.wellebex.lightdb.tabase.notify;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.metadata.cons.ParamUtils;
import com.wellebex.lightdb.notify.dto.NotifyMessageDto;
import com.wellebex.lightdb.notify.dto.NotifyRiskLevelDto;
import com.wellebex.lightdb.notify.dto.NotifySendLogDto;
import com.wellebex.lightdb.notify.mapper.NotifySendLogMapper;
import com.wellebex.lightdb.notify.service.NotifyMessageService;
import com.wellebex.lightdb.notify.service.NotifyRiskLevelService;
import com.wellebex.lightdb.notify.service.NotifySendLogService;
import com.wellebex.lightdb.tabase.base.model.User;
import com.wellebex.lightdb.tabase.base.service.UserService;
import com.wellebex.lightdb.tabase.task.mapper.TaskMapper;
import com.wellebex.lightdb.tabase.task.mapper.TaskUserMapper;
import com.wellebex.lightdb.tabase.task.model.Task;
import com.wellebex.lightdb.tabase.task.model.TaskUser;
import com.wellebex.lightdb.utils.TaDingTalkUtil;
import com.wellebex.lightdb.utils.TaMailUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * Registered only when the job.type property is em or missing, the same condition used by the
 * send-log service below.
 */
@Service
@ConditionalOnProperty(prefix = "job", name = "type", havingValue = "em", matchIfMissing = true)
public class NotifyMessageServiceImpl implements NotifyMessageService {

    public Logger logger = LoggerFactory.getLogger(this.getClass());
    @Autowired
    private NotifyRiskLevelService riskLevelService;
    @Autowired
    private NotifySendLogService notifySendLogService;
    @Autowired
    private NotifySendLogMapper notifySendLogMapper;
    @Autowired
    private UserService userService;
    @Autowired
    private TaskMapper taskMapper;
    @Autowired
    private TaskUserMapper taskUserMapper;


    /**
     * When false, sendMsg rejects every call with ERROR-2001 before touching any data.
     */
    @Value("${notify.usable:true}")
    private boolean notifyUsable;
    /**
     * Mail is sent only when host, account and password are all non-empty, and all three default
     * to empty, so mail is off unless configured.
     */
    @Value("${notify.mail.host:}")
    private String host;

    @Value("${notify.mail.account:}")
    private String account;

    @Value("${notify.mail.password:}")
    private String password;

    /**
     * Passed to TaMailUtil only when the anonymousmail_flag system parameter is 1.
     */
    @Value("${notify.mail.pythonPath:}")
    private String pythonPath;


    /**
     * DingTalk messages go out only when both baseurl and secret are non-blank.
     */
    @Value("${notify.dingding.baseurl:}")
    private String baseurl;
    @Value("${notify.dingding.secret:}")
    private String secret;

    /**
     * Maps hostIp:riskLevelCode:contactType to the time of the last accepted send; the shown code
     * only overwrites entries and never removes them.
     */
    private ConcurrentHashMap<String, Date> notifyTimeCache = new ConcurrentHashMap<>();


    @Override
    @Transactional
    public ResultModel<?> sendMsg(NotifyMessageDto notifyMessageDto) {

        // Routes the mapper calls of this request to the default data source before any query
        // runs.
        DBContextHolder.setTargetDataSource("default");
        // Returned unchanged when no risk level code is given, so such a request writes and sends
        // nothing.
        ResultModel messageResult = new ResultModel();
        //校验开关
        if (!notifyUsable) {
            return new ResultModel("ERROR-2001", "请先启用通知模块");
        }

        try {
            logger.info("##### = {}", notifyMessageDto.toString());
            //1、获取等级相关联的相关信息
            if (StringUtils.isNotEmpty(notifyMessageDto.getRiskLevelCode())) {
                String riskLevelCode = notifyMessageDto.getRiskLevelCode();
                NotifyRiskLevelDto notifyRiskLevelDto = new NotifyRiskLevelDto();
                notifyRiskLevelDto.setRiskLevelCode(riskLevelCode);
                // Looks up the level by code and takes the first match, whose id becomes the
                // messageId; a code with no match is only logged and is still reported as
                // completed.
                ResultModel<List<NotifyRiskLevelDto>> resultModel = riskLevelService.getAllNotifyRiskLevel(notifyRiskLevelDto);
                if (CollectionUtils.isNotEmpty(resultModel.getData())) {
                    notifyRiskLevelDto = resultModel.getData().get(0);
                    notifyMessageDto.setMessageId(notifyRiskLevelDto.getId());
                    // A request interval of 0 means use the level's interval if it is positive,
                    // and a negative interval switches throttling off; e.g. request 0 with level
                    // 300 gives 300 seconds.
                    Integer notifyInterval = notifyMessageDto.getInterval();
                    //设置默认值等级配置
                    if (notifyInterval == 0 && notifyRiskLevelDto.getNotifyInterval() > 0) {
                        notifyInterval = notifyRiskLevelDto.getNotifyInterval();
                    }

                    //消息限流*返回
                    if (StringUtils.isNotEmpty(notifyMessageDto.getMessageId()) && notifyInterval >= 0) {
                        // Because the key includes the host, the same level raised from another
                        // host is throttled separately.
                        String notifyKey = String.join(":", notifyMessageDto.getHostIp(), riskLevelCode, notifyRiskLevelDto.getContactType());
                        Date lastNotifyDate = notifyTimeCache.get(notifyKey);
                        // Example: with a 60-second interval and a last send 30 s ago, 30000 <=
                        // 60000, so the call returns code 0 without logging, inserting or sending
                        // anything.
                        if (!Objects.isNull(lastNotifyDate) && System.currentTimeMillis() - lastNotifyDate.getTime() <= (notifyInterval * 1000)) {
                            logger.info("消息限流 {}", notifyKey);
                            return new ResultModel("0", "消息发送超过发送次数频率");
                        }
                        // The timestamp is stored before the inserts and sends, so it remains even
                        // if the transaction later rolls back.
                        notifyTimeCache.put(notifyKey, new Date());
                    }

                    // 更新messageId至sendLog
                    NotifySendLogDto notifySendLogDto = new NotifySendLogDto();
                    notifySendLogDto.setHostIp(notifyMessageDto.getHostIp());
                    notifySendLogDto.setMessageId(notifyMessageDto.getMessageId());
                    notifySendLogDto.setTaCode(StringUtils.isBlank(notifyMessageDto.getTaCode()) ? "" : notifyMessageDto.getTaCode());
                    notifySendLogDto.setNotifyMessage(notifyMessageDto.getContent());
                    notifySendLogDto.setRiskLevelCode(notifyMessageDto.getRiskLevelCode());
                    // Start and end time are the same current moment as yyyy-MM-dd HH:mm:ss, and
                    // that string also stamps the task and task-user rows.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    notifySendLogDto.setStartTime(sdf.format(new Date()));
                    notifySendLogDto.setEndTime(sdf.format(new Date()));
                    notifySendLogDto.setContactType(notifyRiskLevelDto.getContactType());
                    // The log is written as sent, for user 1, before any mail or DingTalk attempt,
                    // so its status does not reflect per-user delivery failures.
                    notifySendLogDto.setMessageOperateStatus((short) 0);
                    notifySendLogDto.setMessageSendStatus((short) 1);
                    notifySendLogDto.setCronPort(notifyMessageDto.getCronPort());
                    notifySendLogDto.setExecuteResult("已发送");
                    notifySendLogDto.setUserId(1);

                    //记录发送日志
                    notifySendLogService.addNotifySendLog(notifySendLogDto);
                    //3、构建Task
                    Task task = new Task();
                    task.setTaCode(StringUtils.isBlank(notifyMessageDto.getTaCode()) ? "" : notifyMessageDto.getTaCode());
                    task.setTenantCode("*");
                    task.setTaskCode(notifyMessageDto.getRiskLevelCode());
                    task.setTaskTitle(notifyMessageDto.getTitle());
                    task.setTaskContent(notifyMessageDto.getContent());
                    task.setContactType(notifyRiskLevelDto.getContactType());
                    task.setCreateDatetime(notifySendLogDto.getStartTime());
                    task.setTaskStatus("1");
                    task.setTaskType("5");
                    task.setCreateUserId(1);
                    task.setUserId(1);
                    task.setHostIp(notifyMessageDto.getHostIp());
                    task.setCronPort(notifyMessageDto.getCronPort());
                    // The task uses the risk level code as its task code and type 5; task.getId()
                    // is read after this insert to link the task-user rows.
                    taskMapper.insert(task);
                    // User 1 is linked to the task in every case, even when the contact type is 0
                    // or the tenant has no users.
                    TaskUser taskSystemUser = new TaskUser();
                    taskSystemUser.setUserId(1);
                    taskSystemUser.setTaskId(task.getId());
                    taskSystemUser.setCreateDatetime(notifySendLogDto.getStartTime());
                    taskSystemUser.setModifyDatetime(notifySendLogDto.getStartTime());
                    taskUserMapper.insert(taskSystemUser);

                    // Contact type 0 records the log and task but notifies nobody; 1 sends mail, 2
                    // DingTalk and 3 both.
                    if (!"0".equals(notifyRiskLevelDto.getContactType())) {
                        //2、构建对应人员实体
                        List<User> userList = userService.findUsersByTenantId("*");
                        if (CollectionUtils.isNotEmpty(userList)) {
                            for (User user : userList) {
                                //为每个人员插入任务关联记录
                                TaskUser taskUser = new TaskUser();
                                // The id is converted through its string form, so a non-numeric id
                                // throws and rolls back the whole request.
                                taskUser.setUserId(Integer.parseInt("" + user.getId()));
                                taskUser.setTaskId(task.getId());
                                taskUser.setCreateDatetime(notifySendLogDto.getStartTime());
                                taskUser.setModifyDatetime(notifySendLogDto.getEndTime());
                                taskUserMapper.insert(taskUser);

                                //MAIL
                                if ("1".equals(notifyRiskLevelDto.getContactType()) || "3".equals(notifyRiskLevelDto.getContactType())) {
                                    // Mail errors are caught per user, so one bad address neither
                                    // stops the loop nor rolls back the transaction.
                                    try {
                                        if (StringUtils.isNotBlank(host) && StringUtils.isNotEmpty(account) && StringUtils.isNotEmpty(password)) {
                                            // The static mail settings are applied again for each
                                            // user before sending.
                                            TaMailUtil.setHost(host);
                                            TaMailUtil.setAccount(account, password);
                                            //检查是否打开匿名邮件开关
                                            if ("1".equals(ParamUtils.getParamValue("*", "anonymousmail_flag", "0"))) {
                                                //开始设置python脚本路径
                                                TaMailUtil.setythonPath(pythonPath);
                                                logger.info("系统参数启用匿名邮件，调用python脚本发送，开始设置python脚本路径:  " + pythonPath);
                                            }
                                            //开始发送邮件
                                            TaMailUtil.sendHTML(account, user.getEmail(), notifyMessageDto.getTitle(), notifyMessageDto.getContent());

                                        }
                                    } catch (Exception e) {
                                        logger.warn("发送给用户{}邮件{}错误", user.getUserName(), user.getEmail());
                                    }

                                }

                                //钉钉
                                if (("2".equals(notifyRiskLevelDto.getContactType()) || "3".equals(notifyRiskLevelDto.getContactType())) && StringUtils.isNotBlank(baseurl) && StringUtils.isNotBlank(secret)) {
                                    // The DingTalk text is the title in 【】 brackets, a newline,
                                    // then the content, sent to the user's mobile number.
                                    StringBuffer stringBuffer = new StringBuffer();
                                    stringBuffer.append("【").append(notifyMessageDto.getTitle()).append("】").append("\n").append(notifyMessageDto.getContent());
                                    try {
                                        TaDingTalkUtil.sendDingDing(baseurl, secret, user.getMobile(), stringBuffer);
                                    } catch (Exception e) {
                                        logger.warn("发送给用户{}钉钉{}错误", user.getUserName(), user.getEmail());
                                    }
                                }
                            }
                        }
                    }
                } else {
                    logger.info("未找到对应的风险等级代码 {}，已忽略本次外呼", riskLevelCode);
                }
            } else {
                return messageResult;
            }
            // Reached after sending and also after an unknown risk level code.
            return new ResultModel("0", "消息接收发送完成");
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            // Marks the transaction rollback-only, which undoes the send-log, task and task-user
            // inserts already made, while the method still returns an error model instead of
            // rethrowing.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return new ResultModel("ERROR-2002", String.format("消息发送失败：[%s]", notifyMessageDto.toString()));
        }
    }


}
