/*
 * Exposes two JSON endpoints under /notify: one sends a notification message and the other returns
 * the records of sent messages. Each request body is bound from JSON into its DTO and passed
 * straight to the matching service, whose ResultModel becomes the response body unchanged. Both
 * services arrive through the constructor that Lombok generates for the two final fields, which
 * Spring uses for injection.
 */
package com.wellebex.lightdb.notify.controller;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.notify.dto.NotifyMessageDto;
import com.wellebex.lightdb.notify.dto.NotifySendLogDto;
import com.wellebex.lightdb.notify.model.NotifySendLog;
import com.wellebex.lightdb.notify.service.NotifyMessageService;
import com.wellebex.lightdb.notify.service.NotifySendLogService;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/notify")
@AllArgsConstructor
public class NotifyController {

    /**
     * 消息通知主服务
     */
    private final NotifyMessageService notifyMessageService;

    /**
     * 消息通知日志服务
     */
    private final NotifySendLogService notifySendLogService;

    /**
     * 发送消息
     *
     * @param notifyMessageDto 消息发送内容信息
     * @return 返回消息发送信息
     */
    @RequestMapping(value = "/sendMsg", method = RequestMethod.POST)
    public ResultModel<?> sendMsg(@RequestBody NotifyMessageDto notifyMessageDto) {
        //发布消息
        return notifyMessageService.sendMsg(notifyMessageDto);
    }

    /**
     * 获取消息发送记录信息
     *
     * @param notifySendLogDto 消息记录信息
     * @return 返回消息记录信息
     */
    @RequestMapping(value = "/getAllNotifySendLog", method = RequestMethod.POST)
    public ResultModel<List<NotifySendLog>> getAllNotifySendLog(@RequestBody NotifySendLogDto notifySendLogDto) {
        //查询消息日志信息
        return notifySendLogService.getAllNotifySendLog(notifySendLogDto);
    }
}
