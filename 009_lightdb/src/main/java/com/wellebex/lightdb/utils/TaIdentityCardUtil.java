/*
 * Declares an empty utility class with no members or behavior.
 */
package com.wellebex.lightdb.utils;

public class TaIdentityCardUtil {

}
