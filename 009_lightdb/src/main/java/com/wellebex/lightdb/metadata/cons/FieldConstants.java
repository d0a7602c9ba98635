package com.wellebex.lightdb.metadata.cons;

/**
 * Public string constants that name database fields, mostly date and data-related ones.
 */
public class FieldConstants {

    public static final String D_ARCHIVEDATE = "d_archivedate";

    public static final String D_APPENDDATE = "d_appenddate";

    public static final String D_ASSETSHINTDATE = "d_assetshintdate";

    public static final String D_AUTHABLE = "d_authable";

    public static final String D_BACKDATE = "d_backdate";

    public static final String D_BAKDATE = "d_bakdate";

    public static final String D_BASEDATE = "d_basedate";

    public static final String D_BEGINDATE = "d_begindate";

    public static final String D_BOOKREQDATE = "d_bookreqdate";

    public static final String D_BULLDATE = "d_bulldate";

    public static final String D_CALCBEGINDATE = "d_calcbegindate";

    public static final String D_CDATE = "d_cdate";

    public static final String D_CDATE1 = "d_cdate1";

    public static final String D_CHANGEINCDATE = "d_changeincdate";

    public static final String D_CLOSEDATE = "d_closedate";

    public static final String D_CONFRIMTIME = "d_confrimtime";

    public static final String D_CONTIDNOVALIDDATE = "d_contidnovaliddate";

    public static final String D_CONTRACTBEGDATE = "d_contractbegdate";

    public static final String D_CONTRACTENDDATE = "d_contractenddate";

    public static final String D_CREATE_DATE = "d_create_date";

    public static final String D_CRITICALDATE = "d_criticaldate";

    public static final String D_CRITICALTIME = "d_criticaltime";

    public static final String D_CSTARTDATE = "d_cstartdate";

    public static final String D_CYCLEENDDATE = "d_cycleenddate";

    public static final String D_CYCLENEXTDATE = "d_cyclenextdate";

    public static final String D_CYCLESTARTDATE = "d_cyclestartdate";

    public static final String D_DATE = "d_date";

    public static final String D_DBDATE = "d_dbdate";

    public static final String D_DEALTIME = "d_dealtime";

    public static final String D_DEALDATE = "d_dealdate";

    public static final String D_DEDUCTDATE = "d_deductdate";

    public static final String D_DISTRIBUTEDATE = "d_distributedate";

    public static final String D_DTLCFMDATE = "d_dtlcfmdate";

    public static final String D_DUEDATE = "d_duedate";

    public static final String D_EDITABLE = "d_editable";

    public static final String D_EFFECTIVE_DATE = "d_effective_date";

    public static final String D_ENDDATE = "d_enddate";

    public static final String D_ENDOPENDAY = "d_endopenday";

    public static final String D_ENDPAYDATE = "d_endpaydate";

    public static final String D_ENDREGISTDATE = "d_endregistdate";

    public static final String D_ENDYEARDAY = "d_endyearday";

    public static final String D_EVENDATE = "d_evendate";

    public static final String D_EXPORTDATE = "d_exportdate";

    public static final String D_FACTDATE = "d_factdate";

    public static final String D_FAILUREDATE = "d_failuredate";

    public static final String D_FAVOURBGNDATE = "d_favourbgndate";

    public static final String D_FAVOURENDDATE = "d_favourenddate";

    public static final String D_FIELDDATETIME = "d_fielddatetime";

    public static final String D_FILEDATE = "d_filedate";

    public static final String D_FINISHDATE = "d_finishdate";

    public static final String D_FINISHTIME = "d_finishtime";

    public static final String D_FIRSTBEGINDATE = "d_firstbegindate";

    public static final String D_FIRSTCONFIRMDATE = "d_firstconfirmdate";

    public static final String D_FIRSTINVEST = "d_firstinvest";

    public static final String D_FREEZEENDDATE = "d_freezeenddate";

    public static final String D_FROZENDATE = "d_frozendate";

