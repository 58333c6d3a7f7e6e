/*
 * Ties one PlayerImpl to the activity's life: creation hands it the Intent's data Uri, and
 * destruction releases it.
 */
package com.calravel.pma.feature.player;

import android.app.Activity;
import android.os.Bundle;

import com.calravel.pma.feature.player.view.PlayerControlFragment;

import java.io.IOException;

/**
 * Start of the app: plays the Uri that the Intent carries and shows the player controls.
 */
public class PlayerActivity extends Activity {
    final PlayerImpl player = new PlayerImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            player.play(this, getIntent().getData());
        } catch (IOException e) {
            // A data source that cannot be set closes the activity before any controls are added.
            finish();
            return;
        }
        // On recreation the fragment manager restores the earlier controls, so adding them again
        // would duplicate them.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, new PlayerControlFragment())
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        player.release();
        super.onDestroy();
    }
}
