package eu.jalrolor.lpmComInterface.wrappers;

import eu.jalrolor.CommLayer.CommLibrary.LpmServiceConnection;
import eu.jalrolor.comm.entities.exceptions.JalrolorException;
import eu.jalrolor.comm.entities.lpm.Data;
import eu.jalrolor.comm.entities.lpm.UseEnv;
import eu.jalrolor.lpmComInterface.utils.UuidGenerator;

import java.util.ArrayList;
import java.util.List;

public class UseEnvironmentOut implements IOutgoingMsg {

    private final UseEnv item;

    /**
     * Each instance generates its own MID.
     */
    public UseEnvironmentOut(String learnerId) {
        final UseEnv item = new UseEnv();
        item.setMId(UuidGenerator.generateNewId());
        item.setUId(learnerId);
        // Exactly one empty Data entry is added to the request.
        item.getData().add(new Data());
        this.item = item;
    }

    @Override
    public String getMID() {
        return item.getMId();
    }

    @Override
    public void send(final LpmServiceConnection service) throws JalrolorException {
        // The connection takes a list, so this message is wrapped as a single-element list.
        final List<UseEnv> list = new ArrayList<>();
        list.add(item);
        service.sendUSEEnvInfo(list);
    }
}
