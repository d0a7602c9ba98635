/*
 * MyBatis mapper for database age records keyed by Long. It adds a batch insert, a lookup by
 * instance and timeline, and a query driven by the generic query wrapper.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.dto.database.LemDbAgeDto;
import com.wellebex.lightdb.dto.database.LemDbTabAge;
import com.wellebex.lightdb.model.DbAgeModel;
import com.wellebex.lightdb.model.database.LemDbAge;
import com.wellebex.lightdb.model.database.LemDbAgeExample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface LemDbAgeMapper extends BaseMapper<LemDbAge, LemDbAgeExample, Long> {
    /**
     * The statement iterates the records under the name list.
     */
    void inserNewInstanceAge(@Param("list") List<LemDbAge> modelList);
    /**
     * The statement sees the instance address as ip and the timeline as timeline.
     */
    List<DbAgeModel> listAllByInstanceIp(@Param("ip") String instanceIp, @Param("timeline") Integer timeline);

    List<LemDbTabAge> listTabAge(TaBaseQuery<LemDbAgeDto> param);
}