    public static final String D_FUNDENDDATE = "d_fundenddate";

    public static final String D_FUNDENDSHCEMADATE = "d_fundendshcemadate";

    public static final String D_FUNDSTATUSDATE = "d_fundstatusdate";

    public static final String D_FUTURESUBSCRIBEDATE = "d_futuresubscribedate";

    public static final String D_HALFYEARDAY = "d_halfyearday";

    public static final String D_HIGHWATERDATE = "d_highwaterdate";

    public static final String D_HOLDDATE = "d_holddate";

    public static final String D_HOLDDAY = "d_holdday";

    public static final String D_HOPEDATE = "d_hopedate";

    public static final String D_IDNOVALIDDATE = "d_idnovaliddate";

    public static final String D_IMPORTDATE = "d_importdate";

    public static final String D_INCOME_RATE = "d_income_rate";

    public static final String D_INDEXBEGINDATE = "d_indexbegindate";

    public static final String D_INDEXDATE = "d_indexdate";

    public static final String D_INDEXENDDATE = "d_indexenddate";

    public static final String D_INITSWITCHDATE = "d_initswitchdate";

    public static final String D_INPUTDATE = "d_inputdate";

    public static final String D_INSERTTIME = "d_inserttime";

    public static final String D_INTERESTENDDATE = "d_interestenddate";

    public static final String D_INTERESTSTARTDATE = "d_intereststartdate";

    public static final String D_INTERIMENDDATE = "d_interimenddate";

    public static final String D_INTERIMSTARTDATE = "d_interimstartdate";

    public static final String D_INVESTSENDDATE = "d_investsenddate";

    public static final String D_ISSUEDATE = "d_issuedate";

    public static final String D_ISSUEENDDATE = "d_issueenddate";

    public static final String D_LASTDATE = "d_lastdate";

    public static final String D_LASTDEDUCTDATE = "d_lastdeductdate";

    public static final String D_LASTDUCTDATE = "d_lastductdate";

    public static final String D_LASTENDDATE = "d_lastenddate";

    public static final String D_LASTMODIFY = "d_lastmodify";

    public static final String D_LASTPAYDAY = "d_lastpayday";

    public static final String D_LASTREQUESTDATE = "d_lastrequestdate";

    public static final String D_LASTSUBDATE = "d_lastsubdate";

    public static final String D_LASTSYSDATE = "d_lastsysdate";

    public static final String D_LASTUPDATE = "d_lastupdate";

    public static final String D_LASTVERIFICATIONDATE = "d_lastverificationdate";

    public static final String D_LAWIDNOVALIDDATE = "d_lawidnovaliddate";

    public static final String D_LIMITSTARTDATE = "d_limitstartdate";

    public static final String D_LIQUDIATEDATE = "d_liqudiatedate";

    public static final String D_LIQUIDATE = "d_liquidate";

    public static final String D_LMTBEGINDAY = "d_lmtbeginday";

    public static final String D_MAXDATE = "d_maxdate";

    public static final String D_MAXRDMDATE = "d_maxrdmdate";

    public static final String D_MAXREQUESTDATE = "d_maxrequestdate";

    public static final String D_MAXREQUESTTIME = "d_maxrequesttime";

    public static final String D_MAXSYSDATE = "d_maxsysdate";

    public static final String D_MAXTIME = "d_maxtime";

    public static final String D_MAXWORKDATE = "d_maxworkdate";

    public static final String D_MAXWORKDAY = "d_maxworkday";

    public static final String D_MINDATE = "d_mindate";

    public static final String D_MINREQUESTDATE = "d_minrequestdate";

    public static final String D_MINREQUESTTIME = "d_minrequesttime";

    public static final String D_MINTIME = "d_mintime";

    public static final String D_MKRECORDDATETIME = "d_mkrecorddatetime";

    public static final String D_MODIFYDATEAGENT = "d_modifydateagent";

