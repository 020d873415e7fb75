/*
 * Pairs a chosen learning pathway with the method that selected it and exposes that method's
 * display title and explanation. The enum holds a fixed title and description for each selection
 * strategy, and the result forwards macro and micro questions to the pathway.
 */
package eu.jalrolor.lpmProcessor.models;

import eu.jalrolor.lpmProcessor.models.owlWrapper.abstractTypes.LearningPathway;

import org.apache.commons.lang3.Validate;

public class LpEvaluationResult
{
    private final LearningPathway determinedLp;
    private final EvaluationMethod evaluationMethod;
    public enum EvaluationMethod
    {
        Unique("Uniqueness", "LP is the only available one."),
        Coverage("Coverage", "LP has been selected because it has the highest LP coverage of yet unvisited LOs."),
        Popularity("Popularity", "LP has been selected because it has been chosen by the most learners."),
        Hypercube("Cognitive-Space", "LP has been selected by evaluating the learnering history via a hyperdimensional representation of the learning space."),
        HistoryWalker("History", "LP has been selected by evaluating the learning history and matching it to the LP with the highest compliance.");

        private final String TITLE;
        private final String DESCRIPTION;

        /**
         * Both texts are checked only after assignment; a null would throw during enum
         * initialisation and make the whole enum unusable.
         */
        EvaluationMethod(String title, String description)
        {
            this.TITLE = title;
            Validate.notNull(title);

            this.DESCRIPTION = description;
            Validate.notNull(description);
        }

        /**
         * Titles can differ from constant names; e.g. Hypercube prints as Cognitive-Space.
         */
        @Override
        public String toString()
        {
            return this.TITLE;
        }

        public String getTitle()
        {
            return this.TITLE;
        }

        public String getDescription()
        {
            return this.DESCRIPTION;
        }
    }

    // constructor

    public LpEvaluationResult(LearningPathway determinedLp, EvaluationMethod evaluationMethod)
    {
        // Neither argument is checked. A null pathway makes toString, isMacro and isMicro throw
        // NullPointerException, and a null method makes getTitle and getDescription throw.
        this.determinedLp = determinedLp;
        this.evaluationMethod = evaluationMethod;
    }

    // methods

    @Override
    public String toString()
    {
        // Gives the pathway text, a bar and then the method title, e.g. ending in |Popularity.
        return this.determinedLp.toString() + "|" + this.evaluationMethod;
    }

    public boolean isMacro()
    {
        return this.determinedLp.isMacro();
    }

    public boolean isMicro()
    {
        return this.determinedLp.isMicro();
    }

    // getters

    public EvaluationMethod getEvaluationMethod()
    {
        return this.evaluationMethod;
    }

    public LearningPathway getDeterminedLp()
    {
        return this.determinedLp;
    }

    public String getTitle()
    {
        return this.evaluationMethod.getTitle();
    }

    public String getDescription()
    {
        return this.evaluationMethod.getDescription();
    }
}
