package com.wellebex.lightdb.metadata.validate;

/**
 * Annotation naming a service id and description, with an optional compensation method and
 * compensation error names.
 */
public @interface Service{
    String serviceId();
    String desc();

    String compensateMethod() default "";

    String[] compensateErrors() default {""};
}
