/*
 * Gathers the program's shared literal values into one class of public static final fields:
 * business flag codes, error codes, TA and agency codes, flow step and event names, file type
 * tags, map keys, table names and command templates. Most fields are String, char, int or long
 * constants set from literals, so the Java compiler copies their values into every class that
 * reads them, and a changed value reaches a caller only after that caller is recompiled. The
 * Integer, Boolean and String[] fields and the SPLIT_CODE map are not compile-time constants, so
 * callers read them from this class at run time. Apart from field initializers, the only code that
 * runs is the static block that fills SPLIT_CODE once, when the class is initialized. Many codes
 * are strings with leading zeros, mixed case or semicolon-joined lists, so they must be compared
 * as exact text with String.equals and not as parsed numbers.
 */
package com.wellebex.lightdb.metadata.cons;

import java.util.HashMap;
import java.util.Map;

/**
 * The annotation covers the whole class, so every reference to any of its fields draws a
 * deprecation warning from the compiler. The fields still resolve and keep their values, and
 * nothing in this class checks the annotation at run time.
 */
@Deprecated
public class Const {

    /**
     * Charset name for encoders and decoders. It must stay equal to the charset written inside
     * HTTP_CONTENT_TYPE_JSON; otherwise a body would be encoded one way while its header announces
     * another.
     */
    public static final String HTTP_CHARACTER_ENCODING = "UTF-8";
    /**
     * The complete Content-Type header value with the charset parameter already attached, so a
     * caller sets it as one string instead of joining a media type and HTTP_CHARACTER_ENCODING
     * itself.
     */
    public static final String HTTP_CONTENT_TYPE_JSON = "application/json;charset=UTF-8";
    
    /**
     * Three-character product code kept as a String. Like every String literal constant here it is
     * inlined into the classes that use it, so a new value only takes effect in callers that are
     * rebuilt.
     */
    public static final String CNST_BOMP_PRODUCT_TA5 = "TA5";
    /**
     * Plain int day counts. Primitive constants are copied into callers at compile time, so
     * changing 15 or 10 here does nothing for a class that was compiled against the old number
     * until it is compiled again.
     */
    public static final int CNST_BOMP_LIC_ENDDATE_DAYS = 15;
    public static final int CNST_BOMP_LIC_OVERUSE_DAYS = 10;
    
	// 数据库
	public static final String USERDB = "usersvr";
    /**
     * Logical database names next to USERDB; each is a lowercase literal ending in "svr". They are
     * matched as text, so case and spelling must agree exactly with the names configured for the
     * data sources.
     */
    public static final String ASSETDB = "assetsvr";
    public static final String DATADB = "datasvr";
    public static final String FILDB = "filsvr";
    public static final String SETTDB = "settsvr";
    public static final String HISDB = "hissvr";


    /**
     * Zero value kept as an int, so it can serve as a case label in a switch over int values as
     * well as in ordinary comparisons.
     */
    public static final int CNST_USERSUBSERAILTYPE_DEMOINFOJOUR = 0;
    /**
     * Length ceiling of 500 for extra error text. If text is cut to this length, a 620-character
     * message keeps its first 500 characters and loses the last 120.
     */
    public static final int CNST_ERROREXTINFO_LEN = 500;

    /**
     * 缓存最大字符串长度
     */
    public static final int CNST_BUFFERMAXLEN = 16000;

    /**
     * 流程步骤完成
     */
    public static final String CNST_FLOWSTEP_FINISH = "1";
    /**
     * 运行状态，停运
     */
    public static final String CNST_RUNSTATUS_RUNSTOP = "3";
    /**
     * 运行状态，运行
     */
    public static final String CNST_RUNSTATUS_RUNNING = "1";


    /**
     * 计算精度 四舍五入
     */
    public static final int CNST_PRECISION_ROUND = 0;
    /**
     * 计算精度 直接截取
     */
    public static final int CNST_PRECISION_TRUNC = 1;
    /**
     * 计算精度 向上进位
     */
    public static final int CNST_PRECISION_CARRY = 2;
    /**
     * 计算精度 常规计算，用于处理费用计算等精度
     */
    public static final int CNST_PRECISION_FEE = 3;
    /**
     * 计算精度 定义计算份额等精度
     */
    public static final int CNST_PRECISION_SHR = 4;
    /**
     * 计算精度 定义计算金额等精度
     */
    public static final int CNST_PRECISION_BLC = 5;
    /**
     * 计算精度 定义分红计算类型的分红精度
     */
    public static final int CNST_PRECISION_BNS = 6;
    /**
     * 计算精度  定义计息计算类型的分红精度
     */
    public static final int CNST_PRECISION_INTEREST = 7;
    /**
     * 计算精度 定义费用计算
     */
    public static final int CNST_PRECISION_FUNDFARE = 8;
    /**
     * 计算精度 收益的精度
     */
    public static final int CNST_PRECISION_YIELD = 9;

    /**
     * 1
     */
    public static final int CNST_TRUE = 1;
    /**
     * 0
     */
    public static final int CNST_FALSE = 0;

    /**
     * 交易状态 0:未确认
     */
    public static final String CNST_STATUS_UNCONFIRM = "0";
    /**
     * 交易状态 1:确认成功
     */
    public static final String CNST_STATUS_CFMSUCCESS = "1";
     /**
     * 交易状态 2:确认失败
     */
    public static final String CNST_STATUS_CFMFAIL = "2";

    /**
     * 客户类型 1:个人
     */
    public static final String CNST_CUSTTYPE_INDIVIDUAL = "1";
    /**
     * 客户类型 0:机构
     */
    public static final String CNST_CUSTTYPE_INSTITUTION = "0";

    /**
     * 证件类型，0、身份证
     */
    public static final String CNST_IDENTITYPE_IDCARD = "0";
    
    /**
     * 部署名称
     */
    public static final String CNST_DEPLOYMENTUNIT = "net.hs.cw:bpme-kmodule-ta:1.5.0";
    /**
     * The prefix ends with a dot, so a flow id can be appended by plain concatenation: this prefix
     * plus "flow_t0setup_mainflow" gives exactly the literal held in PROCESSID_T0SETUP. The two
     * are written out separately, so changing one does not change the other.
     */
    public static final String CNST_PREFIX_PROCESSINSTANCE = "net.hs.cw.bpme.ta.";    
    
    /**
     * Business flags are two-character strings with a leading zero where needed, so "01" and "1"
     * are different values; parsing them to int before comparing would merge codes the lists below
     * keep apart. Each of the codes "01" to "07" appears in CNST_REQBUSINFLAG_TRADE, which holds
     * 29 semicolon-separated entries.
     */
    public static final String CNST_BIZ_SCB = "01";    
    
    /**
     * "02" is also one of the inbound codes in CNST_BIZS_SHARES_IN_TA_OR_CHG
     * ("50;02;15;16;21;70"), so it belongs to both the trade list and that share-in set.
     */
    public static final String CNST_BIZ_PCS = "02";    
    /**
     * "03" appears in CNST_BIZS_EXIT, CNST_BIZS_SHARE_OUT_RDM_CHGO and CNST_BIZS_REDEEM_AND_CHG,
     * so a request with this flag passes a membership test against any of the three sets.
     */
    public static final String CNST_BIZ_RDM = "03";    
    /**
     * "04" and "06" both appear in CNST_BIZS_EXIT and CNST_BIZS_SHARE_OUT_TRFO_DCR, while "05"
     * appears in CNST_BIZS_SHARE_IN_TRFI_INC instead; the outgoing and incoming legs are told
     * apart only by which of these codes a request carries.
     */
    public static final String CNST_BIZ_TSF = "04";    
    public static final String CNST_BIZ_TSF_I = "05";    
    public static final String CNST_BIZ_TSF_O = "06";    
    /**
     * "07" appears in CNST_REQBUSINFLAG_TRADE but in none of the share-in or share-out sets
     * declared further down.
     */
    public static final String CNST_BIZ_MDF_BNS = "07";    
    
    /**
     * 权属类 indentity
     */
    public static final String CNST_BIZ_FRZ_SHR = "10";    
    /**
     * "10" and "11" both appear in CNST_REQBUSINFLAG_TRADE and in none of the CNST_BIZS sets.
     */
    public static final String CNST_BIZ_UFZ_SHR = "11";  
    
    /**
     * All three cancel flags are in CNST_REQBUSINFLAG_TRADE. "12" and "14" are also in
     * CNST_BIZS_EXIT, CNST_BIZS_SHARE_OUT_TRFO_DCR and CNST_BIZS_CHG_UNTSF, while "15" sits in
     * both share-in sets, CNST_BIZS_SHARE_IN_TRFI_INC and CNST_BIZS_SHARES_IN_TA_OR_CHG.
     */
    public static final String CNST_BIZ_UNTRD   = "12";   //撤单 新框架
    public static final String CNST_BIZ_UNTRD_O = "14";   //被撤单 新框架
    public static final String CNST_BIZ_UNTRD_I = "15";   //撤单查找被撤单 新框架   
    
    /**
     * CNST_BIZ_CHGFD_O is defined from CNST_BIZ_CHGFD, so both names read "13" and editing that
     * one literal changes both. The incoming leg "16" is a separate literal and appears in
     * CNST_BIZS_SHARES_IN_TA_OR_CHG, while "13" appears in CNST_BIZS_EXIT,
     * CNST_BIZS_SHARE_OUT_RDM_CHGO, CNST_BIZS_REDEEM_AND_CHG and CNST_BIZS_CHG_UNTSF.
     */
    public static final String CNST_BIZ_CHGFD  = "13";  //转换出
    public static final String CNST_BIZ_CHGFD_O  = CNST_BIZ_CHGFD;
    public static final String CNST_BIZ_CHGFD_I  = "16";
    
    /**
     * "17" is in neither CNST_REQBUSINFLAG_TRADE nor CNST_REQBUSINFLAG_ACCO. "20", "21" and "22"
     * are in the trade list; "20" and "22" are also in CNST_BIZS_EXIT and
     * CNST_BIZS_SHARE_OUT_TRFO_DCR, while "21" is in both share-in sets.
     */
    public static final String CNST_BIZ_CANCEL = "17";    
    public static final String CNST_BIZ_INRTSF = "20";    
    public static final String CNST_BIZ_INRTSF_I = "21";    
    public static final String CNST_BIZ_INRTSF_O = "22";  
    /**
     * None of "41" to "44" is in CNST_REQBUSINFLAG_TRADE. "42", "43" and "44" are in
     * CNST_BIZS_EXIT, and "43" and "44" are also in CNST_BIZS_SHARE_OUT_RDM_CHGO; "41" is in none
     * of the lists.
     */
    public static final String CNST_BIZ_BUY = "41";
    public static final String CNST_BIZ_SALE = "42";
    public static final String CNST_BIZ_SALEBACK = "43";
    public static final String CNST_BIZ_REPURCHASE = "44";
    /**
     * "50", "51", "52" and "54" are all in the trade list. "51", "52" and "54" are in
     * CNST_BIZS_EXIT, "51" and "52" also in CNST_BIZS_SHARE_OUT_RDM_CHGO, whereas "50" is in
     * CNST_BIZS_SHARES_IN_TA_OR_CHG instead.
     */
    public static final String CNST_BIZ_FND_STP = "50";
    public static final String CNST_BIZ_FND_END = "51";
    public static final String CNST_BIZ_FND_CLR = "52";    
    public static final String CNST_BIZ_ISU_FAL= "54";  
    /**
     * "58" and "74" appear in none of the semicolon-joined business lists in this class, so a
     * membership check against those lists never accepts them.
     */
    public static final String CNST_BIZ_UNI_PFT = "58";
    public static final String CNST_BIZ_BNS_PFT = "74";
    public static final String CNST_BIZ_BNS = "74";

    
    /**
     * The account flags "81" to "85", "88", "89" and "96" each appear in CNST_REQBUSINFLAG_ACCO
     * ("88;81;82;83;84;85;89;31;32;96", ten entries), and none of them is in the trade list.
     */
    public static final String CNST_BIZ_CRT_ACC = "81";
    public static final String CNST_BIZ_CCL_ACC = "82";
    public static final String CNST_BIZ_MDF_ACC = "83";
    public static final String CNST_BIZ_FRZ_ACC = "84";
    public static final String CNST_BIZ_UFZ_ACC = "85";
    public static final String CNST_BIZ_REG_ACC = "88";
    public static final String CNST_BIZ_URG_ACC = "89";
    public static final String CNST_BIZ_CCL_TRDACC = "96";

    /**
     * "90", "91", "93" and "94" belong to CNST_REQBUSINFLAG_TRADE, not the account list, although
     * "96" just above them is an account flag; the grouping here does not follow the lists.
     */
    public static final String CNST_BIZ_PCS_RAT = "90";
    public static final String CNST_BIZ_RDM_RAT = "91";
    public static final String CNST_BIZ_CCL_PCS = "93";
    public static final String CNST_BIZ_CCL_RDM = "94";
    /**
     * "31" is one of the account flags in CNST_REQBUSINFLAG_ACCO, as is CNST_BIZ_MD_TRDACC "32".
     */
    public static final String CNST_BIZ_ADD_TRDACC = "31";

    /**
     * Two lowercase letters each. String equality in Java is case-sensitive, so "AC" or "Tr" would
     * not match these values.
     */
    public static final String CNST_BIZ_AC = "ac";
    public static final String CNST_BIZ_TR = "tr";
    
    /**
     * Error codes are kept as four-character strings. Several of them elsewhere in the class begin
     * with "0", such as "0401" and "0016", so converting a code to int would turn "0016" into 16
     * and lose its form; compare codes as text.
     */
    public static final String CNST_ERR_NONAGE_NOT_ALLOW = "1057";
    public static final String CNST_ERR_TAFLAGNOTSAME = "1069";//所有子基金的业务标志必须相同
    public static final String CNST_ERR_IDTYPE_INVALID = "1075";
    /**
     * "1098" and "1099" are followed by CNST_ERR_CHG_IDTYPE "1100" and
     * CNST_ERR_ACCO_NOREGISTTRADEACCO "1101", declared much further down.
     */
    public static final String CNST_ERR_URG_CCL_ACC = "1098"; //加急状态的客户不能进行销户操作: 
    public static final String CNST_ERR_CANT_IDTYPE_CHGTO_NOTALWOPNACCO = "1099"; //证件号码不合法或证件类型不能开户

	/**
	 * This run covers "1081", "1082", "1084", "1086" and "1095"; "1083" is declared later as
	 * CNST_ERR_NOTALLOWFROZENAGAIN, so the numeric sequence is spread over two places in the
	 * class.
	 */
	public static final String CNST_ERR_UNFROZEN_ORIREQUESTNO_EMPTY = "1081";
	public static final String CNST_ERR_ACCO_FREEZENOTSAME  = "1082";
	public static final String CNST_ERR_ACCO_NOTALLOWAGENCY = "1084";
	public static final String CNST_ERR_SHARESFROZ_CANT_ACCOFROZ = "1086";
	public static final String CNST_ERR_TRADEACCONOTCANCLE = "1095";
	
    /**
     * Codes in the 2000s start here; the group also holds "1005" on its last line, so position in
     * the file does not tell a code's numeric range.
     */
    public static final String CNST_ERR_FAIL_MANUAL = "2001";
    public static final String CNST_ERR_ACCO_CLOSED = "2002";
    public static final String CNST_ERR_ACCO_FREEZED = "2003";
    public static final String CNST_ERR_AGC_INVALID = "2005";
    public static final String CNST_ERR_ID_LIMIT = "2006";
    public static final String CNST_ERR_AGE_LIMIT = "2007";
    public static final String CNST_ERR_BIZ_TYPE = "2008";
    /**
     * "1005" sits with the 2000s codes, while the "1006" to "1020" run that follows it continues
     * without gaps.
     */
    public static final String CNST_ERR_CANT_CHG_CUST_TYPE = "1005";

    /**
     * "1006" to "1020" are assigned one after another with no numbers skipped, fifteen codes in
     * all.
     */
    public static final String CNST_ERR_CUST_INFO_NOT_ALL = "1006";
    public static final String CNST_ERR_IMPINFO = "1007";
    public static final String CNST_ERR_IDNO_LEN = "1008";
    public static final String CNST_ERR_IDNO_STR = "1009";
    public static final String CNST_ERR_IDNO_VALID = "1010";
    public static final String CNST_ERR_IDNO_BIRTH = "1011";
    public static final String CNST_ERR_IDNO_ZONE_CODE_INVALID = "1012";
    public static final String CNST_ERR_NOT_EXIST_ADRS_ZIP = "1013";
    public static final String CNST_ERR_PHONE_EMPTY = "1014";
    public static final String CNST_ERR_PERSON_CUSTINFO_SEX_EMPTY = "1015";
    public static final String CNST_ERR_PERSON_CUSTINFO_SEX = "1016";
    public static final String CNST_ERR_EMPTY_VOCATION = "1017";
    public static final String CNST_ERR_CANT_CUSTNM_SPCSTR = "1018";
    public static final String CNST_ERR_NOT_ALL_ORGAGNC = "1019";
    public static final String CNST_ERR_BL_LIMIT = "1020";

    /**
     * "2010" to "2058" run without gaps, forty-nine codes on consecutive lines. "2059" and "2060"
     * are declared much further down in this class as CNST_ERR_LARGE_LIMIT and
     * CNST_ERR_EX_MAX_SUBS.
     */
    public static final String CNST_ERR_COMB_AGENCY = "2010";
    public static final String CNST_ERR_COMB_BIZTYPE = "2011";
    public static final String CNST_ERR_IN_BONUS = "2012";
    public static final String CNST_ERR_IN_SPLIT = "2013";
    public static final String CNST_ERR_BAL_INVALID = "2014";
    public static final String CNST_ERR_TIMEOUT = "2015";
    public static final String CNST_ERR_AGC_STATUS = "2016";
    public static final String CNST_ERR_AGIO_INVALID = "2017";
    public static final String CNST_ERR_CANT_HOPE = "2018";
    public static final String CNST_ERR_LT_1ST = "2019";
    public static final String CNST_ERR_LT_ADD = "2020";
    public static final String CNST_ERR_NULL_AGRMT = "2021";
    public static final String CNST_ERR_AGRMT_EXIST = "2022";
    public static final String CNST_ERR_LT_RATION = "2023";
    public static final String CNST_ERR_AGRMT_NTEXIST = "2024";
    public static final String CNST_ERR_SHR_INVALID = "2025";
    public static final String CNST_ERR_AGRMT_INVALID = "2026";
    public static final String CNST_ERR_EXCEED_MAX = "2027";
    public static final String CNST_ERR_DIFF_INVALID = "2028";
    public static final String CNST_ERR_EXCEED_USABLE = "2029";
    public static final String CNST_ERR_CANT_ASSIGN = "2030";
    public static final String CNST_ERR_CANT_CHG_TRD_ACCO = "2031";
    public static final String CNST_ERR_TRD_ACCO_INVALID = "2032";
    public static final String CNST_ERR_ACCO_NOT_REG = "2033";
    public static final String CNST_ERR_BAL_LT_LIMIT = "2034";
    public static final String CNST_ERR_BALA_INCONST = "2035";
    public static final String CNST_ERR_BELOW_MIN = "2036";
    public static final String CNST_ERR_BELOW_ORD_RDM = "2037";
    public static final String CNST_ERR_NOT_IN1PROC = "2038";
    public static final String CNST_ERR_SAME_CODE = "2039";
    public static final String CNST_ERR_DIFF_TYPE = "2040";
    public static final String CNST_ERR_SHR_TYPE = "2041";
    public static final String CNST_ERR_CVT_LIMIT = "2042";
    public static final String CNST_ERR_FUND_INVALID = "2043";
    public static final String CNST_ERR_CANT_LAUNCH = "2044";
    public static final String CNST_ERR_ACCO_NOT_EXIST = "2045";
    public static final String CNST_ERR_ALL_SAME = "2046";
    public static final String CNST_ERR_TYPE_DESPT = "2047";
    public static final String CNST_ERR_BNS_TYPE = "2048";
    public static final String CNST_ERR_CANT_MDF_BTYPE = "2049";
    public static final String CNST_ERR_FUND_AGENCY = "2050";
    public static final String CNST_ERR_BF_CONTRACT = "2051";
    public static final String CNST_ERR_SALE_LIMIT = "2052";
    public static final String CNST_ERR_IN_CLOSURE = "2053";
    public static final String CNST_ERR_BRK_RDM = "2054";
    public static final String CNST_ERR_SUCCESS_MANUAL = "2055";
    public static final String CNST_ERR_TN_NOT_IN = "2056";
    public static final String CNST_ERR_LT_CHG_SHR = "2057";
    public static final String CNST_ERR_SAME_ACCO = "2058";
    /**
     * The sequence resumes at "2062" and "2063"; "2064" onward follow in the next group, with
     * "2067" placed a few lines below "2068".
     */
    public static final String CNST_ERR_CANT_ORDER = "2062";
    public static final String CNST_ERR_FULL_AMOUNT = "2063";

	public static final String CNST_ERR_EMPTY_FREEZECAUSE = "3120";
    
    
    /**
     * "4201" to "4206" except "4203", which is declared later as CNST_ERR_INFOINCOMPLETE, so this
     * range is filled from two places.
     */
    public static final String CNST_ERR_FUND_CODE = "4201"; //基金代码不存在
    public static final String CNST_ERR_AGENCYNO = "4202"; //渠道号码不存在
    public static final String CNST_ERR_ILLEGAL_SHARETYPE = "4204"; //非法份额类别
    public static final String CNST_ERR_FUND_TERMINAL = "4205"; //基金已清盘
    public static final String CNST_ERR_AGENCYNO_NOT_MATCH_NETNO = "4206"; //渠道号码与网点号码不匹配
    
    /**
     * "2064", "2065", "2066" and "2068" are here, while "2067" is declared a few lines down as
     * CNST_ERR_OTHERBUS_IN_SUBS and "2069" to "2075" appear even later with the fund state checks.
     */
    public static final String CNST_ERR_NO_MBT_SACC = "2064";
    public static final String CNST_ERR_SF_NO_PCS = "2065";
    public static final String CNST_ERR_SF_NO_FCI = "2066";
    public static final String CNST_ERR_NOT_IN_SUBS = "2068";
    
    public static final String CNST_ERR_FUND_END = "2072"; //基金已清盘
    
    public static final String CNST_ERR_NOT_TRANSFERIN = "2076";
    public static final String CNST_ERR_NOT_INTRUSTEE = "2077";
    public static final String CNST_ERR_OTRTRDACCO_NULL = "2078";
    public static final String CNST_ERR_TRDACCO_SAME = "2079";
    public static final String CNST_ERR_BELOW_BAL = "2080";
    /**
     * "2107" is declared between "2080" and "2081", so the codes are not kept in numeric order;
     * search by value rather than by position.
     */
    public static final String CNST_ERR_BELOW_SHR = "2107";//持有份额不足
    public static final String CNST_ERR_LIMIT_CHANGE = "2081";
    public static final String CNST_ERR_BG_RATION = "2082";
    public static final String CNST_ERR_CLK_FORBID = "2083";
    public static final String CNST_ERR_DIFF_MGRCODE = "2085";
    public static final String CNST_ERR_OTHERBUS_IN_SUBS = "2067"; //已发起扩位申请，暂不允许进行其他业务！
    
    public static final String CNST_ERR_FUNDCHANGE_LIMIT = "2070";
    
    public static final String CNST_ERR_FREEZECAUSE_NOTSAME = "3030";  
    public static final String CNST_ERR_SHRCLA_OLDFUNDCODE = "3036";
    public static final String CNST_ERR_SHRCLA_098OLDFCODE = "9595";
    
    
    /**
     * "2086" to "2092" run here and "2093" to "2095" continue after the "30xx" group, together
     * covering "2086" to "2095" without gaps.
     */
    public static final String CNST_ERR_MONTHSALARY_RDM = "2086";
    public static final String CNST_ERR_FUNDINFOBNS_TYPE = "2087";
    public static final String CNST_ERR_DEPOSIT_BUS = "2088";
    public static final String CNST_ERR_BULLBEARFAIL_TRS = "2089";
    public static final String CNST_ERR_HIFAS_TSF = "2090";
    public static final String CNST_ERR_NOTTDAYREQ_FAIL = "2091";//非当日进行交易撤单失败，原交易已进入超时状态
    public static final String CNST_ERR_NOTTDAYREQ_SPECIAL = "2092";//非当日交易="+orirequestno+",不允许撤单！
    public static final String CNST_ERR_YEBFORBIDCROSSTACON = "8000";//不允许跨TA合约的非协议相关或协议相关赎回

    /**
     * "3009", "3010", "3012", "3014" and "3040"; "3013" is declared later as
     * CNST_ERR_CANT_MODIFYCPF, so it is not missing from the numbering.
     */
    public static final String CNST_ERR_DIVIDECANTUNFROZEN = "3009";//直销业务不支持分次解冻
    public static final String CNST_ERR_NOFROENREQ = "3010";////非冻结申请或已解冻
    public static final String CNST_ERR_NO_ENOUGH_SHARES  = "3012"; //冻结份额大于可用份额
    public static final String CNST_ERR_CANT_MODIFY = "3014"; //TA不支持修改
    public static final String CNST_ERR_FIX_BTYPE = "3040"; //QD没有修改的登记方式
    
    public static final String CNST_ERR_ISNOTINDEXLOTTERY = "2093";//TA不支持指数中签收益
    public static final String CNST_ERR_INDEXLOTTERYNOPRDCT = "2094";//指数中签收益ta无法根据股东帐号分配信息,到HCR处理!
    public static final String CNST_ERR_INCOMEBYQUOTEFILE = "2095";//需先进行当日到帐户收益后,才能进指定账户
    ///一只基金出现了母子基金，当再次操作该基金时需要选择母基金还是子子基金的时候需要告诉前端
    public static final String CNST_ERR_MOTHERCHILD="2098";
    
    /**
     * "4101" to "4113" are assigned on thirteen consecutive lines with no gaps.
     */
    public static final String CNST_ERR_BANKNO_NOTEXISTS = "4101";
    public static final String CNST_ERR_FUNDACCO_NOTEXISTS = "4102";
    public static final String CNST_ERR_TYPE_NOTDAME = "4103";
    public static final String CNST_ERR_CUSTNAME_NOTDAME = "4104";
    public static final String CNST_ERR_FUDNACCO_FROZEN = "4105";
    public static final String CNST_ERR_FUDNACCO_NOTREGIST = "4106";
    public static final String CNST_ERR_CUSTOMER_SHAREZERO = "4107";
    public static final String CNST_ERR_JOINTLY_NOTOPEN = "4108";
    public static final String CNST_ERR_BANK_OPENEDMORE = "4109";
    public static final String CNST_ERR_CUSTTYPE_NOTMATCH = "4110";
    public static final String CNST_ERR_BALANCE_BTHREALSHARES = "4111";
    public static final String CNST_ERR_REPAY_OPENMORETWODAYS = "4112";
    public static final String CNST_ERR_FUNDACCO_TERMINALED = "4113"; //基金账号已被清盘清除
    

    /**
     * Three-character agency number with leading zeros, matching CNST_LEN_AGCNO = 3, like
     * CNST_AGC_GH "002"; kept as a String, it keeps its zeros.
     */
    public static final String CNST_AGC_ZX = "008";  
    
	/**
	 * Fee kinds are single chars '1' to '6', with CNST_FEE_TRD '0' declared later. A char compares
	 * with ==, while the String form beside one of them needs equals.
	 */
	public static final char CNST_FEE_TA = '1';
	public static final char CNST_FEE_STP = '2';
	public static final char CNST_FEE_BCK = '3';
	/**
	 * Same digit as CNST_FEE_BCK but as a String, for code that holds the fee kind as text;
	 * String.valueOf(CNST_FEE_BCK) equals this value, and the two literals are separate, so they
	 * have to be changed together.
	 */
	public static final String CNST_STRFEE_BCK = "3";
	public static final char CNST_FEE_OHR = '4';
	public static final char CNST_FEE_PNT = '5';
	public static final char CNST_FEE_RWD = '6';
	
	public static final int CNST_MAXLEN_TEMPSTR=255;	
		
	/**
	 * TA代码定义
	 */
    public static final String CNST_TA_NF = "01";   //南方 
    /**
     * TA codes are two characters, matching CNST_LEN_TACODE = 2. The digit codes keep a leading
     * zero where needed, so "06" and "6" are different values, and CNST_TA_DC "09" and CNST_TA_FG
     * "10" declared later follow the same form.
     */
    public static final String CNST_TA_GT = "02";   //国泰  
    public static final String CNST_TA_PH = "06";   //华表  
    public static final String CNST_TA_JS = "07";   //嘉实  
    public static final String CNST_TA_CS = "08";   //长盛  
    public static final String CNST_TA_YFD = "11";   //易方达  
    public static final String CNST_TA_GTRY = "12";   //国泰瑞银
    public static final String CNST_TA_BY = "13";   //宝盈
    public static final String CNST_TA_YHE = "15";   //银华
    public static final String CNST_TA_RT = "16";   //融通
    public static final String CNST_TA_YH = "18";   //友邦华泰
    public static final String CNST_TA_JY = "21";   //建银
    public static final String CNST_TA_TDHL = "22";   //天弘
    public static final String CNST_TA_HB = "24";   //华宝兴业
    public static final String CNST_TA_GLA = "25";   //光大保德信
    public static final String CNST_TA_JSCC = "26";   //江市场信
    public static final String CNST_TA_GF = "27";   //广发基金
    public static final String CNST_TA_TX = "29";   //鹏华      基金代码：200001
    public static final String CNST_TA_NA = "32";   //诺安基金      基金代码：270002
    public static final String CNST_TA_XY = "34";   //兴华富邦基金 521601
    public static final String CNST_TA_TZ = "35";   // 景顺长城基金 联座基金 : 760001
    public static final String CNST_TA_GD = "36";   // 国投瑞银 : 820001
    
    public static final String CNST_TA_ST = "37";   // 中国华商 : 510001
    public static final String CNST_TA_ZH = "39";   // 中海基金 580001
    public static final String CNST_TA_DF = "40";   // 金鹰基金 260001
    public static final String CNST_TA_HFJJ = "41";  //汇丰 539001
    public static final String CNST_TA_TH = "42";   // 泰达基金
    public static final String CNST_TA_GH = "45";   //国海富兰克林 561601
    public static final String CNST_TA_YBHT = "46"; //农银汇理
    public static final String CNST_TA_HTF = "47";  //活期宝
    public static final String CNST_TA_GY = "48";  //工银瑞信 481001
    public static final String CNST_TA_JX = "53";
    public static final String CNST_TA_HF = "54"; //瀚丰
    public static final String CNST_TA_XCJJ = "55";
    public static final String CNST_TA_ND = "57"; //诺德基金 57  - 360001
    public static final String CNST_TA_DW = "58"; //德邦基金 58  
    public static final String CNST_TA_ZY = "59"; //中邮基金 59  
    public static final String CNST_TA_XDAY = "61"; //信达澳银  61 - 630001
    public static final String CNST_TA_JYBL = "62"; //嘉银保利
    public static final String CNST_TA_HS = "63"; //海富通 - 63 - 640001
    public static final String CNST_TA_NY = "66"; //农银汇理
    
    public static final String CNST_TA_MS = "69"; //民生加银
    
    public static final String CNST_TA_PADH = "70"; // 平安
    
    public static final String CNST_TA_NH = "83"; // 南华
    
    /**
     * Letter codes "JH", "ZZ", "TA" and "C4" have the same two-character width as the digit codes,
     * so a length check alone accepts both kinds, and neither kind can be parsed as a number in
     * general.
     */
    public static final String CNST_TA_JH = "JH"; //金惠
    public static final String CNST_TA_MSYH = "ZZ"; //民生银行
    /**
     * "TA" is also the first two characters of CNST_AGC_TA "TA0"; String.startsWith would see the
     * agency number as beginning with this TA code.
     */
    public static final String CNST_TA_TA = "TA"; //预留
    
    public static final String CNST_TA_CTZQ = "C4"; //财通证券 
    
    /**
     * 平安银行
     */
    public static final String CNST_TA_PAYH = "TG";

	/**
	 * Agency numbers are three characters (CNST_LEN_AGCNO = 3). "TA0" mixes letters and a digit
	 * and cannot be parsed as a number the way "002" can; "002" is also the value of
	 * CNST_AGENCYNO_002.
	 */
	public static final String CNST_AGC_TA = "TA0";
    public static final String CNST_AGC_GH = "002";
    /**
     * 最大值
     */
    public static final double CNST_MAX_D = 99999999999999.0;
    /**
     * 数据库位置1:交易数据库
     */
    public static final String CNST_TRADE_DATABASE = "1";
    /**
     * 数据库位置0:基础资料库
     */
    public static final String CNST_BASE_DATABASE = "0";

    /**
     * 基金状态 0:募集
     */
    public static final String CNST_FUND_SUBSCRIBE = "0";
    /**
     * 基金状态 1:存续
     */
    public static final String CNST_FUND_NORMALOPEN = "1";
    /**
     * 基金状态 3:停止赎回
     */
    public static final String CNST_FUND_STOPREDEEM = "3";
    /**
     * 基金状态 4:停售
     */
    public static final String CNST_FUND_STOPPURCHASE = "4";
    /**
     * 基金状态 5:停止交易
     */
    public static final String CNST_FUND_STOPTRADE = "5";
    /**
     * 基金状态 6:清盘
     */
    public static final String CNST_FUND_FUNDTERMINAL = "6";
    /**
     * 基金状态 9:募集失败
     */
    public static final String CNST_FUND_SETUPFAILED = "9";
    
    /**
     * 账户状态（F:冻结,N:正常，T：清盘）
     */
    public static final String CNST_ACCOUT_FROZEN = "F";
    /**
     * Account status letters "N" and "T" follow "F" above. CNST_AGCSTATUS_NORMAL, TERMINAL and
     * FROZEN use the same three letters, so one status string compares equal to the matching
     * constant in either set.
     */
    public static final String CNST_ACCOUT_NORMAL = "N";
    public static final String CNST_ACCOUT_TERMINAL = "T";
    
    /**
     * 确认结果:0、:未确认
     */
    public static final String CNST_STATUS_UNCHECK = "0";
    /**
     * 确认结果:1、:确认成功
     */
    public static final String CNST_STATUS_CHKSUCCESS = "1";
    /**
     * 确认结果:2、:确认失败
     */
    public static final String CNST_STATUS_CHKFAIL = "2";
    /**
     * 确认结果:3、:撤单
     */
    public static final String CNST_STATUS_CANCEL = "3";
    /**
     * 确认结果:4、:人工确认成功
     */
    public static final String CNST_STATUS_MANUALSUCCESS = "4";
    /**
     * 确认结果:5、:人工确认失败
     */
    public static final String CNST_STATUS_MANUALFAIL = "5";
    /**
     * 确认结果:6、:人工确认特殊成功
     */
    public static final String CNST_STATUS_CHKSPECIAL = "6";
    /**
     * 是份额类型
     */
    public static final String CNST_IST2SHR = "1";
    /**
     * 是金额类型
     */
    public static final String CNST_IST2CST = "2";
    /**
     * 金额不足
     */
    public static final String CNST_ERR_CFMBALANOTENOUGH = "3007";
    
    /**
     * "3004" to "3006" sit next to CNST_ERR_CFMBALANOTENOUGH "3007" and
     * CNST_NOT_ENOUGH_FROZENSHARES "3008", together forming the run "3004" to "3008".
     */
    public static final String CNST_ERR_SUBRATIO_INVALID = "3004";
    public static final String CNST_ERR_SUBRATIO_ISZERO = "3005";
    public static final String CNST_ERR_SUBRATIO_CFM = "3006";
    
    /** beanShell返回参数**/
    public static final String CNST_SYMBLE_TENANTID = "#TenantID";
    /**
     * Placeholder symbols start with "#" (CNST_PUNCTUATION_POUNDSIGN) followed by a case-sensitive
     * name. A text replacement has to match the exact case, so "#tacode" would not be recognised
     * as "#TACode".
     */
    public static final String CNST_SYMBLE_TACODE = "#TACode";
    public static final String CNST_SYMBLE_DEALCODE = "#DealCode";
    public static final String CNST_SYMBLE_REQDATE = "#ReqDate";
    


    /* 外扩符号 */

    /** 确认日期 */
    public static final String CNST_SYMBLE_CFMDATE = "#CfmDate";

    /** #D_CDATE **/
    public static final String CNST_SYMBLE_DCDATE = "#D_CDATE";

    /** 选择字段 */
    public static final String CNST_SYMBLE_SELECTFIELDS = "#SelectFields";

    /** 最大日期 */
    public static final int CNST_MAX_DATE = 20991231;

    /** 替补最小日期定义 */
    public static final int CNST_MIN_DATE2 = 19000101;

    /** 日志内容全长度 */
    public static final int CNST_LOGCONTENT_LEN = 11240;

    /** 日志扩展内容全长度 */
    public static final int CNST_LOGEXTCONTENT_LEN = 10240;

    /** 外扩符号 业务标志 */
    public static final String CNST_SYMBLE_BUSINFLAG = "#BusinFlag";

    /** 外扩符号 流水号 */
    public static final String CNST_SYMBLE_CSERIALNO = "#CSerialNO";

    /** 身份证标志-18位 */
    public static final String CNST_SYMBLE_IDCARD18LEN = "#IDCard18Len";

    /** 公式 净值数据导入 */
    public static final String CNST_IOFLOW_INPUTNAV = "INPUTNAV";

    /** 公式 确认文件导出全量 */
    public static final String CNST_IOFLOW_EXPORTREPCONDATAALL = "T04ExportConfirmAll";

    /** 公式 交易申请数据导入 */
    public static final String CNST_IOFLOW_INPUTREQDATA = "INPUTREQDATA";

    /** 确认金额非法 */
    public static final String CNST_ERR_CONFIRMBALA_INVALID = "3029";

