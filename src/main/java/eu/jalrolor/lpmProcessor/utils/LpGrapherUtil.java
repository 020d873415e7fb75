package eu.jalrolor.lpmProcessor.utils;

import eu.jalrolor.lpmProcessor.models.SlomMetadata;
import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningObject;
import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningPathway;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.ConceptContainer;
import eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes.KnowledgeObject;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.semanticweb.owlapi.model.OWLNamedIndividual;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes Graphviz DOT code for learning pathways, together with a Windows batch file that renders
 * that code to SVG with dot.exe.
 */
public class LpGrapherUtil {

    private final static Logger logger = LoggerFactory.getLogger(LpGrapherUtil.class);

    /**
     * Creates a directed graph of the given learning pathway and stores the generated graph files in the given directory.
     *
     * @param lp        - the learning pathway to visualize
     * @param directory - the directory to store the graph code and executable files (e.g. *.bat)
     * @return - true, if the graph has been created, otherwise false
     */
    public static boolean createGraph(LearningPathway lp, File directory) {

        // The IRI fragment goes unchanged into the file name and, quoted by createGraphCode, into
        // the digraph name. Only the slom variant cleans its name first.
        return createGraph(createGraphCode(lp), lp.getIri().getFragment(), directory);
    }

    /**
     * Creates a graph of the given slom and stores the generated graph files in the given directory.
     *
     * @param slom      - the slom to visualize
     * @param directory - the directory to store the graph code and executable files (e.g. *.bat)
     * @return - true, if the graph has been created, otherwise false
     */
    public static boolean createGraph(SlomMetadata slom, File directory) {

        return createGraph(createGraphCode(slom), slomToName(slom), directory);
    }

    /**
     * Creates a file name of the given slom.
     * @param slom - the slom to transfrom
     * @return - the file name
     */
    private static String slomToName(SlomMetadata slom) {

        // Characters are replaced before ".owl" is removed, and dots survive the first step so the
        // suffix can still be found. For example, "math+v2.owl" becomes "math_v2.owl", then
        // "math_v2". Every ".owl" is removed, not only a trailing one.
        return slom.getCcm().getIri().getFragment()
                .replaceAll("[^a-zA-Z0-9.-]", "_") // replaces characters other than letters, digits, dots and dashes
                .replace(".owl", "");
    }

    /**
     * Creates a directed graph of a given graph definition.
     * @param graphCode - the graph definition code
     * @param filename - the filename of the created graph code (postfix = ".gv")
     * @param directory - the directory in which the graph definition code and the batch file are stored
     * @return - true, if the graph has been created, otherwise false
     */
    private static boolean createGraph(String graphCode, String filename, File directory) {

        try {
            if (StringUtils.isBlank(graphCode)) {
                logger.error("Graph to visualize is blank.");
                return false;
            } else if (StringUtils.isBlank(filename)) {
                logger.error("Filename is blank.");
                return false;
            }

            // create directory if not existing
            if (!directory.exists()) {
                // If creating the directory fails, the write in createFileFromString fails instead
                // and is reported there as false.
                directory.mkdirs();
            }

            // The .gv and .bat files share directory and base name. The batch refers to the .gv
            // file by bare name only, which is why both have to sit side by side.
            File gvFile = new File(directory, filename + ".gv");
            File batFile = new File(directory, filename + ".bat");

            // The graph code is written first; if that write fails, no batch file is created.
            if (!createFileFromString(gvFile, graphCode)) {
                return false;
            }

            if (!createFileFromString(batFile, createBatch("svg", gvFile))) {
                return false;
            }

            logger.debug("Created LP-graph code: " + gvFile);
        } catch (Exception ex) {
            // Only failures inside this method become false. The graph code and the file name are
            // built by the caller, outside this try, so exceptions raised there reach the caller.
            logger.error("Exception while creating graph files.", ex);
            return false;
        }
        return true;
    }

    /**
     * Adds the starter-nodes to the graph definition code.
     * @see LpGrapherUtil#createGraphCode(LearningPathway)
     *
     * @param starters - the starters to add
     * @param sb - the currently build graph code
     */
    private static void addStarterNodes(Collection<? extends LearningObject> starters, StringBuilder sb) {

        // A DOT node statement sets defaults for the nodes listed after it, so these lists must
        // come before the transitions that mention the same nodes. Unlike the intermediate list,
        // this list is written even when empty.
        sb.append(" node [shape=circle, fillcolor=\"#B5E61D\", style=filled]; ");
        for (LearningObject starter : starters) {
            // Fragments are written quoted, since one with a dash or a dot is no bare DOT
            // identifier.
            sb.append(" \"").append(starter.getIri().getFragment()).append("\" ");
        }
        sb.append("; /*List of start-states*/\n");
    }

