package eu.jalrolor.lpmComInterface.wrappers;

import eu.jalrolor.CommLayer.CommLibrary.LpmServiceConnection;
import eu.jalrolor.comm.entities.exceptions.JalrolorException;
import eu.jalrolor.comm.entities.lpm.Reflex;
import eu.jalrolor.comm.entities.lpm.ReflexOption;
import eu.jalrolor.lpmGeneralInterfaces.IEngineCommunicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Outgoing reflex message. The MID is supplied by the caller and kept in a field as well as in the
 * entity.
 */
public class ReflexOut implements IOutgoingMsg {

    private final Reflex item;
    private final String mid;

    public ReflexOut(String learnerId, String mId, Boolean abortsRecom, String courseId, String reason, List<IEngineCommunicator.Option> options) {
        this.mid = mId;
        this.item = new Reflex();
        item.setmId(mid);
        item.setuId(learnerId);
        item.setAbortsRecom(abortsRecom);
        item.setCourseId(courseId);
        item.setReflexReason(reason);
        
        final List<ReflexOption> reflexOptions = new ArrayList<>();
        // Options are copied in list order, field by field. An empty list gives an empty option
        // list, and a null list throws NullPointerException.
        for (IEngineCommunicator.Option option : options) {
            final ReflexOption reflexOption = new ReflexOption();
            reflexOption.setName(option.getName());
            reflexOption.setValue(option.getValue());
            reflexOption.setTitle(option.getTitle());
            reflexOption.setDescription(option.getDescription());
            reflexOptions.add(reflexOption);
        }
        item.setOptions(reflexOptions);
    }

    @Override
    public String getMID() {
        return mid;
    }

    @Override
    public void send(LpmServiceConnection service) throws JalrolorException {
        service.sendReflex(item);
    }

}
