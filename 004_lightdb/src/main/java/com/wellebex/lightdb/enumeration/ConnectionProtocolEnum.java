/*
 * Names the two ways to reach a server: on the local machine or over SSH.
 */
package com.wellebex.lightdb.enumeration;

public enum ConnectionProtocolEnum {

    LOCAL,SSH;
}
