/*
 * Declares an empty service interface with no methods for implementers to fill.
 */
package com.wellebex.lightdb.agent.service;

public interface UnCollectedService {
}
