package com.wellebex.lightdb.metadata.cons;

/**
 * Shared constants: flow step names, file types, error codes and related settings.
 */
@Deprecated
public class Const {

    public static final String CNST_FLOWSTEP_BASEUPROFITADDASHARESSTAT = "BaseUProfitAddASharesStat";
    public static final String CNST_FLOWSTEP_BASEUPROFITADDBSHARESSTAT = "BaseUProfitAddBSharesStat";
    public static final String CNST_ERR_EX_MAXRED = "2098";
    public static final String CNST_ERR_EX_MAXSUMRED = "2099";

    public static final String CNST_SYMBLE_BILLSENDPASS = "#C_BILLSENDPASS";

    public static final String CNST_FLOWSTEP_TRADEUNITPROFITBALANCEDIS = "TradeUnitProfitBalanceDis";
    public static final String CNST_FLOWSTEP_BASEUNITPROFITDISBALASTAT = "BaseUnitProfitDisBalaStat";
    public static final String CNST_FLOWSTEP_TRADEUNITPROFITSLTINVESTOR = "TradeUnitProfitSltInvestor";
    public static final String CNST_FLOWSTEP_BASEUNITPROFITDISTAIL = "BaseUnitProfitDisTail";

    public static final String CNST_SYMBLE_INTERNET = "#C_INTERNET";

    public static final String CNST_SYMBLE_CALLCENTER = "#C_CALLCENTER";

    public static final String CNST_FILETYPE_UNFROZEN = "UNFROZEN";

    public static final String CNST_FLOWSTEP_STATICSHARESSTAT = "STATICSHARESSTAT";
    public static final String CNST_FLOWSTEP_TUNSENDDIVIDENDSTAT = "TUNSENDDIVIDENDSTAT";
    public static final String CNST_FLOWSTEP_TCHECKRESULTSTAT = "TCHECKRESULTSTAT";

    public static final String CNST_FLOWSTEP_TRDMNGFAREDISSHRSTAT = "TradeMngFareDisShrStat";
    public static final String CNST_FLOWSTEP_BASEMNGFAREDISSHRSTAT = "BaseMngFareDisShrStat";
    public static final String CNST_FLOWSTEP_TRDMNGFAREDISTAILCAL = "TradeMngFareDisTailCal";
    public static final String CNST_SPECIALCODE_MNGFAREDIS = "MngFareDis";
    public static final String CNST_FLOWSTEP_BASEMNGFARETAILCAL = "BaseMngFareDisTailCal";
    public static final String CNST_FLOWSTEP_TRDMNGFARETAILINVESTORCAL = "TradeMngFareTailInvestorCal";
    public static final String CNST_FLOWSTEP_BASEMNGFARETAILDIS = "BaseMngFareTailDis";

    public static final String CNST_ERR_FUNDIDERROR = "2009";

    public static final String CNST_DATATYPE_TIME = "6";
    public static final String CNST_FLOWSTEP_POSTBTHSTAT = "PostBthStat";

    public static final String CNST_SYMBLE_DATE = "#D_DATE";
    public static final String CNST_FILETYPE_AGENCY23 = "23";
    public static final String CNST_FIELDCODE_CODEOFTARGETFUND = "CODEOFTARGETFUND";
    public static final String CNST_FIELDCODE_ORIGINALAPPSHEETNO = "ORIGINALAPPSHEETNO";
    public static final String CNST_SYMBLE_OTCNO2 = "#OTCNo2";
    public static final String CNST_IOFLOW_EXPECONTRACTT5 = "EXPECONTRACTT5";
    public static final String CNST_EXPACCOUT_VERSION = "260";
    public static final String CNST_ERR_SHARESNOTENOUGH = "3016";
    /**
     * This is the char '5', not the int 5; in int arithmetic it widens to 53.
     */
    public static final char CNST_SCALECONTROL_OPENRATIO = '5';
    public static final String CNST_FIELDCODE_TARGETBRANCHCODE = "TARGETBRANCHCODE";
    public static final String CNST_ERR_SHARESRATIO = "4308";
    public static final String CNST_FILETYPE_NOMINALHOLDSHARE01 = "NOMINALHOLDSHARE01";
    public static final String CNST_FILETYPE_NOMINALHOLDSHARE02 = "NOMINALHOLDSHARE02";
    public static final String CNST_IOFLOW_INPUTNOMINALHOLD = "IMPNOMINALHOLD01";
    public static final String CNST_IOFLOW_EXPORTNOMINALHOLD = "EXPNOMINALHOLD02";

    public static final String CNST_IOFLOW_INPUTSUBFUNDFARE = "INPUTSUBFUNDFARE";

