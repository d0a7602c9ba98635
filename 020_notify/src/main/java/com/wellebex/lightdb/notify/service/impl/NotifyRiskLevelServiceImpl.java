/*
 * Serves listing, adding, updating and batch deleting of notification risk levels. Each method
 * first points DBContextHolder at the "default" data source and then works through
 * NotifyRiskLevelMapper. Listing builds an Example from the optional DTO filters, pages it with
 * PageHelper and copies each row into a DTO with ObjectWrapper; add and update copy the DTO back
 * into the model. The risk level code is the uniqueness key on add and update, while delete works
 * by id. Outcomes are wrapped in ResultModel.
 */
package com.wellebex.lightdb.notify.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.base.BusinessService;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.notify.dto.NotifyRiskLevelDto;
import com.wellebex.lightdb.notify.mapper.NotifyRiskLevelMapper;
import com.wellebex.lightdb.notify.model.NotifyRiskLevel;
import com.wellebex.lightdb.notify.model.NotifyRiskLevelExample;
import com.wellebex.lightdb.notify.service.NotifyRiskLevelService;
import com.wellebex.lightdb.notify.util.ObjectWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class NotifyRiskLevelServiceImpl extends BusinessService implements NotifyRiskLevelService {

    /**
     * Fallbacks used when the request asks for page 0 or page size 0.
     */
    private static final Integer DEFAULT_PAGE_NUM = 1;
    private static final Integer DEFAULT_PAGE_SIZE = 50;


    @Autowired
    private NotifyRiskLevelMapper notifyRiskLevelMapper;


    @Override
    public ResultModel<List<NotifyRiskLevelDto>> getAllNotifyRiskLevel(NotifyRiskLevelDto notifyRiskLevelDto) {
        DBContextHolder.setTargetDataSource("default");
        ResultModel<List<NotifyRiskLevelDto>> result = new ResultModel<>();

        // A zero becomes 1 and a given value passes through unchanged. A null is mapped to 1,
        // fails the zero test and so returns the original null: 0 gives 1, 3 gives 3, null gives
        // null. Page size works the same way with a fallback of 50.
        Integer pageNum = Optional.ofNullable(notifyRiskLevelDto.getPageNum()).orElse(DEFAULT_PAGE_NUM) == 0 ? DEFAULT_PAGE_NUM : notifyRiskLevelDto.getPageNum();
        Integer pageSize = Optional.ofNullable(notifyRiskLevelDto.getPageSize()).orElse(DEFAULT_PAGE_SIZE) == 0 ? DEFAULT_PAGE_SIZE : notifyRiskLevelDto.getPageSize();

        // Paging is skipped when either value came through as null, so the query then returns
        // every matching row.
        if (null != pageNum && null != pageSize) {
            // PageHelper attaches the paging to the next MyBatis query on this thread, which is
            // the selectByExample below.
            PageHelper.startPage(pageNum, pageSize);
        }
        try {
            NotifyRiskLevelExample example = new NotifyRiskLevelExample();

            // Orders rows by id so each page slice follows a fixed order.
            example.setOrderByClause("id");
            NotifyRiskLevelExample.Criteria criteria = example.createCriteria();

            // The id filter applies only when the id is present and positive; zero or a negative
            // id means no filter.
            if (notifyRiskLevelDto.getId() != null && Long.valueOf(notifyRiskLevelDto.getId()) > 0) {
                criteria.andIdEqualTo(Integer.valueOf(notifyRiskLevelDto.getId()));
            }
            if (StringUtils.isNotEmpty(notifyRiskLevelDto.getRiskLevelCode())) {
                criteria.andRiskLevelCodeEqualTo(notifyRiskLevelDto.getRiskLevelCode());
            }
            if (StringUtils.isNotEmpty(notifyRiskLevelDto.getRiskLevelName())) {
                // The name matches as a substring, so "abc" becomes "%abc%".
                criteria.andRiskLevelNameLike("%" + notifyRiskLevelDto.getRiskLevelName() + "%");
            }
            if (StringUtils.isNotEmpty(notifyRiskLevelDto.getTaCode())) {
                criteria.andTaCodeEqualTo(notifyRiskLevelDto.getTaCode());
            }

            List<NotifyRiskLevel> notifyRiskLevelList = notifyRiskLevelMapper.selectByExample(example);

            List<NotifyRiskLevelDto> notifyRiskLevelDtoList = new ArrayList<>();
            for (NotifyRiskLevel notifyRiskLevel : notifyRiskLevelList) {
                // Each entity row is copied into a DTO for the response.
                NotifyRiskLevelDto notifyRiskLevel1 = ObjectWrapper.wrap(notifyRiskLevel, NotifyRiskLevelDto.class);
                notifyRiskLevelDtoList.add(notifyRiskLevel1);
            }
            PageInfo<NotifyRiskLevelDto> pageInfo = new PageInfo<>(notifyRiskLevelDtoList);

            result.setResult(true);
            result.setMsg("查询通知风险等级成功");
            result.setData(pageInfo.getList());
            // The total comes from the mapper's list, which PageHelper returns holding the count
            // of all matches. The copied DTO list would report only its own size, for example 50
            // instead of 120.
            result.setCount(new PageInfo<>(notifyRiskLevelList).getTotal());
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            logger.info("查询通知风险等级异常");
            // clearPage drops paging still pending on this thread if the query never consumed it,
            // so it cannot attach to a later query.
            PageHelper.clearPage();
            return new ResultModel("ERROR-2003", "查询通知风险等级异常");
        }
    }

    @Override
    public ResultModel<Boolean> addNotifyRiskLevel(NotifyRiskLevelDto notifyRiskLevelDto) {
        DBContextHolder.setTargetDataSource("default");

        ResultModel<Boolean> resultModel = new ResultModel<>();


        // Code and name must both be non-blank; otherwise an error result returns without touching
        // the database.
        if (!StringUtils.isBlank(notifyRiskLevelDto.getRiskLevelCode())
                &&  !StringUtils.isBlank(notifyRiskLevelDto.getRiskLevelName())) {
            NotifyRiskLevelExample example = new NotifyRiskLevelExample();
            example.createCriteria().andRiskLevelCodeEqualTo(notifyRiskLevelDto.getRiskLevelCode());

            List<NotifyRiskLevel> list = notifyRiskLevelMapper.selectByExample(example);
            // The code must be unique, so any existing row with the same code blocks the insert.
            if (list != null && list.size() > 0) {
                return new ResultModel(ResultModel.ERROR, "该风险等级定义已存在！", 0, ResultModel.ERROR);
            }

            NotifyRiskLevel notifyRiskLevel = ObjectWrapper.wrap(notifyRiskLevelDto, NotifyRiskLevel.class);
            // There is no try block here, so mapper exceptions reach the caller; the inserted row
            // count goes back as the data.
            int result = notifyRiskLevelMapper.insert(notifyRiskLevel);
            if (result > 0) {
                return new ResultModel(ResultModel.SUCCESS, "操作成功", result, ResultModel.SUCCESS);
            } else {
                return new ResultModel(ResultModel.ERROR, "", result, ResultModel.ERROR);
            }

        } else {
            resultModel.setResult(ResultModel.ERROR);
            resultModel.setMsg("风险代码和风险名称不能为空，请检查！");
            return resultModel;
        }
    }

    @Override
    public ResultModel<Boolean> updateNotifyRiskLevel(NotifyRiskLevelDto notifyRiskLevelDto){
        DBContextHolder.setTargetDataSource("default");
        ResultModel<Boolean> result = new ResultModel<Boolean>();

        // The same non-blank rule as add, checked before any query.
        if(StringUtils.isBlank(notifyRiskLevelDto.getRiskLevelCode()) || StringUtils.isBlank(notifyRiskLevelDto.getRiskLevelName()) ){
            result.setResult(ResultModel.ERROR);
            result.setMsg("风险代码和风险名称不能为空，请检查！");
            return result;
        }
        try {
            NotifyRiskLevelExample example = new NotifyRiskLevelExample();
            example.createCriteria().andRiskLevelCodeEqualTo(notifyRiskLevelDto.getRiskLevelCode());
            List<NotifyRiskLevel> list = notifyRiskLevelMapper.selectByExample(example);
            // Exactly one row with this code passes, so a record can be saved with its own
            // unchanged code; two or more matches refuse the update.
            if (list != null && list.size() > 1) {
                return new ResultModel(ResultModel.ERROR, "该风险等级定义已存在！",0, ResultModel.ERROR);
            }

            // The DTO is copied into the model and updated by primary key, so it must carry the id
            // of the row to change.
            notifyRiskLevelMapper.updateByPrimaryKeySelective(ObjectWrapper.wrap(notifyRiskLevelDto, NotifyRiskLevel.class));
            result.setResult(ResultModel.SUCCESS);
            result.setMsg("更新通知风险等级成功！");
            return result;
        }catch (Exception e){
            // Only the exception message is logged, and control falls through to the generic error
            // result below.
            logger.error( "更新通知风险等级异常！Error CdcMessage:{}", e.getMessage());
        }

        result.setResult(ResultModel.ERROR);
        result.setMsg("更新通知风险等级异常!");
        return result;
    }

    @Override
    public ResultModel<?> delNotifyRiskLevel(TaBaseParameter<List<NotifyRiskLevelDto>> taBaseParameter){
        DBContextHolder.setTargetDataSource("default");
        logger.info("删除通知风险等级开始...");
        List<NotifyRiskLevelDto> notifyRiskLevelDtoList =taBaseParameter.getData();
        ResultModel<?> result = new ResultModel();
        // Each DTO's id is deleted on its own. The count is replaced on every pass, so it ends as
        // the rows removed for the last id, and an empty list never sets it.
        for(NotifyRiskLevelDto notifyRiskLevelDto: notifyRiskLevelDtoList){
            NotifyRiskLevelExample example = new NotifyRiskLevelExample();
            example.createCriteria().andIdEqualTo(Integer.valueOf(notifyRiskLevelDto.getId()));
            result.setCount( (long) notifyRiskLevelMapper.deleteByExample(example));
        }
        logger.info("删除通知风险等级结束...");
        return result ;
    }

}
