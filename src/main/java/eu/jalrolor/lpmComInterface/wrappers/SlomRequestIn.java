package eu.jalrolor.lpmComInterface.wrappers;

import eu.jalrolor.comm.entities.slomRepo.SlomData;

/**
 * Incoming SLOM data. A null response throws at construction.
 */
public class SlomRequestIn implements IIncomingMsg {

    private final SlomData item;
    private final String mid;

    public SlomRequestIn(final SlomData response) {
        this.item = response;
        // The MID is read once and cached.
        this.mid = response.getmId();
    }
    
    @Override
    public String getMID() {
        return mid;
    }
   
    public SlomData getSlom() {
        return item;
    }
}
