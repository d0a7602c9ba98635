package com.wellebex.lightdb.tabase.base.web.security.externalLoginStrategy;

/**
 * An external sign-on strategy (bean "usapExternalLoginService" for hsta.externalLoginType=usap);
 * the realm requires one to be present when external login is configured.
 */
public interface ExternalLoginService {
}
