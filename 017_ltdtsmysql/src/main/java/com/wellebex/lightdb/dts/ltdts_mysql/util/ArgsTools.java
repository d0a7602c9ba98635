/*
 * Holds command-line options that JCommander parses: server addresses, the source database, the
 * target host, the credentials and a table blacklist. Every option except --help is marked
 * required, so parsing fails when any of them is missing. Call run after parsing; when --help was
 * given, it prints usage and ends the process.
 */
package com.wellebex.lightdb.dts.ltdts_mysql.util;

import com.beust.jcommander.JCommander;
import com.beust.jcommander.Parameter;

public class ArgsTools {

	/**
	 * help = true makes JCommander skip the required-option check, so --help works alone.
	 */
	@Parameter(names = "--help", description = "View help", help = true, order = 1)
	private boolean help;

	@Parameter(names = "--zk", description = "zookeeper servers, format like 127.0.0.1:2181", required = true, order = 2)
	public String zk;

	@Parameter(names = "--kafka", description = "Kafka producer servers, format like 127.0.0.1:9092", required = true, order = 3)
	public String kafka;

    @Parameter(names = "--db", description = "Source database, the default is acm", required = true, order = 4)
    public String database;

    @Parameter(names = "--lh", description = "LightDB host URL, format like 192.168.1.1:5432/postgres", required = true, order = 5)
    public String lh;

    @Parameter(names = "--lu", description = "LightDB username", required = true, order = 6)
    public String lu;

    @Parameter(names = "--lp", description = "LightDB password", required = true, order = 7)
    public String lp;
    
    /**
     * Kept unsplit, so "a,b" stays one string here.
     */
    @Parameter(names = "--bl", description = "Blacklist table not to synchronize, if you have more then one, separate by ','", required = true, order = 8)
    public String bl;

	public void run(JCommander jCommander){

		if (this.help) {
			jCommander.setProgramName("Ltdts_mysql is used for synchronize data from MySQL/MariaDB to LightDB.");
			// A 300-column width keeps the long descriptions from wrapping in the usage text.
			jCommander.setColumnSize(300);
			jCommander.usage();
			// Exits with status 0. Without --help, run returns without doing anything.
			System.exit(0);
		}
		
	}
}
