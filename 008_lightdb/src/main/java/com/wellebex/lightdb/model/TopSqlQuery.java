package com.wellebex.lightdb.model;

import java.time.LocalDateTime;

import javax.validation.constraints.NotNull;

/**
 * Carries no Lombok annotation, so the two time bounds have no generated accessors here.
 */
public class TopSqlQuery extends TopSqlBase {

    /**
     * Checked only where bean validation runs on this object.
     */
    @NotNull
    private LocalDateTime sampleTimeBegin;

    @NotNull
    private LocalDateTime sampleTimeEnd;

}
