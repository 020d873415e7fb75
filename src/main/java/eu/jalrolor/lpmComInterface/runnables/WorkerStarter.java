package eu.jalrolor.lpmComInterface.runnables;

import eu.jalrolor.db.access.DbAccessException;
import eu.jalrolor.db.access.DbAccessor;
import eu.jalrolor.lpmComInterface.utils.GenericsUtil;
import eu.jalrolor.lpmGeneralInterfaces.IEngineCommunicator;
import eu.jalrolor.lpmGeneralInterfaces.ILmsCommunicator;
import eu.jalrolor.lpmGeneralInterfaces.ISlomCommunicator;
import eu.jalrolor.lpmProcessor.LpmProcessor;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * Creates the communicators and runs an LPM processor for a single learner update.
 * 
 */
public class WorkerStarter implements Runnable {

	private static final Logger logger = LoggerFactory.getLogger(WorkerStarter.class);
	private final Class<? extends IEngineCommunicator> engineComClass;
	private final Class<? extends ISlomCommunicator> slomComClass;
	private final Class<? extends ILmsCommunicator> lmsComClass;
	private final Object[] engineComParameters;
	private final Object[] slomComParameters;
	private final Object[] lmsComParameters;
	private final String loId;
	private final String learnerId;
	private final String mId;
	private final long time;
	private final boolean mergedLso;
	private LpmProcessor worker;

	/**
	 * Creates a new WorkerStarter.
	 * @param loId the learning object id.
	 * @param learnerId the learner id.
	 * @param mId the message id.
	 * @param time the update's timestamp.
	 * @param engineComClass the class type of the Engine Communicator.
	 * @param engineComParameters the parameters for the Engine communicator's constructor.
	 * @param slomComClass the class type of the SLOM Communicator.
	 * @param slomComParameters the parameters for the SLOM communicator's constructor.
	 * @param lmsComClass the class type of the LMS Communicator.
	 * @param lmsComParameters the parameters for the LMS communicator's constructor.
	 * @param mergedLso flag for merging Objects and Scorms of a Lo into one set of LOSs.
	 */
	public WorkerStarter(String loId, String learnerId, String mId, long time, Class<? extends IEngineCommunicator> engineComClass, Object[] engineComParameters, Class<? extends ISlomCommunicator> slomComClass, Object[] slomComParameters, Class<? extends ILmsCommunicator> lmsComClass, Object[] lmsComParameters, boolean mergedLso) {
		// loId is not validated and may be null. All other identifiers and every class and
		// parameter array must be non-null.
		Validate.notEmpty(learnerId);
		Validate.notEmpty(mId);
		Validate.notNull(engineComClass);
		Validate.notNull(engineComParameters);
		Validate.notNull(slomComClass);
		Validate.notNull(slomComParameters);
		Validate.notNull(lmsComClass);
		Validate.notNull(lmsComParameters);
		this.engineComClass = engineComClass;
		this.engineComParameters = engineComParameters;
		this.slomComClass = slomComClass;
		this.slomComParameters = slomComParameters;
		this.lmsComClass = lmsComClass;
		this.lmsComParameters = lmsComParameters;
		this.loId = loId;
		this.learnerId = learnerId;
		this.mId = mId;
		this.time = time;
		this.mergedLso = mergedLso;
	}
	
	@Override
	public void run() {
		try {		
			// Fresh communicators are built by reflection on every run. If any of them is null,
			// run returns before a processor or DB accessor is created.
			IEngineCommunicator engineCom = GenericsUtil.createWithParameters(engineComClass, engineComParameters);
			if (engineCom == null) {
				logger.error("Creation of Engine communicator failed.");
				return;
			}
			ISlomCommunicator slomCom = GenericsUtil.createWithParameters(slomComClass, slomComParameters);
			if (slomCom == null) {
				logger.error("Creation of SLOM communicator failed.");
				return;
			}
			ILmsCommunicator lmsCom = GenericsUtil.createWithParameters(lmsComClass, lmsComParameters);
			if(lmsCom == null){
				logger.error("Creation of LMS communicator failed.");
				return;
			}
			// Every run opens its own Hibernate DB accessor and replaces the worker from a
			// previous run.
			worker = new LpmProcessor(loId, learnerId, mId, time, slomCom, engineCom, lmsCom, DbAccessor.createHibernateDbAccessor(), mergedLso);
			logger.debug(String.format("Starting worker for loId=%s, learnerId=%s, mId=%s", loId, learnerId, mId));
			worker.work();
			logger.debug(String.format("Finished worker for loId=%s, learnerId=%s, mId=%s", loId, learnerId, mId));
		} catch (NoSuchMethodException | InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
			logger.error("Creation of LpmProcessor failed.", ex);
		} catch (DbAccessException ex) {
			logger.error("Creation of LpmProcessor failed. Error on DB connection.", ex);
		}
	}

	/**
	 * Gets the worker created the last time this WorkerStarter was run.
	 * Might be null.
	 */
	public LpmProcessor getWorker(){
		return worker;
	}
}
