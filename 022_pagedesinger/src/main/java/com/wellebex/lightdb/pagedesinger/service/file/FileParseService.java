package com.wellebex.lightdb.pagedesinger.service.file;

import com.wellebex.lightdb.pagedesinger.dto.ExcelFieldPOJO;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * 文件解析API,定义文件解析接口方法
 */
public interface FileParseService {
    /**
     * 按照excel格式解析文件
     *
     * @param no         文件sheet页序号
     * @param headList   导入excel的列信息
     * @param inputStream
     */
    List<Map<String, Object>> fileParse(int no, List<ExcelFieldPOJO> headList, InputStream inputStream) throws Exception;

    /**
    * 从startRow行开始解析
    * @param startRow 起始行
    */
    List<Map<String, Object>> fileParse(int no, List<ExcelFieldPOJO> headList, InputStream inputStream,Integer startRow) throws Exception;

}
