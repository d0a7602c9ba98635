/*
 * Carries a single dictionary code as a Lombok @Data request object.
 */
package com.wellebex.lightdb.backman.dto;

import lombok.Data;

@Data
public class BackupDictionaryRequestDto {
    /**
     * 字典码
     */
    private String dictCode;
}
