/*
 * Runs the main menu screen: it plays looping menu music, shows five saved high scores, and wires
 * image buttons that start the game activity, close this activity, or move a ViewFlipper between
 * its child panels. The scores come from the same preferences file that AndroidInvaders uses
 * through PREFS_NAME. They are read only in onCreate, so newly saved scores appear only when this
 * activity is created again. The music player is created in onCreate, paused in onPause, started
 * again in onResume and released in onDestroy, so each of those callbacks needs onCreate to have
 * set it first.
 */
package com.ralvator.androidinvader;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.doumob.main.PushAdsManager;
import com.kuguo.ad.KuguoAdsManager;

/**
 * Class which manages the Main Menu screen with the start/exit game options.
 */
public class MainMenuActivity extends Activity {
    
	/**
	 * Media player for playing the music when visiting this activity.
	 */
    private MediaPlayer menuMusic;

    /**
     * Menu ID for the command to start a new game.
     */
    public static final int MENU_START = 0;

    /**
     * Menu ID for the command exit/finish the Android Invaders application.
     */
    public static final int MENU_QUIT = 3;
    
    /**
     * Menu ID for viewing the high score list
     */
    public static final int MENU_HIGH_SCORE = 1;
    
    /**
     * Menu ID for viewing the help instructions for the game.
     */
    public static final int MENU_HELP = 2;
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's native resources; menuMusic cannot be played again after this.
        menuMusic.release();
        
    }
    
    /**
     * Runs after onCreate and each time the menu comes back to the foreground, for example when
     * the game activity closes. It starts the music again and registers both push ad managers
     * again on every resume.
     */
    @Override
    protected void onResume() {
    	super.onResume();
    	menuMusic.start();
    	KuguoAdsManager paManager = KuguoAdsManager.getInstance();
        paManager.setCooId(this, "YOUR_KUGUO_COO_ID");
        paManager.receivePushMessage(this, true);
       
    	 PushAdsManager.getInit().receivePushMessage(getApplicationContext(), "YOUR_DOUMOB_APP_ID");

    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // tell system to use the layout defined in our XML file
        setContentView(R.layout.main);
        
        // set up media player
        menuMusic = MediaPlayer.create(this.getBaseContext(), R.raw.main_menu);
        // The music loops from here until onPause pauses it, and onResume plays it on again.
        menuMusic.setLooping(true);
        menuMusic.start();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
    
        ImageButton startGame = (ImageButton) this.findViewById(R.id.Button01);
        ImageButton highScores = (ImageButton) this.findViewById(R.id.Button02);
        ImageButton help = (ImageButton) this.findViewById(R.id.Button03);
        ImageButton quit = (ImageButton) this.findViewById(R.id.Button00);
        
        TextView text1 = (TextView) findViewById(R.id.highscore1);
        TextView text2 = (TextView) findViewById(R.id.highscore2);
        TextView text3 = (TextView) findViewById(R.id.highscore3);
        TextView text4 = (TextView) findViewById(R.id.highscore4);
        TextView text5 = (TextView) findViewById(R.id.highscore5);

        // Uses the shared preferences file name from AndroidInvaders, so both activities read and
        // write the same store.
        SharedPreferences settings = getSharedPreferences(AndroidInvaders.PREFS_NAME, MODE_PRIVATE);

        // Set text values
        long highscore1 = settings.getLong("score1", 0);
        // Each missing key gives 0, so a fresh install shows five rows of 0.
        long highscore2 = settings.getLong("score2",0);
        long highscore3 = settings.getLong("score3",0);
        long highscore4 = settings.getLong("score4",0);
        long highscore5 = settings.getLong("score5",0);
        
        // Each row is four tabs, the rank and the stored value; a score1 of 1200 shows as four
        // tabs followed by "1.) 1200".
        text1.setText("\t\t\t\t1.) " + highscore1);
        text2.setText("\t\t\t\t2.) " + highscore2);
        text3.setText("\t\t\t\t3.) " + highscore3);
        text4.setText("\t\t\t\t4.) " + highscore4);
        text5.setText("\t\t\t\t5.) " + highscore5);
        
        // Held in a final local so the anonymous listener below can call finish on this activity.
        final Activity activity = this;
        
        // Finishes only this activity, which leaves the process running; the options menu quit
        // ends the whole process instead.
        quit.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                activity.finish();
            }
        }); 
        
        // Starts the game through an explicit Intent. Request code 0 is unused because this class
        // does not override onActivityResult.
        startGame.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent myIntent = new Intent(v.getContext(),
                        AndroidInvaders.class);
                MainMenuActivity.this.startActivityForResult(myIntent, 0);
            }
        }); 
        // Moves three children forward. From the first child, which is the menu, it lands on the
        // fourth; showNext wraps past the last child, so the result depends on which child is
        // showing.
        highScores.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ViewFlipper vf = (ViewFlipper)findViewById(R.id.details);
                vf.showNext();
                vf.showNext();
                vf.showNext();
            }
        });
        // Moves one child forward; the next, previous and backToMenu buttons then move one child
        // at a time.
        help.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                //Shows game help.
                ViewFlipper vf = (ViewFlipper)findViewById(R.id.details);
                vf.showNext();
            }
        });  
        ImageButton next = (ImageButton) findViewById(R.id.Button06);
        next.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ViewFlipper vf = (ViewFlipper)findViewById(R.id.details);
                vf.showNext();
            }
        }); 
        
        ImageButton previous = (ImageButton) findViewById(R.id.Button04);
        previous.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ViewFlipper vf = (ViewFlipper)findViewById(R.id.details);
                vf.showPrevious();
            }
        });  
        // The three showPrevious calls reverse the three showNext calls of the high scores button
        // and return to the child shown before it.
        ImageButton highScoresBack = (ImageButton) findViewById(R.id.Button05);
        highScoresBack.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ViewFlipper vf = (ViewFlipper)findViewById(R.id.details);
                vf.showPrevious();
                vf.showPrevious();
                vf.showPrevious();
            }
        });
        ImageButton backToMenu = (ImageButton) findViewById(R.id.Button07);
        backToMenu.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ViewFlipper vf = (ViewFlipper)findViewById(R.id.details);
                vf.showPrevious();
            }
        }); 
}


    /**
     * Adds only two entries, and their IDs are the ones onOptionsItemSelected checks.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, MENU_START, 0, R.string.menu_start);
        menu.add(0, MENU_QUIT, 0, R.string.menu_quit);
        return true;
    }

    /**
     * Start opens the game in the same way as the startGame button. Quit calls System.exit, which
     * ends the process, while the quit button only finishes this activity. Any other ID returns
     * false, which leaves the item unhandled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case MENU_START:
            Intent myIntent = new Intent(this.getBaseContext(),
                    AndroidInvaders.class);
            MainMenuActivity.this.startActivityForResult(myIntent, 0);
            return true;
        case MENU_QUIT:
            System.exit(1);
            return true;
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The music is paused here, so onResume can play it on.
        menuMusic.pause();
    }
}
