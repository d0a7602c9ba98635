/*
 * Serves tab menu data and, for a LemMenuActionDto query, menu name and URL explanations and log
 * details, each as an untyped ResultModel.
 */
package com.wellebex.lightdb.agent.service.database;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.model.database.LemMenuActionDto;

public interface LemTabMenuService {
  ResultModel getTabMenu();

  ResultModel getMenuNameAndUrlExplain(TaBaseQuery<LemMenuActionDto> taBaseQuery);

  ResultModel getLogDetail(TaBaseQuery<LemMenuActionDto> taBaseQuery);
}
