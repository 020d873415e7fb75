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
@XmlType(name = "", propOrder = { "directSuccessors" })
@XmlRootElement(name = "PreviousKnowledgeObject")
public class PreviousKnowledgeObject
{

    // Unlike CurrentKnowledgeObject, this holds only DirectSuccessors. It has no AllSuccessors or
    // AllPredecessors. The element is optional, and the getter returns null when it is absent.
    @XmlElement(name = "DirectSuccessors")
    protected DirectSuccessors directSuccessors;
    // Required attribute that identifies the object. The setter does not reject null.
    @XmlAttribute(name = "lmsID", required = true)
    protected String lmsID;

    /**
     * Gets the value of the directSuccessors property.
     * 
     * @return
     *     possible object is
     *     {@link DirectSuccessors }
     *     
     */
    public DirectSuccessors getDirectSuccessors() {
        return directSuccessors;
    }

    /**
     * Sets the value of the directSuccessors property.
     * 
     * @param value
     *     allowed object is
     *     {@link DirectSuccessors }
     *     
     */
    public void setDirectSuccessors(DirectSuccessors value) {
        this.directSuccessors = value;
    }

    /**
     * Gets the value of the lmsID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLmsID() {
        return lmsID;
    }

    /**
     * Sets the value of the lmsID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLmsID(String value) {
        this.lmsID = value;
    }

    // DirectSuccessors prints through its own toString, or as null when absent.
    @Override
    public String toString()
    {
        return "PreviousKnowledgeObject [directSuccessors=" + directSuccessors + ", lmsID=" + lmsID + "]";
    }

}