    public static final String D_MODIFYDATECUSTOD = "d_modifydatecustod";

    public static final String D_MODIFYDATEMANAGER = "d_modifydatemanager";

    public static final String D_MONFIRSTDAY = "d_monfirstday";

    public static final String D_NATUREDATE = "d_naturedate";

    public static final String D_NEEDDATE = "d_needdate";

    public static final String D_NETREGDATE = "d_netregdate";

    public static final String D_NETVALUEDATE = "d_netvaluedate";

    public static final String D_NEXTTRADEDATE = "d_nexttradedate";

    public static final String D_OPENDATE = "d_opendate";

    public static final String D_OPERATEDATE = "d_operatedate";

    public static final String D_ORDER = "d_order";

    public static final String D_ORI02REQDATE = "d_ori02reqdate";

    public static final String D_ORIGINALDATE = "d_originaldate";

    public static final String D_ORILASTDEDUCTDATE = "d_orilastdeductdate";

    public static final String D_ORILASTMODIFY = "d_orilastmodify";

    public static final String D_ORIOUTPUTDATE = "d_orioutputdate";

    public static final String D_ORIREGISTDATE = "d_oriregistdate";

    public static final String D_ORIREQDATE = "d_orireqdate";

    public static final String D_ORISENDDATE = "d_orisenddate";

    public static final String D_OTHERCDATE = "d_othercdate";

    public static final String D_OUTPUTDATE = "d_outputdate";

    public static final String D_PAYSTARTDAY = "d_paystartday";

    public static final String D_PCSCANUSEDATE = "d_pcscanusedate";

    public static final String D_PRDBGNDATE = "d_prdbgndate";

    public static final String D_PROTENDDATE = "d_protenddate";

    public static final String D_PROTOCOLBEGINDATE = "d_protocolbegindate";

    public static final String D_PROTOCOLENDDATE = "d_protocolenddate";

    public static final String D_PROTSTARTDATE = "d_protstartdate";

    public static final String D_PUBDAY = "d_pubday";

    public static final String D_RATIODATE = "d_ratiodate";

    public static final String D_REALREQUESTTIME = "d_realrequesttime";

    public static final String D_REDEEMCFMDATE = "d_redeemcfmdate";

    public static final String D_REDEEMDATE = "d_redeemdate";

    public static final String D_REGDATE = "d_regdate";

    public static final String D_REGISTDATE = "d_registdate";

    public static final String D_REGISTDATE_ORDER = "d_registdate_order";

    public static final String D_REGISTERDATE = "d_registerdate";

    public static final String D_REINVESTDATE = "d_reinvestdate";

    public static final String D_REQOUTPUTDATE = "d_reqoutputdate";

    public static final String D_REQSENDDATE = "d_reqsenddate";

    public static final String D_REQUESTCLOSETIME = "d_requestclosetime";

    public static final String D_REQUESTDATE = "d_requestdate";

    public static final String D_REQUESTFACTDATE = "d_requestfactdate";

    public static final String D_REQUESTTIME = "d_requesttime";

    public static final String D_SALEENDDATE = "d_saleenddate";

    public static final String D_SALESTARTDATE = "d_salestartdate";

    public static final String D_SCBCANUSEDATE = "d_scbcanusedate";

    public static final String D_SENDDATE = "d_senddate";

    public static final String D_SETTLEMENTDATE = "d_settlementdate";

    public static final String D_SETUPDATE = "d_setupdate";

    public static final String D_SHAREENDDATE = "d_shareenddate";

    public static final String D_SHAREVALIDDATE = "d_sharevaliddate";

    public static final String D_SHRSUBMITDATE = "d_shrsubmitdate";

    public static final String D_SIGNDATE = "d_signdate";

    public static final String D_SIGNTIME = "d_signtime";

    public static final String D_SPLITDATE = "d_splitdate";

    public static final String D_SPLITSCHEMADATE = "d_splitschemadate";

    public static final String D_STARTCALHOLDDAY = "d_startcalholdday";

