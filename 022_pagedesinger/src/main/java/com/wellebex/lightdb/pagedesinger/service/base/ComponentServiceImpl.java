/*
 * Reads page-designer component definitions, mostly from the "default" data source, and shapes
 * them for callers. It can filter a tab's active components by tag group, or hand the lookup to a
 * service named in the tab template's attribute JSON. It can also merge a user's saved search
 * fields, table columns, column widths and fixed sides into per-group lists of DTOs. It stores
 * components, then deletes the listed rows they replace. It derives "in" and "out" component lists
 * from an SQL text by combining placeholder parsing, result-set metadata and stored definitions,
 * and it builds export formats and key-to-title maps from a tab's "out" components.
 */
package com.wellebex.lightdb.pagedesinger.service.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.base.BusinessService;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.common.DynamicSqlMapper;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.file.XLSXCovertCSVReader;
import com.wellebex.lightdb.metadata.TaFieldNameUtils;
import com.wellebex.lightdb.pagedesinger.api.ComponentService;
import com.wellebex.lightdb.pagedesinger.api.TabTemplateService;
import com.wellebex.lightdb.pagedesinger.dto.ComponentDTO;
import com.wellebex.lightdb.pagedesinger.dto.ComponentUserWidthDTO;
import com.wellebex.lightdb.pagedesinger.dto.PageDesignerRequestDTO;
import com.wellebex.lightdb.pagedesinger.dto.SQLParserDTO;
import com.wellebex.lightdb.pagedesinger.mapper.ComponentMapper;
import com.wellebex.lightdb.pagedesinger.mapper.ComponentUserSearchMapper;
import com.wellebex.lightdb.pagedesinger.mapper.TabTemplateMapper;
import com.wellebex.lightdb.pagedesinger.model.ComponentExample;
import com.wellebex.lightdb.pagedesinger.model.TabTemplate;
import com.wellebex.lightdb.pagedesinger.model.TabTemplateExample;
import com.wellebex.lightdb.pagedesinger.service.ProxyService;
import com.wellebex.lightdb.utils.SqlParser;
import com.wellebex.lightdb.utils.TaStringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.map.HashedMap;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cglib.beans.BeanCopier;
import org.springframework.stereotype.Component;

/**
 * 组件信息
 */
@Component
public class ComponentServiceImpl extends BusinessService implements ComponentService {

	@Autowired
	ComponentMapper componentMapper;

	@Autowired
	ComponentUserSearchMapper componentUserSearchMapper;

	@Autowired
	TabTemplateService tabTemplateService;
	@Autowired
	DynamicSqlMapper dynamicSqlMapper;
	@Autowired
	TabTemplateMapper templateMapper;

	@Autowired
	private ProxyService proxyService;

	/**
	 * Returns the tab's components with status "1", sorted by TAG_ORDER; a null or empty tagGroups
	 * list means no group filter, so every active component of the tab is returned.
	 */
	public List<com.wellebex.lightdb.pagedesinger.model.Component> queryComponentsByTabCode(String tabCode, List<String> tagGroups) {
		// Points DBContextHolder at "default" so the mapper query below runs against that data
		// source.
		DBContextHolder.setTargetDataSource("default");

		ComponentExample example = new ComponentExample();
		example.setOrderByClause("TAG_ORDER ASC");
		ComponentExample.Criteria criteria = example.createCriteria();
		// 页签下的正常组件
		criteria.andTabCodeEqualTo(tabCode).andComponentStatusEqualTo("1");
		// 过滤tagGroup
		if (!CollectionUtils.isEmpty(tagGroups)) {
			criteria.andTagGroupIn(tagGroups);
		}
		return componentMapper.selectByExample(example);
	}

