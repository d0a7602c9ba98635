/*
 * Locates a native parsing library that matches the current OS and CPU, loads it through jnr-ffi,
 * initializes it once, and hands out the single bound proxy. All of this happens in the static
 * initializer when the class is first used. It tries the release file name first and then the
 * debug name, each resolved by findDynamicLibrary. Once loaded, the library's init call must
 * return an empty string before the version check runs. Any failure is rethrown unchecked, so
 * class initialization fails and getGoParser is never reached.
 */
package com.wellebex.lightdb.unisql.golang;

import com.wellebex.lightdb.unisql.constant.ErrorMessages;
import com.wellebex.lightdb.unisql.model.UnisqlProperties;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import jnr.ffi.LibraryLoader;
import jnr.ffi.Platform;
import jnr.ffi.Pointer;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoParserFactory {
    /**
     * Assigned exactly once in the static block; if loading or init fails, class initialization
     * aborts, so callers never see it null.
     */
    private static final IGoParser INSTANCE;
    private static final Logger log = LoggerFactory.getLogger(GoParserFactory.class);

    static {
        // Both start empty so the catch block can still format its message when the failure
        // happens before they are assigned.
        String libraryPath = "";
        String configPath = "";
        try {
            configPath = UnisqlProperties.determineUnisqlConfigPath();
            // 检查release版本动态库
            String dynamicLibraryName = getDynamicLibraryName(false);
            libraryPath = findDynamicLibrary(dynamicLibraryName);
            log.info("release 链接库路径 [{}]", libraryPath);
            // findDynamicLibrary returns empty only when nothing is found; a configured full path
            // or a classpath resource never yields empty, so the debug name is tried only in the
            // directory and temp-dir cases.
            if (libraryPath.isEmpty()) {
                // 检查debug版本动态库
                dynamicLibraryName = getDynamicLibraryName(true);
                libraryPath = findDynamicLibrary(dynamicLibraryName);
                log.info("debug 链接库路径 [{}]", libraryPath);
            }
            if (libraryPath.isEmpty()) {
                throw new RuntimeException(String.format("unisql动态链接库未找到，请通过统一SQL在目录%s下的配置文件unisql.conf配置unisql.lib.full-path参数指定动态库位置或配置unisql.lib.dir指定动态库目录。如果是Linux版统一SQL 通过标准的Maven依赖引入，具体参考统一SQL使用手册。", configPath));
            }
            log.info("加载链接库路径 {}", libraryPath);
            // 加载动态库
            INSTANCE = LibraryLoader.create(IGoParser.class).load(libraryPath);
            String options = "";
            // With a blank config path the init call receives an empty options string.
            if (!StringUtils.isBlank(configPath)) {
                options = "unisql_conf_dir=" + configPath;
            }
            Pointer initResultPointer = INSTANCE.UnisqlInit(options);
            // Copies the native string into Java, reading up to its NUL terminator but at most
            // 1024 bytes, as UTF-8.
            String initResult = initResultPointer.getString(0, 1024, StandardCharsets.UTF_8);
            // Released right after copying and before the result is checked, so the error path
            // does not keep the native buffer.
            INSTANCE.FreePointer(initResultPointer);
            // The native init reports success as an empty string; any text is treated as the error
            // message.
            if (!"".equals(initResult)) {
                throw new Exception("统一SQL初始化失败:" + initResult);
            }
            // 版本检查
            Transformer.checkVersion();
        } catch (Exception e) {
            // The message combines the config directory with the library path resolved so far,
            // which may still be empty.
            String loadLibFailed = String.format("统一SQL在目录%s ", configPath) + String.format(ErrorMessages.LTU0001.getMsg(), libraryPath);
            log.error(loadLibFailed, e);
            // An unchecked exception here becomes ExceptionInInitializerError, and later uses of
            // the class fail with NoClassDefFoundError.
            throw new RuntimeException(loadLibFailed, e);
        }
    }

    /**
     * Windows 7、8、Vista不支持
     */
    private static boolean windowsVersionIsSupported() {
        // Only these three versions are rejected; any other Windows version, including
        // unrecognised ones, passes.
        if (SystemUtils.IS_OS_WINDOWS_7 || SystemUtils.IS_OS_WINDOWS_8 || SystemUtils.IS_OS_WINDOWS_VISTA) {
            return false;
        }
        return true;
    }

    /**
     * Builds the file name from OS, CPU and build kind: Linux on x86_64 gives
     * unisql.linux.x86_64.so, or unisql.linux.x86_64.debug.so for debug; Windows gives
     * unisql.windows.dll with no architecture.
     */
    private static String getDynamicLibraryName(boolean isDebugLibrary) throws Exception {
        Platform platform = Platform.getNativePlatform();
        String osName = "";
        String dynamicLibraryFileSuffix;

        switch (platform.getOS()) {
            case LINUX:
                osName = "linux";
                dynamicLibraryFileSuffix = "so";
                break;
            case WINDOWS:
                osName = "windows";
                dynamicLibraryFileSuffix = "dll";
                break;
            case DARWIN:
                osName = "mac";
                dynamicLibraryFileSuffix = "dylib";
                break;
            default:
                throw new Exception(String.format(ErrorMessages.LTU0002.getMsg(), platform.getOS()));
        }

        String arch = "";
        // The CPU is validated on every OS, so Windows on an unsupported CPU fails here even
        // though its file name carries no architecture.
        switch (platform.getCPU()) {
            case AARCH64:
                arch = "aarch64";
                break;
            case X86_64:
                arch = "x86_64";
                break;
            default:
                throw new Exception(String.format(ErrorMessages.LTU0003.getMsg(), platform.getName()));
        }

        if (platform.getOS() == Platform.OS.WINDOWS) {
            // Windows版本低于10不支持
            if (!windowsVersionIsSupported()) {
                throw new Exception(String.format(ErrorMessages.LTU0002.getMsg(), "不支持低于win10的操作系统"));
            }
            if (isDebugLibrary) {
                return String.format("unisql.%s.debug.%s", osName, dynamicLibraryFileSuffix);
            }
            return String.format("unisql.%s.%s", osName, dynamicLibraryFileSuffix);
        }

        if (isDebugLibrary) {
            return String.format("unisql.%s.%s.debug.%s", osName, arch, dynamicLibraryFileSuffix);
        }
        return String.format("unisql.%s.%s.%s", osName, arch, dynamicLibraryFileSuffix);
    }

    // 优先级 1、文件完整路径 2、jar包资源 3、配置目录 4、临时目录
    private static String findDynamicLibrary(String dynamicLibraryName) throws Exception {
        UnisqlProperties properties = UnisqlProperties.getInstance();
        String fullPath = properties.getLibFullPath();
        log.info("读取 unisql.lib.full-path 配置值 [{}]", fullPath);
        // A configured full path wins outright and ignores dynamicLibraryName, so the release and
        // debug lookups resolve to the same file.
        if (StringUtils.isNotBlank(fullPath)) {
            File file = new File(fullPath);
            log.info("获取 unisql.lib.full-path 绝对路径 [{}]", file.getAbsolutePath());
            if (!file.exists()) {
                log.error("链接库不存在 [{}]", fullPath);
                throw new Exception(String.format(ErrorMessages.LTU0001.getMsg(), fullPath));
            }
            return file.getAbsolutePath();
        }

        // 从jar包中读取，复制到临时目录
        InputStream in = GoParserFactory.class.getClassLoader().getResourceAsStream(dynamicLibraryName);
        String libPath;
        if (in != null) {
            Path tmpFile;
            try {
                int bufferSize = 8192;
                byte[] buffer = new byte[bufferSize];
                // Each call makes a fresh temp directory; it is registered for deletion before the
                // file, and deleteOnExit runs in reverse order, so the file goes first and the
                // directory is empty when removed.
                Path tmpDir = Files.createTempDirectory("unisql_lib");
                tmpDir.toFile().deleteOnExit();
                tmpFile = tmpDir.resolve(dynamicLibraryName);
                // Copies in 8192-byte chunks; try-with-resources closes the output, and the
                // finally block closes the input while ignoring close errors.
                try (OutputStream out = Files.newOutputStream(tmpFile)) {
                    int bytesRead;
                    while ((bytesRead = in.read(buffer)) != -1) {
                        out.write(buffer, 0, bytesRead);
                    }
                } finally {
                    try {
                        in.close();
                    } catch (Exception e) {
                        // 异常暂不处理
                    }
                }
                tmpFile.toFile().deleteOnExit();
            } catch (IOException ie) {
                throw new Exception(String.format(ErrorMessages.LTU0001.getMsg(), dynamicLibraryName));
            }
            libPath = tmpFile.toAbsolutePath().toString();
            log.info("从jar包中读取链接库路径 [{}]", libPath);
        } else {
            String configDir = properties.getLibDir();
            log.info("读取 unisql.lib.dir 配置值: {}", configDir);
            Path path = Paths.get(configDir, dynamicLibraryName);
            if (Files.notExists(path)) {
                // Falls back to the JVM temp directory when the configured directory lacks the
                // file.
                String tempDir = System.getProperty("java.io.tmpdir");
                log.info("读取 java.io.tmpdir 配置值: {}", tempDir);
                path = Paths.get(tempDir, dynamicLibraryName);
                if (Files.notExists(path)) {
                    // An empty string tells the caller that this name was not found.
                    return "";
                }
            }
            libPath = path.toAbsolutePath().toString();
            log.info("从配置目录中读取链接库路径 [{}]", libPath);
        }
        return libPath;
    }

    /**
     * The first call triggers the static loading, so it may throw instead of returning.
     */
    public static IGoParser getGoParser() {
        return INSTANCE;
    }

    /**
     * Prints the OS version string that SystemUtils derives its Windows version flags from.
     */
    public static void main(String[] args) {
        System.out.println(SystemUtils.OS_VERSION);
    }
}
