/*
 * Fills a SystemLogFieldDetail audit record in addLogDetail from the request parameter, an SQL id,
 * an operation type, and the row lists from before and after the change. The class also exposes
 * shared static registries. dmlMethods maps a string key to a method paired with its operation
 * kind, and nologgingMappers maps strings to strings; both are concurrent maps, so many threads
 * can read and write them. Beside them sit a fixed array of mapper packages and interfaces and a
 * list of packages read from configuration.
 */
package com.wellebex.lightdb.base.log.aspect;

import com.wellebex.lightdb.base.BaseParameter;
import com.wellebex.lightdb.base.BusinessService;
import com.wellebex.lightdb.base.SessionBean;
import com.wellebex.lightdb.base.log.model.SystemLogFieldDetail;
import com.wellebex.lightdb.datasource.DynamicDataSourceConfig;
import com.wellebex.lightdb.tabase.service.TAInfoService;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class LoggerAspect extends BusinessService implements InitializingBean {

    private static final Logger log = LoggerFactory.getLogger(LoggerAspect.class);

    @Autowired
    private TAInfoService taInfoService;
    @Autowired
    private DynamicDataSourceConfig dynamicDataSourceConfig;

    /**
     * Static, so every instance shares this one map and any class can reach it; ConcurrentHashMap
     * rejects null keys and null values.
     */
    public static final ConcurrentHashMap<String, MethodWithAnno> dmlMethods = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, String> nologgingMappers = new ConcurrentHashMap<>();
    /**
     * Entries mix whole package names with fully qualified interface names.
     */
    public static final String[] nologgingMapper = {"com.wellebex.lightdb.notify.mapper",
            "com.wellebex.lightdb.job.mapper",
            "com.wellebex.lightdb.tabase.base.mapper.SystemLogDao",
            "com.wellebex.lightdb.tabase.base.mapper.SystemLogDetailMapper",
            "com.wellebex.lightdb.tabase.base.mapper.SystemLogFieldDetailMapper",
            "com.wellebex.lightdb.tabase.base.mapper.SystemErrorLogMapper",
            "com.wellebex.lightdb.common.BatchMapper",
            "com.wellebex.lightdb.base.datasync.mapper",
            "com.wellebex.lightdb.base.mapper.BatchMapper"};

    /**
     * The empty default after the colon keeps startup from failing when the property is not set.
     */
    @Value("${ta.nologgingPackages:}")
    private String[] nologgingPackages;

    /**
     * Pairs a reflected method with the kind of statement it performs; both fields are public and
     * mutable.
     */
    public static class MethodWithAnno {
        public Method auditMethod;
        public OptType optType;
    }

    public enum OptType {
        INSERT, UPDATE, DELETE, SELECT
    }
    /**
     * 添加审计日志
     *
     * @param param
     * @param sqlId
     */
    public void addLogDetail(BaseParameter param, String sqlId, String optType, List beforeContent, List afterContent) {
        // Each call builds a new record and reads nothing back from an earlier one.
        SystemLogFieldDetail sysLog = new SystemLogFieldDetail();
        sysLog.setSystemLogId(param.getLogId());
        sysLog.setSqlId(sqlId);
        // A null session is replaced on the caller's own parameter, so getSessionBean().getId()
        // below cannot hit null; the user id then comes from a fresh SessionBean.
        if (param.getSessionBean() == null) {
            param.setSessionBean(new SessionBean());
        }

        sysLog.setMenuId(param.getMenuId());
        sysLog.setTabCode(param.getTabCode());
        sysLog.setTabName(param.getTabName());
        // The time stamp is taken when the record is built, not when the statement ran.
        sysLog.setOperationDatetime(new Date());
        sysLog.setOptName(param.getOptName());
        sysLog.setOptType(optType);
        sysLog.setRemark("");
        sysLog.setIp(param.getIp());
        sysLog.setUserId(param.getSessionBean().getId());

        // The raw lists go to typed setters unchecked and are stored by reference, so later
        // changes to them show in the record.
        sysLog.setBeforeContent(beforeContent);
        sysLog.setAfterContent(afterContent);
    }

	@Override
	public void afterPropertiesSet() throws Exception {
	}

}
