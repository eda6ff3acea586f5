package com.ralvator.androidinvader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.ralvator.androidinvader.level.Level;
import com.ralvator.androidinvader.level.Level1;
import com.ralvator.androidinvader.level.Level10;
import com.ralvator.androidinvader.level.Level2;
import com.ralvator.androidinvader.level.Level3;
import com.ralvator.androidinvader.level.Level4;
import com.ralvator.androidinvader.level.Level5;
import com.ralvator.androidinvader.level.Level6;
import com.ralvator.androidinvader.level.Level7;
import com.ralvator.androidinvader.level.Level8;
import com.ralvator.androidinvader.level.Level9;
import com.ralvator.androidinvader.object.EnemyBullet;
import com.ralvator.androidinvader.object.Explosion;
import com.ralvator.androidinvader.object.GunType;
import com.ralvator.androidinvader.object.Player;
import com.ralvator.androidinvader.object.PlayerBullet;
import com.ralvator.androidinvader.object.Ship;
import com.ralvator.androidinvader.object.Star;
import com.ralvator.androidinvader.object.powerups.Bomb;
import com.ralvator.androidinvader.object.powerups.ExtraLife;
import com.ralvator.androidinvader.object.powerups.HealthLarge;
import com.ralvator.androidinvader.object.powerups.HealthMedium;
import com.ralvator.androidinvader.object.powerups.HealthSmall;
import com.ralvator.androidinvader.object.powerups.Invincibility;
import com.ralvator.androidinvader.object.powerups.Laser;
import com.ralvator.androidinvader.object.powerups.PowerUp;
import com.ralvator.androidinvader.object.powerups.SprayFire;
import com.ralvator.androidinvader.object.scores.HighScoresList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * View that draws the Invaders game and takes the player's touch input.
 * 
 * The game itself runs in an InvadersThread, which updates the game objects,
 * draws them on the surface and reports state messages to a status text view.
 */
