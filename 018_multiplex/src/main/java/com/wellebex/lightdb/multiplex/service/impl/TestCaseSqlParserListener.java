/*
 * Turns parsed test-case events into one CompareMessageEntity per SQL statement and has an
 * actuator convert it for the target database dialect. onSqlStatement copies the template message
 * given to the constructor, rewrites §{...} placeholders into JDBC-style parameters, and stamps
 * the file name and statement id. It then hands the message to the dialect's actuator. State
 * carries across calls: setCurrentFileName and the prepared-file flags must be set before the
 * statements they should affect, and a failed conversion is remembered for the rest of the run.
 */
package com.wellebex.lightdb.multiplex.service.impl;

import com.alibaba.fastjson2.JSON;
import com.wellebex.lightdb.dbabrun.bean.CompareMessageEntity;
import com.wellebex.lightdb.dbabrun.dbactuator.AbstractActuator;
import com.wellebex.lightdb.dbabrun.util.ExceptionUtils;
import com.wellebex.lightdb.multiplex.service.dbactuator.CommonActuatorStrategy;
import com.wellebex.lightdb.multiplex.service.parser.UnitTestAttribute;
import com.wellebex.lightdb.multiplex.service.parser.UnitTestListener;
import com.wellebex.lightdb.multiplex.service.utils.CommonUtils;
import com.wellebex.lightdb.unisql.golang.Transformer;
import com.wellebex.lightdb.unisql.model.MultiProperties;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

public class TestCaseSqlParserListener implements UnitTestListener {
    private static final Logger log = LoggerFactory.getLogger(TestCaseSqlParserListener.class);
    /**
     * Template copied into a fresh message for every statement, so the per-statement setters never
     * change it.
     */
    private CompareMessageEntity initCompareMessage;
    private String currentFileName;
    //判断是否是defined 文件
    private boolean isPreparedFile = false;
    /**
     * Starts true and is switched to false by setExistConvertFail when a statement fails
     * conversion; nothing in this class sets it back to true.
     */
    private boolean existUnisqlConvertFail = true;

    /**
     * Together with isPreparedFile and the multiplex setting, decides whether onSqlStatement also
     * asks the actuator to write prepared data output.
     */
    private boolean prepareNeedExecData=false;

    public boolean isPreparedFile() {
        return isPreparedFile;
    }

    public void setPreparedFile(boolean preparedFile) {
        isPreparedFile = preparedFile;
    }

    public boolean existConvertFail() {
        return existUnisqlConvertFail;
    }

    public void setExistConvertFail() {
        this.existUnisqlConvertFail = false;
    }


    public void setCurrentFileName(String currentFileName) {
        this.currentFileName = currentFileName;
    }

    public TestCaseSqlParserListener(CompareMessageEntity compareMessage) {
        initCompareMessage = compareMessage;
    }

    @Override
    public void onComment(String comment) {
    }

    @Override
    public void onReloadMetaData(String[] tableList) {
        // The table list is not used: the dialect's metadata is reloaded with a null argument
        // whether or not tables were named.
        AbstractActuator.loadUnisqlTableColumnMetadata(initCompareMessage.getTargetDbDialect(), null);
    }

    @Override
    public void onSqlStatement(String sqlType, String sql, UnitTestAttribute attribute) {
        // DCL statements are dropped before any message is built, so they are neither converted
        // nor executed.
        if (sqlType.equalsIgnoreCase("DCL")) {
            if (log.isWarnEnabled()) {
                String msg = String.format("忽略用例文件中使用 EXEC DCL ``` 定义的SQL语句，该语句不转换也不执行 %s", sql);
                log.warn(msg);
            }
            return;
        }
        String sqlEndSemicolon = ";";
        if (StringUtils.isBlank(sql)) {
            log.error("用例文件中出现空SQL [{}]", currentFileName);
            return;

        }
        // Removes exactly one trailing semicolon and then trims: "select 1 ;" becomes "select 1",
        // and "select 1;;" keeps one semicolon. A semicolon followed by whitespace is not removed.
        if (sql.endsWith(sqlEndSemicolon)) {
            sql = StringUtils.trim(sql.substring(0, sql.length() - 1));
        }

        CompareMessageEntity newCompareMessage = new CompareMessageEntity();
        // Spring copies the template's readable properties onto the new message as a shallow copy,
        // so mutable property values are shared with the template.
        BeanUtils.copyProperties(initCompareMessage, newCompareMessage);
        newCompareMessage.setSourceSql(sql);
        newCompareMessage.setTestCaseSqlType(sqlType);
        newCompareMessage.setSpec(attribute.getSpec());
        // Must run after setSourceSql, because it rewrites the message's source SQL when
        // placeholders are found.
        preparedHandler(newCompareMessage, sql);
        newCompareMessage.setFilename(this.currentFileName);
        if (log.isDebugEnabled()) {
            String json = JSON.toJSONString(newCompareMessage);
            String msg = String.format("CompareMessage 封装完毕 %s", json);
            log.debug(msg);
        }

        String fileName = newCompareMessage.getFilename();
        // A null file name, as when setCurrentFileName was never called, counts as an old-style
        // file.
        if ((fileName != null) && fileName.startsWith("new")) {
            newCompareMessage.setNewTestFile(true);
        } else {
            newCompareMessage.setNewTestFile(false);
        }
        newCompareMessage.setExecSqlId(attribute.getId());
        CommonUtils.parserCommentInfo(newCompareMessage);
        if (newCompareMessage.isNewTestFile()) {
            // Naming and identifier checks for new-style files only report problems: any exception
            // is logged and processing continues.
            try {
                CommonUtils.determineSqlIdSpec(newCompareMessage.getExecSqlId());
                CommonUtils.determineIdentCompliance(newCompareMessage.getSourceSql());
            } catch (Exception e) {
                log.error("用例名和标识符判断异常，报错{}", ExceptionUtils.getStackTrace(e));
            }
        }
        /** 将SQL内容交给unisql 组件解析转换 **/
        AbstractActuator actuator = CommonActuatorStrategy.getInstance().getActuator(newCompareMessage.getTargetDbDialect());
        // The conversion result is read back from the message, and a false convert state marks the
        // whole run as having a failure.
        actuator.getTransferSQL(newCompareMessage);
        if (!newCompareMessage.getConvertState()) {
            setExistConvertFail();
        }

        if(isPreparedFile()&&prepareNeedExecData&& MultiProperties.multiplex()) {

            actuator.createPreparedDataOutFile(newCompareMessage);

        }


    }

