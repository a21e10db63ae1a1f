package com.game.shell.ui;

import android.app.Activity;

/** Test stand-in for the game screen while the real GameActivity is left out of the build. */
public class GameActivity extends Activity {
}