    /**
     * Adds the ender-nodes to the graph definition code.
     *
     * @param enders - the ender-nodes to ad
     * @param sb - the currently build graph code
     */
    private static void addEnderNodes(Collection<? extends LearningObject> enders, StringBuilder sb) {

        sb.append(" node [shape=circle, fillcolor=\"#04D3FF\", style=filled]; ");
        for (LearningObject ender : enders) {
            sb.append(" \"").append(ender.getIri().getFragment()).append("\" ");
        }
        sb.append("; /*List of end-states*/\n");
    }

    /**
     * Adds the intermediate-nodes to the graph definition code.
     *
     * @param intermediates - the intermediate-nodes to add
     * @param sb - the currently build graph code
     */
    private static void addIntermediateNodes(Collection<LearningObject> intermediates, StringBuilder sb) {

        // Without this guard, an empty intermediate list would still change the node defaults that
        // later statements inherit.
        if (intermediates.isEmpty()) {
            return;
        }
        sb.append(" node [shape=circle, fillcolor=\"#EEEEEE\", style=filled]; ");
        for (LearningObject intermediate : intermediates) {
            sb.append(" \"").append(intermediate.getIri().getFragment()).append("\" ");
        }
        sb.append("; /*List of intermediate states*/\n");
    }

    /**
     * Adds the transistions in the format [source->destination] to the graph definition code.
     *
     * @param transitions - the transition to ad
     * @param sb - the currently build graph code
     */
    private static void addTransitions(Map<OWLNamedIndividual, LearningObject[]> transitions, StringBuilder sb) {

        // Each value must hold at least two objects: index 0 is the source and index 1 the
        // destination. The step's own fragment becomes the edge label.
        for (OWLNamedIndividual step : transitions.keySet()) {
            LearningObject[] los = transitions.get(step);
            sb.append(" \"");
            sb.append(los[0].getIri().getFragment());
            sb.append("\" -> \"");
            sb.append(los[1].getIri().getFragment());
            sb.append("\" [ label = \"");
            sb.append(step.getIRI().getFragment());
            sb.append("\" ];\n");
        }
    }

    /**
     * Creates a file from a given string. The string content is written directly into a new created file.
     *
     * @param file - the file in which the content of the given string should be stored
     * @param content - the content of the new file
     * @return true -, if the file was created, otherwise false
     */
    private static boolean createFileFromString(File file, String content) {

        PrintWriter out = null;

        try {
            if (!file.exists()) {
                // mkdir creates only the immediate parent, not any missing ancestors.
                file.getParentFile().mkdir();
                file.createNewFile();
            }

            // PrintWriter truncates an existing file, so an earlier graph of the same name is
            // overwritten. println adds a line separator after the content.
            out = new PrintWriter(file);
            out.println(content);
        } catch (IOException ex) {
            logger.error(String.format("Exception while creating file %s.", file), ex);
            return false;
        } finally {
            if (out != null) {
                out.close();
            }
        }
        return true;
    }

    /**
     * Turns a learning pathway into a directed graph definition.
     * @param lp - the learning pathway to turn into a graph
     * @return - the code of the graph definition
     */
    private static String createGraphCode(LearningPathway lp) {

        StringBuilder sb = new StringBuilder();

        // create header with settings
        sb.append("digraph \"");
        sb.append(lp.getIri().getFragment());
        // rankdir=LR lays the graph out left to right instead of top to bottom.
        sb.append("\" { \n rankdir=LR; \n ");

        addStarterNodes(lp.getStarters(), sb);
        addEnderNodes(lp.getEnders(), sb);
        addIntermediateNodes(getIntermediates(lp), sb);
        addTransitions(lp.getLpSteps(), sb);

        // close definition
        sb.append("}");

        return sb.toString();
    }

