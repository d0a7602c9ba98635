/*
 * Holds only public static final String constants, each a parameter name written exactly as the
 * literal on its right, grouped under banner comments that mark fund-level (基金级) and
 * institution-level (机构级) sections. The class has no methods and no mutable state. Referencing a
 * constant instead of retyping its text keeps spelling and case in one place. Because these are
 * compile-time constants, the Java compiler copies their text into every class that uses them, so
 * a changed value takes effect there only after those classes are recompiled. Several values
 * appear under two different names, and letter case varies from value to value, so match each
 * literal exactly.
 */
package com.wellebex.lightdb.metadata.cons;

/**
 * No constructor is declared, so Java supplies a public no-argument one, but nothing here needs an
 * instance: every member is static and final and is read through the class name. The values follow
 * no single casing rule. Some start in lower case, such as "rdmfarecaltype", "backfareagiotype"
 * and "redeemFixedFareModel", and one carries a "c_" prefix ("c_excludeswitch"). String.equals is
 * case-sensitive, so "RdmFeeRateType" and "rdmfeeratetype" are different strings. The section
 * banners are only comments; no value carries a fund or institution marker.
 */
public class ExtParamConst {

    // ----------------------------基金级
    // 破发减半
    public static final String PRE_SET_BATCH_LIQ_FUND  = "PreSetBatchLiqFund";
    // 免赎回费
    public static final String RDMFARECALTYPE      = "rdmfarecaltype";
    // 后收费赎回费用
    public static final String RDMBACKFARECALTYPE   = "RdmBackfarecaltype";
    // TA折扣模式
    public static final String TAAGIOTYPE         = "TAAgioType";
    // 其他费用的计算模式
    public static final String REDEEMOTHERFAREAGIO      = "RedeemOtherfareAgio";
    // 多选折扣
    public static final String MUTIAGIO           = "MultiAgio";
    // 封闭模式赎回费计算方式
    public static final String REDEEMFIXEDFAREMODEL    = "redeemFixedFareModel";
    // 固定费率按交易折扣
    public static final String FIXEDFAREAGIO        = "FixedFareAgio";
    // 固定费率按0折扣
    public static final String FIXEDFAREZEROAGIO      = "FixedFarezeroAgio";
    // 费率精度
    public static final String DETAILPRECISION       = "DetailPrecision";
    // 参考合计份额取值口径
    public static final String FAVREFBALTYPE        = "FavRefBalType";
    // 赎回费用范围与管理费退补关系
    public static final String RDMFEELESSFUNDFEEDEALTYPE  = "RdmFeeLessFundFeeDealType";
    // 赎回费分成比例
    public static final String CENTRALIZE_TYPE       = "CentralizeType";
    // 最小持有天数
    public static final String MINI_HOLDDAYS        = "MiniHoldDays";
    // 划款可用
    public static final String CONFIRM_TNCANUSE       = "ConfirmCanUse";
    // 避税方式
    public static final String CENTRALIZE_INTERFACES    = "CentralizeInterfaces";
    // 当前可集中的最大月日
    public static final String CENTRALIZE_NOW_DATE     = "CentralizeNowDate";
    // 最迟集中属性
    public static final String CENTRALIZE_LAST_DATE     = "CentralizeLastDate";
    // ZH避税方式
    public static final String CENTRALIZE_INTERFACES_ZH  = "ZHCentralizeInterfaces";
    // ZH当前可集中最大月
    public static final String CENTRALIZE_NOW_DATE_ZHZL  = "ZHZLCentralizeNowDate";
    // ZH最迟集中属性
    public static final String CENTRALIZE_LAST_DATE_ZHZL  = "ZHZLCentralizeLastDate";
    // 当月工资可用基金
    public static final String MONTH_SALARY_FUND      = "MonthSalaryFund";
    // 当月工资拆单天数
    public static final String MONTH_SALARY_SPLIT_HINT_DAYS  = "MonthSalarySplitHintDays";
    // 基金来源标志
    public static final String INFO_FROM_ID        = "InfoFromID";
    // 份额数据合并规则
    public static final String ICBC_MERGER_NET     = "ICBCMergerNet";
    // 多交易账号
    public static final String ICBCMULTITRADEACCO    = "ICBCMultiTradeacco";
    // 是否启用提供了有效合同办理确认
    public static final String DSBENEFIT_ADD_BENEIFT   = "DSBenefitAddBenefit";
    // 电子合同生成模式
    public static final String ECNTRCTVERSION        = "EcntrctVersion";
    // 启用7*24电子合同功能
    public static final String ECONTRACT_ENABLE_31     = "EContractEnable31";
    /**
     * Belongs to the same family as ECONTRACT_ENABLE_31 above and ECONTRACT_ENABLE_ZD below, all
     * under the one 7*24 comment. The three values share the prefix "EContractEnable" and differ
     * only in the suffix, so each is a separate parameter name. Changing the suffix here points at
     * a different name rather than at one of the others.
     */
    public static final String ECONTRACT_ENABLE_43     = "EContractEnable43";
    /**
     * This is the only one of the trio whose suffix is letters rather than digits. The value keeps
     * the upper-case "ZD" exactly; any other case would give a distinct string.
     */
    public static final String ECONTRACT_ENABLE_ZD     = "EContractEnableZD";
    // 参数启用400系统营业部管理
    public static final String SUPPORT_NEW_400       = "SupportNew400";
    /**
     * A Java identifier may not begin with a digit, so the name carries 83 at its end while the
     * value starts with it. MODIFY_ACCO_MODIFY_CUST_TYPE in the institution-level block holds the
     * very same string "83ModifyCustType", so both constants name one parameter. Editing the
     * literal in one place and not the other would split them into two different strings.
     */
    public static final String MODIFY_CUSTTYPE_83    = "83ModifyCustType";
    // OFP文件生成规则
    public static final String OFP_VERSION        = "OFPVersion";
    // 转登记中接收可能与其他账户姓名不一致的多个份额
    public static final String IDENTY_NAME_DIFF_FAIL    = "IdentyNameDiffFail";
    // 因为15\18位身份证的份额一般TA不区分，为了减少人工处理，页面增加15\18位身份证校验，以便进行15转18或者18转15的业务
    public static final String IDENTITY_NO_15_18      = "IdentityNo1518";
    // 参数用于QDII的包销基金份额余额验证是由每个产品自己销售分成增加同一销售的份额
    public static final String SIGNEDJOINTLY         = "SignedJointly";
    // 后收费基金申购赎回分规则
    public static final String BACKFAREAGIOTYPE       = "backfareagiotype";
    // 申购模式参数 rdmfeeratetype
    public static final String RDMFEERATETYPE        = "RdmFeeRateType";
    // 赎回费返佣模式
    public static final String BCKFEERATETYPE        = "BckFeeRateType";
    // 基金赎回是否计算收益
    public static final String BACKFARECAL         = "backfarecal";
    // 分级基金赎回方式
    public static final String REDEEMRATIONTYPE       = "Redeemrationtype";
    // 赎回费用与资产关系
    public static final String RDMREFBALTYPE         = "RdmRefBalType";
    // 中登基金是否不允许8A、8L转中登
    public static final String ZHDJ_JD_TA_LAUNCH      = "ZHDJJDTALaunch";
    // 多次冻结基金
    public static final String MULTI_ACCO_FREEZE      = "MultiAccoFreeze";
    // 净值文件类型
    public static final String NAV_FILE_TYPES        = "NAVFileTypes";
    // 一级份额多次冻结
    public static final String MULTI_SHARE_FREEZE      = "MultiShareFreeze";
    // 冻结解冻采用相同原因
    public static final String FREEZE_AND_UNFREEZE_HAVE_THE_SAME_CAUSE = "SameCause";
    // 是否允许中登基金修改客户名称(0不允许 1允许 默认为0)
    public static final String REGIST_CUST_NAME       = "RegistCustName";
    // 是否修改后要重新转到8A(1修改账户证件不允许买卖8A，如果这之前已经开户则转换为TA 默认为1)
    public static final String MODIFY_IDENTITY       = "ModifyIdentity";
    // 是否允许修改账户的证件类型以及证件号码
    public static final String CAN_MODIFY_IDENTITY_TYPE  = "CanModifyIdentityType";
    // 证件齐全性在开户、信息修改、转登记中的验证级别
    public static final String IDENTITY_NO_CHECK_LEVEL  = "IdentityNoCheckLevel";
    // 客户基本信息在开户、信息修改、转登记操作中的规则
    public static final String CUST_INFO_CHECK_LEVEL   = "CustInfoCheckLevel";
    // 机构客户基本信息在开户、信息修改、转登记操作中的规则
    public static final String ORG_CUST_INFO_CHECK_LEVEL = "OrgCustInfoCheckLevel";

