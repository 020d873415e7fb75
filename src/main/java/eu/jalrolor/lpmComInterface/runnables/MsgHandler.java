package eu.jalrolor.lpmComInterface.runnables;

import eu.jalrolor.CommLayer.CommLibrary.LpmServiceConnection;
import eu.jalrolor.comm.entities.exceptions.JalrolorException;
import eu.jalrolor.comm.entities.lms.Learner;
import eu.jalrolor.comm.entities.lms.Learners;
import eu.jalrolor.comm.entities.lms.LmsProfile;
import eu.jalrolor.comm.entities.lms.UseEnv;
import eu.jalrolor.comm.entities.lms.UsePerf;
import eu.jalrolor.comm.entities.slomRepo.CcmRef;
import eu.jalrolor.comm.entities.slomRepo.CmRef;
import eu.jalrolor.comm.entities.slomRepo.SlomData;
import eu.jalrolor.comm.entities.slomRepo.SlomUpdate;
import eu.jalrolor.comm.services.ILpmListener;
import eu.jalrolor.lpmComInterface.Main;
import eu.jalrolor.lpmComInterface.communicators.BaseCommunicator;
import eu.jalrolor.lpmComInterface.wrappers.IIncomingMsg;
import eu.jalrolor.lpmComInterface.wrappers.IOutgoingMsg;
import eu.jalrolor.lpmComInterface.wrappers.LmsProfileIn;
import eu.jalrolor.lpmComInterface.wrappers.LmsProfileOut;
import eu.jalrolor.lpmComInterface.wrappers.SlomRequestIn;
import eu.jalrolor.lpmComInterface.wrappers.UseEnvironmentIn;
import eu.jalrolor.lpmComInterface.wrappers.UsePerformanceIn;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * Handles all communication between an LMS/USE and the generic LPM com-interface.
 * This includes sending messages and routing responses back to the sender.
 * However, technology specific communication via REST and XMPP is handled elsewhere.
 * 
 */
public class MsgHandler extends BaseHandler implements ILpmListener {

	/**
	 * Routes responses from the communication layer back to the communicator that sent the
	 * matching request. Learner updates do not go back to a sender; they start workers instead.
	 */
	private static final Logger logger = LoggerFactory.getLogger(MsgHandler.class);
	private final LpmServiceConnection service;
	/**
	 * Maps a message id to the communicator waiting for its response. sendMsg callers fill it and
	 * listener callbacks drain it, possibly on different threads.
	 */
	private final ConcurrentHashMap<String, BaseCommunicator> pendingRequests = new ConcurrentHashMap<>();
	/**
	 * MID of the last LMS profile request, for a profile reply that comes without one.
	 */
	private volatile String lmsProfileMid;

	/**
	 * Creates a new MsgHandler instance from a lpm-communication layer basic connection.
	 * @param sleepDuration amount of milliseconds for the MsgHandler to sleep before calling whileLoop() again.
	 * @param isDaemon true for MsgHandler being a deamon-thread.
	 * @param lpmAddress communication layer address on which the LPMs API should be offered.
	 * @param clAddress communication layer address for outbound requests.
	 * @throws java.net.URISyntaxException if any of the addressess are malformed.
	 * @throws java.io.IOException On wrong port etc.
	 */
	public MsgHandler(long sleepDuration, boolean isDaemon, URL lpmAddress, URL clAddress) throws URISyntaxException, IOException {
		// The private constructor registers this as the listener before the connection is opened,
		// so early callbacks are not lost.
		this(sleepDuration, isDaemon);
		service.OpenBasic(lpmAddress.toURI(), clAddress.toURI());
	}
	
	/**
	 * Creates a new MsgHandler instance from a lpm-communication layer advanced TSB connection.
	 * @param sleepDuration amount of milliseconds for the MsgHandler to sleep before calling whileLoop() again.
	 * @param isDaemon true for MsgHandler being a deamon-thread.
	 * @param xmppUser XMPP user name.
	 * @param xmppPsw XMPP password.
	 * @param xmppServer XMPP server.
	 * @param xmppServerPort XMPP port.
	 * @param tsbUsername TSB user name.
	 * @throws java.io.IOException On wrong xmpp parameters etc.
	 */
	public MsgHandler(long sleepDuration, boolean isDaemon, String xmppUser, String xmppPsw, String xmppServer, int xmppServerPort, String tsbUsername) throws IOException {
		this(sleepDuration, isDaemon);
		service.OpenAdvanced(xmppUser, xmppPsw, xmppServer, xmppServerPort, tsbUsername);
	}

	
	/**
	 * Common part of the two public constructors.
	 * @param sleepDuration
	 * @param isDaemon 
	 */
	private MsgHandler(long sleepDuration, boolean isDaemon){
		super(sleepDuration, isDaemon);
		service = LpmServiceConnection.getInstance();
		service.setLpmListener(this);		
	}

	/**
	 * Sends a message.
	 * Sends a message to the com-layer, logs that sender is waiting for the response message MID.
	 * @param msg The message to send. This should contain MessageEntity data.
	 * @param sender The sender. Used for forwarding the response to the right communicator.
	 * @throws JalrolorException 
	 */
	public void sendMsg(IOutgoingMsg msg, BaseCommunicator sender) throws JalrolorException {
		// The sender is registered before sending, so a response that arrives quickly can already
		// be matched. If the MID is reused, the new sender replaces the old one.
		pendingRequests.put(msg.getMID(), sender);
		if (msg instanceof LmsProfileOut) {
			lmsProfileMid = msg.getMID();
		}
		sendMsg(msg);
	}