    public static final String CNST_FILETYPE_SUBFUNDFARE = "D2";

    // Function call return codes
    public static final int CNST_CALLFUCTION_SUCCESS = 0x0000;            // 0
    /**
     * Read as an int, this literal is -1 and the next one is -2. Written as a long literal,
     * 0xffffffffL would be 4294967295, so return-code comparisons must stay in int.
     */
    public static final int CNST_CALLFUCTION_ERROR = 0xffffffff;            // -1
    public static final int CNST_CALLFUCTION_SPECIAL = 0xfffffffe;            // -2

    public static final char CNST_NOMINALHOLD_ON = '1';
    public static final int CNST_LEN_FUNDCODE = 6;

    /**
     * The timestamp bound is 2^41 (2199023255552). Shifted left by 22 it fills at most bits 22 to
     * 62, so a long built from it keeps its sign bit clear and stays non-negative.
     */
    public static final long CNST_TIMASTAMP_MAX = 2199023255552L;        // = 2^41
    public static final int CNST_STARTTIME_STAMP_20171116 = 1510801306;
    /**
     * 0x7ff is 2047, the largest value that fits in 11 bits, which matches the 11-bit shift
     * applied to the next field.
     */
    public static final int CNST_MSSERNO_MAX = 0x7ff;
    public static final int CNST_LEFTMOVE_UFTID = 11;
    /**
     * This shift is the sum of the two 11-bit fields below it. For example, (ts << 22) | (macId <<
     * 11) | serNo puts serNo in bits 0-10, macId in bits 11-21 and ts from bit 22 up, so changing
     * either field width means changing this shift too.
     */
    public static final int CNST_LEFTMOVE_TIMESTAMP = 22;            // 11+11
    /**
     * This is also 2047; a machine id above it would spill into the timestamp bits once shifted
     * left by 11.
     */
    public static final int CNST_UFTMACID_MAX = 0x7ff;

    public static final int CNST_DICT_USER_TYPE = 1025;

    /**
     * In decimal, 0x55, 0x56 and 0x57 are 85, 86 and 87, and 0x77 is 119.
     */
    public static final int CNST_ASSETSERIALTYPE_OFFARERETURN = 0x55;
    public static final int CNST_ASSETSERIALTYPE_OFDELIVERX = 0x56;
    public static final int CNST_ASSETSERIALTYPE_DEPUTYOPERLOG = 0x57;
    public static final int CNST_ASSETSERIALTYPE_OFDELIVER = 0x77;

    public static final char CNST_AUTHCODETYPE_INVALIDATE_CHECKCODE = '4';

    public static final String CNST_AUTHPRODUCTKIND_TOKEN_FT = "2002";

    public static final int CNST_AUTHSERIALTYPE_COMBORESOURCEJOUR = 0x0E;
    /**
     * The business flags here are written in hex: 0x0034 is 52, 0x0035 is 53, 0x01fc is 508 and
     * 0x01fd is 509.
     */
    public static final int CNST_BUSIFLAG_OFACCT_CANCEL = 0x0034;

    public static final int CNST_BUSIFLAG_OFTRADE_CANCEL = 0x0035;

    public static final int CNST_BUSIFLAG_OFUND_ACCT_FOR_CANCEL_REVERT = 0x01fc;
    public static final int CNST_BUSIFLAG_OFUND_ACCT_FOR_CANCEL = 0x01fd;

    public static final int CNST_BUSIFLAG_FUNDAUTHMOD = 0x0429;

    public static final int CNST_BUSIFLAG_USERPRESTOREINFO_MOD = 0x0430;

    public static final int CNST_BUSIFLAG_STOCKACCTNEWOPEN = 0x0450;
    public static final int CNST_BUSIFLAG_FUTUACCT_APPENTOPEN = 0x06f8;
    public static final int CNST_BUSIFLAG_FUCASH_SAVE = 0x0823;
    public static final int CNST_BUSIFLAG_FUCASH_DRAW = 0x0824;
    public static final int CNST_BUSIFLAG_RUSH_FARE_TRANS_DEPOSIT = 0x0848;
    public static final int CNST_BUSIFLAG_RUSH_BOOKDEPOSIT = 0x0863;

    public static final int CNST_BUSIFLAG_SDS_PRE_DEAL = 0x0978;

    public static final int CNST_BUSIFLAG_SDS_DEAL = 0x0979;
    public static final int CNST_BUSIFLAG_MODSTOCKFINEINTEGRAL = 0x09c8;
    public static final char CNST_CERTSTATUS_TMP_INVALID = '5';

