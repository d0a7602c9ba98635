/*
 * Empty base type that marks request payloads as Serializable.
 */
package com.wellebex.lightdb.ukagent.dto;

import java.io.Serializable;

public class BaseRequest implements Serializable {

}
