/*
 * Defines a flat set of public static final String keys that name data fields, parameters, flags
 * and file settings for the metadata layer, with no methods, no mutable state and no call order to
 * respect. Each constant only supplies a key's exact text; reading, validating or storing values
 * under those keys happens wherever the constants are referenced. Most values are the lowercase
 * form of the constant name, but a few differ in letter case or spelling from their names, and
 * these are noted where they occur. Because every value is a compile-time constant, referring code
 * receives the literal itself rather than a field lookup.
 */
package com.wellebex.lightdb.metadata.cons;

/**
 * No constructor is declared, so Java supplies a public no-argument one, but an instance carries
 * no state because every member is static. Since each field is a constant variable, the compiler
 * copies its literal into every class that uses it. Changing a value here therefore takes effect
 * elsewhere only after those classes are recompiled too.
 */
public class FieldConst {
	/**货币型基金的收益处理方式*/
	public static final String RELIQTYPE = "reliqtype";
	/**申购款处理类型 */
	public static final String FLOWINSTYPE = "flowinstype";
	/**货币基金的收益处理方式*/
	public static final String MGRREDEEMINCOME = "mgrredeemincome";
	/**强行赎回时份额处理类型*/
	public static final String FORCERDMSHARETYPE = "forcerdmsharetype";
	/**增发管理人份额类型*/
	public static final String ADDMGRSHARETYPE = "addmgrsharetype";
	/**管理人计提费用，是否即时划拨*/
	public static final String ISREALTIME = "isrealtime";
	/**收益的处理原则*/
	public static final String INCOMEDEALMODE = "incomedealmode";
	/**分级份额赎回收益处理类型 */
	public static final String SHARECLASSDEALTYPE = "shareclassdealtype";
	/**等额拆分份额处理方式*/
	public static final String EXCEEDSHAREDEALTYPE = "exceedsharedealtype";
	/** 合并时份额类别取值*/
	public static final String MRGSHAREDEALTYPE = "mrgsharedealtype";
	/**净值型子基金非工作日收益处理*/
	public static final String NONWORKDAYINCOMEMODE = "nonworkdayincomemode";
	/**下一个状态*/
	public static final String NEXTSTATUS = "nextstatus";
	/**开放期处理类型*/
	public static final String OPENSETTYPE = "opensettype";
	/**货币基金的默认计结周期*/
	public static final String DEFAULTCYCLE = "defaultcycle";
	/**货币基金一次性支付的算法*/
	public static final String PAYRDMALGORITHM = "payrdmalgorithm";
	/**一次性支付选取方式*/
	public static final String PAYSELECT = "payselect";
	/**一次性支付份额中选择方式*/
	public static final String PAYFREQUENCY = "payfrequency";
	/**收益处理方式*/
	public static final String DEALDEDUCTTYPE = "dealdeducttype";
	/**货币基金的计算依据*/
	public static final String PROFITDATETYPE = "profitdatetype";
	/**计结日未转份额处理方式*/
	public static final String  ENDINCOMEDEALTYPE = "endincomedealtype";
	/**份额类别选取方式*/
	public static final String  NEXTCODESELECTTYPE = "nextcodeselecttype";
	/**强制赎回方式*/
	public static final String  FORCERDMMETHOD = "forcerdmmethod";
	/** 拆分后原份额处理方式*/
	public static final String ENDSHAREDEALTYPE = "endsharedealtype";
	/**份额厂商收益收取方式*/
	public static final String GETINCOMETYPE = "getincometype";
	/**货币基金的收益转换比率类型*/
	public static final String CALRATIOTYPE = "calratiotype";
	/**货币基金的年天数类型*/
	public static final String YEARDAYSTYPE = "yeardaystype";
	/**货币基金的收益率类型*/
	public static final String INTERESTTYPE = "interesttype";
	/**是否介入合并处理*/
	public static final String ISMERGEINVEST = "ismergeinvest";
	/**交易账户处理方式*/
	public static final String MERGEACCOUNTMODE = "mergeaccountmode";
	/**是否介入交易账户合并*/
	public static final String ISMERGEACCOUNT = "ismergeaccount";
	/**到账确认方式*/
	public static final String DEALTYPE = "dealtype";
	/**业务收费标志*/
	public static final String CHARGINGFLAG = "chargingflag";
	/**保护期标志*/
	public static final String PROTECTFLAG = "protectflag";
	/**保护期内情况*/
	public static final String PROTCONTEXT = "protcontext";
	/**本金到账确认日期*/
	public static final String CORPUSENDFUNDDATE = "corpusendfunddate";
	/**保护期份额申赎是否收费*/
	public static final String NOPROTECTSHARECHGFARE = "noprotectsharechgfare";
	/**关联客户下一业务办理标志*/
	public static final String NEXTDEALFLAG = "nextdealflag";
	/**关联客户处理完终止标志*/
	public static final String ENDDEALFLAG = "enddealflag";
	/**按金额赎回是否减免*/
	public static final String FAREREDUCETYPE = "farereducetype";
	/**保本净值的结转类型*/
	public static final String NEXTEVENNETVALUE = "nextevennetvalue";
	/**货币基金的交易规则类型*/
	public static final String CALTYPE = "caltype";
	/**滚成领取本金是否计算增值收益*/
	public static final String REDEEMCHANGEINCOME = "redeemchangeincome";
	/**起始日若遇节假日顺延方式*/
	public static final String CYCLERESTDAYTYPE = "cyclerestdaytype";
	/**账户达到约定赎回结束条件时 的处理方式*/
	public static final String BREAKCONTRACTRDMDEALTYPE = "breakcontractrdmdealtype";
	/**增值收益领取周期类型*/
	public static final String CYCLETYPE = "cycletype";
	/**增值收益的分段间隔*/
	public static final String CYCLESTEP = "cyclestep";
	/**是否基金信息同步到实时开放接口系统标识*/
	public static final String CHTYPE = "chtype";
	/**合同份数为 0 时结束日期类型 */
	public static final String CALENDDATETYPE = "calenddatetype";
	/** 退出后处理方式  */
	public static final String DEPARTUREDEALTYPE = "departuredealtype";
	/**非目标份额处理*/
	public static final String NOTARGETDEALTYPE = "notargetdealtype";
	/**业绩报酬归属份额*/
	public static final String REINVESTMODE = "reinvestmode";
	/**收益转份额折算原则*/
	public static final String RATIOCLTMETHOD = "ratiocltmethod";
	/**业务费用归属份额*/
	public static final String ACCOUNTFAREBELONG = "accountfarebelong";
	/**是否至少扣减分红份额*/
	public static final String UNIDEDUCTRDCSHAREBYDTL = "unideductrdcsharebydtl";
	/**本金平衡业务数据处理方式*/
	public static final String PROFITBALANCEDEALTYPE = "profitbalancedealtype";
	/**部门*/
	public static final String DEPARTMENT = "department";
	/**管理人份额处理方式*/
	public static final String MGRACCOSHARESDEALTYPE = "mgraccosharesdealtype";
	/**表格类型*/
	public static final String TABLETYPE = "tabletype";
	/**默认分级类别类型*/
	public static final String CLASSTYPE = "classtype";
	/**份额汇总超过规模后,分级类别处理方式*/
	public static final String MERGECLASS4LARGE = "mergeclass4large";
	/** 默认级别类型*/
	public static final String DEFAULTGRADETYPE = "defaultgradetype";
	/** 级别升级份额默认处理方式*/
	public static final String UPGRADEFLAG = "upgradeflag";
	/**升降级判断方式*/
	public static final String UPGRADEJUDGETYPE = "upgradejudgetype";
	/**本金0级别分类方式*/
	public static final String NOCHANGENOGRADE = "nochangenograde";
	/** 份额类别 */
	public static final String SHARECLASSTYPE = "shareclasstype";
	/**分级基金分级子类别的默认计算类型*/
	public static final String CALCULATETYPE = "calculatetype";
	/** 尾插方式 */
	public static final String TAILFLAG = "tailflag";
	/**当期未开放清算批次类型*/
	public static final String CURLIQBATCHNO = "curliqbatchno";
	/**下期清算批次类型*/
	public static final String LIQBATCHNO = "liqbatchno";
	/**强制赎回方式*/
	public static final String FORCEREDEMPTIONTYPE = "forceredemptiontype";
	/**充值规则*/
	public static final String BACKFILLACCORULE = "backfillaccorule";
	/**转投方式*/
	public static final String APPOINTCHANGE = "appointchange";
	/**生成明细份额交易*/
	public static final String LAUNCHBYDETAIL = "launchbydetail";
	/**协议系统账户管理方式*/
	public static final String AGENCYCONTRACTTYPE = "agencycontracttype";
	/**升降级类型*/
	public static final String MANUALTYPE = "manualtype";
	/**收益起息状态修改 */
	public static final String DEDUCTSETTYPE = "deductsettype";
	/**指定起始日规则*/
	public static final String FIXSETTYPE = "fixsettype";
	/**修改扣收日期处理规则 */
	public static final String DUCTDATEUPDATERULE = "ductdateupdaterule";
	/**恢复 */
	public static final String REGRESSION = "regression";
	/** 归入本金收益的方式 */
	public static final String PROFITALLINCOME = "profitallincome";
	/** 日期参考平衡周期类型 */
	public static final String REFERBLCTYPE = "referblctype";
	/** 基金等额拆分涉及收益处理方式 */
	public static final String RATIOTYPE = "ratiotype";
	/**货币基金的年天数类型  新增后替换yeardaystype*/
	public static final String YEARDAYS = "yeardays";
	/** 计算扣收算法*/
	public static final String DEDUCTALGO = "deductalgo";
	/** 分红扣收方式*/
	public static final String DEDUCTMODE = "deductmode";
	/** 利息计算算法*/
	public static final String INCLUDEFARE = "includefare";
	/**交易方案类型 */
	public static final String SCHEMETYPE = "schemetype";
	/** 赎回持有份额的最小天数 */
	public static final String HOLDDAYS = "holddays";
	/**本金优先顺序*/
	public static final String CAPITALORDERTYPE = "capitalordertype";
	/**单据模板中的表格类型*/
	public static final String STRUCTUREDTYPE = "structuredtype";
	/**份额扣减费用子类型*/
	public static final String CAPITALSTDFUNDTYPE="capitalstdfundtype";
	/**募集期状态*/
	public static final String RAISESTATUS="raisestatus";
	/**系统消息提示时间点*/
	public static final String HINTTIME = "hinttime";
	/**消息是否已读*/
	public static final String HINTISREAD = "hintisread";
	/**级别配置*/
	public static final String HINTLEVEL = "hintlevel";
	/**开放日全部赎回是否同步处理*/
	public static final String DEALALLSHAREREDEEM = "dealallshareredeem";
	/**分拆类型*/
	public static final String SPLITTYPE="splittype";
	/**分拆类型不同时交易处理方式*/
	public static final String SPLITDEALFLAG="splitdealflag";
	/** 赎回成交确认后对应关联客户返回平衡金额指令，计算更新总金额还是可用金额 */
	public static final String FAVREFBALTYPE="favrefbaltype";
	/**中转代理机构类型*/
	public static final String FAARAGENCYTYPE="faaragencytype";
	/**业务管理费收费方式*/
	public static final String COMMISSIONTYPE = "commissiontype";
	/**汇划到账方式*/
	public static final String SETTLEMENTMODE = "settlementmode";
	/**汇划佣金缴纳方式*/
	public static final String OTCFARETYPE = "otcfaretype";
	/**经纪人标识是否要校验身份证*/
	public static final String CLERKTYPE = "clerktype";
	/**是否按照先进先出的原则，平衡其它交易数据:untrdtsffifo*/
	public static final String UNTRDTSFFIFO = "untrdtsffifo";
	/** 统一参数使用对象 */
	public static final String USEREVENTTYPE = "usereventtype";
	/** 单据状态 */
	public static final String BOOKSTATUS = "bookstatus";
	/** 其他交易的平衡方式 */
	public static final String OTHERTRADEFIFO="othertradefifo";
	/**分配模式*/
	public static final String ALLOTMODE="allotmode";
	
