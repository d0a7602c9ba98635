/*
 * Defines string keys that name database fields and related parameters, one public static final
 * String per key. Most values are the constant's name in lower case, so code elsewhere can write
 * FieldConstants.NAME instead of repeating the literal. A few keys keep capital letters, and those
 * must be written exactly as shown. The class has no methods and no mutable state, so there is no
 * call order to keep and nothing to set up beyond loading the class. Names that differ only by an
 * underscore, a prefix, a suffix or letter case give different strings, so one cannot stand in for
 * another.
 */
package com.wellebex.lightdb.metadata.cons;

/**
 * Public string constants that name database fields, mostly date and data-related ones.
 */
public class FieldConstants {

    /**
     * Every field here is static final and set from a string literal, which makes it a
     * compile-time constant. javac copies the text into each class that reads it, so a changed
     * value reaches those classes only after they are recompiled. The same property lets these
     * names serve as switch case labels and annotation values. The d_ prefix is part of the stored
     * text: D_ARCHIVEDATE is "d_archivedate", not "archivedate".
     */
    public static final String D_ARCHIVEDATE = "d_archivedate";

    public static final String D_APPENDDATE = "d_appenddate";

    public static final String D_ASSETSHINTDATE = "d_assetshintdate";

    /**
     * The d_ prefix also starts keys whose words are not dates, such as this one, d_editable,
     * d_visible, d_width and d_order. Read the prefix as part of the string only, not as a sign of
     * the value's type.
     */
    public static final String D_AUTHABLE = "d_authable";

    /**
     * D_BACKDATE and D_BAKDATE two lines below differ by one letter and are separate keys. A
     * lookup written with one spelling will not match a value stored under the other.
     */
    public static final String D_BACKDATE = "d_backdate";

    public static final String D_BAKDATE = "d_bakdate";

    public static final String D_BASEDATE = "d_basedate";

    public static final String D_BEGINDATE = "d_begindate";

    public static final String D_BOOKREQDATE = "d_bookreqdate";

    public static final String D_BULLDATE = "d_bulldate";

    public static final String D_CALCBEGINDATE = "d_calcbegindate";

    /**
     * D_CDATE and D_CDATE1 differ only by the trailing digit. The digit is part of the key text,
     * so "d_cdate" and "d_cdate1" name two separate fields.
     */
    public static final String D_CDATE = "d_cdate";

    public static final String D_CDATE1 = "d_cdate1";

    public static final String D_CHANGEINCDATE = "d_changeincdate";

    public static final String D_CLOSEDATE = "d_closedate";

    /**
     * The value matches the constant name letter for letter. Callers must use this exact spelling;
     * any other spelling of the same words is a different key.
     */
    public static final String D_CONFRIMTIME = "d_confrimtime";

    public static final String D_CONTIDNOVALIDDATE = "d_contidnovaliddate";

    public static final String D_CONTRACTBEGDATE = "d_contractbegdate";

    public static final String D_CONTRACTENDDATE = "d_contractenddate";

    /**
     * Here an underscore follows the word after d_, while most keys in this run join their words,
     * as in d_cstartdate. Adding or dropping an underscore yields a different string, so
     * d_create_date and d_createdate would not match.
     */
    public static final String D_CREATE_DATE = "d_create_date";

    public static final String D_CRITICALDATE = "d_criticaldate";

    public static final String D_CRITICALTIME = "d_criticaltime";

    public static final String D_CSTARTDATE = "d_cstartdate";

    public static final String D_CYCLEENDDATE = "d_cycleenddate";

    public static final String D_CYCLENEXTDATE = "d_cyclenextdate";

    public static final String D_CYCLESTARTDATE = "d_cyclestartdate";

    public static final String D_DATE = "d_date";

    public static final String D_DBDATE = "d_dbdate";

    /**
     * D_DEALTIME ("d_dealtime") and D_DEALDATE ("d_dealdate") on the next line differ only in the
     * time/date word. Code that reads one does not see a value stored under the other.
     */
    public static final String D_DEALTIME = "d_dealtime";

    public static final String D_DEALDATE = "d_dealdate";

    public static final String D_DEDUCTDATE = "d_deductdate";

    public static final String D_DISTRIBUTEDATE = "d_distributedate";

    public static final String D_DTLCFMDATE = "d_dtlcfmdate";

    public static final String D_DUEDATE = "d_duedate";

    /**
     * D_EDITABLE ("d_editable") and the plain EDITABLE ("editable") further down are two distinct
     * keys. Only the literal text decides which one a caller reaches.
     */
    public static final String D_EDITABLE = "d_editable";

    /**
     * This key is "d_effective_date", and EFFECTIVE_DATE further down is "effective_date". The two
     * do not match each other in any string comparison.
     */
    public static final String D_EFFECTIVE_DATE = "d_effective_date";

    public static final String D_ENDDATE = "d_enddate";

    public static final String D_ENDOPENDAY = "d_endopenday";

    public static final String D_ENDPAYDATE = "d_endpaydate";

    public static final String D_ENDREGISTDATE = "d_endregistdate";

    /**
     * D_ENDYEARDAY ("d_endyearday") and END_YEAR_DAY ("end_year_day") differ both in prefix and in
     * underscores, so they name unrelated strings.
     */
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

    /**
     * The only d_ key in this run that ends in a rate word is stored as "d_income_rate",
     * underscore included. It has no date suffix despite sitting among the date keys.
     */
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

    /**
     * D_LASTDEDUCTDATE and D_LASTDUCTDATE two lines below are separate strings.
     * D_ORILASTDEDUCTDATE further on builds on the first spelling, not the second.
     */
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

    /**
     * D_LIQUDIATEDATE ("d_liqudiatedate") and D_LIQUIDATE ("d_liquidate") on the next line are
     * unrelated strings. Neither is a prefix form of the other, so prefix matching cannot link
     * them either.
     */
    public static final String D_LIQUDIATEDATE = "d_liqudiatedate";

    public static final String D_LIQUIDATE = "d_liquidate";

    public static final String D_LMTBEGINDAY = "d_lmtbeginday";

    /**
     * The max/min keys in this run pair a date form with a time form, such as d_maxrequestdate and
     * d_maxrequesttime. Each member of a pair is its own key.
     */
    public static final String D_MAXDATE = "d_maxdate";

    public static final String D_MAXRDMDATE = "d_maxrdmdate";

    public static final String D_MAXREQUESTDATE = "d_maxrequestdate";

    public static final String D_MAXREQUESTTIME = "d_maxrequesttime";

    public static final String D_MAXSYSDATE = "d_maxsysdate";

    public static final String D_MAXTIME = "d_maxtime";

    public static final String D_MAXWORKDATE = "d_maxworkdate";

    public static final String D_MAXWORKDAY = "d_maxworkday";

    /**
     * D_MINDATE ("d_mindate") and MIN_TIME ("min_time") further down are unrelated strings. The d_
     * family and the underscore family stay separate here too.
     */
    public static final String D_MINDATE = "d_mindate";

    public static final String D_MINREQUESTDATE = "d_minrequestdate";

    public static final String D_MINREQUESTTIME = "d_minrequesttime";

    public static final String D_MINTIME = "d_mintime";

    /**
     * D_MKRECORDDATETIME ("d_mkrecorddatetime") and MK_RECORD_DATE_TIME ("mk_record_date_time")
     * are distinct keys. The second has no d_ prefix and splits the words with underscores.
     */
    public static final String D_MKRECORDDATETIME = "d_mkrecorddatetime";

    /**
     * The three d_modifydate keys that start here end in agent, custod and manager.
     * MODIFY_DATE_AGENT, MODIFY_DATE_CUSTOD and MODIFY_DATE_MANAGER further down hold the
     * underscored, unprefixed forms of the same words.
     */
    public static final String D_MODIFYDATEAGENT = "d_modifydateagent";

    public static final String D_MODIFYDATECUSTOD = "d_modifydatecustod";

    public static final String D_MODIFYDATEMANAGER = "d_modifydatemanager";

    /**
     * D_MONFIRSTDAY is "d_monfirstday", and MONFIRSTDAY further down is "monfirstday". The d_
     * prefix is the only difference, yet it makes them separate keys.
     */
    public static final String D_MONFIRSTDAY = "d_monfirstday";

    public static final String D_NATUREDATE = "d_naturedate";

    public static final String D_NEEDDATE = "d_needdate";

    public static final String D_NETREGDATE = "d_netregdate";

    public static final String D_NETVALUEDATE = "d_netvaluedate";

    public static final String D_NEXTTRADEDATE = "d_nexttradedate";

    public static final String D_OPENDATE = "d_opendate";

    public static final String D_OPERATEDATE = "d_operatedate";

    /**
     * "d_order" sits between d_operatedate and d_ori02reqdate, and its word is not a date.
     * D_REGISTDATE_ORDER further on is again a separate key.
     */
    public static final String D_ORDER = "d_order";

    /**
     * The "02" inside this key is plain text. It carries no number value here and must be kept
     * exactly, leading zero included.
     */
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

    /**
     * Appending "_order" to "d_registdate" creates a new key. Code that strips suffixes would
     * merge it with D_REGISTDATE, but plain equality keeps the two apart.
     */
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

    /**
     * "d_sysdate" differs from SYS_DATE ("sys_date"), D_DBDATE ("d_dbdate") and DB_DATE
     * ("db_date"). These four keys cannot be used in place of one another.
     */
    public static final String D_SYSDATE = "d_sysdate";

    public static final String D_TAILBGDATE = "d_tailbgdate";

    /**
     * D_TIMESTAMP ("d_timestamp") and TIMESTAMP ("timestamp") are distinct. Only the d_ prefix
     * separates them.
     */
    public static final String D_TIMESTAMP = "d_timestamp";

    public static final String D_TRANSFERDATECLEARING = "d_transferdateclearing";

    public static final String D_UPPERDATE = "d_upperdate";

    public static final String D_VALIDBGNDATE = "d_validbgndate";

    public static final String D_VALIDENDDATE = "d_validenddate";

    public static final String D_VERIFICATIONDATE = "d_verificationdate";

    /**
     * D_VISIBLE and D_WIDTH two lines below carry the d_ prefix but no date word. As with
     * D_EDITABLE and D_AUTHABLE, the prefix is just part of the stored text.
     */
    public static final String D_VISIBLE = "d_visible";

    public static final String D_VOLRATIODATE = "d_volratiodate";

    public static final String D_WIDTH = "d_width";

    public static final String D_WORKDAY = "d_workday";

    public static final String D_XRDATE = "d_xrdate";

    /**
     * The longest unbroken d_ key in this run. It is kept as one lowercase word with no inner
     * underscores.
     */
    public static final String D_ZHZLCENTRALIZEDATE = "d_zhzlcentralizedate";

    /**
     * From here the names carry no d_ prefix, and each value is the lowercase name with its
     * underscores kept. DATA is the bare word "data", and the data_ keys that follow extend it
     * with further words.
     */
    public static final String DATA = "data";

    public static final String DATA_CHK_STATUS = "data_chk_status";

    public static final String DATA_DATE = "data_date";

    public static final String DATA_DEPEND_ID = "data_depend_id";

    public static final String DATA_DEPEND_NODE_CODE = "data_depend_node_code";

    public static final String DATA_DTL_FLAG = "data_dtl_flag";

    public static final String DATA_FLAG = "data_flag";

    public static final String DATA_GROUP_TYPE = "data_group_type";

    public static final String DATA_ISSUE_TYPE = "data_issue_type";

    /**
     * DATA_LENGTH and DATA_PRECISION two lines below share the data_ prefix. The prefix is part of
     * the string; it is not a grouping the code enforces.
     */
    public static final String DATA_LENGTH = "data_length";

    public static final String DATA_PRECISION = "data_precision";

    public static final String DATA_SOURCE_FLAG = "data_source_flag";

    public static final String DATA_STR = "data_str";

    public static final String DATA_STYLE = "data_style";

    public static final String DATA_TO_CONFIRM_FLAG = "data_to_confirm_flag";

    public static final String DATA_TYPE = "data_type";

    /**
     * DATABASE_NO, DATABASE_NO_IN and DATABASE_NO_OUT form an _in/_out family. The same suffixes
     * recur in MOTHER_FUND_CODE_IN/_OUT, and each suffix creates a key of its own.
     */
    public static final String DATABASE_NO = "database_no";

    public static final String DATABASE_NO_IN = "database_no_in";

    public static final String DATABASE_NO_OUT = "database_no_out";

    public static final String DATABASE_TYPE = "database_type";

    /**
     * "date", "day" and "days" are short generic keys. Each differs from every longer key that
     * contains it, such as "data_date" or "deal_date", because comparison is by the whole string.
     */
    public static final String DATE = "date";

    public static final String DATE_FIELD_NAME = "date_field_name";

    public static final String DAY = "day";

    public static final String DAYS = "days";

    public static final String DB_ALIAS = "db_alias";

    /**
     * DB_DATE is "db_date", while D_DBDATE above is "d_dbdate". DATA_DATE and DEAL_DATE are
     * separate keys as well.
     */
    public static final String DB_DATE = "db_date";

    public static final String DB_INC_NO_MAX = "db_inc_no_max";

    public static final String DB_TYPE = "db_type";

    /**
     * The deal_ keys run from here to DEAL_VALUE, each the underscored lowercase of its name.
     * DEALED_CNT after them starts with the longer "dealed_" and is not part of the deal_ prefix
     * run.
     */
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

    /**
     * DEAL_TIME ("deal_time") differs from DEAL_BEGIN_TIME and DEAL_END_TIME above. D_DEALTIME
     * ("d_dealtime") is different again.
     */
    public static final String DEAL_TIME = "deal_time";

    public static final String DEAL_TYPE = "deal_type";

    public static final String DEAL_USER_ID = "deal_user_id";

    public static final String DEAL_VALUE = "deal_value";

    public static final String DEALED_CNT = "dealed_cnt";

    /**
     * DEDUCT_BAL_DEAL_TYPE ("deduct_bal_deal_type") and DEDUCT_BALA_DEAL_TYPE
     * ("deduct_bala_deal_type") on the next line differ by one letter. Each is its own key.
     */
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

    /**
     * DEDUCT_SHARESA and DEDUCT_SHARESB end in a single letter joined to "shares" with no
     * underscore. The values are "deduct_sharesa" and "deduct_sharesb".
     */
    public static final String DEDUCT_SHARESA = "deduct_sharesa";

    public static final String DEDUCT_SHARESB = "deduct_sharesb";

    public static final String DEF_BONUS_METHOD = "def_bonus_method";

    public static final String DEF_INTERVAL = "def_interval";

    public static final String DEFAULT_CYCLE = "default_cycle";

    public static final String DEFAULT_GRADE_TYPE = "default_grade_type";

    public static final String DEFAULT_RATEN_FLAG = "default_raten_flag";

    public static final String DEFAULT_VALUE = "default_value";

    /**
     * Unlike DEF_BONUS_METHOD and DEF_INTERVAL above, this key joins all its words with no
     * underscores. Its value is the single word "defdividendmethod".
     */
    public static final String DEFDIVIDENDMETHOD = "defdividendmethod";

    public static final String DEFINE_BEGIN_DATE = "define_begin_date";

    public static final String DEFINE_END_DATE = "define_end_date";

    public static final String DEFINED_CONFIRM_BALANCE = "defined_confirm_balance";

    public static final String DEFINED_FARE = "defined_fare";

    public static final String DEFINED_RATE = "defined_rate";

    public static final String DEFRATEN_AGIO = "defraten_agio";

    /**
     * Keys such as DEL_LAST_SQL and DEL_REDUNDANT_ECONTRACT_DATA start with "del_", while
     * DELETE_CONDITION and the others below start with "delete_". The two prefixes never match
     * each other.
     */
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

    /**
     * DEPLOYMENT_UNIT is "deployment_unit", all lower case. DEPLOYMENTUNIT on the next line is
     * "deploymentUnit" with a capital U, so the constant name is not simply its value upper-cased.
     * A case-sensitive check such as String.equals or a HashMap lookup treats the two as different
     * keys.
     */
    public static final String DEPLOYMENT_UNIT = "deployment_unit";

    public static final String DEPLOYMENTUNIT = "deploymentUnit";

    public static final String DEPOSIT_FLOW = "deposit_flow";

    public static final String DEREG_TYPE = "dereg_type";

    public static final String DES_FIELD_NAME = "des_field_name";

    public static final String DES_TABLE_NAME = "des_table_name";

    /**
     * DESCRIBE ("describe") and DESCRIPTION ("description") on the next line are separate keys.
     * The shorter is not a prefix form that equality would match.
     */
    public static final String DESCRIBE = "describe";

    public static final String DESCRIPTION = "description";

    public static final String DESIGN_SEAT = "design_seat";

    public static final String DESTINATION_CODE = "destination_code";

    /**
     * DETAIL_FLAG ("detail_flag") and DETAILFLAG ("detailflag") further down differ only by the
     * underscore. They are two distinct keys.
     */
    public static final String DETAIL_FLAG = "detail_flag";

    public static final String DETAIL_OPT_TYPE = "detail_opt_type";

    public static final String DETAIL_PRECISION = "detail_precision";

    public static final String DETAIL_SERVICE_CODE = "detail_service_code";

    public static final String DETAIL_URL = "detail_url";

    public static final String DETAILFLAG = "detailflag";

    /**
     * The dict_ keys run to DICT_NAME, each the lowercase name with underscores kept.
     */
    public static final String DICT_CAPTION = "dict_caption";

    public static final String DICT_CODE = "dict_code";

    public static final String DICT_DESC = "dict_desc";

    public static final String DICT_ITEM = "dict_item";

    public static final String DICT_NAME = "dict_name";

    public static final String DIF_SHARES_CHANGE = "dif_shares_change";

    /**
     * DIFF_ keys use a double f, while DIF_SHARES_CHANGE just above uses "dif_". The prefixes
     * differ, so the keys never match.
     */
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

    /**
     * DISTRIBUTE_DATE and DISTRIBUTE_DATE_EXP differ by the "_exp" suffix. D_DISTRIBUTEDATE in the
     * d_ run is a third, unrelated string.
     */
    public static final String DISTRIBUTE_DATE = "distribute_date";

    public static final String DISTRIBUTE_DATE_EXP = "distribute_date_exp";

    /**
     * DISTRIBUTOR_CODE ("distributor_code") and DISTRIBUTORCODE ("distributorcode") two lines
     * below are separate keys. Only the underscore tells them apart.
     */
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

    /**
     * The value matches the constant name exactly, including its spelling. Callers must use this
     * constant, or this exact text, to reach the key.
     */
    public static final String DIVIDENDDETAIL_FILEDS = "dividenddetail_fileds";

    /**
     * DJBH and DJRQ are short lowercase keys kept verbatim. Their values are the names in lower
     * case.
     */
    public static final String DJBH = "djbh";

    public static final String DJRQ = "djrq";

    public static final String DOUBLE_CONFIG = "double_config";

    public static final String DOUBLE_INCOME = "double_income";

    public static final String DOWN_INCOME = "down_income";

    public static final String DOWN_SIGN = "down_sign";

    /**
     * DQBYZD and DQBYZD1 through DQBYZD5 are six distinct keys. The digit suffix is plain text, so
     * "dqbyzd1" and "dqbyzd" share no value.
     */
    public static final String DQBYZD = "dqbyzd";

    public static final String DQBYZD1 = "dqbyzd1";

    public static final String DQBYZD2 = "dqbyzd2";

    public static final String DQBYZD3 = "dqbyzd3";

    public static final String DQBYZD4 = "dqbyzd4";

