package eu.jalrolor.CommLayer.CommLibrary;

import eu.jalrolor.CommLayer.CommLibrary.services.lpm.LpmService;
import eu.jalrolor.comm.entities.exceptions.JalrolorException;
import eu.jalrolor.comm.entities.lms.Learner;
import eu.jalrolor.comm.entities.lms.Learners;
import eu.jalrolor.comm.entities.lms.LmsProfile;
import eu.jalrolor.comm.entities.lms.UseEnv;
import eu.jalrolor.comm.entities.lms.UsePerf;
import eu.jalrolor.comm.entities.lpm.JALROLOR;
import eu.jalrolor.comm.entities.lpm.LearnerState;
import eu.jalrolor.comm.entities.lpm.Reflex;
import eu.jalrolor.comm.entities.slomRepo.SlomData;
import eu.jalrolor.comm.entities.slomRepo.SlomUpdate;
import eu.jalrolor.comm.services.ILpmConnection;
import eu.jalrolor.comm.services.ILpmListener;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

/**
 * The connection for the LPM Service.
 */
public class LpmServiceConnection extends JalrolorServiceConnection implements
		ILpmConnection {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null and all callers
	 * share one listener and one gateway.
	 */
	private static final LpmServiceConnection INSTANCE = new LpmServiceConnection();

	/**
	 * The lpm listener.
	 */
	private ILpmListener lpmListener;

	/**
	 * Hidden constructor for singleton pattern.
	 */
	private LpmServiceConnection() {
	}

	/**
	 * Gets the instance of the LPM Service connection.
	 */
	public static LpmServiceConnection getInstance() {
		return INSTANCE;
	}

	/**
	 * Sets the listener for LPM Service.
	 */
	public void setLpmListener(ILpmListener lpmListener) {
		// Only one listener is held: a later call replaces it, and null makes every on... method
		// below discard its data without any error.
		this.lpmListener = lpmListener;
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
		return LpmService.class;
	}

	/**
	 * Call the onNewPullLearnerUpdate method.
	 * 
	 * @param learner
	 *            the list of learner objects to proccess.
	 */
	public void onNewPullLearnerUpdate(List<Learner> learner) {
		// With no listener set, the update is dropped and the caller is not told.
		if (lpmListener != null) {
			lpmListener.onNewPullLearnerUpdate(learner);
		}
	}

	/**
	 * Call the onNewPushLearnerUpdate method.
	 * 
	 * @param learners
	 *            the list of learners objects to proccess.
	 */
	public void onNewPushLearnerUpdate(List<Learner> learners) {
		if (lpmListener != null) {
			lpmListener.onNewPushLearnerUpdate(learners);
		}
	}

	/**
	 * Call the onNewPushWithLearnerPolling method.
	 * 
	 * @param learners
	 *            the list of learners objects to proccess.
	 */
	public void onNewPushWithLearnerPolling(List<Learners> learners) {
		if (lpmListener != null) {
			lpmListener.onNewPushWithLearnerPolling(learners);
		}
	}

	/**
	 * Call the onNewUseEnvResponse.
	 * 
	 * @param useEnv
	 *            List of UseEnv objects to proccess
	 */
	public void onNewUseEnvResponse(List<UseEnv> useEnv) {
		if (lpmListener != null) {
			lpmListener.onNewUseEnvResponse(useEnv);
		}
		
	}

	/**
	 * Call the onNewUsePerfResponse method.
	 * 
	 * @param usePerf
	 *            List of UsePerf objects to proccess
	 */
	public void onNewUsePerfResponse(List<UsePerf> usePerf) {
		if (lpmListener != null) {
			lpmListener.onNewUsePerfResponse(usePerf);
		}
		
	}

	/**
	 * Call the onNewLmsProfile method
	 * 
	 * @param lmsProfile
	 *            LmsProfile object to proccess.
	 */
	public void onNewLmsProfile(LmsProfile lmsProfile) {
		if (lpmListener != null) {
			lpmListener.onNewLmsProfile(lmsProfile);
		}
	}

	/**
	 * Call the onNewSlomDataResponse method
	 * 
	 * @param slomData
	 *            List of SlomData objects providing the SLOM RDF.
	 */
	public void onNewSlomDataResponse(List<SlomData> slomData) {
		if (lpmListener != null) {
			lpmListener.onNewSlomDataResponse(slomData);
		}
		
	}

	/**
	 * Call the onNewSlomUpdateResponse method
	 * 
	 * @param slomUpdate
	 *            List of SlomUpdate objects to proccess.
	 */
	public void onNewSlomUpdateResponse(List<SlomUpdate> slomUpdate) {
		if (lpmListener != null){
			lpmListener.onNewSlomUpdateResponse(slomUpdate);
		}
	}

	/**
	 * Call the onNewRRLearnerUpdate method
	 * 
	 * @param rrLearner
	 *            List of RR Learner objects to process.
	 */
	public void onNewRRLearnerUpdate(List<eu.jalrolor.comm.entities.rr.Learner> rrLearner) {
		if (lpmListener != null) {
			lpmListener.onNewRRLearnerUpdate(rrLearner);
		}
	}

	/**
	 * Send the push with learner polling request to LMS Service.
	 * 
	 * @param learners
	 *            the object that contains the learners polling mechanism.
	 * @throws JalrolorException
	 */

	public void sendPushWithLearnerPolling(eu.jalrolor.comm.entities.lpm.Learners learners) throws JalrolorException {
		// The learners object is wrapped in a one-element list and sent with the two-argument
		// call; the reply is not read.
		JALROLOR jalrolorRequest = new JALROLOR();
		jalrolorRequest.getLearners().add(learners);
		gatewayObject.doRequestLmsService(jalrolorRequest, true);

	}

	/**
	 * Sends an usEnv information request to LMS service.
	 * 
	 * @param useRequest
	 *            the useEnv object to send.
	 * @throws JalrolorException
	 */
	public void sendUSEEnvInfo(
	 		eu.jalrolor.comm.entities.lpm.UseEnv useRequest) throws JalrolorException {
		// Arrays.asList wraps the object in a fixed-size list. A null argument becomes a list
		// holding one null element, not an empty list.
		sendUSEEnvInfo(Arrays.asList(useRequest));
	}

	/**
	 * Sends an usEnv information request to LMS service.
	 * 
	 * @param useRequest
	 *            the list useEnv objects to send.
	 * @throws JalrolorException
	 */
	public void sendUSEEnvInfo(List<eu.jalrolor.comm.entities.lpm.UseEnv> useRequest)
			throws JalrolorException {
		JALROLOR jalrolorRequest = new JALROLOR();
		jalrolorRequest.getUseEnv().addAll(useRequest);
		// This call waits for a reply. The reply is cast to the LMS JALROLOR type and passed back
		// through onNewUseEnvResponse, so the listener runs on the caller's thread before this
		// method returns.
		eu.jalrolor.comm.entities.lms.JALROLOR jalrolorResponse = (eu.jalrolor.comm.entities.lms.JALROLOR) gatewayObject
				.doRequestLmsService(jalrolorRequest);
		
		// A null reply skips the listener entirely; it is not turned into an empty list.
		if (jalrolorResponse != null) {
			onNewUseEnvResponse(jalrolorResponse.getUseEnv());
		}
	}

	/**
	 * Sends an usePerf information request to LMS service.
	 * 
	 * @param useRequest
	 *            the usePerf object to send.
	 * @throws JalrolorException
	 */
	public void sendUSEPerfInfo(
			eu.jalrolor.comm.entities.lpm.UsePerf useRequest) throws JalrolorException {
		sendUSEPerfInfo(Arrays.asList(useRequest));
	}

	/**
	 * Sends an usePerf information request to LMS service.
	 * 
	 * @param useRequest
	 *            the list of usePerf objects to send.
	 * @throws JalrolorException
	 */
	public void sendUSEPerfInfo(List<eu.jalrolor.comm.entities.lpm.UsePerf> useRequest)
			throws JalrolorException {
		JALROLOR jalrolorRequest = new JALROLOR();
		jalrolorRequest.getUsePerf().addAll(useRequest);
		eu.jalrolor.comm.entities.lms.JALROLOR jalrolorResponse = (eu.jalrolor.comm.entities.lms.JALROLOR) gatewayObject
				.doRequestLmsService(jalrolorRequest);
		if ( jalrolorResponse != null){
		onNewUsePerfResponse(jalrolorResponse.getUsePerf());
		}
	}

	/**
	 * Sends an LMSProfile request to LMS server
	 * 
	 * @param profileRequest
	 *            the LmsProfile object to send.
	 * @throws JalrolorException
	 */
	public void sendLmsProfile(eu.jalrolor.comm.entities.lpm.LmsProfile profileRequest)
			throws JalrolorException {
		JALROLOR jalrolorRequest = new JALROLOR();
		jalrolorRequest.setLmsProfile(profileRequest);
		// This follows the same request-and-reply pattern as sendUSEEnvInfo; the profile from the
		// reply goes to onNewLmsProfile.
		eu.jalrolor.comm.entities.lms.JALROLOR jalrolorResponse = (eu.jalrolor.comm.entities.lms.JALROLOR) gatewayObject
				.doRequestLmsService(jalrolorRequest);
		if ( jalrolorResponse != null){
		onNewLmsProfile(jalrolorResponse.getLmsProfile());
		}
	}

	/**
	 * Send an reflex to LMS server
	 * 
	 * @param reflex
	 *            contains a RefleX element
	 * @throws JalrolorException
	 */
	public void sendReflex(Reflex reflex) throws JalrolorException {
		sendReflex(Arrays.asList(reflex));
	}

	/**
	 * Sends a list of reflex requests to LMS.
	 * 
	 * @param reflex
	 *            the list of reflex objects to send.
	 * @throws JalrolorException
	 */
	public void sendReflex(List<Reflex> reflex) throws JalrolorException {

		JALROLOR jalrolorRequest = new JALROLOR();
		jalrolorRequest.getReflex().addAll(reflex);
		// Reflexes are sent without reading a reply, unlike the useEnv, usePerf and profile
		// requests.
		gatewayObject.doRequestLmsService(jalrolorRequest, true);
	}

	/**
	 * Send an LearnerState information to QB server
	 * 
	 * @param learnerState
	 *            the state object to send.
	 * @throws JalrolorException
	 */
	public void sendLearnerState(LearnerState learnerState)
			throws JalrolorException {
		sendLearnerState(Arrays.asList(learnerState));
	}

	/**
	 * Send a list of learner states to QB server
	 * 
	 * @param learnerState
	 *            a list of LearnerState objects to send.
	 * @throws JalrolorException
	 */
	public void sendLearnerState(List<LearnerState> learnerState)
			throws JalrolorException {

		JALROLOR jalrolorRequest = new JALROLOR();
		jalrolorRequest.getLearnerState().addAll(learnerState);
		// Learner states go to the QB service, not the LMS, using the single-argument call; any
		// reply is ignored.
		gatewayObject.doRequestQbService(jalrolorRequest);

	}

	/**
	 * Send an request to get SLOM data for learning object.
	 * 
	 * @param slomData
	 *            a SLOM data object with valid information filled in.
	 * @throws JalrolorException
	 */
	public void sendSlomDataRequest(
			eu.jalrolor.comm.entities.lpm.SlomData slomData) throws JalrolorException {
		JALROLOR jalrolorRequest = new JALROLOR();
		jalrolorRequest.getSlomData().add(slomData);
		// The reply is discarded, so this method never calls onNewSlomDataResponse.
		gatewayObject.doRequestSlomRepoService(jalrolorRequest);
	}
}