	/**赎回模式*/
	public static final String REDEEMMODE="redeemmode";
	/**开放日生效标识*/
	public static final String OPENSTATUS="openstatus";
	/**记账标识*/
	public static final String REGISTERSTATUS="registerstatus";
	/**资金到账指令产生类型*/
	public static final String EXPORTNAVDEALTYPE="exportnavdealtype";
	/**基金清盘业务办理标识*/
	public static final String FUNDENDBIZFLAG="fundendbizflag";
	/**终止类型*/
	public static final String FUNDENDTYPE="fundendtype";
	/**转换模式*/
	public static final String FUNDENDMODE="fundendmode";
	/**红利份额是否平衡*/
	public static final String RATIONPURBALTYPE="rationpurbaltype";
	/**部分结转*/
	public static final String RATIONAGIOMODE="rationagiomode";
	/**重复确认*/
	public static final String RATIONCHECKTWICE="rationchecktwice";
	/**结转不成功*/
	public static final String ALLOWNORATION="allownoration";
	/**相同原因*/
	public static final String SAMECAUSE="samecause";
	/**对应转入方式*/
	public static final String CHGREFBALTYPE="chgrefbaltype";
	/**分级基金其他交易处理方式*/
	public static final String ZTGOTHERTRADEACCODEALTYPE="ztgothertradeaccodealtype";
	/**份额发生变动时的公告模式*/
	public static final String BULLTYPE="bulltype";
	/**流程子类型描述 */
	public static final String PROCESSSUBTYPE="processSubType";
	/**赎回费用计算方式*/
	public static final String RDMFARECALTYPE="rdmfarecaltype";
	/**赎回百分比返销费用计算类型*/
	public static final String RDMBACKFARECALTYPE="RdmBackfarecaltype";
	/**校验协议规则*/
	public static final String FUNDACCOVERIFYRULE="fundaccoverifyrule";
	/**协议送达标识*/
	public static final String FUNDACCO3="fundacco3";
	/**基金交易账户是否支持多个交易关联同一协议*/
	public static final String MULTIACCOFREEZE="multiaccofreeze";
	/**交易份额是否支持协议份额类型下多笔交易重叠冻结*/
	public static final String MULTISHAREFREEZE="multisharefreeze";
	/**协议状态*/
	public static final String TASTATUS="tastatus";
	/**运行状态*/
	public static final String RUNSTATUS="runstatus";
	/**自动处理标识*/
	public static final String AUTODEALFLAG="autodealflag";
	/**自动提交运作状态变更*/
	public static final String AUTOFUNDSTATUSFLAG="autofundstatusflag";
	/**自动设置业务*/
	public static final String AUTOSETUPFLAG="autosetupflag";
	/**保留小数位数是否减去本金*/
	public static final String CALCRATIOMINUSCAPITAL="calcratiominuscapital";
	/**全额申购是否计算资产总额*/
	public static final String CALCTOTALASSET="calctotalasset";
	/**收益转份额的计算时份额是否与单位净值是同时取负份额*/
	public static final String CALRATIOBYTOTALNET="calratiobytotalnet";
	/**批修改投资人姓名是否检查关联账户信息*/
	public static final String CUSTNAMEMOD="custnamemod";
	/**管理人份额扣费是否与普通账户分开*/
	public static final String DEDUCTMNGFARE="deductmngfare";
	/**定期定额机构代码是否默认*/
	public static final String FIXEDDIVIDWAY="fixeddividway";
	/**是否转托管生成账户间分红*/
	public static final String FRZBONUSSHAREDTL="frzbonussharedtl";
	/**身份证是否允许修改*/
	public static final String IDENTITYNOMOD="identitynomod";
	/**强制赎回时份额的处理方式*/
	public static final String INTERESTTOSHAREFARE="interesttosharefare";
	/**运作状态变更是否自动结束*/
	public static final String ISAUTOFUNDSTATUS="isautofundstatus";
	/**是否提交成分券尾差调整*/
	public static final String ISDEALTAIL="isdealtail";
	/**是否使用个人定期定额机构衔接*/
	public static final String ISGHZH="isghzh";
	/**录入是否自动参出、出库*/
	public static final String ISLOADACCOINFO="isloadaccoinfo";
	/**录入是否自动生成世华*/
	public static final String ISLOADACCONET="isloadacconet";
	/**录入是否自动参明细*/
	public static final String ISLOADSHAREDETAIL="isloadsharedetail";
	/**是否登记静态份额*/
	public static final String ISLOADSTATICSHARES="isloadstaticshares";
	/**强制赎回是否需急速处理*/
	public static final String ISNEEDDEAL="isneeddeal";
	/**是否分支机构营业时间外开放日日支付*/
	public static final String ISOPENDAYPAY="isopendaypay";
	/**
		代销系统是否接收人的负面清单广播(名单，如担保、管理)
	*/
	public static final String ISRECEIVEBROADCAST="isreceivebroadcast";
	/**是否登记TA接口模版*/
	public static final String ISTEMPLATE="istemplate";
	/**是否公摊分拆份额及费用*/
	public static final String KFMONEYSHAREALL="kfmoneyshareall";
	/**批量变更交易账户的份额限制是否根据金额限制确定*/
	public static final String LARGECHANGELIMIT="largechangelimit";
	/**自动补利益是否多收获益*/
	public static final String MOREPROFIT="moreprofit";
	/**是否存在多基金账户*/
	public static final String MULTIFUNDACCO="multifundacco";
	/** 多基金账户同交易处理资金 */
	public static final String MULTIMANAGER="multimanager";
	/**分支机构营业时间外接收多天的交易记录*/
	public static final String NEWNAVDATE="newnavdate";
	/**名义持有方式 */
	public static final String NOMINALHOLD="nominalhold";
	/**参数导出沪市、深市分开文件*/
	public static final String NOTEXPPARAMFILES="notexpparamfiles";
	/**深圳开放日赎回分配份额是否收取费用*/
	public static final String OPENDAYRDMFARE="opendayrdmfare";
	/**场外对应的场内工行代码*/
	public static final String OTCTRANSFERAGENT="otctransferagent";
	/**待支付是否修改状态*/
	public static final String PAYSTATUS="paystatus";
	/**基金未结束前,是否只产生旧版的全额申购份额*/
	public static final String PCSBYOLDONLY="pcsbyoldonly";
	/**出入金处理的份额是否计算更新净值*/
	public static final String RECALNETVALUE="recalnetvalue";
	/**参数登记费用返销*/
	public static final String RETURNFARE="returnfare";
	/**拆分份额是否需要赎回*/
	public static final String SPLITSHAREREDEEM="splitshareredeem";
	/**保护期份额迁移费*/
	public static final String SUBSHAREPFTFREE="subsharepftfree";
	/** 审核是否产生网点记录*/
	public static final String SYSMKRECORDFLAG = "sysmkrecordflag";
	/**尾插方式*/
	public static final String TAILSEGMENT="tailsegment";
	/**维护是否导入更新数据	*/
	public static final String UPDATEFLAG="updateflag";
	/**分红时是否增加赠送份额*/
	public static final String AFFECTBONUS="affectbonus";
	/**是否允许分红部分解冻*/
	public static final String ALLOWDIVUNFROZEN="allowdivunfrozen";
	/**是否允许部分解冻*/
	public static final String ALLOWPARTUNFROZEN="allowpartunfrozen";
	/**是否允许质押*/
	public static final String ALLOWPLEDGE="allowpledge";
	/**强制赎回时检查是否可以转投资*/
	public static final String CANREINVESTDATEFORCEREDEEM="canreinvestdateforceredeem";
	/**依据本方类别控制变更限制*/
	public static final String CHANGELIMITBYWHITE="changelimitbywhite";
	/**控制历史分红信息的修改*/
	public static final String CONTROLCHGTRD4HIS="controlchgtrd4his";
	/**产品默认返利方式*/
	public static final String DEFRATIONAGIO="defrationagio";
	/**是否大集合基金*/
	public static final String FJYGHTALAUNCH="fjyghtalaunch";
	/**赎回是变更收益是否生成流水*/
	public static final String FUNDCHANGEKEEPDETAIL="fundchangekeepdetail";
	/**注册申请和注册明细是否根据TA延迟注册*/
	public static final String INCOMEJOINASSIGN="incomejoinassign";
	/**是否允许使用再投资分配标志*/
	public static final String RATIONFLAG="rationflag";
	/**当日赎回和认购计算的费用是否分确认回来*/
	public static final String REINVCALDIFFFEE="reinvcaldifffee";
	/**基金是否特色理财产品*/
	public static final String SPECIALPRODUCT="specialproduct";
	/**维护基金的转换入不允许的原因*/
	public static final String SWITCHINBALANCE="switchinbalance";
	/**生成转托管流水时是否按转托管类型找对手方*/
	public static final String TACONFIRMATONCE="taconfirmatonce";
	/**关联客户目标份额交易转入时的底层计算方式*/
	public static final String TRANSAGCKEEPDETAIL="transagckeepdetail";
	/**转托管、产权转让是否保留到账明细*/
	public static final String UNTRDTSFKEEPDETAIL="untrdtsfkeepdetail";
	/**强制赎回是否不生成分红权益*/
	public static final String VASTFORCEREDEEM="vastforceredeem";
	/**分级A份额份额变动险否超51%*/
	public static final String ZHCHANGELIMIT="zhchangelimit";
	/**是否集合与定向混合产品*/
	public static final String ZHDJJDTALAUNCH="zhdjjdtalaunch";
	/**是否自营交易的账户*/
	public static final String ZYJYTRADE="zyjytrade";
	/**管理人状态*/
	public static final String MANAGERSTATUS="managerstatus";
	/**份额总账维护（投资人申购回购）*/
	public static final String SHAREDETAIL="sharedetail";
	/**份额总账维护（转出转入）*/
	public static final String TRANSAGCFIFO="transagcfifo";
	/**发行方式*/
	public static final String ISSUETYPE="issuetype";
	/**代销状态*/
	public static final String AGENCYSTATUS="agencystatus";
	/** 参数分类 */
	public static final String PARAMCLASS="paramclass";
	/** 参数层次 */
	public static final String PARAMLEVEL="paramlevel";
	/** 模板层次 */
	public static final String TEMPLATELEVEL = "templatelevel";
	/** 复核状态 */
	public static final String CHKSTATUS="chkstatus";
	/** 语言 */
	public static final String LANG="lang";
	/** 文件数据库类型 */
	public static final String FILEDBTYPE = "filedbtype";
	/** 流程代码 */
	public static final String FLOWNO = "flowno";
	/** 业务类型 */
	public static final String RULETYPE="ruletype";
	/** 通用状态 */
	public static final String STATUS="status";
	/** 证件类型 */
	public static final String LAWIDTYPE="lawidtype";
	/** 受益人证件类型 */
	 public static final String INSTREPRIDTYPE="instrepridtype";
	/** 运作状态 */
	public static final String FUNDSTATUS="fundstatus";
	/** 基金交易状态 */
	public static final String TODAYSTATUS="todaystatus";
	/** 基金份额分拆状态 */
	public static final String TODAYSPLITSTATUS="todaysplitstatus";
	/** 基金TRF交易状态 */
	public static final String TODAYTRFSTATUS="todaytrfstatus";
	/** 基金CHG交易状态 */
	public static final String TODAYCHGSTATUS="todaychgstatus";
	/** 基金PCS交易状态 */
	public static final String TODAYPCSSTATUS="todaypcsstatus";
	/** 红利方式 */
	public static final String BONUSMODE="bonusmode";
	/** 费用标志 */
	public static final String FARETYPE="faretype";
	/** 资产精度 */
	public static final String ASSETPRECISION="assetprecision";
	/** 金额精度 */
	public static final String BALANCEPRECISION="balanceprecision";
	/** 费用精度 */
	public static final String FARECLTPRECISION="farecltprecision";
	/** 利息精度 */
	public static final String INTERESTPRECISION="interestprecision";
	/** 份额精度 */
	public static final String SHAREPRECISION="shareprecision";
	/** 参数类型 */
	public static final String PARAMTYPE="paramtype";
	/** 修改标志 */
	public static final String USERMODIFY="usermodify";
	/** 基金经理标志 */
	public static final String AGENCYTYPE="agencytype";
	/** 投资方向 */
	public static final String INVESTORIENTATION="investorientation";
	/** 本外币标识 */
	public static final String OTHERINVORIT="otherinvorit";
	/** 发行分类 */
	public static final String LAUNCHTYPE="launchtype";
	/** 公布规则参数 */
	public static final String NETVALUETYPE="netvaluetype";
	/** 基金类型 */
	public static final String FUNDTYPE="fundtype";
	/** 分红的方式 */
	public static final String BONUSTYPE="bonustype";
	/** 修改原因 */
	public static final String ADJUSTCAUSE="adjustcause";
	/** 源数据费用类型 */
	public static final String ORISOURCE="orisource";
	/** 源数据费用类型 */
	public static final String ORISOURCEORDER="orisourceorder";
	/** 交易来源状态*/
	public static final String SOURCETYPE="sourcetype";
	/** 交易帐号状态 */
	public static final String TRADEACCOSTATUS="tradeaccostatus";
	/** 是否使用 */
	public static final String ISUSED="isused";