    // 设置400限制投向基金用以后台傲游系统对接及后续可能需要依据参数中投向基金的设置进行自动分仓的一些情况
    public static final String SUPPORT_NEW_400_SET_PRODUCT_LIMIT      = "SupportNew400SetProductLimit";
    // 设置是否允许其他交易类型录入客户证件类型为出生日期
    public static final String OTHER_BIRTH                = "OtherBirth";
    // 开放式基金中用以配置账户类型是否允许未验证或者已作废的情况
    public static final String CHECK_TRADE_ACCO            = "CheckTradeAcco";
    // 是否允许18转15
    public static final String MDF_CUST_INFO_18                = "MdfCustinfo18";
    // 开户时允许18岁以下出生
    public static final String UNDER_AGE = "UnderAge";
    // 基金级参数：控制自然人修改客户信息是否同时修改共享客户信息。1-不同时修改，0-同时修改
    public static final String CUST_INFO_MDF_SAME_DEAL_4_PSN = "CustinfoMdfSameDeal4Psn";
    // 禁止机构账户修改根据基金级参数是否需要修改共享账号信息
    public static final String CUST_INFO_MDF_SAME_DEAL_4_ORG = "CustinfoMdfSameDeal4Org";

    // 是否允许多交易账号产品
    public static final String ICBC_MULTI_CANCLE_ACCO = "ICBCMultiCancleAcco";
    // 是否允许注销账户（公司、代销、共享，目前仅启用公司账户）
    public static final String CANCEL_ACCOUNT_TYPE = "CancelAccountType";
    // 注销账号需满足条件
    public static final String CANCEL_ACCOUNT_CONDITION = "CancelAccountCondition";
    //此参数用于仅控制公司账户注销操作对账户变更流水的写入影响
    public static final String CONTROL_CHG_TRD_4_HIS = "ControlChgTrd4His";


