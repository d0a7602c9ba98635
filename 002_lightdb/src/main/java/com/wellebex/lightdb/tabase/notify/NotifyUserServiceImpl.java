/*
 * Manages notify-user records through MyBatis example queries: listing with optional filters and
 * paging, loading one user, building id/name dictionary entries, adding and updating with
 * uniqueness checks, and deleting users along with their group-detail rows. Each entry point
 * selects the "default" data source first, then turns DTO fields into criteria and hands them to a
 * mapper. getAllNotifyUser is the shared query that loadNotifyUser and getDictNotifyUser reuse,
 * and updateNotifyUserForRecheck simply delegates to updateNotifyUser. Listing, adding and
 * updating catch exceptions and turn them into error results, while loadNotifyUserForRecheck
 * throws a TaException for a missing or non-positive id.
 */
package com.wellebex.lightdb.tabase.notify;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.base.BusinessService;
import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.base.TaLinkedMap;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.notify.dto.NotifyUserDto;
import com.wellebex.lightdb.notify.mapper.NotifySendLogMapper;
import com.wellebex.lightdb.notify.mapper.NotifyUserGroupDetailMapper;
import com.wellebex.lightdb.notify.mapper.NotifyUserMapper;
import com.wellebex.lightdb.notify.model.NotifySendLog;
import com.wellebex.lightdb.notify.model.NotifySendLogExample;
import com.wellebex.lightdb.notify.model.NotifyUser;
import com.wellebex.lightdb.notify.model.NotifyUserExample;
import com.wellebex.lightdb.notify.model.NotifyUserGroupDetailExample;
import com.wellebex.lightdb.notify.service.NotifyUserService;
import com.wellebex.lightdb.notify.util.ObjectWrapper;
import com.wellebex.lightdb.utils.TaDateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The logger used throughout comes from BusinessService, since no logger field is declared here.
 */
@Service
public class NotifyUserServiceImpl extends BusinessService implements NotifyUserService {
    @Autowired
    NotifyUserMapper notifyUserMapper;
    /**
     * Used only by getDictNotifyUser, which maps a send-log id to the user it was sent to.
     */
    @Autowired
    private NotifySendLogMapper notifySendLogMapper;
    /**
     * Used only by delNotifyUser, so that a user's group memberships are removed along with the
     * user.
     */
    @Autowired
    private NotifyUserGroupDetailMapper notifyUserGroupDetailMapper;
    /**
     * Builds one criteria object from the DTO's optional filters, which are ANDed together, and
     * returns the matching users ordered by id. Count is the total number of matches, not just the
     * size of the returned page.
     */
    @Override
    public ResultModel<List<NotifyUser>> getAllNotifyUser(NotifyUserDto notifyUserDto) {
        DBContextHolder.setTargetDataSource("default");
        ResultModel<List<NotifyUser>> result = new ResultModel<>();

        // 开启分页
        if(null!= notifyUserDto.getPageNum() && null!= notifyUserDto.getPageSize()) {
            // PageHelper pages the next query only, so no other select may run between this call
            // and selectByExample. If either pageNum or pageSize is missing, paging is skipped and
            // every match is returned.
            PageHelper.startPage(notifyUserDto.getPageNum(), notifyUserDto.getPageSize());
        }
        try {
            NotifyUserExample example = new NotifyUserExample();
            NotifyUserExample.Criteria criteria = example.createCriteria();
            // An id of "0" or a negative value adds no filter. A non-numeric id throws
            // NumberFormatException, which the catch below turns into ERROR-2007.
            if(notifyUserDto.getId() != null && Long.valueOf(notifyUserDto.getId()) > 0){
                criteria.andIdEqualTo(Long.valueOf(notifyUserDto.getId()));
            }
            //组合查询
            if (StringUtils.isNotEmpty(notifyUserDto.getTaCode())) {
                criteria.andTaCodeEqualTo(notifyUserDto.getTaCode());
            }
            if (StringUtils.isNotEmpty(notifyUserDto.getUserName())) {
                // User name and department are substring matches, so "an" matches any name
                // containing "an", while taCode must match exactly.
                criteria.andUserNameLike("%" + notifyUserDto.getUserName() + "%");
            }
            if (StringUtils.isNotEmpty(notifyUserDto.getDepartment())) {
                criteria.andDepartmentLike("%" + notifyUserDto.getDepartment() + "%");
            }


            if(notifyUserDto.getUserIdSet()!= null && notifyUserDto.getUserIdSet().size()>0){
                // The id criterion takes a List, so the set is copied. An empty set adds no filter
                // at all; it does not mean "match nothing".
                criteria.andIdIn( new ArrayList<>( notifyUserDto.getUserIdSet()));
            }

            // A fixed order by id keeps page contents stable from one request to the next.
            example.setOrderByClause("id");


            List<NotifyUser> notifyUserList = notifyUserMapper.selectByExample(example);

            // With paging, total counts all matches; for example, pageSize 10 over 23 matches
            // gives 10 rows and a count of 23. Without paging, total equals the list size.
            PageInfo<NotifyUser> pageInfo = new PageInfo<>(notifyUserList);

            result.setResult(true);
            result.setMsg("查询通知用户信息成功");
            result.setData(pageInfo.getList());
            result.setCount(pageInfo.getTotal());
        } catch (Exception e) {
            e.printStackTrace();
            logger.info("查询通知用户信息出现异常");
            // The error result carries no data, and callers that read getData() receive whatever
            // that constructor leaves there.
            return new ResultModel<>("ERROR-2007", "查询通知用户信息出现异常");
        }
        return result;
    }