	/**
	 * Sends a message.
	 * @param msg The message to send. These should contain communication layer data only.
	 */
	public void sendMsg(IOutgoingMsg msg) throws JalrolorException {
		msg.send(service);
	}

	/**
	 * The real work happens in the listener callbacks. This loop only keeps the thread alive until
	 * shutdown.
	 */
	@Override
	protected boolean whileLoop() {
		//don't do anything. just make sure thread didn't die.
		return true;
	}

	@Override
	protected void beforeShutdown() {
		// The service connection is closed when this handler's thread exits.
		service.Close();
	}

	//<editor-fold defaultstate="collapsed" desc="onMsgRecieved-implementations">
	@Override
	public void onNewLmsProfile(LmsProfile lp) {
		logger.debug("Received LMS profile response.");
		LmsProfileIn msg = new LmsProfileIn(lp);
		if (msg.getMID() == null) {
			// first profile retrieval. MID is set to null by now, so the reply goes to the sender
			// of the last profile request.
			BaseCommunicator communicator = lmsProfileMid == null ? null : pendingRequests.remove(lmsProfileMid);
			if (communicator == null) {
				logger.warn("Received LMS profile response for no pending profile request.");
			} else {
				communicator.setResponse(msg);
			}
		} else {
			forwardMsg(new LmsProfileIn(lp));
		}
	}

	@Override
	public void onNewPullLearnerUpdate(List<Learner> list) {
		logger.debug("Received LMS learner update pull response.");
		// Each learner entry starts its own worker for that learning object, learner and message
		// id.
		for (Learner learner : list) {
			Main.startWorker(learner.getLoId(), learner.getUId(), learner.getMId(), learner.getTime());
		}
	}

	@Override
	public void onNewPushLearnerUpdate(List<Learner> list) {
		logger.debug("Received LMS learner update push response.");
		for (Learner learner : list) {
			Main.startWorker(learner.getLoId(), learner.getUId(), learner.getMId(), learner.getTime());
		}
	}

	@Override
	public void onNewPushWithLearnerPolling(List<Learners> list) {
		logger.debug("Received LMS learner update push polling response.");
		for (Learners learners : list) {
			// For each learner, only a single visited LO leads to a worker. Learners with several
			// visited LOs are logged and skipped, learners with none are skipped.
			for (Learners.Learner learner : learners.getLearner()) {
				if (learner.getVisitedLo().size() > 1) {
					//TODO: deal with more than one visitedLO
					logger.debug("More than one visited LOs in learner update polling not yet supported.");
				} else if (!learner.getVisitedLo().isEmpty()) {
					Learners.Learner.VisitedLo visitedLo = learner.getVisitedLo().get(0);
					// The message id comes from the enclosing Learners entry, not from the learner
					// itself.
					Main.startWorker(visitedLo.getLoId(), learner.getUId(), learners.getMId(), visitedLo.getTime());

				}
			}
		}
	}

	@Override
	public void onNewUseEnvResponse(List<UseEnv> list) {
		logger.debug("Received LMS USE environment response.");
		for (UseEnv use : list) {
			forwardMsg(new UseEnvironmentIn(use));
		}
	}

	@Override
	public void onNewUsePerfResponse(List<UsePerf> list) {
		logger.debug("Received LMS USE performance response.");
		for (UsePerf use : list) {
			forwardMsg(new UsePerformanceIn(use));
		}
	}

	@Override
	public void onNewSlomDataResponse(List<SlomData> slomDatas) {
		logger.debug("Received a SLOM data response.");
		for (SlomData data : slomDatas) {
			forwardMsg(new SlomRequestIn(data));

		}
	}
	
	@Override
	public void onNewSlomUpdateResponse(List<SlomUpdate> slomUpdates){
		logger.debug("Received a SLOM update notification.");
		for(SlomUpdate data : slomUpdates){
			// Both CM and CCM entries of each update are refreshed in the shared SLOM cache by
			// IRI.
			for(CmRef cmRef : data.getCmRef()){
				Main.getWorkflowHandler().updateCm(cmRef.getIri());
			}
			for(CcmRef ccmRef : data.getCcmRef()){
				Main.getWorkflowHandler().updateCcm(ccmRef.getIri());
			}
		}
	}

	@Override
	public void onNewRRLearnerUpdate(List<eu.jalrolor.comm.entities.rr.Learner> learners) {
		logger.debug("Received RR learner update.");
		for (eu.jalrolor.comm.entities.rr.Learner learner : learners) {
			// time is optional in an RR update; without it the update counts from its arrival.
			Main.startWorker(learner.getLoId(), learner.getUId(), learner.getMId(), learner.getTime() != null ? learner.getTime() : System.currentTimeMillis());
		}
	}
	//</editor-fold>

	/**
	 * Forwards a message to the communicator waiting for it.
	 * @param msg the message to send.
	 */
	private void forwardMsg(IIncomingMsg msg) {
		// A null message or a blank MID cannot be matched to a sender, so it is dropped.
		if (msg == null || StringUtils.isBlank(msg.getMID())) {
			logger.error("Cannot formward a null msg.");
			return;
		}
		BaseCommunicator communicator = pendingRequests.get(msg.getMID());
		if (communicator == null) {
			logger.warn(String.format("Received response for unlisted request: %s, %s", msg.getClass().getSimpleName(), msg.getMID()));			
		} else {
			// The entry is removed so each response is delivered once. A later message with the
			// same MID is logged as unlisted.
			pendingRequests.remove(msg.getMID());
			communicator.setResponse(msg);
		}
	}
}