    /**
     * Chars '0' and '1'. They are a different type from the String file types such as "02" further
     * down, so comparing one with the other needs a conversion such as String.valueOf.
     */
    public static final char CNST_FILETYPE_TXT = '0';
    public static final char CNST_FILETYPE_DBF = '1';

    /* 日志级别 */

    /** 调试 */
    public static final int CNST_LOG_DEBUG = 0;

    /** 警告 */
    public static final int CNST_LOG_WARN = 2;

    /** 错误 */
    public static final int CNST_LOG_ERROR = 3;

    /** 严重 */
    public static final int CNST_LOG_FATAL = 4;

    /* 规则类型 */

    /** AGC流程类规则 */
    public static final char CNST_RULETYPE_AGCFLOW = '1';

    /** 提示 */
    public static final int CNST_LOG_INFO = 1;

    /* 接口字段常量 */

    /** 字段个数 */
    public static final String CNST_SYMBLE_FIELDCOUNT = "#FieldCount";

    /** 字段名称列表 */
    public static final String CNST_SYMBLE_FIELDNAMELIST = "#FieldNameList";

    /** 流程实例类型 TA */
    public static final char CNST_FLOWINSTYPE_TA = '0';

    /** 基金流程类规则 */
    public static final char CNST_RULETYPE_FUNDFLOW = '2';

    /** 流程实例类型 TA托管 */
    public static final char CNST_FLOWINSTYPE_TATRUESTEE = '3';

    /** 流程实例类型 基金代销 */
    public static final char CNST_FLOWINSTYPE_FUNDAGC = '4';

    /** 流程实例类型 TA代销 */
    public static final char CNST_FLOWINSTYPE_TAAGC = '1';

    /** 流程实例类型 基金 */
    public static final char CNST_FLOWINSTYPE_FUND = '2';

    /** 引入接口 */
    public static final String CNST_INTERFACE_INPUT = "1";

    /** 外扩接口 */
    public static final String CNST_INTERFACE_OUTPUT = "0";
    
    /** 文件头记录数占位符 */
    public static final String CNST_FILEDEAL_RECORDCOUNTSPACE = "########";

    /** 流程类型 入金 */
    public static final String CNST_FLOWITYPE_DEPOSIT = "1";
   
    /** 用户规则 */
    public static final char CNST_RULETYPE_USER = '3';
    
    /** String **/
    public static final String CNST_DATATYPE_STR = "1";
    /** float **/
    public static final String CNST_DATATYPE_FLOAT = "2";
    /** datetime **/
    public static final String CNST_DATATYPE_DATETIME = "3";

    /** TA流程类规则 */
    public static final char CNST_RULETYPE_TAFLOW = '0';
    
    /** #RecordCount8Len */
    public static final String CNST_SYMBLE_RECORDCOUNT8LEN = "#RecordCount8Len";

    /** #IVersion */
    public static final String CNST_SYMBLE_IVERSION = "#IVersion";
    
    /** #SendName **/
    public static final String CNST_SYMBLE_SENDNAME = "#SendName";
    
    /** #RevName **/
    public static final String CNST_SYMBLE_REVNAME = "#RevName";
    
    /** 支持的数据库个数 */
    public static final int CNST_DATABASE_NUM = 3;
    
    /** 性别女 */
    public static final char CNST_SEX_FEMALE = '2';
    /** 性别男 */
    public static final char CNST_SEX_MALE = '1';

    /** 字段类型   char数据类型 */
    public static final String CNST_DATATYPE_CHAR = "4";
    
    /** 代销文件类型 02 */
    public static final String CNST_FILETYPE_AGENCY02 = "02";
    
    /** T02文件 */
    public static final String CNST_FILETYPE_T02 = "T02";
    
    /** 代销文件类型 04 */
    public static final String CNST_FILETYPE_AGENCY04 = "04";
    
    /** 代销文件类型 05 */
    public static final String CNST_FILETYPE_AGENCY05 = "05";
    /** 代销文件类型 06 */
    public static final String CNST_FILETYPE_AGENCY06 = "06";
    
    /** 06_DEP文件 */
    public static final String CNST_FILETYPE_DEP06 = "06_DEP";

    /** 代销文件类型 09 */
    public static final String CNST_FILETYPE_AGENCY09 = "09";
    /** 代销文件类型 10 */
    public static final String CNST_FILETYPE_AGENCY10 = "10";
    /** 代销文件类型 11 */
    public static final String CNST_FILETYPE_AGENCY11 = "11";
    /** 代销文件类型 12 */
    public static final String CNST_FILETYPE_AGENCY12 = "12";
    /** 代销文件类型 21 */
    public static final String CNST_FILETYPE_AGENCY21 = "21";
    /** 代销文件类型 24 */
    public static final String CNST_FILETYPE_AGENCY24 = "24";
    /** 代销文件类型 25 */
    public static final String CNST_FILETYPE_AGENCY25 = "25";
    
    /** 公式 确认数据导出 */
    public static final String CNST_IOFLOW_EXPORTCONDATA = "EXPORTCONDATA";
    
    /** 填补 证件号码 */
    public static final String CNST_SYMBLE_IDENTITYNO = "#IDENTITYNO";
    
    /** 填补 合同号 */
    public static final String CNST_SYMBLE_CONTNO = "#CONTNO";

    /** 能处理的交易类业务标志 */
    public static final String CNST_REQBUSINFLAG_TRADE = "01;02;03;04;05;06;07;10;11;20;21;22;50;51;52;54;13;16;70;71;77;78;90;91;93;94;14;15;12";
    
    /** 能处理的账户类业务标志 */
    public static final String CNST_REQBUSINFLAG_ACCO = "88;81;82;83;84;85;89;31;32;96";

    /** 批量处理笔数 */
    public static final int CNST_BTH_NUM = 50;

    /** 提交数 */
    public static final int CNST_BTH_COMMIT_NUM = 1000;

    /** 无代理关系 */
    public static final String CNST_ERR_ACCO_NOAGENCY = "1043";
    
    /** 代理关系已冻结 */
    public static final String CNST_ERR_ACCO_FROZENAGENCY = "1045";

    /** 无权限 */
    public static final String CNST_ERR_ACCO_NOPERMISSION = "1044";
    
    /** 多次开户 */
    public static final String CNST_ERR_ACCO_MULTIOPENACCO = "7712";

    /** 证件号码已存在 */
    public static final String CNST_ERR_ID_EXIST = "1021";
    
    /** 证件号码或姓名不一致 */
	public static final String CNST_ERR_MDFIDORNAME = "1022";

    /** 网点申请信息缺失 */
    public static final String CNST_ERR_NETREQINFOMISS = "1042";

    /** 证件类别不允许该业务 */
    public static final String CNST_ERR_IDTITYNOTALLOWBUSS = "1046";
    
    /** 客户类型非法 */
    public static final String CNST_ERR_ACCO_INVALIDCUSTTYPE = "1049";
    
    /** 没有权限开户 */
	public static final String CNST_ERR_ACCO_NOPERMISSIONOPEN = "9015";
    
    /** 代销状态 正常 */
	public static final String CNST_AGCSTATUS_NORMAL = "N";
	/** 代销状态 终止 */
	public static final String CNST_AGCSTATUS_TERMINAL = "T";
    
    /** 代销状态 冻结 */
	public static final String CNST_AGCSTATUS_FROZEN = "F";
	
	/** 账户未冻结 */
	public static final String CNST_ERR_ACCO_NOTFROZEN = "1066";
    
    /** 基金账户已存在 */
	public static final String CNST_ERR_ACCO_EXISTFUNDACCO = "1078";
	
	/** 交易账户不存在 */
	public static final String CNST_ERR_ACCO_NOEXISTTRADEACCO = "1052";
	
	/** 冻结原因非法 */
	public static final String CNST_ERR_FROZENCAUSE_ILLEGAL = "0401";
	
	/** 解冻原因非法 */
	public static final String CNST_ERR_UNFROZENCAUSE_ILLEGAL = "0503";
	
	/** 基金账户不存在 */
	public static final String CNST_ERR_ACCO_NOEXISTFUNDACCO = "1001";
    
    /** 业务未处理 */
    public static final String CNST_ERR_NOTDEALTRADE = "1031";
    
    /** 分红不能撤销 */
    public static final String CNST_ERR_DIVIDENDCANTCANCLE = "1032";
    
    /** 份额不为零不能取消登记 */
    public static final String CNST_ERR_CANTCANCLEREG_SHARESNOTZERO = "1034";
    
    /** 在途份额不为零不能取消登记 */
    public static final String CNST_ERR_CANTCANCLEREG_PRESHARESNOTZERO = "8202";
    /**
     * "1041" and "8203" carry the same wording as "1034" and "8202" above but without the
     * registration-cancel part of the name; four separate codes, two per condition.
     */
    public static final String CNST_ERR_SHARESNOTZERO = "1041";
    public static final String CNST_ERR_PRESHARESNOTZERO = "8203";
    
    /** 账户信息不全 */
    public static final String CNST_ERR_ACCO_NOENOUGHINFO = "1042";

    /* 业务规则配置 */

    /** 二次判断 份额 */
    public static final String CNST_TWICEJUDGE_SHARE = "1";

    /** 二次判断 记录 */
    public static final String CNST_TWICEJUDGE_RECORD = "2";

    /** 大额限额类型    单笔 */
    public static final String CNST_LARGELIMIT_SINGLE = "1";

    /** 大额限额类型    总 */
    public static final String CNST_LARGELIMIT_TOTAL = "2";

    /** 大额限额类型    金额 */
    public static final String CNST_LARGELIMIT_BALANCE = "3";

    /** 大额限额类型    时间 */
    public static final String CNST_LARGELIMIT_TIME = "4";

    /** 大额失败处理    失败 */
    public static final String CNST_LARGEOVER_FAIL = "0";

    /** 大额失败处理    部分确认 */
    public static final String CNST_LARGEOVER_PARTCFM = "1";

    /** 最高持有类型    申购 */
    public static final String CNST_MAXHOLDBALA_PURCHASE = "0";

    /** 最高持有类型    金额 */
    public static final String CNST_MAXHOLDBALA_BALA = "1";

    /** 最高持有类型    时间 */
    public static final String CNST_MAXHOLDBALA_TIME = "2";

    /** 最高持有失败处理    失败 */
    public static final String CNST_MAXHOLDBALA_FAIL = "0";

    /** 最高持有失败处理    部分确认 */
    public static final String CNST_MAXHOLDBALA_PARTCFM = "1";

    /** 成功错误码 */
    public static final String CNST_ERR_SUCCESS = "0000";
    
    /** AGC编号特殊标识 */
    public static final String CNST_AGC_SPECIALCODE = "000";
    
    /** 份额明细 先进先出 */
    public static final String CNST_SHAREDETAIL_FIFO = "1";

    /** 份额明细 后进先出 */
    public static final String CNST_SHAREDETAIL_LIFO = "-1";
    
    /** 配售 全部 */
    public static final char CNST_RATIONALLOT_ALL = '0';

    /** 配售 按比例 */
    public static final char CNST_RATIONALLOT_RATIO = '1';

    /** 多重折扣 叠加 */
    public static final String CNST_MULTIAGIO_MULTI = "0";

    /** 多重折扣 取最低 */
    public static final String CNST_MULTIAGIO_LOWEST = "1";

    /** 费用计算 按有效金额 */
    public static final char CNST_FEERATIONCALTYPE_VAILDBALA = '1';

    /** 费用计算 按申请金额 */
    public static final char CNST_FEERATIONCALTYPE_APPLYBALA = '2';

    /** 接口内部序列定义成20长度 */
    public static final int CNST_LEN_CSERIAL = 20;

    /** 代销文件类型 01 */
    public static final String CNST_FILETYPE_AGENCY01 = "01";

    /** 代销文件类型 03 */
    public static final String CNST_FILETYPE_AGENCY03 = "03";

    /** 公式    NAV */
    public static final String CNST_FILETYPE_NAV = "NAV";

    /** 冻结份额不足 */
    public static final String CNST_NOT_ENOUGH_FROZENSHARES = "3008";

    /** 返回码-赎回比例为零 */
    public static final String CNST_ERR_RDMRATIO_ZERO = "3022";

    /** 返回码-基金状态不存在 */
    public static final String CNST_ERR_NO_FSTATUS = "7363";

    /** 账户类型 */
    public static final String CNST_ACCOTYPE = "A";

    /** 交易账号已开户 */
    public static final String CNST_ERR_TRADEACCOHASOPENACCO = "1203";

    /** 基金账户已登记 */
    public static final String CNST_ERR_FUNDACCOREGIST = "1091";

    /** 投资人姓名为空 */
    public static final String CNST_ERR_CUSTNAMEISNULL = "0105";

    /** 投资人证件号码为空 */
    public static final String CNST_ERR_IDENTITYNOISNULL = "0016";

    /** 投资人证件类别为空 */
    public static final String CNST_ERR_IDENTITYPEISNULL = "0104";

    /** 投资人账户类别为空 */
    public static final String CNST_ERR_ACCOTYPEISNULL = "1050";

    /** 文件数 */
    public static final String CNST_SYMBLE_FILECOUNT = "#FILECOUNT";

    /** 日志时间长度 */
    public static final int CNST_LEN_LOGTIME = 40;

    /** 不支持多交易账户 */
    public static final String CNST_ERR_NOSUPPORTMULTITRADEACCO = "1059";

    /** 基金账户已登记 */
    public static final String CNST_ERR_FUNDACCOHASREGIST = "1064";

    /** 运行状态 暂停 */
    public static final String CNST_RUNSTATUS_PAUSE = "2";
    /** 运行状态 未启动 */
    public static final String CNST_RUNSTATUS_NOSTART = "0";

    /** 外扩符号    #TAAccountID */
    public static final String CNST_SYMBLE_TAACCOUNTID = "#TAAccountID";

    /** 无业务标志 */
    public static final String CNST_BIZ_NOBUSINFLAG = "**";

    /** 证件类型变更 */
    public static final String CNST_ERR_CHG_IDTYPE = "1100";

    /** 交易账户未登记 */
    public static final String CNST_ERR_ACCO_NOREGISTTRADEACCO = "1101";

    /** 外扩符号    标准 */
    public static final String CNST_SYMBLE_STANDARD = "STANDARD";

    /** 基金准备期标识 */
    public static final char CNST_FUND_PREPARE = '*';

    /** 基金最后交易日标识 */
    public static final char CNST_FUND_LASTTRADEDAY = '7';

    /** 基金关闭标识 */
    public static final char CNST_FUND_CLOSED = '8';
    
    /** 基金赎回受限 */
    public static final String CNST_ERR_FUNDREDEEM_LIMIT = "2069";

	/** 基金交易受限 */
	public static final String CNST_ERR_FUNDTRADE_LIMIT = "2071";

	/** 基金最后交易日受限 */
	public static final String CNST_ERR_FUNDLASTTRADEDAY_LIMIT = "2073";
    
    /** 基金关闭 */
    public static final String CNST_ERR_FUND_CLOSED = "2074";
	
	/** 基金成立失败 */
	public static final String CNST_ERR_FUND_SETUPFAILED = "2075";

    /** TA代码长度 */
    public static final int CNST_LEN_TACODE = 2;

    /** AGC编号长度 */
    public static final int CNST_LEN_AGCNO = 3;

    /** 数据库编号长度 */
    public static final int CNST_LEN_DATABASENO = 4;

    /** 外扩符号    #TrusteCode 托管人代码 */
    public static final String CNST_SYMBLE_TRUSTECODE = "#TrusteCode";

    /** 基金管理人代码 **/
    public static final String CNST_SYMBLE_MANAGERCODE = "#ManagerCode";

    /** 引入 #RecordCount4Len */
    public static final String CNST_SYMBLE_RECORDCOUNT4LEN = "#RecordCount4Len";

    /** 公式 净值导出 */
    public static final String CNST_IOFLOW_EXPORTNAV = "EXPORTNAV";

    /** 公式 EXPORTKF */
    public static final String CNST_IOFLOW_EXPORTKF = "EXPORTKF";

    /** 公式 集中数据导出 */
    public static final String CNST_IOFLOW_EXPCENTRALIZEDATA = "EXPCENTRALIZEDATA";

    /** 公式 托管数据导出 */
    public static final String CNST_IOFLOW_EXPTRUSTEE = "EXPTRUSTEE";

    /** 公式 账户数据导出 */
    public static final String CNST_IOFLOW_EXPACCOUT = "EXPACCOUT";

    /** 公式 交易数据导出 */
    public static final String CNST_IOFLOW_EXPTRADE = "EXPTRADE";

    /** 代销文件类型 07 */
    public static final String CNST_FILETYPE_AGENCY07 = "07";

    /** 代销文件类型 08 */
    public static final String CNST_FILETYPE_AGENCY08 = "08";

    /** #CONIDCARD18LEN */
    public static final String CNST_SYMBLE_CONIDCARD18LEN = "#CONIDCARD18LEN";

    /** 请求编号为空 */
    public static final String CNST_ERR_REQNO_ISNULL = "0001";
    
    /** 请求编号非法 */
    public static final String CNST_ERR_INVALIDREQUESTNO = "0001";
    
    /** 外扩符号    #F_ORIAGIO */
    public static final String CNST_SYMBLE_F_ORIAGIO = "#F_ORIAGIO";
    
    /** 请求时间非法 */
    public static final String CNST_ERR_INVALIDREQUESTTIME = "1206";

    /** 当日交易账号相同 */
    public static final String CNST_ERR_TODAYTRADEACCOSAME = "1077";
    
    /** 字段类型   int数据类型 */
    public static final String CNST_DATATYPE_INT = "5";
    
    /** #EXPORTDATE */
    public static final String CNST_SYMBLE_EXPORTDATE = "#EXPORTDATE";
    
    /** 外系统使用 SUB */
    public static final String CNST_FILETYPE_SUB = "SUB";
    
    /** 外系统使用 基金成功文件 */
    public static final String CNST_FILETYPE_FUNDSUCCESS = "FUNDSUCCESS";
    
    /** 外系统使用 基金失败文件 */
    public static final String CNST_FILETYPE_FUNDFAIL = "FUNDFAIL";
    
    /** 外系统使用 申购 */
    public static final String CNST_FILETYPE_ALLOT = "ALLOT";
    
    /** 外系统使用 赎回 */
    public static final String CNST_FILETYPE_REDEEM = "REDEEM";
    
    /** 外系统使用 基金信息 */
    public static final String CNST_FILETYPE_FUNDINFO = "FUNDINFO";
    
    /** 外系统使用 开户信息 */
    public static final String CNST_FILETYPE_ACCO = "ACCO";
    
    /** 外系统使用 开户网络信息 */
    public static final String CNST_FILETYPE_ACCONET = "ACCONET";
    
    /** 外系统使用 账户请求信息 */
    public static final String CNST_FILETYPE_ACCOREQUEST = "ACCOREQUEST";
    
    /** 外系统使用 交易请求信息 */
    public static final String CNST_FILETYPE_REQUEST = "REQUEST";
    
    /** 外系统使用 交易确认信息 */
    public static final String CNST_FILETYPE_CONFIRM = "CONFIRM";
    
    /** 外系统使用 交易确认明细信息 */
    public static final String CNST_FILETYPE_CONFIRMDETAIL = "CONFIRMDETAIL";
    
    /** 外系统使用 份额信息 */
    public static final String CNST_FILETYPE_SHARE = "SHARE";
    
    /** 外系统使用 份额明细信息 */
    public static final String CNST_FILETYPE_SHAREDETAIL = "SHAREDETAIL";
    
    /** 外系统使用 基金分红信息 */
    public static final String CNST_FILETYPE_DIVIDEND = "DIVIDEND";
    
    /** 外系统使用 份额变动 */
    public static final String CNST_FILETYPE_SHARECURRENTS = "SHARECURRENTS";
    
    /** 外系统使用 TAINFO-FUNDINFO 基金产品基本信息表 */
    public static final String CNST_FILETYPE_TAINFOFUNDINFO = "TAINFO-FUNDINFO";
    
    /** 外系统使用 TAINFO-FUNDARLIMIT 基金限额控制表 */
    public static final String CNST_FILETYPE_TAINFOFUNDARLIMIT = "TAINFO-FUNDARLIMIT";
    
    /** 外系统使用 TAINFO-FUNDSCHEMA 基金产品分红方式表 */
    public static final String CNST_FILETYPE_TAINFOFUNDSCHEMA = "TAINFO-FUNDSCHEMA";
    
    /** 外系统使用 TAINFO-AGENCYINFO 代销机构信息表 */
    public static final String CNST_FILETYPE_TAINFOAGENCYINFO = "TAINFO-AGENCYINFO";
    
    /** 外系统使用 TAINFO-NETINFO 基金销售网点信息表 */
    public static final String CNST_FILETYPE_TAINFONETINFO = "TAINFO-NETINFO";
    
    /** 外系统使用 TAINFO-REGIONCODE 地区代码信息表 */
    public static final String CNST_FILETYPE_TAINFOREGIONCODE = "TAINFO-REGIONCODE";
    
    /** 外系统使用 TAINFO-SALELIMIT 销售限制表 */
    public static final String CNST_FILETYPE_TAINFOSALELIMIT = "TAINFO-SALELIMIT";
    
    /** 外系统使用 TAINFO-CHANGELIMIT 转换限制表 */
    public static final String CNST_FILETYPE_TAINFOCHANGELIMIT = "TAINFO-CHANGELIMIT";
    
    /** 外系统使用 TAINFO-BLACKLIST 黑名单表 */
    public static final String CNST_FILETYPE_TAINFOBLACKLIST = "TAINFO-BLACKLIST";
    
    /** 外系统使用 TAINFO-FAREZONE 费用分段表 */
    public static final String CNST_FILETYPE_TAINFOFAREZONE = "TAINFO-FAREZONE";
    
    /** 外系统使用 TAINFO-CYCLEFINANCE 周期理财信息 */
    public static final String CNST_FILETYPE_TAINFOCYCLEFINANCE = "TAINFO-CYCLEFINANCE";
    
    /** 外系统使用 余额宝 SY文件 */
    public static final String CNST_FILETYPE_YUEBAO_SY = "SY";
    
    /** 外系统使用 SY文件 */
    public static final String CNST_FILETYPE_SY = "SY";
    
    /** 外系统使用 R2文件 */
    public static final String CNST_FILETYPE_R2 = "R2";
    
    /** 16位精度2位小数的最大值 */
    public static final double CNST_MAX_DOUBLE16_2 = 99999999999999.98D;
    
    /** 外系统使用 资产变动 */
    public static final String CNST_FILETYPE_ASSETCHG = "ASSETCHG";
    
    /** 转换比例为零 */
    public static final String CNST_ERR_CHGRATIO_ZERO = "3018";
    
    /** 外系统使用 转换 */
    public static final String CNST_FILETYPE_SWITCH = "SWITCH";
    
    /** 外系统使用 转入 */
    public static final String CNST_FILETYPE_SWITCHIN = "SWITCHIN";
    
    /** 外系统使用 转出 */
    public static final String CNST_FILETYPE_SWITCHOUT = "SWITCHOUT";
    
    /** 流程步骤 确认统计 */
    public static final String CNST_FLOWSTEP_CFMSTAT = "ConfirmStatTrade";
    
    /** 流程步骤 申请统计 */
    public static final String CNST_FLOWSTEP_REQSTAT = "RequestStatTrade";
    
    /** 流程步骤 销售份额统计 */
    public static final String CNST_FLOWSTEP_SALESTAT = "SaleShareStatTrade";
    
    /** 流程步骤 分红份额统计 */
    public static final String CNST_FLOWSTEP_BONUSSHARESTAT = "TradeBonusShareStat";
    
    /** 流程步骤 红利金额分配 */
    public static final String CNST_FLOWSTEP_BONUSBALANCEDIS = "BaseBonusBlaDis";
    
    /** 同步规则 */
    public static final char CNST_RULETYPE_SYNC = '5';
    
    /** 流程步骤 代销净值份额统计 */
    public static final String CNST_FLOWSTEP_AGCNAVSHARESTAT = "AgcNavShareStatTrade";
    
    /** 流程步骤 产品成立 */
    public static final String CNST_FLOWSTEP_FUNDSETUP = "TradeProductSetup";
    
    /** 流程步骤 认购后处理 */
    public static final String CNST_FLOWSTEP_POSTSUBS = "PostSubsTrade";
    
    /** 不能销户登记 */
    public static final String CNST_ERR_CLOSEREGIST = "1090";
    
    /** 存在其他网点不能销户 */
    public static final String CNST_ERR_NOTCLOSEOTHERNETEXISTS = "1036";
    
    /** 分红类型 现金 */
    public static final String CNST_BONUSTYPE_BLC = "1";
    
    /** 整型默认值 */
    public static final int CNST_INT_DEFAULTVALUE = 0;
    
    /** 分红方式 用户自定义 */
    public static final char CNST_SCHEMABONUSTYPE_USER = '2';
    /** 分红方式 红利再投 */
    public static final char CNST_SCHEMABONUSTYPE_SHR = '0';
    /** 分红方式 现金红利 */
    public static final char CNST_SCHEMABONUSTYPE_BLC = '1';
           
    /** 零碎份额处理 */
    public static final String CNST_ERR_LITTLESHRDEAL = "3024";
    
    /** 基金账户未登记 */
    public static final String CNST_ERR_FUNDACCONOTREGIST = "1004";
    
    /** 外系统使用 FAREBELONG 费用归属 */
    public static final String CNST_FILETYPE_FAREBELONG = "FAREBELONG";
    
    /** 转托管类型 上传 */
    public static final String CNST_TSFTRADE_UPLOAD = "2";
    
    /** 转托管步骤 全部 */
    public static final String CNST_TSFSTEP_ALL = "3";
    
    /** 转托管操作 转入代销机构 */
    public static final String CNST_TSFOUT_PUTINAGENCY = "1";
    
    /** 外系统使用 CHANGEAGENCY 变更代销机构 */
    public static final String CNST_FILETYPE_CHANGEAGENCY = "CHANGEAGENCY";
    
    /** 零碎份额 全部一次确认 */
    public static final char CNST_LITTLESHR_ALLONECFM = '3';
    
    /** 交易账号不存在 */
    public static final String CNST_ERR_TRADEACCONOTEXISTS = "1210";

    /** 分红模式 总额 */
    public static final char CNST_BONUSMODE_TOTAL = '1';
    /** 分红模式 单位 */
    public static final char CNST_BONUSMODE_UNIT = '0';
    /** 总额分红处理 */
	public static final String CNST_PROCESSSUBTYPE_TOTALBONUS = "TotalBonusDeal";
	/** 单位分红处理 */
	public static final String CNST_PROCESSSUBTYPE_UNITBONUS = "UnitBonusDeal";
	
	/** 成功 */
    public static final int CNST_SUCCESS = 0;
    /** 失败 */
    public static final int CNST_FAILED = 1;
    /** 限制份额 */
    public static final int CNST_LIMITSHARES = 1;
    /** 不限制份额 */
    public static final int CNST_NOLIMITSHARES = 0;
    
    /** DEX错误 */
    public static final int CNST_ERR_DEX = -5;
    
    /** DEX柜员错误 */
    public static final int CNST_ERR_DEX_CLERK = -6;
    
    /** 资产错误 */
    public static final int CNST_ERR_ASSET = -7;
    
    /** RRLS不足 */  
    public static final int CNST_ERR_RRLS_LESS = -8;
    
    /** DEX份额错误 */  
    public static final int CNST_ERR_DEX_SHR = -9;
    
    /** 参数级别 TA/管理人/基金/代销/基金代销 */
	public static final String CNST_PARAMLVL_TA = "0";
	/**
	 * Parameter levels are single-digit strings "0" to "4". Because each has one character,
	 * String.compareTo orders them like their digits; that would stop holding if a two-digit level
	 * were added, since "10" sorts before "2".
	 */
	public static final String CNST_PARAMLVL_MNG = "1";
	public static final String CNST_PARAMLVL_FUND = "2";
	public static final String CNST_PARAMLVL_AGC = "3";
	public static final String CNST_PARAMLVL_FUNDAGC = "4";
	
	/** 序列名 RATION */
	public static final String CNST_SQNNAME_RATION = "RATION";
	
	/** 定投折扣模式 TA */
	public static final String CNST_RATIONAGIOMODE_TA = "0";
	
	/** 定投折扣模式 代销 */
	public static final String CNST_RATIONAGIOMODE_AGC = "1";

    /** 外扩业务类别 004 */
    public static final String CNST_BIZOUT_ACCO_FREE = "004";
    /** 外扩业务类别 005 */
    public static final String CNST_BIZOUT_ACCO_UNFREE = "005";
    /** 外扩业务类别 032 */
    public static final String CNST_BIZOUT_SHARES_UNFREE = "032";
    /** 外扩业务类别 044 */
    public static final String CNST_BIZOUT_FRC_INC = "044";
    /** 外扩业务类别 045 */
    public static final String CNST_BIZOUT_FRC_DEC = "045";
    
    /** 定投申购金额类型 单笔 */
    public static final String CNST_RATPURBALTYPE_SINGLE = "0";
    
    /** 定投申购金额类型 合并 */
    public static final String CNST_RATPURBALTYPE_MERGE = "1";
    
    /** 序列名 REQ */
    public static final String CNST_SQNNAME_REQ = "REQ";

    /** 基金终止模式 全部清算 */
    public static final char CNST_FUNDENDMODE_CLEARALL = '0';

    /** 基金终止模式 部分清算 */
    public static final char CNST_FUNDENDMODE_CLEARPART = '1';

    /** 基金终止类型 按净值 */
    public static final char CNST_FUNDENDTYPE_BYNAV = '0';

    /** 基金终止类型 按总金额 */
    public static final char CNST_FUNDENDTYPE_BYTTLBALANCE = '1';

    /** 业务标志 修改申购协议 */
    public static final String CNST_BIZ_MDF_ORD_PCSAGRMT = "77";

    /** 业务标志 修改赎回协议 */
    public static final String CNST_BIZ_MDF_ORD_RDMAGRMT = "78";


	/**
	 * 后续流程的标志字段
	 */
	public static final String CNST_SYMBLE_NEWBUSINFLAG = "#NEWBUSINFLAG";

	/**
	 * 信息不完整
	 */
	public static final String CNST_ERR_INFOINCOMPLETE = "4203";

	/**
	 * 基金结束业务标志 强制赎回
	 */
	public static final String CNST_FUNDENDBIZFLAG_FORCEREDEEM = "142";
	/**
	 * 基金结束业务标志 强制清盘
	 */
	public static final String CNST_FUNDENDBIZFLAG_CLEAR = "150";
	/**
	 * 基金结束业务标志 基金结束
	 */
	public static final String CNST_FUNDENDBIZFLAG_END = "151";

	/**
	 * 系统自动生成业务 强制清盘
	 */
	public static final String CNST_BIZ_FORCECLEAR = "FC";

	/**
	 * 处理流水子类型 基金结束处理
	 */
	public static final String CNST_PROCESSSUBTYPE_FUNDEND = "FundEnd";

	/**
	 * 处理流水子类型 后确认份额修正
	 */
	public static final String CNST_PROCESSSUBTYPE_POSTSUBSSTAT = "PostSubsStat";

	/**
	 * TA校正
	 */
	public static final String CNST_VERIFY = "Verify";

	/**
	 * 基金交易账户不能合并其他交易记录
	 */
	public static final String CNST_ERR_NOTCOLSETRADEACCOOTHERTRADES = "1026";

	/**
	 * 基金交易账户不能合并其他份额
	 */
	public static final String CNST_ERR_NOTCOLSETRADEACCOOTHERSHARES = "1029";

	/**
	 * 基金交易账户不能合并其他净值收益率
	 */
	public static final String CNST_ERR_NOTCOLSETRADEACCONAVEPERINCOME = "8201";

	/**
	 * 代理机构转换状态 下载
	 */
	public static final char CNST_TRANS_DOWNLOAD = '0';

	/**
	 * 代理机构转换状态 上传
	 */
	public static final char CNST_TRANS_UPLOAD = '1';

	/**
	 * 特殊处理标志字段
	 */
	public static final String CNST_SYMBLE_SPECIALREQUESTFLAG = "#SpeReqFlag";

	/**
	 * 流程节点状态 管理员处理状态
	 */
	public static final String CNST_FLOWSTEP_STAT = "MgrStat";

	/**
	 * 流程中步骤变量的代码 目标份额类型
	 */
	public static final String CNST_SYMBLE_TARGETSHARETYPE = "TARGETSHARETYPE";

	/**
	 * 系统参数 是否启用初始化份额强制申购信息同步
	 */
	public static final String CNST_SYSPARAM_ATTAFORCEINVEST = "AtTAForceInvest";

	/**
	 * 基金交易账户不能关联申购基金交易记录
	 */
	public static final String CNST_ERR_NOTCLOSEACCOEXISTSREQ = "1038";

	/**
	 * 基金交易账户不能关联分红基金交易记录
	 */
	public static final String CNST_ERR_NOTCLOSEACCOEXISTSDIV = "1039";

	/**
	 * 转换基金输出 份额转出
	 */
	public static final String CNST_BIZOUT_CHGFD_O = "036";
	/**
	 * 转换基金输出 份额转入
	 */
	public static final String CNST_BIZOUT_CHGFD_I = "037";

	/**
	 * 转换款不能为0
	 */
	public static final String CNST_ERR_CHGCFMZEROBLC = "3031";

	/**
	 * 用户事件类型 分红
	 */
	public static final String CNST_USEREVENTTYPE_BONUS = "Bonus";

	/**
	 * 用户事件类型 基金成立事件
	 */
	public static final String CNST_USEREVENTTYPE_FUNDSETUP = "FundSetup";

	/**
	 * 用户事件类型 基金成立失败事件
	 */
	public static final String CNST_USEREVENTTYPE_FUNDFAILED = "FundFailed";

	/**
	 * 用户事件类型 净值校验事件
	 */
	public static final String CNST_USEREVENTTYPE_CHECKNETVALUE = "CheckNetvalue";

	/**
	 * 用于生成申请号的序列
	 */
	public static final String CNST_SQNNAME_SHRCRT = "SHRCRT";

	/**
	 * 流程节点状态 直销份额更新
	 */
	public static final String CNST_FLOWSTEP_BASESHARESSTAT = "BaseSharesStat";
	/**
	 * 流程节点状态 代销份额更新
	 */
	public static final String CNST_FLOWSTEP_TRADESHARESSTAT = "TradeSharesStat";

	/**
	 * 基金账户开户数超过上限
	 */
	public static final String CNST_ERR_MAXACCOLIMIT = "1070";

	/**
	 * 基金资产结转份额产生业务 10运营平台 71资产结转 12份额变动 03份额结转
	 */
	public static final String CNST_TALAUNCH_SHRRDCBIZ = "10;71;12;03";

	/**
	 * TA发起的同步标识
	 */
	public static final String CNST_TAFLAG_TALAUNCH = "1";

	/**
	 * 冻结转托管输出
	 */
	public static final String CNST_BIZOUT_RPDUNTRDTSF = "098";

	/**
	 * 质押转移
	 */
	public static final String CNST_BIZOUT_PLEDGETSF = "088";

	/**
	 * 非交易转托管输出
	 */
	public static final String CNST_BIZOUT_UNTRDTSFOUT = "035";

	/**
	 * 分级份额配对/拆分_冻结
	 */
	public static final String CNST_BIZOUT_SHARES_FREE = "031";

	/**
	 * 非交易转托管
	 */
	public static final String CNST_BIZOUT_UNTRDTSF = "033";

	/**
	 * 份额转在途产生
	 */
	public static final String CNST_BIZOUT_ZTG = "026";

	/**
	 * 尾数处理代码
	 */
	public static final char CNST_TAILDECIMAL_ZERO = '0';
	/**
	 * Tail codes '0' to '3' are consecutive chars, so subtracting '0' gives 0 to 3:
	 * CNST_TAILDECIMAL_TWO - '0' is 2.
	 */
	public static final char CNST_TAILDECIMAL_ONE = '1';
	public static final char CNST_TAILDECIMAL_TWO = '2';
	public static final char CNST_TAILDECIMAL_THREE = '3';

	/**
	 * 基金批量交易校验份额更新
	 */
	public static final String CNST_FLOWSTEP_TRADEBATCHCHECK = "TradeBatchCheck";

	/**
	 * 基金批量开销户校验份额更新
	 */
	public static final String CNST_FLOWSTEP_ACCOBATCHCHECK = "AccoBatchCheck";

	/**
	 * 只能操作旧的客户号提示
	 */
	public static final String CNST_ERR_ONLYOLDCUST = "2100";

	/**
	 * 业务代码 修改交易账号
	 */
	public static final String CNST_BIZ_MD_TRDACC = "32";

	/**
	 * 新旧交易账号相同
	 */
	public static final String CNST_ERR_ACCO_TRDACCOSAME = "1063";

	/**
	 * 原来不存在交易账号
	 */
	public static final String CNST_ERR_ACCO_NOEXISTOLDTRADEACCO = "1062";

	/**
	 * 不存在交易账号在MD中
	 */
	public static final String CNST_ERR_ACCO_NOEXISTTRADEACCOINMD = "1061";

	/**
	 * 基金交易状态定义。(用做申购与赎回状态) 申购
	 */
	public static final String CNST_OPENSTATUS_PURCHASE = "1";
	/**
	 * 基金交易状态定义。(用做申购与赎回状态) 赎回
	 */
	public static final String CNST_OPENSTATUS_REDEEM = "2";
	/**
	 * 基金交易状态定义。(只用做状态) 全部
	 */
	public static final String CNST_OPENSTATUS_ALL = "3";

	/**
	 * 基金、产品交易状态
	 */
	// 暂停申购赎回
	public static final String CNST_STATUS_VASTRDMDDELAY = "7";

	/**
	 * 用于预约生成申请号的序列
	 */
	public static final String CNST_SQNNAME_BOOK = "RDMBOOK";

	/**
	 * 同一基金此次非交易转托管已经录入
	 */
	public static final String CNST_ERR_UNTRDTSFIN = "9992";