    /**
     * Returns the lowest-id user that matches the DTO's filters. When nothing matches, data stays
     * unset and no error is signalled.
     */
    public ResultModel<NotifyUser> loadNotifyUser(NotifyUserDto notifyUserDto) {
        DBContextHolder.setTargetDataSource("default");
        ResultModel<NotifyUser> resultModel = new ResultModel();
        ResultModel<List<NotifyUser>> result = this.getAllNotifyUser(notifyUserDto);
        if(result.getData().size()>0){
            NotifyUser notifyUser = result.getData().get(0);
            resultModel.setData(notifyUser);
        }

        return resultModel;
    }

    /**
     * The DTO id here is read as a send-log id rather than a user id. It is resolved to that log's
     * userId, and then that user is returned as an id/name dictionary entry.
     */
    public ResultModel<List<DictEntry>> getDictNotifyUser(NotifyUserDto notifyUserDto) {

        DBContextHolder.setTargetDataSource("default");

        NotifySendLogExample example = new NotifySendLogExample();
        NotifySendLogExample.Criteria criteria = example.createCriteria();
        // This DTO has no paging fields. If no positive id is given, or no log row matches it, the
        // DTO stays empty and getAllNotifyUser returns every user.
        NotifyUserDto loadNotifyUserDto = new NotifyUserDto();
        if(notifyUserDto.getId() != null && Long.valueOf(notifyUserDto.getId()) > 0){
            criteria.andIdEqualTo(Long.valueOf(notifyUserDto.getId()));

            List<NotifySendLog> notifySendLogList = notifySendLogMapper.selectByExample(example);

            if(notifySendLogList.size() > 0) {
                NotifySendLog notifySendLog = notifySendLogList.get(0);
                loadNotifyUserDto.setId(String.valueOf(notifySendLog.getUserId()));
            }
        }

        List<DictEntry> list = new ArrayList<>();
        ResultModel<List<NotifyUser>> result = this.getAllNotifyUser(loadNotifyUserDto);

        for (NotifyUser notifyUser : result.getData()) {
            // Each entry maps the user id, as a string, to the user name.
            list.add(new DictEntry(String.valueOf(notifyUser.getId()),notifyUser.getUserName()));
        }
        ResultModel<List<DictEntry>> resultModel = new ResultModel<>();
        resultModel.setData(list);
        return resultModel;
    }

    public ResultModel<TaLinkedMap> getDictNotifyUserBatch(TaBaseQuery<List<Map<String, Object>>> param) {
        return null;
    }


