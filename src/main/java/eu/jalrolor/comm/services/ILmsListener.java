package eu.jalrolor.comm.services;

import eu.jalrolor.comm.entities.lms.Authentication;
import eu.jalrolor.comm.entities.lms.Learners;
import eu.jalrolor.comm.entities.lms.LmsProfile;
import eu.jalrolor.comm.entities.lms.LoMapping;
import eu.jalrolor.comm.entities.lms.Lore;
import eu.jalrolor.comm.entities.lms.Tug;
import eu.jalrolor.comm.entities.lms.UseEnv;
import eu.jalrolor.comm.entities.lms.UsePerf;
import eu.jalrolor.comm.entities.rr.TugAck;

import java.util.List;

/**
 * Implemented by the LMS to receive the requests of the LPM and the recommendation rewriter. The
 * returned objects are the LMS answers, sent back to the requester.
 */
public interface ILmsListener
{

	/** Answers USE environment requests, one answer per request. */
	List<UseEnv> onNewUseEnv(List<eu.jalrolor.comm.entities.lpm.UseEnv> listUseEnv);

	/** Answers USE performance requests, one answer per request. */
	List<UsePerf> onNewUsePerf(List<eu.jalrolor.comm.entities.lpm.UsePerf> listUsePerf);

	/** Answers a request for the LMS profile. */
	LmsProfile onNewLmsProfile(eu.jalrolor.comm.entities.lpm.LmsProfile lmsProfile);

	/** Answers learning object mapping requests. */
	List<LoMapping> onNewLoMapping(List<eu.jalrolor.comm.entities.lpm.LoMapping> listLoMapping);

	/** Answers a learner poll with the learners' visited learning objects. */
	Learners onNewLearnerUpdate(eu.jalrolor.comm.entities.lpm.Learners learners);

	/** Receives LOREs and answers each. */
	List<Lore> onNewLore(List<eu.jalrolor.comm.entities.rr.Lore> listLore);

	/** Receives TUGs and answers each. */
	List<Tug> onNewTug(List<eu.jalrolor.comm.entities.rr.Tug> listTug);

	/** Answers an authentication request. */
	Authentication onNewAuthentication(eu.jalrolor.comm.entities.lpm.Authentication authentication);

	/** Receives learner updates from the LPM. */
	void onNewLearnerUpdateResponse(List<eu.jalrolor.comm.entities.lpm.Learner> learners);

	/** Receives a TUG acknowledgement. */
	void onNewTugAck(TugAck tugAck);

}
