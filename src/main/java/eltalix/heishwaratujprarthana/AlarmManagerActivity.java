package eltalix.heishwaratujprarthana;

import android.support.v7.app.AppCompatActivity;

/**
 * Named only by the arc menu's case 5, which no item reaches: it exists so SongScreen compiles.
 */
public class AlarmManagerActivity extends AppCompatActivity {
}
