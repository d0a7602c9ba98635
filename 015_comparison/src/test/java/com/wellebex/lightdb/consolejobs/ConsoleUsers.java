package com.wellebex.lightdb.consolejobs;

/**
 * The seeded administrator of the console (tsys_user "admin" of tenant "*"), given the mail
 * address and mobile number that notifications and captchas go to.
 */
final class ConsoleUsers {

    static final String ADMIN_EMAIL = "admin@localhost";

    static final String ADMIN_MOBILE = "13800000000";

    static final String ADMIN_ROLE_SQL = "select id from tsys_role where tenant_code = '*' and role_code = 'admin'";

    private ConsoleUsers() {
    }

    /**
     * Fails unless exactly one seeded admin row exists, because queryForObject wants exactly one
     * row.
     */
    static int adminId() {
        return ConsoleJobsTestSupport.jdbc().queryForObject("select id from tsys_user where tenant_code = '*' and user_name = 'admin'", Integer.class);
    }

    /**
     * Call this before sending a notify message, so mails and DingTalk bodies can be matched
     * against these two values.
     */
    static void giveAdminContacts() {
        ConsoleJobsTestSupport.jdbc().update("update tsys_user set email = ?, mobile = ? where tenant_code = '*' and user_name = 'admin'", ADMIN_EMAIL, ADMIN_MOBILE);
    }
}
