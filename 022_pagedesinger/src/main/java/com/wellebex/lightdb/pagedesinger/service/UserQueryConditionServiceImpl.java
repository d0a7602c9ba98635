/*
 * Stores and reads users' saved query conditions through PageQueryMapper using example-based
 * criteria. Every method first sets the thread's target data source to "default", so these tables
 * are read on the main source whatever an earlier call on the thread selected. Personal conditions
 * are matched by user id, tab code and tenant code. Shared conditions use the constant user id
 * ViewConstant.PAGE_QUERY_GENERAL_USER_ID.
 */
package com.wellebex.lightdb.pagedesinger.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.pagedesinger.api.UserQueryConditionService;
import com.wellebex.lightdb.pagedesinger.cnst.ViewConstant;
import com.wellebex.lightdb.pagedesinger.dto.PageQuery;
import com.wellebex.lightdb.pagedesinger.dto.PageQueryDTO;
import com.wellebex.lightdb.pagedesinger.mapper.PageQueryMapper;
import com.wellebex.lightdb.pagedesinger.model.PageQueryExample;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 用于处理用户查询条件的增删改查
 */
@Component
public class UserQueryConditionServiceImpl implements UserQueryConditionService {

    @Autowired
    PageQueryMapper pageQueryMapper;

    /**
     * 根据用户信息，查询条件查询数据
     *
     * @param baseParameter
     * @return
     */
    @Override
    public List<PageQuery> queryQueryConditions(TaBaseParameter<PageQueryDTO> baseParameter) {
        DBContextHolder.setTargetDataSource("default");
        PageQueryExample example = new PageQueryExample();
        // Rows come back oldest first.
        example.setOrderByClause("CREATE_DATE ASC");
        // User id and tenant come from the session bean, while the tab code is read from the
        // parameter itself rather than from its data.
        example.createCriteria().andUserIdEqualTo(baseParameter.getSessionBean().getId())
                .andTabCodeEqualTo(baseParameter.getTabCode()).andTenantCodeEqualTo(baseParameter.getSessionBean().getTenantCode());
        return pageQueryMapper.selectByExample(example);
    }

    /**
     * 根据用户信息，查询条件查询数据(查询全部)
     *
     * @param taBaseQuery
     * @return
     */
    @Override
    public List<PageQuery> queryGeneralQueryConditions(TaBaseQuery<PageQueryDTO> taBaseQuery) {
        DBContextHolder.setTargetDataSource("default");

        PageQueryExample example = new PageQueryExample();
        example.setOrderByClause("CREATE_DATE ASC");
        PageQueryExample.Criteria criteria = example.createCriteria();
        // Shared conditions are stored under a constant user id instead of a real user. The tab
        // code here comes from the DTO.
        criteria.andUserIdEqualTo(ViewConstant.PAGE_QUERY_GENERAL_USER_ID)
                .andTabCodeEqualTo(taBaseQuery.getData().getTabCode())
                .andTenantCodeEqualTo(taBaseQuery.getSessionBean().getTenantCode());
        // A null queryName returns every shared condition for the tab. A non-null one narrows to
        // an exact name match.
        if (taBaseQuery.getData().getQueryName() != null) {
            criteria.andQueryNameEqualTo(taBaseQuery.getData().getQueryName());
        }
        return pageQueryMapper.selectByExample(example);
    }

    /**
     * 添加查询条件信息
     *
     * @param pageQuery
     * @return
     */
    @Override
    public ResultModel<Long> addQueryCondition(PageQuery pageQuery) {
        DBContextHolder.setTargetDataSource("default");
        // The create date is set here, replacing any value sent by the client.
        pageQuery.setCreateDate(new Date());
        ResultModel<Long> resultModel = new ResultModel<>();
        pageQueryMapper.insertSelective(pageQuery);
        // Returns whatever id pageQuery holds after insertSelective, which is the new key only if
        // the mapper writes it back.
        resultModel.setData(pageQuery.getId());
        return resultModel;
    }

    /**
     * 根据主键更新查询条件信息
     *
     * @param pageQuery
     * @return
     */
    @Override
    public ResultModel<Integer> modifyQueryCondition(PageQuery pageQuery) {
        DBContextHolder.setTargetDataSource("default");
        ResultModel<Integer> resultModel = new ResultModel<>();
        // Returns the mapper's int result for the update keyed by the id in pageQuery.
        resultModel.setData(pageQueryMapper.updateByPrimaryKeySelective(pageQuery));
        return resultModel;
    }

    /**
     * 根据主键删除查询条件信息
     *
     * @param pageQuery
     * @return
     */
    @Override
    public ResultModel<Integer> deleteQueryConditionByPrimaryKey(PageQuery pageQuery) {
        DBContextHolder.setTargetDataSource("default");
        ResultModel<Integer> resultModel = new ResultModel<>();
        // Deletes by id alone, with no user or tab check, unlike delQueryCondition below.
        resultModel.setData(pageQueryMapper.deleteByPrimaryKey(pageQuery.getId()));
        return resultModel;
    }

    /**
     * 根据用户信息，查询名称，案例代码删除数据
     *
     * @param userId
     * @param queryName
     * @param tabCode
     */
    @Override
    public void delUserQuery(Long userId, String queryName, String tabCode) {

        DBContextHolder.setTargetDataSource("default");
        PageQueryExample example = new PageQueryExample();
        // Tenant code is not part of these criteria. All rows matching user, name and tab are
        // removed, and no count is returned.
        example.createCriteria().andUserIdEqualTo(userId).andQueryNameEqualTo(queryName).andTabCodeEqualTo(tabCode);
        pageQueryMapper.deleteByExample(example);
    }

    /**
     * 根据包含的主键，用户信息，案例代码删除查询条件
     *
     * @param userId
     * @param id
     * @param tabCode
     * @return
     */
    @Override
    public ResultModel<Integer> delQueryCondition(Long userId, Long id, String tabCode){

        DBContextHolder.setTargetDataSource("default");
        PageQueryExample example = new PageQueryExample();
        // All three criteria must match, so an id that belongs to another user or tab deletes
        // nothing.
        example.createCriteria().andUserIdEqualTo(userId).andIdEqualTo(id).andTabCodeEqualTo(tabCode);
        return new ResultModel<>(pageQueryMapper.deleteByExample(example));

    }
}