	/**
	 * 文件类型 二级中介机构发来的确认结果C1文件
	 */
	public static final String CNST_FILETYPE_AGENCYC1 = "C1";

	/**
	 * 文件类型 二级中介机构发来的确认结果C2文件
	 */
	public static final String CNST_FILETYPE_AGENCYC2 = "C2";

	/**
	 * 文件类型 二级中介机构发来的确认结果C3文件
	 */
	public static final String CNST_FILETYPE_AGENCYC3 = "C3";

	/**
	 * 文件类型 二级中介机构发来的确认结果C4文件
	 */
	public static final String CNST_FILETYPE_AGENCYC4 = "C4";

	/**
	 * 文件类型 二级中介机构发来的确认结果C5文件
	 */
	public static final String CNST_FILETYPE_AGENCYC5 = "C5";

	/**
	 * 文件类型 二级中介机构发来的确认结果C6文件
	 */
	public static final String CNST_FILETYPE_AGENCYC6 = "C6";

	/**
	 * 柜员经办的操作员权限 按cfm经办
	 */
	public static final char CNST_CLKCDT_LIMITBYCFM = '0';
	/**
	 * 柜员经办的操作员权限 按reg经办
	 */
	public static final char CNST_CLKCDT_LIMITBYREG = '1';

	/**
	 * 操作员类型 柜员
	 */
	public static final char CNST_CLKTYPE_CLERK = '0';
	/**
	 * 操作员类型 基金经理
	 */
	public static final char CNST_CLKTYPE_FNDMNG = '1';

	/**
	 * 明细查询子目录不分
	 */
	public static final String CNST_EXPDIR_NOSUBDIR = "0";

	/**
	 * 明细查询子目录按日期，业务
	 */
	public static final String CNST_EXPDIR_DATESYS = "1";

	/**
	 * 明细查询子目录按业务，日期
	 */
	public static final String CNST_EXPDIR_SYSDATE = "2";

	/**
	 * 导出导入目录分类方式 所有的导出文件存放在同一个目录下
	 */
	public static final String CNST_IMPDIR_NOSUBDIR = "0";

	/**
	 * 导出导入目录分类方式 按日期、代理机构名称创建日录目解析 录下解析文件
	 */
	public static final String CNST_IMPDIR_AGCDATE = "1";

	/**
	 * 导出导入目录分类方式 按代理机构名称创建目录并解析 解析目录下文件
	 */
	public static final String CNST_IMPDIR_AGC = "2";

	/**
	 * 导出导入目录分类方式 按日期，代理机构名称进行创建目录并 解析目录下文件
	 */
	public static final String CNST_IMPDIR_DATEAGC = "3";

	/**
	 * 传递事件参数约定 基金结束
	 */
	public static final String CNST_SPECIALCODE_FUNDEND = "fundend";

	/**
	 * 传递事件参数约定 分红
	 */
	public static final String CNST_SPECIALCODE_FUNDINCOME = "fundincome";

	/**
	 * 传递事件参数约定 YEB
	 */
	public static final String CNST_SPECIALCODE_YEB = "YEB";

	/**
	 * 优惠类型 费用优惠百分比
	 */
	public static final String CNST_FAV_AGIO = "1";

	/**
	 * 优惠类型 手续费优惠百分比
	 */
	public static final String CNST_FAV_RATE = "2";

	/**
	 * 优惠类型 费用减免定点费用
	 */
	public static final String CNST_FAV_FEE = "3";

	/**
	 * 优惠类型 管理费率优惠百分比
	 */
	public static final String CNST_FAV_MRATE = "4";

	/**
	 * 优惠类型 管理费减免定点费用
	 */
	public static final String CNST_FAV_MFEE = "5";

	/**
	 * 已经在冻结状态，不允许再次冻结
	 */
	public static final String CNST_ERR_NOTALLOWFROZENAGAIN = "1083";

	/**
	 * 文件类型 分红派息
	 */
	public static final String CNST_FILETYPE_BONUS = "BONUS";

	/**
	 * 导出开放式按净值导出时的模式,按天增加
	 */
	public static final String CNST_EXPKFMODE_DAYADD = "0";

	/**
	 * 导出开放式按净值导出时的模式，重新导出全部
	 */
	public static final String CNST_EXPKFMODE_ALL = "1";

	/**
	 * 规则类型
	 */
	// 执行SQL
	public static final char CNST_RULETYPE_EXECSQL = '4';

	/**
	 * 流程参数 代理机构编号
	 */
	public static final String CNST_SYMBLE_AGENCYNO = "#AgencyNo";

	/**
	 * 规则类型:导出开放式基金净值
	 */
	public static final String CNST_IOFLOW_EXPORTKFNAV = "EXPORTKFNAV";

	/**
	 * 规则类型:导入QD净值
	 */
	public static final String CNST_IOFLOW_INPUTQDNAV = "INPUTQDNAV";

	/**
	 * 流程参数 流程代码
	 */
	public static final String CNST_SYMBLE_FLOWCODE = "#FlowCode";

	/**
	 * 字段代码
	 */
	public static final String CNST_FIELDCODE_SNULL = "SNULL";
	/**
	 * Field codes are uppercase column-style names, and the value, not the constant's name, is
	 * what gets matched. CNST_FIELDCODE_SHARETYPE holds "SHARECLASS", and
	 * CNST_FIELDCODE_TARGETSHARETYPE holds the same text as CNST_SYMBLE_TARGETSHARETYPE.
	 */
	public static final String CNST_FIELDCODE_BRANCHCODE = "BRANCHCODE";
	public static final String CNST_FIELDCODE_FUNDCODE = "FUNDCODE";
	/**
	 * The value here is "SHARECLASS", so a lookup that builds the key from the constant's name
	 * ("SHARETYPE") would not find what this constant names.
	 */
	public static final String CNST_FIELDCODE_SHARETYPE = "SHARECLASS";
	public static final String CNST_FIELDCODE_CERTIFICATENO = "CERTIFICATENO";
	public static final String CNST_FIELDCODE_TARGETSHARETYPE = "TARGETSHARETYPE";

	/**
	 * 份额明细不存在
	 */
	public static final String CNST_ERR_NOT_EXISTS_SHARE_DETAIL = "4211";

	/**
	 * 收益无效
	 */
	public static final String CNST_ERR_INCOME_INVALID = "4212";

	/**
	 * 份额不可用
	 */
	public static final String CNST_ERR_DCR_SHARE_NOT_AVAILABLE = "4213";

	/**
	 * 收益小于零
	 */
	public static final String CNST_ERR_INCOME_LESS_THAN_ZERO = "4214";

	/**
	 * 禁止收益分配
	 */
	public static final String CNST_ERR_FORBIDDEN_INCOME = "4215";

	// 查询SQL
	public static final char CNST_RULETYPE_QUERYSQL = '6';
	// 管理用户流程模式
	public static final char CNST_RULETYPE_MGRFLOW = '7';

	/**
	 * 流程的子类型定义 Mgr 管理用户流程模式
	 */
	public static final String CNST_PROCESSSUBTYPE_MGRFLOW = "MGR";

	/**
	 * 流程的子类型定义 OtcMgr 柜台管理用户流程模式
	 */
	public static final String CNST_PROCESSSUBTYPE_OTCMGRFLOW = "OTCMGR";

	/**
	 * 流程的子类型定义 货币市场基金 MoneyFundFlow
	 */
	public static final String CNST_PROCESSSUBTYPE_MONEYFUNDFLOW = "MONEYFUND";

	/**
	 * 流程的子类型定义 股票基金 StockFundFlow
	 */
	public static final String CNST_PROCESSSUBTYPE_STOCKFUNDFLOW = "STOCKFUND";
	/**
	 * 流程的入口类型定义 5 Mgr 特殊管理用户流程入口模式
	 */
	public static final char CNST_FLOWINSTYPE_MGR = '5';

	/**
	 * 流程的入口类型定义 z public 用户的公共流程
	 */
	public static final char CNST_FLOWINSTYPE_PUBLIC = 'z';

	/**
	 * 流程的场景模块定义 TAFlow 通用TA流程
	 */
	public static final String CNST_FLOWMODAL_TA = "TAFlow";

	/**
	 * 流程的场景模块定义 MGRFlow 管理用户流程
	 */
	public static final String CNST_FLOWMODAL_MGR = "MGRFlow";

	/**
	 * 流程的场景模块定义 FundSub 开放式基金申赎流程
	 */
	public static final String CNST_FLOWMODAL_FUNDSUB = "FundSub";

	/**
	 * 货币市场基金流程 MoneyFundFlow
	 */
	public static final String CNST_FLOWMODAL_MONEYFUND = "MoneyFundFlow";

	/**
	 * 股票基金流程 StockFundFlow
	 */
	public static final String CNST_FLOWMODAL_STOCKFUND = "StockFundFlow";

	/**
	 * 流程节点状态 代销份额更新（无尾数处理）
	 */
	public static final String CNST_FLOWSTEP_TRADESHARESSTATNOTAIL = "TradeSharesStatNoTail";

	/**
	 * 流程节点状态 直销份额更新（无尾数处理）
	 */
	public static final String CNST_FLOWSTEP_BASESHARESSTATNOTAIL = "BaseSharesStatNoTail";

	/**
	 * 流程节点状态 代销后确认调整（无尾数处理）
	 */
	public static final String CNST_FLOWSTEP_TRADEINCOMEPOSTDEALNOTAIL = "TradeIncomePostDealNoTail";

	/**
	 * 流程节点状态 直销收益计算（无尾数处理）
	 */
	public static final String CNST_FLOWSTEP_BASEDISINCSTATNOTAIL = "BaseDisIncomeStatNoTail";

	/**
	 * 流程节点状态 直销收益计算（带尾数处理）
	 */
	public static final String CNST_FLOWSTEP_BASEDISINCSTATWITHTAIL = "BaseDisIncomeStatWithTail";

	/**
	 * 流程节点状态 代销后确认调整（带尾数处理）
	 */
	public static final String CNST_FLOWSTEP_TRADEINCOMEPOSTDEALWITHTAIL = "TradeIncomePostDealWithTail";

	/**
	 * 流程节点状态 代销分红派息后轧差分发
	 */
	public static final String CNST_FLOWSTEP_TRADEBALANCEDIS = "TradeBalanceDis";

	/**
	 * 流程节点状态 直销分红派息汇总统计
	 */
	public static final String CNST_FLOWSTEP_BASEDISBALASTAT = "BaseDisBalaStat";

	/**
	 * 流程节点状态 代销分红派息成功的接收人
	 */
	public static final String CNST_FLOWSTEP_TRADESELECTINVESTOR = "TradeSelectInvestor";

	/**
	 * 流程节点状态 直销分红派息尾数确认
	 */
	public static final String CNST_FLOWSTEP_BASEDISTAIL = "BaseDisTail";

	/**
	 * 流程节点状态 代销红利转投统计
	 */
	public static final String CNST_FLOWSTEP_TRADEINCTOINVSTAT = "TradeIncToInvStat";

	/**
	 * 流程参数 记录数（16位）
	 */
	public static final String CNST_SYMBLE_RECORDCOUNT16LEN = "#RecordCount16Len";

	/**
	 * 流程参数 UKEY导出时带基金过滤 基金代码
	 */
	public static final String CNST_SYMBLE_FUNDCODE = "#FundCode";

	/**
	 * 规则类型:导入OTC份额文本
	 */
	public static final String CNST_IOFLOW_INPUTOTCSHAREREQ = "INPUTOTCSHAREREQ";

	/**
	 * 规则类型:导出OTC份额文本(非交易业务文本)
	 */
	public static final String CNST_IOFLOW_EXPOTCSHARE = "EXPOTCSHARE";

	/**
	 * 流程参数 OTC编号
	 */
	public static final String CNST_SYMBLE_OTCNO = "#OTCNo";

	/**
	 * 文件类型 场内场外同步数据交易
	 */
	public static final String CNST_FILETYPE_OTCS1 = "S1";

	/**
	 * 文件类型 场内场外同步数据份额整理
	 */
	public static final String CNST_FILETYPE_OTCS3 = "S3";

	/**
	 * 文件类型 场内场外同步数据账户整理
	 */
	public static final String CNST_FILETYPE_OTCS2 = "S2";

	/**
	 * 文件类型 场内场外对账信息
	 */
	public static final String CNST_FILETYPE_OTCS4 = "S4";

	/**
	 * 文件类型 场内场外明细文件
	 */
	public static final String CNST_FILETYPE_OTCS5 = "S5";

	/**
	 * 文件类型 场内场外份额处理文件
	 */
	public static final String CNST_FILETYPE_OTCS6 = "S6";

	/**
	 * 文件类型 处理结果信息
	 */
	public static final String CNST_FILETYPE_OTCF5 = "F5";

	/**
	 * 文件类型 场内份额信息
	 */
	public static final String CNST_FILETYPE_OTCF6 = "F6";

	/**
	 * 文件类型 场内份额整理信息
	 */
	public static final String CNST_FILETYPE_OTCF9 = "F9";

	/**
	 * 文件类型 场内账户整理信息
	 */
	public static final String CNST_FILETYPE_OTCF10 = "F10";

	/**
	 * 规则类型:导出OTC二级市场认购代理处理单
	 */
	public static final String CNST_IOFLOW_EXPOTCAGEC = "EXPOTCAGEC";

	/**
	 * 文件类型 分红派息
	 */
	public static final String CNST_FILETYPE_INCOME = "INCOME";

	/**
	 * 规则类型:导出OTC二级市场JSFR份额分发格式(注册文件)
	 */
	public static final String CNST_IOFLOW_EXPOTCJSFRFFILE = "EXPOTCJSFRFFILE";

	/**
	 * 帐户和产品号不对应
	 */
	public static final String CNST_ERR_ACCO_NOMATCH = "4218";

	/**
	 * 分红基金到投资者
	 */
	public static final String CNST_SPECIALCODE_FUNDINC2INV = "fundinctoinv";

	/**
	 * 流程参数 OTC份额类型
	 */
	public static final String CNST_FIELDCODE_OTCSHARETYPE = "#OTCSHARETYPE";

	/**
	 * 分级基金类型 分级基金
	 */
	public static final String CNST_SCHEMETYPE_SHARECLASS = "1";
	/**
	 * 分级基金类型 结构化产品
	 */
	public static final String CNST_SCHEMETYPE_STRUCTURED = "2";
	/**
	 * 分级基金类型 集合理财
	 */
	public static final String CNST_SCHEMETYPE_MPFT = "3";
	/**
	 * 分级基金类型 普通基金
	 */
	public static final String CNST_SCHEMETYPE_NORMAL = "0";

	/**
	 * 分配交易账号的缓存桶名称
	 */
	public static final String CNST_KVCACHE_BUCKETNAME = "accoassign";

	/**
	 * 节点AgcDealEnd 代销处理完毕事件
	 */
	public static final String CNST_FLOWSTEP_AGCDEALEND = "AgcDealEnd";

	/**
	 * 节点AgcConfirmExp 导出代销确认文件
	 */
	public static final String CNST_FLOWSTEP_AGCCFMEXP = "AgcConfirmExp";
	/**
	 * 节点AgcFundnetExp 导出代销净值文件
	 */
	public static final String CNST_FLOWSTEP_AGCNETEXP = "AgcFundnetExp";

	/**
	 * 流程参数 用于传递RP1返回输出参数给RP2
	 */
	public static final String CNST_SYMBLE_RP1PARM = "#RP1Parm";

	/**
	 * The keys "#RP2Parm" to "#RP8Parm" follow "#RP1Parm" with only the number changing, so "#RP"
	 * + n + "Parm" for n from 1 to 8 reproduces each of them.
	 */
	public static final String CNST_SYMBLE_RP2PARM = "#RP2Parm";

	public static final String CNST_SYMBLE_RP3PARM = "#RP3Parm";

	public static final String CNST_SYMBLE_RP4PARM = "#RP4Parm";

	public static final String CNST_SYMBLE_RP5PARM = "#RP5Parm";

	public static final String CNST_SYMBLE_RP6PARM = "#RP6Parm";

	public static final String CNST_SYMBLE_RP7PARM = "#RP7Parm";

	public static final String CNST_SYMBLE_RP8PARM = "#RP8Parm";

	/**
	 * 拆分基金分红拆分代销份额
	 */
	public static final String CNST_FLOWSTEP_TRADESPLITSHARESTAT = "TradeSplitShareStat";

	/**
	 * 拆分基金代销尾数处理
	 */
	public static final String CNST_FLOWSTEP_TRADESPLITTAILCAL = "TradeSplitTailCal";

	/**
	 * 拆分基金直销利润分配尾数处理
	 */
	public static final String CNST_FLOWSTEP_BASESPLITPROFITTAILCAL = "BaseSplitProfitTailCal";

	/**
	 * 拆分基金直销尾数分配处理
	 */
	public static final String CNST_FLOWSTEP_SPLITACCOFORDISTRIBUTIONTAIL = "SplitAccoForDistributionTail";

	/**
	 * 拆分基金直销尾数分发处理
	 */
	public static final String CNST_FLOWSTEP_BASESPLITTAILDISTRIBUTION = "BaseSplitTailDistribution";

	/**
	 * 分级基金红利转投分发产生业务_代销
	 */
	public static final String CNST_FLOWSTEP_TRADEBONUSSHARESSTAT = "TradeBonusSharesStat";

	/**
	 * 分级基金红利转投分发产生业务_直销
	 */
	public static final String CNST_FLOWSTEP_BASEBONUSSHARESSTAT = "BaseBonusSharesStat";

	/**
	 * 分级基金分红轧差转分发强增_代销
	 */
	public static final String CNST_FLOWSTEP_TRADEBONUSBALANCEDIS = "TradeBonusBalanceDis";

	/**
	 * 分级基金分红轧差转分发强赎_直销
	 */
	public static final String CNST_FLOWSTEP_BASEBONUSDISBALASTAT = "BaseBonusDisBalaStat";

	/**
	 * 分级基金分红后代销指令处理状态刷新
	 */
	public static final String CNST_FLOWSTEP_TRADEBONUSSELECTINVESTOR = "TradeBonusSelectInvestor";

	/**
	 * 分级基金直销尾数分发产生业务
	 */
	public static final String CNST_FLOWSTEP_BASEBONUSDISTAIL = "BaseBonusDisTail";

	/**
	 * 分级基金基金合同终止强赎_代销
	 */
	public static final String CNST_FLOWSTEP_TRADEFUNDENDSHARESSTAT = "TradeFundEndSharesStat";

	/**
	 * 分级基金基金合同终止强赎_直销
	 */
	public static final String CNST_FLOWSTEP_BASEFUNDENDSHARESSTAT = "BaseFundEndSharesStat";

	/**
	 * 分级基金基金合同终止轧差转分发_代销
	 */
	public static final String CNST_FLOWSTEP_TRADEFUNDENDBALANCEDIS = "TradeFundEndBalanceDis";

	/**
	 * 分级基金基金合同终止轧差转分发_直销
	 */
	public static final String CNST_FLOWSTEP_BASEFUNDENDDISBALASTAT = "BaseFundEndDisBalaStat";

	/**
	 * 分级基金基金合同终止指令处理状态刷新_代销
	 */
	public static final String CNST_FLOWSTEP_TRADEFUNDENDSELECTINVESTOR = "TradeFundEndSelectInvestor";

	/**
	 * 分级基金基金合同终止尾数分发产生业务_直销
	 */
	public static final String CNST_FLOWSTEP_BASEFUNDENDDISTAIL = "BaseFundEndDisTail";

	/**
	 * 文件类型 销售服务费
	 */
	public static final String CNST_FILETYPE_SALESERVICEFARE = "SALESERVICEFARE";

	/**
	 * 分级基金子份额转基金母份额的临时关联信息
	 */
	public static final String CNST_SYMBLE_MOTHERFUND = "#MotherFund";

	/**
	 * 异步调度的缓存桶名称
	 */
	public static final String CNST_KVCACHE_ASYNNAME = "ScheduleASYN";

	/**
	 * 文件类型 收益
	 */
	public static final String CNST_FILETYPE_PROFITCURRENT = "PROFITCURRENT";

	/**
	 * 规则类型:导入MANAGER02文件
	 */
	public static final String CNST_IOFLOW_INPUTMANAGER02 = "INPUTMANAGER02";

	/**
	 * 客户类型 多基金账户
	 */
	public static final char CNST_CUSTYPE_MULTIFUNDACCO = '1';

	/**
	 * 导入TA文件中的变量 导入日期
	 */
	public static final String CNST_SYMBLE_IMPORTDATE = "#D_IMPORTDATE";

	/**
	 * 导出文件类型 管理用户业务
	 */
	public static final String CNST_FILETYPE_MANAGER2 = "MANAGER02";

	/**
	 * 导出文件类型 JSFR文件
	 */
	public static final String CNST_FILETYPE_JSFR = "JSFR";

	/**
	 * 导出文件类型 OTC注册文件
	 */
	public static final String CNST_FILETYPE_OTC = "OTC";

	/**
	 * 文件接收人 中证
	 */
	public static final String CNST_RECEIVER_CSDCC = "00";

	/**
	 * 流程参数 记录数
	 */
	public static final String CNST_SYMBLE_RECORDCOUNT = "#RecordCount";

	/**
	 * 规则类型:导出MANAGER01文件
	 */
	public static final String CNST_IOFLOW_EXPMANAGER01 = "EXPMANAGER01";

	/**
	 * 用于升级处理的序列
	 */
	public static final String CNST_SQNNAME_UPGRADE = "UPGRADE";

	/**
	 * 代理机构文件类型 31
	 */
	public static final String CNST_FILETYPE_AGENCYDZHT31 = "31";

	/**
	 * 代理机构文件类型 43
	 */
	public static final String CNST_FILETYPE_AGENCYDZHT43 = "43";

	/**
	 * 参数默认值标识 DEFAULT-2
	 */
	public static final String CNST_SYMBLE_DEFAULT2 = "#DEFAULT-2";

	/**
	 * 导出文件类型 QDT基金净值
	 */
	public static final String CNST_FILETYPE_QDT_NAV = "QDT_NAV";
	/**
	 * 导出文件类型 QDT基金净值
	 */
	public static final String CNST_FILETYPE_QDTNAV = "QDT;";

	/**
	 * 正式客户不能修改客户号
	 */
	public static final String CNST_CANTMODIFYID = "1023";

	/**
	 * 正式客户不能修改户名
	 */
	public static final String CNST_CANTMODIFYNAME = "1024";

	/**
	 * 文件类型 电子合同
	 */
	public static final String CNST_FILETYPE_ECONTRACT = "ECONTRACT";

	/**
	 * 节点 RP2 交易后回代销进行份额更新 TradeBackAgcStat
	 */
	public static final String CNST_FLOWSTEP_TRDBACKAGCSTAT = "TradeBackAgcStat";

	/**
	 * 节点 RP2 后台后回代销进行份额更新 BaseBackAgcStat
	 */
	public static final String CNST_FLOWSTEP_BASEBACKAGCSTAT = "BaseBackAgcStat";

	/** 批次号 */
	public static final String CNST_SYMBLE_BATCHNO = "#BatchNo";

	/**
	 * 按CNST_FILETYPE_AGENCYDZHT43加密的返回
	 */
	public static final String CNST_AGENCY_43ENCFILE = "2";

	/**
	 * 按CNST_FILETYPE_AGENCYDZHT31加密的返回
	 */
	public static final String CNST_AGENCY_31ENCFILE = "1";

	/**
	 * 节点 拆分生成交易数据
	 */
	public static final String CNST_FLOWSTEP_SPLITCREATETRADEDATA = "SplitCreateTradeData";

	/**
	 * 交易账号已存在
	 */
	public static final String CNST_TRADEACCOISEXIST = "0803";

	/**
	 * 导入TA文件中的变量 申请交易账号
	 */
	public static final String CNST_SYMBLE_REQTRADEACCO = "#C_REQTRADEACCO";

	/**
	 * 计息最大天数
	 */
	public static final int CNST_INTEREST_MAXDAY = 999;

	/**
	 * 文件类型 查询基金及份额信息
	 */
	public static final String CNST_FILETYPE_FUNDSHARE = "FUNDSHARE";

	/**
	 * 该笔预约已经有人预约。
	 */
	public static final String CNST_ERR_BRK_RDMBOOK = "2108";

	/**
	 * 系统自动生成业务 TA校正
	 */
	public static final String CNST_BIZ_VERIFY_VF = "VF";

	/**
	 * 净值处理对账类型：直销普通份额 与TA份额对账
	 */
	public static final char CNST_NET_BAL_1ST = '2';

	/**
	 * 系统自动生成业务 基金结束
	 */
	public static final String CNST_BIZ_FUNDEDN_FE = "FE";

	/**
	 * 净值无效
	 */
	public static final String CNST_INVALIDNETNO = "0006";

	/**
	 * 导入TA文件中的变量 上日份额
	 */
	public static final String CNST_SYMBLE_LASTTOTALSHARE = "#F_LASTTOTALSHARE";

	/**
	 * 导入TA文件中的变量 净值日期
	 */
	public static final String CNST_SYMBLE_NETVALUEDATE = "#D_NETVALUEDATE";

	/**
	 * 基金帐号已经开立
	 */
	public static final String CNST_SAMEOPENACCO = "1074";

	/**
	 * 导出流水文本执行sql中变量：tablename
	 */
	public static final String CNST_SYMBLE_TABLENAME = "#TableName";

	/**
	 * 文件类型 份额调整
	 */
	public static final String CNST_FILETYPE_ADJUSTSHARE = "ADJUSTSHARE";

	/**
	 * 文件错误提示
	 */

	// 文件不存在
	public static final String CNST_ERR_FILENOTEXIST = "FILENOTEXIST";

	// 文件下载失败
	public static final String CNST_ERR_FILEDLOADFAIL = "FILEDLOADFAIL";

	/**
	 * 导出文件类型 管理用户业务
	 */
	public static final String CNST_FILETYPE_MANAGER1 = "MANAGER01";

	/**
	 * 文件类型 受托人打给TA的份额调整文件
	 */
	public static final String CNST_FILETYPE_TRUSTEEDZHET5 = "T5";

	/**
	 * 导出文件类型 利息费用
	 */
	public static final String CNST_FILETYPE_INTERESTFARE = "INTERESTFARE";

	/**
	 * 节点 RP2 (TA)分销商交易中的结束确认处理
	 */
	public static final String CNST_FLOWSTEP_TRADEFENDCHECK = "TradeFEndCheck";

	/**
	 * 节点 RP2 (柜台)交易中的结束确认处理
	 */
	public static final String CNST_FLOWSTEP_BASEFENDCHECK = "BaseFEndCheck";

	/**
	 * 基金帐号状态异常
	 */
	public static final String CNST_ERR_OPEN_TO_REG = "1073";

	/**
	 * 代理机构文件类型 32
	 */
	public static final String CNST_FILETYPE_AGENCYDZHT32 = "32";

	/**
	 * 代理机构文件类型 44
	 */
	public static final String CNST_FILETYPE_AGENCYDZHT44 = "44";

	/**
	 * 基金账号为空
	 */
	public static final String CNST_FUNDACCOISNULL = "0004";

	/**
	 * 直销份额轧差增强 业务码
	 */
	public static final String CNST_BIZOUT_UPT_INC = "081";

	/**
	 * 直销份额轧差强减 业务码
	 */
	public static final String CNST_BIZOUT_UPT_DEC = "082";

	/**
	 * 参数默认值标识 DEFAULT-1
	 */
	public static final String CNST_SYMBLE_DEFAULT1 = "#DEFAULT-1";

	/**
	 * 收益平准金分份额 收益平准金
	 */
	public static final String CNST_SPECIALCODE_UNITPROFITSHARE = "unitprofitshare";

	/**
	 * 收益平准金分份额 申请流程类型
	 */
	public static final String CNST_FLOWNO_UNITPROFITSHARE = "UnitProfitShare";

	/**
	 * 节点 收益平准金分份额_直销记录更新
	 */
	public static final String CNST_FLOWSTEP_BASEUNITPROFITSHARESSTAT = "BaseUnitProfitSharesStat";

	/**
	 * 节点 收益平准金分份额_代销份额更新
	 */
	public static final String CNST_FLOWSTEP_TRADEUNITPROFITSHARESTAT = "TradeUnitProfitSharesStat";

	/**
	 * 赎回本人交易账号中份额
	 */
	public static final String CNST_REDEEM_SELFACCO = "SELFACCO";

    /*
     * Shared constants: flow step names, file types, error codes and related settings.
     */

    public static final String CNST_FLOWSTEP_BASEUPROFITADDASHARESSTAT = "BaseUProfitAddASharesStat";
    /**
     * Paired steps for the A and B variants; the two names differ only in the letter before
     * "Shares", so a typo in that letter selects the other step.
     */
    public static final String CNST_FLOWSTEP_BASEUPROFITADDBSHARESSTAT = "BaseUProfitAddBSharesStat";
    public static final String CNST_ERR_EX_MAXRED = "2098";
    public static final String CNST_ERR_EX_MAXSUMRED = "2099";

    /**
     * Symbols with the "#C_" prefix take the same form as CNST_SYMBLE_REQTRADEACCO
     * "#C_REQTRADEACCO"; other symbols use "#D_" (for example "#D_DATE") or "#F_" (for example
     * "#F_ORIAGIO"), and the prefix is part of the matched text.
     */
    public static final String CNST_SYMBLE_BILLSENDPASS = "#C_BILLSENDPASS";

    /**
     * The four unit-profit steps pair Trade and Base names in the same way as the bonus and
     * fund-end steps declared earlier; each is a literal step name matched exactly.
     */
    public static final String CNST_FLOWSTEP_TRADEUNITPROFITBALANCEDIS = "TradeUnitProfitBalanceDis";
    public static final String CNST_FLOWSTEP_BASEUNITPROFITDISBALASTAT = "BaseUnitProfitDisBalaStat";
    public static final String CNST_FLOWSTEP_TRADEUNITPROFITSLTINVESTOR = "TradeUnitProfitSltInvestor";
    public static final String CNST_FLOWSTEP_BASEUNITPROFITDISTAIL = "BaseUnitProfitDisTail";

    public static final String CNST_SYMBLE_INTERNET = "#C_INTERNET";

    public static final String CNST_SYMBLE_CALLCENTER = "#C_CALLCENTER";

    public static final String CNST_FILETYPE_UNFROZEN = "UNFROZEN";

    /**
     * These three step names are all uppercase, unlike the mixed-case step names around them. Step
     * names are compared as exact strings, so the case is part of the value.
     */
    public static final String CNST_FLOWSTEP_STATICSHARESSTAT = "STATICSHARESSTAT";
    public static final String CNST_FLOWSTEP_TUNSENDDIVIDENDSTAT = "TUNSENDDIVIDENDSTAT";
    public static final String CNST_FLOWSTEP_TCHECKRESULTSTAT = "TCHECKRESULTSTAT";

    /**
     * Management fare distribution steps: names starting with "Trade" and "Base" follow the same
     * pairing as the Trade and Base share steps whose comments above mark them as agency and
     * direct. CNST_SPECIALCODE_MNGFAREDIS sits among them but is a special code, not a step.
     */
    public static final String CNST_FLOWSTEP_TRDMNGFAREDISSHRSTAT = "TradeMngFareDisShrStat";
    public static final String CNST_FLOWSTEP_BASEMNGFAREDISSHRSTAT = "BaseMngFareDisShrStat";
    public static final String CNST_FLOWSTEP_TRDMNGFAREDISTAILCAL = "TradeMngFareDisTailCal";
    public static final String CNST_SPECIALCODE_MNGFAREDIS = "MngFareDis";
    public static final String CNST_FLOWSTEP_BASEMNGFARETAILCAL = "BaseMngFareDisTailCal";
    public static final String CNST_FLOWSTEP_TRDMNGFARETAILINVESTORCAL = "TradeMngFareTailInvestorCal";
    public static final String CNST_FLOWSTEP_BASEMNGFARETAILDIS = "BaseMngFareTailDis";

    public static final String CNST_ERR_FUNDIDERROR = "2009";

    /**
     * Data type codes run "1" string, "2" float, "3" datetime, "4" char, "5" int, and this adds
     * "6"; all are single-digit Strings compared with equals.
     */
    public static final String CNST_DATATYPE_TIME = "6";
    public static final String CNST_FLOWSTEP_POSTBTHSTAT = "PostBthStat";

    public static final String CNST_SYMBLE_DATE = "#D_DATE";
    public static final String CNST_FILETYPE_AGENCY23 = "23";
    public static final String CNST_FIELDCODE_CODEOFTARGETFUND = "CODEOFTARGETFUND";
    public static final String CNST_FIELDCODE_ORIGINALAPPSHEETNO = "ORIGINALAPPSHEETNO";
    public static final String CNST_SYMBLE_OTCNO2 = "#OTCNo2";
    public static final String CNST_IOFLOW_EXPECONTRACTT5 = "EXPECONTRACTT5";
    /**
     * Version kept as a String, like CNST_IVERSION_AGC400 "400", so "260" and "0260" would count
     * as different versions.
     */
    public static final String CNST_EXPACCOUT_VERSION = "260";
    public static final String CNST_ERR_SHARESNOTENOUGH = "3016";
    public static final char CNST_SCALECONTROL_OPENRATIO = '5';
    public static final String CNST_FIELDCODE_TARGETBRANCHCODE = "TARGETBRANCHCODE";
    public static final String CNST_ERR_SHARESRATIO = "4308";
    public static final String CNST_FILETYPE_NOMINALHOLDSHARE01 = "NOMINALHOLDSHARE01";
    public static final String CNST_FILETYPE_NOMINALHOLDSHARE02 = "NOMINALHOLDSHARE02";
    public static final String CNST_IOFLOW_INPUTNOMINALHOLD = "IMPNOMINALHOLD01";
    public static final String CNST_IOFLOW_EXPORTNOMINALHOLD = "EXPNOMINALHOLD02";

    public static final String CNST_IOFLOW_INPUTSUBFUNDFARE = "INPUTSUBFUNDFARE";

    /**
     * File type "D2" belongs with the input flow name just above; a reader of this flow and the
     * file type it expects must agree on both strings.
     */
    public static final String CNST_FILETYPE_SUBFUNDFARE = "D2";

    // Function call return codes
    public static final int CNST_CALLFUCTION_SUCCESS = 0x0000;            // 0
    /**
     * An int hex literal keeps its 32 bits, so 0xffffffff is the int -1 and 0xfffffffe is -2.
     * Widening either to long keeps the sign, giving -1L and -2L, not 4294967295L or 4294967294L.
     */
    public static final int CNST_CALLFUCTION_ERROR = 0xffffffff;            // -1
    public static final int CNST_CALLFUCTION_SPECIAL = 0xfffffffe;            // -2

    public static final char CNST_NOMINALHOLD_ON = '1';
    /**
     * Fund codes are six characters; held as Strings they keep leading zeros, and this length can
     * be used to check or pad them.
     */
    public static final int CNST_LEN_FUNDCODE = 6;

    /**
     * 2^41 bounds a 41-bit value. A value below it shifted left by CNST_LEFTMOVE_TIMESTAMP (22)
     * stays below 2^63, so the result still fits in a positive long; one bit more and it would
     * reach the sign bit.
     */
    public static final long CNST_TIMASTAMP_MAX = 2199023255552L;        // = 2^41
    public static final int CNST_STARTTIME_STAMP_20171116 = 1510801306;
    /**
     * 0x7ff is 2047, the largest number that fits in 11 bits. Both CNST_MSSERNO_MAX and
     * CNST_UFTMACID_MAX use it, which matches the 11-bit distance in CNST_LEFTMOVE_UFTID.
     */
    public static final int CNST_MSSERNO_MAX = 0x7ff;
    /**
     * Shift of 11 leaves room for one 11-bit field below. For example 5 << 11 is 10240, and adding
     * a value up to 2047 never carries into the shifted bits.
     */
    public static final int CNST_LEFTMOVE_UFTID = 11;
    /**
     * 22 = 11 + 11 leaves room for two 11-bit fields. Worked: 3 << 22 is 12582912, 5 << 11 is
     * 10240, so 3 << 22 | 5 << 11 | 7 equals 12593159, and each part can be read back with shifts
     * and the 0x7ff mask.
     */
    public static final int CNST_LEFTMOVE_TIMESTAMP = 22;            // 11+11
    public static final int CNST_UFTMACID_MAX = 0x7ff;

    public static final int CNST_DICT_USER_TYPE = 1025;

    /**
     * Asset serial types written in hex: 0x55 is 85, 0x56 is 86, 0x57 is 87 and 0x77 is 119. Code
     * comparing against decimal literals must use those decimal values.
     */
    public static final int CNST_ASSETSERIALTYPE_OFFARERETURN = 0x55;
    public static final int CNST_ASSETSERIALTYPE_OFDELIVERX = 0x56;
    public static final int CNST_ASSETSERIALTYPE_DEPUTYOPERLOG = 0x57;
    public static final int CNST_ASSETSERIALTYPE_OFDELIVER = 0x77;

    public static final char CNST_AUTHCODETYPE_INVALIDATE_CHECKCODE = '4';

    public static final String CNST_AUTHPRODUCTKIND_TOKEN_FT = "2002";

    /**
     * 0x0E is 14. The business flags below are hex ints too: 0x0034 is 52 and 0x0035 is 53.
     */
    public static final int CNST_AUTHSERIALTYPE_COMBORESOURCEJOUR = 0x0E;
    public static final int CNST_BUSIFLAG_OFACCT_CANCEL = 0x0034;

    public static final int CNST_BUSIFLAG_OFTRADE_CANCEL = 0x0035;

    /**
     * 0x01fc is 508 and 0x01fd is 509, adjacent values.
     */
    public static final int CNST_BUSIFLAG_OFUND_ACCT_FOR_CANCEL_REVERT = 0x01fc;
    public static final int CNST_BUSIFLAG_OFUND_ACCT_FOR_CANCEL = 0x01fd;

