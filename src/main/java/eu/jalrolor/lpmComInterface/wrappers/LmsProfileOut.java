package eu.jalrolor.lpmComInterface.wrappers;

import eu.jalrolor.CommLayer.CommLibrary.LpmServiceConnection;
import eu.jalrolor.comm.entities.exceptions.JalrolorException;
import eu.jalrolor.comm.entities.lpm.LmsProfile;
import eu.jalrolor.lpmComInterface.utils.UuidGenerator;

/**
 * Wrapper class for the {@link LmsProfile} entity. Simplifies its usage for the communication interface.
 */
public class LmsProfileOut implements IOutgoingMsg {
    
    /**
     * Only the MID is set; the profile is sent without further fields.
     */
    private final LmsProfile item;

    /**
     * Each instance generates its own MID at construction.
     */
    public LmsProfileOut() {
        item = new LmsProfile();
        item.setMId(UuidGenerator.generateNewId());
    }
    
    @Override
    public String getMID() {
        return item.getMId();
    }

    @Override
    public void send(final LpmServiceConnection service) throws JalrolorException {
        service.sendLmsProfile(item);
    }
}
