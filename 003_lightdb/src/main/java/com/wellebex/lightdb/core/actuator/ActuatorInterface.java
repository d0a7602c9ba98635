/*
 * One pipeline step; execute may throw any checked exception.
 */
package com.wellebex.lightdb.core.actuator;

public interface ActuatorInterface {
    public void execute() throws Exception;

}
