/*
 * Runs the command-line SQL client. It parses the arguments, then either prints help, stops when a
 * connection setting is missing, runs one -c command, runs a -f script, or reads statements from
 * stdin in a loop. Each mode hands its statements to one SqlExecutor built from the parsed
 * settings. The checks run in a fixed order, so -c wins when both -c and -f are given.
 */
package com.wellebex.lightdb;

import com.wellebex.lightdb.util.SqlExecutor;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.cli.ParseException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.util.CollectionUtils;

//Disabling automatic datasource configuration
@SpringBootApplication(exclude = DataSourceAutoConfiguration.class)
public class LightDbSqlApplication {

    private static final ExecutorService executorService = Executors.newFixedThreadPool(1);
    private static final Logger log = LoggerFactory.getLogger(LightDbSqlApplication.class);

    public static void main(String[] args) throws Exception {
        run(args);
    }

    /**
     * Parse errors propagate out of here, but errors while executing statements are caught and
     * logged instead.
     */
    public static void run(String... args) throws ParseException {
        CommandParser parser = new CommandParser(args);

        if (parser.hasHelpOption()) {
            HelpPrinter.printHelp();
            return;
        }

        if (!parser.validateRequiredOptions()) {
            log.info("Required parameters are missing. See java -jar ltsql.jar --help for details.");
            return;
        }

        SqlExecutor executor = new SqlExecutor(parser.getHost(), parser.getPort(), parser.getDatabase(),
                parser.getUsername(), parser.getPassword(), parser.getJdbcOptions());

        if (parser.hasCommandOption()) {
            try {
                // The command first goes through removeAfterLastEnd, so "begin null; end; /"
                // becomes "begin null; end;" before it is sent.
                executor.executeCommand(Collections.singletonList(SqlExecutor.removeAfterLastEnd(parser.getCommand())));
            } catch (Exception e) {
                log.error("Error executing command option", e);
            }
            return;
        } else if (parser.hasFileOption()) {
            // Statements come back keyed by the line where each began, and the map overload of
            // executeCommand uses those numbers in its error text.
            Map<Integer, String> Int2SqlMap = SqlExecutor.parseSqlScript(parser.getFile());
            try {
                executor.executeCommand(Int2SqlMap);
            } catch (Exception e) {
                log.error("Error executing command option", e);
            }
            return;
        }

        // The loop runs until a batch contains only "quit" (any case) or stdin ends.
        while (true) {
            List<String> sqlList = SqlExecutor.fetchScanner();
            if (CollectionUtils.isEmpty(sqlList)) {
                // An empty batch does not end the loop by itself, since a lone "/" line yields one
                // while more input may follow. Only the end of stdin stops it here.
                if (!SqlExecutor.hasNextLine()) {
                    break;
                }
                continue;
            }

            // Only a batch holding the single text quit, in any case, ends the loop.
            if (sqlList.size() == 1 && "quit".equalsIgnoreCase(sqlList.get(0))) {
                break;
            }

            try {
                // Each batch opens and closes its own connection inside executeCommand. A failure
                // is logged and the loop goes on to read the next batch.
                executor.executeCommand(sqlList);
            } catch (Exception e) {
                log.error("Error executing SQL command from scanner", e);
            }
        }
    }


}
