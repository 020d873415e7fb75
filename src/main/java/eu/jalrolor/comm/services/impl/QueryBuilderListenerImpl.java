/*
 * For each incoming learner state, logs its ontology content and sends one query-builder output
 * carrying a new message id, the state's course id and its user id. onNewLso sends one output per
 * Lso the same way. Both methods use the connection given to the constructor, and a failed send is
 * printed without stopping the loop.
 */
package eu.jalrolor.comm.services.impl;

import eu.jalrolor.comm.entities.exceptions.JalrolorException;
import eu.jalrolor.comm.entities.lpm.LearnerState;
import eu.jalrolor.comm.entities.lpm.Lso;
import eu.jalrolor.comm.entities.qb.QueryBuilderOutput;
import eu.jalrolor.comm.services.IQueryBuilderConnnection;
import eu.jalrolor.comm.services.IQueryBuilderListener;

import java.util.List;

public class QueryBuilderListenerImpl implements IQueryBuilderListener
{
	private IQueryBuilderConnnection connection;
	
	public QueryBuilderListenerImpl(IQueryBuilderConnnection connection)
	{
		this.connection = connection;
	}
	
	@Override
	public void onNewLearnerStates(List<LearnerState> learnerStates)
	{
		System.out.println("QB Listener: onNewLearnerStates.");
		for (LearnerState ls : learnerStates)
		{
			if (ls.getLearnerStateOntology() == null)
			{
				System.out.println("LearnerStateOntology: Empty");
			}
			else
			{
				// Any exception raised while reading the content is caught and logged as missing
				// content, so logging alone never aborts the loop.
				try{
				System.out.println("LearnerStateOntology:" + ls.getLearnerStateOntology().getStringContent());	
				}catch (Exception ex)
				{
					System.out.println("LearnerStateOntology: Null Content");
				}
			}
			
			QueryBuilderOutput output = new QueryBuilderOutput();
			// Each output draws its own id from the connection, so n states give n ids and n
			// sends.
			output.setmId(connection.getNewJalrolorMessageId());
			output.setCourseId(ls.getCourseId());
			output.setuId(ls.getuId());
			
			try
			{
				connection.sendQueryBuilderOutput(output);
			}
			catch (JalrolorException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onNewLso(List<Lso> lsos)
	{
		System.out.println("QB Listener: onNewLso");
		for (Lso lso : lsos)
		{
			QueryBuilderOutput output = new QueryBuilderOutput();
			output.setmId(connection.getNewJalrolorMessageId());
			output.setCourseId("COURSEID");
			output.setuId(lso.getuId());
			
			try
			{
				connection.sendQueryBuilderOutput(output);
			}
			catch (JalrolorException e)
			{
				e.printStackTrace();
			}
		}
	}

}
