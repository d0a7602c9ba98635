/*
 * Supplies per-URL wait timeouts for sync execution, read once from a JSON object of URL-to-number
 * entries when the component is constructed, with fixed defaults for URLs that have no entry.
 * getTimeOut is static and reads the shared static map, so loaded entries are visible to every
 * caller once the bean exists; before that, only the defaults are returned.
 */
package com.wellebex.lightdb.ukagent.config;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.io.Files;
import com.wellebex.lightdb.unisql.utils.JsonUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class SyncExecuteWaitTimeConfig {

    public static final int CONSTS_BATCH_FLAG = 1;

    private Logger log = LoggerFactory.getLogger(SyncExecuteWaitTimeConfig.class);

    private static final long WAIT_TIMEOUT = 10000;

    private static final long BATCH_WAIT_TIMEOUT = 60000;

    /**
     * Static and shared by all instances; each construction adds the file's entries again, and
     * later values overwrite earlier ones for the same key.
     */
    private static Map<String, Long> timeoutMap = new HashMap<>();

    private static final String CONFIG_FILE = "config/sync_execute_wait_time.json";

    public SyncExecuteWaitTimeConfig()
    {
        initConfig();
    }

    /**
     * 加载同步等待时间配置
     */
    private void initConfig()
    {
        try
        {
            // The relative path resolves against the process working directory; if the file is
            // missing, the map just stays empty and no error is raised.
            File configFile = new File(CONFIG_FILE);
            if(configFile.exists())
            {
                String jsonContent = Files.toString(new File(CONFIG_FILE), StandardCharsets.UTF_8);
                Map<String, Long> configTimeoutMap = new HashMap<>(16);
                ObjectMapper objectMapper = new ObjectMapper();
                // A parse error, such as a non-numeric value, goes to the catch block before
                // putAll runs, so the map is unchanged and the defaults apply.
                configTimeoutMap = objectMapper.readValue(jsonContent, new TypeReference<Map<String, Long>>()
                {
                });
                timeoutMap.putAll((configTimeoutMap));
            }

            log.info("加载同步等待时间配置完毕。等待时间配置：{}",JsonUtils.toJson(timeoutMap));
        }
        catch (Exception e)
        {
            log.warn("加载同步等待配置时间异常，使用默认配置时间：{}",JsonUtils.toJson(timeoutMap), e);
        }
    }

    /**
     * A URL entry overrides batchFlag. For an unlisted URL, batchFlag 1 gives 60000, and a null or
     * 0 flag gives 10000.
     */
    public static Long getTimeOut(String bizUrl, Integer batchFlag)
    {
        Long timeout = timeoutMap.get(bizUrl);
        if(Objects.isNull(timeout))
        {
            if(Objects.nonNull(batchFlag) && (batchFlag == CONSTS_BATCH_FLAG))
            {
                return BATCH_WAIT_TIMEOUT;
            }
            return WAIT_TIMEOUT;
        }
        return timeout;
    }

}
