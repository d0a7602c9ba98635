/*
 * Holds one oshi SystemInfo in an enum constant, so every getInstance call returns the same
 * object, created once when the enum class is first initialized.
 */
package com.wellebex.lightdb.utils;

import oshi.SystemInfo;

public class SystemSingleInstance
{

    private SystemSingleInstance() {
    }

    public static SystemInfo getInstance()
    {
        return SystemSingleInstance.EnumSingleton.INSTANCES.getInstance();
    }

    private enum EnumSingleton
    {

        INSTANCES;

        private final SystemInfo instance;

        private EnumSingleton() {
            this.instance = new SystemInfo();
        }

        private SystemInfo getInstance()
        {
            return this.instance;
        }
    }
}
