package com.wellebex.lightdb.tabase.base.service.impl;

/**
 * Common base of the console's service implementations.
 */
public abstract class BaseServiceImpl {
}
