package eu.jalrolor.comm.services;

import eu.jalrolor.comm.entities.lms.Authentication;
import eu.jalrolor.comm.entities.lms.Learner;
import eu.jalrolor.comm.entities.lms.Learners;
import eu.jalrolor.comm.entities.lms.LmsProfile;
import eu.jalrolor.comm.entities.lms.LoMapping;
import eu.jalrolor.comm.entities.lms.UseEnv;
import eu.jalrolor.comm.entities.lms.UsePerf;
import eu.jalrolor.comm.entities.slomRepo.SlomData;
import eu.jalrolor.comm.entities.slomRepo.SlomUpdate;

import java.util.List;

/**
 * Implemented by the LPM to receive learner updates and the answers to its requests.
 */
public interface ILpmListener
{

	/** Receives learner updates that the LMS asks the LPM to process now (pull). */
	void onNewPullLearnerUpdate(List<Learner> learnerList);

	/** Receives learner updates pushed by the LMS. */
	void onNewPushLearnerUpdate(List<Learner> learnerList);

	/** Receives the LMS answers to a learner poll. */
	void onNewPushWithLearnerPolling(List<Learners> learnersList);

	/** Receives the LMS answers to USE environment requests. */
	void onNewUseEnvResponse(List<UseEnv> useEnvList);

	/** Receives the LMS answers to USE performance requests. */
	void onNewUsePerfResponse(List<UsePerf> usePerfList);

	/** Receives the LMS profile. */
	void onNewLmsProfile(LmsProfile lmsProfile);

	/** Receives the SLOM repository answers to SLOM data requests. */
	void onNewSlomDataResponse(List<SlomData> slomDataList);

	/** Receives notice of changed content models from the SLOM repository. */
	void onNewSlomUpdateResponse(List<SlomUpdate> slomUpdateList);

	/** Receives learner updates from the recommendation rewriter. */
	void onNewRRLearnerUpdate(List<eu.jalrolor.comm.entities.rr.Learner> learnerList);

	/** Receives the LMS answers to learning object mapping requests; ignored unless overridden. */
	default void onNewLoMappingResponse(List<LoMapping> loMappingList)
	{
	}

	/** Receives the LMS answer to an authentication request; ignored unless overridden. */
	default void onLpmAuthenticationResponse(Authentication authentication)
	{
	}

}
