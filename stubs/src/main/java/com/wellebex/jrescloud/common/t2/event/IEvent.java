/*
 * Stand-in for the maker's framework interface com.wellebex.jrescloud.common.t2.event.IEvent (not served
 * anywhere): a T2/T3 RPC event with attributes keyed by field id. Only the members the code uses.
 */
package com.wellebex.jrescloud.common.t2.event;

public interface IEvent {

    String getStringAttributeValue(String key);
}
