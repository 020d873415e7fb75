/*
 * Bundles a course's two ontologies with its knowledge objects, concept containers and micro and
 * macro learning pathways, and answers lookups over them. The constructor stores read-only views
 * of the given sets, then builds a reverse index from each concept container to the knowledge
 * objects that refer to it, so fillCcToKoRefMap must run after kos is assigned. IRI lookups scan
 * the sets linearly through the static getByIri helper. The course id is derived from the two
 * ontology IRIs, and two flags each report a pending update once.
 */
package eu.jalrolor.lpmProcessor.models;

import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.IOntologyObject;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.ConceptContainer;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.KnowledgeObject;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.MacroLearningPathway;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.MicroLearningPathway;
import eu.jalrolor.lpmProcessor.models.owlWrapper.ontologies.Ontology;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

public class SlomMetadata implements Cloneable
{
    // <editor-fold defaultstate="collapsed" desc="Properties">
    private final Ontology ccm;
    private final Ontology cm;

    private final Set<KnowledgeObject> kos;
    private final Set<ConceptContainer> ccs;

    private final Set<MicroLearningPathway> microLps;
    private final Set<MacroLearningPathway> macroLps;

    /**
     * Reverse of KnowledgeObject.getCcReferences, filled once in the constructor; a container that
     * no knowledge object references has no entry.
     */
    private final Map<ConceptContainer, Collection<KnowledgeObject>> ccToKoRefMap = new HashMap<>();

    /**
     * Both flags start true, so the first query after construction reports an update.
     */
    private final AtomicBoolean ccmUpdateNeeded = new AtomicBoolean(true);
    private final AtomicBoolean cmUpdateNeeded = new AtomicBoolean(true);
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Constructor">
    public SlomMetadata(Ontology ccm,
                        Ontology cm,
                        Set<KnowledgeObject> kos,
                        Set<ConceptContainer> ccs,
                        Set<MicroLearningPathway> microLps,
                        Set<MacroLearningPathway> macroLps)
    {
        Validate.notNull(ccm);
        this.ccm = ccm;
        Validate.notNull(cm);
        this.cm = cm;

        // These are unmodifiable views, not copies. Callers cannot change them through this
        // object, and a null set throws here. Later changes to the passed sets stay visible, but
        // the reference map keeps the state from construction time.
        this.kos = Collections.unmodifiableSet(kos);
        this.ccs = Collections.unmodifiableSet(ccs);

        this.microLps = Collections.unmodifiableSet(microLps);
        this.macroLps = Collections.unmodifiableSet(macroLps);

        this.fillCcToKoRefMap();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Methods">
    @Override
    public String toString()
    {
        return "[" + this.ccm.getIri() + "|" + this.cm.getIri() + "]";
    }

    /**
     * Equal ccm and cm IRIs give equal values, so two instances over the same ontologies share a
     * course id, which may be negative.
     */
    public int getHashCode()
    {
        return toString().hashCode();
    }

    public String getCourseId()
    {
        return Integer.toString(this.getHashCode());
    }

    public Set<KnowledgeObject> getKos()
    {
        return this.kos;
    }

    public Set<ConceptContainer> getCcs()
    {
        return this.ccs;
    }

    public Set<MicroLearningPathway> getMicroLps()
    {
        return this.microLps;
    }

    public Set<MacroLearningPathway> getMacroLps()
    {
        return this.macroLps;
    }

    public Ontology getCcm()
    {
        return this.ccm;
    }

    public Ontology getCm()
    {
        return this.cm;
    }

    public boolean containsKo(String id)
    {
        return containsOntoObj(id, this.kos);
    }

    public boolean containsCc(String id)
    {
        return containsOntoObj(id, this.ccs);
    }

    public KnowledgeObject getKoByLmsId(String koLmsId)
    {
        // Returns the first knowledge object whose linked LMS element equals the id, or null when
        // none does.
        for (KnowledgeObject ko : this.kos)
        {
            if (ko.getLinkedLmsElement().equals(koLmsId))
            {
                return ko;
            }
        }
        return null;
    }

    public KnowledgeObject getKoByIri(String koIri)
    {
        return getByIri(koIri, this.kos);
    }

    public ConceptContainer getCcByIri(String ccIri)
    {
        return getByIri(ccIri, this.ccs);
    }

    public boolean containsMacroLp(String lpIri)
    {
        return containsOntoObj(lpIri, this.macroLps);
    }

    public boolean containsMicroLp(String lpIri)
    {
        return containsOntoObj(lpIri, this.microLps);
    }

    public MicroLearningPathway getMicroLp(String microLpIri)
    {
        return getByIri(microLpIri, this.microLps);
    }

    public MacroLearningPathway getMacroLp(String macroLpIri)
    {
        return getByIri(macroLpIri, this.macroLps);
    }

    public static <T extends IOntologyObject> T getByIri(final String iri, final Collection<T> collection)
    {
        // A blank IRI returns null without scanning; otherwise the first element that reports the
        // same IRI wins, and null means no match.
        if (StringUtils.isBlank(iri))
        {
            return null;
        }

        for (T element : collection)
        {
            if (element.hasSameIri(iri))
            {
                return element;
            }
        }
        return null;
    }

    public static boolean containsOntoObj(String iri, final Collection<? extends IOntologyObject> collection)
    {
        return getByIri(iri, collection) != null;
    }

    public Collection<KnowledgeObject> getReferences(ConceptContainer cc)
    {
        Collection<KnowledgeObject> refs = this.ccToKoRefMap.get(cc);
        // An unknown container gets a fresh empty set that is not stored, so adding to it changes
        // nothing here, whereas adding to a returned existing set alters the index.
        if (refs == null)
        {
            refs = new HashSet<>();
        }
        return refs;
    }

    public Collection<ConceptContainer> getReferences(KnowledgeObject ko)
    {
        return ko.getCcReferences();
    }

    private void fillCcToKoRefMap()
    {
        for (KnowledgeObject ko : this.kos)
        {
            for (ConceptContainer cc : ko.getCcReferences())
            {
                // Creating the set on first sight files a knowledge object under every container
                // it references, and the HashSet drops repeats.
                if (!this.ccToKoRefMap.containsKey(cc))
                {
                    this.ccToKoRefMap.put(cc, new HashSet<KnowledgeObject>());
                }
                this.ccToKoRefMap.get(cc).add(ko);
            }
        }
    }

    public boolean isCcmUpdateNeeded()
    {
        // getAndSet reads and clears in one atomic step, so after construction only one call,
        // across threads, returns true and every later call returns false.
        return this.ccmUpdateNeeded.getAndSet(false);
    }

    public boolean isCmUpdateNeeded()
    {
        return this.cmUpdateNeeded.getAndSet(false);
    }
    // </editor-fold>
}