    // ---------------------------机构级
    // 证件号和账户同时变更
    public static final String MODIFY_ID_OR_NAME     = "ModifyIdOrName";
    // 客户名称以导入为准
    public static final String CUST_NAME_IMPORT     = "CustNameImport";
    // 开放式基金,各TA封闭期里已经开通同方模式后再开通华夏模式下非强制开关
    public static final String OPEN_NET_DIFF        = "OpenNetDiff";
    // 客户类型变更是否色以身份证类型判定澳门或者台湾的个人或者机构
    public static final String MODIFY_ACCO_MODIFY_CUST_TYPE  = "83ModifyCustType";
    // 是否按品种类型将收益分配到资产
    public static final String PROFIT_BY_ASSET    = "IsProfitByAsset";

    // ---------------------------机构级
    // 适用证券公司旗下资管产品
    public static final String QS_CYCLE_PRODUCT                   = "QsCycleProduct";
    // 是否处理份额的可持有天数
    public static final String HOLD_LIMIT_BONUSSHARE              = "HoldLimitBonusShare";
    // 是否参照场内基金模式控制基金操作
    public static final String CONTROL_RDM_FUNCTION               = "ControlRdmFunction";
    // 赎回是否允许隔日交收
    public static final String REDEEM_LIMIT_DAYS                  = "RedeemLimitDays";
    // 控制最后一户基金份额全部确认时是否撤销销户申请
    public static final String LAST_DE_REG_CANCEL                 = "LastDeRegCancel";
    // 控制基金账户在赎回申请是导致份额变0时如何销户
    public static final String DE_REG_TYPE                 = "DeRegType";
    // 控制分级基金收益分配时，份额将如何处理
    public static final String CONTROL_SHARE_CLASS_TYPE           = "ShareClassType";
    // 配置当部分客户不参与升降级时，是否需要对他们的份额进行强制终止升降级
    public static final String NO_CHANGE_NO_GRADE              = "NoChangeNoGrade";
    // 分级基金升降级是否根据开放期收益率判断
    public static final String UPGRADE_JUDGE_TYPE           = "UpGradeJudgeType";
    // 下一个分红生效日升降级分仓
    public static final String UPDATE_SHARE_CLASS_TYPE          = "UpdateShareClassType";
    // 是否控制A份额入账
    public static final String SHARE_CLASS_A_FUND_CHECK         = "ShareClassAFundCheck";
    // 是否允许分级基金中的易基通份额预约申购
    public static final String YEB_NO_NEED_GRADE             = "YebNoNeedGrade";
    // 是否允许销售直销托管账户份额，直接处理份额的升降级
    public static final String SALE_UPDATE_SHARE_CLASS       = "SaleUpdateShareClass";
    // 开放式基金拆份额赎回、分红拆A类份额控制
    public static final String ICBC_FUNDACCO          = "ICBCFundacco";
    // 算法公式
    public static final String SOLUTION = "Solution";
    // 控制结构化产品生成份额权益划分
    public static final String CONTROL_STRUCTURED_PRODUCT    = "StructuredProduct";
    // 收益转出份额
    public static final String CONTROL_MORE_PROFIT           = "MoreProfit";
    // 是否参照场内基金模式控制基金操作
    public static final String CONTROL_CONTROL_RDM_FUNCTION  = "ControlRdmFunction";
    // 控制风险准备金冻结产品ID不能进行兑付处理
    public static final String CONTROL_PROTECT_FUND          = "ProtectFund";

