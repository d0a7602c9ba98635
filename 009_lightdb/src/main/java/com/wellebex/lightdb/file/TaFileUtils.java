/*
 * Provides static helpers for local files: lookup, delete, copy, move, rename, timestamps, gzip
 * and zip packing and unpacking, and conversion of csv, xml and json. One instance use is
 * stateful: an object holds an open reader and returns a text file in batches of fetchSize lines.
 * That path must start with readAndFetchFirstBatch, which opens the readers that fetchNextBatch
 * and close then share. On Linux, copies go through an external dd command unless the
 * hsta.useDDCopy setting turns this off; other systems use java.nio. Failures are reported in
 * mixed ways: some helpers throw TaException with an SP code, others log and return false, null,
 * an empty string or a fallback value.
 */
package com.wellebex.lightdb.file;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.utils.SystemCommand;
import com.wellebex.lightdb.utils.TaEnvUtil;
import com.wellebex.lightdb.utils.TaStringUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributeView;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import lombok.Data;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
public class TaFileUtils {

    /**
     * Both log and logger refer to the same class logger, and both are used in this class.
     */
    private static final Logger log = LoggerFactory.getLogger(TaFileUtils.class);

    /**
     * Maximum number of lines that each batch call returns, fixed for the lifetime of the
     * instance.
     */
    private final int fetchSize;
    private static final Logger logger = LoggerFactory.getLogger(TaFileUtils.class);
    /**
     * Reader pair opened by readAndFetchFirstBatch and reused by fetchNextBatch and close; it is
     * null until the first open call.
     */
    FileReader fr;
    BufferedReader bf;

    public TaFileUtils(int fetchSize) {
        this.fetchSize = fetchSize;
    }

