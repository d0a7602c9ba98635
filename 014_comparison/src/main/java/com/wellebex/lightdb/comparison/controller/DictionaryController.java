/*
 * Exposes one POST endpoint that takes an array of dictionary type codes and returns the matching
 * dictionary entries. It delegates the lookup to the DictionaryService bean chosen by name.
 */
package com.wellebex.lightdb.comparison.controller;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.ResultModelFactory;
import com.wellebex.lightdb.comparison.model.DictionaryEntity;
import com.wellebex.lightdb.comparison.service.DictionaryService;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/dictionary")
public class DictionaryController {
    /**
     * The qualifier selects this bean by name, which Spring needs when more than one
     * DictionaryService bean exists.
     */
    @Qualifier("dataSourceManagementDictionaryService")
    @Autowired
    private DictionaryService dictionaryService;

    /**
     * 统一数据字典获取接口
     *
     * @param dictionaryTypes 字典类型
     * @return 字典封装类
     */
    @RequestMapping(value = "/selectlist", method = RequestMethod.POST)
    public ResultModel selectList(@RequestParam("types") String[] dictionaryTypes) {
        // The "types" parameter is required by default, so a request without it fails before this
        // line runs. Arrays.asList wraps the array as a fixed-size list, so types=a,b becomes [a,
        // b].
        List<String> codes = Arrays.asList(dictionaryTypes);
        List<DictionaryEntity> dictionaryEntities = dictionaryService.getDictionaryByType(codes);
        return ResultModelFactory.create(dictionaryEntities);
    }

}
