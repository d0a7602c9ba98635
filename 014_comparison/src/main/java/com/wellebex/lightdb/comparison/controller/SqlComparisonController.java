/*
 * Exposes one POST endpoint that takes a query wrapper, pulls out its TableDataSync payload and
 * passes it to MultiQueryResultService.tableDataSync, returning that service's ResultModel
 * unchanged.
 */
package com.wellebex.lightdb.comparison.controller;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.comparison.model.TableDataSync;
import com.wellebex.lightdb.comparison.service.MultiQueryResultService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/sql/incremental/change/table/data")
public class SqlComparisonController {

    @Autowired
    MultiQueryResultService multiQueryResultService;

    @RequestMapping(value = "/calibration",method = RequestMethod.POST)
    public ResultModel tableDataSync(@RequestBody @Validated TaBaseQuery<TableDataSync> taBaseQuery){
        // @Validated applies bean validation to the wrapper before this runs; only its data
        // payload reaches the service.
        TableDataSync tableDataSync = taBaseQuery.getData();
        return multiQueryResultService.tableDataSync(tableDataSync);
    }
}
