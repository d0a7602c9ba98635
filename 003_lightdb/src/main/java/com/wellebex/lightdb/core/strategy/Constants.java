/*
 * Holds string constants for the create-object strategies. The type names are passed to
 * StrategyUtils when splitting DDL, and ANYSYMBOL is the regex for any run of characters.
 */
package com.wellebex.lightdb.core.strategy;

/**
 * create object 用的常用常量
 */
public interface Constants {

    String UNION = "UNION";

    String UNIONALL = "UNION ALL";

    String PROCEDURE = "PROCEDURE";

    String VIEW = "VIEW";

    String FUNCTION = "FUNCTION";

    String ANYSYMBOL = ".*";

    String PACKAGE = "PACKAGE";

    String TYPE = "TYPE";

}
