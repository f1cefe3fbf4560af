package app.dialogs;

import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {

	public final TabataScreen owner;

	public SearchQueryListener(TabataScreen owner) {
		this.owner = owner;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Both sides are lowercased with the same German locale, so matching ignores case. An
		// empty query keeps every timer.
		String query = newText.toLowerCase(Locale.GERMAN);
		final List<TimerCardUi> filteredModelList = new ArrayList<>();
		for (TimerCardUi timer : owner.timers) {
			final String text = timer.name.toLowerCase(Locale.GERMAN);
			if (text.contains(query)) {
				filteredModelList.add(timer);
			}
		}
		owner.viewAdapter.filterList(filteredModelList);
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}
}
