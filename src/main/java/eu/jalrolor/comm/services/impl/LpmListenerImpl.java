/*
 * Implements the LPM-side listener. The learner-update callbacks turn each incoming learner into a
 * series of outgoing messages sent through the ILpmConnection given to the constructor. The
 * response callbacks only print a line. Four private helpers each build one message, send it, and
 * catch and log a JalrolorException, so the calling loop carries on. The pull and push handlers
 * differ in send order and in where the id passed on as rId comes from. onNewRRLearnerUpdate sends
 * one learner state per rr Learner.
 */
package eu.jalrolor.comm.services.impl;

import eu.jalrolor.comm.entities.exceptions.JalrolorException;
import eu.jalrolor.comm.entities.lms.Authentication;
import eu.jalrolor.comm.entities.lms.Learner;
import eu.jalrolor.comm.entities.lms.Learners;
import eu.jalrolor.comm.entities.lms.LmsProfile;
import eu.jalrolor.comm.entities.lms.LoMapping;
import eu.jalrolor.comm.entities.lpm.Data;
import eu.jalrolor.comm.entities.lpm.LearnerState;
import eu.jalrolor.comm.entities.lpm.Reflex;
import eu.jalrolor.comm.entities.lpm.ReflexOption;
import eu.jalrolor.comm.entities.lpm.SlomData;
import eu.jalrolor.comm.entities.lpm.UseEnv;
import eu.jalrolor.comm.entities.lpm.UsePerf;
import eu.jalrolor.comm.entities.slomRepo.SlomUpdate;
import eu.jalrolor.comm.services.ILpmConnection;
import eu.jalrolor.comm.services.ILpmListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Answers LPM requests by sending follow-up messages through lpm. All message ids come from
 * lpm.getNewJalrolorMessageId().
 */
public class LpmListenerImpl implements ILpmListener
{
	/**
	 * Serves as both the source of message ids and the outgoing channel. Every helper calls it, so
	 * it must be non-null.
	 */
	private ILpmConnection lpm;

	public LpmListenerImpl(ILpmConnection lpmConnection)
	{
		super();
		lpm = lpmConnection;
	}

	/**
	 * Handles a pull learner update request from the LPM.
	 * 
	 * @param learnerList
	 */
	@Override
	public void onNewPullLearnerUpdate(List<Learner> learnerList)
	{
		System.out.println("LPM Listener: onNewPullLearnerRequest.");

		// Per learner, four sends run in order: SLOM data request, UseEnv, UsePerf, Reflex. Each
		// catches its own JalrolorException, so a failure in one does not skip the others or the
		// next learners.
		for (Learner learner : learnerList)
		{

			// send message "SendSlomDataRequest"
			SendFakeSlomDataRequest(learner.getLoId());

			// send message "USEEnvInfo"
			SendFakeUseEnv(learner.getMId(), learner.getUId());

			// send message "USEPerfInfo"
			SendFakeUsePerf(learner.getMId(), learner.getUId());

			SendFakeReflexMessage(learner.getMId(), learner.getUId());

		}
	}

	@Override
	public void onNewPushWithLearnerPolling(List<Learners> learnersList)
	{
		System.out.println("LPM Listener: onLpmPushWithLearnerPolling.");

		// The outer loop goes over batches and the inner loop over the learners in each batch. The
		// batch mId, not a per-learner id, becomes the rId of the UsePerf and UseEnv messages.
		for (Learners learnerUpdateList : learnersList)
		{

			for (Learners.Learner learner : learnerUpdateList.getLearner())
			{

				// send message SendSlomDataRequest, one per visited LO
				for (Learners.Learner.VisitedLo visitedLo : learner.getVisitedLo())
				{
					// One SLOM data request per visited LO: a learner with three visited LOs sends
					// three, and one with none sends none.
					SendFakeSlomDataRequest(visitedLo.getLoId());
				}

				// send message USEPerfInfo
				SendFakeUsePerf(learnerUpdateList.getMId(), learner.getUId());

				// send message USEEnvInfo
				SendFakeUseEnv(learnerUpdateList.getMId(), learner.getUId());

				// send message Reflex
				SendFakeReflexMessage(learnerUpdateList.getMId(),
						learner.getUId());

			}
		}
	}

	@Override
	public void onNewPushLearnerUpdate(List<Learner> learnerList)
	{
		System.out.println("LPM Listener: onNewPushLearnerRequest.");

		// Same four sends as the pull handler, but UsePerf goes before UseEnv. The mId and uId
		// come from each learner, as in pull.
		for (Learner learner : learnerList)
		{
			// send message "SendSlomDataRequest"
			SendFakeSlomDataRequest(learner.getLoId());

			// send message "USEPerfInfo"
			SendFakeUsePerf(learner.getMId(), learner.getUId());

			// send message "USEEnvInfo"
			SendFakeUseEnv(learner.getMId(), learner.getUId());

			// send message "Reflex"
			SendFakeReflexMessage(learner.getMId(), learner.getUId());

		}

	}

	/**
	 * Builds a one-item list because sendUSEEnvInfo takes a list. The mId argument is the
	 * triggering message's id and becomes rId, while the new message gets its own id from lpm.
	 */
	private void SendFakeUseEnv(String mId, String uId)
	{
		List<UseEnv> useEnvList = new ArrayList<UseEnv>();
		UseEnv useEnv = new UseEnv();
		useEnv.setMId(lpm.getNewJalrolorMessageId());
		useEnv.setRId(mId);
		useEnv.setUId(uId);

		Data data = new Data();
		// The Data entry takes uId as its name and is given no value.
		data.setName(uId);
		useEnv.getData().add(data);

		useEnvList.add(useEnv);

		try
		{
			lpm.sendUSEEnvInfo(useEnvList);
			System.out.println("LPM Listener: sendUSEEnvInfo.");
		}
		catch (JalrolorException e)
		{
			Logger.getLogger(LpmListenerImpl.class.getName()).log(Level.SEVERE,
					null, e);
			// The exception goes both to the logger and to standard error. The method then returns
			// normally, so the caller's loop continues with the next send.
			e.printStackTrace();
		}
	}

