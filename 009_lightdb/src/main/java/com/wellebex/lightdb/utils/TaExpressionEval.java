/*
 * Compiles Java script snippets with Janino's ScriptEvaluator and runs them on supplied arguments,
 * keeping each compiled evaluator in a bounded concurrent map shared by every caller. eval derives
 * a cache key from the expression text, compiles and stores an evaluator on a miss, then evaluates
 * it. Compile errors and exceptions thrown by the script are logged and rethrown as TaException
 * "SP-1116". getProperty generates a one-line getter script and runs it through eval, and main
 * times a formula computed directly in Java against the same formula run through eval.
 */
package com.wellebex.lightdb.utils;

import com.googlecode.concurrentlinkedhashmap.ConcurrentLinkedHashMap;
import com.googlecode.concurrentlinkedhashmap.EvictionListener;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.tabase.meta.model.SysFieldDefinition;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.concurrent.ConcurrentMap;

import lombok.Data;

import org.codehaus.commons.compiler.CompileException;
import org.codehaus.commons.compiler.IScriptEvaluator;
import org.codehaus.janino.ScriptEvaluator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 表达式引擎 可run 可测试
 * 
 */
public class TaExpressionEval {
    private static final Logger log = LoggerFactory.getLogger(TaExpressionEval.class);
    /**
     * Passed to the cache builder as its maximum weighted capacity; the eviction warning quotes
     * this value.
     */
    public static final long EXP_CACHE_SIZE = 1000;


    @Data
    public static class ExpParamWrapper {
        private String exp;
        private String[] paramNames;
        private String[] paramTypes;
        private Object[] arguments;
        private String retType;
    }


    /**
     * Runs when the cache drops an entry to stay within capacity; it only logs, so a dropped
     * expression is compiled again the next time eval sees it.
     */
    private static EvictionListener<String, IScriptEvaluator> evictedListener =
        new EvictionListener<String, IScriptEvaluator>() {
            @Override
            public void onEviction(String key, IScriptEvaluator value) {
                log.warn("缓存超过" + EXP_CACHE_SIZE + ",表达式" + key + "被踢出缓存!");
            }
        };
    /**
     * Keys are the strings built in eval, values are already-cooked evaluators reused for every
     * later call with the same key.
     */
    static ConcurrentMap<String, IScriptEvaluator> cache = new ConcurrentLinkedHashMap.Builder<String, IScriptEvaluator>()
        .listener(evictedListener).maximumWeightedCapacity(EXP_CACHE_SIZE).build();


    /**
     * 根据表达式、参数名，参数值，返回值类型，动态编译cook，执行表达式，返回计算后的结果 .
     * 
     * @param <T> 返回值的类型
     * @param exp 表达式语句
     * @param paramNames 参数名数组
     * @param paramTypes 参数类型数组
     * @param arguments 参数值数组
     * @param retType 返回值类型
     * @return 返回动态计算表达式后的结果
     */
    @SuppressWarnings("unchecked")
    public static <T> T eval(String exp, String[] paramNames, Class<?>[] paramTypes, Object[] arguments,
        Class<?> retType) {

        try {
            // 用exp前30字符、hashCode、exp后30字符（不超过60字符时再用前30字符）作为缓存键
            String hashCode = exp.substring(0, Math.min(exp.length(), 30)) + String.valueOf(exp.hashCode());
            if (exp.length() <= 60) {
                hashCode = hashCode + exp.substring(0, Math.min(exp.length(), 30));
            } else {
                hashCode = hashCode + exp.substring((exp.length() - 30), exp.length());
            }
            IScriptEvaluator se = null;
            if (cache.containsKey(hashCode)) {
                se = cache.get(hashCode);
            } else {
                se = new ScriptEvaluator();
                se.setReturnType(retType);
                se.setParameters(paramNames, paramTypes);
                se.cook(exp);
                // If two threads compile the same key at once, putIfAbsent keeps the first stored
                // evaluator; the current call still uses its own.
                cache.putIfAbsent(hashCode, se);
            }

            Object ret = se.evaluate(arguments);
            // A script returning the String "null" is mapped to null, as is a real null; any other
            // result is cast unchecked, so a mismatched T fails at the caller.
            if (!"null".equals(ret)) {
                return (T)ret;
            } else {
                return null;
            }

        } catch (CompileException | InvocationTargetException e) {
            log.error(exp + "表达式编译出错!", e);
            throw new TaException("SP-1116", "表达式编译出错");
        }

    }


