/*
 * Runs a fixed list of steps in list order.
 */
package com.wellebex.lightdb.core.actuator;

import java.util.ArrayList;
import java.util.List;

public class Actuator {
    List<ActuatorInterface> actuatorList = new ArrayList<>();

    public Actuator(List<ActuatorInterface> actuatorList) {
        this.actuatorList = actuatorList;
    }

    public void start() {
        actuatorList.forEach(a -> {
            try {
                a.execute();
            } catch (Exception e) {
                // Wrapping lets the checked exception leave the lambda; it also ends forEach, so
                // later steps never run.
                throw new RuntimeException(e);
            }
        });
    }
}
