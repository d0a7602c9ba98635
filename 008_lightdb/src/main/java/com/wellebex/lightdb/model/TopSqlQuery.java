package com.wellebex.lightdb.model;

import java.time.LocalDateTime;

import javax.validation.constraints.NotNull;

/**
 * Carries no Lombok annotation, so the accessors for the two time bounds are written out here.
 */
public class TopSqlQuery extends TopSqlBase {

    /**
     * Checked only where bean validation runs on this object.
     */
    @NotNull
    private LocalDateTime sampleTimeBegin;

    @NotNull
    private LocalDateTime sampleTimeEnd;

    public LocalDateTime getSampleTimeBegin() {
        return sampleTimeBegin;
    }

    public void setSampleTimeBegin(LocalDateTime sampleTimeBegin) {
        this.sampleTimeBegin = sampleTimeBegin;
    }

    public LocalDateTime getSampleTimeEnd() {
        return sampleTimeEnd;
    }

    public void setSampleTimeEnd(LocalDateTime sampleTimeEnd) {
        this.sampleTimeEnd = sampleTimeEnd;
    }

}
