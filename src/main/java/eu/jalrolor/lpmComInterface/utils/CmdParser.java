package eu.jalrolor.lpmComInterface.utils;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Level;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @brief This class is responsible to parse and handle command line
 * arguments.
 *
 */
public class CmdParser {

	private static final Logger logger = LoggerFactory.getLogger(CmdParser.class);

    /* Definition of COMMAND LINE ARGUMENTS */
    /** @brief The command line argument identifier for the URL of the LPM. */
    private static final String LPMADDRESS_ARG = "lpmAddress";
    /** @brief The command line argument identifier for the URL of the communication layer. */
    private static final String CLADDRESS_ARG = "clAddress";
    /** @brief The command line argument identifier for the path to the SLOM repo. */
    private static final String SLOMREPOADDRESS_ARG = "slomRepoAddress";
    /** @brief The command line argument identifier for the test mode. */
    private static final String TEST_ARG = "test";
    /** @brief The command line argument identifier for displaying help text. */
    private static final String HELP_ARG = "help";
    /** @brief The command line argument identifier for the xmpp username for connecting. */
    private static final String XMPP_USER_ARG = "xmppUser";
    /** @brief The command line argument identifier for the xmpp password for connecting. */
    private static final String XMPP_PSW_ARG = "xmppPsw";
    /** @brief The command line argument identifier for the xmpp server address for connecting. */
    private static final String XMPP_SERVERADR_ARG = "xmppServerAdr";
    /** @brief The command line argument identifier for the xmpp server port for connecting. */
    private static final String XMPP_SERVERPORT_ARG = "xmppServerPort";
    /** @brief The command line argument identifier for the TSB user name for connecting. */
    private static final String TSB_USER_ARG = "tsbUser";
    /** @brief The command line argument identifier for JALROLOR logging level. */
    private static final String LOGGINGLVL_JALROLOR_ARG = "intitelLogLvl";
    /** @brief The command line argument identifier for HTTP server logging level. */
    private static final String LOGGINGLVL_HTTP_ARG = "httpLogLvl";
    /** @brief The command line argument identifier for database logging level. */
    private static final String LOGGINGLVL_DB_ARG = "dbLogLvl";
    /** @brief The command line argument identifier for the target of persisting merged LSO content. */
    private static final String MERGEDLSO_ARG = "mergedLso";

    /* Definitions of HELP TEXT */
    /** @brief The help text description for the LPM URL command line argument. */
    private static final String LPMADDRESS_ARG_TXT = "URL under which this LPM instance should be started.";
    /** @brief The help text description for the communication layer URL command line argument. */
    private static final String CLADDRESS_ARG_TXT = "URL of where the communication layer is running.";
    /** @brief The help text description for the SLOM repository path argument. */
    private static final String SLOMREPOADDRESS_ARG_TXT = "A SLOM repository may be located locally or remotely. If using a local repository,"
            + " please specify the (absolute/relative) path under which the SLOM files are stored. If using a remote repository,"
            + " please specifiy the URL of the reposiotry.";
    /** @brief The help text description for the test mode flag. */
    private static final String TEST_ARG_TXT = "Boolean value notifying the LPM to run in test mode, i.e. to exit immidiately after init.";
    /** @brief The help text description for the console help flag. */
    private static final String HELP_ARG_TXT = "Shows the help text for the command line arguments.";
    /** @brief The help text description for the xmpp username to use for connecting to the XMPP server in context of the advanced CL. */
    private static final String XMPP_USER_TXT = "Username to use for connecting to the XMPP server in context of the advanced CL.";
    /** @brief The help text description for the xmpp password to use for connecting to the XMPP server in context of the advanced CL. */
    private static final String XMPP_PSW_TXT = "Password to use for connecting to the XMPP server in context of the advanced CL.";
    /** @brief The help text description for the xmpp address to use for connecting to the XMPP server in context of the advanced CL. */
    private static final String XMPP_SERVERADR_TXT = "Address to use for connecting to the XMPP server in context of the advanced CL.";
    /** @brief The help text description for the xmpp port to use for connecting to the XMPP server in context of the advanced CL. */
    private static final String XMPP_SERVERPORT_TXT = "Port to use for connecting to the XMPP server in context of the advanced CL.";
    /** @brief The help text description for the TSB user to use for connecting to the TSB in context of the advanced CL. */
    private static final String TSB_USER_TXT = "Username to use for connecting to the TSB in context of the advanced CL.";
    /** @brief The help text description for the JALROLOR logging level. */
    private static final String LOGGINGLVL_JALROLOR_TXT = "The threshold of messages logged from LPM components. "
    		+ "Possible values are 'DEBUG', 'INFO', 'WARN' and 'ERROR'. Default is 'INFO'";
    /** @brief The help text description for the HTTP server logging level. */
    private static final String LOGGINGLVL_HTTP_TXT = "The threshold of messages logged for the HTTP server. "
    		+ "Possible values are 'DEBUG', 'INFO', 'WARN' and 'ERROR'. Default is 'ERROR'";
    /** @brief The help text description for the database logging level. */
    private static final String LOGGINGLVL_DB_TXT = "The threshold of messages logged for database. "
    		+ "Possible values are 'DEBUG', 'INFO', 'WARN' and 'ERROR'. Default is 'ERROR'";
    /** @brief The help text description for the target of persisting merged LSO content. */
    private static final String MERGEDLSO_ARG_TXT = "If set to true, the LSO created by the LPM will be merged with the ontologies it references on.";

