package com.wellebex.lightdb.metadata.cons;

/**
 * 元数据字段常量
 * 
 */
public class FieldConst {
	public static final String DBTYPE = "dbtype"; // 数据库类型
	public static final String BONUSCSERAILNO = "bonuscserailno";
	public static final String MAXDATABASENO = "maxdatabaseno";
	public static final String CODE = "code"; // 字段标识
	public static final String FIELDLIST = "fieldlist"; // 字段列表
	public static final String COMMAND = "command";
	public static final String FIELDSTR = "fieldstr";

	// 强制约束
	public static final String FIELDCHAR = "fieldchar";
	public static final String FORMALFUNDCODE = "formalfundcode";

	public static final String EXPRESTALONE = "exprestalone"; // 单独导出其余份额
	public static final String IMODE = "imode"; // 导出模式
	public static final String FIELDVALUE = "fieldvalue";
	public static final String BOURSEFLAG = "bourseflag";
	public static final String ENDSHAREAUTOEXIT = "endshareautoexit";
	public static final String CONNSTR = "connstr";
	public static final String BKNDDISTTYPE = "bknddisttype";
	public static final String BIZDIST = "bizdist";
	public static final String CHSHARERDM = "chsharerdm";

	public static final String CUSTNAME = "custname";
	public static final String BNEEDCREATEFUNDACCO = "bneedcreatefundacco";
	public static final String CANCELCHKTRADEACCO = "cancelchktradeacco";
	public static final String HAVENONRESCONFLAG = "havenonresconflag";
	public static final String BSUPPORTDZHTMANAGER = "bsupportdzhtmanager";
	public static final String BSUPPORTDZHT31 = "bsupportdzht31";
	public static final String BSUPPORTDZHT43 = "bsupportdzht43";
	public static final String CONNONRESIFLAG = "connonresiflag"; // 查询投资者关联账号时使用，表示是否境外账号1是0否

	public static final String EXPISWRITEPERMISSION = "expiswritepermission"; // 是否使用写字板权限
	public static final String CALOPENDAYTYPE = "calopendaytype"; // 开放日计算方式
	public static final String PRENATUALDATE = "prenaturaldate"; // 上一交易日日期
	public static final String NATUALDATE = "naturaldate"; // 下一交易日日期
	public static final String DAYCOUNT = "daycount"; // 相差天数
	public static final String DIFFRATE = "diffrate"; // 差异率

	public static final String CUSTNAMECHECKPOLICY = "custnamecheckpolicy";

	// 单证打印
	public static final String CHGBIZ = "chgbiz"; // 是否销售人员配置[0:否  1:是]
	public static final String FAVBIZ = "favbiz"; // 是否有优惠比例[0:否  1:是]

	public static final String INCOMEFLAG = "incomeflag"; // 收益分配方式[0分红1转份额]

	public static final String BOOKSERIALNO = "bookserialno"; // 预约流水号
	public static final String BUSINCODE = "busincode"; // 业务简称
	public static final String BUSINNAME = "businname"; // 业务名称
	public static final String BUSINFLAG = "businflag"; // 业务标志
	public static final String BUSINFLAGS = "businflags"; // 业务标志
	public static final String BUSINFLAGSTR = "businflagstr"; // 业务标志
	// 业务标志排序字段
	public static final String BUSINFLASORT = "businflasort";

	// 基金账户事务调整
	public static final String CHINESENAME = "chinesename"; // 中文名称
	public static final String ENGLISHNAME = "englishname"; // 英文名称
	public static final String FULLNAME = "fullname"; // 全名
	// 调整证件种类
	public static final String CHINESENAME2 = "chinesename2";

	public static final String ENGLISHFIRSTNAME = "englishfirstname"; // 英文名
	public static final String ENGLISHFIRSTNAME2 = "englishfirstname2";
	public static final String ENGLISHFIRSTNAME3 = "englishfirstname3";
	public static final String ENGLISHFAMILYNAME = "englishfamilyname"; // 英文姓
	public static final String ENGLISHFAMLIYNAME2 = "englishfamliyname2";
	public static final String ENGLISHFAMLIYNAME3 = "englishfamliyname3";
	public static final String CAUSE = "cause";
	public static final String CFMRESULT = "cfmresult";

	// 后场收益分配文件导出字段
	public static final String DETAILFLAG = "detailflag";
	public static final String FUNDCODELIST = "fundcodelist";