    /**
     * 0x0429 is 1065 and 0x0430 is 1072, so these two are seven apart in decimal even though their
     * hex digits look consecutive.
     */
    public static final int CNST_BUSIFLAG_FUNDAUTHMOD = 0x0429;

    public static final int CNST_BUSIFLAG_USERPRESTOREINFO_MOD = 0x0430;

    /**
     * Decimal equivalents: 0x0450 = 1104, 0x06f8 = 1784, 0x0823 = 2083, 0x0824 = 2084, 0x0848 =
     * 2120 and 0x0863 = 2147.
     */
    public static final int CNST_BUSIFLAG_STOCKACCTNEWOPEN = 0x0450;
    public static final int CNST_BUSIFLAG_FUTUACCT_APPENTOPEN = 0x06f8;
    public static final int CNST_BUSIFLAG_FUCASH_SAVE = 0x0823;
    public static final int CNST_BUSIFLAG_FUCASH_DRAW = 0x0824;
    public static final int CNST_BUSIFLAG_RUSH_FARE_TRANS_DEPOSIT = 0x0848;
    public static final int CNST_BUSIFLAG_RUSH_BOOKDEPOSIT = 0x0863;

    /**
     * 0x0978 = 2424, 0x0979 = 2425 and 0x09c8 = 2504.
     */
    public static final int CNST_BUSIFLAG_SDS_PRE_DEAL = 0x0978;

    public static final int CNST_BUSIFLAG_SDS_DEAL = 0x0979;
    public static final int CNST_BUSIFLAG_MODSTOCKFINEINTEGRAL = 0x09c8;
    public static final char CNST_CERTSTATUS_TMP_INVALID = '5';

    /**
     * Config ids are plain decimal ints, unlike the hex business flags above, and they are inlined
     * into callers as ints.
     */
    public static final int CNST_SYSCONFIG_REG_TRANS_CHK_CURR = 3164;

    public static final int CNST_SYSCONFIG_DAY_PRE_FARE = 3998;

    public static final int CNST_SYSCONFIG_QRY_COSTPRICE_MODE = 4125;

    public static final int CNST_CONTRASTID_SZDC_HOLDERNOTICE_DATEEND = 12;
    public static final int CNST_CONTRASTID_SZDC_GEMTOTAL_CONTRAST = 13;
    public static final String CNST_ENTIMEKIND_SUPPLUY = "12356EF";
    public static final char CNST_FUND_MAINFLAG_IS = '1';
    /**
     * Nationality codes are three uppercase letters kept as Strings and compared with equals.
     */
    public static final String CNST_NATIONALITY_CHN = "CHN";
    public static final String CNST_NATIONALITY_CTN = "CHN";
    public static final String CNST_NATIONALITY_HKG = "CHN";
    public static final String CNST_NATIONALITY_MAC = "CHN";
    public static final String CNST_NATIONALITY_USA = "USA";
    /**
     * Serial counter ids 9 to 12 are consecutive ints, one per counter.
     */
    public static final int CNST_OFUNDSERIALCOUNTER_OFENTRUST = 9;
    public static final int CNST_OFUNDSERIALCOUNTER_OFRATIONTIME = 10;
    public static final int CNST_OFUNDSERIALCOUNTER_OFUNDOPERLOG = 11;
    public static final int CNST_OFUNDSERIALCOUNTER_OFSTOCKREALJOUR = 12;

    /**
     * 0x7E written as a char is '~', so this constant equals the char literal '~'.
     */
    public static final char CNST_ENTRUSTWAY_BIGTRADE = 0x7E;

    /**
     * Terminal way codes are four-digit Strings; "0000" is the special value and the others begin
     * at "1000".
     */
    public static final String CNST_TERMINALWAY_SPECIAL = "0000";
    public static final String CNST_TERMINALWAY_WELLEBEX = "1000";
    public static final String CNST_TERMINALWAY_HEXIN = "1001";
    public static final String CNST_TERMINALWAY_TONGDX = "1002";
    // Trading terminal rights
    public static final String CNST_TERMINALRIGHTS_PWD_CLR = "1";
    /**
     * Terminal rights run "1" to "5"; "1" is the line just above, under the rights heading.
     */
    public static final String CNST_TERMINALRIGHTS_COMMPWD_CHK = "2";
    public static final String CNST_TERMINALRIGHTS_URGENTPWD_GET = "3";
    public static final String CNST_TERMINALRIGHTS_USERLEVEL_SET = "4";
    public static final String CNST_TERMINALRIGHTS_USERCOMBO_SET = "5";

    public static final char CNST_TOKENSTATUS_CANCEL = '6';
    public static final int CNST_USERSERIALTYPE_CREDITACCT = 0x0006;
    public static final char CNST_HOLDER_STATUS_ACCT_FOR_CANCEL = 'f';

    /**
     * "#ShardingNo" differs from the map keys "shardingno" and "shardingNo"
     * (CNST_MAP_KEY_SHARDINGNO and CNST_MAP_KEY_SHARDINGNO_) only by the "#" and case, and each
     * string is matched exactly as written.
     */
    public static final String CNST_SYMBLE_SHARDINGNO = "#ShardingNo";

    // Sharding types
    public static final String CNST_SHARDINGTYPE_L1INITIAL = "0";
    /**
     * Sharding types alternate by level: even digits "0", "2", "4" are L1 and odd digits "1", "3",
     * "5" are L2, with "6" added later as CNST_SHARDINGTYPE_L2NOWAITINI.
     * CNST_SHARDINGTYPE_L1ANDL2INITIAL is the char 0x37, '7', so comparing it with these Strings
     * needs String.valueOf first.
     */
    public static final String CNST_SHARDINGTYPE_L2INITIAL = "1";
    public static final String CNST_SHARDINGTYPE_L1NORMAL = "2";
    public static final String CNST_SHARDINGTYPE_L2NORMAL = "3";
    public static final String CNST_SHARDINGTYPE_L1NOWAIT = "4";
    public static final String CNST_SHARDINGTYPE_L2NOWAIT = "5";

    public static final String CNST_FLOWSTEP_VOLBUSSTAT = "VolOfBusStat";

    public static final String CNST_SPECIAL_098SHRCLA = "098SHRCLA";

    public static final String CNST_FILETYPE_MERGERNET = "MERGERNET";
    public static final String CNST_FILETYPE_KFINCOME = "KFINCOME";

    /**
     * 100M
     */
    public static final int CNST_FILESIZE_100M = 100 * 1024 * 1024;

    /**
     * Center file type codes are two characters each, digits or an uppercase letter with a digit
     * or letter; the match is exact, so "t1" would not equal "T1".
     */
    public static final String CNST_FILETYPE_CENTER92 = "92";
    public static final String CNST_FILETYPE_CENTER94 = "94";
    public static final String CNST_FILETYPE_CENTER95 = "95";
    public static final String CNST_FILETYPE_CENTER96 = "96";
    public static final String CNST_FILETYPE_CENTERT1 = "T1";
    public static final String CNST_FILETYPE_CENTERT2 = "T2";
    public static final String CNST_FILETYPE_CENTERG1 = "G1";
    public static final String CNST_FILETYPE_CENTERQ5 = "Q5";
    public static final String CNST_FILETYPE_CENTERQ2 = "Q2";
    public static final String CNST_FILETYPE_CENTERZ2 = "Z2";
    public static final String CNST_FILETYPE_CENTERZ4 = "Z4";
    public static final String CNST_FILETYPE_CENTERZ5 = "Z5";
    public static final String CNST_FILETYPE_CENTERZ6 = "Z6";
    public static final String CNST_FILETYPE_CENTERS2 = "S2";
    public static final String CNST_FILETYPE_CENTERS5 = "S5";
    public static final String CNST_FILETYPE_CENTERTM = "TM";
    public static final String CNST_FILETYPE_CENTERTN = "TN";
    public static final String CNST_FILETYPE_AGENCY26 = "26";
    public static final String CNST_FILETYPE_FOFRATIO = "FOFRATIO";
    public static final String CNST_FILETYPE_FOFXSFFH = "FOFXSFFH";
    /**
     * Extends the String sharding types "0" to "5" declared above with "6".
     */
    public static final String CNST_SHARDINGTYPE_L2NOWAITINI = "6";

    /**
     * The flow name "INPUTRESTNAV" and the file type "NAVREST" use the same words in a different
     * order, so neither can be derived from the other.
     */
    public static final String CNST_IOFLOW_INPUTRESTNAV = "INPUTRESTNAV";
    public static final String CNST_FILETYPE_RESTNAV = "NAVREST";
    public static final String CNST_FILETYPE_AGENCYR2 = "R2";
    /**
     * Customer type "2" extends the String customer types "0" and "1" declared near the top of the
     * class.
     */
    public static final String CNST_CUSTTYPE_PRODUCT = "2";
    public static final String CNST_ERR_LACKOFKEYDATA="3037";
    public static final String CNST_ERR_CUSTTYPE_NOFIT="4110";
    /**指数维护导入文件类型*/
    public static final String CNST_FILETYPE_INDEX = "INDEX";
    /**指数维护导入流程*/
    public static final String CNST_IOFLOW_IMPINDEXDATA = "IMPINDEXDATA";
    /**
     * Each NORST file type is "NORST" plus one of D, E or F, then "01", "03", "04", "07", "R1" or
     * "R2"; every value is eight characters long.
     */
    public static final String CNST_FILETYPE_NORSTD01 = "NORSTD01";
    public static final String CNST_FILETYPE_NORSTD03 = "NORSTD03";
    public static final String CNST_FILETYPE_NORSTD04 = "NORSTD04";
    public static final String CNST_FILETYPE_NORSTD07 = "NORSTD07";
    public static final String CNST_FILETYPE_NORSTE01 = "NORSTE01";
    public static final String CNST_FILETYPE_NORSTE03 = "NORSTE03";
    public static final String CNST_FILETYPE_NORSTE04 = "NORSTE04";
    public static final String CNST_FILETYPE_NORSTE07 = "NORSTE07";
    public static final String CNST_FILETYPE_NORSTF01 = "NORSTF01";
    public static final String CNST_FILETYPE_NORSTF03 = "NORSTF03";
    public static final String CNST_FILETYPE_NORSTF04 = "NORSTF04";
    public static final String CNST_FILETYPE_NORSTF07 = "NORSTF07";
    public static final String CNST_FILETYPE_NORSTDR1 = "NORSTDR1";
    public static final String CNST_FILETYPE_NORSTFR1 = "NORSTFR1";
    public static final String CNST_FILETYPE_NORSTER1 = "NORSTER1";
    public static final String CNST_FILETYPE_NORSTDR2 = "NORSTDR2";
    public static final String CNST_FILETYPE_NORSTFR2 = "NORSTFR2";
    public static final String CNST_FILETYPE_NORSTER2 = "NORSTER2";

    // Check result types
    public static final String CNST_CHECKRESULT_TYPE0 = "0";
    /**
     * Check result types are single-character Strings: digits 0, 1, 2, 4, 5, 6, 8, 9 and lowercase
     * "a", "b", "c", "m", with "y", "o" and "n" declared later. Case matters, so "A" does not
     * equal CNST_CHECKRESULT_TYPEA.
     */
    public static final String CNST_CHECKRESULT_TYPE1 = "1";
    public static final String CNST_CHECKRESULT_TYPE2 = "2";
    public static final String CNST_CHECKRESULT_TYPE4 = "4";
    public static final String CNST_CHECKRESULT_TYPE5 = "5";
    public static final String CNST_CHECKRESULT_TYPE6 = "6";
    public static final String CNST_CHECKRESULT_TYPE8 = "8";
    public static final String CNST_CHECKRESULT_TYPE9 = "9";
    public static final String CNST_CHECKRESULT_TYPEA = "a";
    public static final String CNST_CHECKRESULT_TYPEB = "b";
    public static final String CNST_CHECKRESULT_TYPEC = "c";
    public static final String CNST_CHECKRESULT_TYPEM = "m";
    // Limit day units: month / day
    public static final String CNST_LIMITDAYS0_TYPEM = "M";
    /**
     * Both cases of M and D are declared, so a check can compare against each literal without case
     * folding; "M" and "m" are separate constants.
     */
    public static final String CNST_LIMITDAYS1_TYPEM = "m";
    public static final String CNST_LIMITDAYS0_TYPED = "D";
    public static final String CNST_LIMITDAYS1_TYPED = "d";
    public static final String CNST_AGENCYNO_002 = "002";

    /**
     * Dates stored as yyyymmdd ints compare in calendar order: 19000101 is below CNST_MIN_DATE
     * 20010101, which is below CNST_MAX_DATE 20991231. This is the same number as CNST_MIN_DATE2.
     */
    public static final int CNST_PRE_LASTDEDUCTDATE = 19000101;

    /**
     * The cast keeps 32767 because 0x7FFF fits in a short; the result is widened back to int for
     * the field.
     */
    public static final int CNST_MAX_I = (short) 0x7FFF;                  /* short max */
    /**
     * 0x7FFFFFFF is 2147483647, Integer.MAX_VALUE, so adding 1 to it in int arithmetic wraps to
     * -2147483648.
     */
    public static final int CNST_MAX_L = 0x7FFFFFFF;             /* long max */
    /**
     * 999999999.9999 has thirteen significant digits, within the roughly 15 to 16 that a double
     * carries, so the stored value prints back as written.
     */
    public static final double CNST_MAX_DOUBLE = 999999999.9999;/* double max */
    public static final int CNST_MAX_DAY = 2000000000;

    /**
     * All these minimums are 0. CNST_MIN_D is an int, so using it in a double expression widens it
     * to 0.0.
     */
    public static final int CNST_MIN_I = 0;
    public static final int CNST_MIN_L = 0;
    public static final int CNST_MIN_D = 0;
    public static final int CNST_MIN_DATE = 20010101;
    /**
     * Char and String forms of '0', paired the same way as CNST_FEE_BCK and CNST_STRFEE_BCK.
     */
    public static final char CNST_FEE_TRD = '0';
    public static final String CNST_STRFEE_TRD = "0";
    public static final String CNST_SYMBLE_QUOTE = "#Quote";
    /**
     * Flow name and file type both hold "INPUTHIS"; they are separate literals, so either can
     * change without the other.
     */
    public static final String CNST_IOFLOW_INPUTVALUATION = "INPUTHIS";
    public static final String CNST_FILETYPE_INPUTVALUATION = "INPUTHIS";

    // 精度
    public static final int CNST_DIGIT_BP = 2;
    /**
     * CNST_DIGIT_BP and CNST_DIGIT_SP (declared later) both hold 2, while the temporary precision
     * is 6.
     */
    public static final int CNST_DIGIT_TMPPRECISION = 6;

    public static final String CNST_FILETYPE_PROFIT = "PROFIT";

    /**
     * Liquidation start and end steps reuse the strings "SchemeDeal1" and "AfterStat", which are
     * also CNST_FLOWSTEP_SCHEMEDEAL1 and CNST_FLOWSTEP_AFTERSTAT further down; the literals are
     * written twice, so both places need the same edit.
     */
    public static final String CNST_FLOWSTEP_FUNDLIQSTART = "SchemeDeal1";
    public static final String CNST_FLOWSTEP_FUNDLIQEND = "AfterStat";
    /**
     * Comma-separated column list; split(",") gives three names: "c_flowno", "l_liqbatchbackup"
     * and "l_order".
     */
    public static final String CNST_RELIQ_BACKFIELD = "c_flowno,l_liqbatchbackup,l_order";
    /**
     * SQL operation chars '1' insert, '2' delete, '3' update. The UFT operation chars further down
     * use 0x30, 0x31, 0x32 ('0', '1', '2') for add, delete and update, so a value from one scheme
     * must not be read with the other.
     */
    public static final char CNST_SQL_INSERT = '1';
    public static final char CNST_SQL_DELETE = '2';
    public static final char CNST_SQL_UPDATE = '3';

    public static final int CNST_LDCENTER_UFTORAID = 0;

    /**
     * Char customer types '0' and '1' hold the same digits as the String customer types
     * CNST_CUSTTYPE_INSTITUTION "0" and CNST_CUSTTYPE_INDIVIDUAL "1"; String.valueOf turns one
     * form into the other.
     */
    public static final char CNST_CUSTTYPE_ORA = '0';
    public static final char CNST_CUSTTYPE_PERSONAL = '1';

    /**
     * Error codes "4001" to "4005" are interleaved here with the trade status letters "O", "R",
     * "A" and "C".
     */
    public static final String CNST_ERR_OPERATOR = "4001";
    public static final String CNST_ERR_OCNST_ERR_OPERATORPERATORIDEMPTY = "4002";
    public static final String CNST_ERR_PARAVALUE = "4003";
    public static final String CNST_TRADESTATUS_OPEN = "O";
    public static final String CNST_TRADESTATUS_REG = "R";
    public static final String CNST_TRADESTATUS_ADD = "A";
    public static final String CNST_TRADESTATUS_CLOSE = "C";
    public static final String CNST_ERR_OPERATORIDEMPTY = "4004";
    public static final String CNST_ERR_OPERATORIDTYPE = "4005";

    public static final String CNST_DB_MAINNAME = "hs_tabase";

    public static final String CNST_SPECIALCODE_FUNDTOTALBONUS = "fundtotalbonus";

    /**
     * All five deduct flags hold '1', as do CNST_DEDUCT_HOLDDAYBYREQ and CNST_DEDUCT_FIXED365, so
     * testing a flag against any of them tests the same character.
     */
    public static final char CNST_DEDUCT_INCLUDEFARE = '1';
    public static final char CNST_DEDUCT_UPTOBASE = '1';
    public static final char CNST_DEDUCT_YEARYIELD = '1';

    public static final char CNST_DEDUCT_REGRESSION = '1';
    public static final char CNST_DEDUCT_CURASSETCAL = '1';
    /**
     * 适用范围参数为3，按基金代码分档
     */
    public static final char CNST_DEDUCT_ZONEBYFUNDCODE = '3';
    public static final char CNST_DEDUCT_HOLDDAYBYREQ = '1';
    /**
     * Fixed 365-day denominator
     */
    public static final char CNST_DEDUCT_FIXED365 = '1';
    /**
     * Fixed 360-day denominator
     */
    public static final char CNST_DEDUCT_FIXED360 = '2';
    //精度
    public static final int CNST_DIGIT_SP = 2;
    public static final String CNST_FP_MMF = "2";
    public static final String CNST_BASE_NAME = "base_name";//基准名称域
    /**
     * Property names "uftid" and "uftcnt" are lowercase literals, as is CNST_UFTID_MACPROPERTYNAME
     * "mid".
     */
    public static final String CNST_UFTID_NAME = "uftid";
    public static final String CNST_UFTCNT_NAME = "uftcnt";

    /**
     * "7362" sits next to CNST_ERR_NO_FSTATUS "7363".
     */
    public static final String CNST_ERR_NO_FDAY = "7362";
    //timeout_check校验特殊处理
    public static final char CNST_TIMEOUT_CHKSPECIAL = 0x33;
    //表示timeout_check校验失败
    public static final char CNST_TIMEOUT_FAIL = 0x31;
    public static final String CNST_RATIONCHKTWICE_FIRST = "1";

    /**
     * Together with CNST_FAM_ALL 0x01 and CNST_FAM_FUNDAGENCY 4, these FAM values cover 0 to 4
     * with no two equal.
     */
    public static final int CNST_FAM_NONE = 0;
    public static final int CNST_FAM_SUBSCRIBE = 0x02;
    public static final int CNST_FAM_PURCHASE = 0x03;
    public static final char CNST_ISSUETYPE_END = '0';

    /**
     * Share type letters "A", "B" and "C". CNST_SHARECLASS_A also holds "A", so it compares equal
     * to CNST_SHARETYPE_BEFORE.
     */
    public static final String CNST_SHARETYPE_AFTER = "B";

    public static final String CNST_SHARETYPE_C = "C";
    public static final String CNST_SHARETYPE_BEFORE = "A";
    public static final char CNST_PRICE_IN = '0';
    public static final char CNST_PRICE_FOREIGN = '1';
    public static final String CNST_SHARECLASS_A = "A";
    public static final int CNST_FAM_ALL = 0x01;
    /**
     * Grade controls "1" first and "2" add; grade deals "0", "1" and "2" follow.
     */
    public static final String CNST_GRADECTL_ADD = "2";
    public static final String CNST_GRADECTL_FIRST = "1";
    public static final String CNST_GRADEDEAL_SPECIAL = "0";
    public static final String CNST_GRADEDEAL_FAIL = "1";
    public static final String CNST_GRADEDEAL_INTMUL = "2";

    /**
     * "70" is in CNST_REQBUSINFLAG_TRADE and in both share-in sets. Its counterpart
     * CNST_BIZ_FRC_DEC "71" is in the trade list, CNST_BIZS_EXIT and CNST_BIZS_SHARE_OUT_TRFO_DCR.
     */
    public static final String CNST_BIZ_FRC_INC = "70";

    public static final char CNST_SRC_PCS = '1';
    /**
     * "10" and "09" join the two-character TA codes declared above and follow the same
     * leading-zero form.
     */
    public static final String CNST_TA_FG = "10";
    public static final String CNST_TA_DC = "09";
    public static final char CNST_RELATE_CREATE = '1';
    public static final char CNST_RELATE_UNCREATE = '0';
    /**
     * Three-digit outflag "001"; "003", "008" and "998" follow just below.
     */
    public static final String CNST_OUTFLAG_OPEN = "001";


	/**
	 * 基金业绩基准--设置和监控的外部标志.
	 */
	public static final String CNST_OUTFLAG_MDY = "003";

	/**
	 * 基金业绩基准--统计的外部标志.
	 */
	public static final String CNST_OUTFLAG_REG = "008";


	/**
	 * 修改基金用途--基金业绩基准--统计的外部标志.
	 */
	public static final String CNST_OUTFLAG_ADD = "998";




	/**
	 * 分配方式.
	 */
	public static final char CNST_DEDUCTMODE_REDEEM = 0x30;

	/**
	 * 分配方式.
	 */
	public static final char CNST_DEDUCTMODE_UNITY = 0x31;

	/**
	 * 分配方式.
	 */
	public static final char CNST_DEDUCTMODE_BONUS = 0x32;










	/**
	 * 基金到期方式.
	 */


	public static final char CNST_DEDUCTMODE_FUNDEND = 0x34;

	/**
	 * 分配算法.
	 */
	public static final char CNST_DEDUCTALGO_HOLDDAYTOTALNETVALUE = 0x31;









	/**
	 * 超过基金网点最大认报购资格限制.
	 */
	public static final String CNST_ERR_EX_MAX_SUBS="2060";


	/**
	 * Serial types as hex chars: 0x30 to 0x33 are '0' to '3'. The series continues with 0x34 '4'
	 * up to 0x39 '9', then uppercase letters from 0x41 'A', so (char) ('0' + 4) equals
	 * CNST_SERIALTYPE_SHARECURRENTS.
	 */
	public static final char CNST_SERIALTYPE_REQUEST = 0x30;
	public static final char CNST_SERIALTYPE_CONFIRM = 0x31;
	public static final char CNST_SERIALTYPE_FUNDACCO = 0x32;
	public static final char CNST_SERIALTYPE_DOLLARCOSTAVERAGING = 0x33;

	/** 一天中的秒数值. */
	public static final int CNST_SECONDSONEDAY = 86400;
	public static final char CNST_FUNDEND_MANISSUE = 0x31;

	/**
	 * Adjust causes are one-character Strings: digits "0" to "7", then lowercase letters; case is
	 * part of the value.
	 */
	public static final String CNST_ADJUSTCAUSE_GENERAL = "0";// 一般调整
	public static final String CNST_ADJUSTCAUSE_SPLIT = "1";//拆分确认
	public static final String CNST_ADJUSTCAUSE_PROTECTFUNDSPLIT = "j";
	public static final String CNST_ADJUSTCAUSE_CARDREPAY = "2";//基金份额
	public static final String CNST_ADJUSTCAUSE_TRANSREGIST = "3";//非交易过户
	public static final String CNST_ADJUSTCAUSE_COMFIRMRIGHT = "4";//扩报红利权益
	public static final String CNST_ADJUSTCAUSE_FUNDCLASSIFIC = "5";//基金分级拆分
	public static final String CNST_ADJUSTCAUSE_PERFORMROYALTY = "6";//基金表演提成
	public static final String CNST_ADJUSTCAUSE_MINGUARANTEE = "7";//基金最小保证年收益补差
	public static final String CNST_ADJUSTCAUSE_HISOLUTION_MNG_FARE = "a";//历史上不规范收取的管理费
	public static final String CNST_ADJUSTCAUSE_NEGATIVE_INCOME_TO_CASH = "b";//负金额权益款项，退回持有人
	public static final String CNST_ADJUSTCAUSE_BATCH_SHARE_TRANSFER = "i";// 基金批量份额过户调整
	public static final String CNST_ADJUSTCAUSE_BREAKEVEN_TRANSFER_PERIOD = "j";// 份额转入期保本损益调整
	public static final String CNST_ADJUSTCAUSE_BREAKEVEN_SUBSEQUENT_PERIOD = "k";// 份额转入后保本损益调整
	public static final String CNST_ADJUSTCAUSE_BOTTOM_GUARD = "p";// 底线担保损益调整
	public static final String CNST_ADJUSTCAUSE_098REDUCESHARE = "r";// 098赎回导致份额减少
	public static final String CNST_ADJUSTCAUSE_TAX_DEFERRED_PENSION = "s";// 养老账户减持


	/**
	 * 业管的业务分类: 基金份额换汇确认.
	 */
	public static final String CNST_BIZ_FRC_DEC = "71";


	/**
	 * 业管的申请来源: 份额调整申请来源.
	 */
	public static final char CNST_SRC_ADJ = 0x36;

	/**
	 * 业管的业务.
	 */
	public static final String CNST_BIZOUT_ORD_PCS="039";
	/**
	 * Outbound codes are three digits, "039" and "063", while CNST_BIZ_ORD_PCS "39" below is the
	 * two-digit form; "0" + "39" gives "039".
	 */
	public static final String CNST_BIZOUT_ORD_RDM="063";

	/**
	 * lightTax的业务分类: 基金份额换汇确认.
	 */
	public static final String CNST_BIZ_ORD_PCS = "39";

	/**
	 * 机构类别: 基金机构.
	 */
	public static final int CNST_FAM_FUNDAGENCY = 4;

	/**
	 * 是否是分级基金.
	 */
  	public static final char  CNST_IST2FND = '0';

	/**
	 * 0x30, 0x31 and 0x32 are the chars '0', '1' and '2'.
	 */
	public static final char CNST_UFT_ADD = 0x30;
	public static final char CNST_UFT_DEL = 0x31;
	public static final char CNST_UFT_UPDATE = 0x32;

	/**
	 * 是否是批量请求(大额请求等).
	 */
  	public static final char  CNST_ISBATCH_BATCH   = 'B';
  	public static final char  CNST_ISBATCH_SINGLE  = 'S';
	/**
	 * 超过机构的购买比例控制.
	 */
	public static final String CNST_ERR_SCALE_EXCEEDAGENCYNO = "3001";
	/**
	 * 余额不足全部删除.
	 */
	public static final char CNST_LITTLESHR_REDEEMONECFM = '2';

	public static final String CNST_ERR_CFMZEROBLC = "3026";

	/**
	 * 再投资净值法：价格.
	 */
	public static final char CNST_IMP_PRICE = '0';
	/**
	 * 再投资净值法：利率.
	 */
	public static final char CNST_IMP_RATE = '1';
	/**
	 * 再投资净值法：对私.
	 */
	public static final char CNST_IMP_PRIVATE = '2';

	/**
	 * 收益调整时的申请来源: 分红.
	 */
	public static final char CNST_SRC_BNS = 0x32;

	/**
	 * 收益调整时的申请来源: 异地交易调整.
	 */
	public static final char CNST_SRC_TRANS = 'T';

	/**
	 * 收益调整时的申请来源:开销户调整.
	 */
	public static final char CNST_SRC_SCB = 0x30;

	/**
	 *  倒挂收益调整计算方式: 以成本价.
	 */
	public static final char CNST_BCKFARECAL_COSTPRICE = '0';

	/**
	 *  倒挂收益调整计算方式: 以原初始净值.
	 */
	public static final char CNST_BCKFARECAL_ORINETVALUE = '1';

	/**
	 * 倒挂收益调整计算方式: 参照现时净值.
	 */
	public static final char CNST_BCKFARECAL_NETVALUE = '2';

	/**
	 * 倒挂收益调整计算方式: 以最低净值成本法.
	 */
	public static final char CNST_BCKFARECAL_MINNAVCOST = '3';

	/**
	 * 倒挂收益调整计算方式: 以最低成本或原初始净值.
	 */
	public static final char CNST_BCKFARECAL_MINNAVORINAV = '4';

	/**
	 * 收益调整时的申请来源: 分级基金规模转换.
	 */
	public static final char CNST_SRC_CHGFD = '3';

	/**
	 * 收益调整时的申请来源: 非交易过户.
	 */
	public static final char CNST_SRC_UNTRD = 0x34;

	/**
	 * 收益调整时的申请来源: 转托管.
	 */
	public static final char CNST_SRC_TSF = '5';

	/**
	 * 收益方式: 由基金编码定.
	 */
	public static final String CNST_BONUSTYPE_SHR = "0";

	/**
	 * 客户事件类型.
	 */
  	public static final String CNST_USEREVENTTYPE_SPLIT = "Split";
	/**
	 *  计算类别: 只计算要赎回的份额.
	 */
	public static final char CNST_MD_BY_CALCULATE = 0x30;

	/**
	 * 计算类别: 由入账业管填入.
	 */
	public static final char CNST_MD_BY_SET_BIZCHG = 0x31;

	/**
	 * 计算类别: 由赎回业管申请时填入.
	 */
	public static final char CNST_MD_BY_BIZRDM_BIZCHG = 0x32;

	/**
	 * 计算类别： 由赎回申请计算份额明细（份额清分时使用）.
	 */
	public static final char CNST_MD_BY_SET_BIZRDM = 0x33;

	/**
	 * 计算类别： 由赎回申请计算份额明细，以初始认扩购顺序先后计算（强制赎回使用）.
	 */
	public static final char CNST_MD_BY_CALSHRDTL_MAXALLOT = 0x34;

	/**
	 * 赎回份额明细计算类别： 根据赎回申请时间记录MDBY=0，根据入账时间记录MDBY=1.
	 */
	public static final char CNST_MD_BY_CALSHRDTL_NORMAL = 0x35;

	/**
	 * 计算类别：：根据赎回申请时间，但是是成比例赎回.
	 */
	public static final char CNST_MD_BY_CALSHRDTL_NORMAL_RATIO = 0x36;

	/**
	 *超过机构大额异常比例上限.
	 */
	public static final String CNST_ERR_LARGE_LIMIT = "2059";

	/**
	 *托管第一次.
	 */
	public static final String CNST_TSFSTEP_ONE = "1";

	/**
	 *托管第二次.
	 */
	public static final String CNST_TSFSTEP_TWO = "2";


	/**
	 * "0" here; CNST_TSFOUT_PUTINAGENCY, the other value in this pair, is "1".
	 */
	public static final String CNST_TSFOUT_PUTINTA = "0";

	/**
	 *段托管.
	 */
	public static final String CNST_TSFTRADE_MAIN = "1";


	/**
	 *基金份额起始记录(4->当前份额).
	 */
	public static final char CNST_SERIALTYPE_SHARECURRENTS = 0x34;

	/**
	 *系统内部赎回业管代码集.
	 */
	public static final String CNST_BIZS_EXIT = "03;13;04;06;12;14;71;20;22;51;52;54;42;43;44";

	/**
	 * 基金份额起始记录(5->清盘信息).
	 */
	public static final char CNST_SERIALTYPE_LIQUDIATE= 0x35;

	/**
	 *可赎净额小于0,请单笔指定赎回份额.
	 */
	public static final String CNST_ERR_NOTENOUGH_SHARES = "3020";

	/**
	 *超过最大可清零份额,请修改比例!.
	 */
	public static final String CNST_ERR_CLERKLIMIT_SHARES = "3051";

	/**
	 *经手人不能小于该小额份额清零门槛,请退出!.
	 */
	public static final String CNST_ERR_MINI_SHARES = "2120";

	/**
	 *份额持有时间已小于该小额份额持有天数清零门槛,请退出!.
	 */
	public static final String CNST_ERR_MINIHOLDDAYS_SHARES = "3041";

	/**
	 *普通赎回,赎回后可用份额小于该小额份额清零门槛,请退出!.
	 */
	public static final String CNST_ERR_NETZERO = "2112";


	/**
	 * 货币基金不等额认申购控制是否按手进行控制：按分段比例处理起点金额 MULTIAGIO=1:按分段计费比例上限和起点金额换算 MULTIAGIO=0:按基金参数里面的货基不等额认申购控制进行控制.
	 */
	public static final char CNST_MULTIAGIO_MIN='1';

	/**
	 * 货币基金不等额认申购控制是否按手进行控制：按分段比例处理起点金额 MULTIAGIO=1:按分段计费比例上限和起点金额换算 MULTIAGIO=0:按基金参数里面的货基不等额认申购控制进行控制.
	 */
	public static final char CNST_MULTIAGIO_FOLD='0';

	/**
	 * 小额份额拆分时,待赎金额不足以全部赎回.
	 */
	public static final String CNST_ERR_SPLIT_ALLRDM = "5001";

	/**
	 * 小额份额拆分时,待赎金额不足以赎回最大份额.
	 */
	public static final String CNST_ERR_SPLIT_PARTRDM = "5002";

	/**
	 * 表示标准交易流程,无预/定申请  该变量只用于Imptype这个字段,内部使用 此外不应出现.
	 */
	public static final String CNST_IMP_NORMAL = "N";

	/**
	 *基金份额起始记录(7->静态份额).
	 */
	public static final char CNST_SERIALTYPE_STATICSHARES= 0x37;

	/**
	 *基金份额起始记录(8->静态明细).
	 */
	public static final char CNST_SERIALTYPE_SHARESDETAIL= 0x38;


	/**
	 * 收益类别：分红.
	 */
  	public static final char CNST_BTCN_DIVIDEND = 0x41;

  	/**
	 *收益类别：收益.
	 */
  	public static final char CNST_BTCN_INCOME = 0x46;

  	/**
	 *收益类别：收益入账.
	 */
  	public static final char CNST_BTCN_INCOME_TO_SHR = 0x4B;

  	/**
	 *收益类别：份额扣款.
	 */
	public static final char CNST_BTCN_UNITY_DEDUCT = 0x50;

	/**
	 *收益类别：分红扣款.
	 */
	public static final char CNST_BTCN_BONUS_DEDUCT = 0x55;

	/**
	 *收益类别：赎回扣款.
	 */
	public static final char CNST_BTCN_RDM_DEDUCT = 0x61;

	/**
	 * 基金份额起始记录(9->冻结份额明细).
	 */
	public static final char CNST_SERIALTYPE_FROZENDETAIL = 0x39;

	/**
	 * 基金份额起始记录(A->供折算的份额明细).
	 */
	public static final char CNST_SERIALTYPE_SPLITSHARE = 0x41;

	/**
	 * 基金份额起始记录(B->分离式LOF基金转换时的升降清盘收益权调整).
	 */
	public static final char CNST_SERIALTYPE_UPDOWN = 0x42;

	/**
	 * 基金份额起始记录(C->小额份额赎回收益调整).
	 */
	public static final char CNST_SERIALTYPE_LITTERSHAREDEM = 0x43;

	/**
	 * 基金份额起始记录(D->金额假想型份额).
	 */
	public static final char CNST_SERIALTYPE_BUSADDMINSHARES = 0x44;

	/**
	 * 基金份额起始记录(E->金额假想型份额明细).
	 */
	public static final char CNST_SERIALTYPE_BUSADDMINDETAIL = 0x45;

	/**
	 * 基金份额起始记录(F->无名户份额).
	 */
	public static final char CNST_SERIALTYPE_UNIDESSHARES = 0x46;

	/**
	 * 基金份额起始记录(G->无名户份额折扣分配金额明细).
	 */
	public static final char CNST_SERIALTYPE_UNIDESDETAIL = 0x47;

	/**
	 * 基金份额起始记录(H->无名户强制赎回分配份额).
	 */
	public static final char CNST_SERIALTYPE_UNIFORCERDMSHARES = 0x48;

	/**
	 * 收益类别：份额清零扣款.
	 */
	public static final char CNST_BTCN_LIQUI_DEDUCT = 0x66;

	/**
	 * 基金份额起始记录(I->无名户强制赎回分配明细).
	 */
	public static final char CNST_SERIALTYPE_UNIFORCERDMDETAIL = 0x49;

	/**
	 * 基金份额起始记录(D->无名户收益并入明细).
	 */
	public static final char CNST_SERIALTYPE_UNIINCOTHERSHARE = 0x44;

	/**
	 * 基金份额起始记录(J->分级基金拆分赎回明细).
	 */
	public static final char CNST_SERIALTYPE_SPLITREDEEMDETAIL = 0x4A;

	/**
	 * 基金份额起始记录(K->冻结份额).
	 */
	public static final char CNST_SERIALTYPE_FROZENSHARE = 0x4B;

	/**
	 * 基金份额起始记录(L->分拆份额明细).
	 */
	public static final char CNST_SERIALTYPE_SPLITDETAIL = 0x4C;
	/**
	 * 基金份额起始记录(6->客户维度).
	 */
	public static final char CNST_SERIALTYPE_CLIENT = 0x36;

	/**
	 *基金份额起始记录(M->冻结份额明细).
	 */
	public static final char CNST_SERIALTYPE_BONUSFROZEN= 0x4D;

	public static final String CNST_UFTID_MACPROPERTYNAME = "mid";

	/**
	 *读取分库分表策略 (分库分表属性：分库百位个位区分不同的分库策略，客户维度分库中No1表示按照客户参数表映射。如值为3-1-3，客户
	 *表分库区分为3个库；currentfund，tfundbnsdtl，ufundbnsdtl，tfundhis，ufundhis，ufundbnstmp按照客户参表分 3张表；
	 **/
	public static final String CNST_SHARDINGID_NAME = "shardingId";

