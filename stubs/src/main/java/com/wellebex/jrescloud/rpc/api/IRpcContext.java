/*
 * Stand-in for the maker's framework interface com.wellebex.jrescloud.rpc.api.IRpcContext (not served
 * anywhere): the context of the RPC call being served, holding its T2/T3 event. Only the members the
 * code uses.
 */
package com.wellebex.jrescloud.rpc.api;

import com.wellebex.jrescloud.common.t2.event.IEvent;

public interface IRpcContext {

    /** The event of the call being served, or null outside a call. */
    IEvent getEvent();
}
