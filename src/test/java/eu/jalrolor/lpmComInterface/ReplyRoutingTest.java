package eu.jalrolor.lpmComInterface;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import eu.jalrolor.CommLayer.CommLibrary.LpmServiceConnection;
import eu.jalrolor.comm.entities.exceptions.JalrolorException;
import eu.jalrolor.comm.entities.lms.LmsProfile;
import eu.jalrolor.lpmComInterface.communicators.BaseCommunicator;
import eu.jalrolor.lpmComInterface.communicators.LmsCommunicator;
import eu.jalrolor.lpmComInterface.runnables.MsgHandler;
import eu.jalrolor.lpmComInterface.wrappers.IIncomingMsg;
import eu.jalrolor.lpmComInterface.wrappers.IOutgoingMsg;
import eu.jalrolor.lpmComInterface.wrappers.LmsProfileIn;
import eu.jalrolor.lpmComInterface.wrappers.LmsProfileOut;
import eu.jalrolor.lpmComInterface.wrappers.UseEnvironmentOut;

import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Replies on their way back to the communicators that wait for them, through a new LPM message
 * handler with no peers: every send fails after its request was registered, and replies are handed
 * in as the connection would hand them in.
 */
public class ReplyRoutingTest
{
	private static class Sender extends BaseCommunicator
	{
		IIncomingMsg reply;

		@Override
		public void setResponse(IIncomingMsg response)
		{
			reply = response;
		}
	}

	@Before
	public void openMsgHandler() throws Exception
	{
		Main.msgHandler = new MsgHandler(50, false, new URL("http://127.0.0.1:18170/lpm"), new URL("http://127.0.0.1:18171/peers"));
	}

	@After
	public void closeMsgHandler()
	{
		LpmServiceConnection.getInstance().Close();
		Main.msgHandler = null;
	}

	private static void register(IOutgoingMsg msg, BaseCommunicator sender)
	{
		try
		{
			Main.msgHandler.sendMsg(msg, sender);
		}
		catch (JalrolorException ex)
		{
			// nobody listens at the communication layer address
		}
	}

	@Test
	public void lmsProfileWithoutMidGoesToTheProfileRequester()
	{
		// no request pending: the reply is dropped
		Main.msgHandler.onNewLmsProfile(new LmsProfile());
		Sender env = new Sender();
		Sender profile = new Sender();
		register(new UseEnvironmentOut("learner1"), env);
		register(new LmsProfileOut(), profile);
		register(new UseEnvironmentOut("learner2"), new Sender());
		Main.msgHandler.onNewLmsProfile(new LmsProfile());
		assertNull(env.reply);
		assertTrue(profile.reply instanceof LmsProfileIn);
	}

	@Test
	public void aLateReplyIsNoAnswerToTheNextRequest()
	{
		LmsCommunicator lmsCom = new LmsCommunicator();
		lmsCom.setResponse(new LmsProfileIn(new LmsProfile()));
		assertNull(lmsCom.getLmsProfile());
	}
}
