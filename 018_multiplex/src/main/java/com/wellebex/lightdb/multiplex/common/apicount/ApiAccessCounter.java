/*
 * Counts API calls per caller and per target dialect for the current day, and keeps a per-date
 * history in a JSON file under the working directory's config folder. At startup the history is
 * loaded, dates outside the retention window are dropped, and any counts already stored for today
 * are taken back into the in-memory day map. increment adds to the day map. archiveTodayData runs
 * once a day from the scheduler and again at shutdown: it copies the day map into the history,
 * prunes the history and writes all of it back to the file. Loading, counting and saving are
 * skipped while the MultiProperties counter switch is off.
 */
package com.wellebex.lightdb.multiplex.common.apicount;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.wellebex.lightdb.multiplex.service.bean.TargetDialectInfo;
import com.wellebex.lightdb.unisql.model.MultiProperties;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.util.Strings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class ApiAccessCounter {
    private static final Logger logger = LoggerFactory.getLogger(ApiAccessCounter.class);

    private static final String WORK_DIR = "user.dir";
    private static final String CONFIG = "config";

    // 存储当天数据：调用方 -> <目标方言, 次数>
    private Map<String, Map<String, Integer>> todayData = new ConcurrentHashMap<>();
    // 存储历史数据：日期 -> <调用方 -> <目标方言, 次数>>
    private Map<String, Map<String, Map<String, Integer>>> historyData = new ConcurrentHashMap<>();

    private final String fileName = "api_count.json";
    /**
     * Filled in by loadHistoryData, which init runs first; saveHistoryData builds its target path
     * from it.
     */
    private String countConfigPath;

    private final ObjectMapper objectMapper = new ObjectMapper();
    /**
     * Formats dates as year-month-day strings, which are the keys of historyData and the value of
     * currentDate.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Day that the counts in todayData belong to; stays null when init returns early because the
     * switch is off.
     */
    private String currentDate;

    // 保留最近60天数据
    private static final int RETAIN_DAYS = 60;
    // 一天的毫秒数
    private static final long ONE_DAY_MS = 24 * 60 * 60 * 1000L;


    @PostConstruct
    public void init() {
        if(!MultiProperties.getMutilApicounterSwitch()) {
            return ;
        }
        currentDate = dateFormat.format(new Date());
        loadHistoryData();
        cleanExpiredData(); // 清理过期数据
        // After a restart on the same day, the counts already saved for today are copied back.
        // Counting then resumes from them, and the next archive does not overwrite them with a
        // smaller total.
        if (historyData.containsKey(currentDate)) {
            todayData = new ConcurrentHashMap<>(historyData.get(currentDate));
        }
    }

    /**
     * 加载历史数据
     */
    private void loadHistoryData() {
        try {
            // The file is the JVM working directory plus config/api_count.json; the config folder
            // itself is not created here.
            String countConfigDir = System.getProperty(WORK_DIR) + File.separator + CONFIG;
            countConfigPath = String.format(countConfigDir + File.separator + "%s", fileName);
            // FilenameUtils.getName("") 为空串，safePath 与 countConfigPath 相同
            String safePath = String.format(countConfigPath + "%s", FilenameUtils.getName(""));
            File file = new File(safePath);
            // A missing file is created empty; if the config folder is also missing, createNewFile
            // throws and the catch below starts with an empty history.
            if (!file.exists()) {
                file.createNewFile();
                historyData = new ConcurrentHashMap<>();
                return;
            }
            String jsonContent = new String(Files.readAllBytes(Paths.get(safePath)));
            // An empty file, such as one just created, leaves historyData unchanged.
            if (!jsonContent.isEmpty()) {
                historyData = objectMapper.readValue(jsonContent, new TypeReference<Map<String, Map<String, Map<String, Integer>>>>() {});
            }
        } catch (IOException e) {
            logger.error("加载历史数据失败: " + ExceptionUtils.getStackTrace(e));
            // Any read or parse failure falls back to an empty history, so the unreadable file
            // content is replaced by the next save.
            historyData = new ConcurrentHashMap<>();
        }
    }

    /**
     * 保存历史数据
     */
    private void saveHistoryData() {
        try {
            String safePath = String.format(countConfigPath + "%s", FilenameUtils.getName(""));
            // The whole history map is rewritten on each save; a failure is only logged and the
            // in-memory data is kept.
            objectMapper.writeValue(new File(safePath), historyData);
        } catch (IOException e) {
            logger.error("保存历史数据失败: " + ExceptionUtils.getStackTrace(e));
        }
    }

    /**
     * 增加API调用次数
     *
     * @param source 调用方名称
     * @param targetDialectInfoList 目标方言信息列表
     */
    public void increment(String source, List<TargetDialectInfo> targetDialectInfoList) {
        try{
            if(!MultiProperties.getMutilApicounterSwitch()) {
                return ;
            }
            // A blank caller, or a null or empty list, records nothing.
            if (Strings.isBlank(source) || CollectionUtils.isEmpty(targetDialectInfoList)) {
                return ;
            }

            // Each list entry adds one for its dialect, so a repeated dialect counts twice: source
            // A with dialects x, x and a blank one ends with A -> {x: 2}.
            for (TargetDialectInfo targetDialectInfo : targetDialectInfoList) {
                if (StringUtils.isBlank(targetDialectInfo.getTargetDialect())) {
                    continue;
                }
                // computeIfAbsent and merge are atomic on ConcurrentHashMap, so simultaneous
                // increments of the same caller and dialect within one map do not lose updates.
                todayData
                        .computeIfAbsent(source, k -> new ConcurrentHashMap<>())
                        .merge(targetDialectInfo.getTargetDialect(), 1, Integer::sum);
            }
            logger.debug("增加接口访问计数信息完成");
        } catch (Throwable e) {
            logger.error("增加接口访问计数信息出错: " + ExceptionUtils.getStackTrace(e));
        }
    }

    @PreDestroy
    public void preDestroy() {
        // Archiving at shutdown saves the counts gathered since the last scheduled run.
        archiveTodayData();
    }

    /**
     * 保存当天数据到历史数据，并清理过期数据
     */
    @Scheduled(fixedRate = ONE_DAY_MS) // 每24小时执行一次
    public void archiveTodayData() {
        try {
            if(!MultiProperties.getMutilApicounterSwitch()) {
                return ;
            }

            String today = dateFormat.format(new Date());
            // On a new day the counts gathered since the last run are stored under the previous
            // date before todayData is reset, so they are not stored under the new date.
            if (!today.equals(currentDate)) {
                if (currentDate != null) {
                    historyData.put(currentDate, new HashMap<>(todayData));
                }
                currentDate = today;
                // A fresh empty map makes the new day count from zero.
                todayData = new ConcurrentHashMap<>();
            }

            // Only the outer map is copied here. The per-caller inner maps are shared with
            // todayData, so counts for callers already present keep growing in the history, while
            // new callers appear there only at the next archive.
            historyData.put(today, new HashMap<>(todayData));
            cleanExpiredData(); // 清理过期数据

            saveHistoryData();
            logger.debug("定期保存计数信息完成.");
        } catch (Exception e){
            logger.error("保存历史数据失败: " + ExceptionUtils.getStackTrace(e));
        }
    }

    // 清理过期数据（基于计算日期差）
    private void cleanExpiredData() {
        if (CollectionUtils.isEmpty(historyData)) {
            return;
        }

        // This local variable hides the field currentDate; it holds the present instant, not a
        // date string.
        Date currentDate = new Date();
        Iterator<String> dateIterator = historyData.keySet().iterator();
        int deletedCount = 0;

        while (dateIterator.hasNext()) {
            String historyDateStr = dateIterator.next();
            try {
                // parse yields local midnight of that date, so the difference also includes the
                // hours already passed today.
                Date historyDate = dateFormat.parse(historyDateStr);
                // 计算与当前日期的天数差（向下取整，0表示当天）
                long msDiff = currentDate.getTime() - historyDate.getTime();
                // Division truncates the day count. 60 days and 10 hours gives 60, so the date is
                // kept; 61 days and 2 hours gives 61, so it is removed. A date two or more days
                // ahead gives a negative count and is removed, while tomorrow's date truncates to
                // 0 and stays.
                long daysDiff = msDiff / ONE_DAY_MS;

                // 保留天数差在 0 到 RETAIN_DAYS 之间的数据
                if (daysDiff <= RETAIN_DAYS && daysDiff >= 0) {
                    continue;
                } else {
                    dateIterator.remove(); // 超出保留范围，删除
                    deletedCount++;
                }
            } catch (ParseException e) {
                // 日期解析失败（格式错误），视为无效数据删除
                logger.error("清理过期数据时，日期格式解析失败，日期字符串：{}，异常信息：{}", historyDateStr, ExceptionUtils.getStackTrace(e));
                // Keys that cannot be parsed are removed but are not added to deletedCount.
                dateIterator.remove();
            }
        }

        if (deletedCount > 0) {
            logger.info("清理过期历史数据完成，共删除{}个过期日期的数据", deletedCount);
        }
    }

    /**
     * 获取历史数据
     * @return 历史数据
     */
    public Map<String, Map<String, Map<String, Integer>>> getHistoryData() {
        // Returns the live map rather than a copy, so callers see later changes and can alter the
        // stored history.
        return historyData;
    }
}
