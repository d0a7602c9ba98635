/*
 * Carries a single dictionary code as a request body; Lombok generates its accessors.
 */
package com.wellebex.lightdb.backman.dto;

import lombok.Data;

@Data
public class DictionaryRequestDto {
    private String dictCode;

}