    /* Values for command line arguments */
    /** @brief Container for command line arguments. */
    private final Options parseOptions;

    /* Parsed values for command line arguments */
    /** @brief The URL the LPM is running under. */
    protected URL lpmAddress = null;
    /** @brief The URL the communication layer is accessible under. */
    protected URL comLayerAddress = null;
    /** @brief The path to the location where the SLOM files are stored. */
    protected File slomRepoAddress = null;
    /** @brief Indicates whether the LPM runs in test mode. */
    protected boolean testMode = false;
    /** @brief Indicating if help page should be displayed. */
    protected boolean helpMode = false;
    /** @brief Username to use for connecting to the XMPP server in context of the advanced CL. */
    private String xmppUser = null;
    /** @brief Password to use for connecting to the XMPP server in context of the advanced CL. */
    private String xmppPsw = null;
    /** @brief Address to use for connecting to the XMPP server in context of the advanced CL. */
    private String xmppServerAdr = null;
    /** @brief Port to use for connecting to the XMPP server in context of the advanced CL. */
    private String xmppServerPort = null;
    /** @brief Username to use for connecting to the TSB in context of the advanced CL. */
    private String tsbUser = null;
    /** @brief Threshold of messages logged from JALROLOR components. */
    private String jalrolorLogLvl = Level.INFO.toString();
    /** @brief Threshold of messages logged for HTTP server. */
    private String httpLogLvl = Level.ERROR.toString();
    /** @brief Threshold of messages logged for database. */
    private String dbLogLvl = Level.ERROR.toString();
    /** @brief Flag indicating if LSO content should be persisted together with the ontologies it references on. */
    private Boolean mergedLso = false;

    /**
     * @brief Constructs the parser.
     *
     * @return Instance of CmdParser
     */
    public CmdParser() {
        // init options object
        parseOptions = new Options();

        // add options to options object
        parseOptions.addOption(createArgumentOption(CLADDRESS_ARG, URL.class, CLADDRESS_ARG_TXT));
        parseOptions.addOption(createArgumentOption(LOGGINGLVL_JALROLOR_ARG, String.class, LOGGINGLVL_JALROLOR_TXT));
        parseOptions.addOption(createArgumentOption(LOGGINGLVL_HTTP_ARG, String.class, LOGGINGLVL_HTTP_TXT));
        parseOptions.addOption(createArgumentOption(LOGGINGLVL_DB_ARG, String.class, LOGGINGLVL_DB_TXT));
        parseOptions.addOption(createArgumentOption(LPMADDRESS_ARG, URL.class, LPMADDRESS_ARG_TXT));
        parseOptions.addOption(createArgumentOption(SLOMREPOADDRESS_ARG, File.class, SLOMREPOADDRESS_ARG_TXT));
        parseOptions.addOption(createBooleanOption(HELP_ARG, HELP_ARG_TXT, false));
        parseOptions.addOption(createBooleanOption(TEST_ARG, TEST_ARG_TXT, false));
        parseOptions.addOption(createBooleanOption(MERGEDLSO_ARG, MERGEDLSO_ARG_TXT, false));
        parseOptions.addOption(createArgumentOption(XMPP_USER_ARG, String.class, XMPP_USER_TXT));
        parseOptions.addOption(createArgumentOption(XMPP_PSW_ARG, String.class, XMPP_PSW_TXT));
        parseOptions.addOption(createArgumentOption(XMPP_SERVERADR_ARG, String.class, XMPP_SERVERADR_TXT));
        parseOptions.addOption(createArgumentOption(XMPP_SERVERPORT_ARG, String.class, XMPP_SERVERPORT_TXT));
        parseOptions.addOption(createArgumentOption(TSB_USER_ARG, String.class, TSB_USER_TXT));
    }