	/** 文件生成中一些参数类型 */
	/** 内容类型 */
	public static final String CONTENTTYPE = "contenttype";
	/** 流程定义类型 */
	public static final String FLOWDEFTYPE = "flowdeftype";
	/** 受理名称 */
	public static final String ACCEPTNAME = "acceptname";
	/** 账户信息的字段(得递归计算) */
	public static final String ACCOINFOFILEDS = "accoinfofileds";
	/** 一个产品份额的字段(得递归计算) */
	public static final String ACCONETFILEDS = "acconetfileds";
	/** 账户协议信息配置参数 */
	public static final String ACCOUNTCONFIG = "accountconfig";
	/** 账户类型 */
	public static final String ACCOUNTTYPE = "accounttype";
	/** 操作类型 */
	public static final String ACTIONSTR = "actionstr";
	/** 任务状态*/
	public static final String ACTIVEFLAG = "activeflag";
	/** 提前月份 */
	public static final String ADVANCEMONTH = "advancemonth";
	/** 别名 */
	public static final String ALIASNAME = "aliasname";
	/** 申请波次 */
	public static final String APPLYCOUNT = "applycount";
	/** 受权单位/人 */
	public static final String AUTHID = "authid";
	/**份额归并方式*/
	public static final String BMERGECLASS4LARGE = "bmergeclass4large";
	/** 备份日期 */
	public static final String BACKUPDATE = "backupdate";
	/** 备份用户名 */
	public static final String BACKUPUSERNAME = "backupusername";
	/** 备份状态 */
	public static final String BACKUPSTATUS = "backupstatus";
	/** 基础数据对应名称 */
	public static final String BASENAME = "basename";
	/** 批量标志 */
	public static final String BATCHFLAG = "batchflag";
	/** 开始日期 */
	public static final String BEGINDATE = "begindate";
	/** 投资人已冻结现金红利文件业务分支数据的字段 */
	public static final String BONUSFROZENDETAIFILEDS = "bonusfrozendetaifileds";
	/** 异常标识 */
	public static final String ABNORMALFLAG = "abnormalflag";
	/** 接受方式 */
	public static final String ACCEPTMODE = "acceptmode";
	/** 交易账户红利方式 */
	public static final String ACCOBONUSTYPE = "accobonustype";
	/** 账户状态*/
	public static final String ACCOSTATUS = "accostatus";
	/** 账号卡号 */
	public static final String ACCOUNTCARDID = "accountcardid";
	/** 账户控制类型 */
	public static final String ACCOUNTCONTROLTYPE = "accountcontroltype";
	/** 操作权限码 */
	public static final String ACTCODE = "actcode";
	/** 实际投资人 */
	public static final String ACTUALCONTROLLER = "actualcontroller";
	/** 增设标志 */
	public static final String  ADDFLAG = "addflag";
	/** 通讯地址*/
	public static final String ADDRESS = "address";
	/** 地址类型 */
	public static final String ADDRESSTYPE = "addresstype";
	/** 增设份额分拆类型 */
	public static final String ADDSPLITSHARETYPE = "addsplitsharetype";
	/** 调整标志 */
	public static final String ADJUSTFLAG = "adjustflag";
	/** 调整备注 */
	public static final String ADJUSTMEMO = "adjustmemo";
	/** 级别分级统一管理标志 */
	public static final String ADRMFLAG = "adrmflag";
	/** 是否后台代理人 */
	public static final String AGCBACKFLAG = "agcbackflag";
	/** 是否自动复核 */
	public static final String AGCCFMEXPFLAG = "agccfmexpflag";
	/** 基金代销机构信用代码 */
	public static final String AGECREDITCODE = "agecreditcode";
	/** 地址 */
	public static final String AGENCYADDRESS = "agencyaddress";
	/** 银行账户 */
	public static final String AGENCYBANKACCO = "agencybankacco";
	/** 银行名称 */
	public static final String AGENCYBANKNAME = "agencybankname";
	/** 银行代号 */
	public static final String AGENCYBANKNO = "agencybankno";
	/** 联系人 */
	public static final String AGENCYCONTACT = "agencycontact";
	/** 电子邮箱 */
	public static final String AGENCYEMAIL = "agencyemail";
	/** 代销机构英文名称*/
	public static final String AGENCYENGLISHNAME = "agencyenglishname";
	/** 代销机构传真号码*/
	public static final String AGENCYFAXNO = "agencyfaxno";
	/** 销售机构名称 */
	public static final String AGENCYNAME = "agencyname";
	/**销售机构代码 */
	public static final String AGENCYNO = "agencyno";
	/**虚拟销售机构代码 */
	public static final String VIRTUALAGENCYNO = "virtualagencyno";
	/** 销售机构前缀 */
	public static final String AGENCYNOPRE = "agencynopre";
	/** 销售机构字符串*/
	public static final String AGENCYNOSTR = "agencynostr";
	/** 销售机构电话号码 */
	public static final String AGENCYPHONE = "agencyphone";
	/**邮编 */
	public static final String AGENCYZIPCODE = "agencyzipcode";
	/** 所在地域 */
	public static final String AGEREGION = "ageregion";
	/** 失败标记*/
	public static final String AGIOFAIL = "agiofail";
	/** 失败描述 */
	public static final String AGIOTXT="agiotxt";
	/** 全额限制份额标志 */
	public static final String ALLLIMITSHAREFLAG = "alllimitshareflag";
	/** 分配清盘类型 */
	public static final String ALLOTLIQTYPE = "allotliqtype";
	/** 计算配置的业务 */
	public static final String ALLOWEDBREACHRDM = "allowedbreachrdm";
	/** 全赎是否收取收益 */
	public static final String ALLRDMPAYINCOME = "allrdmpayincome";
	/** 上传标志 */
	public static final String ANNOUNCFLAG = "announcflag";
	/** 年化收益 */
	public static final String ANNUALEARNINGS = "annualearnings";
	/** 清算程序名 */
	public static final String APPNAME = "appname";
	/** 异步标志 */
	public static final String ASYNFLAG = "asynflag";
	/** 审核结果 */
	public static final String AUDITFLAG = "auditflag";
	/** 是否自动分红 */
	public static final String AUTOBONUS = "autobonus";
	/** 自动完成运作状态 */
	public static final String AUTOFUNDEND = "autofundend";
	/**自动检查分拆确认*/
	public static final String AUTOFUNDSPLIT="autofundsplit";
	/** 利息自动支付标志 */
	public static final String AUTOINCOMEDIS = "autoincomedis";
	/** 利息自动转投标志 */
	public static final String AUTOINCOMEINV = "autoincomeinv";
	/** 自动设置流程 */
	public static final String AUTOSETUP = "autosetup";
	/** 补录批次 */
	public static final String BACKBATCHNOS = "backbatchnos";
	/** 是否按基金代码找补录协议:backbyfundcode */
	public static final String BACKBYFUNDCODE = "backbyfundcode";
	/**
	 * 异步任务的信息，用于区分属于后台哪个任务的记录
	 */
	public static final String BACKENDINSTANCEID="backendinstanceid";
	/** 跟回溯相关的费用分成及返销 */
	public static final String BACKFAREAGIOTYPE = "backfareagiotype";
	/** 回溯配股配比 */
	public static final String BACKFAREALLOTRATIO = "backfareallotratio";
	/** 费用来源 */
	public static final String BACKFAREMODE = "backfaremode";
	/** 折扣率 */
	public static final String BACKFARESUBRATIO = "backfaresubratio";
	/** 反向回购标志 */
	public static final String BACKFLAG = "backflag";
	/** 回溯原因*/
	public static final String BACKREASON = "backreason";
	/** 充值类型 */
	public static final String BACKTRGTYPE = "backtrgtype";
	/** 备份路径 */
	public static final String BACKUPDIR = "backupdir";
	/** 备份文件名称 */
	public static final String BACKUPFILE = "backupfile";
	/** 备份表名 */
	public static final String BAKTABLENAME = "baktablename";
	/**备份当天份额 */
	public static final String BAKTODAYDATA = "baktodaydata";
	/** 银行账号 */
	public static final String BANKACCO = "bankacco";
	/** 开户银行市代码*/
	public static final String BANKCITYNO = "bankcityno";
	/**开户银行名称*/
	public static final String BANKNAME = "bankname";
	/**开户银行代码*/
	public static final String BANKNO = "bankno";
	/**开户银行省份代码*/
	public static final String BANKPROVINCE = "bankprovince";
	/**组合原子交易流水号*/
	public static final String BASECSERIALNO = "basecserialno";
	/**赎回回溯费用计算方式*/
	public static final String BCKFARECALTYPE = "bckfarecaltype";
	/**回溯配股*/
	public static final String BCKFAVORTYPE = "bckfavortype";
	/**受益人是否按份额赎回*/
	public static final String BCRDMFLAG = "bcrdmflag";
	/**是否开放日前产生业务*/
	public static final String BEFORESTART = "beforestart";
	/**身份所属类别*/
	public static final String BELONGTYPE = "belongtype";
	/**出生地(1)*/
	public static final String BIRTHCITY = "birthcity";
	/**出生地(2)*/
	public static final String BIRTHCITY2 = "birthcity2";
	/**出生地（2）国家（地区）英文名称*/
	public static final String BIRTHCOUENGNAME2 = "birthcouengname2";
	/**国籍(1)*/
	public static final String BIRTHCOUNTRY = "birthcountry";
	/**国籍(2)*/
	public static final String BIRTHCOUNTRY2 = "birthcountry2";
	/**出生地（1）国家（地区）英文名称*/
	public static final String BIRTHCOUNTRYENGNAME = "birthcountryengname";
	/**发送方式*/
	public static final String BILLSENDFLAG = "billsendflag";
	/**电子账单密码*/
	public static final String BILLSENDPASS = "billsendpass";

