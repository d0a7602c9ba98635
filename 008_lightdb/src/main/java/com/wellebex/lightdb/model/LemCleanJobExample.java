/*
 * Adds no criteria of its own; carries only BaseExample's order-by clause and distinct flag.
 */
package com.wellebex.lightdb.model;

public class LemCleanJobExample extends BaseExample {
}