@SuppressWarnings("all")
public class InvadersView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * The values are not ordered by difficulty, since MEDIUM is 2, so compare these constants only
	 * for equality.
	 */
	public static final byte DIFFICULTY_EASY = 0;
	public static final byte DIFFICULTY_HARD = 1;
	public static final byte DIFFICULTY_MEDIUM = 2;
	private TextView mStatusText;
	/** A handle to the thread managing the real-time graphics in this view. */
	private InvadersThread thread;
	private HighScoresList mScoresList;
	private Context mContext;
	
	
	/**
	 * This flag is reset by doStart. While it is set, kills score nothing and, from index 8 on,
	 * the player is kept invincible with spray fire.
	 */
	public boolean hasDiedOnNine = false;

	/**
	 * Constructs a new InvadersView view based on the inflation from an XML
	 * layout.
	 */
	public InvadersView(Context context, AttributeSet attrs) {
		super(context, attrs);
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		// The Handler is built on the thread that constructs the view, so handleMessage updates
		// the status text there. setTextView must be called before the first state message
		// arrives.
		thread = new InvadersThread(holder, context, new Handler() {
			@Override
			public void handleMessage(Message m) {
				// "viz" holds View.VISIBLE or View.INVISIBLE and "text" holds the message set in
				// setState.
				mStatusText.setVisibility(m.getData().getInt("viz"));
				mStatusText.setText(m.getData().getString("text"));
			}
		});
		setFocusable(true);
	}

	public void setHighScoresList(HighScoresList scores) {
		mScoresList = scores;
	}
	
	public InvadersThread getThread() {
		return thread;
	}

	/**
	 * Pauses the game when the window loses focus.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Losing focus only pauses the game. Regaining focus does not resume it; a tap does.
		if (!hasWindowFocus) {
			thread.pause();
		}
	}

	/**
	 * Forwards touch input to the game thread.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		return thread.doTouchEvent(e);
	}

	/**
	 * Set the view that we'll use to write messages.
	 * 
	 * @param textView
	 */
	public void setTextView(TextView textView) {
		mStatusText = textView;
	}

	/**
	 * Called when the surface is resized, on creation, for example.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		thread.setSurfaceSize(width, height);
	}

	/**
	 * Called when the surface is created.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		thread.setRunning(true);
		thread.start();
	}

	/**
	 * Called when the surface is destroyed.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;
		thread.setRunning(false);
		// Interrupts are ignored and join is retried until the game thread has really ended, so it
		// no longer draws after the surface is gone.
		while (retry) {
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Runs the game loop: moves the ships, bullets, power-ups and explosions,
	 * detects collisions, draws everything and reports state messages
	 * (ready, pause, level up, lose, win) to the status text view.
	 * 
	 * The current state is kept in mMode.
	 */
	class InvadersThread extends Thread {

		/**
		 * All timing in the loop assumes 20 ms per frame.
		 */
		public static final short FRAMES_PER_SECOND = 50;
		public static final int HEALTH_BAR_HEIGHT = 10;

		private static final String KEY_DIFFICULTY = "mDifficulty";

		private static final double PERCENT_WITH_POWERUPS = .10;

		/**
		 * State-tracking constants
		 */
		public static final int STATE_LEVELUP = 6;
		public static final int STATE_LOSE = 1;
		public static final int STATE_PAUSE = 2;
		public static final int STATE_READY = 3;
		public static final int STATE_RUNNING = 4;
		public static final int STATE_WIN = 5;
		Drawable livesImage;

		/** The Player! */
		private Player mPlayer;
		/** The background image to show */
		private Bitmap mBackgroundImage;
		/** The state of the game. One of READY, RUNNING, PAUSE, LOSE, WIN or LEVELUP */
		private int mMode;
		/** Whether the player should follow the touch and fire */
		private boolean shouldMove = false;
		private boolean shouldShoot = false;
		/** Size of the canvas in pixels */
		private int mCanvasHeight = 1;
		private int mCanvasWidth = 1;
		/** The time 'now' according to the system */
		private long now;
		/** Whether the game loop is running */
		private boolean mRun = false;
		/** Coordinates used to follow the user's sweeping finger */
		private double touchX;
		private double touchY;
		/** Chances of each power-up type once a power-up is dropped */
		private static final double PERCENT_FOR_1 = .1;
		private static final double PERCENT_FOR_2 = .13;
		private static final double PERCENT_FOR_3 = .17;
		private static final double PERCENT_FOR_4 = .1;
		private static final double PERCENT_FOR_5 = .1;
		private static final double PERCENT_FOR_6 = .1;

		private long lastBulletTime = 0;
		private List<Ship> mShipList;
		private List<EnemyBullet> mEnemyBulletList;
		private long lastWaveTime = 0;
		private long lastSecondaryWaveTime = 0;
		/**
		 * levelIdx is 0-based; the screen shows levelIdx + 1.
		 */
		private short levelIdx;

		private List<Star> mStarList;
		private Rect mHealthBar;
		private Paint mLinePaint;
		private List<Explosion> mExplosionsList;
		private SurfaceHolder mSurfaceHolder;
		private Handler mHandler;

		private List<Level> levels;

		private List<PowerUp> mPowerUpList;
		MediaPlayer mp;
		private MediaPlayer gameOver;
		private MediaPlayer explosion;
        private MediaPlayer finalCountdown1;
		private long mLastTime;
		private int mDifficulty;

		public InvadersThread(SurfaceHolder surfaceHolder, Context context, Handler handler) {
			mSurfaceHolder = surfaceHolder;
			mHandler = handler;
			mContext = context;
			mHealthBar = new Rect(0, 0, 0, 0);
			mLinePaint = new Paint();
			mLinePaint.setAntiAlias(true);
			mLinePaint.setARGB(255, 255, 0, 0);
			mLinePaint.setTextSize(20);
			mLinePaint.setStrokeWidth(5);
			

			Resources res = context.getResources();
			finalCountdown1=MediaPlayer.create(mContext, R.raw.final_countdown_smaller_softer);
			finalCountdown1.setLooping(true);
			explosion = MediaPlayer.create(mContext, R.raw.cheapboom_loud);
			gameOver = MediaPlayer.create(mContext, R.raw.gameover);
			mBackgroundImage = BitmapFactory.decodeResource(res, R.drawable.earthrise);
			/*
			 * Set difficulty for the default, which gets written by GUI events later.
			 */
			mDifficulty = InvadersView.DIFFICULTY_MEDIUM;
		}

		/**
		 * Starts a new game.
		 */
		public void doStart() {
			synchronized (mSurfaceHolder) {
				lastWaveTime = System.currentTimeMillis();
				lastSecondaryWaveTime = System.currentTimeMillis();
				if (mDifficulty == InvadersView.DIFFICULTY_EASY) {
				} else if (mDifficulty == InvadersView.DIFFICULTY_HARD) {
				}
				hasDiedOnNine = false;
				mShipList = new LinkedList<Ship>();
				mPowerUpList = new LinkedList<PowerUp>();
				mEnemyBulletList = new LinkedList<EnemyBullet>();
				mExplosionsList = new LinkedList<Explosion>();
				mStarList = new LinkedList<Star>();
				// Initialize star background
				for (int i = 0; i < 150; i++)
					mStarList.add(new Star(mContext, mCanvasWidth, mCanvasHeight, FRAMES_PER_SECOND));

				// The last game's music is released before this game's is made.
				if (mp != null) mp.release();
				if (levels != null) {
					for (Level level : levels) {
						if (level.getMediaPlayer() != null) level.getMediaPlayer().release();
					}
				}
				mp = MediaPlayer.create(mContext, R.raw.dream_on);
				levelIdx = 0;
				levels = new ArrayList<Level>(10);
				// Every level is given the same mShipList, so the ships its waves add are the ones
				// the game loop moves and draws. mShipList must be created before these levels.
				levels.add(new Level1(mContext, mCanvasWidth, mCanvasHeight, FRAMES_PER_SECOND, mShipList));
				levels.add(new Level2(mContext, mCanvasWidth, mCanvasHeight, FRAMES_PER_SECOND, mShipList));
				levels.add(new Level3(mContext, mCanvasWidth, mCanvasHeight, FRAMES_PER_SECOND, mShipList));
				levels.add(new Level4(mContext, mCanvasWidth, mCanvasHeight, FRAMES_PER_SECOND, mShipList));
				levels.add(new Level5(mContext, mCanvasWidth, mCanvasHeight, FRAMES_PER_SECOND, mShipList));
				levels.add(new Level6(mContext, mCanvasWidth, mCanvasHeight, FRAMES_PER_SECOND, mShipList));
				levels.add(new Level7(mContext, mCanvasWidth, mCanvasHeight, FRAMES_PER_SECOND, mShipList));
				levels.add(new Level8(mContext, mCanvasWidth, mCanvasHeight, FRAMES_PER_SECOND, mShipList));
				levels.add(new Level9(mContext, mCanvasWidth, mCanvasHeight, FRAMES_PER_SECOND, mShipList));
				levels.add(new Level10(mContext, mCanvasWidth, mCanvasHeight, FRAMES_PER_SECOND, mShipList));
				mLastTime = System.currentTimeMillis() + 100;
				setState(STATE_RUNNING);
				// Initialize the player
				mPlayer = new Player(mContext, mCanvasWidth, mCanvasHeight, FRAMES_PER_SECOND, (byte) 1, mShipList);
				mPlayer.setXCoord(mCanvasWidth / 2 - mPlayer.getWidth() / 2);
				// The player starts 75 px above the bottom edge.
				mPlayer.setYCoord(mCanvasHeight - 75);
				levels.get(levelIdx).getMediaPlayer(levelIdx + 1).start();
				livesImage = mContext.getResources().getDrawable(R.drawable.lives_icon);
			}
		}

		public void doQuit() {
			System.exit(0);
		}

		/**
		 * Pauses the physics update and animation.
		 */
		public void pause() {
			synchronized (mSurfaceHolder) {
				// Only a running game is paused, so LOSE, WIN and LEVELUP keep their messages.
				if (mMode == STATE_RUNNING) setState(STATE_PAUSE);
			}
		}

		/**
		 * Restores game state from the indicated Bundle. Typically called when the Activity is being
		 * restored after having been previously destroyed.
		 * 
		 * @param savedState Bundle containing the game state
		 */
		public synchronized void restoreState(Bundle savedState) {
			synchronized (mSurfaceHolder) {
				setState(STATE_PAUSE);

				// Bundle.getInt returns 0 for a missing key, which is DIFFICULTY_EASY.
				mDifficulty = savedState.getInt(KEY_DIFFICULTY);
			}
		}

		/**
		 * The actual game loop!
		 */
		@Override
		public void run() {
			while (mRun) {
				Canvas c = null;
				try {
					c = mSurfaceHolder.lockCanvas(null);
					synchronized (mSurfaceHolder) {
						if (mMode == STATE_RUNNING) updatePhysics();
						doDraw(c);
					}
				} finally {
					// do this in a finally so that if an exception is thrown
					// during the above, we don't leave the Surface in an
					// inconsistent state
					if (c != null) {
						mSurfaceHolder.unlockCanvasAndPost(c);
					}
				}
			}
		}

		/**
		 * Dump game state to the provided Bundle. Typically called when the Activity is being
		 * suspended.
		 * 
		 * @return Bundle with this view's state
		 */
		public Bundle saveState(Bundle map) {
			synchronized (mSurfaceHolder) {
				// A null bundle is returned unchanged.
				if (map != null) map.putInt(KEY_DIFFICULTY, mDifficulty);
			}
			return map;
		}

		/**
		 * Sets the current difficulty.
		 * 
		 * @param difficulty
		 */
		public void setDifficulty(int difficulty) {
			synchronized (mSurfaceHolder) {
				mDifficulty = difficulty;
			}
		}

		public void setRunning(boolean b) {
			mRun = b;
		}

		public void setState(int mode) {
			synchronized (mSurfaceHolder) {
				setState(mode, null);
			}
		}

		public void setState(int mode, CharSequence message) {
			synchronized (mSurfaceHolder) {
				mMode = mode;

				// RUNNING hides the status text; every other state shows it.
				if (mMode == STATE_RUNNING) {
					Message msg = mHandler.obtainMessage();
					Bundle b = new Bundle();
					b.putString("text", "");
					b.putInt("viz", View.INVISIBLE);
					msg.setData(b);
					mHandler.sendMessage(msg);
				} else {
					Resources res = mContext.getResources();
					CharSequence str = "";
					if (mMode == STATE_READY) str = "准备好了么，激烈的战斗就要开始了，点击屏幕继续！";
					else if (mMode == STATE_PAUSE) str = res.getText(R.string.mode_pause);
					else if (mMode == STATE_LEVELUP) {
						if (levelIdx == 1) str = "加入了新的战机，可以发射子弹，生命力强。准备好了么？点击屏幕继续！";
						else if (levelIdx == 2) str = "非常棒，完成的非常不错，接下来更危险哦，新的敌机，生命力更强!准备好了么？点击屏幕继续！";
						else if (levelIdx == 3) str = "恭喜你成功击毙一个boss，注意注意这才是刚刚开始，后面会更麻烦！";
						else if (levelIdx == 4) str = "舒缓一口气，更加壮烈的场面就要进行了.准备好了么？点击屏幕继续！";
						else if (levelIdx == 5) str = "战斗进行到一半了，胜利就在前方。继续加油吧。点击屏幕继续！.";
						else if (levelIdx == 6) str = "恭喜你荣升第七关。累坏了吧？活动活动筋骨。准备好了么？点击屏幕继续！";
						else if (levelIdx == 7) str = "第七关结束，你已经很厉害了。后面才是挑战。准备好了么？点击屏幕继续！";

						else if (levelIdx >= 0 && !mPlayer.isAlive()) {
							levels.get(levelIdx).getMediaPlayer(levelIdx + 1).stop();
							mp.setLooping(true);
							mp.start();
							str = "敌人火力太猛了，别等了?!上帝赐予你无敌力量!继续战斗吧!";
							double oldX = mPlayer.getXCoord();
							double oldY = mPlayer.getYCoord();
							int oldScore = mPlayer.getScore();
							mPlayer = new Player(mContext, mCanvasWidth, mCanvasHeight, FRAMES_PER_SECOND, (byte) 0, mShipList);
							mPlayer.setXCoord(oldX);
							mPlayer.setYCoord(oldY);
							mPlayer.addScore(oldScore);
						} else if (levelIdx == 8 && mPlayer.isAlive()) str = "最为激烈的战斗开始打响第一枪！历史性的革命也将展开。出发吧！";
						else str = "还剩下最后一关，更厉害的老妖等着你的到来，不要灰心。准备好了么？点击屏幕继续！";
					} else if (mMode == STATE_LOSE) str = res.getText(R.string.mode_lose);
					else if (mMode == STATE_WIN) {
						str = "你的最高纪录是: " + mPlayer.getScore();
					}
					// A caller's message is put on its own line above the state text.
					if (message != null) {
						str = message + "\n" + str;
					}
					Message msg = mHandler.obtainMessage();
					Bundle b = new Bundle();
					b.putString("text", str.toString());
					b.putInt("viz", View.VISIBLE);
					msg.setData(b);
					mHandler.sendMessage(msg);
				}
			}
		}

		/* Callback invoked when the surface dimensions change. */
		public void setSurfaceSize(int width, int height) {
			// synchronized to make sure these all change atomically
			synchronized (mSurfaceHolder) {

				// don't forget to resize the background image
				mCanvasWidth = width;
				mCanvasHeight = height;
				mBackgroundImage = Bitmap.createScaledBitmap(mBackgroundImage, width, height, true);

			}
		}

		/**
		 * Resumes from a pause.
		 */
		public void unpause() {
			// Move the real time clock up to now
			synchronized (mSurfaceHolder) {
				mLastTime = System.currentTimeMillis() + 100;
			}
			setState(STATE_RUNNING);
		}

		/** Handles a touch event; returns whether it was consumed. */
		boolean doTouchEvent(MotionEvent event) {
			synchronized (mSurfaceHolder) {
				boolean okStart = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) okStart = true;
				// A tap in READY, LOSE or WIN starts a whole new game.
				if (okStart && (mMode == STATE_READY || mMode == STATE_LOSE || mMode == STATE_WIN)) {
					// ready-to-start . do start
					doStart();
					return (true);
				} else if (mMode == STATE_PAUSE && okStart) {
					// paused - > do unpause
					unpause();
					return (true);
				} else if (mMode == STATE_LEVELUP && okStart) {
					unpause();
					// levelIdx was already increased at level-up, so levelIdx - 1 is the level
					// just finished. getMediaPlayer takes the 1-based level number.
					levels.get(levelIdx - 1).getMediaPlayer(levelIdx).stop();
					levels.get(levelIdx).getMediaPlayer(levelIdx + 1).start();
					if (levelIdx == 9) mp.stop();
					return (true);
				} else if (mMode == STATE_RUNNING) {
					if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
						// the following logic follows a user touch
						shouldMove = mPlayer.isAlive();
						// The target is offset half a width left and one and a half heights above
						// the finger, so the ship sits centred above the finger instead of under
						// it.
						touchX = event.getRawX() - 0.5 * mPlayer.getWidth();
						touchY = event.getRawY() - 1.5 * mPlayer.getHeight();
						shouldShoot = mPlayer.isAlive();
					} else {
						// Any action other than down or move, such as lifting the finger, stops
						// both movement and firing.
						shouldMove = false;
						shouldShoot = false;
						return (true);
					}
					return (true);
				}
				return (false);
			}
		}

		/**
		 * Draws the scene to the canvas: background, ships, stars, enemy bullets, power-ups,
		 * explosions, then the health bar, player, player bullets, lives, score and level.
		 * 
		 * @param canvas canvas to draw to
		 */
		private void doDraw(Canvas canvas) {
			canvas.save();
			// Draw the background image.
			canvas.drawBitmap(mBackgroundImage, 0, 0, null);

			if (mShipList != null) {
				Iterator<Ship> shipIter = mShipList.iterator();
				while (shipIter.hasNext()) {
					shipIter.next().draw(canvas);
				}
			}
			if (mStarList != null) {
				Iterator<Star> starIter = mStarList.iterator();
				while (starIter.hasNext()) {
					starIter.next().draw(canvas);
				}
			}

			if (mEnemyBulletList != null) {
				Iterator<EnemyBullet> bulletIter = mEnemyBulletList.iterator();
				while (bulletIter.hasNext()) {
					bulletIter.next().draw(canvas);
				}
			}

			if (mPowerUpList != null) {
				Iterator<PowerUp> powersIter = mPowerUpList.iterator();
				while (powersIter.hasNext()) {
					powersIter.next().draw(canvas);
				}
			}

			if (mExplosionsList != null) {
				Iterator<Explosion> exploIter = mExplosionsList.iterator();
				while (exploIter.hasNext()) {
					exploIter.next().draw(canvas);
				}
			}

			if (mPlayer != null) {
				// First draw a simple health bar (mind you, its colored)
				int healthWidth = mPlayer.getHealth();
				// The bar is inset 4 px, its width in pixels equals the health value, and it is 10
				// px tall, matching HEALTH_BAR_HEIGHT.
				mHealthBar.set(4, 4, healthWidth + 4, 14);
				canvas.drawRect(mHealthBar, mLinePaint);
				mPlayer.draw(canvas);
				if (mPlayer.getBulletList() != null) {
					Iterator<PlayerBullet> bulletIter = mPlayer.getBulletList().iterator();
					while (bulletIter.hasNext()) {
						bulletIter.next().draw(canvas);
					}
				}
			}

			if (mPlayer != null) {
				// Draw one icon per remaining extra life
				int livesWidth = livesImage.getIntrinsicWidth();
				int livesHeight = livesImage.getIntrinsicHeight();
				// One icon is drawn for each life beyond the current one. For example, 3 lives
				// show 2 icons.
				for (int i = 0; i < mPlayer.getNumberOfLives()-1; i++) {
					livesImage.setBounds(i * livesWidth, 20, i * livesWidth + livesWidth, livesHeight + 10
							+ HEALTH_BAR_HEIGHT);
					livesImage.draw(canvas);
				}
			}

			if (mPlayer != null) {
				// Draw the score and the level
				canvas.drawText("Score: " + mPlayer.getScore(), mCanvasWidth - 140, 20, mLinePaint);
				canvas.drawText("Level: " + (levelIdx + 1), mCanvasWidth - 140, 60, mLinePaint);
			}
			canvas.restore();
		}

		private void updatePhysics() {
			double differenceX;
			double differenceY;
			double distance;
			double theta1, theta2;

			now = System.currentTimeMillis();

			// Physics runs only in STATE_RUNNING, and setState leaves that state here, so the
			// score is recorded once per death.
			if (!mPlayer.isAlive()) {
				if (levelIdx >= 8) {
					setState(STATE_LEVELUP);
					hasDiedOnNine=true;
				} else {
					mScoresList.add(mPlayer.getScore());
					setState(STATE_LOSE);
					gameOver.start();
				}
			}
			
			// From index 8 onward, a player who died there gets invincibility and spray fire again
			// on every physics frame.
			if (levelIdx >= 8) {
				if (hasDiedOnNine) {
					// A player who died on the late levels keeps invincibility and spray fire
					mPlayer.setInvincible();
					mPlayer.setGunType(GunType.SPRAY);
				}
			}
			// The level ends only when no ships are left, the level reports it is beaten, and
			// every explosion has finished, so the last explosion plays out before the level-up
			// message appears.
			if (mShipList.isEmpty() && mPlayer.isAlive() && levels.get(levelIdx).isBeaten() && mExplosionsList.isEmpty()) {
				if (levelIdx == levels.size() - 1) {
					mScoresList.add(mPlayer.getScore());
					setState(STATE_WIN);
				} else {
					// levelIdx is increased before setState so the level-up text is chosen for the
					// new index. Bullets in flight are then cleared so none carry over.
					levelIdx++;
					setState(STATE_LEVELUP);
					mEnemyBulletList.clear();
					mPlayer.getBulletList().clear();
				}
			}

			// doStart and unpause set mLastTime 100 ms ahead, so movement stays frozen for about
			// 100 ms after starting or resuming. After that mLastTime is reset to now every frame
			// and this test always passes.
			if (mLastTime <= now) {
				// At 50 frames per second this is 20 ms. The sleep happens while the surface lock
				// is held, so a touch event can wait up to one frame.
				short msPerFrame = (short) (1000.0d / FRAMES_PER_SECOND);

				try {
					sleep(msPerFrame);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// A player already at the touch target stays put, since its angle is undefined there.
				if (shouldMove && (touchX != mPlayer.getXCoord() || touchY != mPlayer.getYCoord())) {
					differenceX = touchX - mPlayer.getXCoord();
					differenceY = touchY - mPlayer.getYCoord();
					// Since cos(acos(a)) is a and sin(asin(b)) is b, the speeds reduce to
					// differenceX / 4 and differenceY / 4. For example, a touch 80 px right of and
					// 40 px below the player gives speeds 20 and 10 per frame, so the player
					// closes a quarter of the gap each frame.
					distance = Math.sqrt(Math.pow(differenceX, 2) + Math.pow(differenceY, 2));
					theta1 = Math.acos(differenceX / distance);
					theta2 = Math.asin(differenceY / distance);
					// this line is the main speed of the player
					mPlayer.setXSpeed(distance / 4 * Math.cos(theta1));
					mPlayer.setYSpeed(distance / 4 * Math.sin(theta2));
				} else {
					mPlayer.setXSpeed(0);
					mPlayer.setYSpeed(0);
				}

				// limit how often the player can fire
				if (shouldShoot && (now - lastBulletTime) >= 350) {
					mPlayer.playerShoot();
					lastBulletTime = now;
				}

				mLastTime = now;

				// Moving all of the enemy ships around.
				Iterator<Ship> shipIter = mShipList.iterator();
				// The iterator is taken after playerShoot has added this frame's bullet. Nothing
				// may add to or remove from the player's bullet list between here and the loop
				// that walks it, or the LinkedList iterator throws
				// ConcurrentModificationException.
				Iterator<PlayerBullet> bulletIter = mPlayer.getBulletList().iterator();

				while (shipIter.hasNext()) {
					Ship nextOb = shipIter.next();
					nextOb.move();
					if (!nextOb.isAlive()) {
						// Ship is dead. Remove it.
						shipIter.remove();
					} else {
						// Ship still alive, let it shoot
						List<EnemyBullet> shipBullets = nextOb.shoot();
						if (shipBullets != null) {
							mEnemyBulletList.addAll(shipBullets);
						}
					}

				}

				// Background Star movement
				{
					Iterator<Star> starIter = mStarList.iterator();
					while (starIter.hasNext()) {
						Star nextOb = starIter.next();
						nextOb.move();
						if (!nextOb.isAlive()) {
							// remove the Star that is no longer on the screen
							starIter.remove();
						}
					}
				}
				if (mPlayer != null) {
					// move it
					mPlayer.move();
					Ship laserDestroyed = mPlayer.shootLaser();
					if (laserDestroyed != null) {
						generatePowerUp(laserDestroyed.getXCoord(), laserDestroyed.getYCoord());
						explosion.start();
						mExplosionsList.add(new Explosion(mContext, mCanvasWidth, mCanvasHeight, FRAMES_PER_SECOND,
								laserDestroyed));
					}

				}
				// Spawn new waves; from level 6 on waves come slower but with secondary waves
				if (levelIdx < 5) {
					if ((now - lastWaveTime) >= 2000) {
						if (!levels.get(levelIdx).isBeaten()) {
							levels.get(levelIdx).getNextWave();
						} else {
							levels.get(levelIdx).getBossWave();
						}
						lastWaveTime = now;
					}
				} else if (levelIdx >= 5) {
					if ((now - lastWaveTime) >= 3000) {
						if (!levels.get(levelIdx).isBeaten()) {
							levels.get(levelIdx).getNextWave();
						} else {
							levels.get(levelIdx).getBossWave();
						}
						lastWaveTime = now;
					}
					if ((now - lastSecondaryWaveTime) >= 10000) {
						if (!levels.get(levelIdx).isBeaten()) {
							levels.get(levelIdx).getSecondaryWave();
						}
						lastSecondaryWaveTime = now;
					}
				}
				while (bulletIter.hasNext()) {
					PlayerBullet nextB = bulletIter.next();
					nextB.move();
					if (!nextB.isAlive()) {
						// Bullet is off the map now
						bulletIter.remove();
					}
				}

				// move the enemy bullets
				Iterator<EnemyBullet> enemyBulletIter = mEnemyBulletList.iterator();
				while (enemyBulletIter.hasNext()) {
					EnemyBullet bullet = enemyBulletIter.next();
					bullet.move();
					if (mPlayer.collides(bullet)) {
						bullet.kill();
						// The position is read before takeHit so that a player explosion appears
						// where the hit happened.
						double hitX = mPlayer.getXCoord();
						double hitY = mPlayer.getYCoord();
						// When takeHit returns true the player explosion is shown; otherwise only
						// a small explosion at the bullet.
						if (mPlayer.takeHit()) {
							mExplosionsList.add(new Explosion(mContext, mCanvasWidth, mCanvasHeight, FRAMES_PER_SECOND,
									mPlayer, hitX, hitY));
						} else {
							mExplosionsList.add(new Explosion(mContext, mCanvasWidth, mCanvasHeight, FRAMES_PER_SECOND, bullet));
						}
					}
					if (!bullet.isAlive()) {
						// enemy bullet is off the map
						enemyBulletIter.remove();
					}
				}
				// Detect collisions between ships and the player
				shipIter = mShipList.iterator();
				while (shipIter.hasNext()) {
					Ship nextShip = shipIter.next();
					// first detect if the player has collided with the ship
					if (nextShip.collides(mPlayer)) {
						// Player was hit. FIRST KILL THE PLAYER
						if (!mPlayer.isInvincible()) {
							mPlayer.kill();
							mExplosionsList.add(new Explosion(mContext, mCanvasWidth, mCanvasHeight, FRAMES_PER_SECOND,
									mPlayer));
						}
						// Now kill the ship they hit, unless they hit the boss.
						if (!nextShip.isBoss()) {
							nextShip.kill();
							mExplosionsList.add(new Explosion(mContext, mCanvasWidth, mCanvasHeight, FRAMES_PER_SECOND,
									nextShip));
							shipIter.remove();
							explosion.start();
							continue;
						} else if (!mPlayer.isInvincible() && nextShip.isBoss()) {
							explosion.start();
						}
					}

					// Detect Collisions with the Bullets
					bulletIter = mPlayer.getBulletList().iterator();
					while (bulletIter.hasNext()) {
						PlayerBullet nextBullet = bulletIter.next();
						if (nextShip.collides(nextBullet)) {
							// Remove the bullet. After checking if its dead or not
							bulletIter.remove();
							nextShip.takeHit();

							if (!nextShip.isAlive()) {
								// Ship is dead. Remove it, add to the score and
								// maybe drop a power-up
								if (!hasDiedOnNine) {
									mPlayer.addScore(nextShip.getPointValue());
								}
								// This removes the current ship through the outer iterator. The
								// break below leaves the bullet loop at once, so the same ship is
								// never removed twice.
								shipIter.remove();
								explosion.start();
								mExplosionsList.add(new Explosion(mContext, mCanvasWidth, mCanvasHeight,
										FRAMES_PER_SECOND, nextShip));
								generatePowerUp(nextShip.getXCoord(), nextShip.getYCoord());
							} else {
								mExplosionsList.add(new Explosion(mContext, mCanvasWidth, mCanvasHeight,
										FRAMES_PER_SECOND, nextBullet));
							}
							// Ship can and has handled the collision no need to keep
							// looking for a collision
							break;
						}
					}
				}

				// Detect collisions with power-ups

				Iterator<PowerUp> powerIter = mPowerUpList.iterator();
				while (powerIter.hasNext()) {
					PowerUp current = powerIter.next();
					current.move();
					if (current.collides(mPlayer)) {
						current.doAction(mPlayer);
						powerIter.remove();
					}
				}

				// Now move all of the explosions

				Iterator<Explosion> exploIter = mExplosionsList.iterator();
				while (exploIter.hasNext()) {
					Explosion nextExplo = exploIter.next();
					nextExplo.move();
					if (!nextExplo.isAlive()) {
						exploIter.remove();
					}
				}

			}
		}

		public void generatePowerUp(double x, double y) {
			// This keeps x between 0 and mCanvasWidth - 27. The right clamp is applied last, so it
			// wins on a canvas narrower than 27 px.
			if (x < 0) x = 0;
			if (x + 27 > mCanvasWidth) x = mCanvasWidth - 27;
			// A power-up is dropped with a chance of PERCENT_WITH_POWERUPS, which is 10%, per
			// destroyed ship.
			if ((Math.random() <= PERCENT_WITH_POWERUPS)) {
				double random = Math.random();

				// The thresholds add up to 0.10, 0.23, 0.40, 0.50, 0.60, 0.70, 0.90 and 1.00. For
				// example, random 0.35 gives HealthSmall and 0.95 gives Bomb. Since a drop happens
				// on only 10% of kills, each band's share is one tenth of its width.
				if (random <= PERCENT_FOR_1) {
					// Health Large Power Up
					mPowerUpList.add(new HealthLarge(mContext, mCanvasWidth, mCanvasHeight, FRAMES_PER_SECOND, x, y));
				} else if (random <= PERCENT_FOR_1 + PERCENT_FOR_2) {
					// Health Medium Power up
					mPowerUpList.add(new HealthMedium(mContext, mCanvasWidth, mCanvasHeight, FRAMES_PER_SECOND, x, y));
				} else if (random <= PERCENT_FOR_1 + PERCENT_FOR_2 + PERCENT_FOR_3) {
					// Health Small Power up
					mPowerUpList.add(new HealthSmall(mContext, mCanvasWidth, mCanvasHeight, FRAMES_PER_SECOND, x, y));
				} else if (random <= PERCENT_FOR_1 + PERCENT_FOR_2 + PERCENT_FOR_3 + PERCENT_FOR_4) {
					// Invincibility Power Up
					mPowerUpList.add(new Invincibility(mContext, mCanvasWidth, mCanvasHeight, FRAMES_PER_SECOND, x, y));
				} else if (random <= PERCENT_FOR_1 + PERCENT_FOR_2 + PERCENT_FOR_3 + PERCENT_FOR_4 + PERCENT_FOR_5) {
					// Extra Life Power Up
					mPowerUpList.add(new ExtraLife(mContext, mCanvasWidth, mCanvasHeight, FRAMES_PER_SECOND, x, y));
				}

				else if (random <= PERCENT_FOR_1 + PERCENT_FOR_2 + PERCENT_FOR_3 + PERCENT_FOR_4 + PERCENT_FOR_5
						+ PERCENT_FOR_6) {
					// Laser Power Up
					mPowerUpList.add(new Laser(mContext, mCanvasWidth, mCanvasHeight, FRAMES_PER_SECOND, x, y));
				}

				else if (random <= PERCENT_FOR_1 + PERCENT_FOR_2 + PERCENT_FOR_3 + PERCENT_FOR_4 + PERCENT_FOR_5
						+ PERCENT_FOR_6 + PowerUp.PROB_SPRAY) {
					// Spray Gun Powerup
					if (levelIdx > 4) mPowerUpList.add(new SprayFire(mContext, mCanvasWidth, mCanvasHeight,
							FRAMES_PER_SECOND, x, y));
				} else if (random <= PERCENT_FOR_1 + PERCENT_FOR_2 + PERCENT_FOR_3 + PERCENT_FOR_4 + PERCENT_FOR_5
						+ PERCENT_FOR_6 + PowerUp.PROB_SPRAY + PowerUp.PROB_BOMB) {
					// Bomb Power Up
					mPowerUpList.add(new Bomb(mContext, mCanvasWidth, mCanvasHeight, FRAMES_PER_SECOND, x, y,
							mExplosionsList));
				}
			}
		}

		public int getIntState() {
			return this.mMode;
		}
	}

}