    /**
     * Finds jrescloud.properties on the classpath and URL-decodes its path, so that escapes such
     * as %20 become real characters. It then reads the file from the file system. A decoding
     * failure is reported as SP-1001 and a read failure as SP-1052, and the stream is closed on
     * both outcomes.
     */
    public static Properties loadProperties() {
        String path = TaFileUtils.class.getClassLoader().getResource("jrescloud.properties").getPath();
        try {
            path = URLDecoder.decode(path, "utf-8");
        } catch (UnsupportedEncodingException e) {
            log.error("编码失败：" + e.getMessage());
            throw new TaException("SP-1001", "配置文件jrescloud.properties加载时字符集编码/解码失败!");
        }
        File file = new File(path);
        Properties properties = new Properties();
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            properties.load(fileInputStream);
        } catch (IOException e) {
            log.error("配置文件jrescloud.properties加载失败!", e);
            throw new TaException("SP-1052", "配置文件jrescloud.properties加载失败!");
        }finally {
            if (fileInputStream != null){
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    log.error("配置文件jrescloud.properties加载关闭异常",e);
                }
            }
        }

        return properties;
    }

    /**
     * Opens fileName with FileReader, so the platform default charset applies. It stores the
     * readers for later fetchNextBatch calls and returns the first batch. Any failure to open or
     * read becomes TaException SP-1098.
     */
    public synchronized List<String> readAndFetchFirstBatch(String fileName) {
        List<String> result;
        try {
            fr = new FileReader(fileName);
            bf = new BufferedReader(fr);
            result = fetchNextBatch();
        } catch (IOException e) {
            logger.error("", e);
            throw new TaException("SP-1098", "文件打开失败");
        }

        return result;
    }

    /**
     * Reads up to fetchSize more lines from the stored reader, so a prior readAndFetchFirstBatch
     * call is required because bf is null before it. An empty list means the end of the file was
     * already reached.
     */
    public synchronized List<String> fetchNextBatch() {
        List<String> result = new ArrayList<>();
        String str;
        try {
            int i = 0;
            // i counts loop entries, not lines. After k lines and end of file, i is k+1. After a
            // full batch, i is fetchSize+1, because the ++i test fails before readLine runs, so no
            // extra line is consumed.
            while (++i <= fetchSize && (str = bf.readLine()) != null) {
                result.add(str);
            }

            // Closes the readers when the batch ends early. With fetchSize 5 and 2 lines left, i
            // stops at 3, which is below 5, so the readers close. A full batch leaves i at 6, so
            // the readers stay open for the next call.
            if (i < fetchSize) {
                fr.close();
                bf.close();
            }
        } catch (IOException e) {
            logger.error("", e);
            throw new TaException("SP-1098", "文件打开失败");
        }

        return result;
    }

    /**
     * Closes the stored readers, for a caller that stops before end of file; errors while closing
     * are only printed.
     */
    public void close() {
        try {
            bf.close();
            fr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 文件存在判定
     * 1. 文件存在
     * 2. 大小写不敏感，这里的大小写不敏感是指模式匹配不敏感
     *
     * @param caseInsensitiveFileName 待判定文件名 模式匹配不敏感
     * @param path                    文件路径
     * @return 匹配文件的绝对路径，不存在时返回null
     */
    public static String isFileExists(String caseInsensitiveFileName, String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();

        // listFiles returns null when path is not a readable directory, so such a path yields
        // null.
        if (files != null) {
            for (File file : files) {
                // Both names are lowercased before comparing. The search is depth-first and
                // returns the first match in listing order, and the platform does not guarantee
                // that order.
                if (file.isFile() && file.getName().toLowerCase().equals(caseInsensitiveFileName.toLowerCase())) {
                    return file.getAbsolutePath();
                } else if (file.isDirectory()) {
                    String found = isFileExists(caseInsensitiveFileName, file.getAbsolutePath());
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 删除指定文件
     *
     * @param fileName 待删除文件名
     * @return 是否删除成功
     */
    public static boolean delete(String fileName) {
        File file = new File(fileName);
        // Returns false both when the file is missing and when the delete fails; no exception is
        // thrown.
        return file.exists() && file.delete();
    }

    /**
     * 移动指定文件
     *
     * @param fileName 待移动文件名
     * @param target   移动目标
     * @return 是否移动成功
     */
    public static boolean move(String fileName, String target) throws IOException {
        // Moves by copying first and then deleting the source, so source and target may be on
        // different file systems. A copy failure throws before the source is touched, and the
        // returned value reflects only the delete.
        File file = new File(fileName);
        if (file.exists()) {
            copyFile(fileName, target);
            return file.delete();
        } else {
            return false;
        }

    }

    public static boolean isFileExists(String fileName) {
        File file = new File(fileName);
        // True for existing regular files and directories; other existing entries, such as device
        // nodes, count as missing.
        return file.exists() && (file.isFile() || file.isDirectory());
    }

    /**
     * 获取文件创建时间
     */
    public static Date getCreateTime(String fileName) {
        // 创建文件路径
        Path path = Paths.get(fileName);
        // 读取文件属性
        BasicFileAttributeView basicView = Files.getFileAttributeView(path, BasicFileAttributeView.class,
                LinkOption.NOFOLLOW_LINKS);
        // NOFOLLOW_LINKS means the attributes come from the path itself, not from a link's target.
        // Any failure is logged and the current time is returned instead, so callers cannot tell a
        // real creation time from this fallback.
        try {
            BasicFileAttributes attrs = basicView.readAttributes();
            return new Date(attrs.creationTime().toMillis());
        } catch (Exception e) {
            logger.error("获取文件{}创建日期出错，{}！", fileName, e.getMessage());
        }
        return Calendar.getInstance().getTime();

    }


    /**
     * 获取文件最后修改日期
     *
     * @param fileName 文件名
     * @return 最后修改日期
     */
    public static Date getLastModifyTime(String fileName) {
        // File.lastModified gives 0 for a missing file or an I/O error, so such a name yields the
        // epoch date.
        File file = new File(fileName);
        return new Date(file.lastModified());
    }

    /**
     * 获取文件修改日期是否晚于某个特定日期
     *
     * @param fileName 文件名
     * @param date     特定比较日期
     * @return 是否晚于特定日期
     */

    public static boolean isModifyAfterThen(String fileName, Date date) {
        // The comparison is strict, so equal times give false. A missing file has lastModified 0
        // and therefore never counts as later than a date after the epoch.
        File file = new File(fileName);
        return file.lastModified() > date.getTime();
    }

    /**
     * 获取文件创建日期是否晚于某个特定日期（按最后修改时间判断）
     *
     * @param fileName 文件名
     * @param date     特定比较日期
     * @return 是否晚于特定日期
     */
    public static boolean isCreateAfterThen(String fileName, Date date) {
        // Uses the last-modified time, not a creation time, so it answers exactly as
        // isModifyAfterThen does.
        File file = new File(fileName);
        return file.lastModified() > date.getTime();
    }

    /**
     * 文件复制
     *
     * @param source 源文件
     * @param dest   目标文件
     * @throws IOException
     */
    public static void copyFile(String source, String dest) throws IOException {
        // Boolean.valueOf is true only for the text true, in any case. So the dd route runs on
        // Linux unless hsta.useDDCopy holds some other value, and its default is true. dd copies
        // in 4 MB blocks with direct I/O on both sides, bypassing the page cache. A failed result
        // becomes SP-1025. The paths are placed into the command text exactly as given.
        if (TaEnvUtil.isLinux() && Boolean.valueOf(BaseConfig.getConfig("hsta.useDDCopy", "true"))) {
            final ResultModel<String> result = SystemCommand.exec(MessageFormat.format("dd if={0} of={1} ibs=4M obs=4M iflag=direct oflag=direct", source, dest));
            if (!result.getResult()) {
                throw new TaException("SP-1025", "文件复制失败！");
            }
        } else {
            // On other systems the java.nio overload below runs, which removes an existing target
            // first.
            copyFile(new File(source), new File(dest));
        }
    }

    /**
     * 文件复制
     *
     * @param source 源文件
     * @param dest   目标文件
     * @throws IOException
     */
    public static void copyFile(File source, File dest) throws IOException {
        // Files.copy without options throws FileAlreadyExistsException for an existing target,
        // hence the delete. Its boolean result is not checked, so a failed delete surfaces as that
        // exception.
        if (dest.exists()) {
            logger.warn("文件{}已经存在，复制前先进行删除", dest.getAbsolutePath());
            dest.delete();
        }
        Files.copy(source.toPath(), dest.toPath());
    }

    /**
     * 文件复制，替换目标文件方式
     *
     * @param source 源文件
     * @param dest   目标文件
     * @throws IOException
     */
    public static void copyReplaceFile(String source, String dest) throws IOException {
        // Same dd route as copyFile. The nio fallback overwrites through REPLACE_EXISTING instead
        // of deleting first.
        if (TaEnvUtil.isLinux() && Boolean.valueOf(BaseConfig.getConfig("hsta.useDDCopy", "true"))) {
            final ResultModel<String> result = SystemCommand.exec(MessageFormat.format("dd if={0} of={1} ibs=4M obs=4M iflag=direct oflag=direct", source, dest));
            if (!result.getResult()) {
                throw new TaException("SP-1025", "文件复制失败！");
            }
        } else {
            copyReplaceFile(new File(source), new File(dest));
        }
    }


    /**
     * 文件复制，替换目标文件方式
     *
     * @param source 源文件
     * @param dest   目标文件
     * @throws IOException
     */
    public static void copyReplaceFile(File source, File dest) throws IOException {
        // REPLACE_EXISTING replaces a file or an empty directory at dest; a non-empty directory
        // there still makes Files.copy throw.
        Files.copy(source.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * 文件改名
     */
    public static void renameFile(String source, String dest) throws IOException {
        renameFile(new File(source), new File(dest));
    }

    /**
     * 文件改名
     */
    public static void renameFile(File source, File dest) throws IOException {
        // Files.move without options refuses an existing target, so the target is removed first.
        // Files.delete throws if dest is a non-empty directory. Between the delete and the move,
        // the target is briefly absent.
        if (Files.exists(dest.toPath())) {
            logger.warn("目标文件{}已经存在，先删除原{}文件", dest.getAbsolutePath(), dest.getAbsolutePath());
            Files.delete(dest.toPath());
        }
        Files.move(source.toPath(), dest.toPath());
    }


    /**
     * 获取指定目录下的指定后缀文件
     *
     * @param fileResult 文件列表
     * @param path       目标路径
     * @param suffix     文件后缀
     */
    public static void getFiles(List<String> fileResult, String path, String suffix) {
        // Adds matches to the caller's list instead of returning a new one, so repeated calls
        // accumulate. The suffix test is a case-sensitive endsWith on the whole path: .sql matches
        // a/b.sql but not a/b.SQL, and an empty suffix matches every file.
        File file = new File(path);
        //假如是directory，递归
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                //递归
                if (files[i].isDirectory()) {
                    getFiles(fileResult, files[i].getPath(), suffix);
                } else {
                    //判断文件后缀
                    if (files[i].getPath().endsWith(suffix)) {
                        fileResult.add(files[i].getPath());
                    }
                }
            }
        } else {
            //针对指定某个文件的处理
            //判断文件后缀
            if (file.getPath().endsWith(suffix)) {
                // A path that is not a directory is tested by itself, and this also applies to a
                // path that does not exist.
                fileResult.add(file.getPath());
            }
        }
    }

    /**
     * 如果目录不存在则创建目录
     *
     * @param dirPath 待创建目录
     */
    public static void createDirIfNotExists(String dirPath) {
        // mkdirs also creates any missing parents. Its result is ignored, so a failed creation
        // goes unreported.
        File file = new File(dirPath);
        if (!file.exists()) {
            //创建文件夹
            file.mkdirs();
        }
    }

    /**
     * 读取配置类型文件
     *
     * @param profileName 文件名
     * @param beginLine   起始行标志
     * @param endLine     结束行标志
     * @param separator   内容分隔符
     * @return 内容
     */
    public static String read(String profileName, String beginLine, String endLine, String separator) {
        // Reads a classpath resource as UTF-8 and keeps the non-blank lines after an exact
        // beginLine match, stopping at the first endLine. Example with lines [a], x, an empty
        // line, y, [/a] and separator comma: content becomes x,y, and is then handed to
        // TaStringUtil.stripEnd together with the separator. An endLine seen before beginLine ends
        // the scan with nothing kept.
        StringBuffer content = new StringBuffer("");
        InputStream stream = null;
        BufferedReader reader = null;
        try {
            // getResourceAsStream gives null for an unknown name. The InputStreamReader
            // constructor then throws, the catch below logs the error, and the method returns an
            // empty string.
            stream = TaFileUtils.class.getClassLoader().getResourceAsStream(profileName);
            reader = new BufferedReader(new InputStreamReader(stream, "utf-8"));
            boolean canRead = false;
            String currLine = null;
            while ((currLine = reader.readLine()) != null) {
                if (StringUtils.equals(beginLine, currLine)) {
                    canRead = true;
                } else if (StringUtils.equals(endLine, currLine)) {
                    break;
                } else if (canRead && StringUtils.isNotBlank(currLine)) {
                    content.append(currLine).
                            append(separator);
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    logger.error(e.getMessage(), e);
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    logger.error(e.getMessage(), e);
                }
            }
        }

        // Whitespace-only content counts as empty, so when no lines were kept the result is an
        // empty string.
        if (StringUtils.isNotBlank(content)) {
            return TaStringUtil.stripEnd(content.toString(), separator);
        }
        return "";
    }

    /**
     * 文件压缩
     */
    public static enum COMPRESS_FORMAT {
        /**
         * Only GZIP is handled by doCompress and doUncompress; passing ZIP makes both throw
         * SP-1021.
         */
        GZIP, ZIP
    }

    /**
     * @param inFileName 输入文件绝对路径
     * @param format     压缩格式
     */
    public static String doCompress(String inFileName, COMPRESS_FORMAT format) {
        // Writes inFileName plus .gz beside the input and returns that name; for example,
        // /data/a.txt becomes /data/a.txt.gz, and the input is kept. A missing input or output
        // path throws SP-1020, while an I/O error during copying is logged and gives null.
        if (format == COMPRESS_FORMAT.GZIP) {
            try {
                String outFileName = inFileName + ".gz";
                GZIPOutputStream out = null;
                FileInputStream in;
                try {
                    // The output is created before the input is opened, so an existing .gz file at
                    // that name is truncated even when the input is missing.
                    out = new GZIPOutputStream(new FileOutputStream(outFileName));
                } catch (FileNotFoundException e) {
                    throw new TaException("SP-1020", "找不到文件" + outFileName);
                }
                try {
                    in = new FileInputStream(inFileName);
                } catch (FileNotFoundException e) {
                    throw new TaException("SP-1020", "找不到文件" + inFileName);
                }
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
                // finish writes the remaining compressed data and the gzip trailer before close
                // releases the file.
                out.finish();
                out.close();
                return outFileName;
            } catch (IOException e) {
                logger.error("文件压缩失败", e);
                return null;
            }
        }
        throw new TaException("SP-1021", "暂不支持的压缩类型");
    }

    /**
     * @param inFileName 输入文件路径
     * @param format     压缩格式
     */
    public static void doUncompress(String inFileName, COMPRESS_FORMAT format) {
        // Requires a .gz extension in any case and writes the decompressed bytes to the name
        // without it, overwriting any file there. For example, /data/a.txt.gz gives /data/a.txt.
        // Missing files throw SP-1020, and other I/O errors are printed and rethrown as
        // UncheckedIOException.
        if (format == COMPRESS_FORMAT.GZIP) {
            try {
                // getExtension returns an empty string when there is no usable dot, so such names
                // also fail this check.
                if (!getExtension(inFileName).equalsIgnoreCase("gz")) {
                    logger.error("File name must have extension of \".gz\"");
                    throw new TaException("SP-1021", "File name must have extension of \".gz\"");
                }
                if (logger.isDebugEnabled()) {
                    logger.debug("Opening the compressed file.");
                }
                GZIPInputStream in = null;
                try {
                    in = new GZIPInputStream(new FileInputStream(inFileName));
                } catch (FileNotFoundException e) {
                    logger.error("File not found. " + inFileName);
                    throw new TaException("SP-1020", "找不到文件" + inFileName);
                }
                if (logger.isDebugEnabled()) {
                    logger.debug("Open the output file.");
                }
                // The gz check above guarantees a dot with text after it, so getFileName here
                // never returns the empty name.
                String outFileName = getFileName(inFileName);

                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(outFileName);
                } catch (FileNotFoundException e) {
                    logger.error("Could not write to file. " + outFileName);
                    throw new TaException("SP-1020", "找不到文件" + outFileName);
                }
                if (logger.isDebugEnabled()) {
                    logger.debug("Transfering bytes from compressed file to the output file.");
                }
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                if (logger.isDebugEnabled()) {
                    logger.debug("Closing the file and stream");
                }
                in.close();
                out.close();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                throw new UncheckedIOException(e);
            }
        }
        throw new TaException("SP-1021", "暂不支持的压缩类型");
    }

    /**
     * Gets the extension of a file name, like "txt" or "doc".
     */
    private static String getExtension(String f) {
        // Only a dot after the first character and before the last one counts. a.gz gives gz,
        // while .gz and a. both give an empty string. The search runs over the whole string given,
        // path separators included.
        String ext = "";
        int i = f.lastIndexOf('.');
        if (i > 0 && i < f.length() - 1) {
            ext = f.substring(i + 1);
        }
        return ext;
    }

    /**
     * Gets the name without extension of a file name, like "boot" from "boot.txt".
     */
    private static String getFileName(String f) {
        // Cuts at the same dot as getExtension, so a.tar.gz gives a.tar. A name without a usable
        // dot gives an empty string rather than the input.
        String fname = "";
        int i = f.lastIndexOf('.');

        if (i > 0 && i < f.length() - 1) {
            fname = f.substring(0, i);
        }
        return fname;
    }

    /**
     * 同一目录下、扩展名换成extension的文件路径（无扩展名时直接追加）
     */
    private static String siblingWithExtension(File file, String extension) {
        // Example: /data/report.csv with extension txt gives /data/report.txt. README has no
        // usable dot, so it gives README.txt. The parent comes from the absolute file, so a
        // relative name resolves against the working directory.
        String baseName = getFileName(file.getName());
        return new File(file.getAbsoluteFile().getParentFile(), (baseName.isEmpty() ? file.getName() : baseName) + "." + extension).getPath();
    }

    /**
     * 将SQL存入临时文件
     */
    public static void writeString2File(String sql, String sqlFileName) {
        // The file goes into the directory returned by TaEnvUtil.getTmpDir(), under the given
        // name.
        writeString2File(sql, TaEnvUtil.getTmpDir(), sqlFileName);
    }

    /**
     * 将SQL存入指定目录下的文件
     */
    public static void writeString2File(String sql, String path, String sqlFileName) {
        Writer out = null;
        File file = new File(sqlFileName);
        try {
            // The target is path, a slash and sqlFileName as given, so a name that contains
            // directories nests under path. FileWriter uses the platform default charset and
            // replaces any existing file.
            out = new FileWriter(path + "/" + file);
            out.write(sql);
            out.close();
        } catch (IOException e) {
            logger.error("", e);
            throw new TaException("SP-1099", "文件写入失败！");
        }
    }

    /**
     * 文件合并
     *
     * @param fileNames  待合并文件名
     * @param targetFile 输出文件
     */
    public static void merge(List<String> fileNames, String targetFile) {
        // The names are joined with single spaces into one cat command; for example, inputs a and
        // b with target t give cat a b > t. Any other system throws SP-1021.
        if (TaEnvUtil.isLinux()) {
            // TODO use native APIs to merge files? or call scripts?
            SystemCommand.exec("cat " + StringUtils.join(fileNames, ' ') + " > " + targetFile);
        } else {
            throw new TaException("SP-1021", "暂不支持Linux系统外的文件合并");
        }
    }

    /**
     * 获取文件是否存在
     *
     * @param filePath 路径
     * @param fileType 类型：文件(file)、文件夹(dir)、either(目录和文件)
     * @return
     */
    public static boolean existsByType(String filePath, String fileType) {
        boolean result = false;
        File file = new File(filePath);
        // Any other fileType, including null, gives false.
        if (StringUtils.equals("either", fileType)) {
            result = file.exists();
        } else if (StringUtils.equals("file", fileType)) {
            result = (file.exists()) && (file.isFile());
        } else if (StringUtils.equals("dir", fileType)) {
            result = (file.exists()) && (file.isDirectory());
        }
        return result;
    }

    /**
     * 压缩文件
     *
     * @param file
     * @param suffix
     * @return
     */
    public static boolean compression(File file, String suffix) {
        // Zips one file into a single entry named after it and writes the archive beside it with
        // suffix as the new extension. For example, /d/app.log with suffix zip gives /d/app.zip
        // holding app.log. Returns false when the file is missing or a step throws.
        boolean result = false;
        // 文件不存在，直接返回 false
        if (!file.exists()) {
            logger.error("文件不存在");
            return result;
        }
        BufferedInputStream bis = null;
        ZipOutputStream zos = null;
        try {
            // 压缩后文件地址
            String filePath = siblingWithExtension(file.getCanonicalFile(), suffix);
            // 文件输入流
            bis = new BufferedInputStream(new FileInputStream(file));
            // zip输出流
            zos = new ZipOutputStream(new FileOutputStream(filePath));
            ZipEntry entry = new ZipEntry(file.getName());
            zos.putNextEntry(entry);
            byte[] buf = new byte[1024];
            int count;
            while ((count = bis.read(buf)) != -1) {
                zos.write(buf, 0, count);
            }
            result = true;
        } catch (Exception e) {
            logger.error("压缩异常", e);
        } finally {
            try {
                // Closing the zip stream writes the end of the entry and the central directory.
                // Errors here are logged and do not change the result.
                zos.close();
                bis.close();
            } catch (Exception e) {
                logger.error("压缩异常", e);
            }
        }
        return result;
    }

    /**
     * 解压缩
     */
    public static boolean unCompression(File file) {
        boolean result = false;
        // 文件不存在，直接返回 false
        if (!file.exists()) {
            logger.error("文件不存在");
            return result;
        }
        // The type is the text after the last dot; a name without dots yields the whole name,
        // which then fails the check. Matching is case-sensitive, so a.ZIP is rejected.
        String fileType = file.getName().split("\\.")[file.getName().split("\\.").length - 1];
        if (!"zip".equals(fileType) && !"gz".equals(fileType) && !"gzip".equals(fileType)) {
            logger.error("文件类型不对");
            return result;
        }
        // gz and gzip are both read as one gzip stream and written to the path minus its last
        // extension; for example, logs/a.txt.gz gives logs/a.txt.
        if (!"zip".equals(fileType)) {
            try (GZIPInputStream gin = new GZIPInputStream(new FileInputStream(file));
                 FileOutputStream gout = new FileOutputStream(getFileName(file.getPath()))) {
                byte[] buf = new byte[1024];
                int len;
                while ((len = gin.read(buf)) > 0) {
                    gout.write(buf, 0, len);
                }
                return true;
            } catch (IOException e) {
                logger.error("解压异常，", e);
                return result;
            }
        }
        InputStream in = null;
        FileOutputStream out = null;
        ZipFile zip = null;
        try {
            //创建zip文件对象
            zip = new ZipFile(new File(file.getAbsolutePath()), Charset.forName("gbk"));
            // 获取zip文件内所有文件对象列表
            Enumeration<? extends ZipEntry> entries = zip.entries();
            // Canonical form of the archive's own directory; every entry must resolve inside it.
            Path baseDir = new File(file.getAbsoluteFile().getParent() + File.separator).getCanonicalFile().toPath();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String zipEntryName = entry.getName();
                // Asterisks in entry names become slashes before the target path is built.
                String outPath = (file.getAbsoluteFile().getParent() + File.separator + zipEntryName).replaceAll("\\*", "/");
                // Path.startsWith compares whole name elements, so /data2/x does not pass for the
                // base /data. A name such as ../x resolves outside the base and aborts the
                // extraction with false. Entries written before it stay on disk.
                if (!new File(outPath).getCanonicalFile().toPath().startsWith(baseDir)) {
                    throw new IOException("压缩包条目路径超出解压目录：" + zipEntryName);
                }

                in = zip.getInputStream(entry);
                // Each entry is written straight to its target path, and an existing file there is
                // overwritten.
                out = new FileOutputStream(outPath);
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                // Streams are closed on every iteration; the finally block only closes those left
                // open by an exception.
                in.close();
                out.close();
            }
            result = true;
        } catch (Exception e) {
            logger.error("解压异常，", e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
                if (zip != null) {
                    zip.close();
                }
            } catch (IOException e) {
                logger.error("解压异常，", e);
            }

        }
        return result;
    }


    /**
     * @Description csv文件转txt文件
     */
    public static boolean csv2Txt(String path, String unicode) {

        // Copies the file line by line into a sibling .txt file in the same charset, without
        // splitting or changing the content. For example, a.csv gives a.txt. A missing file throws
        // SP-1047, and any other failure throws SP-1049.
        File csv = new File(path);
        if (!csv.exists()) {
            logger.error("文件不存在:[{}]", path);
            throw new TaException("SP-1047", "文件不存在");
        }
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(csv), unicode));
            String replace = siblingWithExtension(csv, "txt");
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(replace), unicode));

            String line = "";
            while ((line = br.readLine()) != null) {  //读取到的内容给line变量
                // readLine drops the line terminator, so CRLF is appended to every line, including
                // the last one, whatever the input used.
                line += "\r\n";
                bw.write(line);
            }

            bw.close();
            br.close();
        } catch (Exception e) {
            logger.error("csv转txt文件异常", e);
            throw new TaException("SP-1049", "csv转txt异常");
        }
        return true;
    }

    /**
     * 功能说明：将复杂xml转成txt文件[xml第一层标签为txt行，并且第二层标签值为txt字段]
     * @param fullFileName  带全路径xml文件名location+filename+type
     * @param fullTxtName   带全路径txt文件名location+filename+type
     * @param separator     字段分隔符
     * @param unicode       编码
     * @return
     */
    public static boolean xml2Txt(String fullFileName, String fullTxtName, String separator, String unicode) {
        // Turns each child of the root element into one line made of its own children's trimmed
        // texts. Example with separator comma: a row holding <a> 1 </a><b/><c>3</c> builds 1,3,
        // because the blank b is skipped. stripEnd then receives that text with the mark, and CRLF
        // is added. A missing file throws SP-1047, and any later failure throws SP-1048.
        SAXReader reader = new SAXReader();
        File xml = new File(fullFileName);

        if (!xml.exists()) {
            logger.error("文件不存在:[{}]", fullFileName);
            throw new TaException("SP-1047", "文件不存在");
        }

        Document document;
        Element root;
        try {
            // A blank target name is derived from the absolute xml path by replacing every
            // occurrence of the text after its last dot with .txt.
            if (StringUtils.isBlank(fullTxtName)) {
                String absolutePath = xml.getAbsolutePath();
                String[] split = absolutePath.split("\\.");
                fullTxtName = absolutePath.replace(split[split.length - 1], ".txt");
            }

            // 禁止解析外部实体
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // setFeature throws when the parser does not support a feature name, and that
            // exception ends here as SP-1048.
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            document = reader.read(xml);
            root = document.getRootElement();// 获取根节点
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fullTxtName), unicode));
            // Only null selects the comma. An empty separator is kept, unlike csv2Txt, which also
            // replaces an empty one.
            String mark = null == separator ? ",":separator;
            String trimLine;
            StringBuilder line = null;
            for (Iterator iterator = root.elementIterator(); iterator.hasNext(); ) {
                // 取到所有,进行对标签逐个处理
                line = new StringBuilder();
                Element rowElement = (Element) iterator.next();
                for (Element element:rowElement.elements()) {
                    // Fields with blank text are dropped rather than left empty, so later values
                    // shift left and rows can differ in field count.
                    if (StringUtils.isNotBlank(element.getText())){
                        line.append(element.getTextTrim());
                        line.append(mark);
                    }
                }

                trimLine = line.toString();
                trimLine = TaStringUtil.stripEnd(trimLine,mark);
                trimLine += "\r\n";
                bw.write(trimLine);
            }
            bw.close();
        } catch (Exception e) {
            logger.error("xml转txt文件异常", e);
            throw new TaException("SP-1048", "xml转txt异常");
        }
        return true;
    }

    /**
     * 功能说明：读取json文件
     *
     * @param filename json文件名称
     * @return
     */
    public static JSONObject getJsonObject(String filename) {
        // Returns null both when the file is missing and when reading or parsing fails; the two
        // cases differ only in the log level.
        JSONObject json = null;
        try {
            File file = new File(filename);
            if (file.exists()) {
                String content = FileUtils.readFileToString(file, "utf-8");
                json = JSONObject.parseObject(content);
            } else {
                logger.info("file not exist!");
            }
        } catch (Exception e) {
            logger.error("读取json文件失败", e);
        }
        return json;
    }

    /**
     * 功能说明：读取json文件
     *
     * @param filename json文件名称
     * @return
     */
    public static JSONArray getJsonArray(String filename) {
        // Same contract as getJsonObject, but for a top-level JSON array.
        JSONArray jsonArray = null;
        try {
            File file = new File(filename);
            if (file.exists()) {
                String content = FileUtils.readFileToString(file, "utf-8");
                jsonArray = JSONArray.parseArray(content);
            } else {
                logger.info("file not exist!");
            }
        } catch (Exception e) {
            logger.error("读取json文件失败", e);
        }
        return jsonArray;
    }

    /**
     * 功能说明：csv2txt 重写
     *
     * @param fullFileName 带全路径csv文件名location+filename+type
     * @param fullTxtName  带全路径txt文件名location+filename+type
     * @param separator    字段分隔符
     * @param unicode      编码
     * @return
     */
    public static boolean csv2Txt(String fullFileName, String fullTxtName, String separator, String unicode) {
        // Rewrites each csv line with a new separator. Fields are split on commas outside quotes,
        // trimmed, and stripped of one quote at each end, then joined with separator, or with a
        // comma when separator is null or empty. Example with separator |: the line "a,b" , c
        // gives a,b|c followed by CRLF.
        File csv = new File(fullFileName);
        if (!csv.exists()) {
            logger.error("文件不存在:[{}]", fullFileName);
            throw new TaException("SP-1047", "文件不存在");
        }
        BufferedReader br;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(csv), unicode));
            // A blank target becomes a sibling .txt file; for example, /d/in.csv gives /d/in.txt.
            if (StringUtils.isBlank(fullTxtName)) {
                fullTxtName = siblingWithExtension(csv, "txt");
            }
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fullTxtName), unicode));
            String line = "";
            String mark = ",";
            if (StringUtils.isNotEmpty(separator)) {
                mark = separator;
            }
            while ((line = br.readLine()) != null) {
                String[] fields = splitCsvLine(line);
                for (int i = 0; i < fields.length; i++) {
                    // 去除首尾空白及双引号定界符
                    fields[i] = fields[i].trim();
                    // Each end is checked on its own, so a field with only a leading quote still
                    // loses it. Inner quotes stay.
                    if (StringUtils.startsWith(fields[i], "\"")) {
                        fields[i] = fields[i].substring(1);
                    }
                    if (StringUtils.endsWith(fields[i], "\"")) {
                        fields[i] = fields[i].substring(0, fields[i].length() - 1);
                    }
                }
                // Inner commas are not quoted again, so with a comma separator the value a,b is
                // read as two fields afterwards.
                line = StringUtils.join(fields, mark);
                line += "\r\n";
                bw.write(line);
            }
            bw.close();
            br.close();
        } catch (Exception e) {
            logger.error("csv转txt文件异常", e);
            throw new TaException("SP-1049", "csv转txt异常");
        }

        return true;
    }

    /**
     * 按逗号拆分csv行，双引号内的逗号不拆分，末尾空字段与String.split一致被丢弃
     */
    private static String[] splitCsvLine(String line) {
        // Each quote character toggles the quoted state and stays in the field, and a comma
        // outside quotes ends the field. Example: a,"b,c",, gives a, then "b,c" with its quotes,
        // then two empty fields, which the loop below drops.
        List<String> fields = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (char c : line.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
            }
            if (c == ',' && !quoted) {
                fields.add(field.toString());
                field.setLength(0);
            } else {
                field.append(c);
            }
        }
        fields.add(field.toString());
        int size = fields.size();
        // The size > 1 test keeps at least one field, so an empty line gives a single empty
        // string.
        while (size > 1 && fields.get(size - 1).isEmpty()) {
            size--;
        }
        return fields.subList(0, size).toArray(new String[0]);
    }
}