    /**
     * Rejects the new user if another record already shares its name and department, or any
     * non-empty contact field. The checks run in a fixed order, and the first conflict returns its
     * own code, from ERROR-2008 through ERROR-2012.
     */
    @Override
    public ResultModel<Boolean> addNotifyUser(NotifyUserDto notifyUserDto) {
        DBContextHolder.setTargetDataSource("default");
        ResultModel<Boolean> result = new ResultModel<>();
        try {

            // Name and department are compared by exact equality together, so the same name in a
            // different department is accepted.
            NotifyUserExample notifyUserExample = new NotifyUserExample();
            notifyUserExample.createCriteria()
                    .andUserNameEqualTo(notifyUserDto.getUserName())
                    .andDepartmentEqualTo(notifyUserDto.getDepartment())
            ;

            List<NotifyUser> list = notifyUserMapper.selectByExample(notifyUserExample);
            if ( list != null && list.size() > 0) {
                return new ResultModel<>(ResultModel.ERROR,"ERROR-2008","该用户已存在！",0,ResultModel.ERROR);
            }

            // Each contact check runs only when that field is non-empty, so blank fields never
            // count as duplicates.
            if( StringUtils.isNotEmpty(notifyUserDto.getMobile())) {
                notifyUserExample = new NotifyUserExample();
                notifyUserExample.createCriteria()
                        .andMobileEqualTo(notifyUserDto.getMobile());

                list = notifyUserMapper.selectByExample(notifyUserExample);
                if (list != null && list.size() > 0) {
                    return new ResultModel<>(ResultModel.ERROR, "ERROR-2009", "请检查存在相同的手机号！", 0, ResultModel.ERROR);
                }
            }

            if( StringUtils.isNotEmpty(notifyUserDto.getEmail())) {
                notifyUserExample = new NotifyUserExample();
                notifyUserExample.createCriteria()
                        .andEmailEqualTo(notifyUserDto.getEmail());

                list = notifyUserMapper.selectByExample(notifyUserExample);

                if (list != null && list.size() > 0) {
                    return new ResultModel<>(ResultModel.ERROR, "ERROR-2010", "请检查存在相同的邮件！", 0, ResultModel.ERROR);
                }
            }

            if( StringUtils.isNotEmpty(notifyUserDto.getWechatNo())) {
                notifyUserExample = new NotifyUserExample();
                notifyUserExample.createCriteria()
                        .andWechatNoEqualTo(notifyUserDto.getWechatNo());

                list = notifyUserMapper.selectByExample(notifyUserExample);
                if ( list != null && list.size() > 0) {
                    return new ResultModel<>(ResultModel.ERROR, "ERROR-2011", "请检查存在相同的微信号！", 0, ResultModel.ERROR);
                }
            }

            if( StringUtils.isNotEmpty(notifyUserDto.getDingdingNo())) {
                notifyUserExample = new NotifyUserExample();
                notifyUserExample.createCriteria()
                        .andDingdingNoEqualTo(notifyUserDto.getDingdingNo());

                list = notifyUserMapper.selectByExample(notifyUserExample);
                if ( list != null && list.size() > 0) {
                    return new ResultModel<>(ResultModel.ERROR, "ERROR-2012", "请检查存在相同的钉钉号！", 0, ResultModel.ERROR);
                }
            }
            // The status is set on the DTO before wrapping so that ObjectWrapper copies it into
            // the entity. The creation date is set on the entity afterwards.
            notifyUserDto.setUserStatus("1");
            NotifyUser notifyUser = ObjectWrapper.wrap(notifyUserDto, NotifyUser.class);
            notifyUser.setCreateDate(TaDateUtils.getDateTime());
            int resultCount = notifyUserMapper.insert(notifyUser);

            // An insert that reports zero rows yields an error result with an empty message.
            if (resultCount > 0) {
                result = new ResultModel<>(ResultModel.SUCCESS,"操作成功",resultCount,ResultModel.SUCCESS);
            } else {
                result = new ResultModel<>(ResultModel.ERROR,"",resultCount,ResultModel.ERROR);
            }

        } catch (Exception e) {
            // Mapper and wrapping exceptions end up here and return ERROR-2013, with the exception
            // message appended.
            logger.error("新增通知用户信息异常！Error CdcMessage:{}", e.getMessage());
            result = new ResultModel<>(ResultModel.ERROR,"ERROR-2013","新增通知用户信息异常!" + e.getMessage(),0,ResultModel.ERROR);
        }

        return result;

    }

