/*
 * Adds no criteria of its own; carries only BaseExample's order-by clause and distinct flag.
 */
package com.wellebex.lightdb.job.model;

import com.wellebex.lightdb.model.BaseExample;

public class ProcessServiceExample extends BaseExample {
}