	/**
	 * If the first template row for the tab has a non-blank "componentService" in its attribute
	 * JSON, the lookup is handed to that service and the tagGroup argument is not used. Otherwise
	 * the database is queried; a null or empty tagGroup skips the group filter.
	 */
	@Override
	public List<com.wellebex.lightdb.pagedesinger.model.Component> queryComponentsByTabCode(String tabCode, String tagGroup) {
		DBContextHolder.setTargetDataSource("default");
		TabTemplateExample tabExample = new TabTemplateExample();
		tabExample.createCriteria().andTabCodeEqualTo(tabCode);
		List<TabTemplate> tabList = templateMapper.selectByExample(tabExample);
		// The substring test lets most templates skip JSON parsing; only the first template row is
		// consulted even if several share the tab code.
		if (CollectionUtils.isNotEmpty(tabList) && StringUtils.isNotBlank(tabList.get(0).getAttribute())
				&& tabList.get(0).getAttribute().contains("componentService")) {
			JSONObject jsonAttribute = JSON.parseObject(tabList.get(0).getAttribute());
			String componentService = jsonAttribute.getString("componentService");
			if (StringUtils.isNotBlank(componentService)) {
				PageDesignerRequestDTO dto = new PageDesignerRequestDTO();
				dto.setServiceCode(componentService);
				dto.setServiceParams(tabCode);
				TaBaseQuery<PageDesignerRequestDTO> queryServiceParam = new TaBaseQuery<>(dto);
				// The caller's session bean is forwarded when a thread-local context exists;
				// otherwise the proxied service receives null.
				queryServiceParam.setSessionBean(threadLocal.get() != null ? threadLocal.get().getSessionBean() : null);
				ResultModel<Map<String, Object>> resultModel = proxyService.queryServiceExecute(queryServiceParam);
				// The "data" entry of the proxied result is cast unchecked and returned as-is,
				// without the status or TAG_ORDER rules of the database branch.
				return (List<com.wellebex.lightdb.pagedesinger.model.Component>) resultModel
						.getData().get("data");
			}
		}

		ComponentExample example = new ComponentExample();
		example.setOrderByClause("TAG_ORDER ASC");
		ComponentExample.Criteria criteria = example.createCriteria();
		// 页签下的正常组件
		criteria.andTabCodeEqualTo(tabCode).andComponentStatusEqualTo("1");

		// 过滤tagGroup
		if (!StringUtils.isEmpty(tagGroup)) {
			criteria.andTagGroupEqualTo(tagGroup);
		}

		return componentMapper.selectByExample(example);
	}

	/**
	 * Each stored row is a comma-separated field list; pieces are lower-cased, blanks are dropped
	 * and duplicates collapse. Example: rows "Name,,AGE" and "age" give {"name","age"}. Pieces are
	 * not trimmed, so "a, b" yields "a" and " b".
	 */
	private Set<String> getHideComponents(String tabCode, Long userId) {
		List<String> hideComponent = componentMapper.selectHidComponents(tabCode, userId);
		Set<String> hideFilds = new HashSet<>();
		if (CollectionUtils.isNotEmpty(hideComponent)) {
			for (String str : hideComponent) {
				if (StringUtils.isNotBlank(str)) {
					String[] ss = str.split(",");
					for (String s : ss) {
						if (StringUtils.isNotBlank(s)) {
							hideFilds.add(s.toLowerCase());
						}
					}
				}
			}
		}
		return hideFilds;
	}

