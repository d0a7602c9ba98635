/*
 * Declares an interface with no constants or methods.
 */
package com.wellebex.lightdb.metadata.cons;

public interface UrlConst {
}
