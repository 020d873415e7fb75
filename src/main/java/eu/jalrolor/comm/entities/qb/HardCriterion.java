package eu.jalrolor.comm.entities.qb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A criterion the recommendation must meet. Its content is that of {@link Criterion}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class HardCriterion extends Criterion
{

}
