package com.wellebex.lightdb.metadata.cons;

/**
 * 字符串常量
 */
@Deprecated
public class Const {

    /**
     * Full table name, kept lowercase with the "ta_" prefix like the other table constants in this
     * class. It has no trailing underscore, unlike the "tmp_" names further down, so it names one
     * fixed table rather than the start of a longer name. A change here changes which table every
     * user of this constant reads or writes. The whole class is marked deprecated, so the compiler
     * warns on each use.
     */
    public static final String CNST_TABLENAME_TCUSTSHAREFILE = "ta_tcustsharefile";

    /**
     * Fixed table name in the same lowercase "ta_" form, with no trailing underscore. Keep the
     * exact spelling, because the value is the identifier itself.
     */
    public static final String CNST_TABLENAME_AGENCYALLOT = "ta_tagencyallot";

    /**
     * Fixed table name in the same lowercase "ta_" form, with no trailing underscore. Keep the
     * exact spelling, because the value is the identifier itself.
     */
    public static final String CNST_TABLENAME_TVASTFUND = "ta_tvastfund";

    /**
     * Fixed table name in the same lowercase "ta_" form, with no trailing underscore. Keep the
     * exact spelling, because the value is the identifier itself.
     */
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
    
}
