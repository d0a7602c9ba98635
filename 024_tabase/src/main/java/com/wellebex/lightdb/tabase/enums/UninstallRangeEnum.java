/*
 * Uninstall strategy choices, each pairing a short code string with a display name; getDict turns
 * every constant into a dictionary entry, and matchCode compares an incoming value against the
 * code.
 */
package com.wellebex.lightdb.tabase.enums;

import com.wellebex.lightdb.base.DictEntry;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 卸载策略的枚举类
 */
public enum UninstallRangeEnum {
    /**
     * 全部
     */
    UNINSTALL_ALL ("1", "全部卸载"),
    /**
     * 仅卸载实例
     */
    UNINSTALL_INSTANCE ("2", "仅卸载实例");
    /**
     * Holds "1" or "2"; matchCode compares against this field, never against name.
     */
    private String code;
    private String name;

    /**
     * 获取数据字典
     */
    public static List<DictEntry> getDict() {
        // Entries follow declaration order, so UNINSTALL_ALL ("1") comes before UNINSTALL_INSTANCE
        // ("2"); each DictEntry is given the code first and the name second.
        return Arrays.stream(UninstallRangeEnum.values()).map(en -> new DictEntry(en.code, en.name)).collect(Collectors.toList());
    }

    public boolean matchCode(String name) {
        // The parameter is compared to code despite its name: UNINSTALL_ALL.matchCode("1") is
        // true, and a null argument gives false rather than an exception.
        return code.equals(name);
    }

    private UninstallRangeEnum(final String code, final String name) {
        this.code = code;
        this.name = name;
    }
}