	/**
	 *读取分库分表策略 (分库分表属性：分库百位个位区分不同的分库策略，客户维度分库中No1表示按照客户参数表映射。如值为3-1-3，客户
	 *表分库区分为3个库；currentfund，tfundbnsdtl，ufundbnsdtl，tfundhis，ufundhis，ufundbnstmp按照客户参表分 3张表；
	 **/
	public static final String CNST_CLUSTERID_NAME = "clusterId";

	/**
	 * 	读取分库分表策略 (分库分表属性：分库百位个位区分不同的分库策略，客户维度分库中No1表示按照客户参数表映射。如值为3-1-3，客户
	 *表分库区分为3个库；currentfund，tfundbnsdtl，ufundbnsdtl，tfundhis，ufundhis，ufundbnstmp按照客户参表分 3张表；
	 **/
	public static final String CNST_COMPUTEID_NAME = "computerId";


	/**
	 *基金转型切换确认
	 */
	public static final char CNST_FUNDCONVER_REQ = 'R';

	/**
	 *基金转型当天指令切换（非当天转型）
	 */
	public static final char CNST_FUNDCONVER_CFM = 'C';

	/**
	 *基金转型不在转型日切换指令
	 */
	public static final char CNST_FUNDCONVER_DTI = 'D';



	/**
	 *不允许修改份额确认日期这个产品属性.
	 */
	public static final String CNST_FP_CPF = "1";

	public static final String CNST_ERR_CANT_MODIFYCPF = "3013";

	/** 每次处理数据条数.*/
	public static final int CNST_MEM_PERDEAL = 15000;







	/**
	 * 统计级别：1.明细相关.
	 */
	public static final char CNST_STATLEVEL_DETAIL= 0x31;
	/**
	 * 统计级别：2.统计相关.
	 */
	public static final char CNST_STATLEVEL_STATIC= 0x32;

	/**
	 * 统计启动标志：立即启动其他任务（完成或故障）后启动后续任务.
	 */
	public static final char CNST_STATLEVEL_REQ= 0x33;


	/**
	 * 分层分级基金统计-汇总份额统计（exe文件形式）.
	 */
	public static final int CNST_FUNCTIONID_FENDSHARESTAT = 590003011;

	/**
	 * 分层分级基金统计--查低级基金份额计算结果
	 */
	public static final int CNST_FUNCTIONID_FENDBBLSTAT = 590003013;

	/**
	 * 分层分级基金统计-参与基金下各评级优先/劣后/上下折份额统计.
	 */
	public static final int CNST_FUNCTIONID_FENDDISTTAILSTAT = 590003014;

	/**
	 *托管文件后缀名：静态.
	 */
	public static final String CNST_TSFSTICFILESUFF = "staticshares";

	/**
	 * 托管文件后缀名：明细.
	 */
	public static final String CNST_TSFDETAILFILESUFF = "sharedetail";




	/**
	 * 请求类型规模控制统计(客厅).
	 */
	public static final int CNST_FUNCTIONID_SCALECTLSTAT = 580003608;
	/**
	 * 请求类型规模控制汇总查询（客厅）
	 */
	public static final int CNST_FUNCTIONID_SCALECTLSTATGET = 580003609;

	/**
	 * 请求类型规模控制维护（客厅）
	 */
	public static final int CNST_FUNCTIONID_SCALECTLADD = 580003610;

	/**
	 * 规模控制业务请求完成推送次日净值-用于申请资金的可取份额.
	 */
	public static final int CNST_FUNCTIONID_NETVALUEDAYPUSH = 580003611;


	/**
	 * 按机构查询冻结申请.
	 */
	public static final char CNST_ORDERTYPE_BYAGENCY = 0x32;

	/**
	 * 按申请时间查询冻结申请.
	 */
	public static final char CNST_ORDERTYPE_AGCREQTIME  = 0x33;

	/**
	 * 按机构及产品（基金）查询冻结申请.
	 */
	public static final char CNST_ORDERTYPE_BYFUNDAGC =0x34;

	/**
	 * 按机构及申请确认日期查询申请汇总总额.
	 */
	public static final char CNST_ORDERTYPE_AGCREQTTLBAL = 0x35;

	/**
	 * 按机构及申请确认日及产品（基金）查询冻结申请.
	 */
	public static final char CNST_ORDERTYPE_AGCREQSGLBAL = 0x36;

	/**
	 * 按申请确认日期查询申请汇总总额.
	 */
	public static final char CNST_ORDERTYPE_BYREQTIME = 0x37;

	/**
	 * 按申请确认日期及产品（基金）查询冻结申请.
	 */
	public static final char CNST_ORDERTYPE_BYREQTTLBAL = 0x38;

	/**
	 * 按申请确认日期、申请类别及产品（基金）查询冻结申请.
	 */
	public static final char CNST_ORDERTYPE_BYREQSGLBAL = 0x39;

	/**
	 * 按申请确认日期及申请时间查询冻结申请.
	 */
	public static final char CNST_ORDERTYPE_BYTTLBALREQTIME = 0x41;


	/**
	 * 结构份额拆分次日净值接口.
	 */
	public static final char CNST_STATLEVEL_SUBCFM = '4';

	/**
	 * 后续收益事件，排队时间.
	 */
	public static final double CNST_THREAD_SLEPPMIN=0.2;

	/**
	 * 处理状态：结构份额拆分次日净值接口完成.
	 */
	public static final char CNST_DEALSTATUS_SCTLSTATFINISH = 0x61;

	/**
	 * 处理状态：同机构级别控制申请判定完成.
	 */
	public static final char CNST_DEALSTATUS_SCTLACCOJDGFINISH = 0x62;

	/**
	 * 处理状态：同机构级别控制申请解冻处理完成.
	 */
	public static final char CNST_DEALSTATUS_SCTLACCODEALFINISH = 0x63;

	/**
	 * 处理状态：同份额级别控制申请判定完成.
	 */
	public static final char CNST_DEALSTATUS_SCTLSUBJDGFINISH = 0x64;

	/**
	 * 处理状态：同份额级别控制申请解冻处理完成.
	 */
	public static final char CNST_DEALSTATUS_SCTLSUBDEALFINISH = 0x65;

	/**
	 * 处理状态：同公募级别控制申认购请判定完成.
	 */
	public static final char CNST_DEALSTATUS_SCTLPCSJDGFINISH = 0x66;

	/**
	 * 处理状态：同公募级别控制赎回申请判定完成.
	 */
	public static final char CNST_DEALSTATUS_SCTLRDMJDGFINISH = 0x67;

	/**
	 * 处理状态：同公募级别申认购控制请解冻处理完成.
	 */
	public static final char CNST_DEALSTATUS_SCTLPCSDEALFINISH = 0x68;

	/**
	 * 处理状态：同公募级别赎回控制请解冻处理完成.
	 */
	public static final char CNST_DEALSTATUS_SCTLRDMDEALFINISH = 0x69;

	/**
	 * 处理状态：结构限制申请限制判定完成.
	 */
	public static final char CNST_DEALSTATUS_STRCTURJDGEFINISH = 0x6A;

	/**
	 * 按申请时间类别查询结构请求.
	 */
	public static final char CNST_ORDERTYPE_STRBYTIME = 0x32;

	/**
	 * 按申请时间、公募基金查询结构请求.
	 */
	public static final char CNST_ORDERTYPE_STRBYSGLBLC  = 0x33;

	/**
	 * 全机构按申请时间、公募基金查询结构确认请求总额.
	 */
	public static final char CNST_ORDERTYPE_STRBYALLBLC = 0x34;

	/**
	 * 指定基金代销机构按申请时间类别查询结构确认请求.
	 */
	public static final char CNST_ORDERTYPE_STRBYAGCTIME = 0x35;

	/**
	 * 代销机构按公募基金查询结构确认请求.
	 */
	public static final char CNST_ORDERTYPE_STRBYAGCSGLBLC = 0x36;

	/**
	 * 全机构按代销机构、申请时间及公募基金查询结构确认请求汇总金额.
	 */
	public static final char CNST_ORDERTYPE_STRBYAGCALLBLC = 0x37;

	/**
	 * 机构按申请时间查询公募份额确认汇总金额.
	 */
	public static final char CNST_ORDERTYPE_STRBYALLBLCTIME = 0x38;

	/**
	 * 结构份额拆分次日自动发起申请时间小于报盘时间.
	 */
	public static final String CNST_ERR_SHORTTIME_LIMIT = "1771";

	/**
	 * 产品申请,不发起.
	 */
	public static final char CNST_INV_NOINV='0';

	/**
	 * 产品申请,按原确认日期.
	 */
	public static final char CNST_INV_KEEPREGDATE='1';

	/**
	 * 产品申请,按压规模日期.
	 */
	public static final char CNST_INV_NEWREGDATE='2';

	/**
	 * 产品申请,按原申请日期.
	 */
	public static final char CNST_INV_ORIREGDATE='3';

	/**
	 * 产品申请,按公募基金.
	 */
	public static final char CNST_TYPE_BYFUNDBLC='1';

	/**
	 * 产品申请,按申请日期.
	 */
	public static final char CNST_TYPE_BYREQDATEBLC='2';

	/**
	 * 产品申请,按申请时间.
	 */
	public static final char CNST_TYPE_BYREQTIMEBLC='3';


	/**
	 * 产品申请,按代销机构.
	 */
	public static final char CNST_TYPE_BYAGCBLC='4';

	/**
	 * 分红保本收益再投资:收益再投化为份额.
	 */
	public static final char CNST_BONUSE_TOSHARE='0';

	/**
	 * 分红保本收益再投资:收益再投化为现金.
	 */
	public static final char CNST_BONUSE_TOMONEY='1';

	/**
	 * 结构份额拆分申请前-控制比例计算.
	 */
	public static final int CNST_FUNCTIONID_STRSCTRLPUSH = 580003708;

	/**
	 * 结构份额拆分规模申认购确认规模统计（客厅）.
	 */
	public static final int CNST_FUNCTIONID_STRCFMBLCSTAT = 580003702;

	/**
	 * 结构份额拆分规模认购确认比例调整（客厅）.
	 */
	public static final int CNST_FUNCTIONID_STRSUBSCFMUPD = 580003703;

	/**
	 *查询危机账户切分配置.
	 */
	public static final int CNST_FUNCTIONID_STRCRISISINVGET = 580003704;

	/**
	 *修改危机账户切分配置.
	 */
	public static final int CNST_FUNCTIONID_STRCRISISINVUPD = 580003705;

	/**
	 *查询危机账户分配渠道.
	 */
	public static final int CNST_FUNCTIONID_STRAGENCYNOGET = 580003706;





	/**
	 * 收益统计-公募基金新增份额金额统计查询(公募编码).
	 */
	public static final int CNST_FUNCTIONID_PROFITFUNDSHARESSTST = 590004006;

	/**
	 * 收益统计-其他份额金额统计查询(公募编码).
	 */
	public static final int CNST_FUNCTIONID_PROFITOTHERINVSHARESSTST = 590004007;

	/**
	 * 收益统计-公募基金份额金额分配统计.
	 */
	public static final int CNST_FUNCTIONID_PROFITFUNDASSIGNSHARESTAT = 590004008;

	/**
	 * 收益统计-公募基金份额拆分统计.
	 */
	public static final int CNST_FUNCTIONID_PROFITFUNDTAILDISTTOINV = 590004009;

	/**
	 * 收益统计-收益产品申请时间参数配置.
	 */
	public static final int CNST_FUNCTIONID_PROFITINTERVALINVGET = 590004012;
	/**
	 * 收益统计-公募基金份额拆分阶段统计.
	 */
	public static final int CNST_FUNCTIONID_PROFITFUNDTAILSTEPSTAT = 590004013;
	/**
	 * 错误码：短周期基金未开放.
	 */
	public static final String CNST_ERR_NOTOPEAN_SHORTCYCFOUND = "034";

	/**
	 * 电子子账号限制.
	 */
	public static final String CNST_ELECTRONIC_LIMIT="9993";

	/**
	 * 托管文件后缀名：托管请求.
	 */
	public static final String CNST_TSFREQFILESUFF = "tsfrequest";

   /**
	* 确认指令中选择的代销机构不合法.
	*/
   public static final String CNST_ERR_INVALID_FASTTRANSACCO = "3400";
   /**
    * 基金账户不存在.
    */
   public static final String CNST_ERR_ACCO_FUNDACCONOTEXIST="1060";

  	/**
	 * 98快速转托管.
	 */

  	public static final String CNST_MEMO_098FASTTRANSFER = "098FastTransfer";
	/**
	 * 文件行数标签.
	 */
  	public static final String CNST_WRITEFILE_COUNT = "fileCount";
	/**
	 * 基金的分配算法为1.
	 */
	public static final char CNST_DEDUCTALGO_1 = '1';


	/**
	 * Deduct algorithm chars include '1', '8', 'H', 'E' and 'N'; letters and digits are all chars
	 * and compare with ==.
	 */
	public static final char CNST_DEDUCTALGO_H = 'H';

	public static final char CNST_DEDUCTALGO_E = 'E';

	/**
	 * 小额份额不可使用.
	 */
	public static final String CNST_ERR_CLERKSHR_NOT_USE = "2101";

	public static final char CNST_DEDUCTALGO_N = 'N';

	/**
	 * 0x37 is the char '7'. As a char it never equals one of the String sharding types, which need
	 * String.valueOf for comparison.
	 */
	public static final char CNST_SHARDINGTYPE_L1ANDL2INITIAL = 0x37;

	/** 定期转活期赎回时引发的业务代码. */
	public static final String CNST_REDEEM_DQZF = "DQZF";

	/**
	 * 新增操作参数类型.
	 */
	public static final int CNST_PARAM_INSERT = 1;

	/**
	 * 修改操作参数类型.
	 */
	public static final int CNST_PARAM_MODIFY = 2;

	/**
	 * 删除操作参数类型.
	 */
	public static final int CNST_PARAM_DELETE = 3;

	/**
	 * 业务不允许赎回.
	 */
	public static final String CNST_ERR_NOTALLOW_RDM = "2548";
    /**
	 *结构份额拆分配比计算.
	 */
	public static final char CNST_DEALSTATUS_STRUCTSHARESRATIO= 0x6B;
    /**
	 * 处理状态:结构基金拆分最后一个工作日计算份额，以便工作日期次日赎回.
	 */
	public static final char CNST_DEALSTATUS_STRUCTOPENDAYREDEEM= 0x6C;

	/**
	 *先处理份额后基金到期.
	 */
	public static final char CNST_FUNDENDMODE_CLEARFIRST = '2';
	/**
	 *份额调整产品截位.
	 */
	public static final int CNST_DIGIT_RP = 4;

	/**
	 * 用户的操作流水号上送错误.
	 */
	public static final String CNST_ERR_OTHERNETNO_NOTEXISTS="2680";

	/**
	 * 分拆处理或实缴处理时，业务申请双边统一流水号中不存在大于零的份额.
	 */
	public static final String CNST_ERR_SHARESGREATERZERO="4210";

	/**
	 * 自动开户：新增开立基金账户已受理.
	 */
	public static final int CNST_ACCO_NEWFUNDACCOADDED = 1;

	/**
	 * 自动开户：新增开立基金账户未受理.
	 */
	public static final int CNST_ACCO_NEWFUNDACCONOTADD = 2;

	/**
	 * 自动开户：新增开立代销账户已受理.
	 */
	public static final int CNST_ACCO_NEWAGENACCOADDED = 3;

	/**
	 * 自动开户：新增开立代销账户未受理.
	 */
	public static final int CNST_ACCO_NEWAGENACCONOTADD = 4;

	/**
	 * 已存在的账户.
	 */
	public static final int CNST_ACCO_OLDACCO = 5;

	/**
	 * 分层分级基金份额份额调整(稳健劣后--无份额).
	 */
	public static final int CNST_FUNCTIONID_FENDTAILDISINV = 590003020;

	/**
	 * 写备份库.
	 */
	public static final String CNST_WRITE_BACK_DBNAME = "dbwritebk";

	/**
	 * Semicolon-terminated list of parameter names. String.split(";") drops the trailing empty
	 * string, so it returns 13 names from "EContractInputDir" to "CloseInputDir"; "ImpDirType"
	 * here is the same text as CNST_PARAM_IMPDIRTYPE.
	 */
	public static final String CNST_PARAMETER_TA = "EContractInputDir;InputDir;ExcelExtent;OTCNo;OTCVer;SubFundFare;ImpDirType;OTCCenterInputDir;EContractEnable31;EContractEnable43;EContractEnableZD;SubFundFareRdmMain;CloseInputDir;";
	
	/**
	 * Split the same way, this gives three names: "ImpEcntrct", "EcntrctVersion" and "OFPVersion".
	 */
	public static final String CNST_PARAMETER_AGENCYNO= "ImpEcntrct;EcntrctVersion;OFPVersion;";
	
	/**
	 * 份额拆分.
	 */
	public static final String CNST_SCHEMETYPE_MERGERCTL ="4";
	
	/**
	 * 托管关系类型：托管人代码与系统代码的关系.
	 */
	public static final String CNST_RELIQTYPE_TA = "0";
	
	/**
	 * 托管关系类型：托管人与节点的关系.
	 */
	public static final String CNST_RELIQTYPE_NODE = "1";
	
	/**
	 * 托管关系类型：托管人与基金的关系.
	 */
	public static final String CNST_RELIQTYPE_FUND  = "2";
	
	/**
	 * 托管关系类型：接送文件查询文件使用此类型.
	 */
	public static final String CNST_RELIQTYPE_INVESTOR  ="3";
	
	/**
	 * 接送文件为份额拆分文件.
	 */
	public static final String CNST_FILETYPE_SHARERATIO="SHARERATIO";
	
	/**
	 * 补点处理标志：交易账户.
	 */
	public static final char CNST_FUNDACCO_REFILLTYPE_JYZH = '0';
	
	/**
	 * 补点处理标志：四业市场业务资格标志账户.
	 */
	public static final char CNST_FUNDACCO_REFILLTYPE_4YS = '1';
	
	/**
	 * 补点处理标志：三业市场业务资格标志账户.
	 */
	public static final char CNST_FUNDACCO_REFILLTYPE_3YS = '2';

	/**
	 * 并发控制未开启.
	 */
	public static final String CNST_ERR_CONCENCTRL = "2119";
	
	/**
	 * 超过最大份额百分比（比例控制）.
	 */
	public static final String CNST_ERR_CONCENCTRL_RATION = "2150";

	/**
	 * 排除开关打开存量打开-存量化出.
	 */
	public static final char CNST_EXCLUDESWITCH_ON ='1';

	/**
	 * 是否符合模糊搜索-表示非模糊搜索结果.
	 */
	public static final String CNST_CHECKRESULT_TYPEN ="n";
	
	/**
	 * 客户事件类型11：UNIDEDUCT.
	 */
  	public static final String CNST_USEREVENTTYPE_UNIDEDUCT = "Unideduct";
	
	/**
	 * 客户事件类型12：FUNDEND.
	 */
	public static final String CNST_USEREVENTTYPE_FUNDEND = "FundEnd";
	
	/**
	 * 客户事件类型13：FUNDENDFIRST.
	 */
	public static final String CNST_USEREVENTTYPE_FUNDENDFIRST = "FundEndFirst";
	
	/**
	 * 客户事件类型14：FUNDENDNOTFIRST.
	 */
	public static final String CNST_USEREVENTTYPE_FUNDENDNOTFST = "FundEndNotFirst";
	
	/**
	 * 客户事件类型15：UPGRADE.
	 */
	public static final String CNST_USEREVENTTYPE_UPGRADE = "UpGrade";
	
	/**
	 * 客户事件类型17：SUBCYCLE.
	 */
	public static final String CNST_USEREVENTTYPE_SUBCYCLE = "SubCycle";

	/**
	 * 客户事件类型18：TOTALASSETALLOT.
	 */
	public static final String CNST_USEREVENTTYPE_TOTALASSETALLOT = "TotalAssetAllot";

	/**
	 * 客户事件类型19：UNITCYCLE.
	 */
	public static final String CNST_USEREVENTTYPE_UNITCYCLE = "UnitCycle";

	/**
	 * 客户事件类型1a：098UNTRD.
	 */
	public static final String CNST_USEREVENTTYPE_098UNTRD = "098UnTrd";

	/**
	 * 客户事件类型1b：REBUY.
	 */
	public static final String CNST_USEREVENTTYPE_REBUY = "Rebuy";

	/**
	 * 客户事件类型1c：DQZF.
	 */
	public static final String CNST_USEREVENTTYPE_DQZF = "DQZF";
	
	/**
	 * 客户事件类型1d：FUNDNAVVAST.
	 */
	public static final String CNST_USEREVENTTYPE_FUNDNAVVAST = "FundNavVast";
	
	/**
	 * 设置流程调用，必须指定一个事件Id，用于区分流程实例.
	 */
	public static final String CNST_FUNCTIONID_SET_UP_PROCESS_INSTANCE = "[{functionno:\"580004011\" ,routeinfo:\"4\"}]";
	
	/**
	 * 引号网银ORACLE.
	 */
	public static final char CNST_QUOTE_ORACLE = '"';
	
	/**
	 *  引号网银MYSQL.
	 */
	public static final char CNST_QUOTE_MYSQL  = '`';
	
	/**
	 * 不适当赎回.
	 */
	public static final String CNST_ERR_IMPROPER_REDEEM = "3025";
	
	/**
	 * 启用优先赎回后,份额不足时禁止震荡市赎回（对敲帐户禁止）
	 */
	public static final String CNST_ERR_VASTRDMDDELAY = "3023";
	
	/**
	 * 保本基金收益.
	 */
	public static final String CNST_FUND_BONUS = "fundbonus";
	
	/**
	 * 非保本基金收益.
	 */
	public static final String CNST_FUND_INCOME = "fundincome";
	
	/**
	 * 比例控制赎回,赎回比例为0.
	 */
	public static final String CNST_ERR_CTLRDMRATIO_ZERO = "8209";
	
	/**
	 * 比例控制赎回,不能全部赎回,须部分赎回.
	 */
	public static final String CNST_ERR_CTLRDM_PARTIAL = "8230";
	
	/**
	 * 再次发起托管请求销售管理出错.
	 */
	public static final String CNST_IST2AGC = "3";
	
	/**
	 * 导出基金净值数据导出路径的规则:3=按EXPORTDIR.
	 */
	public static final String CNST_EXPDIR_ONLYDATE = "3";
	
	/**
	 * 导出基金净值数据导出路径的规则:4=DATE+TITLE.
	 */
	public static final String CNST_EXPDIR_SYSDATETITLE = "4";
	
	/**
	 * 导出基金净值数据导出路径的规则:5=SYSTEM+TITLE.
	 */
	public static final String CNST_EXPDIR_ONLYSYS = "5";
	
	/**
	 * 数据库版本号变更通知数据库版本号.
	 */
	public static final String CNST_DATABASEVER = "DatabaseVer";
	
	/**
	 * 导入和代码片段相关的参数
	 * 导入和代码片段相关的参数：对应于导入导出调度中试卷组作业定义，批量导入多份净值的IO.
	 */
	public static final String CNST_IOFLOW_INPUTMULNAV = "INPUTMULNAV";
	
	/**
	 * 保本基金收益入账调整.
	 */
	public static final String CNST_FUND_YEBINCOME = "yebfundincome";

	/**
	 * 子份额自动销户.
	 */
	public static final char CNST_DEDUCTALGO_8 = '8';
	
	/**
	 * 导出跨托管代销户自动份额变更请求的IO流标识：份额变更类型reqtype为"5".
	 */
	public static final String CNST_IOFLOW_EXPCROSSTAFUNDCHGREQ = "EXPCROSSTAFUNDCHGREQ";




	/**
	 * Differs from CNST_IOFLOW_EXPCROSSTAFUNDCHGREQ just above only in the last three letters, so
	 * a slip in those letters picks the other flow.
	 */
	public static final String CNST_IOFLOW_EXPCROSSTAFUNDCHGCON = "EXPCROSSTAFUNDCHGCON"; // 导出跨系统份额转换对帐数据

	/**
	 * The agency file type "07" with "REST" appended.
	 */
	public static final String CNST_FILETYPE_AGENCY07REST = "07REST";/* 代理商07结果文件 */

	public static final String CNST_SYMBLE_NATURALDATE = "#NaturalDate";	/* #NaturalDate */

	public static final String CNST_IOFLOW_IMPCROSSTADATA = "IMPCROSSTADATA"; // 导入跨系统转换文件

	/**
	 * 'Y' lies outside the '0' to '9' and 'A' to 'M' range used by the other CNST_SERIALTYPE
	 * constants.
	 */
	public static final char CNST_SERIALTYPE_YEBACCOSERIAL = 'Y'; // YEB_ACCO_SERIAL

	/**
	 * 规定用户事件类型
	 */
	public static final String CNST_USEREVENTTYPE_INVESTRDM = "InvestRdm"; // 理财金赎回事件类型

	/**
	 * "y" and "o" extend the lowercase check result types "a", "b", "c", "m" and "n".
	 */
	public static final String CNST_CHECKRESULT_TYPEY = "y";

	public static final String CNST_CHECKRESULT_TYPEO = "o";

	/**
	 * Stat levels: '1' and '2' (0x31, 0x32), '3' (0x33), '4' and now '5', all chars compared with
	 * ==.
	 */
	public static final char CNST_STATLEVEL_YEB = '5'; // 余额宝账户

	public static final char CNST_CLOOPEN_UNIT = '0'; // 公开申购单元

	public static final char CNST_CLOOPEN_ASSET = '1'; // 公开申购资产

	public static final String CNST_FILETYPE_MULNAV = "NAVMul";/* 多代码净值文件 */

	/**
	 * 规定用户值
	 */
	public static final String CNST_STR_ZERO = "0";

	/*
	 * 清算默认值
	 */
	public static final long CNST_LIQ_DEFAULT = -1L;

	public static final String CNST_STR_TRUE = "1";

	public static final String CNST_STR_FALSE = "0";

	public static final String CNST_STR_SHAREDINGFLAG = "1"; // 共享标志=true

	public static final String CNST_STR_NEXTNOTDEALFLAG = "0"; // 当前日期处理标志=false

	public static final String CNST_STR_PROTECTFUND = "ProFund"; // 保本货币基金：ProFund

	/**
	 * Each default below is the single "*". As a regular expression "*" is a metacharacter, so
	 * splitting or matching on it needs the escaped form CNST_STR_STAR_ESCAPE ("\\*"), the same
	 * one SPLIT_CODE maps "*" to.
	 */
	public static final String CNST_DEFAULT_FUNDCODE = "*"; /* 公用基金代码 用于默认基金 */

	public static final String CNST_DEFAULT_AGENCYNO = "*"; /* 用于 缺省代销机构参数 */

	public static final String CNST_DEFAULT_NETNO = "*"; /* 用于 缺省网点参数 */

	public static final String CNST_DEFAULT_SHARE_TYPE = "*"; /* 默认份额类型参数 */

	public static final String CNST_DEFAULT_BUSINFLAG = "*"; /* 用于 缺省或的业务代码 */

	public static final String CNST_DEFAULT_REQUESTNO = "*"; /* 用于 缺省的申请编号 */

	public static final String CNST_DEFAULT_CHKSTATUS = "*"; /* 用于 缺省的审核状态 */

	/**
	 * 数据库控制
	 */
	public static final int MAX_ROWS_ONCE = 10000;

	/**
	 * 50, the same number as CNST_BTH_NUM; MAX_ROWS_ONCE above holds 10000, equal to
	 * CNST_DIGIT_10000 and CNST_EXP_PAGR_NO.
	 */
	public static final int DEAL_ROWS_ONCE = 50;

	public static final int MAX_LISTDATA_ONCE = 100000;

	/**
	 * 系统是否在工作状态
	 */
	public final static String CNST_WORKFLAG_REST = "0";

	public final static String CNST_WORKFLAG_WORK = "1";

	/**
	 * These chars are written as decimal code points: 97 is 'a', 99 'c', 100 'd', 106 'j', 108 'l'
	 * and 114 'r'. The others use char literals; both forms yield the same type and compare with
	 * ==.
	 */
	public static final char CNST_FLOWINS_TYPE_MAIN = 97; /* a */

	public static final char CNST_FLOWINS_TYPE_DATA_BACKUP = 99; /* c */

	public static final char CNST_FLOWINS_TYPE_DATA_RECOVER = 100; /* d */

	public static final char CNST_FLOWINS_TYPE_ECONTRACT = 'e'; /* e */

	public static final char CNST_FLOWINS_TYPE_CLOSEFUND = 'g'; /* 封闭期基金 */

	public static final char CNST_FLOWINS_TYPE_INPUT_INDEX = 'i'; /* i */

	public static final char CNST_FLOWINS_TYPE_RDM_ADD_UNI_PROFIT = 106; /* j */

	public static final char CNST_FLOWINS_TYPE_OTC_TRANSFER_AGENT = 'k'; /* 场内 */

	public static final char CNST_FLOWINS_TYPE_DEPOSIT = 108; /* l */

	public static final char CNST_FLOWINS_TYPE_INPUT_REST = 114; /* r */

	public static final char CNST_FLOWINS_TYPE_SIGNEDJOINTLY = 's'; /* 签单共识 */

	public static final char CNST_FLOWINS_TYPE_BALANCE_FINANCING = 'y'; /* 余额理财 */

	public static final char CNST_FLOWINS_TYPE_YU_E_BAO = 'y'; /* 余额宝流号 */

	/**
	 * 'Z' is the only uppercase flow instance type in this group, and it is a different char from
	 * 'z' (CNST_FLOWINSTYPE_PUBLIC).
	 */
	public static final char CNST_FLOWINS_TYPE_CROSS_TA_FUND_CHG = 'Z'; /* 跨系统份额转换 */

	/**
	 * Two default tenant codes, "*" and "star"; they are different strings, so code must pick the
	 * one its data uses.
	 */
	public static final String CNST_DEFAULT_TENANT_CODE = "*"; // 默认的租户代码
	public static final String CNST_DEFAULT_TENANT_STAR = "star"; // 默认的租户代码

	/**
	 * 默认字符串的定义
	 */
	public static final String CNST_STR_STAR = "*";

	/**
	 * 默认字符串的定义
	 */
	public static final String CNST_STR_DEFAULTVALUE = "";

	/**
	 * 默认字符串的定义
	 */
	public static final char CNST_CHAR_SPACE = ' ';

	/**
	 * 默认字符串的定义
	 */
	public static final String CNST_STR_DEFAULTSPACE = " ";

	/**
	 * 默认字符串的定义
	 */
	public static final String CNST_STR_DEFAULTTABLE = "\t";

	/**
	 * 默认字符串的定义
	 */
	public static final String CNST_STR_SPRIT = "/";

	/**
	 * 默认字符串的定义
	 */
	public static final String CNST_STR_BACKSPRIT = "\\";
	
	/**
	 * 默认字符串的定义
	 */
	public static final String CNST_STR_COLON = ":";

	/*
	 * 错误信息编码的常量
	 */
	public static final Integer ERR_DATE_INVALID = 600035;// 无效日期
	/**
	 * These error codes are Integer objects, not int. == between two Integer values compares
	 * references, and values outside -128 to 127, such as 600007, may be separate objects, so
	 * compare with equals or intValue.
	 */
	public static final Integer ERR_FUNDEND_CHECKFAILED = 600042; // 计算基金结束时核查结果异常
	public static final Integer ERR_SQL_NOTFOUND = 600007; // 没有数据记录
	public static final Integer ERR_GET_RECORD_FAIL = 600008; // 获取数据库记录失败
	public static final Integer ERR_QRY_SQL_FAIL = 600006; // 查询数据失败
	public static final Integer ERR_QRY_RECORD_FAIL = 600023; // 执行查询相关记录失败

	/**
	 * 字符
	 */
	public static final char CNST_CHAR_TRUE = '1';

	public static final char CNST_CHAR_FALSE = '0';

	/**
	 * 字符串
	 */
	public static final String CNST_STRING_TRUE = "1";

	public static final String CNST_STRING_FALSE = "0";

	/**
	 * Boolean
	 */
	public static final Boolean CNST_BOOLEAN_TRUE = true;

	/**
	 * Boolean fields: autoboxing true and false uses Boolean.valueOf, which returns Boolean.TRUE
	 * and Boolean.FALSE, and they unbox directly in an if.
	 */
	public static final Boolean CNST_BOOLEAN_FALSE = false;

	/**
	 * Hint levels "0" to "9" are single characters, so lexical and numeric order agree.
	 */
	public static final String CNST_HINT_LEVEL_ZERO = "0";

	public static final String CNST_HINT_LEVEL_ONE = "1";

	public static final String CNST_HINT_LEVEL_TWO = "2";

	public static final String CNST_HINT_LEVEL_THREE = "3";

	public static final String CNST_HINT_LEVEL_FOUR = "4";

	public static final String CNST_HINT_LEVEL_FIVE = "5";

	public static final String CNST_HINT_LEVEL_SIX = "6";

	public static final String CNST_HINT_LEVEL_SEVEN = "7";

	public static final String CNST_HINT_LEVEL_EIGHT = "8";

	public static final String CNST_HINT_LEVEL_NINE = "9";

	public static final String CNST_HINT_LOG_NEED_DEAL_FALSE = "0";

	public static final String CNST_HINT_LOG_NEED_DEAL_TRUE = "1";

	public static final String CNST_SYMBLE_FLOWSTEP = "#FlowStep";

	/**
	 * Integer 10 falls inside the Integer cache range and 500 does not, so == against 500 can be
	 * false where equals is true.
	 */
	public static final Integer CNST_MAX_AUDIT_HINT_COUNT = 10;

	public static final Integer CNST_MAX_LENGTH_OF_HINT_MEMO = 500;

	/**
	 * Line breaks "\n" and "\r\n". Splitting Windows text on "\n" leaves a trailing '\r' on each
	 * line.
	 */
	public static final String CNST_STR_LINE_BREAK = "\n";

	public static final String CNST_STR_LINE_BREAK_WIN = "\r\n";

	/**
	 * A text cut to some length and then suffixed with "..." grows by three characters, so a
	 * 500-character limit leaves room for 497 before the suffix.
	 */
	public static final String CNST_STR_AND_SO_ON = "...";

	/*
	 * 清算处理状态
	 */
	public static final String CNST_LIQUIDATION_STATUS_NOT_INIT = "-1";// 未初始化
	/**
	 * Status strings from "-1" to "4"; Integer.parseInt("-1") gives -1 and the others parse to
	 * single digits, so numeric and string checks agree on these values.
	 */
	public static final String CNST_LIQUIDATION_STATUS_INIT = "0";// 初始化
	public static final String CNST_LIQUIDATION_STATUS_INPROGRESS = "1";// 进行中
	public static final String CNST_LIQUIDATION_STATUS_PAUSE = "2";// 暂停（该状态暂不启用）
	public static final String CNST_LIQUIDATION_STATUS_COMPLETED = "3";// 完成
	public static final String CNST_LIQUIDATION_STATUS_SUSPEND = "4";// 挂起

	/*
	 * 清算处理步骤
	 */
	public static final String CNST_LIQUIDATION_NODE_START = "start";// 启动
	public static final String CNST_LIQUIDATION_NODE_START_CALL = "startCall";// 启动回调
	public static final String CNST_LIQUIDATION_NODE_STOP = "stop";// 结束
	public static final String CNST_LIQUIDATION_NODE_REDO = "redo";// 重做
	public static final String CNST_LIQUIDATION_NODE_REDO_CALL = "redoCall";// 重做回调

	/*
	 * 清算处理弹出界面
	 */
	public static final String CNST_LIQUIDATION_POPUPWINDOW_MAIN = "1";// 主界面
	public static final String CNST_LIQUIDATION_POPUPWINDOW_SUB = "2";// 二级界面

	/*
	 * 清算子步骤
	 */
	public static final String CNST_LIQUIDATION_NODE_SHARECOMMIT = "ShareCommit";// ShareCommit
	public static final String CNST_FLOWSTEP_EXPORTLIQUIDATE = "Exportliquidate"; // 导出清算数据,步骤号为"Exportliquidate"
	public static final String CNST_FLOWSTEP_EXPORTCONDATA = "ExportConData"; // 导出确认数据,步骤号为"ExportConData"
	public static final String CNST_FLOWSTEP_SCHEMEDEAL2 = "SchemeDeal2"; // 当日交款/多日交款处理,步骤号为"SchemeDeal2"
	/**
	 * "InputReqData" is also the value of CNST_FLOWSTEP_INPUTREQDATA.
	 */
	public static final String CNST_LIQUIDATION_NODE_ACCOUNT = "InputReqData"; // 输入申请单账户独立性检查,步骤号为"InputReqData"
	/**
	 * Comma-joined values of CNST_FLOWSTEP_EXPORTLIQUIDATE, CNST_FLOWSTEP_EXPORTCONDATA,
	 * CNST_FLOWSTEP_EXPORTKF and CNST_FLOWSTEP_EXPCENTRALIZEDATA, in that order; split(",") gives
	 * those four strings, so renaming any of those steps means editing this list too.
	 */
	public static final String CNST_LIQUIDATION_NODE_EXPORT = "Exportliquidate,ExportConData,ExportKF,ExpCentralizeData"; // 集中处理,步骤号集"Exportliquidate,ExportConData,ExportKF,ExpCentralizeData"
	
