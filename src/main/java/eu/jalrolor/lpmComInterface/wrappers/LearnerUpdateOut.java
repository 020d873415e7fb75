package eu.jalrolor.lpmComInterface.wrappers;

import eu.jalrolor.CommLayer.CommLibrary.LpmServiceConnection;
import eu.jalrolor.comm.entities.exceptions.JalrolorException;
import eu.jalrolor.comm.entities.lpm.Learners;
import eu.jalrolor.lpmComInterface.utils.UuidGenerator;

/**
 * Wrapper class for the {@link Learners} entity. Simplifies its usage for the communication interface.
 * Sent as a push with learner polling.
 */
public class LearnerUpdateOut implements IOutgoingMsg {
    
    /**
     * Only the message ID is set on this entity; nothing else is filled in before sending.
     */
    private final Learners item;

    /**
     * Each instance gets a freshly generated MID, so two instances never share a request ID.
     */
    public LearnerUpdateOut() {
        final Learners newItem = new Learners();
        newItem.setMId(UuidGenerator.generateNewId());
        item = newItem;
    }
    
    @Override
    public String getMID() {
        return item.getMId();
    }

    @Override
    public void send(final LpmServiceConnection service) throws JalrolorException {
        // Sent through the push-with-learner-polling call, not a plain send.
        service.sendPushWithLearnerPolling(item);
    }
    
}
