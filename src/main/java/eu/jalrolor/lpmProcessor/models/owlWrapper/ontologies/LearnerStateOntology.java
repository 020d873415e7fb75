package eu.jalrolor.lpmProcessor.models.owlWrapper.ontologies;

import eu.jalrolor.lpmProcessor.utils.OwlUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.io.StringDocumentSource;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyCreationException;
import org.semanticweb.owlapi.model.OWLOntologyManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class provides a holder for the LearnerState Ontology (LSO) instance.
 */
public class LearnerStateOntology extends Ontology {

    private static final Logger logger = LoggerFactory.getLogger(LearnerStateOntology.class);
    private final Map<String, String> prefixes;

    /**
     * <b>Constructor</b> - takes an {@link OWLOntology} as input.
     *
     * @param lsoRaw instance of an {@link OWLOntology}
     * @param prefixes namespace prefixes used for serialization; an empty map is used if null
     */
    public LearnerStateOntology(OWLOntology lsoRaw, Map<String, String> prefixes) {
        super(lsoRaw);

        if (prefixes == null) {
            this.prefixes = new HashMap<>();
        } else {
            // The caller's map is kept as given, not copied, so later changes to it also change
            // what serialize, toXml and toTurtle produce.
            this.prefixes = prefixes;
        }
    }

    /**
     * Used only by deserialize. A parsed LSO starts with no namespace prefixes, so its output does
     * not reuse prefixes from the source string.
     */
    private LearnerStateOntology(OWLOntology lsoRaw) {
        super(lsoRaw);

        this.prefixes = new HashMap<>();
    }

    /**
     * Converts this object to a RDF-Document.
     *
     * @return string holding the transformed OWLOntology instance
     * @throws Exception throws OWLOntologyCreationException and Exception
     */
    public String serialize() throws Exception {
        return toXml();
    }

    /**
     * Transforms a LSO from a RDF-Document in form of a string to {@link OWLOntology}.
     *
     * @param ontologyString RDF-document as a string holding an LSO of a learner
     * @return a new instance of {@link LearnerStateOntology}, or null if the string cannot be parsed
     */
    public static LearnerStateOntology deserialize(final String ontologyString) {
        try {
            OWLOntology onto = OwlUtil.fromXml(ontologyString);
            return new LearnerStateOntology(onto);
        } catch (OWLOntologyCreationException ex) {
            logger.error("Exception on deserializing LearnerStateOntology.", ex);
            // A parse failure gives null instead of an exception, so callers must check the
            // result. Only OWLOntologyCreationException is caught here.
            return null;
        }
    }

    /**
     * Transforms this LSO to an RDF-Document in form of a string.
     *
     * @return RDF-document in form of a string holding an LSO of a learner
     * @throws Exception if an exception is thrown, we cannot guarantee the correctness of the LSO
     */
    public String toXml() throws OWLOntologyCreationException, Exception {
        String out = OwlUtil.toXml(getOntoObj(), prefixes).trim();

        // Remove XML comments, possibly spanning several lines
        Pattern p = Pattern.compile("\\<\\!--.*?-\\>", Pattern.DOTALL);
        // The match is reluctant and DOTALL, so each comment is removed up to its own closing
        // marker even across line breaks, and text between two comments is kept.
        Matcher m = p.matcher(out);
        out = m.replaceAll("");

        // Collapse whitespace between tags into a single line break
        Matcher m2 = Pattern.compile(">\\s*<").matcher(out);
        // "\s*" also matches zero characters, so every adjacent tag pair gets exactly one line
        // break. For example, "<a>  \n <b/>" becomes "<a>\n<b/>". Whitespace-only text between
        // tags is lost.
        out = m2.replaceAll(">\n<");

        // Check that the regenerated XML still loads.
        OWLOntologyManager mngr = OWLManager.createOWLOntologyManager();
        // The output is parsed again so the comment and whitespace edits cannot produce an
        // unreadable document. A fresh manager keeps this check copy out of the shared
        // OntoMngr.MANAGER, and the parsed result is discarded. A parse error leaves this method
        // as OWLOntologyCreationException.
        OWLOntology onto = mngr.loadOntologyFromOntologyDocument(new StringDocumentSource(out));
        if (onto == null) {
            throw new Exception("LSO creation failed at optimization.");
        }

        return out;
    }

    /**
     * Transforms this LSO to an Turtle-Document in form of a string.
     *
     * @return Turtle-document in form of a string holding an LSO of a learner
     */
    public String toTurtle() {
        // Unlike toXml, this output is neither post-processed nor re-parsed.
        return OwlUtil.toTurtle(getOntoObj(), prefixes).trim();
    }
}
