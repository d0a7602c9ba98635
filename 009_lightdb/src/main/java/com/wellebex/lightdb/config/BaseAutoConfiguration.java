/*
 * Declares no beans or settings; Spring registers it only as a configuration class.
 */
package com.wellebex.lightdb.config;

import org.springframework.context.annotation.Configuration;

@Configuration
public class BaseAutoConfiguration {
}