	public static final String EVENINGUPFLAG = "eveningupflag"; // 是否放到收盘后
	public static final String DATAISSUETYPE = "dataissuetype"; // 日终发送模块
	public static final String CTLFULLNAME = "ctlfullname"; // 日志说明

	public static final String ENCSERIALNO = "encserialno"; // 简易申请表流水号

	public static final String CONTENTNAME = "contentname"; // 菜单名称

	public static final String CAPTION = "caption"; // 模块

	// 是否为业务标志
	public static final String CHANGEFREE = "changefree";
	
	//数据类型
	public static final String DATATYPE = "datatype";

	public static final String ENGLISH = "english";
	public static final String CUSTTYPETMP = "custtypetmp";
	public static final String FUNDACCOTMP = "fundaccotmp";
	public static final String IDENTITYPETMP = "identitypetmp";
	public static final String IDENTITYNOTMP = "identitynotmp";

	// websocket后台广播
	public static final String BROADCASTFLAG = "broadcastflag";

	// 分区表
	public static final String CYCLEFLAG = "cycleflag";

	// websocket报文
	public static final String DESC = "desc";

	public static final String DATASOURCEFLAG = "datasourceflag";

	// 转换期固收类别申报与可赎回业务验证标志
	public static final String CHANGEFLAG = "changeflag";

	public static final String CENTERFLAG = "centerflag";
	public static final String COMMISSIONID = "commissionid";

	// 赎回时间段提醒
	public static final String FARERATIOFLAG = "fareratioflag";
	public static final String DICTCODE = "dictcode";

	// 定义接口列表接口导出时候写配置所需字段
	public static final String EXPORTNAVAFTERFAILOREND = "exportnavafterfailorend";

	public static final String CUSTINCOMEMODE = "custincomemode";
	public static final String DATABASENO = "databaseno";
	public static final String HISTABLENAME = "histablename";
	public static final String ISBASEDB = "isbasedb";
	public static final String INSTANCENAME = "instancename";
	public static final String FIELDNAME = "fieldname";
	public static final String DEALCODE = "dealcode";
	public static final String DATEFIELDNAME = "datefieldname";

	public static final String FUNDCODE = "fundcode";

	public static final String ECNTRCTVERSION = "ecntrctversion";

	public static final String DEALFLAG = "dealflag";

	// 批量签约
	public static final String FACTCOLLECTRESULT = "factcollectresult";

	// 发布菜单
	public static final String CHECKTYPE = "checktype";

	public static final String INPUTPARAM = "inputparam";

	public static final String CONTNO = "contno"; // 合同编号

	public static final String FUNDACCOSOURCEFLAG = "fundaccosourceflag"; // 基金账户来源

	public static final String INTERERRORNO = "intererrorno"; // 最后一次修改的中间错误号

	public static final String CHKSTATUSSTR = "chkstatusstr"; // 最后一次修改的复核状态说明

	public static final String ERRORCODE = "errorcode"; // 错误代码

	public static final String ERRORNO = "errorno"; // 错误编号

	public static final String FREEZETYPE = "freezetype"; // 冻结类型

	public static final String FROZENNO = "frozenno"; // 冻结编号

	public static final String CUSTTYPE = "custtype"; // 客户类别

	public static final String INVESTED = "invested"; // 民族

	public static final String INSTITUTIONTYPE = "institutiontype"; // 机构性质

	public static final String INVESTORPROCODE = "investorprocode"; // 投资人省份

	public static final String INVESTORTYPE = "investortype"; // 投资者类别

	public static final String INDUSTRY = "industry"; // 所属行业

	public static final String EDUCATION = "education"; // 文化程度

	public static final String CORPNAME = "corpname"; // 单位名称

	public static final String INVESTADBUSCODE = "investadbuscode"; // 非个人证件类别
	public static final String COMBCODE = "combcode"; // 开放式基金产品代码
	public static final String FILEPATH = "filepath"; // 文件路径

	public static final String CHANGESTATUS = "changestatus"; // 变更状态

	public static final String CORPUSALLOWBUY = "corpusallowbuy"; // 开放式产品中是否允许美国居民购买

	public static final String FUNDCHARACTER = "fundcharacter"; // 基金产品性质

	public static final String FROZENFUNDEND = "frozenfundend"; // 冻结份额（端）

	public static final String EVERYDAYCHANGE = "everydaychange"; // 日终业务变更

