/*
 * Sends outgoing messages through the program's message handler. For requests, it blocks the
 * calling thread until a reply arrives or five seconds pass. The handler receives the communicator
 * itself, and the reply comes back through setResponse, which stores it in the response field and
 * wakes the waiting thread through this object's monitor. Send failures and interruptions are
 * logged rather than thrown, so a caller sees only a null result.
 */
package eu.jalrolor.lpmComInterface.communicators;

import eu.jalrolor.comm.entities.exceptions.JalrolorException;
import eu.jalrolor.lpmComInterface.Main;
import eu.jalrolor.lpmComInterface.wrappers.IIncomingMsg;
import eu.jalrolor.lpmComInterface.wrappers.IOutgoingMsg;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseCommunicator
{

    private static final Logger logger = LoggerFactory.getLogger(BaseCommunicator.class);
    /**
     * Longest wait for a reply, in milliseconds.
     */
    protected static final long TIMEOUTTIME = 5000L;
    private IIncomingMsg response;

    /**
     * Stores the reply, then notifies. The notify needs the monitor, so while a requester holds it
     * between its null check and its wait, the wake-up is held back until wait releases the
     * monitor.
     */
    public void setResponse(IIncomingMsg response)
    {
        this.response = response;
        synchronized (this)
        {
            notify();
        }
    }

    protected IIncomingMsg sendAndReceiveAsyncResponse(IOutgoingMsg msg)
    {
        logger.debug("Sending request: " + msg.getClass().getSimpleName());
        try
        {
            synchronized (this)
            {
                // A reply stored for an earlier request is no answer to this one.
                this.response = null;
                Main.getMsgHandler().sendMsg(msg, this);
                // A reply already set during sendMsg, for example by a handler running on this
                // same thread, skips the wait.
                if (this.response == null)
                {
                    wait(TIMEOUTTIME);
                }
            }
        } catch (InterruptedException ex)
        {
            logger.warn(String.format("Communicator '%s' interrupted.", getClass().getSimpleName()), ex);
        } catch (JalrolorException ex)
        {
            logger.error(String.format("Sending '%s'-msg failed: %s, %s", msg.getClass().getSimpleName(), ex.getError(), ex.getInnerException().getMessage()), ex);
        }
        if (response == null)
        {
            logger.warn(String.format("No response received for: %s, %s", msg.getClass().getSimpleName(), msg.getMID()));
        }
        return this.response;
    }

    protected void send(IOutgoingMsg msg)
    {
        logger.debug("Sending message: " + msg.getClass().getSimpleName());
        try
        {
            Main.getMsgHandler().sendMsg(msg);
        } catch (JalrolorException ex)
        {
            logger.error(String.format("Sending '%s'-msg failed.", msg.getClass().getSimpleName()), ex);
        }
    }

    @Override
    public String toString()
    {
        return this.getClass().getName();
    }
}
