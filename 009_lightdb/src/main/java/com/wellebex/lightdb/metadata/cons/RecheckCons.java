/*
 * Holds the string constants used by the recheck feature: button component names and their labels,
 * page button extension types and operations, recheck status codes and the keys of the uniqueness
 * settings.
 */
package com.wellebex.lightdb.metadata.cons;

public class RecheckCons {

	/**
	 * Each button component name is paired with the display label that follows it; the temp and
	 * submit labels repeat for the import variants.
	 */
	public static final String RECHECK_TEMP_BUTTON_COMPONENT = "RecheckTempButton";
	
	public static final String RECHECK_TEMP_BUTTON_NAME = "暂存";
	
	public static final String RECHECK_SUBMIT_BUTTON_COMPONENT = "RecheckSubmitButton";
	
	public static final String RECHECK_SUBMIT_BUTTON_NAME = "提交";
	
	public static final String RECHECK_IMPORT_TEMP_BUTTON_COMPONENT = "RecheckImportTempButton";
	
	public static final String RECHECK_IMPORT_TEMP_BUTTON_NAME = "暂存";
	
	public static final String RECHECK_IMPORT_SUBMIT_BUTTON_COMPONENT = "RecheckImportSubmitButton";
	
	public static final String RECHECK_IMPORT_SUBMIT_BUTTON_NAME = "提交";
	
	public static final String RECHECK_DELETE_BUTTON_COMPONENT = "RecheckDeleteButton";
	
	public static final String RECHECK_DELETE_BUTTON_NAME = "删除";

	/**
	 * Extension type and operation values; the import operations combine the reserve and cover
	 * operations with import.
	 */
	public static final String PAGE_BUTTON_EXTAND_TYPE_RECHECK = "recheck";
	
	public static final String PAGE_BUTTON_EXTAND_OPT_ADD = "add";
	
	public static final String PAGE_BUTTON_EXTAND_OPT_EDIT = "edit";
	
	public static final String PAGE_BUTTON_EXTAND_OPT_DELETE = "delete";
	
	public static final String PAGE_BUTTON_EXTAND_OPT_RESERVE = "reserve";
	
	public static final String PAGE_BUTTON_EXTAND_OPT_COVER = "cover";
	
	public static final String PAGE_BUTTON_EXTAND_OPT_IMPORT = "import";
	
	public static final String PAGE_BUTTON_EXTAND_OPT_RESERVE_IMPORT = "reserveImport";
	
	public static final String PAGE_BUTTON_EXTAND_OPT_COVER_IMPORT = "coverImport";
	
	public static final String PAGE_BUTTON_EXTAND_TYPE_RECHECK_SERVICE = "recheckSer";
	
	public static final String PAGE_BUTTON_EXTAND_TYPE_RECHECK_SERVICE_LOAD = "load";
	
	public static final String RECHECK_ORIGINAL_DATA = "originalData";
	
	/**
	 * Statuses are kept as strings "1" to "4", so they must be compared with equals, not
	 * numerically.
	 */
	public static final String RECHECK_STATUS_TEMP = "1";
	
	public static final String RECHECK_STATUS_WAIT = "2";
	
	public static final String RECHECK_STATUS_SUCCESS = "3";
	
	public static final String RECHECK_STATUS_FAILURE = "4";
	
	/**
	 * The constant that follows holds "1", the value to compare with this parameter code.
	 */
	public static final String RECHECK_ENABLE_SYSPARAMETER_CODE = "recheckEnable";
	
	public static final String RECHECK_ENABLE_SYSPARAMETER_CODE_1 = "1";
	
	public static final String RECHECH_URL_PRE = "em";
	
	/**
	 * Map keys for uniqueness settings; the type key takes RECHECK_UNIQUE_TYPE_KEY ("0") or
	 * RECHECK_UNIQUE_TYPE_VALUE ("1").
	 */
	public static final String KEY_RECHECK_UNIQUE_TYPE = "uniqueType";
	
	public static final String KEY_RECHECK_UNIQUE_KEY = "uniqueKey";
	
	public static final String KEY_RECHECK_UNIQUE_VALUE = "uniqueValue";
	
	public static final String KEY_RECHECK_UNIQUE_OTHER = "uniqueOther";
	
	public static final String RECHECK_UNIQUE_TYPE_KEY = "0";
	
	public static final String RECHECK_UNIQUE_TYPE_VALUE = "1";
	
}
