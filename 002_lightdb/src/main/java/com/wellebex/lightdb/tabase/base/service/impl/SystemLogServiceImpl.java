/*
 * Archives system log rows into history tables and reads log records back for display, paging,
 * statistics and usage analytics. Most methods first route the call to the data source named
 * "default" through DBContextHolder. They then pass their input map or DTO unchanged to a
 * SystemLogDao or mapper query. Read methods wrap the rows in a ResultModel, and most of them
 * catch any exception, log it and return null; the archive method instead rethrows inside a
 * transaction. The detail view joins three levels: a log, its detail rows, and each detail's field
 * changes.
 */
package com.wellebex.lightdb.tabase.base.service.impl;

import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.base.log.model.SystemLogFieldDetail;
import com.wellebex.lightdb.base.model.Menu;
import com.wellebex.lightdb.base.model.SystemLog;
import com.wellebex.lightdb.base.model.SystemLogDetail;
import com.wellebex.lightdb.base.model.SystemLogDetailExample;
import com.wellebex.lightdb.base.model.SystemLogFieldDetailDTO;
import com.wellebex.lightdb.base.model.SystemLogFieldDetailDTOExample;
import com.wellebex.lightdb.common.BatchMapper;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.metadata.TaFieldNameUtils;
import com.wellebex.lightdb.tabase.base.mapper.MenuDao;
import com.wellebex.lightdb.tabase.base.mapper.SystemLogDao;
import com.wellebex.lightdb.tabase.base.mapper.SystemLogDetailMapper;
import com.wellebex.lightdb.tabase.base.mapper.SystemLogFieldDetailMapper;
import com.wellebex.lightdb.tabase.base.service.SystemLogService;
import com.wellebex.lightdb.tabase.systemlog.dto.SysLogAnalyResultDTO;
import com.wellebex.lightdb.tabase.systemlog.dto.SysLogAnalyzeDTO;
import com.wellebex.lightdb.tabase.systemlog.dto.SystemLogDetailDto;
import com.wellebex.lightdb.tabase.systemlog.dto.SystemLogFieldDetailItem;
import com.wellebex.lightdb.tabase.systemlog.dto.SystemLogStatDto;
import com.wellebex.lightdb.utils.TaStringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class SystemLogServiceImpl implements SystemLogService {


    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private SystemLogDao systemLogDao;

    @Autowired
    private MenuDao menuDao;

    @Autowired
    private SystemLogDetailMapper systemLogDetailMapper;
    @Autowired
    private SystemLogFieldDetailMapper systemLogFieldDetailMapper;
    @Autowired
    private BatchMapper batchMapper;


    /**
     * Moves one batch of log data to history. The three inserts copy log, detail and field-detail
     * rows, and then the deletes remove them from the live tables. Copies run before deletes, so
     * no row is removed before it exists in history. Deletes run from field details to details to
     * log rows, the reverse of the order of the inserts. The map decides what the batch covers,
     * and every statement receives it unchanged.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void createSystemLogHis(Map map) {

        // Any failure is logged and rethrown, so the statements already run are rolled back and
        // the caller sees the failure.
        try {
            DBContextHolder.setTargetDataSource("default");
            systemLogDao.insertHisBatchSystemlog(map);
            systemLogDao.insertHisBatchSystemlogDetail(map);
            systemLogDao.insertHisBatchSystemlogFieldDetail(map);
            systemLogDao.deleteHisBatchSystemlogFieldDetail(map);
            systemLogDao.deleteHisBatchSystemlogDetail(map);
            systemLogDao.deleteBatchBySystemlog(map);
        } catch (Exception e) {
            logger.error("归档系统日志异常", e);
            throw e;
        }


    }


    /**
     * Builds the change view for one log entry: detail rows sorted by OPERATION_ORDER, each
     * carrying its field-level old and new values. One field-detail query runs per detail row, so
     * a log with 5 details issues 5 extra queries after the first two.
     */
    @Override
    public ResultModel<List<SystemLogDetailDto>> findSystemLogDetail(TaBaseQuery<Long> param) {
        DBContextHolder.setTargetDataSource("default");
        Long systemLogId = param.getData();
        // The parent log row is read once, outside the loop, and copied into each detail's working
        // object.
        SystemLog sl = systemLogDao.select(systemLogId);
        SystemLogDetailExample example = new SystemLogDetailExample();
        SystemLogDetailExample.Criteria criteria = example.createCriteria();
        // The criteria compare against a BigDecimal value, so the Long id is converted, e.g. id 42
        // becomes BigDecimal 42.
        criteria.andSystemlogIdEqualTo(new BigDecimal(systemLogId.longValue()));
        example.setOrderByClause("OPERATION_ORDER ASC");
        List<SystemLogDetail> systemLogDetails = systemLogDetailMapper.selectByExample(example);
        List<SystemLogDetailDto> resultList = new ArrayList<>();
        SystemLogDetailDto systemLogDetailDto = null;
        // Gives the 1-based position of each detail in the result, following the OPERATION_ORDER
        // sort; three details get 1, 2 and 3.
        int index = 1;
        for(SystemLogDetail slg : systemLogDetails) {
            systemLogDetailDto = new SystemLogDetailDto();
            SystemLogFieldDetail systemLogFieldDetail = new SystemLogFieldDetail();
            // Copies the log first and the detail second, so for properties both beans share, the
            // detail's values overwrite the log's.
            BeanUtils.copyProperties(sl, systemLogFieldDetail);
            BeanUtils.copyProperties(slg, systemLogFieldDetail);
            /**设置所有详情数据项*/
            SystemLogFieldDetailDTOExample fieldDetailExample = new SystemLogFieldDetailDTOExample();
            SystemLogFieldDetailDTOExample.Criteria fieldDetailCriteria = fieldDetailExample.createCriteria();
            fieldDetailCriteria.andSystemlogdetailIdEqualTo(slg.getId());
            List<SystemLogFieldDetailDTO> slfd = systemLogFieldDetailMapper.selectByExample(fieldDetailExample);
            List<Map<String,String>> fileds = new ArrayList<Map<String,String>>();
            // Field numbering restarts at 1 for each detail row, independent of the outer index.
            int cnt = 1;
            List<SystemLogFieldDetailItem> fieldList = new ArrayList<>();
            for(SystemLogFieldDetailDTO slfdItem : slfd) {
                SystemLogFieldDetailItem field = new SystemLogFieldDetailItem();
                field.setOporder(cnt++);
                field.setFiledName(slfdItem.getFiledName());
                // Before and after contents pass through obj2Str, so the item holds them as
                // strings whatever their stored type.
                field.setOldValue(TaStringUtil.obj2Str(slfdItem.getBeforeContent()));
                field.setNewValue(TaStringUtil.obj2Str(slfdItem.getAfterContent()));
                // The display label comes from TaFieldNameUtils for the stored field name and is
                // kept alongside the raw name.
                field.setFiledLabel(TaFieldNameUtils.getLabel(slfdItem.getFiledName(), true));
                fieldList.add(field);
            }
            systemLogDetailDto.setFieldDetailList(fieldList);
            systemLogDetailDto.setSystemlogId(systemLogId);
            systemLogDetailDto.setOporder(index++);
            String opt = "";
            // Operation type codes map 2 to INSERT, 3 to UPDATE and 4 to DELETE; any other code
            // leaves the type as an empty string.
            if(2l == slg.getOperationType().longValue()) {
                opt = "INSERT";
            } else if(3l == slg.getOperationType().longValue()) {
                opt = "UPDATE";
            } else if(4l == slg.getOperationType().longValue()) {
                opt = "DELETE";
            }
            systemLogDetailDto.setOptype(opt);
            systemLogDetailDto.setSqlId(slg.getSqlId());
            resultList.add(systemLogDetailDto);
        }
        return new ResultModel<>(resultList);
    }

    /**
     * Pages log rows that match the filter map. On success the model carries the total row count
     * from the Page and that page's rows. On any query exception it logs and returns null, so the
     * message set in the catch does not reach the caller.
     */
    @Override
    public ResultModel<List<SystemLog>> findQueryPageByMap(TaBaseQuery<Map> param) {
        ResultModel<List<SystemLog>> resultModel = new ResultModel<>();
        // PageHelper pages the next query run after this call, which is selectPageByMap below;
        // putting another query between the two would page that one instead.
        PageHelper.startPage(param.getPageNum(), param.getPageSize());
        Map map = param.getData();
        Page<SystemLog> res = null;
        try {
            // The cast relies on PageHelper returning its Page list for the intercepted query,
            // which also carries the total used for the count.
            res = (Page<SystemLog>) systemLogDao.selectPageByMap(map);
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("分页获取数据异常{}",e);
            resultModel.setMsg("分页获取日志数据失败！");
            return null;
        }
        resultModel.setResult(ResultModel.SUCCESS);
        resultModel.setMsg("分页获取日志数据成功！");
        resultModel.setCount(res.getTotal());
        resultModel.setData(res);
        return resultModel;
    }


    /**
     * Returns the full statistics list from the mapper for the filter map; no paging is started
     * here. Exceptions are logged and turned into null.
     */
    @Override
    public ResultModel<List<SystemLogStatDto>> findStatQueryPageByMap(TaBaseQuery<Map> param) {
        try {
            Map map = param.getData();
            List<SystemLogStatDto> systemLogStatDtos = systemLogDao.selectStatPageByMap(map);
            return new ResultModel<>(systemLogStatDtos);
        } catch (Exception e) {
            logger.error("获取系统日志异常", e);
            return null;
        }
    }


    /**
     * Returns the rows from selectTodayOpts for the given map, or null if the query throws; the
     * initial empty list is never returned.
     */
    @Override
    public List<Map> selectTodayOpts(Map todayUser) {
        List<Map> maps = new ArrayList<>();
        try {
            DBContextHolder.setTargetDataSource("default");
            maps = systemLogDao.selectTodayOpts(todayUser);
            return maps;
        } catch (Exception e) {
            logger.error("获取今日操作前5项异常", e);
            return null;
        }

    }

    /**
     * Unlike the methods around it, lets any query exception propagate to the caller.
     */
    @Override
    public List<Map> selectSysLogFieldName(Map param) {
        DBContextHolder.setTargetDataSource("default");
        return systemLogDao.selectSysLogFieldName(param);
    }

    /**
     * Turns every menu into a dictionary-style entry: the menu name becomes dictItem, with a fixed
     * dictCode of menuCode and caption 菜单 (menu). Two menus give two entries that differ only in
     * dictItem. On failure it returns the model with result false, code SP-1010 and a message,
     * rather than null.
     */
    @Override
    public ResultModel<List<Map>> selectSystemLogMenu(Map param) {
        ResultModel<List<Map>> resultModel = new ResultModel<>();
        List<Map> list = Lists.newArrayList();
        DBContextHolder.setTargetDataSource("default");
        try {
            List<Menu> menuList = menuDao.selectAllMenu();
            for(Menu menu : menuList) {
                Map map = Maps.newHashMap();
                map.put("dictItem", menu.getMenuName());
                map.put("dictCode", "menuCode");
                map.put("dictCaption", "菜单");
                list.add(map);
            }
            resultModel.setData(list);
            return resultModel;
        } catch (Exception e) {
            logger.error("查询所有菜单出现异常!", e);
            resultModel.setResult(false);
            resultModel.setCode("SP-1010");
            resultModel.setMsg("查询所有菜单出现异常!");
            return resultModel;
        }
    }



    /**
     * Fetches active-user counts for the dates in the analysis DTO and wraps them in a
     * ResultModel. On any exception it logs and falls through to return null. The analytics
     * methods below follow the same pattern with different DAO queries.
     */
    @Override
    public ResultModel<List<SysLogAnalyResultDTO>> findActiveUsersNumByDate(TaBaseParameter<SysLogAnalyzeDTO> analyzeParam) {
        try {
            SysLogAnalyzeDTO data = analyzeParam.getData();

            List<SysLogAnalyResultDTO> sysLogAnalyResultDTOS = systemLogDao.selectActiveUsersNumByDates(data);
            ResultModel<List<SysLogAnalyResultDTO>> result = new ResultModel<>();
            result.setData(sysLogAnalyResultDTOS);
            return result;
        } catch (Exception e) {
            logger.error("获取日活失败", e);
        }
        return null;
    }

    /**
     * Callers must treat a null return as a caught and logged query failure, not as an empty
     * result.
     */
    @Override
    public ResultModel<List<SysLogAnalyResultDTO>> findClicksByMenuRankAndDate(TaBaseParameter<SysLogAnalyzeDTO> analyzeParam) {
        try {
            DBContextHolder.setTargetDataSource("default");
            ResultModel<List<SysLogAnalyResultDTO>> result = new ResultModel<>();
            SysLogAnalyzeDTO data = analyzeParam.getData();
            List<SysLogAnalyResultDTO> sysLogAnalyResultDTOS = systemLogDao.selectClicksByMenuRankAndDates(data);
            result.setData(sysLogAnalyResultDTOS);
            return result;
        } catch (Exception e) {
            logger.error("获取菜单日点击量失败", e);
        }
        return null;
    }



    /**
     * Passes the analysis DTO unchanged to selectNextClicksByMenuAndDates; the list comes back
     * exactly as the DAO returns it.
     */
    @Override
    public ResultModel<List<SysLogAnalyResultDTO>> findNextClicksByMenuAndDate(TaBaseParameter<SysLogAnalyzeDTO> analyzeParam) {
        try {
            DBContextHolder.setTargetDataSource("default");
            ResultModel<List<SysLogAnalyResultDTO>> result = new ResultModel<>();
            SysLogAnalyzeDTO sysLogAnalyzeDTO = analyzeParam.getData();
            List<SysLogAnalyResultDTO> sysLogAnalyResultDTOS = systemLogDao.selectNextClicksByMenuAndDates(sysLogAnalyzeDTO);
            result.setData(sysLogAnalyResultDTOS);
            return result;
        } catch (Exception e) {
            logger.error("获取菜单日点击量失败", e);
        }
        return null;
    }

    @Override
    public ResultModel<List<SysLogAnalyResultDTO>> findClickUsersByMenuRankAndDate(TaBaseParameter<SysLogAnalyzeDTO> analyzeParam) {
        try {
            DBContextHolder.setTargetDataSource("default");
            ResultModel<List<SysLogAnalyResultDTO>> result = new ResultModel<>();
            SysLogAnalyzeDTO sysLogAnalyze = analyzeParam.getData();
            List<SysLogAnalyResultDTO> sysLogAnalyResultDTOS = systemLogDao.selectClickUsersByMenuRankAndDates(sysLogAnalyze);
            result.setData(sysLogAnalyResultDTOS);
            return result;
        } catch (Exception e) {
            logger.error("获取菜单日点击量失败", e);
        }
        return null;
    }

    @Override
    public ResultModel<List<SysLogAnalyResultDTO>> findNextClickUsersByMenuAndDate(TaBaseParameter<SysLogAnalyzeDTO> analyzeParam) {
        try {
            DBContextHolder.setTargetDataSource("default");
            ResultModel<List<SysLogAnalyResultDTO>> result = new ResultModel<>();
            SysLogAnalyzeDTO data = analyzeParam.getData();
            List<SysLogAnalyResultDTO> sysLogAnalyResultDTOS = systemLogDao.selectNextClickUsersByMenuAndDates(data);
            result.setData(sysLogAnalyResultDTOS);
            return result;
        } catch (Exception e) {
            logger.error("获取菜单日点击量失败", e);
        }
        return null;
    }

    /**
     * Returns the DAO's per-date exception list; null signals that the query threw and was logged.
     */
    @Override
    public ResultModel<List<SysLogAnalyResultDTO>> findExceptionsByDate(TaBaseParameter<SysLogAnalyzeDTO> analyzeParam) {
        try {
            DBContextHolder.setTargetDataSource("default");
            ResultModel<List<SysLogAnalyResultDTO>> result = new ResultModel<>();
            SysLogAnalyzeDTO sysLogAnalyze = analyzeParam.getData();
            List<SysLogAnalyResultDTO> sysLogAnalyResultDTOS = systemLogDao.selectExceptionsByDates(sysLogAnalyze);
            result.setData(sysLogAnalyResultDTOS);
            return result;
        } catch (Exception e) {
            logger.error("获取日异常失败", e);
        }
        return null;
    }

    @Override
    public ResultModel<List<SysLogAnalyResultDTO>> findClickCountByMenuRankAndDate(TaBaseParameter<SysLogAnalyzeDTO> analyzeParam) {
        try {
            DBContextHolder.setTargetDataSource("default");
            ResultModel<List<SysLogAnalyResultDTO>> result = new ResultModel<>();
            SysLogAnalyzeDTO sysLogAnalyzeDTO = analyzeParam.getData();
            List<SysLogAnalyResultDTO> sysLogAnalyResultDTOS = systemLogDao.selectClickCountByMenuRankAndDates(sysLogAnalyzeDTO);
            result.setData(sysLogAnalyResultDTOS);
            return result;
        } catch (Exception e) {
            logger.error("获取菜单点击次数异常", e);
        }
        return null;
    }

    @Override
    public ResultModel<List<SysLogAnalyResultDTO>> findNextClickCountByMenuAndDate(TaBaseParameter<SysLogAnalyzeDTO> analyzeParam) {
        try {
            DBContextHolder.setTargetDataSource("default");
            ResultModel<List<SysLogAnalyResultDTO>> result = new ResultModel<>();
            SysLogAnalyzeDTO sysLogAnalyzeDTO = analyzeParam.getData();
            List<SysLogAnalyResultDTO> sysLogAnalyResultDTOS = systemLogDao.selectNextClickCountByMenuAndDates(sysLogAnalyzeDTO);
            result.setData(sysLogAnalyResultDTOS);
            return result;
        } catch (Exception e) {
            logger.error("获取菜单点击次数错误", e);
        }
        return null;
    }


    /**
     * Converts a list of field and order maps into a Spring Data Sort, and list position sets the
     * sort priority. Only the exact lowercase value desc gives descending; asc, DESC or any other
     * value gives ascending. For example, a field name with order DESC sorts ascending.
     */
    private Sort getSort(List<Map<String,String>> fields) {
        List<Sort.Order> orders = new ArrayList<Sort.Order>();
        Sort.Order order = null;
        for(Map<String,String> map : fields) {
            String field = map.get("field");
            String esc = map.get("order");
            if(esc.equals("desc")) {
                order = new Sort.Order(Sort.Direction.DESC, field);
            }else {
                order = new Sort.Order(Sort.Direction.ASC, field);
            }
            orders.add(order);
        }
        return Sort.by(orders);
    }

    /**
     * Returns the current date with hour, minute and second set to zero, using the calendar from
     * Calendar.getInstance().
     */
    private static Date getToDay(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime();
    }

    /**
     * Applies the same truncation to the given date, so it returns the start of that day, not of
     * its hour; for example, 14:35:20 becomes 00:00:00 on the same day.
     */
    private static Date getTopHour(Date date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime();
    }




}
