/*
 * Static registry that maps a type key to one handler; handlers register themselves and callers
 * look them up by key.
 */
package com.wellebex.lightdb.dts.ltdts_mysql.sync;

import java.util.HashMap;
import java.util.Map;

public class SyncHandleFactory {

	private static Map<String, IDataSync> handleMap = new HashMap<>();

	public static IDataSync getHandle(String type){
		return handleMap.get(type);
	}

	public static void regiestHandle(String  type, IDataSync handle){
		if(type == null || handle == null){
			return;
		}
		// A second handler under the same key replaces the first.
		handleMap.put(type, handle);
	}

}