    /**
     * Turns a slom into a directed graph definition (through its learning pathways).
     * @param slom - the slom to turn into a graph (all contained learning pathways)
     * @return - the code of the graph definition
     */
    private static String createGraphCode(SlomMetadata slom) {

        StringBuilder sb = new StringBuilder();

        // create header with settings
        sb.append("digraph \"");
        sb.append(slomToName(slom));
        sb.append("\" { \n rankdir=LR; \n ");

        // The sets merge learning objects shared by several pathways. Intermediates are computed
        // per pathway, so an object that starts one pathway and sits in the middle of another ends
        // up in both starters and intermediates, and is listed twice in the code.
        Collection<LearningObject> starters = new HashSet<>();
        Collection<LearningObject> enders = new HashSet<>();
        Collection<LearningObject> intermediates = new HashSet<>();
        Map<OWLNamedIndividual, LearningObject[]> transitions = new HashMap<>();

        // iterate over LPs and collect nodes for graph generation
        for (LearningPathway lp : slom.getMacroLps()) {
            populateCollections(lp, starters, enders, intermediates, transitions);
        }

        // Micro pathways are merged after macro ones. When both hold a step with the same
        // individual as key, putAll keeps the micro pathway's source and destination.
        for (LearningPathway lp : slom.getMicroLps()) {
            populateCollections(lp, starters, enders, intermediates, transitions);
        }

        addStarterNodes(starters, sb);
        addEnderNodes(enders, sb);
        addIntermediateNodes(intermediates, sb);
        addTransitions(transitions, sb);

        // create "knowledge-object 2 concept-container" connections
        Map<KnowledgeObject, Set<ConceptContainer>> koCcRelations = new HashMap<>();
        // A knowledge object with no concept-container references stays in the map but adds no
        // edge.
        for (KnowledgeObject ko : slom.getKos()) {
            koCcRelations.put(ko, ko.getCcReferences());
        }

        // Concept containers not named in any node list are created by these edges, and they take
        // whichever node defaults were set last above.
        addKoCcRelations(koCcRelations, sb);

        // close definition
        sb.append("}");
        return sb.toString();
    }

    /**
     * Creates a *.bat file that creates the graph file.
     * @param outputType - the graph format (e.g. pdf, png...)
     * @param gvFile - the *.gv file to create the graph from
     * @return the created *.bat code
     */
    private static String createBatch(String outputType, File gvFile) {

        StringBuilder sb = new StringBuilder();
        sb.append("@echo off\n");
        String outputFile = gvFile.getName().replace(".gv", "." + outputType);
        // With gvFile "lp1.gv" and outputType "svg" this writes "dot.exe -Tsvg lp1.gv > lp1.svg".
        // Neither name carries a directory, so the batch file only works when run from the
        // directory that holds the .gv file.
        sb.append(String.format("dot.exe -T%s %s > %s \n",
                outputType,
                gvFile.getName(),
                gvFile.getName().replace(".gv", "." + outputType)));
        sb.append("@echo Created graph at %CD%\\");
        sb.append(outputFile);
        // %CD% in the echo above is expanded by the command shell when the batch runs; pause keeps
        // the window open afterwards.
        sb.append("\n pause");
        return sb.toString();
    }

    /**
     * Populates the lists of starter nodes, ender nodes, intermediate nodes and transitions from the given learning pathway
     *
     * @param lp - the learning pathway to collect data from
     * @param starters - the collection of the starters that will be extended with the starters from the given lp
     * @param enders - the collection of the enders that will be extended with the enders from the given lp
     * @param intermediates - the collection of the intermediates that will be extended with the intermediate states from the given lp
     * @param transitions - the collection of the transitions that will be extended with the transitions from the given lp
     */
    private static void populateCollections(LearningPathway lp, Collection<LearningObject> starters,
                                            Collection<LearningObject> enders,
                                            Collection<LearningObject> intermediates,
                                            Map<OWLNamedIndividual, LearningObject[]> transitions) {

        starters.addAll(lp.getStarters());
        enders.addAll(lp.getEnders());
        intermediates.addAll(getIntermediates(lp));
        transitions.putAll(lp.getLpSteps());
    }

    /**
     * Returns a collection of learning objects that are neither starters, nor enders in their learning pathway.
     *
     * @param lp - the learning pathway in which to search for intermediate states
     * @return - the intermediate states of the learning pathway
     */
    private static Collection<LearningObject> getIntermediates(LearningPathway lp) {

        // get all learning object which are no starters or enders
        Set<LearningObject> intermediates = new HashSet<>(lp.getAllReferences());
        // Works on a copy, so the pathway's own reference set is left intact. For example,
        // references {A, B, C, D} with starters {A} and enders {D} give {B, C}.
        intermediates.removeAll(lp.getStarters());
        intermediates.removeAll(lp.getEnders());
        return intermediates;
    }

    /**
     * Adds the knowledge-object to concept-container connection to the graph definition code.
     *
     * @param koCcConnections - the connections between KOs and CCs to draw
     * @param sb - the currently build graph code
     */
    private static void addKoCcRelations(Map<KnowledgeObject, Set<ConceptContainer>> koCcConnections, StringBuilder sb) {

        // HashMap and HashSet iteration order is unspecified, so nodes and edges can come out in a
        // different order from run to run.
        for (KnowledgeObject ko : koCcConnections.keySet()) {
            for (ConceptContainer cc : koCcConnections.get(ko)) {
                sb.append(" \"");
                sb.append(ko.getIri().getFragment());
                sb.append("\" -> \"");
                sb.append(cc.getIri().getFragment());
                sb.append("\" [ color=\"#31CEF0\" ];\n");
            }
        }
    }
}
