/*
 * Declares saving an uninstall file from a ClusterHaInfoAggregateRoot and hsladAdmin; any
 * exception may propagate.
 */
package com.wellebex.lightdb.service;

import com.wellebex.lightdb.model.install.ClusterHaInfoAggregateRoot;

public interface EmHaUninstallFileService {
    
    void saveUninstallFile(ClusterHaInfoAggregateRoot clusterHaInfoAggregateRoot, String hsladAdmin) throws Exception ;
}
