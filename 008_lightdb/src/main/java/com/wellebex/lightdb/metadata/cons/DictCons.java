package com.wellebex.lightdb.metadata.cons;

/**
 * Dictionary items of the monitoring manager.
 */
public interface DictCons {

    /**
     * Developer mode of a cluster being installed.
     */
    enum DeveloperModeEnum {
        NORMAL_MODE("0"),
        DEVELOPER_MODE("1");

        /**
         * The item is the stored string code, not the ordinal: NORMAL_MODE is "0" and
         * DEVELOPER_MODE is "1".
         */
        private final String item;

        DeveloperModeEnum(String item) {
            this.item = item;
        }

        public String getItem() {
            return item;
        }
    }

    /**
     * Business whose progress steps are logged in lem_log_progress.
     */
    enum LogProgressBusinessNameEnum {
    }
}
