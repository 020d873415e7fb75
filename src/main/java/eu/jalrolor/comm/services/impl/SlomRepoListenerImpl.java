/*
 * Answers SLOM data requests by sending one response per requested entry through the connection
 * given to the constructor.
 */
package eu.jalrolor.comm.services.impl;

import eu.jalrolor.comm.entities.exceptions.JalrolorException;
import eu.jalrolor.comm.entities.lpm.SlomData;
import eu.jalrolor.comm.services.ISlomRepoConnection;
import eu.jalrolor.comm.services.ISlomRepositoryListener;

import java.util.List;

public class SlomRepoListenerImpl implements ISlomRepositoryListener
{
	private ISlomRepoConnection connection;
	
	public SlomRepoListenerImpl(ISlomRepoConnection connection)
	{
		this.connection = connection;
	}
	
	@Override
	public String onNewCcmRequest(int courseId, int fileId)
	{
		return null;
	}

	@Override
	public String onNewCmRequest(int courseId, int fileId)
	{
		return null;
	}

	@Override
	public void onNewSlomDataRequest(List<SlomData> slomDatas)
	{
		System.out.println("Slom Repo Listener: onNewSlomDataRequest.");
		
		// Only the size of the request list is used. Three entries give three responses, each with
		// a new id, and an empty list sends nothing.
		for (int i = 0; i < slomDatas.size(); i++)
		{
			// The response type comes from the slomRepo package, not the lpm SlomData of the
			// request, hence the qualified name.
			eu.jalrolor.comm.entities.slomRepo.SlomData response = new eu.jalrolor.comm.entities.slomRepo.SlomData();
			response.setmId(connection.getNewJalrolorMessageId());
			
			try
			{
				connection.sendSlomData(response);
			}
			catch (JalrolorException e)
			{
				e.printStackTrace();
			}
		}
	}
}