    /**
     * Runs the same uniqueness checks as addNotifyUser, but a match is accepted when it is the
     * record being updated.
     */
    @Override
    public ResultModel<Boolean> updateNotifyUser(NotifyUserDto notifyUserDto) {
        DBContextHolder.setTargetDataSource("default");
        ResultModel<Boolean> result = new ResultModel<>();

        // This check runs before the try block and returns a failed result that has a message but
        // no error code.
        if(StringUtils.isBlank(notifyUserDto.getUserName()) || StringUtils.isBlank(notifyUserDto.getDepartment())){
            result.setResult(ResultModel.ERROR);
            result.setMsg("'用户名'或'部门'为空，请检查！");
            return result;
        }

        // Each check looks only at the first matching row. For example, DTO id "42" against an
        // existing row with id 42 compares "42" to "42", so the match passes. Against row 7 it
        // fails with the duplicate code. When the DTO has no id, any match is accepted.
        try {

            NotifyUserExample notifyUserExample = new NotifyUserExample();
            notifyUserExample.createCriteria()
                    .andUserNameEqualTo(notifyUserDto.getUserName())
                    .andDepartmentEqualTo(notifyUserDto.getDepartment())
            ;

            List<NotifyUser> list = notifyUserMapper.selectByExample(notifyUserExample);
            if ( list != null && list.size() > 0) {
                NotifyUser existUser = list.get(0);
                if(notifyUserDto.getId() == null || notifyUserDto.getId().equals(String.valueOf(existUser.getId()))) {

                } else {
                   return new ResultModel<>(ResultModel.ERROR,"ERROR-2008","该用户已存在！",0,ResultModel.ERROR);
                }
            }

            if( StringUtils.isNotEmpty(notifyUserDto.getMobile())) {
                notifyUserExample = new NotifyUserExample();
                notifyUserExample.createCriteria()
                        .andMobileEqualTo(notifyUserDto.getMobile());

                list = notifyUserMapper.selectByExample(notifyUserExample);
                if (list != null && list.size() > 0) {
                    NotifyUser existUser = list.get(0);
                    if (notifyUserDto.getId() == null || notifyUserDto.getId().equals(String.valueOf(existUser.getId()))) {

                    } else {
                       return new ResultModel<>(ResultModel.ERROR, "ERROR-2009", "请检查存在相同的手机号！", 0, ResultModel.ERROR);
                    }
                }
            }

            if( StringUtils.isNotEmpty(notifyUserDto.getEmail())) {
                notifyUserExample = new NotifyUserExample();
                notifyUserExample.createCriteria()
                        .andEmailEqualTo(notifyUserDto.getEmail());

                list = notifyUserMapper.selectByExample(notifyUserExample);

                if (list != null && list.size() > 0) {
                    NotifyUser existUser = list.get(0);
                    if (notifyUserDto.getId() == null || notifyUserDto.getId().equals(String.valueOf(existUser.getId()))) {

                    } else {

                     return new ResultModel<>(ResultModel.ERROR, "ERROR-2010", "请检查存在相同的邮件！", 0, ResultModel.ERROR);
                    }
                }
            }

            if( StringUtils.isNotEmpty(notifyUserDto.getWechatNo())) {
                notifyUserExample = new NotifyUserExample();
                notifyUserExample.createCriteria()
                        .andWechatNoEqualTo(notifyUserDto.getWechatNo());

                list = notifyUserMapper.selectByExample(notifyUserExample);
                if ( list != null && list.size() > 0) {
                    NotifyUser existUser = list.get(0);
                    if (notifyUserDto.getId() == null || notifyUserDto.getId().equals(String.valueOf(existUser.getId()))) {

                    } else {

                    return new ResultModel<>(ResultModel.ERROR, "ERROR-2011", "请检查存在相同的微信号！", 0, ResultModel.ERROR);
                    }
                }
            }

            if( StringUtils.isNotEmpty(notifyUserDto.getDingdingNo())) {
                notifyUserExample = new NotifyUserExample();
                notifyUserExample.createCriteria()
                        .andDingdingNoEqualTo(notifyUserDto.getDingdingNo());

                list = notifyUserMapper.selectByExample(notifyUserExample);
                if ( list != null && list.size() > 0) {
                    NotifyUser existUser = list.get(0);
                    if (notifyUserDto.getId() == null || notifyUserDto.getId().equals(String.valueOf(existUser.getId()))) {

                    } else {
                     return new ResultModel<>(ResultModel.ERROR, "ERROR-2012", "请检查存在相同的钉钉号！", 0, ResultModel.ERROR);
                    }
                }
            }

            // The selective update writes only the non-null entity fields and keys the row by id.
            // Fields left null in the DTO keep their stored values.
            notifyUserMapper.updateByPrimaryKeySelective(ObjectWrapper.wrap(notifyUserDto, NotifyUser.class));
            result.setResult(ResultModel.SUCCESS);
            result.setMsg("更新通知用户信息成功！");

        } catch (Exception e) {
            logger.error("更新通知用户信息异常！Error CdcMessage:{}", e.getMessage());
            result =  new ResultModel<>(ResultModel.ERROR,"ERROR-2014","更新通知用户信息异常!" + e.getMessage(),0,ResultModel.ERROR);
        }

        return result;
    }

