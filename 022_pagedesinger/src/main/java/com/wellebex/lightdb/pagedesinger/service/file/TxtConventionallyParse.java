/*
 * Parses a text stream into one map per line, keyed by each head field's code, either by splitting
 * on a delimiter or by slicing fixed-width columns. fileParse first scans the head fields' JSON
 * view formats to pick the mode, then hands the reader to fileParseWithTag or fileParseWithLength.
 * Delimiter mode wins whenever any scanned field asks for it, even if others are "length" fields.
 * The fixed-width path re-reads each field's width and checks every line against the summed total
 * before slicing.
 */
package com.wellebex.lightdb.pagedesinger.service.file;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.pagedesinger.dto.ExcelFieldPOJO;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service("txtConventionallyParse")
public class TxtConventionallyParse implements FileParseService {

	private static final Logger logger = LoggerFactory.getLogger(TxtConventionallyParse.class);
	/**
	 * 默认的文件分隔符
	 */
	private static final String DEFUALT_SPLIT_TAG = "\\|";
	@Override
	public List<Map<String, Object>> fileParse(int no, List<ExcelFieldPOJO> headList, InputStream inputStream)
			throws Exception {
		// 创建解析输入流
		InputStreamReader reader = new InputStreamReader(inputStream);
		BufferedReader br = new BufferedReader(reader);
		List<Map<String,Object>> result = new ArrayList<Map<String,Object>>();
		// 初始化解析方式
		boolean parseWithTag = false;
		// 字节长度
		int total = 0;
		// 普通| 分隔符
		String spiltTag = "";
		// Scan rules: an empty view format or a missing formatType picks "|" and stops the scan. A
		// "length" type adds to the width total, for example widths 3 and 5 give 8. Any other type
		// picks its formatStyle, and the last such field's style wins.
		for (ExcelFieldPOJO fieldAnalysisPOJO : headList) {
			String fieldCode = fieldAnalysisPOJO.getFieldCode();
			String viewFormat = fieldAnalysisPOJO.getViewFormat();
			if (StringUtils.isEmpty(viewFormat)) {
				parseWithTag = true;
				if (StringUtils.isEmpty(spiltTag)) {
					spiltTag = DEFUALT_SPLIT_TAG;
				}
				break;
			}
			JSONObject jsFormat = JSONObject.parseObject(viewFormat);
			String formatType = jsFormat.getString("formatType");
			if (StringUtils.isEmpty(formatType)) {
				logger.info("txt文件解析格式未配置解析方式,默认采用|分隔方式解析");
				parseWithTag = true;
				spiltTag = DEFUALT_SPLIT_TAG;
				break;
			}
			if (formatType.equals("length")) {
				// Only the width total is taken here, from "formatLength", the same key that
				// fileParseWithLength reads each width from.
				int fieldLength = jsFormat.getInteger("formatLength");
				total=total+fieldLength;
			} else {
				parseWithTag = true;
				// String.split treats this as a regular expression, so characters such as | or .
				// keep their regex meaning unless they are escaped, as the default is.
				spiltTag = jsFormat.getString("formatStyle");
				spiltTag = StringUtils.isEmpty(spiltTag) ? DEFUALT_SPLIT_TAG : spiltTag;
			}
		}
		if (parseWithTag) {
			// 采用标签分隔解析
			result = fileParseWithTag(br, headList, spiltTag);
		}else {
			// 按照字节长度分隔解析
			result = fileParseWithLength(br, headList, total);
		}

		return result;
	}
	
