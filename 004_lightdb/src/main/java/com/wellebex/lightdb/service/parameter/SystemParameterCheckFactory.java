/*
 * Maps a parameter name, matched case-insensitively, to a new checker instance. Five names get
 * dedicated checkers, and every other name falls back to the range-based common check. Each call
 * creates a fresh checker.
 */
package com.wellebex.lightdb.service.parameter;

public class SystemParameterCheckFactory {
    public ISystemParameterCheck getCheck(String parameter){
        switch (parameter.toLowerCase()){
            case "shmmax":
                return new ShmmaxSystemParameterCheckImp();
            case "shmall":
                return new ShmallSystemParameterCheckImp();
            case "ulimit_core":
                return new UlimitCoreSystemParameterCheckImp();
            case "ulimit_nofile":
                return new UlimitNofileSystemParameterCheckImp();
            case "file_max":
                return new FileMaxSystemParameterCheckImpl();
            default:
                return new CommomSystemParameterCheckImp();
        }
    }
}
