/*
 * Implements the LMS-side listener: each on… callback turns incoming lpm or rr entities into lms
 * reply entities. List inputs get one reply per item, and single inputs get one reply. Replies
 * copy uId, and sometimes rId, from the request; the rest of their content does not depend on it.
 * onNewTug and onNewLearnerUpdateResponse also push replies back through the ILmsConnection passed
 * to the constructor. Both log any JalrolorException instead of propagating it. That connection is
 * the only state the class keeps.
 */
package eu.jalrolor.comm.services.impl;

import eu.jalrolor.comm.entities.exceptions.JalrolorException;
import eu.jalrolor.comm.entities.lms.Authentication;
import eu.jalrolor.comm.entities.lms.Data;
import eu.jalrolor.comm.entities.lms.Learners;
import eu.jalrolor.comm.entities.lms.Learners.Learner;
import eu.jalrolor.comm.entities.lms.Learners.Learner.VisitedLo;
import eu.jalrolor.comm.entities.lms.LmsProfile;
import eu.jalrolor.comm.entities.lms.LoMapping;
import eu.jalrolor.comm.entities.lms.Lore;
import eu.jalrolor.comm.entities.lms.RetVal;
import eu.jalrolor.comm.entities.lms.ScoreType;
import eu.jalrolor.comm.entities.lms.Tug;
import eu.jalrolor.comm.entities.lms.UseEnv;
import eu.jalrolor.comm.entities.lms.UsePerf;
import eu.jalrolor.comm.entities.lms.UsePerf.LoPerf;
import eu.jalrolor.comm.entities.rr.TugAck;
import eu.jalrolor.comm.services.ILmsConnection;
import eu.jalrolor.comm.services.ILmsListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Answers each LMS request with fixed reply contents. Every reply gets a fresh random mId from
 * getNewJalrolorMessageId().
 */
public class LmsListenerImpl implements ILmsListener
{
	/**
	 * Used only by onNewTug and onNewLearnerUpdateResponse to push replies, so it must be non-null
	 * before either is called.
	 */
	private ILmsConnection lms;

	public LmsListenerImpl(ILmsConnection lmsConnection)
	{
		super();
		lms = lmsConnection;
	}

	@Override
	public List<UseEnv> onNewUseEnv(
			List<eu.jalrolor.comm.entities.lpm.UseEnv> listUseEnv)
	{
		System.out.println("LMS Listener: onNewUseEnv.");
		List<UseEnv> resposeUseEnvList = new ArrayList<UseEnv>();

		// A null list throws NullPointerException here; an empty list gives an empty reply list.
		for (eu.jalrolor.comm.entities.lpm.UseEnv use : listUseEnv)
		{

			UseEnv resposeUseEnv = new UseEnv();
			resposeUseEnv.setMId(getNewJalrolorMessageId());
			resposeUseEnv.setUId(use.getUId());
			// rId is copied from the request. The replies built in onNewLore, onNewTug and
			// onNewLoMapping leave rId unset.
			resposeUseEnv.setRId(use.getRId());

			resposeUseEnv.setRetVal(RetVal.OK);

			Data data = new Data();
			data.setName("dType");
			data.setValue("Phone");
			resposeUseEnv.getData().add(data);

			resposeUseEnvList.add(resposeUseEnv);
		}

		return resposeUseEnvList;
	}

	@Override
	public List<UsePerf> onNewUsePerf(
			List<eu.jalrolor.comm.entities.lpm.UsePerf> listUsePerf)
	{
		System.out.println("LMS Listener: onNewUsePerf.");

		List<UsePerf> responseListUsePerf = new ArrayList<UsePerf>();

		// Each reply holds one LoPerf with a single completion score of 80, whatever the request
		// contained.
		for (eu.jalrolor.comm.entities.lpm.UsePerf use : listUsePerf)
		{
			UsePerf usePerf = new UsePerf();

			usePerf.setMId(getNewJalrolorMessageId());

			usePerf.setUId(use.getUId());
			usePerf.setRId(use.getRId());
			LoPerf loPerf = new LoPerf();
			loPerf.setLoId("LO4711");

			ScoreType score = new ScoreType();
			score.setType("completion");
			score.setValue("80");

			loPerf.getScore().add(score);

			usePerf.getLoPerf().add(loPerf);

			responseListUsePerf.add(usePerf);
		}

		return responseListUsePerf;

	}

