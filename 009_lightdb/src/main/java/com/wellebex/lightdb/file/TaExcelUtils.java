/*
 * Reads and writes spreadsheets with Apache POI, using in-memory HSSF for "xls" and the streaming
 * SXSSF workbook otherwise. Export methods take rows as maps or beans and columns as a
 * key-to-title map or a list of ExportFormat, then write an optional title row and convert each
 * value by its type, masking strings through TaObscureHelper and translating dictionary codes
 * through DictUtils. Import methods open a workbook and match a title row, or positional keys, to
 * columns, then return maps or beans; ImportFormat drives typed conversion. Per-thread state lives
 * in exportOptions and two date formatters, and callers fill exportOptions on the same thread
 * before exporting.
 */
package com.wellebex.lightdb.file;

import com.alibaba.dubbo.common.utils.CollectionUtils;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.metadata.cons.DictUtils;
import com.wellebex.lightdb.utils.JsonUtils;
import com.wellebex.lightdb.utils.TaDateUtils;
import com.wellebex.lightdb.utils.TaObscureHelper;
import com.wellebex.lightdb.utils.TaStringUtil;
import com.wellebex.lightdb.utils.TaUnitConvertUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.openxml4j.exceptions.OpenXML4JException;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;
import org.xml.sax.SAXException;

/**
 * Excel操作的基础工具类
 */
public class TaExcelUtils {
    /**
     * Receives the errors that the import readers and the number formatters catch and swallow
     * instead of rethrowing.
     */
    public static Logger logger = LoggerFactory.getLogger(TaExcelUtils.class);

    /**
     * Per-thread export settings passed to every masking call and, in the ExportFormat map export,
     * read for the "ta.useLabelFieldForTrans" flag. Each thread starts with its own empty HashMap.
     * Entries stay on that thread until removed, so a pooled thread carries them into later
     * exports.
     */
    public static ThreadLocal<Map> exportOptions = new ThreadLocal<Map>(){
        @Override
        protected Map initialValue() {
            return new HashMap();
        }
    };

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own "yyyy-MM-dd HH:mm:ss"
     * instance. The map and bean exports use it to turn Date values into cell text.
     */
    public static ThreadLocal<SimpleDateFormat> simpleDateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    /**
     * Per-thread "yyyy-MM-dd" formatter used on import to turn date-formatted numeric cells into
     * strings, so readers return such dates as text rather than Date objects.
     */
    public static ThreadLocal<SimpleDateFormat> formater = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    /**
     * SXSSF keeps this many rows in memory before writing older ones to a temporary file. The
     * export loops also call flushRows whenever the written row index is a multiple of it.
     */
    private static final int WINDOW_SIZE = 1000;//内存中保留的行数，超出后刷入磁盘
    /**
     * Date patterns whose values are stored as plain numbers. On typed import, an ImportFormat
     * whose extraInfo is one of these is converted even when the cell arrived as a number, because
     * the digits have to be rebuilt before parsing.
     */
    private static Set<String> LONG_DATE_FORMAT = new HashSet<>();
    static {
        LONG_DATE_FORMAT.add("yyyyMMdd");
        LONG_DATE_FORMAT.add("yyyyMMddHHmmss");
    }

    /**
     * Convenience overload that always writes the xlsx format through the streaming workbook.
     */
    public static void exportExcel(String fileName, String sheetName, List<Map<String, Object>> list,
                                   LinkedHashMap<String, String> keys2titlesMap, boolean skipTitle ) throws Exception {
        exportExcel(fileName, sheetName, list, keys2titlesMap, skipTitle, "xlsx");
    }

    /**
     * 导出excel文件
     * 默认表头有一行标题,使用List<Map<String, Object>>来存放数据
     * @param fileName 文件存放的路径
     * @param sheetName sheet的名字 e.g: sheet1
     * @param list 需要存放的数据
     * @param keys2titlesMap key和标题的映射
     * @throws Exception 写出失败时
     */
    public static void exportExcel(String fileName, String sheetName, List<Map<String, Object>> list,
                                   LinkedHashMap<String, String> keys2titlesMap, boolean skipTitle,String fileType ) throws Exception {
        // Opens the target file, delegates to the stream overload, then flushes and closes it. The
        // stream overload leaves its stream open, so closing has to happen here.
        OutputStream out = new FileOutputStream(fileName);
        exportExcel(out,sheetName,list,keys2titlesMap,skipTitle,fileType);
        out.flush();
        out.close();
    }

    /**
     * 导出excel文件
     * 默认表头有一行标题,使用List<Map<String, Object>>来存放数据
     * @param fileName 文件存放的路径
     * @param sheetName sheet的名字 e.g: sheet1
     * @param list 需要存放的数据
     * @param formats key和标题的映射
     * @param skipTitle 是去除标题栏
     * @throws Exception 写出失败时
     */
    public static void exportExcel(String fileName, String sheetName, List<Map<String, Object>> list,
                                   List<XLSXCovertCSVReader.ExportFormat> formats, boolean skipTitle) throws Exception {
        exportExcel(fileName, sheetName, list, formats, skipTitle, "xlsx");
    }

    public static void exportExcel(String fileName, String sheetName, List<Map<String, Object>> list,
                                   List<XLSXCovertCSVReader.ExportFormat> formats, boolean skipTitle, String fileType) throws Exception {
        // Same wrapping as the key-map variant: open the file, write through the ExportFormat
        // stream overload, then flush and close.
        OutputStream out = new FileOutputStream(fileName);
        exportExcel(out,sheetName,list,formats,skipTitle,fileType);
        out.flush();
        out.close();
    }

    /**
     * 分组列表导出
     * @param fileName 文件整路径
     * @param sheetName sheet名字
     * @param list 读取的数据list
     * @param formats 导出的数据格式metaData
     * @param skipTitle 是否去除标题
     */
    public static <T> void exportExcelGroupList(String fileName, String sheetName, List<T> list,
                                                List<XLSXCovertCSVReader.ExportFormat> formats, boolean skipTitle) throws Exception {

        exportExcelGroupList(fileName, sheetName, list, formats, skipTitle, "xlsx");
    }

    /**
     * Flattens grouped rows. Each element's "item" property is read with PropertyUtils and its
     * entries are appended in order, and the combined list goes to the ExportFormat exporter. For
     * example, groups holding 2 and 3 items give one sheet of 5 data rows, and the group elements
     * themselves produce no line.
     */
    public static <T> void exportExcelGroupList(String fileName, String sheetName, List<T> list,
                                                List<XLSXCovertCSVReader.ExportFormat> formats, boolean skipTitle, String fileType) throws Exception {
        List dataList = new ArrayList();
        List itemList = new ArrayList();
        // A null or empty list skips the loop, and the export still runs, writing only the title
        // row unless skipTitle is set.
        if(CollectionUtils.isNotEmpty(list)){
            int rownum = 1;
            for (;rownum <= list.size(); rownum++) {
                T dataMap = list.get(rownum - 1);
                // Reads the group's "item" list; a group without one adds nothing.
                itemList = (List) PropertyUtils.getProperty(dataMap, "item");
                if (itemList != null) {
                    dataList.addAll(itemList);
                }
            }
        }
        // The callee reads each item with Map.get, so every item must be a Map<String, Object>
        // keyed by the ExportFormat keys.
        exportExcel(fileName,sheetName,dataList,formats,skipTitle,fileType);
    }

    public static void exportExcel(OutputStream out, String sheetName, List<Map<String, Object>> list,
                                   LinkedHashMap<String, String> keys2titlesMap, boolean skipTitle) throws Exception {
        exportExcel(out,sheetName,list,keys2titlesMap,skipTitle,"xlsx");
    }