	/**
	 * 解析txt--采用标签或正则分隔
	 * @param br
	 * @param headList
	 * @param spiltTag
	 * @return
	 * @throws Exception
	 */
	private List<Map<String,Object>> fileParseWithTag(BufferedReader br, List<ExcelFieldPOJO> headList,String spiltTag)throws Exception{
		List<Map<String,Object>> parseResult = new ArrayList<Map<String,Object>>();
		String line = "";
		// 读取第一行文本
		line = br.readLine();
		// 表头长度
		int length = headList.size();
		int lineNum = 1;
		while (line != null) {
			// In delimiter mode an empty line ends parsing without error. Rows read so far are
			// returned and any lines after it are ignored.
			if (StringUtils.isEmpty(line)) {
				logger.warn("第{}行文本字段为空内容",lineNum);
				break;
			}
			String[] lineData = line.split(spiltTag);
			int lineSize = lineData.length;
			// split drops trailing empty strings. So "a|b|" with three head fields yields two
			// parts and the file is rejected at this line.
			if (lineSize != length) {
				logger.warn("第{}行文本字段与模板不匹配，",lineNum);
				throw new TaException("SP-1056", "第" + lineNum + "行文本字段与模板不匹配");
			}
			Map<String,Object> resultMap = new HashMap<String,Object>();
			// Values are matched to head fields by position and stored untrimmed.
			for (int i = 0; i < length; i++) {
				String fieldCode = headList.get(i).getFieldCode();
				resultMap.put(fieldCode, lineData[i]);
			}
			parseResult.add(resultMap);
			
			lineNum++;
			// 读取下一行文本
			line = br.readLine();
		}
		if (logger.isInfoEnabled()) {
			logger.info("文本总行数:{},实际行数:{}", lineNum, parseResult.size());
		}
		return parseResult;
	}
	
	
	/**
	 * 解析txt--采用字节长度解析
	 * @param br
	 * @param headList
	 * @param total
	 * @return
	 * @throws Exception
	 */
	private List<Map<String,Object>> fileParseWithLength(BufferedReader br, List<ExcelFieldPOJO> headList,int total)throws Exception{
		List<Map<String,Object>> parseResult = new ArrayList<Map<String,Object>>();
		String line = "";
		// 读取第一行文本
		line = br.readLine();
		int lineNum = 1;
		while (line != null) {
			// Unlike delimiter mode, an empty line here fails the whole parse.
			if (StringUtils.isEmpty(line)) {
				logger.error("第{}行文本字段为空内容",lineNum);
				throw new TaException("SP-1056", "第" + lineNum + "行文本字段为空内容");
			}
			
			// The check counts characters, not bytes. With a total of 8, "abc12345" passes and
			// "abc1234" is rejected.
			if (total != line.length()) {
				logger.error("第{}行文本字段总长与文本解析设置总长不匹配",lineNum);
				throw new TaException("SP-1056", "第" + lineNum + "行文本字段总长与文本解析设置总长不匹配");
			}
			Map<String,Object> resultMap = new HashMap<String,Object>();
			/**
			 * 起始索引
			 */
			int preIndex = 0;
			// Widths are applied in head-list order. With widths 3 and 5, "abc12345" gives
			// [0,3)="abc" and [3,8)="12345", and the length check keeps these slices inside the
			// line.
			for (ExcelFieldPOJO analy : headList){
				String fieldCode = analy.getFieldCode();
				String parseFormat = analy.getViewFormat();
				if (StringUtils.isEmpty(parseFormat)) {
					logger.error("txt文本解析格式有误,字段:field_code:[{}],未配置字段解析长度",fieldCode,parseFormat);
					throw new TaException("SP-1021", "txt文本解析格式有误");
				}
				JSONObject jsFormat = JSONObject.parseObject(parseFormat);
				int fieldLength = jsFormat.getInteger("formatLength");
				int endIndex = preIndex+fieldLength;
				String value = line.substring(preIndex, endIndex);
				preIndex = endIndex;
				// Only a zero-width slice is stored as null. A slice of blanks trims to an empty
				// string, not null.
				resultMap.put(fieldCode, StringUtils.isEmpty(value)?null:value.trim());
			}
			parseResult.add(resultMap);
			
			lineNum++;
			// 读取下一行文本
			line = br.readLine();
		}
		if (logger.isInfoEnabled()) {
			logger.info("文本总行数:{},实际行数:{}", lineNum, parseResult.size());
		}
		return parseResult;
	}

	@Override
	public List<Map<String, Object>> fileParse(int no, List<ExcelFieldPOJO> headList,
			InputStream inputStream, Integer startRow) throws Exception {
		// A text file has no header row to skip, so the start row is not used.
		return fileParse(no, headList, inputStream);
	}

	/**
	 * Builds a one-key format JSON and logs it only at debug level.
	 */
	public static void main(String[] args) {
		JSONObject js = new JSONObject();
		js.put("formatLength", 5);
		if (logger.isDebugEnabled()) {
			logger.debug(JSON.toJSONString(js));
		}
	}

}
