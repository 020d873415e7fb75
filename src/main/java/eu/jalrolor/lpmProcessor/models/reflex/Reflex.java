package eu.jalrolor.lpmProcessor.models.reflex;

import eu.jalrolor.lpmGeneralInterfaces.IEngineCommunicator;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Super class for all Reflexes (communication data structures) that the Learning Path
 * Manager can send to the Engine.
 *
 */
public abstract class Reflex {

    private static final Logger logger = LoggerFactory.getLogger(Reflex.class);

    private final String MID;
    private final String LID;
    private final String CID;
    private final boolean ABORTS;
    private final String REASON;
    protected final List<IEngineCommunicator.Option> OPTIONS;

    /**
     * Setter constructor. Instantiates data structure to hold the given values.
     *
     * @param mId MID to use in send reflexes.
     * @param lId LID to use in send reflexes.
     * @param cId CID to use in send reflexes.
     * @param aborts Boolean flag to define in send reflexes whether resulting
     *               modifications are considered to abort the current recommendation.
     */
    protected Reflex(String mId, String lId, String cId, boolean aborts) {
        // Validate.notBlank throws on a null, empty or whitespace-only id, so every reflex carries
        // an MID and an LID. CID is not checked and may be null.
        Validate.notBlank(mId);
        MID = mId;
        Validate.notBlank(lId);
        LID = lId;
        CID = cId;
        ABORTS = aborts;
        // the reason is derived from the class name, e.g. ReflexNoSlom -> NoSlom
        REASON = getClass().getSimpleName().replaceAll("Reflex", "");

        // Starts empty. Subclasses fill it in their constructors, and send passes it on unchanged.
        OPTIONS = new ArrayList<IEngineCommunicator.Option>();
    }

    @Override
    public String toString() {
        return REASON;
    }

    /**
     * @return boolean indicating whether a client is supposed to abort a running
     *         recommendation.
     */
    public boolean getAbortsFlag() {
        return ABORTS;
    }

    /**
     * A null communicator is only logged; nothing is thrown and nothing is sent.
     */
    public void send(IEngineCommunicator com) {
        if (com == null) {
            logger.error(String.format("Cannot send reflex '%s'. Communcator instance is null.", REASON));
        } else {
            // sendReflex takes the LID before the MID, the reverse of the constructor order.
            com.sendReflex(LID, MID, ABORTS, CID, REASON, OPTIONS);
        }
    }
}