    public static final String DQBYZD5 = "dqbyzd5";

    /**
     * DQDFXW and DQDFZH begin a run of dq keys that continues past the block comment below. Each
     * is five to seven lowercase letters and equals its name in lower case.
     */
    public static final String DQDFXW = "dqdfxw";

    public static final String DQDFZH = "dqdfzh";

    /*
     * 字段常量定义类
     */

    public static final String DQDLF = "dqdlf";// 定期定投代理费
    public static final String DQDLRM = "dqdlrm";// 定期定投代理人名
    public static final String DQFHDM = "dqfhdm";// 定期定投分红代码
    public static final String DQFSRQ = "dqfsrq";// 定期定投发送日期
    public static final String DQGRJG = "dqgrjg";// 定期定投个人机构标志
    public static final String DQHSXF = "dqhsxf";// 定期定投后收费
    public static final String DQJSBZ = "dqjsbz";// 定期定投结束标志
    /**
     * DQJSJG and DQMBDM on the next line follow the same pattern as their neighbors: the value is
     * the name in lower case.
     */
    public static final String DQJSJG = "dqjsjg";
    public static final String DQMBDM = "dqmbdm";
    public static final String DQMXBZ = "dqmxbz";// 定期定投明细标志
    public static final String DQPZDM = "dqpzdm";// 定期定投品种代码
    public static final String DQQRJE = "dqqrje";// 定期定投确认金额
    public static final String DQQRLS = "dqqrls";// 定期定投确认流水
    public static final String DQQRRQ = "dqqrrq";// 定期定投确认日期
    public static final String DQQRSL = "dqqrsl";// 定期定投确认数量
    public static final String DQQTFY = "dqqtfy";// 定期定投其他费用
    public static final String DQSHBZ = "dqshbz";// 定期定投审核标志
    public static final String DQSLBH = "dqslbh";// 定期定投受理编号
    public static final String DQSQDH = "dqsqdh";// 定期定投申请单号
    public static final String DQSQJE = "dqsqje";// 定期定投申请金额
    public static final String DQSQRQ = "dqsqrq";// 定期定投申请日期
    public static final String DQSQSJ = "dqsqsj";// 定期定投申请时间
    public static final String DQSQSL = "dqsqsl";// 定期定投申请数量
    public static final String DQSXF = "dqsxf";// 定期定投手续费
    public static final String DQTABZ = "dqtabz";// 定期定投特案标志
    public static final String DQTZRM = "dqtzrm";// 定期定投投资人名
    public static final String DQXWDM = "dqxwdm";// 定期定投席位代码
    public static final String DQYQRLS = "dqyqrls";// 定期定投原确认流水
    public static final String DQYSQDH = "dqysqdh";// 定期定投原申请单号
    public static final String DQYWLX = "dqywlx";// 定期定投业务类型
    public static final String DQZJHM = "dqzjhm";// 定期定投投资人证件号码
    public static final String DQZJLX = "dqzjlx";// 定期定投投资人证件类型
    public static final String DQZQZH = "dqzqzh";// 定期定投证券账号
    /**
     * Beyond its "ds_" prefix, this key repeats the word "benefit". The value must be matched
     * exactly as written.
     */
    public static final String DS_BENEFIT_ADD_BENEFIT = "ds_benefit_add_benefit";// 动态效益追加受益人标识
    /**
     * The dtl_ keys run to DTL_URL. DTL_ORI_BACK_FARE, DTL_ORI_BREACH_FARE and DTL_ORI_TRADE_FARE
     * pair with DTL_BACK_FARE, DTL_BREACH_FARE and DTL_TRADE_FARE, and each member of a pair is
     * its own string.
     */
    public static final String DTL_BACK_BALANCE = "dtl_back_balance";// 还本金额
    public static final String DTL_BACK_FARE = "dtl_back_fare";// 还本费用
    public static final String DTL_BREACH_FARE = "dtl_breach_fare";// 违约金
    public static final String DTL_CONFIRM_BALANCE = "dtl_confirm_balance";// 确认金额
    public static final String DTL_CONFIRM_DATE = "dtl_confirm_date";// 确认日期
    /**
     * DTL_COUNT ("dtl_count") and DTL_ROWS ("dtl_rows") are separate keys. DTL_PRECISION
     * ("dtl_precision") differs from DETAIL_PRECISION ("detail_precision") above.
     */
    public static final String DTL_COUNT = "dtl_count";// 明细数量
    public static final String DTL_FAVOR_BALANCE = "dtl_favor_balance";// 优惠金额
    public static final String DTL_NO = "dtl_no";// 明细编号
    public static final String DTL_ORI_BACK_FARE = "dtl_ori_back_fare";// 原还本费用
    public static final String DTL_ORI_BREACH_FARE = "dtl_ori_breach_fare";// 原违约金
    public static final String DTL_ORI_TRADE_FARE = "dtl_ori_trade_fare";// 原交易费用
    public static final String DTL_PRECISION = "dtl_precision";// 明细精度
    public static final String DTL_REF_BALANCE = "dtl_ref_balance";// 退款金额
    public static final String DTL_ROWS = "dtl_rows";// 明细行数
    public static final String DTL_TRADE_BALANCE = "dtl_trade_balance";// 交易数额
    public static final String DTL_TRADE_FARE = "dtl_trade_fare";// 交易费用
    public static final String DTL_URL = "dtl_url";// 明细文件地址
    /**
     * The word "date" appears twice in this key. The exact text must be kept, since a shortened
     * form would be a different key.
     */
    public static final String DUCT_DATE_UP_DATE_RULE = "duct_date_up_date_rule";// 日期顺延规则
    public static final String DUE_CLOSE_DAYS = "due_close_days";// 到期封闭天数
    /**
     * DUE_DATE ("due_date") and D_DUEDATE ("d_duedate") are unrelated strings. DUE_DAYS and
     * DUE_WEEKS below are further separate keys.
     */
    public static final String DUE_DATE = "due_date";// 到期日期
    public static final String DUE_DAYS = "due_days";// 到期天数
    public static final String DUE_SPLIT_DAYS = "due_split_days";// 到期拆分天数
    public static final String DUE_WEEKS = "due_weeks";// 到期周数
    public static final String DYNAMIC_FLAG = "dynamic_flag";// 动态标志
    /**
     * Adding "_theory" to a key makes a new one. DYNAMIC_RATE_FLAG_THEORY,
     * SUBS_BALANCE_TYPE_THEORY and TAIL_DAYS_THEORY each stand apart from their unsuffixed forms.
     */
    public static final String DYNAMIC_RATE_FLAG = "dynamic_rate_flag";// 采用动态费率标志
    
    public static final String DYNAMIC_RATE_FLAG_THEORY = "dynamic_rate_flag_theory";// 理论动态费率标志
    /**
     * E_CONTRACT_TRADE ("e_contract_trade") has an underscore after the e. ECONTRACT_TRADE
     * ("econtract_trade") further down does not, so the two keys never match. E_CONTRACT_VERSION
     * and ECONTRACT_VERSION split the same way.
     */
    public static final String E_CONTRACT_TRADE = "e_contract_trade";// 电子合同交易标记
    public static final String E_CONTRACT_VERSION = "e_contract_version";// 电子合同版本号
    public static final String E_LIMIT_DAY = "e_limit_day";// 限制天数
    public static final String EARLY_WARN_AND_STOP_PROMPT = "early_warn_and_stop_prompt";// 预警和止损提示
    public static final String EARLY_WARNING = "early_warning";// 预警标志
    /**
     * The "31", "43" and "zd" endings of the econtract_enable keys are plain text.
     * SUPPORT_ECONTRACT31 and SUPPORT_ECONTRACT43 reuse the digits in different keys.
     */
    public static final String ECONTRACT_ENABLE31 = "econtract_enable31";// 是否启用31类业务电子签约
    public static final String ECONTRACT_ENABLE43 = "econtract_enable43";// 是否启用43类业务电子签约
    public static final String ECONTRACT_ENABLEZD = "econtract_enablezd";// 是否启用定投业务电子签约
    public static final String ECONTRACT_NO = "econtract_no";// 电子合同编号
    public static final String ECONTRACT_OF_COMMON = "econtract_of_common";// 普通合同
    public static final String ECONTRACT_OF_KEY = "econtract_of_key";// 重点合同
    public static final String ECONTRACT_OF_RISK_BOARD = "econtract_of_risk_board";// 风险揭示书
    /**
     * ECONTRACT_RADE_RULE ("econtract_rade_rule") and ECONTRACT_TRADE_RULE
     * ("econtract_trade_rule") carry the same trailing comment but are distinct strings. Each must
     * be read and written under its own spelling.
     */
    public static final String ECONTRACT_RADE_RULE = "econtract_rade_rule";// 电子合同交易规则
    public static final String ECONTRACT_SERIAL_NO = "econtract_serial_no";// 电子合同序列号
    public static final String ECONTRACT_TRADE = "econtract_trade";// 电子合同交易确认标记
    public static final String ECONTRACT_TRADE_ACCO = "econtract_trade_acco";// 电子合同交易账号
    public static final String ECONTRACT_TRADE_RULE = "econtract_trade_rule";// 电子合同交易规则
    public static final String ECONTRACT_TRADE_WAIT_SETUP = "econtract_trade_wait_setup";// 电子合同交易等待设置
    public static final String ECONTRACT_VERSION = "econtract_version";// 协议版本号
    public static final String EDITABLE = "editable";// 可编辑
    public static final String EDUCATION = "education";// 文化程度
    public static final String EFFECTIVE_DATE = "effective_date";// 生效日期
    public static final String ELEM_CODE = "elem_code";// 要素代码
    public static final String ELEM_NAME = "elem_name";// 要素名称
    public static final String ELEM_PROP = "elem_prop";// 要素属性
    public static final String EMAIL = "email";// 电子邮箱
    public static final String EMPLOYEE_NUM = "employee_num";// 雇员人数
    public static final String EN_CASH_RATE = "en_cash_rate";// 变现比例
    public static final String END_ACCUM_SHARES = "end_accum_shares";// 截止累计份额
    public static final String END_AGM_REDEEM_TYPE = "end_agm_redeem_type";// 结束赎回处理方式
    public static final String END_ASSET = "end_asset";// 结束资产
    /**
     * END_DATE, END_DATE_TYPE and END_DATETIME are three keys. "end_datetime" joins its last two
     * words, so it is not END_DATE with a suffix.
     */
    public static final String END_DATE = "end_date";// 结束日期
    public static final String END_DATE_TYPE = "end_date_type";
    public static final String END_DATETIME = "end_datetime";// 结束时间戳
    public static final String END_DAY_SHARE = "end_day_share";// 结束日份额
    public static final String END_DEAL_FLAG = "end_deal_flag";// 结束处理标志
    public static final String END_EXCHANGE_RATE = "end_exchange_rate";// 截止汇率
    public static final String END_INCOME_DATE = "end_income_date";// 收益截止日期
    public static final String END_INCOME_DEAL_TYPE = "end_income_deal_type";// 结束收益处理方式
    public static final String END_INDEX_PRICE = "end_index_price";// 终止日指数价格
    public static final String END_NET_VALUE = "end_net_value";// 截止净值
    /**
     * END_NETVALUE_DATE joins "netvalue" into one word, while END_NET_VALUE above splits it. The
     * same split separates END_TOTAL_NET_VALUE from END_TOTAL_NETVALUE below.
     */
    public static final String END_NETVALUE_DATE = "end_netvalue_date";// 结束净值日期
    public static final String END_OPENDAY = "end_openday";// 截至开放日
    public static final String END_PAY_DATE = "end_pay_date";// 截至付款日期
    public static final String END_PROJ_HINT = "end_proj_hint";// 结束提示信息
    public static final String END_REC_ORDER = "end_rec_order";// 结束记录序号
    public static final String END_REG_DATE = "end_reg_date";// 截止登记日期
    public static final String END_SHARES_AUTO_EXIT = "end_shares_auto_exit";// 结束份额自动退出
    public static final String END_SHARES_DEAL_TYPE = "end_shares_deal_type";// 结束份额处理方式
    public static final String END_TIME = "end_time";// 结束时间
    /**
     * END_TOTAL_NET_VALUE ("end_total_net_value") and END_TOTAL_NETVALUE ("end_total_netvalue") on
     * the next line differ only by one underscore. They are separate keys.
     */
    public static final String END_TOTAL_NET_VALUE = "end_total_net_value";// 截至累计净值
    public static final String END_TOTAL_NETVALUE = "end_total_netvalue";// 结束累计净值
    public static final String END_YEAR_DAY = "end_year_day";// 年结束日
    public static final String ENDOW_FIX_RATE = "endow_fix_rate";/* 有赎回费养老产品前端fix费率控制 */;// 养老FiX费率
    public static final String ENDOW_REDEEM_AGIO = "endow_redeem_agio";/* 有赎回费养老前端费率优惠 */;// 养老前端费率优惠
    /**
     * ENGLISH_FAMILY_NAME ("english_family_name") and ENGLISH_FAMLIY_NAME ("english_famliy_name")
     * on the next line carry the same comment but are spelled differently. Data stored under one
     * spelling is not found under the other.
     */
    public static final String ENGLISH_FAMILY_NAME = "english_family_name";// 姓氏_英
    public static final String ENGLISH_FAMLIY_NAME = "english_famliy_name";// 姓氏_英
    /**
     * The numbered variants use the "famliy" spelling: english_famliy_name2 and
     * english_famliy_name3. The first-name forms drop the underscore before the digit's word:
     * english_firstname2, not english_first_name2.
     */
    public static final String ENGLISH_FAMLIY_NAME2 = "english_famliy_name2";// 联系人姓名-姓氏(英)
    public static final String ENGLISH_FAMLIY_NAME3 = "english_famliy_name3";// 坐席联系人姓名-姓氏(英)
    public static final String ENGLISH_FIRST_NAME = "english_first_name";// 名字_英
    public static final String ENGLISH_FIRSTNAME2 = "english_firstname2";// 联系人姓名-名字(英)
    public static final String ENGLISH_FIRSTNAME3 = "english_firstname3";// 坐席联系人姓名-名字(英)
    public static final String ENGLISH_NAME = "english_name";// 客户英文名称
    public static final String ENTRUST_NO = "entrust_no";// 委托编号
    /**
     * EO_MAX_BALANCE ("eo_max_balance") differs from OMAX_BALA and OMIN_BALANCE in the o-run
     * further on. These keys do not share a prefix.
     */
    public static final String EO_MAX_BALANCE = "eo_max_balance"; // 最大金额
    public static final String EQUATION_CODE = "equation_code"; // 公式代码
    public static final String EQUATION_FLAG = "equation_flag"; // 公式标志
    /**
     * The error_ keys run to ERROR_TYPE in lower case. ERROR_EXT_INFO ("error_ext_info") and
     * ERROR_EXTINFO ("error_extinfo") differ by one underscore, and ERROR_MSG, ERROR_MESSAGE and
     * ERROR_INFO are three separate keys.
     */
    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_DTL = "error_dtl";
    public static final String ERROR_EXT_INFO = "error_ext_info";
    public static final String ERROR_EXTINFO = "error_extinfo";
    public static final String ERROR_ID = "error_id"; // 错误标识
    public static final String ERROR_INFO = "error_info"; // 错误信息
    public static final String ERROR_MESSAGE = "error_message";/*
                                                                * 字符串格式的错误信息
                                                                */
    public static final String ERROR_MSG = "error_msg";
    /**
     * ERROR_NO ("error_no") and ERROR_NO_INTERNAL ("error_no_internal") are both lower case.
     * ERRORNO ("ErrorNo") and NERRORNO ("nErrorNo") further on use capitals, so all four are
     * distinct.
     */
    public static final String ERROR_NO = "error_no";
    public static final String ERROR_NO_INTERNAL = "error_no_internal"; // 内部错误号
    public static final String ERROR_PATHINFO = "error_pathinfo"; // 代码路径
    public static final String ERROR_REASON = "error_reason"; // 错误原因
    public static final String ERROR_SYSINFO = "error_sysinfo"; // 系统信息
    public static final String ERROR_TIMES = "error_times";// 错误次数
    public static final String ERROR_TYPE = "error_type"; // 错误类型
    /**
     * The value "ErrorNo" keeps two capital letters. A case-sensitive comparison will not match
     * "errorno" or "error_no", so callers must use this exact text.
     */
    public static final String ERRORNO = "ErrorNo";
    public static final String ESTIMATE_CASH_COMPONENT = "estimate_cash_component";
    public static final String ESTIMATE_CODE = "estimate_code";
    public static final String EVEN_DATE = "even_date";
    public static final String EVEN_NET_VALUE = "even_net_value";
    /**
     * EVENING_UP_FLAG is "evening_up_flag". EVEN_DATE and EVEN_NET_VALUE just above share only the
     * "even" letters, not an "even_" prefix with it.
     */
    public static final String EVENING_UP_FLAG = "evening_up_flag";
    public static final String EVENT_LEVEL_ID = "event_level_id";// 事件级别
    public static final String EVERYDAY_CHANGE = "everyday_change";// 日净值涨跌幅
    public static final String EX_RIGHT_DATE = "ex_right_date";// 除权日
    public static final String EX_RIGHT_DATE_STOCK_AVG_PRICE = "ex_right_date_stock_avg_price";// 除权日股票均价
    public static final String EX_RIGHT_PRICE = "ex_right_price";// 除权价格
    public static final String EXCEED_ALLOT = "exceed_allot";// 超出分配
    /**
     * The exceed_ keys from here to EXCEED_STATUS are each lowercase with underscores. EXCESS_FLAG
     * below is a separate "excess_" key.
     */
    public static final String EXCEED_FLAG = "exceed_flag";
    public static final String EXCEED_MODE = "exceed_mode";/* 超赎类型处理方式 */;// 超赎类型处理方式
    public static final String EXCEED_PART = "exceed_part";
    public static final String EXCEED_PURCHASE_LIMIT = "exceed_purchase_limit";
    public static final String EXCEED_SHARES = "exceed_shares";// 超赎份额
    public static final String EXCEED_SHARES_DEAL_TYPE = "exceed_shares_deal_type";
    public static final String EXCEED_STATUS = "exceed_status";
    public static final String EXCEL_EXTENT = "excel_extent";// Excel导出范围
    public static final String EXCEPTION_TYPE = "exception_type";/* 异常类型 */;// 异常类型
    public static final String EXCESS_FLAG = "excess_flag";
    /**
     * The exchange_ keys match FieldConstants names one to one. F_CHANGEFARE in the f_ run is a
     * different string from EXCHANGE_FARE.
     */
    public static final String EXCHANGE_BALANCE = "exchange_balance";// 转换金额
    public static final String EXCHANGE_CONFIRM_BALANCE = "exchange_confirm_balance";
    public static final String EXCHANGE_FARE = "exchange_fare";// 转换费
    public static final String EXCHANGE_FARE_MODE = "exchange_fare_mode";/* 转换费收取方式 */
    public static final String EXCHANGE_RATE = "exchange_rate";// 汇率
    public static final String EXCLUDE_SWITCH = "exclude_switch";
    /**
     * EXECUTE_DATA ("execute_data") and EXECUTEDATA ("executeData") are distinct keys; the second
     * keeps a capital D. EXECUTE_MODE and EXECUTEMODE ("executeMode") split the same way.
     */
    public static final String EXECUTE_DATA = "execute_data";
    public static final String EXECUTE_ID = "execute_id";
    public static final String EXECUTE_METHOD = "execute_method";
    public static final String EXECUTE_MODE = "execute_mode";
    public static final String EXECUTE_RESULT = "execute_result";
    public static final String EXECUTE_TIME = "execute_time";// 执行时间
    /**
     * Capital D in "executeData": the constant name is not simply its value upper-cased. A
     * case-sensitive lookup must use this exact text.
     */
    public static final String EXECUTEDATA = "executeData";
    public static final String EXECUTEMODE = "executeMode";// 执行方式
    public static final String EXIST_POSITION = "exist_position";// 存量份额查询标志
    /**
     * The "06" in this key is literal text. EXP_26_BY_FUND_OPEN_DAY and EXPORT_02DATA likewise
     * embed digits that belong to the key and must be kept with any leading zero.
     */
    public static final String EXP06FILEREQ_NO = "exp06filereq_no";// 导出06文件申请单编号
    public static final String EXP_26_BY_FUND_OPEN_DAY = "exp_26_by_fund_open_day";
    /**
     * The "_4_" here is a plain character within the key text. TA_FARE_4AGENCY and
     * TRADE_FARE_4AGENCY use "4" joined to the next word without an underscore, so the forms
     * differ.
     */
    public static final String EXP_AGENCY_4_FARE_ZONE = "exp_agency_4_fare_zone";
    public static final String EXP_AGENCY_NO = "exp_agency_no";
    public static final String EXP_AGENCY_TYPE = "exp_agency_type";
    public static final String EXP_ASSETCHG_RULE = "exp_assetchg_rule";/* 资产变动导出规则 */;// 资产变动导出规则
    public static final String EXP_CENTRALIZEDATA = "exp_centralizedata";// 汇总导出标志
    public static final String EXP_CYCLE_END_DATE = "exp_cycle_end_date";// 周期结束日期
    public static final String EXP_FLAG = "exp_flag";// 导出标志
    /**
     * EXP_FUND_CODE, EXP_FUND_DAY and EXP_FUND_NAME share the exp_fund_ prefix. Each is its own
     * key.
     */
    public static final String EXP_FUND_CODE = "exp_fund_code";
    public static final String EXP_FUND_DAY = "exp_fund_day";
    public static final String EXP_FUND_NAME = "exp_fund_name";
    public static final String EXP_INVEST_SETUP_DATA = "exp_invest_setup_data";
    public static final String EXP_IS_WRITE_PERMISSION = "exp_is_write_permission";
    public static final String EXP_KF_MODE = "exp_kf_mode";
    /**
     * EXP_KJ_MERGE_R ("exp_kj_merge_r") and EXP_KJ_MERGER ("exp_kj_merger") below differ only by
     * the underscore before the final r. They name different keys.
     */
    public static final String EXP_KJ_MERGE_R = "exp_kj_merge_r";/*
                                                                  * 合并文件请求号
                                                                  */
    public static final String EXP_KJ_MERGER = "exp_kj_merger";/*
                                                                * 统一导出 是否合并(Y/N)
                                                                */
    public static final String EXP_NATURAL_INCOME = "exp_natural_income";
    /**
     * EXP_NAV_AFTER_FAIL_OR_END ("exp_nav_after_fail_or_end") and
     * EXPORT_NET_VALUE_AFTER_FAILOR_END ("export_net_value_after_failor_end") further down use
     * different words and underscores. The two do not match.
     */
    public static final String EXP_NAV_AFTER_FAIL_OR_END = "exp_nav_after_fail_or_end";
    public static final String EXP_NEW_CONFIRM_FILE_FIELD = "exp_new_confirm_file_field";/*
                                                                                          * 新版申赎确认文件导出字段
                                                                                          */;// 新版申请确认文件导出字段
    public static final String EXP_NEW_INCOME = "exp_new_income";// 导出新收益
    public static final String EXP_NEW_NAV_DATE = "exp_new_nav_date";
    public static final String EXP_OCCUR_SNUM = "exp_occur_snum";
    public static final String EXP_PARAM_FILE = "exp_param_file";
    public static final String EXP_REST_ALONE = "exp_rest_alone";
    public static final String EXP_REST_INCOME = "exp_rest_income";
    public static final String EXP_S2CLOSE_ACCO = "exp_s2close_acco";
    /**
     * The "2" in EXP_S2INCDATA and EXP_S2CLOSE_ACCO above is plain text, kept as written.
     */
    public static final String EXP_S2INCDATA = "exp_s2incdata";
    public static final String EXP_SCFFILE_DATE_RULE = "exp_scffile_date_rule";/* 申赎确认文件导出日期规则 */;// 申赎确认文件导出日期规则
    public static final String EXP_SERVICE_FARE = "exp_service_fare";// 服务费
    public static final String EXP_TRUSTEE_REQDATE_TYPE = "exp_trustee_reqdate_type";// 导出托管申请日期类型
    public static final String EXP_USE_APPEND = "exp_use_append";
    public static final String EXP_XT = "exp_xt";// 导出系统类型
    public static final String EXP_ZERO_BONUS = "exp_zero_bonus";
    public static final String EXP_ZH_END_DATE = "exp_zh_end_date";// 综合结束日期
    public static final String EXPAGE_BY_NATURAL_DAY = "expage_by_natural_day";/*
                                                                                * 收益自然天数计算规则(0-615自然天数/365,1-615自然天数/366,2-615自然天
                                                                                * 数/360)
                                                                                */;// 收益自然天数计算规则
    /**
     * EXPAGE_DATE_NATURAL_DAY and EXPAGE_BY_NATURAL_DAY share the expage_ prefix but are separate
     * keys. Each is read on its own.
     */
    public static final String EXPAGE_DATE_NATURAL_DAY = "expage_date_natural_day";/*
                                                                                     * 收益计算起始日加一(0-不加，1-加一)
                                                                                     */;// 收益计算起始日加一
    public static final String EXPAND_PARAMETER = "expand_parameter";
    public static final String EXPAND_VAR1 = "expand_var1"; // 扩充变量1
    public static final String EXPAND_VAR2 = "expand_var2"; // 扩充变量2
    public static final String EXPECT_RATE = "expect_rate"; // 预期收益率
    public static final String EXPECT_RATIO = "expect_ratio"; // 预期比例
    public static final String EXPECT_VAL = "expect_val";
    public static final String EXPECTED_BALANCE = "expected_balance";
    public static final String EXPECTMANAGE_FARE = "expectmanage_fare";
    public static final String EXPIRED_DATE = "expired_date";/* 失效日期 */;// 失效日期
    /**
     * EXPORT_ keys begin here, in lower case. The "02" is part of the text and must stay
     * zero-padded.
     */
    public static final String EXPORT_02DATA = "export_02data";
    public static final String EXPORT_AGENCY_NO = "export_agency_no";
    public static final String EXPORT_ASSET07_DATE = "export_asset07_date";
    /**
     * "c626" is kept verbatim as part of the key.
     */
    public static final String EXPORT_C626 = "export_c626";
    public static final String EXPORT_DATE = "export_date";
    public static final String EXPORT_FLAG = "export_flag";
    public static final String EXPORT_NET_VALUE_AFTER_FAILOR_END = "export_net_value_after_failor_end";
    public static final String EXPORT_NET_VALUE_DEAL_TYPE = "export_net_value_deal_type";
    public static final String EXPORT_SHARE_DETAIL = "export_share_detail";
    public static final String EXPRESSION = "expression";/* 个性化表达式 */;// 个性化表达式
    /**
     * EXPTOP10_SHARES_RATE has no underscore before "top10". TOP10RATE_PRECISION and
     * TOP10MERGE_BY_4ELEMENTS further on use "top10" at the start, so these keys share no prefix.
     */
    public static final String EXPTOP10_SHARES_RATE = "exptop10_shares_rate";
    /**
     * The ext_ keys (desc, info, item, param, params, type) have extand_ counterparts below for
     * desc, item, param and type. Only the ext_ family has info and params. "ext_" and "extand_"
     * never match each other.
     */
    public static final String EXT_DESC = "ext_desc";
    public static final String EXT_INFO = "ext_info";
    public static final String EXT_ITEM = "ext_item";
    public static final String EXT_PARAM = "ext_param";
    /**
     * EXT_PARAM ("ext_param") and EXT_PARAMS ("ext_params") differ by the trailing s. Each is a
     * separate key.
     */
    public static final String EXT_PARAMS = "ext_params";
    public static final String EXT_TYPE = "ext_type";
    public static final String EXTAND_DESC = "extand_desc";
    public static final String EXTAND_ITEM = "extand_item";
    public static final String EXTAND_PARAM = "extand_param";
    public static final String EXTAND_TYPE = "extand_type";
    public static final String EXTEND_FLAG = "extend_flag";/* 延期标志 */;// 延期标志
    public static final String EXTEND_LIMIT_DAY = "extend_limit_day";/*
                                                                       * 延期限制天数
                                                                       */;// 延期限制天数
    public static final String EXTRA_DEAL_TYPE = "extra_deal_type";/*
                                                                    * 额外处理方式
                                                                    */;// 额外处理方式
    /**
     * The "_1" suffix makes this a distinct key from EXTRA_DEAL_TYPE. SUBS_EXTRA_DEAL_TYPE_1
     * further on mirrors the pattern under a subs_ prefix.
     */
    public static final String EXTRA_DEAL_TYPE_1 = "extra_deal_type_1";

