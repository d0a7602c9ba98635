/*
 * Groups shared constants as implicitly public static final interface fields: an all-tenant id,
 * HTTP encoding and JSON content type, the product code and day thresholds for licence warnings,
 * Redis pub/sub channel names, menu and dictionary prefixes, the password encryption algorithm
 * code, system parameter item keys, and SQL operator dictionary codes. The metadata channel name
 * equals TopicCons.METADATA, so both name the same channel. Most comparison operators come as a
 * _CODE stored in the dictionary and a _NAME holding the SQL text it stands for; between, like and
 * in have a single constant whose code already reads as SQL.
 */
package com.wellebex.lightdb.metadata.cons;

/**
 * 公共常量
 */
@Deprecated
public interface TABaseBizConst{
	
	
	/** 租户ID */
	public static final Long TENANT_ID_ALL = 0L;
	
	/** http 字符编码 */
	public static final String HTTP_CHARACTER_ENCODING = "UTF-8";
	
	/** http 内容类型 */
	public static final String HTTP_CONTENT_TYPE_JSON = "application/json;charset=UTF-8";
	
	
	/** lic工具读取授权码：产品编码 */
	public static final String CNST_BOMP_PRODUCT_TA5 = "TA5";
		
	/** 许可证到期 前15天 显示续费窗口 */
	public static final int CNST_BOMP_LIC_ENDDATE_DAYS = 15;
	
	/** 许可证超授权 前10天 显示警告窗口 */
	public static final int CNST_BOMP_LIC_OVERUSE_DAYS = 10;
	
	
	
	
	/**
	 *  redis pub/sub 频道
	 */
	
	/** REDIS Publish 采集校验频道  */
	public static final String CNST_BOMP_REDIS_PUBLISH_SELECT = "hs_ta_channel_Select";
	
	/** REDIS Publish 元数据刷新频道  */
	public static final String CNST_BOMP_REDIS_PUBLISH_PARAM = "hs_ta_channel_Metadata";
	
	/** REDIS Publish 用户登录session存储	 */
	public static final String CNST_BOMP_REDIS_PUBLISH_LOGIN = "hs_ta_channel_Login";
	
	/** REDIS Publish 用户登出session清理 */
	public static final String CNST_BOMP_REDIS_PUBLISH_LOGOUT = "hs_ta_channel_Logout";
	
	
	
	
	
	/** 菜单：MainIndex菜单 */
	public static final String CNST_TABASE_MENU_MAIN_INDEX = "mainIndex";
	
	/** 标签页资源编码前缀 */
	public static final String CNST_TABASE_MENU_PREFIX_DICT_CODE = "C26007";
	
	
	/** 用户登录密码加密算法：国密算法 */
	public static final String CNST_TABASE_ENCRYPT_ALGORITHM_SM = "SM";

	/**
	 * 用户登录密码加密算法，默认值
	 */
	public static final String CNST_TABASE_ENCRYPT_ALGORITHM_DEFAULT = "SM";
	
	
	/**
	 * 系统参数表：最大记录数
	 */
	public static final String CNST_SYS_PARAM_ITEM_MAX_PAGE_SIZE = "maxPageSize";
	
	/**
	 * 系统参数表：最大记录数,等于0值
	 */
	public static final String CNST_SYS_PARAM_ITEM_MAX_PAGE_SIZE_ZERO = "0";
	
	/**	系统参数表：判断登入IP地址改变 */
	public static final String CNST_SYS_PARAM_ITEM_CHECK_IP_CHANGE_ENABLE = "checkIpChangeEnable";
	
	
	
	/**
	 * 数据字典：SQL逻辑操作符
	 */
	public static final String DICT_SQL_LOGICAL_OPERATOR = "SQL_LOGICAL_OPERATOR";
	
	/**
	 * 数据字典：SQL逻辑操作符：与
	 */
	public static final String DICT_SQL_LOGICAL_OPERATOR_AND = "and";
	
	/**
	 * 数据字典：SQL逻辑操作符：或
	 */
	public static final String DICT_SQL_LOGICAL_OPERATOR_OR = "or";
	
	
	
