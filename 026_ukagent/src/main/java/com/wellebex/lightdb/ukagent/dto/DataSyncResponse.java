/*
 * Three nested levels: the response, one DbExecuteDetail per target database, and one
 * FailedSqlDetail per failing statement inside each detail. Every level overrides toString to
 * print all its fields, including the nested lists, so logging the response shows the whole tree
 * in one string. All fields are mutable, with no defaults beyond null and zero.
 */
package com.wellebex.lightdb.ukagent.dto;

import java.util.List;

/**
 * Reply of /api/exec/sql: the overall status (success, partial_success, failed) and one detail per
 * target database.
 */
public class DataSyncResponse {
    /**
     * The trace id of the run this reply describes.
     */
    private String traceId;
    private String status;
    private List<DbExecuteDetail> details;

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<DbExecuteDetail> getDetails() {
        return details;
    }

    public void setDetails(List<DbExecuteDetail> details) {
        this.details = details;
    }

    @Override
    public String toString() {
        // String fields are printed inside single quotes, so a null traceId prints as
        // traceId='null'.
        return "DataSyncResponse{traceId='" + traceId + "', status='" + status + "', details=" + details + '}';
    }

    /**
     * Outcome for one target database. The tests read error on the first element for request
     * problems and for check mismatches, so a detail can carry a failure that concerns the whole
     * request.
     */
    public static class DbExecuteDetail {
        private String name;
        private String status;
        private String error;
        /**
         * Count of statements run on this target.
         */
        private int sqlCount;
        private long executeDuration;
        /**
         * Only the statements that failed on this target.
         */
        private List<FailedSqlDetail> failedSqlDetails;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public int getSqlCount() {
            return sqlCount;
        }

        public void setSqlCount(int sqlCount) {
            this.sqlCount = sqlCount;
        }

        public long getExecuteDuration() {
            return executeDuration;
        }

        public void setExecuteDuration(long executeDuration) {
            this.executeDuration = executeDuration;
        }

        public List<FailedSqlDetail> getFailedSqlDetails() {
            return failedSqlDetails;
        }

        public void setFailedSqlDetails(List<FailedSqlDetail> failedSqlDetails) {
            this.failedSqlDetails = failedSqlDetails;
        }

        @Override
        public String toString() {
            // A null error prints as error='null' and so cannot be told apart from the text null.
            return "DbExecuteDetail{name='" + name + "', status='" + status + "', error='" + error + "', sqlCount="
                    + sqlCount + ", executeDuration=" + executeDuration + ", failedSqlDetails=" + failedSqlDetails + '}';
        }

        /**
         * One failed statement with its position in the script and the error it raised.
         */
        public static class FailedSqlDetail {
            /**
             * Printed unquoted in toString, unlike sql and error.
             */
            private int lineNumber;
            private String sql;
            private String error;
            private long executeTime;

            public int getLineNumber() {
                return lineNumber;
            }

            public void setLineNumber(int lineNumber) {
                this.lineNumber = lineNumber;
            }

            public String getSql() {
                return sql;
            }

            public void setSql(String sql) {
                this.sql = sql;
            }

            public String getError() {
                return error;
            }

            public void setError(String error) {
                this.error = error;
            }

            public long getExecuteTime() {
                return executeTime;
            }

            public void setExecuteTime(long executeTime) {
                this.executeTime = executeTime;
            }

            @Override
            public String toString() {
                return "FailedSqlDetail{lineNumber=" + lineNumber + ", sql='" + sql + "', error='" + error
                        + "', executeTime=" + executeTime + '}';
            }
        }
    }
}
