package eu.jalrolor.comm.entities.qb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "currentKnowledgeObject", "previousKnowledgeObject", "criteria", "didacticFactors" })
@XmlRootElement(name = "QueryBuilderOutput")
public class QueryBuilderOutput
{

    // propOrder fixes the child element order as CurrentKnowledgeObject, PreviousKnowledgeObject,
    // Criteria, DidacticFactors. All four are optional, and their getters return null when the
    // element is absent, never an empty object.
    @XmlElement(name = "CurrentKnowledgeObject")
    protected CurrentKnowledgeObject currentKnowledgeObject;
    @XmlElement(name = "PreviousKnowledgeObject")
    protected PreviousKnowledgeObject previousKnowledgeObject;
    @XmlElement(name = "Criteria")
    protected Criteria criteria;
    @XmlElement(name = "DidacticFactors")
    protected DidacticFactors didacticFactors;
    // mId and uId are required attributes, and courseId is optional and stays null when absent.
    // With FIELD access, JAXB binds from these fields, so the getmId and getuId accessor names do
    // not affect the XML names.
    @XmlAttribute(name = "mId", required = true)
    protected String mId;
    @XmlAttribute(name = "uId", required = true)
    protected String uId;
    @XmlAttribute(name = "courseId")
    protected String courseId;

    /**
     * Gets the value of the currentKnowledgeObject property.
     * 
     * @return possible object is {@link CurrentKnowledgeObject }
     * 
     */
    public CurrentKnowledgeObject getCurrentKnowledgeObject()
    {
        return currentKnowledgeObject;
    }

    /**
     * Sets the value of the currentKnowledgeObject property.
     * 
     * @param value
     *            allowed object is {@link CurrentKnowledgeObject }
     * 
     */
    public void setCurrentKnowledgeObject(CurrentKnowledgeObject value)
    {
        this.currentKnowledgeObject = value;
    }

    /**
     * Gets the value of the previousKnowledgeObject property.
     * 
     * @return possible object is {@link PreviousKnowledgeObject }
     * 
     */
    public PreviousKnowledgeObject getPreviousKnowledgeObject()
    {
        return previousKnowledgeObject;
    }

    /**
     * Sets the value of the previousKnowledgeObject property.
     * 
     * @param value
     *            allowed object is {@link PreviousKnowledgeObject }
     * 
     */
    public void setPreviousKnowledgeObject(PreviousKnowledgeObject value)
    {
        this.previousKnowledgeObject = value;
    }

    /**
     * Gets the value of the criteria property.
     * 
     * @return possible object is {@link Criteria }
     * 
     */
    public Criteria getCriteria()
    {
        return criteria;
    }

    /**
     * Sets the value of the criteria property.
     * 
     * @param value
     *            allowed object is {@link Criteria }
     * 
     */
    public void setCriteria(Criteria value)
    {
        this.criteria = value;
    }

    // Unlike the list getters elsewhere, this returns null when the element is absent rather than
    // creating an empty container.
    public DidacticFactors getDidacticFactors()
    {
        return didacticFactors;
    }

    public void setDidacticFactors(DidacticFactors didacticFactors)
    {
        this.didacticFactors = didacticFactors;
    }

    /**
     * Gets the value of the mId property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getmId()
    {
        return mId;
    }

    /**
     * Sets the value of the mId property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setmId(String value)
    {
        this.mId = value;
    }

    /**
     * Gets the value of the uId property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getuId()
    {
        return uId;
    }

    /**
     * Sets the value of the uId property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setuId(String value)
    {
        this.uId = value;
    }

    /**
     * Gets the value of the courseId property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCourseId()
    {
        return courseId;
    }

    /**
     * Sets the value of the courseId property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCourseId(String value)
    {
        this.courseId = value;
    }

    // Child objects print through their own toString, so one call prints the whole nested tree.
    // Absent children appear as null.
    @Override
    public String toString()
    {
        return "QueryBuilderOutput [currentKnowledgeObject=" + currentKnowledgeObject + ", previousKnowledgeObject=" + previousKnowledgeObject + ", criteria=" + criteria + ", didacticFactors=" + didacticFactors + ", mId=" + mId + ", uId=" + uId + ", courseId=" + courseId + "]";
    }

}
