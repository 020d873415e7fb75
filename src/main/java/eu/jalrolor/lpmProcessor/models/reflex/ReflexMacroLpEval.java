package eu.jalrolor.lpmProcessor.models.reflex;

import eu.jalrolor.lpmGeneralInterfaces.IEngineCommunicator;
import eu.jalrolor.lpmProcessor.models.LpEvaluationResult;

import java.util.Set;

import org.apache.commons.lang3.Validate;

/**
 * This Reflex is sent to the Engine if there is more than one macro LP that
 * matches with the current user profile data.
 */
public class ReflexMacroLpEval extends Reflex implements ILearnerReflex {

    public ReflexMacroLpEval(String mId, String lId, String cId, Set<LpEvaluationResult> lps) {
        super(mId, lId, cId, false);
        // Throws if lps is null or empty. Each result becomes one option named after its
        // evaluation method, in the set's iteration order.
        Validate.notEmpty(lps);
        for (LpEvaluationResult lp : lps) {
            OPTIONS.add(new IEngineCommunicator.Option(lp.getEvaluationMethod().toString(), lp.getDeterminedLp().getIriAsString(), lp
                    .getTitle(), lp.getDescription()));
        }
    }
}
