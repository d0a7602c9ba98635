/*
 * Converts between spreadsheet files and delimited text files using Apache POI. The public entry
 * points validate the source and separator first. excel2txt then reads the first sheet of a
 * workbook and writes each data row as separator-joined text. txt2excel reads text lines into a
 * new sheet whose first line becomes a styled header, choosing the streaming xlsx writer or the
 * xls writer by the destination name. Every method reports its outcome as a String that is empty
 * on success and otherwise holds a short, logged message; the destination is deleted, recreated
 * and exclusively locked before writing, and deleted again on most failures.
 */
package com.wellebex.lightdb.file;

import com.wellebex.lightdb.metadata.cons.Const;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaTransferUtil {

	public static Logger logger = LoggerFactory.getLogger(TaTransferUtil.class);

	/**
	 * Uses GBK as the output charset; returns an empty string on success, otherwise the first
	 * error message produced.
	 */
	public static String excel2txt(String srcPath, String destPath, String separator) {
		return excel2txt(srcPath, destPath, separator, "GBK");
	}

	/**
	 * Reads the text source as GBK; see the four-argument overload for how the separator is
	 * resolved.
	 */
	public static String txt2excel(String srcPath, String destPath, String separator) {
		return txt2excel(srcPath, destPath, separator, "GBK");
	}

	public static String excel2txt(String srcPath, String destPath, String separator, String charsetName) {
		String result = "";
		// Validation runs before any file is touched, so a missing source or an empty separator
		// leaves the destination as it was.
		result = validateParam(srcPath, separator);
		if (!"".equals(result)) {
			return result;
		}
		result = transferToTxt(srcPath, destPath, separator, charsetName);
		if (!"".equals(result)) {
			return result;
		}
		return result;
	}

	public static String txt2excel(String srcPath, String destPath, String separator, String charsetName) {
		String result = "";
		String wordSeparator = null;
		// A separator found as a key in Const.SPLIT_CODE is replaced by its mapped value before
		// validation; any other value is used as given, and is later passed to String.split, which
		// treats it as a regular expression.
		if (Const.SPLIT_CODE.containsKey(separator)) {
			wordSeparator = Const.SPLIT_CODE.get(separator);
		} else {
			wordSeparator = separator;
		}
		result = validateParam(srcPath, wordSeparator);
		if (!"".equals(result)) {
			return result;
		}
		result = transferToExcel(srcPath, destPath, wordSeparator, charsetName);
		if (!"".equals(result)) {
			return result;
		}
		return result;
	}

	/**
	 * Checks only the source path and the separator; the destination path is not examined here.
	 */
	private static String validateParam(String srcPath, String separator) {
		String result = "";
		File srcFile = new File(srcPath);
		if (!srcFile.exists()) {
			logger.error("源文件{}不存在", srcPath);
			return "源文件不存在";
		}
		if (!srcFile.isFile()) {
			logger.error("源文件{}不是文件类型", srcPath);
			return "源文件不是文件类型";
		}
		if (separator == null || "".equals(separator)) {
			logger.error("分隔符[{}]不为空", separator);
			return "分隔符不能为空";
		}
		return result;
	}

	/**
	 * Converts the first sheet only: row 0 is treated as a header and never written, and the
	 * column count comes from that header row, so cells beyond it in later rows are dropped.
	 */
	private static String transferToTxt(String srcPath, String destPath, String separator, String charsetName) {
		String result = "";
		FileInputStream fis = null;
		RandomAccessFile raf = null;
		FileChannel channel = null;
		FileLock lock = null;
		try {
			Workbook wb = null;
			fis = new FileInputStream(srcPath);
			wb = WorkbookFactory.create(fis);
			// The destination is recreated empty before the workbook is examined, so an empty
			// workbook or a header-only sheet still leaves an empty file behind.
			TaFileUtils.delete(destPath);
			File dirFile = new File(destPath);
			dirFile.createNewFile();
			// Mode rws makes each write update content and metadata synchronously; channel.lock()
			// blocks until it holds an exclusive lock on the whole file, and throws
			// OverlappingFileLockException if this JVM already holds an overlapping lock.
			raf = new RandomAccessFile(dirFile, "rws");
			channel = raf.getChannel();
			lock = channel.lock();
			if (wb.getNumberOfSheets() <= 0) {
				return result;
			}
			Sheet sheet = wb.getSheetAt(0);
			// getLastRowNum is zero-based, so a value below 1 means the sheet holds at most the
			// header row.
			int rowCount = sheet.getLastRowNum();
			if (rowCount < 1) {
				return result;
			} else {
				// getLastCellNum is one past the last cell index: a header with cells in columns A
				// to C gives 3.
				int colCount = sheet.getRow(0).getLastCellNum();
				for (int rowNo = 1; rowNo <= rowCount; rowNo++) {
					// flag stays true while every cell seen so far in this row is empty; rows with
					// no non-empty value are not written at all.
					boolean flag = true;
					StringBuilder sb = new StringBuilder();
					Row rowTmp = sheet.getRow(rowNo);
					if (rowTmp == null) {
						continue;
					}
					for (int colNo = 0; colNo < colCount; colNo++) {
						Cell cell = rowTmp.getCell(colNo);
						String tmpValue = getCellFormatValue(cell);
						if (flag && tmpValue != null && !"".equals(tmpValue)) {
							flag = false;
						}
						// Every value, including the last, is followed by the separator: cells a
						// and b with separator | produce a|b| plus the platform line separator.
						sb.append(tmpValue).append(separator);
					}
					if (!flag) {
						sb.append(System.getProperty("line.separator"));
						// Each line is encoded with charsetName and appended at the current file
						// position.
						raf.write(sb.toString().getBytes(charsetName));
					}
				}
			}
		} catch (FileNotFoundException e) {
			logger.error("源文件不存在", e);
			TaFileUtils.delete(destPath);
			return "源文件不存在";
		} catch (IOException e) {
			logger.error("IO异常", e);
			TaFileUtils.delete(destPath);
			return "IO异常";
		} catch (OverlappingFileLockException e) {
			logger.error("文件被锁", e);
			return "文件被锁";
		} catch (Exception e) {
			logger.error("请查看日志", e);
			TaFileUtils.delete(destPath);
			return "服务异常";
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					logger.error("关闭读入流失败", e);
					return "关闭读入流失败";
				}
			}
			if (lock != null) {
				try {
					lock.release();
				} catch (IOException e) {
					logger.error("释放锁失败", e);
					return "释放锁失败";
				}
			}
			if (channel != null) {
				try {
					channel.close();
				} catch (IOException e) {
					logger.error("关闭锁失败", e);
					return "关闭锁失败";
				}
			}
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					logger.error("关闭写入流失败", e);
					return "关闭写入流失败";
				}
			}
		}
		return result;
	}

	private static String transferToExcel(String srcPath, String destPath, String separator, String charsetName) {
		String result = "";
		// Only a destination ending in xlsx uses the streaming xlsx writer; any other name, such
		// as out.xls or out.dat, gets the xls format.
		if (destPath.endsWith("xlsx")) {
			result = toExcel2007(srcPath, destPath, separator, charsetName);
		} else {
			result = toExcel2003(srcPath, destPath, separator, charsetName);
		}
		return result;
	}

	/**
	 * Builds an xls workbook in memory from the text lines and writes it to the locked destination
	 * stream only after every line has been read.
	 */
	private static String toExcel2003(String srcPath, String destPath, String separator, String charsetName) {
		String result = "";
		BufferedReader br = null;
		FileOutputStream fos = null;
		FileChannel channel = null;
		FileLock lock = null;
		try {
			TaFileUtils.delete(destPath);
			File dirFile = new File(destPath);
			dirFile.createNewFile();
			br = new BufferedReader(new InputStreamReader(new FileInputStream(new File(srcPath)), charsetName));
			fos = new FileOutputStream(destPath);
			channel = fos.getChannel();
			lock = channel.lock();
			Workbook wb = new HSSFWorkbook();
			Sheet sheet = null;
			if ((sheet = wb.getSheet("sheet1")) == null) {
				sheet = wb.createSheet("sheet1");
			}
			String line = null;
			String[] cols = null;
			Row row = null;
			Cell cell = null;
			CellStyle headerStyle = getHeaderStyle(wb);
			CellStyle contextStyle = getContextStyle(wb);
			int rownum = 0;
			while ((line = br.readLine()) != null) {
				// The xls format holds rows 0 to 65535; when a 65537th row is about to be created,
				// the method returns without writing the workbook, so the destination stays empty.
				if (rownum >= 65536) {
					logger.warn("数据长度{}超过excel最大长度{},目标文件为{}", rownum, 65536, destPath);
					return "数据长度超过excel最大长度";
				}
				// A line made only of separators splits to zero fields and is skipped without
				// using up a row number; an empty line yields one empty field and still becomes a
				// row.
				cols = line.split(separator);
				if (cols == null || cols.length <= 0) {
					continue;
				}
				row = sheet.createRow(rownum);
				// Row height is in twentieths of a point, so 270 is 13.5 points.
				row.setHeight((short) 270);
				if (rownum == 0) {
					for (int col = 0; col < cols.length; col++) {
						cell = row.createCell(col);
						cell.setCellValue(cols[col]);
						cell.setCellStyle(headerStyle);
						// Columns are auto-sized while only the header row exists, so widths
						// follow the header text alone.
						sheet.autoSizeColumn((short) col);
					}
				} else {
					for (int col = 0; col < cols.length; col++) {
						cell = row.createCell(col);
						cell.setCellValue(cols[col]);
						cell.setCellStyle(contextStyle);
					}
				}
				rownum++;
			}
			wb.write(fos);
			return result;
		} catch (IOException e) {
			logger.error("IO异常", e);
			TaFileUtils.delete(destPath);
			return "IO异常";
		} catch (OverlappingFileLockException e) {
			logger.error("文件被锁", e);
			return "文件被锁";
		} catch (Exception e) {
			logger.error("异常", e);
			TaFileUtils.delete(destPath);
			return "异常";
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					logger.error("关闭读入流失败", e);
					return "关闭读入流失败";
				}
			}
			if (lock != null) {
				try {
					lock.release();
				} catch (IOException e) {
					logger.error("释放锁失败", e);
					return "释放锁失败";
				}
			}
			if (channel != null) {
				try {
					channel.close();
				} catch (IOException e) {
					logger.error("关闭锁失败", e);
					return "关闭锁失败";
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					logger.error("关闭写入流失败", e);
					return "关闭写入流失败";
				}
			}
		}
	}

	/**
	 * Same conversion as toExcel2003, but through a streaming SXSSFWorkbook that flushes rows to
	 * temporary files as they are created, with no row-count check.
	 */
	private static String toExcel2007(String srcPath, String destPath, String separator, String charsetName) {
		String result = "";
		BufferedReader br = null;
		FileOutputStream fos = null;
		FileChannel channel = null;
		SXSSFWorkbook wb = null;
		try {
			TaFileUtils.delete(destPath);
			File dirFile = new File(destPath);
			dirFile.createNewFile();
			br = new BufferedReader(new InputStreamReader(new FileInputStream(new File(srcPath)), charsetName));
			fos = new FileOutputStream(destPath);
			channel = fos.getChannel();
			// The returned lock is not kept; it ends when the channel is closed in the finally
			// block.
			channel.lock();
			wb = new SXSSFWorkbook();
			Sheet sheet = null;
			if ((sheet = wb.getSheet("sheet1")) == null) {
				sheet = wb.createSheet("sheet1");
			}
			String line = null;
			String[] cols = null;
			Row row = null;
			Cell cell = null;
			CellStyle headerStyle = getHeaderStyle(wb);
			CellStyle contextStyle = getContextStyle(wb);
			int rownum = 0;
			while ((line = br.readLine()) != null) {
				cols = line.split(separator);
				if (cols == null || cols.length <= 0) {
					continue;
				}
				row = sheet.createRow(rownum);
				row.setHeight((short) 270);
				if (rownum == 0) {
					for (int col = 0; col < cols.length; col++) {
						cell = row.createCell(col);
						cell.setCellValue(cols[col]);
						cell.setCellStyle(headerStyle);
						int width = cols[col].length();
						// setColumnWidth counts in 1/256 of a character width, so a 4-character
						// header gives 2400, about 9.4 characters wide.
						sheet.setColumnWidth(col, 600 * width);
					}
				} else {
					for (int col = 0; col < cols.length; col++) {
						cell = row.createCell(col);
						cell.setCellValue(cols[col]);
						cell.setCellStyle(contextStyle);
					}
				}
				rownum++;
			}
			wb.write(fos);
		} catch (IOException e) {
			logger.error("IO异常", e);
			TaFileUtils.delete(destPath);
			return "IO异常";
		} catch (OverlappingFileLockException e) {
			logger.error("文件被锁", e);
			return "文件被锁";
		} catch (Exception e) {
			logger.error("异常", e);
			TaFileUtils.delete(destPath);
			return "异常";
		} finally {
			if (wb != null) {
				// dispose deletes the temporary files SXSSF used for flushed rows, and runs
				// whether or not the conversion succeeded.
				wb.dispose();
			}
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					logger.error("关闭读入流失败", e);
					return "关闭读入流失败";
				}
			}
			if (channel != null) {
				try {
					channel.close();
				} catch (IOException e) {
					logger.error("关闭锁失败", e);
					return "关闭锁失败";
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					logger.error("关闭写入流失败", e);
					return "关闭写入流失败";
				}
			}
		}
		return result;
	}

	/**
	 * Turns any cell into text: null and blank cells become an empty string, numeric cells go
	 * through typeChange, and formula cells use their string result, falling back to typeChange
	 * when that call throws. Other types use getStringCellValue when it succeeds and an empty
	 * string otherwise.
	 */
	private static String getCellFormatValue(Cell cell) {
		String value = "";
		if (cell == null) {
			return value;
		}
		switch (cell.getCellType()) {
			case NUMERIC:
				value = typeChange(cell);
				break;
			case STRING:
				value = cell.getStringCellValue().toString();
				break;
			case FORMULA:
				try {
					value = cell.getStringCellValue().toString();
				} catch (Exception e) {
					value = typeChange(cell);
				}
				break;
			case BLANK:
				value = "";
				break;
			default:
				try {
					value = cell.getStringCellValue().toString();
				} catch (Exception e) {
					value = "";
				}
				break;
		}
		if (value == null) {
			value = "";
		}
		return value;
	}

	/**
	 * Date-formatted cells become yyyyMMdd text; other numbers are formatted without grouping and
	 * with at most 16 fraction digits, then passed through BigDecimal, so 3.0 becomes 3 and
	 * 12345678.0 becomes 12345678 rather than 1.2345678E7.
	 */
	private static String typeChange(Cell cell) {
		String value = "";
		double tmpValue = cell.getNumericCellValue();
		if (DateUtil.isCellDateFormatted(cell)) {
			Date date = DateUtil.getJavaDate(tmpValue);
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			value = format.format(date);
		} else {
			NumberFormat nf = NumberFormat.getInstance();
			nf.setGroupingUsed(false);
			nf.setMaximumFractionDigits(16);
			String formatted = nf.format(tmpValue);
			BigDecimal bigDecimal = new BigDecimal(formatted);
			value = bigDecimal.toString();
		}
		return value;
	}

	/**
	 * Header style: bold 12-point font on a solid 40% grey fill with thin borders on all sides. It
	 * is created once per conversion and shared by every header cell, since each createCellStyle
	 * call adds a new style to the workbook.
	 */
	private static CellStyle getHeaderStyle(Workbook wb) {
		CellStyle style = wb.createCellStyle();
		Font font = wb.createFont();
		font.setFontName("宋体");
		font.setFontHeightInPoints((short) 12);
		font.setColor(HSSFColor.HSSFColorPredefined.BLACK.getIndex());
		font.setBold(true);
		style.setFont(font);
		style.setAlignment(HorizontalAlignment.LEFT);
		style.setVerticalAlignment(VerticalAlignment.CENTER);
		style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		style.setFillForegroundColor(HSSFColor.HSSFColorPredefined.GREY_40_PERCENT.getIndex());
		style.setBorderBottom(BorderStyle.THIN);
		style.setBorderLeft(BorderStyle.THIN);
		style.setBorderTop(BorderStyle.THIN);
		style.setBorderRight(BorderStyle.THIN);
		return style;
	}

	/**
	 * Body style: 11-point regular font, no borders, and wrapped text; shared by all non-header
	 * cells in the same way.
	 */
	private static CellStyle getContextStyle(Workbook wb) {
		CellStyle style = wb.createCellStyle();
		Font font = wb.createFont();
		font.setFontName("宋体");
		font.setFontHeightInPoints((short) 11);
		font.setColor(HSSFColor.HSSFColorPredefined.BLACK.getIndex());
		style.setFont(font);
		style.setAlignment(HorizontalAlignment.LEFT);
		style.setVerticalAlignment(VerticalAlignment.CENTER);
		style.setBorderBottom(BorderStyle.NONE);
		style.setBorderLeft(BorderStyle.NONE);
		style.setBorderTop(BorderStyle.NONE);
		style.setBorderRight(BorderStyle.NONE);
		style.setWrapText(true);
		return style;
	}

}
