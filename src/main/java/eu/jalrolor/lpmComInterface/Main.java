package eu.jalrolor.lpmComInterface;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import eu.jalrolor.db.access.DbAccessException;
import eu.jalrolor.db.access.DbAccessor;
import eu.jalrolor.lpmComInterface.communicators.EngineCommunicator;
import eu.jalrolor.lpmComInterface.communicators.LmsCommunicator;
import eu.jalrolor.lpmComInterface.communicators.SlomLocalCommunicator;
import eu.jalrolor.lpmComInterface.communicators.SlomRemoteCommunicator;
import eu.jalrolor.lpmComInterface.runnables.MsgHandler;
import eu.jalrolor.lpmComInterface.runnables.UserInputHandler;
import eu.jalrolor.lpmComInterface.runnables.WorkerStarter;
import eu.jalrolor.lpmComInterface.runnables.WorkflowHandler;
import eu.jalrolor.lpmComInterface.utils.CmdParser;
import eu.jalrolor.lpmComInterface.utils.LpmComInterfaceException;
import eu.jalrolor.lpmComInterface.utils.ValueConverterUtil;
import eu.jalrolor.lpmGeneralInterfaces.IEngineCommunicator;
import eu.jalrolor.lpmGeneralInterfaces.ILmsCommunicator;
import eu.jalrolor.lpmGeneralInterfaces.ISlomCommunicator;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Handler;
import java.util.logging.LogManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.bridge.SLF4JBridgeHandler;

/**
 * This class is the main implementation of the LPM.
 * It is a wrapper and command&control tool for the LPM workers.
 */
public class Main
{
	private static final Logger logger = LoggerFactory.getLogger(Main.class);
	/**
	 * Five threads run LPM processors; further submitted workers wait in the queue until a thread
	 * is free. Threads are named LpmProcessorPool-Thread-0, -1 and so on.
	 */
	protected static final ExecutorService workerExecutor = Executors.newFixedThreadPool(5, new ThreadFactoryBuilder().setNameFormat("LpmProcessorPool-Thread-%d").build());
	
	protected static final CmdParser cmd = new CmdParser();
	protected static MsgHandler msgHandler = null;
	protected static WorkflowHandler wfHandler = null;
	protected static UserInputHandler inputHandler = null;
	protected static Class<? extends ILmsCommunicator> lmsComClass;
	protected static String[] lmsComParameters;
	protected static Class<? extends IEngineCommunicator> engineComClass;
	protected static String[] engineComParameters;
	protected static Class<? extends ISlomCommunicator> slomComClass;
	protected static String[] slomComParameters;
	/**
	 * These fields are filled once during start-up in main and later read by startWorker and
	 * shutdown.
	 */
	protected static DbAccessor dbCom;

	
	public static MsgHandler getMsgHandler()
	{
		return msgHandler;
	}
	
	public static  WorkflowHandler getWorkflowHandler()
	{
		return wfHandler;
	}
	