    public static final int CNST_SYSCONFIG_REG_TRANS_CHK_CURR = 3164;

    public static final int CNST_SYSCONFIG_DAY_PRE_FARE = 3998;

    public static final int CNST_SYSCONFIG_QRY_COSTPRICE_MODE = 4125;

    public static final int CNST_CONTRASTID_SZDC_HOLDERNOTICE_DATEEND = 12;
    public static final int CNST_CONTRASTID_SZDC_GEMTOTAL_CONTRAST = 13;
    public static final String CNST_ENTIMEKIND_SUPPLUY = "12356EF";
    public static final char CNST_FUND_MAINFLAG_IS = '1';
    public static final String CNST_NATIONALITY_CHN = "CHN";
    public static final String CNST_NATIONALITY_CTN = "CHN";
    public static final String CNST_NATIONALITY_HKG = "CHN";
    public static final String CNST_NATIONALITY_MAC = "CHN";
    public static final String CNST_NATIONALITY_USA = "USA";
    public static final int CNST_OFUNDSERIALCOUNTER_OFENTRUST = 9;
    public static final int CNST_OFUNDSERIALCOUNTER_OFRATIONTIME = 10;
    public static final int CNST_OFUNDSERIALCOUNTER_OFUNDOPERLOG = 11;
    public static final int CNST_OFUNDSERIALCOUNTER_OFSTOCKREALJOUR = 12;

    /**
     * 0x7E is the char '~', so an entrust-way field compared with == must hold that exact
     * character.
     */
    public static final char CNST_ENTRUSTWAY_BIGTRADE = 0x7E;

    public static final String CNST_TERMINALWAY_SPECIAL = "0000";
    public static final String CNST_TERMINALWAY_WELLEBEX = "1000";
    public static final String CNST_TERMINALWAY_HEXIN = "1001";
    public static final String CNST_TERMINALWAY_TONGDX = "1002";
    // Trading terminal rights
    public static final String CNST_TERMINALRIGHTS_PWD_CLR = "1";
    public static final String CNST_TERMINALRIGHTS_COMMPWD_CHK = "2";
    public static final String CNST_TERMINALRIGHTS_URGENTPWD_GET = "3";
    public static final String CNST_TERMINALRIGHTS_USERLEVEL_SET = "4";
    public static final String CNST_TERMINALRIGHTS_USERCOMBO_SET = "5";

    public static final char CNST_TOKENSTATUS_CANCEL = '6';
    /**
     * 0x0006 is 6; it is written in hex like the other serial-type codes.
     */
    public static final int CNST_USERSERIALTYPE_CREDITACCT = 0x0006;
    public static final char CNST_HOLDER_STATUS_ACCT_FOR_CANCEL = 'f';

    public static final String CNST_SYMBLE_SHARDINGNO = "#ShardingNo";

    // Sharding types
    public static final String CNST_SHARDINGTYPE_L1INITIAL = "0";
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
     * This continues the sharding type codes "0" to "5" declared above with the next value, "6".
     */
    public static final String CNST_SHARDINGTYPE_L2NOWAITINI = "6";

    public static final String CNST_IOFLOW_INPUTRESTNAV = "INPUTRESTNAV";
    public static final String CNST_FILETYPE_RESTNAV = "NAVREST";
    public static final String CNST_FILETYPE_AGENCYR2 = "R2";
    public static final String CNST_CUSTTYPE_PRODUCT = "2";
    public static final String CNST_ERR_LACKOFKEYDATA="3037";
    public static final String CNST_ERR_CUSTTYPE_NOFIT="4110";
    /**指数维护导入文件类型*/
    public static final String CNST_FILETYPE_INDEX = "INDEX";
    /**指数维护导入流程*/
    public static final String CNST_IOFLOW_IMPINDEXDATA = "IMPINDEXDATA";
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
     * These are the lower-case month and day units. String.equals is case-sensitive, so accepting
     * either case means checking both the upper-case and lower-case constants.
     */
    public static final String CNST_LIMITDAYS1_TYPEM = "m";
    public static final String CNST_LIMITDAYS0_TYPED = "D";
    public static final String CNST_LIMITDAYS1_TYPED = "d";
    public static final String CNST_AGENCYNO_002 = "002";

    /**
     * As a yyyyMMdd-style integer this sorts below CNST_MIN_DATE (20010101), so a check that uses
     * CNST_MIN_DATE as its lower bound would reject it.
     */
    public static final int CNST_PRE_LASTDEDUCTDATE = 19000101;

