/*
 * Stand-in for fuego.papi.Filter of the Fuego PAPI: selects instances by search scope. This
 * stand-in has no attribute conditions, so matchAll (all conditions vs any condition) only
 * matters once conditions exist and is kept for that. Not the real library.
 */
package fuego.papi;

public class Filter {

	private SearchScope searchScope = new SearchScope(ParticipantScope.ALL, StatusScope.ONLY_INPROCESS);

	private boolean matchAll = true;

	Filter() {
	}

	public void setSearchScope(SearchScope searchScope) {
		this.searchScope = searchScope;
	}

	public void setMatchAll(boolean matchAll) {
		this.matchAll = matchAll;
	}

	boolean accepts(InstanceInfo info) {
		return searchScope.covers(info);
	}
}
