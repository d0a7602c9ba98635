package com.wellebex.lightdb.event;

import com.wellebex.lightdb.core.KeyValuePair;
import com.wellebex.lightdb.core.MotionParameters;

import org.springframework.context.ApplicationEvent;

/**
 *  用事件驱动方式发布任务，统一使用广播的方式
 *
 */
public class TaskExcuteEvent extends ApplicationEvent {

	//迁移参数
	public MotionParameters motionParameters;
	
	//迁移类型,table、view等
	public String objectType;
	
	//对象名称
	public String objectName;
	
	//源端SQL
	public String sourceSql;

	//目标端SQL
	public String targetSql;
	
    //主键
	public KeyValuePair keyValuePair;
	
	/**
	 * 发布新的迁移任务
	 * @param source
	 * @param motionParameters
	 * @param objectType
	 * @param objectName
	 * @param sourceSql
	 * @param targetSql
	 * @param keyValuePair
	 */  
	public TaskExcuteEvent(Object source,MotionParameters motionParameters, String objectType, String objectName,
  			String sourceSql, String targetSql, KeyValuePair keyValuePair) {
  		// The source is required by ApplicationEvent, which rejects null, so the publisher must
  		// pass a non-null origin.
  		super(source);
  		// The fields are public and mutable, so listeners share and can change the same instance;
  		// none of the payload values are checked for null.
  		this.motionParameters = motionParameters;
  		this.objectType = objectType;
  		this.objectName = objectName;
        this.sourceSql = sourceSql;
        this.targetSql = targetSql;
        this.keyValuePair = keyValuePair;
  	}
	
}