    /**
     * 导出excel文件
     * 默认表头有一行标题,使用List<Map<String, Object>>来存放数据
     * @param out 输出流
     * @param sheetName sheet的名字 e.g: sheet1
     * @param list 需要存放的数据
     * @param keys2titlesMap key和标题的映射
     * @throws Exception 写出失败时
     */
    public static void exportExcel(OutputStream out, String sheetName, List<Map<String, Object>> list,
                                   LinkedHashMap<String, String> keys2titlesMap, boolean skipTitle,String fileType) throws Exception {
        // Only the exact string "xls" selects the HSSF workbook. Any other value, including null
        // or "XLS", yields the streaming xlsx workbook.
        Workbook wb;
        if("xls".equals(fileType)){
            wb = new HSSFWorkbook();
        }else {
            wb = new SXSSFWorkbook(WINDOW_SIZE);
        }
        Sheet sh = wb.createSheet(sheetName);
        Iterator<String> keys = keys2titlesMap.keySet().iterator();

        // startRow is subtracted from the 1-based row counter. With a title row it is 0, so data
        // lands on rows 1..n below the header. With skipTitle it is 1, so data starts at row 0.
        // Three records plus a title use sheet rows 0 to 3.
        int startRow = 1;
        int i = 0;
        List<String> keyList = new ArrayList<String>();
        Row rowHeader = null;
        if(!skipTitle) {
            rowHeader = sh.createRow(0);
            startRow = 0;
        }
        // Both styles are created once and shared by every cell, because each createCellStyle call
        // adds another style to the workbook.
        CellStyle headStyle = getCellStyle(wb, true);
        CellStyle style = getCellStyle(wb, false);
        int colIdx = 0;
        // Walks the LinkedHashMap in insertion order. That order fixes the header columns and,
        // through keyList, the column order of every data row.
        while (keys.hasNext()) {
            String key = keys.next();
            keyList.add(key);
            String title = keys2titlesMap.get(key);
            if(!skipTitle){
                Cell cellHeader = rowHeader.createCell(i++);
                cellHeader.setCellValue(title);
                cellHeader.setCellStyle(headStyle);
                // Column width is in 1/256-character units. The title's byte length in the
                // platform default charset, plus one, times 280 sets the width, so multibyte
                // titles count more bytes and get wider columns. A 4-byte title gets (4+1)*280 =
                // 1400.
                int nameSize = title.getBytes().length + 1;
                sh.setColumnWidth(colIdx++,  nameSize * 280);
            }
        }

        if(CollectionUtils.isNotEmpty(list)) {
            // The counter is 1-based. On the streaming workbook, rows are flushed whenever the
            // sheet row index is a multiple of WINDOW_SIZE, for example at sheet row 1000 with a
            // header. With skipTitle the first check passes at index 0.
            for (int rownum = 1; rownum <= list.size(); rownum++) {
                Row row = sh.createRow(rownum - startRow);
                Map<String, Object> dataMap = list.get(rownum - 1);
                i = 0;
                for (String key : keyList) {
                    Cell cell = row.createCell(i++);
                    //double类型的有精度损失
                    Object value = dataMap.get(key);
                    // The cell type follows the runtime class of each value. Strings are masked
                    // under the column key, dates are formatted with the per-thread timestamp
                    // formatter, numbers become doubles and booleans stay booleans. Null or any
                    // other class leaves the cell empty but still styled.
                    if (value instanceof String) {
                        cell.setCellValue(TaObscureHelper.masking(exportOptions.get(),key,MapUtils.getString(dataMap, key)));
                    } else if (value instanceof Date) {
                        cell.setCellValue(simpleDateFormat.get().format((Date) value));
                    } else if (value instanceof Number) {
                        cell.setCellValue(MapUtils.getDouble(dataMap, key));
                    } else if (value instanceof Boolean) {
                        cell.setCellValue(MapUtils.getBooleanValue(dataMap, key));
                    }
                    cell.setCellStyle(style);
                }
                //将当前已经输出WINDOW_SIZE的行数据刷进磁盘
                if (wb instanceof SXSSFWorkbook && ((rownum - startRow) % WINDOW_SIZE == 0)) {
                    ((SXSSFSheet) sh).flushRows();
                }
            }
        }
        // The workbook is written only after all rows exist. dispose then deletes the SXSSF
        // temporary files, so it must come after write. The caller's stream is left open.
        wb.write(out);
        //释放SXSSF产生的临时文件
        if (wb instanceof SXSSFWorkbook) {
            ((SXSSFWorkbook) wb).dispose();
        }
    }
    /**
     * 导出excel文件
     * @param out 输出流
     * @param scale 缩放比例，不大于0时使用100
     * @param excelBytes 需要存放的数据的excel模板流
     * @throws Exception 写出失败时
     */
    public static void exportExcel(OutputStream out, int scale, byte[] excelBytes) throws Exception {
        // SXSSFWorkbook's template constructor takes an XSSFWorkbook, so the bytes are parsed into
        // one first. The byte stream can be closed once parsing is done.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(excelBytes);
        XSSFWorkbook workbookTemplate = new XSSFWorkbook(inputStream);
        inputStream.close();
        // Wraps the template with a WINDOW_SIZE row window. The third argument turns on
        // compression of the temporary files.
        SXSSFWorkbook workbook = new SXSSFWorkbook(workbookTemplate, WINDOW_SIZE,true);
        // The atomic holders act only as mutable boxes. Zoom stays 100 unless scale is positive:
        // scale 0 or -5 gives 100, and 75 gives 75.
        AtomicReference<Integer> zoom = new AtomicReference<Integer>(100);
        if(scale > 0){
            zoom.set(scale);
        }

        //计算sheet总数
        int sheetNums = workbook.getNumberOfSheets();

        // Applies the same zoom percentage to every sheet, counting from index 0 up to the sheet
        // count taken before the loop.
        AtomicInteger s = new AtomicInteger();
        //为每个sheet设置缩放比例
        while (s.get() < sheetNums) {
            SXSSFSheet sheet = workbook.getSheetAt(s.get());
            sheet.setZoom(zoom.get());
            s.getAndIncrement();
        }
        // Writes, then removes the temporary files. The caller's stream is not closed.
        workbook.write(out);
        workbook.dispose();
    }

    /**
     * Builds one bordered style with thin black lines on all four sides, plus a solid light
     * cornflower blue fill when head is true. Each call adds a new style to wb, so the exporters
     * call it once per kind and reuse the result.
     */
    public static CellStyle getCellStyle(Workbook wb, boolean head){
        CellStyle style = wb.createCellStyle();
        style.setBorderBottom(BorderStyle.THIN);
        style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderLeft(BorderStyle.THIN);
        style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderRight(BorderStyle.THIN);
        style.setRightBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderTop(BorderStyle.THIN);
        style.setTopBorderColor(IndexedColors.BLACK.getIndex());
        if(head) {
            style.setFillForegroundColor(IndexedColors.LIGHT_CORNFLOWER_BLUE.getIndex());
            style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        }
        return style;
    }


    /**
     * @deprecated 请使用 {@link #getCellStyle(Workbook, boolean)}
     */
    @Deprecated
    public static XSSFCellStyle getXssfCellStyle(SXSSFWorkbook wb, boolean head){
        // The cast relies on the streaming workbook handing out XSSF styles. The settings match
        // getCellStyle.
        XSSFCellStyle style = (XSSFCellStyle)wb.createCellStyle();
        style.setBorderBottom(BorderStyle.THIN);
        style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderLeft(BorderStyle.THIN);
        style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderRight(BorderStyle.THIN);
        style.setRightBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderTop(BorderStyle.THIN);
        style.setTopBorderColor(IndexedColors.BLACK.getIndex());
        if(head) {
            style.setFillForegroundColor(IndexedColors.LIGHT_CORNFLOWER_BLUE.getIndex());
            style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        }
        return style;
    }

