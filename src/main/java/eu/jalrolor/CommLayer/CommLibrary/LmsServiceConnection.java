package eu.jalrolor.CommLayer.CommLibrary;

import eu.jalrolor.CommLayer.CommLibrary.services.lms.LmsService;
import eu.jalrolor.comm.entities.exceptions.JalrolorException;
import eu.jalrolor.comm.entities.lms.Authentication;
import eu.jalrolor.comm.entities.lms.JALROLOR;
import eu.jalrolor.comm.entities.lms.Learners;
import eu.jalrolor.comm.entities.lms.LmsProfile;
import eu.jalrolor.comm.entities.lpm.Learner;
import eu.jalrolor.comm.entities.lpm.LoMapping;
import eu.jalrolor.comm.entities.lpm.UseEnv;
import eu.jalrolor.comm.entities.lpm.UsePerf;
import eu.jalrolor.comm.entities.rr.Lore;
import eu.jalrolor.comm.entities.rr.Tug;
import eu.jalrolor.comm.entities.rr.TugAck;
import eu.jalrolor.comm.services.ILmsConnection;
import eu.jalrolor.comm.services.ILmsListener;

import java.util.List;
import java.util.logging.Logger;

/**
 * The connection for the LMS Service.
 */
public class LmsServiceConnection extends JalrolorServiceConnection implements ILmsConnection {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null and all callers
	 * share one listener and one gateway.
	 */
	private static final LmsServiceConnection INSTANCE = new LmsServiceConnection();

	/**
	 * The lms listener.
	 */
	private ILmsListener lmsListener;

	/**
	 * Hidden constructor for singleton pattern.
	 */
	private LmsServiceConnection() {
	}

	/**
	 * Gets the instance of the LMS Service connection.
	 */
	public static LmsServiceConnection getInstance() {
		return INSTANCE;
	}

	/**
	 * Sets the listener for LMS Service.
	 */
	public void setLmsListener(ILmsListener lmsListener) {
		// Only one listener is held: a later call replaces the earlier one, and passing null makes
		// every on...Request method below return null.
		this.lmsListener = lmsListener;
	}

	@Override
	protected Logger getLogger() {
		// The logger is named after the runtime class, so entries are grouped under this
		// connection's class name.
		return Logger.getLogger(getClass().getName());
	}

	@Override
	protected Class<? extends JalrolorService> getServiceClass() {
		// Tells the base class which service type this connection is bound to.
		return LmsService.class;
	}

	/**
	 * Passes the useEnv list to the listener's onNewUseEnv method.
	 * 
	 * @param useEnv
	 *            the list of useEnv objects to proccess.
	 * @return A list of useEnv objects containing read values.
	 * @throws JalrolorException
	 */
	public List<eu.jalrolor.comm.entities.lms.UseEnv> onUseEnvRequest(
			List<UseEnv> useEnv) throws JalrolorException {
		// Without a listener the request is answered with null, not an empty list, so callers must
		// handle both.
		if (lmsListener != null)
			return lmsListener.onNewUseEnv(useEnv);
		return null;
	}

	/**
	 * Passes the usePerf list to the listener's onNewUsePerf method.
	 * 
	 * @param usePerf
	 *            the list of usePerf objects to proccess.
	 * @return A list of usePerf objects containing read values.
	 */
	public List<eu.jalrolor.comm.entities.lms.UsePerf> onUsePerfRequest(
			List<UsePerf> usePerf) {
		if (lmsListener != null)
			return lmsListener.onNewUsePerf(usePerf);
		return null;
	}

	/**
	 * Call onNewLmsProfile method.
	 * 
	 * @param lmsProfile
	 *            LmsProfile object to proccess.
	 * @return A lmsProfile object containing read values.
	 */
	public LmsProfile onLmsProfileRequest(
			eu.jalrolor.comm.entities.lpm.LmsProfile lmsProfile) {
		if (lmsListener != null)
			return lmsListener.onNewLmsProfile(lmsProfile);
		return null;
	}

