/*
 * MyBatis mapper on BaseMapper typed to LemInstanceDetail, with LemInstanceExample criteria and
 * Long keys. It adds detail selection by example and distribution info rows for one instance.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.model.database.LemInstanceDetail;
import com.wellebex.lightdb.model.database.LemInstanceExample;
import com.wellebex.lightdb.model.database.vo.LemInstanceClusterOrDistributeInfoVO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface LemInstanceEMCustomMapper extends BaseMapper<LemInstanceDetail, LemInstanceExample, Long> {

    List<LemInstanceDetail> selectDetailByExample(LemInstanceExample instanceExample);

    /**
     * The argument is bound as instanceId, so the statement refers to that name and not to id.
     */
    List<LemInstanceClusterOrDistributeInfoVO> listDistribute(@Param("instanceId") Integer id);
}
