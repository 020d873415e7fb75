package eu.jalrolor.comm.entities.qb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "softCriterion", "hardCriterion" })
@XmlRootElement(name = "Criteria")
public class Criteria
{

    // propOrder writes every SoftCriterion element before any HardCriterion, whatever order the
    // fields are declared in.
    @XmlElement(name = "SoftCriterion")
    protected List<SoftCriterion> softCriterion;
    @XmlElement(name = "HardCriterion")
    protected List<HardCriterion> hardCriterion;

    /**
     * Gets the value of the softCriterion property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getSoftCriterion().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link SoftCriterion }
     * 
     * 
     */
    public List<SoftCriterion> getSoftCriterion()
    {
        if (softCriterion == null)
        {
            softCriterion = new ArrayList<SoftCriterion>();
        }
        return this.softCriterion;
    }

    // The list is stored by reference, so later changes by the caller show up here. Passing null
    // makes the next getSoftCriterion call create a new empty list.
    public void setSoftCriterion(List<SoftCriterion> softCriterion)
    {
        this.softCriterion = softCriterion;
    }

    /**
     * Gets the value of the hardCriterion property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getHardCriterion().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link HardCriterion }
     * 
     * 
     */
    public List<HardCriterion> getHardCriterion()
    {
        if (hardCriterion == null)
        {
            hardCriterion = new ArrayList<HardCriterion>();
        }
        return this.hardCriterion;
    }

    // Same rules as setSoftCriterion: the list is kept by reference, and null is replaced by an
    // empty list on the next get.
    public void setHardCriterion(List<HardCriterion> hardCriterion)
    {
        this.hardCriterion = hardCriterion;
    }

    // Reads the fields directly, so a list never touched through its getter prints as null rather
    // than [].
    @Override
    public String toString()
    {
        return "Criteria [softCriterion=" + softCriterion + ", hardCriterion=" + hardCriterion + "]";
    }

}
