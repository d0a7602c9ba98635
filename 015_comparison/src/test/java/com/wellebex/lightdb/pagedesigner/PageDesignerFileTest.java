/*
 * Sends files to the page designer's upload, sheet-list and download endpoints, then checks the
 * JSON replies, the headers and the workbooks that come back. Test files are built in memory by
 * xlsx(), which turns comma-separated strings into the rows of a sheet named tabs. upload() posts
 * them against the pd_import_tabs template. The import tests write rows into tab_template, so each
 * uses a nanoTime prefix for its codes and deletes by that prefix afterwards. The long-dictionary
 * test adds its own dictionary items and component row in the same way, and removes them in
 * finally.
 */
package com.wellebex.lightdb.pagedesigner;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MvcResult;

/**
 * PageDesignerController files: import of Excel and TXT files through the template's
 * file_template columns, the sheet list, and the Excel exports, a long drop-down list among them.
 */
class PageDesignerFileTest extends PageDesignerTestSupport {

    /**
     * Each argument becomes one row and each comma-separated part one text cell; xlsx("a,b",
     * "c,d") gives two rows of two cells. Because of split, trailing empty cells are dropped.
     */
    private static byte[] xlsx(String... rows) throws Exception {
        try (Workbook wb = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Sheet sheet = wb.createSheet("tabs");
            for (int i = 0; i < rows.length; i++) {
                Row row = sheet.createRow(i);
                String[] cells = rows[i].split(",");
                for (int j = 0; j < cells.length; j++) {
                    row.createCell(j).setCellValue(cells[j]);
                }
            }
            // The workbook is written to the buffer before the bytes are taken; closing the
            // resources afterwards does not change them.
            wb.write(out);
            return out.toByteArray();
        }
    }

    private JSONObject upload(MockMultipartFile file) throws Exception {
        // Import failures still come back with HTTP 200 and report the failure in the body's code
        // and message fields, so callers check those fields rather than the status.
        MvcResult result = mvc.perform(multipart("/uploadFile").file(file).with(admin)
                .param("serviceCode", "pdImportTabs").param("tabCode", "pd_import_tabs").param("sheetIndex", "0")
                .param("params", "{\"tenantCode\":\"*\",\"version\":\"1.0\"}")).andExpect(status().isOk()).andReturn();
        return JSON.parseObject(result.getResponse().getContentAsString());
    }

    @Test
    void uploadFileImportsExcelAndTxtRows() throws Exception {
        String code = "imp" + System.nanoTime();
        try {
            // The first row holds the template's column titles and the second row the data. The
            // part name multipartfiles is the one the endpoint reads.
            JSONObject excel = upload(new MockMultipartFile("multipartfiles", "tabs.xlsx", MediaType.APPLICATION_OCTET_STREAM_VALUE,
                    xlsx("模板编码,模板名称", code + "a,Excel导入")));
            assertThat(excel.getString("code")).isEqualTo("0");
            // The TXT form has no header row: one line per record, with the fields split on '|'.
            JSONObject txt = upload(new MockMultipartFile("multipartfiles", "tabs.txt", MediaType.TEXT_PLAIN_VALUE,
                    (code + "b|txt-import\n").getBytes(StandardCharsets.UTF_8)));
            assertThat(txt.getString("code")).isEqualTo("0");
            // Ordering by tab_code puts the code ending in a before the one ending in b, which
            // fixes the expected order to Excel first, then TXT.
            assertThat(jdbc().queryForList("select name from tab_template where tab_code like ? order by tab_code", String.class, code + "%"))
                    .containsExactly("Excel导入", "txt-import");
        } finally {
            jdbc().update("delete from tab_template where tab_code like ?", code + "%");
        }
    }

    @Test
    void uploadFileRefusesDuplicateKeysAndOtherTypes() throws Exception {
        JSONObject dup = upload(new MockMultipartFile("multipartfiles", "tabs.xlsx", MediaType.APPLICATION_OCTET_STREAM_VALUE,
                xlsx("模板编码,模板名称", "same,a", "same,b")));
        // Two data rows share the key same, so the whole import is refused with this code.
        assertThat(dup.getString("code")).isEqualTo("SP-1059");
        // The file is rejected because of its .csv extension; its content is never looked at.
        JSONObject csv = upload(new MockMultipartFile("multipartfiles", "tabs.csv", MediaType.TEXT_PLAIN_VALUE, "a".getBytes()));
        assertThat(csv.getString("message")).isEqualTo("文件格式不正确");
    }

    @Test
    void getSheetNameListListsSheetsAndTitles() throws Exception {
        MvcResult result = mvc.perform(multipart("/getSheetNameList").file(new MockMultipartFile("multipartfiles", "tabs.xlsx",
                MediaType.APPLICATION_OCTET_STREAM_VALUE, xlsx("模板编码,模板名称")))
                .with(admin)).andExpect(status().isOk()).andReturn();
        // The endpoint returns one entry per sheet, with the sheet's name and the header titles
        // under componentList.
        JSONObject sheet = JSON.parseObject(result.getResponse().getContentAsString()).getJSONArray("data").getJSONObject(0);
        assertThat(sheet.getString("sheetName")).isEqualTo("tabs");
        assertThat(sheet.getJSONArray("componentList").toJSONString()).contains("模板编码", "模板名称");
    }