    /*
     * 元数据字段常量
     * 
     */
	public static final String DBTYPE = "dbtype"; // 数据库类型
	/**
	 * The value keeps the spelling serail, as do FROZENCSERAILNO and FIRSTCSERAILNO, while
	 * CSERIALNO, BOOKSERIALNO and FRZDTLCSERIALNO use serial. The two spellings are simply
	 * different strings, so a text search or lookup built with one will not reach keys spelled
	 * with the other.
	 */
	public static final String BONUSCSERAILNO = "bonuscserailno";
	/**
	 * MAXDATABASENO, DATABASENO, CURDATABASENO, DATABASENOIN and DATABASENOOUT all share the
	 * databaseno stem but are five separate keys. None is derived from another here, so each must
	 * be read under its own exact string.
	 */
	public static final String MAXDATABASENO = "maxdatabaseno";
	/**
	 * The bare key code is distinct from fieldcode, dictcode, indexcode, flowcode and the many
	 * other keys ending in code. An exact match on it finds only entries stored under code itself.
	 */
	public static final String CODE = "code"; // 字段标识
	/**
	 * fieldlist and the fieldstr key two entries below are separate strings. Nothing in this class
	 * links a list form to a string form, so setting one leaves the other unset.
	 */
	public static final String FIELDLIST = "fieldlist"; // 字段列表
	/**
	 * Generic single-word key. Like desc, flag, format and days, its text is short enough that a
	 * plain substring search across the codebase also returns unrelated matches.
	 */
	public static final String COMMAND = "command";
	public static final String FIELDSTR = "fieldstr";

	// 强制约束
	public static final String FIELDCHAR = "fieldchar";
	/**
	 * formalfundcode is its own key, separate from fundcode, fundcode2, fundcodelast and
	 * expfundcode. Renaming or merging any of these changes which stored entry a lookup reaches.
	 */
	public static final String FORMALFUNDCODE = "formalfundcode";

	public static final String EXPRESTALONE = "exprestalone"; // 单独导出其余份额
	public static final String IMODE = "imode"; // 导出模式
	public static final String FIELDVALUE = "fieldvalue";
	public static final String BOURSEFLAG = "bourseflag";
	public static final String ENDSHAREAUTOEXIT = "endshareautoexit";
	/**
	 * Only the key name is held here, never a connection text. Whatever value is stored under
	 * connstr lives outside this class.
	 */
	public static final String CONNSTR = "connstr";
	public static final String BKNDDISTTYPE = "bknddisttype";
	public static final String BIZDIST = "bizdist";
	public static final String CHSHARERDM = "chsharerdm";