    /**
     * @brief Creates a new command line option.
     *
     * @param name Name for the newly created option
     * @param argClass Type of the argument
     * @param description Description for the new option
     * @return Instance of the a new command line option
     */
    private Option createArgumentOption(String name, Class argClass, String description) {
        OptionBuilder.withArgName(name);
        OptionBuilder.hasArg();
        OptionBuilder.withType(argClass);
        OptionBuilder.withDescription(description);

        // OptionBuilder holds its settings in static state until create consumes and resets them,
        // so the four calls above must run together, uninterrupted, and end here. The option is
        // registered under its short name and given as -name value.
        return OptionBuilder.create(name);
    }

    /**
     * @brief Creates a new command line option.
     *
     * @param name Name for the newly created option
     * @param description Description for the new option
     * @param hasArguments Boolean flag indicating whether the option takes an argument
     * @return Instance of the a new command line option
     */
    private Option createBooleanOption(String name, String description, boolean hasArguments) {
        // Every caller passes false, so these options are pure flags: presence alone sets them,
        // and no value follows them on the command line.
        return new Option(name, hasArguments, description);
    }

    /**
     * @brief Parses the command line arguments.
     *
     * @param args Array with String arguments
     * @return Boolean value indicating if the commandline has been parsed successfully
     */
    public boolean parseCmdLine(String[] args) {
        // A null line means the parser rejected the arguments, for example an unknown option or an
        // option missing its value. An empty array still yields a line, which then fails the
        // mandatory check below.
        CommandLine line = parse(args);
        if (line == null) {
        	logger.error("No command line parameters given.");
            return false;
        }

        // Help is checked before any value is read or validated, so help returns true even when
        // mandatory arguments are absent, and all fields keep their defaults.
        if (line.hasOption(HELP_ARG)) {
            HelpFormatter formatter = new HelpFormatter();
            formatter.printHelp("...", parseOptions);
            helpMode = true;
            return true;
        }

        // Test mode is set before validation, so it stays on even when parseCmdLine returns false.
        if (line.hasOption(TEST_ARG)) {
        	logger.debug("============= TEST MODE ON ================");
            testMode = true;
        }

        // Values must be copied into the fields first; both checks below read the fields, not the
        // command line.
        parseValues(line);
        if (mandatoryArgumentMissing()) {
        	logger.error("Manadory command line arguments missing.");
            return false;
        }
        if (!argumentsValid()) {
        	logger.error("Invalid arguments detected.");
            return false;
        }
        return true;
    }

    /**
     * @brief Parses the command line.
     *
     * @param args Array with String arguments
     * @return Instance of a valid @CommandLine object, <i>null</i> if parsing
     * hasn't be possible.
     */
    private CommandLine parse(String[] args) {
        CommandLineParser parser = new BasicParser();
        try {
            // BasicParser passes tokens through unchanged and throws ParseException for
            // unrecognised options; it does not return null for an empty array.
            CommandLine line = parser.parse(parseOptions, args);
            if (line != null) {
                return line;
            } else {
            	logger.error("CommandLine could not be parsed.");
                return null;
            }
        } catch (ParseException ex) {
        	logger.error(String.format("Exception on parsing commandline arguments: %s", ex.getMessage()));
            return null;
        }
    }

    /**
     * @brief For all valid command line arguments this method assigns the
     * parsed values to the internal class variables.
     *
     * @param line Instance of @ref CommandLine
     */
    private void parseValues(CommandLine line) {
        // No default here: an absent communication layer URL is what makes the XMPP/TSB arguments
        // mandatory.
        this.comLayerAddress = parseValueFromCmdLine(line, CLADDRESS_ARG, URL.class, null);
        // The LPM URL always has a non-blank default, so it is non-null unless building the URL
        // fails.
        this.lpmAddress = parseValueFromCmdLine(line, LPMADDRESS_ARG, URL.class,
                "http://localhost:8080/lpm/");
        this.slomRepoAddress = parseValueFromCmdLine(line, SLOMREPOADDRESS_ARG, File.class, null);
        this.xmppUser = parseValueFromCmdLine(line, XMPP_USER_ARG, String.class, null);
        this.xmppPsw = parseValueFromCmdLine(line, XMPP_PSW_ARG, String.class, null);
        this.xmppServerAdr = parseValueFromCmdLine(line, XMPP_SERVERADR_ARG, String.class, null);
        this.xmppServerPort = parseValueFromCmdLine(line, XMPP_SERVERPORT_ARG, String.class, null);
        this.tsbUser = parseValueFromCmdLine(line, TSB_USER_ARG, String.class, null);
        // The current field value is passed as the default, so an absent option keeps INFO for
        // JALROLOR and ERROR for HTTP and database.
        this.jalrolorLogLvl = parseValueFromCmdLine(line, LOGGINGLVL_JALROLOR_ARG, String.class, jalrolorLogLvl);
        this.httpLogLvl = parseValueFromCmdLine(line, LOGGINGLVL_HTTP_ARG, String.class, httpLogLvl);
        this.dbLogLvl = parseValueFromCmdLine(line, LOGGINGLVL_DB_ARG, String.class, dbLogLvl);
        // The default is the text "false", turned into a Boolean through its String constructor.
        // Presence of the flag yields true; no value is read.
        this.mergedLso = parseValueFromCmdLine(line, MERGEDLSO_ARG, Boolean.class, mergedLso.toString());
    }

