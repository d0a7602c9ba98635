package com.wellebex.lightdb.metadata.cons;

/**
 * Every field here is a compile-time constant, so Java copies the value into each class that reads
 * it. After changing a value, recompile all users, or they keep the old one.
 */
@Deprecated
public class Const {

    /**
     * Change this together with the charset inside HTTP_CONTENT_TYPE_JSON.
     */
    public static final String HTTP_CHARACTER_ENCODING = "UTF-8";
    /**
     * The charset in this content type must match HTTP_CHARACTER_ENCODING, or the header and the
     * encoded body disagree.
     */
    public static final String HTTP_CONTENT_TYPE_JSON = "application/json;charset=UTF-8";
    
    public static final String CNST_BOMP_PRODUCT_TA5 = "TA5";
    public static final int CNST_BOMP_LIC_ENDDATE_DAYS = 15;
    public static final int CNST_BOMP_LIC_OVERUSE_DAYS = 10;
    
	// 数据库
	public static final String USERDB = "usersvr";
    public static final String ASSETDB = "assetsvr";
    public static final String DATADB = "datasvr";
    public static final String FILDB = "filsvr";
    public static final String SETTDB = "settsvr";
    public static final String HISDB = "hissvr";


    public static final int CNST_USERSUBSERAILTYPE_DEMOINFOJOUR = 0;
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
     * The prefix already ends with '.', so appending a name gives a dotted identifier with no
     * separator added. For example, prefix + "abc" gives "net.hs.cw.bpme.ta.abc".
     */
    public static final String CNST_PREFIX_PROCESSINSTANCE = "net.hs.cw.bpme.ta.";    
    
    /**
     * Business codes are zero-padded two-character Strings and must be compared with equals. "01"
     * and "1" are different values.
     */
    public static final String CNST_BIZ_SCB = "01";    
    
    public static final String CNST_BIZ_PCS = "02";    
    public static final String CNST_BIZ_RDM = "03";    
    public static final String CNST_BIZ_TSF = "04";    
    public static final String CNST_BIZ_TSF_I = "05";    
    public static final String CNST_BIZ_TSF_O = "06";    
    public static final String CNST_BIZ_MDF_BNS = "07";    
    
    /**
     * 权属类 indentity
     */
    public static final String CNST_BIZ_FRZ_SHR = "10";    
    public static final String CNST_BIZ_UFZ_SHR = "11";  
    
    /**
     * Business codes are not in numeric order: 12, 14 and 15 come before 13 and 16. Check a new
     * code against the whole class, not just the lines around it.
     */
    public static final String CNST_BIZ_UNTRD   = "12";   //撤单 新框架
    public static final String CNST_BIZ_UNTRD_O = "14";   //被撤单 新框架
    public static final String CNST_BIZ_UNTRD_I = "15";   //撤单查找被撤单 新框架   
    
    public static final String CNST_BIZ_CHGFD  = "13";  //转换出
    /**
     * This is an alias of CNST_BIZ_CHGFD, so both names always hold "13". A check against one also
     * matches the other, and changing CNST_BIZ_CHGFD moves this one with it.
     */
    public static final String CNST_BIZ_CHGFD_O  = CNST_BIZ_CHGFD;
    /**
     * The inbound side of the conversion uses "16", not a value next to "13". Only the constant
     * ties the two together.
     */
    public static final String CNST_BIZ_CHGFD_I  = "16";
    
    public static final String CNST_BIZ_CANCEL = "17";    
    public static final String CNST_BIZ_INRTSF = "20";    
    public static final String CNST_BIZ_INRTSF_I = "21";    
    public static final String CNST_BIZ_INRTSF_O = "22";  
    public static final String CNST_BIZ_BUY = "41";
    public static final String CNST_BIZ_SALE = "42";
    public static final String CNST_BIZ_SALEBACK = "43";
    public static final String CNST_BIZ_REPURCHASE = "44";
    public static final String CNST_BIZ_FND_STP = "50";
    public static final String CNST_BIZ_FND_END = "51";
    public static final String CNST_BIZ_FND_CLR = "52";    
    public static final String CNST_BIZ_ISU_FAL= "54";  
    public static final String CNST_BIZ_UNI_PFT = "58";
    /**
     * CNST_BIZ_BNS_PFT and CNST_BIZ_BNS both hold "74", so a stored "74" cannot tell them apart.
     * Both cannot be case labels in one switch, because Java rejects duplicate case constants.
     */
    public static final String CNST_BIZ_BNS_PFT = "74";
    /**
     * Same value as CNST_BIZ_BNS_PFT, so changing one without the other makes code that tests
     * either name diverge.
     */
    public static final String CNST_BIZ_BNS = "74";

    
    public static final String CNST_BIZ_CRT_ACC = "81";
    public static final String CNST_BIZ_CCL_ACC = "82";
    public static final String CNST_BIZ_MDF_ACC = "83";
    public static final String CNST_BIZ_FRZ_ACC = "84";
    public static final String CNST_BIZ_UFZ_ACC = "85";
    public static final String CNST_BIZ_REG_ACC = "88";
    public static final String CNST_BIZ_URG_ACC = "89";
    public static final String CNST_BIZ_CCL_TRDACC = "96";