	/**
	 * custname, custnamemod and custnamecheckpolicy share a stem but are three unrelated strings
	 * to any exact-match lookup.
	 */
	public static final String CUSTNAME = "custname";
	public static final String BNEEDCREATEFUNDACCO = "bneedcreatefundacco";
	public static final String CANCELCHKTRADEACCO = "cancelchktradeacco";
	public static final String HAVENONRESCONFLAG = "havenonresconflag";
	public static final String BSUPPORTDZHTMANAGER = "bsupportdzhtmanager";
	/**
	 * The digits in bsupportdzht31 and bsupportdzht43 are part of the key text. These two and
	 * bsupportdzhtmanager are therefore three different keys, and none can be formed from another
	 * by appending a suffix.
	 */
	public static final String BSUPPORTDZHT31 = "bsupportdzht31";
	public static final String BSUPPORTDZHT43 = "bsupportdzht43";
	/**
	 * The flag meaning in the trailing note applies to values stored under the key. This class
	 * does not restrict those values to the two digits mentioned.
	 */
	public static final String CONNONRESIFLAG = "connonresiflag"; // 查询投资者关联账号时使用，表示是否境外账号1是0否

	public static final String EXPISWRITEPERMISSION = "expiswritepermission"; // 是否使用写字板权限
	public static final String CALOPENDAYTYPE = "calopendaytype"; // 开放日计算方式
	/**
	 * The constant name reads PRENATUALDATE, but its string is prenaturaldate, with an r. Callers
	 * should use the constant rather than retype the name in lowercase, because the retyped text
	 * would not equal the stored key.
	 */
	public static final String PRENATUALDATE = "prenaturaldate"; // 上一交易日日期
	/**
	 * Here too the name differs from the value: NATUALDATE holds naturaldate. It is a different
	 * key from prenaturaldate, even though that string is this one with a prefix added.
	 */
	public static final String NATUALDATE = "naturaldate"; // 下一交易日日期
	/**
	 * daycount and the later days key are separate strings, so a value stored under one is not
	 * visible under the other.
	 */
	public static final String DAYCOUNT = "daycount"; // 相差天数
	public static final String DIFFRATE = "diffrate"; // 差异率

	/**
	 * custnamecheckpolicy is a separate key from custname even though it begins with the same
	 * text. Prefix matching on custname would catch both.
	 */
	public static final String CUSTNAMECHECKPOLICY = "custnamecheckpolicy";

	// 单证打印
	public static final String CHGBIZ = "chgbiz"; // 是否销售人员配置[0:否  1:是]
	public static final String FAVBIZ = "favbiz"; // 是否有优惠比例[0:否  1:是]

	/**
	 * As with the printing keys above, the meanings in the note are not checked here. Any other
	 * value could be stored under incomeflag without this class noticing.
	 */
	public static final String INCOMEFLAG = "incomeflag"; // 收益分配方式[0分红1转份额]

	/**
	 * bookserialno uses the serial spelling, unlike the serail spelling of several other
	 * serial-number keys in this class.
	 */
	public static final String BOOKSERIALNO = "bookserialno"; // 预约流水号
	public static final String BUSINCODE = "busincode"; // 业务简称
	public static final String BUSINNAME = "businname"; // 业务名称
	/**
	 * businflag, businflags and businflagstr carry the same trailing note, yet they are three keys
	 * that differ only by suffix. Choosing the wrong suffix reads a different entry without any
	 * error.
	 */
	public static final String BUSINFLAG = "businflag"; // 业务标志
	public static final String BUSINFLAGS = "businflags"; // 业务标志
	public static final String BUSINFLAGSTR = "businflagstr"; // 业务标志
	// 业务标志排序字段
	public static final String BUSINFLASORT = "businflasort";

	// 基金账户事务调整
	public static final String CHINESENAME = "chinesename"; // 中文名称
	/**
	 * englishname is separate from the split keys englishfirstname and englishfamilyname further
	 * down. Nothing here builds one value from the others.
	 */
	public static final String ENGLISHNAME = "englishname"; // 英文名称
	/**
	 * fullname is distinct from ctlfullname and filefullname. Each of the three reads its own
	 * entry.
	 */
	public static final String FULLNAME = "fullname"; // 全名
	// 调整证件种类
	public static final String CHINESENAME2 = "chinesename2";

	/**
	 * englishfirstname and its numbered siblings 2 and 3 share one spelling. Appending the digit
	 * to the base string yields the correct sibling key.
	 */
	public static final String ENGLISHFIRSTNAME = "englishfirstname"; // 英文名
	public static final String ENGLISHFIRSTNAME2 = "englishfirstname2";
	public static final String ENGLISHFIRSTNAME3 = "englishfirstname3";
	/**
	 * The base key is spelled englishfamilyname, but its numbered siblings on the next two entries
	 * are englishfamliyname2 and englishfamliyname3, in both name and value. Appending 2 to the
	 * base string gives englishfamilyname2, which matches neither sibling.
	 */
	public static final String ENGLISHFAMILYNAME = "englishfamilyname"; // 英文姓
	public static final String ENGLISHFAMLIYNAME2 = "englishfamliyname2";
	public static final String ENGLISHFAMLIYNAME3 = "englishfamliyname3";
	/**
	 * cause is the bare form of several distinct keys, including freezecause, delaycause,
	 * samecause and adjustcause. A value stored under one is invisible to the others.
	 */
	public static final String CAUSE = "cause";
	/**
	 * cfmresult uses the cfm abbreviation, while confirm, confirmflag and confirmcanuse spell the
	 * word out. Both forms are literal key text.
	 */
	public static final String CFMRESULT = "cfmresult";

	// 后场收益分配文件导出字段
	public static final String DETAILFLAG = "detailflag";
	/**
	 * fundcodelist and fundcodestr are separate keys. This class defines no separator or element
	 * format for either value.
	 */
	public static final String FUNDCODELIST = "fundcodelist";

	public static final String EVENINGUPFLAG = "eveningupflag"; // 是否放到收盘后
	public static final String DATAISSUETYPE = "dataissuetype"; // 日终发送模块
	public static final String CTLFULLNAME = "ctlfullname"; // 日志说明

	/**
	 * encserialno uses the serial spelling, matching cserialno rather than the serail-spelled
	 * keys.
	 */
	public static final String ENCSERIALNO = "encserialno"; // 简易申请表流水号

	/**
	 * contentname, contentcode and contenttype form a group of distinct keys sharing the content
	 * prefix.
	 */
	public static final String CONTENTNAME = "contentname"; // 菜单名称

	public static final String CAPTION = "caption"; // 模块

	// 是否为业务标志
	public static final String CHANGEFREE = "changefree";
	
	//数据类型
	public static final String DATATYPE = "datatype";

	/**
	 * english is a bare word key, distinct from englishname. Storing a value under one leaves the
	 * other empty.
	 */
	public static final String ENGLISH = "english";
	/**
	 * The four keys ending in tmp pair with custtype, fundacco, identitype and identityno. Each
	 * pair is two independent keys, and nothing here copies values between them.
	 */
	public static final String CUSTTYPETMP = "custtypetmp";
	public static final String FUNDACCOTMP = "fundaccotmp";
	/**
	 * identitypetmp follows its base key identitype, which is written with a single ty. A search
	 * for identitytype finds neither key.
	 */
	public static final String IDENTITYPETMP = "identitypetmp";
	public static final String IDENTITYNOTMP = "identitynotmp";

	// websocket后台广播
	public static final String BROADCASTFLAG = "broadcastflag";

	// 分区表
	public static final String CYCLEFLAG = "cycleflag";

	// websocket报文
	public static final String DESC = "desc";

	/**
	 * datasourceflag and fundaccosourceflag are distinct keys. The fundacco prefix is part of the
	 * second key's text.
	 */
	public static final String DATASOURCEFLAG = "datasourceflag";

	// 转换期固收类别申报与可赎回业务验证标志
	public static final String CHANGEFLAG = "changeflag";

	public static final String CENTERFLAG = "centerflag";
	public static final String COMMISSIONID = "commissionid";

	// 赎回时间段提醒
	public static final String FARERATIOFLAG = "fareratioflag";
	/**
	 * dictcode and dictname are a code-and-name pair by spelling only. This class does not tie one
	 * to the other.
	 */
	public static final String DICTCODE = "dictcode";

	// 定义接口列表接口导出时候写配置所需字段
	public static final String EXPORTNAVAFTERFAILOREND = "exportnavafterfailorend";

	public static final String CUSTINCOMEMODE = "custincomemode";
	public static final String DATABASENO = "databaseno";
	/**
	 * histablename and baktablename are separate keys. Each holds a table name under its own
	 * prefix.
	 */
	public static final String HISTABLENAME = "histablename";
	public static final String ISBASEDB = "isbasedb";
	/**
	 * instancename, instanceid and backendinstanceid are three different keys. The backend prefix
	 * is part of the text.
	 */
	public static final String INSTANCENAME = "instancename";
	/**
	 * fieldname, fieldcode and datefieldname are distinct. A value written under fieldname is not
	 * found by reading fieldcode.
	 */
	public static final String FIELDNAME = "fieldname";
	public static final String DEALCODE = "dealcode";
	public static final String DATEFIELDNAME = "datefieldname";

	/**
	 * fundcode is the base of the widest key family here, which also includes fundcode2,
	 * fundcodelast, fundcodestr, fundcodelist, fundcodedealtype, formalfundcode, infundcode,
	 * expfundcode, foffundcode and firstvestfundcode. Each is a separate key.
	 */
	public static final String FUNDCODE = "fundcode";

	/**
	 * ecntrctversion is spelled without vowels in its middle part, while contractversion spells
	 * the word out. They are two different keys.
	 */
	public static final String ECNTRCTVERSION = "ecntrctversion";

