/*
 * Passes bean-name lookups to ClassScanerUtil and wraps the names it returns in a ResultModel.
 */
package com.wellebex.lightdb.base.query;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.api.MetadataService;
import com.wellebex.lightdb.utils.ClassScanerUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MetadataServiceImpl implements MetadataService {

    @Override
    public ResultModel<List<String>> queryMapperOrService(String beanName) {
        List<String> serviceList = ClassScanerUtil.getInterfaceLike(beanName);
        return new ResultModel<>(serviceList);
    }

    @Override
    public ResultModel<List<String>> queryMethodOrSqlId(String beanName, String methodOrSqlId) {
        List<String> list = new ArrayList<>();
        // The names are copied into a new ArrayList; a null from the utility would throw
        // NullPointerException here.
        list.addAll(ClassScanerUtil.getMethodByService(beanName, methodOrSqlId));
        return new ResultModel<>(list);
    }
}
