/*
 * The main libGDX Game. create loads the saved settings, mutes sound and music on desktop, loads
 * the loading-screen assets synchronously, shows a LoadScreen and installs a shared
 * InputMultiplexer. Screens reach shared helpers through static lazy getters, and they add or
 * remove input through the static multiplexer methods. Platform features such as ads, rating,
 * purchases, notifications and network checks are forwarded to an optional GameListener. Each
 * forwarder does nothing, or returns false, when no listener is set.
 */
package com.jalnolia.stickman;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.TimeUtils;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.fphoenix.rube.Box2dLoader;
import com.fphoenix.rube.Drawer;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.audio.AudioProcess;
import com.jalnolia.stickman.screen.BaseScreen;
import com.jalnolia.stickman.screen.LoadScreen;
import com.jalnolia.utils.DeviceUtil;
import com.jalnolia.utils.FlurryUtils;
import com.jalnolia.utils.PlatformUtil;
import com.jalnolia.utils.Tutorial;

public class StickManGame extends Game {
	SpriteBatch batch;
	BitmapFont font;
	static PolygonSpriteBatch polygonSpriteBatch;
	/**
	 * Created in create. The static input helpers use it, so they must only be called after create
	 * has run.
	 */
	private static InputMultiplexer multiplexer;
	private static Box2dLoader box2dLoader;
	private static SkeletonRenderer renderer;
	private GameListener gameListener;
	private AdListener adListener;
	private static Drawer drawer;
	private Tutorial tutorial;
	BaseScreen curScreen;

	@Override
	public void create () {
		DeviceUtil.checkDevice();
		Setting.init();//load save data
		// This runs after Setting.init, so desktop runs start muted no matter what was saved.
		if(Gdx.app.getType()== Application.ApplicationType.Desktop) {
			Setting.setMusicOn(false);
			Setting.setSoundOn(false);
		}
		PlatformUtil.getServerTime();
		Asset.instance.loadLoadScreenRes();//preload loading pic
		// finishLoading blocks until the queued loading-screen assets are ready, so LoadScreen can
		// draw them straight away.
		Asset.instance.getManager().finishLoading();
		curScreen = new LoadScreen(this);
		setScreen(curScreen);
		multiplexer = new InputMultiplexer();
		Gdx.input.setInputProcessor(multiplexer);
		// Catching the back key stops Android's back button from closing the app by default, which
		// leaves handling it to the processors.
		Gdx.input.setCatchBackKey(true);
		AudioProcess.perpare();
		if(Setting.isNotifactionOn()) {
			addNotification();
		}
	}

	public static void addInputProcesser(InputProcessor processer) {
		multiplexer.addProcessor(processer);
	}
	
	public static void clearInputMultiplexer() {
		multiplexer.clear();
	}
	
	/**
	 * Setting a null processor drops all input. The multiplexer keeps its processors, so
	 * resumeInputMultiplexer restores them unchanged.
	 */
	public static void pauseInputMultiplexer() {
		Gdx.input.setInputProcessor(null);
	}

	public static void resumeInputMultiplexer() {
		Gdx.input.setInputProcessor(multiplexer);
	}

	@Override
	public void render () {
		// The screen is cleared to black before super.render, so the current screen draws onto a
		// fresh frame. Audio is updated after the screen.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		super.render();
		AudioProcess.update(this);
	}
	
	/**
	 * Draws the FPS and two timings at y = 20, with the font scaled to 0.6 and reset to 1
	 * afterwards. Nanoseconds are divided by 1e9, so 2,000,000 ns becomes 0.002 s.
	 */
	private void debug() {
		batch.begin();
		long startTime = TimeUtils.nanoTime();
		float updateTime = (TimeUtils.nanoTime() - startTime) / 1000000000.0f;
		startTime = TimeUtils.nanoTime();
		float renderTime = (TimeUtils.nanoTime() - startTime) / 1000000000.0f;
		font.getData().setScale(0.6f);
		font.draw(batch, "fps:" + Gdx.graphics.getFramesPerSecond()
				+ ", update: " + updateTime + ", render: " + renderTime, 0, 20);
		font.getData().setScale(1f);
		batch.end();
	}
	
	public SpriteBatch getBatch() {
		if(batch==null) {
			batch = new SpriteBatch();
		}
		return batch;
	}
	
