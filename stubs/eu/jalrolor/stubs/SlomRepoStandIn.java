// Stand-in (test code, not part of the product) for the SLOM repository the LPM gets its courses from.
package eu.jalrolor.stubs;

import eu.jalrolor.CommLayer.CommLibrary.SlomRepoServiceConnection;
import eu.jalrolor.comm.entities.exceptions.JalrolorException;
import eu.jalrolor.comm.entities.slomRepo.CcmRef;
import eu.jalrolor.comm.entities.slomRepo.CmRef;
import eu.jalrolor.comm.entities.slomRepo.SlomData;
import eu.jalrolor.comm.entities.slomRepo.SlomUpdate;
import eu.jalrolor.comm.services.ISlomRepositoryListener;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the SLOM repository the LPM gets the course models from. Each folder below its root
 * holding an intui_CCM.owl and an intui_CM.owl is a course; its number (course id) is its place
 * in the sorted walk. A SLOM data request is answered with the request's mId and the CCM and CM
 * references of the course whose CCM links a KO with the requested LMS id (none when no course
 * does): the URLs of this repository's SlomRepoService Ccm/Cm endpoints, which serve the files, or
 * in advanced mode (no HTTP service) the files' own URLs. {@link #update} tells the LPM that a
 * course has changed.
 */
public class SlomRepoStandIn implements ISlomRepositoryListener {

	private static final String CCM = "intui_CCM.owl";
	private static final String CM = "intui_CM.owl";
	private static final Pattern LMS_ID = Pattern.compile("isLinkedWithLmsElement\"\\s*/>\\s*<NamedIndividual[^>]*>\\s*<Literal[^>]*>([^<]+)</Literal>");
	private static final Pattern ONTOLOGY_IRI = Pattern.compile("ontologyIRI=\"([^\"]+)\"");

	private final SlomRepoServiceConnection connection = SlomRepoServiceConnection.getInstance();
	private final List<File> courses = new ArrayList<>();
	private final Map<String, Integer> courseOfLmsId = new HashMap<>();
	/** The SlomRepoService address, or null in advanced mode. */
	private final String service;
	/**
	 * Answers go out after the request has returned: the LPM waits for them only then.
	 */
	private final ExecutorService answering = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "slom-stand-in");
		thread.setDaemon(true);
		return thread;
	});

	/**
	 * @param local the address the SlomRepoService is served on, or null in advanced mode
	 */
	public SlomRepoStandIn(File root, URI local) throws IOException {
		service = local == null ? null : local.toString().replaceAll("/$", "") + "/SlomRepoService";
		index(root);
		System.out.println("SLOM repository: " + courses.size() + " course(s), LMS ids " + courseOfLmsId.keySet());
	}

	private void index(File folder) throws IOException {
		File[] files = folder.listFiles();
		if (files == null) {
			throw new IOException("No folder: " + folder);
		}
		Arrays.sort(files);
		if (new File(folder, CCM).isFile() && new File(folder, CM).isFile()) {
			Matcher lmsIds = LMS_ID.matcher(read(new File(folder, CCM)));
			while (lmsIds.find()) {
				courseOfLmsId.put(lmsIds.group(1).trim(), courses.size());
			}
			courses.add(folder);
		}
		for (File file : files) {
			if (file.isDirectory()) {
				index(file);
			}
		}
	}

	private static String read(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	/**
	 * A course has one file of each kind, number 0.
	 */
	private String file(int courseId, int fileId, String name) {
		return courseId >= 0 && courseId < courses.size() && fileId == 0 ? read(new File(courses.get(courseId), name)) : null;
	}

	@Override
	public String onNewCcmRequest(int courseId, int fileId) {
		return file(courseId, fileId, CCM);
	}

	@Override
	public String onNewCmRequest(int courseId, int fileId) {
		return file(courseId, fileId, CM);
	}

	private String reference(int course, String kind, String name) {
		return service == null ? new File(courses.get(course), name).toURI().toString() : service + "/" + kind + "/" + course + "/0";
	}

	@Override
	public void onNewSlomDataRequest(List<eu.jalrolor.comm.entities.lpm.SlomData> requests) {
		for (eu.jalrolor.comm.entities.lpm.SlomData request : requests) {
			SlomData answer = new SlomData();
			answer.setmId(request.getmId());
			Integer course = courseOfLmsId.get(request.getKoLmsId());
			if (course != null) {
				CcmRef ccm = new CcmRef();
				ccm.setIri(reference(course, "Ccm", CCM));
				answer.getCcmRef().add(ccm);
				CmRef cm = new CmRef();
				cm.setIri(reference(course, "Cm", CM));
				answer.getCmRef().add(cm);
			}
			System.out.println("SLOM repository: " + request.getKoLmsId() + (course == null ? " is in no course." : " is in course " + course + "."));
			answering.execute(() -> {
				try {
					connection.sendSlomData(answer);
				} catch (JalrolorException ex) {
					System.out.println("SLOM repository: answer not sent: " + ex.getError());
				}
			});
		}
	}

	/**
	 * Tells the LPM that the course holding the LMS id has changed, naming its models by their
	 * ontology IRIs, under which the LPM caches them.
	 */
	public void update(String lmsLoId) throws JalrolorException {
		Integer course = courseOfLmsId.get(lmsLoId);
		if (course == null) {
			System.out.println("SLOM repository: " + lmsLoId + " is in no course.");
			return;
		}
		SlomUpdate update = new SlomUpdate();
		CcmRef ccm = new CcmRef();
		ccm.setIri(ontologyIri(course, CCM));
		update.getCcmRef().add(ccm);
		CmRef cm = new CmRef();
		cm.setIri(ontologyIri(course, CM));
		update.getCmRef().add(cm);
		connection.sendSlomUpdate(update);
		System.out.println("SLOM repository: update of course " + course + " sent.");
	}

	private String ontologyIri(int course, String name) {
		Matcher iri = ONTOLOGY_IRI.matcher(read(new File(courses.get(course), name)));
		return iri.find() ? iri.group(1) : null;
	}
}