    /*** F ***/
    public static final String F_098SHARES = "f_098shares";// 098份额
    /**
     * The f_ run carries the prefix in each value, as the d_ run does. Each value is the name in
     * lower case, with the words after f_ joined without underscores.
     */
    public static final String F_ABALANCE = "f_abalance";// A类金额
    public static final String F_ACCORDMRATIO = "f_accordmratio";
    public static final String F_ACTUALINTERESTRATIO = "f_actualinterestratio";// 实际利息比例
    public static final String F_ADD = "f_add";// 新增标志
    public static final String F_ADJNETRDMRATIO = "f_adjnetrdmratio";// 调整后净赎回比例
    public static final String F_ADVANCESHARE = "f_advanceshare";// 预付份额
    public static final String F_AGEMAXSHARES = "f_agemaxshares";// 销售商最大份额
    public static final String F_AGENCYAGIO = "f_agencyagio";// 销售商费率折扣
    /**
     * F_AGENCYFARE ("f_agencyfare") and F_AGENTFARE ("f_agentfare") further down carry the same
     * comment, but they are different strings. A value stored under one is not found under the
     * other.
     */
    public static final String F_AGENCYFARE = "f_agencyfare";// 销售商费用
    public static final String F_AGENCYFEE = "f_agencyfee";// 销售商代销费
    public static final String F_AGENCYFEERATIO = "f_agencyfeeratio";// 销售商代销费比例
    public static final String F_AGENCYRATIO = "f_agencyratio";// 销售商比例
    public static final String F_AGENTFARE = "f_agentfare";// 销售商费用
    public static final String F_AGIO = "f_agio";// 折扣率
    /**
     * The "_o" suffix creates a key separate from F_AGIO ("f_agio").
     */
    public static final String F_AGIO_O = "f_agio_o";// 原折扣率
    public static final String F_AHEADINCOME = "f_aheadincome";
    public static final String F_AINCOME = "f_aincome";// A类收益
    /**
     * F_ALLCFMBALACE ("f_allcfmbalace") and F_ALLCONFIRMBALANCE ("f_allconfirmbalance") are
     * different strings. The spelling here must be kept exactly.
     */
    public static final String F_ALLCFMBALACE = "f_allcfmbalace";// 总已确认金额
    public static final String F_ALLCFMSHARES = "f_allcfmshares";// 总已确认份额
    public static final String F_ALLCONFIRMBALANCE = "f_allconfirmbalance";// 总确认金额
    public static final String F_ALLOTBALANCE = "f_allotbalance";// 分配金额
    public static final String F_ALLOTFARE = "f_allotfare";// 分配手续费
    public static final String F_ALLOTRATIO = "f_allotratio";// 分配比例
    public static final String F_ALLOTSHARES = "f_allotshares";// 分配份额
    public static final String F_ALLOTSUBSBALATOTAL = "f_allotsubsbalatotal";// 分配认购金额合计
    public static final String F_ALLOWNETRDMRATIO = "f_allownetrdmratio";// 允许净赎回比例
    public static final String F_ALLOWRDMSHARES = "f_allowrdmshares";// 允许赎回份额
    public static final String F_APPORTIONFARE = "f_apportionfare";// 分摊费用
    public static final String F_APPORTIONRATIO = "f_apportionratio";// 分摊比例
    public static final String F_ASHARES = "f_ashares";// A类份额
    public static final String F_ASSETTAIL = "f_assettail";// 资产尾差
    /**
     * F_ASSIGN ("f_assign") and F_ASSIGNFLAG ("f_assignflag") are separate keys. So are
     * F_ASSIGNSHARE and F_ASSIGNMINSHARE.
     */
    public static final String F_ASSIGN = "f_assign";// 指定标志
    public static final String F_ASSIGNBALANCE = "f_assignbalance";// 指定金额
    public static final String F_ASSIGNEDINCOME = "f_assignedincome";// 已分配收益
    public static final String F_ASSIGNFLAG = "f_assignflag";
    public static final String F_ASSIGNMINFLOOR = "f_assignminfloor";// 指定最小下限
    public static final String F_ASSIGNMINSHARE = "f_assignminshare";// 指定最小份额
    public static final String F_ASSIGNMINTAIL = "f_assignmintail";// 指定最小尾数
    public static final String F_ASSIGNMOUNT = "f_assignmount";// 指定数额
    public static final String F_ASSIGNSHARE = "f_assignshare";// 指定份额
    public static final String F_ASUCCEED = "f_asucceed";// A类成功标志
    public static final String F_ATOTALSHARES = "f_atotalshares";// A类总份额
    public static final String F_AVAILABLESHARES = "f_availableshares";// 可用份额      
    public static final String F_AVAILASSET = "f_availasset";// 可用资产
    public static final String F_BACKBALANCE = "f_backbalance";// 还本数额
    public static final String F_BACKFARE = "f_backfare";// 后收费
    /**
     * The "4" in f_backfare4agt and f_backfare4fund is text inside the key. F_BREACHFARE4AGT and
     * F_BREACHFARE4FUND use the same form.
     */
    public static final String F_BACKFARE4AGT = "f_backfare4agt";// 后收费归销售商部分
    public static final String F_BACKFARE4FUND = "f_backfare4fund";// 后收费归基金部分
    public static final String F_BACKFAREAGIO = "f_backfareagio";// 后收费折扣
    public static final String F_BACKFARERATIO = "f_backfareratio";// 后收费比例
    public static final String F_BALANCE = "f_balance";// 金额
    public static final String F_BALANCERIGHT = "f_balanceright";// 金额权益
    public static final String F_BASESHARES = "f_baseshares";// 基础份额
    public static final String F_BASEYIELD = "f_baseyield";// 基础收益率
    public static final String F_BCKFAVOR = "f_bckfavor";// 后收费优惠
    public static final String F_BDIVIDEND = "f_bdividend";// B类分红
    public static final String F_BEGINASSET = "f_beginasset";// 期初资产
    public static final String F_BELONGASSET = "f_belongasset";// 归属资产
    /**
     * F_BKBALANCE, F_BKNDAGCRATIO and F_BKNDREGRATIO are kept verbatim, each the lowercase form of
     * its name.
     */
    public static final String F_BKBALANCE = "f_bkbalance";
    public static final String F_BKNDAGCRATIO = "f_bkndagcratio";
    public static final String F_BKNDREGRATIO = "f_bkndregratio";
    public static final String F_BONUSBALANCE = "f_bonusbalance";// 红利金额
    public static final String F_BONUSSHARES = "f_bonusshares";// 红利份额
    public static final String F_BONUSTOTALSHARES = "f_bonustotalshares";// 红利总份额
    public static final String F_BONUSUNIT = "f_bonusunit";// 红利单位
    public static final String F_BOOKBALANCE = "f_bookbalance";// 登记金额
    public static final String F_BOOKSHARE = "f_bookshare";// 登记份额
    /**
     * F_BREACHFARE ("f_breachfare") and DTL_BREACH_FARE ("dtl_breach_fare") share a comment but
     * are unrelated strings. The f_ and dtl_ families stay separate.
     */
    public static final String F_BREACHFARE = "f_breachfare";// 违约金
    public static final String F_BREACHFARE4AGT = "f_breachfare4agt";// 违约金归销售商部分
    public static final String F_BREACHFARE4FUND = "f_breachfare4fund";// 违约金归基金部分
    public static final String F_BREACHFARERATIO = "f_breachfareratio";// 违约金比例
    public static final String F_BSHAREFARE = "f_bsharefare";// B类份额费用
    public static final String F_BTOTALSHARES = "f_btotalshares";// B类总份额
    public static final String F_CALBALANCE = "f_calbalance";// 计算金额
    public static final String F_CALCULATENUMERIC = "f_calculatenumeric";// 计算数值
    public static final String F_CANALLOTSHARES = "f_canallotshares";// 可分配份额
    public static final String F_CANCELBALANCE = "f_cancelbalance";// 撤销金额
    public static final String F_CANCELSHARES = "f_cancelshares";// 撤销份额
    public static final String F_CAPITALRATIO = "f_capitalratio";// 资本金比例
    public static final String F_CFMINCOMERATIO = "f_cfmincomeratio";// 确认收益比例
    public static final String F_CFMRATIO = "f_cfmratio";// 确认比例
    /**
     * F_CHANGEFARE ("f_changefare") is a different key from EXCHANGE_FARE ("exchange_fare") even
     * though the two carry the same comment.
     */
    public static final String F_CHANGEFARE = "f_changefare";// 转换费
    public static final String F_CHANGEFARERATIO = "f_changefareratio";// 转换费比例
    public static final String F_CHANGEFILLFARE = "f_changefillfare";// 转换补差费
    public static final String F_CHANGERATIO = "f_changeratio";// 转换比例
    public static final String F_CHANGEUNIT = "f_changeunit";// 转换单位
    public static final String F_CHGINBALANCE = "f_chginbalance";// 转入金额
    public static final String F_CHGINSHARES = "f_chginshares";// 转入份额
    public static final String F_CHGOUTBALANCE = "f_chgoutbalance";// 转出金额
    public static final String F_CHGOUTSHARES = "f_chgoutshares";// 转出份额
    public static final String F_CHINCOME = "f_chincome";// 转换收益

    /*
     *
     * 字段常量类
     *
     * @desc 说明：
     * 			本类中所有常量定义（定义为String）的地方，其名称需要一致（名称全部大写）。
     *
     */


