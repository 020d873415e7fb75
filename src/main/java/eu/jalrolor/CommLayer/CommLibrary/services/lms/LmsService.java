package eu.jalrolor.CommLayer.CommLibrary.services.lms;

import eu.jalrolor.CommLayer.CommLibrary.JalrolorService;
import eu.jalrolor.comm.entities.exceptions.JalrolorException;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * The LMS's service. Every message is answered with an LMS envelope holding the LMS listener's
 * answers.
 */
@Path("/LmsService/")
public class LmsService extends JalrolorService {

	// Requests of the LPM: USE environment and performance, LMS profile, LO mapping,
	// authentication and learner polls.
	@POST
	@Path("/lpm")
	@Consumes(MediaType.APPLICATION_XML)
	@Produces(MediaType.APPLICATION_XML)
	public String lpm(String message) throws JalrolorException {
		return onNewMessage(message, eu.jalrolor.comm.entities.lpm.JALROLOR.class);
	}

	// LOREs, TUGs and TUG acknowledgements of the recommendation rewriter.
	@POST
	@Path("/rr")
	@Consumes(MediaType.APPLICATION_XML)
	@Produces(MediaType.APPLICATION_XML)
	public String rr(String message) throws JalrolorException {
		return onNewMessage(message, eu.jalrolor.comm.entities.rr.JALROLOR.class);
	}
}