	public static final String CNST_LIQUIDATION_RELATE_LIQUIDATION = "relateLiquidation";// liquidation.relateLiquidation
	public static final String CNST_LIQUIDATION_PROCESS_NODE_LIST = "processNodeList";// liquidation.processNodeList
	public static final String CNST_FLOWSTEP_TADEALEND = "TADealEnd";//步骤号 TADealEnd ，TA处理完毕步骤号
	public static final String CNST_FLOWSTEP_YEB_INCOMEALLOTBEFORE = "YEBIncomeAllotBefore";//步骤号 YEBIncomeAllotBefore
   	/** 申购后续业务补扣查询，独立出程序，不需要启动，只需要依赖关系 */
    	public static final String CNST_LIQUIDATION_NODE_DEPOSIT_REQ_PRE_DEAL = "DepositReqPreDeal";
   /** 启动：申赎处理后续业务，独立出程序，不需要启动，只需要依赖关系 */
	public static final String CNST_LIQUIDATION_NODE_DEP_DEAL_END = "DepDealEnd";
	/**
	 * CNST_LIQUIDATION_NPC_ACCOUNT_TRADE equals the last two entries of NPC_ACCOUNT followed by
	 * NPC_TRADE, leaving out "uft_spliter".
	 */
	public static final String CNST_LIQUIDATION_NPC_ACCOUNT = "uft_spliter,acco_institution,acco_individual_1";
	public static final String CNST_LIQUIDATION_NPC_TRADE = "uft_trade";
	public static final String CNST_LIQUIDATION_NPC_ACCOUNT_TRADE = "acco_institution,acco_individual_1,uft_trade";

	/** 处理状态值 1 */
	public static final String CNST_DEAL_STATUS_ONE = "1";
	/** 字符串“1” */
	public static final String CNST_STR_ONE = "1";
	/** 字符串“2” */
	public static final String CNST_STR_TWO = "2";
	/** 字符串“3” */
	public static final String CNST_STR_THREE = "3";

	/** 倒计时 */
	public static final String CNST_STR_COUNTDOWN = "1";

	/** 工作日变更 */
	public static final String CNST_STR_WORKDAYCHANGE = "2";

	/**
	 * 字符串常量，赎回类别
	 */
	// 非货币基金赎回、货币基金提现赎回
	public static final String CNST_STR_RDMTYPE_ONE = "1";
	// 货币基金提现赎回（对余额宝、余财宝）
	public static final String CNST_STR_RDMTYPE_TWO = "2";
	// 货币基金普通赎回(非货币基金为*)
	public static final String CNST_STR_RDMTYPE_THREE = "3";
	// RDMTYPE 货币基金保本赎回 特别 提供四
	public static final String CNST_STR_RDMTYPE_FOUR = "4";

	// 库表接口处理标志，
	// 后台调用-数据准备
	public static final String CNST_INTERFACEDEALTYPE_DATAPREPARE = "0";
	// 前端调用-数据导出
	public static final String CNST_INTERFACEDEALTYPE_DATAOUTPUT = "1";
	// 后台调用-合并处理
	public static final String CNST_INTERFACEDEALTYPE_MERGE = "2";
	//主交易流程后缀
	public static final String CNST_STR_MAINFLOWFLAG = "_main";
	//系统常见主流程号：flow_tabatch_mainflow
	public static final String CNST_BATCH_MAINFLOWNO = "flow_tabatch_mainflow";

	//申请单输入
	public static final String CNST_FLOWSTEP_INPUTREQDATA = "InputReqData";
	
	public static final String CNST_FLOWSTEP_ACCOPREDEAL = "AccoPreDeal"; // 账户预处理,步骤号为"AccoPreDeal"
	
	public static final String CNST_FLOWSTEP_EXPORTKF = "ExportKF"; // 导出货币市场基金收益,步骤号为"ExportKF"
	
	public static final String CNST_FLOWSTEP_EXPCENTRALIZEDATA = "ExpCentralizeData"; // 导出资金数据,步骤号为"ExpCentralizeData"
	
	public static final String CNST_FLOWSTEP_DEPACCOPREDEAL = "DepAccoPreDeal";
	
	public static final String CNST_FLOWSTEP_CROSSTACHGFILEIMP = "CrossTAChgFileImp";	//场内基金跨系统份额转换结果导入
	
	public static final String CNST_FLOWSTEP_INPUTNAV = "InputNav";	//净值录入
	
	public static final String CNST_FLOWSTEP_CHECKNAV = "CheckNav";	//净值核查
	
	public static final String CNST_FLOWSTEP_EXPORTNAV = "ExportNav";	//净值导出
	
	public static final String CNST_FLOWSTEP_DEALBEFOREBACKUP = "DealBeforeBackup";	//备份前处理
	
	public static final String CNST_FLOWSTEP_ACCODEAL = "AccoDeal";	//账户变更
	
	public static final String CNST_FLOWSTEP_REQPREDEAL = "ReqPreDeal";	//申请预处理
	
	public static final String CNST_FLOWSTEP_REQDEAL = "ReqDeal";	//申请处理
	
	/**
	 * "AfterStat" and "SchemeDeal1" here are the same strings as CNST_FLOWSTEP_FUNDLIQEND and
	 * CNST_FLOWSTEP_FUNDLIQSTART.
	 */
	public static final String CNST_FLOWSTEP_AFTERSTAT = "AfterStat";	//申赎后统计
	
	public static final String CNST_FLOWSTEP_SCHEMEDEAL1 = "SchemeDeal1";	//分红处理
	
	public static final String CNST_FLOWSTEP_CLOSETOOPENINPUT = "ClosetoOpenInput";	//封开申请单输入
	
	public static final String CNST_FLOWSTEP_IMPINDEXFILE = "ImpIndexFile";	//封开指数输入
	
	public static final String CNST_FLOWSTEP_T0SETUP = "T0SetUp";	//T0计算设置
	
	public static final String CNST_FLOWSTEP_T0AFTERSTAT = "T0AfterStat";	//T0份额统计
	

	/** 冻结类型 - 初始化冻结 */
	public static final String CNST_TASKCODE_INITIAL = "Initial";
	/** 冻结类型 - TA冻结份额 */
	public static final String CNST_TASKCODE_TASHARESFROZEN = "TASharesFrozen";
	/** 解冻类型 - TA解冻份额 */
	public static final String CNST_TASKCODE_TASHARESUNFROZEN = "TASharesUnFrozen";
	/** 冻结类型 - TA强增 */
	public static final String CNST_TASKCODE_TAFORCEINCREASE = "TAForceIncrease";
	/** 解冻类型 - TA强减 */
	public static final String CNST_TASKCODE_TAFORCEDECREASE = "TAForceDecrease";

	/** 冻结原因 -  0--冻结 */
	public static final String CNST_FREEZECAUSE_ZERO = "0";
	/** 冻结原因 -  3--质押冻结 */
	public static final String CNST_FREEZECAUSE_THREE = "3";
	
	/** 账户信息获取来源 -  0--accoinfo */
	public static final String CNST_ACCOINFO_SOURCE_INFO = "accoinfo";
	/** 账户信息获取来源 - 1--accorequest */
	public static final String CNST_ACCOINFO_SOURCE_REQ = "accorequest";
	
	/** 流水号前缀 -  JRES*/
	public static final String CNST_SERIALNO_JRES = "JRES";
	/** 流水号前缀 -  CUR*/
	public static final String CNST_SERIALNO_CUR = "CUR";

	/** 提示了交易处理的流水号：HI90001 */
	public static final String CNST_HINTNO_HI90001 = "HI90001";

	/** 提示了交易处理的流水号：HI00096 */
	public static final String CNST_HINTNO_HI00096 = "HI00096";

	/**
	 * 常量定义 -1
	 */
	public static final int CNST_DIGIT_NAG_1 = -1;
	/**
	 * 常量定义 0
	 */
	public static final int CNST_DIGIT_0 = 0;
	/**
	 * 常量定义 1
	 */
	public static final int CNST_DIGIT_1 = 1;
	/**
	 * 常量定义 2
	 */
	public static final int CNST_DIGIT_2 = 2;

	/**
	 * 常量定义 3
	 */
	public static final int CNST_DIGIT_3 = 3;

	/**
	 * 常量定义 4
	 */
	public static final int CNST_DIGIT_4 = 4;
	
	/**
	 * 常量定义 5
	 */
	public static final int CNST_DIGIT_5 = 5;
	
	/**
	 * 常量定义 6
	 */
	public static final int CNST_DIGIT_6 = 6;
	
	/**
	 * 常量定义 7
	 */
	public static final int CNST_DIGIT_7 = 7;
	
	/**
	 * 常量定义 8
	 */
	public static final int CNST_DIGIT_8 = 8;
	
	/**
	 * 常量定义 9
	 */
	public static final int CNST_DIGIT_9 = 9;

	/**
	 * 常量定义 10
	 */
	public static final int CNST_DIGIT_10 = 10;
	
	/**
	 * 常量定义 11
	 */
	public static final int CNST_DIGIT_11 = 11;
	
	/**
	 * 常量定义 12
	 */
	public static final int CNST_DIGIT_12 = 12;
	
	/**
	 * 常量定义 14
	 */
	public static final int CNST_DIGIT_14 = 14;
	
	/**
	 * 常量定义 15
	 */
	public static final int CNST_DIGIT_15 = 15;
	
	/**
     * 常量定义 16
     */
    public static final int CNST_DIGIT_16 = 16;
    
    /**
     * 常量定义 17
     */
    public static final int CNST_DIGIT_17 = 17;

    /**
     * 常量定义 18
     */
    public static final int CNST_DIGIT_18 = 18;
    
    /**
     * 常量定义 19
     */
    public static final int CNST_DIGIT_19 = 19;
    
    /**
     * 常量定义 20
     */
    public static final int CNST_DIGIT_20 = 20;
	
	/**
     * 常量定义 28
     */
    public static final int CNST_DIGIT_28 = 28;
    
    /**
     * 常量定义 29
     */
    public static final int CNST_DIGIT_29 = 29;
    
    /**
     * 常量定义 30
     */
    public static final int CNST_DIGIT_30 = 30;
    /**
     * 常量定义 31
     */
    public static final int CNST_DIGIT_31 = 31;
	
    /**
	 * 常量定义 50
	 */
	public static final int CNST_DIGIT_50 = 50;
	
	/**
	 * 常量定义 100
	 */
	public static final int CNST_DIGIT_100 = 100;
	
	/**
     * 常量定义 116
     */
    public static final int CNST_DIGIT_116 = 116;
	
	/**
     * 常量定义 200
     */
    public static final int CNST_DIGIT_200 = 200;
    
    /**
     * 常量定义 400
     */
    public static final int CNST_DIGIT_400 = 400;

	/**
	 * 常量定义 10000
	 */
	public static final int CNST_DIGIT_10000 = 10000;
	
	/**
     * 常量定义 0.0
     */
    public static final String CNST_STR_DOUBLE0 = "0.0";
	
	/**
	 * 带入字符串"0"
	 */
	public static final String CNST_STR_0 = "0";
	
	/**
	 * 带入字符串"1"
	 */
	public static final String CNST_STR_1 = "1";
	
	/**
	 * 带入字符串"2"
	 */
	public static final String CNST_STR_2 = "2";
	
	/**
	 * 带入字符串"3"
	 */
	public static final String CNST_STR_3 = "3";
	
	/**
	 * 带入字符串"4"
	 */
	public static final String CNST_STR_4 = "4";
	
	/**
	 * 带入字符串"5"
	 */
	public static final String CNST_STR_5 = "5";
	
	/**
	 * 带入字符串"6"
	 */
	public static final String CNST_STR_6 = "6";
	
	/**
	 * 带入字符串"7"
	 */
	public static final String CNST_STR_7 = "7";
	
	/**
	 * 带入字符串"8"
	 */
	public static final String CNST_STR_8 = "8";
	
	/**
	 * 带入字符串"9"
	 */
	public static final String CNST_STR_9 = "9";
	
	/**
	 * 带入字符串"18"
	 */
	public static final String CNST_STR_18 = "18";
	
	/**
	 * 带入字符串"19"
	 */
	public static final String CNST_STR_19 = "19";
	
	/**
	 * 程序运行参数名称
	 */
	public static final String CNST_PARAM_EXPAGENCY4FAREZONE = "ExpAgency4FareZone";
	
	/**
	 * Parameter names are mixed-case keys compared as exact strings; "ExpKFMode" and "expkfmode"
	 * would be different keys.
	 */
	public static final String CNST_PARAM_EXPKFMODE = "ExpKFMode";
	
	public static final String CNST_PARAM_KFMONEYSHAREALL = "KFMoneyShareAll";
	
	public static final String CNST_PARAM_TAINFONOTEXPENDFUNDS = "TAinfoNotExpEndFunds";
	
	public static final String CNST_PARAM_CHANGELIMITBYWHITE = "ChangeLimitByWhite";
	
	public static final String CNST_PARAM_EXPSHAREDETAIL = "EXPSharedetail";
	
	public static final String CNST_PARAM_SERVICEFARETYPE = "ServiceFareType";
	
	public static final String CNST_PARAM_EXPS2INCDATA = "ExpS2IncData";
	
	public static final String CNST_PARAM_EXPS2CLOSEACCO = "ExpS2CloseAcco";
	
	public static final String CNST_PARAM_ACCOUNTFAREBELONG = "AccountFareBelong";
	
	public static final String CNST_PARAM_ICBCMERGERNET = "ICBCMergerNet";
	
	// 工银用
	public static final String CNST_PARAM_ICBC_FUNDACCO = "ICBCFundacco";
	
	public static final String CNST_PARAM_MULTIMANAGER = "MultiManager";
	
	public static final String CNST_PARAM_CENTORSUPPORTVIRUTALAGENCY = "CentorSupportVirutalAgency";
	
	public static final String CNST_PARAM_TOP10INCLUDEYZXDR = "Top10IncludeYZXDR";
	
	public static final String CNST_PARAM_EXPUSEAPPEND = "ExpUseAppend";
	
	public static final String CNST_PARAM_SUPPORTFOF = "SupportFOF";
	
	public static final String CNST_PARAM_EXPAGEDATENATURALDAY = "expAgeDateNaturalday";
	
	public static final String CNST_PARAM_KFEXPORTYEBDATA = "KFExportYEBData";
	
	public static final String CNST_PARAM_EXP06FILEREQNO = "Exp06FileReqNo";
	
	public static final String CNST_PARAM_KJINCOMETOSHARENOBOUNS = "KJIncomeToShareNoBouns";
	
	public static final String CNST_PARAM_CENTRALIZEINTERFACES = "CentralizeInterfaces";
	
	public static final String CNST_PARAM_ZHCENTRALIZEINTERFACES = "ZHCentralizeInterfaces";
	
	public static final String CNST_PARAM_JZBFG1OUTFILEPATHTYPE = "JZBFG1OutFilePathType";
	
	public static final String CNST_PARAM_CENTRALIZEBIRTHDAYDEALTYPE = "CentralizeBirthDayDealType";
	
	public static final String CNST_PARAM_HONGKONGBUYFUND = "HongkongBuyFund";
	
	public static final String CNST_PARAM_OTCTRANSFERAGENT = "OTCTransferAgent";
	
	public static final String CNST_PARAM_IMPDIRTYPE = "ImpDirType";
	
	public static final String CNST_PARAM_EXPDIRTYPE = "ExpDirType";
	
	public static final String CNST_PARAM_QSCYCLEPRODUCT = "QsCycleProduct"; 
	
	public static final String CNST_PARAM_CONCENTRATIONCTRL = "ConcentrationCtrl"; 
	
	/**
	 * These names are the keys looked up by name, so their spelling is part of the value.
	 */
	public static final String CNST_PARAM_SUBSMANUALCLTINT = "SubsManualCltInt";	//认购时自动拆分手工清算的利息份额参数名
	
	public static final String CNST_PARAM_CALINTERESTATLAST = "CalInterestAtlast";	//清算时是否统一处理结算利息
	
	public static final String CNST_PARAM_PROFITBYASSET = "ProfitByAsset";	//分红方式资产参数名
	
	public static final String CNST_PARAM_SHARECLASSTYPE = "ShareClassType";	//份额类型参数名
	
	public static final String CNST_PARAM_FUNDTNCONFIRM = "FundTnConfirm";	//基金成立确认方式参数名
	
	public static final String CNST_PARAM_INTERESTDEALTYPE = "InterestDealType";	//产品利息处理方式参数名称
	
	public static final String CNST_PARAM_DEFAULTGRADETYPE = "DefaultGradeType";	//产品级别类型参数名称
	
	public static final String CNST_PARAM_ISPROFITASSET = "IsProfitByAsset";	//分红方式资产参数名称
	
	public static final String CNST_PARAM_DISTRIBUTEDATEEXPAGEANDKJDATA = "DistributedateExpAgeandKJData";	//是否导出集中分红资金和户龄30年走文件方式参数
	
	public static final String CNST_PARAM_WATERMARKEXCEPT = "WaterMarkExcept";	//最低份额限制剔除状态参数名 
	
	public static final String CNST_PARAM_CONCTRLCOMBINECLASSES = "ConCtrlCombineClasses";  //集中控制是否合并基金级别 
	
	public static final String CNST_PARAM_YEBFUNDCHANGE = "YEBFundChange";  //余额宝货币基金发生切换  
	
	/** 参数名：集中处理生日处理方式 */
	public static final String CENTRALIZEBIRTHDAYDEALTYPE = "CentralizeBirthDayDealType";
    /** 集中处理中间文件存放路径 */
	public static final String CNST_INTERFACE_TMPDIR = ".data";
	
	public static final String CNST_FLOWNO_REQINPUTEND = "ReqInputEnd"; // 随机式处理：代销申请数据独立性检查后，可在此步终止流程
	
	public static final String CNST_CHAR_DEFAULTVALUE = " ";
	
	/**
	 * The values "1" and "2" are also used by CNST_RELIQTYPE_NODE and CNST_RELIQTYPE_FUND, so the
	 * value alone does not say which set a field belongs to.
	 */
	public static final String CNST_RELIQTYPE_1 = "1"; 					/* 补余额 */
	
	public static final String CNST_RELIQTYPE_2 = "2"; 					/* 补发起行  */
	
	/**
	 * Pairs with CNST_IOFLOW_EXPORTREPCONDATAALL "T04ExportConfirmAll"; the two differ only in the
	 * last three letters.
	 */
	public static final String CNST_IOFLOW_EXPORTREPCONDATA = "T04ExportConfirmRep"; //导出确认结果
	
	/**
	 * Ends with a dot, so a simple name can be appended directly: "com.wellebex.lightdb." + "Const"
	 * gives "com.wellebex.lightdb.Const". Adding another "." yields a double dot.
	 */
	public static final String CNST_NAMESPACE_TA = "com.wellebex.lightdb."; 
	
	public static final String CNST_MAP_KEY_CLERK_LIMIT_DAYS = "clerklimitdays";			//剔除文件汇总 部分
	public static final String CNST_MAP_KEY_BEGINDATE = "begindate";						//剔除文件汇总，汇总日期
	public static final String CNST_MAP_KEY_CLERK_LIMIT_CONDITION = "clerklimitCondition";	//剔除文件汇总，汇总条件
	
	//共用部分数据*********************************************************************
	public static final String CNST_MAP_KEY_OUT_CUST_NAME = "outCustName";						//支取方名称
	public static final String CNST_MAP_KEY_CUST_NAME_WITHOUT_SPACE = "custNameWithoutSpace";	//持有人名称
	public static final String CNST_MAP_KEY_CUST_NAME_WITHOUT_TABLE = "custNameWithoutTable";	//修后持有人名称
	

    /**
     * key 校验标志
     */
    public static final String CNST_MAP_KEY_CHECK_FLAG = "checkFlag";
    /**
     *业务标志
     */
    public static final String CNST_MAP_KEY_OUT_BUSIN_FLAG = "outbusinflag";

    /**
     * key 基金代码
     */
    public static final String CNST_MAP_KEY_FUND_CODE = "fundcode";

    /**
     * key 网点号
     */
    public static final String CNST_MAP_KEY_AGENCY_NO = "agencyno";

    public static final String CNST_MAP_KEY_IDENTITYPE = "identitype";

    /**
     * key 客户类型
     */
    public static final String CNST_MAP_KEY_CUST_TYPE = "custtype";

    /**
     * key 租户ID
     */
    public static final String CNST_MAP_KEY_TENANT_ID = "tenantid";

    /**
     * key TA代码
     */
    public static final String CNST_MAP_KEY_TACODE = "tacode";


    /**
     * key liqbatchno
     */
    public static final String CNST_MAP_KEY_LIQBATCHNO = "liqbatchno";

    public static final String CNST_MAP_KEY_TIMESTAMP = "timestamp";

    /**
     * key scnno
     */
    public static final String CNST_MAP_KEY_SCNNO = "scnno";

    /**
     * key uuid
     */
    public static final String CNST_MAP_KEY_UUID = "uuid";

    /**
     * key flag
     */
    public static final String CNST_MAP_KEY_FLAG = "flag";

    /**
     * key reliqtype
     */
    public static final String CNST_MAP_KEY_RELIQTYPE = "reliqtype";

    /**
     * key loadpoint
     */
    public static final String CNST_MAP_KEY_LOADPOINT = "loadpoint";

    /**
     * key datastyle
     */
    public static final String CNST_MAP_KEY_DATASTYLE = "datastyle";

    /**
     * key flowno
     */
    public static final String CNST_MAP_KEY_FLOWNO = "flowno";

    /**
     * key shardingno
     */
    public static final String CNST_MAP_KEY_SHARDINGNO = "shardingno";

    /**
     * key shardingNo
     */
    public static final String CNST_MAP_KEY_SHARDINGNO_ = "shardingNo";

    /**
     * key cdate
     */
    public static final String CNST_MAP_KEY_CDATE = "cdate";

    /**
     * key fundaccomin
     */
    public static final String CNST_MAP_KEY_FUNDACCOMIN = "fundaccomin";

    /**
     * key fundaccomax
     */
    public static final String CNST_MAP_KEY_FUNDACCOMAX = "fundaccomax";



    /**
     * key C_MANAGERCODE
     */
    public static final String CNST_MAP_KEY_C_MANAGERCODE = "C_MANAGERCODE";

    /**
     * key C_FUNDCODE
     */
    public static final String CNST_MAP_KEY_C_FUNDCODE = "C_FUNDCODE";

    /**
     * key D_SYSDATE
     */
    public static final String CNST_MAP_KEY_D_SYSDATE = "D_SYSDATE";

    /**
     * autodealflag
     */
    public static final String CNST_MAP_KEY_C_AUTODEALFLAG = "C_AUTODEALFLAG";

    /**
     * shardingno
     */
    public static final String CNST_MAP_KEY_L_SHARDINGNO = "L_SHARDINGNO";

    /**
     * fundaccomin
     */
    public static final String CNST_MAP_KEY_C_FUNDACCOMIN = "C_FUNDACCOMIN";

    /**
     * returnvalue
     */
    public static final String CNST_MAP_KEY_RETURNVALUE = "returnValue";

     /**
     * age
     */
    public static final String CNST_MAP_KEY_AGE = "age";


    /**
     * 任务编号
     */
    public static final String CNST_MAP_KEY_TASK_CODE = "taskCode";

    /**
     * 长ta编号
     */
    public static final String CNST_MAP_KEY_LONG_TA_CODE = "longTaCode";

    /**
     * taCode
     */
    public static final String CNST_MAP_KEY_TA_CODE = "taCode";

    /**
     * externalInstanceId
     */
    public static final String CNST_MAP_KEY_EXTERNAL_INSTANCE_ID = "externalInstanceId";

    /**
     * processInstanceId
     */
    public static final String CNST_MAP_KEY_PROCESSS_INSTANCE_ID = "processInstanceId";



    /**
     * internalInstanceId
     */
    public static final String CNST_MAP_KEY_INTERNAL_INSTANCE_ID = "internalInstanceId";

    /**
     * rebackStepMap
     */
    public static final String CNST_MAP_KEY_REBACK_STEP_MAP = "rebackStepMap";

    /**
     *  status
     */
    public static final String CNST_MAP_KEY_STATUS = "status";

    /**
     *  message
     */
    public static final String CNST_MAP_KEY_MESSAGE = "message";

    /**
     *  false
     */
    public static final String CNST_MAP_KEY_FALSE = "false";

    /**
     *  true
     */
    public static final String CNST_MAP_KEY_TRUE = "true";

    /**
     * "Reserved", "Obsolete" and "Completed" start with a capital, unlike the lowercase keys
     * around them.
     */
    public static final String CNST_MAP_KEY_RESERVED = "Reserved";

    public static final String CNST_MAP_KEY_OBSOLETE = "Obsolete";

    public static final String CNST_MAP_KEY_COMPLETED = "Completed";
    /**
     *  schememode
     */
    public static final String CNST_MAP_KEY_SCHEMEMODE = "schememode";

    /**
     *  lastsysdate
     */
    public static final String CNST_MAP_KEY_LASTSYSDATE = "lastsysdate";

    /**
     *  taskId
     */
    public static final String CNST_MAP_KEY_TASK_ID = "taskId";
    /**
     * 数据版本号
     */
    public static final String CNST_MAP_KEY_VERSION = "iversion";

    /**
     * 文件类型
     */
    public static final String CNST_MAP_KEY_FILETYPE =  "filetype";


    /**
     * Same text as CNST_USEREVENTTYPE_FUNDINCOMEINV, "FundIncomeInv".
     */
    public static final String CNST_FUND_INCOME_INV =  "FundIncomeInv";


    /**
     *
     * 开启多个批次
     */
    public final static  String CNST_MAP_KEY_OPEN_MULTI_BATCH =  "openMultiBatch";


    /**
     *
     * 预设批次清算基金
     */
    public final static  String CNST_MAP_KEY_PRE_SET_BATCH_LIQ_FUND =  "preSetBatchLiqFund";


    /**
     *
     * 租户code
     */
    public final static  String CNST_MAP_KEY_TENANT_CODE =  "tenantCode";



    /**
     * 导出集中数据
     */
    public final static  String CNST_MAP_KEY_EXPCENTRALIZEDATA =  "expCentralizeData";

    /**
     * TA 查询标准输出Map中表示ta节点实例的ID的key值
     */
    public static final String CNST_MAP_KEY_NODE_INSTANCE_ID = "nodeInstanceId";

    /**
     * TA 查询标准输出Map中表示成功标记的key值
     */
    public static final String CNST_MAP_KEY_SUCCESS = "success";

    /**
     * TA 查询标准输出Map中表示输出消息的key值
     */
    public static final String CNST_MAP_KEY_MSG = "msg";

    /**
     * TA 查询标准输出Map中表示错误号的key值
     */
    public static final String CNST_MAP_KEY_ERROR_NO = "error_no";

    /**
     * TA 查询标准输出Map中表示错误码的key值
     */
    public static final String CNST_MAP_KEY_ERROR_CODE = "error_code";

    /**
     * TA 查询标准输出Map中表示错误信息的key值
     */
    public static final String CNST_MAP_KEY_ERROR_INFO = "error_info";


    /**
     * 表示tacode的集合变量名称
     */
    public static final String CNST_MAP_KEY_TA_CODE_LIST = "tacodelist";

    /**
     * 特殊编码名称
     */
    public static final String CNST_MAP_KEY_SPECIAL_CODE = "specialCode";



    /**
     * key VALUE 功能号
     */
    public static final String CNST_MAP_KEY_FUNCTION_NO = "functionno";

    /**
     * key VALUE routeinfo
     */
    public static final String CNST_MAP_KEY_ROUTE_INFO ="routeinfo";

    /**
     *key VALUE results
     */
    public static final String CNST_MAP_KEY_RESULTS ="results";

    /**
     * key VALUE Info
     */
    public static final String CNST_MAP_KEY_INFO ="Info";

    /**
     * key VALUE interest
     */
    public static final String CNST_MAP_KEY_INTEREST ="interest";

    /**
     * key VALUE interesttax
     */
    public static final String CNST_MAP_KEY_INTERESTTAX ="interesttax";

    /**
     * key VALUE flowNo
     */
    public static final String CNST_MAP_KEY_FLOW_NO ="flowNo";

    /**
     * key VALUE liqBatchNo
     */
    public static final String CNST_MAP_KEY_LIQ_BATCH_NO ="liqBatchNo";

    /**
     * key VALUE backType
     */
    public static final String CNST_MAP_KEY_BACK_TYPE ="backType";

    /**
     * key VALUE nodeId
     */
    public static final String CNST_MAP_KEY_NODE_ID ="nodeId";
    /**
     * key VALUE taskName
     */
    public static final String CNST_MAP_KEY_TASK_NAME ="taskName";

    /**
     * key VALUE data
     */
    public static final String CNST_MAP_KEY_DATA ="data";

    /**
     * key VALUE reLiqType
     */
    public static final String CNST_MAP_KEY_RELIQ_TYPE ="reLiqType";

    /**
     * key VALUE instanceId
     */
    public static final String CNST_MAP_KEY_INSTANCEID ="instanceId";

    /**
     * key VALUE tenantId
     */
    public static final String CNST_MAP_KEY_TENANTID ="tenantId";
    /**
     * key VALUE dealStatus
     */
    public static final String CNST_MAP_KEY_DEAL_STATUS ="dealStatus";

    /**
     * key VALUE flowStep
     */
    public static final String CNST_MAP_KEY_FLOW_STEP ="flowStep";

    /**
     * key VALUE fundCode
     */
    public static final String CNST_MAP_KEY_FUNDCODE ="fundCode";

    /**
     * key VALUE fundAcco
     */
    public static final String CNST_MAP_KEY_FUNDACCO ="fundAcco";


    /**
     * key VALUE 服务器备份还原路径
     */
    public static final String CNST_MAP_KEY_SERVER_BACKUP_RESTORE_PATH ="serverBackupRestorePath";
    /**
     * key VALUE 是否并发
     */
    public static final String CNST_MAP_KEY_PARALLEL ="parallel";
    /**
     * key VALUE 排除开关
     */
    public static final String CNST_MAP_KEY_EXCLUDE_SWITCH ="excludeSwitch";
    /**
     * key VALUE 系统日期
     */
    public static final String CNST_MAP_KEY_SYSDATE ="sysDate";

    /**
     * key VALUE 命令
     */
    public static final String CNST_MAP_KEY_COMMAND ="command";
    /**
     * key VALUE 已有的流程Id
     */
    public static final String CNST_MAP_KEY_PROCESS_INSTANCE_ID ="processInstanceId";

    /**
     * key VALUE 管理人数据
     */
    public static final String CNST_MAP_KEY_MANAGER_DATA = "managerData";
    public static final String CNST_MAP_KEY_FUND_TYPE_DATA = "fundTypeData";
    public static final String CNST_MAP_KEY_FUND_LIST = "fundList";
    public static final String CNST_MAP_KEY_FUND_TOTAL = "fundTotal";

    public static final String CNST_MAP_KEY_STAR  = "*";
    public static final String CNST_MAP_KEY_FUND_CODES = "fundCodes";

    /**
     * Lowercase keys without separators, such as "requestno", differ from camelCase keys such as
     * CNST_MAP_KEY_FLOW_NO "flowNo"; a map filled with one style does not answer a lookup in the
     * other.
     */
    public static final String CNST_MAP_KEY_USERNAME = "username";
    public static final String CNST_MAP_KEY_DATABASE_NO = "databaseno";
    public static final String CNST_MAP_KEY_CAUSE = "cause";
    public static final String CNST_MAP_KEY_REQUESTNO = "requestno";
    public static final String CNST_MAP_KEY_BUSIN_FLAG = "businflag";
    public static final String CNST_MAP_KEY_REQUESTDATE = "requestdate";
    public static final String CNST_MAP_KEY_CONFIRMDATE = "confirmdate";


    /**
     * 其他系统流程ID
     */
    public static final String CNST_MAP_KEY_PROCESS_ID = "processId";
    public static final String CNST_MAP_KEY_ACTION = "action";
    public static final String CNST_MAP_KEY_BACKUP_MODE = "backupMode";
    public static final String CNST_MAP_KEY_RESUME_MODE = "resumeMode";
    public static final String CNST_MAP_KEY_EXECUTE_DATA = "executeData";
    public static final String CNST_MAP_KEY_BACKUP_USER_NAME = "backupUserName";
    public static final String CNST_MAP_KEY_PARAM_ITEM = "paramItem";
    public static final String CNST_MAP_KEY_LIC_ITEM = "licItem";
    public static final String CNST_MAP_KEY_TABLE_NAME = "tableName";
    public static final String CNST_MAP_KEY_TABLE_PARAM = "tableParam";
    public static final String CNST_MAP_KEY_PARAM_KEY = "paramKey";
    public static final String CNST_MAP_KEY_PARAM_VALUE = "paramValue";
    public static final String CNST_MAP_KEY_PAGE_TYPE = "pageType";
    public static final String CNST_MAP_KEY_HINTNO = "hintNo";
    public static final String CNST_MAP_KEY_GET_TYPE = "gettype";
    public static final String CNST_MAP_KEY_START_LSERIAL_NO = "startlserialno";
    public static final String CNST_MAP_KEY_TOTAL_NUM = "totalnum";
    public static final String CNST_MAP_KEY_PROCESS ="process";
    public static final String CNST_MAP_KEY_TEMPLATE_CODE ="templateCode";
    public static final String CNST_MAP_KEY_CATEGORY ="category";
    public static final String CNST_MAP_KEY_TEXTINPUT ="TextInput";
    public static final String CNST_MAP_KEY_SHOW ="show";
    public static final String CNST_MAP_KEY_DYNAMICDICTIONARY ="dynamicDictionary";
    public static final String CNST_MAP_KEY_FUNDSPECIALPLANS ="fundSpecialPlans";
    public static final String CNST_MAP_KEY_AGENCYINFO ="agencyinfo";
    public static final String CNST_MAP_KEY_INFOS_FOR_FUND ="infosForFund";
    public static final String CNST_MAP_KEY_INFOS_FOR_ACCO ="infosForAcco";
        /**
     * 券商批量参与表  大写
     */
    public static final String CNST_TABLENAME_UPPER_AGENCYIMPBATCH = "TA_TAGENCYIMPBATCH";  //大写
    /**
     * 基金信息处理表(清盘清算) 大写
     */
    public static final String CNST_TABLENAME_UPPER_FUNDINFOLIQ = "TA_TFUNDINFO_LIQUPDATE";  //大写
    /**
     * 基金信息
     */
    public static final String CNST_TABLENAME_UPPER_FUNDINFO = "ta_tfundinfo";  //小写


    /**
     * Lowercase table name, as are most here; of the CNST_TABLENAME_UPPER_ constants only
     * AGENCYIMPBATCH and FUNDINFOLIQ hold uppercase text.
     */
    public static final String CNST_TABLENAME_UPPER_LIQEXPBATCH = "ta_tliqexpbatch";
    /**
     * 处理标志表
     */
    public static final String CNST_TABLENAME_UPPER_DEALFLAG  = "ta_tdealflag";

    /**
     * 集中划款原始名单批次
     */
    public static final String CNST_TABLENAME_UPPER_CENTEREXPBATCH  = "ta_tcenterexpbatch";

    /**
     * 机构划款原始名单批次
     */
    public static final String CNST_TABLENAME_UPPER_AGENCYEXPBATCH  = "ta_tagencyexpbatch";

    /**
     * 客户划款原始名单批次
     */
    public static final String CNST_TABLENAME_UPPER_CUSTEXPBATCH  = "ta_tcustexpbatch";

    /**
     * 流程处理步骤表（小写）
     */
    public static final String  CNST_TABLENAME_FLOWLOG = "ta_tflowlog";

    /**
     * 流程实例定义
     */
    public static final String CNST_TABLENAME_PROCESSINSTANCEDEFINITION = "sys_process_instance_define";

    /**
     * 流程实例信息
     */
    public static final String CNST_TABLENAME_PROCESSINSTANCEINFO = "sys_process_instance_info";

    /**
     * 流程节点信息
     */
    public static final String CNST_TABLENAME_PROCESSNODEINFO = "sys_process_node_info";

    /**
     * 任务执行信息日志
     */
    public static final String CNST_TABLENAME_PROCESSTASKLOG = "sys_process_task_log";

    /**
     * 人工处理结果表（小写）
     */
    public static final String CNST_TABLENAME_MANUALRESULT = "ta_tmanualresult";

    /**
     * TA扩展业务参数表
     */
    public static final String CNST_TABLENAME_EXTPARAMETER = "ta_textparameter";

    /**
     * 冻结份额明细备份表
     */
    public static final String CNST_TABLENAME_BONUSFROZENDETAIL = "ta_tbonusfrozendetail";

    /**
     * 冻结份额明细加载表
     */
    public static final String CNST_TABLENAME_BONUSFROZENDETAILLOAD = "ta_tbonusfrozendetail_load";

    /**
     * 基金状态日表
     */
    public static final String CNST_TABLENAME_FUNDSTATUSDAYCHK = "ta_tfundstatusday_chk";
    /**
     * 净值日表
     */
    public static final String CNST_TABLENAME_NETVALUEDAYCHK = "ta_tnetvalueday_chk";


    /**
     * 净值日表临时表
     */
    public static final String CNST_TABLENAME_NETVALUEDAYTMP = "ta_tnetvalueday_tmp";
    /**
     * TA基金分份信息表
     */
    public static final String CNST_TABLENAME_SHARDINGINFO = "ta_tshardinginfo";
    /**
     * TA申请确认结果临时表(确认)
     */
    public static final String CNST_TABLENAME_MERGERNETTMP = "ta_tmergernet_tmp";

    /**
     * TA申请信息导入表
     */
    public static final String CNST_TABLENAME_REQUESTIMP = "ta_trequest_imp";

    /**
     * 投资者申请表
     */
    public static final String CNST_TABLENAME_ACCOREQUEST = "ta_taccorequest";
    public static final String CNST_TABLENAME_TRANSFERCOMMISSION = "ta_ttransfercommission";
    /**
     * 电子合同申请表
     */
    public static final String CNST_TABLENAME_TECNTRCTREQUEST = "ta_ttecntrctrequest";
    /**
     * 其他申请表
     */
    public static final String CNST_TABLENAME_OTHERREQUEST = "ta_totherrequest";
    /**
     * TA基金净值/份额表
     */
    public static final String CNST_TABLENAME_MERGERNET = "ta_tmergernet";
    /**
     * 残缺申请表
     */
    public static final String CNST_TABLENAME_NONRESIRREQUEST = "ta_tnonresirrequest";