	public final static String MIN_STAMP_TAX_RATE = "min_stamp_tax_rate";
	/**
	 * This run declares its fields as "public final static", while other runs use "public static
	 * final". Java allows modifiers in any order, so the two forms declare identical constants.
	 */
	public final static String MIN_STEP = "min_step";
	public final static String MIN_STOCK_NUM = "min_stock_num";
	public final static String MIN_SUPER_VISION_FARE = "min_super_vision_fare";
	/**
	 * MIN_TA_RATE ("min_ta_rate") and MIN_TRADE_RATE ("min_trade_rate") three lines below are
	 * distinct. The ta_ rates in the later run, such as TA_RATE, are separate keys too.
	 */
	public final static String MIN_TA_RATE = "min_ta_rate";
	public final static String MIN_TAIL = "min_tail";
	public final static String MIN_TAIL_FARE = "min_tail_fare";
	public final static String MIN_TAX = "min_tax";
	/**
	 * MIN_TIME ("min_time") and MIN_TIMES ("min_times") differ by one letter. D_MINTIME
	 * ("d_mintime") is a third key.
	 */
	public final static String MIN_TIME = "min_time";
	public final static String MIN_TIMES = "min_times";
	public final static String MIN_TRADE = "min_trade";
	public final static String MIN_TRADE_RATE = "min_trade_rate";
	public final static String MIN_TRUST_NUM = "min_trust_num";
	public final static String MIN_US_INCOME_MOUNT = "min_us_income_mount";
	public final static String MIN_US_INCOME_REDEEM = "min_us_income_redeem";
	public final static String MIN_VALUE = "min_value";
	public final static String MIN_ZONE_BALANCE = "min_zone_balance";
	public final static String MIN_ZONE_SHARES = "min_zone_shares";
	/**
	 * MINCOMNO, MINFLAG and MINREQNO join their words without underscores. MINRATELMT_FLAG keeps
	 * one underscore before "flag".
	 */
	public final static String MINCOMNO = "mincomno";
	public final static String MINFLAG = "minflag";
	public final static String MINRATELMT_FLAG = "minratelmt_flag";
	public final static String MINREQNO = "minreqno";
	/**
	 * MK_RECORD_DATE_TIME ("mk_record_date_time") is unrelated to D_MKRECORDDATETIME
	 * ("d_mkrecorddatetime"). Only the words match; the strings do not.
	 */
	public final static String MK_RECORD_DATE_TIME = "mk_record_date_time";
	/**
	 * ML_BASE_INC_SER_NO ("ml_base_inc_ser_no") and ML_BASEINCSERNO ("Ml_baseincserno") on the
	 * next line differ in underscores and in case. The second starts with a capital M.
	 */
	public final static String ML_BASE_INC_SER_NO = "ml_base_inc_ser_no";
	/**
	 * The value begins with a capital M. A case-sensitive check will not match "ml_baseincserno",
	 * so callers must use this exact text.
	 */
	public final static String ML_BASEINCSERNO = "Ml_baseincserno";
	public final static String MMBZ = "mmbz";
	/**
	 * MMF_CHECK_SHARES_INC_NEW_INCOME and MMF_CHK_SHR_INC_NEW_INCOME on the next line spell their
	 * words out and shorten them, respectively. They are two separate keys.
	 */
	public final static String MMF_CHECK_SHARES_INC_NEW_INCOME = "mmf_check_shares_inc_new_income";
	public final static String MMF_CHK_SHR_INC_NEW_INCOME = "mmf_chk_shr_inc_new_income";
	/**
	 * MOBILE ("mobile") and MOBILE_NO ("mobile_no") are distinct keys.
	 */
	public final static String MOBILE = "mobile";
	public final static String MOBILE_NO = "mobile_no";
	/**
	 * MOD_FUND_STATUS ("mod_fund_status") and MODIFY_FUND_STATUS ("modify_fund_status") further
	 * down differ in the first word. Each is its own key.
	 */
	public final static String MOD_FUND_STATUS = "mod_fund_status";
	/**
	 * MODE_CODE, MODE_NAME and MODE_VALUE have joined forms MODECODE, MODENAME and MODEVALUE. The
	 * six values are all distinct.
	 */
	public final static String MODE_CODE = "mode_code";
	public final static String MODE_NAME = "mode_name";
	public final static String MODE_VALUE = "mode_value";
	public final static String MODECODE = "modecode";
	public final static String MODEL_PATH = "model_path";
	public final static String MODENAME = "modename";
	public final static String MODEVALUE = "modevalue";
	/**
	 * MODIFY_DATE ("modify_date") differs from MODIFYDATE ("modifydate") and MODIFY_DATETIME
	 * ("modify_datetime"). MODIFY_TIME and MODIFYTIME split the same way.
	 */
	public final static String MODIFY_DATE = "modify_date";
	public final static String MODIFY_DATE_AGENT = "modify_date_agent";
	public final static String MODIFY_DATE_CUSTOD = "modify_date_custod";
	public final static String MODIFY_DATE_MANAGER = "modify_date_manager";
	public final static String MODIFY_DATETIME = "modify_datetime";
	/**
	 * MODIFY_FLAG ("modify_flag") and MODIFY_FLG ("modify_flg") on the next line are distinct
	 * keys.
	 */
	public final static String MODIFY_FLAG = "modify_flag";
	public final static String MODIFY_FLG = "modify_flg";
	public final static String MODIFY_FUND_STATUS = "modify_fund_status";
	public final static String MODIFY_ID_OR_NAME = "modify_id_or_name";
	public final static String MODIFY_IDENTITY = "modify_identity";
	public final static String MODIFY_INFO = "modify_info";
	public final static String MODIFY_TIME = "modify_time";
	public final static String MODIFY_TRADE_ACCO = "modify_trade_acco";
	public final static String MODIFY_USER_ID = "modify_user_id";
	public final static String MODIFYDATE = "modifydate";
	public final static String MODIFYTIME = "modifytime";
	public final static String MON_DAYS = "mon_days";
	/**
	 * MONETARY_FUND_CALC_REDEEM_FARE starts with "monetary_". MONEY_FUND_CALC_FARE_TYPE and
	 * MONEY_FUND_DEDUCT_PROFIT start with "money_", so the prefixes do not overlap.
	 */
	public final static String MONETARY_FUND_CALC_REDEEM_FARE = "monetary_fund_calc_redeem_fare";
	public final static String MONEY_DATE = "money_date";
	public final static String MONEY_FUND_CALC_FARE_TYPE = "money_fund_calc_fare_type";
	public final static String MONEY_FUND_DEDUCT_PROFIT = "money_fund_deduct_profit";
	public final static String MONEY_PAY_TYPE = "money_pay_type";
	public final static String MONEY_TYPE = "money_type";
	/**
	 * MONFIRSTDAY ("monfirstday") lacks the d_ prefix of D_MONFIRSTDAY ("d_monfirstday"). They are
	 * two keys.
	 */
	public final static String MONFIRSTDAY = "monfirstday";
	public final static String MONTH_INCOME = "month_income";
	public final static String MONTH_SALARY_FUND = "month_salary_fund";
	public final static String MONTH_SALARY_RUN_CYCLE = "month_salary_run_cycle";
	public final static String MONTH_SALARY_SPLIT_HINT_DAYS = "month_salary_split_hint_days";
	public final static String MONTHS = "months";
	public final static String MORE_PROFIT = "more_profit";
	/**
	 * MOTHER_CODE, MOTHER_FUND and MOTHER_FUND_CODE are distinct keys. MOTHER_FUND_CODE_IN and
	 * MOTHER_FUND_CODE_OUT add an _in/_out suffix to the last of them.
	 */
	public final static String MOTHER_CODE = "mother_code";
	public final static String MOTHER_FUND = "mother_fund";
	public final static String MOTHER_FUND_CODE = "mother_fund_code";
	public final static String MOTHER_FUND_CODE_IN = "mother_fund_code_in";
	public final static String MOTHER_FUND_CODE_OUT = "mother_fund_code_out";
	public final static String MTRADE_ACCO = "mtrade_acco";
	/**
	 * The multi_ keys run to MULTI_TRADE_ACCO. MUTI_NEW_SHARES and MUTI_TMP_SHARES that follow use
	 * "muti_", which never matches "multi_".
	 */
	public final static String MULTI_ACCO_FREEZE = "multi_acco_freeze";
	public final static String MULTI_AGIO = "multi_agio";
	public final static String MULTI_DTL = "multi_dtl";
	public final static String MULTI_FAVOR = "multi_favor";
	public final static String MULTI_FILE = "multi_file";
	public final static String MULTI_FUND_ACCO = "multi_fund_acco";
	public final static String MULTI_FUND_END = "multi_fund_end";
	public final static String MULTI_FUND_SHARE = "multi_fund_share";
	public final static String MULTI_MANAGER = "multi_manager";
	public final static String MULTI_OPEN_FAILED = "multi_open_failed";
	public final static String MULTI_OPEN_REG = "multi_open_reg";
	public final static String MULTI_OPEN_REG_NAME = "multi_open_reg_name";
	public final static String MULTI_SHARES_FREEZE = "multi_shares_freeze";
	public final static String MULTI_TRADE_ACCO = "multi_trade_acco";
	public final static String MUTI_NEW_SHARES = "muti_new_shares";
	public final static String MUTI_TMP_SHARES = "muti_tmp_shares";
	/**
	 * MWEEK ("mweek") stands alone; it is neither a multi_ key nor part of the mx run.
	 */
	public final static String MWEEK = "mweek";
	/**
	 * The mx keys run to MXZXBH. Each is the lowercase name, five to seven letters, kept verbatim.
	 * MXDDBH2, MXTGDY2 and MXZQDM2 add a digit that makes them distinct from their unnumbered
	 * forms.
	 */
	public final static String MXBFZH = "mxbfzh";
	public final static String MXBYBZ = "mxbybz";
	public final static String MXCJJG = "mxcjjg";
	public final static String MXCJRQ = "mxcjrq";
	public final static String MXCJSL = "mxcjsl";
	public final static String MXCLBZ = "mxclbz";
	public final static String MXCWDH = "mxcwdh";
	public final static String MXDDBH = "mxddbh";
	public final static String MXDDBH2 = "mxddbh2";
	public final static String MXFJSM = "mxfjsm";
	public final static String MXFSRQ = "mxfsrq";
	public final static String MXGFXZ = "mxgfxz";
	public final static String MXGHF = "mxghf";
	public final static String MXHBDH = "mxhbdh";
	public final static String MXJGGF = "mxjggf";
	public final static String MXJSF = "mxjsf";
	public final static String MXJSFS = "mxjsfs";
	public final static String MXJSRQ = "mxjsrq";
	public final static String MXJSZH = "mxjszh";
	public final static String MXJYDY = "mxjydy";
	public final static String MXJYFS = "mxjyfs";
	/**
	 * MXJYJSF ("mxjyjsf") and MXJSF ("mxjsf") share letters but are separate keys, like every pair
	 * in this run.
	 */
	public final static String MXJYJSF = "mxjyjsf";
	public final static String MXLTLX = "mxltlx";
	public final static String MXPCBS = "mxpcbs";
	public final static String MXPPHM = "mxpphm";
	public final static String MXQSBJ = "mxqsbj";
	public final static String MXQSJG = "mxqsjg";
	public final static String MXQSJY = "mxqsjy";
	public final static String MXQSRQ = "mxqsrq";
	public final static String MXQSSL = "mxqssl";
	public final static String MXQSYJ = "mxqsyj";
	public final static String MXQTFY = "mxqtfy";
	public final static String MXQTRQ = "mxqtrq";
	public final static String MXSCDM = "mxscdm";
	public final static String MXSFJE = "mxsfje";
	public final static String MXSJLX = "mxsjlx";
	public final static String MXSXF = "mxsxf";
	public final static String MXTGDY = "mxtgdy";
	public final static String MXTGDY2 = "mxtgdy2";
	public final static String MXXYJY = "mxxyjy";
	public final static String MXYHS = "mxyhs";
	public final static String MXYWLB = "mxywlb";
	/**
	 * MXYWLSH is the longest key in the mx run, at seven letters.
	 */
	public final static String MXYWLSH = "mxywlsh";
	public final static String MXYYB = "mxyyb";
	public final static String MXZFES = "mxzfes";
	public final static String MXZJJE = "mxzjje";
	public final static String MXZQDM = "mxzqdm";
	public final static String MXZQDM2 = "mxzqdm2";
	public final static String MXZQLB = "mxzqlb";
	public final static String MXZQZH = "mxzqzh";
	public final static String MXZQZL = "mxzqzl";
	public final static String MXZXBH = "mxzxbh";
	/**
	 * N_COUNT ("n_count") keeps a single-letter prefix before the underscore. It is matched only
	 * by that exact text.
	 */
	public final static String N_COUNT = "n_count";
	public final static String NAME = "name";
	public final static String NAMEIN_BANK = "namein_bank";
	public final static String NATIONALITY = "nationality";
	public final static String NATURE_DATE = "nature_date";
	public final static String NAV_CHANGE_LIMIT = "nav_change_limit";
	public final static String NAV_CHANGE_RATE = "nav_change_rate";
	public final static String NAV_DATE = "nav_date";
	public final static String NAV_INPUT_CHECK_SERVICE_FARE = "nav_input_check_service_fare";
	public final static String NAV_PER_CU = "nav_per_cu";
	public final static String NAV_SHARES_CHANGE_RULE = "nav_shares_change_rule";
	public final static String NEED_BALANCE = "need_balance";
	/**
	 * NEED_BALANCE_STRING adds "_string" to NEED_BALANCE. STAMP_TAX_STRING and TA_FARE_STRING use
	 * the same suffix, and each suffixed key is separate from its base.
	 */
	public final static String NEED_BALANCE_STRING = "need_balance_string";
	public final static String NEED_CAL_ALLOT_BALANCE = "need_cal_allot_balance";
	public final static String NEED_CALC_REDEEM_FARE = "need_calc_redeem_fare";
	public final static String NEED_COMP_FLAG = "need_comp_flag";
	public final static String NEED_CREATE_FUND_ACCO = "need_create_fund_acco";
	public final static String NEED_DATE = "need_date";
	public final static String NEED_FARE_DIS = "need_fare_dis";
	public final static String NEED_FLAG = "need_flag";
	public final static String NEED_IMP_TOTAL_ASSET = "need_imp_total_asset";
	public final static String NEED_IO = "need_io";
	public final static String NEED_SPLIT = "need_split";
	public final static String NEED_WAIT = "need_wait";
	/**
	 * The value "nErrorNo" carries two capitals. It differs from ERRORNO ("ErrorNo") and ERROR_NO
	 * ("error_no"), and case-sensitive lookups must use this exact text.
	 */
	public final static String NERRORNO = "nErrorNo";
	public final static String NET_ADD_RATE = "net_add_rate";
	public final static String NET_ADD_SHARE = "net_add_share";
	public final static String NET_ADDRESS = "net_address";
	public final static String NET_BALANCE = "net_balance";
	public final static String NET_BONUS_AUDIT = "net_bonus_audit";
	public final static String NET_CODE = "net_code";
	public final static String NET_CONTACT = "net_contact";
	public final static String NET_FAX_NO = "net_fax_no";
	/**
	 * NET_FLOAT_MONEY_ETF is kept as written; its value is the name in lower case.
	 */
	public final static String NET_FLOAT_MONEY_ETF = "net_float_money_etf";
	public final static String NET_NAME = "net_name";
	public final static String NET_NO = "net_no";
	/**
	 * NET_NO_NEW and NET_NO_OLD add _new/_old suffixes to NET_NO ("net_no"). The three keys are
	 * distinct.
	 */
	public final static String NET_NO_NEW = "net_no_new";
	public final static String NET_NO_OLD = "net_no_old";
	public final static String NET_PHONE = "net_phone";
	public final static String NET_PRECISION = "net_precision";
	public final static String NET_REDEEM_OR_PURCHASE_FLAG = "net_redeem_or_purchase_flag";
	public final static String NET_REDEEM_RATE = "net_redeem_rate";
	public final static String NET_REDUCE_RATE = "net_reduce_rate";
	public final static String NET_REDUCE_SHARES = "net_reduce_shares";
	public final static String NET_REG_DATE = "net_reg_date";
	/**
	 * NET_SETTLE_MENT is "net_settle_ment", with an underscore inside the word. The key must be
	 * matched exactly.
	 */
	public final static String NET_SETTLE_MENT = "net_settle_ment";
	public final static String NET_STATUS = "net_status";
	/**
	 * NET_VALUE ("net_value") and NET_VALUE_DATE ("net_value_date") are separate keys.
	 * NET_VALUE_TYPE below differs from NETVALUE_TYPE ("netvalue_type") only by the underscore.
	 */
	public final static String NET_VALUE = "net_value";
	public final static String NET_VALUE_AUDIT = "net_value_audit";
	public final static String NET_VALUE_CTOTMGA_FUND = "net_value_ctotmga_fund";
	public final static String NET_VALUE_DATE = "net_value_date";
	public final static String NET_VALUE_FILE_TYPE = "net_value_file_type";
	public final static String NET_VALUE_INPUT_RULE = "net_value_input_rule";
	public final static String NET_VALUE_PRECISION = "net_value_precision";
	public final static String NET_VALUE_PUBLISH_DAY = "net_value_publish_day";
	public final static String NET_VALUE_PUBLISH_FREQUENCY = "net_value_publish_frequency";
	public final static String NET_VALUE_PUBLISH_MONTH = "net_value_publish_month";
	/**
	 * NET_VALUE_TYPE ("net_value_type") and NETVALUE_TYPE ("netvalue_type") further down are two
	 * keys. Code must pick the one that matches the stored name.
	 */
	public final static String NET_VALUE_TYPE = "net_value_type";
	public final static String NET_ZIP_CODE = "net_zip_code";
	public final static String NETVALUE_CAL_TYPE = "netvalue_cal_type";
	public final static String NETVALUE_FLUCT = "netvalue_fluct";
	public final static String NETVALUE_TYPE = "netvalue_type";
	public final static String NETVALUE_ZONE_TYPE = "netvalue_zone_type";
	/**
	 * "new400" is literal text and recurs in SUPPORT_NEW400. Each such key is matched as a whole.
	 */
	public final static String NEW400_NOT_EXPORT_04FIELD = "new400_not_export_04field";
	public final static String NEW_ACCO_TYPE = "new_acco_type";
	public final static String NEW_ASSET = "new_asset";
	public final static String NEW_BUSIN_FLAG = "new_busin_flag";
	public final static String NEW_CLASS = "new_class";
	public final static String NEW_CODE = "new_code";
	public final static String NEW_CONFIRM_SERIAL_NO = "new_confirm_serial_no";
	public final static String NEW_FROZEN_FLAG = "new_frozen_flag";
	/**
	 * NEW_INCOME ("new_income") and NEWINCOME ("newincome") further down are distinct.
	 * NEW_INCOME_SUM, NEW_INCOME_TMP and NEW_INCOME_TO_INVEST each extend the underscored form.
	 */
	public final static String NEW_INCOME = "new_income";
	public final static String NEW_INCOME_IS_CHANGE = "new_income_is_change";
	public final static String NEW_INCOME_IS_CHANGE_RULE = "new_income_is_change_rule";
	public final static String NEW_INCOME_SUM = "new_income_sum";
	/**
	 * The "_tmp" suffix makes a new key here and in OFFSET_INCOME_TMP, TAKED_INCOME_TMP,
	 * TA_CODE_TMP and TENANT_ID_TMP.
	 */
	public final static String NEW_INCOME_TMP = "new_income_tmp";
	public final static String NEW_INCOME_TO_INVEST = "new_income_to_invest";
	public final static String NEW_MANAGER_FARE = "new_manager_fare";
	public final static String NEW_NET_VALUE = "new_net_value";
	public final static String NEW_NET_VALUE_DATE = "new_net_value_date";
	public final static String NEW_TOTAL_INCOME = "new_total_income";
	public final static String NEW_TRADE_ACCO = "new_trade_acco";
	/**
	 * NEW_VALUE ("new_value") and NEWVALUE ("newvalue") are separate. OLD_VALUE and OLDVALUE below
	 * split the same way.
	 */
	public final static String NEW_VALUE = "new_value";
	public final static String NEWINCOME = "newincome";
	public final static String NEWVALUE = "newvalue";
	/**
	 * The next_ keys run to NEXT_TRADE_DATE. NEXT_TRADE_DATE ("next_trade_date") differs from
	 * D_NEXTTRADEDATE ("d_nexttradedate").
	 */
	public final static String NEXT_CODE = "next_code";
	public final static String NEXT_CODE_SELECT_TYPE = "next_code_select_type";
	public final static String NEXT_CYCLE_CODE = "next_cycle_code";
	public final static String NEXT_DEAL_FLAG = "next_deal_flag";
	public final static String NEXT_EVEN_NET_VALUE = "next_even_net_value";
	public final static String NEXT_MONTHSDAY = "next_monthsday";
	public final static String NEXT_SERVICE_CODE = "next_service_code";
	public final static String NEXT_STATUS = "next_status";
	public final static String NEXT_TRADE_DATE = "next_trade_date";
	public final static String NO_BONUS_INVEST = "no_bonus_invest";
	public final static String NO_CHECK_ASSET = "no_check_asset";
	public final static String NO_DEAL_FLAG = "no_deal_flag";
	public final static String NO_GUARANTEED_SETTLEMENT_ACCO = "no_guaranteed_settlement_acco";
	public final static String NO_REDEEM_FARE = "no_redeem_fare";
	public final static String NOCHANGE_NOGRADE = "nochange_nograde";
	/**
	 * The node_ keys run to NODE_URL. NODENAME ("nodename") that follows has no underscore and
	 * differs from NODE_NAME ("node_name").
	 */
	public final static String NODE_CODE = "node_code";
	public final static String NODE_DATA_TYPE = "node_data_type";
	public final static String NODE_ID = "node_id";
	public final static String NODE_NAME = "node_name";
	public final static String NODE_RULE = "node_rule";
	public final static String NODE_STATUS = "node_status";
	public final static String NODE_TYPE = "node_type";
	public final static String NODE_URL = "node_url";
	public final static String NODENAME = "nodename";
	public final static String NOMINAL_HOLD = "nominal_hold";
	public final static String NON_WORKDAY_DEAL_TYPE = "non_workday_deal_type";
	public final static String NON_WORKDAY_INCOME_MODE = "non_workday_income_mode";
	public final static String NON_WORKDAY_TOTAL_NETVALUE = "non_workday_total_netvalue";
	public final static String NONFIX_PRD_DUE_DATE = "nonfix_prd_due_date";
	public final static String NONRESI_FLAG = "nonresi_flag";
	public final static String NOPROTECT_SHARES_CHG_FARE = "noprotect_shares_chg_fare";
	public final static String NOR_EXP_NOLIQ_DATA = "nor_exp_noliq_data";
	public final static String NOT_CONTROL_MIN_BALANCE = "not_control_min_balance";
	public final static String NOT_TA_REAL_SHARES = "not_ta_real_shares";
	public final static String NOTARGET_DEAL_TYPE = "notarget_deal_type";
	/**
	 * NOTES ("notes") is the base of NOTES_AGENCY, NOTES_CUST_OD and NOTES_MANAGER, each a
	 * separate key. NOTES_CUST_OD keeps an underscore inside "cust_od".
	 */
	public final static String NOTES = "notes";
	public final static String NOTES_AGENCY = "notes_agency";
	public final static String NOTES_CUST_OD = "notes_cust_od";
	public final static String NOTES_MANAGER = "notes_manager";
	public final static String NOTEXP_PARAM_FILES = "notexp_param_files";
	/**
	 * The notice_ and notify_ keys are separate families. Each value is the lowercase name.
	 */
	public final static String NOTICE_CONTENT = "notice_content";
	public final static String NOTICE_ID = "notice_id";
	public final static String NOTICE_TASK_ID = "notice_task_id";
	public final static String NOTICE_TITLE = "notice_title";
	public final static String NOTIFY_FLAG = "notify_flag";
	public final static String NOTIFY_INTERVAL = "notify_interval";
	public final static String NOTIFY_MESSAGE = "notify_message";
	public final static String NOTIFY_SCOPE = "notify_scope";
	public final static String NOTIFY_TIMES = "notify_times";
	public final static String NOTIFY_TYPE = "notify_type";
	public final static String NOTRADE_ACCO_UNIT = "notrade_acco_unit";
	public final static String NT_DIST_TYPE = "nt_dist_type";
	/**
	 * NUM ("num") and NUM_PER_PAGE ("num_per_page") are different keys. NUMBER_CHKSTATUS starts
	 * with "number_".
	 */
	public final static String NUM = "num";
	public final static String NUM_PER_PAGE = "num_per_page";
	public final static String NUMBER_CHKSTATUS = "number_chkstatus";
	public final static String OBJ_ID = "obj_id";
	public final static String OBJECT_TYPE = "object_type";
	public final static String OCCUR_BALANCE = "occur_balance";
	public final static String OCCUR_FREEZE = "occur_freeze";
	public final static String OCCUR_SHARES = "occur_shares";
	public final static String OFFICAL_CODE = "offical_code";
	/**
	 * OFFSET_DAYS, OFFSET_INCOME, OFFSET_SHARE and OFFSET_TIME_TYPE share the offset_ prefix.
	 * OFFSET_INCOME_TMP adds the _tmp suffix to OFFSET_INCOME.
	 */
	public final static String OFFSET_DAYS = "offset_days";
	public final static String OFFSET_INCOME = "offset_income";
	public final static String OFFSET_INCOME_TMP = "offset_income_tmp";
	public final static String OFFSET_SHARE = "offset_share";
	public final static String OFFSET_TIME_TYPE = "offset_time_type";
	public final static String OFP_VERSION = "ofp_version";
	public final static String OLD_REAL_SHARES = "old_real_shares";
	/**
	 * OLD_VALUE ("old_value") and OLDVALUE ("oldvalue") on the next line differ only by the
	 * underscore.
	 */
	public final static String OLD_VALUE = "old_value";
	public final static String OLDVALUE = "oldvalue";
	public final static String OMAX_BALA = "omax_bala";
	public final static String OMIN_BALANCE = "omin_balance";
	public final static String ONLINE_INPUT_DATE = "online_input_date";
	public final static String ONWAY_CONFIRM_SHARES = "onway_confirm_shares";
	public final static String ONWAY_REQ_SHARES = "onway_req_shares";
	/**
	 * The op_ keys run to OP_TYPE. OPORDER ("oporder") and OPTYPE ("optype") further down join the
	 * words and are separate keys.
	 */
	public final static String OP_CLASS = "op_class";
	public final static String OP_CONTENT = "op_content";
	public final static String OP_FLAG = "op_flag";
	public final static String OP_ORDER = "op_order";
	public final static String OP_TABLECODE = "op_tablecode";
	public final static String OP_TABLENAME = "op_tablename";
	public final static String OP_TYPE = "op_type";
	public final static String OPEN_ACCO_FLAG = "open_acco_flag";
	public final static String OPEN_ACCO_ORGANIZATION_NO = "open_acco_organization_no";
	public final static String OPEN_ACCO_PROXY_NET_NO = "open_acco_proxy_net_no";
	public final static String OPEN_ACCO_TYPE = "open_acco_type";
	/**
	 * "unit18" is literal text within the key and must be kept with its digits.
	 */
	public final static String OPEN_ACCO_UNIT18 = "open_acco_unit18";
	public final static String OPEN_AGENCY_NO = "open_agency_no";
	public final static String OPEN_BANK_NO = "open_bank_no";
	public final static String OPEN_DATE = "open_date";
	public final static String OPEN_FLAG = "open_flag";
	public final static String OPEN_FUND_CODE = "open_fund_code";
	public final static String OPEN_FUND_DAY_DEAL_TYPE = "open_fund_day_deal_type";
	public final static String OPEN_FUND_NET_VALUE = "open_fund_net_value";
	public final static String OPEN_FUND_TN_CONFIRM = "open_fund_tn_confirm";
	public final static String OPEN_MODE = "open_mode";
	public final static String OPEN_NET_DIFF = "open_net_diff";
	public final static String OPEN_NET_NO = "open_net_no";
	public final static String OPEN_POSITION_DAY = "open_position_day";
	public final static String OPEN_RELIQ = "open_reliq";
	public final static String OPEN_SET_TYPE = "open_set_type";
	public final static String OPEN_STATUS = "open_status";
	public final static String OPEN_VIEW_CODE = "open_view_code";
	/**
	 * OPENDAY ("openday") differs from OPEN_DATE ("open_date") and END_OPENDAY ("end_openday").
	 * OPENDAY_FREQ and OPENDAY_REDEEM_FARE extend the joined form.
	 */
	public final static String OPENDAY = "openday";
	public final static String OPENDAY_FREQ = "openday_freq";
	public final static String OPENDAY_REDEEM_FARE = "openday_redeem_fare";
	/**
	 * OPER_DATE ("oper_date") and OPERATE_DATE ("operate_date") two lines below use different
	 * verbs. D_OPERATEDATE is a third key.
	 */
	public final static String OPER_DATE = "oper_date";
	public final static String OPER_NET_NO = "oper_net_no";
	public final static String OPERATE_DATE = "operate_date";
	public final static String OPERATE_NAME = "operate_name";
	public final static String OPERATE_TIME = "operate_time";
	public final static String OPERATE_TYPE = "operate_type";
	/**
	 * Three families sit side by side: operate_, operaten_ and operation_. For example,
	 * OPERATEN_TYPE, OPERATE_TYPE and OPERATION_TYPE are three strings, and OPERATIONTYPE is a
	 * fourth.
	 */
	public final static String OPERATEN_KIND = "operaten_kind";
	public final static String OPERATEN_REQUEST = "operaten_request";
	public final static String OPERATEN_TYPE = "operaten_type";
	public final static String OPERATION_DATETIME = "operation_datetime";
	public final static String OPERATION_KIND = "operation_kind";
	public final static String OPERATION_NAME = "operation_name";
	public final static String OPERATION_REQUEST = "operation_request";
	public final static String OPERATION_TIME = "operation_time";
	public final static String OPERATION_TYPE = "operation_type";
	public final static String OPERATIONNAME = "operationname";
	public final static String OPERATIONTYPE = "operationtype";
	/**
	 * OPERATOR ("operator") and OPRTOR ("oprtor") are different keys. OPRT_RESULT and OPRT_TIME
	 * also use the shortened "oprt" form.
	 */
	public final static String OPERATOR = "operator";
	public final static String OPORDER = "oporder";
	public final static String OPRT_RESULT = "oprt_result";
	public final static String OPRT_TIME = "oprt_time";
	public final static String OPRTOR = "oprtor";
	public final static String OPTYPE = "optype";
	public final static String ORD_PCS_LIMIT = "ord_pcs_limit";
	public final static String ORDER_ID = "order_id";
	public final static String ORDER_MODE = "order_mode";
	/**
	 * ORDER_ID, ORDER_MODE and ORDER_NO close this run. Each is separate from OP_ORDER
	 * ("op_order") and OPORDER ("oporder").
	 */
	public final static String ORDER_NO = "order_no";


