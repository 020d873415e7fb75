package eu.jalrolor.lpmProcessor.didacticFactors;

import eu.jalrolor.lpmProcessor.models.SlomMetadata;
import eu.jalrolor.lpmProcessor.utils.DbAccessUtil;

import java.util.Collection;
import java.util.HashSet;

import org.semanticweb.owlapi.model.OWLNamedIndividual;

public class DfTimePeriodSinceLastLogin extends DidacticFactor {	
	
	private static final String LONGAGO = "dfTimePeriodSinceLastLogin_LongAgo";
	private static final String RECENTLY = "dfTimePeriodSinceLastLogin_Recently";
	
	public DfTimePeriodSinceLastLogin(Collection<OWLNamedIndividual> loadedIndividuals) throws NullPointerException, IllegalArgumentException {
		super(loadedIndividuals);
	}

	@Override
	protected Collection<String> getExpectedIndividualFragments() {
		Collection<String> fragments = new HashSet<String>();
		
		fragments.add(LONGAGO);
		fragments.add(RECENTLY);
				
		return fragments;
	}
	
	/**
	 * The millisecond difference is truncated to whole days, and 14 or more gives LongAgo. So 13
	 * days 23 hours is still Recently, as is a negative difference.
	 */
	@Override
	public OWLNamedIndividual[] getDfIndividuals(SlomMetadata slom, DbAccessUtil db) {
		
		//get the values
		Long lastLogin = db.getLastLoginTime();
		
		//cancel calculation if important values are absent
		if (lastLogin == null) return null;
		
		//NOTE: due to the subsequent calculation of a login, this value will be left with  
		//calculating a small difference
		Long currentLogin = db.getCurrentLoginTime();
		
		//cancel if required values absent
		if (currentLogin == null) return null;
		
		//convert milliseconds to days
		if (((currentLogin - lastLogin)/1000/60/60/24) >= 14) return new OWLNamedIndividual[] {individualsMap.get(LONGAGO)}; //time period greater than 2 weeks
		
		return new OWLNamedIndividual[] {individualsMap.get(RECENTLY)}; //all time periods less than 2 weeks
	}
}