    public static final String D_STARTDAY = "d_startday";

    public static final String D_STARTOPENDAY = "d_startopenday";

    public static final String D_STARTREGISTDATE = "d_startregistdate";

    public static final String D_SYSDATE = "d_sysdate";

    public static final String D_TAILBGDATE = "d_tailbgdate";

    public static final String D_TIMESTAMP = "d_timestamp";

    public static final String D_TRANSFERDATECLEARING = "d_transferdateclearing";

    public static final String D_UPPERDATE = "d_upperdate";

    public static final String D_VALIDBGNDATE = "d_validbgndate";

    public static final String D_VALIDENDDATE = "d_validenddate";

    public static final String D_VERIFICATIONDATE = "d_verificationdate";

    public static final String D_VISIBLE = "d_visible";

    public static final String D_VOLRATIODATE = "d_volratiodate";

    public static final String D_WIDTH = "d_width";

    public static final String D_WORKDAY = "d_workday";

    public static final String D_XRDATE = "d_xrdate";

    public static final String D_ZHZLCENTRALIZEDATE = "d_zhzlcentralizedate";

    public static final String DATA = "data";

    public static final String DATA_CHK_STATUS = "data_chk_status";

    public static final String DATA_DATE = "data_date";

    public static final String DATA_DEPEND_ID = "data_depend_id";

    public static final String DATA_DEPEND_NODE_CODE = "data_depend_node_code";

    public static final String DATA_DTL_FLAG = "data_dtl_flag";

    public static final String DATA_FLAG = "data_flag";

    public static final String DATA_GROUP_TYPE = "data_group_type";

    public static final String DATA_ISSUE_TYPE = "data_issue_type";

    public static final String DATA_LENGTH = "data_length";

    public static final String DATA_PRECISION = "data_precision";

    public static final String DATA_SOURCE_FLAG = "data_source_flag";

    public static final String DATA_STR = "data_str";

    public static final String DATA_STYLE = "data_style";

    public static final String DATA_TO_CONFIRM_FLAG = "data_to_confirm_flag";

    public static final String DATA_TYPE = "data_type";

    public static final String DATABASE_NO = "database_no";

    public static final String DATABASE_NO_IN = "database_no_in";

    public static final String DATABASE_NO_OUT = "database_no_out";

    public static final String DATABASE_TYPE = "database_type";

    public static final String DATE = "date";

    public static final String DATE_FIELD_NAME = "date_field_name";

    public static final String DAY = "day";

    public static final String DAYS = "days";

    public static final String DB_ALIAS = "db_alias";

    public static final String DB_DATE = "db_date";

    public static final String DB_INC_NO_MAX = "db_inc_no_max";

    public static final String DB_TYPE = "db_type";

    public static final String DEAL_ALL_SHARES_REDEEM = "deal_all_shares_redeem";

    public static final String DEAL_BEGIN_TIME = "deal_begin_time";

    public static final String DEAL_BUSIN_TYPE = "deal_busin_type";

    public static final String DEAL_CODE = "deal_code";

    public static final String DEAL_COUNT = "deal_count";

    public static final String DEAL_DATE = "deal_date";

    public static final String DEAL_DEDUCT_TYPE = "deal_deduct_type";

    public static final String DEAL_END_TIME = "deal_end_time";

    public static final String DEAL_FLAG = "deal_flag";

    public static final String DEAL_HOLDER_LIMIT = "deal_holder_limit";

    public static final String DEAL_LOCK_TYPE = "deal_lock_type";

    public static final String DEAL_NUM = "deal_num";

    public static final String DEAL_ORDER = "deal_order";

    public static final String DEAL_PROGRESS = "deal_progress";

    public static final String DEAL_RATE = "deal_rate";

    public static final String DEAL_STATUS = "deal_status";

    public static final String DEAL_TIME = "deal_time";

    public static final String DEAL_TYPE = "deal_type";

    public static final String DEAL_USER_ID = "deal_user_id";

