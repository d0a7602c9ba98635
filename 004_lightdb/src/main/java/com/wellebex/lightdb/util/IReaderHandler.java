/*
 * A callback that reads from a BufferedReader, returns a Boolean and may throw.
 */
package com.wellebex.lightdb.util;

import java.io.BufferedReader;

@FunctionalInterface
public interface IReaderHandler {
    Boolean handler(BufferedReader reader) throws Exception;
}