	private void SendFakeUsePerf(String mId, String uId)
	{
		UsePerf usePerf = new UsePerf();
		usePerf.setMId(lpm.getNewJalrolorMessageId());
		usePerf.setRId(mId);
		usePerf.setUId(uId);
		UsePerf.LoPerf loPerf = new UsePerf.LoPerf();
		// loId is given a fresh id from lpm, so each call's UsePerf names a different LO id.
		loPerf.setLoId(lpm.getNewJalrolorMessageId());
		usePerf.getLoPerf().add(loPerf);

		try
		{
			lpm.sendUSEPerfInfo(usePerf);
			System.out.println("LPM Listener: sendUSEPerfInfo.");
		}
		catch (JalrolorException e)
		{
			Logger.getLogger(LpmListenerImpl.class.getName()).log(Level.SEVERE,
					null, e);
			e.printStackTrace();
		}
	}

	private void SendFakeSlomDataRequest(String loId)
	{
		SlomData slomData = new SlomData();
		slomData.setmId(lpm.getNewJalrolorMessageId());
		// The LO id is stored as koLmsId; whatever the caller passes, including null, goes through
		// unchanged.
		slomData.setKoLmsId(loId);

		try
		{
			lpm.sendSlomDataRequest(slomData);
			System.out.println("LPM Listener: sendSlomDataRequest.");
		}
		catch (JalrolorException e)
		{
			Logger.getLogger(LpmListenerImpl.class.getName()).log(Level.SEVERE,
					null, e);
			e.printStackTrace();
		}
	}

	private void SendFakeReflexMessage(String mId, String uId)
	{
		Reflex reflex = new Reflex();
		reflex.setmId(lpm.getNewJalrolorMessageId());
		reflex.setuId(uId);
		// The course id and the option texts are constant, so only mId and uId vary between calls.
		reflex.setCourseId("1");
		reflex.setAbortsRecom(false);
		ReflexOption reflexOption = new ReflexOption();
		reflexOption.setDescription("Fake option Description");
		reflexOption.setName("Fake option Name");
		reflexOption.setTitle("Fake option Title");
		reflexOption.setValue("Fake option Value");
		reflex.getOptions().add(reflexOption);

		try
		{
			lpm.sendReflex(reflex);
			System.out.println("LPM Listener: SendFakeReflexMessage.");
		}
		catch (JalrolorException e)
		{
			Logger.getLogger(LpmListenerImpl.class.getName()).log(Level.SEVERE,
					null, e);
			e.printStackTrace();
		}
	}

	@Override
	public void onNewUseEnvResponse(List<eu.jalrolor.comm.entities.lms.UseEnv> lpmUseEnvResponseList)
	{
		// This and the following response callbacks only print a line and do not use their
		// argument.
		System.out.println("LPM Listener: onNewUseEnvResponse.");
	}

	@Override
	public void onNewUsePerfResponse(List<eu.jalrolor.comm.entities.lms.UsePerf> lpmUsePerfResponse)
	{
		System.out.println("LPM Listener: onNewUsePerfResponse.");
	}

	@Override
	public void onNewLoMappingResponse(List<LoMapping> lpmLoMappingResponse)
	{
		System.out.println("LPM Listener: onNewLoMappingResponse.");
	}

	@Override
	public void onNewLmsProfile(LmsProfile lpmLmsProfileResponse)
	{
		System.out.println("LPM Listener: onLpmLmsProfile.");
	}

	@Override
	public void onLpmAuthenticationResponse(
			Authentication lpmAuthenticationResponse)
	{
		System.out.println("LPM Listener: onLpmAuthenticationResponse.");
	}

	private String getNewJalrolorMessageId()
	{
		return UUID.randomUUID().toString();
	}

	@Override
	public void onNewSlomDataResponse(List<eu.jalrolor.comm.entities.slomRepo.SlomData> slomDataResponseList)
	{
		System.out.println("LPM Listener: onSlomDataResponse.");
	}

	@Override
	public void onNewSlomUpdateResponse(List<SlomUpdate> slomUpdateResponseList)
	{
		System.out.println("LPM Listener: onSlomUpdateResponse.");
	}

	@Override
	public void onNewRRLearnerUpdate(
			List<eu.jalrolor.comm.entities.rr.Learner> learnerList) {
		System.out.println("LPM Listener: onRRLearnerUpdate.");
		for (eu.jalrolor.comm.entities.rr.Learner learner : learnerList)
		{
			// Sends one LearnerState per rr Learner, using the learner's loId as the course id. A
			// failed send is logged, so the remaining learners are still sent.
			LearnerState learnerState = new LearnerState();
			
			learnerState.setmId(lpm.getNewJalrolorMessageId());
			learnerState.setuId(learner.getUId());
			learnerState.setCourseId(learner.getLoId());
			
			try
			{
				lpm.sendLearnerState(learnerState);
				System.out.println("LPM Listener: sendLearnerState.");
			}
			catch (JalrolorException e)
			{
				Logger.getLogger(LpmListenerImpl.class.getName()).log(Level.SEVERE,
						null, e);
				e.printStackTrace();
			}
		}
		
	}

}