	/**
	 * Builds one map per parent tag group, holding "tagTitle" and "componentData", with user
	 * personalisation applied to each component DTO. Profile type 1 gives the "in" field list, 2
	 * the "out" column map and 3 the widths. If the tab has no active components, the result is an
	 * empty list.
	 */
	@Override
	public List<Map<String, Object>> queryComponents(Long userId, String tenantCode, String tabCode) {
		DBContextHolder.setTargetDataSource("default");

		ComponentExample example = new ComponentExample();
		// Ordering by PARENT_TAG_GROUP keeps each group's rows contiguous, which the grouping step
		// at the end of the loop relies on, because it appends to the most recently created group
		// map.
		example.setOrderByClause("PARENT_TAG_GROUP,TAG_ORDER");
		example.createCriteria().andTabCodeEqualTo(tabCode).andComponentStatusEqualTo("1");
		List<com.wellebex.lightdb.pagedesinger.model.Component> components = componentMapper.selectByExample(example);

		// 用户组件个性化列表
		List<String> userSearch = queryUserSearch(1, userId, tabCode, tenantCode);
		// 用户表格个性化列表
		Map<String, Integer> tableDisplay = queryUserSearchComponentsWidth(2, userId, tabCode, tenantCode);
		// Keys keep the mapper's row order (the map is a LinkedHashMap), so indexOf gives each
		// column's saved position.
		List<String> tableDisplayList = new ArrayList<>(tableDisplay.keySet());
		// 用户组件宽度set
		Map<String, Integer> widthMap = queryUserSearchComponentsWidth(3, userId, tabCode, tenantCode);

		List<Map<String, Object>> tagGroupList = new ArrayList<>();
		Set<String> tagGroup = new HashSet<>();
		List<ComponentDTO> componentList = null;
		Map<String, Object> tagGroupDTO = null;

		boolean userSearchNotNull = (userSearch != null && userSearch.size() != 0);

		if (components != null && components.size() > 0) {
			// 查询需隐藏的字段
			Set<String> hideCompSet = getHideComponents(tabCode, userId);

			// Created once and reused for every row; with no converter, it copies only properties
			// whose names and types match between the two classes.
			BeanCopier copier = BeanCopier.create(com.wellebex.lightdb.pagedesinger.model.Component.class, ComponentDTO.class, false);
			for (com.wellebex.lightdb.pagedesinger.model.Component component : components) {
				String parentTagGroup = component.getParentTagGroup();
				String tagName = component.getParentTagName();
				String group = component.getTagGroup();
				ComponentDTO componentDTO = new ComponentDTO();
				copier.copy(component, componentDTO, null);
				// Only the string "1" counts as true; null or any other value gives false.
				componentDTO.setEditable("1".equals(component.getIsEditable()) ? true : false);
				componentDTO.setOrderable("1".equals(component.getIsOrderable()) ? true : false);
				componentDTO.setSearchable("1".equals(component.getIsSearchable()) ? true : false);

				// When the user has saved search fields, membership in that list alone decides
				// visibility, and the list position becomes the display order. Example: saved [B,
				// A] gives B order 0 and A order 1; components not in the list get visible=false
				// and keep their copied order.
				if ("in".equals(group)) {
					if (userSearchNotNull) {
						// 存在有查询范例,“是否可见”不生效.是否在查询范例里面为依据
						if (userSearch.contains(component.calcLogicPK())) {
							componentDTO.setVisible(true);
							componentDTO.setDisplayOrder(userSearch.indexOf(component.calcLogicPK()));
						} else {
							componentDTO.setVisible(false);
						}
					} else {
						componentDTO.setVisible("1".equals(component.getIsVisible()) ? true : false);
					}
				}

				// Lower-cased field codes found in the hidden set are skipped entirely, so they
				// join no group and skip the flag and visibility-service steps below.
				if ("out".equals(group)) {
					// 页面表格拆分判断是否可以显示
					if (CollectionUtils.isNotEmpty(hideCompSet) && hideCompSet.contains(StringUtils.lowerCase(component.getFieldCode()))) {
						continue;
					}

					// 存在有表格个性化,“是否可见”不生效.是否在表格个性化列表依据
					if (tableDisplay != null && !tableDisplay.isEmpty()) {
						if (tableDisplay.containsKey(component.calcLogicPK())) {
							componentDTO.setVisible(true);
							componentDTO.setDisplayOrder(tableDisplayList.indexOf(component.calcLogicPK()));
							// 是否要固定
							Integer fixedType = tableDisplay.get(component.calcLogicPK());
							if (fixedType != null) {
								JSONObject obj = null;
								String parameters = component.getParameters();
								if (StringUtils.isNotEmpty(parameters)) {
									try {
										obj = JSONObject.parseObject(parameters);
									} catch (Exception e) {
									}
								}
								if (obj == null) {
									obj = new JSONObject();
								}
								if (fixedType == 1) {
									obj.put("fixed", "left");
								} else if (fixedType == 2) {
									obj.put("fixed", "right");
								} else {
									if (obj.get("fixed") == null) {
										obj.put("fixed", "none");
									}
								}
								componentDTO.setParameters(obj.toJSONString());
							}
						} else {
							componentDTO.setVisible(false);
						}
					} else {
						componentDTO.setVisible("1".equals(component.getIsVisible()) ? true : false);
					}

					// Widths apply only to "out" components, and only when the user saved a width
					// for this component's logical key.
					if (!widthMap.isEmpty() && widthMap.get(component.calcLogicPK()) != null) {
						componentDTO.setWidth(widthMap.get(component.calcLogicPK()));
					}
				}

				// Statistic components always follow their stored visible flag; user
				// personalisation does not affect them.
				if ("stats".equals(group)) {
					componentDTO.setVisible("1".equals(component.getIsVisible()) ? true : false);
				}

				// 增加Flag后缀的boolean类型属性
				componentDTO.setEditableFlag(componentDTO.isEditable());
				// The Flag copies are taken after the group rules, so they carry the final
				// editable, orderable, searchable and visible values.
				componentDTO.setOrderableFlag(componentDTO.isOrderable());
				componentDTO.setSearchableFlag(componentDTO.isSearchable());
				componentDTO.setVisibleFlag(componentDTO.isVisible());

				// 判断组件是否需要隐藏
				String parameters = componentDTO.getParameters();
				String visibleServiceCode = "";
				// The case-insensitive substring test gates JSON parsing. The named service is
				// called only when a current TA code exists, with {taCode} as parameters. A first
				// result element of true clears visibleFlag, while visible keeps its earlier
				// value.
				if (StringUtils.isNotBlank(parameters) && StringUtils.containsIgnoreCase(parameters, "visibleServiceCode")) {
					JSONObject paramJson = JSON.parseObject(parameters);
					visibleServiceCode = paramJson.getString("visibleServiceCode");

					if (StringUtils.isNotBlank(visibleServiceCode) && BusinessService.getCurrentTa() != null) {
						TaBaseParameter<PageDesignerRequestDTO> hideParam = new TaBaseParameter<>();
						PageDesignerRequestDTO requestDTO = new PageDesignerRequestDTO();
						requestDTO.setServiceCode(StringUtils.trim(visibleServiceCode));
						Map param = new HashMap<>();
						param.put("taCode", BusinessService.getCurrentTa());
						requestDTO.setServiceParams(param);
						requestDTO.setExpandParams(new HashMap<>());
						hideParam.setData(requestDTO);

						ResultModel<List<Boolean>> resultModel = proxyService.serviceExecute(hideParam);
						if (resultModel != null && CollectionUtils.isNotEmpty(resultModel.getData())) {
							boolean visible = resultModel.getData().get(0);
							if (visible == true) {
								componentDTO.setVisibleFlag(false);
							}
						}
					}
				}

				// An already seen group appends to the last created group map, which matches the
				// right group only because rows arrive grouped; a new group creates a LinkedList
				// and records the parent tag name as the title.
				if (tagGroup.contains(parentTagGroup)) {
					componentList = (List<ComponentDTO>) tagGroupDTO.get("componentData");
					componentList.add(componentDTO);
					tagGroupDTO.put("componentData", componentList);
				} else {
					tagGroup.add(parentTagGroup);
					componentList = new LinkedList<>();
					componentList.add(componentDTO);
					tagGroupDTO = new HashMap<>();
					tagGroupDTO.put("componentData", componentList);
					tagGroupDTO.put("tagTitle", tagName);
					tagGroupList.add(tagGroupDTO);
				}
			}
		}

		// 进行排序
		for (Map<String, Object> tmpTagGroupDTO : tagGroupList) {
			// Collections.sort is stable, so components with equal displayOrder keep their
			// PARENT_TAG_GROUP, TAG_ORDER query order.
			Collections.sort((List<ComponentDTO>) tmpTagGroupDTO.get("componentData"), new BeanComparator("displayOrder"));
		}
		return tagGroupList;

	}

