/*
 * Pairs a wait event with its aas value and end time.
 */
package com.wellebex.lightdb.dto.sample;

import java.util.Date;

import lombok.Data;

@Data
public class LemSampleAASDto {

    private String waitEvent;

    private Integer aas;

    private Date endTime;

}
