/*
 * Stores and reads each user's chosen search components for a page tab, keyed by user id, tab
 * code, tenant code and profile custom type, through ComponentUserSearchMapper, with
 * ComponentMapper used to look up each component's field code and tag group. Every method that
 * reaches a mapper first points DBContextHolder at the "default" data source, so routing is set on
 * each call rather than inherited from earlier calls. Saving a selection checks the requested ids
 * against the component table and batch-writes one row per id found. A width update deletes the
 * matching row and re-inserts it only when the width is positive. Insert failures are logged and
 * swallowed, so callers get an empty or zero result instead of an exception.
 */
package com.wellebex.lightdb.pagedesinger.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.pagedesinger.api.UserSearchComponentService;
import com.wellebex.lightdb.pagedesinger.dto.ComponentUserSearch;
import com.wellebex.lightdb.pagedesinger.dto.ComponentUserSearchDTO;
import com.wellebex.lightdb.pagedesinger.dto.ComponentUserWidthDTO;
import com.wellebex.lightdb.pagedesinger.mapper.ComponentMapper;
import com.wellebex.lightdb.pagedesinger.mapper.ComponentUserSearchMapper;
import com.wellebex.lightdb.pagedesinger.model.ComponentExample;
import com.wellebex.lightdb.pagedesinger.model.ComponentUserSearchExample;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring bean whose two mappers are injected by field autowiring.
 */
@Component
public class UserSearchComponentServiceImpl implements UserSearchComponentService {

    private static final Logger logger = LoggerFactory.getLogger(UserSearchComponentServiceImpl.class);
    @Autowired
    ComponentUserSearchMapper componentUserSearchMapper;

    @Autowired
    ComponentMapper componentMapper;

    @Override
    public ResultModel<Integer> deleteUserSearchComponent(Integer profileCustomType, Long userId, String tabCode,
                                                          String tenantCode) {
        // Routing is set before the example is built, so the delete runs on the "default" source;
        // the number of rows removed becomes the result data.
        DBContextHolder.setTargetDataSource("default");

        ComponentUserSearchExample example = new ComponentUserSearchExample();
        example.createCriteria().andUserIdEqualTo(userId).andTabCodeEqualTo(tabCode)
                .andTenantCodeEqualTo(tenantCode).andProfileCustomTypeEqualTo(profileCustomType);

        ResultModel<Integer> resultModel = new ResultModel<Integer>();
        resultModel.setData(componentUserSearchMapper.deleteByExample(example));
        return resultModel;
    }

    public List<String> queryUserSearchComponentIds(Integer profileCustomType, Long userId, String tabCode,
                                                    String tenantCode) {
        DBContextHolder.setTargetDataSource("default");

        return componentUserSearchMapper.queryUserSearchComponents(profileCustomType, userId, tabCode, tenantCode);
    }

    @Override
    public List<ComponentUserSearch> queryUserSearchComponents(
            TaBaseParameter<ComponentUserSearchDTO> baseParameter) {
        // A null or empty tab code returns null, not an empty list, so callers must check for
        // null; the check runs before the data source is switched.
        if (StringUtils.isEmpty(baseParameter.getTabCode())) {
            return null;
        }
        DBContextHolder.setTargetDataSource("default");

        ComponentUserSearchExample example = new ComponentUserSearchExample();
        // User id and tenant come from the session bean, and only the profile type comes from
        // getData(), so both the session bean and the data object must be non-null.
        example.createCriteria().andUserIdEqualTo(baseParameter.getSessionBean().getId())
                .andTabCodeEqualTo(baseParameter.getTabCode())
                .andTenantCodeEqualTo(baseParameter.getSessionBean().getTenantCode())
                .andProfileCustomTypeEqualTo(baseParameter.getData().getProfileCustomType());
        return componentUserSearchMapper.selectByExample(example);
    }

