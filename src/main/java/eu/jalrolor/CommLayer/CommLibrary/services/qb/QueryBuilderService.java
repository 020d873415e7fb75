/*
 * Exposes a JAX-RS endpoint, POST to QueryBuilderService/LearnerState, that takes the XML request
 * body as a raw string and answers in plain text.
 */
package eu.jalrolor.CommLayer.CommLibrary.services.qb;

import eu.jalrolor.CommLayer.CommLibrary.JalrolorService;
import eu.jalrolor.comm.entities.exceptions.JalrolorException;

import java.io.IOException;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Path("/QueryBuilderService/")
public class QueryBuilderService extends JalrolorService
{   
	 // Receives a learner state XML document and hands it to the base service.
	 @POST
	 @Path("/LearnerState")
	 @Produces("text/plain")
	 @Consumes(MediaType.APPLICATION_XML)
	 public String LearnerState(String newLearnerState) throws IOException,JalrolorException
	 {
		 super.onNewLearnerState(newLearnerState);
		 // OK is sent only when onNewLearnerState returns normally; any IOException or
		 // JalrolorException it throws propagates instead.
		 return "OK"; 
	 }   
	
}
