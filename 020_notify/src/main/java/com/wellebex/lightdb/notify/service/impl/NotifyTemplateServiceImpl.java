/*
 * Serves listing, adding, updating and batch deleting of notification templates. Each method sets
 * DBContextHolder to the "default" data source before calling NotifyTemplateMapper. Listing
 * filters by id, template code, a name substring and ta code, pages through PageHelper and returns
 * the entity rows without DTO copying. Template code is the uniqueness key on add, while update
 * only checks that code and content are filled, and delete works id by id.
 */
package com.wellebex.lightdb.notify.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.base.BusinessService;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.notify.dto.NotifyTemplateDto;
import com.wellebex.lightdb.notify.mapper.NotifyTemplateMapper;
import com.wellebex.lightdb.notify.model.NotifyTemplate;
import com.wellebex.lightdb.notify.model.NotifyTemplateExample;
import com.wellebex.lightdb.notify.service.NotifyTemplateService;
import com.wellebex.lightdb.notify.util.ObjectWrapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class NotifyTemplateServiceImpl extends BusinessService implements NotifyTemplateService {


    @Autowired
    private NotifyTemplateMapper notifyTemplateMapper;

    @Override
    public ResultModel<List<NotifyTemplate>> getAllNotifyTemplate(NotifyTemplateDto notifyTemplateDto) {
        DBContextHolder.setTargetDataSource("default");
        ResultModel<List<NotifyTemplate>> result = new ResultModel<>();
        // Paging applies only when both numbers are given, with no zero fallback, so the values go
        // to PageHelper as sent. Without them, every matching row comes back.
        if (null != notifyTemplateDto.getPageNum() && null != notifyTemplateDto.getPageSize()) {
            // The paging binds to the next query on this thread, which is the selectByExample
            // below.
            PageHelper.startPage(notifyTemplateDto.getPageNum(), notifyTemplateDto.getPageSize());
        }

        try {
            NotifyTemplateExample example = new NotifyTemplateExample();

            example.setOrderByClause("id");
            NotifyTemplateExample.Criteria criteria = example.createCriteria();

            // The id filter applies only for a positive id.
            if (notifyTemplateDto.getId() != null && notifyTemplateDto.getId() >0) {
                criteria.andIdEqualTo(notifyTemplateDto.getId());
            }
            // Spring's hasText needs a non-null string with at least one non-whitespace character,
            // so blank filters are ignored.
            if (StringUtils.hasText(notifyTemplateDto.getTemplateCode())) {
                criteria.andTemplateCodeEqualTo(notifyTemplateDto.getTemplateCode());
            }
            if (StringUtils.hasText(notifyTemplateDto.getTemplateName())) {
                // Substring match on the name, so "sms" becomes "%sms%".
                criteria.andTemplateNameLike("%" +notifyTemplateDto.getTemplateName() + "%");
            }
            if (StringUtils.hasText(notifyTemplateDto.getTaCode())) {
                criteria.andTaCodeEqualTo(notifyTemplateDto.getTaCode());
            }

            List<NotifyTemplate> notifyTemplateList = notifyTemplateMapper.selectByExample(example);

            // Built over the mapper's own list, so getTotal gives the full match count when paging
            // ran and the list size otherwise.
            PageInfo<NotifyTemplate> pageInfo = new PageInfo<>(notifyTemplateList);

            result.setResult(true);
            result.setMsg("查询通知模板成功");
            result.setData(pageInfo.getList());
            result.setCount(pageInfo.getTotal());
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            logger.info("查询通知模板现异常");
            return new ResultModel("ERROR-2006", "查询通知模板现异常");
        }
    }

    @Override
    public ResultModel<Boolean> addNotifyTemplate(NotifyTemplateDto notifyTemplateDto) {
        DBContextHolder.setTargetDataSource("default");

        ResultModel<Boolean> resultModel = new ResultModel<>();

        // No blank check comes before this, so the code is used as given for the duplicate lookup.
        NotifyTemplateExample example = new NotifyTemplateExample();
        example.createCriteria().andTemplateCodeEqualTo(notifyTemplateDto.getTemplateCode());
        List<NotifyTemplate> list = notifyTemplateMapper.selectByExample(example);
        // Any existing template with the same code blocks the insert.
        if (list != null && list.size() > 0) {
            return new ResultModel(ResultModel.ERROR, "该信息模板已存在！", 0, ResultModel.ERROR);
        }
        NotifyTemplate notifyTemplate = ObjectWrapper.wrap(notifyTemplateDto, NotifyTemplate.class);
        // There is no try block, so insert failures propagate; the affected row count is returned
        // as the data.
        int result = notifyTemplateMapper.insert(notifyTemplate);
        if (result > 0) {
            return new ResultModel(ResultModel.SUCCESS, "操作成功", result, ResultModel.SUCCESS);
        } else {
            return new ResultModel(ResultModel.ERROR, "", result, ResultModel.ERROR);
        }
    }

    @Override
    public ResultModel<Boolean> updateNotifyTemplate(NotifyTemplateDto notifyTemplateDto){
        DBContextHolder.setTargetDataSource("default");
        ResultModel<Boolean> result = new ResultModel<Boolean>();

        // Code and template content must be non-blank. Unlike add, update does no duplicate-code
        // check.
        if(org.apache.commons.lang3.StringUtils.isBlank(notifyTemplateDto.getTemplateCode()) || org.apache.commons.lang3.StringUtils.isBlank(notifyTemplateDto.getTemplateData()) ){
            result.setResult(ResultModel.ERROR);
            result.setMsg("'模板编号'或'模板内容'为空，请检查！");
            return result;
        }
        try {
            // Updates by primary key, so the DTO must carry the id of the template to change.
            notifyTemplateMapper.updateByPrimaryKeySelective(ObjectWrapper.wrap(notifyTemplateDto, NotifyTemplate.class));
            result.setResult(ResultModel.SUCCESS);
            result.setMsg("更新通知模板成功！");
            return result;
        }catch (Exception e){
            // Only the message is logged; execution falls through to the error result.
            logger.error( "更新通知模板异常！Error CdcMessage:{}", e.getMessage());
        }

        result.setResult(ResultModel.ERROR);
        result.setMsg("更新通知模板异常!");
        return result;
    }

    @Override
    public ResultModel<?> delNotifyTemplate(TaBaseParameter<List<NotifyTemplateDto>> taBaseParameter){
        DBContextHolder.setTargetDataSource("default");
        logger.info("删除通知模板开始...");
        List<NotifyTemplateDto> notifyTemplateDtoList =taBaseParameter.getData();
        ResultModel<?> result = new ResultModel();
        // Rows are deleted one id at a time. Each pass overwrites the count, so the result holds
        // the last delete's count rather than a total.
        for(NotifyTemplateDto notifyTemplateDto: notifyTemplateDtoList){
            NotifyTemplateExample example = new NotifyTemplateExample();
            example.createCriteria().andIdEqualTo(notifyTemplateDto.getId());
            result.setCount( (long) notifyTemplateMapper.deleteByExample(example));
        }
        logger.info("删除通知模板结束...");
        return result ;
    }
}