	/**
	 * 数据字典：SQL_CONDITIONAL_OPERATOR SQL条件操作符
	 */
	public static final String DICT_SQL_CONDITIONAL_OPERATOR = "SQL_CONDITIONAL_OPERATOR";
	
	/**
	 * 数据字典：SQL_CONDITIONAL_OPERATOR SQL条件操作符：等于
	 */
	public static final String DICT_SQL_CONDITIONAL_OPERATOR_EQ_CODE = "eq";
	/**
	 * Code eq maps to the SQL equals sign, so a condition built from this pair reads column =
	 * value.
	 */
	public static final String DICT_SQL_CONDITIONAL_OPERATOR_EQ_NAME = "=";
	
	/**
	 * 数据字典：SQL_CONDITIONAL_OPERATOR SQL条件操作符：不等于
	 */
	public static final String DICT_SQL_CONDITIONAL_OPERATOR_NEQ_CODE = "neq";
	/**
	 * Not-equal uses the standard SQL <> form rather than !=.
	 */
	public static final String DICT_SQL_CONDITIONAL_OPERATOR_NEQ_NAME = "<>";
	
	/**
	 * 数据字典：SQL_CONDITIONAL_OPERATOR SQL条件操作符：大于
	 */
	public static final String DICT_SQL_CONDITIONAL_OPERATOR_GT_CODE = "gt";
	/**
	 * Strict greater-than; it differs from gte only by excluding equal values.
	 */
	public static final String DICT_SQL_CONDITIONAL_OPERATOR_GT_NAME = ">";
	
	/**
	 * 数据字典：SQL_CONDITIONAL_OPERATOR SQL条件操作符：大于等于
	 */
	public static final String DICT_SQL_CONDITIONAL_OPERATOR_GTE_CODE = "gte";
	/**
	 * Includes the boundary, e.g. gte 10 matches 10 while gt 10 does not.
	 */
	public static final String DICT_SQL_CONDITIONAL_OPERATOR_GTE_NAME = ">=";
	
	/**
	 * 数据字典：SQL_CONDITIONAL_OPERATOR SQL条件操作符：小于
	 */
	public static final String DICT_SQL_CONDITIONAL_OPERATOR_LT_CODE = "lt";
	/**
	 * Strict less-than, the counterpart of gt.
	 */
	public static final String DICT_SQL_CONDITIONAL_OPERATOR_LT_NAME = "<";
	
	/**
	 * 数据字典：SQL_CONDITIONAL_OPERATOR SQL条件操作符：小于等于
	 */
	public static final String DICT_SQL_CONDITIONAL_OPERATOR_LTE_CODE = "lte";
	/**
	 * Inclusive less-than, e.g. lte 5 matches 5 and below.
	 */
	public static final String DICT_SQL_CONDITIONAL_OPERATOR_LTE_NAME = "<=";
	
	/**
	 * 数据字典：SQL_CONDITIONAL_OPERATOR SQL条件操作符：介于(between…and…)
	 */
	public static final String DICT_SQL_CONDITIONAL_OPERATOR_BETWEEN = "between";
	
	/**
	 * 数据字典：SQL_CONDITIONAL_OPERATOR SQL条件操作符：模糊匹配
	 */
	public static final String DICT_SQL_CONDITIONAL_OPERATOR_LIKE = "like";
	
	/**
	 * 数据字典：SQL_CONDITIONAL_OPERATOR SQL条件操作符：包含
	 */
	public static final String DICT_SQL_CONDITIONAL_OPERATOR_IN = "in";
	
	/**
	 * 数据字典：SQL_CONDITIONAL_OPERATOR SQL条件操作符：不包含
	 */
	public static final String DICT_SQL_CONDITIONAL_OPERATOR_NOTIN_CODE = "notin";
	/**
	 * The SQL text contains a space, not in, while its code is the single word notin, so the two
	 * cannot be used interchangeably.
	 */
	public static final String DICT_SQL_CONDITIONAL_OPERATOR_NOTIN_NAME = "not in";
	
	
	



	



}
