/*
 * A no-argument action that may throw any checked exception.
 */
package com.wellebex.lightdb.util;

@FunctionalInterface
public interface IDalogPocessHandler {
    public void handle() throws Exception;
}
