/*
 * A callback that takes one text value and returns a Boolean.
 */
package com.wellebex.lightdb.util;

@FunctionalInterface
public interface IInfoFilterHandler {
    Boolean handler(String info);
}
