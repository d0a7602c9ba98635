package com.wellebex.lightdb.base.model;

/**
 * Query example of SystemJobLog rows.
 */
public class SystemJobLogExample extends BaseExample {
}