    public static final String DEAL_VALUE = "deal_value";

    public static final String DEALED_CNT = "dealed_cnt";

    public static final String DEDUCT_BAL_DEAL_TYPE = "deduct_bal_deal_type";

    public static final String DEDUCT_BALA_DEAL_TYPE = "deduct_bala_deal_type";

    public static final String DEDUCT_BALANCE = "deduct_balance";

    public static final String DEDUCT_BASE_BALANCE = "deduct_base_balance";

    public static final String DEDUCT_CODE = "deduct_code";

    public static final String DEDUCT_DATE = "deduct_date";

    public static final String DEDUCT_DEAL_FLAG = "deduct_deal_flag";

    public static final String DEDUCT_FARE_RATE = "deduct_fare_rate";

    public static final String DEDUCT_INTERVAL_DAYS = "deduct_interval_days";

    public static final String DEDUCT_INTERVAL_TYPE = "deduct_interval_type";

    public static final String DEDUCT_MANAGER_FARE = "deduct_manager_fare";

    public static final String DEDUCT_MANAGER_FARE_FLAG = "deduct_manager_fare_flag";

    public static final String DEDUCT_METHOD = "deduct_method";

    public static final String DEDUCT_MODE = "deduct_mode";

    public static final String DEDUCT_NAME = "deduct_name";

    public static final String DEDUCT_RATE = "deduct_rate";

    public static final String DEDUCT_RATE_TYPE = "deduct_rate_type";

    public static final String DEDUCT_SET_TYPE = "deduct_set_type";

    public static final String DEDUCT_SHARESA = "deduct_sharesa";

    public static final String DEDUCT_SHARESB = "deduct_sharesb";

    public static final String DEF_BONUS_METHOD = "def_bonus_method";

    public static final String DEF_INTERVAL = "def_interval";

    public static final String DEFAULT_CYCLE = "default_cycle";

    public static final String DEFAULT_GRADE_TYPE = "default_grade_type";

    public static final String DEFAULT_RATEN_FLAG = "default_raten_flag";

    public static final String DEFAULT_VALUE = "default_value";

    public static final String DEFDIVIDENDMETHOD = "defdividendmethod";

    public static final String DEFINE_BEGIN_DATE = "define_begin_date";

    public static final String DEFINE_END_DATE = "define_end_date";

    public static final String DEFINED_CONFIRM_BALANCE = "defined_confirm_balance";

    public static final String DEFINED_FARE = "defined_fare";

    public static final String DEFINED_RATE = "defined_rate";

    public static final String DEFRATEN_AGIO = "defraten_agio";

    public static final String DEL_LAST_SQL = "del_last_sql";

    public static final String DEL_REDUNDANT_ECONTRACT_DATA = "del_redundant_econtract_data";

    public static final String DELAY_BALANCE = "delay_balance";

    public static final String DELAY_CAUSE = "delay_cause";

    public static final String DELAY_SHARES = "delay_shares";

    public static final String DELETE_CONDITION = "delete_condition";

    public static final String DELETE_DATA_TYPE = "delete_data_type";

    public static final String DELETE_FLAG = "delete_flag";

    public static final String DELETE_HISTORY = "delete_history";

    public static final String DELIVER_WAY = "deliver_way";

    public static final String DELIVER_YEAR = "deliver_year";

    public static final String DELIVERY_MEMBER = "delivery_member";

    public static final String DELIVERY_QUANTITY = "delivery_quantity";

    public static final String DENOMINATOR = "denominator";

    public static final String DEP_COMPARE_TYPE = "dep_compare_type";

    public static final String DEP_DISPART_AGENCY = "dep_dispart_agency";

    public static final String DEPARTMENT = "department";

    public static final String DEPARTMENT_TYPE = "department_type";

    public static final String DEPARTURE_DEAL_TYPE = "departure_deal_type";

    public static final String DEPEND_ID = "depend_id";

