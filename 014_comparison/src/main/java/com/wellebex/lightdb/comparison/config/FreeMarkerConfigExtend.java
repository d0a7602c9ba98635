package com.wellebex.lightdb.comparison.config;

import org.springframework.web.servlet.view.freemarker.FreeMarkerConfigurer;

/**
 * The program's FreeMarker configurer (see ViewResolverConfiguration); the Shiro tags are added to
 * its configuration by ShiroTagFreeMarkerConfigurer, which MvcContextConfig registers.
 */
public class FreeMarkerConfigExtend extends FreeMarkerConfigurer {
}