    // 电子合同生成模式
    public static final String ECONTRACT         = "EContract";
    // 电子合同秘钥
    public static final String ECONTRACT_OF_KEY      = "EContractOfKey";
    /**
     * Belongs with ECONTRACT, ECONTRACT_OF_KEY and ECONTRACT_OF_COMMON, which all begin
     * "EContract" with an upper-case C. Other e-contract names in this class spell that part
     * differently, for example "EcntrctVersion", "EcontractTrade" and "ImpEcntrct". A value
     * therefore cannot be rebuilt from a common prefix; copy the whole literal.
     */
    public static final String ECONTRACT_OF_RISK_BOARD  = "EContractOfRiskBoard";
    // 电子合同通用
    public static final String ECONTRACT_OF_COMMON    = "EContractOfCommon";
    // 启用7*24电子合同自动等待套餐签署功能
    public static final String ECONTRACT_TRADE_WAIT_SETUP    = "EContractTradeWaitSetup";
    // 录入无摩擦申购参数
    public static final String INPUT_REST = "InputRest";
    // 录入无摩擦申购参数
    public static final String INPUT_INDEX = "InputIndex";
    // 赎回是否同时进行份额的升降级操作
    public static final String RDM_ADD_UNI_PROFIT = "RdmAddUniProfit";

    // 机构级：对接托管股权管理系统权益分派查询接口，通过该机构级参数配置导入日期是T日还是T+1日
    public static final String OTC_TRANSFER_AGENT = "OTCTransferAgent";

    // 机构级
    public static final String YU_E_BAO = "YuEBao";

    // 机构级 控制跨注册登记机构基金间转换是否校验基金数据
    public static final String CROSS_TA_FUND_CHG         = "CrossTAFundChg";
    // 转入确认数据基金锁定控制 准许转入确认，但设置锁定
    public static final String CON_CTRL_CROSS_TA_FUND_CHG = "ConCtrlCrossTAFundChg";
    // 校验跨托管转入数据基金是否存在或者提前设置锁定
    public static final String CROSS_TA_IMP_AGENCY_DATA   = "CrossTAImpAgencyData";
    // 控制是否根据交易类型选择对应的份额
    public static final String SUBFUNDFARE_REM_MAIN        = "SubfundfareRdmMain";
    // 是否托管模式下进行名义赎回
    public static final String NOMINALHOLD                 = "NominalHold";
    // 是否启用份额8I拆单处理
    public static final String PROFIT                      = "Profit";
    // 服务费金额取哪个份额上
    public static final String SERVICE_FARE_TYPE           = "ServiceFareType";
    // 产品生成服务费明细计算是否需要T-1日后进行
    public static final String SERVICEFAREDISTRUTEPREDAY   = "ServiceFareDistrutePreDay";
    // 控制服务费权益分派通过工作日历推送后是否启动定时校验
    public static final String SERVICEFAREDISTRUTEFLOOR        = "ServiceFareDistruteFloor";
    // 是否允许预约确认及预约确认文件导入工具进行数据导入
    public static final String TNSTATTYPE        = "TNStatType";
    /**
     * Has no comment of its own; the comment just above describes TNSTATTYPE. AGC_CFM_EXP_FLAG
     * further down holds the same string "AgcCfmExpFlag" under a different comment, so
     * AGENCYCFMEXPFLAG.equals(AGC_CFM_EXP_FLAG) is true. Since both are initialised from identical
     * string literals, Java interns them as one String object, so even == between them is true.
     */
    public static final String AGENCYCFMEXPFLAG  = "AgcCfmExpFlag";
    // 机构通用控制配置份额染色模板法则
    public static final String CONCENTRATION_CTRL  = "ConcentrationCtrl";
    // 机构通用控制配置脱机份额染色是否合并同参类型下的所有份额
    public static final String CON_CTRL_COMBINE_CLASSES = "ConCtrlCombineClasses";
    // ZH处理扩位字段，TA接口变量用
    public static final String CENTRALIZE_NOW_DATE_ZH    = "ZHCentralizeNowDate";
    /**
     * Pairs with CENTRALIZE_NOW_DATE_ZH on the line above under one comment. These two use the
     * prefix "ZH", while the fund-level CENTRALIZE_NOW_DATE_ZHZL and CENTRALIZE_LAST_DATE_ZHZL use
     * "ZHZL". As a result, "ZHCentralizeLastDate" and "ZHZLCentralizeLastDate" are different
     * parameter names despite the similar Java names. Choose the constant by its value, not by how
     * close the identifier looks.
     */
    public static final String CENTRALIZE_LAST_DATE_ZH   = "ZHCentralizeLastDate";
    // 控制是否处理转入费用再交易
    public static final String CROSSTAIN_FUNDFARE        = "CrossTAInFundFare";
    // 控制是娶生成轧差赎回影响
    public static final String CREATE_ALLOT_REDEEM_BY_DAY = "CreateAllotRedeemByDay";
    // 是否包含特殊产品参与每日份额轧差赎回数据生成
    public static final String ALLOT_REDEEM_RPT_INC_SPECIAL_PRODUCT = "AllotRedeemRPTIncSpecialProduct";
    // 不上送数据文件的基金代码，不参与02文件生成
    public static final String REPORT_UNSEND_FUNDCODE = "ReportUnSendFundCode";
    // 货基赎回基金时是否计算赎回费
    public static final String MONETARY_FUND_CALC_RDM_FEE = "MonetaryFundCalcRdmFee";
    // 单利转复利的天数
    public static final String INCOME_NATURAL_DAY = "IncomeNaturalday";
    /**
     * Has no comment of its own. Its value "ExpDepAgency02Data" differs from the
     * "AgcExpDepAgency02Data" of AGC_EXP_DEP_AGENCY_02DATA only by the leading "Agc", so the two
     * are separate names. The constant after that, AGC_EXP_DEP_AGENCY_06DEP, holds
     * "ExpDep06_1File", which does not follow its Java name. Within this family the identifier
     * cannot be used to infer the text.
     */
    public static final String EXP_DEPAGENCY_02DATA = "ExpDepAgency02Data";
    // 是否导出生成02文件要求的附属数据文件02_1.dat
    public static final String AGC_EXP_DEP_AGENCY_02DATA  = "AgcExpDepAgency02Data";
    // 是否导出06文件要求的附属数据文件：无摩擦申赎基础数据文件06_1.01（启用继受业务置空字段）
    public static final String AGC_EXP_DEP_AGENCY_06DEP   = "ExpDep06_1File";
    // 份额清算（适用于银行）
    public static final String DEPOSIT_LIQUIDATE_FLOW     = "DepositLiquidateFlow";
    // 控制托管文件是否生成基门码长度检查(A0、C8、A1)
    public static final String AGC_CFM_EXP_FLAG  = "AgcCfmExpFlag";
    // 托累计收益与资产账本强检查 0需要检查托管单位收益1不需要强校验
    public static final String CHECK_REST_UNIT_INCOME   = "CheckRestUnitIncome";
    /**
     * Holds the same string as SUPPORT_NEW_400_SET_PRODUCT_LIMIT in the first fund-level block,
     * though it sits under an institution-level banner. The string has no level marker, so
     * comparing values cannot tell the two constants apart. DEPOSIT_LIQUIDATE_FLOW and
     * DEPOSITLIQUIDATEFLOW, both "DepositLiquidateFlow", are another pair split across the two
     * kinds of section in the same way.
     */
    public static final String SUPPORTNEW400SETPRODUCTLIMIT = "SupportNew400SetProductLimit";