    public static final String DEPLOYED = "deployed";

    public static final String DEPLOYMENT_UNIT = "deployment_unit";

    public static final String DEPLOYMENTUNIT = "deploymentUnit";

    public static final String DEPOSIT_FLOW = "deposit_flow";

    public static final String DEREG_TYPE = "dereg_type";

    public static final String DES_FIELD_NAME = "des_field_name";

    public static final String DES_TABLE_NAME = "des_table_name";

    public static final String DESCRIBE = "describe";

    public static final String DESCRIPTION = "description";

    public static final String DESIGN_SEAT = "design_seat";

    public static final String DESTINATION_CODE = "destination_code";

    public static final String DETAIL_FLAG = "detail_flag";

    public static final String DETAIL_OPT_TYPE = "detail_opt_type";

    public static final String DETAIL_PRECISION = "detail_precision";

    public static final String DETAIL_SERVICE_CODE = "detail_service_code";

    public static final String DETAIL_URL = "detail_url";

    public static final String DETAILFLAG = "detailflag";

    public static final String DICT_CAPTION = "dict_caption";

    public static final String DICT_CODE = "dict_code";

    public static final String DICT_DESC = "dict_desc";

    public static final String DICT_ITEM = "dict_item";

    public static final String DICT_NAME = "dict_name";

    public static final String DIF_SHARES_CHANGE = "dif_shares_change";

    public static final String DIFF_CALC_MODE = "diff_calc_mode";

    public static final String DIFF_CASH = "diff_cash";

    public static final String DIFF_INCOME = "diff_income";

    public static final String DIFF_RATE = "diff_rate";

    public static final String DIFF_SHARE = "diff_share";

    public static final String DIFFARE_CALC_TYPE = "diffare_calc_type";

    public static final String DINGDING_NO = "dingding_no";

    public static final String DIRECT_FARE_CALC_TYPE = "direct_fare_calc_type";

    public static final String DIRECT_FLAG = "direct_flag";

    public static final String DIRECT_SELL_FIRST = "direct_sell_first";

    public static final String DIRECTORY_PATH = "directory_path";

    public static final String DIS_RATE = "dis_rate";

    public static final String DISTRIBUTE_DATE = "distribute_date";

    public static final String DISTRIBUTE_DATE_EXP = "distribute_date_exp";

    public static final String DISTRIBUTOR_CODE = "distributor_code";

    public static final String DISTRIBUTORCODE = "distributorcode";

    public static final String DIV_CASH_NUM = "div_cash_num";

    public static final String DIV_RATE = "div_rate";

    public static final String DIV_SHARES_NUM = "div_shares_num";

    public static final String DIVIDE_DETAIL_BONUS_TYPE = "divide_detail_bonus_type";

    public static final String DIVIDE_SCHEME_BONUS_TYPE = "divide_scheme_bonus_type";

    public static final String DIVIDEND_BONUS_TYPE = "dividend_bonus_type";

    public static final String DIVIDEND_PER_CU = "dividend_per_cu";

    public static final String DIVIDEND_SOURCE_TYPE = "dividend_source_type";

    public static final String DIVIDENDDETAIL_FILEDS = "dividenddetail_fileds";

    public static final String DJBH = "djbh";

    public static final String DJRQ = "djrq";

    public static final String DOUBLE_CONFIG = "double_config";

    public static final String DOUBLE_INCOME = "double_income";

    public static final String DOWN_INCOME = "down_income";

    public static final String DOWN_SIGN = "down_sign";

    public static final String DQBYZD = "dqbyzd";

    public static final String DQBYZD1 = "dqbyzd1";

    public static final String DQBYZD2 = "dqbyzd2";

    public static final String DQBYZD3 = "dqbyzd3";

    public static final String DQBYZD4 = "dqbyzd4";

    public static final String DQBYZD5 = "dqbyzd5";

    public static final String DQDFXW = "dqdfxw";

    public static final String DQDFZH = "dqdfzh";
}