    /**
     * TA申请确认临时表(确认)
     */
    public static final String  CNST_TABLENAME_CONFIRMTMP = "ta_tconfirm_tmp";

    /**
     * TA申请信息表
     */
    public static final String  CNST_TABLENAME_REQUESTTMP = "ta_trequest_tmp";

    /**
     * TA跟TA之间申请数据临时表0
     */
    public static final String CNST_TABLENAME_REQUESTLOADTMP0 = "ta_requestloadtmp_0";

    /**
     * TA跟TA之间申请数据临时表S
     */
    public static final String CNST_TABLENAME_REQUESTLOADTMPS = "ta_requestloadtmp_s";

    /**
     * TA跟TA之间申请数据临时表
     */
    public static final String CNST_TABLENAME_REQUESTLOADTMP = "ta_requestloadtmp";

    /**
     * 静态份额临时表
     */
    public static final String CNST_TABLENAME_STATICSHARESTMP = "ta_tstaticshares_tmp";
    /**
     * Temporary tables end in "_tmp", so the name alone tells them apart from the base tables.
     */
    public static final String CNST_TABLENAME_SHAREDETAILTMP = "ta_tsharedetail_tmp";
    public static final String CNST_TABLENAME_BONUSFROZENDETAILTMP = "ta_tbonusfrozendetail_tmp";
    public static final String CNST_TABLENAME_UNSENDDIVIDENDTMP = "ta_tunsenddividend_tmp";
    public static final String CNST_TABLENAME_FROZENDETAILTMP = "ta_tfrozendetail_tmp";

    /**
     * 替代业务申请表
     */
    public static final String CNST_TABLENAME_SUBSTREQUEST = "ta_substrequest";
    /**
     * These omit the "t" after "ta_" that most table names carry, as does "ta_substrequest" above.
     */
    public static final String CNST_TABLENAME_PCSTREQUEST = "ta_pcstrequest";
    public static final String CNST_TABLENAME_OTRTREQUEST = "ta_otrtrequest";
    public static final String CNST_TABLENAME_REDEEMREQUEST = "ta_tredeemrequest";

    /**
     * 基金日收益投资管理基金数据表
     */
    public static final String CNST_TABLENAME_INCOMEINVESTFUND = "ta_tincomeinvest_fund";

    /**
     * 认申购业务确认临时表
     */
    public static final String CNST_TABLENAME_SUBSCONFIRMTMP= "ta_tsubsconfirmtmp";
    /**
     * 基金信息临时表
     */
    public static final String CNST_TABLENAME_FUNDINFOTMP= "ta_tfundinfotmp";

    /**
     * 销户天数大于0的基金验证临时表
     */
    public static final String CNST_TABLENAME_LITTLESHRFORCERDMTMP1= "ta_tlittleshrforcerdmtmp1";

    /**
     * 销户天数大于0的基金销户备份表
     */
    public static final String CNST_TABLENAME_SCHEMEBACKUP= "ta_tschemebackup";

    /**
     * 基金到期自动清盘校验
     */
    public static final String CNST_TABLENAME_ACCOCHECK= "ta_taccocheck";

    /**
     * 定期定额业务方案信息临时表
     */
    public static final String CNST_TABLENAME_MONTHSALARYSCHEMETMP= "ta_tmonthsalaryscheme_tmp";



    /**
     * 申请统计临时表
     */
    public static final String CNST_TABLENAME_REQUESTSTATTMP= "ta_trequeststattmp";

    /**
     * 收益分配方案备份表
     */
    public static final String CNST_TABLENAME_PROFITSCHEMABAK="ta_tprofitschema_bak";

    /**
     * 收益分配方案辅助表
     */
    public static final String CNST_TABLENAME_PROFITPROJBAK="ta_tprofitproj_bak";

    /**
     * 基金份额保护表
     */
    public static final String CNST_TABLENAME_PROTECTINFOBAK="ta_tprotectinfo_bak";


    /**
     * 基金分拆合并方案信息表
     */
    public static final String CNST_TABLENAME_SPLITSCHEMABAK="ta_tsplitschema_bak";
    /**
     * 基金分拆合并方案信息表
     */
    public static final String CNST_TABLENAME_SPLITSCHEMATMP="ta_tsplitschema_tmp";
    /**
     * 分配文件表
     */
    public static final String CNST_TABLENAME_LIQALLOTFILE = "ta_tliqallotfile";

    /**
     * 赎回文件表
     */
    public static final String CNST_TABLENAME_LIQREDEEMFILE = "ta_tliqredeemfile";

    /**
     * 分红文件表
     */
    public static final String  CNST_TABLENAME_LIQBONUSFILE  = "ta_tliqbonusfile";

    /**
     * 分红清算文件临时表
     */
    public static final String  CNST_TABLENAME_LIQBONUSTMP   = "ta_tliqbonustmp";

    /**
     * 认申购数据文件表
     */
    public static final String  CNST_TABLENAME_LIQSUBFILE  = "ta_tliqsubfile";

    /**
     * 基金募集成功通知文件表
     */
    public static final String  CNST_TABLENAME_LIQFUNDSUCCESSFILE  = "ta_tliqsfundsuccessfile";

    /**
     * 基金募集失败通知文件表
     */
    public static final String  CNST_TABLENAME_LIQFUNDFAILFILE  = "ta_tliqfundfailfile";

    /**
     * 解冻通知文件表
     */
    public static final String  CNST_TABLENAME_LIQUNFROZENFILE  = "ta_tliqunfrozenfile";

    /**
     * 利息计算及费用计算表（公式法）
     */
    public static final String  CNST_TABLENAME_LIQINTERESTFAREFILE  = "ta_tliqinterestfarefile";

    /**
     *  货币市场FOF采用现金分红方式下每日应派发的现金收益。
     */
    public static final String  CNST_TABLENAME_LIQFOFXSFFH   = "ta_tliqfofxsffh";


    /**
     * 基金合并后统计临时表
     */
    public static final String CNST_TABLENAME_LIQMERGERTMP = "ta_tliqmergertmp";

    /**
     * fof子基金投资比例临时表
     */
    public static final String CNST_TABLENAME_LIQFOFRATIO = "ta_tliqfofratio";

    /**
     * 资产变更文件表
     */
    public static final String CNST_TABLENAME_LIQASSETCHGFILE = "ta_tliqassetchgfile";

    /**
     * 客户TA/TD数据快照表
     */
    public static final String CNST_TABLENAME_CUSTMERGERNETFILE = "ta_tcustmergernetfile";

    /**
     * 投资者账户收益情况表
     */
    public static final String CNST_TABLENAME_CUSTPROFITCURRENTFILE = "ta_tcustprofitcurrentfile";

    /**
     * 投资者账户份额表
     */
    public static final String CNST_TABLENAME_CUSTFUNDSHAREFILE = "ta_tcustfundsharefile";

    /**
     * 投资者账户申请信息表
     */
    public static final String CNST_TABLENAME_CUSTREQUESTFILE = "ta_tcustrequestfile";

    /**
     * 投资者账户份额汇总表
     */
    public static final String CNST_TABLENAME_CUSTSHARECURRENTSFILE = "ta_tcustsharecurrentsfile";

    /**
     * 投资者账户份额明细表
     */
    public static final String CNST_TABLENAME_CUSTSHAREDETAILFILE = "ta_tcustsharedetailfile";



    /**
     * 场外批次原始名单表
     */
    public static final String CNST_TABLENAME_OTCEXPBATCH = "ta_totcexpbatch";

    /**
     * 客户账户文件表
     */
    public static final String CNST_TABLENAME_CUSTACCOFILE = "ta_tcustaccofile";

    /**
     * 多方对账份额累加计算表
     */
    public static final String CNST_TABLENAME_TACCONETTMP = "tacconet_tmp";  //小写

    /**
     * 客户账户份额文件表
     */
    public static final String CNST_TABLENAME_CUSTACCONETFILETMP = "ta_tcustacconetfile_tmp";
    public static final String CNST_TABLENAME_CUSTACCONETFILE = "ta_tcustacconetfile";

    /**
     * 客户管理人关系表
     */
    public static final String CNST_TABLENAME_CUSTMGRTMP = "ta_tcustmgrtmp";
    /**
     * 客户投资人确认业务表
     */
    public static final String CNST_TABLENAME_ACCOCFMCUSTTMP = "ta_taccocfmcusttmp";
    /**
     * 客户申赎确认结果表
     */
    public static final String CNST_TABLENAME_CUSTACCOREQUESTFILE = "ta_tcustaccorequestfile";
    /**
     * 全程监控报表
     */
    public static final String CNST_TABLENAME_UNIFIEDACTIONMAN = "ta_tunifiedactionman";

    /**
     * 净值日表临时表
     */
    public static final String CNST_TABLENAME_NETVALUEDAYTMPBK = "ta_tnetvaluedaytmp";

    /**
     * 份额日表临时表
     */
    public static final String CNST_TABLENAME_RESTFUNDDAYTMP = "ta_trestfunddaytmp";

    /**
     * 开始时间表
     */
    public static final String CNST_TABLENAME_BEGINTIME  = "ta_tbegintime";


    /**
     * 分配集中划款名单表
     */
    public static final String CNST_TABLENAME_CENTRALIZE95FILE  = "ta_tcentralize95file";

    /**
     * 赎回集中划款名单表
     */
    public static final String CNST_TABLENAME_CENTRALIZE96FILE = "ta_tcentralize96file";

    /**
     * 分红集中划款名单表
     */
    public static final String CNST_TABLENAME_CENTRALIZEQ2FILE = "ta_tcentralizeq2file";

    /**
     * 份额确认表
     */
    public static final String CNST_TABLENAME_CUSTCONFIRMFILE = "ta_tcustconfirmfile";
    public static final String CNST_TABLENAME_CUSTCONFIRMDETAILFILE = "ta_tcustconfirmdetailfile";

    /**
     * 集合计划关联基金文件表
     */
    public static final String CNST_TABLENAME_CUSTJOINLTYFILE = "ta_tcustjointlyfile";
    /**
     * 集合计划投资人表
     */
    public static final String CNST_TABLENAME_CUSTJOIN = "ta_tcustjoin_fundacco";
    /**
     * 认申购匹配表
     */
    public static final String CNST_TABLENAME_SUBSCONF = "ta_tsubsconf_fundacco";




    /*
     * 字符串常量
     */

    public static final String CNST_TABLENAME_TCUSTSHAREFILE = "ta_tcustsharefile";

    public static final String CNST_TABLENAME_AGENCYALLOT = "ta_tagencyallot";

    public static final String CNST_TABLENAME_TVASTFUND = "ta_tvastfund";

    public static final String CNST_TABLENAME_CUSTCRSINFO = "ta_tcustcrsinfo";

    /**
     * 表同步未完成提示错误码
     */
    public static final String CNST_ERR_TABLESYNC_NOTFINISH = "600069";

    /**
     * 系统个性化事件类型:基金拆分处理
     */
    public static final String CNST_USEREVENTTYPE_FUNDSPLIT = "FundSplit";

    /**
     * 字符串日期常量:最早生日
     */
    public static final String CNST_STR_EARLIEST_BIRTHDAY = "19000101";

    /**
     * 销户保护期边界配置:下一个起始日
     */
    public static final String CNST_PROTECT_STARTNEXT = "0";

    /**
     * 销户保护期边界配置:下一个结束日
     */
    public static final String CNST_PROTECT_ENDNEXT = "1";

    /**
     * 错误
     */
    public static final String CNST_ERROR = "-1";

    /**
     * 请求文件状态:0-文件不存在
     */
    public static final String CNST_REQUESTFILE_STATUS_0 = "文件不存在";

    /**
     * 请求文件状态:0-文件不存在
     */
    public static final int CNST_REQUESTFILE_STATUS_0_VALUE = 0;

    /**
     * 请求文件状态:1-文件存在
     */
    public static final String CNST_REQUESTFILE_STATUS_1 = "文件存在";

    /**
     * 请求文件状态:1-文件存在
     */
    public static final int CNST_REQUESTFILE_STATUS_1_VALUE = 1;

    /**
     * 请求文件状态:2-索引文件中存在不需要导入或无法识别的文件
     */
    public static final String CNST_REQUESTFILE_STATUS_2 = "索引文件中存在不需要导入或无法识别的文件";

    /**
     * 请求文件状态:2-索引文件中存在不需要导入或无法识别的文件
     */
    public static final int CNST_REQUESTFILE_STATUS_2_VALUE = 2;

    /**
     * 清算交收日志页显示条数
     */
    public static final int CNST_LIQUIDATION_LOG_PAGE_SIZE = 8;

    /**
     * 文件处理信息类型----文件名转换
     */
    public static final String CNST_FILEDEAL_TRANSLATE = "0";

    /**
     * 文件处理信息类型----文件导入导出
     */
    public static final String CNST_FILEDEAL_FILEINOUT = "1";

    /**
     * 文件处理信息类型----导出索引文件生成
     */
    public static final String CNST_FILEDEAL_INDEXFILEGEN = "3";

    /**
     * 文件检测信息类型----文件存在字体标志
     */
    public static final String CNST_FILEDEAL_FILEEXIST = "2";

    /**
     * 文件检测信息类型----文件存在文件检测中表现形式标志
     */
    public static final String CNST_FILEDEAL_FILEEXISTFONT = "3";

    /**
     * 文件处理地址
     */
    public static final String CNST_FILEDEAL_LOCALPATH = "data";

    /**
     * 代码常量----文件处理-Oracle控制文件后缀名
     */
    public static final String CNST_FILEDEAL_ORACLECTLPOSTFIX = ".ctl";

    /**
     * 代码常量----文件处理-临时文件后缀名
     */
    public static final String CNST_FILEDEAL_TMPFILEPOSTFIX = ".tmp";

    /**
     * 代码常量----文件处理-GBK
     */
    public static final String CNST_FILEDEAL_GBK = "GBK";

    /**
     * 代码常量----文件处理-Oracle控制文件内容
     */
    public static final String CNST_FILEDEAL_ORACLECTL = "options(direct=false,rows=30000,errors=0,readsize=4800000,columnarrayrows=3000,date_cache=3000,multithreading=true)\n"
            + "LOAD DATA\n"
            + "CHARACTERSET ZHS16GBK\n"
            + "INFILE '%s.tmp'\n"
            + "BADFILE '%s.bad'\n"
            + "APPEND\n"
            + "INTO TABLE %s\n"
            + "Fields terminated by \",\" Optionally enclosed by '\"'\n"
            + "TRAILING NULLCOLS\n" + "(%s)";

    /**
     * 代码常量----文件处理-sql loader 执行命令
     */
    public static final String CNST_FILEDEAL_ORACLESQLLOADCMD = "sqlldr %s control= %s.ctl log=%s.log";

    /**
     * 代码常量----文件处理-MYSQLload执行命令
     */
    public static final String CNST_FILEDEAL_MYSQLSQLOADCMD = "load data local infile '%s.tmp' into table %s  fields terminated by ','  enclosed by '\"'  lines terminated by '\\n'";

    /**
     * 代码常量----文件处理-DROP临时净值表
     */
    public static final String CNST_FILEDEAL_DROPNAVTMP = "call dropifexists('%s')";

    /**
     * 代码常量----文件处理-创建临时净值表
     */
    public static final String CNST_FILEDEAL_NAVTMPCREATE = "create table %s as select %s from %s where 1=2";

    /**
     * 代码常量----文件处理-净值表数据至临时表
     */
    public static final String CNST_FILEDEAL_NAVTOTMP = "insert into %s(%s) select %s from %s";

    /**
     * 代码常量----文件处理-库路径
     */
    public static final String CNST_FILEDEAL_LIBPATH = "libtainterface.so";

    /**
     * 标点符号-双引号
     */
    public static final String CNST_PUNCTUATION_DOUBLEQUOTATIONS = "\"";

    /**
     * 标点符号-反引号
     */
    public static final String CNST_PUNCTUATION_BACKQUOTE = "`";

    /**
     * 标点符号-#号
     */
    public static final String CNST_PUNCTUATION_POUNDSIGN = "#";


    /**
     * 文件处理使用的数据源连接字符串模板
     */
    public static final String CNST_FILEDEAL_CONNSTRFORMAT_ = "%s/%s@%s:%s/%s";

    /**
     * 整型数据格式化使用的正则表达式:删除头部无意义的0
     */
    public static final String CNST_FILEDEAL_REMOVELEFTZORO = "^0*";

    /**
     * 整型数据格式化参数
     */
    public static final String CNST_FILEDEAL_INTFORMAT = "%d";

    /**
     * 数值格式化参数
     */
    public static final String CNST_FILEDEAL_DOUBLEFORMAT = "%f";

    /**
     * 导出索引文件:索引文件结束标记
     */
    public static final String CNST_FILEDEAL_FILEEND = "OFDCFEND";

    /**
     * 导出索引文件:索引文件开始标记
     */
    public static final String CNST_FILEDEAL_FILEHEAD = "OFDCFIDX";

    /**
     * 导出索引文件:索引文件版本标识
     */
    public static final String CNST_FILEDEAL_INDEXVER10 = "10";

    /**
     * 导出索引文件:索引文件版本标识
     */
    public static final String CNST_FILEDEAL_INDEXVER20 = "20";

    /**
     * 导出索引文件:索引文件版本标识
     */
    public static final String CNST_FILEDEAL_INDEXVER21 = "21";

    /**
     * 文件处理:java临时文件夹路径属性
     */
    public static final String CNST_FILEDEAL_JAVATMPDIRPROPERTY = "java.io.tmpdir";

    /**
     * 文件处理:lib路径属性
     */
    public static final String CNST_FILEDEAL_JAVALIBPATHPROPERTY = "usr_paths";

    /**
     * 文件处理:jar包访问.so的地址
     */
    public static final String CNST_FILEDEAL_SODIR = "/lib/";

    /**
     * 文件处理流水标记：102
     */
    public static final String CNST_FILEDEAL_FLOWCODE102 = "102";

    /**
     * 文件处理流水标记：101
     */
    public static final String CNST_FILEDEAL_FLOWCODE101 = "101";

    /**
     * 文件处理文件前缀标记：OFG
     */
    public static final String CNST_FILEDEAL_OFG = "OFG_";
    /**
     * 撤单套餐对账
     */
    public static final String CNST_FILEDEAL_FLOWCODE115 = "115";

    /**
     * 设置撤单费率修改
     */
    public static final String CNST_FILEDEAL_FLOWCODE116 = "116";

    /**
     * 修改信息:无修改
     */
    public static final String CONST_MODIFYINFO_00 = "00";

    /**
     * 修改信息:修改银行
     */
    public static final String CONST_MODIFYINFO_10 = "10";

    /**
     * 修改信息:修改基金销售机构
     */
    public static final String CONST_MODIFYINFO_01 = "01";

    /**
     * 修改信息:修改银行基金销售机构
     */
    public static final String CONST_MODIFYINFO_11 = "11";
    /**
     * 系统个性化事件类型:基金产品账目验证(版本判断)
     */
    public static final String CNST_USEREVENTTYPE_FUNDACCOVAST = "FundAccoVast";

    /**
     * 数据库类型-oracle
     */
    public static final String CNST_STR_ORACLE = "oracle";

    /**
     * 数据库类型-mysql
     */
    public static final String CNST_STR_MYSQL = "mysql";

    /**
     * 处理标记-未处理
     */
    public static final String CNST_DEALFLAG_UNTREATED = "0";

    /**
     * 流程代码:FlowBatch1MainFlow
     */
    public static final String CNST_PROCESSID_FUNDBATCH = "flow_fundbatch1_mainflow";

    /**
     * 标点符号-逗号
     */
    public static final String CNST_PUNCTUATION_COMMA = ",";

    /**
     * 标点符号-中文逗号
     */
    public static final String CNST_PUNCTUATION_COMMA_CHN = "，";

    /**
     * 符号-单引号
     */
    public static final String CNST_SINGLEQUOTE_COMMA = "'";

    /**
     * 基金运作管理-归集数据-规模控制标志：1-归集边界点 ，2-规模控制点
     */
    public static final String CNST_MERGERCTLTYPE_SCALECONTROL = "1";

    /**
     * 接口输出标识-设置失败状态
     */
    public static final String CNST_OUTBUSINFLAG_SETUPFAIL = "020";

    /**
     * 基金参数-控制类型-开放式基金认购申购赎回控制类型：1-申购，2-赎回
     */
    public static final String CNST_CONCTRLTYPE_SUBS = "1";

    /**
     * 基金参数-控制类型-开放式基金认购申购赎回控制类型：1-申购，2-赎回
     */
    public static final String CNST_CONCTRLTYPE_OPEN = "2";

    /**
     * 系统个性化事件类型:前台数量限制控制(版本判断)
     */
    public static final String CNST_USEREVENTTYPE_SUBCONCTRL = "SubConCtrl";

    /**
     * 系统个性化事件类型:前台数量限制控制(版本判断)
     */
    public static final String CNST_USEREVENTTYPE_OPENCONCTRL = "OpenConCtrl";

    /**
     * 系统个性化事件类型:基金份额手工分配处理
     */
    public static final String CNST_USEREVENTTYPE_FUNDINCOMEINV = "FundIncomeInv";

    /**
     * 系统个性化事件类型:校验处理校验处理包括基金公共交易相关校验等(版本判断)
     */
    public static final String CNST_USEREVENTTYPE_VERIFY = "Verify";

    /**
     * 系统个性化事件类型:根据资产计算中的业务依赖单位净值校验是否按照基准日期更新
     */
    public static final String CNST_USEREVENTTYPE_VASTFUNDCHECK = "VastFundCheck";

    /**
     * 动作-空值
     */
    public static final String CNST_STR_NULL = "null";

    /**
     * 生成业务流水号-生成错误码字段
     */
    public static final String CNST_STR_ERRORTYPE = "errorType";

    /**
     * 生成业务流水号-表
     */
    public static final String CNST_STR_TABLE = "table";

    /**
     * 生成业务流水号-按钮
     */
    public static final String CNST_STR_BUTTON = "button";

    /**
     * 系统个性化事件类型:产品成功处理(版本判断)
     */
    public static final String CNST_USEREVENTTYPE_PRODUCTSETUP = "ProductSetup";

    /**
     * 系统个性化事件类型:产品失败处理(版本判断)
     */
    public static final String CNST_USEREVENTTYPE_PRODUCTFAILED = "ProductFailed";

    /**
     * 主要数字-0000
     */
    public static final String CNST_MAJOR_NUMBER = "0000";

    /**
     * 特殊代码-约定赎回
     */
    public static final String CNST_SPECIALCODE_XH = "XH";

    /**
     * 字符串常量：字符串0
     */
    public static final String CNST_STR_LIQBATCH_NO_0 = "0";

    /**
     * 定义数字常量：每年的天数
     */
    public static final Integer CNST_YEARDAYS_360 = 360;

    /**
     * 特殊TA代码-余额宝转入
     */
    public static final String CNST_STR_YEBINV = "yebinv";

    /**
     * 特殊TA代码-余额宝
     */
    public static final String CNST_STR_YEB = "yeb";

    /**
     * 特殊TA代码-余额宝转入
     */
    public static final String CNST_STR_YEBI = "YEBI";

    /**
     * 特殊TA代码-余额宝转出
     */
    public static final String CNST_STR_YEBO = "YEBO";

    /**
     * 特殊TA代码-余额宝转入和转出
     */
    public static final String CNST_STR_YEBIO = "YEBIO";

    /**
     * 特殊TA代码-自动申购和自动赎回
     */
    public static final String CNST_STR_AUTO = "auto";

    /**
     * 发行登记业务-基金成功
     */
    public static final String CNST_ISSUE_FUNDSUCESS = "0";

    /**
     * 一月
     */
    public static final String CNST_MONTH_STR_JAN = "01";

    /**
     * 二月
     */
    public static final String CNST_MONTH_STR_FEB = "02";

    /**
     * 三月
     */
    public static final String CNST_MONTH_STR_MAR = "03";

    /**
     * 四月
     */
    public static final String CNST_MONTH_STR_APR = "04";

    /**
     * 五月
     */
    public static final String CNST_MONTH_STR_MAY = "05";

    /**
     * 六月
     */
    public static final String CNST_MONTH_STR_JUN = "06";

    /**
     * 七月
     */
    public static final String CNST_MONTH_STR_JUL = "07";

    /**
     * 八月
     */
    public static final String CNST_MONTH_STR_AUG = "08";

    /**
     * 九月
     */
    public static final String CNST_MONTH_STR_SEP = "09";

    /**
     * 十月
     */
    public static final String CNST_MONTH_STR_OCT = "10";

    /**
     * 十一月
     */
    public static final String CNST_MONTH_STR_NOV = "11";

    /**
     * 十二月
     */
    public static final String CNST_MONTH_STR_DEC = "12";

    /**
     * 份额转换模式
     */
    public static final int CNST_SHIFTSHARESMODE_BBZQ = 1;

    /**
     * 动作-Parameters
     */
    public static final String CNST_STR_PARAMETERS = "parameters";

    /**
     * 基础资料模块代码-FOF基础资料
     */
    public static final String CNST_BASEDATAMODE_FOFINFO = "FofInfo";

    /**
     * 基础资料模块代码-港澳台基础资料
     */
    public static final String CNST_BASEDATAMODE_HKFUNDINFO = "HkFundInfo";

    /**
     * 定义数字常量
     */
    public static final Integer CNST_CLOSEFUND_INDEXONE = 1;

    /**
     * 封账流程常量：各封账步骤都保存成功
     */
    public static final String CNST_CLOSEFUND_ALLFINISH = "1111";

    /**
     * 封账流程常量：基金产品封账前的四种红利，不区分权益登记类型，都没计算
     */
    public static final String CNST_CLOSEFUND_NOTSTART = "0000";

    /**
     * 封账流程常量：基金产品封账前的四种红利，前两步计算完成，后两步没计算
     */
    public static final String CNST_CLOSEFUND_STOCKSHAREFINISH = "1100";

    /**
     * 系统个性化事件类型:基金封账
     */
    public static final String CNST_USEREVENTTYPE_CLOSEFUNDBACKUP = "CloseFund";

    /**
     * 剩余份额检查-无
     */
    public static final String CNST_REMAINSHARECHK_NONE = "0";

    /**
     * 剩余份额检查-有剩余份额
     */
    public static final String CNST_REMAINSHARECHK_HAVESHARE = "1";

    /**
     * 剩余份额检查-有预确认份额
     */
    public static final String CNST_REMAINSHARECHK_HAVEPRESHARE = "2";

    /**
     * 流水类型-普通
     */
    public static final String CNST_FLOWTYPE_NORMAL = "0";

    /**
     * 保证金信息导入模板类型标记
     */
    public static final String CNST_FLOWTYPE_DEPOSIT = "1";

    /**
     * 输入输出数据流程-保证金信息导入模板类型标记
     */
    public static final String CNST_IOFLOW_INPUTDEPOSITDATA = "INPUTDEPOSITDATA";

    /**
     * 常量-系统初始化时的流水号
     */
    public static final String CNST_SERIALNO_TALAUNCH = "00000000000000";

    /**
     * ORACLE DUMP 排除表语句
     */
    public static final String CNST_EXP_ORACLE_TABLEEXCLUDE = " EXCLUDE=table:\"like\\'%%_%s_%s\\'\" ";

    /**
     * 占位符定界符开始
     */
    public static final char CNST_PLACEHOLDER_START = '$';

    /**
     * 占位符:用户名
     */
    public static final String CNST_PLACEHOLDER_USERNAME = "${username}";

    /**
     * 占位符:密码
     */
    public static final String CNST_PLACEHOLDER_PASSWORD = "${password}";

    /**
     * 占位符:数据库服务器地址
     */
    public static final String CNST_PLACEHOLDER_IP = "${ip}";

    /**
     * 占位符:数据库端口号
     */
    public static final String CNST_PLACEHOLDER_PORT = "${port}";

    /**
     * 占位符:文件路径
     */
    public static final String CNST_PLACEHOLDER_PATH = "${path}";

    /**
     * 占位符:文件名
     */
    public static final String CNST_PLACEHOLDER_FILENAME = "${filename}";

    /**
     * 占位符:并行度
     */
    public static final String CNST_PLACEHOLDER_PARALLEL = "${parallel}";

    /**
     * 占位符:逻辑库编号
     */
    public static final String CNST_PLACEHOLDER_DATABASENO = "${databaseno}";

    /**
     * 占位符:库名
     */
    public static final String CNST_PLACEHOLDER_DATABASENAME = "${databasename}";

    /**
     * 占位符:DUMP语句排除临时表
     */
    public static final String CNST_PLACEHOLDER_O_EXCLUDETMPTABLE = "${o_excludetmptable}";

    /**
     * 占位符:MYSQL备份语句排除临时表
     */
    public static final String CNST_PLACEHOLDER_M_EXCLUDETMPTABLE = "${m_excludetmptable}";

    /**
     * 占位符:MYSQL备份语句排除表
     */
    public static final String CNST_PLACEHOLDER_M_EXCLUDETABLEBYCONF = "${m_excludetablebyconf}";

    /**
     * 占位符:排除不需要备份的表的开关
     */
    public static final String CNST_PLACEHOLDER_EXCLUDESWITCH = "${excludeswitch}";

    /**
     * ORACLE基金基础库DUMP语句
     */
    public static final String CNST_EXP_ORACLE_BASE = "expdp ${username}/${password}@${ip}:${port}/${databasename} dumpfile=${filename}_${databaseno}_%U.dmp schemas=${username} DIRECTORY=${path} EXCLUDE=table:\\\" in \\(SELECT table_name FROM ta_tbaseexcludetables where c_pooltype = \\'0\\' and c_objecttype=\\'0\\' and \\'${excludeswitch}\\'=\\'1\\'\\) \\\" EXCLUDE=table:\\\" in \\(\\'DB_BACKUPRESTORE_INFO\\'\\) \\\" EXCLUDE=table:\\\"like \\'MLOG\\$%\\'\\\",MATERIALIZED_VIEW_LOG EXCLUDE=table:\\\"IN \\(select mview_name from user_mviews\\)\\\",MATERIALIZED_VIEW EXCLUDE=sequence:\\\" in \\(SELECT table_name FROM ta_tbaseexcludetables where c_objecttype=\\'1\\' \\) \\\" EXCLUDE=STATISTICS ${o_excludetmptable} reuse_dumpfiles=y LOG=${filename}_${databaseno}_backup.log parallel=${parallel} ";

    /**
     * ORACLE交易基础库DUMP语句
     */
    public static final String CNST_EXP_ORACLE_TRADE_WITHOUTFUNC = "expdp ${username}/${password}@${ip}:${port}/${databasename} dumpfile=${filename}_${databaseno}_%U.dmp schemas=${username} DIRECTORY=${path} EXCLUDE=table:\\\" in \\(SELECT table_name FROM ta_tbaseexcludetables where c_pooltype = \\'1\\' and c_objecttype=\\'0\\' and \\'${excludeswitch}\\'=\\'1\\'\\) \\\" EXCLUDE=table:\\\"like \\'MLOG\\$%\\'\\\",MATERIALIZED_VIEW_LOG EXCLUDE=table:\\\"IN \\(select mview_name from user_mviews\\)\\\",MATERIALIZED_VIEW EXCLUDE=sequence:\\\" in \\(SELECT table_name FROM ta_tbaseexcludetables where c_objecttype=\\'1\\'\\) \\\" EXCLUDE=STATISTICS EXCLUDE=FUNCTION EXCLUDE=PROCEDURE ${o_excludetmptable} reuse_dumpfiles=y LOG=${filename}_${databaseno}_backup.log parallel=${parallel} ";

    /**
     * ORACLE交易基础库函数存储过程DUMP语句
     */
    public static final String CNST_EXP_ORACLE_TRADE_FUNC = "expdp ${username}/${password}@${ip}:${port}/${databasename} dumpfile=${filename}_${databaseno}_FP_%U.dmp schemas=${username} DIRECTORY=${path} INCLUDE=FUNCTION INCLUDE=PROCEDURE reuse_dumpfiles=y LOG=${filename}_${databaseno}_FP_backup.log parallel=${parallel} ";

    /**
     * ORACLE成功时日志文件最后一行
     */
    public static final String CNST_EXP_ORACLE_END_SUCCESS = "***************************************";

    /**
     * ORACLE基金基础库导入语句
     */
    public static final String CNST_IMP_ORACLE_BASE = "impdp ${username}/${password}@${ip}:${port}/${databasename}  DUMPFILE=${filename}_${databaseno}_%U.dmp schemas=${username} DIRECTORY=${path} TABLE_EXISTS_ACTION=REPLACE LOG=${filename}_${databaseno}_restore.log parallel=${parallel} ";

    /**
     * ORACLE交易基础库导入语句（不含函数、存储过程）
     */
    public static final String CNST_IMP_ORACLE_TRADE_WITHOUTFUNC = "impdp ${username}/${password}@${ip}:${port}/${databasename} DUMPFILE=${filename}_${databaseno}_%U.dmp schemas=${username} DIRECTORY=${path} TABLE_EXISTS_ACTION=REPLACE LOG=${filename}_${databaseno}_restore.log parallel=${parallel} ";

    /**
     * ORACLE交易基础库导入语句（函数、存储过程）
     */
    public static final String CNST_IMP_ORACLE_TRADE_FUNC = "impdp ${username}/${password}@${ip}:${port}/${databasename} DUMPFILE=${filename}_${databaseno}_FP_%U.dmp schemas=${username} DIRECTORY=${path} TABLE_EXISTS_ACTION=REPLACE LOG=${filename}_${databaseno}_FP_restore.log parallel=${parallel} ";

    /**
     * ORACLE恢复时结果判断规则：日志文件中包含此字符串返回成功
     */
    public static final String CNST_IMP_ORACLE_END_SUCCESS = "SYS_IMPORT_SCHEMA";

    /**
     * ORACLE日志判断错误的前缀标识
     */
    public static final String CNST_ORACLE_ERROR_PREFIX = "ORA-";

    /**
     * ORACLE日志判断错误除外：用户已存在
     */
    public static final String CNST_ORACLE_ERROR_PREFIX_USEREXIST = " USER:";

    /**
     * MYSQL备份命令
     */
    public static final String CNST_EXP_MYSQL_BASEANDTRADE = "mydumper -B ${databasename} -o ${path}/${filename}_${databaseno} -u ${username} -p ${password} -h ${ip} -P ${port} -x '\\.(?!(${m_excludetablebyconf})$)(?!.*(${m_excludetmptable})$)' -t ${parallel} -e -c -R 2>&1 | tee ${path}/${filename}_${databaseno}_backup.log";

    /**
     * MYSQL恢复命令
     */
    public static final String CNST_IMP_MYSQL_BASEANDTRADE = "myloader -B ${databasename} -o -d ${path}/${filename}_${databaseno} -u ${username} -p ${password} -h ${ip} -P ${port} -t ${parallel} -C 2>&1 | tee ${path}/${filename}_${databaseno}_restore.log ";

    /**
     * 数据库备份恢复常量:库边界排除表名
     */
    public static final String CNST_TABLE_DBBACKUPRESTOREINFO = "DB_BACKUPRESTORE_INFO";

    /**
     * ORACLE恢复时连接的POOL_TYPE-基础库
     */
    public static final String CNST_POOLTYPE_BASE = "0";

    /**
     * ORACLE恢复时连接的POOL_TYPE-交易库
     */
    public static final String CNST_POOLTYPE_TRADE = "1";

    /**
     * 恢复时需要恢复ta_taccoinfoidenty认证错误标志的账户相关表
     */
    public static final String CNST_RELIQ_ACCOTABLES = "ta_tacocconfirm;ta_taccoinfo;ta_taccoinfoidenty;ta_tcustomerinfo;ta_tacconet;ta_taccorequest";

    /**
     * 恢复时需要修改认证错误标记的投资者相关表
     */
    public static final String CNST_RELIQ_INVESTORBASENEEDRECOVERTABLE = "ta_tmanualresult;ta_taccorequest";

    /**
     * 恢复时需要修改业务标志的账户相关表
     */
    public static final String CNST_RELIQ_ACCOTABLEHAVEBUSINFLAG = "ta_taccoconfirm;ta_taccorequest";

    /**
     * UFT流程流水字段
     */
    public static final String CNST_RELIQ_UFTFLOWNO = "ReqPreDeal;ReqDeal;SchemeDeal2";

    /**
     * 认证错误代码7605
     */
    public static final String CNST_ERR_IDENTITYERR = "7605";

    /**
     * 基金业务-基础-特殊代码
     */
    public static final String CNST_SPECIALCODE_SHRTSF= "SHRTSF";

    /**
     * excel字体大小
     */
    public static final short EXCEL_FONTSIZE = 11;

    /**
     * 标点符号-下划线
     */
    public static final String CNST_PUNCTUATION_UNDERSCORE = "_";

    /**
     * tsalequalify临时表
     */
    public static final String CNST_TABLE_TSALEQUALIFYTMP = "ta_tsalequalifytmp_";

    /**
     * 自定义特殊清算文件:基金份额调整
     */
    public static final String CNST_TABLE_TLIQADJUSTSHAREFILE = "ta_tliqadjustsharefile";

    /**
     * 自定义特殊清算文件:基金代销变更
     */
    public static final String CNST_TABLE_TLIQCHANGEAGENCYFILE = "ta_tliqchangeagencyfile";

    /**
     * 自定义特殊清算文件:费用归属
     */
    public static final String CNST_TABLE_TLIQFAREBELONGFILE = "ta_tliqfarebelongfile";

    /**
     * 自定义特殊清算文件:收益明细
     */
    public static final String CNST_TABLE_TLIQINCOMEFILE = "ta_tliqincomefile";

    /**
     * 自定义特殊清算文件:与销售机构费用明细
     */
    public static final String CNST_TABLE_TLIQSALESERVICEFAREFILE = "ta_tliqsaleservicefarefile";

