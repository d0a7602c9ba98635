package com.wellebex.lightdb.metadata.cons;

/**
 * Public static string constants that hold field names.
 */
public class FieldConstants {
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


}
