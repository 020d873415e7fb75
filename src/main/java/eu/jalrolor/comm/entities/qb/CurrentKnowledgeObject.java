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
@XmlType(name = "", propOrder = { "directSuccessors", "allSuccessors", "allPredecessors" })
@XmlRootElement(name = "CurrentKnowledgeObject")
public class CurrentKnowledgeObject
{

    // All three children are optional and are written in the order DirectSuccessors,
    // AllSuccessors, AllPredecessors. A null field is left out of the XML, and its getter returns
    // null rather than an empty container.
    @XmlElement(name = "DirectSuccessors")
    protected DirectSuccessors directSuccessors;
    @XmlElement(name = "AllSuccessors")
    protected AllSuccessors allSuccessors;
    @XmlElement(name = "AllPredecessors")
    protected AllPredecessors allPredecessors;
    // lmsID is an attribute, so it has no place in propOrder. It is marked required, but the
    // setter does not check for null.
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
     * Gets the value of the allSuccessors property.
     * 
     * @return
     *     possible object is
     *     {@link AllSuccessors }
     *     
     */
    public AllSuccessors getAllSuccessors() {
        return allSuccessors;
    }

    /**
     * Sets the value of the allSuccessors property.
     * 
     * @param value
     *     allowed object is
     *     {@link AllSuccessors }
     *     
     */
    public void setAllSuccessors(AllSuccessors value) {
        this.allSuccessors = value;
    }

    /**
     * Gets the value of the allPredecessors property.
     * 
     * @return
     *     possible object is
     *     {@link AllPredecessors }
     *     
     */
    public AllPredecessors getAllPredecessors() {
        return allPredecessors;
    }

    /**
     * Sets the value of the allPredecessors property.
     * 
     * @param value
     *     allowed object is
     *     {@link AllPredecessors }
     *     
     */
    public void setAllPredecessors(AllPredecessors value) {
        this.allPredecessors = value;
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

    // Nested objects print through their own toString. A missing child appears as null, which
    // tells it apart from an empty one.
    @Override
    public String toString()
    {
        return "CurrentKnowledgeObject [directSuccessors=" + directSuccessors + ", allSuccessors=" + allSuccessors + ", allPredecessors=" + allPredecessors + ", lmsID=" + lmsID + "]";
    }

}
