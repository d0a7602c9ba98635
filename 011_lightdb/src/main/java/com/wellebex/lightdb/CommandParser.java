/*
 * Turns the command-line arguments into connection settings and a run mode, using the option set
 * that HelpPrinter defines. The constructor parses at once, so every getter and check reads fields
 * filled before the object is returned. A parse failure is logged and rethrown, and no object
 * results. Each field holds the raw option value, or null when that option was absent, and the
 * boolean checks only test these fields for null.
 */
package com.wellebex.lightdb;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.MissingArgumentException;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.UnrecognizedOptionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommandParser {

    private static final Logger log = LoggerFactory.getLogger(CommandParser.class);

    /**
     * Kept so hasHelpOption can tell whether help was the only argument given.
     */
    private final String[] args;
    private String host;
    private String port;
    private String dbname;
    private String username;
    private String password;
    private String command;
    private String file;
    private boolean help;
    private CommandLine cmd;
    private String jdbcOptions;

    public CommandParser(String[] args) throws ParseException {
        this.args = args;
        parse(args);
    }

    private void parse(String[] args) throws ParseException {
        Options options = HelpPrinter.options();
        CommandLineParser parser = new DefaultParser();
        try {
            // Each token is matched against HelpPrinter.options(). An unknown flag, or a
            // value-taking flag with no value after it, lands in one of the catches below.
            cmd = parser.parse(options, args);
        } catch (UnrecognizedOptionException e) {
            // Only the offending option name is logged, then the exception is rethrown so the
            // caller stops before any connection is tried.
            log.error("Illegal parameter [{}] Please see the help, java -jar ltsql.jar –help", e.getOption());
            throw e;
        } catch (MissingArgumentException e) {
            log.error("{}. Please see the help, java -jar ltsql.jar –help", e.getMessage());
            throw e;
        } catch (ParseException e) {
            log.error("Unexpected error:", e);
            throw e;
        }

        help = cmd.hasOption(HelpPrinter.OPT_HELP);

        host = cmd.getOptionValue(HelpPrinter.OPT_HOST);
        port = cmd.getOptionValue(HelpPrinter.OPT_PORT);
        dbname = cmd.getOptionValue(HelpPrinter.OPT_DBNAME);
        username = cmd.getOptionValue(HelpPrinter.OPT_USERNAME);
        password = cmd.getOptionValue(HelpPrinter.OPT_PASSWORD);
        command = cmd.getOptionValue(HelpPrinter.OPT_COMMAND);
        file = cmd.getOptionValue(HelpPrinter.OPT_FILE);
        jdbcOptions = cmd.getOptionValue(HelpPrinter.OPT_OPTIONS);
    }

    public boolean hasHelpOption() {
        // True only for a lone --help. With args {"--help", "-h", "x"} the help field is set but
        // this returns false, so the run moves on to the required-option check.
        return help && args.length == 1;
    }

    public boolean validateRequiredOptions() {
        // Command, file and JDBC options are optional. The five connection values must all be
        // present, because SqlExecutor builds its URL and login from them with no defaults.
        return host != null && port != null && dbname != null && username != null && password != null;
    }

    public boolean hasBothCommandAndFile() {
        return command != null && file != null;
    }

    public boolean hasCommandOption() {
        return command != null;
    }

    public boolean hasFileOption() {
        return file != null;
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }

    public String getDatabase() {
        return dbname;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getCommand() {
        return command;
    }

    public String getFile() {
        return file;
    }

    public String getJdbcOptions() {
        return jdbcOptions;
    }
}