	/**
	 * Returns the user's saved logical keys for the given profile type, tab and tenant, in the
	 * order the mapper returns them.
	 */
	private List<String> queryUserSearch(Integer profileCustomType, Long userId, String tabCode, String tenantCode) {
		DBContextHolder.setTargetDataSource("default");

		return componentUserSearchMapper.queryUserSearchComponents(profileCustomType, userId, tabCode, tenantCode);
	}

	/**
	 * Maps index code to component width in row order. A repeated index code keeps its first
	 * position but takes the last row's value. Example: rows (a,100), (b,80), (a,120) give {a=120,
	 * b=80}.
	 */
	public Map<String, Integer> queryUserSearchComponentsWidth(Integer profileCustomType, Long userId, String tabCode, String tenantCode) {
		LinkedHashMap<String, Integer> result = new LinkedHashMap<>();

		DBContextHolder.setTargetDataSource("default");
		List<ComponentUserWidthDTO> list = componentUserSearchMapper.queryUserSearchComponentsWidth(profileCustomType, userId, tabCode, tenantCode);

		for (ComponentUserWidthDTO dto : list) {
			result.put(dto.getIndexCode(), dto.getComponentWidth());
		}

		return result;
	}

	/**
	 * Each component is inserted first, and then the rows with the given ids are deleted; the
	 * return value counts inserted rows only. Single quotes in checkRules become double quotes so
	 * the rules parse as JSON. When ta.dbType is "mysql" or unset, double quotes in parameters
	 * become &quot; and the status is forced to "1"; other database types keep the given status.
	 */
	@Override
	public int addShowComponentList(List<com.wellebex.lightdb.pagedesinger.model.Component> componentList, List<Long> componentIds) {
		DBContextHolder.setTargetDataSource("default");
		int ret = 0;
		for (com.wellebex.lightdb.pagedesinger.model.Component component : componentList) {
			// 监测是否符合反序列化要求
			if (StringUtils.isNotBlank(component.getCheckRules())) {
				component.setCheckRules(component.getCheckRules().replace("'", "\""));
			}
			if (StringUtils.equals(BaseConfig.getConfig("ta.dbType", "mysql"), "mysql")) {
				// mysql库需要转义特殊字符
				if (StringUtils.isNotBlank(component.getParameters())) {
					component.setParameters(component.getParameters().replace("\"", "&quot;"));
				}
				component.setComponentStatus("1");
			}

			ret += componentMapper.addShowComponent(component);
		}
		if (CollectionUtils.isNotEmpty(componentIds)) {
			ComponentExample example = new ComponentExample();
			example.createCriteria().andIdIn(componentIds);
			componentMapper.deleteByExample(example);
		}

		return ret;
	}

