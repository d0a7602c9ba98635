/*
 * Gates every Spring MVC request before it reaches a controller, attaches the logged-in user's
 * session to the thread, and records an operation log. preHandle runs checks in a fixed order:
 * HTTP method, a fixed list of public URLs for the "em" app, optional RSA signature checks on
 * public paths, the session token from cookies, and the session JSON in Redis. From that JSON it
 * builds a SessionBean, picks the TA code from a parameter or the request body, checks IP and
 * TA-code rules, and auto-logs the user into Shiro. For non-em apps (and /error) it then checks
 * the POST referer host. When it logs, the row id is kept in the SessionBean so afterCompletion
 * can stamp the request end time. The @Value setters fill the URL sets, and afterPropertiesSet
 * loads the signature certificate afterwards.
 */
package com.wellebex.lightdb.interceptor;

import com.wellebex.jrescloud.rpc.api.IRpcProxyFactory;
import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.base.BusinessController;
import com.wellebex.lightdb.base.BusinessMinService;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SessionBean;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.base.dto.WebJsonDto;
import com.wellebex.lightdb.base.model.Menu;
import com.wellebex.lightdb.base.model.SystemLog;
import com.wellebex.lightdb.filter.xss.XssAndSqlHttpServletRequestWrapper;
import com.wellebex.lightdb.metadata.cons.DictUtils;
import com.wellebex.lightdb.metadata.cons.GlobalCons;
import com.wellebex.lightdb.metadata.cons.LogEnum;
import com.wellebex.lightdb.metadata.cons.ParamUtils;
import com.wellebex.lightdb.metadata.cons.ShowTabUtils;
import com.wellebex.lightdb.tabase.service.InternalMenuService;
import com.wellebex.lightdb.tabase.service.InternalSystemLogService;
import com.wellebex.lightdb.utils.JsonUtils;
import com.wellebex.lightdb.utils.RedisUtil;
import com.wellebex.lightdb.utils.TaDateUtils;
import com.wellebex.lightdb.utils.TaHttpClientUtil;
import com.wellebex.lightdb.utils.TaStringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.text.MessageFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.constraints.Null;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.ThreadContext;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.subject.Subject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.util.UriComponentsBuilder;

public class SecurityInteceptor implements HandlerInterceptor ,InitializingBean{

	static Logger logger = LoggerFactory.getLogger(SecurityInteceptor.class);
	/**
	 * Holds a per-thread session token that preHandle uses when no session cookie is present. Once
	 * read it is set to null, so it is used at most once, and postHandle removes it after the
	 * handler runs.
	 */
	public static ThreadLocal<String> casFirstAccessToken = new ThreadLocal<String>(){
		@Override
		protected String initialValue() {
			return null;
		}
	};
	/**
	 * Whitelist for sort field names in verifySqlInjection. The ^ and $ anchors make find()
	 * require the whole value to consist of listed characters, among them letters, digits, dots,
	 * parentheses and whitespace.
	 */
	private static Pattern pattern = Pattern.compile("^[A-Za-z0-9-_\\.\\(\\)\\s]+$");
	private final static String NO_SECURITY_FOR_ALL_URL = "/**/*";

	@Autowired
	private RedisUtil redisUtils;
	/**
	 * Base URL for the logout and lock-screen redirects of non-em apps; em apps redirect relative
	 * to "/" + appName instead.
	 */
	@Value("${app.web.home:localhost:80}")
	private String appWebHomeUrl;
	@Value("${login.check:true}")
	boolean loginCheck;
	/**
	 * Sliding Redis expiry applied each time a session is read. A value of zero or less falls back
	 * to GlobalCons.SESSION_TIMEOUT.
	 */
	@Value("${session.timeout:0}")
	private Long sessionTimeout;
	@Value("${app.name}")
	private String appName;
	/**
	 * Cookie domain that the referer host of a POST must equal, or be a subdomain of.
	 */
	@Value("${app.web.domain}")
	private String domain;
	/**
	 * Classpath resource holding the X.509 certificate whose public key verifies X-Signature
	 * headers.
	 */
	@Value("${em.signature.filename:em.cert}")
	private String certFilename;
	@Autowired
	private InternalSystemLogService systemLogService;
	@Autowired
	private InternalMenuService menuService;
	/**
	 * Context-relative paths that never get a SystemLog row; matching is exact.
	 */
	private Set<String> noWebLogUrls = new HashSet<String>();
	/**
	 * Public key for signature checks. It stays null if the certificate failed to load, and
	 * afterPropertiesSet allows that only when no signature URLs are configured.
	 */
	private PublicKey cert;

	/**
	 * Spring's tokenizer trims each token and drops empty ones, so " /a, ,/b" yields {"/a", "/b",
	 * "/task/count.json"}. A blank property returns early, so the built-in /task/count.json entry
	 * is added only when at least one URL is configured.
	 */
	@Value("${ta.noWebLogUrls:}")
	public void setNoWebLogUrls(String noWebLogUrls){
		if(StringUtils.isBlank(noWebLogUrls)){
			return;
		}
		String[] urls = org.springframework.util.StringUtils.tokenizeToStringArray(noWebLogUrls, ",");
		for(String url : urls){
			this.noWebLogUrls.add(url);
		}
		this.noWebLogUrls.add("/task/count.json");
	}

	/**
	 * Exact-match list of context-relative paths that bypass session checks. needAuthorization
	 * reads it, and it is public and static.
	 */
	public static Set<String> noSecurityUrls = new HashSet<String>();
	private static boolean noSecurityForAll = false;
	/**
	 * Unlike setNoWebLogUrls, there is no blank check here. An empty property tokenizes to an
	 * empty array, so the built-in public paths are always added.
	 */
	@Value("${ta.noSecurityUrls:}")
	public void setNoSecurityUrls(String noSecurityUrls){
		String[] urls = org.springframework.util.StringUtils.tokenizeToStringArray(noSecurityUrls, ",");

		for(String url : urls){
			this.noSecurityUrls.add(url);
			if(NO_SECURITY_FOR_ALL_URL.equals(url)){
				noSecurityForAll = true;
			}
		}
		this.noSecurityUrls.add("/comm");
		this.noSecurityUrls.add("/login");
		this.noSecurityUrls.add("/logout");
		this.noSecurityUrls.add("/captchaImage");
		this.noSecurityUrls.add("/error");
		this.noSecurityUrls.add("/taprocess/instancedefinition");
		this.noSecurityUrls.add("/api/entry");
		this.noSecurityUrls.add("/api/sync");
		this.noSecurityUrls.add("/server/tblogin");
	}


