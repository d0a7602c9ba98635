/*
 * Declares button lookups keyed by a tab code or an open view code, a bulk add that returns an
 * int, and a lookup of other button ids. All seven methods carry the CloudFunction annotation.
 */
package com.wellebex.lightdb.pagedesinger.api;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.pagedesinger.dto.TaButtonDTO;
import com.wellebex.lightdb.pagedesinger.model.Button;

import java.util.List;
import java.util.Map;

public interface ButtonService {

    @CloudFunction
    List<Button> queryButtonsByTabCode(String tabCode);

    /**
     * Groups the result as a map from a string key to TaButtonDTO lists. The flag is a boxed
     * Boolean, so it can arrive as null.
     */
    @CloudFunction
    Map<String, List<TaButtonDTO>> queryViewButtonsByTabCode(String tabCode, Boolean needButtonShowCondition);

    @CloudFunction
    Map<String, List<TaButtonDTO>> queryViewApiButtonsByTabCode(String tabCode, Boolean needButtonShowCondition);

    @CloudFunction
    int addShowButtonList(List<Button> butons, List<Long> ids);

    @CloudFunction
    List<Long> selectOtherButtons(Button button);

    /**
     * Takes the same String as queryButtonsByTabCode but wraps the list in a ResultModel.
     */
    @CloudFunction(desc = "根据tabCode查询按钮")
    ResultModel<List<Button>> selectButtonsByTabCode(String tabCode);

    /**
     * 根据openViewCode获取按钮列表
     * @param viewCode
     * @return
     */
    @CloudFunction
    List<Button> queryButtonsByOpenViewCode(String viewCode);

}
