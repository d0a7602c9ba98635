/*
 * Keeps one EtlGlobalCtx per thread in an InheritableThreadLocal, so threads started later inherit
 * the parent's context. Callers set it once, read it through getInstance() and remove it when
 * finished.
 */
package com.wellebex.lightdb.core;

public class MotionEtlGlobalCtx {

    public static final InheritableThreadLocal<EtlGlobalCtx> CTX_INHERITABLE_THREAD_LOCAL = new InheritableThreadLocal<>();

    //仅在当前线程尚未设置时设置全局上下文
    public static void setCtxInheritableThreadLocal(EtlGlobalCtx etlGlobalCtx) {

        EtlGlobalCtx etlGlobalCtxExist = CTX_INHERITABLE_THREAD_LOCAL.get();

        if (etlGlobalCtxExist == null) {
            CTX_INHERITABLE_THREAD_LOCAL.set(etlGlobalCtx);
        }
    }

    public static EtlGlobalCtx getInstance() {
        return CTX_INHERITABLE_THREAD_LOCAL.get();
    }

    /**
     * 释放
     */
    public static void removeEtlGlobalCtx() {
        CTX_INHERITABLE_THREAD_LOCAL.remove();
    }

}
