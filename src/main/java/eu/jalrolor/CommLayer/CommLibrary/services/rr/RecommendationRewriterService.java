package eu.jalrolor.CommLayer.CommLibrary.services.rr;

import eu.jalrolor.CommLayer.CommLibrary.JalrolorService;
import eu.jalrolor.comm.entities.exceptions.JalrolorException;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * The recommendation rewriter's service. Messages are answered with "OK".
 */
@Path("/RecommendationRewriterService/")
public class RecommendationRewriterService extends JalrolorService {

	// Reflexes of the LPM.
	@POST
	@Path("/lpm")
	@Consumes(MediaType.APPLICATION_XML)
	@Produces("text/plain")
	public String lpm(String message) throws JalrolorException {
		return onNewMessage(message, eu.jalrolor.comm.entities.lpm.JALROLOR.class);
	}

	// LORE and TUG answers of the LMS.
	@POST
	@Path("/lms")
	@Consumes(MediaType.APPLICATION_XML)
	@Produces("text/plain")
	public String lms(String message) throws JalrolorException {
		return onNewMessage(message, eu.jalrolor.comm.entities.lms.JALROLOR.class);
	}

	// Reasoning results and outputs of the query builder.
	@POST
	@Path("/qb")
	@Consumes(MediaType.APPLICATION_XML)
	@Produces("text/plain")
	public String qb(String message) throws JalrolorException {
		return onNewMessage(message, eu.jalrolor.comm.entities.qb.JALROLOR.class);
	}
}
