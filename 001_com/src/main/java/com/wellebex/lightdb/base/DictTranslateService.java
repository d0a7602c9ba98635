package com.wellebex.lightdb.base;

import com.wellebex.lightdb.pagedesinger.model.Component;

import java.util.List;
import java.util.Map;

/**
 * Implementations fill translated dictionary values for data described by page designer
 * components.
 */
public interface DictTranslateService {
	/**
	 * 根据pd描述文件翻译数据
	 * @param resultModel resultModel
	 * @param data data
	 */
	void translateByPd(ResultModel resultModel, Object data);

	/**
	 * 根据pd描述文件翻译数据
	 * @param resultModel resultModel
	 * @param outPrivate outPrivate
	 * @param components components
	 */
	void translateByPd(ResultModel resultModel, Object outPrivate, List<Component> components);


	/**
	 * 批量翻译数据
	 * @param pd pd
	 * @param data data
	 * @param components components
	 * @return 翻译后的数据
	 */
	public List<Map<String, Object>> batchTranslate(Map<String, Object> pd, List data, List<Component> components);
}
