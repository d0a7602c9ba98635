/*
 * Fills a VariableParameter with trace id, app name, function id and SQL sequence taken from the
 * jrescloud framework, but only when the framework's classes can be loaded. The check runs once at
 * class initialization and its result is cached, so without the framework
 * collectMicroServiceParameters does nothing instead of failing on missing classes.
 */
package com.wellebex.lightdb.unisql.utils;

import com.wellebex.jrescloud.common.t2.event.IEvent;
import com.wellebex.jrescloud.common.util.ConfigUtils;
import com.wellebex.jrescloud.common.util.SpringUtils;
import com.wellebex.jrescloud.rpc.api.IRpcContext;
import com.wellebex.jrescloud.trace.util.TraceAdapterUtil;
import com.wellebex.lightdb.unisql.golang.VariableParameter;

import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MicroServiceParameterUtils {

	private static final Logger log = LoggerFactory.getLogger(MicroServiceParameterUtils.class);

	private static final String[] CLASS_TO_CHECK_ARRAY = {
		"com.wellebex.jrescloud.trace.util.TraceAdapterUtil",
		"com.wellebex.jrescloud.common.util.ConfigUtils",
		"com.wellebex.jrescloud.rpc.api.IRpcContext"
	};

	/**
	 * Static fields initialize in textual order, so CLASS_TO_CHECK_ARRAY must stay declared above
	 * this line or the check would see null.
	 */
	private static boolean classPreCheckPassed = checkClassExists();

	public static void collectMicroServiceParameters(VariableParameter variableParameter) {
		if (classPreCheckPassed) {
			String currentTraceId = TraceAdapterUtil.getCurrentTraceId();
			variableParameter.setCurrentTraceId(currentTraceId);
			variableParameter.setAppName(ConfigUtils.getAppName());
			variableParameter.setFunctionId(getFunctionID());
			// A null or blank trace id is normalized to "" before asking for the next sequence id.
			variableParameter.setSqlSequence(SqlSequenceUtils.nextSequenceId(StringUtils.isBlank(currentTraceId) ? ""
					: currentTraceId));
		}
	}

	private static boolean checkClassExists() {
		for (String className : CLASS_TO_CHECK_ARRAY) {
			// Stops at the first class that fails to load; that miss has already been logged.
			if (!isClassExists(className)) {
				return false;
			}
		}
		return true;
	}

	public static boolean isClassExists(String className) {
		try {
			Class.forName(className);
			return true;
		} catch (ClassNotFoundException e) {
			//采集微服务信息所需类不存在
			if (log.isErrorEnabled()) {
				log.error("采集微服务信息所需类{}不存在", className, e);
			}
			return false;
		}
	}

	private static String getFunctionID() {
		// Function id comes from attribute key "5" of the current RPC event; a missing event gives
		// null.
		IEvent event = SpringUtils.getBean(IRpcContext.class).getEvent();
		if (!Optional.ofNullable(event).isPresent()) {
			return null;
		}
		String functionID = event.getStringAttributeValue("5");
		// Whitespace-only values are also reported as null.
		if (StringUtils.isBlank(functionID)) {
			return null;
		}
		return functionID;
	}
}