    /**
     * 自定义特殊清算文件:与销售机构费用分摊
     */
    public static final String CNST_TABLE_TLIQSALESERVICEFARETMP = "ta_tliqsaleservicefaretmp_";

    /**
     * 自定义交收文件:基金转换
     */
    public static final String CNST_TABLE_TLIQSWITCHFILE = "ta_tliqswitchfile";

    /**
     * 自定义交收文件:特殊业务清算申报转入查询
     */
    public static final String CNST_TABEL_LIQSWITCHINFILE = "ta_tliqswitchinfile";

    /**
     * 自定义交收文件:特殊业务清算申报转出查询
     */
    public static final String CNST_TABLE_TLIQSWITCHOUTFILE = "ta_tliqswitchoutfile";

    /**
     * 输入输出数据流程-股东代码导入
     */
    public static final String CNST_IOFLOW_IMPSTOCKERS = "IMPSTOCKERS";

    /**
     * 净值赎回方案临时表
     */
    public static final String CNST_TABLE_NETREDEEMSCHEMATMP = "ta_tnetredeemschematmp_";

    /**
     * 7日年化收益率赎回计算临时表
     */
    public static final String CNST_TABLE_NETREDEEMCALC7DAYTMP = "ta_tctrlredeemstattmp_";

    /**
     * 净值赎回临时表
     */
    public static final String CNST_TABLE_NETVALUEREDEEMTMP = "ta_tnetvalueredeemtmp_";

    /**
     * 打开认购申购折算比例临时表
     */
    public static final String CNST_TABLE_STRUCTRATIOOPENTMP = "ta_tstructratioopentmp_";

    /**
     * 折算处理认购申购结构化份额异动临时表
     */
    public static final String CNST_TABLE_STRUCTREQSHARETMP = "ta_tstructedreqsharestmp";

    /**
     * 折算处理前盘份额统计临时表
     */
    public static final String CNST_TABLE_STRUCTSTATICTMP = "ta_tstructstaticsharestmp_";

    /**
     * 基金合同巨额赎回限制规则临时表
     */
    public static final String CNST_TABLE_TARLIMITTMP = "ta_tarlimittmp_";

    /**
     * 强制赎回临时表
     */
    public static final String CNST_TABLE_TAFORCEREDEEMTMP = "ta_tforceredeemtmp_";

    /**
     * 结构化产品份额计算临时表
     */
    public static final String CNST_TABLE_STRUCTCALSHARETMP = "ta_tstructcalsharestmp_";

    /**
     * 结构化产品份额计算临时明细表
     */
    public static final String CNST_TABLE_STRUCTCALSHARETDTMP = "ta_tstructcalsharestdtmp_";

    /**
     * ta_tstructratiostatictmp_
     */
    public static final String CNST_TABLE_RATIOSTATICTMP = "ta_tstructratiostatictmp_";

    /**
     * 账户数临时表
     */
    public static final String CNST_TABLENAME_ACCONUMTMP = "ta_tacconumtmp_";

    /**
     * 报表基础路径
     */
    public static final String CNST_REPORTBASEURL = "reportBaseUrl";

    /**
     * 基金信息披露-TA系统名称参数
     */
    public static final String CNST_TABUNITNAME = "TABunitName";

    /**
     * 基金信息披露-报表图片自定义-图片1名称
     */
    public static final String CNST_REPORTPICTURE1NAME = "ReportPicture1Name";
    
    /**
     * 基金信息披露-报表图片自定义-图片2名称
     */
    public static final String CNST_REPORTPICTURE2NAME = "ReportPicture2Name";
    
    /**
     * 基金信息披露-预览时是否带图片预览模式
     */
    public static final String CNST_PREVIEWWITHPICTURE = "PreviewWithPicture";
    


	// 无数据时是否打印的Key
	public static final String CNST_PRINTWHENNODATA = "PrintWhenNoData";

	// 传参数到jrsf业务层的 fax的 url地址
	public static final String CNST_FAXURL = "faxUrl";

	// 传参数到jrsf业务层的 fax的 fax key
	public static final String CNST_FAXKEY = "faxKey";

	// 传参数到jrsf业务层的 使用的报表子系统ID
	public static final String CNST_FAXSYSTEMID = "faxSystemId";

	// 传参数到jrsf业务层的报表基本路径后缀常量
	public static final String CNST_REPORTBASEURL_SUFFIX = "/exportPDF.jsp";

	// 传参数到jrsf业务层的fax基本路径后缀常量
	public static final String CNST_FAXURL_SUFFIX = "/fax/sendFax";

	// Map拼字段使用Key定义，表示当前操作权限列表
	public static final String CNST_MAP_KEY_ROLESID = "rolesId";

	// Map拼字段使用Key定义，表示无传真数据
	public static final String CNST_MAP_KEY_NOFAXDATA = "nofaxdata";

	// Map拼字段使用Key定义，表示传真数据
	public static final String CNST_MAP_KEY_FAXDATA = "faxdata";

	// Map拼字段使用Key定义，表示签名
	public static final String CNST_MAP_KEY_SIGN = "sign";

	// Map拼字段使用Key定义，表示发送传真表单
	public static final String CNST_MAP_KEY_SENDFAXFORM = "sendFaxForm";

	// Map拼字段使用Key定义，表示传入form的参数中独有的参数Map
	public static final String CNST_MAP_KEY_EXTRAPARAMS = "extraParams";

	// Map拼字段使用Key定义，表示fax客户号列表
	public static final String CNST_MAP_KEY_FAXCUSTNOLIST = "faxcustnoList";

	// Map拼字段使用Key定义，表示Combox下拉框中的rows
	public static final String CNST_MAP_KEY_ROWS = "rows";

	// Map拼字段使用Key定义，表示Combox下拉框中的name
	public static final String CNST_MAP_KEY_NAME = "name";

	// Map拼字段使用Key定义，表示Combox下拉框中的label
	public static final String CNST_MAP_KEY_LABEL = "label";

	// Map拼字段使用Key定义，表示Combox下拉框中的value
	public static final String CNST_MAP_KEY_VALUE = "value";

	// Map拼字段使用Key定义，表示Combox下拉框中的visible
	public static final String CNST_MAP_KEY_VISIBLE = "visible";

	// Map拼字段使用Key定义，表示Combox下拉框中的arr
	public static final String CNST_MAP_KEY_ARR = "arr";

	// Map拼字段使用Key定义，表示Combox下拉框中的mapkey
	public static final String CNST_MAP_KEY_MAPKEY = "mapkey";

	// Map拼字段使用Key定义，表示Combox下拉框中的raq
	public static final String CNST_MAP_KEY_RAQ = "raq";

	// Map拼字段使用Key定义，表示定义操作标识字段Key
	public static final String CNST_MAP_KEY_OPERATIONID = "operationId";

	// 定义alist列表中操作员可选权限分隔符：【-】
	public static final String CNST_STR_SPLIT_HENGXIAN = "-";

	// 定义alist列表中操作员可选权限分隔符：【|】
	public static final String CNST_STR_SPLIT_SHUXIAN = "|";

	/**
	 * 数据源编号
	 */
	public static final String CNST_DATASOURCENO = "datasourceno";

	/**
	 * SQL CONFIG 中 select 关键字
	 */
	public static final String CNST_SELECT = "select";

	/**
	 * SQL CONFIG 中 where 关键字
	 */
	public static final String CNST_WHERE = "where";

	/**
	 * SQL CONFIG 中 from 关键字
	 */
	public static final String CNST_FROM = "from";

	/**
	 * SQL CONFIG 中 ORDER BY 关键字
	 */
	public static final String CNST_ORDER_BY = "orderby";

	/**
	 * SQL CONFIG 中 导出文件名关键字
	 */
	public static final String CNST_FILE_NAME = "filename";

	/**
	 * SQL CONFIG 中 导出字段关键字
	 */
	public static final String CNST_FIELD_LIST = "fieldlist";

	// 定制批量任务处理导出文本类型
	public static final String CNST_BATCHJOB_FIXEDTXT = "job_fixed_txt";
	public static final String CNST_BATCHJOB_UNFIXEDTXT = "job_unfixed_txt";

	/** string小写的x **/
	public static final char CNST_SMALL_X = 'x';
	/** string大写的x **/
	public static final char CNST_CAPITAL_X = 'X';

	/**
	 * Excel defaults: width 100, height 27, ratios 40 and 20, font size 11. EXCEL_DEFAULTHEIGHT
	 * later is also 27, while EXCEL_WRATIO and EXCEL_HRATIO are 600 and 10, so the two groups hold
	 * different ratios.
	 */
	public static final int FUND_EXCEL_EXPORT_DEFAULTWIDTH = 100;
	public static final int FUND_EXCEL_EXPORT_DEFAULTHEIGHT = 27;
	public static final int FUND_EXCEL_EXPORT_WRATIO = 40;
	public static final int FUND_EXCEL_EXPORT_HRATIO = 20;
	public static final short FUND_EXCEL_EXPORT_FONTSIZE = 11;

	/**
	 * 申请，没有复核级
	 **/
	public static final String CNST_RECFLAG_REQ = "0";
	/**
	 * 申请复核，需要审批、复核
	 **/
	public static final String CNST_RECFLAG_REQCONFIRM = "1";
	/**
	 * 申请已到账
	 **/
	public static final String CNST_RECFLAG_DELAY = "2";
	/**
	 * 复核，不需要审核人
	 **/
	public static final String CNST_RECFLAG_CONFIRM = "3";

	/**
	 * 所需要查询的bonusliqdays字符串
	 */
	public static final String CNST_BONUS_LIQDAYS = "bonusliqdays";

	/**
	 * 电子合同已达上限，不容许删除
	 */
	public static final String CNST_ERR_ECONTRACTLIMIT = "9993";

	/**
	 * 公共的NaN错误
	 */
	public static final String CNST_ERR_NUMBER_NAN = "NaN";

	/**
	 * 万份收益精度
	 */
	public static final int CNST_PRECISION_INCOMEUNITPRECISION = 4;

	/**
	 * A long of 1000; the time unit is not stored here, so a caller passing it must supply the
	 * unit alongside.
	 */
	public static final long CNST_KEEP_ALIVE_TIME = 1000L; //该参数的含义是关闭空闲线程之前的存活时间

	/**
	 * 用来标识是否为导出Excel
	 */
	public static final String CNST_SYMBOL_EXCEL = "#Excel";
	/**
	 * ".xlsx" begins with ".xls", so "a.xlsx".contains(".xls") is true; endsWith tells them apart,
	 * since "a.xlsx".endsWith(".xls") is false.
	 */
	public static final String CNST_EXCELTYPE_07 = ".xlsx"; //该参数的含义是，excelfile的类型
	public static final String CNST_EXCELTYPE_03 = ".xls"; //该参数的含义是，excelfile的类型

	public static final String CNST_MAP_KEY_DICTLIST = "dictList";
	public static final String CNST_MAP_KEY_RESULTLIST = "resultList";
	public static final String CNST_MAP_KEY_TYPE = "type";
	/**
	 * 字符串字典的定义“dictname”小写
	 */
	public static final String CNST_MAP_KEY_DICTNAME_SMALL = "dictname";
	/**
	 * 字符串字典的定义“dictName”中间的“N”大写
	 */
	public static final String CNST_MAP_KEY_DICTNAME = "dictName";
	/**
	 * 字典字段转化类型
	 */
	public static final String CNST_MAP_KEY_TRANSTYPE = "transType";
	/**
	 * 普通数据字典转化类型
	 */
	public static final String CNST_MAP_KEY_TRANSTYPE_DICTIONARY = "0";
	/**
	 * 动态（数据库）数据字典转化类型
	 */
	public static final String CNST_MAP_KEY_TRANSTYPE_DYNAMICDICTIONARY = "1";
	/**
	 * 数据字典字段字段
	 */
	public static final String CNST_MAP_KEY_FILEDCODE = "filedCode";
	/**
	 * 数据字典对应的字典的标识：String或者数据库
	 */
	public static final String CNST_MAP_KEY_DICTTYPE = "dictType";
	/**
	 * 字典类型为String类型
	 */
	public static final String CNST_MAP_KEY_DICTTYPE_DEFAULT = "0";
	/**
	 * 当前用户ID
	 */
	public static final String CNST_MAP_KEY_CURRENTUSERID = "currentUserId";

	/**
	 * 定义t0申请流程
	 */
	public static final String PROCESSID_T0SETUP = "net.hs.cw.bpme.ta.flow_t0setup_mainflow";

	/**
	 * 分红再投标志字段
	 */
	public static final String CNST_AFFECT_BONUS = "AffectBonus";

	/**
	 * 标签code
	 */
	public static final String CNST_MAP_KEY_TABCODE = "tabCode";

	/**
	 * 菜单code
	 */
	public static final String CNST_MAP_KEY_MENUCODE = "menuCode";

	/**
	 * 开户业务标识
	 */
	public static final String CNST_BUSINFLAG_OPEN = "081";
	/**
	 * 查询业务标识
	 */
	public static final String CNST_BUSINFLAG_SEARCH = "082";
	/**
	 * 冲正业务标识
	 */
	public static final String CNST_BUSINFLAG_REPAY = "083";
	/**
	 * 销户业务标识
	 */
	public static final String CNST_BUSINFLAG_ACCOCANCEL = "084";

	/**
	 * 转义的星号字符
	 */
	public static final String CNST_STR_STAR_ESCAPE = "\\*";

	/**
	 * 备份路径设置
	 */
	public static final String CNST_STR_BACKUPDIR = "BackUpDir";

	/**
	 * 字段Key
	 */
	public static final String CNST_MAP_KEY_FIELDCODE = "fieldCode";
	/**
	 * 字段名称Key
	 */
	public static final String CNST_MAP_KEY_FIELDNAME = "fieldName";
	/**
	 * 字段是否必填Key
	 */
	public static final String CNST_MAP_KEY_ISREQUIRE = "isRequire";
	/**
	 * 基金信息基本配置导出业务标识
	 */
	public static final String CNST_MAP_KEY_FUNDINFOBASE = "sysinfo_fundInfoBase";
	/**
	 * 限制列表导出业务标识
	 */
	public static final String CNST_MAP_KEY_ARLIMIT = "sysinfo_arLimitList";
	/**
	 * 基金精度信息导出业务标识
	 */
	public static final String CNST_MAP_KEY_FUNDINFOPRECISION = "sysinfo_fundInfoPrecision";
	/**
	 * 基金信息参数定义导出业务标识
	 */
	public static final String CNST_MAP_KEY_FUNDPARAMETEREDIT = "sysinfo_fundParameterEdit";
	/**
	 * 基金所属资产导出业务标识
	 */
	public static final String CNST_MAP_KEY_FUNDBELONGASSET = "sysinfo_fundBelongAssetList";
	/**
	 * 基金成立信息导出业务标识
	 */
	public static final String CNST_MAP_KEY_FUNDSETUP = "sysinfo_fundSetupInfoList";
	/**
	 * FA开放参数设置 参数设置页面 本金打折业务维度导出
	 */
	public static final String CNST_MAP_KEY_FAARLIMIT = "sysinfo_faArLimitList";
	/**
	 * 业务标识，用来标识业务是否导出，没有这个不叫导出
	 */
	public static final String CNST_MAP_KEY_EXPORTMODE = "exportmode";
	/***
	 *  定义最大的导出条数，超过这个数不允许导出
	 */
	public static final int CNST_EXP_PAGR_NO = 10000;

	public final static String CNST_USEREVENT_SUBEXECSS = "SubExecss"; // 超限用户事件
	public static final String CNST_FUNDEND = "Fend"; // 基金清盘状态

	/***
	 * 分页参数
	 */
	public static final String CNST_PAGENUM = "pageNum";
	public static final String CNST_PAGESIZE = "pageSize";

	public static final String CNST_SESSIONBEAN = "sessionBean";

	/**
	 * 单次接口调用携带的行数
	 */
	public static final String CNST_INTERFACE_NUM_PER_PAGE = "10000";

	/**
	 * 接口控制范围为当前机构
	 */
	public static final String CNST_CONCTRL_ZERO = "0";
	/**
	 * 接口控制范围为所有机构
	 */
	public static final String CNST_CONCTRL_ONE = "1";
	/**
	 * 接口控制范围为所有机构除当前机构之外的机构
	 */
	public static final String CNST_CONCTRL_TWO = "2";
	/**
	 * 本级
	 */
	public static final String CNST_CLERK_ZERO = "0";
	/**
	 * Levels "1" to "3" follow CNST_CLERK_ZERO "0".
	 */
	public static final String CNST_CLERK__ONE = "1";
	public static final String CNST_CLERK__TWO = "2";
	public static final String CNST_CLERK__THREE = "3";
	/**
	 * 接口表版本
	 */
	public static final String CNST_IVERSION_AGC400 = "400";

	/***
	 *  定义接口表版本 4002018
	 */
	public static final String CNST_IVERSION_AGC4002018 = "401";
	/**
	 * 份额控制方式接口表控制方式
	 */
	public static final String CNST_SCALECONTROLTYPE_SUB = "0";
	/**
	 * Scale control types "0" and "1"; the order types below are "10", "12" and "13".
	 */
	public static final String CNST_SCALECONTROLTYPE_PURCHASE = "1";
	/**
	 * 份额控制类型
	 */

	public static final String CNST_SCALEORDERTYPE_AGCCSERIALNO = "10";

	/***
	 *  定义份额控制类型
	 */
	public static final String CNST_SCALEORDERTYPE_BALANCE = "12";

	/***
	 *  定义份额控制类型AGC
	 */
	public static final String CNST_SCALEORDERTYPE_AGCBALANCE = "13";

	/**
	 * 用户事件
	 */
	public static final String CNST_USEREVENTTYPE_EXCESSPCS = "ExcessPcs"; //取消赎回超限用户事件

	/**
	 * 业务标识，用来标识业务是否导出，没有这个不叫导出
	 */
	public static final String CNST_EXPORT_MODE = "exportmode";
	/**
	 * 机构基础信息导出业务标识
	 */
	public static final String CNST_MAP_KEY_SYSINFO_AGENCYINFOBASE = "sysinfo_agencyInfoBase";
	/**
	 * 销售商基本配置导出业务标识
	 */
	public static final String CNST_MAP_KEY_SYSINFO_NETINFOLIST = "sysinfo_netInfoList";
	/**
	 * 销售商参数定义
	 */
	public static final String CNST_MAP_KEY_SYSINFO_AGENCYPARAMETEREDIT = "sysinfo_agencyParameterEdit";
	/**
	 * 前台展示全部字符串定义
	 */
	public static final String CNST_STR_ALL = "全部";

	/**
	 * 静态的message为websocket
	 */
	public static final String CNST_STR_WEBSOCKET = "websocket";
	/**
	 * websocket消息类型---定时定量定制任务
	 */
	public static final String CNST_STR_WEBSOCKET_TOPICNAME_BATCHDEALCTL = "processBatchDealCtl";

	/**
	 * websocket消息类型---业务消息提示
	 */
	public static final String CNST_STR_WEBSOCKET_TOPICNAME_HINTLOG = "processHintLog";
	/**
	 * websocket消息类型---字典项更新---accodictionary
	 */
	public static final String CNST_STR_WEBSOCKET_MSGTYPE_DICTIONARY = "dictionary";

	/**
	 * Semicolon-terminated lists; split(";") returns four, two and one entries respectively, as
	 * the trailing empty string is dropped.
	 */
	public static final String CNST_BIZ_HISOLUTION_CHGFD = "SO;IO;SI;MO;";
	public static final String CNST_BIZ_HISOLUTION_CHGFD_I = "SS;MI;";
	public static final String CNST_BIZ_HISOLUTION_RDM = "BE;";
	/**
	 * 获取基金信息异常返回信息
	 */
	public static final String CNST_MSG_FUNDINFO_QUERY_FAILED = "获取基金信息异常";

	/**
	 * 获取净值流水异常返回信息
	 */
	public static final String CNST_MSG_NETVALUEDAY_QUERY_FAILED = "净值流水获取服务执行异常";

	/**
	 * 获取销售商信息异常返回信息
	 */
	public static final String CNST_MSG_AGENCYINFO_QUERY_FAILED = "销售商信息获取服务执行异常";
	/**
	 * 分红即期、延期可选快速修改参数定义Key
	 */
	public static final String CNST_PARAM_DELAY_CONFIRM = "DelayConfirm";
	/**
	 * 清盘天数返回实际天数（包含节假日，非工作日）快速修改参数定义Key
	 */
	public static final String CNST_PARAM_RDM_DATE_CAL_TYPE = "RdmDateCalType";

	/**
	 * 确认派发单上是否需要处理认购收费 ---快速修改参数定义Key
	 */
	public static final String CNST_IOFLOW_SERVICEFARE = "INPUTSERVICEFARE";
	/**
	 * 发起交易权限（控制购买方式） 快速参数修改
	 */
	public static final String CNST_PARAM_LOAD_SALE_QUALIFY_TYPE = "LoadSaleQualifyType";
	/**
	 * 快速修改参数的key--默认参与分级A/B计算份额类型
	 */
	public static final String CNST_PARAM_SHARE_TYPES = "ShareTypes";
	/**
	 * 快速修改参数的key--申请确认合同服务版本
	 */
	public static final String CNST_PARAM_CONTRACT_DATE = "ContractDate";
	/**
	 * 开放参数设置外部转出拉日程
	 */
	public static final String CNST_OUTBUSINFLAG_CUSTODY_TRANSFER = "026";
	/**
	 * Three-digit out flags "026" to "029", one after another.
	 */
	public static final String CNST_OUTBUSINFLAG_CUSTODY_TRANSFER_IN = "027";
	public static final String CNST_OUTBUSINFLAG_CUSTODY_TRANSFER_OUT = "028";
	public static final String CNST_OUTBUSINFLAG_MODIFY_PROFIT_SCHEMA = "029";
	/**
	 * 有效
	 */
	public static final String CNST_STATUS_EFFECTIVE = "1";

	/**
	 * 失效
	 */
	public static final String CNST_STATUS_INEFFECTIVE = "0";

	/**
	 * Nine-digit template codes kept as strings so their leading zeros survive: "000000101" would
	 * become 101 as a number.
	 */
	public static final String CNST_STR_COPY_TA_TEMPLATE_CODE = "000000101";
	public static final String CNST_STR_COPY_MANAGER_TEMPLATE_CODE = "100000101";

	/**
	 * "JRES" and "CUR" are the same strings as CNST_SERIALNO_JRES and CNST_SERIALNO_CUR; "UFT" is
	 * added here.
	 */
	public static final String CNST_STR_COPY_COMMON_CSERIALNO_JRES = "JRES";
	public static final String CNST_STR_COPY_COMMON_CSERIALNO_CUR = "CUR";
	public static final String CNST_STR_COPY_COMMON_CSERIALNO_UFT = "UFT";

	/**
	 * 复制需要的表
	 */
	public static final String[] CNST_STR_COPY_TABLE_NAME = {"ta_tinterfaceset", "ta_tinterfaceclass", "ta_tinterfaceverinfo",
			"ta_tinterfacefiledefine", "ta_tfilefield",
			"ta_tinterindexfile", "ta_tfundsharetype", "ta_tmonitorcontent", "ta_tflowconfig", "ta_thintinfo",
			"ta_taccoserialno", "ta_tmonitortradestat", "ta_tsblmtexcept", "ta_tstatusbizlimit",
			"ta_tbakconfig", "ta_tagebizlimit", "ta_treliqtable"
			};

	/**
	 * 快速修改参数二级托管的key
	 */
	public static final String CNST_PARAM_SECOND_ACCO_HOLD = "SecondAccoHold";
	/**
	 * T0实时清算
	 */
	public static final String CNST_PARAM_T0_REALTIME_LIQUDATE = "T0RealTimeLiqudate";
	/**
	 * 快速修改参数冻结份额key
	 */
	public static final String CNST_PARAM_GY_FROZEN_SHARE = "GYFrozenShare";
	/**
	 * 快速修改参数证券资管key
	 */
	public static final String CNST_PARAM_STOCK_TA = "StockTA";
	/**
	 * 快速修改参数短周期SCF key
	 */
	public static final String CNST_PARAM_SHORT_CYCLE_FINANCE = "ShortCycleFinance";
	/**
	 * 分级是否根据持有期拆分基金份额
	 */
	public static final String CNST_PARAM_SHARE_CLASS_BY_HOLD_DAY = "ShareClassByHoldDay";
	/**
	 * 分红是否计算分份额明细
	 */
	public static final String CNST_PARAM_INCOME_TO_SHARE_DETAIL = "IncomeToShareDetail";
	/**
	 * 存储点 强减份额
	 */
	public static final String CNST_SAVEPOING_FORCE_DECREASE_SHARE = "forceDecreaseShare";
	/**
	 * 存储点  计算份额
	 */
	public static final String CNST_SAVEPOINT_PREPARE_SHARE_DETAIL = "prepareShareDetail";


	/**
	 * //先入先出参数【OtherTradeFIFO】
	 */
	public static final String CNST_PARAM_OTHER_TRADE_FIFO = "OtherTradeFIFO";
	/**
	 * 保护期类型：赎回保护
	 */
	public static final String CNST_PROTECT_FOR_RED = "PROTECTFORRED";
	/**
	 * 保护期类型：定投锁定
	 */
	public static final String CNST_PROTECT_SUB = "PROTECTSUB";
	/**
	 * 份额来源类型--调整份额
	 */
	public static final String CNST_SOURCE_TYPE_FROM_ADJUST_SHARE = "6";
	/**
	 * 份额来源类型--认购
	 */
	public static final String CNST_SOURCE_TYPE_FROM_SUBSCRIBE = "0";
	/**
	 * 基金快速修改参数 是否余额宝
	 */

	public static final String CNST_PARAM_IS_YUEBAO = "IsYueBao";
	/**
	 *  快速修改参数 特概入帐后实时确认
	 */

	public static final String CNST_PARAM_SPECIAL_TIES_FIFO = "SpecialtiesFIFO";

	/**
	 * 定期到期自动续约参数
	 */
	public static final String CNST_CARRYOVER_AT_MATURITY = "carryoveratmaturity";

	/**
	 * 无指定ｓｃｆ－自动拆份的特殊计算份额标识
	 */
	public static final String CNST_PARAM_NO_RULE_SCF_FUNDCODE = "NoRuleScfFundCode";

	/**
	 * 快速参数修改 证券化算不准份额
	 */
	public static final String CNST_PARAM_UNCERTAIN_SHORT_CYCLE = "UncertainShortCycle";

	public static final String CNST_TABLENAME_EQUITYFUNDTMP = "ta_tequityfund_tmp";

	/** 权益基金限额限次维护范围:客户账户 **/
	public static final String CNST_EQUITYACCOCTRLRANGE_FUNDACCO = "0";
	/** 权益基金限额限次维护范围:交易账户 **/
	public static final String CNST_EQUITYACCOCTRLRANGE_TRADEACCO = "1";
	/** 权益基金限额限次控制同一帐户类型:不合并(一般为交易账户控制户) **/
	public static final String CNST_EQUITYCTRLCLERK_NOMERGE = "0";
	/** 权益基金限额限次控制同一帐户类型：同一两级管理机构属于一类 **/
	public static final String CNST_EQUITYCTRLCLERK_CLERK = "1";
	/** 权益基金限额限次控制同一帐户类型：同一三级管理机构属于一类 **/
	public static final String CNST_EQUITYCTRLCLERK_CLERKANDRELATIVE = "2";
	/**
	 * String "50", while CNST_DIGIT_50 holds the int 50; they never compare equal without
	 * conversion.
	 */
	public static final String CNST_STR_50 = "50";

	public static final String CNST_TABLENAME_EQUITYACCOCTRL = "ta_tequityaccoctrl";

	/**
	 * 原账户控制户
	 */
	public static final String CNST_SUBFLAG_EQUITYACCO = "0";
	/**
	 * 原账户受控于代销限制
	 */
	public static final String CNST_SUBFLAG_EQUITYACCOWITHSUBAGC = "1";
	/**
	 * 原账户受控于机构限制
	 */
	public static final String CNST_SUBFLAG_EQUITYACCOWITHCLERK = "2";
	/**
	 * 原账户受控于账户控制表
	 * 不合并，金额账户控制户
	 */
	public static final String CNST_SUBFLAG_EQUITYCTRL_NOMERGE_BAL = "0";
	/**
	 * 不合并，数量账户控制户
	 */
	public static final String CNST_SUBFLAG_EQUITYCTRL_NOMERGE_MAX = "1";
	/**
	 * 不合并，次数账户控制户
	 */
	public static final String CNST_SUBFLAG_EQUITYCTRL_NOMERGE_MIN = "2";
	/**
	 * 合并，数量账户控制户
	 */
	public static final String CNST_SUBFLAG_EQUITYCTRL_MERGE_MAX = "3";
	/**
	 * 合并，次数账户控制户
	 */
	public static final String CNST_SUBFLAG_EQUITYCTRL_MERGE_MIN = "4";
	/**
	 * 原账户受控于代销限制和账户控制表
	 * 不合并，代销受控
	 */
	public static final String CNST_SUBFLAG_EQUITYCTRLWITHSUBAGC_NOMERGE = "5";
	/**
	 * 合并，代销受控
	 */
	public static final String CNST_SUBFLAG_EQUITYCTRLWITHSUBAGC_MERGE = "6";
	/**
	 * 原账户受控于机构和账户控制表
	 * 不合并，机构受控
	 */
	public static final String CNST_SUBFLAG_EQUITYCTRLWITHCLERK_NOMERGE = "7";
	/**
	 * 合并，机构受控
	 */
	public static final String CNST_SUBFLAG_EQUITYCTRLWITHCLERK_MERGE = "8";
	/**
	 * Integer day counts 365, 360 and 366; CNST_YEARDAYS_360 also holds 360. All are above 127, so
	 * compare them with equals.
	 */
	public static final Integer CNST_YEARDAYS_FIXED365 = 365;
	public static final Integer CNST_YEARDAYS_FIXED360 = 360;
	public static final Integer CNST_YEARDAYS_FIXED366 = 366;

	/**
	 * 日期最小值/最大值
	 */
	public static final Integer CNST_DATE_MIN = 19000101;
	/**
	 * Integer date bounds with the same numbers as CNST_MIN_DATE2 and CNST_MAX_DATE; unboxing lets
	 * them take part in < and > directly.
	 */
	public static final Integer CNST_DATE_MAX = 20991231;

	/**
	 * 用户事件:JRSF400权益基金定期定额赎回控制用户事件
	 */
	public static final String CNST_USEREVENTTYPE_EQUITYFUNDMANDREDCTR = "EquityFundMandRedCtr";


	/** 快速修改参数原值校验标志(是否根据注册日来做为原值) **/
	public static final String CNST_ORIVALUE_WITH_REGDATE = "OriValueWithRegDate";

	public static final String CNST_PARAM_IS_SHORT_REGULAR_FUND = "IsShortRegularFund";
	/**
	 * 月定工资基金，不允许非营业日扣款
	 */
	public static final String CNST_PARAM_MONTH_SALARY_FUND = "MonthSalaryFund";
	/**
	 * 允许非营业日扣款
	 */
	public static final String CNST_PARAM_FUND_OPEN_DAY_EXP26 = "FundOpenDayExp26";

	/**
	 * 快速修改参数赎回限制基金到期后赎回期限
	 */
	public static final String CNST_PARAM_REDEEM_LIMIT_EXP_END_DAY = "RedeemLimitExpEndDay";
	/**
	 * 参数名->专户型产品，服务默认传参
	 */
	public static final String CNST_PARAM_PENSION_FUND = "PensionFund";

	/**
	 * 快速参数修改 净值型理财产品
	 */
	public static final String CNST_NET_FLOAT_PRODUCT = "NetFloatProduct";

	/**
	 * 费用归属方式
	 */
	public static final String CNST_FAREBELONG_MODE = "FarebelongMode";

	/**
	 * 赎回返款模式
	 */
	public static final String CNST_BACK_FARE_MODE = "BackFareMode";

	/**
	 * 快速修改参数 托管银行
	 */
	public static final String CNST_PARAM_BANK_DEPOSIT_PRODUCT = "BankDepositProduct";

	/**
	 * 快速修改参数  类托管银行
	 */
	public static final String CNST_PARAM_BANK_CLASS_DEPOSIT_PRODUCT = "BankClassDepositProduct";

	/**
	 * 快速修改 传统公募基金  基金账户维护
	 */
	public static final String CNST_PARAM_FUND_CSHARES = "FundCShares";

	/**
	 * 快速修改传统公募基金  基金账户维护 c份额管理费
	 */
	public static final String CNST_PARAM_FUND_C_MANAGER_FARE = "FundCManagerFare";

	/**
	 * C类基金标识
	 */
	public static final String CNST_PARAM_IS_C_SHARE_FUND = "IsCShareFund";

	/**
	 * 参数名->明细精度
	 */
	public static final String CNST_PARAM_DETAIL_PRECISION = "DetailPrecision";

	/**
	 * 快速修改 赎回配对比例限制
	 */
	public static final String CNST_RDM_RATIO_LIMIT = "RdmRatioLimit";
	/**
	 * 快速修改参数，特概入帐后清算前清限制!
	 */
	public static final String CNST_PARAM_FUND_CLEAR_BY_RATIO = "FundClearByRatio";

	/** 产品参数修改 管理费根据客户标识降低 **/
	public static final String CNST_PARAM_MANAGER_FARE_DECREASE = "ManageFareDecrease";
	
	/**
	 * 快速修改 是否必须净值浮动型理财产品
	 */
	public static final String CNST_PARAM_NET_FLOAT_PRODUCT = "NetFloatProduct";

	/**
	 * 快速修改 净值开放型基金赎回暂不返左单位净值(仅保留为到期自动赎回，其他控制放开，主要实现客户直接赎回需归属利润，其他业务不返左) 快速修改
	 */
	public static final String CNST_PARAM_RDM_ADD_UNI_PROFIT = "RdmAddUniProfit";

	/**
	 * 信用产品特殊code
	 */
	public static final String CNST_SPECIALCODE_CREDIT = "CREDIT";

	/**
	 * 快速参数 是否支持信用账户
	 */
	public static final String CNST_PARAM_SUPPORT_CREDIT_ACCO = "SupportCreditAcco";

	/**
	 * 快速参数 返佣返回投顾号
	 */
	public static final String CNST_PARAM_INVEST_ADV_ACCO = "InvestAdvAcco";
	/**
	 * 快速参数 方案
	 */
	public static final String CNST_PARAM_SOLUTION = "Solution";
	/**
	 * 快速参数 是否是组合投资型产品
	 */
	public static final String CNST_PARAM_IS_COMB_INVEST = "IsCombInvest";

	public static final String CNST_PARAM_DEFAULT_BONUS_TYPE = "DefaultBonustype";

	/**
	 * 快速修改 记账场景分红方式
	 */
	public static final String CNST_PARAM_BONUS_TYPE_RECORD ="BonustypeRecord";

	/**
	 * 未付收益转帐
	 */
	public static final String CNST_PARAM_SP_BONUS_RED_FUND ="SpBonusRedFund";

	/**
	 * Business code sets without a trailing semicolon; split(";") on "03;13;43;44;51;52" gives six
	 * codes. A plain contains on the joined text also matches fragments, so
	 * "03;13".contains("3;1") is true although no code reads "3;1".
	 */
	public static final String CNST_BIZS_SHARE_OUT_RDM_CHGO = "03;13;43;44;51;52";
	public static final String CNST_BIZS_SHARE_OUT_TRFO_DCR = "04;06;12;14;20;22;71";
	public static final String CNST_BIZS_SHARE_IN_TRFI_INC = "05;15;21;70";
	public static final String CNST_BIZS_SHARES_IN_TA_OR_CHG = "50;02;15;16;21;70";
	public static final String CNST_BIZS_REDEEM_AND_CHG = "03;13";
	/**
	 * "13" appears in CNST_BIZS_SHARE_OUT_RDM_CHGO, CNST_BIZS_REDEEM_AND_CHG and this set.
	 */
	public static final String CNST_BIZS_CHG_UNTSF = "13;12;14";

	/**
	 * 快速参数 赎回配对比例限制
	 */
	public static final String CNST_PARAM_RDM_RATIO_LIMIT = "RdmRatioLimit";

	/**
	 * 分隔符到其正则转义形式的映射
	 */
	public static final Map<String, String> SPLIT_CODE = new HashMap<>(8);

	static {
		// String.split takes a regular expression, and these four delimiters are regex
		// metacharacters. "a|b".split("|") yields "a", "|", "b" while "a|b".split("\\|") yields
		// "a" and "b"; "a.b".split(".") yields an empty array. A delimiter not in the map, such as
		// ";", gets null from SPLIT_CODE.get.
		SPLIT_CODE.put("|", "\\|");
		SPLIT_CODE.put(".", "\\.");
		SPLIT_CODE.put("+", "\\+");
		// Four entries fit within initial capacity 8, whose resize threshold under the default
		// load factor 0.75 is 6, so filling the map never resizes it.
		SPLIT_CODE.put("*", "\\*");
	}

	/**
	 * Uppercase flow type names "CAS" and "ABLE", matched exactly.
	 */
	public static final String EXTERNAL_CASTYPE_CAS = "CAS";  //CAS流程
	public static final String EXTERNAL_CASTYPE_ABLE = "ABLE"; //ABLE流程

	/**
	 * 默认行高是27
	 */
	public static final int EXCEL_DEFAULTHEIGHT = 27;
	/**
	 * 带入列宽单位的系数
	 */
	public static final int EXCEL_WRATIO = 600;
	/**
	 * 带入行高单位的系数
	 */
	public static final int EXCEL_HRATIO = 10;
	/**
	 * 默认Sheet表的名字
	 */
	public static final String EXCEL_SHEET_NAME = "sheet1";
	/**
	 * 2003版本的允许的最大单一sheet行数
	 */
	public static final int EXCEL_2003_MAXLENGTH = 65536;

	/**
	 * 数据库类型配置Key
	 */
	public static final String TA_DBTYPE = "ta.dbType";
}