    // ---------------------------基金级
    // 封闭式基金
    public static final String CLOSEFUND             = "CloseFund";
    // 私募T0设置
    public static final String PRIVATET0SETUP          = "PrivateT0SetUp";
    // 份额清算(存管)
    public static final String DEPOSITLIQUIDATEFLOW       = "DepositLiquidateFlow";
    // 控制收益转份额时是否可投资金额货币现金分仓
    public static final String CON_CTRL_INCOME_TO_SHARE   = "ConCtrlIncomeToShare";
    // 管理费分仓账户是否乘以10%
    public static final String TOP_INCOME_TO_SHARE        = "TopIncomeToShare";
    // 管理费ALOFX错分问题
    public static final String FOF_STAT_SERVICE_FARE      = "FOFstatServicefare";
    // TA配置账户是否一次性返回（单Tacode只能设置一个）
    public static final String   TACONFIRMATONCE      = "TAConfirmAtOnce";
    // 是否录入基金周期性资产情况、当期派息、累计每份派息金额，实时公开信息披露指标
    public static final String ISINPUTENDAGM             = "IsInputEndAgm";
    // 参数配置短期理财是否不可下挂普通基金，不可作为共管产品
    public static final String SHORTCYCLEFINANCE           = "ShortCycleFinance";
    // 备份文件路径
    public static final String BACKUP_DIR                           = "BackUpDir";
    // 赛仓查询调用方式：参数存在没有0,有排序的产品不走字段拼接方式
    public static final String PARALLEL                             = "Parallel";
    //基金级参数：表示份额切换互斥业务：0：不互斥 1：互斥 2：互斥并且互转不走TA
    public static final String EXCLUDE_SWITCH           = "c_excludeswitch";
    // 后收费申购事否按折扣分摊
    public static final String  BACK_FARE_APPORTION       = "BackFareApportion";
    // 交易日志--上一日成分基金市值与总资产比例
    public static final String  DIFF_FARE_RATIO           = "DiffFareRatio";
    /**
     * Has no comment of its own and sits between DIFF_FARE_RATIO and INPUTALLINDEX in the
     * fund-level block. Its value is the plain "HoldType". HOLD_LIMIT_BONUSSHARE
     * ("HoldLimitBonusShare") in the institution-level block begins with the same word but is a
     * different string.
     */
    public static final String  HOLD_TYPE                 = "HoldType";
    // 录入无摩擦、再投资对接地面刚兑进行特殊处理，录入指标等参数
    public static final String  INPUTALLINDEX             = "InputAllIndex";
    // 电商导入的电子合同数据中是否剔除其他销售机构的合同数据
    public static final String  FILTEROTHERSYSTEMECONTRACTDATA = "FilterOtherSystemEContractData";
    // 是否删除电子合同重复数据
    public static final String  DELREDUNDANTECONTRACTDATA = "DelRedundantEContractData";
    // 基金级份额电子合同交易控制
    public static final String  ECONTRACTTRADE = "EcontractTrade";
    // 账户生成规则：sys_btatzh批处理创建账户
    public static final String  ACCOUNTVER = "AccountVer";
    // 银行电子合同规则
    public static final String  CONTRACTRADERULE = "ContracTradeRule";
    // 存管代销产品C814、C915、C101、C210控制用ftype关联fundmapping定义对接投资系统的定义对账生成平账码
    public static final String  DEPOSITDISPARTAGENCYDEAL = "DepositDispartAgencyDeal";
    // 判断多经理产品
    public static final String  MULTIMANAGER      = "MultiManager";
    // 参数控制是否检查上下线期间
    public static final String  AGENCYBUSINLIMITDATE = "AgencyBusinLimitDate";
    // 基金控制是否以追加方式生成导出文件
    public static final String  APPEND          = "ExpUseAppend";
    // 生日集中处理方式 0：不处理 1：使用T月1日开始 2：跳过随机月处理
    public static final String  CENTRALIZEBIRTHDAYDEALTYPE       = "CentralizeBirthDayDealType";
    // 生日集中处理时，KJ模式，是否开放派息
    public static final String  KJINCOMETOSHARENOBONUS       = "KJIncomeToShareNoBouns";
    // 易认购处理时公募基金排位金额前10份额拆分原则
    public static final String  CTOP10INCLUDEYZXDR        = "Top10IncludeYZXDR";
    // 跨TA转入时如果自动完成锁定份额，是否设置确认日生效
    public static final String  CROSSTAINSETFINISH        = "CrossTAInSetFinish";
    // 托管轧差文件是否包含货基
    public static final String  ALLOTREDEEMRPTINCZEROFUND = "AllotRedeemRPTIncZeroFund";
    // 易基通处理下单失败只提示
    public static final String  YEBTRADEFAILONLYHINT      = "YEBTradeFailOnlyHint";
    // 易基通推送数据校验第三方识别码是否存在
    public static final String  YEBCHECKPARTNERIDDATE    = "YEBCheckPartneridData";
    // 易基通数据允许关联账户处理
    public static final String  YEBTRADEACCOALLOWCLOSE       = "YEBTradeaccoAllowClose";
    // 易基通基金份额转换易基通不自动注册
    public static final String  YEBCANCELREG              = "YEBCancelReg";
    // 按天收益、兑付类产品禁止进行易基通基金转换
    public static final String  YEBFUNDCHANGE           = "YEBFundChange";
    //基金级参数：对接账本对账平台要求从基金级参数配置
    public static final String  ACCOUNTFAREBELONG    = "AccountFareBelong";
    //基金级参数：导出模式 0：份额导出 1：中间表导出
    public static final String  EXPKFMODE    = "ExpKFMode";
    // 是否导出易基通投资系统数据
    public static final String  KFEXPORTYEBDATA      = "KFExportYEBData";
    // 控制份额自动关联TA对应的产品（如果份额已经设置锁定，这个控制就没有问题了）
    public static final String  TAINFO_NOT_EXP_END_FUNDS      = "TAinfoNotExpEndFunds";
    // 计算客户基金账户年龄是否用自然日（默认用日历日）
    public static final String  EXPAGEDATENATURALDAY    = "ExpAgeDateNaturalday";
    // 费率优惠是否按白名单设置进行区分
    public static final String  CHANGELIMITBYWHITE   = "ChangeLimitByWhite";
    // 扩位控制
    public static final String  EXPSHAREDETAIL = "EXPSharedetail";
    // 是否启动原来开放式基金不符的按影响域轧差
    public static final String  KFMONEYSHAREALL = "KFMoneyShareAll";
    // 账户数据导出标识
    public static final String  EXPS2INCDATA = "ExpS2IncData";
    // 账户数据导出标识
    public static final String  EXPS2CLOSEACCO = "ExpS2CloseAcco";
    // Excel扩展字段集
    public static final String  EXCELEXTENT = "ExcelExtent";
    // 导入签署合同份额
    public static final String  IMPECNTRCT = "ImpEcntrct";
    /**
     * The Java name spells MUTI, as MUTIAGIO does earlier, but the value is spelled "Multi",
     * giving "OpenMultiBatch". Only the value is the parameter name; the identifier's spelling
     * never reaches it.
     */
    public static final String  CNST_PARAM_OPENMULTIBATCH = "OpenMultiBatch";
    /**
     * Differs from CNST_PARAM_OPENMULTIBATCH only by "Agency" inside the value, and here too the
     * name has MUTI while the value has "Multi". These two, together with
     * CNST_PARAM_INCOMEUNITPRECISION below, are the only three names that begin with CNST_PARAM.
     * That prefix exists in the identifiers only, not in the values.
     */
    public static final String  CNST_PARAM_OPENMUTIAGENCYBATCH = "OpenMultiAgencyBatch";
    // 投资系统收益分配精度 BigDecimal格式化
    public static final String CNST_PARAM_INCOMEUNITPRECISION = "IncomeUnitPrecision";
    // 模板文件地址
    public static final String TEMPLATEFILELOCATION = "TemplateFileLocation";
    // 一户通余额上限
    public static final String MAXBLANCELIMIT = "MAXBlanceLimit";
    // 托管文件是否自动进入已生成S8、S2托管文件状态（取决于登记过程是必须手工还是自动）
    public static final String AUTO_CHECK_AGENCY_FILE_STATE = "AutoCheckAgencyFileState";
    // 余额在途内差分巷诘是否同一天 空值 同一天函 其它按日期排序
    public static final String REST_FUND_DAY_TOGETHER = "RestFundDayTogether";
    //普通基金不复投也可不派发收益
    public static final String INCOMENOTASSIGN = "IncomeNotAssign";
    //是否单一币种(默认是多币种)(一个份额只会是一个币种，一个份额下面可以有多个币种)
    public static final String SIGLECURRENCY = "SigleCurrency";
    //易基通交易接口是否校验份额情况
    public static final String YEBTRANSFER = "YEBTransfer";
    //易基通账户基金份额是否保持
    public static final String YEBSHARECURRENTS = "YEBShareCurrents";
    //易基通交易交易金额为负数不支持的份额参数(无,T+0,T+1)
    public static final String PAYMENTFREQUENCY = "PaymentFrequency";
    // 基金是否允许开放日使用
    public static final String USEINOPENDAY = "UseInOpenDay";
    // 基金赎回款退回时是否更新金额时间
    public static final String MONEYDATE = "MoneyDate";
    // 收益分配时是否调整单位收益
    public static final String INCOMEAUTOCHANGE = "IncomeAutoChange";
    // 基金级控制二级总代份数上限和查询继承关系传递份数到分页查询代销关联页面的返回条容效
    public static final String INTERFACE_NUM_PER_PAGE = "InterfaceNumPerPage";
    //份额大额控制
    public static final String AGENCYLARGELIMIT = "AgencyLargeLimit";
    //增加上股份进行配售包含份额冻结份额处理是否需要包含
    public static final String INCLUDERATIONPURCHASE="IncludeRationPurchase";
    //分级基金份额由于转换参数变更处理是否与主基金市值绑定进行变更
    public static final String INEWINCOMEISCHANGERULE="NewIncomeIsChangeRule";
    //分级基金份额由于转换参数变更适应连续转入进行增长单位收益买点
    public static final String NEWINCOMEISCHANGE="NewIncomeIsChange";
    //台湾投资人推送基金平台进行基金的数据交易（发行及赎回）时是否TN
    public static final String FUNDTNCONFIRM = "FundTnConfirm";
    //外币风险收益
    public static final String FOREIGNCURRENCYFUND="Foreigncurrencyfund";
    //机构级控控制对接经纪动态配售进行迁移数据是否合并分级基金
    public static final String VASTMERGSHARECLASS="VastMergShareclass";
    //是否允许周期性份额及过渡期份额参与份额迁移处理
    public static final String SPECIALPRODUCT="SpecialProduct";
    //机构级控控制开放基金中开放基金投资户控制是否以该参数最为准则
    public static final String OPENFUNDMAXACCOCTRL="OpenFundMaxAccoCtrl";
    //机构级参数控制对接经纪开拓动态配售是否分级基金需要合并份额
    public static final String VASTMERGSTRUCTPRODUCT="VastMergStructProduct";
    //经济存款配股折扣系数(配售资金折扣系数)
    public static final String RATIONALLOTRATIO="RationAllotRatio";
    //经纪动态配售是否录入其他成交流水
    public static final String EXTRADEALTYPE = "ExtraDealType";
    // 允许收益分配数小于0时，进行正负收益调整(品种级参数)
    public static final String CHANGENEGATIVE = "ChangeNegative";
    // 使用分摊调整处理收益为0的情况
    public static final String INCOMECHANGETYPE = "IncomeChangeType";
    //单利按自然日替代日历日计息
    public static final String EXP_NATURAL_INCOME = "ExpNaturalIncome";
    // 跨注册登记机构超预算控制
    public static final String EXCEDDSHARECLASSALONECHECK = "ExceedShareclassAloneCheck";
    // 允许收益计算负收益但不调整收益单位
    public static final String EXCESSALLOWJUDGEINCOME = "ExcessAllowJudgeIncome";
    // 基金级参数：控制生成轧差记录时是否按赎回方式取赎回费率类型
    public static final String VASTREDEEMCALTYPEBYFUND = "VastRedeemCalTypeByFund";
    // 生成轧差赎回文件时是否加易基通的数据
    public static final String VASTREDEEMINCLUDEYEB = "VastRedeemIncludeYEB";
    // 处理易基通T0轧差的业务
    public static final String T0ALLOTREDEEM = "T0AllotRedeem";
    // 电商传递赎回类型（赎回方式先进先出C5，后进先出C6），交易日志颜色区分
    public static final String CTRLALLOTREDEEM = "CtrlAllotRedeem";
    // 基金级:启用基金转型份额不影响轧差数据，即使基金级参数勾选了同类型份额轧差
    public static final String CHANGEDEALTYPE = "ChangeDealType";
    // 对接多资产冲抵业务
    public static final String REINVESTMODE   = "ReinVestmode";
    // ZH当前可集中最大月,顺延
    public static final String ZHHINTCUMULATIVEDAY = "ZHHintCumulativeDays";
    //基金级：New400文件生产派息、分红不上送04信息
    public static final String NEW400NOTEXPORT04FIELD = "New400NotExport04Field";
    // 机构级控制：派息冲抵内扣
    public static final String CONCTRLINHERENTASSETS  = "ConCtrlInherentAssets";
    // 基金级：是否默认自动收益转份额
    public static final String NEWINCOMEISCHANGEFUNDAGC    =   "NewIncomeIsChangeFundAgc";
    // 基金级：收益分配对持有时间有要求的白名单，持有时间大于参数图定点，才派发收益 格式N为数字 0：表示不处理 NN：表示N位以下赋值部分都处理 EMM：表示N位以下赋值部分都不处理，E以下就不用设置了
    public static final String PROFITWHITELIST = "ProfitWhiteList";
    // 是否启用托管的轧差文件
    public static final String EXPORTC626      = "ExportC626";
    //控制是否导出中登非清算文件相关附属数据文件，如标准份额数据文件S2、托管轧差数据文件C626等
    public static final String AGENCY_EXP_R2FILE    = "IsExpR2";
    // 结构化产品各级份额占比
    public static final String STRUCTURERATIOOPENDAY    = "StructureRatioOpenDay";
    /**
     * Shares the comment above with STRUCTURERATIOOPENDAY. Both values start with "StructureRatio"
     * and differ in the ending, "OpenDay" versus "IncChg", so they are two separate parameter
     * names.
     */
    public static final String STRUCTURERATIOINCCHG     = "StructureRatioIncChg";
    //控制TA强制赎回时主动赎回的订单数据，校验规则6：赎回数量不超过可赎回数量
    public static final String FORCERDMJUDGETYPE = "ForceRdmJudgeType";
    //基金级 投资系统进行数据的传输
    public static final String OTCNO = "OTCNo";