    public static final String CNST_BIZ_PCS_RAT = "90";
    public static final String CNST_BIZ_RDM_RAT = "91";
    public static final String CNST_BIZ_CCL_PCS = "93";
    public static final String CNST_BIZ_CCL_RDM = "94";
    /**
     * "31" is declared among the 9x codes but belongs to no numeric run near it.
     */
    public static final String CNST_BIZ_ADD_TRDACC = "31";

    /**
     * These are lowercase letter codes unlike the numeric business codes, and equals treats "AC"
     * as a different value.
     */
    public static final String CNST_BIZ_AC = "ac";
    public static final String CNST_BIZ_TR = "tr";
    
    /**
     * Error codes are four-digit Strings grouped loosely by range (10xx, 20xx, 30xx, 41xx, 42xx),
     * with 8000 and 9595 outside those ranges. Each value appears once in this class, so check the
     * whole class before adding one.
     */
    public static final String CNST_ERR_NONAGE_NOT_ALLOW = "1057";
    public static final String CNST_ERR_TAFLAGNOTSAME = "1069";//所有子基金的业务标志必须相同
    public static final String CNST_ERR_IDTYPE_INVALID = "1075";
    public static final String CNST_ERR_URG_CCL_ACC = "1098"; //加急状态的客户不能进行销户操作: 
    public static final String CNST_ERR_CANT_IDTYPE_CHGTO_NOTALWOPNACCO = "1099"; //证件号码不合法或证件类型不能开户

	public static final String CNST_ERR_UNFROZEN_ORIREQUESTNO_EMPTY = "1081";
	public static final String CNST_ERR_ACCO_FREEZENOTSAME  = "1082";
	public static final String CNST_ERR_ACCO_NOTALLOWAGENCY = "1084";
	public static final String CNST_ERR_SHARESFROZ_CANT_ACCOFROZ = "1086";
	public static final String CNST_ERR_TRADEACCONOTCANCLE = "1095";
	
    public static final String CNST_ERR_FAIL_MANUAL = "2001";
    public static final String CNST_ERR_ACCO_CLOSED = "2002";
    public static final String CNST_ERR_ACCO_FREEZED = "2003";
    public static final String CNST_ERR_AGC_INVALID = "2005";
    public static final String CNST_ERR_ID_LIMIT = "2006";
    public static final String CNST_ERR_AGE_LIMIT = "2007";
    public static final String CNST_ERR_BIZ_TYPE = "2008";
    public static final String CNST_ERR_CANT_CHG_CUST_TYPE = "1005";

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
    public static final String CNST_ERR_CANT_ORDER = "2062";
    public static final String CNST_ERR_FULL_AMOUNT = "2063";

	public static final String CNST_ERR_EMPTY_FREEZECAUSE = "3120";
    
    
    /**
     * The 42xx codes are declared between 30xx and 20xx codes. Their position says nothing about
     * their value.
     */
    public static final String CNST_ERR_FUND_CODE = "4201"; //基金代码不存在
    public static final String CNST_ERR_AGENCYNO = "4202"; //渠道号码不存在
    public static final String CNST_ERR_ILLEGAL_SHARETYPE = "4204"; //非法份额类别
    public static final String CNST_ERR_FUND_TERMINAL = "4205"; //基金已清盘
    public static final String CNST_ERR_AGENCYNO_NOT_MATCH_NETNO = "4206"; //渠道号码与网点号码不匹配
    
    public static final String CNST_ERR_NO_MBT_SACC = "2064";
    public static final String CNST_ERR_SF_NO_PCS = "2065";
    public static final String CNST_ERR_SF_NO_FCI = "2066";
    public static final String CNST_ERR_NOT_IN_SUBS = "2068";
    
    /**
     * 2072 has the same trailing label as CNST_ERR_FUND_TERMINAL ("4205"), but the values differ,
     * so callers must test the specific constant they raise.
     */
    public static final String CNST_ERR_FUND_END = "2072"; //基金已清盘
    
    public static final String CNST_ERR_NOT_TRANSFERIN = "2076";
    public static final String CNST_ERR_NOT_INTRUSTEE = "2077";
    public static final String CNST_ERR_OTRTRDACCO_NULL = "2078";
    public static final String CNST_ERR_TRDACCO_SAME = "2079";
    public static final String CNST_ERR_BELOW_BAL = "2080";
    /**
     * 2107 sits among the 2080s, so the next free 20xx code is not simply the largest nearby value
     * plus one.
     */
    public static final String CNST_ERR_BELOW_SHR = "2107";//持有份额不足
    public static final String CNST_ERR_LIMIT_CHANGE = "2081";
    public static final String CNST_ERR_BG_RATION = "2082";
    public static final String CNST_ERR_CLK_FORBID = "2083";
    public static final String CNST_ERR_DIFF_MGRCODE = "2085";
    /**
     * 2067 fills the gap between 2066 and 2068 even though it is declared later.
     */
    public static final String CNST_ERR_OTHERBUS_IN_SUBS = "2067"; //已发起扩位申请，暂不允许进行其他业务！
    