	public static final String HOBBYTYPE = "hobbytype"; // 投资者投资偏好类型(投资风格)

	public static final String FIELDFORMAT = "fieldformat";

	public static final String EXCHANGEFARE = "exchangefare"; // 转入补差

	public static final String CYCLETYPEIN = "cycletypein"; // 上行周期类型
	public static final String CYCLETYPEOUT = "cycletypeout"; // 下行周期类型
	public static final String FILENAME = "filename";
	public static final String FILECLASS = "fileclass";
	public static final String FILETYPE = "filetype";
	public static final String FILEFMT = "filefmt"; // 文件格式
	public static final String FILEHEAD = "filehead"; // 文件头
	public static final String FILETAIL = "filetail"; // 文件尾
	public static final String FILEDESCRIB = "filedescrib"; // 描述
	public static final String FILEDIRNAME = "filedirname"; // 目录名称

	public static final String DEALSTATUS = "dealstatus";
	public static final String HINTNO = "hintno";
	public static final String FORMAT = "format";

	public static final String FIRSTVESTFUNDCODE = "firstvestfundcode"; // 安穗产品对应的老产品代码
	public static final String FOFFUNDCODE = "foffundcode"; // FOF受托方产品代码
	public static final String FOFFUNDNAME = "foffundname"; // FOF受托方产品名称

	public static final String DBALIAS = "dbalias";

	public static final String FREEZECAUSE = "freezecause"; // 冻结原因

	public static final String FROZENCSERAILNO = "frozencserailno"; // 业务流水号（冻结流水号，第一次修改流水号）

	public static final String HINTOPTMODE = "hintoptmode"; // 提示项操作方式

	public static final String HINTOPTURL = "hintopturl"; // 提示项操作URL

	public static final String INCFPROC = "incfproc"; // 完全采集过程

	public static final String DAYS = "days"; // 天数

	public static final String FLAG = "flag"; // 标志

	public static final String COMPARETYPE = "comparetype"; // 比较类型

	public static final String FILEFULLNAME = "filefullname"; // 文件全路径

	public static final String EXCELEXTENT = "excelextent"; // Excel表格扩展位置

	public static final String EXTENDLIMITDAY = "extendlimitday"; // 申购超限期延长天数

	public static final String CLERKLIMITDAYS = "clerklimitdays"; // 投资经理授权期限

	public static final String CALMODE = "calmode"; // 计算模式

	public static final String FAREPROTECT = "fareprotect"; // 是否进入费用保护期

	public static final String EXPORTC626 = "exportC626"; // 是否导出贵金属

	public static final String INTERESTTAXRATIO = "interesttaxratio"; // 紧急转让定活利息税率

	public static final String INTERESTINCLUDEFARE = "interestincludefare"; // 定活是否本金摊算费用

	public static final String INTERESTPROTECT = "interestprotect"; // 定活是否进入保护期

	public static final String INTERESTRATIO = "interestratio"; // 定活转让利息手续费率

	public static final String IMPORTFLAG = "importflag"; // 导入标志

	public static final String CONTENTCODE = "contentcode"; // 内容编号

	public static final String DATAFLAG = "dataflag"; // 汇入标志

	public static final String FILENAMELIST = "filenamelist"; // 导入新产品使用的文件名列表

	public static final String FUNDCODESTR = "fundcodestr"; // 产品代码字符串

	public static final String IDENTITYPE = "identitype"; // 证件类别

	public static final String IDENTITYNO = "identityno"; // 证件号码

	public static final String CHECKSHARE = "checkshare"; // 核对份额

	public static final String CHECKNETVALUE = "checknetvalue"; // 核对基金净值

	public static final String INPUTPERSONNEL = "inputpersonnel"; // 最后一次修改的操作员

	public static final String INPUTALLINDEX = "inputallindex";

	public static final String CURDATABASENO = "curdatabaseno";

	public static final String HOLDFLAG = "holdflag"; // 持仓标识

	public static final String BREACHRDMBOOKING = "breachrdmbooking"; // 是否可以返回

	public static final String ISALLSHAREREDEEM = "isallshareredeem"; // 是否可以返回

	public static final String HINTTYPE = "hinttype"; // 提示类型

	public static final String HINTSQLCODE = "hintsqlcode"; // 提示SQL语句代码

	public static final String FUNDACCO = "fundacco";

	public static final String CORRECTTYPE = "correcttype"; // 修正类型

	public static final String EXCEEDMODE = "exceedmode"; // 超限处理方式

