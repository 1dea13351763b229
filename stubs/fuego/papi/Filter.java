/*
 * Stand-in for fuego.papi.Filter of the Fuego PAPI: selects instances by search scope. This
 * stand-in has no attribute conditions, so matchAll (all conditions vs any condition) changes
 * nothing. Not the real library.
 */
package fuego.papi;

public class Filter {

	private SearchScope searchScope = new SearchScope(ParticipantScope.ALL, StatusScope.ONLY_INPROCESS);

	Filter() {
	}

	public void setSearchScope(SearchScope searchScope) {
		this.searchScope = searchScope;
	}

	/** there are no attribute conditions to combine */
	public void setMatchAll(boolean matchAll) {
	}

	boolean accepts(InstanceInfo info) {
		return searchScope.covers(info);
	}
}
