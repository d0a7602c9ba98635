-- Risk levels: contact type 0 records only, 1 mail, 2 DingTalk, 3 both (dictionary C26011).
insert into notify_risk_level (risk_level_code, risk_level_name, contact_type, notify_interval, ta_code)
select v.code, v.name, v.contact, 0, '' from (values
    ('1', '提示', '0'),
    ('2', '一般', '1'),
    ('3', '严重', '2'),
    ('4', '紧急', '3')) as v(code, name, contact)
where not exists (select 1 from notify_risk_level r where r.risk_level_code = v.code);