    /*
     * Public static string constants that hold field names.
     */
    /**
     * shdc_money_type
     */
    public final static String SHDC_MONEY_TYPE = "shdc_money_type";

    /**
     * short_cycle_26file_exp_type
     */
    public final static String SHORT_CYCLE_26FILE_EXP_TYPE = "short_cycle_26file_exp_type";

    /**
     * short_cycle_finance
     */
    public final static String SHORT_CYCLE_FINANCE = "short_cycle_finance";

    /**
     * short_fund_calendar_endday
     */
    public final static String SHORT_FUND_CALENDAR_ENDDAY = "short_fund_calendar_endday";

    /**
     * short_name
     */
    public final static String SHORT_NAME = "short_name";

    /**
     * shortcycle_shares_dtl
     */
    public final static String SHORTCYCLE_SHARES_DTL = "shortcycle_shares_dtl";

    /**
     * show_class
     */
    public final static String SHOW_CLASS = "show_class";

    /**
     * show_config_code
     */
    public final static String SHOW_CONFIG_CODE = "show_config_code";

    /**
     * show_config_field_id
     */
    public final static String SHOW_CONFIG_FIELD_ID = "show_config_field_id";

    /**
     * show_config_group_id
     */
    public final static String SHOW_CONFIG_GROUP_ID = "show_config_group_id";

    /**
     * show_config_id
     */
    public final static String SHOW_CONFIG_ID = "show_config_id";

    /**
     * show_config_name
     */
    public final static String SHOW_CONFIG_NAME = "show_config_name";

    /**
     * show_config_template
     */
    public final static String SHOW_CONFIG_TEMPLATE = "show_config_template";

    /**
     * show_flag
     */
    public final static String SHOW_FLAG = "show_flag";

    /**
     * show_name
     */
    public final static String SHOW_NAME = "show_name";

    /**
     * show_sub_class
     */
    public final static String SHOW_SUB_CLASS = "show_sub_class";

    /**
     * show_subclass
     */
    public final static String SHOW_SUBCLASS = "show_subclass";

    /**
     * showclass
     */
    public final static String SHOWCLASS = "showclass";

    /**
     * showsubclass
     */
    public final static String SHOWSUBCLASS = "showsubclass";

    /**
     * sid
     */
    public final static String SID = "sid";

    /**
     * sign_channel
     */
    public final static String SIGN_CHANNEL = "sign_channel";

    /**
     * sign_date
     */
    public final static String SIGN_DATE = "sign_date";

    /**
     * sign_machine
     */
    public final static String SIGN_MACHINE = "sign_machine";

    /**
     * sign_time
     */
    public final static String SIGN_TIME = "sign_time";

    /**
     * sign_type
     */
    public final static String SIGN_TYPE = "sign_type";

    /**
     * similar_acco
     */
    public final static String SIMILAR_ACCO = "similar_acco";

    /**
     * sin
     */
    public final static String SIN = "sin";

    /**
     * single_bond_price
     */
    public final static String SINGLE_BOND_PRICE = "single_bond_price";

    /**
     * single_face_value
     */
    public final static String SINGLE_FACE_VALUE = "single_face_value";

    /**
     * sjsf
     */
    public final static String SJSF = "sjsf";

    /**
     * sjwjlx
     */
    public final static String SJWJLX = "sjwjlx";

    /**
     * sjwjm
     */
    public final static String SJWJM = "sjwjm";

    /**
     * sl
     */
    public final static String SL = "sl";

    /**
     * slast
     */
    public final static String SLAST = "slast";

    /**
     * slbh
     */
    public final static String SLBH = "slbh";

    /**
     * slice_id
     */
    public final static String SLICE_ID = "slice_id";

    /**
     * small_set_product
     */
    public final static String SMALL_SET_PRODUCT = "small_set_product";

    /**
     * solution_id
     */
    public final static String SOLUTION_ID = "solution_id";

    /**
     * solution_name
     */
    public final static String SOLUTION_NAME = "solution_name";

    /**
     * sort_balance
     */
    public final static String SORT_BALANCE = "sort_balance";

    /**
     * sort_flag
     */
    public final static String SORT_FLAG = "sort_flag";

    /**
     * source_content
     */
    public final static String SOURCE_CONTENT = "source_content";

    /**
     * source_count_sql
     */
    public final static String SOURCE_COUNT_SQL = "source_count_sql";

    /**
     * source_ds
     */
    public final static String SOURCE_DS = "source_ds";

    /**
     * source_id
     */
    public final static String SOURCE_ID = "source_id";

    /**
     * source_sql
     */
    public final static String SOURCE_SQL = "source_sql";

    /**
     * source_table
     */
    public final static String SOURCE_TABLE = "source_table";

    /**
     * source_table_name
     */
    public final static String SOURCE_TABLE_NAME = "source_table_name";

    /**
     * source_type
     */
    public final static String SOURCE_TYPE = "source_type";

    /**
     * sourcetype
     */
    public final static String SOURCETYPE = "sourcetype";

    /**
     * sout
     */
    public final static String SOUT = "sout";

    /**
     * sp_change_deal
     */
    public final static String SP_CHANGE_DEAL = "sp_change_deal";

    /**
     * sp_redeem_deal
     */
    public final static String SP_REDEEM_DEAL = "sp_redeem_deal";

    /**
     * space_cust_name
     */
    public final static String SPACE_CUST_NAME = "space_cust_name";

    /**
     * span_market_flag
     */
    public final static String SPAN_MARKET_FLAG = "span_market_flag";

    /**
     * spec_breach_redempt_count
     */
    public final static String SPEC_BREACH_REDEMPT_COUNT = "spec_breach_redempt_count";

    /**
     * spec_manager_fare
     */
    public final static String SPEC_MANAGER_FARE = "spec_manager_fare";

    /**
     * special_acco_flag
     */
    public final static String SPECIAL_ACCO_FLAG = "special_acco_flag";

    /**
     * special_code
     */
    public final static String SPECIAL_CODE = "special_code";

    /**
     * special_codetemp
     */
    public final static String SPECIAL_CODETEMP = "special_codetemp";

    /**
     * special_file
     */
    public final static String SPECIAL_FILE = "special_file";

    /**
     * special_flow_no_flag
     */
    public final static String SPECIAL_FLOW_NO_FLAG = "special_flow_no_flag";

    /**
     * special_product
     */
    public final static String SPECIAL_PRODUCT = "special_product";

    /**
     * special_product_sold_only
     */
    public final static String SPECIAL_PRODUCT_SOLD_ONLY = "special_product_sold_only";

    /**
     * special_request_flag
     */
    public final static String SPECIAL_REQUEST_FLAG = "special_request_flag";

    /**
     * special_ties
     */
    public final static String SPECIAL_TIES = "special_ties";

    /**
     * specification
     */
    public final static String SPECIFICATION = "specification";

    /**
     * spefield
     */
    public final static String SPEFIELD = "spefield";

    /**
     * split_adjust_send_to_fa
     */
    public final static String SPLIT_ADJUST_SEND_TO_FA = "split_adjust_send_to_fa";

    /**
     * split_char
     */
    public final static String SPLIT_CHAR = "split_char";

    /**
     * split_date
     */
    public final static String SPLIT_DATE = "split_date";

    /**
     * split_deal_flag
     */
    public final static String SPLIT_DEAL_FLAG = "split_deal_flag";

    /**
     * split_flag
     */
    public final static String SPLIT_FLAG = "split_flag";

    /**
     * split_fund_asset
     */
    public final static String SPLIT_FUND_ASSET = "split_fund_asset";

    /**
     * split_net_value
     */
    public final static String SPLIT_NET_VALUE = "split_net_value";

    /**
     * split_precision
     */
    public final static String SPLIT_PRECISION = "split_precision";

    /**
     * split_reason
     */
    public final static String SPLIT_REASON = "split_reason";

    /**
     * split_schema_date
     */
    public final static String SPLIT_SCHEMA_DATE = "split_schema_date";

    /**
     * split_schema_days
     */
    public final static String SPLIT_SCHEMA_DAYS = "split_schema_days";

    /**
     * split_shares
     */
    public final static String SPLIT_SHARES = "split_shares";

    /**
     * split_shares_redeem
     */
    public final static String SPLIT_SHARES_REDEEM = "split_shares_redeem";

    /**
     * split_tail
     */
    public final static String SPLIT_TAIL = "split_tail";

    /**
     * split_type
     */
    public final static String SPLIT_TYPE = "split_type";

    /**
     * splitter_cnt
     */
    public final static String SPLITTER_CNT = "splitter_cnt";

    /**
     * splitter_id
     */
    public final static String SPLITTER_ID = "splitter_id";

    /**
     * sqbh
     */
    public final static String SQBH = "sqbh";

    /**
     * sql
     */
    public final static String SQL = "sql";

    /**
     * sql_code
     */
    public final static String SQL_CODE = "sql_code";

    /**
     * sql_condition
     */
    public final static String SQL_CONDITION = "sql_condition";