	/**
	 * Passes the loMap list to the listener's onNewLoMapping method.
	 * 
	 * @param loMap
	 *            List of loMap objects to process.
	 * @return List of loMap objects containing read values.
	 */
	public List<eu.jalrolor.comm.entities.lms.LoMapping> onLoMappingRequest(
			List<LoMapping> loMap) {
		if (lmsListener != null)
			return lmsListener.onNewLoMapping(loMap);
		return null;
	}

	/**
	 * Call onNewLearnerUpdate method.
	 * 
	 * @param learners
	 *            Learners object to process.
	 * @return A learners object containing read values.
	 */
	public Learners onLearnerUpdateLmsRequest(
			eu.jalrolor.comm.entities.lpm.Learners learners) {
		if (lmsListener != null)
			return lmsListener.onNewLearnerUpdate(learners);
		return null;
	}

	/**
	 * Passes the Lore list to the listener's onNewLore method.
	 * 
	 * @param loreList
	 *            List of lore objects to process.
	 * @return A list of Lore objects containing read values.
	 */
	public List<eu.jalrolor.comm.entities.lms.Lore> onLoreLmsRequest(
			List<Lore> loreList) {
		if (lmsListener != null)
			return lmsListener.onNewLore(loreList);
		return null;
	}

	/**
	 * Passes the Tug list to the listener's onNewTug method.
	 * 
	 * @param tugList
	 *            List of tug objects to process.
	 * @return A list of Tug objects containing read values.
	 */
	public List<eu.jalrolor.comm.entities.lms.Tug> onTugLmsRequest(
			List<Tug> tugList) {
		if (lmsListener != null) {
			return lmsListener.onNewTug(tugList);
		}
		return null;
	}

	/**
	 * Call the onNewTugAck method.
	 * 
	 * @param tugAck
	 *            TugAck object to process.
	 */
	public void onTugAckResponse(TugAck tugAck) {
		// Without a listener the acknowledgement is dropped without any error.
		if (lmsListener != null) {
			lmsListener.onNewTugAck(tugAck);
		}
	}

	/**
	 * Call the onNewAuthentication method.
	 * 
	 * @param auth
	 *            Authentication object to process.
	 * @return An authentication object containing read values.
	 */
	public Authentication onAuthenticationLmsRequest(
			eu.jalrolor.comm.entities.lpm.Authentication auth) {
		if (lmsListener != null) {
			return lmsListener.onNewAuthentication(auth);
		}
		return null;
	}

	/**
	 * Call the onNewLearnerUpdateResponse method.
	 * 
	 * @param learner
	 *            list of learner that must be processed
	 */
	public void onNewLearnerUpdateResponse(List<Learner> learner) {
		if (lmsListener != null) {
			lmsListener.onNewLearnerUpdateResponse(learner);
		}
	}

	/**
	 * pull a update to LPM service.
	 * 
	 * @param learner
	 *            the object that contains the learner profile.
	 * @return a list of lpm learner objects filled in whith the LPM values.
	 * @throws JalrolorException
	 */
	public List<Learner> pullUpdate(eu.jalrolor.comm.entities.lms.Learner learner)
			throws JalrolorException {
		// Marks the request as a pull. This changes the caller's learner object, and the flag
		// stays false until pushUpdate sets it to true.
		learner.setPushType(false);
		JALROLOR jalrolorRequest = new JALROLOR();
		// The LMS address sent with the request is this connection's base URI plus "/LmsService";
		// a base of "X" gives "X/LmsService".
		jalrolorRequest.setLmsUri(uriString + "/LmsService");
		jalrolorRequest.getLearner().add(learner);
		// This call waits for a reply. The reply is cast to the LPM JALROLOR type, so any other
		// reply type throws ClassCastException.
		eu.jalrolor.comm.entities.lpm.JALROLOR jalrolorResponse = (eu.jalrolor.comm.entities.lpm.JALROLOR) gatewayObject
				.doRequestLpmService(jalrolorRequest);

		// A missing reply and a reply without a learner list both give null, so callers cannot
		// tell the two cases apart.
		if ((jalrolorResponse == null) || (jalrolorResponse.getLearner() == null))
			return null;
		else
			return jalrolorResponse.getLearner();

	}