    public static void exportExcel(OutputStream out, String sheetName, List<Map<String, Object>> list,
                                   List<XLSXCovertCSVReader.ExportFormat> formats, boolean skipTitle) throws Exception {
        exportExcel(out, sheetName, list, formats, skipTitle, "xlsx");
    }
    /**
     * 导出excel文件
     * 默认表头有一行标题,使用List<Map<String, Object>>来存放数据
     * @param out 输出流
     * @param sheetName sheet的名字 e.g: sheet1
     * @param list 需要存放的数据
     * @param formats key和标题的映射
     * @param skipTitle 是去除标题栏
     * @throws Exception 写出失败时
     */
    public static void exportExcel(OutputStream out, String sheetName, List<Map<String, Object>> list,
                                   List<XLSXCovertCSVReader.ExportFormat> formats, boolean skipTitle, String fileType) throws Exception {
        // The ExportFormat list becomes an ordered key-to-label map whose key order drives the
        // header and the type detection. The data loop below walks formats directly, so positions
        // line up when every format key is distinct.
        LinkedHashMap<String, String> keys2titlesMap = new LinkedHashMap<>();
        for (XLSXCovertCSVReader.ExportFormat exportFormat : formats) {
            keys2titlesMap.put(exportFormat.key, exportFormat.label);
        }

        Workbook wb;
        if("xls".equals(fileType)){
            wb = new HSSFWorkbook();
        }else {
            wb = new SXSSFWorkbook(WINDOW_SIZE);
        }
        CellStyle headStyle = getCellStyle(wb, true);
        CellStyle style = getCellStyle(wb, false);
        // Data cells get the "@" text format, so values written as strings, such as formatted
        // numbers or dates, display as text. Header cells keep headStyle without it.
        DataFormat dataFormat = wb.createDataFormat();
        style.setDataFormat(dataFormat.getFormat("@"));
        Sheet sh = wb.createSheet(sheetName);

        Iterator<String> keys = keys2titlesMap.keySet().iterator();

        int startRow = 1;
        int i = 0;
        List<String> keyList = new ArrayList<String>();
        Row rowHeader = null;
        if(!skipTitle) {
            rowHeader = sh.createRow(0);
            startRow = 0;
        }
        int colIdx = 0;
        while (keys.hasNext()) {
            String key = keys.next();
            keyList.add(key);
            String title = keys2titlesMap.get(key);
            if(!skipTitle){
                Cell cellHeader = rowHeader.createCell(i++);
                cellHeader.setCellValue(title);
                cellHeader.setCellStyle(headStyle);
                // No extra character is added here, unlike the key-map overload: a 4-byte title
                // gives 4*280 = 1120.
                int nameSize = title.getBytes().length;
                sh.setColumnWidth(colIdx, nameSize * 280);
            }
            // Column types are inferred from the first record only and stored back into the
            // caller's ExportFormat objects by colIdx. A null or unrecognised value in that record
            // makes the column String, so later numbers in that column take the string path.
            if(CollectionUtils.isNotEmpty(list)){
                Object value = list.get(0).get(key);
                if (value instanceof String) {
                    formats.get(colIdx).type = String.class;
                } else if (value instanceof Date) {
                    formats.get(colIdx).type = Date.class;
                } else if (value instanceof Number) {
                    formats.get(colIdx).type = Number.class;
                } else if (value instanceof Boolean) {
                    formats.get(colIdx).type = Boolean.class;
                } else {
                    formats.get(colIdx).type = String.class;
                }
            }
            colIdx++;
        }

        // useLabel comes from the per-thread exportOptions. A missing entry means false, and a
        // present entry must be a Boolean or the cast fails.
        if(CollectionUtils.isNotEmpty(list)) {
            //是否使用label字段作为翻译结果
            boolean useLabel =  (exportOptions.get().get("ta.useLabelFieldForTrans")!=null)?(Boolean)exportOptions.get().get("ta.useLabelFieldForTrans"):false;
            for (int rownum = 1; rownum <= list.size(); rownum++) {
                Row row = sh.createRow(rownum - startRow);
                Map<String, Object> dataMap = list.get(rownum - 1);
                i = 0;
                for (XLSXCovertCSVReader.ExportFormat format : formats) {
                    Cell cell = row.createCell(i++);
                    // A null value leaves the cell empty and only styled, unless exportFormat
                    // contains "format_time", in which case the possibly null value still reaches
                    // the branches below. "format_dateTime" does not contain "format_time", so
                    // such columns stay empty on null.
                    if(dataMap.get(format.key) == null && !(format.exportFormat != null && format.exportFormat.contains("format_time"))){
                        //为空值不处理
                    }
                    else if (format.type == String.class || !StringUtils.isEmpty(format.dictCode)) {
                        // A dictCode sends the column here whatever its detected type. Without
                        // one, a non-empty exportFormat selects a number, date, time or date-time
                        // rendering of the value's string form, and a format matching none of the
                        // four markers leaves the cell empty. With no exportFormat the string is
                        // masked.
                        if (StringUtils.isEmpty(format.dictCode)) {
                            if (!StringUtils.isEmpty(format.exportFormat)) {
                                // The contains checks run in this order. "format_date" also
                                // matches "format_dateTime", so the date check excludes it and
                                // such columns reach the dateTime branch below.
                                if (format.exportFormat.contains("format_number")) {
                                    // formatNumValue reads exportFormat as a JSON array and
                                    // returns "" on any error, so a bad format yields an empty
                                    // text cell rather than an exception.
                                    cell.setCellValue(formatNumValue(format, MapUtils.getString(dataMap, format.key)));
                                } else if (format.exportFormat.contains("format_date") && !format.exportFormat.contains("format_dateTime")) {
                                    cell.setCellValue(TaDateUtils.strDateFormat(MapUtils.getString(dataMap, format.key)));
                                } else if (format.exportFormat.contains("format_time")) {
                                    cell.setCellValue(TaDateUtils.strTimeFormat(MapUtils.getString(dataMap, format.key)));
                                }else if (format.exportFormat.contains("format_dateTime")) {
                                    cell.setCellValue(TaDateUtils.strDateTimeFormat(MapUtils.getString(dataMap, format.key)));
                                }
                            } else {
                                cell.setCellValue(TaObscureHelper.masking(exportOptions.get(),format.key,MapUtils.getString(dataMap, format.key)));
                            }
                        } else {
                            // With a dictCode, useLabel takes a ready-made label from the row
                            // instead of doing a dictionary lookup. Example: key "status" with row
                            // {status: "1", status_label: "Open"} and no export column named
                            // status_label gives "Open", masked under key "status". A blank label,
                            // or a status_label column of its own, falls back to the raw "1".
                            if(useLabel) {
                                //获取label字段，如果有，使用该结果，如果没有则使用原值
                                if (keys2titlesMap.get(format.key + "_label") == null && !org.apache.commons.lang3.StringUtils.isBlank(MapUtils.getString(dataMap, format.key + "_label"))) {
                                    cell.setCellValue(TaObscureHelper.masking(exportOptions.get(),format.key,MapUtils.getString(dataMap, format.key + "_label")));
                                } else {
                                    cell.setCellValue(TaObscureHelper.masking(exportOptions.get(),format.key,MapUtils.getString(dataMap, format.key)));
                                }
                            }else{
                                // Without useLabel, the raw value is masked first and the masked
                                // text is then looked up in the dictCode dictionary.
                                cell.setCellValue(DictUtils.getDictEntryName(format.dictCode,TaObscureHelper.masking(exportOptions.get(),format.key,MapUtils.getString(dataMap, format.key))));
                            }
                        }
                    } else if (format.type == Date.class) {
                        // Date columns use exportFormat as the pattern argument to
                        // TaDateUtils.dateToStr.
                        cell.setCellValue(TaDateUtils.dateToStr(format.exportFormat, (Date)dataMap.get(format.key)));
                    } else if (format.type == Number.class) {
                        // Number columns test the same markers in the same order as the string
                        // branch. With no matching marker, or no exportFormat at all, the value is
                        // written as a numeric double through MapUtils.getDouble.
                        if (!StringUtils.isEmpty(format.exportFormat)) {
                            if (format.exportFormat.contains("format_number")) {
                                cell.setCellValue(formatNumValue(format, MapUtils.getString(dataMap, format.key)));
                            } else if (format.exportFormat.contains("format_date") && !format.exportFormat.contains("format_dateTime")) {
                                cell.setCellValue(TaDateUtils.strDateFormat(MapUtils.getString(dataMap, format.key)));
                            } else if (format.exportFormat.contains("format_time")) {
                                cell.setCellValue(TaDateUtils.strTimeFormat(MapUtils.getString(dataMap, format.key)));
                            } else if (format.exportFormat.contains("format_dateTime")) {
                                cell.setCellValue(TaDateUtils.strDateTimeFormat(MapUtils.getString(dataMap, format.key)));
                            } else {
                                cell.setCellValue(MapUtils.getDouble(dataMap, format.key));//数字，此处往往带有格式，须在exportFormat抽出格式。
                            }
                        } else {
                            cell.setCellValue(MapUtils.getDouble(dataMap, format.key));//数字，此处往往带有格式，须在exportFormat抽出格式。
                        }
                    } else if (format.type == Boolean.class) {
                        // MapUtils.getBooleanValue gives false for a missing value.
                        cell.setCellValue(MapUtils.getBooleanValue(dataMap, format.key));
                    }
                    // Every cell, empty ones included, gets the bordered text style, so the grid
                    // has no gaps.
                    cell.setCellStyle(style);
                }

                //将当前已经输出WINDOW_SIZE的行数据刷进磁盘
                if (wb instanceof SXSSFWorkbook && ((rownum - startRow) % WINDOW_SIZE == 0)) {
                    ((SXSSFSheet) sh).flushRows();
                }
            }
        }
        // The same write-then-dispose order applies, and out stays open for the caller.
        wb.write(out);
        //释放SXSSF产生的临时文件
        if (wb instanceof SXSSFWorkbook) {
            ((SXSSFWorkbook) wb).dispose();
        }
    }

