/*
 * MyBatis mapper for GUC settings. It provides single and batch upserts, updates, a lookup by
 * name, and reads of all settings or of one value by parameter name.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.model.database.LemDbGuc;
import com.wellebex.lightdb.model.database.LemDbGucParamDto;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemDbGucCustomMapper {

    /**
     * MyBatis exposes this unannotated List argument to the statement as list or collection.
     */
    int batchUpsertGuc(List<LemDbGuc> list);

    int upsertGuc(LemDbGuc lemDbGuc);

    List<LemDbGucParamDto> queryAllSettings();

    String querySetting(String paramName);
    void alterGuc(LemDbGuc lemDbGuc);

    void updateGuc(LemDbGuc lemDbGuc);

    LemDbGuc getDbGucByGucName(LemDbGuc lemDbGuc);
}
