package com.ralvator.androidinvader;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.doumob.main.PushAdsManager;
import com.ralvator.androidinvader.object.scores.HighScoresList;

/**
 * AndroidInvaders is the main Activity that just kicks off the
 * InvadersView.
 */
public class AndroidInvaders extends Activity {

	/**
	 * Handle to the {@link InvadersView.InvadersThread} Thread.
	 */
    private InvadersView.InvadersThread mInvaderThread;
    
    /**
     * Handle to the {@link InvadersView} View.
     */
    private InvadersView mInvadersView;
    

    /**
     * Name of the shared preferences file used for storing scores.
     */
    public static final String PREFS_NAME = "AndroidInvadersPref";
    
    /**
     * Used for managing the high scores.
     */
    private HighScoresList mScoresList;

    /**
     * Menu ID for the command to start a new game.
     */
    private static final int MENU_START = 5;

    /**
     * Menu ID for the command to pause/unpause the game.
     */
    private static final int MENU_PAUSE_RESUME = 4;

    /**
     * Menu ID for the command to quit to the previous screen. 
     */
    private static final int MENU_QUIT = 6;
    
    /**
     * Create all the menu items and add them for rendering.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, MENU_START, 0, R.string.menu_start);
        menu.add(0, MENU_QUIT, 0, R.string.menu_quit);
        menu.add(0, MENU_PAUSE_RESUME, 0, R.string.menu_pause_resume);
        return true;
    }

    /**
     * Based on the menu selection, set the appropriate response for the item clicked.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case MENU_PAUSE_RESUME:
	        if (mInvaderThread.getIntState() == InvadersView.InvadersThread.STATE_PAUSE) { 
	            mInvaderThread.unpause();
	        } else {
	            mInvaderThread.pause();
	        }
        	return true;
            
        case MENU_START:
        	mInvaderThread.doStart();
            return true;
        case MENU_QUIT:
        	mInvaderThread.doQuit();
        	return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    }
    
    /**
     *   Called when this activity is created for the first time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       // The window feature has to be requested before setContentView, or the framework throws.
       requestWindowFeature(Window.FEATURE_NO_TITLE);
       getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
              
       // tell system to use the layout defined in our XML file
       setContentView(R.layout.lunar_layout);
        
       // This is the same preferences file that MainMenuActivity reads the top five scores from.
       SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
       mScoresList = new HighScoresList(settings);
        
       // get handles to the InvadersView from XML, and its thread
       mInvadersView = (InvadersView) findViewById(R.id.lunar);
       // The view can only be found once setContentView has inflated the layout. The game thread
       // is owned by the view, so it is fetched from there.
       mInvaderThread = mInvadersView.getThread();

       
       getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
       // give the InvadersView a handle to the TextView used for messages
       mInvadersView.setTextView((TextView) findViewById(R.id.text));
       mInvadersView.setHighScoresList(mScoresList);

       if (savedInstanceState == null) {
           // we were just launched: set up a new game
    	   mInvaderThread.setState(InvadersView.InvadersThread.STATE_READY);
           // A null bundle means a fresh launch rather than a restore after the activity was
           // recreated.
           Log.w(this.getClass().getName(), "SIS is null");

       } else {
          // we are being restored: resume a previous game
          mInvaderThread.restoreState(savedInstanceState);
          Log.w(this.getClass().getName(), "SIS is nonnull");

       }
       PushAdsManager.getInit().receivePushMessage(getApplicationContext(), "YOUR_DOUMOB_APP_ID");

    }

    
    /**
     * Save the scores and shut down the game when it leaves the foreground.
     */
    @Override
    protected void onPause() {
    	super.onPause();
    	
   	    // Scores must be saved before the exit below. Once the process ends, onStop and its save
   	    // are never reached.
   	    saveScores();
    
        finish();
        // The game ends the whole process whenever it leaves the foreground, so a restore only
        // ever comes from a bundle saved before this.
        System.exit(1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
       super.onSaveInstanceState(outState);
       // The thread writes its own game state into the bundle, and restoreState reads it back in
       // onCreate.
       mInvaderThread.saveState(outState);
       Log.w(this.getClass().getName(), "SIS called");
    }
    
    

    @Override
    protected void onStop() {
    	super.onStop();
   	    saveScores();
    }

    /**
     * Save the current high scores to the shared preferences.
     */
    private void saveScores()
    {
   	    SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
	    SharedPreferences.Editor ed = settings.edit();
	    // The editor is handed to HighScoresList to fill. Nothing is committed in this method
	    // itself.
	    mScoresList.saveScores(ed);

    }
}