	/**
	 * Paths exempt from the rule that a user must hold at least one TA code. preHandle compares
	 * them exactly against the context-relative path.
	 */
	public static Set<String> noCheckTaCodeUrls = new HashSet<String>();
	@Value("${ta.noCheckTaCodeUrls:}")
	public void setNoCheckTaCodeUrls(String noCheckTaCodeUrl){
		String[] urls = org.springframework.util.StringUtils.tokenizeToStringArray(noCheckTaCodeUrl, ",");
		for(String url : urls){
			noCheckTaCodeUrls.add(url);
		}
		noCheckTaCodeUrls.add("/workbench-tab.html");
		noCheckTaCodeUrls.add("/tasystem/sysParameter/getSysParameter.do");
		noCheckTaCodeUrls.add("/task/count.json");
		noCheckTaCodeUrls.add("/task/latest_list.json");
		noCheckTaCodeUrls.add("/licenseMsg");
		noCheckTaCodeUrls.add("/tasystem/user/getIsLockScreenFlag.do");
		noCheckTaCodeUrls.add("/dictRequestService");
		noCheckTaCodeUrls.add("/task/pageList.html");
		noCheckTaCodeUrls.add(("/taprocess/liquidation/getTaInfo"));
		noCheckTaCodeUrls.add(("/portal/reflashPageDesigner"));
	}

	/**
	 * Exact paths that need X-Timestamp and X-Signature headers. They are checked only when
	 * needAuthorization reports the path as public, so a path must also be in the public lists for
	 * its signature to be checked.
	 */
	private Set<String> needSignatureUrls = new HashSet<String>();
	@Value("${ta.needSignatureUrls:}")
	public void setNeedSignatureUrls(String noSecurityUrls){
		String[] urls = org.springframework.util.StringUtils.tokenizeToStringArray(noSecurityUrls, ",");

		for(String url : urls){
			needSignatureUrls.add(url);
		}
	}