    /**
     * For clz com.x.User and property "name" the script is "import com.x.User;return ((User)
     * bean).getName();"; only the first letter is upper-cased, an empty property throws from
     * substring, and each class and property pair gets its own cache entry.
     */
    public static Object getProperty(final Class<?> clz, final Object bean, final String property) {
        final String exp =
            "import " + clz.getCanonicalName() + ";" + "return ((" + clz.getSimpleName() + ") bean).get"
                + property.substring(0, 1).toUpperCase() + property.substring(1) + "();";
        return eval(exp, new String[] {
            "bean"
        }, new Class[] {
            Object.class
        }, new Object[] {
            bean
        }, Object.class);
    }

    /**
     * Always throws UnsupportedOperationException.
     */
    public static void setProperty(final Class<?> clz, final Object bean, final Object property) {
        throw new UnsupportedOperationException("以后会择机支持");
    }

    /**
     * Always throws UnsupportedOperationException.
     */
    public static void createClassByFieldDefinition(final SysFieldDefinition fieldDefinition) {
        throw new UnsupportedOperationException("以后会择机支持");
    }

    /**
     * Runs about ten million iterations of the same formula twice, first in plain Java and then
     * through eval, for timing comparison.
     */
    public static void main(String[] args) throws IOException, InstantiationException, IllegalAccessException,
        NoSuchMethodException, SecurityException, CompileException, InvocationTargetException {
        long start = System.currentTimeMillis();

        {
            BigDecimal result = new BigDecimal(0);
            for (int p = 1; p < 10_000_000; p++) {
                String $c_returnfare$ = String.valueOf("0");
                String $f_shares$ = String.valueOf(p);
                String $f_totalnav$ = String.valueOf(p);
                String $f_oritotalnav$ = String.valueOf(p);
                String $total_fare$ = String.valueOf(p);
                String $f_orinav$ = String.valueOf(p);
                // All inputs equal p, so the formula reduces to -1/p; for p = 4 it gives (16 - 16
                // - 4) / 16 = -0.25.
                if ("0".equals($c_returnfare$)) {

                    result = result.add( // 计算返回值
                        // ($f_shares$*$f_totalnav$-$f_shares$*$f_oritotalnav$-$total_fare$)/($f_shares$*$f_orinav$)
                        new BigDecimal((Double.valueOf($f_shares$) * Double.valueOf($f_totalnav$)
                            - Double.valueOf($f_shares$) * Double.valueOf($f_oritotalnav$)
                            - Double.valueOf($total_fare$)))
                                .divide(
                                    new BigDecimal(Double.valueOf($f_shares$) * Double.valueOf($f_orinav$)),
                                    8,
                                    BigDecimal.ROUND_DOWN)
                                .stripTrailingZeros());
                }

            }
        }
        start = System.currentTimeMillis();
        {
            // Script text matching the first block; parameter names with dollar signs are valid
            // Java identifiers.
            String seExp = "import java.math.BigDecimal;" +
                "if (\"0\".equals($c_returnfare$)) {\r\n" +
                "\t\t\t\treturn new BigDecimal((Double.valueOf($f_shares$) * Double.valueOf($f_totalnav$)\r\n" +
                "\t\t\t\t\t\t- Double.valueOf($f_shares$) * Double.valueOf($f_oritotalnav$) - Double.valueOf($total_fare$)))\r\n" +
                "\t\t\t\t\t\t\t\t.divide(new BigDecimal(Double.valueOf($f_shares$) * Double.valueOf($f_orinav$)), 8, 1)\r\n" +
                "\t\t\t\t\t\t\t\t.stripTrailingZeros();\r\n" +
                "\t\t\t} else { return null; }";
            BigDecimal result = new BigDecimal(0);
            for (int p = 1; p < 10_000_000; p++) {
                String $c_returnfare$ = String.valueOf("0");
                String $f_shares$ = String.valueOf(p);
                String $f_totalnav$ = String.valueOf(p);
                String $f_oritotalnav$ = String.valueOf(p);
                String $total_fare$ = String.valueOf(p);
                String $f_orinav$ = String.valueOf(p);
                // seExp never changes, so only the first iteration compiles; every later call is a
                // cache hit.
                Object ret = TaExpressionEval.eval(seExp, new String[] {
                    "$c_returnfare$",
                    "$f_shares$",
                    "$f_totalnav$",
                    "$f_oritotalnav$",
                    "$total_fare$",
                    "$f_orinav$"
                }, new Class[] {
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class
                }, new Object[] {
                    $c_returnfare$,
                    $f_shares$,
                    $f_totalnav$,
                    $f_oritotalnav$,
                    $total_fare$,
                    $f_orinav$
                }, BigDecimal.class);
                if (ret != null) {
                    result = result.add((BigDecimal)ret);

                }

            }

        }

    }


}
