/*
 * Static audio hub. perpare reads data/audio.csv to map keys to files, registers a sound asset for
 * each .ogg in sfx and a music asset for each file in music, creates a two-slot queue, and starts
 * a thread that loads the sounds and then sets prepared. Sound calls do nothing until prepared is
 * true. One-shot sounds go through the queue and are played by update, at least 100 ms apart.
 * Looping sounds start at once and are tracked by key so they can be stopped or restarted. Music
 * plays one key at a time, tracked in currMusic.
 */
package com.jalnolia.stickman.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.asset.Setting;
import com.csvreader.CsvReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class AudioProcess {
	/**
	 * Keyed by file path, such as "sfx/x.ogg"; the sound and musics maps turn a logical key into
	 * that path.
	 */
	public static HashMap<String, SoundAsset>  soundAssets = new HashMap<>();
	public static HashMap<String, MusicAsset>  musicAssets = new HashMap<>();

	public static HashMap<String, String> musics = new HashMap<>();

	public static HashMap<String, String> sound = new HashMap<>();
	/**
	 * Logical key of the music now playing, or "" when none.
	 */
	private static String currMusic = "";
	/**
	 * Logical keys of the loops now playing; pauseAllSound keeps them so playAllSound can start
	 * them again.
	 */
	private static HashSet<String> currSoundLoop = new HashSet<>();
	public static Queue<String> soundQueue;
	private static boolean onFocus = true;

	/**
	 * Written by the loader thread and read on the game thread.
	 */
	private static volatile boolean prepared = false;

	public static void perpare(){
		// Drops any assets from an earlier prepare before registering them again.
		clear();

		loadMusicFromData();

		FileHandle[] soundfiles = getAllSoundName();
		for(FileHandle file : soundfiles){
			if(file.name().endsWith("ogg")) {
				soundAssets.put(file.path(), Asset.registerSoundAsset(file.path()));
			}
		}

		FileHandle[] music_names = getAllMusciName();
		for(FileHandle file : music_names){
			musicAssets.put(file.path(), Asset.registerMusicAsset(file.path()));
		}
		// At most two one-shot sounds wait at a time; offer refuses any more.
		soundQueue = new ArrayBlockingQueue<>(2);
		// Sounds load off the calling thread; until loadSound ends, prepared stays false.
		new SoundThead().start();
	}

	public static boolean isPrepared(){
		return prepared;
	}

	public static void setOnFocus(boolean flag){
		AudioProcess.onFocus = flag;
		// Before loading ends, a focus change is only recorded; gaining focus resumes music, while
		// stopped loops need playAllSound.
		if(prepared){
			if(onFocus){
				resumeMucis();
			} else {
				pauseAllSound();
				pauseMucis();
			}
		}
	}

	public static void loadSound(){
		Iterator<SoundAsset> iterator = soundAssets.values().iterator();
		while (iterator.hasNext()){
			iterator.next().load();
		}
		// Set only after every sound has loaded, so other calls never see a half-loaded set.
		prepared = true;
	}

	public static void playSound(String name, float v){
		if(prepared && Setting.isSoundOn()){
			String soundName = sound.get(name);
			if(soundName != null){
				playsound(soundName, v, false);
			}
		}
	}


	public static boolean playSoundLoop(String name){
		boolean played = false;
		if(prepared && Setting.isSoundOn() && !currSoundLoop.equals(name)){
			String soundName = sound.get(name);
			// add returns false for a key that is already looping, so the same loop is not started
			// twice.
			if(soundName != null && currSoundLoop.add(name)){
				// Paths containing these words loop at volume 2.0, and all others at 1.0;
				// playAllSound uses the same rule.
				if(soundName.contains("motobike") || soundName.contains("scooter") || soundName.contains("shopping")) {
					playsound(soundName,2.0f, true);
				} else {
					playsound(soundName,1.0f, true);
				}
				played = true;
			}
		}
		return played;
	}

	public static void stopSoundLoop(String name) {
		if(prepared && currSoundLoop.contains(name)) {
			currSoundLoop.remove(name);
			String musicName = sound.get(name);
			if(musicName != null && soundAssets.get(musicName) != null){
				soundAssets.get(musicName).stop();
			}
		}
	}

	public static void stopAllSound() {
		if(prepared) {
			Iterator<String> iterator = currSoundLoop.iterator();
			while (iterator.hasNext()) {
				String name = iterator.next();
				String musicName = sound.get(name);
				if (musicName != null && soundAssets.get(musicName) != null) {
					soundAssets.get(musicName).stop();
				}
			}
			currSoundLoop.clear();
		}
	}

	/**
	 * Unlike stopAllSound, this leaves the keys in currSoundLoop, so the loops can be restarted
	 * later.
	 */
	public static void pauseAllSound() {
		if(prepared) {
			try {
				Iterator<String> iterator = currSoundLoop.iterator();
				while (iterator.hasNext()) {
					String name = iterator.next();
					String musicName = sound.get(name);
					if (musicName != null && soundAssets.get(musicName) != null) {
						soundAssets.get(musicName).stop();
					}
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	public static void playAllSound() {
		if(prepared && Setting.isSoundOn()){
			Iterator<String> iterator = currSoundLoop.iterator();
			while (iterator.hasNext()){
				String name = iterator.next();
				String musicName = sound.get(name);
				if (musicName != null) {
					if(musicName.contains("motobike") || musicName.contains("scooter") || musicName.contains("shopping")) {
						playsound(musicName,2.0f, true);
					} else {
						playsound(musicName,1.0f, true);
					}
				}
			}
		}
	}

	/**
	 * Sets the asset's volume, then either queues the path for update or starts the loop at once.
	 */
	private static void playsound(String name, float v, boolean loop){
		if(soundQueue != null) {
			SoundAsset sa = getSoundAsset(name);
			if (sa != null) {
				sa.setVolume(v);
			}
			if(!loop) {
				// a full queue drops the sound
				if (!soundQueue.offer(name)) {
				}
			} else if (sa != null) {
				sa.loop();
			}
		}
	}

	private static final long soundTimeSpan = 100;
	private static long soundStartTime = 0;

	public static void update(StickManGame game){
		if(!soundQueue.isEmpty()){
			// Example: if the last sound started 60 ms ago, nothing plays this call; the next
			// sound waits until more than 100 ms have passed. update must run after perpare has
			// created soundQueue.
			if(System.currentTimeMillis() - soundStartTime > soundTimeSpan) {
				String name = soundQueue.poll();
				SoundAsset sa = getSoundAsset(name);
				if(sa != null) {
					sa.play();
				}
				soundStartTime = System.currentTimeMillis();
			}
		}
	}

	private static SoundAsset getSoundAsset(String name){

		// Returns null while loading, so sounds asked for during that time are skipped.
		return !prepared ? null : soundAssets.get(name);
	}

	public static void reset(){
		if(soundQueue != null) {
			soundQueue.clear();
		}
	}

	/**
	 * Does nothing unless prepared; afterward perpare has to run again before any sound plays.
	 */
	public static void clear(){
		if(prepared) {
			if(soundQueue != null) {
				soundQueue.clear();
			}
			soundAssets.clear();
			musicAssets.clear();
			prepared = false;
		}
	}

	public static void playMusicLoop(String name){
		// Asking for the current key again does nothing; a new key stops and disposes the old
		// track first.
		if(!currMusic.equals(name)){
			stopMusic(currMusic);
			currMusic = name;
			String musicName = musics.get(name);
			if(musicName != null){
				playmusicLoop(musicName);
			}
		}
	}

	private static void playmusicLoop(String musicName){
		if(musicAssets.get(musicName) != null){
			musicAssets.get(musicName).load();
			if (Setting.isMusicOn()) {
				musicAssets.get(musicName).playMusicLoop();
			} else {
				// With music off, the key is forgotten, so a later call with the same key tries
				// again.
				currMusic = "";
			}
		} else {
			System.out.println("can not find music: " + musicName);
		}
	}

	public static void pauseMucis(){
		if(currMusic != null && !currMusic.equals("")){
			String musicName = musics.get(currMusic);
			if(musicName != null){
				pausemusic(musicName);
			}
		}
	}

	public static void resumeMucis(){
		if(currMusic != null && !currMusic.equals("")){
			String musicName = musics.get(currMusic);
			if(musicName != null){
				resumemusic(musicName);
			}
		}
	}

	private static void resumemusic(String musicName){
		musicAssets.get(musicName).resumeMusic();
	}

	private static void pausemusic(String musicName){
		musicAssets.get(musicName).pauseMusic();
	}

	public static void stopMusic(){
		String musicName = musics.get(currMusic);
		if(musicName != null){
			stopmusic(musicName);
			currMusic = "";
		}
	}

	public static void stopMusic(String name){
		if(currMusic.equals(name)){
			String musicName = musics.get(name);
			if(musicName != null){
				stopmusic(musicName);
				currMusic = "";
			}
		}
	}

	private static void stopmusic(String musicName){
		if(musicAssets.get(musicName) != null){
			musicAssets.get(musicName).stopMusic();
			// Stopping also disposes the track through the shared manager, and playmusicLoop loads
			// it again the next time it plays.
			musicAssets.get(musicName).dispose(com.jalnolia.stickman.asset.Asset.instance.getManager());
		}
	}

	public static void pauseAllMusic() {
		if(prepared) {
			try {
				Iterator<MusicAsset> iteratorMusic = musicAssets.values().iterator();
				while (iteratorMusic.hasNext()) {
					iteratorMusic.next().pauseMusic();
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	public static void stopAllMusic(){
		if(prepared) {
			try {
				Iterator<MusicAsset> iteratorMusic = musicAssets.values().iterator();
				while (iteratorMusic.hasNext()) {
					iteratorMusic.next().stopMusic();
				}
				// Reached only if every track stopped without an exception.
				currMusic = "";
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	public static FileHandle[] getAllSoundName() {
		FileHandle handle = Gdx.files.internal("sfx");
		return  handle.list();
	}

	public static FileHandle[] getAllMusciName() {
		FileHandle handle = Gdx.files.internal("music");
		return handle.list();
	}

	/**
	 * Disposes the underlying sound and music objects directly, not through any manager.
	 */
	public static void destory(){
		for(MusicAsset musicAsset : musicAssets.values()) {
			musicAsset.music.dispose();
		}
		for(SoundAsset soundAsset : soundAssets.values()){
			soundAsset.sound.dispose();
		}
	}

	static class SoundThead extends Thread{
		public void run(){
			super.run();
			AudioProcess.loadSound();
		}
	}

	private static void loadMusicFromData(){
		CsvReader reader = new CsvReader(Gdx.files.internal("data/audio.csv").reader());
		try {
			reader.readHeaders();
			while (reader.readRecord()) {
				int type = Integer.parseInt(reader.get("type"));
				String key = reader.get("key");
				String audio = reader.get("audio");
				if(key != null && !key.equals("") && audio != null && audio.equals("")) {
				}
				// Type 0 rows map to music/ paths and every other type to sfx/; for example, the
				// row "1,jump,jump.ogg" maps "jump" to "sfx/jump.ogg".
				if(type == 0){
					musics.put(key, "music/" + audio);
				} else {
					sound.put(key, "sfx/" + audio);
				}
			}
		} catch (IOException ioe){
			ioe.printStackTrace();
		} finally {
			// Runs whether or not reading fails, so the file is always closed.
			reader.close();
		}
	}

}