	/**
	 * Main method for the LPM.
	 * @param args Console arguments for the LPM. Call main with '-h' or '--help' for an explanation.
	 */
	public static void main(String[] args)
	{
		// print welecome text
		printWelcome();
		
		// add shutdown hook
		Runtime.getRuntime().addShutdownHook(new Thread(){
			// The hook runs on every JVM exit, including each System.exit in main, so shutdown
			// checks every handler and the accessor for null before using it.
			@Override
			public void run()
			{
				Thread.currentThread().setName("JALROLOR-Shutdown-Thread");
				Main.shutdown();
			}
		});

		// set loggings
		bridgeLogging();
		// Levels are applied once with the values cmd holds before parsing, so start-up output is
		// already filtered, and again after parsing for the command-line values.
		setLoggingLevels();

		// init parameters
		if (!cmd.parseCmdLine(args))
		{
			// Exit codes name the failed step: 1 arguments, 2 communicator data, 3 database, 6
			// input handler, 4 message handler, 5 workflow handler.
			System.exit(1);
		}

		// set logging levels per config params
		setLoggingLevels();

		if (cmd.isHelpMode())
		{
			System.exit(0);
		}

		if (!initComConstructorData())
		{
			System.exit(2);
		}

		if (!initDbConnection())
		{
			System.exit(3);
		}
		
		if (!startUserInputHandler())
		{
			System.exit(6);
		}
		
		if (!startMsgHandler())
		{
			System.exit(4);
		}
		
		if (!startWorkflowHandler())
		{
			System.exit(5);
		}

		// In test mode the process exits as soon as all handlers have started, covering only
		// initialisation.
		if (cmd.isTestMode())
		{
			logger.info("Exit immidiately - testmode ON!");
			System.exit(0);
		}

		logger.info("Finished init. LPM is now functional.");

		// Blocks until a handler thread stops; the following exit then runs the shutdown hook.
		keepAlive();
		System.exit(0);
	}
	
	
	/**
	 * Prints the welcome message.
	 */
	private static void printWelcome()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("\n");
		sb.append("####################################################\n");
		sb.append("\n");
		sb.append("Starting the Learning Progress Model (LPM)\n");
		sb.append("Write 'shutdown' to initiate the shutdown procedure.\n");
		sb.append("(c) JALROLOR consortium, licence to tbd\n");
		sb.append("\n");
		sb.append("####################################################\n");
		sb.append("\n");
		System.out.print(sb.toString());
	}
	
	
	/**
	 * Inits the slf4j bridge.
	 * @return {@code true} if no error occurs. Otherwise {@code false}.
	 */
	protected static boolean bridgeLogging()
	{
		// init logging
		try
		{
			// Forward JUL logging framework to slf4j
			java.util.logging.Logger rootLogger = LogManager.getLogManager().getLogger("");
			// Existing root handlers are removed first so JUL records go only to slf4j and are not
			// also printed by the default console handler.
			Handler[] handlers =  rootLogger.getHandlers();
			for (Handler handler : handlers)
			{
				rootLogger.removeHandler(handler);
			}
			SLF4JBridgeHandler.install();
			
			return true;
		}
		catch (SecurityException ex)
		{
			logger.error("SecurityException while bridgeing HTTP server.", ex);
			return false;
		}
	}
	
	
	/**
	 * Sets the log4j loglevel for underlying packages.
	 */
	protected static void setLoggingLevels()
	{
		// set logging of DB
		org.apache.log4j.Logger hibernateLogger = org.apache.log4j.Logger.getLogger("org.hibernate");
		hibernateLogger.setLevel(cmd.getDbLogLvl());
		org.apache.log4j.Logger c3p0Logger = org.apache.log4j.Logger.getLogger("com.mchange.v2");
		c3p0Logger.setLevel(cmd.getDbLogLvl());

		// set logging of JALROLOR LPM code
		org.apache.log4j.Logger jalrolorLogger = org.apache.log4j.Logger.getLogger("eu.jalrolor");
		jalrolorLogger.setLevel(cmd.getJalrolorLogLvl());

		// set logging of http server
		org.apache.log4j.Logger grizzlyLogger = org.apache.log4j.Logger.getLogger("org.glassfish.grizzly");
		grizzlyLogger.setLevel(cmd.getHttpLogLvl());
		org.apache.log4j.Logger jerseyLogger = org.apache.log4j.Logger.getLogger("com.sun.jersey");
		jerseyLogger.setLevel(cmd.getHttpLogLvl());
		org.apache.log4j.Logger jbossLogger = org.apache.log4j.Logger.getLogger("org.jboss");
		jbossLogger.setLevel(cmd.getHttpLogLvl());
	}
	
	
	/**
	 * Inits the construction data for the communicators.
	 * @return {@code true} if no error occurs. Otherwise {@code false}.
	 */
	protected static boolean initComConstructorData()
	{
		// init communication layer details
		lmsComClass = LmsCommunicator.class;
		lmsComParameters = new String[] {};
		engineComClass = EngineCommunicator.class;
		engineComParameters = new String[] {};
		// Without a SLOM repository address the remote communicator is used; with one, the local
		// communicator gets that address as its only constructor parameter.
		if (cmd.getSlomRepoAddress() == null)
		{
			slomComClass = SlomRemoteCommunicator.class;
			slomComParameters = new String[] {};
		}
		else
		{
			slomComClass = SlomLocalCommunicator.class;
			slomComParameters = new String[] {cmd.getSlomRepoAddress().toString()};
		}
		
		return true;
	}
	
	
	/**
	 * Inits and test the local database connection.
	 * @return Returns {@code true} if all is ok. Otherwise {@code false}.
	 */
	private static boolean initDbConnection()
	{
		try
		{
			logger.debug("Setting up DB connection.");
			dbCom = DbAccessor.createHibernateDbAccessor();
			logger.debug("DB connection established.");
			return true;
		}
		catch (DbAccessException ex)
		{
			logger.error("Error on testing database connection.", ex);
			return false;
		}
	}
	
	
	/**
	 * Starts the message handler.
	 * @return Returns {@code true} if all is ok. Otherwise {@code false}.
	 */
	private static boolean startMsgHandler()
	{
		try
		{
			// start local msg handler
			logger.debug(String.format("Starting the %s.", MsgHandler.class.getSimpleName()));
			if (cmd.isBaseConnectionDataAvailable())
			{
				// Base connection data takes precedence when both base and advanced data are
				// available.
				msgHandler = new MsgHandler(50, false, cmd.getLpmAddress(), cmd.getComLayerAddress());
			}
			else if (cmd.isAdvancedConnectionDataAvailable())
			{
				msgHandler = new MsgHandler(50, false, cmd.getXmppUser(), cmd.getXmppPsw(), cmd.getXmppServerAdr(), ValueConverterUtil.toInteger(cmd.getXmppServerPort()).intValue(), cmd.getTsbUser());
			}
			else
			{
				throw new LpmComInterfaceException("Connection data incomplete.");
			}
			msgHandler.start();
			logger.debug(String.format("%s started.", MsgHandler.class.getSimpleName()));
			return true;
		}
		catch (URISyntaxException | IOException | LpmComInterfaceException ex)
		{
			logger.error("Exception on starting the message handler.", ex);
			return false;
		}
	}
	
	
	/**
	 * Starts the workflow handler.
	 * @return Returns {@code true} if all is ok. Otherwise {@code false}.
	 */
	private static boolean startWorkflowHandler()
	{
		try
		{
			logger.debug(String.format("Starting the %s.", WorkflowHandler.class.getSimpleName()));
			// The workflow handler uses the DB accessor, so initDbConnection must have succeeded;
			// main exits with 3 before reaching here otherwise.
			wfHandler = new WorkflowHandler(1000, false, dbCom, lmsComClass, lmsComParameters);
			wfHandler.start();
			logger.debug(String.format("%s started.", WorkflowHandler.class.getSimpleName()));
			return true;
		}
		catch (Exception ex)
		{
			logger.error("Exception on starting the workflow handler.", ex);
			return false;
		}
	}
	
	
	/**
	 * Starts the user input handler.
	 * @return Returns {@code true} if all is ok. Otherwise {@code false}.
	 */
	private static boolean startUserInputHandler()
	{
		try
		{
			logger.debug(String.format("Starting the %s.", UserInputHandler.class.getSimpleName()));
			inputHandler = new UserInputHandler(1000, true);
			inputHandler.start();
			logger.debug(String.format("%s started.", UserInputHandler.class.getSimpleName()));
			return true;
		}
		catch (Exception ex)
		{
			logger.error("Exception on starting the user input handler.", ex);
			return false;
		}
	}
	
	
	/**
	 * Starts a new worker (LPM processor) for the provided learner and course ID.
	 * @param loId The Learning Obect (course) Identifier.
	 * @param learnerId The Learner Identifier.
	 * @param mId The message identifier.
	 * @param time The time value handed to the worker.
	 * @return Returns {@code true} if all is ok. Otherwise {@code false}.
	 */
	public static boolean startWorker(String loId, String learnerId, String mId, long time)
	{
		try
		{
			// submit only queues the task, so true means it was accepted, not that the worker
			// succeeded; a rejection after shutdown is caught below and returns false.
			workerExecutor.submit(
					new WorkerStarter(loId, learnerId, mId, time,
									  engineComClass, engineComParameters,
									  slomComClass, slomComParameters,
									  lmsComClass, lmsComParameters,
									  cmd.getMergedLsoFlag()));
			return true;
		}
		catch (Exception ex)
		{
			logger.error("Exception on starting a new LPM processor.", ex);
			return false;
		}
	}
	
	
	/**
	 * This is the main functional method of the lpm.
	 * As all its work is done in the handler threads and worker executor this method
	 * will wait here. It returns once one of the handler threads has stopped.
	 */
	private static void keepAlive()
	{
		try
		{
			boolean keepAlive = true;
			while (keepAlive)
			{
				// Any stopped handler ends the wait. An input handler that stopped after a
				// requested shutdown is not logged as an error but still ends the wait.
				if (!inputHandler.isAlive() | !wfHandler.isAlive() | !msgHandler.isAlive())
				{
					if (!inputHandler.isAlive() && !inputHandler.isShutdown())
					{
						logger.error("Input handler thread died unexpectedly.");
					}
					if (!wfHandler.isAlive())
					{
						logger.error("Workflow handler thread died unexpectedly.");
					}
					if (!msgHandler.isAlive())
					{
						logger.error("Message handler thread died unexpectedly.");
					}
					keepAlive = false;
				}
				else
				{
					// Handler liveness is checked once per second.
					Thread.sleep(1000);
				}
			}
		}
		catch (InterruptedException ex)
		{
			// An interruption also ends the wait, after which main exits with 0.
			logger.error("Critical Exception at LPM runtime. LPM will be shut down." + ex);
		}
	}
	
	
	/**
	 * This method will be called in the shutdown hook and does all cleanup jobs.
	 * Closes connections and stops the handler threads.
	 */
	public static void shutdown()
	{
		// shutdown worker executor -> all LPM processors will stop activity
		try
		{
			if (workerExecutor != null)
			{
				// No new workers are accepted from here on; workers already submitted may still
				// run, and this call does not wait for them.
				workerExecutor.shutdown();
				logger.info("Worker executor shut down.");
			}
		}
		catch (Exception ex)
		{
			logger.error(String.format("Shutdown of worker executor failed: %s", ex.getMessage()), ex);
		}
		
		// shutdown user input listener
		try
		{
			// Handlers are stopped and awaited one after another: input, workflow, then message
			// handler.
			if (inputHandler != null && inputHandler.isAlive())
			{
				inputHandler.shutdown();
				inputHandler.waitForShutdownCompletion();
			}
		}
		catch (InterruptedException ex)
		{
			logger.error(String.format("Shutdown of input handler failed: %s", ex.getMessage()), ex);
		}
		
		// shutdown workflow handler
		try
		{
			if (wfHandler != null && wfHandler.isAlive())
			{
				wfHandler.shutdown();
				wfHandler.waitForShutdownCompletion();
			}
		}
		catch (InterruptedException ex)
		{
			logger.error(String.format("Shutdown of workflow handler failed: %s", ex.getMessage()), ex);
		}
		
		// shutdown msg handler
		try
		{
			if (msgHandler != null && msgHandler.isAlive())
			{
				msgHandler.shutdown();
				msgHandler.waitForShutdownCompletion();
			}
		}
		catch (InterruptedException ex)
		{
			logger.error(String.format("Shutdown of msg handler failed in %s.", ex), ex);
		}
		
		// shutdown database connection, after the workflow handler that uses it
		try
		{
			if (dbCom != null)
			{
				dbCom.shutdown();
				logger.info("Closed DB connection.");
			}
		}
		catch (Exception ex)
		{
			logger.error(String.format("Shutdown of DB connection failed: %s", ex.getMessage()), ex);
		}
		
		logger.info("Shutdown complete.");
	}
}
