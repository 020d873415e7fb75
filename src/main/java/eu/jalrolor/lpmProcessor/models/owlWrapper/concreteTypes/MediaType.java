/*
 * Wraps an ontology individual whose asserted type is one of a fixed list of media classes, and
 * answers which media category that type falls under. When the class is first loaded, a static
 * initializer builds the class constants from one namespace and lists them in MTLIST. For each
 * listed class it reads the direct named superclasses and subclasses from the PO ontology into
 * SUPERMAP and SUBMAP, and logs classes that are absent or that appear in a map without being a
 * key. createInstance picks a listed type for an individual; getSuperTypes and getSubTypes then
 * walk the maps, and the is* checks use the supertype walk.
 */
package eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes;

import eu.jalrolor.lpmProcessor.OntoMngr;
import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.IOntologyObject;
import eu.jalrolor.lpmProcessor.utils.OwlUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLClassExpression;
import org.semanticweb.owlapi.model.OWLIndividual;
import org.semanticweb.owlapi.model.OWLObject;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.PrefixManager;
import org.semanticweb.owlapi.util.DefaultPrefixManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MediaType implements IOntologyObject
{
    private final static Logger logger = LoggerFactory.getLogger(MediaType.class);

    /**
     * Class handles for each media type. The static block resolves each one against the namespace
     * held in PREFIX_MNGR, so they carry the full IRI and not just the short name.
     */
    public final static OWLClass COMMUNICATIONMEDIA;
    public final static OWLClass ASYNCHRONOUSCOMMUNICATION;
    public final static OWLClass BLOGASYNCHRONOUS;
    public final static OWLClass EMAILASYNCHRONOUS;
    public final static OWLClass MAILINGLISTASYNCHRONOUS;
    public final static OWLClass NEWSGROUPASYNCHRONOUS;
    public final static OWLClass COMBINEDCOMMUNICATION;
    public final static OWLClass SOCIALMEDIACOMBINED;
    public final static OWLClass SYNCHRONOUSCOMMUNICATION;
    public final static OWLClass AUDIOCONFERENCESYNCHRONOUS;
    public final static OWLClass CHATSYNCHRONOUS;
    public final static OWLClass SHAREDAPPLICATIONSYNCHRONOUS;
    public final static OWLClass VIDEOCONFERENCESYNCHRONOUS;
    public final static OWLClass INTERACTIONMEDIA;
    public final static OWLClass FORMINTERACTION;
    public final static OWLClass INTERACTIVEVIDEOINTERACTION;
    public final static OWLClass PRESENTATIONMEDIA;
    public final static OWLClass ANIMATIONPRESENTATION;
    public final static OWLClass AUDIOPRESENTATION;
    public final static OWLClass MUSICAUDIO;
    public final static OWLClass SOUNDAUDIO;
    public final static OWLClass SPEECHAUDIO;
    public final static OWLClass DRAWINGPRESENTATION;
    public final static OWLClass PHOTOPRESENTATION;
    public final static OWLClass TABLEPRESENTATION;
    public final static OWLClass TEXTPRESENTATION;
    public final static OWLClass VIDEOPRESENTATION;


    /**
     * Keyed by each class that the loop reached in MTLIST. The value holds that class's direct
     * named superclasses asserted in PO, with the MediaType root removed. getTypes follows these
     * entries upward.
     */
    private final static Map<OWLClass,Collection<OWLClass>> SUPERMAP;
    /**
     * Same keys as SUPERMAP, but the value holds direct named subclasses, again without the
     * MediaType root. getTypes follows these entries downward.
     */
    private final static Map<OWLClass,Collection<OWLClass>> SUBMAP;
    /**
     * The accepted media types. createInstance only wraps an individual whose type is in this
     * list, and only these classes get map entries, so a constant declared but not added here is
     * never matched.
     */
    private final static List<OWLClass> MTLIST;

    static
    {
        // Local to the initializer: each ":Name" below expands against this namespace.
        PrefixManager PREFIX_MNGR = new DefaultPrefixManager( "http://www.jalrolor.eu/public/intui_PO.owl#" );

        COMMUNICATIONMEDIA = OntoMngr.DATAFAC.getOWLClass(":CommunicationMedia", PREFIX_MNGR);
        ASYNCHRONOUSCOMMUNICATION = OntoMngr.DATAFAC.getOWLClass(":AsynchronousCommunication", PREFIX_MNGR);
        BLOGASYNCHRONOUS = OntoMngr.DATAFAC.getOWLClass(":BlogAsynchronous", PREFIX_MNGR);
        EMAILASYNCHRONOUS = OntoMngr.DATAFAC.getOWLClass(":EmailAsynchronous", PREFIX_MNGR);
        MAILINGLISTASYNCHRONOUS = OntoMngr.DATAFAC.getOWLClass(":MailingListAsynchronous", PREFIX_MNGR);
        NEWSGROUPASYNCHRONOUS = OntoMngr.DATAFAC.getOWLClass(":NewsgroupAsynchronous", PREFIX_MNGR);
        COMBINEDCOMMUNICATION = OntoMngr.DATAFAC.getOWLClass(":CombinedCommunication", PREFIX_MNGR);
        SOCIALMEDIACOMBINED = OntoMngr.DATAFAC.getOWLClass(":SocialMediaCombined", PREFIX_MNGR);
        SYNCHRONOUSCOMMUNICATION = OntoMngr.DATAFAC.getOWLClass(":SynchronousCommunication", PREFIX_MNGR);
        AUDIOCONFERENCESYNCHRONOUS = OntoMngr.DATAFAC.getOWLClass(":AudioConferenceSynchronous", PREFIX_MNGR);
        CHATSYNCHRONOUS = OntoMngr.DATAFAC.getOWLClass(":ChatSynchronous", PREFIX_MNGR);
        SHAREDAPPLICATIONSYNCHRONOUS = OntoMngr.DATAFAC.getOWLClass(":SharedApplicationSynchronous", PREFIX_MNGR);
        VIDEOCONFERENCESYNCHRONOUS = OntoMngr.DATAFAC.getOWLClass(":VideoConferenceSynchronous", PREFIX_MNGR);
        INTERACTIONMEDIA = OntoMngr.DATAFAC.getOWLClass(":InteractionMedia", PREFIX_MNGR);
        FORMINTERACTION = OntoMngr.DATAFAC.getOWLClass(":FormInteraction", PREFIX_MNGR);
        INTERACTIVEVIDEOINTERACTION = OntoMngr.DATAFAC.getOWLClass(":InteractiveVideoInteraction", PREFIX_MNGR);
        PRESENTATIONMEDIA = OntoMngr.DATAFAC.getOWLClass(":PresentationMedia", PREFIX_MNGR);
        ANIMATIONPRESENTATION = OntoMngr.DATAFAC.getOWLClass(":AnimationPresentation", PREFIX_MNGR);
        AUDIOPRESENTATION = OntoMngr.DATAFAC.getOWLClass(":AudioPresentation", PREFIX_MNGR);
        MUSICAUDIO = OntoMngr.DATAFAC.getOWLClass(":MusicAudio", PREFIX_MNGR);
        SOUNDAUDIO = OntoMngr.DATAFAC.getOWLClass(":SoundAudio", PREFIX_MNGR);
        SPEECHAUDIO = OntoMngr.DATAFAC.getOWLClass(":SpeechAudio", PREFIX_MNGR);
        DRAWINGPRESENTATION = OntoMngr.DATAFAC.getOWLClass(":DrawingPresentation", PREFIX_MNGR);
        PHOTOPRESENTATION = OntoMngr.DATAFAC.getOWLClass(":PhotoPresentation", PREFIX_MNGR);
        TABLEPRESENTATION = OntoMngr.DATAFAC.getOWLClass(":TablePresentation", PREFIX_MNGR);
        TEXTPRESENTATION = OntoMngr.DATAFAC.getOWLClass(":TextPresentation", PREFIX_MNGR);
        VIDEOPRESENTATION = OntoMngr.DATAFAC.getOWLClass(":VideoPresentation", PREFIX_MNGR);

        // The list is used only for membership tests and for the order of the map-building loop.
        MTLIST = new ArrayList<>();
        MTLIST.add( COMMUNICATIONMEDIA);
        MTLIST.add( ASYNCHRONOUSCOMMUNICATION);
        MTLIST.add( BLOGASYNCHRONOUS);
        MTLIST.add( EMAILASYNCHRONOUS);
        MTLIST.add( MAILINGLISTASYNCHRONOUS);
        MTLIST.add( NEWSGROUPASYNCHRONOUS);
        MTLIST.add( COMBINEDCOMMUNICATION);
        MTLIST.add( SOCIALMEDIACOMBINED);
        MTLIST.add( SYNCHRONOUSCOMMUNICATION);
        MTLIST.add( AUDIOCONFERENCESYNCHRONOUS);
        MTLIST.add( CHATSYNCHRONOUS);
        MTLIST.add( SHAREDAPPLICATIONSYNCHRONOUS);
        MTLIST.add( VIDEOCONFERENCESYNCHRONOUS);
        MTLIST.add( INTERACTIONMEDIA);
        MTLIST.add( FORMINTERACTION);
        MTLIST.add( INTERACTIVEVIDEOINTERACTION);
        MTLIST.add( PRESENTATIONMEDIA);
        MTLIST.add( ANIMATIONPRESENTATION);
        MTLIST.add( AUDIOPRESENTATION);
        MTLIST.add( MUSICAUDIO);
        MTLIST.add( SOUNDAUDIO);
        MTLIST.add( SPEECHAUDIO);
        MTLIST.add( DRAWINGPRESENTATION);
        MTLIST.add( PHOTOPRESENTATION);
        MTLIST.add( TABLEPRESENTATION);
        MTLIST.add( TEXTPRESENTATION);
    	MTLIST.add( VIDEOPRESENTATION);

        // The root class is not in MTLIST. It is filtered out of both maps so that walks stop
        // below it and it never shows up as a super or sub type.
        OWLClass topClass = OntoMngr.DATAFAC.getOWLClass(":MediaType", PREFIX_MNGR);
        SUPERMAP = new HashMap<>();
        SUBMAP = new HashMap<>();
        // An exception anywhere in this block ends the loop early. Classes later in MTLIST then
        // get no map entries, so their type walks return empty and every is* check falls back to
        // comparing TYPE alone.
        try
        {
            for ( OWLClass owlClass : MTLIST ) {
                // A class absent from the ontology signature is reported and gets empty entries.
                if ( ! OntoMngr.PO.getOntoObj().containsClassInSignature(owlClass.getIRI()))
                    logger.warn(String.format("Specified MT is missing in PO: %s", owlClass.getIRI().toString()));
                SUPERMAP.put(owlClass, getSuperClasses(owlClass, OntoMngr.PO.getOntoObj(), topClass));
                SUBMAP.put(owlClass, getSubClasses(owlClass, OntoMngr.PO.getOntoObj(), topClass));
            }
            // check for "something" not described! and log a warning
            for(Collection<OWLClass> values: SUPERMAP.values() ) {
                // A superclass that is not itself a key is a dead end for the transitive walk in
                // getTypes, so its ancestors would be silently missed. That is why it is reported
                // here.
                for(OWLClass value : values ) {
                    if ( ! SUPERMAP.keySet().contains(value) ) {
                        logger.warn(String.format("Detected missing MT type: %s", value.getIRI().toString()));
                    }
                }
            }
            // force to check of missing subs
            for(Collection<OWLClass> values: SUBMAP.values() ) {
                // Same check for subclasses: a subclass outside the key set adds nothing further
                // when getSubTypes walks downward.
                for(OWLClass value : values ) {
                    if ( ! SUBMAP.keySet().contains(value) ) {
                        logger.warn(String.format("Detected missing MT type: %s", value.getIRI().toString()));
                    }
                }
            }
        }
        catch (Exception ex)
        {
            logger.warn("Error on MediaType class init.", ex);
        }
    }

    /**
     * TYPE is the matched media class. INDIVIDUAL is the wrapped individual, and every
     * IOntologyObject method reports it rather than the class.
     */
    private final OWLClass TYPE;
    private final OWLIndividual INDIVIDUAL;

    /**
     * Protected, so outside the package and subclasses instances come from createInstance, which
     * guarantees TYPE is in MTLIST.
     */
    protected MediaType(OWLClass type, OWLIndividual individual) {
        this.TYPE = type;
        this.INDIVIDUAL = individual;
    }
    /**
     * Scans the individual's types as asserted in PO and wraps the first one found in MTLIST. If
     * the individual has several media types, the iteration order of getTypes decides which one
     * wins. It returns null when no type matches, so callers must check for null.
     */
    public static MediaType createInstance(OWLIndividual individual)
    {
        for ( OWLClassExpression owlClassExpression : individual.getTypes( OntoMngr.PO.getOntoObj() ) )
        {
            if ( MTLIST.contains(owlClassExpression.asOWLClass()) )
            {
                return new MediaType( owlClassExpression.asOWLClass(), individual);
            }
        }
        return null;
    }

    /**
     * Only direct named superclasses asserted in onto, not inferred ones.
     */
    private static List<OWLClass> getSuperClasses(OWLClass owlClass, OWLOntology onto, OWLClass topClass) {

        List<OWLClass> superClasses = new ArrayList<>();
        for (OWLClassExpression ce : owlClass.getSuperClasses(onto)) {
            // Drops anonymous expressions such as restrictions, and the MediaType root, so that
            // only named media classes enter SUPERMAP.
            if ( ! ce.isAnonymous() && ! ce.asOWLClass().equals(topClass))
                superClasses.add(ce.asOWLClass());
        }
        return superClasses;
    }

    /**
     * Mirror of getSuperClasses: lists named classes asserted directly below owlClass in onto,
     * excluding the root.
     */
    private static List<OWLClass> getSubClasses(OWLClass owlClass, OWLOntology onto, OWLClass topClass) {

        List<OWLClass> subClasses = new ArrayList<>();
        for (OWLClassExpression ce : owlClass.getSubClasses(onto)) {
            if ( ! ce.isAnonymous() && ! ce.asOWLClass().equals(topClass))
                subClasses.add(ce.asOWLClass());
        }
        return subClasses;
    }

    public OWLClass getType()
    {
        return TYPE;
    }
    /**
     * true gives the direct asserted supertypes from SUPERMAP; false gives every ancestor
     * reachable through SUPERMAP. Either way the result is a new set, and it is empty if TYPE has
     * no entry.
     */
    public Collection<OWLClass> getSuperTypes(boolean onlyDirectSuperTypes)
    {
        return getTypes(onlyDirectSuperTypes, TYPE, SUPERMAP);
    }

    /**
     * Same as getSuperTypes, but walks SUBMAP downward, so false collects every descendant
     * reachable through the map.
     */
    public Collection<OWLClass> getSubTypes(boolean onlyDirectSubTypes)
    {
        return getTypes(onlyDirectSubTypes, TYPE, SUBMAP);
    }

    /**
     * With onlyDirectTypes false this builds the transitive closure by recursion. The set merges
     * classes reached along more than one path, and a cycle in the hierarchy would recurse without
     * end. A class reached that is no key of map, one outside MTLIST, adds nothing. Example: if
     * MusicAudio ⊑ AudioPresentation ⊑ PresentationMedia, then direct supertypes of MUSICAUDIO are
     * {AUDIOPRESENTATION} and all supertypes are {AUDIOPRESENTATION, PRESENTATIONMEDIA}.
     */
    private Collection<OWLClass> getTypes(boolean onlyDirectTypes, OWLClass typeInScope,
                                                Map<OWLClass, Collection<OWLClass>> map)
    {
        Set<OWLClass> values = new HashSet<>();

        // getOrDefault makes a type with no map entry give an empty result instead of a null
        // pointer failure.
        values.addAll( map.getOrDefault(typeInScope, new ArrayList<OWLClass>()) );
        if ( ! onlyDirectTypes )
        {
            for( OWLClass nextTypeInScope : map.getOrDefault(typeInScope, new ArrayList<OWLClass>()) )
            {
                values.addAll( getTypes(onlyDirectTypes, nextTypeInScope, map) );
            }
        }

        return values;
    }

    /**
     * Returns the individual, not its media class; use getType for the class.
     */
    @Override public OWLObject getOntoObj() { return this.INDIVIDUAL; }
    /**
     * Compares string forms, so a caller's IRI string must match the form OwlUtil produces for the
     * individual.
     */
    @Override public boolean hasSameIri(String iri) { return OwlUtil.getIriAsString(this.INDIVIDUAL).equals(iri); }
    /**
     * Both sides go through OwlUtil.getIriAsString, so the comparison uses the same string form on
     * each side.
     */
    @Override public boolean hasSameIri(IRI iri) { return OwlUtil.getIriAsString(this.INDIVIDUAL).equals(OwlUtil.getIriAsString(iri)); }
    @Override public String getIriAsString() { return OwlUtil.getIriAsString(this.INDIVIDUAL); }
    @Override public IRI getIri() { return OwlUtil.getIri(this.INDIVIDUAL); }
    // Marker input data checkers
    public boolean isCommunication()
    {
        // true when TYPE is CommunicationMedia itself or when any transitive supertype is.
        // Example: if ChatSynchronous sits below SynchronousCommunication, which sits below
        // CommunicationMedia, then for a chat individual getSuperTypes(false) holds both, and the
        // result is true.
        return TYPE == COMMUNICATIONMEDIA || getSuperTypes(false).contains(COMMUNICATIONMEDIA);
    }
    public boolean isInteraction()
    {
        // Same test against InteractionMedia. It depends on SUPERMAP having been filled, as do the
        // other two checks.
        return TYPE == INTERACTIONMEDIA || getSuperTypes(false).contains(INTERACTIONMEDIA);
    }
    public boolean isPresentation()
    {
        // Same test against PresentationMedia. A TYPE whose supertype chain is broken by a class
        // missing from the maps gives false here.
        return TYPE == PRESENTATIONMEDIA || getSuperTypes(false).contains(PRESENTATIONMEDIA);
    }
}
