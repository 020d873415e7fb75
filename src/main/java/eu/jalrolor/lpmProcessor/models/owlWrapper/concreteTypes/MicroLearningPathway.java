/*
 * Learning pathway whose members are narrowed to KnowledgeObject. Each overridden accessor takes
 * the set that LearningPathway provides, from the starters, enders or usages fields or from the
 * base reference lookups, and passes it through LearningObject.getAsSubtypedSet with
 * KnowledgeObject.class.
 */
package eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes;

import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningObject;
import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningPathway;

import java.util.Set;

import org.semanticweb.owlapi.model.OWLClass;

public class MicroLearningPathway extends LearningPathway
{
    public MicroLearningPathway(OWLClass lp, String title, String description)
    {
        super(lp, title, description);
    }
    @Override public Set<KnowledgeObject> getStarters()
    {
        return LearningObject.getAsSubtypedSet(this.starters, KnowledgeObject.class);
    }
    @Override public Set<KnowledgeObject> getEnders()
    {
        return LearningObject.getAsSubtypedSet(this.enders, KnowledgeObject.class);
    }
    @Override public Set<KnowledgeObject> getAllReferences()
    {
        return LearningObject.getAsSubtypedSet(this.usages, KnowledgeObject.class);
    }
    /**
     * The base lookup runs with the caller's referencer unchanged, so the referencer may be any
     * LearningObject. Only the returned set is converted to KnowledgeObject.
     */
    @Override public <LO extends LearningObject> Set<KnowledgeObject> getReferenceesFor(LO referencer)
    {
        return LearningObject.getAsSubtypedSet(super.getReferenceesFor(referencer), KnowledgeObject.class);
    }
    @Override public <LO extends LearningObject> Set<KnowledgeObject> getReferencersFor(LO referencee)
    {
        return LearningObject.getAsSubtypedSet(super.getReferencersFor(referencee), KnowledgeObject.class);
    }
}
