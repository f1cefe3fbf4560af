package app.dialogs;

import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import model.RoundItem;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {

	public final DialogManager owner;

	public SearchQueryListener(DialogManager owner) {
		this.owner = owner;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Both sides are lowercased with the same German locale, so matching ignores case. An
		// empty query keeps every song.
		String query = newText.toLowerCase(Locale.GERMAN);
		final List<RoundItem> filteredModelList = new ArrayList<>();
		for (RoundItem song : owner.songs) {
			final String text = song.title.toLowerCase(Locale.GERMAN);
			if (text.contains(query)) {
				filteredModelList.add(song);
			}
		}
		owner.songAdapter.filterList(filteredModelList);
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}
}
