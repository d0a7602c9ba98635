-- Page designer tables (022/021): page templates, their components and buttons, the services
-- they call and the services' parameters, users' saved queries and search settings, print
-- settings and the named SQL texts (tsql).
create table if not exists tab_template (
    tenant_code varchar(32) not null default '*',
    tab_code varchar(100) not null,
    name varchar(200),
    version varchar(20),
    template_type varchar(20),
    template_order smallint,
    template_code varchar(200),
    attribute text,
    menu_code varchar(100),
    resource_code varchar(200),
    tab_render_function text,
    primary key (tenant_code, tab_code)
);
create table if not exists component (
    id bigserial primary key,
    component_code varchar(100),
    field_name varchar(200),
    component_status varchar(2) default '1',
    view_format text,
    parameters text,
    width integer,
    trans_type varchar(4),
    dict_name varchar(200),
    service_code varchar(200),
    tab_code varchar(100),
    tag_group varchar(100),
    tag_order numeric(10, 2),
    field_code varchar(100),
    tag_name varchar(200),
    is_editable varchar(2),
    is_orderable varchar(2),
    is_visible varchar(2),
    is_searchable varchar(2),
    default_value varchar(500),
    check_rules text,
    tenant_code varchar(32) default '*',
    is_duplicate_key varchar(2),
    parent_tag_group varchar(100),
    parent_tag_name varchar(200),
    render_function text,
    field_help_desc varchar(500),
    data_type varchar(50),
    data_length bigint,
    data_precision bigint
);
create table if not exists button (
    id bigserial primary key,
    button_code varchar(100),
    button_biz_code varchar(100),
    name varchar(200),
    tag_group varchar(100),
    tag_order numeric(10, 2),
    component_code varchar(100),
    verify_function text,
    attribute text,
    verify_service_code varchar(200),
    request_service_code varchar(200),
    tab_code varchar(100),
    open_view_code varchar(100),
    tenant_code varchar(32) default '*',
    resource_code varchar(200),
    callback_function text
);
create table if not exists page_button_extand (
    id bigserial primary key,
    button_id bigint,
    ext_type varchar(50),
    ext_item varchar(200),
    ext_params text,
    ext_desc varchar(500),
    tab_code varchar(100),
    button_biz_code varchar(100)
);
create table if not exists show_service (
    id serial primary key,
    service_code varchar(200) not null,
    service_name varchar(200),
    request_url varchar(500),
    service_type varchar(4),
    execute_method varchar(500),
    service_version varchar(20),
    next_service_code varchar(200),
    notify_type varchar(500),
    sync_table varchar(200),
    expand_parameter text,
    ext_params text,
    expand_var2 varchar(200),
    sql_parameter text,
    tenant_code varchar(32) default '*',
    sql_datasource varchar(100),
    batch_parameter_type varchar(20),
    show_service_json text
);
create table if not exists service_parameter (
    id bigserial primary key,
    service_code varchar(200),
    parameter_name varchar(200),
    parameter_type varchar(200),
    service_version varchar(20),
    parameter_order integer,
    tenant_code varchar(32) default '*'
);
create table if not exists page_query (
    id bigserial primary key,
    tenant_code varchar(32),
    user_id bigint,
    tab_code varchar(100),
    service_code varchar(200),
    query_name varchar(200),
    query_desc varchar(500),
    form_data text,
    create_date timestamp default now()
);
create table if not exists component_user_search (
    id bigserial primary key,
    user_id bigint,
    tenant_code varchar(32),
    component_id bigint,
    tab_code varchar(100),
    component_code varchar(100),
    tag_group varchar(100),
    profile_custom_type integer,
    component_width integer
);
create table if not exists print_info (
    id bigserial primary key,
    tenant_code varchar(32),
    print_type varchar(20),
    tab_code varchar(100),
    template_code varchar(200),
    print_title varchar(500),
    print_title_style text,
    print_title_pre_page varchar(20),
    print_sub_title varchar(500),
    print_sub_title_style text,
    print_footer_title varchar(500),
    print_footer_title_style text,
    print_paper_style text,
    print_style text,
    print_margin varchar(200),
    ta_code varchar(32),
    print_status varchar(2),
    print_user_id numeric(20),
    print_user_id_incr numeric(20),
    print_date varchar(30)
);
create table if not exists tsql (
    tenant_code varchar(32),
    sql_code varchar(200) not null,
    order_number numeric(10),
    sql_content text,
    use_type varchar(20),
    large_sql varchar(2),
    ds_name varchar(100)
);