    /**
     * The short cast leaves 0x7FFF unchanged, so this is 32767 held in an int, and int arithmetic
     * on it does not wrap at the short bound.
     */
    public static final int CNST_MAX_I = (short) 0x7FFF;                  /* short max */
    /**
     * This equals Integer.MAX_VALUE, 2147483647, so adding any positive amount to it in int
     * arithmetic overflows to a negative number.
     */
    public static final int CNST_MAX_L = 0x7FFFFFFF;             /* long max */
    /**
     * The literal has four decimal places, and a double stores it only approximately, so equality
     * tests only hold when both sides come from this same literal.
     */
    public static final double CNST_MAX_DOUBLE = 999999999.9999;/* double max */
    /**
     * This leaves 147483647 of headroom below Integer.MAX_VALUE before an int sum overflows.
     */
    public static final int CNST_MAX_DAY = 2000000000;

    public static final int CNST_MIN_I = 0;
    public static final int CNST_MIN_L = 0;
    public static final int CNST_MIN_D = 0;
    public static final int CNST_MIN_DATE = 20010101;
    /**
     * These are the char and String forms of the same code. The char '0' never equals the String
     * "0" through equals, so use the constant whose type matches the field being compared.
     */
    public static final char CNST_FEE_TRD = '0';
    public static final String CNST_STRFEE_TRD = "0";
    public static final String CNST_SYMBLE_QUOTE = "#Quote";
    public static final String CNST_IOFLOW_INPUTVALUATION = "INPUTHIS";
    public static final String CNST_FILETYPE_INPUTVALUATION = "INPUTHIS";

    // 精度
    public static final int CNST_DIGIT_BP = 2;
    public static final int CNST_DIGIT_TMPPRECISION = 6;

    public static final String CNST_FILETYPE_PROFIT = "PROFIT";

    public static final String CNST_FLOWSTEP_FUNDLIQSTART = "SchemeDeal1";
    public static final String CNST_FLOWSTEP_FUNDLIQEND = "AfterStat";
    /**
     * The column list is comma-separated with no spaces, so splitting on "," yields exactly three
     * column names with no trimming needed.
     */
    public static final String CNST_RELIQ_BACKFIELD = "c_flowno,l_liqbatchbackup,l_order";
    public static final char CNST_SQL_INSERT = '1';
    public static final char CNST_SQL_DELETE = '2';
    public static final char CNST_SQL_UPDATE = '3';

    public static final int CNST_LDCENTER_UFTORAID = 0;

    public static final char CNST_CUSTTYPE_ORA = '0';
    public static final char CNST_CUSTTYPE_PERSONAL = '1';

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
     * Every deduct flag from here down to CNST_DEDUCT_FIXED365, except CNST_DEDUCT_ZONEBYFUNDCODE,
     * is '1'. A single switch therefore cannot use two of them as case labels, since Java rejects
     * duplicate case constants.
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
    public static final String CNST_UFTID_NAME = "uftid";
    public static final String CNST_UFTCNT_NAME = "uftcnt";

    public static final String CNST_ERR_NO_FDAY = "7362";
    //timeout_check校验特殊处理
    public static final char CNST_TIMEOUT_CHKSPECIAL = 0x33;
    //表示timeout_check校验失败
    public static final char CNST_TIMEOUT_FAIL = 0x31;
    public static final String CNST_RATIONCHKTWICE_FIRST = "1";

    public static final int CNST_FAM_NONE = 0;
    public static final int CNST_FAM_SUBSCRIBE = 0x02;
    public static final int CNST_FAM_PURCHASE = 0x03;
    public static final char CNST_ISSUETYPE_END = '0';

    public static final String CNST_SHARETYPE_AFTER = "B";

    public static final String CNST_SHARETYPE_C = "C";
    public static final String CNST_SHARETYPE_BEFORE = "A";
    public static final char CNST_PRICE_IN = '0';
    public static final char CNST_PRICE_FOREIGN = '1';
    public static final String CNST_SHARECLASS_A = "A";
    public static final int CNST_FAM_ALL = 0x01;
    public static final String CNST_GRADECTL_ADD = "2";
    public static final String CNST_GRADECTL_FIRST = "1";
    public static final String CNST_GRADEDEAL_SPECIAL = "0";
    public static final String CNST_GRADEDEAL_FAIL = "1";
    public static final String CNST_GRADEDEAL_INTMUL = "2";

    public static final String CNST_BIZ_FRC_INC = "70";

    public static final char CNST_SRC_PCS = '1';
    public static final String CNST_TA_FG = "10";
    public static final String CNST_TA_DC = "09";
    public static final char CNST_RELATE_CREATE = '1';
    public static final char CNST_RELATE_UNCREATE = '0';
    public static final String CNST_OUTFLAG_OPEN = "001";
}