	/**
	 * 查询页面组件
	 */
	@Override
	public ResultModel<List<com.wellebex.lightdb.pagedesinger.model.Component>> queryComponents(TaBaseQuery<com.wellebex.lightdb.pagedesinger.model.Component> param) {
		DBContextHolder.setTargetDataSource("default");
		List<com.wellebex.lightdb.pagedesinger.model.Component> list = componentMapper.queryComponents(param.getData());
		return new ResultModel<>(list);
	}

	@Override
	public List<Long> selectOtherComponents(com.wellebex.lightdb.pagedesinger.model.Component component) {
		DBContextHolder.setTargetDataSource("default");
		return componentMapper.selectOtherComponents(component);
	}

	/**
	 * Returns the "in" list (one component per SQL placeholder) and the "out" list (one per result
	 * column). Stored definitions are used where found, and bare components holding only a field
	 * code fill the gaps. Output components also get data type, length and precision from
	 * column-type metadata.
	 */
	public ResultModel<Map<String, List<com.wellebex.lightdb.pagedesinger.model.Component>>> getFieldsBySQL(SQLParserDTO dto) {
		DBContextHolder.setTargetDataSource("default");
		Set<String> inFields = new LinkedHashSet<>(); //sql中的入参
		Set<String> outFields = new LinkedHashSet<>(); //sql中的列
		Map<String, String> orgParamNames = new HashMap<>(); //sql中的参数名称
		Map<String, String> parseResults = new HashMap<>(); //sql解析后正常可执行sql
		String sql = null;
		try {
			// 解析sql中的参数
			sql = dto.getSql();
			StringBuilder sb = new StringBuilder(sql);
			// Scanning right to left keeps each earlier index in sb aligned with sql, since a
			// replacement only shifts text at or after i. Example: "a=#{x} and b=${y}" becomes
			// "a=? and b=?". The i != length-1 check keeps charAt(i+1) in range.
			for (int i = sql.length() - 1; i >= 0; i--) {
				if ((sql.charAt(i) == '#' || sql.charAt(i) == '$') && i != sql.length() - 1 && sql.charAt(i + 1) == '{') {
					// The first "}" after the marker closes the placeholder; with no "}", indexOf
					// returns -1 and the text is left unchanged.
					int index = sql.indexOf("}", i);
					if (index > i) {
						sb.replace(i, index + 1, "?");
					}
				}
			}
			// 解析sql中的返回字段
			if (StringUtils.startsWithIgnoreCase(sql, "select") || StringUtils.startsWithIgnoreCase(sql, "with")) {
				Map<String, Integer> columns = dynamicSqlMapper.getMetaDataBySql(dto.getDataSource(), sb.toString(), null);
				outFields.addAll(columns.keySet());
			}
		} catch (Exception e) {
			logger.error("sql语法解析异常,sql={}", sql);
			logger.error("", e);
			TaException e1 = new TaException("SP-1016", "sql语法解析异常");
			throw e1;
		}

		Map<String, List<com.wellebex.lightdb.pagedesinger.model.Component>> map = new HashedMap();

		// Placeholder parsing uses the original SQL; substring drops the first two characters and
		// the last, so "#{userId}" becomes "userId".
		SqlParser.parseConditions(dto.getSql(), orgParamNames, parseResults);
		for (String placeholder : orgParamNames.values()) {
			inFields.add(placeholder.substring(2, placeholder.length() - 1));
		}

		// When the stored lookup returns fewer components than placeholders, each field without a
		// match is added as a component holding only its field code.
		List<com.wellebex.lightdb.pagedesinger.model.Component> in = getComponentByFields(new ArrayList<>(inFields), dto.isKeepCamelFlag());
		Map<String, com.wellebex.lightdb.pagedesinger.model.Component> comps = new HashMap<>();
		if (in.size() != inFields.size()) {
			in.forEach(comp -> comps.put(comp.getFieldCode(), comp));
			// 补充组件列表
			inFields.forEach(field -> {
				if (!comps.containsKey(field)) {
					com.wellebex.lightdb.pagedesinger.model.Component component = new com.wellebex.lightdb.pagedesinger.model.Component();
					component.setFieldCode(field);
					in.add(component);
				}
			});
			comps.clear();
		}
		// Column names are kept, or run through underlineToCamel when keepCamelFlag is set, before
		// the "out" lookup.
		Set<String> outFieldsCamelCase = new LinkedHashSet<>();
		outFields.forEach(field -> {
			if (!comps.containsKey(field)) {
				if (dto.isKeepCamelFlag()) {
					outFieldsCamelCase.add(TaStringUtil.underlineToCamel(field, true));
				} else {
					outFieldsCamelCase.add(field);
				}
			}
		});
		// Looks up "out" components, with type "out" and tag group "out", and fills gaps the same
		// way as the "in" list.
		List<com.wellebex.lightdb.pagedesinger.model.Component> out = getComponentByFields(new ArrayList<>(outFieldsCamelCase), "out", dto.isKeepCamelFlag());
		if (out.size() != outFieldsCamelCase.size()) {
			out.forEach(comp -> comps.put(comp.getFieldCode(), comp));
			outFieldsCamelCase.forEach(field -> {
				if (!comps.containsKey(field)) {
					com.wellebex.lightdb.pagedesinger.model.Component component = new com.wellebex.lightdb.pagedesinger.model.Component();
					if (dto.isKeepCamelFlag()) {
						component.setFieldCode(TaStringUtil.underlineToCamel(field, true));
					} else {
						component.setFieldCode(field);
					}
					out.add(component);
				}
			});
			comps.clear();
		}
		// 补充出參列表的字段類型和長度
		for (com.wellebex.lightdb.pagedesinger.model.Component outComponent : out) {
			String dataType = TaFieldNameUtils
					.getColumnType(TaStringUtil.underlineToCamel(outComponent.getFieldCode(), true));
			if (StringUtils.isNotEmpty(dataType)) {
				int start = dataType.indexOf("(");
				int end = dataType.indexOf(")");
				if (start > 0 && end > 0) {
					outComponent.setDataType(dataType.substring(0, start));
					String innerData = dataType.substring(start + 1, end);
					String[] innnerDataSplit = innerData.split(",");
					if (innnerDataSplit.length == 1) {
						outComponent.setDataLength(Long.valueOf(innnerDataSplit[0]));
					} else if (innnerDataSplit.length == 2) {
						outComponent.setDataLength(Long.valueOf(innnerDataSplit[0]));
						outComponent.setDataPrecision(Long.valueOf(innnerDataSplit[1]));
					}
				} else {
					outComponent.setDataType(dataType);
				}
			}
		}

		// The result map holds exactly two keys, "in" and "out".
		map.put("in", in);
		map.put("out", out);
		return new ResultModel<>(map);
	}

