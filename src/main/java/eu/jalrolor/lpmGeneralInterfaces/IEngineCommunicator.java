package eu.jalrolor.lpmGeneralInterfaces;

import java.util.List;

/**
 * Outgoing channel of the LPM processor to the engine: reflexes and learner state ontologies.
 */
public interface IEngineCommunicator
{

    /**
     * Sends a reflex, i.e. a reason why no LSO can be built right now, with options the engine
     * may offer to the learner.
     */
    void sendReflex(String learnerId, String mId, Boolean abortsRecom, String courseId, String reason, List<IEngineCommunicator.Option> options);

    /**
     * Sends the learner state ontology (serialised as XML) of a learner in a course.
     */
    void sendLso(String mId, String lId, String cId, boolean ccmUpdateNeeded, boolean cmUpdateNeeded, String lso);

    /**
     * One option of a reflex. Every field may be null.
     */
    class Option
    {

        private final String name;
        private final String value;
        private final String title;
        private final String description;

        public Option(String name, String value, String title, String description)
        {
            this.name = name;
            this.value = value;
            this.title = title;
            this.description = description;
        }

        public String getName()
        {
            return name;
        }

        public String getValue()
        {
            return value;
        }

        public String getTitle()
        {
            return title;
        }

        public String getDescription()
        {
            return description;
        }
    }
}
