package com.wellebex.lightdb.utils;

/**
 * excel工具类
 *
 */
@Deprecated
public class TaExcelUtils extends com.wellebex.lightdb.file.TaExcelUtils {

}
