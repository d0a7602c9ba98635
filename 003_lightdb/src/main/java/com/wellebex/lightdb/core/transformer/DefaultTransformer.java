package com.wellebex.lightdb.core.transformer;

/**
 * 默认转换器
 * 
 */
public class DefaultTransformer implements EtlTransformer {

}
