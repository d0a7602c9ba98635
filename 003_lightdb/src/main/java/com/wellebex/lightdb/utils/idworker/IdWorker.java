/*
 * Contract for generators returning a fresh long ID per nextId call.
 */
package com.wellebex.lightdb.utils.idworker;

/**
 * id generator.
 */
public interface IdWorker {
    public long nextId();

}