	@Override
	public LmsProfile onNewLmsProfile(
			eu.jalrolor.comm.entities.lpm.LmsProfile lmsProfile)
	{
		System.out.println("LMS Listener: onNewLmsProfile.");
		// The incoming profile is not read. The reply always carries the same four name/value
		// pairs.
		LmsProfile lmsProfileResponse = new LmsProfile();
		lmsProfileResponse.setMId(getNewJalrolorMessageId());

		Data data = new Data();
		data.setName("lmsName");
		data.setValue("pepe");
		lmsProfileResponse.getData().add(data);

		// A new Data object is created before each add because the list keeps a reference to the
		// object. Reusing one instance would leave all four entries showing the last name and
		// value.
		data = new Data();
		data.setName("lmsType");
		data.setValue("ilias");
		lmsProfileResponse.getData().add(data);

		data = new Data();
		data.setName("loreLevel");
		data.setValue("1");
		lmsProfileResponse.getData().add(data);

		data = new Data();
		data.setName("useLevel");
		data.setValue("1");
		lmsProfileResponse.getData().add(data);

		return lmsProfileResponse;
	}

	@Override
	public List<LoMapping> onNewLoMapping(
			List<eu.jalrolor.comm.entities.lpm.LoMapping> listLoMapping)
	{
		System.out.println("LMS Listener: onNewLoMapping.");
		List<LoMapping> loMappingListResponse = new ArrayList<LoMapping>();

		// Only the size of the request list matters. Three mappings in give three replies, each
		// with just a new mId and no fields from its request.
		for (int i = 0; i < listLoMapping.size(); i++)
		{

			LoMapping loMapping = new LoMapping();
			loMapping.setMId(getNewJalrolorMessageId());
			loMappingListResponse.add(loMapping);

		}
		return loMappingListResponse;
	}

	@Override
	public Learners onNewLearnerUpdate(
			eu.jalrolor.comm.entities.lpm.Learners learners)
	{
		System.out.println("LMS Listener: onNewLearnerUpdate.");

		// The argument is not read. The reply is one Learners object holding a single learner with
		// one visited LO, all with constant values.
		Learners learnersResponse = new Learners();

		learnersResponse.setMId(getNewJalrolorMessageId());

		Learner learner = new Learner();
		learner.setUId("jmb0001");
		VisitedLo visitedLo = new VisitedLo();
		visitedLo.setLoId("LO4711");
		visitedLo.setTime(1362575466L);
		learner.getVisitedLo().add(visitedLo);
		learnersResponse.getLearner().add(learner);

		return learnersResponse;
	}

	@Override
	public List<Lore> onNewLore(List<eu.jalrolor.comm.entities.rr.Lore> listLore)
	{
		System.out.println("LMS Listener: onNewLore.");
		List<Lore> loreListResponse = new ArrayList<Lore>();
		// Only uId is taken from each request; its rId, mId and LorePrio entries are not read.
		for (eu.jalrolor.comm.entities.rr.Lore request : listLore)
		{
			Lore lore = new Lore();

			lore.setMId(getNewJalrolorMessageId());

			lore.setUId(request.getUId());

			lore.setRetVal(RetVal.OK);

			loreListResponse.add(lore);

		}

		return loreListResponse;
	}

	@Override
	public List<Tug> onNewTug(List<eu.jalrolor.comm.entities.rr.Tug> listTug)
	{
		System.out.println("LMS Listener: onNewTug.");
		List<Tug> tugListResponse = new ArrayList<Tug>();
		for (eu.jalrolor.comm.entities.rr.Tug request : listTug)
		{
			Tug resposeTug = new Tug();
			resposeTug.setMId(getNewJalrolorMessageId());

			resposeTug.setUId(request.getUId());
			resposeTug.setRetVal(RetVal.OK);
			tugListResponse.add(resposeTug);
		}
		// sending test response to see if a tug has arrived to lms
		try
		{
			// The same list is both sent and returned, so the caller gets the objects already
			// passed to sendTugResponse. If the send fails, the error is logged and the list is
			// still returned.
			lms.sendTugResponse(tugListResponse);
		}
		catch (JalrolorException e)
		{
			Logger.getLogger(LmsListenerImpl.class.getName()).log(Level.SEVERE,
					null, e);
		}

		return tugListResponse;
	}