    /**
     * sql_content
     */
    public final static String SQL_CONTENT = "sql_content";

    /**
     * sql_datasource
     */
    public final static String SQL_DATASOURCE = "sql_datasource";

    /**
     * sql_id
     */
    public final static String SQL_ID = "sql_id";

    /**
     * sql_ldr_type
     */
    public final static String SQL_LDR_TYPE = "sql_ldr_type";

    /**
     * sql_parameter
     */
    public final static String SQL_PARAMETER = "sql_parameter";

    /**
     * sql_parameter_type
     */
    public final static String SQL_PARAMETER_TYPE = "sql_parameter_type";

    /**
     * sql_str
     */
    public final static String SQL_STR = "sql_str";

    /**
     * sql_str1
     */
    public final static String SQL_STR1 = "sql_str1";

    /**
     * sql_ta_code
     */
    public final static String SQL_TA_CODE = "sql_ta_code";

    /**
     * sql_type
     */
    public final static String SQL_TYPE = "sql_type";

    /**
     * sqlid
     */
    public final static String SQLID = "sqlid";

    /**
     * sqn_currval
     */
    public final static String SQN_CURRVAL = "sqn_currval";

    /**
     * sqn_name
     */
    public final static String SQN_NAME = "sqn_name";

    /**
     * sqsbh
     */
    public final static String SQSBH = "sqsbh";

    /**
     * src_field_name
     */
    public final static String SRC_FIELD_NAME = "src_field_name";

    /**
     * src_table_name
     */
    public final static String SRC_TABLE_NAME = "src_table_name";

    /**
     * src_type
     */
    public final static String SRC_TYPE = "src_type";

    /**
     * ssh_port
     */
    public final static String SSH_PORT = "ssh_port";

    /**
     * sSql
     */
    public final static String SSQL = "sSql";

    /**
     * stage_num
     */
    public final static String STAGE_NUM = "stage_num";

    /**
     * stamp_tax
     */
    public final static String STAMP_TAX = "stamp_tax";

    /**
     * stamp_tax_rate
     */
    public final static String STAMP_TAX_RATE = "stamp_tax_rate";

    /**
     * stamp_tax_string
     */
    public final static String STAMP_TAX_STRING = "stamp_tax_string";

    /**
     * stand_type
     */
    public final static String STAND_TYPE = "stand_type";

    /**
     * standard_rate
     */
    public final static String STANDARD_RATE = "standard_rate";

    /**
     * standard_rate_deal_type
     */
    public final static String STANDARD_RATE_DEAL_TYPE = "standard_rate_deal_type";

    /**
     * standard_rate_type
     */
    public final static String STANDARD_RATE_TYPE = "standard_rate_type";

    /**
     * standard_ratio
     */
    public final static String STANDARD_RATIO = "standard_ratio";

    /**
     * start_date
     */
    public final static String START_DATE = "start_date";

    /**
     * start_date_q
     */
    public final static String START_DATE_Q = "start_date_q";

    /**
     * start_datetime
     */
    public final static String START_DATETIME = "start_datetime";

    /**
     * start_days
     */
    public final static String START_DAYS = "start_days";

    /**
     * start_mark
     */
    public final static String START_MARK = "start_mark";

    /**
     * start_pos
     */
    public final static String START_POS = "start_pos";

    /**
     * start_time
     */
    public final static String START_TIME = "start_time";

    /**
     * stat_flag
     */
    public final static String STAT_FLAG = "stat_flag";

    /**
     * stat_level
     */
    public final static String STAT_LEVEL = "stat_level";

    /**
     * stat_result
     */
    public final static String STAT_RESULT = "stat_result";

    /**
     * stat_sale_service_fare
     */
    public final static String STAT_SALE_SERVICE_FARE = "stat_sale_service_fare";

    /**
     * staticshares_bonus_type
     */
    public final static String STATICSHARES_BONUS_TYPE = "staticshares_bonus_type";

    /**
     * status
     */
    public final static String STATUS = "status";

    /**
     * sTemp
     */
    public final static String STEMP = "sTemp";

    /**
     * step_balance
     */
    public final static String STEP_BALANCE = "step_balance";

    /**
     * step_change_in_balance
     */
    public final static String STEP_CHANGE_IN_BALANCE = "step_change_in_balance";

    /**
     * step_code
     */
    public final static String STEP_CODE = "step_code";

    /**
     * step_id
     */
    public final static String STEP_ID = "step_id";

    /**
     * step_invest_include_fare
     */
    public final static String STEP_INVEST_INCLUDE_FARE = "step_invest_include_fare";

    /**
     * step_invest_include_fee
     */
    public final static String STEP_INVEST_INCLUDE_FEE = "step_invest_include_fee";

    /**
     * step_name
     */
    public final static String STEP_NAME = "step_name";

    /**
     * step_num
     */
    public final static String STEP_NUM = "step_num";

    /**
     * step_tail
     */
    public final static String STEP_TAIL = "step_tail";

    /**
     * stmp_agency_rate
     */
    public final static String STMP_AGENCY_RATE = "stmp_agency_rate";

    /**
     * stmp_dist_type
     */
    public final static String STMP_DIST_TYPE = "stmp_dist_type";

    /**
     * stmp_reg_rate
     */
    public final static String STMP_REG_RATE = "stmp_reg_rate";

    /**
     * stock_acco
     */
    public final static String STOCK_ACCO = "stock_acco";

    /**
     * stock_acco_unit
     */
    public final static String STOCK_ACCO_UNIT = "stock_acco_unit";

    /**
     * stock_amount
     */
    public final static String STOCK_AMOUNT = "stock_amount";

    /**
     * stock_avg_closing_price
     */
    public final static String STOCK_AVG_CLOSING_PRICE = "stock_avg_closing_price";

    /**
     * stock_bourse
     */
    public final static String STOCK_BOURSE = "stock_bourse";

    /**
     * stock_code
     */
    public final static String STOCK_CODE = "stock_code";

    /**
     * stock_code1
     */
    public final static String STOCK_CODE1 = "stock_code1";

    /**
     * stock_code2
     */
    public final static String STOCK_CODE2 = "stock_code2";

    /**
     * stock_exchange_import_flag
     */
    public final static String STOCK_EXCHANGE_IMPORT_FLAG = "stock_exchange_import_flag";

    /**
     * stock_market
     */
    public final static String STOCK_MARKET = "stock_market";

    /**
     * stock_name
     */
    public final static String STOCK_NAME = "stock_name";

    /**
     * stock_quality
     */
    public final static String STOCK_QUALITY = "stock_quality";

    /**
     * stock_short_name
     */
    public final static String STOCK_SHORT_NAME = "stock_short_name";

    /**
     * stock_size
     */
    public final static String STOCK_SIZE = "stock_size";

    /**
     * stock_source
     */
    public final static String STOCK_SOURCE = "stock_source";

    /**
     * stock_subs_beg_date
     */
    public final static String STOCK_SUBS_BEG_DATE = "stock_subs_beg_date";

    /**
     * stock_subs_end_date
     */
    public final static String STOCK_SUBS_END_DATE = "stock_subs_end_date";

    /**
     * stop
     */
    public final static String STOP = "stop";

    /**
     * str_config
     */
    public final static String STR_CONFIG = "str_config";

    /**
     * str_config_1176
     */
    public final static String STR_CONFIG_1176 = "str_config_1176";

    /**
     * strictly_incr_flag
     */
    public final static String STRICTLY_INCR_FLAG = "strictly_incr_flag";

    /**
     * strike_deal_flag
     */
    public final static String STRIKE_DEAL_FLAG = "strike_deal_flag";

    /**
     * strike_flag
     */
    public final static String STRIKE_FLAG = "strike_flag";

    /**
     * structure_rate_inc_chg
     */
    public final static String STRUCTURE_RATE_INC_CHG = "structure_rate_inc_chg";

    /**
     * structure_rate_openday
     */
    public final static String STRUCTURE_RATE_OPENDAY = "structure_rate_openday";

    /**
     * structured_multi_level
     */
    public final static String STRUCTURED_MULTI_LEVEL = "structured_multi_level";

    /**
     * structured_product
     */
    public final static String STRUCTURED_PRODUCT = "structured_product";

    /**
     * structured_rate
     */
    public final static String STRUCTURED_RATE = "structured_rate";

    /**
     * structured_total_asset
     */
    public final static String STRUCTURED_TOTAL_ASSET = "structured_total_asset";

    /**
     * structured_type
     */
    public final static String STRUCTURED_TYPE = "structured_type";

    /**
     * sub_cancel_bala
     */
    public final static String SUB_CANCEL_BALA = "sub_cancel_bala";

    /**
     * sub_db_data_source
     */
    public final static String SUB_DB_DATA_SOURCE = "sub_db_data_source";

    /**
     * sub_db_no
     */
    public final static String SUB_DB_NO = "sub_db_no";

    /**
     * sub_diff_source_type
     */
    public final static String SUB_DIFF_SOURCE_TYPE = "sub_diff_source_type";

    /**
     * sub_fail_assign_income
     */
    public final static String SUB_FAIL_ASSIGN_INCOME = "sub_fail_assign_income";

    /**
     * sub_fail_balance
     */
    public final static String SUB_FAIL_BALANCE = "sub_fail_balance";

    /**
     * sub_fail_income
     */
    public final static String SUB_FAIL_INCOME = "sub_fail_income";

    /**
     * sub_fail_income_floor
     */
    public final static String SUB_FAIL_INCOME_FLOOR = "sub_fail_income_floor";

    /**
     * sub_fail_service_fare
     */
    public final static String SUB_FAIL_SERVICE_FARE = "sub_fail_service_fare";

    /**
     * sub_fail_shares
     */
    public final static String SUB_FAIL_SHARES = "sub_fail_shares";

    /**
     * sub_fail_value_added_fare
     */
    public final static String SUB_FAIL_VALUE_ADDED_FARE = "sub_fail_value_added_fare";

    /**
     * sub_fare
     */
    public final static String SUB_FARE = "sub_fare";

    /**
     * sub_first_deduct_date
     */
    public final static String SUB_FIRST_DEDUCT_DATE = "sub_first_deduct_date";

    /**
     * sub_fund_code
     */
    public final static String SUB_FUND_CODE = "sub_fund_code";

    /**
     * sub_fund_method
     */
    public final static String SUB_FUND_METHOD = "sub_fund_method";

    /**
     * sub_instance_id
     */
    public final static String SUB_INSTANCE_ID = "sub_instance_id";

    /**
     * sub_manul_fail_at_once
     */
    public final static String SUB_MANUL_FAIL_AT_ONCE = "sub_manul_fail_at_once";

    /**
     * sub_min_shares
     */
    public final static String SUB_MIN_SHARES = "sub_min_shares";

    /**
     * sub_rate_mode
     */
    public final static String SUB_RATE_MODE = "sub_rate_mode";

    /**
     * sub_redeem_open_date
     */
    public final static String SUB_REDEEM_OPEN_DATE = "sub_redeem_open_date";

    /**
     * sub_redeem_qualification
     */
    public final static String SUB_REDEEM_QUALIFICATION = "sub_redeem_qualification";

    /**
     * sub_share_pft_free
     */
    public final static String SUB_SHARE_PFT_FREE = "sub_share_pft_free";

    /**
     * sub_share_redeem_free
     */
    public final static String SUB_SHARE_REDEEM_FREE = "sub_share_redeem_free";

    /**
     * sub_source_rate
     */
    public final static String SUB_SOURCE_RATE = "sub_source_rate";

    /**
     * sub_template_code
     */
    public final static String SUB_TEMPLATE_CODE = "sub_template_code";

    /**
     * sub_template_name
     */
    public final static String SUB_TEMPLATE_NAME = "sub_template_name";

    /**
     * subdir_name
     */
    public final static String SUBDIR_NAME = "subdir_name";

    /**
     * subfund_code
     */
    public final static String SUBFUND_CODE = "subfund_code";

    /**
     * subfund_fare_redeem_main
     */
    public final static String SUBFUND_FARE_REDEEM_MAIN = "subfund_fare_redeem_main";

    /**
     * submit_time
     */
    public final static String SUBMIT_TIME = "submit_time";

    /**
     * subs_acco
     */
    public final static String SUBS_ACCO = "subs_acco";

    /**
     * subs_acco_1
     */
    public final static String SUBS_ACCO_1 = "subs_acco_1";

    /**
     * subs_agency_fare
     */
    public final static String SUBS_AGENCY_FARE = "subs_agency_fare";

    /**
     * subs_balance_type
     */
    public final static String SUBS_BALANCE_TYPE = "subs_balance_type";

    /**
     * subs_balance_type_theory
     */
    public final static String SUBS_BALANCE_TYPE_THEORY = "subs_balance_type_theory";

    /**
     * subs_beg_date
     */
    public final static String SUBS_BEG_DATE = "subs_beg_date";

    /**
     * subs_can_change
     */
    public final static String SUBS_CAN_CHANGE = "subs_can_change";

    /**
     * subs_can_use_date
     */
    public final static String SUBS_CAN_USE_DATE = "subs_can_use_date";

    /**
     * subs_date
     */
    public final static String SUBS_DATE = "subs_date";

    /**
     * subs_end_date
     */
    public final static String SUBS_END_DATE = "subs_end_date";

    /**
     * subs_exceed_part
     */
    public final static String SUBS_EXCEED_PART = "subs_exceed_part";

    /**
     * subs_extra_deal_type
     */
    public final static String SUBS_EXTRA_DEAL_TYPE = "subs_extra_deal_type";

    /**
     * subs_extra_deal_type_1
     */
    public final static String SUBS_EXTRA_DEAL_TYPE_1 = "subs_extra_deal_type_1";

    /**
     * subs_limit_day
     */
    public final static String SUBS_LIMIT_DAY = "subs_limit_day";

    /**
     * subs_manual_calc_interest
     */
    public final static String SUBS_MANUAL_CALC_INTEREST = "subs_manual_calc_interest";

    /**
     * subs_manual_cltint
     */
    public final static String SUBS_MANUAL_CLTINT = "subs_manual_cltint";

    /**
     * subs_manul_fail_at_once
     */
    public final static String SUBS_MANUL_FAIL_AT_ONCE = "subs_manul_fail_at_once";

    /**
     * subs_mode
     */
    public final static String SUBS_MODE = "subs_mode";

    /**
     * subs_rate
     */
    public final static String SUBS_RATE = "subs_rate";

    /**
     * subs_seat
     */
    public final static String SUBS_SEAT = "subs_seat";

    /**
     * subs_seat_1
     */
    public final static String SUBS_SEAT_1 = "subs_seat_1";

    /**
     * subs_shares_pft_free
     */
    public final static String SUBS_SHARES_PFT_FREE = "subs_shares_pft_free";

    /**
     * subs_shares_redeem_free
     */
    public final static String SUBS_SHARES_REDEEM_FREE = "subs_shares_redeem_free";

    /**
     * subs_tn_can_use
     */
    public final static String SUBS_TN_CAN_USE = "subs_tn_can_use";

    /**
     * subscribe_balance
     */
    public final static String SUBSCRIBE_BALANCE = "subscribe_balance";

    /**
     * subscribe_can_change
     */
    public final static String SUBSCRIBE_CAN_CHANGE = "subscribe_can_change";

    /**
     * subscribe_rate
     */
    public final static String SUBSCRIBE_RATE = "subscribe_rate";

    /**
     * subscribe_stage
     */
    public final static String SUBSCRIBE_STAGE = "subscribe_stage";

    /**
     * subsys_id
     */
    public final static String SUBSYS_ID = "subsys_id";

    /**
     * succ_count
     */
    public final static String SUCC_COUNT = "succ_count";

    /**
     * succeed_url
     */
    public final static String SUCCEED_URL = "succeed_url";

    /**
     * success_balance
     */
    public final static String SUCCESS_BALANCE = "success_balance";

    /**
     * success_confirm_num
     */
    public final static String SUCCESS_CONFIRM_NUM = "success_confirm_num";

    /**
     * success_count
     */
    public final static String SUCCESS_COUNT = "success_count";

    /**
     * success_req_num
     */
    public final static String SUCCESS_REQ_NUM = "success_req_num";

    /**
     * success_return_code
     */
    public final static String SUCCESS_RETURN_CODE = "success_return_code";

    /**
     * sum_allot_shares
     */
    public final static String SUM_ALLOT_SHARES = "sum_allot_shares";

    /**
     * sum_enshares
     */
    public final static String SUM_ENSHARES = "sum_enshares";

    /**
     * sum_fare
     */
    public final static String SUM_FARE = "sum_fare";

    /**
     * sup_instance_id
     */
    public final static String SUP_INSTANCE_ID = "sup_instance_id";

    /**
     * super_vision_fare
     */
    public final static String SUPER_VISION_FARE = "super_vision_fare";

    /**
     * super_vision_fare_rate
     */
    public final static String SUPER_VISION_FARE_RATE = "super_vision_fare_rate";

    /**
     * support
     */
    public final static String SUPPORT = "support";

    /**
     * support_busin_type
     */
    public final static String SUPPORT_BUSIN_TYPE = "support_busin_type";

    /**
     * support_crsr_file
     */
    public final static String SUPPORT_CRSR_FILE = "support_crsr_file";

    /**
     * support_econtract31
     */
    public final static String SUPPORT_ECONTRACT31 = "support_econtract31";

    /**
     * support_econtract43
     */
    public final static String SUPPORT_ECONTRACT43 = "support_econtract43";

    /**
     * support_econtract_manager
     */
    public final static String SUPPORT_ECONTRACT_MANAGER = "support_econtract_manager";

    /**
     * support_fof
     */
    public final static String SUPPORT_FOF = "support_fof";

    /**
     * support_new400
     */
    public final static String SUPPORT_NEW400 = "support_new400";

    /**
     * support_new400_set_product_limit
     */
    public final static String SUPPORT_NEW400_SET_PRODUCT_LIMIT = "support_new400_set_product_limit";

    /**
     * support_one_step_trustee
     */
    public final static String SUPPORT_ONE_STEP_TRUSTEE = "support_one_step_trustee";

    /**
     * support_precal
     */
    public final static String SUPPORT_PRECAL = "support_precal";

    /**
     * support_share_types
     */
    public final static String SUPPORT_SHARE_TYPES = "support_share_types";

    /**
     * survey_method
     */
    public final static String SURVEY_METHOD = "survey_method";

    /**
     * switch_agency_fare
     */
    public final static String SWITCH_AGENCY_FARE = "switch_agency_fare";

    /**
     * switch_in_bala
     */
    public final static String SWITCH_IN_BALA = "switch_in_bala";

    /**
     * switch_in_balance
     */
    public final static String SWITCH_IN_BALANCE = "switch_in_balance";

    /**
     * switch_in_fare
     */
    public final static String SWITCH_IN_FARE = "switch_in_fare";

    /**
     * switch_out_balance
     */
    public final static String SWITCH_OUT_BALANCE = "switch_out_balance";

    /**
     * switch_out_fare
     */
    public final static String SWITCH_OUT_FARE = "switch_out_fare";

    /**
     * switchin_shares
     */
    public final static String SWITCHIN_SHARES = "switchin_shares";

    /**
     * switchout_shares
     */
    public final static String SWITCHOUT_SHARES = "switchout_shares";

    /**
     * sxf
     */
    public final static String SXF = "sxf";

    /**
     * sync_code
     */
    public final static String SYNC_CODE = "sync_code";

    /**
     * sync_config_status
     */
    public final static String SYNC_CONFIG_STATUS = "sync_config_status";

    /**
     * sync_date
     */
    public final static String SYNC_DATE = "sync_date";

