/*
 * Command-line entry point that reads database connection settings, stores them in
 * DatabaseConfigurationUtil and then runs CoordinateFixer. The settings are stored only inside the
 * parse block, so they must be in place before fix() is called. A parse failure prints the usage
 * and exits with status 1, so the fixer never runs without its configuration.
 */
package org.torvovan.brandenburg;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.torvovan.tools.persitence.DatabaseConfigurationUtil;

public class FixCoordinates {
	public static void main(String[] args) {
		CommandLineParser parser = new PosixParser();
		Options options = createOptions();
		try {
			// parse the command line arguments
			CommandLine commandLine = parser.parse( options, args );
			// Every option is required, so once parse returns, each getOptionValue here has a
			// value; a missing option throws ParseException instead.
			DatabaseConfigurationUtil.setPassword(commandLine.getOptionValue("p"));
			DatabaseConfigurationUtil.setSchema(commandLine.getOptionValue("S"));
			DatabaseConfigurationUtil.setUrl(commandLine.getOptionValue("U"));
			DatabaseConfigurationUtil.setUser(commandLine.getOptionValue("u"));
		}
		catch( ParseException exp ) {
			// oops, something went wrong
			System.out.println( "Unexpected exception:" + exp.getMessage() );
			HelpFormatter formatter = new HelpFormatter();
			formatter.printHelp("fillstage", options );
			System.exit(1);
		}

		CoordinateFixer coordinateFixer = new  CoordinateFixer();
		coordinateFixer.fix();
	}

	private static Options createOptions() {
		Options options = new Options();
		
		// Short names are case-sensitive: -u is the user and -U the URL, and the same goes for -p
		// (password) and -S (schema).
		Option username = new Option("u", "username", true, "Datenbank Benutzer, z.B. indicia");
		username.setRequired(true);
		options.addOption(username);

		Option url = new Option("U", "URL", true, "Datenbank URL, z.B. jdbc:postgresql://localhost:5432/indiciatest");
		url.setRequired(true);
		options.addOption(url);

		Option password = new Option("p", "password", true, "Datenbank Passwort");
		password.setRequired(true);
		options.addOption(password);

		Option schema = new Option("S", "schema", true, "Datenbank Schema, z.B. indicia");
		schema.setRequired(true);
		options.addOption(schema);

		return options;
	}
}