	/**
	 * dealflag, dealstatus, dealcode and dealbusintype share the deal prefix but read four
	 * separate entries.
	 */
	public static final String DEALFLAG = "dealflag";

	// 批量签约
	public static final String FACTCOLLECTRESULT = "factcollectresult";

	// 发布菜单
	public static final String CHECKTYPE = "checktype";

	public static final String INPUTPARAM = "inputparam";

	/**
	 * contno and the later contractno are different keys, one abbreviated and one spelled out.
	 */
	public static final String CONTNO = "contno"; // 合同编号

	public static final String FUNDACCOSOURCEFLAG = "fundaccosourceflag"; // 基金账户来源

	/**
	 * intererrorno, errorno, errorcode and errordetail are four separate keys. The inter prefix
	 * and the code, no and detail suffixes are part of the key text.
	 */
	public static final String INTERERRORNO = "intererrorno"; // 最后一次修改的中间错误号

	/**
	 * chkstatusstr is its own key, separate from chkstatus. The str suffix does not derive it from
	 * the base key.
	 */
	public static final String CHKSTATUSSTR = "chkstatusstr"; // 最后一次修改的复核状态说明

	public static final String ERRORCODE = "errorcode"; // 错误代码

	public static final String ERRORNO = "errorno"; // 错误编号

	/**
	 * freezetype and freezecause use the freeze stem, while frozenno, frozenfundend and
	 * frozenrightflag use frozen. Both stems are literal text.
	 */
	public static final String FREEZETYPE = "freezetype"; // 冻结类型

	/**
	 * frozenno and the later freezeno differ only by the frozen versus freeze stem. They are two
	 * keys, so a reader must use the exact one the data was written with.
	 */
	public static final String FROZENNO = "frozenno"; // 冻结编号

	/**
	 * custtype is separate from custtypepre, custtypetmp and custtypestaicshare. Each suffix
	 * produces a different entry.
	 */
	public static final String CUSTTYPE = "custtype"; // 客户类别

	public static final String INVESTED = "invested"; // 民族

	public static final String INSTITUTIONTYPE = "institutiontype"; // 机构性质

	public static final String INVESTORPROCODE = "investorprocode"; // 投资人省份

	public static final String INVESTORTYPE = "investortype"; // 投资者类别

	public static final String INDUSTRY = "industry"; // 所属行业

	public static final String EDUCATION = "education"; // 文化程度

	public static final String CORPNAME = "corpname"; // 单位名称

	/**
	 * investadbuscode, investadmancode and investadname share the investad prefix but are separate
	 * keys.
	 */
	public static final String INVESTADBUSCODE = "investadbuscode"; // 非个人证件类别
	public static final String COMBCODE = "combcode"; // 开放式基金产品代码
	/**
	 * filepath, filefullname, dirname and filedirname all concern locations but are four distinct
	 * keys. Nothing here combines them.
	 */
	public static final String FILEPATH = "filepath"; // 文件路径

	public static final String CHANGESTATUS = "changestatus"; // 变更状态

	public static final String CORPUSALLOWBUY = "corpusallowbuy"; // 开放式产品中是否允许美国居民购买

	public static final String FUNDCHARACTER = "fundcharacter"; // 基金产品性质

	public static final String FROZENFUNDEND = "frozenfundend"; // 冻结份额（端）

	public static final String EVERYDAYCHANGE = "everydaychange"; // 日终业务变更

	public static final String HOBBYTYPE = "hobbytype"; // 投资者投资偏好类型(投资风格)

	/**
	 * fieldformat, format and filefmt are different keys. The abbreviated fmt form is not the same
	 * text as format.
	 */
	public static final String FIELDFORMAT = "fieldformat";

	public static final String EXCHANGEFARE = "exchangefare"; // 转入补差

	/**
	 * cycletypein and cycletypeout append in and out to the cycletype text. As with databasenoin
	 * and databasenoout, the direction is part of each key.
	 */
	public static final String CYCLETYPEIN = "cycletypein"; // 上行周期类型
	public static final String CYCLETYPEOUT = "cycletypeout"; // 下行周期类型
	/**
	 * filename is separate from filenamelist, filenamesuffix and filefullname. Prefix matching on
	 * filename would return all of them.
	 */
	public static final String FILENAME = "filename";
	public static final String FILECLASS = "fileclass";
	/**
	 * filetype and filetailtype differ by the inserted tail. filetype is also distinct from
	 * fileclass on the next entry.
	 */
	public static final String FILETYPE = "filetype";
	public static final String FILEFMT = "filefmt"; // 文件格式
	public static final String FILEHEAD = "filehead"; // 文件头
	public static final String FILETAIL = "filetail"; // 文件尾
	/**
	 * The value keeps the shortened describ form, so the fully spelled describe is a different
	 * key.
	 */
	public static final String FILEDESCRIB = "filedescrib"; // 描述
	/**
	 * filedirname and the later dirname are separate keys. The file prefix is part of the text.
	 */
	public static final String FILEDIRNAME = "filedirname"; // 目录名称

	public static final String DEALSTATUS = "dealstatus";
	/**
	 * hintno belongs to a family of separate hint keys that includes hinttype, hintsqlcode,
	 * hintoptmode, hintopturl, hintdescribe, hintmemo and the earlier hinttime, hintisread and
	 * hintlevel.
	 */
	public static final String HINTNO = "hintno";
	public static final String FORMAT = "format";

	public static final String FIRSTVESTFUNDCODE = "firstvestfundcode"; // 安穗产品对应的老产品代码
	/**
	 * foffundcode and foffundname pair by spelling only. This class does not require both to be
	 * present together.
	 */
	public static final String FOFFUNDCODE = "foffundcode"; // FOF受托方产品代码
	public static final String FOFFUNDNAME = "foffundname"; // FOF受托方产品名称

	public static final String DBALIAS = "dbalias";

	public static final String FREEZECAUSE = "freezecause"; // 冻结原因

	/**
	 * This key uses the serail spelling, like bonuscserailno and firstcserailno, and not the
	 * serial spelling of cserialno.
	 */
	public static final String FROZENCSERAILNO = "frozencserailno"; // 业务流水号（冻结流水号，第一次修改流水号）

	public static final String HINTOPTMODE = "hintoptmode"; // 提示项操作方式

	public static final String HINTOPTURL = "hintopturl"; // 提示项操作URL

	public static final String INCFPROC = "incfproc"; // 完全采集过程

	/**
	 * days is the bare plural form. Keys such as clerklimitdays and holddays contain it as a
	 * suffix, and daycount is separate again.
	 */
	public static final String DAYS = "days"; // 天数

	/**
	 * flag is the bare suffix shared by many keys ending in flag. An exact-match lookup treats it
	 * as its own key, but a substring search for it returns many of the keys in this class.
	 */
	public static final String FLAG = "flag"; // 标志

	public static final String COMPARETYPE = "comparetype"; // 比较类型

	public static final String FILEFULLNAME = "filefullname"; // 文件全路径

	public static final String EXCELEXTENT = "excelextent"; // Excel表格扩展位置

	/**
	 * extendlimitday ends in the singular day, while clerklimitdays on the next entry ends in
	 * days. Each suffix must be used exactly as written.
	 */
	public static final String EXTENDLIMITDAY = "extendlimitday"; // 申购超限期延长天数

	public static final String CLERKLIMITDAYS = "clerklimitdays"; // 投资经理授权期限

	public static final String CALMODE = "calmode"; // 计算模式

	/**
	 * fareprotect and interestprotect are separate keys, even though both end in protect.
	 */
	public static final String FAREPROTECT = "fareprotect"; // 是否进入费用保护期

	/**
	 * Unlike its neighbours, this value contains an uppercase C and reads exportC626. A
	 * case-sensitive map will not match exportc626, so lowercasing keys before a lookup misses
	 * this entry.
	 */
	public static final String EXPORTC626 = "exportC626"; // 是否导出贵金属

	/**
	 * interesttaxratio and interestratio differ only by the inserted tax, and interestincludefare
	 * and interestprotect follow. Each is a separate key.
	 */
	public static final String INTERESTTAXRATIO = "interesttaxratio"; // 紧急转让定活利息税率

	public static final String INTERESTINCLUDEFARE = "interestincludefare"; // 定活是否本金摊算费用

	public static final String INTERESTPROTECT = "interestprotect"; // 定活是否进入保护期

	public static final String INTERESTRATIO = "interestratio"; // 定活转让利息手续费率

	/**
	 * importflag and the later impflag are different keys, one spelled out and one abbreviated.
	 */
	public static final String IMPORTFLAG = "importflag"; // 导入标志

	public static final String CONTENTCODE = "contentcode"; // 内容编号

	public static final String DATAFLAG = "dataflag"; // 汇入标志

	public static final String FILENAMELIST = "filenamelist"; // 导入新产品使用的文件名列表

	public static final String FUNDCODESTR = "fundcodestr"; // 产品代码字符串

	/**
	 * The value is identitype, written with a single ty, and identitypetmp follows that spelling.
	 * The key text must be reproduced exactly.
	 */
	public static final String IDENTITYPE = "identitype"; // 证件类别

	public static final String IDENTITYNO = "identityno"; // 证件号码

	public static final String CHECKSHARE = "checkshare"; // 核对份额

	public static final String CHECKNETVALUE = "checknetvalue"; // 核对基金净值

	/**
	 * inputpersonnel and checkpersonnel share a suffix but read different entries.
	 */
	public static final String INPUTPERSONNEL = "inputpersonnel"; // 最后一次修改的操作员