    /**
     * @brief Parses values fit into the given classType from the command line.
     *
     * @param line Instance of @ref CommandLine
     * @param argName Name of the command line argument to parse value for
     * @param argClass Class type of the command line argument to parse
     * @param defaultValue Default value to set for the command line argument
     * @return Instance of the given command line argument, or its
     * <b>defaultValue</b> if command line argument isn't set, <b>null</b> on
     * parse error
     */
    @SuppressWarnings({"unchecked", "ThrowableResultIgnored"})
    private <T> T parseValueFromCmdLine(CommandLine line, String argName, Class<T> argClass, String defaultValue) {
        T returnValue;
        try {
            if (line.hasOption(argName)) {
                // boolean options have no value and therefore need a separated handling
                if (argClass == Boolean.class) {
                    boolean returnValueBool = true;
                    logger.debug(String.format("Parsed value '%s' for arg '%s'", returnValueBool, argName));
                    returnValue = argClass.cast(returnValueBool);
                } else {
                    // Converts the text to the type set by withType. A malformed URL raises
                    // ParseException, which is caught below and gives null.
                    Object returnValueObj = line.getParsedOptionValue(argName);
                    // A value of another type becomes null rather than throwing.
                    if (argClass.isInstance(returnValueObj)) {
                        // the password value is masked in the log
                        logger.debug(String.format("Parsed value '%s' for arg '%s'",
                                XMPP_PSW_ARG.equals(argName) ? "***" : returnValueObj, argName));
                        returnValue = argClass.cast(returnValueObj);
                    } else {
                        returnValue = null;
                    }
                }
            } else if (StringUtils.isBlank(defaultValue)) {
                returnValue = null;
            } else {
                logger.debug(String.format("Set default value '%s' for arg '%s'", defaultValue, argName));
                // argClass needs a public constructor taking one String. URL, File, String and
                // Boolean all have one.
                Constructor<T> constructor = argClass.getConstructor(String.class);
                returnValue = constructor.newInstance(defaultValue);
            }
        } catch (ParseException | NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
        	// Failures are logged per argument and give null; parsing of the remaining arguments
        	// continues.
        	logger.error(String.format("Exception on parsing commandline argument %s.", argName), ex);
            returnValue = null;
        }
        return returnValue;
    }

    /**
     * @brief Checks if a mandatory command line argument is missing.
     *
     * @return Boolean flag indicating if a mandatory command line argument is
     * missing
     */
    private boolean mandatoryArgumentMissing() {
        boolean missingArgument = false;
        // Either the communication layer and LPM URLs or all five XMPP/TSB values must be present;
        // the URLs alone are enough, and the LPM URL has a default.
        if (basicConnectionDataMissing()) {
            // advanced connection data is only mandatory if basic one is missing as well
            if (advancedConnectionDataMissing()) {
            	logger.error("Data for connecting to the communication layer is missing.");
                missingArgument = true;
            }
        }
        return missingArgument;
    }

    /**
     * @brief Verifies whether the basic connection data is given.
     *
     * @return Boolean indicating whether the data for connecting to the split
     * communication layer is missing
     */
    private boolean basicConnectionDataMissing() {
        return comLayerAddress == null || lpmAddress == null;
    }

    /**
     * @brief Verifies whether the advanced connection data is given.
     *
     * @return Boolean indicating whether the data for connecting to the
     * combined communication layer is missing
     */
    private boolean advancedConnectionDataMissing() {
        // Only null counts as missing here, so a blank value such as "" passes.
        // isAdvancedConnectionDataAvailable would still report such data as unavailable.
        return xmppUser == null || xmppPsw == null || xmppServerAdr == null
                || xmppServerPort == null || tsbUser == null;
    }