    /**
     * Reads a bean property through the getter that Spring's property descriptor lookup finds. If
     * invoking the getter fails, the stack trace is printed and null is returned, so callers see
     * null rather than an exception.
     */
    public static <T> Object getValue(T t, String key) {
        //T是bean类型
        Method readMethod = org.springframework.beans.BeanUtils.getPropertyDescriptor(t.getClass(), key).getReadMethod();
        try {
            return readMethod.invoke(t);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> void exportExcelForBean(String fileName, final String sheetName, List<T> list,
                                              LinkedHashMap<String, String> keys2titlesMap, boolean skipTitle) throws Exception {
        exportExcelForBean(fileName,sheetName,list,keys2titlesMap,skipTitle, "xlsx");
    }

    /**
     * 导出excel文件
     * 默认表头有一行标题,使用List<T>来存放数据
     * @param fileName 文件存放的路径
     * @param sheetName sheet的名字 e.g: sheet1
     * @param list 需要存放的数据
     * @param keys2titlesMap key和标题的映射
     * @throws Exception 写出失败时
     */
    public static <T> void exportExcelForBean(String fileName, final String sheetName, List<T> list,
                                              LinkedHashMap<String, String> keys2titlesMap, boolean skipTitle,String fileType) throws Exception {
        // The bean exporter with a key-to-title map writes plain cells: no styles and no column
        // widths, and the header carries only the titles. Property types are looked up on each
        // record's class for every cell.
        Workbook wb;
        if("xls".equals(fileType)){
            wb = new HSSFWorkbook();
        }else {
            wb = new SXSSFWorkbook(WINDOW_SIZE);
        }
        Sheet sh = wb.createSheet(sheetName);
        Iterator<String> keys = keys2titlesMap.keySet().iterator();

        // The output file is created here, before any row is built, and closed after the workbook
        // is written.
        OutputStream out = new FileOutputStream(fileName);

        int i = 0;
        List<String> keyList = new ArrayList<String>();
        Row rowHeader = null;
        if(!skipTitle) {
            rowHeader = sh.createRow(0);
        }
        while (keys.hasNext()) {
            String key = keys.next();
            keyList.add(key);
            String title = keys2titlesMap.get(key);
            if(!skipTitle){
                Cell cellHeader = rowHeader.createCell(i++);
                cellHeader.setCellValue(title);
            }
        }

        if(CollectionUtils.isNotEmpty(list)) {
            for (int rownum = 1; rownum <= list.size(); rownum++) {
                // Data rows always start at sheet row 1 here, so with skipTitle, row 0 has no row
                // object, unlike the map exporters that shift data up.
                Row row = sh.createRow(rownum);
                T dataMap = list.get(rownum - 1);
                i = 0;
                for (String key : keyList) {
                    Cell cell = row.createCell(i++);
                    // The branches compare the declared property type by identity with String,
                    // Date, Number and Boolean. A type equal to none of them leaves the cell
                    // empty.
                    if (org.springframework.beans.BeanUtils.findPropertyType(key, dataMap.getClass()) == String.class) {
                        // Commons BeanUtils.getProperty returns the property converted to a
                        // String, which is then masked under the property name.
                        cell.setCellValue(TaObscureHelper.masking(exportOptions.get(),key,BeanUtils.getProperty(dataMap, key)));
                    } else if (org.springframework.beans.BeanUtils.findPropertyType(key, dataMap.getClass()) == Date.class) {
                        cell.setCellValue(simpleDateFormat.get().format((Date) getValue(dataMap, key)));
                    } else if (org.springframework.beans.BeanUtils.findPropertyType(key, dataMap.getClass()) == Number.class) {
                        cell.setCellValue((Double) getValue(dataMap, key));
                    } else if (org.springframework.beans.BeanUtils.findPropertyType(key, dataMap.getClass()) == Boolean.class) {
                        cell.setCellValue((Boolean) getValue(dataMap, key));
                    }
                }
                //将当前已经输出WINDOW_SIZE的行数据刷进磁盘
                if (wb instanceof SXSSFWorkbook && (rownum % WINDOW_SIZE == 0)) {
                    ((SXSSFSheet) sh).flushRows();
                }
            }
        }
        // The flush check uses rownum directly because the sheet row equals rownum in this
        // exporter. After the write the file stream is closed, then the temporary files are
        // disposed.
        wb.write(out);
        out.close();
        //释放SXSSF产生的临时文件
        if (wb instanceof SXSSFWorkbook) {
            ((SXSSFWorkbook) wb).dispose();
        }
    }

    /** bean类型的导出
     * @param fileName 文件名称
     * @param sheetName sheet 表
     * @param list 需要导出的list
     * @param formats 格式化导出的参数
     * @param skipTitle 是否去除标题行
     * @param <T> bean类型
     * @throws Exception 写出失败时
     */
    public static <T> void exportExcelForBean(String fileName, final String sheetName, List<T> list,
                                              List<XLSXCovertCSVReader.ExportFormat> formats, boolean skipTitle) throws Exception {
        exportExcelForBean(fileName,sheetName,list,formats,skipTitle, "xlsx");
    }

    /**
     * Bean export driven by ExportFormat, with the same row layout as the key-map bean exporter.
     * String properties with a dictCode are translated, Date properties use exportFormat as the
     * date pattern and Number properties use it as a DecimalFormat pattern.
     */
    public static <T> void exportExcelForBean(String fileName, final String sheetName, List<T> list,
                                              List<XLSXCovertCSVReader.ExportFormat> formats, boolean skipTitle,String fileType) throws Exception {
        Workbook wb;
        if("xls".equals(fileType)){
            wb = new HSSFWorkbook();
        }else {
            wb = new SXSSFWorkbook(WINDOW_SIZE);
        }
        Sheet sh = wb.createSheet(sheetName);

        // The label map only feeds the header here; the data loop walks formats itself.
        LinkedHashMap<String, String> keys2titlesMap = new LinkedHashMap<String, String>();
        for (XLSXCovertCSVReader.ExportFormat exportFormat : formats) {
            keys2titlesMap.put(exportFormat.key, exportFormat.label);
        }
        Iterator<String> keys = keys2titlesMap.keySet().iterator();

        OutputStream out = new FileOutputStream(fileName);

        int i = 0;
        List<String> keyList = new ArrayList<String>();
        Row rowHeader = null;
        if(!skipTitle) {
            rowHeader = sh.createRow(0);
        }
        while (keys.hasNext()) {
            String key = keys.next();
            keyList.add(key);
            String title = keys2titlesMap.get(key);
            if(!skipTitle){
                Cell cellHeader = rowHeader.createCell(i++);
                cellHeader.setCellValue(title);
            }
        }

        if(CollectionUtils.isNotEmpty(list)) {
            for (int rownum = 1; rownum <= list.size(); rownum++) {
                Row row = sh.createRow(rownum);
                T dataMap = list.get(rownum - 1);
                i = 0;
                for (XLSXCovertCSVReader.ExportFormat format : formats) {
                    Cell cell = row.createCell(i++);
                    if (org.springframework.beans.BeanUtils.findPropertyType(format.key, dataMap.getClass()) == String.class) {
                        if (StringUtils.isEmpty(format.dictCode)) {
                            cell.setCellValue(TaObscureHelper.masking(exportOptions.get(),format.key,BeanUtils.getProperty(dataMap, format.key)));
                        } else {
                            // The masked string, not the raw one, is the code passed to the
                            // dictionary lookup.
                            cell.setCellValue(DictUtils.getDictEntryName(format.dictCode,TaObscureHelper.masking(exportOptions.get(),format.key,BeanUtils.getProperty(dataMap, format.key))));
                        }
                    } else if (org.springframework.beans.BeanUtils.findPropertyType(format.key, dataMap.getClass()) == Date.class) {
                        cell.setCellValue(TaDateUtils.dateToStr(format.exportFormat, (Date)getValue(dataMap, format.key)));
                    } else if (org.springframework.beans.BeanUtils.findPropertyType(format.key, dataMap.getClass()) == Number.class) {
                        // exportFormat is a DecimalFormat pattern here, unlike the JSON array that
                        // formatNumValue reads. For example "#,##0.00" turns 1234.5 into the text
                        // "1,234.50" in a locale with comma grouping. A new DecimalFormat is built
                        // for each cell.
                        DecimalFormat df = new DecimalFormat(format.exportFormat);
                        cell.setCellValue(df.format(((Double)getValue(dataMap, format.key)).doubleValue()));
                    } else if (org.springframework.beans.BeanUtils.findPropertyType(format.key, dataMap.getClass()) == Boolean.class) {
                        cell.setCellValue((Boolean)getValue(dataMap, format.key));
                    }
                }
                //将当前已经输出WINDOW_SIZE的行数据刷进磁盘
                if (wb instanceof SXSSFWorkbook && (rownum % WINDOW_SIZE == 0)) {
                    ((SXSSFSheet) sh).flushRows();
                }
            }
        }
        wb.write(out);
        out.close();
        //释放SXSSF产生的临时文件
        if (wb instanceof SXSSFWorkbook) {
            ((SXSSFWorkbook) wb).dispose();
        }
    }

    public static <T> void exportExcelForBean(OutputStream out, final String sheetName, List<T> list,
                                              List<XLSXCovertCSVReader.ExportFormat> formats, boolean skipTitle) throws Exception {
        exportExcelForBean(out,sheetName,list,formats,skipTitle,"xlsx");
    }

    /**
     * Stream variant of the ExportFormat bean exporter with identical cell rules. Only the
     * destination differs, and this method closes that stream itself.
     */
    public static <T> void exportExcelForBean(OutputStream out, final String sheetName, List<T> list,
                                              List<XLSXCovertCSVReader.ExportFormat> formats, boolean skipTitle,String fileType) throws Exception {
        Workbook wb;
        if("xls".equals(fileType)){
            wb = new HSSFWorkbook();
        }else {
            wb = new SXSSFWorkbook(WINDOW_SIZE);
        }
        Sheet sh = wb.createSheet(sheetName);

        LinkedHashMap<String, String> keys2titlesMap = new LinkedHashMap<String, String>();
        for (XLSXCovertCSVReader.ExportFormat exportFormat : formats) {
            keys2titlesMap.put(exportFormat.key, exportFormat.label);
        }
        Iterator<String> keys = keys2titlesMap.keySet().iterator();

        int i = 0;
        List<String> keyList = new ArrayList<String>();
        Row rowHeader = null;
        if(!skipTitle) {
            rowHeader = sh.createRow(0);
        }
        while (keys.hasNext()) {
            String key = keys.next();
            keyList.add(key);
            String title = keys2titlesMap.get(key);
            if(!skipTitle){
                Cell cellHeader = rowHeader.createCell(i++);
                cellHeader.setCellValue(title);
            }
        }

        if(CollectionUtils.isNotEmpty(list)) {
            for (int rownum = 1; rownum <= list.size(); rownum++) {
                Row row = sh.createRow(rownum);
                T dataMap = list.get(rownum - 1);
                i = 0;
                for (XLSXCovertCSVReader.ExportFormat format : formats) {
                    Cell cell = row.createCell(i++);
                    if (org.springframework.beans.BeanUtils.findPropertyType(format.key, dataMap.getClass()) == String.class) {
                        if (StringUtils.isEmpty(format.dictCode)) {
                            cell.setCellValue(TaObscureHelper.masking(exportOptions.get(),format.key,BeanUtils.getProperty(dataMap, format.key)));
                        } else {
                            cell.setCellValue(DictUtils.getDictEntryName(format.dictCode,TaObscureHelper.masking(exportOptions.get(),format.key,BeanUtils.getProperty(dataMap, format.key))));
                        }
                    } else if (org.springframework.beans.BeanUtils.findPropertyType(format.key, dataMap.getClass()) == Date.class) {
                        cell.setCellValue(TaDateUtils.dateToStr(format.exportFormat, (Date)getValue(dataMap, format.key)));
                    } else if (org.springframework.beans.BeanUtils.findPropertyType(format.key, dataMap.getClass()) == Number.class) {
                        DecimalFormat df = new DecimalFormat(format.exportFormat);
                        cell.setCellValue(df.format(((Double)getValue(dataMap, format.key)).doubleValue()));
                    } else if (org.springframework.beans.BeanUtils.findPropertyType(format.key, dataMap.getClass()) == Boolean.class) {
                        cell.setCellValue((Boolean)getValue(dataMap, format.key));
                    }
                }
                //将当前已经输出WINDOW_SIZE的行数据刷进磁盘
                if (wb instanceof SXSSFWorkbook && (rownum % WINDOW_SIZE == 0)) {
                    ((SXSSFSheet) sh).flushRows();
                }
            }
        }
        // This overload closes the caller's stream after writing, then disposes the SXSSF
        // temporary files.
        wb.write(out);
        out.close();
        //释放SXSSF产生的临时文件
        if (wb instanceof SXSSFWorkbook) {
            ((SXSSFWorkbook) wb).dispose();
        }
    }

    /**
     * 导出excel带注释的文件
     */
    @SuppressWarnings("static-access")
    public static void exportExcelHead(String fileName, final String sheetName, List<XLSXCovertCSVReader.ExportFormat> formats) throws Exception {
        // Writes the annotated header as xlsx.
        exportExcelHead(fileName, sheetName, formats, "xlsx");
    }

    /**
     * excel导出批注文件，只包含一行带批注的标题
     * @param fileName 文件存放的路径
     * @param sheetName sheet的名字 e.g: sheet1
     * @param formats 标题及批注信息
     * @throws Exception 写出失败时
     */
    @SuppressWarnings("static-access")
    public static void exportExcelHead(String fileName, final String sheetName, List<XLSXCovertCSVReader.ExportFormat> formats,String fileType) throws Exception {

        // Produces a template sheet: a single header row whose cells hold each format's label,
        // with a cell comment carrying format.comment and format.author. No data rows are written.
        Workbook wb;
        if("xls".equals(fileType)){
            wb = new HSSFWorkbook();
        }else {
            wb = new SXSSFWorkbook(WINDOW_SIZE);
        }
        Sheet sh = wb.createSheet(sheetName);

        OutputStream out = new FileOutputStream(fileName);

        int i = 0;
        Row rowHeader = null;
        // Row 0 is created unconditionally, so an empty formats list still yields a sheet with one
        // empty row.
        rowHeader = sh.createRow(0);
        for (XLSXCovertCSVReader.ExportFormat format : formats) {
            Cell cellHeader = rowHeader.createCell(i++);
            cellHeader.setCellValue(format.label);

            // The anchor only sizes the comment box, spanning columns 3 to 5 and rows 3 to 6 in
            // anchor terms. setRow and setColumn then tie the comment to the header cell itself,
            // so each comment belongs to its own column even though every anchor uses the same
            // numbers.
            Drawing p = sh.createDrawingPatriarch();
            ClientAnchor anchor = wb.getCreationHelper().createClientAnchor();
            anchor.setCol1(3);
            anchor.setRow1(3);
            anchor.setCol2(5);
            anchor.setRow2(6);
            Comment comment = p.createCellComment(anchor);
            comment.setString(wb.getCreationHelper().createRichTextString(format.comment));
            comment.setAuthor(format.author);
            comment.setRow(cellHeader.getRowIndex());
            comment.setColumn(cellHeader.getColumnIndex());
            cellHeader.setCellComment(comment);

        }
        wb.write(out);
        out.close();
        //释放SXSSF产生的临时文件
        if (wb instanceof SXSSFWorkbook) {
            ((SXSSFWorkbook) wb).dispose();
        }
    }


    /**
     * Reads sheet 0; titleMap maps header text to result keys.
     */
    public static List<Map<String, Object>> importExcel(InputStream inputStream, final Map<String, String> titleMap, boolean skipTitle) throws Exception{
        return importExcel(inputStream, 0, titleMap, skipTitle);
    }

    /**
     * Two passes. The core reader returns rows keyed by header text, then each row is copied into
     * a map keyed by titleMap's value for that text: with titleMap {"Code": "fundCode"}, the row
     * {Code: "001"} becomes {fundCode: "001"}. The copy is a HashMap, so column order is lost.
     * When skipTitle is false, header texts are assigned to columns in titleMap's key order
     * instead of being read from the sheet.
     */
    public static List<Map<String, Object>> importExcel(InputStream inputStream, int sheetNo, final Map<String, String> titleMap, boolean skipTitle) throws Exception{
        //inputStream适合web使用
        String[] keys = new String[titleMap.size()];
        keys = titleMap.keySet().toArray(keys);
        List<Map<String, Object>> tmpResult = importExcel(inputStream, sheetNo, keys, skipTitle);
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : tmpResult) {//转换为真实key的map
            Map<String, Object> e = new HashMap<String, Object>();
            for (String hanzi : row.keySet()) {
                e.put(titleMap.get(hanzi), row.get(hanzi));
            }
            result.add(e);
        }
        return result;
    }

    /**
     * Typed import. ImportFormat labels are the expected header texts, and each cell read under a
     * label is converted to that label's clz and stored under its key. A LinkedHashMap keeps the
     * sheet's column order, and duplicate labels keep the last format in titleMap.
     */
    public static List<Map<String, Object>> importExcel(InputStream inputStream, int sheetNo, final List<ImportFormat> formatList, boolean skipTitle) throws Exception{
        //inputStream适合web使用
        String[] keys = new String[formatList.size()];
        Map<String, ImportFormat> titleMap = new HashMap<String, ImportFormat>();
        int i = 0;
        for (ImportFormat format : formatList) {
            keys[i++] = format.label;
            titleMap.put(format.label, format);
        }
        List<Map<String, Object>> tmpResult = importExcel(inputStream, sheetNo, keys, skipTitle);
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : tmpResult) {//转换为真实key的map
            Map<String, Object> e = new LinkedHashMap<String, Object>();
            for (String hanzi : row.keySet()) {
                ImportFormat format = titleMap.get(hanzi);
                // Conversion runs only when the raw value is a String, when clz is String or Date,
                // or when extraInfo is in LONG_DATE_FORMAT; otherwise the raw value is stored as
                // read. So a numeric cell 5.0 with clz Integer and no extraInfo stays the Double
                // 5.0, while the text "5" becomes Integer 5. Parse failures propagate out of the
                // method.
                if (row.get(hanzi) instanceof String || format.clz == String.class || format.clz == Date.class || LONG_DATE_FORMAT.contains(format.extraInfo)) {
                    if (format.clz == Integer.class) {
                        e.put(format.key, Integer.parseInt(row.get(hanzi).toString()));
                    } else if (format.clz == Long.class) {
                        if (StringUtils.isEmpty(format.extraInfo)) {
                            e.put(format.key, Long.parseLong(row.get(hanzi).toString()));
                        } else {
                            // For a Long with a pattern, the value goes through
                            // BigDecimal.toPlainString so that a Double such as 1.2345678E7
                            // becomes the digits 12345678. Those digits are parsed as a date with
                            // extraInfo, formatted back with the same pattern and stored as a
                            // Long.
                            Date date = TaDateUtils.strToDate(new BigDecimal(row.get(hanzi).toString()).toPlainString(), format.extraInfo);
                            e.put(format.key, Long.valueOf(TaDateUtils.dateToStr(format.extraInfo, date)));
                        }
                    } else if (format.clz == BigDecimal.class) {
                        e.put(format.key, new BigDecimal(row.get(hanzi).toString()));
                    } else if (format.clz == Double.class) {
                        e.put(format.key, Double.parseDouble(row.get(hanzi).toString()));
                    } else if (format.clz == Date.class) {
                        // A numeric cell is turned into plain digits before parsing with
                        // extraInfo. A date-formatted cell already arrives as "yyyy-MM-dd" text
                        // from the core reader and is parsed with extraInfo like any other text.
                        if (row.get(hanzi) instanceof Number) {
                            e.put(format.key, TaDateUtils.strToDate(new BigDecimal(row.get(hanzi).toString()).toPlainString(), format.extraInfo));
                        }else{
                            e.put(format.key, TaDateUtils.strToDate(row.get(hanzi).toString(), format.extraInfo));
                        }
                    } else {
                        // Fallback for String and any other clz. Without extraInfo, numbers are
                        // expanded to plain digits before TaStringUtil.rvZeroAndDot and strings go
                        // straight to it. With extraInfo, the value is read as digits, parsed as a
                        // date and reformatted as a string in the same pattern.
                        if (StringUtils.isEmpty(format.extraInfo)) {
                            if(Number.class.isAssignableFrom(row.get(hanzi).getClass())){
                                e.put(format.key, TaStringUtil.rvZeroAndDot(new BigDecimal(row.get(hanzi).toString()).toPlainString()));
                            }else {
                                e.put(format.key, TaStringUtil.rvZeroAndDot(row.get(hanzi).toString()));
                            }
                        } else {
                            Date date = TaDateUtils.strToDate(new BigDecimal(row.get(hanzi).toString()).toPlainString(), format.extraInfo);
                            e.put(format.key, TaDateUtils.dateToStr(format.extraInfo, date));
                        }
                    }
                }else {
                    // The raw value is kept: a Double for numeric cells, a Boolean for boolean
                    // cells.
                    e.put(format.key, row.get(hanzi));
                }
            }
            result.add(e);
        }
        return result;
    }