    @Test
    void excelDemoDownloadWritesTemplateHead() throws Exception {
        MvcResult result = mvc.perform(post("/pagedesigner/excelDemoDownload").with(admin).contentType(MediaType.APPLICATION_JSON)
                .content(JSON.toJSONString(json("tabCode", "pd_import_tabs", "data", json("fileName", "tabs", "sheetName", "tabs")))))
                .andExpect(status().isOk()).andExpect(header().string("Content-Type", "application/vnd.ms-excel;charset=utf-8")).andReturn();
        try (Workbook wb = new HSSFWorkbook(new ByteArrayInputStream(result.getResponse().getContentAsByteArray()))) {
            Row head = wb.getSheetAt(0).getRow(0);
            assertThat(head.getCell(0).getStringCellValue()).isEqualTo("模板编码");
            assertThat(head.getCell(1).getStringCellValue()).isEqualTo("模板名称");
        }
    }

    /** A drop-down whose dictionary exceeds the 255 characters of an explicit list takes it from a hidden sheet. */
    @Test
    void excelDemoDownloadListsALongDictionaryFromAHiddenSheet() throws Exception {
        String code = "pdlong" + System.nanoTime();
        try {
            // Twenty codes of 14 characters each come to 280 characters even before separators,
            // which is more than the 255 an explicit list can hold.
            for (int i = 1; i <= 20; i++) {
                jdbc().update("insert into tsys_dict_item (tenant_code, dict_code, dict_item, dict_caption, order_num, ta_code)"
                        + " values ('*', ?, ?, ?, ?, '*')", code, String.format("ITEM_NUMBER_%02d", i), "名称" + i, i);
            }
            // The component row links the dictionary to the new tab through a Select field in the
            // file_template group, which is the group the download builds its columns from.
            jdbc().update("insert into component (component_code, field_name, component_status, trans_type, dict_name, tab_code,"
                    + " tag_group, tag_order, field_code, tenant_code) values ('Select', '类型', '1', '0', ?, ?, 'file_template', 1, 'kind', '*')",
                    code, code);
            MvcResult result = mvc.perform(post("/pagedesigner/excelDemoDownload").with(admin).contentType(MediaType.APPLICATION_JSON)
                    .content(JSON.toJSONString(json("tabCode", code, "data", json("fileName", "long", "sheetName", "long")))))
                    .andExpect(status().isOk()).andReturn();
            try (HSSFWorkbook wb = new HSSFWorkbook(new ByteArrayInputStream(result.getResponse().getContentAsByteArray()))) {
                // The validation points to the name dictList0 instead of listing the values
                // inline.
                assertThat(wb.getSheetAt(0).getDataValidations().get(0).getValidationConstraint().getFormula1()).isEqualTo("dictList0");
                assertThat(wb.isSheetHidden(1)).isTrue();
                // Row 19 is the twentieth item, in order_num order, and the hidden sheet holds the
                // item codes, not their captions.
                assertThat(wb.getSheetAt(1).getRow(19).getCell(0).getStringCellValue()).isEqualTo("ITEM_NUMBER_20");
            }
        } finally {
            jdbc().update("delete from component where tab_code = ?", code);
            jdbc().update("delete from tsys_dict_item where dict_code = ?", code);
        }
    }

    @Test
    void requestDownloadExportsQueryResultAndDownloadHandsItToNginx() throws Exception {
        JSONObject result = postJson("/pagedesigner/requestDownload", json("tabCode", "pd_import_tabs", "pageNum", 1, "pageSize", 10,
                "fileType", "xlsx", "data", json("serviceCode", "pdQueryImportTabs", "serviceParams", json(), "expandParams", json())));
        String url = result.getJSONObject("data").getString("fileDownUrl");
        // The file name is the last path segment of the returned URL, and the file is written
        // under the system temp directory in pagedesigner-export.
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        Path file = Path.of(System.getProperty("java.io.tmpdir"), "pagedesigner-export", fileName);
        try (Workbook wb = new XSSFWorkbook(Files.newInputStream(file))) {
            assertThat(wb.getSheetAt(0).getRow(0).getCell(0).getStringCellValue()).isEqualTo("模板编码");
        } finally {
            // The exported file is deleted even when the check fails, so temp files do not pile
            // up.
            Files.deleteIfExists(file);
        }
        // The download endpoint takes the name without its extension and adds .xlsx back itself.
        String name = fileName.substring(0, fileName.lastIndexOf('.'));
        // The file is not streamed by the application: an X-Accel-Redirect header hands the /excel
        // path to nginx to serve.
        mvc.perform(get("/download/" + name).with(admin)).andExpect(status().isOk())
                .andExpect(header().string("X-Accel-Redirect", "/excel/" + name + ".xlsx"));
    }
}
