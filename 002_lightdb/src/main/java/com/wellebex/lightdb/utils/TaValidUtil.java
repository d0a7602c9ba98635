package com.wellebex.lightdb.utils;

import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.metadata.err.ErrorCons;

/**
 * Request checks.
 */
public final class TaValidUtil {

    private TaValidUtil() {
    }

    /**
     * The token a form sends back must be the one kept in the session; otherwise the request is
     * refused.
     */
    public static boolean isTokenValid(String requestToken, String sessionToken) {
        // An empty request token is refused even if the session token is also empty. A null
        // session token never matches.
        if (requestToken == null || requestToken.isEmpty() || !requestToken.equals(sessionToken)) {
            // Failure is signalled by this exception, never by returning false.
            throw new TaException(ErrorCons.ERR_VERIFY_FAILED, "请求令牌无效，请刷新页面后重试！");
        }
        return true;
    }
}
