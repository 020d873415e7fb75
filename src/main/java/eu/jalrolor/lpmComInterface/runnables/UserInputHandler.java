/*
 * Reads console commands on the handler thread, blocking on one line per whileLoop call, so the
 * sleep only spaces out reads. A "shutdown" line sets the isShutdown flag and ends the loop. End
 * of input or a read error ends it without the flag, and beforeShutdown then closes the reader.
 */
package eu.jalrolor.lpmComInterface.runnables;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * Synchronously reads commands from console.
 * 
 */
public class UserInputHandler extends BaseHandler {

	private static final Logger logger = LoggerFactory.getLogger(UserInputHandler.class);
	/**
	 * Static, so every instance shares one reader over System.in.
	 */
	private static final BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
	private boolean isShutdown = false;

	public UserInputHandler(long sleepDuration, boolean isDaemon) {
		super(sleepDuration, isDaemon);
	}

	@Override
	protected boolean whileLoop() {
		try {
			// wait for user command.
			String line = br.readLine();
			// The end of console input stops this handler.
			if (line == null) {
				return false;
			}
			String command = line.trim();
			// Trimming and equalsIgnoreCase let " SHUTDOWN " match too.
			if ("shutdown".equalsIgnoreCase(command)) {
				// make this the last method call executed.
				isShutdown = true;
				return false;
			}
			logger.error("Unkown user command: " + command);
			return true;
		} catch (IOException ex) {
			logger.error(String.format("Exception on reading console input in %s.", this.getClass().getSimpleName()), ex);
			return false;
		}
	}

	@Override
	protected void beforeShutdown() {
		try {
			br.close();
		} catch (IOException ex) {
			logger.error("Exception on closing console-reader.", ex);
		}
	}

	/**
	 * True only after a "shutdown" command, not after end of input or a read error.
	 */
	public boolean isShutdown(){
		return this.isShutdown;
	}

}
