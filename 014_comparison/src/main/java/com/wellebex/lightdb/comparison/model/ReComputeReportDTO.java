/*
 * Serves as a key for tenant and user in recompute runs. Equality and hash use both fields through
 * Objects, so two nulls match.
 */
package com.wellebex.lightdb.comparison.model;

import java.util.Objects;

/**
 * Key of a report recompute run: tenant and user.
 */
public class ReComputeReportDTO {
    private String tenantName;

    private String username;

    public ReComputeReportDTO() {
    }

    public ReComputeReportDTO(String tenantName, String username) {
        this.tenantName = tenantName;
        this.username = username;
    }

    /**
     * Changing a field through a setter while the object sits in a hash map or set alters its
     * hash, and it can no longer be found there.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ReComputeReportDTO)) {
            return false;
        }
        ReComputeReportDTO that = (ReComputeReportDTO) o;
        // instanceof lets a subclass instance compare equal when both fields match.
        return Objects.equals(tenantName, that.tenantName) && Objects.equals(username, that.username);
    }

    @Override
    public int hashCode() {
        return Objects.hash(tenantName, username);
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