	/**
	 * Builds one export format per "out" component, in lookup order. Columns with a dictionary
	 * name are given type String.class; others leave type unset.
	 */
	@Override
	public ResultModel<List<XLSXCovertCSVReader.ExportFormat>> queryComponentsAnd2ExportFormatByTabCode(String tabCode) {
		// This may go through the delegated component service when the tab template names one.
		List<com.wellebex.lightdb.pagedesinger.model.Component> components = queryComponentsByTabCode(tabCode, "out");
		ResultModel<List<XLSXCovertCSVReader.ExportFormat>> resultModel = new ResultModel<>();
		List<XLSXCovertCSVReader.ExportFormat> data = new ArrayList<>();
		resultModel.setData(data);
		for (com.wellebex.lightdb.pagedesinger.model.Component component : components) {
			XLSXCovertCSVReader.ExportFormat format = new XLSXCovertCSVReader.ExportFormat();
			format.dictCode = component.getDictName();
			if (StringUtils.isNotBlank(format.dictCode)) {
				format.type = String.class;
			}
			format.key = component.getFieldCode();
			format.label = component.getFieldName();
			format.exportFormat = component.getViewFormat();
			data.add(format);
		}
		return resultModel;
	}

	/**
	 * Maps field code to field name in lookup order; a repeated field code keeps its first
	 * position but takes the last name.
	 */
	public ResultModel<LinkedHashMap<String, String>> queryComponentsAnd2Key2TitleByTabCode(String tabCode) {
		List<com.wellebex.lightdb.pagedesinger.model.Component> components = queryComponentsByTabCode(tabCode, "out");
		ResultModel<LinkedHashMap<String, String>> resultModel = new ResultModel<>();
		LinkedHashMap<String, String> data = new LinkedHashMap<>();
		resultModel.setData(data);
		for (com.wellebex.lightdb.pagedesinger.model.Component component : components) {
			data.put(component.getFieldCode(), component.getFieldName());
		}
		return resultModel;
	}

