/**
 * Frames are drawn on real Bitmap canvases, so the tests read the pixels the game draws.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.ralvator.androidinvader;

import org.robolectric.annotation.GraphicsMode;