	public static final String INPUTALLINDEX = "inputallindex";

	public static final String CURDATABASENO = "curdatabaseno";

	public static final String HOLDFLAG = "holdflag"; // 持仓标识

	/**
	 * breachrdmbooking and isallshareredeem carry identical trailing notes, yet they are two
	 * unrelated keys.
	 */
	public static final String BREACHRDMBOOKING = "breachrdmbooking"; // 是否可以返回

	public static final String ISALLSHAREREDEEM = "isallshareredeem"; // 是否可以返回

	public static final String HINTTYPE = "hinttype"; // 提示类型

	public static final String HINTSQLCODE = "hintsqlcode"; // 提示SQL语句代码

	/**
	 * fundacco is the base of fundaccopre, fundaccomin, fundaccomax, fundaccotmp,
	 * fundaccosourceflag and fundaccotodayttlcfm. Each of these is a separate key.
	 */
	public static final String FUNDACCO = "fundacco";

	public static final String CORRECTTYPE = "correcttype"; // 修正类型

	/**
	 * exceedmode, exceedflag and exceedpart use exceed, while excessflag, excessallot and
	 * excesspurchaselimit use excess. The two stems are different text.
	 */
	public static final String EXCEEDMODE = "exceedmode"; // 超限处理方式

	public static final String DESTINATIONCODE = "destinationcode"; // 页面编号

	public static final String DIRNAME = "dirname"; // 文件目录

	/**
	 * bullno, bullcontent, bulltitle and the earlier bulltype share the bull prefix but are four
	 * separate keys.
	 */
	public static final String BULLNO = "bullno";

	public static final String EXPS2CLOSEACCO = "exps2closeacco";

	// {{ ips接口
	public static final String CORPTEL = "corptel";
	public static final String FAXNO = "faxno";
	public static final String EMAIL = "email";
	public static final String EXCESSPURCHASELIMIT = "excesspurchaselimit";
	public static final String CUSTTYPEPRE = "custtypepre"; // 客户类别
	/**
	 * cserialno is the base of cserialnototal, cserialnocat, cserialnoin and cserialnoout. The
	 * suffix selects a different entry each time.
	 */
	public static final String CSERIALNO = "cserialno";
	public static final String CARDNO = "cardno";
	public static final String HOMETELNO = "hometelno";
	/**
	 * birthday and the later birthdate2 have different stems, so birthdate2 is not the numbered
	 * form of birthday. Appending 2 to birthday gives a key defined nowhere here.
	 */
	public static final String BIRTHDAY = "birthday"; // 出生日期
	/**
	 * city, cityname, cityno and county are four distinct keys. Prefix matching on city also
	 * catches cityname and cityno.
	 */
	public static final String CITY = "city";
	public static final String COUNTY = "county";
	public static final String CSERIALNOTOTAL = "cserialnototal";
	public static final String CSERIALNOCAT = "cserialnocat";
	public static final String CSERIALNOIN = "cserialnoin";
	public static final String CSERIALNOOUT = "cserialnoout";
	public static final String INFUNDCODE = "infundcode";
	/**
	 * incomeintoshare and incomeintosharetzjy are separate keys. The trailing letters are part of
	 * the second key's text.
	 */
	public static final String INCOMEINTOSHARE = "incomeintoshare";
	/**
	 * fundconverdir and fundconvername keep the shortened conver form, so text built from the full
	 * word will not match them.
	 */
	public static final String FUNDCONVERDIR = "fundconverdir";
	public static final String FUNDCONVERNAME = "fundconvername";

	// }} ips接口
	public static final String INSTACODE = "instacode"; // 代销机构代码

	public static final String CREDITTRADEFLAG = "credittradeflag"; // 信用交易标志

	public static final String CUSTODIANCODE = "custodiancode";
	public static final String HOPEFLAG = "hopeflag";
	public static final String INCSERNO = "incserno";
	public static final String EXCESSFLAG = "excessflag";
	public static final String EXCESSALLOT = "excessallot";
	public static final String ISALLOUT = "isallout";
	public static final String ISACROSSFUND = "isacrossfund";

	/**
	 * defaultrationflag and the earlier rationflag are separate keys. The default prefix does not
	 * link their values.
	 */
	public static final String DEFAULTRATIONFLAG = "defaultrationflag";

	// {{ zjjy接口
	public static final String DIVIDENDTYPE = "dividendtype";
	public static final String ISAGENCYNO = "isagencyno"; // 是否开通代销
	/**
	 * feeratiotype1 and feetype have identical trailing notes but are different keys, and
	 * feeratiotype2 appears much later. The digits 1 and 2 are part of the key text.
	 */
	public static final String FEERATIOTYPE1 = "feeratiotype1"; // 费率类型
	public static final String FEETYPE = "feetype"; // 费率类型
	// }} zjjy接口

	// 收益方式表（现金或份额）
	public static final String INCOMEUNITFLAG = "incomeunitflag";
	/**
	 * cashflag and incomeunitflag sit under the same heading yet are independent keys, with no
	 * constraint here tying one to the other.
	 */
	public static final String CASHFLAG = "cashflag";

	public static final String BRANCHBANK = "branchbank"; // 开户行

	/**
	 * chargetype is separate from the earlier chargingflag. The two stems differ in text.
	 */
	public static final String CHARGETYPE = "chargetype"; // 收费方式

	// 合同生成目录记录所需字段
	public static final String CONTRACTVERSION = "contractversion";

	// QDII金融工具调整
	public static final String INTERNET = "internet";

	// 是否有禁止转入标志(设定持仓和份额均为0之后，是否可转出的标志)
	public static final String EXPAGENCY4FAREZONE = "expagency4farezone";

	// 中登业务报表字段
	public static final String CONTIDCARD18LEN = "contidcard18len"; // 兼容旧版18位身份证号码
	public static final String CALLCENTER = "callcenter";
	/**
	 * The value keeps the staic spelling, matching the constant name. A search for static finds
	 * nothing here.
	 */
	public static final String CUSTTYPESTAICSHARE = "custtypestaicshare";
	public static final String IDCARD18LEN = "idcard18len";

	// 预留字段 公司性质
	public static final String COMPANYCHAR = "companychar";

	public static final String FLOWFLAG = "flowflag";

	public static final String DESCRIPTION = "description";

	/**
	 * fundaccotodayttlcfm and fundcodetodayttlcfm differ only in the fundacco versus fundcode
	 * prefix. They are two keys, so swapping prefixes reads the other entry.
	 */
	public static final String FUNDACCOTODAYTTLCFM = "fundaccotodayttlcfm";

	public static final String FUNDCODETODAYTTLCFM = "fundcodetodayttlcfm";

	public static final String FROZENRIGHTFLAG = "frozenrightflag";

	public static final String IMPROPERREDEEM = "improperredeem";

	// 是否产品级申报
	public static final String CONFIRM = "confirm";
	/**
	 * confirmstaus is spelled staus in both name and value, unlike confirmstatuscustod and
	 * confirmstatusmanager. Text built by appending status to confirm matches neither form.
	 */
	public static final String CONFIRMSTAUS = "confirmstaus";
	// 是否确认型产品
	public static final String CONFIRMFLAG = "confirmflag";
	/**
	 * chincomedealtype is its own key, separate from incomedealmode and incomechangetype.
	 */
	public static final String CHINCOMEDEALTYPE = "chincomedealtype";

	public static final String CANBEEMPTY = "canbeempty";

	// 分红方式转换校验是否用转份额金额转成的份额导出
	public static final String CLTMODE = "cltmode";

	// 判断是否为财务正式表
	public static final String CALCFLAG = "calcflag";

	// 分润管理时间粒度设置增加当日、当周、当月
	public static final String CALCONLY = "calconly";

	/**
	 * Java reserves only lowercase default, so the uppercase constant name compiles. The value is
	 * the plain word default, unrelated to any language-level default.
	 */
	public static final String DEFAULT = "default";

	// 收益计算表
	public static final String INDEXCODE = "indexcode";
	public static final String EXPLAIN = "explain";
	public static final String CASHACCO = "cashacco";

	// 后台出金定制业务
	public static final String CENTRALIZEDATAZIP = "centralizedatazip"; // 是否需要将文件打包成zip
	public static final String BULLCONTENT = "bullcontent";
	public static final String BULLTITLE = "bulltitle";
	public static final String CALLNO = "callno";
	public static final String IMPECNTRCT = "impecntrct";

	// 可赎回经理
	public static final String CHECKPERSONNEL = "checkpersonnel";

	public static final String FUNDENDPROFITFLAG = "fundendprofitflag";

	public static final String EXCEEDPART = "exceedpart";

	public static final String CONFIRMSTATUSCUSTOD = "confirmstatuscustod";
	public static final String CONFIRMSTATUSMANAGER = "confirmstatusmanager";

	// 申购费率选择模板
	public static final String DEDUCTFLAG = "deductflag";

	public static final String DELAYCAUSE = "delaycause";

	public static final String DEALBUSINTYPE = "dealbusintype";

	public static final String FDYBACKFLAG = "fdybackflag";

	// 数据采集中业务信息补漏存储字段，前台修改不恢复
	public static final String FUNDACCOMIN = "fundaccomin"; // TA账号采集的MIN值

	public static final String FUNDACCOMAX = "fundaccomax";

	public static final String DEDUCTCODE = "deductcode";

	// 注册地址/邮寄地址
	public static final String CONTACT = "contact";
	// 前端注册修改
	public static final String EXPS2INCDATA = "exps2incdata"; // exps2incdata后台导出自动包含自检数据

