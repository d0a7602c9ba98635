/*
 * Declares cluster record operations. The list query arrives in a TaBaseQuery and the other calls
 * in a TaBaseParameter, each carrying LemClusterCustom, and nearly all results come back in a
 * ResultModel.
 */
package com.wellebex.lightdb.manager.host.service;

import com.wellebex.lightdb.base.Null;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.model.host.LemCluster;
import com.wellebex.lightdb.model.host.LemClusterCustom;

import java.util.List;

public interface LemClusterService {

    public ResultModel<List<LemClusterCustom>> list(TaBaseQuery<LemClusterCustom> taBaseQuery);

    public ResultModel<Null> insertCluster(TaBaseParameter<LemClusterCustom> param);

    public ResultModel<Null> deleteCluster(TaBaseParameter<LemClusterCustom> param);

    public ResultModel<Null> updateCluster(TaBaseParameter<LemClusterCustom> param);

    /**
     * Takes a whole list inside one parameter wrapper, unlike deleteCluster, so a batch of
     * clusters is passed in one call.
     */
    public ResultModel<Null> deleteClusterList(TaBaseParameter<List<LemClusterCustom>> param);

    public ResultModel<LemCluster> getCluster(TaBaseParameter<LemClusterCustom> param);

    public ResultModel checkClusterExists(TaBaseParameter<LemClusterCustom> param);

    /**
     * Takes no arguments and returns a boxed Integer with no ResultModel wrapper, so unboxing a
     * null return would throw NullPointerException.
     */
    public Integer countClusterInstance();
}
