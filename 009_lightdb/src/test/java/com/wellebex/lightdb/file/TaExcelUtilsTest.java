/*
 * Checks that TaExcelUtils writes a list of row maps to a spreadsheet under a key-to-title map,
 * and that the rows come back two ways: through XLSXCovertCSVReader.readerExcel, which reads one
 * named sheet of an xlsx file, and through TaExcelUtils.importExcel, which reads from an input
 * stream. Each test writes its files into the JUnit temporary directory, so the tests share no
 * files. The maps are LinkedHashMaps so keys, titles and values keep the order they were put in.
 */
package com.wellebex.lightdb.file;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Rows exported to an xlsx file and read back, by the workbook importer and by the streaming
 * reader.
 */
class TaExcelUtilsTest {

    /**
     * JUnit gives each test a fresh directory and deletes it afterwards, so file names such as
     * funds.xlsx can repeat across tests without clashing.
     */
    @TempDir
    Path dir;

    @Test
    void exportedRowsReadBack() throws Exception {
        String file = dir.resolve("funds.xlsx").toString();
        // Each key picks a value out of every row map and its title heads that column; a
        // LinkedHashMap keeps the columns in this order.
        LinkedHashMap<String, String> titles = new LinkedHashMap<>();
        titles.put("fundCode", "基金代码");
        titles.put("fundName", "基金名称");
        Map<String, Object> row1 = new LinkedHashMap<>();
        row1.put("fundCode", "000001");
        row1.put("fundName", "成长");
        Map<String, Object> row2 = new LinkedHashMap<>();
        row2.put("fundCode", "000002");
        row2.put("fundName", "价值");
        // Writes the two rows to a sheet named funds; the streaming read below must ask for that
        // same sheet name, since the last test shows another name reads nothing.
        TaExcelUtils.exportExcel(file, "funds", Arrays.asList(row1, row2), titles, false);

        // Keys are given in column order, so the first column maps to fundCode and the second to
        // fundName; with true the reader skips the title row, which is why two rows come back for
        // two written.
        String[] keys = {"fundCode", "fundName"};
        List<Map<String, String>> streamed = XLSXCovertCSVReader.readerExcel(file, "funds", keys, true);
        assertEquals(2, streamed.size());
        // Index 1 is the second data row, which shows both that the title row was skipped and that
        // row order was kept.
        assertEquals("价值", streamed.get(1).get("fundName"));

        // the workbook importer, on the same rows written as xls (POI 4.1.2 loses the inline strings
        // that the streaming xlsx writer uses when a cell's type is set again, as the importer does)
        String xls = dir.resolve("funds.xls").toString();
        // The extra sixth argument selects the xls format; the five-argument call above wrote
        // xlsx.
        TaExcelUtils.exportExcel(xls, "funds", Arrays.asList(row1, row2), titles, false, "xls");
        try (InputStream in = new FileInputStream(xls)) {
            // with a title row the keys name the columns by their titles
            List<Map<String, Object>> imported = TaExcelUtils.importExcel(in, new String[]{"基金代码", "基金名称"}, true);
            // The code comes back as the text 000001 with its leading zeros, not as the number 1.
            assertEquals("000001", imported.get(0).get("基金代码"));
            assertEquals(2, imported.size());
        }
    }

    @Test
    void groupItemsAreExported() throws Exception {
        String file = dir.resolve("groups.xlsx").toString();
        XLSXCovertCSVReader.ExportFormat format = new XLSXCovertCSVReader.ExportFormat();
        format.key = "fundCode";
        format.label = "基金代码";
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("fundCode", "000001");
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("item", Arrays.asList(item));
        TaExcelUtils.exportExcelGroupList(file, "funds", Arrays.asList(group), Arrays.asList(format), false);
        List<Map<String, String>> streamed = XLSXCovertCSVReader.readerExcel(file, "funds", new String[]{"fundCode"}, true);
        assertEquals(1, streamed.size());
        assertEquals("000001", streamed.get(0).get("fundCode"));
    }

    /**
     * The title row has cells only at columns 0 and 2, leaving column 1 absent, and the importer
     * must still pair each title with its own column.
     */
    @Test
    void titleRowWithAGapIsImported() throws Exception {
        String xls = dir.resolve("gap.xls").toString();
        // Built by hand with POI so the gap can be placed exactly; both resources close in reverse
        // order, so the stream is flushed before the workbook closes.
        try (Workbook wb = new HSSFWorkbook(); OutputStream out = new FileOutputStream(xls)) {
            Sheet sheet = wb.createSheet("funds");
            Row title = sheet.createRow(0);
            title.createCell(0).setCellValue("基金代码");
            title.createCell(2).setCellValue("基金名称");
            Row row = sheet.createRow(1);
            row.createCell(0).setCellValue("000001");
            row.createCell(2).setCellValue("成长");
            wb.write(out);
        }
        try (InputStream in = new FileInputStream(xls)) {
            List<Map<String, Object>> imported = TaExcelUtils.importExcel(in, new String[]{"基金代码", "基金名称"}, true);
            // If the gap shifted titles onto the wrong column, this lookup would return null
            // instead of the value from column 2.
            assertEquals("成长", imported.get(0).get("基金名称"));
        }
    }

    @Test
    void otherSheetNameReadsNothing() throws Exception {
        String file = dir.resolve("one.xlsx").toString();
        LinkedHashMap<String, String> titles = new LinkedHashMap<>();
        titles.put("a", "A");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("a", "x");
        TaExcelUtils.exportExcel(file, "s1", Arrays.asList(row), titles, false);
        // Reading a sheet name that is not in the file yields an empty list rather than an
        // exception.
        assertEquals(0, XLSXCovertCSVReader.readerExcel(file, "s2", new String[]{"a"}, true).size());
    }
}