	public static final String DESTINATIONCODE = "destinationcode"; // 页面编号

	public static final String DIRNAME = "dirname"; // 文件目录

	public static final String BULLNO = "bullno";

	public static final String EXPS2CLOSEACCO = "exps2closeacco";

	// {{ ips接口
	public static final String CORPTEL = "corptel";
	public static final String FAXNO = "faxno";
	public static final String EMAIL = "email";
	public static final String EXCESSPURCHASELIMIT = "excesspurchaselimit";
	public static final String CUSTTYPEPRE = "custtypepre"; // 客户类别
	public static final String CSERIALNO = "cserialno";
	public static final String CARDNO = "cardno";
	public static final String HOMETELNO = "hometelno";
	public static final String BIRTHDAY = "birthday"; // 出生日期
	public static final String CITY = "city";
	public static final String COUNTY = "county";
	public static final String CSERIALNOTOTAL = "cserialnototal";
	public static final String CSERIALNOCAT = "cserialnocat";
	public static final String CSERIALNOIN = "cserialnoin";
	public static final String CSERIALNOOUT = "cserialnoout";
	public static final String INFUNDCODE = "infundcode";
	public static final String INCOMEINTOSHARE = "incomeintoshare";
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

	public static final String DEFAULTRATIONFLAG = "defaultrationflag";

	// {{ zjjy接口
	public static final String DIVIDENDTYPE = "dividendtype";
	public static final String ISAGENCYNO = "isagencyno"; // 是否开通代销
	public static final String FEERATIOTYPE1 = "feeratiotype1"; // 费率类型
	public static final String FEETYPE = "feetype"; // 费率类型
	// }} zjjy接口

	// 收益方式表（现金或份额）
	public static final String INCOMEUNITFLAG = "incomeunitflag";
	public static final String CASHFLAG = "cashflag";

	public static final String BRANCHBANK = "branchbank"; // 开户行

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
	public static final String CUSTTYPESTAICSHARE = "custtypestaicshare";
	public static final String IDCARD18LEN = "idcard18len";

	// 预留字段 公司性质
	public static final String COMPANYCHAR = "companychar";

	public static final String FLOWFLAG = "flowflag";

	public static final String DESCRIPTION = "description";

	public static final String FUNDACCOTODAYTTLCFM = "fundaccotodayttlcfm";

	public static final String FUNDCODETODAYTTLCFM = "fundcodetodayttlcfm";

	public static final String FROZENRIGHTFLAG = "frozenrightflag";

	public static final String IMPROPERREDEEM = "improperredeem";

	// 是否产品级申报
	public static final String CONFIRM = "confirm";
	public static final String CONFIRMSTAUS = "confirmstaus";
	// 是否确认型产品
	public static final String CONFIRMFLAG = "confirmflag";
	public static final String CHINCOMEDEALTYPE = "chincomedealtype";

	public static final String CANBEEMPTY = "canbeempty";

	// 分红方式转换校验是否用转份额金额转成的份额导出
	public static final String CLTMODE = "cltmode";

	// 判断是否为财务正式表
	public static final String CALCFLAG = "calcflag";

	// 分润管理时间粒度设置增加当日、当周、当月
	public static final String CALCONLY = "calconly";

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

	public static final String CACHEKEY = "cachekey"; // 缓存key
	public static final String CACHEVALUE = "cachevalue"; // 缓存value

	public static final String EXPKFMODE = "expkfmode";

	public static final String EXPAGENCYNO = "expagencyno";

	public static final String CHILDNETNO = "childnetno";

	public static final String FOFEXTERNALRATIOFLAG = "fofexternalratioflag";

	public static final String EXPKJMERGER = "expkjmerger";

	public static final String INDEXFILE = "indexfile";

