package com.ralvator.androidinvader;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.TextView;

import com.ralvator.androidinvader.object.Ship;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Permission;
import java.time.Duration;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Plays the parts of Android that Robolectric lacks: media the players can open, a surface with a
 * canvas on a Bitmap, its callbacks, and a process exit that is caught. The game screen is opened
 * from the intent the menu sends, and its frames run as InvadersThread.run runs them.
 */
class Host {
    static final int WIDTH = 480;
    static final int HEIGHT = 800;

    final ActivityController<AndroidInvaders> controller;
    final AndroidInvaders activity;
    final InvadersView view;
    final InvadersView.InvadersThread thread;
    final Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
    final ShadowSurfaceView.FakeSurfaceHolder holder;

    /** Lets every MediaPlayer open the app's sounds, each a minute long. */
    static void media() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    /** Opens the game screen as the menu's Start does, and sizes its surface. */
    Host() {
        this(null);
    }

    /** Opens the game screen from a saved state, or afresh when it is null. */
    Host(Bundle saved) {
        media();
        // The host's clock starts near zero; a device's wall clock reads the time since 1970.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        controller = Robolectric.buildActivity(AndroidInvaders.class);
        if (saved == null) {
            controller.setup();
        } else {
            controller.setup(saved);
        }
        activity = controller.get();
        view = activity.findViewById(R.id.lunar);
        thread = view.getThread();
        holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
        // Android sizes the surface through the callbacks; surfaceCreated, which starts the
        // thread, is left to the tests that run it.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceChanged(holder, 0, WIDTH, HEIGHT);
        }
        idle(0);
    }

    /** Gives the game thread a surface that hands out a canvas on the bitmap, and counts frames. */
    BitmapSurface bitmapSurface() {
        BitmapSurface surface = new BitmapSurface(bitmap);
        set("mSurfaceHolder", surface);
        return surface;
    }

    static class BitmapSurface extends ShadowSurfaceView.FakeSurfaceHolder {
        private final Bitmap bitmap;
        volatile int frames;

        BitmapSurface(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return new Canvas(bitmap);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            frames++;
        }
    }

    /** One pass of InvadersThread.run's loop, 20 ms of game time after the last. */
    void frame() {
        idle(20);
        if (thread.getIntState() == InvadersView.InvadersThread.STATE_RUNNING) {
            call("updatePhysics");
        }
        Class<?>[] canvas = {Canvas.class};
        call("doDraw", canvas, new Canvas(bitmap));
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    /** Puts a ship into the game's list, where it stays put. */
    static <T extends Ship> T still(List<Ship> ships, T ship, double x, double y) {
        ship.setXCoord(x);
        ship.setYCoord(y);
        ship.setXSpeed(0);
        ship.setYSpeed(0);
        ships.add(ship);
        return ship;
    }

    void touch(int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    void tap() {
        touch(MotionEvent.ACTION_DOWN, WIDTH / 2f, HEIGHT / 2f);
    }

    /** Runs the main looper's due messages, such as the status text, after the given time. */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    TextView status() {
        idle(0);
        return activity.findViewById(R.id.text);
    }

    @SuppressWarnings("unchecked")
    <T> T get(String field) {
        try {
            return (T) field(field).get(thread);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    void set(String field, Object value) {
        try {
            field(field).set(thread, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field field = InvadersView.InvadersThread.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private void call(String name) {
        call(name, new Class<?>[0]);
    }

    private void call(String name, Class<?>[] types, Object... args) {
        try {
            Method method = InvadersView.InvadersThread.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            method.invoke(thread, args);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e.getCause() != null ? e.getCause() : e);
        }
    }

    /** Runs the action and returns the status it ended the process with; the JVM lives on. */
    @SuppressWarnings("removal")
    static int exitStatus(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit(status);
            }
        });
        try {
            action.run();
        } catch (RuntimeException e) {
            for (Throwable cause = e; cause != null; cause = cause.getCause()) {
                if (cause instanceof Exit) {
                    return ((Exit) cause).status;
                }
            }
            throw e;
        } finally {
            System.setSecurityManager(before);
        }
        fail("the process was not ended");
        return -1;
    }

    private static class Exit extends SecurityException {
        final int status;

        Exit(int status) {
            this.status = status;
        }
    }
}