    /**
     * sync_direction
     */
    public final static String SYNC_DIRECTION = "sync_direction";

    /**
     * sync_id
     */
    public final static String SYNC_ID = "sync_id";

    /**
     * sync_mode
     */
    public final static String SYNC_MODE = "sync_mode";

    /**
     * sync_relation_id
     */
    public final static String SYNC_RELATION_ID = "sync_relation_id";

    /**
     * sync_result
     */
    public final static String SYNC_RESULT = "sync_result";

    /**
     * sync_status
     */
    public final static String SYNC_STATUS = "sync_status";

    /**
     * sync_status_desc
     */
    public final static String SYNC_STATUS_DESC = "sync_status_desc";

    /**
     * sync_table
     */
    public final static String SYNC_TABLE = "sync_table";

    /**
     * sync_table_name
     */
    public final static String SYNC_TABLE_NAME = "sync_table_name";

    /**
     * sync_tech
     */
    public final static String SYNC_TECH = "sync_tech";

    /**
     * sync_title
     */
    public final static String SYNC_TITLE = "sync_title";

    /**
     * sync_type
     */
    public final static String SYNC_TYPE = "sync_type";

    /**
     * sync_user_id
     */
    public final static String SYNC_USER_ID = "sync_user_id";

    /**
     * sync_value_type
     */
    public final static String SYNC_VALUE_TYPE = "sync_value_type";

    /**
     * synchronized_table_name
     */
    public final static String SYNCHRONIZED_TABLE_NAME = "synchronized_table_name";

    /**
     * sys_date
     */
    public final static String SYS_DATE = "sys_date";

    /**
     * sys_flag
     */
    public final static String SYS_FLAG = "sys_flag";

    /**
     * sys_name
     */
    public final static String SYS_NAME = "sys_name";

    /**
     * sys_node_type
     */
    public final static String SYS_NODE_TYPE = "sys_node_type";

    /**
     * sys_type
     */
    public final static String SYS_TYPE = "sys_type";

    /**
     * sys_type_ac
     */
    public final static String SYS_TYPE_AC = "sys_type_ac";

    /**
     * sys_type_ai
     */
    public final static String SYS_TYPE_AI = "sys_type_ai";

    /**
     * sysc_status
     */
    public final static String SYSC_STATUS = "sysc_status";

    /**
     * sysmk_record_flag
     */
    public final static String SYSMK_RECORD_FLAG = "sysmk_record_flag";

    /**
     * sysnode_type
     */
    public final static String SYSNODE_TYPE = "sysnode_type";

    /**
     * system_id
     */
    public final static String SYSTEM_ID = "system_id";

    /**
     * system_log_dtl_id
     */
    public final static String SYSTEM_LOG_DTL_ID = "system_log_dtl_id";

    /**
     * system_name
     */
    public final static String SYSTEM_NAME = "system_name";

    /**
     * system_type
     */
    public final static String SYSTEM_TYPE = "system_type";

    /**
     * systemlog_id
     */
    public final static String SYSTEMLOG_ID = "systemlog_id";

    /**
     * systemlogdetail_id
     */
    public final static String SYSTEMLOGDETAIL_ID = "systemlogdetail_id";

    /**
     * sz_acco
     */
    public final static String SZ_ACCO = "sz_acco";

    /**
     * sz_stock_acco_unit
     */
    public final static String SZ_STOCK_ACCO_UNIT = "sz_stock_acco_unit";

    /**
     * szjzh
     */
    public final static String SZJZH = "szjzh";

    /**
     * szyjjxz
     */
    public final static String SZYJJXZ = "szyjjxz";

    /**
     * t0_deal_redeem
     */
    public final static String T0_DEAL_REDEEM = "t0_deal_redeem";

    /**
     * t0_fail_shares
     */
    public final static String T0_FAIL_SHARES = "t0_fail_shares";

    /**
     * t0_fundday
     */
    public final static String T0_FUNDDAY = "t0_fundday";

    /**
     * t0_redeem_max_rate
     */
    public final static String T0_REDEEM_MAX_RATE = "t0_redeem_max_rate";

    /**
     * t0liq
     */
    public final static String T0LIQ = "t0liq";

    /**
     * t0liq_acco_force_redeem
     */
    public final static String T0LIQ_ACCO_FORCE_REDEEM = "t0liq_acco_force_redeem";

    /**
     * t0liq_acco_vast_redeem_rate
     */
    public final static String T0LIQ_ACCO_VAST_REDEEM_RATE = "t0liq_acco_vast_redeem_rate";

    /**
     * t0liq_date_fund_acco
     */
    public final static String T0LIQ_DATE_FUND_ACCO = "t0liq_date_fund_acco";

    /**
     * t_costtime
     */
    public final static String T_COSTTIME = "t_costtime";

    /**
     * t_enddate
     */
    public final static String T_ENDDATE = "t_enddate";

    /**
     * t_endtime
     */
    public final static String T_ENDTIME = "t_endtime";

    /**
     * t_ftmpbala
     */
    public final static String T_FTMPBALA = "t_ftmpbala";

    /**
     * t_gradediffleavebalance
     */
    public final static String T_GRADEDIFFLEAVEBALANCE = "t_gradediffleavebalance";

    /**
     * t_isaddinvest
     */
    public final static String T_ISADDINVEST = "t_isaddinvest";

    /**
     * t_isfirstinvest
     */
    public final static String T_ISFIRSTINVEST = "t_isfirstinvest";

    /**
     * t_itemp
     */
    public final static String T_ITEMP = "t_itemp";

    /**
     * t_startdate
     */
    public final static String T_STARTDATE = "t_startdate";

    /**
     * t_starttime
     */
    public final static String T_STARTTIME = "t_starttime";

    /**
     * t_tempstr
     */
    public final static String T_TEMPSTR = "t_tempstr";

    /**
     * t_tmpchar
     */
    public final static String T_TMPCHAR = "t_tmpchar";

    /**
     * t_tmpdouble
     */
    public final static String T_TMPDOUBLE = "t_tmpdouble";

    /**
     * t_tmpint
     */
    public final static String T_TMPINT = "t_tmpint";

    /**
     * t_tmplongstr
     */
    public final static String T_TMPLONGSTR = "t_tmplongstr";

    /**
     * t_tmptime
     */
    public final static String T_TMPTIME = "t_tmptime";

    /**
     * t_todayttlcfmbalance
     */
    public final static String T_TODAYTTLCFMBALANCE = "t_todayttlcfmbalance";

    /**
     * t_totalfee
     */
    public final static String T_TOTALFEE = "t_totalfee";

    /**
     * ta4_data
     */
    public final static String TA4_DATA = "ta4_data";

    /**
     * ta_acco_unitid
     */
    public final static String TA_ACCO_UNITID = "ta_acco_unitid";

    /**
     * ta_agency_rate
     */
    public final static String TA_AGENCY_RATE = "ta_agency_rate";

    /**
     * ta_agio_type
     */
    public final static String TA_AGIO_TYPE = "ta_agio_type";

    /**
     * ta_back_fare
     */
    public final static String TA_BACK_FARE = "ta_back_fare";

    /**
     * ta_cfm_balance
     */
    public final static String TA_CFM_BALANCE = "ta_cfm_balance";

    /**
     * ta_cfm_shares
     */
    public final static String TA_CFM_SHARES = "ta_cfm_shares";

    /**
     * ta_code
     */
    public final static String TA_CODE = "ta_code";

    /**
     * ta_code_list
     */
    public final static String TA_CODE_LIST = "ta_code_list";

    /**
     * ta_code_tmp
     */
    public final static String TA_CODE_TMP = "ta_code_tmp";

    /**
     * ta_confirm_atonce
     */
    public final static String TA_CONFIRM_ATONCE = "ta_confirm_atonce";

    /**
     * ta_confshares_dtl
     */
    public final static String TA_CONFSHARES_DTL = "ta_confshares_dtl";



    /*
     * 字段常量定义
     */

