/*
 * Reads database log keywords and their label names, and produces keyword hit statistics. The
 * statistics come per keyword over a timeline for one instance IP and port, per log type, or for a
 * keyword alone. It has no @Mapper annotation.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.model.database.LemDbLogKeywords;
import com.wellebex.lightdb.model.database.vo.DbKeywordsNumsVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface LemDbLogKeywordsCustomMapper {

    List<LemDbLogKeywords> listAllKeywords(@Param("labelName")String labelName);

    /**
     * Each row arrives as a map from column name to value, so callers read it by the column
     * aliases the statement chooses.
     */
    List<Map<String, String>> listAllLabelName();

    List<Map<String, String>> listAllKeyWords();

    List<DbKeywordsNumsVO> getStatByKeyword(@Param("keywords")String keywords,
                                            @Param("timeline")Integer timeline,
                                            @Param("instanceIp")String instanceIp,
                                            @Param("instancePort")Integer instancePort);

    /**
     * Takes the same four named parameters as getStatByKeyword, and both return DbKeywordsNumsVO
     * rows.
     */
    List<DbKeywordsNumsVO> getStatByKeywordNew(@Param("keywords")String keywords,
                                            @Param("timeline")Integer timeline,
                                            @Param("instanceIp")String instanceIp,
                                            @Param("instancePort")Integer instancePort);

    List<DbKeywordsNumsVO> getStatByDbLogType();

    List<DbKeywordsNumsVO> getStatByKeywordByIntanceIpandPort(@Param("keywords")String keywords);
}