    public static final String CNST_ERR_FUNDCHANGE_LIMIT = "2070";
    
    public static final String CNST_ERR_FREEZECAUSE_NOTSAME = "3030";  
    public static final String CNST_ERR_SHRCLA_OLDFUNDCODE = "3036";
    /**
     * 9595 falls outside the 30xx neighbours it is declared with.
     */
    public static final String CNST_ERR_SHRCLA_098OLDFCODE = "9595";
    
    
    public static final String CNST_ERR_MONTHSALARY_RDM = "2086";
    public static final String CNST_ERR_FUNDINFOBNS_TYPE = "2087";
    public static final String CNST_ERR_DEPOSIT_BUS = "2088";
    public static final String CNST_ERR_BULLBEARFAIL_TRS = "2089";
    public static final String CNST_ERR_HIFAS_TSF = "2090";
    public static final String CNST_ERR_NOTTDAYREQ_FAIL = "2091";//非当日进行交易撤单失败，原交易已进入超时状态
    public static final String CNST_ERR_NOTTDAYREQ_SPECIAL = "2092";//非当日交易="+orirequestno+",不允许撤单！
    /**
     * 8000 is the only code in the 8xxx range.
     */
    public static final String CNST_ERR_YEBFORBIDCROSSTACON = "8000";//不允许跨TA合约的非协议相关或协议相关赎回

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
     * The code is a String so its leading zeros survive. Parsing "008" as a number gives 8, which
     * no longer matches.
     */
    public static final String CNST_AGC_ZX = "008";  
    
	/**
	 * Fee types are single chars, so compare them with == or a switch on char, not against
	 * Strings.
	 */
	public static final char CNST_FEE_TA = '1';
	public static final char CNST_FEE_STP = '2';
	public static final char CNST_FEE_BCK = '3';
	/**
	 * This is the String twin of the char CNST_FEE_BCK. The char '3' never equals the String "3"
	 * under equals, while String.valueOf(CNST_FEE_BCK).equals(CNST_STRFEE_BCK) is true. Keep the
	 * two in step.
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
    /**
     * "46" and "66" carry the same trailing label. Lookups go by the code value, so the two stay
     * distinct.
     */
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
    /**
     * This value differs from CNST_TA_YBHT even though both carry the same trailing label.
     */
    public static final String CNST_TA_NY = "66"; //农银汇理
    
    public static final String CNST_TA_MS = "69"; //民生加银
    
    public static final String CNST_TA_PADH = "70"; // 平安
    
    public static final String CNST_TA_NH = "83"; // 南华
    
    /**
     * TA codes mix letters and digits but are all two characters. Comparison is case-sensitive, so
     * "jh" does not match.
     */
    public static final String CNST_TA_JH = "JH"; //金惠
    public static final String CNST_TA_MSYH = "ZZ"; //民生银行
    public static final String CNST_TA_TA = "TA"; //预留
    
    /**
     * Letter-and-digit codes such as this one sit in the same space as the numeric TA codes and
     * must not repeat any of them.
     */
    public static final String CNST_TA_CTZQ = "C4"; //财通证券 
    
    /**
     * 平安银行
     */
    public static final String CNST_TA_PAYH = "TG";

	/**
	 * This agency code is three characters like the numeric ones but contains a letter, so it
	 * cannot be handled as a number.
	 */
	public static final String CNST_AGC_TA = "TA0";
    /**
     * The leading zeros are part of the value, the same as with CNST_AGC_ZX.
     */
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
     * Account status letters are uppercase single characters and are matched case-sensitively.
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
     * These 300x codes sit next to CNST_ERR_CFMBALANOTENOUGH ("3007"), so a new code in this range
     * must avoid 3004 through 3007.
     */
    public static final String CNST_ERR_SUBRATIO_INVALID = "3004";
    public static final String CNST_ERR_SUBRATIO_ISZERO = "3005";
    public static final String CNST_ERR_SUBRATIO_CFM = "3006";
    
    /** beanShell返回参数**/
    public static final String CNST_SYMBLE_TENANTID = "#TenantID";
    /**
     * These tokens include the leading '#' and are matched exactly, including case.
     */
    public static final String CNST_SYMBLE_TACODE = "#TACode";
    public static final String CNST_SYMBLE_DEALCODE = "#DealCode";
    public static final String CNST_SYMBLE_REQDATE = "#ReqDate";
    
}