	/**
	 * Uses the "list" component type, so no tag-group filter is added.
	 */
	private List<com.wellebex.lightdb.pagedesinger.model.Component> getComponentByFields(List<String> fields, boolean keepCamelFlag) {
		return getComponentByFields(fields, "list", keepCamelFlag);
	}

	/**
	 * An empty or null field list skips the query and yields an empty list. With keepCamelFlag,
	 * fieldMap maps each camel-cased name back to the name passed in, so returned components whose
	 * field code is camel-cased get the caller's original spelling.
	 */
	private List<com.wellebex.lightdb.pagedesinger.model.Component> getComponentByFields(List<String> fields, String componentType, boolean keepCamelFlag) {
		List<com.wellebex.lightdb.pagedesinger.model.Component> components = new ArrayList<>();
		Map<String, String> fieldMap = new HashMap<>();
		if (!CollectionUtils.isEmpty(fields)) {
			ComponentDTO componentDTO = new ComponentDTO();
			componentDTO.setType(componentType);
			componentDTO.setFieldCodeList(fields);
			if (StringUtils.equals(componentType, "out")) {
				componentDTO.setTagGroup("out");
			}
			TaBaseQuery baseQuery = new TaBaseQuery<>(componentDTO);
			baseQuery.setResultCamelCaseFlag(keepCamelFlag);

			ResultModel<List<com.wellebex.lightdb.pagedesinger.model.Component>> resultModel = tabTemplateService.queryComponents(baseQuery);
			if (resultModel != null && resultModel.getData() != null) {
				components = resultModel.getData();
			}
			for (String fieldCode : fields) {
				if (keepCamelFlag) {
					fieldMap.put(TaStringUtil.underlineToCamel(fieldCode, true), fieldCode);
				} else {
					fieldMap.put(fieldCode, fieldCode);
				}
			}
		}
		// 补充组件类型
		if (!CollectionUtils.isEmpty(components)) {
			for (com.wellebex.lightdb.pagedesinger.model.Component component : components) {
				// Components without a component code default to DictionarySelect when they have a
				// dictionary name, otherwise TextInput.
				if (StringUtils.isEmpty(component.getComponentCode())) {
					if (StringUtils.isNotEmpty(component.getDictName())) {
						component.setComponentCode
								("DictionarySelect");
					} else {
						component.setComponentCode("TextInput");
					}
				}
				if (keepCamelFlag) {
					if (fieldMap.get(component.getFieldCode()) != null) {
						component.setFieldCode(fieldMap.get(component.getFieldCode()));
					}
				}
			}
		}
		return components;
	}
}
