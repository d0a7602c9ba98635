/*
 * Spring service over TAInfoDao that looks up TA records, builds a monitoring progress tree and a
 * trade-stat list, and updates one TA record with result codes. findFlowLogCountBy reads monitor
 * groups, then each group's contents, then per-content count rows, and rolls done/all totals
 * upward into percentages at each level. The caller's map is reused as the query parameter for
 * every DAO call and is changed in place. selectAllTAInfo and updateBizTaInfo set
 * DBContextHolder's target data source to "default" before querying.
 */
package com.wellebex.lightdb.biz.base.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.biz.base.mapper.TAInfoDao;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.tabase.meta.model.BizTaInfo;
import com.wellebex.lightdb.tabase.meta.model.TAInfo;
import com.wellebex.lightdb.tabase.service.TAInfoService;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class TAInfoServiceImpl implements TAInfoService {
    @Autowired
    TAInfoDao taInfoDao;

    public List<TAInfo> findTAInfos(TAInfo taInfo) {
        return taInfoDao.selectByExample(taInfo);
    }

    /**
     * Returns the single match, or null when nothing matches; more than one match throws
     * IllegalArgumentException.
     */
    public TAInfo loadTAInfos(TAInfo taInfo) {
        List<TAInfo> results = taInfoDao.selectByExample(taInfo);
        if (results.size() > 1) {
            throw new IllegalArgumentException("Result is more than one!");
        }
        return results.size() == 1 ? results.get(0) : null;
    }

    public List<TAInfo> findTAInfosAndStatus(TAInfo taInfo) {
        return taInfoDao.selectByTAInfoAndStatus(taInfo);
    }

    /**
     * Returns groups, each holding kept contents under "children", each with its count rows under
     * "children". The caller's map keeps the last groupCode and contentCode afterwards.
     */
    public List<Map> findFlowLogCountBy(Map map) {

        List<Map> groups = taInfoDao.selectMonitorGroupList(map);

        for (Map group : groups) {
            if (group.get("groupCode") == null) {
                continue;
            }
            Long gAll = 0L;
            Long gDone = 0L;

            // Each content query is filtered by the current group through this key, which is
            // overwritten on every group.
            map.put("groupCode", group.get("groupCode"));
            List<Map> contents = taInfoDao.selectMonitorContentList(map);

            for (Iterator<Map> it = contents.iterator(); it.hasNext();) {
                Map cont = it.next();
                String contentCode = (String) cont.get("contentCode");
                Long cAll = 0L;
                Long cDone = 0L;
                List<Map> list = null;
                String contentType = (String) cont.get("contentType");

                map.put("contentCode", contentCode);

                // Any other contentType, such as "4", leaves list null, so cAll stays 0 and the
                // content is removed below.
                if ("0".equals(contentType)) {// 与TA关联
                    list = taInfoDao.selectFlowLogCountByTacode(map);

                } else if ("1".equals(contentType)) {// 与具体渠道关联
                    list = taInfoDao.selectFlowLogCountByAgencyno(map);

                } else if ("2".equals(contentType)) {// 与具体产品关联
                    list = taInfoDao.selectFlowLogCountByFundcode(map);

                } else if ("3".equals(contentType)) {// 与具体托管关联
                    list = taInfoDao.selectFlowLogCountByTrusteecode(map);

                } else if ("5".equals(contentType)) {// 与管理人关联
                    list = taInfoDao.selectFlowLogCountByManagercode(map);
                }

                if (list != null) {
                    for (Map m : list) {
                        // A row missing either count stays in children without progress and is
                        // left out of the totals.
                        if (m.get("ctAll") == null || m.get("ctDone") == null) {
                            continue;
                        }
                        Long done = (Long) m.get("ctDone");
                        Long all = (Long) m.get("ctAll");


                        // Integer division truncates, e.g. done 3 of all 8 gives 300/8 = 37,
                        // stored as "37%" and 37. An all of 0 counts as 100.
                        Long val = (all == 0 ? 100 : (done * 100 / all));
                        m.put("progress", val + "%");
                        m.put("progressInt",val);
                        // Child id is contentCode followed by code, e.g. "C1" and "A01" give
                        // "C1A01".
                        m.put("id", contentCode + m.get("code"));// childId
                        if (m.get("name") == null) {
                            m.put("name", m.get("code"));
                        }
                        cAll = cAll + all;
                        cDone = cDone + done;
                    }
                }

                // Removal goes through the iterator so the loop can go on. Group totals then cover
                // only kept contents, and cAll is nonzero from here on.
                if (cAll == 0) {// 如果一条没有，就删除该项
                    it.remove();
                    continue;
                }
                cont.put("id", cont.get("contentCode"));
                cont.put("code", cont.get("contentCode"));
                cont.put("name", cont.get("contentName"));
                cont.put("children", list);
                Long cVal = (cAll == 0 ? 100 : (cDone * 100 / cAll));

                cont.put("progress", cVal + "%");
                cont.put("progressInt", cVal);

                gAll = gAll + cAll;
                gDone = gDone + cDone;
            }
            group.put("name", group.get("groupName"));
            group.put("children", contents);

            // A group whose contents were all removed gets an empty children list and 100%.
            Long gVal = (gAll == 0 ? 100 : (gDone * 100 / gAll));

            group.put("progress", gVal + "%");
            group.put("progressInt",gVal);

        }

        return groups;
    }

    public List<Map> findMonitorTradeStat(Map map) {
        List<Map> list = taInfoDao.selectMonitorTradeStat(map);

        for (Map item : list) {
            String queryString = (String) item.get("queryString");
            // Blank or null queryString keeps the bare url; otherwise e.g. "/a" and "x=1" give
            // "/a?x=1".
            item.put("urlWithQueryString",
                    queryString == null || "".equals(queryString.trim()) ? item.get("url")
                            : (item.get("url") + "?" + queryString));

        }

        return list;
    }

    @Override
    public List<TAInfo> selectAllTAInfo(TAInfo taInfo){
        DBContextHolder.setTargetDataSource("default");
        return taInfoDao.selectAllTAInfo(taInfo);
    }

    public ResultModel<Integer> updateBizTaInfo(TaBaseParameter<BizTaInfo> param) {
        ResultModel<Integer> resultModel = new ResultModel<>();
        DBContextHolder.setTargetDataSource("default");
        // Both taCode and tenantCode must be non-empty, else code SP-1056. A DAO exception gives
        // SP-1011 with its message. Success returns the model with no code set here.
        if(param!=null && param.getData()!=null && !StringUtils.isEmpty(param.getData().getTaCode()) && !StringUtils.isEmpty(param.getData().getTenantCode())) {
            try {
                taInfoDao.updateBizTaInfo(param.getData());
            }catch (Exception e){
                resultModel.setMsg("更新ta信息失败："+e.getMessage());
                resultModel.setCode("SP-1011");
                return resultModel;
            }
        }else {
            resultModel.setMsg("参数异常！");
            resultModel.setCode("SP-1056");
            return resultModel;
        }
        return resultModel;
    }
}