    @Override
    public void onSetStatement(String name, String value) {
        try {
            // A failure to set the parameter is logged with its stack trace and not propagated, so
            // parsing goes on.
            Transformer.setParamStr(name, value);
            log.info("设置全局设置配置参数成功,paramName:{},"
                    + " paramValue:{}", name, value);
        } catch (Exception e) {
            log.error("设置全局设置配置参数失败,paramName:{},"
                    + " paramValue:{}, 错误信息:{}", name, value,
                    org.apache.commons.lang3.exception.ExceptionUtils.getStackTrace(e));
        }
    }

    /**
     * Matches §{...} placeholders non-greedily, so each placeholder ends at its first closing
     * brace.
     */
    static String REGEX = "§\\{(.*?)\\}";
    static Pattern PATTERN = Pattern.compile(REGEX);

    /**
     * Collects one value and one JDBC type code per placeholder, in order of appearance, and packs
     * them into one params string of the form values§§types. Only the first two comma-separated
     * parts of a placeholder are read. A placeholder without a comma gets the type returned for an
     * empty name.
     */
    private void preparedHandler(CompareMessageEntity newCompareMessage, String sql) {
        // The prepared-file flag is recorded even when the SQL has no placeholders.
        newCompareMessage.setInPreparedFile(isPreparedFile);
        Matcher matcher = PATTERN.matcher(sql);
        List<String> valueList = new ArrayList<>();
        List<String> typeList = new ArrayList<>();
        String placeholder = "";
        while (matcher.find()) {
            placeholder = matcher.group(1);
            if (placeholder.indexOf(",") >= 0) {
                String value = placeholder.split(",")[0];
                String type = com.wellebex.lightdb.dbabrun.util.CommonUtils.getJdbcType(placeholder.split(",")[1]).toString();
                // The type string is parsed back to an int to compare with java.sql.Types. LOB
                // values are Base64-encoded from the text's platform-default bytes: if the type
                // name resolves to Types.CLOB, value "hi" becomes "aGk=".
                if (Integer.parseInt(type) == Types.CLOB|| Integer.parseInt(type) == Types.BLOB) {
                     value = new String(Base64.getEncoder().encode((value.getBytes())));
                }
                valueList.add(value);
                typeList.add(type);
            } else {
                valueList.add(placeholder);
                typeList.add(com.wellebex.lightdb.dbabrun.util.CommonUtils.getJdbcType("").toString());
            }
        }
        // With no placeholders the message stays unprepared and params is not set. Otherwise every
        // placeholder becomes ?: "a=§{1,X} and b=§{y}" turns into "a=? and b=?", with params
        // "1,y§§" followed by the two type codes.
        if (valueList.size() > 0) {
            String params = valueList.stream().collect(Collectors.joining(",")) + "§§" + typeList.stream().collect(Collectors.joining(","));
            newCompareMessage.setParams(params);
            newCompareMessage.setSourceSql(newCompareMessage.getSourceSql().replaceAll(REGEX, "?"));
            newCompareMessage.setPrepared(true);
        }
    }

    public boolean prepareNeedExecData() {
        return prepareNeedExecData;
    }

    public void setPrepareNeedExecData(boolean prepareExecData) {
        this.prepareNeedExecData = prepareExecData;
    }
}
