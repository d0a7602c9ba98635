/*
 * Turns an Excel sheet into a list of row maps. For each configured column it builds one
 * TaExcelUtils.ImportFormat, using the field code as key and the field name as label, with a value
 * type read from the column's view format JSON. The format list, sheet number and stream are then
 * handed to TaExcelUtils.importExcel, and the second overload also passes a start row. An empty or
 * non-JSON view format gives a String column. An unrecognised formatType ends the whole parse with
 * TaException SP-1021 before the stream is read.
 */
package com.wellebex.lightdb.pagedesinger.service.file;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.file.TaExcelUtils;
import com.wellebex.lightdb.pagedesinger.dto.ExcelFieldPOJO;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service("excelCustomizationParse")
public class ExcelCustomizationParse implements FileParseService {

    private static final Logger logger = LoggerFactory.getLogger(ExcelCustomizationParse.class);

    /**
     * @param no         文件sheet页序号
     * @param headList   导入excel的列信息
     * @param inputStream
     */
    @Override
    public List<Map<String, Object>> fileParse(int no, List<ExcelFieldPOJO> headList, InputStream inputStream) throws Exception {
        // The result stays null until importExcel returns, and it is only reached when no
        // exception was thrown.
        List<Map<String, Object>> parseResult = null;
        try {
            List<TaExcelUtils.ImportFormat> headers = new ArrayList<>();
            for (ExcelFieldPOJO excelFieldPOJO : headList) {
                TaExcelUtils.ImportFormat importFormat = new TaExcelUtils.ImportFormat();
                importFormat.setKey(excelFieldPOJO.getFieldCode());
                importFormat.setLabel(excelFieldPOJO.getFieldName());
                //自定义的excel列数据格式
                String viewFormat = excelFieldPOJO.getViewFormat();
                // With no view format, the column is read as String and no extra info is set.
                if (StringUtils.isEmpty(viewFormat)) {
                    importFormat.setClz(String.class);
                } else if (!isJsonObject(viewFormat)) {
                    importFormat.setClz(String.class);
                } else {
                    JSONObject jsView = JSONObject.parseObject(viewFormat);
                    // formatType picks the Java type and is compared case-insensitively; for
                    // example, "BigDecimal" and "bigdecimal" both map to BigDecimal.class.
                    // formatStyle is passed to the import as extra info.
                    String className = jsView.getString("formatType");
                    String formatStyle = jsView.getString("formatStyle");
                    Class clazz = String.class;
                    // An empty formatType keeps String, but control still reaches the lines after
                    // the chain, so formatStyle is set as extra info anyway.
                    if (StringUtils.isEmpty(className)) {
                        importFormat.setClz(clazz);
                        logger.warn("excel解析模板配置,字段:field_code:[{}],未配置数据类型formatType:{},使用默认格式String", excelFieldPOJO.getFieldCode(), className);
                    } else if (className.toLowerCase().equals("string")) {
                        clazz = String.class;
                    } else if (className.toLowerCase().equals("integer")) {
                        clazz = Integer.class;
                    } else if (className.toLowerCase().equals("long")) {
                        clazz = Long.class;
                    } else if (className.toLowerCase().equals("double")) {
                        clazz = Double.class;
                    } else if (className.toLowerCase().equals("bigdecimal")) {
                        clazz = BigDecimal.class;
                    } else if (className.toLowerCase().equals("date")) {
                        clazz = Date.class;
                    } else {
                        logger.error("暂未支持的文件解析数据格式,字段field_code:[{}],view_format:[{}]",excelFieldPOJO.getFieldCode(), viewFormat);
                        throw new TaException("SP-1021", "excel文件解析配置方式错误");
                    }
                    importFormat.setClz(clazz);
                    importFormat.setExtraInfo(formatStyle);
                }
                headers.add(importFormat);
            }
            //解析excel数据
            parseResult = TaExcelUtils.importExcel(inputStream, no, headers, true);
        } catch (TaException e) {
            throw e;

        } catch (ClassNotFoundException e) {
            logger.error("excel解析格式有误,view_format字段配置有误,未知的数据类型", e);
            throw new TaException("SP-1021", "excel解析格式有误,view_format字段配置有误,未知的数据类型");
        }
        return parseResult;
    }

    @Override
    public List<Map<String, Object>> fileParse(int no, List<ExcelFieldPOJO> headList, InputStream inputStream, Integer startRow) throws Exception {
        // The header building matches the other overload step for step; only the importExcel call
        // differs, by passing startRow, so a change to the type mapping must be made in both.
        List<Map<String, Object>> parseResult = null;
        try {
            List<TaExcelUtils.ImportFormat> headers = new ArrayList<>();
            for (ExcelFieldPOJO excelFieldPOJO : headList) {
                TaExcelUtils.ImportFormat importFormat = new TaExcelUtils.ImportFormat();
                importFormat.setKey(excelFieldPOJO.getFieldCode());
                importFormat.setLabel(excelFieldPOJO.getFieldName());
                //自定义的excel列数据格式
                String viewFormat = excelFieldPOJO.getViewFormat();
                if (StringUtils.isEmpty(viewFormat)) {
                    importFormat.setClz(String.class);
                } else if (!isJsonObject(viewFormat)) {
                    importFormat.setClz(String.class);
                } else {
                    JSONObject jsView = JSONObject.parseObject(viewFormat);
                    String className = jsView.getString("formatType");
                    String formatStyle = jsView.getString("formatStyle");
                    Class clazz = String.class;
                    // As in the other overload, an empty formatType still reaches the extra-info
                    // assignment below with String as the type.
                    if (StringUtils.isEmpty(className)) {
                        importFormat.setClz(clazz);
                        logger.warn("excel解析模板配置,字段:field_code:[{}],未配置数据类型formatType:{},使用默认格式String", excelFieldPOJO.getFieldCode(), className);
                    } else if (className.toLowerCase().equals("string")) {
                        clazz = String.class;
                    } else if (className.toLowerCase().equals("integer")) {
                        clazz = Integer.class;
                    } else if (className.toLowerCase().equals("long")) {
                        clazz = Long.class;
                    } else if (className.toLowerCase().equals("double")) {
                        clazz = Double.class;
                    } else if (className.toLowerCase().equals("bigdecimal")) {
                        clazz = BigDecimal.class;
                    } else if (className.toLowerCase().equals("date")) {
                        clazz = Date.class;
                    } else {
                        // An unsupported type aborts the parse here just as it does without a
                        // start row.
                        logger.error("暂未支持的文件解析数据格式,字段field_code:[{}],view_format:[{}]",excelFieldPOJO.getFieldCode(), viewFormat);
                        throw new TaException("SP-1021", "excel文件解析配置方式错误");
                    }
                    importFormat.setClz(clazz);
                    importFormat.setExtraInfo(formatStyle);
                }
                headers.add(importFormat);
            }
            //解析excel数据
            parseResult = TaExcelUtils.importExcel(inputStream, no, headers, true, startRow);
        } catch (TaException e) {
            throw e;

        } catch (ClassNotFoundException e) {
            logger.error("excel解析格式有误,view_format字段配置有误,未知的数据类型", e);
            throw new TaException("SP-1021", "excel解析格式有误,view_format字段配置有误,未知的数据类型");
        }
        return parseResult;
    }

    /**
     * Returns false for null, empty or whitespace-only text and for anything fastjson fails to
     * parse as an object. The caller then parses the text a second time to read its fields.
     */
    private boolean isJsonObject(String content) {
        if ( org.apache.commons.lang3.StringUtils.isBlank(content)){
            return false;
        }
        try {
            JSONObject.parseObject(content);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
