/*
 * Streams one sheet of an xlsx file through POI's SAX handler and turns each row into a map from
 * caller-given keys to the cell text as Excel displays it. The first readerExcel opens the
 * package, picks the sheet, and hands it to readSheet, which appends rows to a list the caller
 * owns. The second readerExcel builds on the first and copies each row map onto a new bean by
 * property name. ExportFormat only carries column settings and has no logic.
 */
package com.wellebex.lightdb.file;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.poi.openxml4j.exceptions.OpenXML4JException;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackageAccess;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.util.XMLHelper;
import org.apache.poi.xssf.eventusermodel.ReadOnlySharedStringsTable;
import org.apache.poi.xssf.eventusermodel.XSSFReader;
import org.apache.poi.xssf.eventusermodel.XSSFSheetXMLHandler;
import org.apache.poi.xssf.model.StylesTable;
import org.apache.poi.xssf.usermodel.XSSFComment;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Reads an xlsx sheet as a stream of rows (POI event model, so large files need little memory):
 * the n-th cell of a row goes under keys[n], as the text Excel shows.
 */
public class XLSXCovertCSVReader {

    /**
     * One export column: key in the data, title, value type, dictionary and display format, and
     * an optional header comment.
     */
    public static class ExportFormat {
        public String key;
        public String label;
        public Class<?> type;
        public String dictCode;
        public String exportFormat;
        public String comment;
        public String author;
    }

    public static List<Map<String, String>> readerExcel(String path, String sheetName, String[] keys, boolean skipTitle)
            throws IOException, OpenXML4JException, ParserConfigurationException, SAXException {
        List<Map<String, String>> rows = new ArrayList<>();
        // READ access leaves the file on disk unchanged, and the package is closed when the method
        // leaves, even after a parse error.
        try (OPCPackage pkg = OPCPackage.open(path, PackageAccess.READ)) {
            XSSFReader reader = new XSSFReader(pkg);
            // The cast exposes getSheetName, which names the sheet most recently returned by next.
            XSSFReader.SheetIterator sheets = (XSSFReader.SheetIterator) reader.getSheetsData();
            while (sheets.hasNext()) {
                try (InputStream sheet = sheets.next()) {
                    // With a null sheetName this check is skipped, so the first sheet in workbook
                    // order is read.
                    if (sheetName != null && !sheetName.equals(sheets.getSheetName())) {
                        continue;
                    }
                    readSheet(new ReadOnlySharedStringsTable(pkg), reader.getStylesTable(), sheet, keys, skipTitle, rows);
                    // Stops after the first matching sheet; if no sheet matches, an empty list is
                    // returned.
                    break;
                }
            }
        }
        return rows;
    }

    public static <T> List<T> readerExcel(String path, String sheetName, String[] keys, Class<T> clz, boolean skipTitle)
            throws IOException, OpenXML4JException, ParserConfigurationException, SAXException {
        List<T> result = new ArrayList<>();
        for (Map<String, String> row : readerExcel(path, sheetName, keys, skipTitle)) {
            try {
                // clz needs an accessible no-argument constructor; when reflection fails, the
                // error is rethrown as IllegalArgumentException.
                T bean = clz.getDeclaredConstructor().newInstance();
                BeanUtils.populate(bean, row);
                result.add(bean);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("无法创建" + clz.getName() + "对象", e);
            }
        }
        return result;
    }

    private static void readSheet(ReadOnlySharedStringsTable strings, StylesTable styles, InputStream sheet,
                                  final String[] keys, final boolean skipTitle, final List<Map<String, String>> rows)
            throws IOException, ParserConfigurationException, SAXException {
        XSSFSheetXMLHandler.SheetContentsHandler handler = new XSSFSheetXMLHandler.SheetContentsHandler() {
            private Map<String, String> current;

            @Override
            public void startRow(int rowNum) {
                // rowNum is zero-based, so skipTitle drops only the sheet's first row, by leaving
                // current null; a title placed lower down is kept as data.
                current = (skipTitle && rowNum == 0) ? null : new LinkedHashMap<>();
            }

            @Override
            public void endRow(int rowNum) {
                // Rows with no cell under a known key are left out, so blank lines do not produce
                // empty maps.
                if (current != null && !current.isEmpty()) {
                    rows.add(current);
                }
            }

            @Override
            public void cell(String cellReference, String formattedValue, XSSFComment comment) {
                if (current == null) {
                    return;
                }
                // The column comes from the cell reference, so empty cells leave gaps: with keys
                // {a,b,c} and only A1 and C1 filled, the map holds a and c but no b.
                int col = new CellReference(cellReference).getCol();
                if (col < keys.length) {
                    current.put(keys[col], formattedValue);
                }
            }
        };
        XMLReader parser = XMLHelper.newXMLReader();
        // A null comments table and false for formulasNotResults make the handler report computed
        // formula results, formatted by DataFormatter.
        parser.setContentHandler(new XSSFSheetXMLHandler(styles, null, strings, handler, new DataFormatter(), false));
        parser.parse(new InputSource(sheet));
    }
}
