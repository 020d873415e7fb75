package eu.jalrolor.lpmComInterface.wrappers;

import eu.jalrolor.CommLayer.CommLibrary.LpmServiceConnection;
import eu.jalrolor.comm.entities.exceptions.JalrolorException;
import eu.jalrolor.comm.entities.lpm.UsePerf;
import eu.jalrolor.lpmComInterface.utils.UuidGenerator;

public class UsePerformanceOut implements IOutgoingMsg {

    private final UsePerf item;

    /**
     * Sends no LO entries; the list is left as UsePerf creates it.
     */
    public UsePerformanceOut(String learnerId) {
        final UsePerf item = new UsePerf();
        item.setMId(UuidGenerator.generateNewId());
        item.setUId(learnerId);
        this.item = item;
    }

    /**
     * Adds one empty LoPerf per ID in array order, duplicates included. A null array throws
     * NullPointerException, and an empty one behaves like the other constructor.
     */
    public UsePerformanceOut(String learnerId, String[] loIds) {
        final UsePerf item = new UsePerf();
        item.setMId(UuidGenerator.generateNewId());
        item.setUId(learnerId);
        for (String loId : loIds) {
            final UsePerf.LoPerf loPerf = new UsePerf.LoPerf();
            loPerf.setLoId(loId);
            item.getLoPerf().add(loPerf);
        }
        this.item = item;
    }

    @Override
    public String getMID() {
        return item.getMId();
    }

    @Override
    public void send(final LpmServiceConnection service) throws JalrolorException {
        service.sendUSEPerfInfo(item);
    }
    
}
