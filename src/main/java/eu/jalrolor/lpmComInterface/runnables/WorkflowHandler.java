package eu.jalrolor.lpmComInterface.runnables;

import eu.jalrolor.db.access.DbAccessor;
import eu.jalrolor.lpmComInterface.utils.GenericsUtil;
import eu.jalrolor.lpmComInterface.utils.LpmComInterfaceException;
import eu.jalrolor.lpmComInterface.wrappers.LmsProfileIn;
import eu.jalrolor.lpmGeneralInterfaces.ILmsCommunicator;
import eu.jalrolor.lpmProcessor.LpmProcessor;
import eu.jalrolor.lpmProcessor.utils.SlomMapCache;
import eu.jalrolor.types.ComStyle;
import eu.jalrolor.types.LoreLvl;
import eu.jalrolor.types.MediaLvl;
import eu.jalrolor.types.NameFormality;
import eu.jalrolor.types.UseLvl;

import java.util.Map;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * Stores the LMS profile data, polls the LMS for learner updates if instructed to and keeps the SLOM cache up to date.
 * 
 */
public class WorkflowHandler extends BaseHandler {

	private static final Logger logger = LoggerFactory.getLogger(WorkflowHandler.class);
	private final DbAccessor dbCom;
	private final ILmsCommunicator lmsCom;
	private final SlomMapCache slomCache;
	/**
	 * Set only during construction from the LMS profile and never reset.
	 */
	private boolean polling;

	/**
	 * Creates a new WorkflowHandler instance
	 * @param sleepDuration amount of milliseconds for the WorkflowHandler to sleep before calling whileLoop() again.
	 * @param isDaemon true for WorkflowHandler being a deamon-thread.
	 * @param dbCom the database interface used.
	 * @param lmsComClass the class of this LPM's LMS communicator.
	 * @param lmsComParameters parameters for LMS communicator initiation.
	 * @throws java.lang.Exception on illegal communicator initiation.
	 */
	public WorkflowHandler(long sleepDuration, boolean isDaemon, DbAccessor dbCom, Class<? extends ILmsCommunicator> lmsComClass, Object[] lmsComParameters) throws Exception {
		super(sleepDuration, isDaemon);
		Validate.notNull(lmsComClass);
		Validate.notNull(lmsComParameters);
		this.dbCom = dbCom;
		// The LMS communicator must exist before initLmsProfileData() runs, because that method
		// reads the profile through it.
		this.lmsCom = GenericsUtil.createWithParameters(lmsComClass, lmsComParameters);
		this.initLmsProfileData();
		// a placeholder processor is only created to obtain its SLOM cache.
		this.slomCache = new LpmProcessor("dummy", "dummy", "dummy", 0L, null, null, null, DbAccessor.createCachedDbAccessor(), false).getCache();
		if(this.slomCache == null){
			throw new LpmComInterfaceException("SLOM cache was not initiated properly.");
		}
	}

	private void initLmsProfileData() throws Exception {
		// A missing profile aborts construction, so no WorkflowHandler exists without stored LMS
		// properties.
		Map<String, String> lmsProfile = lmsCom.getLmsProfile();
		if (lmsProfile == null) {
			throw new LpmComInterfaceException("Could not acquire LMS profile data. Terminating LPM workflow.");
		}

		String lmsId = LmsProfileIn.getLmsId(lmsProfile);
		String lmsName = LmsProfileIn.getLmsName(lmsProfile);
		Integer lmsNameForm = LmsProfileIn.getLearnerNameFormality(lmsProfile);
		String lmsType = LmsProfileIn.getLmsType(lmsProfile);
		String lmsMediaLvl = LmsProfileIn.getLmsMediaLevel(lmsProfile);
		Integer lmsLoreLvl = LmsProfileIn.getLmsLoreLevel(lmsProfile);
		Integer lmsUseLvl = LmsProfileIn.getLmsUseLevel(lmsProfile);
		Integer comStyle = LmsProfileIn.getLmsComStyle(lmsProfile);
		
		// Each optional profile field is stored as null when absent instead of being converted.
		dbCom.storeLmsProperties(lmsId, lmsName, lmsType, lmsMediaLvl != null ? MediaLvl.fromString(lmsMediaLvl) : null, lmsLoreLvl != null ? LoreLvl.fromInt(lmsLoreLvl) : null, lmsUseLvl != null ? UseLvl.fromInt(lmsUseLvl) : null, lmsNameForm != null ? NameFormality.fromInt(lmsNameForm) : null, comStyle != null ? ComStyle.fromInt(comStyle) : null);
		
		// Only a communication style of exactly 2 turns polling on.
		if(comStyle != null && 2 == comStyle.intValue()){
			// polling instructed by lms.
			polling = true;
		}
		logger.info(String.format("LMS data stored: %s", lmsProfile.toString()));
	}

	@Override
	protected boolean whileLoop() {
		// While polling, one learner update request is sent per cycle, so the request rate is set
		// by sleepDuration.
		if(polling){
			this.lmsCom.sendLearnerUpdate();
		}
		return true;
	}

	@Override
	protected void beforeShutdown() {
	}

	/**
	 * Updates the cached CM.
	 */
	public void updateCm(String iri){
		this.slomCache.updateCm(iri);
	}
	
	/**
	 * Updates the cached CCM.
	 */
	public void updateCcm(String iri){
		this.slomCache.updateCcm(iri);
	}
}
