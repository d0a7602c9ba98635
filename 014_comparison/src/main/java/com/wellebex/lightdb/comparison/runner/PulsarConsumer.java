/*
 * At startup, starts a message consumer through a static beginConsumer(Consumer) method of
 * PulsarUtil, reached by reflection, with processMessage as the handler. Each message is read as
 * JSON into ChangeData. A message with an empty trace id is dropped, and the rest go to
 * SqlIncrementalChangeService. Startup failures are logged as warnings and per-message failures as
 * errors, so neither reaches the caller.
 */
package com.wellebex.lightdb.comparison.runner;

import com.alibaba.fastjson2.JSONObject;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.wellebex.lightdb.comparison.service.SqlIncrementalChangeService;
import com.wellebex.lightdb.comparison.util.BladeSendReportUtil;
import com.wellebex.lightdb.unisql.model.ChangeData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class PulsarConsumer implements ApplicationRunner {
    private static final Logger log = LoggerFactory.getLogger(PulsarConsumer.class);

    @Autowired
    SqlIncrementalChangeService sqlIncrementalChangeService;

    @Autowired
    private BladeSendReportUtil bladeSendReportUtil;

    public void init() {
        try {
            // The method reference binds this instance, so every message is handled by this bean
            // with its injected service.
            beginConsumer(this::processMessage);
        } catch (Exception e) {
            log.warn("初始化pulsar消费者客户端失败", e);
        }
    }

    /**
     * 通过反射启动 消费者
     */
    private static void beginConsumer(Consumer<String> messageConsumer) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName("com.wellebex.lightdb.unisql.utils.PulsarUtil");
            Method beginConsumer = clazz.getMethod("beginConsumer", Consumer.class);
            // A null target invokes the method as static; a missing class or method, or an
            // exception thrown inside, is wrapped in RuntimeException for init to log.
            beginConsumer.invoke(null, messageConsumer);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }
    public void processMessage(String message) {
        // A new ObjectMapper is made per message; with Jackson's defaults, a JSON field that
        // ChangeData does not declare makes readValue throw, and the message is then only logged.
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            // 使用 ObjectMapper 将 JSON 字符串转换为 ChangeData 对象
            ChangeData changeData = objectMapper.readValue(message, ChangeData.class);
            log.info("消费sql增量变化消息[{}]", changeData);
            // Spring's isEmpty treats null and "" alike, so both skip processing.
            if (StringUtils.isEmpty(changeData.getTraceId())) {
                if (log.isDebugEnabled()) {
                    log.debug("消费sql增量变化消息，trace_id为空，消息体[{}]", changeData);
                }
                return;
            }
            sqlIncrementalChangeService.processChangeDataAndHandleTasks(changeData);
        } catch (Exception e) {
            log.error("消费消息({})，业务处理出现异常", message, e);
        }
    }

    /**
     * True only when all seven keys are present; their values are not checked, so a key mapped to
     * null still counts.
     */
    private boolean traceIdFromBlade(JSONObject jsonObject) {
        boolean containsTaskGroupId = jsonObject.containsKey("taskGroupId");
        boolean containsTaskId = jsonObject.containsKey("taskId");
        boolean containsTaskTypeFlag = jsonObject.containsKey("taskTypeFlag");
        boolean containsExecId = jsonObject.containsKey("execId");
        boolean containsCaseId2 = jsonObject.containsKey("caseId2");
        boolean containsTestTypeFlag = jsonObject.containsKey("testTypeFlag");
        boolean containsStepId = jsonObject.containsKey("stepId");
        if (containsTaskGroupId && containsTaskId && containsTaskTypeFlag && containsExecId && containsCaseId2 &&
                containsTestTypeFlag && containsStepId) {
            return true;
        }
        return false;
    }
    @Override
    public void run(ApplicationArguments args) throws Exception {
        this.init();
    }
}
