/*
 * Task contract taking a database URL and collect time; run does nothing by default.
 */
package com.wellebex.lightdb.agent.service;

public interface ScheduledOfTask extends Runnable{

    void execute(String dbUrl, Integer collectTime);

    @Override
    default void run() {
    }
}
