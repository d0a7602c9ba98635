/*
 * Pairs a string key with a CompletableFuture of any result type, so a pending task can be tracked
 * under that key.
 */
package com.wellebex.lightdb.unisql.model;

import java.util.concurrent.CompletableFuture;

public class MultiCompletableFuture {
    private String targetKey;
    /**
     * Because of the wildcard type, a reader gets the result only as Object. The field stays null
     * after the no-arg or key-only constructor until setFuture is called.
     */
    private CompletableFuture<?> future;

    public  MultiCompletableFuture() {}
    public  MultiCompletableFuture(String targetKey) {
        this.targetKey = targetKey;
    }
    public MultiCompletableFuture(String targetKey, CompletableFuture<?> future) {
        this.targetKey = targetKey;
        this.future = future;
    }

    public String getTargetKey() {
        return targetKey;
    }

    public void setTargetKey(String targetKey) {
        this.targetKey = targetKey;
    }

    public CompletableFuture<?> getFuture() {
        return future;
    }

    public void setFuture(CompletableFuture<?> future) {
        this.future = future;
    }
}