	public static final String INDEXMEMO = "indexmemo";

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
	public static final String CENTORSUPPORTVIRUTALAGENCY = "centorsupportvirutalagency";
	public static final String CENTRALIZEINTERFACES = "centralizeinterfaces";
	public static final String CENTRALIZETYPE = "centralizetype";
	public static final String CHANGEFIFO = "changefifo";
	public static final String FIFO = "fifo";
	public static final String CHANGEINCOMETYPE = "changeincometype";
	public static final String CHANGENEGATIVE = "changenegative";
	public static final String CHANGEONSTEP = "changeonstep";
	public static final String CITYNAME = "cityname";
	public static final String CITYNO = "cityno";
	public static final String CLASS = "class";
	public static final String CLASSFLAG = "classflag";
	public static final String CLASSNAME = "classname";
	public static final String CLERKNORMALPAYSHARES = "clerknormalpayshares";
	public static final String CLTINCOMEBYQUOTEFILE = "cltincomebyquotefile";
	public static final String CONFCLASS = "confclass";
	public static final String CONFIRMCANUSE = "confirmcanuse";
	public static final String CONTRACTTYPE = "contracttype";
	public static final String CONTROLHOLDER = "controlholder";
	public static final String CONTROLLERTYPE = "controllertype";
	public static final String CONTROLTYPE = "controltype";
	public static final String CONTYPE = "contype";
	public static final String CROSSTAFLAG = "crosstaflag";
	public static final String CRYPTFLAG = "cryptflag";
	public static final String CUSTNO = "custno";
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
	public static final String EISSUETYPE = "eissuetype";
	public static final String ERRORDETAIL = "errordetail";
	public static final String EXCEEDFLAG = "exceedflag";
	public static final String EXPFUNDCODE = "expfundcode";
	public static final String EXPFUNDNAME = "expfundname";
	public static final String EXPNEWINCOME = "expnewincome";
	public static final String EXPRESTINCOME = "exprestincome";
	public static final String EXTRADEALTYPE = "extradealtype";
	public static final String FARECALTYPE = "farecaltype";
	public static final String FAREFLAG = "fareflag";
	public static final String FAVORTYPE = "favortype";
	public static final String FEERATIOTYPE2 = "feeratiotype2";
	public static final String FIELDCODE = "fieldcode";
	public static final String FILENAMESUFFIX = "filenamesuffix";
	public static final String FILETAILTYPE = "filetailtype";
	public static final String FIRSTCSERAILNO = "firstcserailno";
	public static final String FIRSTFLAG = "firstflag";
	public static final String FLOWCODE = "flowcode";
	public static final String FLOWFUNDTYPE = "flowfundtype";
	public static final String FLOWMODE = "flowmode";
	public static final String FREEZENO = "freezeno";
	public static final String FRZBALANCEFLAG = "frzbalanceflag";
	public static final String FRZDTLCSERIALNO = "frzdtlcserialno";
	public static final String FRZFORCEREINVEST = "frzforcereinvest";
	public static final String FRZSHARESFLAG = "frzsharesflag";
	public static final String FUNCTIONNO = "functionno";
	public static final String FUNDACCOPRE = "fundaccopre";
	public static final String FUNDBACKFLAG = "fundbackflag";
	public static final String FUNDCHANGEMMFFREE = "fundchangemmffree";
	public static final String FUNDCODELAST = "fundcodelast";
	public static final String FUNDCODE2 = "fundcode2";
	public static final String FUNDCODEDEALTYPE = "fundcodedealtype";
	public static final String FUNDDAYINCOMEFLAG = "funddayincomeflag";
	public static final String GROUPCODE = "groupcode";
	public static final String GROUPNAME = "groupname";
	public static final String HINTDESCRIBE = "hintdescribe";
	public static final String HINTMEMO = "hintmemo";
	public static final String HKAGENCYNAME = "hkagencyname";
	public static final String HKAGENCYNO = "hkagencyno";
	public static final String HOLDRDMPARTCFMTYPE = "holdrdmpartcfmtype";
	public static final String IMPFLAG = "impflag";
	public static final String INCOMECHANGETYPE = "incomechangetype";
	public static final String INCOMEINTOSHARETZJY = "incomeintosharetzjy";
	public static final String INCOMERATIOFLAG = "incomeratioflag";
	public static final String INCOMETOSHAREDETAIL = "IncomeToShareDetail";
	public static final String INDEXNAME = "indexname";
	public static final String INDEXRATIOTOZERO = "indexratiotozero";
	public static final String INDEXTYPE = "indextype";
	public static final String INITIALSHARDING = "initialsharding";
	public static final String INSTANCEID = "instanceid";
	public static final String INSTREPRIDCODE = "instrepridcode";
	public static final String INTERESTDEALTYPE = "interestdealtype";
	public static final String INVESTADMANCODE = "investadmancode";
	public static final String INVESTADNAME = "investadname";
	public static final String IOFLAG = "ioflag";
	public static final String IOFLOW = "ioflow";
	public static final String IOFLOWNAME = "ioflowname";
}
