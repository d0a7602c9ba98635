/*
 * Adds no criteria of its own; carries only BaseExample's order-by clause and distinct flag.
 */
package com.wellebex.lightdb.model.database;

import com.wellebex.lightdb.model.BaseExample;

public class LemDbRelationBloatExample extends BaseExample {
}
