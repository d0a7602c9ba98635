/*
 * Returns dictionary entries for one or more requested types and is registered only when
 * etl.global.runModel is "1". The types are looked up through DictionaryService, copied into
 * response VOs and de-duplicated before they are wrapped in a Result.
 */
package com.wellebex.lightdb.motion.controller;

import com.wellebex.lightdb.motion.base.Result;
import com.wellebex.lightdb.motion.entity.DictionaryEntity;
import com.wellebex.lightdb.motion.service.DictionaryService;
import com.wellebex.lightdb.motion.vo.response.DictionaryRespVo;
import com.wellebex.lightdb.utils.BeanCopyUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 字典控制类
 *
 */
@RestController
@RequestMapping(value = "/dictionary")
@Api(tags = "字典")
@ConditionalOnProperty(value = "etl.global.runModel", havingValue = "1")
public class DictionaryController {

    @Autowired
    private DictionaryService dictionaryService;

    @RequestMapping(value = "/selectlist", method = RequestMethod.POST)
    @ApiOperation("根据类型查询字典信息")
    public Result<List<DictionaryRespVo>> selectList(@RequestParam("types") String[] dictionaryTypes) {
        List<String> codes = Arrays.asList(dictionaryTypes);
        List<DictionaryEntity> dictionaryEntities = dictionaryService.getDictionaryByType(codes);
        List<DictionaryRespVo> dictionaryRespVo = BeanCopyUtil.copyList(dictionaryEntities, DictionaryRespVo.class);
        // distinct relies on DictionaryRespVo.equals and keeps the first entry of each equal
        // group, in list order.
        dictionaryRespVo = dictionaryRespVo.stream().distinct().collect(Collectors.toList());
        return Result.success(dictionaryRespVo);
    }

}