    // 股权託管機構，機構級參數用
    // 投资基金文件处理
    public static final String EQUITYFUNDMANAGE = "EquityFundManage";
    // 返回客户信息时，是否返回账户状态为3的数据
    public static final String EQUITYACCOCTRLRANGE = "EquityAccoCtrlRange";
    // 返回客户信息时，是否返回柜台服务人员信息
    public static final String EQUITYCTRLWITHSUBAGC = "EquityCtrlWithSubAgc";
    // 返回客户信息时，是否返回柜台服务人员信息
    public static final String EQUITYCTRLWITHCLERK = "EquityCtrlWithClerk";
    // 返回柜台服务人员信息时，返回股权公司柜台服务人员信息最大行数
    public static final String EQUITYSUBAGCMAXRATIO = "EquitySubAgcMaxRatio";
    // 返回股权公司柜台服务人员信息时，最大区间
    public static final String EQUITYCLERKMAXRATIO = "EquityClerkMaxRatio";
    // 返回客户信息时，是否返回股权服务人员信息
    public static final String EQUITYACCOCTRL = "EquityAccoCtrl";

    //是否导入服务热线交易类型的信息
    public static final String CLERK_LIMIT = "ClerkLimit";
    //后台允许录入写入文件
    public static final String RELATION_CLERK_JOIN = "RelationClerkJoin";
    //基金级-收益分配写入清算明细文件
    public static final String BONUS_DTL_DEAL = "BonusDtlDeal";
    //基金级：启用养老金
    public static final String PENSION_FUND = "PensionFund";
    //基金级：利息收益（兑付收益）计算后是否转服务费
    public static final String INTERESTTOSHAREFARE = "InterestToShareFare";
    //赎回费用是否参与服务费计算
    public static final String FEEREBATE = "FeeRebate";
    //分红还权日是否允许份额解冻
    public static final String ALLOWDIVUNFROZEN = "AllowDivUnFrozen";
    //分红还权日是否允许份额部分解冻
    public static final String ALLOWPARTUNFROZEN = "AllowPartUnFrozen";
    //兑付收益与折算份额是否包含利息收益
    public static final String INTERESTINCLUDEFARE = "InterestIncludeFare";
    //离职份额处理模式
    public static final String CLERK_DEPARTURE_UNLIMIT = "ClerkDepartureUnlimit";
}