    /**
     * Deletes each listed user by id and then removes that user's group-detail rows. A non-numeric
     * id throws out of this method, because there is no catch here.
     */
    @Override
    public ResultModel<?> delNotifyUser(TaBaseParameter<List<NotifyUserDto>> taBaseParameter) {
        DBContextHolder.setTargetDataSource("default");
        logger.info("删除通知用户信息开始...");
        List<NotifyUserDto> notifyUserDtoList = taBaseParameter.getData();
        ResultModel<?> result= new ResultModel<>();

        for (NotifyUserDto notifyUserDto : notifyUserDtoList ) {
            NotifyUserExample notifyUserExample = new NotifyUserExample();
            notifyUserExample.createCriteria().andIdEqualTo(Long.valueOf(notifyUserDto.getId()));
            // The count is replaced on every pass, so the result holds the delete count of the
            // last id processed.
            result.setCount((long)notifyUserMapper.deleteByExample(notifyUserExample));

            NotifyUserGroupDetailExample notifyUserGroupDetailExample = new NotifyUserGroupDetailExample();
            NotifyUserGroupDetailExample.Criteria criteria = notifyUserGroupDetailExample.createCriteria();
            criteria.andUserIdEqualTo(Long.valueOf(notifyUserDto.getId()));
            notifyUserGroupDetailMapper.deleteByExample(notifyUserGroupDetailExample);
        }
        logger.info("删除通知用户信息结束...");
        return result;
    }

    /**
     * Unwraps the parameter and applies the same validation and uniqueness rules as a normal
     * update.
     */
    public ResultModel<Boolean> updateNotifyUserForRecheck(TaBaseParameter<NotifyUserDto> taBaseParameter) {
        return this.updateNotifyUser(taBaseParameter.getData());
    }

    /**
     * Looks a user up by exact id, bypassing the filter and paging logic in getAllNotifyUser.
     */
    public ResultModel<NotifyUser> loadNotifyUserForRecheck(TaBaseParameter<NotifyUserDto> taBaseParameter) {
        DBContextHolder.setTargetDataSource("default");
        NotifyUserDto notifyUserDto = taBaseParameter.getData();
        // A null, zero or negative id raises SP-1056, while a non-numeric id raises
        // NumberFormatException from Long.valueOf.
        if (notifyUserDto.getId() == null || Long.valueOf(notifyUserDto.getId()) <= 0) {
            throw new TaException("SP-1056", "ID不正确");
        }
        NotifyUserExample example = new NotifyUserExample();
        NotifyUserExample.Criteria criteria = example.createCriteria();
        criteria.andIdEqualTo(Long.valueOf(notifyUserDto.getId()));
        List<NotifyUser> notifyUserList = notifyUserMapper.selectByExample(example);
        if (CollectionUtils.isEmpty(notifyUserList)) {
            // An unknown id returns an empty ResultModel rather than an error.
            return new ResultModel<>();
        }
        NotifyUser notifyUser = notifyUserList.get(0);
        return new ResultModel<>(notifyUser);
    }

}
