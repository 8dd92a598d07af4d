/*
 * Turns each entry of song_names into one text row, and passes on the tapped row's position, full
 * text and matching song_lyrics_available entry when starting SongScreen.
 */
package eltalix.heishwaratujprarthana;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Launcher: lists the bundled songs and opens the tapped one in SongScreen, with the extras that
 * SongScreen reads.
 */
public class MainActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.song_names)));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		Intent intent = new Intent(this, SongScreen.class);
		intent.putExtra("position", position);
		// The name extra is the whole row text, so any lines after a newline travel with it.
		intent.putExtra("name", (String) list.getItemAtPosition(position));
		// This reads song_lyrics_available at the same index as song_names, so that array needs at
		// least as many entries, or the tap throws ArrayIndexOutOfBoundsException.
		intent.putExtra("isLyricsAvailable",
				getResources().getStringArray(R.array.song_lyrics_available)[position]);
		startActivity(intent);
	}
}
