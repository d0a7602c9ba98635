package com.wellebex.lightdb.tabase.base.service;

import java.util.List;
import java.util.Map;

import com.wellebex.lightdb.tabase.base.model.ResourceExtend;

/**
 * Extended resources: the extra resource codes that come with the codes a user holds.
 */
public interface ResourceExtendService {

    /**
     * params: "parameters" (the resource codes held) and optionally "userId".
     */
    List<ResourceExtend> selectResourceExtendsByCode(Map params);
}
