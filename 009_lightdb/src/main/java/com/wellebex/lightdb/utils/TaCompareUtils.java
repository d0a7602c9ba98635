package com.wellebex.lightdb.utils;

/**
 * 操作Compare的工具类
 */
public final class TaCompareUtils {

    private TaCompareUtils() {
    }

    /**
     * <p>
     *   比较两个Comparable变量的大小
     * </p>
     *
     * @param a  第一个变量 可以为{@code null}
     * @param b  第二个变量 可以为{@code null}
     * @param <T>  实现了Comparable接口的对象
     * @return  大小相等返回 true ，否则 false
     */
    public static <T extends Comparable<T>> boolean equals(final T a, final T b) {
        // The same reference, including both null, counts as equal without calling compareTo.
        if(a == b){
            return true;
        }else if(a == null || b == null){
            return false;
        }

        // This uses compareTo rather than equals, so BigDecimal 1.0 and 1.00 count as equal.
        return a.compareTo(b) == 0;
    }

    /**
     * <p>
     *   比较两个Comparable变量的大小
     * </p>
     *
     * @param a  第一个变量 可以为{@code null}
     * @param b  第二个变量 可以为{@code null}
     * @param <T>  实现了Comparable接口的对象
     * @return  大小不相等返回 true ，否则 false
     */
    public static <T extends Comparable<T>> boolean notEquals(final T a, final T b) {
        return !equals(a,b);
    }

    /**
     * <p>第一个值不为{@code null}时返回第一个值，否则返回第二个值。</p>
     *
     * <pre>
     * TaCompareUtils.ifNull(a, b)       = a
     * TaCompareUtils.ifNull(a, null)    = a
     * TaCompareUtils.ifNull(null, b)    = b
     * TaCompareUtils.ifNull(a, a)       = a
     * </pre>
     *
     * @param <T> 对象类型
     * @param a  第一个值, 可以为null
     * @param b  第二个值, 可以为null
     * @return a不为null时返回a，否则返回b
     */
    public static <T> T ifNull(final T a, final T b) {
        // Only null falls back to b. An empty string or zero in a is returned as is.
        if (a == null){
            return b;
        }
        return a;
    }

}