	@Override
	public Authentication onNewAuthentication(
			eu.jalrolor.comm.entities.lpm.Authentication authentication)
	{
		System.out.println("LMS Listener: onNewAuthentication.");
		Authentication authenticationResponse = new Authentication();
		authenticationResponse.setMId(getNewJalrolorMessageId());
		// Status is the string OK whatever else the request holds. Only uId is read from it.
		authenticationResponse.setUId(authentication.getUId());
		authenticationResponse.setStatus("OK");
		return authenticationResponse;
	}

	@Override
	public void onNewLearnerUpdateResponse(
			List<eu.jalrolor.comm.entities.lpm.Learner> learners)
	{
		System.out.println("LMS Listener: onNewLearnerUpdateResponse.");

		// Each learner can trigger up to three sends: a lore reply when a Lore is present, then
		// two tug reply lists when at least one Tug is present.
		for (eu.jalrolor.comm.entities.lpm.Learner learner : learners)
		{
			// A one-item list is built because sendLoreResponse takes a list. The uId comes from
			// the nested Lore, not from the learner.
			if (learner.getLore() != null)
			{
				List<Lore> loreList = new ArrayList<Lore>();
				Lore lore = new Lore();
				lore.setMId(getNewJalrolorMessageId());
				lore.setUId(learner.getLore().getUId());
				lore.setRetVal(RetVal.OK);
				loreList.add(lore);
				try
				{
					lms.sendLoreResponse(loreList);
				}
				catch (JalrolorException e)
				{
					Logger.getLogger(LmsListenerImpl.class.getName()).log(
							Level.SEVERE, null, e);
				}
			}

			// First tug send: one reply per incoming Tug, marked RetVal.OK. The size check means
			// an empty Tug list sends nothing.
			if (learner.getTug() != null && learner.getTug().size() > 0)
			{
				List<eu.jalrolor.comm.entities.lms.Tug> tugList = new ArrayList<eu.jalrolor.comm.entities.lms.Tug>();
				for (eu.jalrolor.comm.entities.lpm.Tug tugLpm : learner.getTug())
				{
					Tug tug = new Tug();
					tug.setMId(getNewJalrolorMessageId());
					tug.setUId(tugLpm.getUId());
					tug.setRetVal(RetVal.OK);
					tugList.add(tug);
				}
				try
				{
					lms.sendTugResponse(tugList);
				}
				catch (JalrolorException e)
				{
					Logger.getLogger(LmsListenerImpl.class.getName()).log(
							Level.SEVERE, null, e);
				}
			}

			// Second send over the same Tug items, with fresh mIds, no RetVal, and a Data pair
			// named YesNo set to Yes. It still runs if the first send failed, because each send
			// catches its own exception.
			if (learner.getTug() != null && learner.getTug().size() > 0)
			{
				List<eu.jalrolor.comm.entities.lms.Tug> tugList = new ArrayList<eu.jalrolor.comm.entities.lms.Tug>();
				for (eu.jalrolor.comm.entities.lpm.Tug tugLpm : learner.getTug())
				{
					Tug tug = new Tug();
					tug.setMId(getNewJalrolorMessageId());
					tug.setUId(tugLpm.getUId());

					Data data = new Data();
					data.setName("YesNo");
					data.setValue("Yes");
					tug.getData().add(data);
					tugList.add(tug);
				}
				try
				{
					lms.sendTugResponse(tugList);
				}
				catch (JalrolorException e)
				{
					Logger.getLogger(LmsListenerImpl.class.getName()).log(
							Level.SEVERE, null, e);
				}
			}

		}
	}

	/**
	 * Each call returns a new random UUID string; the ids are not stored anywhere in this class.
	 */
	private String getNewJalrolorMessageId()
	{
		return UUID.randomUUID().toString();
	}

	@Override
	public void onNewTugAck(TugAck tugAck)
	{
		System.out.println("LMS Listener: onNewTugAck.");
	}

}
