/*
 * Tells whether a server is the local machine or a remote one.
 */
package com.wellebex.lightdb.enumeration;

/**
 * 服务器选项
 *
 */
public enum ServerTypeEnum {

  LOCAL, REMOTE;
}
