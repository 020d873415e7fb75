package eu.jalrolor.CommLayer.CommLibrary.services.lpm;

import eu.jalrolor.CommLayer.CommLibrary.JalrolorService;
import eu.jalrolor.comm.entities.exceptions.JalrolorException;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * The LPM's service. Every message is answered with an LPM envelope.
 */
@Path("/LpmService/")
public class LpmService extends JalrolorService {

	// Learner updates (pushed or pulled, by their pushType), poll answers and the LMS's answers.
	@POST
	@Path("/lms")
	@Consumes(MediaType.APPLICATION_XML)
	@Produces(MediaType.APPLICATION_XML)
	public String lms(String message) throws JalrolorException {
		return onNewMessage(message, eu.jalrolor.comm.entities.lms.JALROLOR.class);
	}

	// Learner updates of the recommendation rewriter.
	@POST
	@Path("/rr")
	@Consumes(MediaType.APPLICATION_XML)
	@Produces(MediaType.APPLICATION_XML)
	public String rr(String message) throws JalrolorException {
		return onNewMessage(message, eu.jalrolor.comm.entities.rr.JALROLOR.class);
	}

	// SLOM data and updates of the SLOM repository.
	@POST
	@Path("/slomRepo")
	@Consumes(MediaType.APPLICATION_XML)
	@Produces(MediaType.APPLICATION_XML)
	public String slomRepo(String message) throws JalrolorException {
		return onNewMessage(message, eu.jalrolor.comm.entities.slomRepo.JALROLOR.class);
	}
}
