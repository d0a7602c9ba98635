/*
 * Log queries beyond the example-based mapper: Tsv searches in three variants, keyword counts and
 * keyword lookups, log size, and creation of the tables described by holder objects.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.dto.database.KeyWord;
import com.wellebex.lightdb.dto.database.LemDbLogDto;
import com.wellebex.lightdb.model.TableHolder;
import com.wellebex.lightdb.model.database.LemDbLog;
import com.wellebex.lightdb.model.database.LemDbLogExample;
import com.wellebex.lightdb.model.database.vo.DbKeywordsNumsVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface LemDbLogCustomerMapper {

  List<LemDbLog> selectByExampleLimit1(LemDbLogExample example);

  List<LemDbLog> queryByTsv(LemDbLogDto reqDto);
  List<LemDbLog> queryByTsvMerge(LemDbLogDto reqDto);

  List<LemDbLog> queryByTsvNew(LemDbLogDto reqDto);

  /**
   * The statement receives the keyword under the name key.
   */
  DbKeywordsNumsVO queryKeywordNums(@Param("key") String key);

  /**
   * The List is unannotated, so MyBatis exposes it to the statement as list or collection.
   */
  List<LemDbLog> queryByKeyword(List<KeyWord> keyWordList);

  Map<String, String> getLogSize();

  /**
   * The statement iterates the holders under the name createTables.
   */
  int createTables(@Param("createTables")List<TableHolder> createTables);
}
