/*
 * Wraps a list of check list strings as a Lombok response bean.
 */
package com.wellebex.lightdb.model.database;

import java.util.List;

import lombok.Data;

@Data
public class ListCheckListResponseDto {
    private List<String> checkList;
}
