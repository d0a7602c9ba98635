package com.wellebex.lightdb.metadata.cons;

@Deprecated
public class Const
{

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
	 * Request, confirm, fund-account and dollar-cost-averaging serial types are '0' to '3'. The
	 * other CNST_SERIALTYPE_* constants continue in the same char space with '4' to '9' and 'A' to
	 * 'M'.
	 */
	public static final char CNST_SERIALTYPE_REQUEST = 0x30;
	public static final char CNST_SERIALTYPE_CONFIRM = 0x31;
	public static final char CNST_SERIALTYPE_FUNDACCO = 0x32;
	public static final char CNST_SERIALTYPE_DOLLARCOSTAVERAGING = 0x33;

	/** 一天中的秒数值. */
	public static final int CNST_SECONDSONEDAY = 86400;
	/**
	 * 0x31 is the char '1'. This is a separate code set from CNST_FUNDENDMODE_CLEARFIRST ('2') and
	 * from CNST_DEDUCTMODE_FUNDEND (0x34, i.e. '4').
	 */
	public static final char CNST_FUNDEND_MANISSUE = 0x31;

	/**
	 * Adjust causes are one-character strings, either digits '0' to '7' or lower-case letters.
	 * Being String, they must be compared with equals. == compares references and fails for values
	 * read at run time. Case matters: "j" and "J" are different values.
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
	 * Outbound business codes are three-digit, zero-padded strings. "039" here and "39" in
	 * CNST_BIZ_ORD_PCS are not equal as strings, so codes from the two families need padding or
	 * stripping before they can be compared.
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
	 * UFT operation codes start at '0' for add, while the int CNST_PARAM_* operation types start
	 * at 1 for insert. An add is therefore '0' here but 1 there, and one cannot stand in for the
	 * other.
	 */
	public static final char CNST_UFT_ADD = 0x30;
	public static final char CNST_UFT_DEL = 0x31;
	public static final char CNST_UFT_UPDATE = 0x32;

	/**
	 * 是否是批量请求(大额请求等).
	 */
  	public static final char  CNST_ISBATCH_BATCH   = 'B';
  	/**
  	 * Letter flag paired with CNST_ISBATCH_BATCH ('B'). Comparison is case sensitive, so a
  	 * lower-case 's' or 'b' matches neither.
  	 */
  	public static final char  CNST_ISBATCH_SINGLE  = 'S';
	/**
	 * 超过机构的购买比例控制.
	 */
	public static final String CNST_ERR_SCALE_EXCEEDAGENCYNO = "3001";
	/**
	 * 余额不足全部删除.
	 */
	public static final char CNST_LITTLESHR_REDEEMONECFM = '2';

	/**
	 * Error codes are kept as strings so leading zeros survive. Most are four digits, but
	 * CNST_ERR_NOTOPEAN_SHORTCYCFOUND is "034", and parsing it to int and back would turn it into
	 * "34".
	 */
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
	 * This is the one-character string "0", not the char '0' used by many other constants.
	 * "0".equals('0') is false because the char is boxed to Character.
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

	/**
	 * The key name is lower-case "mid". Lookups in Properties or a HashMap are case sensitive, so
	 * "MID" would not find it.
	 */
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

	/**
	 * Error code that goes with the CNST_FP_CPF product attribute just above.
	 */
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
	 * Algorithm codes share one char space with CNST_DEDUCTALGO_1, CNST_DEDUCTALGO_8 and
	 * CNST_DEDUCTALGO_HOLDDAYTOTALNETVALUE. The last of these is 0x31, which is '1', so it and
	 * CNST_DEDUCTALGO_1 are the same code. Letter codes are case sensitive, so 'H' does not match
	 * 'h'.
	 */
	public static final char CNST_DEDUCTALGO_H = 'H';

	/**
	 * Compared as a char, so only the upper-case 'E' matches.
	 */
	public static final char CNST_DEDUCTALGO_E = 'E';

	/**
	 * 小额份额不可使用.
	 */
	public static final String CNST_ERR_CLERKSHR_NOT_USE = "2101";

	/**
	 * Compared as a char, so only the upper-case 'N' matches.
	 */
	public static final char CNST_DEDUCTALGO_N = 'N';

	/**
	 * 0x37 is '7', the same char as CNST_SERIALTYPE_STATICSHARES. The value alone does not tell
	 * the two code families apart.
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
	 * Names are separated by ';' and the list also ends with one. String.split(";") drops the
	 * trailing empty piece, which leaves 13 names here. Match whole names rather than testing the
	 * raw string with contains, because "InputDir" also occurs inside "EContractInputDir" and
	 * "OTCCenterInputDir".
	 */
	public static final String CNST_PARAMETER_TA = "EContractInputDir;InputDir;ExcelExtent;OTCNo;OTCVer;SubFundFare;ImpDirType;OTCCenterInputDir;EContractEnable31;EContractEnable43;EContractEnableZD;SubFundFareRdmMain;CloseInputDir;";
	
	/**
	 * Same layout as the TA list above, with ';' after every name including the last. A split
	 * gives three names.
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


}
