/*
 * Turns incoming reasoning results, tugs, reflexes and query-builder outputs into outgoing
 * messages sent through the connection given to the constructor. Each outgoing object gets a new
 * message id from that connection. Where a reply refers back to its input, the input's message id
 * (or, for reasoning results, their RId) is copied into the reply's RId. Send failures print a
 * stack trace and processing continues.
 */
package eu.jalrolor.comm.services.impl;

import eu.jalrolor.comm.entities.exceptions.JalrolorException;
import eu.jalrolor.comm.entities.lpm.Reflex;
import eu.jalrolor.comm.entities.qb.QueryBuilderOutput;
import eu.jalrolor.comm.entities.qb.ReasoningResults;
import eu.jalrolor.comm.entities.rr.Learner;
import eu.jalrolor.comm.entities.rr.Lore;
import eu.jalrolor.comm.entities.rr.Tug;
import eu.jalrolor.comm.entities.rr.TugAck;
import eu.jalrolor.comm.services.IRecommendationRewriterConnection;
import eu.jalrolor.comm.services.IRecommendationRewriterListener;

import java.util.ArrayList;
import java.util.List;

public class RecommendationRewriterListenerImpl implements IRecommendationRewriterListener
{
	private IRecommendationRewriterConnection connection;
	
	public RecommendationRewriterListenerImpl(IRecommendationRewriterConnection connection)
	{
		this.connection = connection;
	}
	
	/**
	 * Sends two separate messages for one result: a one-item lore list, then a one-item tug list.
	 * A failed first send does not stop the second.
	 */
	@Override
	public void onNewReasoningResults(ReasoningResults results)
	{
		System.out.println("RR Listener: onNewReasoningResults.");
		
		List<Lore> lores = new ArrayList<>();
		
		Lore lore = new Lore();
		lore.setMId(connection.getNewJalrolorMessageId());
		lore.setRId(results.getRId());
		lore.setUId(results.getuId());
		
		lores.add(lore);
		
		try
		{
			connection.sendLores(lores);
		}
		catch (JalrolorException e)
		{
			e.printStackTrace();
		}
		
		List<Tug> tugs = new ArrayList<>();
		
		Tug tug = new Tug();
		// A second id is drawn here, so the lore and the tug never share a message id.
		tug.setMId(connection.getNewJalrolorMessageId());
		tug.setRId(results.getRId());
		tug.setUId(results.getuId());
		
		tugs.add(tug);
		
		try
		{
			connection.sendTugs(tugs);
		}
		catch (JalrolorException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onNewLores(List<eu.jalrolor.comm.entities.lms.Lore> lores)
	{
		System.out.println("RR Listener: onNewLores.");
		
	}

	/**
	 * Sends one learner update per incoming LMS tug, carrying a new id and that tug's user id. The
	 * LMS tug type is distinct from the imported rr Tug, hence the qualified name.
	 */
	@Override
	public void onNewTugs(List<eu.jalrolor.comm.entities.lms.Tug> tugs)
	{
		System.out.println("RR Listener: onNewTugs.");
		for (eu.jalrolor.comm.entities.lms.Tug tug : tugs)
		{
			System.out.println("RR Listener: onNewQueryBuilderOutput.");
			
			Learner learner = new Learner();
			learner.setMId(connection.getNewJalrolorMessageId());
			learner.setUId(tug.getUId());
			
			try
			{
				connection.sendLearnerUpdate(learner);
			}
			catch (JalrolorException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onNewReflexes(List<Reflex> reflexes)
	{
		System.out.println("RR Listener: onNewReflexes.");
		
		for (Reflex reflex : reflexes)
		{
			Tug tug = new Tug();
			tug.setMId(connection.getNewJalrolorMessageId());
			// The reflex's message id becomes the tug's RId, which links the tug to the reflex
			// that caused it.
			tug.setRId(reflex.getmId());
			tug.setUId(reflex.getuId());
			
			try
			{
				connection.sendTug(tug);
			}
			catch (JalrolorException e)
			{
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Each output yields two sends in order: a lore, then a tug acknowledgement. Both point back
	 * to the output through RId but get distinct new ids, so three outputs give six ids and six
	 * sends.
	 */
	@Override
	public void onNewQueryBuilderOutput(List<QueryBuilderOutput> queryBuilderOutputs)
	{
		for (QueryBuilderOutput output : queryBuilderOutputs)
		{
			System.out.println("RR Listener: onNewQueryBuilderOutput.");
			
			Lore lore = new Lore();
			lore.setMId(connection.getNewJalrolorMessageId());
			lore.setRId(output.getmId());
			lore.setUId(output.getuId());
			
			try
			{
				connection.sendLore(lore);
			}
			catch (JalrolorException e)
			{
				e.printStackTrace();
			}
			
			TugAck tugAck = new TugAck();
			tugAck.setMId(connection.getNewJalrolorMessageId());
			tugAck.setUId(output.getuId());
			tugAck.setRId(output.getmId());
			
			try
			{
				connection.sendTugAck(tugAck);
			}
			catch (JalrolorException e)
			{
				e.printStackTrace();
			}
		}
	}
}