	/**
	 * Runs after the response is complete, even when the handler threw. If log() stored a non-zero
	 * log id in the thread's SessionBean, this sets the row's request end time. Requests to
	 * /dictRequestService are skipped because log() is never called for them.
	 */
	@Override
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler,
			Exception exception) throws Exception {
		if(BusinessController.threadLocal.get() != null && !request.getRequestURI().contains(dictRequestService)){
			Long logId = BusinessController.threadLocal.get().getLogId();
			if(logId != null &&logId != 0){
				IRpcProxyFactory rpcProxyFactory = SpringContextHolder.getBean(IRpcProxyFactory.class);
				boolean isTaIndependent = BusinessController.threadLocal.get().isTaIndependent();
				// taIndependent is forced to true only for the update call and then restored,
				// mirroring how log() wraps its own service calls.
				BusinessController.threadLocal.get().setTaIndependent(true);
				SystemLog systemLog = new SystemLog();
				systemLog.setId(logId);
				systemLog.setRequestEndTime(new Date());
				systemLogService.updateEndTimeById(new TaBaseParameter<SystemLog>(systemLog));
				BusinessController.threadLocal.get().setTaIndependent(isTaIndependent);
			}
		}
		// Clears the log4j trace id pushed in preHandle, so a pooled thread does not carry it into
		// the next request.
		ThreadContext.clearAll();
	}

	/**
	 * Spring skips postHandle when the handler throws. That is why afterCompletion clears the
	 * ThreadContext again; the CAS token is removed only here.
	 */
	@Override
	public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler,
			ModelAndView modelAndView) throws Exception {
		ThreadContext.clearAll();
		casFirstAccessToken.remove();
	}

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler)
			throws Exception {
		//设置编码
		request.setCharacterEncoding("UTF-8");
		response.setCharacterEncoding("UTF-8");
		//只允许get和post方式提交请求
		String requestMethod = request.getMethod();
		// A blank method passes. Any other method besides GET or POST, compared case-insensitively
		// (for example PUT or OPTIONS), gets a JSON 403 and the handler is not called.
		if(StringUtils.isNotBlank(requestMethod) && !(StringUtils.equals("GET", requestMethod.toUpperCase()))&&!(StringUtils.equals("POST", requestMethod.toUpperCase()))){
			logger.warn("请求方式错误{},直接返回403错误",requestMethod);
			response.setContentType("application/json");
			response.setStatus(403);
			PrintWriter writer = response.getWriter();
			ResultModel<String> resultModel = new ResultModel<>(MessageFormat.format("请求方式错误{0}", requestMethod));
			writer.write(JsonUtils.toJson(resultModel));
			writer.flush();
			return false;
		}

		// The format argument is fixed, so the prefix is always
		// "/em/tasystem/emPage/unisqlAgent/compareReport". It matches only when the app is
		// deployed under /em.
		String comparisonReportWithoutLoginUrlPrefix=String.format("/%s/tasystem/emPage/unisqlAgent/compareReport", "em");
		// For the em app these URIs are compared against the full request URI, context path
		// included. They return true before any session lookup, trace id or logging happens, so
		// handlers on them find no SessionBean in the thread-local.
		if("em".equals(appName)
				&& (request.getRequestURI().equals("/"+appName)|| request.getRequestURI().equals("/"+appName+"/")
				|| request.getRequestURI().startsWith("/"+appName+"/comm/")
				|| request.getRequestURI().startsWith("/"+appName+"/static/")
				|| request.getRequestURI().startsWith("/"+appName+"/captchaImage")
				|| request.getRequestURI().equals("/"+appName+"/login.html") || request.getRequestURI().equals("/"+appName+"/taapi/parameter/entry.do")
				|| request.getRequestURI().equals("/"+appName+"/taapi/parameter/sync.do")
				|| request.getRequestURI().equals("/"+appName+"/maintain/fax/faxResult.do")
				|| request.getRequestURI().equals("/"+appName+"/system/login.html")
				|| request.getRequestURI().equals("/"+appName+"/system/title.html")
				|| request.getRequestURI().equals("/"+appName+"/system/logout.html")
				|| request.getRequestURI().equals("/" + appName + "/logout.html")
				|| request.getRequestURI().equals("/" + appName + "/version.html")
				|| request.getRequestURI().equals("/" + appName + "/config.html")
				|| request.getRequestURI().startsWith("/"+appName+"/taprocess/instancedefinition")
				|| request.getRequestURI().equals("/"+appName+"/server/tblogin")
				|| request.getRequestURI().startsWith(comparisonReportWithoutLoginUrlPrefix)
		)){
			return true;
		}
		// Path is context-relative, for example "/user/list.do". The provisional trace id is then
		// "_/user/list.do_14:03:05"; once a session is found it is replaced by one that starts
		// with the session id.
		String path = getPath(request);
		String traceId = "_"+path+"_"+TaDateUtils.dateToStr("HH:mm:ss", new Date());
		// With login.check=false, every request passes without a session and only the trace id is
		// pushed. With it on, public paths return without pushing a trace id.
		if(loginCheck){
			if(!needAuthorization(path)){
				if(needSignature(path)){
					logger.debug("请求" + path + "需要校验签名!");
					// 签名串为 "时间戳_请求URI"
					String timestamp = request.getHeader("X-Timestamp");
					String signature = request.getHeader("X-Signature");
					String fullPath = request.getRequestURI();
					// The signed text is the timestamp header, an underscore, and the full request
					// URI including the context path. For example, X-Timestamp "12345" and URI
					// "/app/api/x" give "12345_/app/api/x".
					String clearText = timestamp + "_" + (fullPath.startsWith("/") ? fullPath : ("/" + fullPath));
					// The signature header is read as hex, and the text is checked with
					// SHA256withRSA against the certificate key. A mismatch yields a JSON 403 that
					// points to the logout page.
					if(!verify(clearText.getBytes(StandardCharsets.UTF_8), hexToBytes(signature), cert)){
						logger.debug("签名校验失败！校验串：{}，签名：{}", clearText, signature);
						response.setContentType("application/json");
						response.setStatus(403);
						PrintWriter writer = response.getWriter();
						ResultModel<WebJsonDto> resultModel = new ResultModel<WebJsonDto>(new WebJsonDto(BaseConfig.getConfig("app.web.home")+"/logout.html"));
						writer.write(JsonUtils.toJson(resultModel));
						writer.flush();
						return false;
					}
					return true;
				}
				logger.debug("请求" + path + "直接访问!");
				return true;
			}
		}else {
			ThreadContext.push(traceId);
			return true;
        }
		// Token lookup order: app-specific cookie, then the generic TOKEN cookie, then (em only)
		// the servlet session id, and finally the per-thread CAS token, which is consumed here.
		String sessionId = getSessionCookie(request,appName);
		if(sessionId==null && SecurityInteceptor.casFirstAccessToken.get() != null){
			sessionId = SecurityInteceptor.casFirstAccessToken.get();
			SecurityInteceptor.casFirstAccessToken.set(null);
		}
		// No token at all: AJAX callers get a JSON 401 so the client script can navigate to the
		// logout URL; page requests are redirected there.
		if(StringUtils.isEmpty(sessionId)){
			logger.warn("请求" + path + "的sessionId为空!");
			if(TaHttpClientUtil.isAjaxRequest(request)){
				logger.warn("ajax请求，直接返回401错误");
				response.setContentType("application/json");
				response.setStatus(401);
				PrintWriter writer = response.getWriter();
				ResultModel<WebJsonDto> resultModel = new ResultModel<WebJsonDto>(new WebJsonDto(BaseConfig.getConfig("app.web.home")+"/logout.html"));
				writer.write(JsonUtils.toJson(resultModel));
				writer.flush();
				return false;
			}
			if("em".equals(appName)){
				response.sendRedirect("/" + appName + "/logout.html");
			}else{
				response.sendRedirect(appWebHomeUrl+"/logout.html");
			}
			return false;
		}
		try{
			// Reading the Redis key "hsta:uid:" plus the session id also resets its expiry, so
			// every request extends an active session. With sessionTimeout 0,
			// GlobalCons.SESSION_TIMEOUT is used.
			Object sessionObj = redisUtils.getAndResetExpire("hsta:uid:", sessionId, sessionTimeout>0?sessionTimeout:GlobalCons.SESSION_TIMEOUT);
			if(sessionObj == null){
				// The CAS token gets a second chance when the cookie's session has expired, and is
				// then consumed.
				if(SecurityInteceptor.casFirstAccessToken.get() != null){
					sessionObj = redisUtils.getAndResetExpire("hsta:uid:", SecurityInteceptor.casFirstAccessToken.get(),
							sessionTimeout>0?sessionTimeout:GlobalCons.SESSION_TIMEOUT);
					SecurityInteceptor.casFirstAccessToken.set(null);
				}
				if(sessionObj == null){
					logger.info("会话已失效!");
					throw new NullPointerException();
				}
			}
			// The bean is deserialized fresh on each request. These fields are reset so that
			// serviceAppName, TA code and taIndependent come only from this request and not from
			// the stored JSON.
			String session = sessionObj.toString();   
			SessionBean sessionBean = JsonUtils.json2Object(session, SessionBean.class);
			//设置默认的serviceAppName
			sessionBean.setServiceAppName(null);
			//设置应用名称
			sessionBean.setAppName(appName);
			sessionBean.setTaIndependent(true);
			sessionBean.setLongTaCode(null);
			// TA code precedence: an explicit newTaCode parameter first (also published in
			// BusinessMinService.newTaCode). Otherwise, in single-TA mode for non-em apps, or when
			// the menu and tab are not TA-independent, the request body is scanned.
			if(StringUtils.isNotBlank(request.getParameter("newTaCode"))){
				sessionBean.setLongTaCode(request.getParameter("newTaCode"));
				sessionBean.setTaIndependent(false);
				BusinessMinService.newTaCode.set(request.getParameter("newTaCode"));
			}else if(BusinessMinService.isSingleTa()&&!"em".equals(appName)){
				String body = "";
				// The body can only be read when the request was wrapped by
				// XssAndSqlHttpServletRequestWrapper. Otherwise body stays empty and no TA code is
				// taken from it.
				if(request instanceof XssAndSqlHttpServletRequestWrapper){
					XssAndSqlHttpServletRequestWrapper myRequestWrapper = (XssAndSqlHttpServletRequestWrapper) request;
					body= myRequestWrapper.getBody();
				}
				if( StringUtils.isNotBlank(body)){
					String taCode=findTaCodeFromBody(body, sessionBean);
					if(StringUtils.isNotBlank(taCode)){
						// A comma means several codes, for example "A1,A2". Only one TA per
						// request is allowed here, so this throws SP-1028.
						if (taCode.contains(comma)) {
							throw new TaException("SP-1028", "TA相关业务不能同时操作多个TA");
						}
						sessionBean.setLongTaCode(taCode);
						sessionBean.setTaIndependent(false);
					}
				}
			}else if(!ShowTabUtils.isTaIndependent(request.getParameter("menuCode"),request.getParameter("tabCode"))){
				String body = "";
				if(request instanceof XssAndSqlHttpServletRequestWrapper){
					XssAndSqlHttpServletRequestWrapper myRequestWrapper = (XssAndSqlHttpServletRequestWrapper) request;
					body= myRequestWrapper.getBody();
				}
				if( StringUtils.isNotBlank(body)){
					String taCode=findTaCodeFromBody(body, sessionBean);
					if(StringUtils.isNotBlank(taCode)){
						if (taCode.contains(comma)) {
							throw new TaException("SP-1028", "TA相关业务不能同时操作多个TA");
						}
						sessionBean.setLongTaCode(taCode);
						sessionBean.setTaIndependent(false);
					}
				}
			}
			// Non-em apps default to the "info" service unless findTaCodeFromBody already chose
			// "query" for a queryApi service code.
			if(!"em".equals(appName) && sessionBean.getServiceAppName() == null){
             		sessionBean.setServiceAppName("info");
			}
			// Runs only when parameter checkIpChangeEnable is "1" (default "0"). A client IP that
			// differs from the login IP is treated like an expired session.
			if("1".equals(ParamUtils.getParamValue("*", "checkIpChangeEnable", "0"))&&!StringUtils.equals(TaStringUtil.getIpAddress(request), sessionBean.getIp())){
				logger.warn("IP地址不一致!请求IP:{},登录IP:{}",TaStringUtil.getIpAddress(request),sessionBean.getIp());
				throw new NullPointerException();
			}
			//用户必须分配TA代码
			if (CollectionUtils.isEmpty(sessionBean.getTaCodes()) && !noCheckTaCodeUrls.contains(path) && path != null && !path.contains("/tasystem/")&&!path.contains("/system/") && CollectionUtils.isNotEmpty(DictUtils.getDictList("longTaCode"))) {
				logger.warn("用户不能没有TA代码,url=" + request.getRequestURI());
				throw new TaException("SP-1035", "用户不能没有TA代码，请联系管理员给当前用户分配TA权限");
			}
			// Assumes the session id has at least eight characters. The final trace id looks like
			// "a1b2c3d4_/user/list.do_14:03:05".
			traceId = sessionId.substring(0, 8)+"_"+path+"_"+TaDateUtils.dateToStr("HH:mm:ss", new Date());
			sessionBean.setTraceId(traceId);
			// The bean must be on the thread before log() and the auto-login below, because log()
			// reads the user id, tenant and log-id slot from it.
			BusinessController.threadLocal.set(sessionBean);
			if(logger.isDebugEnabled()){
				logger.debug(path + "设置会话成功");
			}
			ThreadContext.push(traceId);
			// /error skips Shiro binding and the em-specific branch, and continues at the
			// lock-screen check.
			if(!path.equals("/error")){
				// In the em branch, logging happens before the Shiro check. Only a login that
				// succeeds returns true right away, skipping the taIndependent parameter; a failed
				// login returns false without writing any response. This branch also skips the
				// referer check below.
				if("em".equals(appName)){
					if(sessionBean.isLockScreenFlag()){
						if(!checkLockScreen(request,response)){
							return false;
						}
					}
					if (!path.contains(dictRequestService) && !noWebLogUrls.contains(path)
							&& !path.endsWith("ftl") && !path.endsWith("html") && !path.contains(download)) {
						log(request, response, handler);
					}
					// The default "securityManager" is checked first. Only if its subject is
					// unauthenticated does the code switch to "clientSecurityManager" and log in
					// with the session's user id.
					org.apache.shiro.util.ThreadContext.bind((org.apache.shiro.mgt.SecurityManager) SpringContextHolder.getBean("securityManager"));
					Subject subject = SecurityUtils.getSubject();
					if (!subject.isAuthenticated()) {
						logger.info(sessionBean.getId().toString() + "尚未登录,开始自动登录!");
						// The user id is the principal; a missing password in the session becomes
						// "1".
						UsernamePasswordToken token = new UsernamePasswordToken(sessionBean.getId().toString(), sessionBean.getPassword() == null ? "1" : sessionBean.getPassword());
						try{
							org.apache.shiro.util.ThreadContext.bind((org.apache.shiro.mgt.SecurityManager) SpringContextHolder.getBean("clientSecurityManager"));
							subject = SecurityUtils.getSubject();
							if (!subject.isAuthenticated()) {
								subject.login(token);
								return true;
							}
						}catch(Exception e){
							logger.error("自动登录失败!", e);
							return false;
						}
					}
					if(Boolean.valueOf(request.getParameter("taIndependent"))){
						sessionBean.setTaIndependent(true);
					}
					return true;
				}
				// Non-em apps always use "clientSecurityManager". A failed auto-login is answered
				// like a missing session: JSON 401 for AJAX, otherwise a redirect to logout.
				org.apache.shiro.util.ThreadContext.bind((org.apache.shiro.mgt.SecurityManager) SpringContextHolder.getBean("clientSecurityManager"));
				Subject subject = SecurityUtils.getSubject();
				if(!subject.isAuthenticated()){
					logger.info(sessionBean.getId().toString()+"尚未登录,开始自动登录!");
					UsernamePasswordToken token = new UsernamePasswordToken(sessionBean.getId().toString(),sessionBean.getPassword()==null?"1":sessionBean.getPassword());
					try{
						subject.login(token);
					}catch(Exception e){
						logger.error("自动登录失败!", e);
						if(TaHttpClientUtil.isAjaxRequest(request)){
							logger.warn("ajax请求，直接返回401错误");
							response.setContentType("application/json");
							response.setStatus(401);
							PrintWriter writer = response.getWriter();
							ResultModel<WebJsonDto> resultModel = new ResultModel<WebJsonDto>(new WebJsonDto(BaseConfig.getConfig("app.web.home")+"/logout.html"));
							writer.write(JsonUtils.toJson(resultModel));
							writer.flush();
							return false;
						}
						if("em".equals(appName)){
							response.sendRedirect("/" + appName + "/logout.html");
						}else{
							response.sendRedirect(appWebHomeUrl+"/logout.html");
						}
						return false;
					}
				}
			}
			// The em branch returns earlier, so this lock-screen check applies to non-em apps and
			// to the em /error path.
			if(sessionBean.isLockScreenFlag()){
				if(!checkLockScreen(request,response)){
					return false;
				}
			}
			// Only POSTs that carry a referer are checked, and the comparison ignores case. With
			// domain "example.com", the host "app.example.com" passes but "badexample.com" fails,
			// because the suffix test includes the leading dot. A POST without a referer is not
			// blocked here.
			String referer = request.getHeader("referer");
			// the referer's host must be the cookie domain app.web.domain or one of its subdomains
			String refererHost = StringUtils.isBlank(referer) ? null : UriComponentsBuilder.fromUriString(referer).build().getHost();
			if (StringUtils.equalsIgnoreCase(requestMethod,"POST")&&StringUtils.isNotBlank(referer) && !StringUtils.equalsIgnoreCase(refererHost, domain) && !StringUtils.endsWithIgnoreCase(refererHost, "." + domain)) {
				logger.warn("ajax请求，直接返回403错误");
				response.setContentType("application/json");
				response.setStatus(403);
				PrintWriter writer = response.getWriter();
				ResultModel<WebJsonDto> resultModel = new ResultModel<WebJsonDto>(new WebJsonDto(BaseConfig.getConfig("app.web.home")+"/logout.html"));
				writer.write(JsonUtils.toJson(resultModel));
				writer.flush();
				return false;
			}
			// No log row for dictionary lookups, configured exclusions, .ftl and .html page loads,
			// or download paths.
			if(!path.contains(dictRequestService) && !noWebLogUrls.contains(path) && !path.endsWith("ftl") && !path.endsWith("html") && !path.contains(download)){
				log(request, response, handler);
			}
			//是否可以忽略tacode
			if(Boolean.valueOf(request.getParameter("taIndependent"))){
				sessionBean.setTaIndependent(true);
			}
			return true;
		}catch(NullPointerException e){
			logger.error("请求" + path + "的会话不存在或已失效!", e);
			if(TaHttpClientUtil.isAjaxRequest(request)){
				logger.warn("ajax请求，直接返回401错误");
				response.setContentType("application/json");
				response.setStatus(401);
				PrintWriter writer = response.getWriter();
				ResultModel<WebJsonDto> resultModel = new ResultModel<WebJsonDto>(new WebJsonDto(BaseConfig.getConfig("app.web.home")+"/logout.html"));
				writer.write(JsonUtils.toJson(resultModel));
				writer.flush();
				return false;
			}
			//未登录
			if("em".equals(appName)){
				response.sendRedirect("/" + appName + "/logout.html");
			}else{
				response.sendRedirect(appWebHomeUrl+"/logout.html");
			}
			return false;
		}
	}

	/**
	 * get the path of request
	 */
	public static String getPath(HttpServletRequest request){
		// The context path is dropped only when it is longer than "/". replace removes every
		// occurrence, not just the prefix: with context "/em", "/em/user/list.do" becomes
		// "/user/list.do" and "/em/item/em/x" becomes "/item/x".
		return request.getContextPath().length()>1?(request.getRequestURI().replace(request.getContextPath(), "")):request.getRequestURI();
	}

	/**
	 * Cookie order: "TOKEN_" plus the lower-cased app.name from BaseConfig (not the appName
	 * argument), then "TOKEN". For em only, the servlet session id is the fallback, and
	 * getSession() creates a session if none exists. Other apps get null.
	 */
	public static String getSessionCookie(HttpServletRequest request,String appName){
		Cookie[] cookies = request.getCookies();
		if(cookies==null || cookies.length==0){
			return null;
		}
		for(int i=0;i<cookies.length;i++){
			if(("TOKEN_"+BaseConfig.getConfig("app.name").toLowerCase()).equals(cookies[i].getName())){
				return cookies[i].getValue();
			}
		}
		for(int i=0;i<cookies.length;i++){
			if("TOKEN".equals(cookies[i].getName())){
				return cookies[i].getValue();
			}
		}
		if("em".equals(appName)){
			return request.getSession().getId();
		}
		return null;
	}

	/**
	 * Static lookup for code outside the interceptor. Unlike preHandle it always uses
	 * GlobalCons.SESSION_TIMEOUT as the refreshed expiry, and it returns null when the Redis entry
	 * is gone.
	 */
	public static SessionBean getSessionBean(HttpServletRequest request,String appName, @Null RedisUtil redisUtil){
		Object sessionObj = redisUtil.getAndResetExpire("hsta:uid:", getSessionCookie(request,appName), GlobalCons.SESSION_TIMEOUT);
		if(sessionObj == null){
			logger.info("会话"+appName+"已失效!");
			return null;
		}
		String session = sessionObj.toString();
		return JsonUtils.json2Object(session, SessionBean.class);
	}
	
	/**
	 * Returns null when the session has expired; otherwise the username from the stored session
	 * JSON.
	 */
	public static String getUsername(HttpServletRequest request,String appName, @Null RedisUtil redisUtil){
		SessionBean sessionBean = getSessionBean(request,appName,redisUtil);
		if(sessionBean != null){
			return sessionBean.getUsername();
		}
		return null;
	}
	/**
	 * Path fragments shared by preHandle, afterCompletion and log(). They are instance fields, so
	 * they are set before any request method runs.
	 */
	private String dictRequestService = "/dictRequestService";
	private String download = "/download/";
	private String comma = ",";

	/**
	 * Writes one SystemLog row for the current request and stores its id in the thread's
	 * SessionBean for afterCompletion. It returns early when nolog is "true", when a required
	 * third-level menu id is missing, or when list logging is disabled. It must run after
	 * preHandle has set BusinessController.threadLocal, which it dereferences.
	 */
	public void log(HttpServletRequest request, HttpServletResponse response,
			Object handler) throws Exception {
		String noLog=request.getParameter("nolog")==null?"false":request.getParameter("nolog");
		if ("true".equals(noLog)) {
			return;
		}
		String remark = request.getParameter("remark");
		String menuId3 = request.getParameter("menuId3");
		// The client may send the literal string "null" for an absent menu id; it is treated as
		// missing.
		if("null".equals(menuId3)){
			menuId3=null;
		}
		String referer = request.getHeader("referer");
		// A request with a referer needs menuId3, unless it comes from or goes to the workbench
		// tab or log-file download, is an /error request, or carries menuflag=1. A request without
		// a referer can be logged without menu ids.
		if(referer != null && !referer.contains("/workbench-tab.html") 
				&&!referer.contains("menuflag=1")
				&& !referer.contains("/logfile/download")
				&& !request.getRequestURI().contains("/workbench-tab.html")
				&& !request.getRequestURI().contains("/logfile/download")
				&& !request.getRequestURI().contains("/error")
				&&!StringUtils.equals("1", request.getParameter("menuflag")) 
				&&StringUtils.isBlank(menuId3)){
			logger.error("日志记录必须要有三级菜单ID,请求为:"+request.getRequestURI());
			return;
		}
		// Action source order: action, then optType. A /requestDownload URI always becomes
		// "export", and /uploadFile becomes "import" only when no action was given.
		String action = request.getParameter("action");
		if(StringUtils.isEmpty(action)){
			action = request.getParameter("optType");
		}
		if(request.getRequestURI().contains("/requestDownload")){
			action="export";
		}
		if(StringUtils.isEmpty(action) && request.getRequestURI().contains("/uploadFile")){
			action = "import";
		}
		String actionName = request.getParameter("actionName");
		if(StringUtils.isEmpty(actionName)){
			actionName = request.getParameter("optName");
		}
		
		SystemLog sl = new SystemLog();
		// Without an actionName, the display name is taken from the operation type. With one, the
		// type is derived from the action, or OTHER when no action is given.
		if(actionName == null || "".equals(actionName)){
			sl.setOperationType(fillOperationtype(request,action));
			sl.setOperationName(LogEnum.OptType.getName(sl.getOperationType()));
		}else{
			if(StringUtils.isNotBlank(action)){
				sl.setOperationType(fillOperationtype(request,action));
			}else{
				sl.setOperationType(LogEnum.OptType.OTHER.value());
			}
			sl.setOperationName(actionName);
		}
		String queryOptLogEnable = ParamUtils.getParamValue("*", "queryOptLogRecordEnable", "1");
		// When parameter queryOptLogRecordEnable is "0", list/query operations are not logged at
		// all; the default "1" logs them.
		if(sl.getOperationType()==LogEnum.OptType.LIST.value() && "0".equals(queryOptLogEnable)){
			return;//不记录查询日志，直接返回
		}
		String authUserId = request.getParameter("authUserId");
		if(authUserId == null || "".equals(authUserId)){
			// A missing authUserId is stored as 0. A non-numeric value throws
			// NumberFormatException, which propagates out of preHandle.
			sl.setAuthUserId(0l);
		}else{
			sl.setAuthUserId(Long.parseLong(authUserId));
		}
		sl.setUserId(BusinessController.threadLocal.get().getId());
		sl.setTenantCode(BusinessController.threadLocal.get().getTenantCode());
		String menuId1 = request.getParameter("menuId1");
		if(menuId1 == null || "null".equals(menuId1)){
			// A missing first-level menu id becomes "0", which maps to the fixed home-page label
			// without a menu lookup.
			menuId1 = "0";
		}
		String menuId2 = request.getParameter("menuId2");
		if("null".equals(menuId2)){
			menuId2 = null;
		}
		//设置是否独立设置TA
		boolean isTaIndependent = BusinessController.threadLocal.get().isTaIndependent();
		BusinessController.threadLocal.get().setTaIndependent(true);
		if(menuId1 != null && !"".equals(menuId1)){
			if("0".equals(menuId1)){
				sl.setFirstMenu("首页");
			}else{
				Menu menu1 = menuService.loadMenu(Long.valueOf(menuId1));
				sl.setFirstMenu(menu1 == null?null:menu1.getMenuName());
				sl.setFirstMenuCode(menu1 == null?null:menu1.getMenuCode());
			}
		}
		if(menuId2 != null && !"".equals(menuId2)){
			Menu menu2 = menuService.loadMenu(Long.valueOf(menuId2));
			sl.setSecondMenu(menu2 == null?null:menu2.getMenuName());
			sl.setSecondMenuCode(menu2 == null?null:menu2.getMenuCode());
		}
		Menu menu3 = null;
		if(menuId3 != null && !"".equals(menuId3)){
			menu3 = menuService.loadMenu(Long.valueOf(menuId3));
			sl.setThridMenu(menu3 == null?null:menu3.getMenuName());
			sl.setThirdMenuCode(menu3 == null?null:menu3.getMenuCode());
		}
		// Anything other than GET, case-insensitive, is recorded as POST.
		sl.setMethodType("get".equalsIgnoreCase(request.getMethod())?LogEnum.RequestMethod.GET.value():LogEnum.RequestMethod.POST.value());
		String ip = TaStringUtil.getIpAddress(request);
		ip = "0:0:0:0:0:0:0:1".equals(ip)?"127.0.0.1":ip;
		sl.setIp(ip);
		sl.setOperationDatetime(new Date());
		sl.setExceptionType(LogEnum.ExceptionType.DOOK.value());
		// Start and end are both set to now; afterCompletion later overwrites the end time through
		// the returned log id.
		sl.setRequestEndTime(new Date());
		sl.setRequestStartTime(new Date());
		String tabCode = request.getParameter("tabCode");
		String tabName = request.getParameter("tabName");
		// Page name order: the tabName parameter, then the registered name for tabCode, then the
		// third-, second- or first-level menu name, whichever is first non-blank.
		if(StringUtils.isEmpty(tabName)){
			if(StringUtils.isNotEmpty(tabCode)){
				tabName = ShowTabUtils.getShowTabName(tabCode);
			}
			if(StringUtils.isEmpty(tabName)){
				tabName=StringUtils.isNotBlank(sl.getThridMenu())?sl.getThridMenu():(StringUtils.isNotBlank(sl.getSecondMenu())?sl.getSecondMenu():sl.getFirstMenu());
			}
		}
		sl.setPageName(tabName);
		if(StringUtils.isNotBlank(remark)){
			sl.setRecheckToken(remark);
		}
		ResultModel<Long> logIdModel = systemLogService.createSystemLog(new TaBaseParameter<SystemLog>(sl));
		// The id is kept only when the service returns one. afterCompletion treats a null or 0 id
		// as "nothing to update".
		if(logIdModel!=null && logIdModel.getData()!= null){
			BusinessController.threadLocal.get().setLogId(logIdModel.getData());
			if(logger.isDebugEnabled()){
				logger.debug("记录系统日志成功!");
			}
		}
		BusinessController.threadLocal.get().setTaIndependent(isTaIndependent);
	}

	/**
	 * 根据请求方式和action确定操作类型
	 */
	private int fillOperationtype(HttpServletRequest req, String action) {
		if(action != null && action.contains(comma)){
			action = action.substring(0, action.indexOf(comma));
		}
		if ("post".equalsIgnoreCase(req.getMethod())){
			if ("add".equals(action)) {
				return LogEnum.OptType.INSERT.value();
			}else if ("edit".equals(action)) {
				return LogEnum.OptType.UPDATE.value();
			}else if ("delete".equals(action)) {
				return LogEnum.OptType.DELETE.value();
			}else if ("export".equals(action)) {
				return LogEnum.OptType.EXPORT.value();
			}else if ("import".equals(action)) {
				return LogEnum.OptType.IMPORT.value();
			}else if ("print".equals(action)) {
				return LogEnum.OptType.PRINT.value();
			}
		}
		if ("get".equalsIgnoreCase(req.getMethod())&&req.getRequestURI().contains("/taprocess/diagram/reStorebackUp.do")) {
			if ("add".equals(action)) {
				return LogEnum.OptType.INSERT.value();
			}else if ("edit".equals(action)) {
				return LogEnum.OptType.UPDATE.value();
			}else if ("delete".equals(action)) {
				return LogEnum.OptType.DELETE.value();
			}else if ("export".equals(action)) {
				return LogEnum.OptType.EXPORT.value();
			}else if ("import".equals(action)) {
				return LogEnum.OptType.IMPORT.value();
			}else if ("print".equals(action)) {
				return LogEnum.OptType.PRINT.value();
			}
		}
		if ("export".equals(action)) {
			return LogEnum.OptType.EXPORT.value();
		}
		return LogEnum.OptType.LIST.value();
	}
	
	/**
	 * The request is allowed (returns true) when there is no referer, or when either the referer
	 * or the URI ends with /workbench-tab.html, so only the lock page keeps working. Blocked AJAX
	 * calls get a JSON body with code -1 but no status change; page requests are redirected to the
	 * lock page. The warning is logged on every call, including allowed ones.
	 */
	private boolean checkLockScreen(HttpServletRequest request,HttpServletResponse response) throws IOException{
		logger.warn("锁屏中，请求拦截!{}",request.getRequestURI());
		String referer = request.getHeader("referer");
		if(referer!=null && !referer.endsWith("/workbench-tab.html") && !request.getRequestURI().endsWith("/workbench-tab.html")){
			if(TaHttpClientUtil.isAjaxRequest(request)){
				response.setContentType("application/json");
				PrintWriter writer = response.getWriter();
				ResultModel resultModel = new ResultModel("-1","锁屏中，请求拦截!");
				writer.write(JsonUtils.toJson(resultModel));
				writer.flush();
			}else{
				if("em".equals(appName)){
					response.sendRedirect("/" + appName + "/workbench-tab.html");
				}else{
					response.sendRedirect(appWebHomeUrl+"/workbench-tab.html");
				}
			}
			return false;
		}
		return true;
	}


	private boolean isSystemProtectedUrl(String url) {
		return url.endsWith(".html") || url.endsWith(".htm") || url.startsWith("/tasystem");
	}

	/**
	 * Checks run in order: the exact-match set, then the global wildcard, then built-in prefixes.
	 * Prefixes match by startsWith, so "/comm" also covers "/comm/x" and "/commodity". Returns
	 * true when a session is required.
	 */
	public boolean needAuthorization(String url){
		if(noSecurityUrls.contains(url)){
			return false;
		}
		if(noSecurityForAll && !isSystemProtectedUrl(url)){
			return false;
		}
		if(url.startsWith("/comm")|| url.startsWith("/error")|| url.startsWith("/taprocess/instancedefinition")||url.startsWith("/tasystem/statistics")|| url.startsWith("/version")
				|| url.startsWith("/deliverables") || url.startsWith("/config") || url.startsWith("/actuator/health") || url.startsWith("/accessSee")){
			return false;
		}
		return true;
	}

	/**
	 * Exact match only; no patterns or prefixes.
	 */
	private boolean needSignature(String path){
		return needSignatureUrls.contains(path);
	}
	/**
	 * Key precedence is taCode, c_tacode, tacode, longTaCode. A blank value is skipped and the
	 * next key tried; null means none was found.
	 */
	private static String findTaCode(Map<String,Object> map){
		if(map.get("taCode") != null && StringUtils.isNotBlank(map.get("taCode").toString())){
			return map.get("taCode").toString();
		}
		if(map.get("c_tacode") != null && StringUtils.isNotBlank(map.get("c_tacode").toString())){
			return map.get("c_tacode").toString();
		}
		if(map.get("tacode") != null && StringUtils.isNotBlank(map.get("tacode").toString())){
			return map.get("tacode").toString();
		}
		if(map.get("longTaCode") != null && StringUtils.isNotBlank(map.get("longTaCode").toString())){
			return map.get("longTaCode").toString();
		}
		return null;
	}
	/**
	 * An object body is searched at the top level, then in data, then in data.serviceParams (as a
	 * map, or the first element of a list), then in data.transParameters. The first non-blank code
	 * wins. An array body checks only its first element. Any other body, including one with
	 * leading whitespace, yields null.
	 */
	public static String findTaCodeFromBody(String body,SessionBean  sessionBean){
		String taCode = null;
		Map<String,Object> data = null;
		if(body.startsWith("{")){
			Map map = JsonUtils.json2Object(body, Map.class);
			if(map.get("data") != null && map.get("data") instanceof Map){
				data = (Map<String, Object>) map.get("data");
				// A serviceCode starting with "queryApi" routes the session to the "query"
				// service, whether or not a TA code is found later.
				if(data.get("serviceCode") != null && ((String)data.get("serviceCode")).startsWith("queryApi")){
						sessionBean.setServiceAppName("query");
				}
			}
			taCode = findTaCode((Map<String, Object>) map);
			if(StringUtils.isBlank(taCode)){
				if(map.get("data") instanceof Map){
					data = (Map<String, Object>) map.get("data");
				}
				if(data != null){
					taCode = findTaCode(data);
					if(StringUtils.isBlank(taCode) && data.get("serviceParams")!= null && data.get("serviceParams") instanceof Map){
						Map<String, Object> serviceParams = (Map<String, Object>) data.get("serviceParams");
						taCode = findTaCode(serviceParams);
						// Sort and order validation runs only when the serviceParams map is
						// actually searched, that is, when no TA code was found higher up.
						verifySqlInjection(serviceParams);
					}
					if(StringUtils.isBlank(taCode) && data.get("serviceParams")!= null && data.get("serviceParams") instanceof List){
						List serviceParams = (List) data.get("serviceParams");
						if(CollectionUtils.isNotEmpty(serviceParams) && serviceParams.get(0) instanceof Map){
							taCode = findTaCode((Map<String, Object>) serviceParams.get(0));
						}
					}
					if(StringUtils.isBlank(taCode) && data.get("transParameters")!= null && data.get("transParameters") instanceof Map){
						Map transParameters = (Map)data.get("transParameters");
						taCode = findTaCode(transParameters);
					}
				}
			}
		}else if(body.startsWith("[")){
			List<Map> list = JsonUtils.json2List(body, Map.class);
			if(CollectionUtils.isNotEmpty(list)){
				Map map = list.get(0);
				taCode = findTaCode((Map<String, Object>) map);
			}
		}
		return taCode;
	}


	/**
	 * Each sort value must consist only of whitelist characters, and each order must be asc or
	 * desc in any case. The same rules apply to every multiSort entry. For example, "c_name" and
	 * "DESC" pass, while "c_name;x" throws ERROR-2032 and "descx" throws ERROR-2033.
	 */
	private static void verifySqlInjection(Map<String, Object> serviceParams) {
		if(serviceParams.containsKey("sort")&&serviceParams.get("sort")!=null){
			Matcher matcher = pattern.matcher((String)serviceParams.get("sort"));
			if(!matcher.find()){
				logger.warn("排序字段错误：[{}]",serviceParams.get("sort"));
				throw new TaException("ERROR-2032", "排序字段错误！");
			}
		}
		if(serviceParams.containsKey("order")&&serviceParams.get("order")!=null){
			if(!"desc".equalsIgnoreCase((String)serviceParams.get("order")) && !"asc".equalsIgnoreCase((String)serviceParams.get("order"))){
				logger.warn("排序方式错误：[{}]",serviceParams.get("order"));
				throw new TaException("ERROR-2033", "排序方式错误！");
			}
		}
		if(serviceParams.containsKey("multiSort")&&serviceParams.get("multiSort")!=null&&serviceParams.get("multiSort") instanceof List){
			List<Map> multiSortList = (List)serviceParams.get("multiSort");
			if(CollectionUtils.isNotEmpty(multiSortList)){
				for(Map sortMap : multiSortList){
					if(sortMap.containsKey("sort")&&sortMap.get("sort")!=null){
						Matcher matcher = pattern.matcher((String)sortMap.get("sort"));
						if(!matcher.find()){
							//匹配失败
							logger.info("匹配成功");
							logger.warn("排序字段错误：[{}]，multSort的值为：{}",sortMap.get("sort"),JsonUtils.toJson(serviceParams.get("multiSort")));
							throw new TaException("ERROR-2032", "排序字段错误！");
						}
					}
					if(sortMap.containsKey("order")&&sortMap.get("order")!=null){
						if(!"desc".equalsIgnoreCase((String)sortMap.get("order")) && !"asc".equalsIgnoreCase((String)sortMap.get("order"))){
							logger.warn("排序方式错误：[{}]，multSort的值为：{}",sortMap.get("order"),JsonUtils.toJson(serviceParams.get("multiSort")));
							throw new TaException("ERROR-2033", "排序方式错误！");
						}
					}
				}
			}
		}
	}
	/**
	 * Reads the resource through this class's class loader and parses it as an X.509 certificate.
	 * A missing resource throws IllegalArgumentException, and a parse failure throws
	 * CertificateException; afterPropertiesSet catches both.
	 */
	public PublicKey readPublicKeyFromCertificateClasspath(String certificatePath) throws Exception {
		InputStream inputStream = this.getClass().getClassLoader().getResourceAsStream(certificatePath);
		if (inputStream == null) {
			throw new IllegalArgumentException("No such classpath resource: " + certificatePath);
		}
		CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
		Certificate certificate = certificateFactory.generateCertificate(inputStream);
		inputStream.close();
		return certificate.getPublicKey();
	}
	/**
	 * Every two hex characters make one byte, in either case: "0aFF" gives {10, -1}. An odd-length
	 * string makes the final substring run past the end and throw StringIndexOutOfBoundsException.
	 * A non-hex pair throws NumberFormatException.
	 */
	public static byte[] hexToBytes(String hexString) {
		int len = hexString.length();
		byte[] bytes = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			String hex = hexString.substring(i, i + 2);
			bytes[i / 2] = (byte) Integer.parseInt(hex, 16);
		}
		return bytes;
	}
	/**
	 * Returns false when the signature does not match. A null or unsuitable key makes initVerify
	 * throw InvalidKeyException.
	 */
	public static boolean verify(byte[] data, byte[] signature, PublicKey publicKey) throws Exception {
		Signature verifier = Signature.getInstance("SHA256withRSA");
		verifier.initVerify(publicKey);
		verifier.update(data);
		return verifier.verify(signature);
	}

	/**
	 * A certificate failure is tolerated when no signature URLs are configured. Otherwise startup
	 * fails with the load error as the cause. The check is valid because Spring has already
	 * applied ta.needSignatureUrls before this call.
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		Exception e = null;
		try {
			cert = readPublicKeyFromCertificateClasspath(certFilename);
		} catch (Exception ex) {
			e = ex;
		}
		if(cert == null && !needSignatureUrls.isEmpty()){
			throw new RuntimeException("无法加载证书，不能使用 ta.needSignatureUrls 功能！", e);
		}
	}
}