    /**
     * @brief Checks whether given command line arguments are valid.
     *
     * @return Boolean indicating whether the command line arguments are valid
     */
    protected boolean argumentsValid() {
        boolean valid = true;

        // check if path to SLOM is given and valid
        if (slomRepoAddress != null && !slomRepoAddress.isDirectory()) {
        	logger.error("'slomRepoAddress' is no valid local path: " + getSlomRepoAddress());
            valid = false;
        }

        if (valid) {
        	logger.debug("Commandline valid.");
        } else {
        	logger.error("Commandline invalid.");
        }
        return valid;
    }

    /**
     * @brief Returns the URL the LPM is running under.
     * @return URL of the LPM
     */
    public URL getLpmAddress() {
        return lpmAddress;
    }

    /**
     * @brief Returns the URL the communication layer is running under.
     * @return URL of the communication layer
     */
    public URL getComLayerAddress() {
        return comLayerAddress;
    }


    /**
     * @brief Returns the path the SLOM repository is located under.
     * @return Path of the SLOM repository
     */
    public File getSlomRepoAddress() {
        return slomRepoAddress;
    }

    /**
     * @brief Returns a boolean value indicating if the LPM is running in test mode.
     * @return Boolean value indicating test mode
     */
    public boolean isTestMode() {
        return testMode;
    }

    /**
     * @brief Returns a boolean value indicating if the help page should be displayed.
     * @return Boolean value indicating help page
     */
    public boolean isHelpMode() {
        return helpMode;
    }

    /**
     * @brief Returns the xmpp user name.
     * @return Xmpp user name
     */
    public String getXmppUser() {
        return xmppUser;
    }

    /**
     * @brief Returns the xmpp password.
     * @return Xmpp password
     */
    public String getXmppPsw() {
        return xmppPsw;
    }

    /**
     * @brief Returns the xmpp server address.
     * @return Xmpp server address
     */
    public String getXmppServerAdr() {
        return xmppServerAdr;
    }

    /**
     * @brief Returns the xmpp server port.
     * @return Xmpp server port
     */
    public String getXmppServerPort() {
        return xmppServerPort;
    }

    /**
     * @brief Returns the TSB user name.
     * @return TSB user name
     */
    public String getTsbUser() {
        return tsbUser;
    }

    /**
     * @brief Returns the logging level for JALROLOR components if defined, default otherwise.
     * @return Logging level for JALROLOR components
     */
    public Level getJalrolorLogLvl() {
        // log4j maps unrecognised or null level text to DEBUG, so a misspelt level such as "INF"
        // gives DEBUG output.
        return Level.toLevel(jalrolorLogLvl);
    }
    
    /**
     * @brief Returns the logging level for HTTP server if defined, default otherwise.
     * @return Logging level for HTTP server
     */
    public Level getHttpLogLvl() {
        // Same rule: only a recognised name replaces the ERROR default; anything else gives DEBUG.
        return Level.toLevel(httpLogLvl);
    }
    
   /**
    * @brief Returns the logging level for database if defined, default otherwise.
    * @return Logging level for database
    */
    public Level getDbLogLvl() {
        return Level.toLevel(dbLogLvl);
    }
    
    /**
     * @brief Returns the flag indicating if the LSO content should be persisted with the ontologies it references on.
     * @return Flag indicating whether LSO content should be persisted with referenced ontologies
     */
    public boolean getMergedLsoFlag() {
        return mergedLso;
    }

    /**
     * @brief Returns whether both the LPM address and the communication layer address are set
     * @return Boolean indicating whether the basic connection data for the LPM is available
     */
    public boolean isBaseConnectionDataAvailable() {
        // lpmAddress is usually set from its default, so this mostly depends on whether a
        // communication layer URL was given.
        return lpmAddress != null
                && comLayerAddress != null;
    }

    /**
     * @brief Returns the result of combining all advanced connection data
     * @return Boolean indicating whether the advanced connection data for the LPM is available.
     */
    public boolean isAdvancedConnectionDataAvailable() {
        // Stricter than the mandatory check: empty or whitespace-only values count as missing
        // here.
        return !StringUtils.isBlank(xmppUser)
                && !StringUtils.isBlank(xmppPsw)
                && !StringUtils.isBlank(xmppServerAdr)
                && !StringUtils.isBlank(xmppServerPort)
                && !StringUtils.isBlank(tsbUser);
    }
}
