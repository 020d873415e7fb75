package eu.jalrolor.CommLayer.CommLibrary.services.slomRepo;

import eu.jalrolor.CommLayer.CommLibrary.JalrolorService;
import eu.jalrolor.CommLayer.CommLibrary.SlomRepoServiceConnection;
import eu.jalrolor.comm.entities.exceptions.JalrolorException;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * The SLOM repository's service: SLOM data requests, and the text of custom content models
 * (CCM) and content models (CM) by course and file.
 */
@Path("/SlomRepoService/")
public class SlomRepoService extends JalrolorService {

	// SLOM data requests of the LPM.
	@POST
	@Path("/lpm")
	@Consumes(MediaType.APPLICATION_XML)
	@Produces("text/plain")
	public String lpm(String message) throws JalrolorException {
		return onNewMessage(message, eu.jalrolor.comm.entities.lpm.JALROLOR.class);
	}

	// No content (204) when the repository has none.
	@GET
	@Path("/Ccm/{courseId}/{fileId}")
	@Produces("text/plain")
	public String Ccm(@PathParam("courseId") int courseId, @PathParam("fileId") int fileId) {
		return SlomRepoServiceConnection.getInstance().onNewCcmRequest(courseId, fileId);
	}

	@GET
	@Path("/Cm/{courseId}/{fileId}")
	@Produces("text/plain")
	public String Cm(@PathParam("courseId") int courseId, @PathParam("fileId") int fileId) {
		return SlomRepoServiceConnection.getInstance().onNewCmRequest(courseId, fileId);
	}
}
