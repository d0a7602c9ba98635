/*
 * Looks up and inserts show-service records through ShowServiceMapper, and each method first
 * selects the "default" data source. addShowServiceList inserts records one at a time and sums the
 * mapper's return values. When the ta.dbType setting is "mysql", or is unset, it first copies each
 * record's properties into a ShowServiceJsonDTO. That DTO is serialised to JSON and stored back on
 * the same record before the insert.
 */
package com.wellebex.lightdb.pagedesinger.service.base;

import com.alibaba.fastjson.JSON;
import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.pagedesinger.api.ShowFunctionService;
import com.wellebex.lightdb.pagedesinger.dto.ShowServiceJsonDTO;
import com.wellebex.lightdb.pagedesinger.mapper.ShowServiceMapper;
import com.wellebex.lightdb.pagedesinger.model.ShowService;
import com.wellebex.lightdb.pagedesinger.model.ShowServiceExample;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cglib.beans.BeanCopier;
import org.springframework.stereotype.Component;

@Component
public class ShowFunctionServiceImpl implements ShowFunctionService {

    @Autowired
    ShowServiceMapper mapper;

    @Override
    public ShowService queryServiceByCode(String serviceCode){
        DBContextHolder.setTargetDataSource("default");
        ShowServiceExample example=new ShowServiceExample();
        example.createCriteria().andServiceCodeEqualTo(serviceCode);
        List<ShowService> serviceList = mapper.selectByExample(example);
        // The method returns the first matching row, or null when none match. No order clause is
        // set, so if several rows share the code, which one is returned is up to the database.
        return serviceList.isEmpty()?null:serviceList.get(0);
    }

    @Override
    public List<ShowService> queryServiceCode(String serviceCode) {
        DBContextHolder.setTargetDataSource("default");
        return mapper.selectAllExcelServiceByCode(serviceCode);
    }

    /**
     * The mapper's list of codes is wrapped in a ResultModel.
     */
    public ResultModel<List<String>> selectAllServiceCode(ShowService showService) {
        DBContextHolder.setTargetDataSource("default");
        return new ResultModel<>(mapper.selectAllServiceCode(showService));
    }

    @Override
    public int addShowServiceList(List<ShowService> showServiceList) {
        DBContextHolder.setTargetDataSource("default");
        int ret = 0;
        for (ShowService showService : showServiceList) {
            // The setting is read again for every record, and its default of "mysql" means a
            // missing setting still takes the JSON branch.
            if(StringUtils.equals(BaseConfig.getConfig("ta.dbType", "mysql"), "mysql")){
                // The false flag builds a copier without a converter, which is why null is passed
                // as the converter to copy. Only properties with matching names and types are
                // carried over.
                BeanCopier taskCopier = BeanCopier.create( ShowService .class,ShowServiceJsonDTO .class, false);
                ShowServiceJsonDTO showServiceJsonDTO = new ShowServiceJsonDTO();
                taskCopier.copy(showService, showServiceJsonDTO, null);
                // The JSON string is written onto the caller's own object, so the list passed in
                // is changed.
                showService.setShowServiceJson(JSON.toJSONString(showServiceJsonDTO));
            }
            // The result is the sum of the insert counts; for example, three records that each
            // insert one row give 3.
            ret += mapper.addShowService(showService);

        }
        return ret;
    }
}