	public static final String EXPTZJYSETUPDATA = "exptzjysetupdata"; // 开户资料导出/查询录入资料

	/**
	 * cachekey and cachevalue are key names for a key-value pair. cachedbno is a third, unrelated
	 * key.
	 */
	public static final String CACHEKEY = "cachekey"; // 缓存key
	public static final String CACHEVALUE = "cachevalue"; // 缓存value

	public static final String EXPKFMODE = "expkfmode";

	public static final String EXPAGENCYNO = "expagencyno";

	public static final String CHILDNETNO = "childnetno";

	public static final String FOFEXTERNALRATIOFLAG = "fofexternalratioflag";

	public static final String EXPKJMERGER = "expkjmerger";

	public static final String INDEXFILE = "indexfile";

	public static final String INDEXMEMO = "indexmemo";

	/**
	 * distributorcode and instacode share a trailing note but are different strings.
	 */
	public static final String DISTRIBUTORCODE = "distributorcode"; // 代销机构代码

	// 合约库
	public static final String CONTRACTNO = "contractno";

	// 节点流程代码
	public static final String FLOWSTEP = "flowstep";
	public static final String FLOWSTEP2 = "flowstep2";
	public static final String FLOWSTEP3 = "flowstep3";

	public static final String BIRTHDATE2 = "birthdate2";
	public static final String BIZFLAG = "bizflag";
	public static final String BROKER = "broker";
	public static final String CACHEDBNO = "cachedbno";
	public static final String CALNAVFREQUENCYTYPE = "calnavfrequencytype";
	/**
	 * The value keeps the virutal spelling of the name, while virtualagencyno elsewhere uses
	 * virtual. A search for virtual misses this key.
	 */
	public static final String CENTORSUPPORTVIRUTALAGENCY = "centorsupportvirutalagency";
	public static final String CENTRALIZEINTERFACES = "centralizeinterfaces";
	public static final String CENTRALIZETYPE = "centralizetype";
	/**
	 * changefifo and fifo are distinct, as are untrdtsffifo, othertradefifo and transagcfifo. Each
	 * fifo-ending key reads its own entry.
	 */
	public static final String CHANGEFIFO = "changefifo";
	public static final String FIFO = "fifo";
	public static final String CHANGEINCOMETYPE = "changeincometype";
	public static final String CHANGENEGATIVE = "changenegative";
	public static final String CHANGEONSTEP = "changeonstep";
	public static final String CITYNAME = "cityname";
	public static final String CITYNO = "cityno";
	/**
	 * The uppercase constant name CLASS compiles because Java keywords are lowercase. Its value
	 * equals the keyword text class, and it is separate from classflag, classname and confclass.
	 */
	public static final String CLASS = "class";
	public static final String CLASSFLAG = "classflag";
	public static final String CLASSNAME = "classname";
	public static final String CLERKNORMALPAYSHARES = "clerknormalpayshares";
	public static final String CLTINCOMEBYQUOTEFILE = "cltincomebyquotefile";
	public static final String CONFCLASS = "confclass";
	public static final String CONFIRMCANUSE = "confirmcanuse";
	public static final String CONTRACTTYPE = "contracttype";
	public static final String CONTROLHOLDER = "controlholder";
	/**
	 * controllertype, controltype, contype and controlholder are four separate keys. Their
	 * prefixes overlap only in text.
	 */
	public static final String CONTROLLERTYPE = "controllertype";
	public static final String CONTROLTYPE = "controltype";
	public static final String CONTYPE = "contype";
	public static final String CROSSTAFLAG = "crosstaflag";
	public static final String CRYPTFLAG = "cryptflag";
	public static final String CUSTNO = "custno";
	/**
	 * databasenoin and databasenoout add direction suffixes to databaseno, giving two further
	 * independent keys.
	 */
	public static final String DATABASENOIN = "databasenoin";
	public static final String DATABASENOOUT = "databasenoout";
	public static final String DATADETAILFLAG = "datadetailflag";
	public static final String DEDUCTNAME = "deductname";
	public static final String DEDUCTRATIOTYPE = "deductratiotype";
	public static final String DEFAULTPVALUE = "defaultpvalue";
	public static final String DELIVERWAY = "deliverway";
	public static final String DELLASTSQL = "dellastsql";
	public static final String DESCRIBE = "describe";
	public static final String DICTNAME = "dictname";
	public static final String DIRECTSELLFIRST = "directsellfirst";
	public static final String DYNAMICFLAG = "dynamicflag";
	/**
	 * eissuetype is separate from issuetype and dataissuetype. The leading e is part of the key.
	 */
	public static final String EISSUETYPE = "eissuetype";
	public static final String ERRORDETAIL = "errordetail";
	public static final String EXCEEDFLAG = "exceedflag";
	public static final String EXPFUNDCODE = "expfundcode";
	public static final String EXPFUNDNAME = "expfundname";
	/**
	 * expnewincome and exprestincome differ from the earlier exprestalone. The exp prefix alone
	 * groups nothing.
	 */
	public static final String EXPNEWINCOME = "expnewincome";
	public static final String EXPRESTINCOME = "exprestincome";
	public static final String EXTRADEALTYPE = "extradealtype";
	public static final String FARECALTYPE = "farecaltype";
	/**
	 * fareflag, faretype and farecaltype are distinct keys sharing the fare prefix.
	 */
	public static final String FAREFLAG = "fareflag";
	public static final String FAVORTYPE = "favortype";
	public static final String FEERATIOTYPE2 = "feeratiotype2";
	public static final String FIELDCODE = "fieldcode";
	public static final String FILENAMESUFFIX = "filenamesuffix";
	public static final String FILETAILTYPE = "filetailtype";
	/**
	 * firstcserailno uses the serail spelling, unlike cserialno, so adding first to cserialno does
	 * not produce this key.
	 */
	public static final String FIRSTCSERAILNO = "firstcserailno";
	public static final String FIRSTFLAG = "firstflag";
	public static final String FLOWCODE = "flowcode";
	public static final String FLOWFUNDTYPE = "flowfundtype";
	public static final String FLOWMODE = "flowmode";
	/**
	 * freezeno uses the freeze stem, while frozenno uses frozen. The two are separate keys.
	 */
	public static final String FREEZENO = "freezeno";
	public static final String FRZBALANCEFLAG = "frzbalanceflag";
	/**
	 * frzdtlcserialno uses serial, unlike frozencserailno. The frz abbreviation and the frozen
	 * stem are different text too.
	 */
	public static final String FRZDTLCSERIALNO = "frzdtlcserialno";
	public static final String FRZFORCEREINVEST = "frzforcereinvest";
	public static final String FRZSHARESFLAG = "frzsharesflag";
	public static final String FUNCTIONNO = "functionno";
	public static final String FUNDACCOPRE = "fundaccopre";
	public static final String FUNDBACKFLAG = "fundbackflag";
	public static final String FUNDCHANGEMMFFREE = "fundchangemmffree";
	public static final String FUNDCODELAST = "fundcodelast";
	/**
	 * fundcode2 is not derived from fundcode. A value stored under one is never read through the
	 * other.
	 */
	public static final String FUNDCODE2 = "fundcode2";
	public static final String FUNDCODEDEALTYPE = "fundcodedealtype";
	public static final String FUNDDAYINCOMEFLAG = "funddayincomeflag";
	public static final String GROUPCODE = "groupcode";
	public static final String GROUPNAME = "groupname";
	/**
	 * hintdescribe and hintmemo join the other hint keys. Each is a separate entry.
	 */
	public static final String HINTDESCRIBE = "hintdescribe";
	public static final String HINTMEMO = "hintmemo";
	/**
	 * hkagencyname and hkagencyno are separate from agencyname and agencyno. The hk prefix is part
	 * of the key.
	 */
	public static final String HKAGENCYNAME = "hkagencyname";
	public static final String HKAGENCYNO = "hkagencyno";
	public static final String HOLDRDMPARTCFMTYPE = "holdrdmpartcfmtype";
	public static final String IMPFLAG = "impflag";
	public static final String INCOMECHANGETYPE = "incomechangetype";
	public static final String INCOMEINTOSHARETZJY = "incomeintosharetzjy";
	public static final String INCOMERATIOFLAG = "incomeratioflag";
	/**
	 * The value IncomeToShareDetail is mixed case. Like exportC626, processSubType and
	 * RdmBackfarecaltype, it breaks the lowercase pattern, so case-sensitive matching must use it
	 * exactly.
	 */
	public static final String INCOMETOSHAREDETAIL = "IncomeToShareDetail";
	public static final String INDEXNAME = "indexname";
	public static final String INDEXRATIOTOZERO = "indexratiotozero";
	public static final String INDEXTYPE = "indextype";
	/**
	 * initialsharding is a separate key from cachedbno and the databaseno family.
	 */
	public static final String INITIALSHARDING = "initialsharding";
	/**
	 * instanceid is distinct from instancename and backendinstanceid.
	 */
	public static final String INSTANCEID = "instanceid";
	public static final String INSTREPRIDCODE = "instrepridcode";
	public static final String INTERESTDEALTYPE = "interestdealtype";
	public static final String INVESTADMANCODE = "investadmancode";
	public static final String INVESTADNAME = "investadname";
	/**
	 * ioflag, ioflow and ioflowname share the io prefix. ioflowname extends ioflow as text only,
	 * and the class links neither value to the other.
	 */
	public static final String IOFLAG = "ioflag";
	public static final String IOFLOW = "ioflow";
	public static final String IOFLOWNAME = "ioflowname";
}