    /**
     * Same conversion as the previous overload, but the title row index comes from startRow and
     * data begins on the row after it.
     */
    public static List<Map<String, Object>> importExcel(InputStream inputStream, int sheetNo, final List<ImportFormat> formatList, boolean skipTitle, Integer startRow) throws Exception{
        //inputStream适合web使用
        String[] keys = new String[formatList.size()];
        Map<String, ImportFormat> titleMap = new HashMap<String, ImportFormat>();
        int i = 0;
        for (ImportFormat format : formatList) {
            keys[i++] = format.label;
            titleMap.put(format.label, format);
        }

        List<Map<String, Object>> tmpResult = importExcel(inputStream, sheetNo, keys, skipTitle, startRow);
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : tmpResult) {//转换为真实key的map
            Map<String, Object> e = new LinkedHashMap<String, Object>();
            for (String hanzi : row.keySet()) {
                ImportFormat format = titleMap.get(hanzi);
                if (row.get(hanzi) instanceof String || format.clz == String.class || format.clz == Date.class || LONG_DATE_FORMAT.contains(format.extraInfo)) {
                    if (format.clz == Integer.class) {
                        e.put(format.key, Integer.parseInt(row.get(hanzi).toString()));
                    } else if (format.clz == Long.class) {
                        if (StringUtils.isEmpty(format.extraInfo)) {
                            e.put(format.key, Long.parseLong(row.get(hanzi).toString()));
                        } else {
                            Date date = TaDateUtils.strToDate(new BigDecimal(row.get(hanzi).toString()).toPlainString(), format.extraInfo);
                            e.put(format.key, Long.valueOf(TaDateUtils.dateToStr(format.extraInfo, date)));
                        }
                    } else if (format.clz == BigDecimal.class) {
                        e.put(format.key, new BigDecimal(row.get(hanzi).toString()));
                    } else if (format.clz == Double.class) {
                        e.put(format.key, Double.parseDouble(row.get(hanzi).toString()));
                    } else if (format.clz == Date.class) {
                        if (row.get(hanzi) instanceof Number) {
                            e.put(format.key, TaDateUtils.strToDate(new BigDecimal(row.get(hanzi).toString()).toPlainString(), format.extraInfo));
                        }else{
                            e.put(format.key, TaDateUtils.strToDate(row.get(hanzi).toString(), format.extraInfo));
                        }
                    } else {
                        if (StringUtils.isEmpty(format.extraInfo)) {
                            if(Number.class.isAssignableFrom(row.get(hanzi).getClass())){
                                e.put(format.key, TaStringUtil.rvZeroAndDot(new BigDecimal(row.get(hanzi).toString()).toPlainString()));
                            }else {
                                e.put(format.key, TaStringUtil.rvZeroAndDot(row.get(hanzi).toString()));
                            }
                        } else {
                            Date date = TaDateUtils.strToDate(new BigDecimal(row.get(hanzi).toString()).toPlainString(), format.extraInfo);
                            e.put(format.key, TaDateUtils.dateToStr(format.extraInfo, date));
                        }
                    }
                }else {
                    e.put(format.key, row.get(hanzi));
                }
            }
            result.add(e);
        }
        return result;
    }

    public static List<Map<String, Object>> importExcel(InputStream inputStream, String[] keys, boolean skipTitle) throws Exception{
        return importExcel(inputStream, 0, keys, skipTitle);
    }

    /**
     * Core reader. With skipTitle, the first sheet row is the title row: each of its cells is
     * trimmed and matched against keys, and only matching columns are read, keyed by their title.
     * Without skipTitle there is no title row, and keys name the columns by position from column
     * 0. Only string, boolean and numeric cells are captured; formula, blank and error cells are
     * left out.
     */
    public static List<Map<String, Object>> importExcel(InputStream inputStream, int sheetNo, String[] keys, boolean skipTitle) throws Exception{
        //inputStream适合web使用
        Workbook wb = WorkbookFactory.create(inputStream);
        Sheet sheet = wb.getSheetAt(sheetNo);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if (sheet == null) {
            return list ;
        }
        List<String> titleList = new ArrayList<String>();
        if(skipTitle) {
            Set<String> keysSet = new HashSet<String>(Arrays.asList(keys));
            Row rowTitle = sheet.getRow(0);
            if(rowTitle == null) {
                return list ;
            }
            // Title cells are forced to string type. A gap in the title row is kept as an empty
            // placeholder.
            for (int cellnum = 0; cellnum < rowTitle.getLastCellNum(); cellnum++) {
                Cell cell = rowTitle.getCell(cellnum);
                if (cell == null) {
                    titleList.add("");
                    continue;
                }
                // Forcing the title cell to string type lets a numeric header such as 100 be read
                // as text instead of making getStringCellValue throw. The change affects only the
                // in-memory workbook.
                cell.setCellType(CellType.STRING);
                String title = cell.getStringCellValue();
                // A title that is blank or not among keys becomes "", so column indexes still line
                // up with titleList while the data loop skips that column. Example: keys {A, C}
                // with titles A, B, C gives titleList [A, "", C].
                if(!StringUtils.isEmpty(title) && keysSet.contains(title.trim())) {
                    titleList.add(title.trim());
                }else{
                    titleList.add("");
                }
            }
        }else {
            for (String key : keys) {
                titleList.add(key);
            }
        }
        // Data starts on row 1 when a title row was consumed, otherwise on row 0.
        int startRow = skipTitle?1:0;
        for (int rownum = startRow; rownum <= sheet.getLastRowNum(); rownum++) {
            Row row = sheet.getRow(rownum);
            if (row != null) {
                try{
                    Map<String, Object> map = new LinkedHashMap<String, Object>();
                    // Reading stops at whichever comes first, the row's last cell or the end of
                    // the title list, so columns past the last title are ignored. The !skipTitle
                    // test lets positional keys through without the empty-title check.
                    for (int cellnum = 0; cellnum < row.getLastCellNum() && cellnum < titleList.size(); cellnum++) {
                        if(!skipTitle || !"".equals(titleList.get(cellnum))){
                            Cell cell = row.getCell(cellnum);
                            if (cell != null) {
                                CellType valType = cell.getCellType();
                                if (valType == CellType.STRING) {
                                    map.put(titleList.get(cellnum), cell.getStringCellValue());
                                } else if (valType == CellType.BOOLEAN) {
                                    map.put(titleList.get(cellnum), cell.getBooleanCellValue());
                                } else if (valType == CellType.NUMERIC) {
                                    // Numeric cells whose format marks them as dates become
                                    // "yyyy-MM-dd" text through the per-thread formatter; other
                                    // numbers stay Double.
                                    if (HSSFDateUtil.isCellDateFormatted(cell)) {
                                        Date d = cell.getDateCellValue();
                                        map.put(titleList.get(cellnum), formater.get().format(d));
                                    }else{
                                        map.put(titleList.get(cellnum), cell.getNumericCellValue());
                                    }
                                }
                            }
                        }
                    }
                    // Rows that produced no values, such as fully blank rows, are dropped.
                    if(!map.isEmpty()) {
                        list.add(map);
                    }
                }catch (Exception e) {
                    // Any exception while reading a row is logged and the row is skipped, so one
                    // bad row does not stop the import.
                    logger.error("\u5f02\u5e38", e);
                }
            }
        }
        return list;
    }

    /**
     * Variant of the core reader whose title row index is startRows when given and 0 otherwise.
     */
    public static List<Map<String, Object>> importExcel(InputStream inputStream, int sheetNo, String[] keys, boolean skipTitle, Integer startRows) throws Exception{
        //inputStream适合web使用
        Workbook wb = WorkbookFactory.create(inputStream);
        Sheet sheet = wb.getSheetAt(sheetNo);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if (sheet == null) {
            return list ;
        }
        List<String> titleList = new ArrayList<String>();
        if(skipTitle) {
            Set<String> keysSet = new HashSet<String>(Arrays.asList(keys));
            Row rowTitle = null;
            if(startRows != null){
                rowTitle = sheet.getRow(startRows);
            }else{
                rowTitle = sheet.getRow(0);
            }
            if(rowTitle == null) {
                return list ;
            }
            for (int cellnum = 0; cellnum < rowTitle.getLastCellNum(); cellnum++) {
                Cell cell = rowTitle.getCell(cellnum);
                if (cell == null) {
                    titleList.add("");
                    continue;
                }
                cell.setCellType(CellType.STRING);
                String title = cell.getStringCellValue();
                if(!StringUtils.isEmpty(title) && keysSet.contains(title.trim())) {
                    titleList.add(title.trim());
                }else{
                    titleList.add("");
                }
            }
        }else {
            for (String key : keys) {
                titleList.add(key);
            }
        }
        Integer sRows = startRows;
        // Data begins right after the title row: startRows 2 gives title row 2 and data from row
        // 3. Without skipTitle, data starts at row 0 and startRows is ignored.
        int startRow = skipTitle ? (sRows != null ? sRows + 1 : 1) : 0;
        for (int rownum = startRow; rownum <= sheet.getLastRowNum(); rownum++) {
            Row row = sheet.getRow(rownum);
            if (row != null) {
                try{
                    Map<String, Object> map = new LinkedHashMap<String, Object>();
                    for (int cellnum = 0; cellnum < row.getLastCellNum() && cellnum < titleList.size(); cellnum++) {
                        if(!skipTitle || !"".equals(titleList.get(cellnum))){
                            Cell cell = row.getCell(cellnum);
                            if (cell != null) {
                                CellType valType = cell.getCellType();
                                if (valType == CellType.STRING) {
                                    map.put(titleList.get(cellnum), cell.getStringCellValue());
                                } else if (valType == CellType.BOOLEAN) {
                                    map.put(titleList.get(cellnum), cell.getBooleanCellValue());
                                } else if (valType == CellType.NUMERIC) {
                                    if (HSSFDateUtil.isCellDateFormatted(cell)) {
                                        Date d = cell.getDateCellValue();
                                        map.put(titleList.get(cellnum), formater.get().format(d));
                                    }else{
                                        map.put(titleList.get(cellnum), cell.getNumericCellValue());
                                    }
                                }
                            }
                        }
                    }
                    if(!map.isEmpty()) {
                        list.add(map);
                    }
                }catch (Exception e) {
                    logger.error("\u5f02\u5e38", e);
                }
            }
        }
        return list;
    }

    /**
     * Purely positional reader: keys[i] names column i, there is no title matching, and skipTitle
     * only skips row 0. Columns beyond keys.length are ignored.
     */
    public static List<Map<String, Object>> importExcelKeysOrder(InputStream inputStream, int sheetNo, String[] keys, boolean skipTitle) throws Exception{
        //inputStream适合web使用
        Workbook wb = WorkbookFactory.create(inputStream);
        Sheet sheet = wb.getSheetAt(sheetNo);
        int startRow = skipTitle?1:0;
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int rownum = startRow; rownum <= sheet.getLastRowNum(); rownum++) {
            Row row = sheet.getRow(rownum);
            if (row != null) {
                try{
                    Map<String, Object> map = new LinkedHashMap<String, Object>();
                    for (int cellnum = 0; cellnum < row.getLastCellNum() && cellnum < keys.length; cellnum++) {
                        Cell cell = row.getCell(cellnum);
                        if (cell != null) {
                            CellType valType = cell.getCellType();
                            if (valType == CellType.STRING) {
                                map.put(keys[cellnum], cell.getStringCellValue());
                            } else if (valType == CellType.BOOLEAN) {
                                map.put(keys[cellnum], cell.getBooleanCellValue());
                            } else if (valType == CellType.NUMERIC) {
                                if (HSSFDateUtil.isCellDateFormatted(cell)) {
                                    Date d = cell.getDateCellValue();
                                    map.put(keys[cellnum], formater.get().format(d));
                                }else{
                                    map.put(keys[cellnum], cell.getNumericCellValue());
                                }
                            }
                        }
                    }
                    if(!map.isEmpty()) {
                        list.add(map);
                    }
                }catch (Exception e) {
                    // A failing row is skipped. The log line carries the row index and the row
                    // serialised through JsonUtils instead of the exception.
                    logger.error(rownum +"," + JsonUtils.toJson(row));
                }
            }
        }
        return list;
    }

    /**
     * Opens the named file and reads sheet 0 with the core reader.
     */
    public static List<Map<String, Object>> importExcel(String fileName, String[] keys, boolean skipTitle) throws Exception{
        return importExcel(new FileInputStream(fileName), keys, skipTitle);
    }

    // 基于XLSXCovertCSVReader读取xlsx格式
    @SuppressWarnings("static-access")
    public static <T> List<T> readerExcel(String path, String sheetName, String[] keys, Class<T> clz, boolean skipTitle) throws IOException, OpenXML4JException, ParserConfigurationException, SAXException {
        // Delegates to XLSXCovertCSVReader, which selects the sheet by name instead of by index
        // and maps rows to clz.
        return XLSXCovertCSVReader.readerExcel(path,sheetName,keys,clz,skipTitle);
    }

    @SuppressWarnings("static-access")
    public static List<Map<String,String>> readerExcel(String path, String sheetName, String[] keys, boolean skipTitle) throws IOException, OpenXML4JException, ParserConfigurationException, SAXException {
        // Same delegation, returning each row as a map of strings.
        return XLSXCovertCSVReader.readerExcel(path,sheetName,keys,skipTitle);
    }

    public static <T> List<T> importExcelForBean(String fileName, String[] keys, Class<T> clz, boolean skipTitle) throws Exception{
        return importExcelForBean(fileName, 0, keys, clz, skipTitle);
    }

    /**
     * Bean import by position: keys[i] is the property for column i, and that property's declared
     * field type on clz selects the conversion. Each non-null row yields a new clz instance
     * through its no-arg constructor, even if every cell was blank or failed.
     */
    public static <T> List<T> importExcelForBean(InputStream inputStream, int sheetNo, String[] keys, Class<T> clz, boolean skipTitle) throws Exception{
        Workbook wb = WorkbookFactory.create(inputStream);
        // Only fields declared directly on clz are searched, not inherited ones. A key without
        // such a field leaves its type null, so cells in that column match no branch and are
        // skipped.
        Class<?>[] type = new Class[keys.length];
        for (int i = 0; i < keys.length; i++) {
            Field[] fields  = clz.getDeclaredFields();
            for (int j = 0; j < fields.length; j++){
                if (fields[j].getName().equals(keys[i])){
                    type[i] =  fields[j].getType();
                }
            }
        }

        Sheet sheet = wb.getSheetAt(sheetNo);
        List<T> list = new ArrayList<T>();
        int startRow = skipTitle?1:0;
        for (int rownum = startRow; rownum <= sheet.getLastRowNum(); rownum++) {
            Row row = sheet.getRow(rownum);
            if (row != null) {
                T obj = clz.newInstance();
                for (int cellnum = 0; cellnum < row.getLastCellNum(); cellnum++) {
                    try{
                        Cell cell = row.getCell(cellnum);
                        if (cell != null) {
                            Class<?> cleeType = type[cellnum];
                            // String properties take text as is, with blank cells giving "", and
                            // take numeric cells through TaUnitConvertUtil.trimTailZero. Formula
                            // cells are excluded here and fall to the numeric branch, which reads
                            // them with getNumericCellValue.
                            if (cleeType == String.class && cell.getCellType() != CellType.FORMULA) {
                                if(cell.getCellType() == CellType.STRING || cell.getCellType() == CellType.BLANK ) {
                                    BeanUtils.setProperty(obj, keys[cellnum], cell.getStringCellValue());
                                }else {
                                    BeanUtils.setProperty(obj, keys[cellnum], TaUnitConvertUtil.trimTailZero(cell.getNumericCellValue()));
                                }
                            } else if (cleeType == Boolean.class || cleeType == boolean.class) {
                                BeanUtils.setProperty(obj, keys[cellnum], cell.getBooleanCellValue());
                            }else if(cleeType == BigDecimal.class || cleeType == Double.class || cleeType == Float.class ||
                                    cleeType == double.class || cleeType == float.class || cleeType == long.class ||
                                    cleeType == int.class || cleeType == short.class ||
                                    cleeType == Long.class ||cleeType == Integer.class ||cleeType == Short.class || cell.getCellType() == CellType.FORMULA){
                                if(cell.getCellType() == CellType.STRING ){
                                    // An empty text cell in a numeric property is set as 0. Other
                                    // text is handed to BeanUtils, which converts it to the
                                    // property type.
                                    BeanUtils.setProperty(obj, keys[cellnum], StringUtils.isEmpty(cell.getStringCellValue())? 0 :cell.getStringCellValue() );
                                }else {
                                    BeanUtils.setProperty(obj, keys[cellnum], cell.getNumericCellValue());
                                }
                            } else if (cleeType == Date.class ) {
                                // Date properties receive the cell date as "yyyy-MM-dd" text,
                                // which leaves conversion to a Date to BeanUtils and its
                                // registered converters.
                                Date d = cell.getDateCellValue();
                                BeanUtils.setProperty(obj, keys[cellnum], formater.get().format(d));
                            }
                        }
                    }catch (Exception e) {
                        // A conversion error is logged with the row and column index, and that
                        // cell is left unset. A row with more cells than keys ends up here for
                        // each extra cell, because type holds only keys.length entries.
                        logger.error(rownum +"," + cellnum);
                    }
                }
                // Adds the object after all its cells have been tried, whether or not any property
                // was set.
                list.add(obj);
            }
        }
        return list;
    }

    /**
     * Opens the named file and delegates to the stream version.
     */
    public static <T> List<T> importExcelForBean(String fileName, int sheetNo, String[] keys, Class<T> clz, boolean skipTitle) throws Exception{
        return importExcelForBean(new FileInputStream(new File(fileName)), sheetNo, keys, clz, skipTitle);
    }

    /**
     * 导入格式化参数
     */
    public static class ImportFormat{
        /**
         * Result map key under which the converted value is stored.
         */
        public String key;
        /**
         * Header text expected in the title row; it also keys the format lookup during import.
         */
        public String label;

        /**
         * Target type. Integer, Long, BigDecimal, Double, Date and String get explicit handling;
         * anything else follows the string rules.
         */
        public Class<?> clz;
        /**
         * Date pattern. For Long and String targets, a non-empty value turns conversion into a
         * date parse and reformat, and yyyyMMdd or yyyyMMddHHmmss force conversion even for
         * numeric cells.
         */
        public String extraInfo;
        public ImportFormat(){}
        public ImportFormat(String key, String label, Class<?> clz, String extraInfo) {
            super();
            this.key = key;
            this.label = label;
            this.clz = clz;
            this.extraInfo = extraInfo;
        }
        public String getKey() {
            return key;
        }
        public void setKey(String key) {
            this.key = key;
        }
        public String getLabel() {
            return label;
        }
        public void setLabel(String label) {
            this.label = label;
        }
        public Class<?> getClz() {
            return clz;
        }
        public void setClz(Class<?> clz) {
            this.clz = clz;
        }
        public String getExtraInfo() {
            return extraInfo;
        }
        public void setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
        }
    }

    /**
     * Manual demonstration: writes an annotated header, imports a sheet with six ImportFormat
     * columns, and reads a sheet by name through XLSXCovertCSVReader. Each step's exception is
     * printed, not rethrown.
     */
    public static void main3(String[] args) throws Exception {
        String fileName = "d:\\申购费率区间.xlsx";
        List<XLSXCovertCSVReader.ExportFormat> exportFormats = new ArrayList<>();
        XLSXCovertCSVReader.ExportFormat fmt = new XLSXCovertCSVReader.ExportFormat();
        fmt.comment = "abc";
        fmt.label = "xxx";
        exportFormats.add(fmt);
        TaExcelUtils.exportExcelHead("d:\\批注导出测试.xlsx","b",exportFormats);
        String[] keys = new String[]{"fundCode", "fundName", "shareType", "minBalance", "maxBalance", "fareRatio", "fixedFare", "appFareRate", "beginDate", "endDate"};
        Map<String, String> keysMap = new LinkedHashMap<>();
        keysMap.put("基金代码", "fundCode");
        keysMap.put("业务代码", "bizCode");
        keysMap.put("费用类型", "feeType");
        keysMap.put("销售商", "sales");
        keysMap.put("份额类别", "Type");
        keysMap.put("TA代码", "TaCode");
        keysMap.put("销售商最大折扣", "discount");
        keysMap.put("份额原始来源", "fixedFare");
        keysMap.put("开始日期", "beginDate");
        keysMap.put("结束日期", "endDate");
        try {
            InputStream is = new FileInputStream(new File("d:\\页面导入demo-2007.xlsx"));
            List<ImportFormat> formts = new ArrayList<>();
            ImportFormat fmt1 = new ImportFormat("fundCode", "简单输入框", String.class, "");
            formts.add(fmt1);
            ImportFormat fmt2 = new ImportFormat("fundName", "字典下拉框", String.class, "");
            formts.add(fmt2);
            ImportFormat fmt3 = new ImportFormat("fundStatus", "服务下拉框", String.class, "");
            formts.add(fmt3);
            ImportFormat fmt4 = new ImportFormat("f", "多选下拉框", String.class, "");
            formts.add(fmt4);
            ImportFormat fmt5 = new ImportFormat("dxate", "默认选中首个", Integer.class, "");
            formts.add(fmt5);
            ImportFormat fmt6 = new ImportFormat("date", "日期组件", Date.class, "yyyyMMdd");
            formts.add(fmt6);
            importExcel(is, 0, formts, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            XLSXCovertCSVReader.readerExcel(fileName, "SQL Results", keys, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints a DecimalFormat sample with two fraction digits and grouping by four. Rounding
     * half-even, 100000000.02666 becomes "1,0000,0000.03" in a locale with comma grouping and a
     * dot decimal.
     */
    public static void main(String[] args) throws Exception {
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);
        df.setGroupingSize(4);
        df.setGroupingUsed(true);

        System.out.println(df.format(100000000.02666));
    }

    /**
     * Plain JavaBean with getters and setters for id, name and desc.
     */
    public static final class Bean{
        private int id;
        private String name;
        private String desc;
        public int getId() {
            return id;
        }
        public void setId(int id) {
            this.id = id;
        }
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String getDesc() {
            return desc;
        }
        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    /**
     * File type names that getWorkbook compares against: XLS is "xls" and XLXS is "xlsx".
     * Interface fields are implicitly public static final.
     */
    public interface ExcelType {

        /**
         * office 2003
         */
        final String XLS = "xls";

        /**
         * office 2007
         */
        final String XLXS = "xlsx";
    }

    /**
     * Opens an uploaded file as HSSF for "xls" or XSSF for "xlsx"; any other type throws
     * TaException with code SP-1021. An IOException while reading is logged and null is returned,
     * so callers have to check for null.
     */
    public static Workbook getWorkbook(MultipartFile excel, String fileType) throws TaException {
        //声明一个workbook，并根据后缀创建出对应的workbook实例化对象
        Workbook workbook = null;
        try{
            InputStream inputStream = excel.getInputStream();
            if(ExcelType.XLS.equals(fileType)) {
                workbook = new HSSFWorkbook(inputStream);
            }else if (ExcelType.XLXS.equals(fileType)){
                workbook = new XSSFWorkbook(inputStream);
            }else{
                throw new TaException("SP-1021","excel文件格式错误");
            }
        }catch (IOException e){
            logger.error("上传文件不存在");
        }
        return workbook;
    }

    /**
     * 读取excel的标题行（第一行）
     */
    public static List<String> getExcelTitle(Workbook wb,int sheetNo) {
        // Returns the trimmed, non-empty texts of the sheet's row 0. Unlike the import readers,
        // gaps are dropped, so list positions need not match column indexes: titles A, blank, C
        // give [A, C]. A missing sheet or row gives an empty list.
        Sheet sheet = wb.getSheetAt(sheetNo);
        List<String> titleList = new ArrayList<String>();
        if (sheet == null) {
            return titleList ;
        }
        Row rowTitle = sheet.getRow(0);
        if(rowTitle == null) {
            return titleList ;
        }
        for (int cellnum = 0; cellnum < rowTitle.getLastCellNum(); cellnum++) {
            Cell cell = rowTitle.getCell(cellnum);
            // A gap in the title row gives a null cell, which is skipped like an empty title.
            if (cell == null) {
                continue;
            }
            // Forced to string so numeric headers read as text; the in-memory workbook keeps the
            // changed type.
            cell.setCellType(CellType.STRING);
            String title = cell.getStringCellValue();
            if(!StringUtils.isEmpty(title) ) {
                titleList.add(title.trim());
            }
        }
        return titleList;
    }

    /**
     * 按exportFormat中逗号后的数字保留小数位，如 "0,2" 保留两位；无逗号时不保留小数 <br>
     * @param format  对应实体字段元数据
     * @param value  实际值
     * @return 格式化后的值，出错时为空串
     */
    private static String formatNumValue2(XLSXCovertCSVReader.ExportFormat format, String value){
        // Starts from "", so an empty value or a failing String.format returns an empty string.
        String resValue = "";
        if (!StringUtils.isEmpty(value)) {
            // Double.valueOf runs outside the try, so non-numeric text throws
            // NumberFormatException to the caller.
            Double numValue = Double.valueOf(value);
            //格式中含%时按百分比放大100倍
            if(format.exportFormat.contains("%")){
                numValue = numValue*100;
            }

            // The number after the comma becomes the precision: "0,2" with 3.14159 gives "%.2f"
            // and "3.14", and with no comma "%.0f" turns 7.4 into "7". A % anywhere in the format
            // first multiplies by 100, and no % sign is appended.
            String[] formatStr = format.exportFormat.split(",");

            try{
                if(formatStr.length == 1){
                    resValue =  String.format("%.0f", numValue);
                }else {
                    //动态保留小数位数
                    resValue =  String.format( "%."+formatStr[1]+"f", numValue);
                }

            }catch (Exception e){
                logger.error("导出数字格式化出错 ： "+e.getMessage());
            }
        }
        return resValue;
    }

    /**
     * 按JSON数组格式化数字，如: [3, 2, true, "%"] <br>
     * 第二个元素为小数位数，默认0 <br>
     * 第三个元素为是否使用千分位，默认true <br>
     * 第四个元素为后缀，为"%"时按百分比放大100倍 <br>
     *
     * @param format  对应实体字段元数据
     * @param value  实际值
     * @return 格式化后的值，出错时为空串
     */
    private static String formatNumValue(XLSXCovertCSVReader.ExportFormat format, String value){
        // An empty or null value returns "" without parsing. Any failure, from bad JSON to a
        // non-numeric value, is logged and also yields "".
        if (!StringUtils.isEmpty(value)) {
            try{
                // exportFormat must be a JSON array. Element 0 is not read here; element 1 sets
                // the decimal places, element 2 turns grouping on or off and element 3 is a
                // suffix, each with a default when missing or null.
                List formatList = JsonUtils.json2Object(format.exportFormat, List.class);
                //小数位数
                int decimalNum = formatList.size() > 1 && formatList.get(1) != null ? Integer.parseInt(formatList.get(1).toString()) : 0;
                //千分位格式化
                boolean divided = formatList.size() > 2 && formatList.get(2) != null ? Boolean.parseBoolean(formatList.get(2).toString()) : true;
                //后缀
                String suffix = formatList.size() > 3 && formatList.get(3) != null ?  formatList.get(3).toString() : "";

                Double numValue = Double.valueOf(value);
                // Only the "%" suffix has an effect: it scales the value by 100, and the suffix is
                // not appended to the text. Value "0.5" with [3, 2, true, "%"] becomes 50 and then
                // "50.00".
                if("%".equals(suffix)){
                    numValue = numValue * 100;
                }

                // A default-locale DecimalFormat with equal minimum and maximum fraction digits
                // pads and rounds (half-even) to exactly decimalNum places. "1234.5" with [3, 2,
                // true] gives "1,234.50" in a comma-grouping locale, and with false gives
                // "1234.50".
                DecimalFormat df = new DecimalFormat();
                //设置保留位数
                df.setMaximumFractionDigits(decimalNum);
                df.setMinimumFractionDigits(decimalNum);
                //设置是否有千分位，以及几位数字折算为千分位
                if (divided) {
                    df.setGroupingSize(3);
                    df.setGroupingUsed(true);
                } else {
                    df.setGroupingUsed(false);
                }
                return df.format(numValue);
            }catch (Exception e){
                logger.error("导出数字格式化出错 ： "+e.getMessage());
            }
        }
        return "";
    }
}
