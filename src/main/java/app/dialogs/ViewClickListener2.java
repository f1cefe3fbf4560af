/*
 * Handles two kinds of taps, chosen by code. With code 0 the target is a ProgressController and
 * the tapped view's tag picks a coach sound to play; with any other code the target is a
 * SongListAdapter, and the tap loads every song of the adapter into the shared player, starts
 * playback at the tapped song and shows its title.
 */
package app.dialogs;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import de.VelveVia.mclang.activitys.TabataActivity;
import progress.ProgressController;
import app.songlist.SongListAdapter;
import app.player.MediaPlayerService2;
import app.player.RoundInfo;
import app.player.RoundPlan;
import messages.MessageDialog;
import model.RoundItem;

import java.util.ArrayList;
import java.util.List;

public final class ViewClickListener2 implements View.OnClickListener {
    public final int code;
    public final Object target;
    public ViewClickListener2(int i, Object target) { this.code = i; this.target = target; }

    @Override
    public void onClick(View view) {
        switch (code) {
            case 0:
                ProgressController controller = (ProgressController) target;
                String[] coachJingleArray = {"raw_get_1_ready_1", "raw_get_1_ready_2", "raw_get_1_ready_3", "raw_get_1_ready_4", "raw_get_1_ready_5", "raw_get_1_ready_6", "raw_3_2_1_beep_7", "raw_3_2_1_beep_8", "raw_3_2_1_beep_9"};
                Integer coachIndex = (Integer) view.getTag();
                // Tags 0 to 8 index the array, so tag 6 plays "raw_3_2_1_beep_7"; 9 or more plays
                // "raw_3_2_1_go" with TabataActivity.language appended, and a negative tag makes
                // the array access throw.
                if (coachIndex < 9) {
                    controller.play(coachJingleArray[coachIndex], false, true);
                } else {
                    controller.play("raw_3_2_1_go" + TabataActivity.language, false, true);
                }
                break;
            default:
                SongListAdapter songListAdapter = (SongListAdapter) target;
                int songTag = (int) view.getTag();
                // Disabled for 500 ms so quick repeat taps do not rebuild and restart the
                // playlist; EnableViewRunnable turns it back on.
                view.setEnabled(false);
                if (TabataActivity.player.isPlaying()) {
                    TabataActivity.player.stop();
                }
                MediaPlayerService2 m = TabataActivity.player;
                ArrayList mediaList = new ArrayList<>();
                List<RoundItem> sl = songListAdapter.songs;
                // Each RoundItem becomes a RoundPlan carrying its uri and a RoundInfo with title
                // and album art, keeping the adapter's order so songTag still points to the tapped
                // song.
                for (RoundItem item : sl) {
                    RoundPlan.RoundPlanBuilder planBuilder = new RoundPlan.RoundPlanBuilder();
                    planBuilder.uri = item.uri;
                    RoundInfo.RoundInfoBuilder infoBuilder = new RoundInfo.RoundInfoBuilder();
                    infoBuilder.title = item.title;
                    infoBuilder.imageUri = item.albumArtUri;
                    planBuilder.info = new RoundInfo(infoBuilder);
                    mediaList.add(planBuilder.build());
                }
                m.setPlaylist(mediaList, songTag, 0L);
                TabataActivity.player.prepare();
                m.play();
                String songName = sl.get(songTag).title;
                new MessageDialog(songListAdapter.context,songName,0);
                new Handler(Looper.getMainLooper()).postDelayed(new EnableViewRunnable(view,6), 500L);
                break;
        }
    }


}
