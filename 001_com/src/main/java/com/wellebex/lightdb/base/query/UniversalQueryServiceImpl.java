/*
 * Runs caller-supplied SQL text through UniversalMapper and returns the rows, a total count, and
 * headers taken from the first row's column keys. PageHelper pages the query unless the page
 * number is BaseQuery.NO_PAGE.
 */
package com.wellebex.lightdb.base.query;

import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.wellebex.lightdb.base.BaseQuery;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.mapper.UniversalMapper;
import com.wellebex.lightdb.base.model.UniversalQuery;
import com.wellebex.lightdb.utils.TaMetadataUtils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class UniversalQueryServiceImpl implements UniversalQueryService {

    @Autowired
    private UniversalMapper mapper;

    @Override
    public ResultModel<List<Map<String, Object>>> queryUniversalResult(UniversalQuery query) {
        // Throws IllegalArgumentException when the SQL is null, empty or only whitespace.
        Assert.hasText(query.getSqlText(), "sql语句不能为空!");
        if (query.getPageNum() != BaseQuery.NO_PAGE) {
            // PageHelper keeps the paging request per thread and applies it to the next query, so
            // the mapper call must follow with no other query in between.
            PageHelper.startPage(query.getPageNum(), query.getPageSize());
        }
        ResultModel<List<Map<String, Object>>> resultModel = new ResultModel<>();
        List<Map<String, Object>> page = mapper.queryUniversalResult(query);
        if (query.getPageNum() != BaseQuery.NO_PAGE) {
            // When paged, the mapper returns a Page: with page size 10 over 35 matching rows, the
            // data holds 10 rows and the count is 35.
            resultModel.setData(((Page) page).getResult());
            resultModel.setCount(((Page) page).getTotal());
        } else {
            resultModel.setData(page);
            // Unpaged, the count is simply the number of rows returned.
            resultModel.setCount((long) page.size());
        }
        // Headers come only from the first row's keys, and an empty result leaves them unset.
        if (!CollectionUtils.isEmpty((Collection) resultModel.getData())) {
            resultModel.setHeaders(TaMetadataUtils
                    .getHeader(resultModel.getData().get(0).keySet()));
        }
        return resultModel;
    }

}