	/**
	 * Send params marked as push type to LPM Service.
	 * 
	 * @param learner
	 *            learner object ready to send.
	 * @throws JalrolorException
	 */
	public void pushUpdate(eu.jalrolor.comm.entities.lms.Learner learner)
			throws JalrolorException {
		// Push requests carry the flag set to true, the opposite of pullUpdate, on the same
		// caller-owned object.
		learner.setPushType(true);
		JALROLOR jalrolorRequest = new JALROLOR();
		jalrolorRequest.setLmsUri(uriString + "/LmsService");
		jalrolorRequest.getLearner().add(learner);
		// This uses the two-argument call with true, like every send-only method here. No reply is
		// read, so nothing reaches the listener.
		gatewayObject.doRequestLpmService(jalrolorRequest, true);
	}

	/**
	 * Sends an usEnv response to LPM service.
	 * 
	 * @param useEnv
	 *            the list of useEnv objects to send.
	 * @throws JalrolorException
	 */
	public void sendUseEnvResponse(List<eu.jalrolor.comm.entities.lms.UseEnv> useEnv)
			throws JalrolorException {
		JALROLOR jalrolorRequest = new JALROLOR();
		jalrolorRequest.setLmsUri(uriString + "/LmsService");
		jalrolorRequest.getUseEnv().addAll(useEnv);
		gatewayObject.doRequestLpmService(jalrolorRequest, true);
	}

	/**
	 * Sends an usePerf response to LPM service.
	 * 
	 * @param usePerf
	 *            the list of usePerf objects to send.
	 * @throws JalrolorException
	 */
	public void sendUsePerfResponse(List<eu.jalrolor.comm.entities.lms.UsePerf> usePerf)
			throws JalrolorException {
		JALROLOR jalrolorRequest = new JALROLOR();
		jalrolorRequest.setLmsUri(uriString + "/LmsService");
		jalrolorRequest.getUsePerf().addAll(usePerf);
		gatewayObject.doRequestLpmService(jalrolorRequest, true);
	}

	/**
	 * Sends an Tug response to LPM service.
	 * 
	 * @param tug
	 *            the list of Tug objects to send.
	 * @throws JalrolorException
	 */
	public void sendTugResponse(List<eu.jalrolor.comm.entities.lms.Tug> tug)
			throws JalrolorException {
		JALROLOR jalrolorRequest = new JALROLOR();
		jalrolorRequest.setLmsUri(uriString + "/LmsService");
		jalrolorRequest.getTug().addAll(tug);
		gatewayObject.doRequestLpmService(jalrolorRequest, true);
	}

	/**
	 * Sends an Lore response to LPM Service
	 * 
	 * @param lore
	 *            the list of Lore objects to send.
	 * @throws JalrolorException
	 */
	public void sendLoreResponse(List<eu.jalrolor.comm.entities.lms.Lore> lore)
			throws JalrolorException {
		JALROLOR jalrolorRequest = new JALROLOR();
		jalrolorRequest.setLmsUri(uriString + "/LmsService");
		jalrolorRequest.getLore().addAll(lore);
		gatewayObject.doRequestLpmService(jalrolorRequest, true);
	}

	/**
	 * Sends an lore response to LPM Service
	 * 
	 * @param lore
	 *            a single Lore object to send.
	 * @throws JalrolorException
	 */
	public void sendLoreResponse(eu.jalrolor.comm.entities.lms.Lore lore)
			throws JalrolorException {
		// This single-object overload builds the same envelope as the list overload, with a lore
		// list of exactly one element.
		JALROLOR jalrolorRequest = new JALROLOR();
		jalrolorRequest.setLmsUri(uriString + "/LmsService");
		jalrolorRequest.getLore().add(lore);
		gatewayObject.doRequestLpmService(jalrolorRequest, true);

	}

	/**
	 * Send an Tug response to LPM server
	 * 
	 * @param tug
	 *            contains a Tug element
	 * @throws JalrolorException
	 */
	public void sendTugResponse(eu.jalrolor.comm.entities.lms.Tug tug)
			throws JalrolorException {
		JALROLOR jalrolorRequest = new JALROLOR();
		jalrolorRequest.setLmsUri(uriString + "/LmsService");
		jalrolorRequest.getTug().add(tug);
		gatewayObject.doRequestLpmService(jalrolorRequest, true);
	}

}
