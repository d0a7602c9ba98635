/*
 * Declares instance maintenance: insert and update each take one LemHostCustom, delete takes a
 * list of them in one call, and getInstance looks up the LemInstanceDetail for a host. The write
 * methods return only a ResultModel status with Null data.
 */
package com.wellebex.lightdb.manager.database.service;

import com.wellebex.lightdb.base.Null;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.model.database.LemInstanceDetail;
import com.wellebex.lightdb.model.host.LemHostCustom;

import java.util.List;

public interface LemInstanceService {


    ResultModel<Null> insertInstance(TaBaseParameter<LemHostCustom> parameter);

    ResultModel<Null> updateInstance(TaBaseParameter<LemHostCustom> parameter);

    ResultModel<Null> deleteInstance(TaBaseParameter<List<LemHostCustom>> parameter);

    ResultModel<LemInstanceDetail> getInstance(TaBaseQuery<LemHostCustom> query);
}
