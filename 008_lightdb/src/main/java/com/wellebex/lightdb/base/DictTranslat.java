/*
 * Pairs a display label with the value it stands for, both as strings.
 */
package com.wellebex.lightdb.base;

import lombok.Data;

@Data
public class DictTranslat {

    private String label;

    private String value;
}