	/**
	 * If construction throws, this returns null and the field stays null, so the next call tries
	 * again. Callers must be ready for null.
	 */
	public static PolygonSpriteBatch getPolygonSpriteBatch() {
		if(polygonSpriteBatch==null) {
			try {
				polygonSpriteBatch = new PolygonSpriteBatch();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return polygonSpriteBatch;
	}

	/**
	 * Created on first request and then shared statically by every caller. getRenderer and
	 * getDrawer work the same way.
	 */
	public static Box2dLoader getBox2dLoader() {
		if(box2dLoader==null) {
			box2dLoader = new Box2dLoader();
		}
		return box2dLoader;
	}

	public static SkeletonRenderer getRenderer() {
		if(renderer==null) {
			renderer = new SkeletonRenderer();
		}
		return renderer;
	}

	public static Drawer getDrawer() {
		if(drawer==null) {
			drawer = new Drawer();
		}
		return drawer;
	}
	
	public Tutorial getTutorial() {
		if(tutorial==null) {
			tutorial = new Tutorial();
		}
		return tutorial;
	}

	public void setGameListener(GameListener gameListener) {
		this.gameListener = gameListener;
	}

	//close and show ad
    public void closeFullScreenAdExit() {
        if(gameListener!=null) {
            gameListener.closeFullScreenAdExit();
        }
    }

    /**
     * The Flurry Ads_show call runs even when there is no listener or the user is ad-free.
     */
    public void showFullScreenAdExit() {
        if(gameListener!=null && !Setting.isAdFree()) {
            gameListener.showFullScreenAdExit();
        }
        FlurryUtils.Ads_show();
    }

	public void closeFeatureView() {
		if(gameListener!=null) {
			gameListener.closeFeatureView();
		}
	}

	public void showFeatureView() {
		// Showing a feature view is skipped when the user is ad-free. Closing is not, so any view
		// already open can still be closed.
		if(gameListener!=null && !Setting.isAdFree()) {
			gameListener.showFeatureView();
		}
	}

	public void showFeatureView(int x, int y, int width, int height) {
		if(gameListener!=null && !Setting.isAdFree()) {
			gameListener.showFeatureView(x, y, width, height);
		}
	}

	public void showFullScreenAd(String tag) {
		if(gameListener!=null&& !Setting.isAdFree()) {
			gameListener.showFullScreenAd();
		}
		FlurryUtils.Ads_show();
	}

    /**
     * Reports false when no listener is set.
     */
    public boolean isFullScreenSmallReday() {
        if(gameListener!=null) {
            return gameListener.isFullScreenSmallReday();
        }
        return false;
    }

	public boolean isFullScreenShow() {
		if(gameListener!=null) {
			return gameListener.ifFullScreenAdShow();
		}
		return false;
	}

	public void closeFullScreenAd() {
		if(gameListener!=null) {
			gameListener.closeFullScreenAd();
		}
	}

	public void rate() {
		if(gameListener!=null) {
			gameListener.rate();
		}
	}

	public void cancelNotification() {
		if(gameListener!=null) {
			gameListener.cancelNotification();
		}
	}

	public void buy(int RealMoneyID) {
		if(gameListener!=null) {
			gameListener.buy(RealMoneyID);
		}
	}

	public void addNotification() {
		if(gameListener!=null) {
			gameListener.addNotification();
		}
	}

	public void showMoreGames() {
		if(gameListener!=null) {
			gameListener.showMoreGames();
		}
	}

	@Override
	public void resume() {
		super.resume();
		Gdx.app.log("Wheel Dismount", "resume");
		// update casts the current screen to BaseScreen, so the game's screen must be a BaseScreen
		// whenever resume or update runs.
		update();
	}

	@Override
	public void dispose() {
		Gdx.app.log("Wheel Dismount", "dispose game");
		// super.dispose hides the current screen before the audio is cleared.
		super.dispose();
		AudioProcess.clear();
	}

	public void update() {
		Gdx.app.log("Wheel Dismount", "upadte");
		((BaseScreen)getScreen()).update();
	}

	/**
	 * Forwards to the separate AdListener, if one is set.
	 */
	public void fullScreenAdClosed() {
		if(adListener!=null) {
			adListener.fullScreenAdclosed();
		}
	}

	public boolean isNetworkAvailable() {
		if(gameListener!=null) {
			return gameListener.isNetworkAvailable();
		}
		return false;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * The hooks this game forwards platform features to. It is installed with setGameListener, and
	 * every forwarder checks it for null first.
	 */
	public interface GameListener {
		void showFeatureView();
		void showFeatureView(int x, int y, int width, int height);
		void closeFeatureView();
		void showFullScreenAd();
		void showFullScreenAdExit();
        boolean isFullScreenSmallReday();
		boolean ifFullScreenAdShow();
		void closeFullScreenAd();
        void closeFullScreenAdExit();
		void rate();
		void cancelNotification();
		void buy(int id);
		void addNotification();
		void showMoreGames();
		boolean isNetworkAvailable();
	}

	/**
	 * Notified through fullScreenAdClosed.
	 */
	public interface AdListener {
		void fullScreenAdclosed();
	}
}
