package eu.jalrolor.lpmComInterface.wrappers;

import eu.jalrolor.CommLayer.CommLibrary.LpmServiceConnection;
import eu.jalrolor.comm.entities.exceptions.JalrolorException;
import eu.jalrolor.comm.entities.lpm.SlomData;
import eu.jalrolor.lpmComInterface.utils.UuidGenerator;

/**
 * Requests SLOM data for one learning object.
 */
public class SlomRequestOut implements IOutgoingMsg {

    private final String mid;
    private final SlomData item;

    public SlomRequestOut(String loId) {
        // A new MID is generated per request, and the same value is stored in both the field and
        // the entity.
        this.mid = UuidGenerator.generateNewId();
        this.item = new SlomData();
        // The loId is stored as the entity's KoLmsId.
        item.setKoLmsId(loId);
        item.setmId(mid);
    }

    @Override
    public String getMID() {
        return this.mid;
    }

    @Override
    public void send(LpmServiceConnection service) throws JalrolorException {
        service.sendSlomDataRequest(item);
    }
    
}
