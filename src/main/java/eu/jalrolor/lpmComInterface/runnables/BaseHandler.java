package eu.jalrolor.lpmComInterface.runnables;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * Basic wrapper for easier thread management. Handles startup and orderly shutdown of a single thread.
 * 
 */
public abstract class BaseHandler implements Runnable {

	private static final Logger logger = LoggerFactory.getLogger(BaseHandler.class);
	/**
	 * Volatile so that a shutdown() call from another thread is seen by the loop in run().
	 */
	private volatile Thread blinker;
	private Thread thread;
	private final long SLEEPDURATION;
	private final boolean ISDAEMON;

	/**
	 * Creates a new BaseHandler instance.
	 * @param sleepDuration amount of milliseconds for the thread to sleep before calling whileLoop() again.
	 * @param isDaemon true for thread being a deamon-thread.
	 */
	public BaseHandler(long sleepDuration, boolean isDaemon) {
		this.SLEEPDURATION = sleepDuration;
		this.ISDAEMON = isDaemon;
	}

	/**
	 * Starts this instance.
	 */
	public void start() {
		thread = new Thread(this);
		thread.setDaemon(ISDAEMON);
		thread.setName("JALROLOR-" + getClass().getSimpleName());
		// Set before the thread starts, else run() may find blinker unset and end at once.
		blinker = thread;
		thread.start();
	}

	/**
	 * This instance's thread will call this method, sleeping in between, as long as shutdown() is not called.
	 * This should contain the main "work."
	 * @return	true, if the main thread should continue cycling. When the main work is done, return false.
	 */
	protected abstract boolean whileLoop();


	/**
	 * This instance's thread will call this method if shutdown() was called or an exception was cast. 
	 * Use this to clean up before the thread exits.
	 */
	protected abstract void beforeShutdown();

	/**
	 * The thread entry point for this instance.
	 */
	@Override
	public void run() {
		try {
			// The loop continues only while blinker still refers to this instance's thread.
			// shutdown() clears it to stop the loop.
			while (blinker == thread) {
				if (whileLoop() == false) {
					// The loop ends at the next check without sleeping again.
					this.shutdown();
				} else {
					// An interrupt during this sleep throws InterruptedException. The catch below
					// handles it, so beforeShutdown() still runs.
					Thread.sleep(SLEEPDURATION);
				}
			}
		} catch (Exception ex) {
			logger.error(String.format("Exception in handler %s. Shutting down thread %s.", this.getClass().getSimpleName(), this.thread.getName()), ex);
		}
		logger.debug("Executing beforeShutdown-procedure: " + this.getClass().getSimpleName());
		beforeShutdown();
		logger.info(String.format("%s exited.", this.getClass().getSimpleName()));
	}


	/**
	 * Tells this instances's thread to finish soon. However, the thread is not done yet, when this method returns.
	 * Use waitForShutdownCompletion() for that.
	 */
	public void shutdown() {
		logger.debug("Shutting down: " + this.getClass().getName());
		blinker = null;
	}

	/**
	 * Method to wait for some time if the thread can be stopped. After calling shutdown(), this method should make 
	 * sure that the thread is properly gone, before the main thread continues.
	 * The default implementation waits for 2.5sek and then, if successfull, does nothing. 
	 * Otherwise it will try harder to make sure the BaseHandler's thread is shutdown.
	 * @throws InterruptedException 
	 */
	public void waitForShutdownCompletion() throws InterruptedException {
		// Waits at most 2500 ms for run() to finish, including beforeShutdown().
		thread.join(2500);
		if (thread.isAlive() == false) {
			logger.debug("Shutdown complete: " + this.getClass().getName());
			return;
		}
		logger.debug("Shutdown failed, interrupting thread.");
		thread.interrupt();
		thread.join(2500);
		if (thread.isAlive() == false) {
			logger.debug("Shutdown complete: " + this.getClass().getName());
			return;
		}
		logger.error("Could not shutdown thread: " + this.getClass().getName());

	}
	
	/**
	 * Only valid after start(), because the thread field is null until then.
	 */
	public boolean isAlive(){
		return thread.isAlive();
	}
}
