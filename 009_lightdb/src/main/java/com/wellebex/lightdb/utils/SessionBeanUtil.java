/*
 * Stores and looks up SessionBean objects in Redis through the redisUtil bean. Entries live under
 * a fixed prefix and are keyed by the session_key cookie value. setSession writes with an expiry
 * value of 3600. getSession and removeSession first read the key from the request cookies and skip
 * Redis entirely when it is missing.
 */
package com.wellebex.lightdb.utils;

import com.wellebex.lightdb.base.SessionBean;
import com.wellebex.lightdb.base.SpringContextHolder;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SessionBeanUtil {
	
	/**
	 * Cookie name searched by getSessionKey. The client must send the stored bean's session key
	 * under this name for getSession to find it.
	 */
	public static final String SESSION_KEY = "session_key";
	private static final Long SESSION_EXPIRE_TIME = 3600L;
	
       private static final Logger logger = LoggerFactory.getLogger(SessionBeanUtil.class);


	/**
	 * 
	 * @param sessionBean
	 * @return
	 * SessionBean 通过reids设置
	 */
	public static boolean setSession(SessionBean sessionBean){

	    // These methods are static, so the helper is fetched from the Spring context on each call.
	    RedisUtil redisUtil = (RedisUtil)SpringContextHolder.getBean("redisUtil");

	    // The Redis key is the fixed prefix plus sessionBean.getSessionKey(). getSession and
	    // removeSession must use the same prefix to reach the entry.
	    boolean set = redisUtil.set("hsta:SessionBean:session_key:record:",sessionBean.getSessionKey(),sessionBean,SESSION_EXPIRE_TIME);
	    if(logger.isDebugEnabled()) {
		logger.debug("设置Session缓存成功");
	    }
	    return set;
	}
	
	/**
	 * 移出session
	 * 
	 * @param request
	 */
	public static void removeSession(HttpServletRequest request) {
		String sessionKey = getSessionKey(request);
    		// Without a session cookie there is no key to delete, so Redis is not touched.
    		if(sessionKey == null){
    			return;
		}
		RedisUtil redisUtil = (RedisUtil)SpringContextHolder.getBean("redisUtil");
		redisUtil.del("hsta:SessionBean:session_key:record:",sessionKey);


	}


	public static SessionBean getSession(HttpServletRequest request) {

	    SessionBean sessionBean = null;
		String sessionKey = getSessionKey(request);
		if(sessionKey == null){
    			return null;
		}
        RedisUtil redisUtil = (RedisUtil) SpringContextHolder.getBean("redisUtil");
        // The cast relies on this prefix holding only the SessionBean values that setSession
        // writes.
        sessionBean = (SessionBean) redisUtil.get("hsta:SessionBean:session_key:record:",sessionKey);
		return sessionBean;

	}

	/**
	 * 获取sessionKey
	 * @return
	 */
	public static String getSessionKey(HttpServletRequest request){
		Cookie[] cookies=request.getCookies();

		// getCookies returns null when the request carries no cookies. This is logged as an error
		// and answered with null, not thrown.
		if(cookies==null){
			logger.error("客户端没有发送任何Cookie!");
			return null;
		}
		String sessionKey = null;
		// If several cookies share the name, the loop keeps the value of the last one.
		for(int i=0;i<cookies.length;i++){
			if(cookies[i].getName().equals(SESSION_KEY)){
				sessionKey = cookies[i].getValue();
			}
		}
		if(sessionKey == null){
			return null;
		}
		return sessionKey;
	}

}