    @Override
    public ResultModel<Integer> insertUserSearchComponents(Integer profileCustomType, Long userId, String tabCode,
                                                           String tenantCode, List<Long> componentIds, Map<Long, String> componentWidthMap) {
        DBContextHolder.setTargetDataSource("default");
        ComponentExample example = new ComponentExample();
        example.createCriteria().andIdIn(componentIds);
        List<com.wellebex.lightdb.pagedesinger.model.Component> components = componentMapper.selectByExample(example);
        List<ComponentUserSearch> insertList = new ArrayList<>();
        // Indexing the found components by id lets the loop follow the caller's componentIds order
        // and skip unknown ids; for ids [5, 9, 5] where only 5 exists, two rows for 5 are built
        // and none for 9.
        Map<Long, com.wellebex.lightdb.pagedesinger.model.Component> map = new HashMap<>();
        for (com.wellebex.lightdb.pagedesinger.model.Component component : components) {
            map.put(component.getId(), component);
        }
        for (Long id : componentIds) {
            if (map.get(id) == null){
                continue;
            }
            ComponentUserSearch componentUserSearch = new ComponentUserSearch();
            componentUserSearch.setUserId(userId);
            // The type is stored as text; a null Integer becomes the string "null" through
            // String.valueOf(Object).
            componentUserSearch.setProfileCustomType(String.valueOf(profileCustomType));
            componentUserSearch.setComponentId(id);
            componentUserSearch.setTenantCode(tenantCode);
            componentUserSearch.setTabCode(tabCode);
            componentUserSearch.setComponentCode(map.get(id).getFieldCode());
            componentUserSearch.setTagGroup(map.get(id).getTagGroup());
            // The width string is parsed with Integer.valueOf, so a non-numeric value throws
            // NumberFormatException outside the try below; a missing map or entry gives width 0,
            // e.g. {5:"120"} sets 120 for id 5 and 0 for any other id.
            if (componentWidthMap != null && componentWidthMap.get(id) != null) {
                componentUserSearch.setComponentWidth(Integer.valueOf(componentWidthMap.get(id)));
            } else {
                componentUserSearch.setComponentWidth(0);
            }
            insertList.add(componentUserSearch);
        }

            // A failed batch save is only logged (the message says the change was not saved and
            // the user may be acting too often), and the same empty ResultModel is returned either
            // way, so callers cannot tell success from failure.
            try {
                componentUserSearchMapper.batchSaveUserSearchComponents(insertList);
            } catch (Exception e) {
                logger.error("本次组件变化不保存，发生错误。可能操作太频繁，请稍后再试", e);
            }

        return new ResultModel<Integer>();
    }

    @Override
    public ResultModel<Integer> insertUserSearchComponentWidth(ComponentUserWidthDTO componentUserWidthDTO) {
        DBContextHolder.setTargetDataSource("default");
        ComponentExample example = new ComponentExample();
        // With no component id supplied, the id is looked up by tenant, tab, field code and tag
        // group and the first match is used; if nothing matches it stays null and becomes 0L when
        // the row is built.
        if (componentUserWidthDTO.getComponentId() == null) {
            example.createCriteria().andTenantCodeEqualTo(componentUserWidthDTO.getTenantCode())
                    .andTabCodeEqualTo(componentUserWidthDTO.getTabCode())
                    .andFieldCodeEqualTo(componentUserWidthDTO.getComponentCode())
                    .andTagGroupEqualTo(componentUserWidthDTO.getTagGroup());

            List<com.wellebex.lightdb.pagedesinger.model.Component> components = componentMapper.selectByExample(example);
            if (CollectionUtils.isNotEmpty(components)) {
                componentUserWidthDTO.setComponentId(components.get(0).getId());
            }
        }

        // The existing row for this tenant, tab, component code, tag group, user and profile type
        // is always deleted first, so a null or zero width acts as a removal.
        ComponentUserSearchExample componentUserSearchExample = new ComponentUserSearchExample();
        componentUserSearchExample.createCriteria().andTenantCodeEqualTo(componentUserWidthDTO.getTenantCode()).andTabCodeEqualTo(componentUserWidthDTO.getTabCode()).andComponentCodeEqualTo(componentUserWidthDTO.getComponentCode()).andTagGroupEqualTo(componentUserWidthDTO.getTagGroup()).andUserIdEqualTo(componentUserWidthDTO.getUserId()).andProfileCustomTypeEqualTo(componentUserWidthDTO.getProfileCustomType());
        componentUserSearchMapper.deleteByExample(componentUserSearchExample);
        int ret = 0;
        // Only a positive width is written back: width 0 leaves the row deleted and returns 0,
        // while width 150 inserts a row and returns the mapper's insert count.
        if (componentUserWidthDTO.getComponentWidth() != null && componentUserWidthDTO.getComponentWidth() > 0) {
            ComponentUserSearch componentUserSearch = new ComponentUserSearch();

            componentUserSearch.setUserId(componentUserWidthDTO.getUserId());
            componentUserSearch.setProfileCustomType(String.valueOf(componentUserWidthDTO.getProfileCustomType()));
            componentUserSearch.setComponentId(componentUserWidthDTO.getComponentId() == null ? 0L : componentUserWidthDTO.getComponentId());
            componentUserSearch.setTenantCode(componentUserWidthDTO.getTenantCode());
            componentUserSearch.setTabCode(componentUserWidthDTO.getTabCode());
            componentUserSearch.setComponentCode(componentUserWidthDTO.getComponentCode());
            componentUserSearch.setTagGroup(componentUserWidthDTO.getTagGroup());
            componentUserSearch.setComponentWidth(componentUserWidthDTO.getComponentWidth());
            try {
                ret = componentUserSearchMapper.insert(componentUserSearch);
            } catch (Exception e) {
                logger.error("本次组件变化不保存，发生错误。可能操作太频繁，请稍后再试", e);
            }
        }
        // ret stays 0 when the insert is skipped or throws, which lets callers tell a saved width
        // from an unsaved one.
        return new ResultModel<Integer>(ret);
    }
}
