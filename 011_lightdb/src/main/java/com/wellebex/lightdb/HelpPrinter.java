/*
 * Holds the one definition of the tool's command-line flags and prints usage text for them.
 * options() builds a fresh Options set on each call, and CommandParser hands that set to its
 * parser. The OPT_ constants are also the keys CommandParser reads values back with, so a renamed
 * flag must be read under the same key there. printHelp() writes fixed text through the logger at
 * info level, so the help appears only where that logger's output goes.
 */
package com.wellebex.lightdb;

import org.apache.commons.cli.Options;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HelpPrinter {

    private static final Logger log = LoggerFactory.getLogger(HelpPrinter.class);

    /**
     * Short option names, looked up case-sensitively, so U and W must be given in upper case while
     * the other short flags are lower case.
     */
    public static final String OPT_USERNAME = "U";
    public static final String OPT_HOST = "h";
    public static final String OPT_PORT = "p";
    public static final String OPT_PASSWORD = "W";
    public static final String OPT_DBNAME = "d";
    public static final String OPT_COMMAND = "c";
    public static final String OPT_FILE = "f";
    /**
     * Unlike the others, this key is a whole word, and it is registered as both the short and the
     * long name.
     */
    public static final String OPT_HELP = "help";
    public static final String OPT_OPTIONS = "o";

    /**
     * The text is written by hand rather than generated from options(), so a flag added there
     * needs a matching line here before it is listed.
     */
    public static void printHelp() {
        log.info("Usage:");
        log.info("  java -jar ltsql.jar [OPTION]... [DBNAME [USERNAME]]");
        log.info("\n");
        log.info("General options:");
        log.info("  -c, --command=COMMAND    run only single command (SQL or internal) and exit");
        log.info("  -d, --dbname=DBNAME      database name to connect to (default: \"postgres\")");
        log.info("  -f, --file=FILENAME      execute commands from file, then exit");
        log.info("\n");
        log.info("Connection options:");
        log.info("  -h, --host=HOSTNAME      database server host or socket directory (default: \"local socket\")");
        log.info("  -p, --port=PORT          database server port (default: \"5438\")");
        log.info("  -U, --username=USERNAME  database user name (default: \"lightdb\")");
        log.info("  -W, --password           force password prompt (should happen automatically)");
        log.info("  -o, --options            LightDB-JDBC url other options");
        log.info("\n");
        log.info("For more information, \"\\help\" (for SQL commands) from within ltsql, or consult the ltsql section in the LightDB documentation.");
        log.info("Report bugs to <https://tracker.example/issues>.");
        log.info("LightDB home page: <https://home.example>");
    }

    public static Options options() {
        Options options = new Options();
        // The third argument says whether the flag takes a value. Every flag except help does, so
        // a trailing -W with nothing after it raises MissingArgumentException in CommandParser.
        options.addOption(OPT_USERNAME, "username", true, "database user name (default: \"lightdb\")");
        options.addOption(OPT_HOST, "host", true, "database server host or socket directory (default: \"local socket\")");
        options.addOption(OPT_PORT, "port", true, "database server port (default: \"5438\")");
        options.addOption(OPT_PASSWORD, "password", true, "force password prompt (should happen automatically)");
        options.addOption(OPT_DBNAME, "dbname", true, "database name to connect to (default: \"postgres\")");
        options.addOption(OPT_COMMAND, "command", true, "run only single command (SQL or internal) and exit");
        options.addOption(OPT_FILE, "file", true, "execute commands from file, then exit");
        // help takes no value, so hasOption is the only way to read it.
        options.addOption(OPT_HELP, "help", false, "print this message");
        options.addOption(OPT_OPTIONS, "options", true, "LightDB-JDBC url options");

        return options;
    }
}