	public final static String TA_DEFINED_FARE = "ta_defined_fare";//自定义TA费用接囗
	/**
	 * The ta_ run resumes here with "public static final" ordering. Each value is again the
	 * lowercase name with underscores kept.
	 */
	public static final String TA_DIST_TYPE = "ta_dist_type";
	public static final String TA_FARE = "ta_fare";
	public static final String TA_FARE_4AGENCY = "ta_fare_4agency";
	public static final String TA_FARE_4FUND = "ta_fare_4fund";
	public static final String TA_FARE_RATE = "ta_fare_rate";
	/**
	 * TA_FARE_STRING adds "_string" to TA_FARE. TA_FARE_4AGENCY and TA_FARE_4FUND join the digit
	 * directly to the next word.
	 */
	public static final String TA_FARE_STRING = "ta_fare_string";
	public static final String TA_FAVOR = "ta_favor";
	public static final String TA_FAVOR_TYPE = "ta_favor_type";
	/**
	 * TA_FIELD ("ta_field") and TA_FIELD_NAME ("ta_field_name") are separate keys. TAFIELD_LEN
	 * ("tafield_len") further down joins "tafield" without an underscore.
	 */
	public static final String TA_FIELD = "ta_field";
	public static final String TA_FIELD_NAME = "ta_field_name";
	public static final String TA_FILE_FIELD_VALUE = "ta_file_field_value";
	public static final String TA_FLAG = "ta_flag";
	public static final String TA_FORCE_REDEEM = "ta_force_redeem";
	public static final String TA_ID_NO = "ta_id_no";
	public static final String TA_INFO_NOT_EXPEND_FUND = "ta_info_not_expend_fund";
	public static final String TA_INTEREST = "ta_interest";
	public static final String TA_LAUNCH_DEPEND_STATUS = "ta_launch_depend_status";
	public static final String TA_NAME = "ta_name";
	public static final String TA_NET_VALUE = "ta_net_value";
	public static final String TA_RATE = "ta_rate";
	public static final String TA_REDEEM_FLAG = "ta_redeem_flag";
	public static final String TA_REDEEM_NORMAL_DEAL = "ta_redeem_normal_deal";
	public static final String TA_REG_RATE = "ta_reg_rate";
	public static final String TA_REQUEST_DATE = "ta_request_date";
	/**
	 * TA_SERIAL_NO ("ta_serial_no") differs from TASERIALNO ("taserialno") further down. Only the
	 * underscores separate them.
	 */
	public static final String TA_SERIAL_NO = "ta_serial_no";
	public static final String TA_STATUS = "ta_status";
	public static final String TA_SYS_CODE = "ta_sys_code";
	public static final String TA_TOTAL_PROFIT = "ta_total_profit";
	public static final String TA_TOTAL_SHARES = "ta_total_shares";
	public static final String TA_TRADE_FARE = "ta_trade_fare";
	public static final String TA_TRADEFARE_DTL = "ta_tradefare_dtl";
	/**
	 * Declared as "public final static" while its neighbors read "public static final". The
	 * modifier order has no effect. The value "taaccountid" has no underscores, unlike most ta_
	 * keys.
	 */
	public final static String TAACCOUNTID = "taaccountid";
	/**
	 * TAB_ keys begin with "tab_" and differ from the table_ keys that follow.
	 */
	public static final String TAB_CODE = "tab_code";// 表编号
	public static final String TAB_CUST_NAME = "tab_cust_name";
	public static final String TAB_OR_SQL = "tab_or_sql";
	public static final String TAB_RENDER_FUNCTION = "tab_render_function";
	public final static String TABLE_DESC = "table_desc";
	/**
	 * TABLE_NAME ("table_name") and TABLENAME ("tablename") are separate keys. TABLE_NAME_LONG and
	 * TABLE_NAME_NEW extend the underscored form only.
	 */
	public final static String TABLE_NAME = "table_name";
	public final static String TABLE_NAME_LONG = "table_name_long";
	public final static String TABLE_NAME_NEW = "table_name_new";
	public final static String TABLE_TYPE = "table_type";
	public final static String TABLENAME = "tablename";
	/**
	 * TACODE ("tacode") differs from TA_CODE ("ta_code"), TA_CODE_LIST and TA_CODE_TMP. Each must
	 * be used under its own text.
	 */
	public static final String TACODE = "tacode";
	public static final String TAFIELD_LEN = "tafield_len";
	public static final String TAG_GROUP = "tag_group";
	public static final String TAG_NAME = "tag_name";
	public static final String TAG_ORDER = "tag_order";
	/**
	 * TAIL_BG_DATE ("tail_bg_date") and D_TAILBGDATE ("d_tailbgdate") share a meaning in their
	 * words, but they are distinct strings.
	 */
	public static final String TAIL_BG_DATE = "tail_bg_date";// 逾期起算时间
	public static final String TAIL_CAL_FILTER_TRUSTEE_SHARES = "tail_cal_filter_trustee_shares";
	public static final String TAIL_DATA_FLAG = "tail_data_flag";
	public static final String TAIL_DAYS = "tail_days";
	/**
	 * TAIL_DAYS_THEORY adds "_theory" to TAIL_DAYS, producing a separate key.
	 */
	public static final String TAIL_DAYS_THEORY = "tail_days_theory";// 免逾期日数
	public static final String TAIL_DEAL_TYPE = "tail_deal_type";
	public static final String TAIL_DECIMAL = "tail_decimal";
	public static final String TAIL_FARE = "tail_fare";
	/**
	 * TAIL_FARE_BEGIN_DATE and TAIL_FARE_END_DATE bracket a range. They are two keys, and
	 * TAIL_FARE on its own is a third.
	 */
	public static final String TAIL_FARE_BEGIN_DATE = "tail_fare_begin_date";// 逾期费收起始时间
	public static final String TAIL_FARE_CALCULATE_TYPE = "tail_fare_calculate_type";
	public static final String TAIL_FARE_END_DATE = "tail_fare_end_date";// 逾期费收截止时间
	public static final String TAIL_FARE_SEGMENT_TYPE = "tail_fare_segment_type";
	public static final String TAIL_FLAG = "tail_flag";
	public static final String TAIL_MIN_BALANCE = "tail_min_balance";
	public static final String TAIL_RATE = "tail_rate";
	public static final String TAIL_SEGMENT = "tail_segment";
	public static final String TAIL_VALUE = "tail_value";
	public static final String TAKE_ASSET = "take_asset";
	public static final String TAKE_COMPENSATION = "take_compensation";
	public static final String TAKE_DEDUCT_ASSET = "take_deduct_asset";
	/**
	 * TAKE_INCOME ("take_income") and TAKED_INCOME ("taked_income") two lines below differ by one
	 * letter. TAKED_INCOME_TMP extends only the second.
	 */
	public static final String TAKE_INCOME = "take_income";
	public static final String TAKE_INCOME_FLAG = "take_income_flag";
	public static final String TAKED_INCOME = "taked_income";
	public static final String TAKED_INCOME_TMP = "taked_income_tmp";
	/**
	 * The target_ keys (data type, ds, field, id, sql, ta code, table and others) mirror names in
	 * the source_ group above, such as SOURCE_DS and SOURCE_SQL. Each is a separate string.
	 */
	public static final String TARGET_CHARGE_TYPE = "target_charge_type";
	public static final String TARGET_DATA_TYPE = "target_data_type";
	public static final String TARGET_DS = "target_ds";
	public static final String TARGET_FIELD = "target_field";
	public static final String TARGET_FLAG = "target_flag";
	public static final String TARGET_ID = "target_id";
	public static final String TARGET_INDEX = "target_index";
	public static final String TARGET_SHARES_TYPE = "target_shares_type";
	public static final String TARGET_SQL = "target_sql";
	public static final String TARGET_TA_CODE = "target_ta_code";
	public static final String TARGET_TABLE = "target_table";
	public static final String TASERIALNO = "taserialno";
	/**
	 * The task_ keys run to TASK_TYPE. TASK_PROCESS_DATA_ID and TASK_PROCESS_ID differ by the
	 * inner "data_".
	 */
	public static final String TASK_ACTION = "task_action";
	public static final String TASK_CODE = "task_code";
	public static final String TASK_CONTENT = "task_content";
	public static final String TASK_DESC = "task_desc";
	public static final String TASK_DETAIL_ID = "task_detail_id";
	public static final String TASK_ID = "task_id";
	public static final String TASK_NAME = "task_name";
	public static final String TASK_PROCESS_DATA_ID = "task_process_data_id";
	public static final String TASK_PROCESS_ID = "task_process_id";
	public static final String TASK_SOURCE = "task_source";
	public static final String TASK_STATUS = "task_status";
	public static final String TASK_TIME = "task_time";
	public static final String TASK_TITLE = "task_title";
	public static final String TASK_TYPE = "task_type";
	/**
	 * TAX_COUNTRY and TAX_COUNTRY2 differ only by the trailing digit. TAXID and TAXID2 below
	 * follow the same pattern.
	 */
	public static final String TAX_COUNTRY = "tax_country";    // 金融账户归属合并居民税收管辖国（地区）
	public static final String TAX_COUNTRY2 = "tax_country2";    // 金融账户归属合并居民税收管辖国（地区）2
	public static final String TAX_RATE = "tax_rate";
	public static final String TAXID = "taxid";
	public static final String TAXID2 = "taxid2";
	/**
	 * The four tcon_ keys pair "pre" and "tmp" with "fail_num" and "success_num". Each combination
	 * is its own key.
	 */
	public static final String TCON_PRE_FAIL_NUM = "tcon_pre_fail_num";
	public static final String TCON_PRE_SUCCESS_NUM = "tcon_pre_success_num";
	public static final String TCON_TMP_FAIL_NUM = "tcon_tmp_fail_num";
	public static final String TCON_TMP_SUCCESS_NUM = "tcon_tmp_success_num";
	public static final String TEL_NO = "tel_no";
	/**
	 * TEMP_OPEN_BEGIN_DATE, TEMP_OPEN_END_DATE and TEMP_OPEN_LIMIT_DAY share the temp_open_
	 * prefix.
	 */
	public static final String TEMP_OPEN_BEGIN_DATE = "temp_open_begin_date";
	public static final String TEMP_OPEN_END_DATE = "temp_open_end_date";
	public static final String TEMP_OPEN_LIMIT_DAY = "temp_open_limit_day";
	/**
	 * TEMP_TAIL ("temp_tail") uses "temp_", while TMP_STR and TMP_STR1 further on use "tmp_". The
	 * prefixes never match.
	 */
	public static final String TEMP_TAIL = "temp_tail";
	/**
	 * TEMPLATE ("template") is the bare word. The template_ keys after it add an underscore and
	 * one more word.
	 */
	public static final String TEMPLATE = "template";
	// 模板代码
	public static final String TEMPLATE_CODE = "template_code";
	// 模板内容
	public static final String TEMPLATE_DATA = "template_data";
	// 模板描述
	public static final String TEMPLATE_DESCRIBE = "template_describe";
	// 模板级别
	public static final String TEMPLATE_LEVEL = "template_level";
	// 模板名称
	public static final String TEMPLATE_NAME = "template_name";
	// 排序
	public static final String TEMPLATE_ORDER = "template_order";
	// 类型
	public static final String TEMPLATE_TYPE = "template_type";
	/**
	 * The templet_ keys ("templet_code", "templet_name", "templet_order") differ from the
	 * template_ keys above. TEMPLETCODE, TEMPLETNAME and TEMPLETORDER below are joined forms with
	 * no underscore, so the three families never overlap.
	 */
	public static final String TEMPLET_CODE = "templet_code";
	public static final String TEMPLET_NAME = "templet_name";
	public static final String TEMPLET_ORDER = "templet_order";
	public static final String TEMPLETCODE = "templetcode";
	public static final String TEMPLETNAME = "templetname";
	public static final String TEMPLETORDER = "templetorder";
	/**
	 * The tenant_ keys here are lower case. TENANT_ID_MAX, TENANT_ID_MIN and TENANT_ID_TMP extend
	 * "tenant_id" with a suffix.
	 */
	public static final String TENANT_CODE = "tenant_code";
	public static final String TENANT_ID = "tenant_id";
	public static final String TENANT_ID_MAX = "tenant_id_max";
	public static final String TENANT_ID_MIN = "tenant_id_min";
	public static final String TENANT_ID_TMP = "tenant_id_tmp";
	public static final String TENANT_NAME = "tenant_name";
	public static final String TENANT_STATUS = "tenant_status";
	/**
	 * TENANTCODE ("tenantCode") and TENANTID ("tenantId") keep a capital letter. A case-sensitive
	 * lookup will not match "tenantcode" or "tenant_code".
	 */
	public static final String TENANTCODE = "tenantCode";
	public static final String TENANTID = "tenantId";
	public static final String TEST_CODE = "test_code";
	/**
	 * The value is the name in lower case, "tghy", kept verbatim.
	 */
	public static final String TGHY = "tghy";
	/**
	 * THEME_SKIN ("theme_skin") and THEMESKIN ("themeskin") are distinct keys.
	 */
	public static final String THEME_SKIN = "theme_skin";
	public static final String THEMESKIN = "themeskin";
	/**
	 * THIRD_MENU ("third_menu"), THREE_MENU ("three_menu"), THREEMENU ("threemenu") and THRID_MENU
	 * ("thrid_menu") are four separate strings. Code must use the one that matches the stored
	 * name.
	 */
	public static final String THIRD_MENU = "third_menu";
	public static final String THIRD_MENU_CODE = "third_menu_code";
	// 设置菜单id
	public static final String THIRD_MENU_ID = "third_menu_id";
	/**
	 * THLHLQSL, THLSHJG, THLSQJG and THLZPRQ are kept verbatim as lowercase keys.
	 */
	public static final String THLHLQSL = "thlhlqsl";
	public static final String THLSHJG = "thlshjg";
	public static final String THLSQJG = "thlsqjg";
	public static final String THLZPRQ = "thlzprq";
	public static final String THREE_MENU = "three_menu";
	public static final String THREE_MENU_CODE = "three_menu_code";// 三级菜单CODE
	public static final String THREEMENU = "threemenu";
	/**
	 * THRESHOLD ("threshold") and THRESHOLD_TYPE ("threshold_type") are separate keys.
	 */
	public static final String THRESHOLD = "threshold";// 阀值
	public static final String THRESHOLD_TYPE = "threshold_type";// 阈值属性
	public static final String THRID_MENU = "thrid_menu";
	/**
	 * TIME ("time") differs from TIMES ("times"), TIME_MS and TIMESTAMP. Comparison is by whole
	 * string, so the short key never matches the longer ones.
	 */
	public static final String TIME = "time";
	public static final String TIME_LIMIT = "time_limit";
	public static final String TIME_LIMIT_TYPE = "time_limit_type";
	public static final String TIME_LIMIT_VALUE = "time_limit_value";
	/**
	 * TIME_MS ("time_ms") and TIME_OUT ("time_out") keep underscores. TIMESTAMP below does not.
	 */
	public static final String TIME_MS = "time_ms";
	public static final String TIME_OUT = "time_out";
	public static final String TIME_RULE_ID = "time_rule_id";
	public static final String TIMES = "times";
	public static final String TIMESTAMP = "timestamp";
	/**
	 * The tmc keys run to TMCZQLB. Each is the lowercase name, five to seven letters, kept
	 * verbatim.
	 */
	public static final String TMCBZ = "tmcbz";
	public static final String TMCCYSL = "tmccysl";
	public static final String TMCGDDM = "tmcgddm";
	public static final String TMCGDMC = "tmcgdmc";
	public static final String TMCGPNF = "tmcgpnf";
	public static final String TMCHYDM = "tmchydm";
	public static final String TMCHYMC = "tmchymc";
	public static final String TMCLTLX = "tmcltlx";
	public static final String TMCLXDH = "tmclxdh";
	public static final String TMCQYLB = "tmcqylb";
	public static final String TMCTGDM = "tmctgdm";
	public static final String TMCTXDZ = "tmctxdz";
	public static final String TMCXWH = "tmcxwh";
	public static final String TMCZDXW = "tmczdxw";
	public static final String TMCZHZT = "tmczhzt";
	public static final String TMCZJDM = "tmczjdm";
	public static final String TMCZPRQ = "tmczprq";
	public static final String TMCZQLB = "tmczqlb";
	/**
	 * TMP_STR ("tmp_str") and TMP_STR1 ("tmp_str1") differ by the digit. Both differ from
	 * T_TEMPSTR ("t_tempstr").
	 */
	public static final String TMP_STR = "tmp_str";
	public static final String TMP_STR1 = "tmp_str1";
	/**
	 * The tn_ keys (confirm, confirm type, deal master fund, stat type, type) share that prefix.
	 * TN_CONFIRM and TN_CONFIRM_TYPE are distinct.
	 */
	public static final String TN_CONFIRM = "tn_confirm";
	public static final String TN_CONFIRM_TYPE = "tn_confirm_type";
	public static final String TN_DEAL_MASTER_FUND = "tn_deal_master_fund";
	public static final String TN_STAT_TYPE = "tn_stat_type";
	public static final String TN_TYPE = "tn_type";
	/**
	 * The today_ keys run to TODAY_TTL_CONFIRM_BALANCE. Pairs such as TODAY_IN_BALANCE and
	 * TODAY_IN_SHARES give one key per measure, and the chg_ forms are separate again.
	 */
	public static final String TODAY_ALLOT_SHARES = "today_allot_shares";
	public static final String TODAY_CHG_IN_BALANCE = "today_chg_in_balance";
	public static final String TODAY_CHG_IN_SHARES = "today_chg_in_shares";
	public static final String TODAY_CHG_OUT_BALANCE = "today_chg_out_balance";
	public static final String TODAY_CHG_OUT_SHARES = "today_chg_out_shares";
	public static final String TODAY_CHG_STATUS = "today_chg_status";
	public static final String TODAY_IN_BALANCE = "today_in_balance";
	public static final String TODAY_IN_SHARES = "today_in_shares";
	public static final String TODAY_INCREASE_INCOME = "today_increase_income";
	public static final String TODAY_NO_DEAL_FLAG = "today_no_deal_flag";
	public static final String TODAY_OUT_BALANCE = "today_out_balance";
	public static final String TODAY_OUT_SHARES = "today_out_shares";
	public static final String TODAY_PCS_BALANCE = "today_pcs_balance";
	public static final String TODAY_PCS_SHARES = "today_pcs_shares";
	public static final String TODAY_PCS_STATUS = "today_pcs_status";
	/**
	 * TODAY_RATEN_BALA ("today_raten_bala") and TODAY_RATEN_BALANCE ("today_raten_balance") on the
	 * next line differ only in the last word. They are two keys.
	 */
	public static final String TODAY_RATEN_BALA = "today_raten_bala";
	public static final String TODAY_RATEN_BALANCE = "today_raten_balance";
	public static final String TODAY_RATEN_SHARES = "today_raten_shares";
	public static final String TODAY_RATEN_TIMES = "today_raten_times";
	public static final String TODAY_REDEEM_BALANCE = "today_redeem_balance";
	public static final String TODAY_REDEEM_SHARES = "today_redeem_shares";
	public static final String TODAY_REDUCE_INCOME = "today_reduce_income";
	public static final String TODAY_SPLIT_STATUS = "today_split_status";
	public static final String TODAY_STATUS = "today_status";
	public static final String TODAY_SUBS_BALANCE = "today_subs_balance";
	public static final String TODAY_SUM_REDSVOL = "today_sum_redsvol";
	public static final String TODAY_TRANS_STATUS = "today_trans_status";
	public static final String TODAY_TTL_CONFIRM_BALANCE = "today_ttl_confirm_balance";
	public static final String TODO_CONTENT = "todo_content";
	public static final String TODO_DATE = "todo_date";
	public static final String TODOCONTENT = "todocontent";
	public static final String TODODATE = "tododate";
	/**
	 * The value ends in the capitals "YZXDR". A case-sensitive check must use this exact text
	 * rather than an all-lowercase form.
	 */
	public static final String TOP10_INCLUDE_YZXDR = "top10_include_YZXDR";
	/**
	 * "4elements" and "top10" are literal text within the key, digits included.
	 */
	public static final String TOP10MERGE_BY_4ELEMENTS = "top10merge_by_4elements";
	public static final String TOP10RATE_PRECISION = "top10rate_precision";
	public static final String TOP_INCOME_TO_SHARE = "top_income_to_share";
	public static final String TOP_TOTAL_SHARES = "top_total_shares";
	/**
	 * The total_ keys run to TOTAL_VOL_OF_DISTRIBUTOR_INTA. Several agency, person and bank groups
	 * pair a _shares key with a _value key, and each member of a pair is separate.
	 */
	public static final String TOTAL_ACCO_NUM = "total_acco_num";
	public static final String TOTAL_ACCO_UNIT = "total_acco_unit";
	public static final String TOTAL_AGENCY_BOND_SHARES = "total_agency_bond_shares";
	public static final String TOTAL_AGENCY_BOND_VALUE = "total_agency_bond_value";
	public static final String TOTAL_AGENCY_CURRENCY_SHARES = "total_agency_currency_shares";
	public static final String TOTAL_AGENCY_CURRENCY_VALUE = "total_agency_currency_value";
	public static final String TOTAL_AGENCY_MIX_SHARES = "total_agency_mix_shares";
	public static final String TOTAL_AGENCY_MIX_VALUE = "total_agency_mix_value";
	public static final String TOTAL_AGENCY_QD_SHARES = "total_agency_qd_shares";
	public static final String TOTAL_AGENCY_QD_VALUE = "total_agency_qd_value";
	public static final String TOTAL_AGENCY_SHARES = "total_agency_shares";
	public static final String TOTAL_AGENCY_STOCK_SHARES = "total_agency_stock_shares";
	public static final String TOTAL_AGENCY_STOCK_VALUE = "total_agency_stock_value";
	public static final String TOTAL_AGENCY_VALUE = "total_agency_value";
	public static final String TOTAL_ALLOT_BALANCE = "total_allot_balance";
	/**
	 * TOTAL_BACKEND_LOAD ("total_backend_load") and TOTALBACKENDLOAD ("totalbackendload") further
	 * down differ only by the underscores.
	 */
	public static final String TOTAL_BACKEND_LOAD = "total_backend_load";
	public static final String TOTAL_BALANCE = "total_balance";
	public static final String TOTAL_BANK_SHARES = "total_bank_shares";
	public static final String TOTAL_BANK_VALUE = "total_bank_value";
	public static final String TOTAL_BOND_COVERAGE = "total_bond_coverage";
	public static final String TOTAL_BONUS = "total_bonus";
	public static final String TOTAL_BROKER_SHARES = "total_broker_shares";
	public static final String TOTAL_BROKER_VALUE = "total_broker_value";
	public static final String TOTAL_CONFIRM_BALANCE = "total_confirm_balance";
	public static final String TOTAL_COUNT = "total_count";
	public static final String TOTAL_DB_SHARES = "total_db_shares";
	public static final String TOTAL_DIRECT_SHARES = "total_direct_shares";
	public static final String TOTAL_DIRECT_VALUE = "total_direct_value";
	public static final String TOTAL_FARE = "total_fare";
	public static final String TOTAL_FAVOR_TIME = "total_favor_time";
	public static final String TOTAL_FILE_COUNT = "total_file_count";
	public static final String TOTAL_FROZEN_SHARES = "total_frozen_shares";
	/**
	 * TOTAL_FROZENVOL ("total_frozenvol") differs from TOTALFROZENVOL ("totalfrozenvol") and
	 * TOTAL_FROZEN_SHARES ("total_frozen_shares").
	 */
	public static final String TOTAL_FROZENVOL = "total_frozenvol";
	public static final String TOTAL_GOLD_WEIGHT = "total_gold_weight";
	public static final String TOTAL_INC_SHARES_OTHER_FUND = "total_inc_shares_other_fund";
	public static final String TOTAL_INCOME = "total_income";
	public static final String TOTAL_NET_VALUE = "total_net_value";
	public static final String TOTAL_NET_VALUE_INPUT_RULE = "total_net_value_input_rule";
	public static final String TOTAL_NETVALUE_FLUCT_RATIO = "total_netvalue_fluct_ratio";
	public static final String TOTAL_PERSON_BOND_SHARES = "total_person_bond_shares";
	public static final String TOTAL_PERSON_BOND_VALUE = "total_person_bond_value";
	public static final String TOTAL_PERSON_CURRENCY_SHARES = "total_person_currency_shares";
	public static final String TOTAL_PERSON_CURRENCY_VALUE = "total_person_currency_value";
	public static final String TOTAL_PERSON_MIX_SHARES = "total_person_mix_shares";
	public static final String TOTAL_PERSON_MIX_VALUE = "total_person_mix_value";
	public static final String TOTAL_PERSON_QD_SHARES = "total_person_qd_shares";
	public static final String TOTAL_PERSON_QD_VALUE = "total_person_qd_value";
	public static final String TOTAL_PERSON_SHARES = "total_person_shares";
	public static final String TOTAL_PERSON_STOCK_SHARES = "total_person_stock_shares";
	public static final String TOTAL_PERSON_STOCK_VALUE = "total_person_stock_value";
	public static final String TOTAL_PERSON_VALUE = "total_person_value";
	public static final String TOTAL_PROFESSIONAL_SHARES = "total_professional_shares";
	public static final String TOTAL_PROFESSIONAL_VALUE = "total_professional_value";
	public static final String TOTAL_PROFIT = "total_profit";
	public static final String TOTAL_PROFIT_BALANCE = "total_profit_balance";
	public static final String TOTAL_PROFIT_REDUCE_SHARES = "total_profit_reduce_shares";
	public static final String TOTAL_PROFIT_SHARES = "total_profit_shares";
	public static final String TOTAL_REAL_SHARES = "total_real_shares";
	/**
	 * The value matches the name letter for letter, "total_reedem_shares". Callers must use this
	 * spelling to reach the key.
	 */
	public static final String TOTAL_REEDEM_SHARES = "total_reedem_shares";
	public static final String TOTAL_REINVEST = "total_reinvest";
	public static final String TOTAL_REPLACEMENT_AMOUNT = "total_replacement_amount";
	public static final String TOTAL_SHARES = "total_shares";
	public static final String TOTAL_SHARES_DETAIL = "total_shares_detail";
	public static final String TOTAL_SPLIT = "total_split";
	public static final String TOTAL_STOCK_SHARE = "total_stock_share";
	public static final String TOTAL_STOCK_VALUE = "total_stock_value";
	/**
	 * TOTAL_TAIL ("total_tail") and TOTALTAIL ("totaltail") further down are two keys.
	 */
	public static final String TOTAL_TAIL = "total_tail";
	public static final String TOTAL_UNIQUE_VALUE = "total_unique_value";
	public static final String TOTAL_UNIT_BONUS = "total_unit_bonus";
	public static final String TOTAL_USED_INCOME = "total_used_income";
	public static final String TOTAL_VALUE = "total_value";
	/**
	 * TOTAL_VOL_OF_DISTRIBUTOR_INTA ("total_vol_of_distributor_inta") and
	 * TOTALVOLOFDISTRIBUTORINTA ("totalvolofdistributorinta") differ only by underscores.
	 */
	public static final String TOTAL_VOL_OF_DISTRIBUTOR_INTA = "total_vol_of_distributor_inta";
	public static final String TOTALBACKENDLOAD = "totalbackendload";
	/**
	 * The underscore falls after "totale" in both the name and the value,
	 * "totale_stimated_cash_spread". The exact text must be kept.
	 */
	public static final String TOTALE_STIMATED_CASH_SPREAD = "totale_stimated_cash_spread";
	public static final String TOTALFROZENVOL = "totalfrozenvol";
	public static final String TOTALTAIL = "totaltail";
	public static final String TOTALVOLOFDISTRIBUTORINTA = "totalvolofdistributorinta";
	/**
	 * The trade_acco keys (backup, list, status, unit) extend TRADE_ACCO. MTRADE_ACCO,
	 * NEW_TRADE_ACCO and MODIFY_TRADE_ACCO elsewhere are separate strings.
	 */
	public static final String TRADE_ACCO = "trade_acco";
	public static final String TRADE_ACCO_BACKUP = "trade_acco_backup";
	public static final String TRADE_ACCO_LIST = "trade_acco_list";
	public static final String TRADE_ACCO_STATUS = "trade_acco_status";
	public static final String TRADE_ACCO_UNIT = "trade_acco_unit";
	public static final String TRADE_AGENCY_RATE = "trade_agency_rate";
	public static final String TRADE_BALANCE = "trade_balance";
	public static final String TRADE_DATE = "trade_date";// 交易日期
	public static final String TRADE_DEAL_STATUS = "trade_deal_status";
	public static final String TRADE_DIST_TYPE = "trade_dist_type";
	/**
	 * TRADE_FARE is the base of several trade_fare_ keys (4agency, 4fund, audit, bak, calc_type,
	 * exact, sum). TRADEFARE_DTL ("tradefare_dtl") joins the words and is unrelated to
	 * TA_TRADEFARE_DTL.
	 */
	public static final String TRADE_FARE = "trade_fare";
	public static final String TRADE_FARE_4AGENCY = "trade_fare_4agency";
	public static final String TRADE_FARE_4FUND = "trade_fare_4fund";
	public static final String TRADE_FARE_AUDIT = "trade_fare_audit";
	public static final String TRADE_FARE_BAK = "trade_fare_bak";
	public static final String TRADE_FARE_CALC_TYPE = "trade_fare_calc_type";
	public static final String TRADE_FARE_EXACT = "trade_fare_exact";
	public static final String TRADE_FARE_SUM = "trade_fare_sum";    // 费用金额
	public static final String TRADE_FAVOR = "trade_favor";
	public static final String TRADE_FAVOR_TYPE = "trade_favor_type";
	public static final String TRADE_FLAG = "trade_flag";
	public static final String TRADE_METHOD = "trade_method";    // 交易方式
	public static final String TRADE_RATE = "trade_rate";
	public static final String TRADE_REG_RATE = "trade_reg_rate";
	public static final String TRADE_TYPE = "trade_type";
	public static final String TRADEFARE_DTL = "tradefare_dtl";
	public static final String TRADER_NAME = "trader_name";
	public static final String TRADING_PRICE = "trading_price";
	/**
	 * The trans_agency_ keys run to the end of the class. Each is the lowercase name with
	 * underscores kept, and TRANS_ACT_TYPE just above uses a different prefix.
	 */
	public static final String TRANS_ACT_TYPE = "trans_act_type";
	public static final String TRANS_AGENCY_BONUS_TYPE = "trans_agency_bonus_type";
	public static final String TRANS_AGENCY_FIFO = "trans_agency_fifo";
	public static final String TRANS_AGENCY_INCOME = "trans_agency_income";
	public static final String TRANS_AGENCY_KEEP_DTL = "trans_agency_keep_dtl";
	public static final String TRANS_AGENCY_OUT_TYPE = "trans_agency_out_type";
	public static final String TRANS_AGENCY_SERIAL = "trans_agency_serial";
	public static final String TRANS_AGENCY_STEPS = "trans_agency_steps";

}
