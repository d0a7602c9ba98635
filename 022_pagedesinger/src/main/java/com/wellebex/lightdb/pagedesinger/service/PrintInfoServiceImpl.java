/*
 * Saves, deletes and looks up print settings (PrintInfo rows) for the tenant in the current
 * session, and reports the outcome as a ResultModel with code "0" on success and "-1" on failure.
 * Each public method first routes mapper calls to the "default" data source, then checks its
 * input, then talks to PrintInfoMapper. The session bean from the inherited threadLocal supplies
 * the tenant code, and on save also the user id. Updates and deletes go through
 * belongsToCurrentTenant first, so a row's id alone is not enough to change it.
 */
package com.wellebex.lightdb.pagedesinger.service;

import com.wellebex.lightdb.base.BusinessService;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.pagedesinger.api.PrintInfoService;
import com.wellebex.lightdb.pagedesinger.mapper.PrintInfoMapper;
import com.wellebex.lightdb.pagedesinger.model.PrintInfo;
import com.wellebex.lightdb.pagedesinger.model.PrintInfoExample;
import com.wellebex.lightdb.utils.TaDateUtils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PrintInfoServiceImpl extends BusinessService implements PrintInfoService {

    @Autowired
    private PrintInfoMapper printInfoMapper;

    @Override
    public ResultModel<Long> savePrintInfo(TaBaseParameter<PrintInfo> params) {
        // Set before any mapper call in this method, so every query below runs against the
        // "default" data source.
        DBContextHolder.setTargetDataSource("default");

        ResultModel<Long> result = new ResultModel();
        if (params == null || params.getData() == null) {
            result.setCode("-1");
            result.setMsg("参数为空");
            return result;
        }
        PrintInfo printInfo = params.getData();
        //校验
        if (StringUtils.isBlank(printInfo.getPrintType())) {
            result.setCode("-1");
            result.setMsg("参数错误,printType不能为空");
            return result;
        }
        // A printType of "1" also needs a tabCode; other non-blank types pass without one.
        if (StringUtils.equals(printInfo.getPrintType(), "1")) {
            if (StringUtils.isBlank(printInfo.getTabCode())) {
                result.setCode("-1");
                result.setMsg("参数错误,tabCode不能为空");
                return result;
            }
        }
        // The user id always comes from the session and overwrites any value sent by the caller.
        printInfo.setPrintUserId(new BigDecimal(threadLocal.get().getSessionBean().getId().longValue()));
        // A 14-digit timestamp string, year down to second, with no separators.
        String nowTime = TaDateUtils.dateToStr("yyyyMMddHHmmss", new Date());
        printInfo.setPrintDate(nowTime);
        //HTML转义字符串
        if (StringUtils.isNotBlank(printInfo.getPrintTitleStyle())) {
            // HTML entities in the incoming style are turned back into raw markup before storing.
            // For example, "&lt;div&gt;" becomes "<div>". Blank values are left as they are.
            printInfo.setPrintTitleStyle(StringEscapeUtils.unescapeHtml4(printInfo.getPrintTitleStyle()));
        }
        if (StringUtils.isNotBlank(printInfo.getPrintSubTitleStyle())) {
            printInfo.setPrintSubTitleStyle(StringEscapeUtils.unescapeHtml4(printInfo.getPrintSubTitleStyle()));
        }
        if (StringUtils.isNotBlank(printInfo.getPrintFooterTitleStyle())) {
            printInfo.setPrintFooterTitleStyle(StringEscapeUtils.unescapeHtml4(printInfo.getPrintFooterTitleStyle()));
        }
        if (StringUtils.isNotBlank(printInfo.getPrintPaperStyle())) {
            printInfo.setPrintPaperStyle(StringEscapeUtils.unescapeHtml4(printInfo.getPrintPaperStyle()));
        }
        if (StringUtils.isNotBlank(printInfo.getPrintStyle())) {
            printInfo.setPrintStyle(StringEscapeUtils.unescapeHtml4(printInfo.getPrintStyle()));
        }

        try {
            // A null id means a new row, so it is inserted; any other id is updated, but only
            // after the tenant check below.
            if (printInfo.getId() == null) {
                // The tenant code is taken from the session in both branches, so a caller cannot
                // store a row under another tenant.
                printInfo.setTenantCode(threadLocal.get().getSessionBean().getTenantCode());
                printInfoMapper.insertSelective(printInfo);
            } else {
                // An id not found among the current tenant's rows is rejected with the same
                // message as a failed save.
                if (!belongsToCurrentTenant(printInfo.getId())) {
                    result.setCode("-1");
                    result.setMsg("保存打印设置失败");
                    return result;
                }
                printInfo.setTenantCode(threadLocal.get().getSessionBean().getTenantCode());
                printInfoMapper.updateByPrimaryKeySelective(printInfo);
            }
        } catch (Exception e) {
            result.setCode("-1");
            result.setMsg("保存打印设置失败");
            return result;
        }
        // Returns whatever id printInfo holds after the write; for an update this is the id the
        // caller sent.
        result.setData(printInfo.getId());
        result.setCode("0");
        result.setMsg("操作成功");
        return result;
    }

    @Override
    public ResultModel<Boolean> deletePrintInfo(TaBaseParameter<Long> params) {
        DBContextHolder.setTargetDataSource("default");
        ResultModel<Boolean> result = new ResultModel();
        if (params == null || params.getData() == null) {
            result.setCode("-1");
            result.setMsg("参数为空");
            return result;
        }
        try {
            // The ownership check comes before the delete, so ids of other tenants are refused
            // without touching their rows.
            if (!belongsToCurrentTenant(params.getData())) {
                result.setCode("-1");
                result.setMsg("删除打印设置失败");
                return result;
            }
            printInfoMapper.deleteByPrimaryKey(params.getData());
        } catch (Exception e) {
            result.setCode("-1");
            result.setMsg("删除打印设置失败");
            return result;
        }
        result.setCode("0");
        result.setMsg("操作成功");
        return result;
    }

    @Override
    public ResultModel<PrintInfo> queryPrintInfo(TaBaseQuery<PrintInfo> params) {
        DBContextHolder.setTargetDataSource("default");
        ResultModel<PrintInfo> result = new ResultModel();
        if (params == null || params.getData() == null) {
            result.setCode("-1");
            result.setMsg("参数为空");
            return result;
        }
        PrintInfo printInfo = params.getData();
        //校验
        if (StringUtils.isBlank(printInfo.getPrintType())) {
            result.setCode("-1");
            result.setMsg("参数错误,printType不能为空");
            return result;
        }
        try {
            // Only rows that match the printType, the session tenant and a printStatus of "1"
            // count; tabCode and taCode narrow the match only when they are non-blank.
            PrintInfoExample example = new PrintInfoExample();
            PrintInfoExample.Criteria criteria = example.createCriteria();
            criteria.andPrintTypeEqualTo(printInfo.getPrintType());
            criteria.andTenantCodeEqualTo(threadLocal.get().getSessionBean().getTenantCode());
            criteria.andPrintStatusEqualTo("1");
            if(StringUtils.isNotBlank(printInfo.getTabCode())){
                criteria.andTabCodeEqualTo(printInfo.getTabCode());
            }
            if(StringUtils.isNotBlank(printInfo.getTaCode())){
                criteria.andTaCodeEqualTo(printInfo.getTaCode());
            }
            List<PrintInfo> list = printInfoMapper.selectByExample(example);
            // More than one match counts as an error: the thrown exception is caught below and
            // becomes code "-1".
            if (list.size() > 1) {
                throw new IllegalArgumentException("Result is more than one!");
            }
            // No match is not an error: the result has code "0" and null data.
            result.setData(list.size() == 1 ? list.get(0) : null);

        } catch (Exception e) {
            result.setCode("-1");
            result.setMsg("获取打印设置失败");
            return result;
        }
        result.setCode("0");
        result.setMsg("操作成功");
        return result;
    }

    /**
     * Loads every PrintInfo row of the session tenant and scans it for the given id, returning
     * false when the tenant has no rows. Callers only pass non-null ids, which the equals call on
     * id requires.
     */
    private boolean belongsToCurrentTenant(Long id) {
        PrintInfoExample example = new PrintInfoExample();
        PrintInfoExample.Criteria criteria = example.createCriteria();
        criteria.andTenantCodeEqualTo(threadLocal.get().getSessionBean().getTenantCode());
        List<PrintInfo> list = printInfoMapper.selectByExample(example);
        for (PrintInfo item : list) {
            if (id.equals(item.getId())) {
                return true;
            }
        }
        return false;
    }
}
